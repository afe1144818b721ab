package net.aldaro.gravity_golf.course;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

/**
 * Course describes a course and all its components.
 */
public class Course implements Parcelable {
	/**
	 * Version of the parcel format written by writeToParcel.
	 */
	public static final int PROTOCOL_VERSION = 2;
	/**
	 * Holds the version read from the parcel. It stays 0 for courses built with the design
	 * constructor.
	 */
	int mProtocolVersion;

	Vector<Hole> mHoles;

	String mName;
	String mComment;
	Bitmap mIcon;
	String mVersion;
	int mNumericId;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Create a new course.
	 * This is used for course design, not parceling.
	 * @param name
	 * @param comment
	 * @param icon
	 * @param version
	 * @param numeric_id
	 */
	public Course(String name, String comment, Bitmap icon, String version,
			int numeric_id) {
		mHoles = new Vector<Hole>();
		mName = name;
		mComment = comment;
		mIcon = icon;
		mVersion = version;
		mNumericId = numeric_id;
	}

	public Course(Parcel p) {
		mProtocolVersion = p.readInt();
		// versions newer than this code are not read
		if (mProtocolVersion <= PROTOCOL_VERSION) {
			// If the parcel's version is newer than PROTOCOL_VERSION, nothing more is read, and
			// holes, name, icon and the other fields stay null or 0.
			int num_holes = p.readInt();		
			mHoles = new Vector<Hole>(num_holes);
			for (int i = 0; i < num_holes; i++) {
				// Each hole gets this course, which it passes on to every element it reads.
				Hole hole = new Hole(this, p);
				mHoles.add(hole);
			}
			// This read order must mirror writeToParcel exactly: holes, name, comment, icon,
			// version, numeric id.
			mName = p.readString();
			mComment = p.readString();
			// The bitmap is read with no presence marker before it, so a bitmap must always have
			// been written.
			mIcon = Bitmap.CREATOR.createFromParcel(p);
			mVersion = p.readString();
			mNumericId = p.readInt();
		}
	}

	/**
	 * Write this course to a Parcel. The protocol version is written first
	 * so the constructor will be able to read the data correctly.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the current version, not mProtocolVersion, so re-parceling a course always
		// produces the current layout.
		dest.writeInt(PROTOCOL_VERSION); // only the latest protocol version is used
		dest.writeInt(mHoles.size());
		for (Hole hole : mHoles) {
			hole.writeToParcel(dest, flags);
		}
		dest.writeString(mName);
		dest.writeString(mComment);
		// mIcon must be non-null here, because no null marker is written for the reader to check.
		mIcon.writeToParcel(dest, flags);
		dest.writeString(mVersion);
		dest.writeInt(mNumericId);
	}

	public int getProtocolVersion() {
		return mProtocolVersion;
	}

	/**
	 * Get the hole vector. Each hole is individually editable.
	 * 
	 * @return
	 */
	public Vector<Hole> getHoles() {
		// Returns the live vector, not a copy, so edits change this course.
		return mHoles;
	}

	
	/**
	 * Get course name.
	 * @return
	 */
	public String getName() {
		return mName;
	}
	
	/**
	 * Get course comment.
	 * @return
	 */
	public String getComment() {
		return mComment;
	}
	
	/**
	 * Get course icon.
	 * @return
	 */
	public Bitmap getIcon() {
		return mIcon;
	}

	/**
	 * Get course version.
	 * @return
	 */
	public String getVersion() {
		return mVersion;
	}

	/**
	 * Get course numeric ID.
	 * @return
	 */
	public int getNumericId() {
		return mNumericId;
	}
	
	
	
	public static final Parcelable.Creator<Course> CREATOR = 
			new Parcelable.Creator<Course>() {
		public Course createFromParcel(Parcel p) {
			return new Course(p);
		}

		public Course[] newArray(int size) {
			return new Course[size];
		}
	};
	
	/** The intent action to use to get the course information. */
	public final static String ACTION_GET_COURSE_INFOS
		= "net.aldaro.gravity_golf.ext_course.GET_COURSE_INFOS";
	/** The intent field name to access the course information. */
	public final static String INTENT_FIELD_INFOS = "infos";
	/** The intent action to use to get the actual course. */
	public final static String ACTION_GET_COURSE_CONTENT
		= "net.aldaro.gravity_golf.ext_course.GET_COURSE_CONTENT";
	/** The intent field name to access the Course object. */
	public final static String INTENT_FIELD_COURSE = "course";
}
