/*
 * Checks the menu screen's rolling ball, the local high-score list, the settings screen and
 * accelerometer calibration under Robolectric. addAccelerometer registers a shadow sensor and tilt
 * feeds one reading to every registered listener, so a screen must already be resumed and
 * listening before tilt has any effect. Results are read from views, started intents and
 * preferences, and, through the field helper, from internal state of views and game objects.
 */
package net.aldaro.gravity_golf;

import static net.aldaro.gravity_golf.GameActivityTest.field;
import static net.aldaro.gravity_golf.GameActivityTest.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;


import net.aldaro.gravity_golf.game.Board;
import net.aldaro.gravity_golf.game.Game;
import net.aldaro.gravity_golf.game.HighScores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The menu ball, local high scores, settings and calibration. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ScreensTest {
	/**
	 * Adds an accelerometer to the shadow sensor manager so screens that ask for one find it; the
	 * online game helper reuses it.
	 */
	static Sensor addAccelerometer() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(s);
		return s;
	}

	static void tilt(Sensor s, float x, float y, float z) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Sends one reading with the given x, y and z to every listener on the shadow manager.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[] {x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	@Test
	public void tiltingRollsTheMenuBallWhichStaysInsideAndStopsWhenPaused() throws Exception {
		Sensor s = addAccelerometer();
		ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).create().start().resume().visible();
		StartTest.loadSounds(c.get());
		View view = c.get().mMenuView;
		float x0 = (Float) field(view, "mBallX"), y0 = (Float) field(view, "mBallY");
		// An x reading of -3 with y 0 must move the ball to a larger x after 300 ms and leave its
		// y within 0.01.
		tilt(s, -3f, 0, 9f);
		run(300);
		float x1 = (Float) field(view, "mBallX");
		assertTrue("rolls toward the tilt", x1 > x0);
		assertEquals(y0, (Float) field(view, "mBallY"), 0.01);
		// After 5000 ms of rolling, the ball's centre must still be at least one radius from the
		// left and right edges.
		run(5000);
		float r = (Float) field(view, "mBallRadius");
		float x = (Float) field(view, "mBallX");
		assertTrue(x >= r && x <= view.getWidth() - r);

		// After pause and 100 ms to settle, the position must not change at all over another 500
		// ms.
		c.pause();
		run(100);
		float stopped = (Float) field(view, "mBallX");
		run(500);
		assertEquals(stopped, (Float) field(view, "mBallX"), 0);
	}

	@Test
	public void localHighScoresListCoursesAndScoresFastestFirst() {
		ActivityController<MyHighScoresActivity> shown = Robolectric.buildActivity(MyHighScoresActivity.class).create().start().resume().visible();
		MyHighScoresActivity empty = shown.get();
		// With no scores the adapter shows a single placeholder group.
		assertEquals(1, empty.getExpandableListAdapter().getGroupCount());
		assertEquals("No score yet", empty.getExpandableListAdapter().getGroup(0));

		HighScores hs = new HighScores(RuntimeEnvironment.getApplication());
		// Bob's 700 + 800 = 1500 ms beats Ann's 1000 + 900 = 1900 ms, so Bob is #1 and shows as
		// 1.500 sec.; Ann is child 1.
		hs.saveScores("Practice", "1", "Ann", new long[] {1000, 900});
		hs.saveScores("Practice", "1", "Bob", new long[] {700, 800});
		hs.saveScores("Medium", "1", "Cid", new long[] {5000});
		hs.close();
		// Pausing and resuming the already-built screen must reload it, giving two course groups.
		shown.pause().resume();
		assertEquals("the list shown follows a return", 2, empty.getExpandableListView().getCount());
		MyHighScoresActivity a = Robolectric.buildActivity(MyHighScoresActivity.class).create().start().resume().visible().get();
		assertEquals(2, a.getExpandableListAdapter().getGroupCount());
		// Medium is group 0, so Practice is group 1.
		assertEquals("Medium", a.getExpandableListAdapter().getGroup(0));
		ExpandableListView list = a.getExpandableListView();
		list.expandGroup(1);
		TextView first = (TextView) a.getExpandableListAdapter().getChildView(1, 0, false, null, list);
		assertEquals("#1 : Bob (1.500 sec.)", first.getText().toString());
		// Clicking child 1, Ann's row, must open the scoreboard with Ann's per-hole durations.
		a.onChildClick(list, first, 1, 1, 1);
		Intent board = shadowOf(a).getNextStartedActivity();
		assertEquals(ScoresActivity.class.getName(), board.getComponent().getClassName());
		assertArrayEquals(new long[] {1000, 900}, board.getLongArrayExtra("durations"));
	}

	@Test
	@Config(qualifiers = "+xxxhdpi")
	public void theScoreboardHeaderSitsInItsRowOnADenseScreen() {
		ScoresActivity board = Robolectric.buildActivity(ScoresActivity.class, new Intent().putExtra("durations", new long[] {1000})).create().start().resume().get();
		// The 9-hole board is drawn at 800 by 1100 on an xxxhdpi screen; the scan then looks for
		// dark pixels in a band near the top.
		Bitmap b = Bitmap.createBitmap(800, 1100, Bitmap.Config.ARGB_8888);
		board.mScoreView.draw9HoleBoard(0, new Canvas(b), 800, 1100);
		int top = -1, bottom = -1;
		for (int y = 5; y < 97; y++) {
			for (int x = 30; x < 190; x++) {
				if (Color.red(b.getPixel(x, y)) < 128) {
					if (top < 0) top = y;
					bottom = y;
				}
			}
		}
		// The middle of the dark rows found must lie within 15 pixels of y 50; if none are found,
		// top and bottom stay -1 and the check fails.
		assertEquals("centred on the row's centre", 50, (top + bottom) / 2f, 15);
	}

	@Test
	public void settingsShowTheKeysTheCodeReadsAndAChangeReachesIt() throws Exception {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).create().start().resume().visible().get();
		// Each of these checkbox keys must start checked.
		for (String key : new String[] {"game_enable_sounds", "game_enable_vibrator", "scores_save_internet", "courses_check_updates"}) {
			assertTrue(key, ((CheckBoxPreference) a.findPreference(key)).isChecked());
		}
		ListPreference sensibility = (ListPreference) a.findPreference("game_sensibility");
		assertEquals("precision", sensibility.getValue());
		assertArrayEquals(new CharSequence[] {"normal", "speed", "precision"}, sensibility.getEntryValues());
		Preference calibrate = a.findPreference("sensors_calibrate");
		assertEquals(CalibrationActivity.class.getName(), calibrate.getIntent().getComponent().getClassName());

		((CheckBoxPreference) a.findPreference("game_enable_sounds")).setChecked(false);
		sensibility.setValue("normal");
		Game game = new Game((GravityGolfApplication) a.getApplication());
		assertEquals(false, field(game, "mEnableSounds"));
		float[] table = (float[]) field(field(game, "mBoard"), "ACCEL_VALUE");
		assertEquals(4 / 20000f, table[4], 1e-9);
	}

	@Test
	public void calibrationSavesTheTappedReadingAsTheZeroTheGameUses() throws Exception {
		Sensor s = addAccelerometer();
		CalibrationActivity a = Robolectric.buildActivity(CalibrationActivity.class).create().start().resume().visible().get();
		tilt(s, 1.5f, -2f, 9f);
		View v = a.mCalibrationView;
		long t = SystemClock.uptimeMillis();
		// A touch down stores the latest reading as the calibration x, y and z preferences; a new
		// Board must read x and y back.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		assertEquals(1.5f, prefs.getFloat("sensors_calibrate_x", 0), 0);
		assertEquals(-2f, prefs.getFloat("sensors_calibrate_y", 0), 0);
		assertEquals(9f, prefs.getFloat("sensors_calibrate_z", 0), 0);
		Board board = new Board(a);
		assertEquals(1.5f, (Float) field(board, "mCX"), 0);
		assertEquals(-2f, (Float) field(board, "mCY"), 0);
	}
}
