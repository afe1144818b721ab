/*
 * Shows one game element as a GL sprite. Its bitmap is the element's drawing, sized to the
 * element's bounds. Each frame applies the element's animations for its current date, then places
 * the bitmap at the bounds' top-left.
 */
package net.aldaro.gravity_golf.game.view.sprite;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import net.aldaro.gravity_golf.course.animation.Animation;
import net.aldaro.gravity_golf.game.AnimationProcessor;
import net.aldaro.gravity_golf.game.element.GameElement;
import net.aldaro.gravity_golf.game.view.Designer;

public class AnimatedElementSprite extends Sprite {
	GameElement mGameElement;
	RectF mBounds;

	List<Animation> mAnimations;
	
	public AnimatedElementSprite(GameElement game_element) {
		mGameElement = game_element;
		mBounds = new RectF();
		Designer.getElementBounds(game_element.getElement(), mBounds);
		// Rounds up so fractional bounds still fit: a width of 10.2 gives 11 pixels.
		setSize((int)Math.ceil(mBounds.width()), (int)Math.ceil(mBounds.height()));
		
		mAnimations = mGameElement.getElement().getAnimations();
	}
	
	public void onDrawBitmap(Canvas canvas) {
		// Moves the bounds' top-left to the bitmap origin; onDraw shifts it back with
		// glTranslatef.
		canvas.translate(-mBounds.left, -mBounds.top);

		Designer.drawElement(canvas, mGameElement.getElement());
	}

	@Override
	public void onDraw(GL10 gl) {
		// The push and pop keep the animation transforms from reaching sprites drawn later.
		gl.glPushMatrix();
		
		if(mAnimations!=null) {
			AnimationProcessor.apply(mAnimations, gl, mGameElement.mCurrentDate);
		}

		gl.glTranslatef(mBounds.left, mBounds.top, 0);
		super.onDraw(gl);
		gl.glPopMatrix();
		
	}
}
