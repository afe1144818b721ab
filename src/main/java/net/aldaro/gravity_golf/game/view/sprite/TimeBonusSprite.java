/*
 * Draws a time bonus element and fades it out once it is reached. Alpha falls linearly over
 * FADE_OUT_DURATION milliseconds, after which the element is marked done and is no longer drawn.
 */
package net.aldaro.gravity_golf.game.view.sprite;

import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

import net.aldaro.gravity_golf.game.element.GETimeBonus;

public class TimeBonusSprite extends AnimatedElementSprite {
	static final int FADE_OUT_DURATION = 300;
	
	GETimeBonus mTimeBonus;
	
	public TimeBonusSprite(GETimeBonus time_bonus) {
		super(time_bonus);
		mTimeBonus = time_bonus;
	}
	
	@Override
	public void onDraw(GL10 gl) {
		if(!mTimeBonus.mDone) {
			if(mTimeBonus.mReached) {
				// Time elapsed since the bonus was reached.
				int delta = (int) (SystemClock.uptimeMillis() - mTimeBonus.mDateReached);
				int alpha;
				if(delta > FADE_OUT_DURATION) {
					alpha = 0;
					// The frame past the end draws once at alpha 0, and every later call skips
					// drawing.
					mTimeBonus.mDone = true;
				} else {
					// Linear fade from 0x10000 to 0. For example, a delta of 150 ms gives 0x8000.
					alpha = 0x10000 - 0x10000 * delta / FADE_OUT_DURATION;
				}
				setAlpha(alpha);
			}
			super.onDraw(gl);
		}
	}
}
