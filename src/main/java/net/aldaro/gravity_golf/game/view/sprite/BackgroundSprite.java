/*
 * Draws a hole's fixed elements into a sprite the size of the hole and sets its colour to opaque
 * white.
 */
package net.aldaro.gravity_golf.game.view.sprite;

import android.graphics.Canvas;

import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.game.view.Designer;

public class BackgroundSprite extends Sprite {
	Hole mHole;
	
	public BackgroundSprite(Hole hole) {
		super(hole.getWidth(), hole.getHeight());
		
		mHole = hole;
		
		setColor(0xffffffff);
	}

	public void onDrawBitmap(Canvas canvas) {
		Designer.drawFixedElements(canvas, mHole.getElements());
	}
}
