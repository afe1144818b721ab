/*
 * Shows the time taken on each hole on one or two nine-hole scoreboards over a grass background,
 * and closes when the screen is touched. The durations come from the starting intent's "durations"
 * long array, which onResume stores in mDurations before the view draws. ScoreView.onDraw lays out
 * the page and calls draw9HoleBoard once for holes 1 to 9 and, when there are more than nine
 * entries, again for holes 10 onward beside it. A duration of -1 is shown as a dash and left out
 * of every sum.
 */
package net.aldaro.gravity_golf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.aldaro.gravity_golf2.R;

public class ScoresActivity extends Activity {
	
	/**
	 * Margins as fractions of the view size. Across the width there are three margins (left,
	 * between the boards, right); down the height there are two.
	 */
	static final float MARGIN_W=0.05f;
	static final float MARGIN_H=0.10f;
	
	ScoreView mScoreView;
	/**
	 * One entry per hole in play order, with -1 for a hole that has no time. Filled in onResume
	 * and read on every draw.
	 */
	long[] mDurations;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content view is set, so the view is built and
		// attached only after the window flags.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mScoreView=new ScoreView(this);
        setContentView(mScoreView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Intent intent=getIntent();
		// Read on every resume rather than in onCreate, so the array is in place before the first
		// draw.
		mDurations=intent.getLongArrayExtra("durations");
		if(mDurations==null) { // debug
			// When the extra is missing this fixed 16-entry array is used: it fills the left board
			// and seven rows of the right one.
			mDurations=new long[]{2123, 3456, 4789, 5, 2, 3, 4, 5, 2, 3, 4, 5, 2, 3, 4, 5};
		}
	}
	
	/**
	 * Full-screen view that draws the scoreboards and ends the activity on the first touch-down.
	 */
	class ScoreView extends android.view.View {
		BitmapShader mGrassShader;
		BitmapShader mWoodShader;
		
		float mScaledDensity;
		
		ScoreView(Context ctx) {
			super(ctx);
			
			// Each texture is decoded once and wrapped in a repeating shader, so a fill or stroke
			// of any size tiles the image.
			Bitmap tmp=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.grass);
			mGrassShader=new BitmapShader(tmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			
			tmp=BitmapFactory.decodeResource(getContext().getResources(), R.drawable.wood);
			mWoodShader=new BitmapShader(tmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			
			// Multiplies the 14-unit text sizes and the 3-unit outline stroke, so they follow
			// screen density and the user's font scale.
			mScaledDensity=ctx.getResources().getDisplayMetrics().scaledDensity;
		}
		
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
		}
		
		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean consumed;
			// A touch-down ends the activity and is reported as consumed. Every other action goes
			// to the default View handling.
			if(event.getAction()==MotionEvent.ACTION_DOWN) {
				finish();
				consumed=true;
			} else {
				consumed=super.onTouchEvent(event);
			}
			return consumed;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			int margin_w=(int)(getWidth()*MARGIN_W);
			int margin_h=(int)(getHeight()*MARGIN_H);
			// Each board gets half of the width left after the three margins. For an 800x480 view:
			// margin_w 40, margin_h 48, board 340 wide and 384 high.
			int total_width=(getWidth()-3*margin_w)/2;
			int total_height=getHeight()-2*margin_h;
			
			// paint grass background
			Paint p=new Paint();
			p.setAntiAlias(true);
			p.setFilterBitmap(true);
			p.setShader(mGrassShader);
			p.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, getWidth(), getHeight(), p);
			
			Paint p2=new Paint();
			p2.setAntiAlias(true);
			p2.setTextAlign(Paint.Align.CENTER);
			p2.setTextSize(14*mScaledDensity);
			p2.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			Paint.FontMetrics fm=p2.getFontMetrics();
			p2.setStyle(Paint.Style.STROKE);
			p2.setStrokeWidth(3*mScaledDensity);
			p2.setColor(Color.WHITE);
			// The hint is drawn twice at the same spot: first as a white 3-unit stroke, then as
			// black fill, which gives dark text with a white outline. It sits two font-bottom
			// heights above the bottom edge.
			float y=getHeight()-2*fm.bottom;
			canvas.drawText(getString(R.string.score_activity_scoreboard_tap_to_continue), getWidth()/2, y, p2);
			p2.setStyle(Paint.Style.FILL);
			p2.setColor(Color.BLACK);
			canvas.drawText(getString(R.string.score_activity_scoreboard_tap_to_continue), getWidth()/2, y, p2);
			
			// Moves the origin to the first board's top-left corner. Both boards draw from (0,0).
			canvas.translate(margin_w+.5f, margin_h+.5f);
			draw9HoleBoard(0, canvas, total_width, total_height);
			if(mDurations.length>9) {
				// The translation adds to the one above, so the second board starts at
				// 2*margin_w+total_width, one margin to the right of the first.
				canvas.translate(margin_w+total_width, 0);
				draw9HoleBoard(9, canvas, total_width, total_height);
			}
			
			
		}
		
		/**
		 * Draws one board of eleven rows (a header, nine hole rows and a footer) for the holes
		 * starting at index from. The footer sums every duration up to the last hole shown, so a
		 * board starting at 9 shows the grand total.
		 */
		protected void draw9HoleBoard(int from, Canvas canvas, int w, int h) {
			// first, compute dimensions of the the scoreboard outline
			float line_height=h/11f;
			// With h=384, line_height is about 34.9, the shadow offset about 3.5 and the corner
			// radius about 8.7.
			float shadow_offset=line_height/10f;
			float corner_radius=line_height/4f;

			// w/4 is integer division before the float conversion. The hole column takes a quarter
			// of the width, and the durations are centred in the other three quarters.
			float hole_column_width=w/4;
			float hole_column_x=hole_column_width/2f;
			float duration_column_x=hole_column_width+(w-hole_column_width)/2f;
			
			// paint the outline of the scoreboard: shadow, and white filling background, wood border.
			Paint p=new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.FILL);
			p.setMaskFilter(new BlurMaskFilter(10f,BlurMaskFilter.Blur.NORMAL));
			// A blurred black rounded rectangle shifted down and right, drawn first so the white
			// card covers everything but its edge.
			canvas.drawRoundRect(new RectF(shadow_offset, shadow_offset, w+shadow_offset, h+shadow_offset), corner_radius, corner_radius, p);
			
			Paint p1=new Paint();
			p1.setAntiAlias(true);
			p1.setColor(Color.WHITE);
			p1.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF(0, 0, w, h), corner_radius, corner_radius, p1);
			
			Paint p2=new Paint();
			p2.setAntiAlias(true);
			p2.setFilterBitmap(true);
			p2.setShader(mWoodShader);
			p2.setStyle(Paint.Style.STROKE);
			p2.setStrokeWidth(3);
			canvas.drawRoundRect(new RectF(0, 0, w, h), corner_radius, corner_radius, p2);
			
			// draw the vertical line separating the hole number column from the duration column.
			canvas.drawLine(hole_column_width, 0, hole_column_width, h, p2);
			
			// draw horizontal lines
			float y=line_height;
			// Row separators are spaced line_height apart from the top until they reach the board
			// height.
			while(y<h) {
				canvas.drawLine(0, y, w, y, p2);
				y+=line_height;
			}
			
			// draw header
			Paint p3=new Paint();
			p3.setAntiAlias(true);
			p3.setColor(Color.BLACK);
			p3.setTextAlign(Paint.Align.CENTER);
			p3.setTextSize(14*mScaledDensity);
			p3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			Paint.FontMetrics fm=p3.getFontMetrics();
			// Adding the font descent to each row's vertical midpoint places the baseline near the
			// middle of the row. The same offset is reused for the non-bold duration text.
			float line_adjust=fm.descent;
			canvas.drawText(getString(R.string.score_activity_scoreboard_hole), hole_column_x, line_adjust+line_height*.5f, p3);
			canvas.drawText(getString(R.string.score_activity_scoreboard_duration), duration_column_x, line_adjust+line_height*.5f, p3);
			
			
			// draw footer depending if it's a 9 hole or 18 hole scoreboard
			String total_stotal;
			// The footer reads "total" when this board reaches the last hole, otherwise
			// "subtotal". With 16 entries: from=0 gives 9<16, so subtotal; from=9 gives 18>=16, so
			// total.
			if(from+9>=mDurations.length) {
				total_stotal=getString(R.string.score_activity_scoreboard_total);
			} else {
				total_stotal=getString(R.string.score_activity_scoreboard_stotal);
			}
			canvas.drawText(total_stotal, hole_column_x, line_height*10.5f+line_adjust, p3);
			
			// compute actual number of holes to be printed
			int max_holes=Math.min(mDurations.length-from, 9);
			
			// draw the text
			p2=new Paint();
			p2.setAntiAlias(true);
			p2.setColor(Color.BLACK);
			p2.setTextAlign(Paint.Align.CENTER);
			p2.setTextSize(14*mScaledDensity);
			fm=p2.getFontMetrics();
			
			for(int i=0; i<max_holes; i++) {
				canvas.drawText(""+(i+from+1), hole_column_x, line_height*(1.5f+i)+line_adjust, p2);
			}
			
			long total_duration=0;
			
			// Holes before this board are added first, so the second board's footer includes the
			// first nine holes.
			for(int i=0; i<from; i++) {
				if(mDurations[i]!=-1) {
					total_duration+=mDurations[i];
				}
			}
			
			for(int i=0; i<max_holes; i++) {
				// -1 is shown as a dash and adds nothing. Any other value is formatted by
				// GravityGolfApplication.formatDuration and added to the sum.
				if(mDurations[i+from]!=-1) {
					total_duration+=mDurations[i+from];
					canvas.drawText(GravityGolfApplication.formatDuration(mDurations[i+from]), duration_column_x, line_height*(1.5f+i)+line_adjust, p2);
				} else {
					canvas.drawText("-", duration_column_x, line_height*(1.5f+i)+line_adjust, p2);
				}
				
			}
			
			p2.setColor(Color.BLACK);
			p2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			// The sum is written in bold in the footer row, at 10.5 line heights, the middle of
			// the eleventh row.
			canvas.drawText(GravityGolfApplication.formatDuration(total_duration), duration_column_x, line_height*(10.5f)+line_adjust, p2);
		}
	}
	
}
