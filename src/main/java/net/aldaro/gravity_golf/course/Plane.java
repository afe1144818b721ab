package net.aldaro.gravity_golf.course;

import android.os.Parcel;

import net.aldaro.gravity_golf.course.serializable_path.SerializablePath;

public class Plane extends BaseElement {
	public enum Material {GRASS, JUMPER, SAND, SOLID, WATER};
	


	/**
	 * Derived by computeAccel from slope direction and height. With the shape-only constructor
	 * they stay 0.
	 */
	protected double mAccelX;
	protected double mAccelY;
	protected SerializablePath mShape;
	protected Material mMaterial;
	protected double mSlopeDirection;
	protected float mHeight;
	
	public Plane(SerializablePath shape, Material material) {
		mShape = shape;
		mMaterial = material;
		// computeAccel is not called here. With height 0 it would give 0 anyway.
		mSlopeDirection = 0;
		mHeight = 0;
	}
	
	

	/**
	 * 
	 * @param shape
	 * @param material
	 * @param slope_x
	 * @param slope_y
	 * @param height
	 */
	public Plane(SerializablePath shape, Material material, float slope_x, float slope_y, float height) {
		mShape = shape;
		mMaterial = material;
		
		// atan2 returns a value in -π..π, and negative values are shifted into 0..2π. For example,
		// slope (0, -1) gives -π/2, stored as 3π/2.
		mSlopeDirection = Math.atan2(slope_y, slope_x);
		if(mSlopeDirection<0) mSlopeDirection += Math.PI*2;
		mHeight = height;
		
		computeAccel();
	}

	
	
	/**
	 * 
	 * @param shape
	 * @param material
	 * @param slope_direction
	 * @param height
	 */
	public Plane(SerializablePath shape, Material material, double slope_direction, float height) {
		mShape = shape;
		mMaterial = material;
		
		mSlopeDirection = slope_direction;
		// Only one 2π is added, so values below -2π stay negative and values above 2π are kept as
		// given.
		if(mSlopeDirection<0) mSlopeDirection += Math.PI*2;
		mHeight = height;
		
		computeAccel();
	}


	public Plane(Course course, Parcel p) {
		super(course, p);
		mShape = new SerializablePath(course, p);
		mMaterial = Material.valueOf(p.readString());
		// Only direction and height are stored, and the acceleration is recomputed below.
		mSlopeDirection = p.readDouble();
		mHeight = p.readFloat();
		
		computeAccel();
	}

	public void writeToParcel(Parcel p, int flags) {
		super.writeToParcel(p, flags);
		mShape.writeToParcel(p, flags);
		p.writeString(mMaterial.toString());
		p.writeDouble(mSlopeDirection);
		p.writeFloat(mHeight);
	}

	@Override
	public Kind kind() {
		return Kind.PLANE;
	}
	
	/**
	 * Get the slope's direction.
	 * @return
	 */
	public double getSlopeDirection() {
		return mSlopeDirection;
	}
	
	/**
	 * Get the slope's height.
	 * @return
	 */
	public double getHeight() {
		// The float height is widened to double.
		return mHeight;
	}
	
	public SerializablePath getShape() {
		return mShape;
	}
	
	public Material getMaterial() {
		return mMaterial;
	}
	
	public double getAccelX() {
		return mAccelX;
	}

	public double getAccelY() {
		return mAccelY;
	}

	/**
	 * Compute the acceleration X/Y from a direction and height.
	 * By "acceleration", I refer to a constant acceleration within a period of time. 
	 */
	protected void computeAccel() {
		// The height scales a unit vector. For example, direction 0 and height 2 give (2, 0),
		// while direction π/2 gives roughly (0, 2).
		mAccelX = Math.cos(mSlopeDirection) * mHeight;
		mAccelY = Math.sin(mSlopeDirection) * mHeight;
	}
}
