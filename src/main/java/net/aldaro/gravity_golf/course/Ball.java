package net.aldaro.gravity_golf.course;

import android.os.Parcel;

/**
 * Ball element. After the common attributes, its parcel data is x, y, radius and color, in that
 * order.
 */
public class Ball extends BaseElement {
	public static final float DEFAULT_RADIUS = 5f;
	
	protected float mX;
	protected float mY;
	protected float mRadius;
	protected int mColor;
	

	public Ball(float x, float y, float radius, int color) {
		mX = x;
		mY = y;
		mRadius = radius;
		mColor = color;
	}
	
	public Ball(Course course, Parcel p) {
		super(course, p);
		mX = p.readFloat();
		mY = p.readFloat();
		mRadius = p.readFloat();
		mColor = p.readInt();
	}

	public void writeToParcel(Parcel p, int flags) {
		// The common attributes go first because the parcel constructor reads them through super
		// before its own fields.
		super.writeToParcel(p, flags);
		p.writeFloat(mX);
		p.writeFloat(mY);
		p.writeFloat(mRadius);
		p.writeInt(mColor);
	}

	@Override
	public Kind kind() {
		return Kind.BALL;
	}
	
	/**
	 * Get the ball center's x value.
	 * @return
	 */
	public float getX() {
		return mX;
	}

	/**
	 * Get the ball center's y value.
	 * @return
	 */
	public float getY() {
		return mY;
	}

	/**
	 * Get the ball radius.
	 * @return
	 */
	public float getRadius() {
		return mRadius;
	}
	
	/**
	 * Get the ball color.
	 * @return
	 */
	public int getColor() {
		return mColor;
	}

}
