/*
 * Records a cubic Bézier segment made of two control points and an end point, so it can be written
 * to a Parcel and replayed onto a SerializablePath.
 */
package net.aldaro.gravity_golf.course.serializable_path;

import android.os.Parcel;

import net.aldaro.gravity_golf.course.Course;

public class CubicToOperation implements PathOperation {
	float mX1;
	float mY1;
	float mX2;
	float mY2;
	float mX3;
	float mY3;

	public CubicToOperation(float x1, float y1, float x2, float y2, float x3, float y3) {
		super();
		mX1 = x1;
		mY1 = y1;
		mX2 = x2;
		mY2 = y2;
		mX3 = x3;
		mY3 = y3;
	}
	/**
	 * Reads the six coordinates in the order writeToParcel writes them.
	 */
	public CubicToOperation(Course course, Parcel in) {
		super();
		mX1 = in.readFloat();
		mY1 = in.readFloat();
		mX2 = in.readFloat();
		mY2 = in.readFloat();
		mX3 = in.readFloat();
		mY3 = in.readFloat();
	}

	@Override
	public void apply(SerializablePath path) {
		// Unlike the move, line, close, rect and oval operations, replay goes through the
		// overridden cubicTo. That method records a newly built CubicToOperation rather than this
		// one.
		path.cubicTo(mX1, mY1, mX2, mY2, mX3, mY3);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloat(mX1);
		out.writeFloat(mY1);
		out.writeFloat(mX2);
		out.writeFloat(mY2);
		out.writeFloat(mX3);
		out.writeFloat(mY3);
	}

	@Override
	public Kind kind() {
		return Kind.CUBIC_TO;
	}
}
