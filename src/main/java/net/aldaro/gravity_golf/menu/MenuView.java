/*
 * The main menu view. It draws a stretched background and the buttons, plus a ball that moves
 * under tilt-driven acceleration and bounces off the view edges. step advances the ball, repaints
 * only the ball's old and new areas, and reposts itself every 10 ms while mRun and mDisplayed are
 * both true. onResume sets mRun and onSizeChanged sets mDisplayed, and either one starts the loop.
 * Touch events track one pressed button and fire its click only if the finger is lifted inside its
 * area.
 */
package net.aldaro.gravity_golf.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import net.aldaro.gravity_golf2.R;

public class MenuView extends View {
	
	MenuButton[] mMenuButtons;
	/**
	 * The button the current gesture started on, or null.
	 */
	MenuButton mPressedButton;
	
	boolean mRun;
	Runnable mRunnableStep;
	
	float mBallX;
	float mBallY;
	float mBallRadius;
	float mBallSpeedX;
	float mBallSpeedY;
	float mBallAccelX;
	float mBallAccelY;
	
	
	float mWidth;
	float mHeight;
	/**
	 * False until the first onSizeChanged, so step does not run before the view size is known.
	 */
	boolean mDisplayed;
	
	Bitmap mBackgroundBitmap;
	Bitmap mBallBitmap;

	public MenuView(Context context, MenuButton[] menu_buttons) {
		super(context);
		mMenuButtons = menu_buttons;

		mBackgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_background);
		mBallBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_ball);
		// Half the bitmap width, with integer division applied before the float conversion.
		mBallRadius = mBallBitmap.getWidth() / 2;
		
		mRun = false;
		mDisplayed = false;
		
		mRunnableStep = new Runnable() {

			@Override
			public void run() {
				step();
			}};
	}
	
	public void onResume() {
		mRun = true;
		step();
	}
	
	public void onPause() {
		mRun = false;
	}
	
	/**
	 * Per-frame update: velocity plus acceleration, position plus velocity, 1% damping, then a
	 * clamp and bounce at each edge.
	 */
	void step() {
		if(mRun && mDisplayed) {
			// Repaints the old ball area so the previous position gets cleared. The +2 margin
			// covers antialiased edges.
			invalidate((int)(mBallX - mBallRadius), (int)(mBallY - mBallRadius), (int)(mBallX + mBallRadius + 2), (int)(mBallY + mBallRadius + 2));
			
			mBallSpeedX += mBallAccelX;
			mBallSpeedY += mBallAccelY;
			
			mBallX += mBallSpeedX;
			mBallY += mBallSpeedY;
			
			// decrease speed to emulate resistance
			mBallSpeedX *= 0.99f;
			mBallSpeedY *= 0.99f;
			
			// A bounce keeps the speed but flips its sign, after the ball is clamped back inside
			// the view.
			if(mBallX < mBallRadius) { mBallX = mBallRadius; mBallSpeedX = - mBallSpeedX; }
			if(mBallY < mBallRadius) { mBallY = mBallRadius; mBallSpeedY = - mBallSpeedY; }
			if(mBallX > mWidth - mBallRadius) { mBallX = mWidth - mBallRadius; mBallSpeedX = - mBallSpeedX; }
			if(mBallY > mHeight - mBallRadius) { mBallY = mHeight - mBallRadius; mBallSpeedY = - mBallSpeedY; }
			
			invalidate((int)(mBallX - mBallRadius), (int)(mBallY - mBallRadius), (int)(mBallX + mBallRadius + 2), (int)(mBallY + mBallRadius + 2));
			
			postDelayed(mRunnableStep, 10);
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
		mHeight = h;
		
		mBallX = w / 2;
		mBallY = h / 3;
		mBallSpeedX = 0;
		mBallSpeedY = 0;
		mBallAccelX = 0;
		mBallAccelY = 0;
		
		mDisplayed = true;
		
		step();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		
		// The two axes are scaled independently, so the background fills the view even if this
		// changes its aspect ratio.
		float dx = (float)getWidth() / mBackgroundBitmap.getWidth();
		float dy = (float)getHeight() / mBackgroundBitmap.getHeight();
		
		canvas.save();
		if(dx < dy) {
			canvas.scale(dx, dy);
		} else {
			canvas.scale(dx, dy);
		}
		canvas.drawBitmap(mBackgroundBitmap, 0, 0, paint);
		canvas.restore();
		
		// Buttons are drawn after the background, and the ball after the buttons, so the ball
		// stays on top.
		for(MenuButton b:mMenuButtons) {
			canvas.save();
			canvas.translate(getWidth() * b.getX(), getHeight() * b.getY());
			b.onDraw(canvas);
			canvas.restore();
		}
		
		canvas.drawBitmap(mBallBitmap, mBallX - mBallRadius, mBallY - mBallRadius, paint);
	}
	
	/**
	 * The area is centred on the button and extends half the bitmap size plus the label height
	 * vertically, so it reaches as far above the bitmap as the label does below it.
	 */
	RectF getButtonArea(MenuButton b) {
		float x = b.getX() * getWidth();
		float y = b.getY() * getHeight();
		float w = b.getWidth() / 2;
		float h = b.getHeight() / 2 + b.mTextHeight;
		return new RectF(x-w, y-h, x+w, y+h);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled;
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the first button in array order that contains the touch gets pressed.
			for(MenuButton b: mMenuButtons) {
				RectF r = getButtonArea(b);
				if(r.contains(event.getX(), event.getY())) {
					b.setPressed(true);
					mPressedButton = b;
					invalidate((int)r.left, (int)r.top, (int)r.right, (int)r.bottom);
					break;
				}
			}
			handled = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if(mPressedButton != null) {
				RectF r = getButtonArea(mPressedButton);
				// The button's pressed state shows whether the finger is inside, so a finger that
				// leaves and comes back toggles it.
				boolean old_state = mPressedButton.mPressed;
				boolean new_state = r.contains(event.getX(), event.getY());
				if(new_state != old_state) {
					mPressedButton.setPressed(new_state);
					invalidate((int)r.left, (int)r.top, (int)r.right, (int)r.bottom);
				}
			}
			handled = true;
			break;
		case MotionEvent.ACTION_UP:
			if(mPressedButton != null) {
				mPressedButton.setPressed(false);
				RectF r = getButtonArea(mPressedButton);
				invalidate((int)r.left, (int)r.top, (int)r.right, (int)r.bottom);
				// A click fires only when the finger is lifted inside the button it started on.
				if(r.contains(event.getX(), event.getY())) {
					mPressedButton.clicked();
				}
				// Released, so a later touch that starts outside every button presses none.
				mPressedButton = null;
			}
			handled = true;
			break;
		default:
			handled = super.onTouchEvent(event);
			break;
		}
		return handled;
	}
	
	/**
	 * The X tilt is negated and both axes are divided by 10 before step adds them to the ball's
	 * velocity.
	 */
	public void accelerate(float ax, float ay) {
		// emulate some gravity
		mBallAccelX = -ax / 10f;
		mBallAccelY = ay / 10f;
	}
}
