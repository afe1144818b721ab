/*
 * Renders a hole's course elements onto an Android Canvas and draws the in-game status boxes,
 * using static shaders, bitmaps, strings and paints that init fills in. init has to run before any
 * drawing method, because every shared field is null until then. drawFixedElements draws the
 * elements without animations, leaving out time bonuses. drawVariableElements and
 * drawVariableGameElements draw the animated elements and the time bonuses, applying each
 * animation's matrix for a given date, and both routes go through drawElement, which picks a
 * per-kind draw method. computeDisplayMatrix fits a hole into a surface, and createThumbnail
 * chains all of these to paint an off-screen bitmap.
 */
package net.aldaro.gravity_golf.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.FloatMath;

import java.util.List;

import net.aldaro.gravity_golf.course.Ball;
import net.aldaro.gravity_golf.course.Dome;
import net.aldaro.gravity_golf.course.Element;
import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.course.Plane;
import net.aldaro.gravity_golf.course.Target;
import net.aldaro.gravity_golf.course.Teleporter;
import net.aldaro.gravity_golf.course.TimeBonus;
import net.aldaro.gravity_golf.course.Wall;
import net.aldaro.gravity_golf.course.animation.Animation;
import net.aldaro.gravity_golf.course.serializable_path.SerializablePath;
import net.aldaro.gravity_golf.game.AnimationProcessor;
import net.aldaro.gravity_golf.game.element.GameElement;
import net.aldaro.gravity_golf2.R;

public class Designer {
	/**
	 * Angle in radians of the vector (2, 1), about 0.4636 rad. Grass shading and the wall
	 * drop-shadow offset both measure from it.
	 */
	static final float LIGHT_DIRECTION = (float) Math.atan2(1, 2);

	/**
	 * All pattern shaders tile with REPEAT on both axes, so one small texture fills a path of any
	 * size.
	 */
	static Shader mGrassPlaneShader;
    static Shader mJumperShader;
	static Shader mSandShader;
	static Shader mWaterShader;
	static Shader mWoodShader;
	static Shader mElasticShader;
    static Shader mElectricShader;

	static Bitmap mTargetBitmap;
	static Bitmap mFlagBitmap;

	static Bitmap mBallBitmap;

	/**
	 * Multiplies the status text size and its outline width, so they scale with the user's font
	 * setting.
	 */
	static float mScaledDensity;
	static Bitmap mTimeBonusPlusBitmap;
	static Bitmap mTimeBonusMinusBitmap;
	
	static String mStringHole;
	static String mStringTime;

	/**
	 * Measured from mPaintTextFill after its size and typeface are set; mPaintTextStroke is copied
	 * from that paint, so the same metrics hold for both.
	 */
	static Paint.FontMetrics mFontMetrics;
	static Paint mPaintTextFill;
	static Paint mPaintTextStroke;
	static Paint mPaintBackground;

	
	/**
	 * Decodes every drawable once and builds the shared text paints. Calling it again replaces all
	 * the static fields.
	 */
	public static void init(Context ctx) {
		Bitmap pattern;

		pattern = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.grass);
		mGrassPlaneShader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        pattern = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.jumper);
        mJumperShader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        mTargetBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.target);
		mFlagBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.flag);

		pattern = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.sand);
		mSandShader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		pattern = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.water);
		mWaterShader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		pattern = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.wood);
		mWoodShader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		pattern = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.wip);
		mElasticShader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        pattern = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.electric);
        mElectricShader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		mBallBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ball);

		mTimeBonusPlusBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.time_bonus_plus);
		mTimeBonusMinusBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.time_bonus_minus);
		
		mScaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
		
		mStringHole = ctx.getString(R.string.game_activity_game_state_view_hole);
		mStringTime = ctx.getString(R.string.game_activity_game_state_view_time);

		mPaintBackground = new Paint();
		mPaintBackground.setAntiAlias(true);
		mPaintBackground.setColor(0x40ffffff);
		mPaintBackground.setStyle(Paint.Style.FILL);		

		mPaintTextFill = new Paint();
		mPaintTextFill.setAntiAlias(true);
		mPaintTextFill.setColor(Color.WHITE);
		mPaintTextFill.setTextAlign(Paint.Align.LEFT);
		// For example, a scaled density of 2 gives 28 px text.
		mPaintTextFill.setTextSize(14*mScaledDensity);
		mPaintTextFill.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mFontMetrics = mPaintTextFill.getFontMetrics();

		// The copy keeps the size, typeface and alignment, so the black outline lines up exactly
		// with the white fill drawn over it.
		mPaintTextStroke = new Paint(mPaintTextFill);
		mPaintTextStroke.setStrokeWidth(3*mScaledDensity);
		mPaintTextStroke.setStyle(Paint.Style.STROKE);
		mPaintTextStroke.setColor(Color.BLACK);		
	}

    public static Bitmap createThumbnail(int width, int height, Hole hole) {
        Bitmap thumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnail);
        // The black fill shows as the borders that computeDisplayMatrix leaves when the aspect
        // ratios differ.
        canvas.drawRGB(0,0,0);

        canvas.setMatrix(Designer.computeDisplayMatrix(hole, width, height));
        List<Element> elements = hole.getElements();
        Designer.drawFixedElements(canvas, elements);
        // Date 0 rather than -1, so drawVariableElement resets the matrix after each animated
        // element and every element starts from the display matrix.
        Designer.drawVariableElements(canvas, elements, 0L);

        return thumbnail;
    }

	public static void drawFixedElements(Canvas canvas, List<Element> elements) {
		for(Element e:elements) {
			// Animated elements and time bonuses are left to drawVariableElement, so no element is
			// drawn twice when both passes run.
			if(e != null && e.getAnimations() == null && e.kind() != Element.Kind.TIME_BONUS) {
				drawElement(canvas, e);
			}
		}
	}

	public static void drawVariableGameElements(Canvas canvas, List<GameElement> elements, long animation_date) {
		// Taken once so that each animated element's transform starts from the same base matrix
		// instead of stacking on the last one.
		Matrix initial = canvas.getMatrix();
		for(GameElement ge:elements) {
			if(ge != null) {
				Element e = ge.getElement();
				if(e != null) {
					drawVariableElement(canvas, initial, e, animation_date);
				}
			}
		}
	}
	
	public static void drawVariableElements(Canvas canvas, List<Element> elements, long animation_date) {
		Matrix initial = canvas.getMatrix();
		for(Element e:elements) {
			if(e != null) {
				drawVariableElement(canvas, initial, e, animation_date);
			}
		}
	}
	

	/**
	 * Concatenates the animation matrix for animation_date onto the canvas, then draws the element
	 * only when it is animated or a time bonus. With animation_date -1 the animation transform
	 * stays on the canvas after the call.
	 */
	public static void drawVariableElement(Canvas canvas, Matrix initial, Element e, long animation_date) {
		List<Animation> animations = e.getAnimations();
		if(animations != null) {
			Matrix m = new Matrix();
			AnimationProcessor.apply(animations, m, animation_date);
			canvas.concat(m);
		}

		if(animations != null || e.kind() == Element.Kind.TIME_BONUS) {
			drawElement(canvas, e);
		}

		if(animation_date != -1 && animations != null) canvas.setMatrix(initial);
	}

	/**
	 * Compute the matrix to map the hole to the whole display surface. This will add black borders on a dimension if
	 * there in not enough room.
	 * @param surface_width The width of the surface to draw on
	 * @param surface_height The height of the surface to draw on
	 * @return The matrix that will map the hole field to the display area
	 */
	static Matrix computeDisplayMatrix(Hole hole, int surface_width, int surface_height) {
		// Trace: surface 800x480, hole 400x300 gives sx = 2 and sy = 1.6. The smaller one, 1.6,
		// wins, so dx = (800 - 640) / 2 = 80 and dy = 0, centring the hole horizontally.
		float sx = ((float)surface_width)/hole.getWidth();
		float sy = ((float)surface_height)/hole.getHeight();
		float ratio, dx, dy;
		if(sx < sy) {
			ratio = sx;
			dx = 0;
			dy = (surface_height - hole.getHeight()*ratio)/2;
		} else {
			ratio = sy;
			dx = (surface_width-hole.getWidth()*ratio)/2;
			dy = 0;
		}
		Matrix display_matrix = new Matrix();
		// preTranslate then preScale gives translate * scale, so hole points are scaled first and
		// the offset dx, dy is in surface pixels.
		display_matrix.preTranslate(dx, dy);
		display_matrix.preScale(ratio, ratio);
		
		return display_matrix;
	}

	
	/**
	 * Each call returns a new paint, so callers can change shader, color or style without touching
	 * other draws.
	 */
	static Paint createCommonPaint() {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFilterBitmap(true);
		return p;
	}

	/**
	 * For circular kinds the square reaches twice the radius from the centre, matching the 2r disc
	 * drawn at a ball start. Planes use the path's bounds, and a kind not listed leaves bounds
	 * unchanged.
	 */
	public static void getElementBounds(Element e, RectF bounds) {
		switch(e.kind()) {
		case BALL: {
			Ball b = (Ball)e;
			float r = b.getRadius()*2;
			bounds.set(b.getX() - r, b.getY() - r, b.getX() + r, b.getY() + r);
		} break;
		case DOME: {
			Dome d = (Dome)e;
			float r = d.getRadius()*2;
			bounds.set(d.getCenterX() - r, d.getCenterY() - r, d.getCenterX() + r, d.getCenterY() + r);
		} break;
		case PLANE: {
			Path p = ((Plane)e).getShape();
			p.computeBounds(bounds, false);
		} break;
		case TARGET: {
			Target t = (Target)e;
			float r = t.getRadius()*2;
			bounds.set(t.getX() - r, t.getY() - r, t.getX() + r, t.getY() + r);
		} break;
		case TELEPORTER: {
			Teleporter tp = (Teleporter)e;
			float r = tp.getRadius()*2;
			bounds.set(tp.getX() - r, tp.getY() - r, tp.getX() + r, tp.getY() + r);
		} break;
		case TIME_BONUS: {
			TimeBonus tb = (TimeBonus)e;
			float r = tb.getRadius()*2;
			bounds.set(tb.getX() - r, tb.getY() - r, tb.getX() + r, tb.getY() + r);
		} break;
		case WALL: {
			Wall w = (Wall)e;
			Path p = w.getShape();
			p.computeBounds(bounds, false);
			// A negative inset grows the rectangle: a wall of width 10 gains 5 on each side.
			bounds.inset(-w.getWidth()/2, -w.getWidth()/2);
		} break;
		}
	}
	
	public static void drawElement(Canvas canvas, Element e) {
		switch(e.kind()) {
		case BALL: drawBallStart(canvas, (Ball)e); break;
		case DOME: drawDome(canvas, (Dome)e); break;
		// Slope arrows are always enabled on this path.
		case PLANE: drawPlane(canvas, (Plane)e, true); break;
		case TARGET: drawTarget(canvas, (Target)e); break;
		case TELEPORTER: drawTeleporter(canvas, (Teleporter)e); break;
		case TIME_BONUS: drawTimeBonus(canvas, (TimeBonus)e); break;
		case WALL: drawWall(canvas, (Wall)e); break;
		}	
	}

	/**
	 * x and y give the bitmap's top-left corner, not its centre.
	 */
	public static void drawBall(Canvas canvas, Ball ball, float x, float y) {
		Paint p = createCommonPaint();
		canvas.drawBitmap(mBallBitmap, x, y, p);
	}
	
	public static void drawBallShadow(Canvas canvas, Ball ball, float x, float y) {
		Paint p = createCommonPaint();
		// A new Paint defaults to opaque black, so the shadow is a black disc of the ball's
		// radius.
		canvas.drawCircle(x, y, ball.getRadius(), p);
	}

	static void drawBallStart(Canvas canvas, Ball ball) {
		float x = ball.getX();
		float y = ball.getY();

		float r = ball.getRadius()*2;

		// A green disc of radius 2r, then a ring of radius 1.5r in the ball's color. The ring's
		// stroke width is the default 0, a one-pixel hairline.
		Paint p = createCommonPaint();
		p.setColor(0xff007300);
		canvas.drawOval(new RectF(x-r, y-r, x+r, y+r), p);
		p.setColor(ball.getColor());
		p.setStyle(Paint.Style.STROKE);
		r = ball.getRadius()*1.5f;
		canvas.drawOval(new RectF(x-r, y-r, x+r, y+r), p);
	}

	static void drawDome(Canvas canvas, Dome e) {
		Paint p = new Paint();
		// Black at the centre fading to white at the rim.
		p.setShader(new RadialGradient(e.getCenterX(), e.getCenterY(), e.getRadius(), Color.BLACK, Color.WHITE, Shader.TileMode.CLAMP));
		canvas.drawCircle(e.getCenterX(), e.getCenterY(), e.getRadius(), p);
	}

	static void drawPlane(Canvas canvas, Plane e, boolean show_slope_arrows) {
		Paint p = createCommonPaint();
		
		switch(e.getMaterial()) {
		case GRASS: {
			int amplitude = 100;
			int mul;
			if(e.getHeight() > 0) {
				// angle_diff is between 0 and PI depending on how far the slope direction is from the light
				// direction; the brightness grows with it and with the plane height.
				double angle_diff = Math.abs(LIGHT_DIRECTION - e.getSlopeDirection());
				// Folds the difference into 0..PI; for example a difference of 1.5 PI becomes 0.5
				// PI.
				if(angle_diff > Math.PI) angle_diff = Math.PI*2 - angle_diff;
				double offset = 255-amplitude;
				// Trace with height 10: a slope facing away from the light (PI) gives 100 + 155 =
				// 255, and one facing the light (0) gives 155.
				mul = (int)(angle_diff/Math.PI*amplitude*(e.getHeight()/10) + offset);
			} else {
				// Flat or lower planes get a fixed middle value of 205.
				mul = (255-amplitude/2);
			}
			
			p.setShader(mGrassPlaneShader);
			// Multiplies each RGB channel by mul/255 and adds nothing, so 205 dims the grass to
			// about 80%.
			p.setColorFilter(new LightingColorFilter(Color.argb(0, mul, mul, mul), 0));
			p.setStyle(Paint.Style.FILL);
			// Blurs the path's edge by 4 units so the shape blends into its neighbours.
			p.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
			canvas.drawPath(e.getShape(), p);
		} break;
        case JUMPER: {
            p.setShader(mJumperShader);
            p.setStyle(Paint.Style.FILL);
            canvas.drawPath(e.getShape(), p);
        } break;
		case SAND: {
			p.setShader(mSandShader);
			p.setStyle(Paint.Style.FILL);
			p.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
			canvas.drawPath(e.getShape(), p);
		} break;
		case SOLID: {
			p.setColor(0xffcfa76e);
			p.setStyle(Paint.Style.FILL);
			canvas.drawPath(e.getShape(), p);
		} break;
		case WATER: {
			p.setShader(mWaterShader);
			p.setStyle(Paint.Style.FILL);
			p.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
			canvas.drawPath(e.getShape(), p);
		} break;
		}
		
		if(show_slope_arrows && e.getHeight() > 0) {
			// Builds a 20x20 tile with a chevron pointing along the slope; the slope direction is
			// converted from radians to degrees and rotated about the tile centre.
			Bitmap pattern = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(pattern);

			c.rotate((float)(e.getSlopeDirection()*180/Math.PI),10,10);
			Paint pl = new Paint();
			pl.setAntiAlias(true);
	    	pl.setStyle(Paint.Style.STROKE);
	    	pl.setStrokeWidth(3);
	    	pl.setStrokeJoin(Paint.Join.ROUND);
	    	pl.setStrokeCap(Paint.Cap.ROUND);
			// Translucent black, with alpha 0x60 out of 0xff.
			pl.setARGB(0x60, 0, 0, 0);
			Path path = new Path();
			path.moveTo(3, 5);
			path.lineTo(10, 10);
			path.lineTo(3, 15);
			c.drawPath(path, pl);

			BitmapShader arrow_shader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

			RectF r = new RectF();
			e.getShape().computeBounds(r, true);

			Matrix m = new Matrix();
			// Anchors the tile grid to the plane's own bounds, so the arrows sit at the same place
			// relative to the shape wherever it lies.
			m.preTranslate(-r.left + 4, -r.top + 5);
			arrow_shader.setLocalMatrix(m);
			
			Paint p1 = createCommonPaint();
			p1.setShader(arrow_shader);
			// An INNER blur fades the arrows toward the plane's outline.
			p1.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.INNER));
			canvas.drawPath(e.getShape(), p1);
		}
	}

	static void drawTarget(Canvas canvas, Target e) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		
		p.setFilterBitmap(true);
		// Centres the bitmap on the target point at its natural size; the target's radius is not
		// used.
		canvas.drawBitmap(mTargetBitmap, e.getX()-mTargetBitmap.getWidth()/2, e.getY()-mTargetBitmap.getHeight()/2, p);
	}

	static void drawTeleporter(Canvas canvas, Teleporter e) {
		float r = e.getRadius();
		float r_out = r*3;
		int color = e.getColor();

		Paint p = createCommonPaint();

		float x = e.getX();
		float y = e.getY();
		
		// Glow of radius 3r. Trace for r = 10: stops at 1/3 and 1, so the color is solid up to r
		// and fades to transparent at 30; CLAMP keeps the inner part solid.
		p.setShader(new RadialGradient(x, y, r_out, new int[]{color, 0}, new float[]{r/r_out, 1}, Shader.TileMode.CLAMP));
		canvas.drawOval(new RectF(x-r_out, y-r_out, x+r_out, y+r_out), p);
		
		// Every direction except OUT gets a black core of radius r over the glow.
		if(e.getDirection() != Teleporter.Direction.OUT) {
			p.setShader(null);
			p.setColor(Color.BLACK);
			canvas.drawOval(new RectF(x-r, y-r, x+r, y+r), p);
		}
	}

	public static void drawTimeBonus(Canvas canvas, TimeBonus e) {
		float r = e.getRadius();
		
		// Positive amounts use the plus bitmap; zero or negative use the minus one.
		Bitmap bmp = e.getMilliSeconds()>0?mTimeBonusPlusBitmap:mTimeBonusMinusBitmap;
		
		Paint p = createCommonPaint();
		
		// Stretches the bitmap to a 2r square: r = 16 with a 64 px bitmap gives 0.5.
		float ratio_x = r*2/bmp.getWidth();
		float ratio_y = r*2/bmp.getHeight();
		// save/restore keep the translation and scale from reaching the text drawn below.
		canvas.save();
		canvas.translate(e.getX() - r, e.getY() - r);
		canvas.scale(ratio_x, ratio_y);
		canvas.drawBitmap(bmp, 0, 0, p);
		canvas.restore();
		
		int seconds = Math.round(e.getMilliSeconds()/1000);
		
		p.setTextAlign(Paint.Align.CENTER);
		p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		Paint.FontMetrics fm = p.getFontMetrics();
		// The sign is dropped because the bitmap already shows it. Subtracting (ascent + descent)
		// / 2 centres the glyphs vertically on the element.
		canvas.drawText((seconds<0?-seconds:seconds)+"", e.getX(), e.getY()-(fm.ascent+fm.descent)/2, p);
	}

	static void drawWall(Canvas canvas, Wall e) {
		Paint p = createCommonPaint();
		
		float width = e.getWidth();

		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setStyle(Paint.Style.STROKE);
		
		// For example, width 10 and height 2 give a stroke of 7.
		p.setStrokeWidth(width - 5 + e.getHeight());
		

		SerializablePath shape = e.getShape();
		
		// Only static walls get a drop shadow, offset 2 units along the light: about dx 1.79, dy
		// 0.89.
		if(e.getAnimations() == null) {
			float dx = FloatMath.cos(LIGHT_DIRECTION)*2;
			float dy = FloatMath.sin(LIGHT_DIRECTION)*2;
			
			p.setColor(0xc0000000);
			// The shared path is shifted and then shifted back; without the second offset the wall
			// itself would be drawn displaced.
			shape.offset(dx, dy);
			canvas.drawPath(shape, p);
			shape.offset(-dx, -dy);
		}

		p.setFilterBitmap(true);
		
		switch(e.getMaterial()) {
		case NORMAL:
			p.setShader(mWoodShader);
			break;
        case ELECTRIC:
            p.setShader(mElectricShader);
            break;
		case ELASTIC:
			p.setShader(mElasticShader);
			break;
		}
		canvas.drawPath(shape, p);
	}

	/**
	 * The box is extended left and down by corner_radius so only its top-right corner is rounded
	 * inside the view. The OUTER blur paints the shadow only outside the shape.
	 */
	public static void drawLeftStateView(Canvas canvas, int vw, int vh, int hole_number, int num_holes) {
		// vw is an int, so these divide as integers: vw 180 gives 10 and 25.
		float shadow_radius = vw/18;
		float corner_radius = vw/7;
		float box_width = vw;
		float box_height = vh;
		
		Paint paint_shadow = new Paint();
		paint_shadow.setAntiAlias(true);
		paint_shadow.setColor(Color.BLACK);
		paint_shadow.setStyle(Paint.Style.FILL);
		paint_shadow.setMaskFilter(new BlurMaskFilter(shadow_radius, BlurMaskFilter.Blur.OUTER));
		
		box_height+=corner_radius;
		// The top starts at shadow_radius, leaving room above for the shadow.
		RectF r = new RectF(-corner_radius, shadow_radius, box_width, box_height);
		canvas.drawRoundRect(r, corner_radius, corner_radius, paint_shadow);
		
		canvas.drawRoundRect(r, corner_radius, corner_radius, mPaintBackground);

		// Stroke first, then fill on top, giving white text with a black outline.
		for(int i=0;i<2;i++) {
			Paint p = i==0?mPaintTextStroke:mPaintTextFill;
			
			// The shared paints are changed here, so each status method sets the alignment again
			// before drawing.
			p.setTextAlign(Paint.Align.LEFT);
			
			// The hole number is shown 1-based. The left margin is -ascent, and the baseline sits
			// far enough down that the tallest glyph starts just below shadow_radius.
			canvas.drawText(mStringHole + " #" + (hole_number+1) + "/" + num_holes, -mFontMetrics.ascent, mFontMetrics.leading - mFontMetrics.top + shadow_radius, p);
		}
	}

	public static float drawRightStateView(Canvas canvas, int vw, int vh) {
		float shadow_radius = vw/18;
		float corner_radius = vw/7;
		float box_width = vw;
		float box_height = vh;
		
		Paint paint_shadow = new Paint();
		paint_shadow.setAntiAlias(true);
		paint_shadow.setColor(Color.BLACK);
		paint_shadow.setStyle(Paint.Style.FILL);
		paint_shadow.setMaskFilter(new BlurMaskFilter(shadow_radius, BlurMaskFilter.Blur.OUTER));
		
		// Extends right past the view by corner_radius + shadow_radius, so only the left corners
		// are rounded where they show.
		RectF r = new RectF(shadow_radius, shadow_radius, box_width+corner_radius+shadow_radius, box_height+corner_radius);
		canvas.drawRoundRect(r, corner_radius, corner_radius, paint_shadow);
		
		canvas.drawRoundRect(r, corner_radius, corner_radius, mPaintBackground);

		for(int i=0;i<2;i++) {
			Paint p = i==0?mPaintTextStroke:mPaintTextFill;
			
			p.setTextAlign(Paint.Align.RIGHT);
			
			// Right-aligned at vw + ascent, i.e. one ascent in from the right edge.
			canvas.drawText("ms", vw+mFontMetrics.ascent, mFontMetrics.leading - mFontMetrics.top + shadow_radius, p);
		}
		
		// Width of " ms" plus the one-ascent margin: the space the unit label takes at the right.
		return mPaintTextStroke.measureText(" ms")-mFontMetrics.ascent;
	}
	
	
	/**
	 * Builds a strip of digits 0 to 9 in equal cells. The cell is the widest outlined digit
	 * rounded up plus 2; a widest digit of 15.3 gives 18-wide cells and a 180 px bitmap.
	 */
	public static Bitmap drawDigits(int vw, int vh) {
		float max_width = 0;
		for(int i=0;i<10;i++) {
			float width = mPaintTextStroke.measureText(""+i);
			if(width > max_width) max_width = width;
		}
		
		int cell_width = (int)Math.ceil(max_width) + 2;
		
		Bitmap result = Bitmap.createBitmap(cell_width*10, vh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		
		float shadow_radius = vw/18;

		// Same baseline formula as the status views, so the digits line up with the labels when
		// drawn over them.
		float dy = mFontMetrics.leading - mFontMetrics.top + shadow_radius;
		
		for(int i=0;i<10;i++) {
			for(int j=0;j<2;j++) {
				Paint p = j==0 ? mPaintTextStroke : mPaintTextFill;
				p.setTextAlign(Paint.Align.CENTER);
				// Digit i is centred in its cell, at (i + 0.5) * cell_width.
				canvas.drawText(""+i, (i+0.5f)*cell_width, dy, p);
			}
		}

		return result;
	}
}
