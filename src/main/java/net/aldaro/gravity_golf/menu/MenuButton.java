/*
 * A menu button that draws one of two bitmaps, depending on whether it is pressed, with a bold
 * label centred below it. onDraw expects the canvas origin to be at the button centre. It also
 * records the label height, which MenuView uses for hit-testing. The stored position is read as a
 * fraction of the view size.
 */
package net.aldaro.gravity_golf.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class MenuButton {
	boolean mPressed;
	
	String mLabel;
	/**
	 * Button centre as a fraction of the view width and height, not in pixels.
	 */
	float mX;
	float mY;
	
	ClickListener mClickListener;
	/**
	 * Set only by onDraw, so it stays 0 until the first draw.
	 */
	int mTextHeight;
	
	Bitmap mBitmapPressed;
	Bitmap mBitmapReleased;
	float mScaledDensity;

	public interface ClickListener {
		public void onClick(MenuButton mb);
	}
	
	public MenuButton(Context context, int label_id, int bitmap_released_id, int bitmap_pressed_id, float x, float y) {
		Resources rsrc = context.getResources();
		mLabel = rsrc.getString(label_id);
		mBitmapReleased = BitmapFactory.decodeResource(rsrc, bitmap_released_id);
		mBitmapPressed = BitmapFactory.decodeResource(rsrc, bitmap_pressed_id);
		mX = x;
		mY = y;
		mPressed = false;
		mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity; 
	}
	
	public void onDraw(Canvas canvas) {
		Bitmap bmp = mPressed ? mBitmapPressed : mBitmapReleased;
		final int dx = bmp.getWidth();
		final int dy = bmp.getHeight();
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(bmp, -dx/2, -dy/2, paint);
		
		// 14 scaled by scaledDensity, so the label follows the user's font-size setting.
		paint.setTextSize( (14 * mScaledDensity) );
		paint.setColor(mPressed ? 0xFFFFFFFF : 0xFFCCCCCC);
		paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        
        Paint.FontMetrics fm = paint.getFontMetrics();
		// The ascent is negative, so the baseline sits one ascent plus one descent below the
		// bitmap's bottom edge.
		canvas.drawText(mLabel, 0, dy/2 - fm.ascent + fm.descent, paint);
		
		// Distance from the bitmap's bottom edge to the bottom of the label.
		mTextHeight = (int) (2*fm.descent - fm.ascent);
	}
	
	public void setClickListener(ClickListener click_listener) {
		mClickListener = click_listener;
	}
	
	public float getX() {
		return mX;
	}
	
	public float getY() {
		return mY;
	}
	
	/**
	 * Size of whichever bitmap matches the current pressed state.
	 */
	public int getWidth() {
		return mPressed ? mBitmapPressed.getWidth() : mBitmapReleased.getWidth();
	}

	public int getHeight() {
		return mPressed ? mBitmapPressed.getHeight() : mBitmapReleased.getHeight();
	}
	
	public void clicked() {
		if(mClickListener != null) mClickListener.onClick(this);
	}

	public void setPressed(boolean pressed) {
		mPressed = pressed;
	}
}
