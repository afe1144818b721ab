/*
 * Stores a circular pickup with an amount of time in milliseconds, and copies it to and from a
 * Parcel. The fields are read after the base element's data, in the order writeToParcel writes
 * them.
 */
package net.aldaro.gravity_golf.course;

import android.os.Parcel;

public class TimeBonus extends BaseElement {
	protected float mX;
	protected float mY;
	protected float mRadius;
	protected int mMilliSeconds;
	
	
	public TimeBonus(float x, float y, float radius, int milli_seconds) {
		mX = x;
		mY = y;
		mRadius = radius;
		mMilliSeconds = milli_seconds;
	}
	
	public TimeBonus(Course course, Parcel in) {
		super(course, in);
		
		mX = in.readFloat();
		mY = in.readFloat();
		mRadius = in.readFloat();
		mMilliSeconds = in.readInt();
	}
	
	public Element.Kind kind() {
		return Element.Kind.TIME_BONUS;
	}
	
	/**
	 * The field order here must match the Parcel constructor above, or every later read is
	 * misaligned.
	 */
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeFloat(mX);
		out.writeFloat(mY);
		out.writeFloat(mRadius);
		out.writeInt(mMilliSeconds);
	}
	
	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
	
	public float getRadius() {
		return mRadius;
	}

	public int getMilliSeconds() {
		return mMilliSeconds;
	}
}
