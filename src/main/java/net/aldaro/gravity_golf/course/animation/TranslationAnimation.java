/*
 * Holds an offset (dx, dy) for a translation, together with a duration, a cycle mode and a phase.
 * It copies these values to and from an Android Parcel.
 */
package net.aldaro.gravity_golf.course.animation;

import android.os.Parcel;

import net.aldaro.gravity_golf.course.Course;

public class TranslationAnimation implements Animation {
	public float mDx;
	public float mDy;
	public long mDuration;
	public Cycle mCycle;
	public long mPhase;

	public TranslationAnimation(float dx, float dy, long duration, Cycle cycle, long phase) {
		mDx = dx;
		mDy = dy;
		mDuration = duration;
		mCycle = cycle;
		mPhase = phase;
	}

	/**
	 * Reads in the same order writeToParcel writes: dx, dy, duration, cycle name, then phase.
	 */
	public TranslationAnimation(Course course, Parcel in) {
		mDx = in.readFloat();
		mDy = in.readFloat();
		mDuration = in.readLong();
		mCycle = Cycle.valueOf(in.readString());
		mPhase = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloat(mDx);
		out.writeFloat(mDy);
		out.writeLong(mDuration);
		// Stored by name so Cycle.valueOf can restore it on reading.
		out.writeString(mCycle.toString());
		out.writeLong(mPhase);
	}

	@Override
	public Kind kind() {
		return Kind.TRANSLATION;
	}

}
