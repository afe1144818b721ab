/*
 * Runtime state of one ball during play: position, speed and acceleration, a height axis, and
 * flags with dates for reaching water or the target. reset puts the ball back at its
 * course-defined start, at rest on the ground.
 */
package net.aldaro.gravity_golf.game.element;

import android.os.Build;

import net.aldaro.gravity_golf.course.Ball;
import net.aldaro.gravity_golf.course.Element;

public class GEBall extends GameElement {
	// current status
	public float mDirectionX;
	public float mDirectionY;
	public float mAccelX;
	public float mAccelY;
	public float mSpeedX;
	public float mSpeedY;
	public float mSpeedZ;
	public float mX; // ball center
	public float mY; // ball center
	public float mZ; // the ball "height"
	public float mPrevX;
	public float mPrevY;
	
	public long mDateWaterReached;
	public boolean mWaterReached;
	
	public long mDateTargetReached;
	public boolean mTargetReached;
	
	public GEBall(Element element) {
		super(element);
	}

	/**
	 * Cast of the wrapped element; valid only when this was built from a Ball.
	 */
	public Ball ball() {
		return (Ball)mElement;
	}
	
	public void reset() {
		Ball ball=ball();
		
		mX=ball.getX();
		mY=ball.getY();
		mZ=0;
		
		mAccelX=mSpeedX=0;
		mAccelY=mSpeedY=mSpeedZ=0;
		
		mTargetReached=false;
		mWaterReached=false;
		
		// on the emulator, start with the ball thrown upwards
		if("generic".equals(Build.DEVICE)) {
			mSpeedZ=4.5f;
			mZ=0.0001f;
		}
	}
}
