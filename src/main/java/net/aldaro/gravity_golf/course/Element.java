package net.aldaro.gravity_golf.course;

import android.os.Parcel;

import java.util.List;

import net.aldaro.gravity_golf.course.animation.Animation;

/** Board element interface. */
public interface Element {
	/** This determines which subclass will be used for each element. */
	public enum Kind {
		/**
		 * These names are written into parcels as strings and read back with valueOf, so renaming
		 * a constant breaks reading existing parcels.
		 */
		BALL,
		DOME,
		PLANE,
		TARGET,
		TELEPORTER,
		TIME_BONUS,
		WALL
	}
	
	/** Store this element into a Parcel. */
	public void writeToParcel(Parcel p, int flags);
	/** The class type/kind. */
	public Kind kind();
	
	/** Get all the animations for this element. */
	public List<Animation> getAnimations();
	/** Add a new animation. */
	public void addAnimation(Animation animation);
}
