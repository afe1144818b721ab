/*
 * A test sprite that paints a diagonal white line on a transparent background. Each time it is
 * drawn, it is placed at a fixed position and spun one more degree around its own corner.
 */
package net.aldaro.gravity_golf.game.view.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class TestSprite extends Sprite {
	/**
	 * Position in 16.16 fixed point, ready for glTranslatex.
	 */
	int mX;
	int mY;
	
	int mRotate;
	
	public TestSprite(int x, int y, int width, int height) {
		super(width, height);
		mX = x << 16;
		mY = y << 16;
	}
	
	@Override
	public void onDrawBitmap(Canvas canvas) {
		canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setARGB(0xff, 0xff, 0xff, 0xff);
		canvas.drawLine(0, 0, mWidth, mHeight, p);
	}
	
	@Override
	public void onDraw(GL10 gl) {
		// Adds one degree in 16.16 on every frame, so the spin speed follows the frame rate.
		mRotate += 65536;
		gl.glPushMatrix();
		gl.glTranslatex(mX, mY, 0);
		gl.glRotatex(mRotate, 0, 0, 1);
		super.onDraw(gl);
		gl.glPopMatrix();
	}
}
