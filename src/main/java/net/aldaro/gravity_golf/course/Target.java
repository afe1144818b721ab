package net.aldaro.gravity_golf.course;

import android.os.Parcel;

/**
 * The hole the balls must reach, a circle at (x, y). After the common attributes, its parcel data
 * is x, y and radius, in that order.
 */
public class Target extends BaseElement {
	protected float mX;
	protected float mY;
	protected float mRadius;

	public Target(float x, float y, float radius) {
		mX = x;
		mY = y;
		mRadius = radius;
	}

	public Target(Course course, Parcel in) {
		super(course, in);
		mX = in.readFloat();
		mY = in.readFloat();
		mRadius = in.readFloat();
	}

	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeFloat(mX);
		out.writeFloat(mY);
		out.writeFloat(mRadius);
	}

	public Element.Kind kind() {
		return Element.Kind.TARGET;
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
}
