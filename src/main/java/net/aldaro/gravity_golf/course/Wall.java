/*
 * Holds a wall's outline path, height, width and material, and copies them to and from a Parcel
 * after the base element's data. SerializablePath writes the shape first, then the scalars follow
 * in the order the Parcel constructor reads them back.
 */
package net.aldaro.gravity_golf.course;

import android.os.Parcel;

import net.aldaro.gravity_golf.course.serializable_path.SerializablePath;

public class Wall extends BaseElement {
	/**
	 * SvgParser uses these as its defaults for gg_height and gg_width.
	 */
	public static final float MAX_HEIGHT = 5;
	public static final float DEFAULT_WIDTH = 6;
	public enum Material {NORMAL, ELECTRIC, ELASTIC};
	
	protected SerializablePath mShape;
	protected float mHeight;
	protected float mWidth;
	protected Material mMaterial;

	public Wall(SerializablePath shape, float height, float width, Material material) {
		mShape = shape;
		mHeight = height;
		mWidth = width;
		mMaterial = material;
	}
	
	public Wall(Course course, Parcel in) {
		super(course, in);
		
		// The shape must be read first because writeToParcel writes it first; the course is passed
		// on to the path's own constructor.
		mShape = new SerializablePath(course, in);
		mHeight = in.readFloat();
		mWidth = in.readFloat();
		// The material travels as its enum name, so an unknown name makes valueOf throw.
		mMaterial = Material.valueOf(in.readString());
	}
	
	public Element.Kind kind() {
		return Element.Kind.WALL;
	}

	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		mShape.writeToParcel(out, flags);
		out.writeFloat(mHeight);
		out.writeFloat(mWidth);
		out.writeString(mMaterial.toString());
	}
	
	public SerializablePath getShape() {
		return mShape;
	}
	
	public float getHeight() {
		return mHeight;
	}

	public float getWidth() {
		return mWidth;
	}
	
	public Wall.Material getMaterial() {
		return mMaterial;
	}
}
