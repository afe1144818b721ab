/*
 * Simulates balls rolling over one hole's course on Android, driven by the accelerometer and
 * stepped on a Handler. setHole turns each course element into a game element and paints its list
 * index, as a color, into two hit-map bitmaps: one for static elements and one for animated ones.
 * getMapElement reads a pixel back to find which element lies under a point. Each step runs one
 * tick per elapsed millisecond in moveBalls, which hands each ball to a handler chosen by element
 * and material. It then redraws animated elements and lets them drag balls, and reports outcomes
 * through BoardListener. setHole must come before resume, and the loop only runs while unpaused.
 */
package net.aldaro.gravity_golf.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.FloatMath;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import net.aldaro.gravity_golf.course.Dome;
import net.aldaro.gravity_golf.course.Element;
import net.aldaro.gravity_golf.course.Element.Kind;
import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.course.Plane;
import net.aldaro.gravity_golf.course.Target;
import net.aldaro.gravity_golf.course.Teleporter;
import net.aldaro.gravity_golf.course.TimeBonus;
import net.aldaro.gravity_golf.course.Wall;
import net.aldaro.gravity_golf.course.animation.Animation;
import net.aldaro.gravity_golf.game.element.GEBall;
import net.aldaro.gravity_golf.game.element.GEDome;
import net.aldaro.gravity_golf.game.element.GEPlane;
import net.aldaro.gravity_golf.game.element.GETarget;
import net.aldaro.gravity_golf.game.element.GETimeBonus;
import net.aldaro.gravity_golf.game.element.GEWall;
import net.aldaro.gravity_golf.game.element.GameElement;

public class Board implements SensorEventListener {

	/**
	 * Delay in milliseconds before the next step is posted; the simulation itself advances by
	 * elapsed real time, not by this period.
	 */
	static final int ANIMATE_PERIOD = 10;
	/**
	 * Used by checkJump: a peak vertical acceleration between the low and high thresholds maps
	 * linearly onto a vertical speed from 0 to JUMP_FACTOR.
	 */
	static final float JUMP_FACTOR = 7.0F;
	static final float JUMP_THRESHOLD_LOW = 13.0F;
	static final float JUMP_THRESHOLD_HIGH = 25.0F;
	static final long JUMP_DURATION_MAX = 2000L;

	static final float PIf = (float) Math.PI;
	static final float TWO_PIf = 2.0F * (float) Math.PI;
	static final float HALF_PIf = (float) Math.PI / 2.0F;

	/**
	 * Game event callbacks, invoked during step processing or from delayed runnables on the same
	 * Handler.
	 */
	public static interface BoardListener {
		public void onJumpStart();

		public void onJumpEnd();

		public void onTargetReached();

		public void onAllTargetsReached();

		public void onWaterFall(final GEBall ball);

		public void onTeleportation();

		public void onCollision(final Element e, float speed_x, float speed_y);

		public void onTimeBonusReached(long milliseconds);

		public void onBallOut(final GEBall ball);

		public void onBoardCompleted();

		public void onStepDone();
	}

	public Hole mHole;
	public Vector<GameElement> mGameElements;

	public GEBall[] mBalls;

	final float mLightDx;
	final float mLightDy;

	BoardListener mBoardListener;

	/**
	 * Hit maps the size of the hole, where each pixel's color encodes the mGameElements index of
	 * the element covering it and white means none. The animation map is redrawn every step and
	 * wins over the fixed map when read.
	 */
	Bitmap mHoleFixedMap;
	Bitmap mHoleAnimationMap;

	/**
	 * Built in the constructor: ACCEL_THRESHOLD[i] is an upper bound on a tilt reading, and
	 * ACCEL_VALUE[i] is the per-tick speed change applied for it.
	 */
	final float[] ACCEL_THRESHOLD;
	final float[] ACCEL_VALUE;
	
	/**
	 * One-entry cache for getMapElement, keyed on rounded coordinates; setting X and Y to -1
	 * invalidates it after a map is redrawn.
	 */
	int mCachedMapElementX;
	int mCachedMapElementY;
	int mCachedMapElementValue;

	/**
	 * Calibration offsets read from preferences and subtracted from raw accelerometer values.
	 */
	float mCX, mCY, mCZ;

	/**
	 * resume shifts mStartTime forward so that mStepTime - mStartTime counts only unpaused time;
	 * mPausedTime records when the last pause began.
	 */
	long mStartTime;
	long mPausedTime;
	boolean mActive;
	boolean mPaused;
	boolean mAllTargetsReached;

	Handler mHandler;
	/**
	 * True while mNextStepRunnable is posted, so scheduleStep never queues a second one.
	 */
	boolean mStepScheduled;
	Runnable mNextStepRunnable;

	/**
	 * mPrevStepTime is where the current step's simulation starts; moveBalls runs one tick for
	 * each millisecond in (mPrevStepTime, mStepTime].
	 */
	long mStepTime;
	long mPrevStepTime;

	/**
	 * Sum of collected time bonuses in milliseconds, subtracted from elapsed time to give the play
	 * duration.
	 */
	long mTimeBonus;
	float mMaxAccelZ;

	LinkedList<BoardAnimation> mBoardAnimations;

	SensorManager mSensorManager;
	Sensor mAccelerometerSensor;
	boolean mListeningForSensor;

	/**
	 * Set by lock and cleared by unlock, always under this object's monitor.
	 */
	boolean mLocked = false;

	public Board(Context context) {
		mLightDx = 1.0F;
		mLightDy = 2.0F;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Any value other than "normal" or "speed", including the default, selects the cosine
		// curve below.
		String sensibility = prefs.getString("game_sensibility", "precision");

		int nb_sensibility_values = 20;
		ACCEL_THRESHOLD = new float[nb_sensibility_values];
		ACCEL_VALUE = new float[nb_sensibility_values];
		for (int i = 0; i < nb_sensibility_values; ++i) {
			// Splits 0..g into 20 equal bands of about 0.49 m/s² each; a reading of 1.2 falls in
			// band 2, whose threshold is 1.47.
			ACCEL_THRESHOLD[i] = (i + 1) * SensorManager.GRAVITY_EARTH / nb_sensibility_values;

			if ("normal".equals(sensibility)) {
				// Linear curve: band i gives i/20000, so band 2 gives 1e-4 and band 19 gives
				// 9.5e-4.
				ACCEL_VALUE[i] = i / (1000.0F * nb_sensibility_values);
			} else if ("speed".equals(sensibility)) {
				// Rises quickly and then flattens, reaching about 2e-3 at band 19.
				ACCEL_VALUE[i] = FloatMath.sin(i * HALF_PIf / nb_sensibility_values) / 500.0F;
			} else {
				// Starts at 0 and grows slowly, so small tilts barely move the ball; band 19 gives
				// about 1.8e-3.
				ACCEL_VALUE[i] = (1.0F - FloatMath.cos(i * HALF_PIf / nb_sensibility_values)) / 500.0F;
			}
		}

		mCX = prefs.getFloat("sensors_calibrate_x", 0.0F);
		mCY = prefs.getFloat("sensors_calibrate_y", 0.0F);
		mCZ = prefs.getFloat("sensors_calibrate_z", 0.0F);

		mActive = false;
		mPaused = true;
		mAllTargetsReached = false;

		// A no-argument Handler binds to the constructing thread's looper, so steps and every
		// delayed event run on that thread.
		mHandler = new Handler();
		mNextStepRunnable = new Runnable() {
			public void run() {
				step();
			}
		};

		mBoardAnimations = new LinkedList<BoardAnimation>();

		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mListeningForSensor = false;
	}

	/**
	 * Mutex built on the object's monitor. It waits while another caller holds it, treats an
	 * interrupt as a reason to wait again, and then takes ownership.
	 */
	public synchronized void lock() {
		while (mLocked) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		mLocked = true;
	}

	/**
	 * Releases the mutex and wakes one waiter; it does not check that the caller holds it.
	 */
	public synchronized void unlock() {
		mLocked = false;
		notify();
	}

	public void setBoardListener(BoardListener board_listener) {
		mBoardListener = board_listener;
	}

	public void onSensorChanged(SensorEvent event) {
		// On a device named "generic", every ball's acceleration is zeroed and the event is
		// ignored.
		if ("generic".equals(Build.DEVICE)) {
			for (GEBall ball : mBalls) {
				ball.mAccelX = 0.0F;
				ball.mAccelY = 0.0F;
			}
			return;
		}

		if (event.sensor == mAccelerometerSensor) {
			// The axes are crossed: the sensor's second axis drives horizontal ball motion and its
			// first drives vertical motion, each after its calibration offset is subtracted. Every
			// ball gets the same values.
			float ax = getBallAcceleration(event.values[1] - mCY);
			float ay = getBallAcceleration(event.values[0] - mCX);
			for (GEBall ball : mBalls) {
				ball.mAccelX = ax;
				ball.mAccelY = ay;
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Fed successive z readings, it records the peak while readings rise. On the first reading
	 * that does not rise, a peak above 13 becomes a jump speed and the peak resets. Example: a
	 * peak of 19 gives 7 * (19 - 13) / 12 = 3.5, and a peak of 30 is clamped to 25 and gives 7.
	 */
	protected float checkJump(float accel_z) {
		if (accel_z > mMaxAccelZ) {
			mMaxAccelZ = accel_z;
		} else {
			if (mMaxAccelZ > JUMP_THRESHOLD_LOW) {
				if (mMaxAccelZ > JUMP_THRESHOLD_HIGH) {
					mMaxAccelZ = JUMP_THRESHOLD_HIGH;
				}
				float speed_z = JUMP_FACTOR * (mMaxAccelZ - JUMP_THRESHOLD_LOW) / (JUMP_THRESHOLD_HIGH - JUMP_THRESHOLD_LOW);
				mMaxAccelZ = 0.0F;
				return speed_z;
			}
			mMaxAccelZ = 0.0F;
			
		}
		return 0.0F;
	}

	/**
	 * Uses the first band whose threshold exceeds the reading's magnitude, then restores the sign;
	 * readings at or beyond g use the last band.
	 */
	protected float getBallAcceleration(float accel) {
		float sign;
		if (accel < 0.0F) {
			sign = -1.0F;
			accel = -accel;
		} else {
			sign = 1.0F;
		}

		for (int i = 0; i < ACCEL_THRESHOLD.length; ++i) {
			if (accel < ACCEL_THRESHOLD[i]) {
				return ACCEL_VALUE[i] * sign;
			}
		}
		return ACCEL_VALUE[ACCEL_VALUE.length - 1] * sign;
	}

	/**
	 * Registers or unregisters only when mPaused and the current registration disagree, so
	 * register and unregister calls stay balanced.
	 */
	protected void updateSensorListening() {
		if (!mPaused && !mListeningForSensor) {
			mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
			mListeningForSensor = true;
		} else if (mPaused && mListeningForSensor) {
			mSensorManager.unregisterListener(this);
			mListeningForSensor = false;
		}
	}

	/**
	 * Loads a hole and restarts play in the paused state; the step posted at the end does nothing
	 * until resume, because step does not reschedule while paused.
	 */
	public void setHole(Hole hole) {
		mBoardAnimations = new LinkedList<BoardAnimation>();

		mHole = hole;
		mGameElements = new Vector<GameElement>();

		// Order is kept: each element's position in mGameElements is the index painted into the
		// maps, so a kind without a case adds a null slot instead of shifting later indexes.
		for (Element e : mHole.getElements()) {
			GameElement ge = null;
			switch (e.kind()) {
			case BALL:
				ge = new GEBall(e);
				break;
			case DOME:
				ge = new GEDome(e);
				break;
			case PLANE:
				ge = new GEPlane(e);
				break;
			case TARGET:
				ge = new GETarget(e);
				break;
			case TELEPORTER:
				ge = new GETarget(e);
				break;
			case TIME_BONUS:
				ge = new GETimeBonus(e);
				break;
			case WALL:
				ge = new GEWall(e);
				break;
			}

			mGameElements.add(ge);
		}

		if (mHoleFixedMap != null) {
			mHoleFixedMap.recycle();
		}
		if (mHoleAnimationMap != null) {
			mHoleAnimationMap.recycle();
		}
		// ARGB_4444 keeps 4 bits per channel, which is why createCommonMapPaint repeats each index
		// nibble in both halves of a byte.
		mHoleFixedMap = Bitmap.createBitmap((int) mHole.getWidth(), (int) mHole.getHeight(), Bitmap.Config.ARGB_4444);
		mHoleAnimationMap = Bitmap.createBitmap((int) mHole.getWidth(), (int) mHole.getHeight(), Bitmap.Config.ARGB_4444);

		drawElementMap(mHoleFixedMap);

		Canvas canvas = new Canvas(mHoleAnimationMap);
		// All white means no animated element anywhere yet, so getMapElement falls back to the
		// fixed map.
		canvas.drawARGB(255, 255, 255, 255);

		initBalls();

		mStartTime = SystemClock.uptimeMillis();
		// Setting mPausedTime to the start makes the first resume shift mStartTime by the time
		// spent loaded but paused.
		mStepTime = mPausedTime = mStartTime;
		mTimeBonus = 0L;
		mMaxAccelZ = 0.0F;

		mActive = true;
		mPaused = true;
		mAllTargetsReached = false;

		updateSensorListening();

		scheduleStep(mStepTime);
	}

	/**
	 * Counts the balls first so the array is sized exactly, then fills it in list order and resets
	 * each ball.
	 */
	void initBalls() {
		int nb_balls = 0;
		for (GameElement e : mGameElements) {
			if (e.kind() == Kind.BALL) {
				++nb_balls;
			}
		}

		mBalls = new GEBall[nb_balls];

		int index = 0;
		for (GameElement e : mGameElements) {
			if (e.kind() == Kind.BALL) {
				GEBall b = (GEBall) e;
				b.reset();
				mBalls[index++] = b;
			}
		}
	}

	public void stop() {
		mActive = false;
		pause();
	}

	/**
	 * Shifts the start time and each board animation's start by the paused span. Example: paused
	 * at 5000 ms and resumed at 8000 ms moves mStartTime 3000 ms later.
	 */
	public void resume() {
		if (mPaused) {
			mPaused = false;
			updateSensorListening();

			long now = SystemClock.uptimeMillis();
			long delta = now - mPausedTime;
			
			mStartTime += delta;
			for (BoardAnimation a : mBoardAnimations) {
				a.mAnimationStartTime += delta;
			}
			
			scheduleStep(now);
		}
	}

	/**
	 * Records the pause time and stops the sensor; the pending step then sees mPaused and ends the
	 * loop.
	 */
	public void pause() {
		if (!mPaused) {
			mPausedTime = SystemClock.uptimeMillis();
			mPaused = true;
			updateSensorListening();
		}
	}

	public boolean isActive() {
		return mActive;
	}
	
	public boolean isPaused() {
		return mPaused;
	}

	public long getStepTime() {
		return mStepTime;
	}

	public long getPlayDuration() {
		return mPlayDuration;
	}

	long mPlayDuration;
	
	public long getCurrentDuration() {
		return mStepTime - mStartTime;
	}

	/**
	 * Animation whose start time is shifted by resume; processAnimations treats a false result
	 * from animate as a request to hold ball motion.
	 */
	abstract class BoardAnimation {
		long mAnimationStartTime;

		public BoardAnimation(long animation_start_time) {
			mAnimationStartTime = animation_start_time;
		}

		public abstract boolean animate();
	}

	/**
	 * Returns the index of the element at a point, or a value past any index for uncovered or
	 * off-map points. A result of -1 is opaque white in the animated map, so the fixed map is read
	 * instead.
	 */
	protected int getMapElement(float x, float y) {
		int ix = Math.round(x);
		int iy = Math.round(y);

		if (ix == mCachedMapElementX && iy == mCachedMapElementY) {
			return mCachedMapElementValue;
		}

		if (ix >= 0 && iy >= 0 && ix < mHoleAnimationMap.getWidth() && iy < mHoleAnimationMap.getHeight()) {
			int n = mHoleAnimationMap.getPixel(ix, iy);
			if (n == -1) {
				n = mHoleFixedMap.getPixel(ix, iy);
			}

			// Takes the low nibble of blue, green and red as the three index nibbles. Example:
			// pixel 0xFF112233 gives 0x3 | 0x20 | 0x100 = 0x123, and uncovered white decodes to
			// 0xFFF.
			n = (n & 0xf) | ((n & 0xf000) >> 8) | ((n & 0xf00000) >> 12);
			mCachedMapElementValue = n;
		} else {
			mCachedMapElementValue = 0x00ffffff;
		}
		mCachedMapElementX = ix;
		mCachedMapElementY = iy;

		return mCachedMapElementValue;
	}

	/**
	 * Where elements overlap, later ones paint over earlier ones, so list order decides which
	 * element owns a pixel. Null slots and animated elements are skipped.
	 */
	protected void drawElementMap(Bitmap bitmap) {
		Canvas canvas = new Canvas(bitmap);
		canvas.drawARGB(255, 255, 255, 255);
		Element e;
		for (int i = 0; i < mGameElements.size(); ++i) {
			GameElement ge = mGameElements.elementAt(i);
			if (ge == null) {
				continue;
			}

			e = ge.getElement();

			if (e.getAnimations() != null) {
				continue;
			}

			switch (e.kind()) {
			case DOME:
				buildDomeMap(canvas, i, (Dome) e);
				break;
			case PLANE:
				buildPlaneMap(canvas, i, (Plane) e);
				break;
			case TARGET:
				buildHoleMap(canvas, i, (Target) e);
				break;
			case TELEPORTER:
				buildTeleporterMap(canvas, i, (Teleporter) e);
				break;
			case TIME_BONUS:
				buildTimeBonusMap(canvas, i, (TimeBonus) e);
				break;
			case WALL:
				buildWallMap(canvas, i, (Wall) e);
				break;
			default:
				break;
			}
		}
		
		mCachedMapElementX = -1;
		mCachedMapElementY = -1;
	}

	private Paint createCommonMapPaint(int index) {
		Paint p = new Paint();
		// Anti-aliasing stays off so edge pixels keep exact index colors rather than blends that
		// would decode to other indexes.
		p.setAntiAlias(false);

		int q1 = index & 0xF;
		int q2 = index & 0xF0;
		int q3 = index & 0xF00;
		// Spreads the index's three nibbles over blue, green and red, doubling each nibble within
		// its byte; index 0x123 gives 0xFF112233.
		int i = (0xFF000000) | q1 | (q1 << 4) | (q2 << 4) | (q2 << 8) | (q3 << 8) | (q3 << 12);
		p.setColor(i);
		return p;
	}

	private void buildDomeMap(Canvas canvas, int index, Dome e) {
		Paint p = createCommonMapPaint(index);
		p.setStyle(Style.FILL);
		canvas.drawOval(new RectF(e.getCenterX() - e.getRadius(), e.getCenterY() - e.getRadius(), e.getCenterX() + e.getRadius(), e.getCenterY() + e.getRadius()), p);
	}

	private void buildPlaneMap(Canvas canvas, int index, Plane e) {
		Paint p = createCommonMapPaint(index);
		p.setStyle(Style.FILL);
		canvas.drawPath(e.getShape(), p);
	}

	private void buildHoleMap(Canvas canvas, int index, Target e) {
		float r = e.getRadius();
		Paint p = createCommonMapPaint(index);
		p.setStyle(Style.FILL);
		float x = e.getX(), y = e.getY();
		canvas.drawOval(new RectF(x - r, y - r, x + r, y + r), p);
	}

	private void buildTeleporterMap(Canvas canvas, int index, Teleporter e) {
		float r = e.getRadius();
		Paint p = createCommonMapPaint(index);
		p.setStyle(Style.FILL);
		float x = e.getX(), y = e.getY();

		canvas.drawOval(new RectF(x - r, y - r, x + r, y + r), p);
	}

	private void buildTimeBonusMap(Canvas canvas, int index, TimeBonus e) {
		float r = e.getRadius();
		Paint p = createCommonMapPaint(index);
		p.setStyle(Style.FILL);
		float x = e.getX(), y = e.getY();

		canvas.drawOval(new RectF(x - r, y - r, x + r, y + r), p);
	}

	private void buildWallMap(Canvas canvas, int index, Wall e) {
		Paint p = createCommonMapPaint(index);
		// The stroke is 10 pixels wider than the wall, so the wall's map region reaches 5 pixels
		// past its drawn edge on each side.
		p.setStrokeWidth(e.getWidth() + 10f);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setStyle(Style.STROKE);
		canvas.drawPath(e.getShape(), p);
	}

	/**
	 * Repaints every animated element at its current transform, moves balls resting on it, and
	 * returns whether any element is animated.
	 */
	boolean moveAnimatedElement() {
		boolean has_animations = false;

		Canvas canvas = new Canvas(mHoleAnimationMap);
		canvas.drawARGB(255, 255, 255, 255);
		Element e;
		Matrix m = new Matrix();
		Matrix inverse = new Matrix();
		Matrix previous = new Matrix();

		for (int i = 0; i < mGameElements.size(); ++i) {
			GameElement ge = mGameElements.elementAt(i);
			if (ge == null) {
				continue;
			}

			e = ge.getElement();
			List<Animation> animations = e.getAnimations();
			if (animations != null) {
				m.reset();
				ge.mCurrentDate = getCurrentDuration();
				AnimationProcessor.apply(animations, m, ge.mCurrentDate);
				
				canvas.setMatrix(m);

				switch (e.kind()) {
				case DOME:
					buildDomeMap(canvas, i, (Dome) e);
					break;
				case PLANE:
					buildPlaneMap(canvas, i, (Plane) e);
					break;
				case TARGET:
					buildHoleMap(canvas, i, (Target) e);
					break;
				case TELEPORTER:
					buildTeleporterMap(canvas, i, (Teleporter) e);
					break;
				case TIME_BONUS:
					buildTimeBonusMap(canvas, i, (TimeBonus) e);
					break;
				case WALL:
					buildWallMap(canvas, i, (Wall) e);
					break;
				default:
					break;
				}

				for (GEBall ball : mBalls) {
					// Only grounded balls are carried, and only when the pixel under the ball's
					// center belongs to this element.
					if (ball.mZ == 0.0F && getMapElement(ball.mX, ball.mY) == i) {
						float new_ball_speed_x = ball.mSpeedX;
						float new_ball_speed_y = ball.mSpeedY;
						float new_ball_x = ball.mX;
						float new_ball_y = ball.mY;

						if (e.kind() == Kind.WALL || e.kind() == Kind.PLANE) {
							float[] pts_prev = new float[2];
							float[] pts_relative = new float[2];

							// Maps the ball back into the element's own coordinates, then forward
							// through last step's transform, giving where that point of the
							// element was; dx and dy are how far the element moved under the ball.
							m.invert(inverse);
							pts_relative[0] = ball.mX;
							pts_relative[1] = ball.mY;

							inverse.mapPoints(pts_relative);

							// The previous step's transform goes into its own matrix, so m stays
							// the current one for the next ball on this element.
							previous.reset();
							AnimationProcessor.apply(animations, previous, mPrevStepTime - mStartTime);
							previous.mapPoints(pts_prev, pts_relative);

							float delta = (mStepTime - mPrevStepTime);
							float dx = ball.mX - pts_prev[0];
							float dy = ball.mY - pts_prev[1];

							if (e.kind() == Kind.WALL) {
								// A moving wall adds 1.2 times its velocity and pushes the ball by
								// twice its displacement; a wall that moves 3 pixels in 10 ms adds
								// 0.36 to speed and 6 pixels to position.
								new_ball_speed_x = (float) (new_ball_speed_x + dx * 1.2 / delta);
								new_ball_speed_y = (float) (new_ball_speed_y + dy * 1.2 / delta);

								new_ball_x = ball.mX + 2.0F * dx;
								new_ball_y = ball.mY + 2.0F * dy;

								if (mBoardListener != null) {
									mBoardListener.onCollision(e, ball.mSpeedX, ball.mSpeedY);
								}
							} else {
								new_ball_speed_x = ball.mSpeedX;
								new_ball_speed_y = ball.mSpeedY;
								// A plane carries the ball by its own displacement and leaves its
								// speed unchanged.
								new_ball_x = ball.mX + dx;
								new_ball_y = ball.mY + dy;
							}
							
							ball.mSpeedX = new_ball_speed_x;
							ball.mSpeedY = new_ball_speed_y;
							ball.mX = new_ball_x;
							ball.mY = new_ball_y;
							computeBallDirection(ball);
						}
					}
				}

				has_animations = true;
			}
		}

		if (has_animations) {
			mCachedMapElementX = -1;
			mCachedMapElementY = -1;
		}
		
		return has_animations;
	}

	/**
	 * Runs every board animation without stopping at the first false, and returns false if any of
	 * them returned false.
	 */
	boolean processAnimations() {
		boolean should_move_ball = true;
		for (BoardAnimation a : mBoardAnimations) {
			if (!a.animate()) {
				should_move_ball = false;
			}
		}
		return should_move_ball;
	}

	/**
	 * Stores a vector of length 1.414 along the speed, so the probe point in moveBalls lies about
	 * one pixel ahead even on a diagonal. For a ball with zero speed, atan2(0, 0) is 0, so it
	 * probes to its right.
	 */
	void computeBallDirection(GEBall ball) {
		float angle = (float) Math.atan2(ball.mSpeedY, ball.mSpeedX);
		float r = 1.414F;
		ball.mDirectionX = FloatMath.cos(angle) * r;
		ball.mDirectionY = FloatMath.sin(angle) * r;
	}

	void moveBalls() {
		float w = mHole.getWidth();
		float h = mHole.getHeight();
		int max = mGameElements.size();

		// Element under each ball at the previous tick, passed to stepWall as the side the ball
		// came from.
		int prev_indexes[] = new int[mBalls.length];

		int num_balls = mBalls.length;
		for (int n = 0; n < num_balls; ++n) {
			prev_indexes[n] = getMapElement(mBalls[n].mX, mBalls[n].mY);
		}

		// One tick per elapsed millisecond, so a 16 ms gap runs 16 ticks and speeds are in pixels
		// per millisecond.
		for (long t = mPrevStepTime + 1; t <= mStepTime; ++t) {

			for (int n = 0; n < num_balls; ++n) {
				GEBall ball = mBalls[n];

				if (ball.mTargetReached || ball.mWaterReached) {
					continue;
				}

				// The probe point one direction length ahead decides which element acts on the
				// ball this tick.
				float new_x = ball.mX + ball.mDirectionX;
				float new_y = ball.mY + ball.mDirectionY;
				int i = getMapElement(new_x, new_y);
				GameElement ge = null;

				if (i >= 0 && i < max) {
					ge = mGameElements.elementAt(i);
				}

				// A null slot or a value past the list (an uncovered or off-map pixel): the ball
				// is reported and not moved this tick.
				if (ge == null) {
					// the ball is outside the map
					if (mBoardListener != null) {
						mBoardListener.onBallOut(ball);
					}
					continue;
				}

				Element e = ge.getElement();
				float breaking;
				if (ball.mZ > 0.0F) {
					// gravity
					ball.mSpeedZ -= SensorManager.GRAVITY_EARTH / 1000.0F;
					ball.mZ += ball.mSpeedZ / 1000.0F;
					if (ball.mZ < 0.0F) {
						ball.mSpeedZ = 0.0F;
						ball.mZ = 0.0F;
						if (mBoardListener != null) {
							mBoardListener.onJumpEnd();
						}
					}

					// In the air only walls act, and stepWall lets the ball pass when it is at
					// least as high as the wall.
					if (e.kind() == Kind.WALL) {
						stepWall(ball, (Wall) e, new_x, new_y, i, prev_indexes[n]);
					}

					// Friction per tick: 0.998 on the ground leaves about 13.5% of the speed after
					// 1000 ticks, and 0.99 in the air slows the ball much faster.
					breaking = 0.99F;
				} else {
					switch (e.kind()) {
					case DOME:
						stepDome(ball, (Dome) e);
						break;
					case PLANE:
						stepPlane(ball, (Plane) e);
						break;
					case TARGET:
						stepTarget(ball, (Target) e);
						break;
					case TELEPORTER:
						stepTeleporter(ball, (Teleporter) e);
						break;
					case TIME_BONUS:
						stepTimeBonus(ball, (TimeBonus) e);
						break;
					case WALL:
						stepWall(ball, (Wall) e, new_x, new_y, i, prev_indexes[n]);
						break;
					}

					breaking = 0.998F;
				}

				// Position advances with the old speed before this tick's tilt acceleration and
				// friction are applied.
				ball.mX += ball.mSpeedX;
				ball.mY += ball.mSpeedY;
				ball.mSpeedX += ball.mAccelX;
				ball.mSpeedY += ball.mAccelY;
					
				ball.mSpeedX *= breaking;
				ball.mSpeedY *= breaking;

				computeBallDirection(ball);

				// Each speed component is capped at ±1 pixel per tick.
				if (ball.mSpeedX > 1.0F) {
					ball.mSpeedX = 1.0F;
				} else if (ball.mSpeedX < -1.0F) {
					ball.mSpeedX = -1.0F;
				}
				if (ball.mSpeedY > 1.0F) {
					ball.mSpeedY = 1.0F;
				} else if (ball.mSpeedY < -1.0F) {
					ball.mSpeedY = -1.0F;
				}

				// Leaving the hole's bounds is reported, but the ball keeps moving.
				if ((ball.mX < 0.0F || ball.mY < 0.0F || ball.mX > w || ball.mY > h) && mBoardListener != null) {
					mBoardListener.onBallOut(ball);
				}
				prev_indexes[n] = i;
			}
		}
	}

	void checkBallsCollisions() {
		for (GEBall b1 : mBalls) {
			float bx1 = b1.ball().getRadius();
			for (GEBall b2 : mBalls) {
				if (b1 == b2) {
					continue;
				}

				float diffX = b1.mX - b2.mX;
				float diffY = b1.mY - b2.mY;
				float bx2 = b2.ball().getRadius();
			}
		}
	}

	/**
	 * Posts the next step unless one is pending, and records current_time as the point that step's
	 * simulation starts from.
	 */
	private void scheduleStep(long current_time) {
		if (!mStepScheduled) {
			mPrevStepTime = current_time;
			mHandler.postDelayed(mNextStepRunnable, ANIMATE_PERIOD);
			mStepScheduled = true;
		}
	}

	/**
	 * While paused it only clears the pending flag and so ends the loop; resume starts it again.
	 */
	public void step() {
		lock();
		mStepScheduled = false;
		if (mPaused) {
			unlock();
		} else {
			mStepTime = SystemClock.uptimeMillis();

			// check for multiple schedule
			if (mPrevStepTime == mStepTime) {
				scheduleStep(mStepTime);
				unlock();
				return;
			}

			moveBalls();
			moveAnimatedElement();

			// Released before the listener runs, since lock is not reentrant and a listener that
			// called it would otherwise wait forever.
			unlock();

			scheduleStep(mStepTime);
			
			// Once all targets are reached, stepTarget has already fixed mPlayDuration, so it
			// stops growing here.
			if (!mAllTargetsReached) {
				mPlayDuration = getCurrentDuration() - mTimeBonus;
			}

			if (mBoardListener != null) {
				mBoardListener.onStepDone();
			}
		}
	}

	private void stepDome(GEBall ball, Dome e) {

	}

	private void stepPlane(GEBall ball, Plane e) {
		switch (e.getMaterial()) {
		case JUMPER:
			// A tiny positive height sends the ball into the airborne branch of moveBalls from the
			// next tick.
			ball.mSpeedZ = JUMP_FACTOR;
			ball.mZ = 1e-4f;
			mBoardListener.onJumpStart();
			break;
		case GRASS:
			if (e.getHeight() != 0) {
				// Sloped grass pushes the ball along the plane's acceleration, scaled to per-tick
				// units.
				ball.mSpeedX += e.getAccelX() * 3e-5;
				ball.mSpeedY += e.getAccelY() * 3e-5;
			}
			break;
		case SAND:
			// Extra drag on top of ground friction, about 0.99 * 0.998 per tick in total.
			ball.mSpeedX *= .99;
			ball.mSpeedY *= .99;
			break;
		case WATER:
			// After reset, moveBalls skips the ball for 2000 ms; that timer runs on the Handler's
			// uptime clock and keeps running while the board is paused.
			ball.reset();
			ball.mWaterReached = true;
			ball.mDateWaterReached = mStepTime;
			mHandler.postDelayed(new Runnable() {
				public void run() {
					ball.mWaterReached = false;
				}
			}, 2000L);

			if (mBoardListener != null) {
				mBoardListener.onWaterFall(ball);
			}
			break;
		}
	}

	/**
	 * Within 3.5 pixels of the center the ball sinks and stops; farther out it is pulled toward
	 * the center.
	 */
	private void stepTarget(GEBall ball, Target e) {
		float dy = e.getY() - ball.mY;
		float dx = e.getX() - ball.mX;
		float d = FloatMath.sqrt(dx * dx + dy * dy);

		if (d < 3.5) {
			ball.mTargetReached = true;
			ball.mDateTargetReached = mStepTime;
			ball.mX = e.getX();
			ball.mY = e.getY();
			ball.mSpeedX = 0.0F;
			ball.mSpeedY = 0.0F;

			boolean all_reached = true;
			for (GEBall b : mBalls) {
				if (!b.mTargetReached) {
					all_reached = false;
					break;
				}
			}

			if (mBoardListener != null) {
				if (all_reached) {
					mAllTargetsReached = true;
					// Fixes the finishing time here, because later steps stop updating
					// mPlayDuration once mAllTargetsReached is set.
					mPlayDuration = SystemClock.uptimeMillis() - mStartTime - mTimeBonus;
					mBoardListener.onAllTargetsReached();
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (mBoardListener != null) {
								mBoardListener.onBoardCompleted();
							}
						}
					}, 3000L);
				} else {
					mBoardListener.onTargetReached();
				}
			}
		} else {
			float a = (float) Math.atan2(dy, dx);
			// The pull grows linearly toward the center and is clamped to 0 at or beyond the
			// radius; radius 10 and distance 5 give 0.0025 per tick.
			float da = (1.0F - d / e.getRadius()) * 5.E-3F;

			if (da < 0.0F) {
				da = 0.0F;
			}

			float dax = FloatMath.cos(a) * da;
			float day = FloatMath.sin(a) * da;
			ball.mSpeedX += dax;
			ball.mSpeedY += day;
		}
	}

	/**
	 * An entry sends the ball to an exit that has the same id; a pure exit does nothing.
	 */
	private void stepTeleporter(GEBall ball, Teleporter e) {
		if (e.getDirection() == Teleporter.Direction.OUT) {
			return;
		}

		int ge_index;
		boolean found = false;
		Element other;
		int count = mGameElements.size();
		Teleporter out = null;
		// Looks first for an exit after this entry in list order, then searches again from the
		// start, so the next exit after the entry wins.
		for (ge_index = 0; ge_index < count; ++ge_index) {
			GameElement ge = mGameElements.elementAt(ge_index);
			if (ge != null) {
				Element other_e = ge.getElement();
				if (other_e == e) {
					found = true;
				} else if (found && other_e.kind() == Kind.TELEPORTER) {
					Teleporter other_t = (Teleporter) other_e;
					if ((other_t.getDirection() == Teleporter.Direction.OUT || other_t.getDirection() == Teleporter.Direction.IN_OUT) && other_t.getId() == e.getId()) {
						out = other_t;
						break;
					}
				}
			}
		}

		if (out == null) {
			for (ge_index = 0; ge_index < count; ++ge_index) {
				GameElement ge = mGameElements.elementAt(ge_index);
				if (ge == null) {
					continue;
				}
				other = ge.getElement();
				if (other.kind() == Kind.TELEPORTER) {
					Teleporter other_t = (Teleporter) other;
					if ((other_t.getDirection() == Teleporter.Direction.OUT || other_t.getDirection() == Teleporter.Direction.IN_OUT) && other_t.getId() == e.getId()) {
						out = other_t;
						break;
					}
				}
			}

		}

		if (out != null) {
			ball.mX = out.getX();
			ball.mY = out.getY();
			// ge_index still holds the exit's index after the break. The ball keeps advancing
			// along its speed until it leaves the exit's pixels, or stays where a step no longer
			// moves it (a stopped ball).
			float from_x, from_y;
			do {
				from_x = ball.mX;
				from_y = ball.mY;
				ball.mX += ball.mSpeedX;
				ball.mY += ball.mSpeedY;
			} while (getMapElement(ball.mX, ball.mY) == ge_index && (ball.mX != from_x || ball.mY != from_y));

			// A hop at speed 4, about 0.8 s in the air; while the ball is airborne, only walls act
			// on it.
			ball.mSpeedZ = 4.0F;
			ball.mZ = 1e-4f;

			if (mBoardListener != null) {
				mBoardListener.onTeleportation();
			}
		}
	}

	/**
	 * The slot becomes null rather than being removed, so the indexes painted for other elements
	 * stay valid; the fixed map is then repainted without the bonus.
	 */
	private void stepTimeBonus(GEBall ball, TimeBonus e) {
		int l = mGameElements.size();
		for (int n = 0; n < l; ++n) {
			GameElement ge = mGameElements.get(n);
			if (ge != null && ge.getElement() == e) {
				GETimeBonus getb = (GETimeBonus) ge;
				getb.mReached = true;
				getb.mDateReached = mStepTime;
				mGameElements.set(n, null);
				break;
			}
		}
		
		drawElementMap(mHoleFixedMap);

		// The bonus is capped at elapsed time so the play duration cannot go negative; a 5000 ms
		// bonus at 3000 ms elapsed leaves mTimeBonus at 3000.
		mTimeBonus += e.getMilliSeconds();
		long d = getCurrentDuration();
		if (mTimeBonus > d) {
			mTimeBonus = d;
		}

		if (mBoardListener != null) {
			mBoardListener.onTimeBonusReached(e.getMilliSeconds());
		}
	}

	/**
	 * ball_x and ball_y are the probe point ahead of the ball, and from_index is the element the
	 * ball was on at the previous tick.
	 */
	private void stepWall(GEBall ball, Wall w, float ball_x, float ball_y, int next_index, int from_index) {
		if (ball.mZ >= w.getHeight()) {
			return;
		}

		// A nearly stopped ball just has its tiny speed reversed.
		if (Math.abs(ball.mSpeedX) < 1e-3 && Math.abs(ball.mSpeedY) < 1e-3) {
			ball.mSpeedX = -ball.mSpeedX;
			ball.mSpeedY = -ball.mSpeedY;
		} else {
			// A ball whose center already lies on a wall region is left alone.
			int current_index = getMapElement(ball.mX, ball.mY);
			// Off the map or on an uncovered pixel, the index is past the last element.
			Element e = current_index < mGameElements.size() ? mGameElements.get(current_index).getElement() : null;
			if (e != null && e.kind() == Kind.WALL) {
				return;
			}

			// Samples about 21 points, pi/10 apart, on a circle of ball radius around the probe
			// point; each switch to or from from_index marks the boundary.
			float inc = (float) (Math.PI / 10.0);

			float r = ball.ball().getRadius();

			// sample points on a circle around the ball to find where it crosses the wall edge
			float prev_x = Math.round(ball_x + r);
			float prev_y = Math.round(ball_y);
			int prev_index = getMapElement(prev_x, prev_y);

			boolean p1_found = false, p2_found = false;
			float x1 = 0.0F, y1 = 0.0F, x2 = 0.0F, y2 = 0.0F;
			float a, x, y;

			for (a = 0; a < 2.0 * Math.PI + inc; a += inc) {
				x = ball_x + FloatMath.cos(a) * r;
				y = ball_y + FloatMath.sin(a) * r;

				current_index = getMapElement(x, y);
				if (current_index != prev_index && (current_index == from_index || prev_index == from_index)) {
					if (!p1_found) {
						// The midpoint between two samples estimates the crossing, and the first
						// two crossings give two points along the wall edge.
						x1 = (x + prev_x) / 2.0F;
						y1 = (y + prev_y) / 2.0F;
						p1_found = true;
					} else if (!p2_found) {
						x2 = (x + prev_x) / 2.0F;
						y2 = (y + prev_y) / 2.0F;
						p2_found = true;
					}
				}

				prev_index = current_index;
				prev_x = x;
				prev_y = y;
			}

			if (p1_found & p2_found) {
				// Angles are normalized to [0, 2pi) and reflected as new = 2 * wall - ball; a
				// horizontal wall (0) and a ball at pi/4 give -pi/4, which flips the vertical
				// component.
				float wall_angle = (float) Math.atan2(y2 - y1, x2 - x1);
				if (wall_angle < 0.0F) {
					wall_angle += TWO_PIf;
				}

				float ball_angle = (float) Math.atan2(ball.mSpeedY, ball.mSpeedX);
				if (ball_angle < 0.0F) {
					ball_angle += TWO_PIf;
				}

				float d = wall_angle - ball_angle;
				float new_direction = wall_angle + d;
				float speed = FloatMath.sqrt(ball.mSpeedX * ball.mSpeedX + ball.mSpeedY * ball.mSpeedY);

				float speed_ratio;
				// Elastic walls double the speed, electric walls stop the ball, and all others
				// keep 85%.
				switch (w.getMaterial()) {
				case ELASTIC:
					speed_ratio = 2.0f;
					break;
				case ELECTRIC:
					speed_ratio = 0.0f;
					break;
				default:
					speed_ratio = 0.85f;
				}

				ball.mSpeedX = FloatMath.cos(new_direction) * speed * speed_ratio;
				ball.mSpeedY = FloatMath.sin(new_direction) * speed * speed_ratio;

				computeBallDirection(ball);
			} else {
				// Without two crossings the edge direction is unknown, so the ball is stopped.
				ball.mSpeedX = 0.0F;
				ball.mSpeedY = 0.0F;
			}

			if (mBoardListener != null) {
				mBoardListener.onCollision(w, ball.mSpeedX, ball.mSpeedY);
			}
		}
	}
}
