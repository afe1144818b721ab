/*
 * Holds a rotation from one angle to another about a pivot point, together with a duration, a
 * cycle mode and a phase. It copies these values into and out of an Android Parcel.
 */
package net.aldaro.gravity_golf.course.animation;

import android.os.Parcel;

import net.aldaro.gravity_golf.course.Course;

public class RotationAnimation implements Animation {
	public float mStartAngle;
	public float mEndAngle;
	public long mDuration;
	public Cycle mCycle;
	public long mPhase;
	public float mPivotX;
	public float mPivotY;

	public RotationAnimation(float start_angle, float end_angle, long duration, float pivot_x, float pivot_y, Cycle cycle, long phase) {
		mPivotX = pivot_x;
		mPivotY = pivot_y;
		mStartAngle = start_angle;
		mEndAngle =  end_angle;
		mDuration = duration;
		mCycle = cycle;
		mPhase = phase;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Cycle is restored from its
	 * constant name, so an unknown name throws IllegalArgumentException.
	 */
	public RotationAnimation(Course course, Parcel in) {
		mPivotX = in.readFloat();
		mPivotY = in.readFloat();
		mStartAngle = in.readFloat();
		mEndAngle = in.readFloat();
		mDuration = in.readLong();
		mCycle = Cycle.valueOf(in.readString());
		mPhase = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloat(mPivotX);
		out.writeFloat(mPivotY);
		out.writeFloat(mStartAngle);
		out.writeFloat(mEndAngle);
		out.writeLong(mDuration);
		// Written as the constant's name, which Cycle.valueOf in the parcel constructor turns back
		// into the enum.
		out.writeString(mCycle.toString());
		out.writeLong(mPhase);
	}

	@Override
	public Kind kind() {
		return Kind.ROTATION;
	}

}
