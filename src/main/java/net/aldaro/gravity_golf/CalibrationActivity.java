/*
 * Shows a full-screen view with a ball that moves away from the centre as the device tilts away
 * from a saved calibration reading, and lets a tap save the current reading as the new zero. The
 * activity listens to the accelerometer only between onResume and onPause and passes each reading
 * to the view, which stores it and redraws. The calibration offsets live in the default shared
 * preferences under three keys, which the view reads when it is built and writes on touch.
 */
package net.aldaro.gravity_golf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import net.aldaro.gravity_golf2.R;

public class CalibrationActivity extends Activity implements SensorEventListener {
	CalibrationView mCalibrationView;
	GoogleAnalyticsTracker mTracker;
    SensorManager mSensorManager;
	Sensor mAccelerometerSensor;

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		mCalibrationView = new CalibrationView(this);
		setContentView(mCalibrationView);

        // start google analytics tracking
        mTracker =  GoogleAnalyticsTracker.getInstance();

		// get sensor manager
		mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

		// and sensors
		mAccelerometerSensor =  mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

    @Override
    public void onResume() {

        super.onResume();

        // track google analytics
        mTracker.trackPageView("/CalibrationActivity");

        // SENSOR_DELAY_GAME gives frequent updates for smooth motion; onPause unregisters the
        // listener so the sensor stops reporting while the screen is hidden.
        mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }	
	
	public void onSensorChanged(SensorEvent event) {
		// The three values are the device x, y and z accelerations in m/s², including gravity.
		mCalibrationView.accelerate(event.values[0], event.values[1], event.values[2]);
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {		
	}
	
	class CalibrationView extends View {
		Bitmap mBallBitmap;
		float mX, mY, mZ;
		float mCX, mCY, mCZ;
		SharedPreferences mSharedPreferences;
		
		public CalibrationView(Context context) {
			super(context);
			mBallBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_ball);
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			// A missing key gives 0, so before the first tap the ball follows the raw tilt.
			mCX = mSharedPreferences.getFloat("sensors_calibrate_x", 0);
			mCY = mSharedPreferences.getFloat("sensors_calibrate_y", 0);
			mCZ = mSharedPreferences.getFloat("sensors_calibrate_z", 0);
		}
		
		public void accelerate(float x, float y, float z) {
			mX = x;
			mY = y;
			mZ = z;
			
			// invalidate only schedules onDraw, so several readings between frames produce one
			// redraw.
			invalidate();
		}
		
		@Override
		public void onDraw(Canvas canvas) {
			canvas.drawARGB(0, 0, 0, 0);
			
			Paint p = new Paint();
			p.setAntiAlias(true);
			
			// The y-axis difference moves the ball sideways and the x-axis difference moves it up
			// or down; a difference of one full gravity moves it half the view, e.g. a 480-wide
			// view with mY-mCY at 4.9 shifts it about 120 pixels left.
			float x0 = getWidth()/2;
			float y0 = getHeight()/2;
			float ballw = mBallBitmap.getWidth()/2;
			float ballh = mBallBitmap.getHeight()/2;
			
			// offset the ball from the center by the tilt relative to the calibrated position
			canvas.drawBitmap(mBallBitmap, x0-(mY-mCY)*x0/SensorManager.GRAVITY_EARTH-ballw, y0-(mX-mCX)*y0/SensorManager.GRAVITY_EARTH-ballh, p);
			
			p.setStyle(Paint.Style.STROKE);
			p.setColor(Color.WHITE);
			// The ring is 5 pixels wider than the ball, marking where a level device puts it.
			canvas.drawCircle(x0, y0, Math.max(ballw, ballh)+5, p);
			
			// The crosshair lines stop at the ball's edge, leaving the centre clear.
			canvas.drawLine(x0, 0, x0, y0-ballh, p);
			canvas.drawLine(x0, y0+ballh, x0, getHeight(), p);
			canvas.drawLine(0, y0, x0-ballw, y0, p);
			canvas.drawLine(x0+ballw, y0, getWidth(), y0, p);
			
			p.setTextSize(24);
			p.setTextAlign(Paint.Align.CENTER);
			p.setColor(Color.CYAN);
			canvas.drawText(getString(R.string.calibration_activity_msg_line1), x0, 50, p);
			canvas.drawText(getString(R.string.calibration_activity_msg_line2), x0, 100, p);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean r;
			// Only the first touch-down saves, so a drag doesn't keep overwriting the calibration;
			// returning true consumes the gesture.
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				mCX = mX;
				mCY = mY;
				mCZ = mZ;
				Editor e=mSharedPreferences.edit();
				e.putFloat("sensors_calibrate_x", mCX);
				e.putFloat("sensors_calibrate_y", mCY);
				e.putFloat("sensors_calibrate_z", mCZ);
				e.commit();
				r = true;
			} else {
				r = super.onTouchEvent(event);
			}
			return r;
		}
	}	
}
