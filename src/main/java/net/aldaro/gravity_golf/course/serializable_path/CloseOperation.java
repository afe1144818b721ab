/*
 * Records a close call. It carries no data, so its parcel form is only the kind name that
 * SerializablePath writes before it.
 */
package net.aldaro.gravity_golf.course.serializable_path;

import android.os.Parcel;

import net.aldaro.gravity_golf.course.Course;

public class CloseOperation implements PathOperation {
	@Override
	public void writeToParcel(Parcel out, int flags) {
	}
	
	public CloseOperation() {
	}
	public CloseOperation(Course course, Parcel in) {
	}
	
	@Override
	public void apply(SerializablePath path) {
		path.close(this);
	}

	@Override
	public Kind kind() {
		return Kind.CLOSE;
	}
}
