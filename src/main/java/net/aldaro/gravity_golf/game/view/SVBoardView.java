/*
 * Draws a golf hole onto a SurfaceView with a Canvas. A cached full-view bitmap holds the black
 * backdrop and the hole's fixed elements, scaled to fit. Each frame then adds the moving elements
 * and the balls through the same display matrix, plus two bottom-corner bitmaps showing the hole
 * number and the elapsed time. setBoard must come before nextHole, because nextHole reads the hole
 * from the board. setupDisplay waits until both a hole and a surface size are known. render draws
 * only while the surface exists, and touches go to the listener first.
 */
package net.aldaro.gravity_golf.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.game.Board;
import net.aldaro.gravity_golf.game.element.GEBall;
import net.aldaro.gravity_golf2.R;

public class SVBoardView extends SurfaceView implements SurfaceHolder.Callback, BoardView {
	/**
	 * Height multiplier in hole units: a ball at height mZ is drawn mZ*Z_SCALE higher, so mZ=0.5
	 * lifts it by 5.
	 */
	static float Z_SCALE=10;

	Hole mHole;
	Board mBoard;
	Bitmap mBackground;
	Matrix mDisplayMatrix;
	int mBoxWidth;
	int mBoxHeight;
	int mShadowRadius;
	int mCornerRadius;
	
	int mCurrentHoleNumber;
	int mNumberOfHoles;

	Bitmap mLeftCorner;
	Bitmap mRightCorner;
	Paint mPaintBackground;
	Paint mPaintShadow;
	Paint mPaintTextStroke;
	Paint mPaintTextFill;
	Paint.FontMetrics mFontMetrics;

	String mDuration;

	String mStringPlayer;
	String mStringHole;
	String mStringTime;
	
	/**
	 * Set and cleared by the surface callbacks; render draws nothing while it is false, so
	 * lockCanvas is only reached while a surface exists.
	 */
	boolean mRunning = false;
	
	float mScaledDensity;
	
	// listeners
	BoardViewListener mBoardViewListener;
		
	public SVBoardView(Context context) {
		super(context);
		getHolder().addCallback(this);
		
		// Text sizes are multiplied by scaledDensity, so the labels follow the screen density and
		// the user's font scale.
		mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		
		mPaintBackground = new Paint();
		mPaintBackground.setAntiAlias(true);
		mPaintBackground.setColor(0x40ffffff);
		mPaintBackground.setStyle(Paint.Style.FILL);

		mPaintTextFill = new Paint();
		mPaintTextFill.setAntiAlias(true);
		mPaintTextFill.setColor(0xffffffff);
		mPaintTextFill.setTextAlign(Paint.Align.LEFT);
		mPaintTextFill.setTextSize(14 * mScaledDensity);
		mPaintTextFill.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// Font metrics are read once here and later used to place the baselines of both corner
		// labels.
		mFontMetrics = mPaintTextFill.getFontMetrics();
		
		// Copies the fill paint so both text paints share size and typeface; drawing the stroke
		// first and the fill on top gives white text with a black outline.
		mPaintTextStroke = new Paint(mPaintTextFill);
		mPaintTextStroke.setStrokeWidth(3 * mScaledDensity);
		mPaintTextStroke.setStyle(Paint.Style.STROKE);
		mPaintTextStroke.setColor(0xff000000);
		
		mStringPlayer = context.getString(R.string.game_activity_game_state_view_player);
		mStringHole = context.getString(R.string.game_activity_game_state_view_hole);
		mStringTime = context.getString(R.string.game_activity_game_state_view_time);
		
		mCurrentHoleNumber = 0;
		mNumberOfHoles = 0;

		// Gives mDuration a value before any frame, because drawRightCorner in setupDisplay draws
		// it as text.
		computeDurationLabel(0);
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Frees the previous bitmap's pixels before a new one is allocated at the new surface
		// size.
		if(mBackground!=null) mBackground.recycle();
		mBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		setupDisplay();
		
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mRunning = true;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		mRunning = false;
	}

	public void setBoardViewListener(BoardViewListener listener) {
		mBoardViewListener = listener;
	}
	
	public void onPause() {
	}
	
	public void onResume() {
	}

	public boolean onTouchEvent(MotionEvent event) {
		// A listener that returns true consumes the event, so the view's default handling is
		// skipped.
		if(mBoardViewListener!=null && mBoardViewListener.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	void setupDisplay() {
		// Needs a hole (from nextHole) and a background bitmap (from surfaceChanged), so whichever
		// of the two arrives last does the setup.
		if(mHole==null || mBackground==null) return; // too early
		int w = getWidth();
		int h = getHeight();
				
		mDisplayMatrix = computeDisplayMatrix(mHole, w, h);

		// Sizes come from the view, using integer division: for a 1000x700 view, shadow 20, corner
		// radius 50, box 350x50.
		mShadowRadius = w/50;
		mCornerRadius = w/20;
		mBoxWidth = w*35/100;
		mBoxHeight = h/14;

		if(mLeftCorner!=null) mLeftCorner.recycle();
		if(mRightCorner!=null) mRightCorner.recycle();

		// Each corner bitmap is padded by the shadow radius, so the blurred shadow outside the box
		// has room.
		mLeftCorner = Bitmap.createBitmap(mBoxWidth+mShadowRadius, mBoxHeight+mShadowRadius, Bitmap.Config.ARGB_8888);
		mRightCorner = Bitmap.createBitmap(mBoxWidth+mShadowRadius, mBoxHeight+mShadowRadius, Bitmap.Config.ARGB_8888);
		
		mPaintShadow = new Paint();
	    mPaintShadow.setAntiAlias(true);
	    mPaintShadow.setColor(0xff000000);
	    mPaintShadow.setStyle(Paint.Style.FILL);
	    // An OUTER blur paints only outside the shape, so the shadow surrounds the translucent box
	    // without darkening it.
	    mPaintShadow.setMaskFilter(new BlurMaskFilter(mShadowRadius, BlurMaskFilter.Blur.OUTER));
		
		drawBackground();
		drawLeftCorner();
		drawRightCorner();
		
		// Shows the new layout at once instead of waiting for the next frame.
		render();
	}
	
	/**
	 * Picks one scale for both axes so the whole hole fits the view, then centres it on the other
	 * axis. For a 100x200 hole in a 400x600 view: r1=4, r2=3, so ratio=3,
	 * translate_x=(400-300)/2=50 and translate_y=0.
	 */
	Matrix computeDisplayMatrix(Hole hole, int w, int h) {
		Matrix display_matrix;
		float r1 = (float)w / hole.getWidth();		// ratio for x axis
		float r2 = (float)h / hole.getHeight();		// ratio for y axis
		float ratio;
		float translate_x;
		float translate_y;

		if(r1<r2) {
			// bars on top and bottom
			ratio = r1;
			translate_x = 0;
			translate_y = (h - hole.getHeight()*ratio)/2;
		} else {
			// bars on left and right
			ratio = r2;
			translate_x = (w - hole.getWidth()*ratio)/2;
			translate_y = 0;
		}

		// compute final matrix for this size
		display_matrix = new Matrix();
		// With pre-operations, points are scaled first and translated second, so the translation
		// is in screen pixels.
		display_matrix.preTranslate(translate_x, translate_y);
		display_matrix.preScale(ratio, ratio);
		return display_matrix;
	}

	void drawBackground() {
		Canvas canvas = new Canvas(mBackground);
		
		// Filling with black first makes the bars around the scaled hole black.
		canvas.drawRGB(0, 0, 0);

		canvas.setMatrix(mDisplayMatrix);
				
		// Reads the hole through mBoard, which nextHole also copies into mHole.
		Designer.drawFixedElements(canvas, mBoard.mHole.getElements());
	}
	
	public void setBoard(Board board) {
		mBoard = board;
	}
	
	public void nextHole(int hole_number, int num_holes) {
		// Throws if setBoard has not been called yet.
		mHole = mBoard.mHole;
		mCurrentHoleNumber = hole_number;
		mNumberOfHoles = num_holes;
		setupDisplay();
	}

	public void render() {
		if (mBoard==null) return;
		
		if (!mRunning) return;
		Canvas c = null;
		SurfaceHolder holder = getHolder();
		try {
			// The finally block posts the canvas even if drawing throws, so the surface is never
			// left locked.
			c = holder.lockCanvas();
			drawFrame(c);
		} finally {
			// do this in a finally so that if an exception is thrown
			// during the above, we don't leave the Surface in an
			// inconsistent state
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}
	}

	void drawFrame(Canvas canvas) {
		// background
		canvas.drawBitmap(mBackground, 0, 0, null);
		
		// draw variable game elements
		canvas.save();
		// concat keeps any transform the surface canvas already has; save and restore limit the
		// hole scaling to the board drawing.
		canvas.concat(mDisplayMatrix);

		Designer.drawVariableGameElements(canvas, mBoard.mGameElements, mBoard.getCurrentDuration());

		// balls
		for(GEBall b:mBoard.mBalls) {
			boolean visible=true;
			
			if(b.mWaterReached) {
				// A ball in water blinks in 100 ms steps after mDateTargetReached: at 250 ms,
				// 250/100=2 is even, so it is shown; at 350 ms it is hidden.
				visible = ((int)((mBoard.getStepTime()-b.mDateTargetReached)/100))%2 == 0;
			}
			
			if(visible) {
				float r = b.ball().getRadius();
				// A raised ball gets a shadow at its ground position and is drawn shifted up by
				// mZ*Z_SCALE.
				if(b.mZ>0) {
					Designer.drawBallShadow(canvas, b.ball(), b.mX, b.mY);
					Designer.drawBall(canvas, b.ball(), b.mX-r-1, b.mY-r-1-b.mZ*Z_SCALE);
				} else Designer.drawBall(canvas, b.ball(), b.mX-r-1, b.mY-r-1);
				
			}
		}
		
		canvas.restore();

		// Redraws the right corner bitmap only when the shown label changes, which happens at most
		// once per tenth of a second.
		setDuration(mBoard.getPlayDuration());
		
		// draw corners
		canvas.drawBitmap(mLeftCorner, 0, getHeight()-mLeftCorner.getHeight(), null);
		canvas.drawBitmap(mRightCorner, getWidth()-mRightCorner.getWidth(), getHeight()-mRightCorner.getHeight(), null);
	}
	
	void drawLeftCorner() {
		if(mLeftCorner!=null) {
			mLeftCorner.eraseColor(0);
			Canvas canvas = new Canvas(mLeftCorner);
			
			// The rectangle runs past the left and bottom edges by the corner radius, so only its
			// top-right corner shows as rounded. Its top starts at mShadowRadius to leave room for
			// the blur.
			RectF r = new RectF(-mCornerRadius, mShadowRadius, mBoxWidth, mBoxHeight+mCornerRadius);
			canvas.drawRoundRect(r, mCornerRadius, mCornerRadius, mPaintShadow);
			
			canvas.drawRoundRect(r, mCornerRadius, mCornerRadius, mPaintBackground);
	
			// Two passes: the stroke (outline) first, then the fill on top.
			for(int i=0; i<2; i++) {
				Paint p = i==0?mPaintTextStroke:mPaintTextFill;
				p.setTextAlign(Paint.Align.LEFT);
				// The hole number is shown 1-based, so mCurrentHoleNumber 0 gives "#1/n". The
				// baseline sits leading-top below the shadow inset.
				canvas.drawText(mStringHole+" #"+(mCurrentHoleNumber+1)+"/"+mNumberOfHoles, -mFontMetrics.ascent, mFontMetrics.leading-mFontMetrics.top+mShadowRadius, p);
			}
		}
	}

	void drawRightCorner() {
		if(mRightCorner!=null) {
		mRightCorner.eraseColor(0);
		Canvas canvas = new Canvas(mRightCorner);
		
		// Mirrors the left box: it runs past the right and bottom edges, so only its top-left
		// corner is rounded.
		RectF r = new RectF(mShadowRadius, mShadowRadius, mBoxWidth+mCornerRadius+mShadowRadius, mBoxHeight+mCornerRadius);
		canvas.drawRoundRect(r, mCornerRadius, mCornerRadius, mPaintShadow);
		
		canvas.drawRoundRect(r, mCornerRadius, mCornerRadius, mPaintBackground);

		int w = mRightCorner.getWidth();
		for(int i=0; i<2; i++) {
			Paint p = i==0?mPaintTextStroke:mPaintTextFill;
			p.setTextAlign(Paint.Align.RIGHT);
			// Right-aligned text ends at w+ascent; ascent is negative, so the text ends that far
			// in from the right edge.
			canvas.drawText(mDuration, w+mFontMetrics.ascent, mFontMetrics.leading-mFontMetrics.top+mShadowRadius, p);
		}
		}
	}
	

	//--------------------------------------------------
	void setDuration(long duration) {
		String old_duration = mDuration;
		computeDurationLabel(duration);
		// equals returns false when old_duration is null, so the first call always redraws.
		if(!mDuration.equals(old_duration)) drawRightCorner();
	}
	
	void computeDurationLabel(long d){
		// Milliseconds become whole seconds and tenths: d=12345 gives 12 and 3, so the label reads
		// "… : 12.3 sec.".
		mDuration = mStringTime+" : "+(int)(d/1000)+"."+(d/100%10)+" sec.";
	}
}
