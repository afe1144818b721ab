/*
 * Records a quadratic segment made of one control point and an end point, so it can be written to
 * a Parcel and replayed.
 */
package net.aldaro.gravity_golf.course.serializable_path;

import android.os.Parcel;

import net.aldaro.gravity_golf.course.Course;

public class QuadToOperation implements PathOperation {
	float mX1;
	float mY1;
	float mX2;
	float mY2;

	public QuadToOperation(float x1, float y1, float x2, float y2) {
		super();
		mX1 = x1;
		mY1 = y1;
		mX2 = x2;
		mY2 = y2;
	}
	/**
	 * Reads the four floats in the order writeToParcel writes them.
	 */
	public QuadToOperation(Course course, Parcel in) {
		super();
		mX1 = in.readFloat();
		mY1 = in.readFloat();
		mX2 = in.readFloat();
		mY2 = in.readFloat();
	}

	@Override
	public void apply(SerializablePath path) {
		// Replay goes through the overridden quadTo, which records a new QuadToOperation instead
		// of this object.
		path.quadTo(mX1, mY1, mX2, mY2);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloat(mX1);
		out.writeFloat(mY1);
		out.writeFloat(mX2);
		out.writeFloat(mY2);
	}

	@Override
	public Kind kind() {
		return Kind.QUAD_TO;
	}
}
