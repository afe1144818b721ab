/*
 * Makes a sprite 35% of the view's width and a tenth of its height. Its bitmap shows the hole
 * number and hole count set by setHoleData, and it is drawn at the bottom-left.
 */
package net.aldaro.gravity_golf.game.view.sprite;

import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;

import net.aldaro.gravity_golf.game.view.Designer;

public class LeftStateSprite extends Sprite {
	int mHoleNumber;
	int mNumHoles;
	
	@Override
	public void setViewSize(int w, int h) {
		super.setViewSize(w, h);
		setSize(w*35/100, h/10);
	}
	
	public void setHoleData(int hole_number, int num_holes) {
		mHoleNumber = hole_number;
		mNumHoles = num_holes;
	}
	
	public void onDrawBitmap(Canvas canvas) {
		Designer.drawLeftStateView(canvas, mWidth, mHeight, mHoleNumber, mNumHoles);
	}

	public void onDraw(GL10 gl) {
		// Moves the sprite to the bottom edge: an 800-high view and an 80-high sprite give y=720;
		// the later translate undoes it.
		float dy = mViewHeight-mHeight;
		gl.glTranslatef(0, dy, 0);
			super.onDraw(gl);
		gl.glTranslatef(0, -dy, 0);
	}
}
