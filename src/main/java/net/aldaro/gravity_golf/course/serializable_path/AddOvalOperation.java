/*
 * Records one addOval call so that a SerializablePath can write it to a Parcel and replay it after
 * reading.
 */
package net.aldaro.gravity_golf.course.serializable_path;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

import net.aldaro.gravity_golf.course.Course;

public class AddOvalOperation implements PathOperation {
	private RectF mRect;
	private Path.Direction mDir;

	public AddOvalOperation(RectF rect, Path.Direction dir) {
		super();
		mRect = rect;
		mDir = dir;
	}
	public AddOvalOperation(Course course, Parcel in) {
		super();
		// The rectangle comes first and the direction name second, matching the order in
		// writeToParcel.
		mRect = RectF.CREATOR.createFromParcel(in);
		mDir = Path.Direction.valueOf(in.readString());
	}
	
	@Override
	public void apply(SerializablePath path) {
		// Passing this lets the path store this same object instead of building a new operation.
		path.addOval(mRect, mDir, this);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		mRect.writeToParcel(out, flags);
		out.writeString(mDir.toString());
	}

	@Override
	public Kind kind() {
		return Kind.ADD_OVAL;
	}
}
