/*
 * A round dome element given by a center, radius and height, whose parcel data follows the
 * animation data that its base class reads and writes.
 */
package net.aldaro.gravity_golf.course;

import android.os.Parcel;

public class Dome extends BaseElement {

	protected float mCenterX;
	protected float mCenterY;
	protected float mRadius;
	protected float mHeight;
		

	public Dome(float center_x, float center_y, float radius, float height) {
		mCenterX = center_x;
		mCenterY = center_y;
		mRadius = radius;
		mHeight = height;
	}
	
	public Dome(Course course, Parcel p) {
		// The base class's data comes first in the parcel, so super must run before the four
		// floats are read.
		super(course, p);
		mCenterX = p.readFloat();
		mCenterY = p.readFloat();
		mRadius = p.readFloat();
		mHeight = p.readFloat();
	}

	/**
	 * Writes the fields in exactly the order the parcel constructor reads them: center x, center
	 * y, radius, height.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		super.writeToParcel(p, flags);
		p.writeFloat(mCenterX);
		p.writeFloat(mCenterY);
		p.writeFloat(mRadius);
		p.writeFloat(mHeight);
	}

	@Override
	public Kind kind() {
		return Kind.DOME;
	}
	
	/**
	 * Get the center's x value.
	 * @return
	 */
	public float getCenterX() {
		return mCenterX;
	}
	
	/**
	 * Get the center's y value.
	 * @return
	 */
	public float getCenterY() {
		return mCenterY;
	}
	
	/**
	 * Get the dome's radius.
	 * @return
	 */
	public float getRadius() {
		return mRadius;
	}
	
	/**
	 * Get the dome's height.
	 * @return
	 */
	public float getHeight() {
		return mHeight;
	}
}
