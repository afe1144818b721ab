/*
 * Holds a scale from factors (sx1, sy1) to (sx2, sy2) about a pivot, together with a duration, a
 * cycle mode and a phase. It copies these values into and out of an Android Parcel.
 */
package net.aldaro.gravity_golf.course.animation;

import android.os.Parcel;

import net.aldaro.gravity_golf.course.Course;

public class ScaleAnimation implements Animation {
	public float mSx1;
	public float mSy1;
	public float mSx2;
	public float mSy2;
	public long mDuration;
	public Cycle mCycle;
	public long mPhase;
	public float mPivotX;
	public float mPivotY;

	public ScaleAnimation(float sx1, float sy1, float sx2, float sy2, long duration, float pivot_x, float pivot_y, Cycle cycle, long phase) {
		mPivotX = pivot_x;
		mPivotY = pivot_y;
		mSx1 = sx1;
		mSy1 = sy1;
		mSx2 = sx2;
		mSy2 = sy2;
		mDuration = duration;
		mCycle = cycle;
		mPhase = phase;
	}

	/**
	 * The read order must match writeToParcel exactly: pivot, both scale pairs, duration, cycle
	 * name, then phase. A mismatch shifts every later read.
	 */
	public ScaleAnimation(Course course, Parcel in) {
		mPivotX = in.readFloat();
		mPivotY = in.readFloat();
		mSx1 = in.readFloat();
		mSy1 = in.readFloat();
		mSx2 = in.readFloat();
		mSy2 = in.readFloat();
		mDuration = in.readLong();
		mCycle = Cycle.valueOf(in.readString());
		mPhase = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloat(mPivotX);
		out.writeFloat(mPivotY);
		out.writeFloat(mSx1);
		out.writeFloat(mSy1);
		out.writeFloat(mSx2);
		out.writeFloat(mSy2);
		out.writeLong(mDuration);
		// Written by constant name, so renaming a Cycle constant makes parcels written earlier
		// unreadable.
		out.writeString(mCycle.toString());
		out.writeLong(mPhase);
	}

	@Override
	public Kind kind() {
		return Kind.SCALE;
	}
}
