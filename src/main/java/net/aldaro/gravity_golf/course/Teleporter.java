/*
 * Holds a teleporter's circle (radius and centre), its colour, an integer id and which way it can
 * be used. It is built either from parsed course values or from a Parcel, whose fields are read
 * after the base element's data in exactly the order writeToParcel writes them.
 */
package net.aldaro.gravity_golf.course;

import android.os.Parcel;

public class Teleporter extends BaseElement {
	public enum Direction {IN, OUT, IN_OUT};
	protected float mRadius;
	protected float mX;
	protected float mY;
	protected int mColor;
	protected int mId;
	protected Direction mDirection;
	
	public Teleporter(float radius, float x, float y, int color, int id, Direction direction) {
		mRadius = radius;
		mX = x;
		mY = y;
		mColor = color;
		mId = id;
		mDirection = direction;
	}
	
	public Teleporter(Course course, Parcel in) {
		super(course, in);
		
		mRadius = in.readFloat();
		mX = in.readFloat();
		mY = in.readFloat();
		mColor = in.readInt();
		mId = in.readInt();
		// The direction travels as its enum name, so valueOf restores it; an unknown name makes
		// valueOf throw IllegalArgumentException.
		mDirection = Direction.valueOf(in.readString());
	}
	
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeFloat(mRadius);
		out.writeFloat(mX);
		out.writeFloat(mY);
		out.writeInt(mColor);
		out.writeInt(mId);
		out.writeString(mDirection.toString());
	}

	public Element.Kind kind() {
		return Element.Kind.TELEPORTER;
	}
	
	public float getRadius() {
		return mRadius;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public int getColor() {
		return mColor;
	}
	
	public int getId() {
		return mId;
	}

	public Direction getDirection() {
		return mDirection;
	}
}
