/*
 * Draws a filled circle (default Paint, so black) the size of the ball. It shows the circle
 * centred on the ball's ground position only while the ball's height is not zero.
 */
package net.aldaro.gravity_golf.game.view.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

import net.aldaro.gravity_golf.game.element.GEBall;

public class BallShadowSprite extends Sprite {
	GEBall mBall;
	float mRadius;
	
	public BallShadowSprite(GEBall ball) {
		mBall = ball;
		// Rounds the radius up to a whole number: a radius of 4.3 gives 5 and a 10x10 sprite.
		mRadius = (int)Math.ceil(ball.ball().getRadius());
		int s = (int)Math.ceil(mRadius*2);
		setSize(s, s);
	}
	
	public void onDrawBitmap(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		canvas.drawCircle(mRadius, mRadius, mRadius, p);
	}

	public void onDraw(GL10 gl) {
		if(mBall.mZ!=0) {
			gl.glTranslatef(mBall.mX-mRadius, mBall.mY-mRadius, 0);
			super.onDraw(gl);
			// Translating back instead of push and pop returns the matrix to its state before this
			// sprite.
			gl.glTranslatef(-mBall.mX+mRadius, -mBall.mY+mRadius, 0);
		}
	}
}
