/*
 * Common contract for course animations: a kind tag plus writing their parameters to a Parcel.
 */
package net.aldaro.gravity_golf.course.animation;

import android.os.Parcel;

public interface Animation {
	enum Kind {TRANSLATION, ROTATION, SCALE}
	enum Cycle {REPEAT, MIRROR}
	
	public Kind kind();
	
	public void writeToParcel(Parcel out, int flags);
}
