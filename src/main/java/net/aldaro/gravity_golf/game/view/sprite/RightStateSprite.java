/*
 * Makes a sprite of the same size as the left one, drawn at the bottom-right. Drawing its bitmap
 * stores the offset that Designer.drawRightStateView returns, which getStartOffset exposes.
 */
package net.aldaro.gravity_golf.game.view.sprite;

import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;

import net.aldaro.gravity_golf.game.view.Designer;

public class RightStateSprite extends Sprite {	
	int mHoleNumber;
	int mNumHoles;
	float mStartOffset;

	@Override
	public void setViewSize(int w, int h) {
		super.setViewSize(w, h);
		setSize(w*35/100, h/10);
	}
	
	public float getStartOffset() {
		return mStartOffset;
	}
	
	public void onDrawBitmap(Canvas canvas) {
		// mStartOffset stays 0 until the bitmap has been drawn once.
		mStartOffset = Designer.drawRightStateView(canvas, mWidth, mHeight);
	}

	public void onDraw(GL10 gl) {
		// Places the sprite at the bottom-right: for a 1000-wide view and a 350-wide sprite,
		// dx=650.
		float dx = mViewWidth-mWidth;
		float dy = mViewHeight-mHeight;
		gl.glTranslatef(dx, dy, 0);
			super.onDraw(gl);
		gl.glTranslatef(-dx, -dy, 0);
	}
}
