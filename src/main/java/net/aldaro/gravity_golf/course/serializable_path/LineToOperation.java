/*
 * Records a lineTo end point so SerializablePath can write it to a Parcel and replay it. The two
 * floats are read in the order they are written.
 */
package net.aldaro.gravity_golf.course.serializable_path;

import android.os.Parcel;

import net.aldaro.gravity_golf.course.Course;

class LineToOperation implements PathOperation {
	private float mX;
	private float mY;

	public LineToOperation(Course course, Parcel in) {
		super();
		mX = in.readFloat();
		mY = in.readFloat();
	}

	public LineToOperation(float x, float y) {
		mX = x;
		mY = y;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloat(mX);
		out.writeFloat(mY);
	}

	@Override
	public void apply(SerializablePath path) {
		// Passes this so the path stores this object rather than a new one.
		path.lineTo(mX, mY, this);
	}
	
	@Override
	public Kind kind() {
		return Kind.LINE_TO;
	}
}
