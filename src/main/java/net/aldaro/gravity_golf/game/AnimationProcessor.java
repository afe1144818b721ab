/*
 * Applies a list of time-driven course animations, in list order, either to an Android Matrix or
 * to the current OpenGL ES matrix. Each animation adds its phase to the date and splits the date
 * into whole cycles and a remainder. The remainder's share of the duration then drives a
 * translation, rotation or scale. REPEAT starts again from the beginning each cycle, and MIRROR
 * runs backwards on odd cycles. The helpers use GL when it is given and the Matrix otherwise.
 */
package net.aldaro.gravity_golf.game;

import android.graphics.Matrix;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import net.aldaro.gravity_golf.course.animation.Animation;
import net.aldaro.gravity_golf.course.animation.RotationAnimation;
import net.aldaro.gravity_golf.course.animation.ScaleAnimation;
import net.aldaro.gravity_golf.course.animation.TranslationAnimation;

public class AnimationProcessor {

	public static void apply(List<Animation> animations, Matrix m, long animation_date) {
		apply(animations, m, null, animation_date);
	}

	public static void apply(List<Animation> animations, GL10 gl, long animation_date) {
		apply(animations, null, gl, animation_date);
	}

	/**
	 * A non-null gl takes priority and m is then ignored; at least one of the two must be
	 * non-null.
	 */
	public static void apply(List<Animation> animations, Matrix m, GL10 gl, long animation_date) {
		for(Animation a : animations) {
			switch(a.kind()) {
			case TRANSLATION:
				TranslationAnimation tr = (TranslationAnimation)a;
				animation_date += tr.mPhase;
				// mDuration must be non-zero, or the long division throws ArithmeticException.
				// Example: date 2500, phase 0, duration 1000 gives cycle_count 2, modulo 500,
				// ratio 0.5, so dx is half of mDx.
				long cycle_count = animation_date / tr.mDuration;
				// Equal to animation_date % mDuration, written as a subtraction.
				long modulo = animation_date - (tr.mDuration * cycle_count);
				float ratio = modulo / (float)tr.mDuration;
				float dx = tr.mDx * ratio;
				float dy = tr.mDy * ratio;
				switch(tr.mCycle) {
				case REPEAT:
					translate(m, gl, dx, dy);
					break;
				case MIRROR:
					if(cycle_count%2==0) {
						translate(m, gl, dx, dy);
					} else {
						// On odd cycles the offset goes from the full distance back toward zero,
						// so MIRROR bounces without a jump. Example: cycle 3, ratio 0.25 gives
						// 0.75 of mDx.
						translate(m, gl, tr.mDx-dx, tr.mDy-dy);
					}
					break;
				}
				break;
			case ROTATION:
				RotationAnimation rot = (RotationAnimation)a;
				animation_date += rot.mPhase;
				cycle_count = animation_date / rot.mDuration;
				modulo = animation_date - (rot.mDuration * cycle_count);
				ratio = modulo / (float)rot.mDuration;
				// dx is reused for the angle swept so far. Example: start 0, end 90, ratio 0.25
				// gives 22.5 degrees, and 67.5 on an odd MIRROR cycle.
				dx = ratio * (rot.mEndAngle-rot.mStartAngle);
				switch(rot.mCycle) {
				case REPEAT:
					rotate(m, gl, rot.mStartAngle+dx, rot.mPivotX, rot.mPivotY);
					break;
				case MIRROR:
					if(cycle_count%2==0) {
						rotate(m, gl, rot.mStartAngle+dx, rot.mPivotX, rot.mPivotY);
					} else {
						rotate(m, gl, rot.mEndAngle-dx, rot.mPivotX, rot.mPivotY);
					}
					break;
				}
				break;
			case SCALE:
				ScaleAnimation sc = (ScaleAnimation)a;
				animation_date += sc.mPhase;
				cycle_count = animation_date / sc.mDuration;
				modulo = animation_date - (sc.mDuration * cycle_count);
				ratio = modulo / (float)sc.mDuration;
				// Defaults of 1 leave the size unchanged if the cycle matches neither case.
				float sx = 1;
				float sy = 1;
				switch(sc.mCycle) {
				case REPEAT:
					sx = sc.mSx1 + ratio * (sc.mSx2-sc.mSx1) ;
					sy = sc.mSy1 + ratio * (sc.mSy2-sc.mSy1);
					break;
				case MIRROR:
					if(cycle_count%2==0) {
						sx = sc.mSx1 + ratio * (sc.mSx2-sc.mSx1) ;
						sy = sc.mSy1 + ratio * (sc.mSy2-sc.mSy1);
					} else {
						// Runs from the second scale back to the first. Example: mSx1 1, mSx2 2,
						// ratio 0.25 gives 1.75.
						sx = sc.mSx2 - ratio * (sc.mSx2-sc.mSx1) ;
						sy = sc.mSy2 - ratio * (sc.mSy2-sc.mSy1);
					}
					break;
				}
				scale(m, gl, sx, sy, sc.mPivotX, sc.mPivotY);
				break;
			}
		}
	}

	/**
	 * The pre-* Matrix calls and the GL calls both multiply the new transform on the right of the
	 * current one, so both targets compose the list in the same order.
	 */
	static void translate(Matrix m, GL10 gl, float x, float y) {
		if(gl!=null) {
			gl.glTranslatef(x, y, 0);
		} else {
			m.preTranslate(x, y);
		}
	}
	
	static void rotate(Matrix m, GL10 gl, float angle, float x, float y) {
		if(gl!=null) {
			// Moving to the pivot, rotating about z and moving back rotates around (x, y), as
			// preRotate does; both APIs take degrees.
			gl.glTranslatef(x, y, 0);
			gl.glRotatef(angle, 0, 0, 1);
			gl.glTranslatef(-x, -y, 0);
		} else {
			m.preRotate(angle, x, y);
		}
	}
	
	static void scale(Matrix m, GL10 gl, float sx, float sy, float x, float y) {
		if(gl!=null) {
			gl.glTranslatef(x, y, 0);
			gl.glScalef(sx, sy, 1);
			gl.glTranslatef(-x, -y, 0);
		} else {
			m.preScale(sx, sy, x, y);
		}
	}
}
