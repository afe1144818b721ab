/*
 * Draws the ball's bitmap and sets its alpha each frame: it fades out after reaching the target,
 * blinks after reaching water, and is opaque otherwise. It is placed around the ball's centre and
 * lifted by its height.
 */
package net.aldaro.gravity_golf.game.view.sprite;

import android.graphics.Canvas;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

import net.aldaro.gravity_golf.game.element.GEBall;
import net.aldaro.gravity_golf.game.view.Designer;

public class BallSprite extends Sprite {
	static float Z_SCALE=10;
	static final int FADE_OUT_DURATION = 2000;
	
	GEBall mBall;
	float mRadius;
	
	public BallSprite(GEBall ball) {
		mBall = ball;
		// The extra pixel gives the drawn ball a margin inside its bitmap.
		mRadius = (int)Math.ceil(ball.ball().getRadius())+1;
		int s = (int)Math.ceil(mRadius*2);
		setSize(s, s);
		setColor(ball.ball().getColor());
	}
	
	public void onDrawBitmap(Canvas canvas) {
		Designer.drawBall(canvas, mBall.ball(), 0, 0);
	}

	public void onDraw(GL10 gl) {
		if(mBall.mTargetReached) {
			int delta = (int)(SystemClock.uptimeMillis()-mBall.mDateTargetReached);
			int a;
			if(delta>FADE_OUT_DURATION) a = 0;
			else a = 0x10000-0x10000*delta/FADE_OUT_DURATION;
			setAlpha(a);
		} else if(mBall.mWaterReached) {
			// Switches between 0 and 1 every 100 ms, so the alpha is either fully transparent or
			// fully opaque.
			int delta = (int)((SystemClock.uptimeMillis()-mBall.mDateTargetReached)/100)%2;
			setAlpha(0x10000*delta);
		} else {
			setAlpha(0x10000);
		}

		float dy = mBall.mY-mRadius-mBall.mZ*Z_SCALE;
		gl.glTranslatef(mBall.mX-mRadius, dy, 0);
			super.onDraw(gl);
		gl.glTranslatef(-mBall.mX+mRadius, -dy, 0);
	}
}
