/*
 * Carries a course's listing data through a parcel: name, comment, icon, version, numeric ID and
 * the package and class names. writeToParcel and the private parcel constructor handle these
 * fields in the same order. CREATOR is how the platform reaches that constructor.
 */
package net.aldaro.gravity_golf.course;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Infos implements Parcelable {
	public String mName;
	public String mComment;
	public Bitmap mIcon;
	public String mVersion;
	public String mPackageName;
	public String mInfosClassName;
	public String mContentClassName;
	public int mNumericId;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mName);
		out.writeString(mComment);
		// writeParcelable records the icon's class name ahead of its data, which readParcelable
		// needs to rebuild it; a null icon is written as a null marker.
		out.writeParcelable(mIcon, flags);
		out.writeString(mVersion);
		out.writeString(mPackageName);
		out.writeString(mInfosClassName);
		out.writeString(mContentClassName);
		out.writeInt(mNumericId);
	}

	
	public static final Parcelable.Creator<Infos> CREATOR
			= new Parcelable.Creator<Infos>() {
		public Infos createFromParcel(Parcel in) {
			return new Infos(in);
		}

		public Infos[] newArray(int size) {
			return new Infos[size];
		}
	};
	
	/**
	 * The public constructor.
	 * @param name
	 * @param comment
	 * @param icon
	 * @param version
	 * @param package_name
	 * @param infos_class_name
	 * @param content_class_name
	 * @param numeric_id
	 */
	public Infos(String name, String comment, Bitmap icon, String version,
			String package_name, String infos_class_name, String content_class_name, int numeric_id) {
		mName = name;
		mComment = comment;
		mIcon = icon;
		mVersion = version;
		mPackageName = package_name;
		mInfosClassName = infos_class_name;
		mContentClassName = content_class_name;
		mNumericId = numeric_id;
	}

	/**
	 * Construct an Infos from a parcel.
	 * @param in
	 */
	private Infos(Parcel in) {
		mName = in.readString();
		mComment = in.readString();
		// A null class loader makes readParcelable use the default loader, which can find the
		// framework Bitmap class.
		mIcon = in.readParcelable(null);
		mVersion = in.readString();
		mPackageName = in.readString();
		mInfosClassName = in.readString();
		mContentClassName = in.readString();
		mNumericId = in.readInt();
	}


	@Override
	public String toString() {
		// Only the name is used as the string form.
		return mName;
	}

}
