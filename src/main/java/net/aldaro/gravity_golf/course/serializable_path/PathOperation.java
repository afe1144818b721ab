/*
 * Contract for one recorded path call: a kind tag, writing to a Parcel, and replay onto a path.
 */
package net.aldaro.gravity_golf.course.serializable_path;

import android.os.Parcel;

interface PathOperation {
	enum Kind {MOVE_TO, LINE_TO, CLOSE, ADD_RECT, ADD_OVAL, CUBIC_TO, QUAD_TO}
	
	public Kind kind();
	
	public void writeToParcel(Parcel out, int flags);

	public void apply(SerializablePath path);
}
