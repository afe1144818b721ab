/*
 * Holds the animation list shared by board elements and handles it as the first part of each
 * element's parcel data. The writer emits a count, then each animation's kind name followed by
 * that animation's own data; the parcel constructor reads that same sequence, choosing the
 * animation class from the kind name and passing the course along. Subclass parcel code calls
 * these before handling its own fields.
 */
package net.aldaro.gravity_golf.course;

import android.os.Parcel;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import net.aldaro.gravity_golf.course.animation.Animation;
import net.aldaro.gravity_golf.course.animation.RotationAnimation;
import net.aldaro.gravity_golf.course.animation.ScaleAnimation;
import net.aldaro.gravity_golf.course.animation.TranslationAnimation;

/**
 * Base class for all elements.
 */
public class BaseElement implements Element {

	/**
	 * Stays null until an animation is added or one is read from a parcel; an empty list is
	 * written as count 0 and comes back as null.
	 */
	LinkedList<Animation> mAnimations;

	@Override
	public Kind kind() {
		return null;
	}

	/**
	 * Used when an element is created directly.
	 */
	BaseElement() {
		
	}
	
	/**
	 * Get all the common attributes.
	 * @param p
	 */
	BaseElement(Course course, Parcel p) {
		int animations_num = p.readInt();
		if(animations_num>0) {
			mAnimations = new LinkedList<Animation>();
		}
		for(int i=0; i<animations_num; i++) {
			Animation animation = null;
			// Enum valueOf throws IllegalArgumentException for a name that matches no Kind
			// constant.
			Animation.Kind kind = Animation.Kind.valueOf(p.readString());
			switch (kind) {
				case TRANSLATION:
					animation = new TranslationAnimation(course, p);
					break;
				case ROTATION:
					animation = new RotationAnimation(course, p);
					break;
				case SCALE:
					animation = new ScaleAnimation(course, p);
					break;
				default:
					Log.e("MGOID", "bad animation type");
					return;
			}
			mAnimations.add(animation);
		}
	}

	/**
	 * Store all the common attributes.
	 * @param p
	 */
	public void writeToParcel(Parcel p, int flags) {
		if(mAnimations!=null) {
			p.writeInt(mAnimations.size());
			for(Animation animation: mAnimations) {
				p.writeString(animation.kind().toString());
				animation.writeToParcel(p, flags);
			}
		} else {
			p.writeInt(0);
		}
	}

	@Override
	public List<Animation> getAnimations() {
		return mAnimations;
	}

	@Override
	public void addAnimation(Animation a) {
		if(mAnimations==null) {
			mAnimations = new LinkedList<Animation>();
		}
		mAnimations.add(a);
	}
}
