/*
 * Drives GameActivity under Robolectric as a user would: a landscape 800 by 480 screen, a fake
 * accelerometer tilted through ScreensTest, taps on views and dialog buttons, and a main looper
 * advanced by hand. A course reaches the game in one of two ways. deliverCourse runs the content
 * activity the game asked for, or a prepared Course is handed back directly as that activity's
 * result. Private state such as mGame, mBoard and the application's sound pool is read by
 * reflection. The tests follow a hole or course through its dialogs, play, scoreboard, menu,
 * high-score entry and quitting.
 */
package net.aldaro.gravity_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.time.Duration;

import net.aldaro.gravity_golf.builtin_courses.Practice;
import net.aldaro.gravity_golf.course.Course;
import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.game.Board;
import net.aldaro.gravity_golf.game.Game;
import net.aldaro.gravity_golf.game.HighScores;
import net.aldaro.gravity_golf.game.element.GEBall;
import net.aldaro.gravity_golf2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Playing a course through GameActivity as a user drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = ShadowManagedDialogs.class)
public class GameActivityTest {
	/**
	 * A fresh sensor is created before each test; tilt sends its readings.
	 */
	Sensor mAccelerometer;

	@Before
	public void addAccelerometer() {
		mAccelerometer = ScreensTest.addAccelerometer();
	}

	static Object field(Object o, String name) throws Exception {
		// Looks in the object's class and then in each superclass, so fields declared in a parent
		// class are found too.
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	static void run(long ms) {
		// Advances the main looper clock by ms and runs the tasks that fall due. Game time in
		// these tests passes only through this call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the content activity GameActivity (or the hole chooser) asked for and hands its result back. */
	static Course deliverCourse(Activity asker) {
		Intent request = shadowOf(asker).getNextStartedActivityForResult().intent;
		// The content activity is built with the request intent, so it sees the same extras, and
		// its own result code and intent are passed back.
		Activity content = Robolectric.buildActivity(classOf(request), request).create().start().get();
		Intent result = shadowOf(content).getResultIntent();
		Course course = result.getParcelableExtra("course");
		shadowOf(asker).receiveResult(request, shadowOf(content).getResultCode(), result);
		return course;
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent i) {
		try {
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static GameActivity startGame(String content_class) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
		// With no content class, the extras are left out; this is the case where the test course
		// is played.
		if (content_class != null) {
			intent.putExtra(GameActivity.INTENT_COURSE_PACKAGE_NAME, "net.aldaro.gravity_golf2");
			intent.putExtra(GameActivity.INTENT_COURSE_CONTENT_CLASS_NAME, content_class);
		}
		return Robolectric.buildActivity(GameActivity.class, intent).create().start().resume().visible().get();
	}

	/** Starts GameActivity with a course the test hands back as its content activity's result. */
	static GameActivity startGame(Course course) {
		// Starts as for Practice, but answers the request with the given course directly, so the
		// Practice content activity never runs.
		GameActivity game = startGame(Practice.class.getName());
		Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
		shadowOf(game).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("course", course));
		return game;
	}

	static Course practice() {
		Activity content = Robolectric.buildActivity(Practice.class).create().start().get();
		return shadowOf(content).getResultIntent().getParcelableExtra("course");
	}

	static Game game(GameActivity a) throws Exception {
		return (Game) field(a, "mGame");
	}

	static Board board(GameActivity a) throws Exception {
		return (Board) field(game(a), "mBoard");
	}

	static void clickButton(int which) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.getButton(which).performClick();
		// Idles 1 ms so that work posted by the button's handler runs before the test goes on.
		run(1);
	}

	static String message(Dialog d) {
		return ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
	}

	static void tapScreen(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same time and point, which the game treats as a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** Dismisses the start or pause dialog by a tap on its content. */
	static void tapDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0).performClick();
		run(1);
	}

	/** Tilts the device: sensor y drives the ball's x, sensor x its y. */
	void tilt(float x, float y) {
		ScreensTest.tilt(mAccelerometer, x, y, 9.8f);
	}

	/** Tilts toward +x until the hole is done and the scoreboard is asked for; returns its intent. */
	static Intent playHoleToTheRight(GameActivity a, Sensor accelerometer) {
		// A sensor y of 8 rolls the ball toward +x. The loop runs up to 200 steps of 50 ms, 10
		// seconds of game time, until the scoreboard is requested.
		ScreensTest.tilt(accelerometer, 0, 8f, 9.8f);
		for (int i = 0; i < 200 && shadowOf(a).peekNextStartedActivityForResult() == null; i++) run(50);
		Intent scores = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ScoresActivity.class.getName(), scores.getComponent().getClassName());
		return scores;
	}

	@Test
	public void playPracticeHoleByTiltThenScoreboardThenNextHole() throws Exception {
		((GravityGolfApplication) RuntimeEnvironment.getApplication()).loadSounds(new GravityGolfApplication.SoundLoaderListener() {
			public void onSoundLoaded(int index, int total) {}
		});
		GameActivity a = startGame(Practice.class.getName());
		Course course = deliverCourse(a);
		assertEquals(18, course.getHoles().size());

		// The first practice hole has a message, shown instead of the start dialog.
		AlertDialog msg = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(course.getHoles().get(0).getMessage(), message(msg));
		clickButton(AlertDialog.BUTTON_POSITIVE);
		GEBall ball = board(a).mBalls[0];
		// The ball's x at the start; with no tilt it must stay within 0.01 of this.
		float start_x = ball.mX;

		run(500);
		assertEquals("no tilt, no move", start_x, ball.mX, 0.01);
		Intent scores = playHoleToTheRight(a, mAccelerometer);
		assertTrue(ball.mTargetReached);
		assertTrue(shadowOf(android.media.SoundPool.class.cast(field(RuntimeEnvironment.getApplication(), "mSoundPool"))).wasResourcePlayed(R.raw.target_reached));
		long[] durations = scores.getLongArrayExtra("durations");
		assertTrue(durations[0] > 0);
		// Index 0 holds the time of the played hole; index 1 is -1 because the second hole has not
		// been played yet.
		assertEquals(-1, durations[1]);

		// The scoreboard closes on a tap; the game goes on to hole 2.
		ScoresActivity board = Robolectric.buildActivity(ScoresActivity.class, scores).create().start().resume().visible().get();
		tapScreen(board.mScoreView);
		assertTrue(board.isFinishing());
		// The scoreboard's cancelled result moves the game on to index 1, the second hole, whose
		// message reuses the same dialog.
		shadowOf(a).receiveResult(scores, Activity.RESULT_CANCELED, null);
		assertEquals(1, game(a).getCurrentHoleNumber());
		assertTrue(msg.isShowing());
		assertEquals(course.getHoles().get(1).getMessage(), message(msg));
	}

	@Test
	public void touchPausesAndATapResumesAndABallOutContinuesFromItsStart() throws Exception {
		Course course = practice();
		Hole first = course.getHoles().get(0);
		first.getElements().remove(1); // no wall round the board
		// Keeping a single hole makes the ball-out reset the only outcome left to check.
		course.getHoles().setSize(1);
		GameActivity a = startGame(course);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		Board b = board(a);
		View screen = (View) game(a).getBoardView();

		// Touching the board pauses it and shows the pause dialog; a tap on that dialog resumes.
		tapScreen(screen);
		assertTrue(b.isPaused());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tapDialog();
		assertTrue(!b.isPaused() && !ShadowDialog.getLatestDialog().isShowing());

		// A negative sensor y sends the ball toward -x and off the board, which pauses the game
		// with the ball-out dialog.
		tilt(0, -8f);
		for (int i = 0; i < 100 && !b.isPaused(); i++) run(50);
		AlertDialog out = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.game_activity_dialog_ball_out_msg), message(out));
		GEBall ball = b.mBalls[0];
		// The ball is back at its start x of 60. The board is leveled before resuming, so the ball
		// must still be at 60 after 100 ms.
		assertEquals(60, ball.mX, 0.01);
		tilt(0, 0);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(!b.isPaused());
		run(100);
		assertEquals(60, ball.mX, 0.01);
	}

	@Test
	public void gameMenuNextHoleJumpToHoleAndQuit() throws Exception {
		GameActivity a = startGame(Practice.class.getName());
		Course course = deliverCourse(a);
		clickButton(AlertDialog.BUTTON_POSITIVE);

		// Next hole, after the discard warning.
		shadowOf(a).clickMenuItem(1);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		Intent scores = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(-1, scores.getLongArrayExtra("durations")[0]);
		shadowOf(a).receiveResult(scores, Activity.RESULT_CANCELED, null);
		assertEquals(1, game(a).getCurrentHoleNumber());
		clickButton(AlertDialog.BUTTON_POSITIVE);

		// Jump to hole: the chooser shows the thumbnails and a tap on the fifth plays hole 5.
		tapScreen((View) game(a).getBoardView());
		shadowOf(a).clickMenuItem(2);
		Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(HoleChooserActivity.class.getName(), choose.getComponent().getClassName());
		HoleChooserActivity chooser = Robolectric.buildActivity(HoleChooserActivity.class, choose).create().start().resume().visible().get();
		// The chooser asks for the course the same way the game does, so the same helper answers
		// it.
		deliverCourse(chooser);
		ViewGroup grid = chooser.findViewById(R.id.grid_container);
		assertEquals(18, grid.getChildCount());
		// The fifth thumbnail is labelled "5" but returns index 4, which the game then plays.
		assertEquals("5", ((android.widget.TextView) grid.getChildAt(4)).getText().toString());
		grid.getChildAt(4).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(4, shadowOf(chooser).getResultIntent().getIntExtra("hole_number", -1));
		shadowOf(a).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals(4, game(a).getCurrentHoleNumber());
		assertTrue(board(a).mHole == game(a).getCourse().getHoles().get(4));
		Dialog latest = ShadowDialog.getLatestDialog();
		// Hole 5 has a message, so that message dialog is shown rather than the start dialog.
		assertTrue("no start dialog over the hole's message", latest instanceof AlertDialog && latest.isShowing());
		assertEquals(course.getHoles().get(4).getMessage(), message(latest));

		// Back asks to confirm only while scores count; here they are discarded, so it leaves.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void quitAndBackAskToConfirm() throws Exception {
		GameActivity a = startGame(Practice.class.getName());
		deliverCourse(a);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		a.onBackPressed();
		// Declining the back confirmation keeps the game running and unpaused; menu item 3 asks
		// again and quits on yes.
		clickButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!a.isFinishing() && !board(a).isPaused());
		shadowOf(a).clickMenuItem(3);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void courseEndAsksTheNameSavesLocallyAndSubmitsOnline() throws Exception {
		// The last saved player name is stored, so the name dialog must show it prefilled.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("scores_player1_name", "Ann").commit();
		Course course = practice();
		// With one hole, closing its scoreboard ends the course and opens the name dialog.
		course.getHoles().setSize(1);
		GameActivity a = startGame(course);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		Intent scores = playHoleToTheRight(a, mAccelerometer);
		shadowOf(a).receiveResult(scores, Activity.RESULT_CANCELED, null);

		AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText input = (EditText) shadowOf(name).getView();
		assertEquals("last name prefilled", "Ann", input.getText().toString());
		input.setText("Bob");
		clickButton(AlertDialog.BUTTON_POSITIVE);

		HighScores hs = new HighScores(a);
		// Local scores are saved under the course name.
		HighScores.Score[] saved = hs.getScoresforCourse("Practice");
		hs.close();
		assertEquals("Bob", saved[0].mPlayerName);
		assertEquals(game(a).getTotalDuration(), saved[0].mTotalDuration);

		// Once the online submit answers, the global scores open around the player.
		Intent global;
		while ((global = shadowOf(a).getNextStartedActivity()).getComponent().getClassName().equals(ScoresActivity.class.getName()));
		assertEquals(GlobalHighScoresActivity.class.getName(), global.getComponent().getClassName());
		assertEquals("show_me", global.getStringExtra("launch_mode"));
		assertEquals(Practice.NUMERIC_ID, global.getIntExtra("initial_course", -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void withOnlineScoresOffTheGameClosesAfterSaving() throws Exception {
		// With online saving off, the course ends with a local save only, and the global scores
		// are never started.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("scores_save_internet", false).commit();
		Course course = practice();
		course.getHoles().setSize(1);
		GameActivity a = startGame(course);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		shadowOf(a).receiveResult(playHoleToTheRight(a, mAccelerometer), Activity.RESULT_CANCELED, null);
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			assertTrue(!GlobalHighScoresActivity.class.getName().equals(i.getComponent().getClassName()));
		}
	}

	@Test
	public void aNewerProtocolShowsTheMismatchAndAMissingHoleClosesTheGame() throws Exception {
		Parcel p = Parcel.obtain();
		// A parcel holding only a protocol number one above the supported one yields a course the
		// game refuses with the mismatch dialog.
		p.writeInt(Course.PROTOCOL_VERSION + 1);
		p.setDataPosition(0);
		GameActivity a = startGame(Course.CREATOR.createFromParcel(p));
		AlertDialog mismatch = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.game_activity_dialog_course_protocol_mismatch_msg), message(mismatch));
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());

		Course course = practice();
		// A null hole in the course makes the game finish as soon as the course arrives.
		course.getHoles().set(3, null);
		assertTrue(startGame(course).isFinishing());
	}

	@Test
	public void theTestCourseIsPlayedWhenNoCourseIsNamed() throws Exception {
		// With no course named, the test course named "test" is delivered; it shows the start
		// dialog and has a single ball.
		GameActivity a = startGame((String) null);
		Course course = deliverCourse(a);
		assertEquals("test", course.getName());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tapDialog();
		assertTrue(!board(a).isPaused());
		assertEquals(1, board(a).mBalls.length);
	}
}
