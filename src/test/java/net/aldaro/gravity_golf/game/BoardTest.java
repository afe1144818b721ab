/*
 * Checks Board's play rules under Robolectric. Each test builds a hole in code with hole(), starts
 * a Board with play(), moves the paused main looper's clock with run(), then reads ball fields or
 * the Events counters. All boards made in one test share the same listener, so counters add up
 * across them. The last two tests call AnimationProcessor and getBallAcceleration directly, with
 * no play.
 */
package net.aldaro.gravity_golf.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import net.aldaro.gravity_golf.course.Ball;
import net.aldaro.gravity_golf.course.Element;
import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.course.Plane;
import net.aldaro.gravity_golf.course.Teleporter;
import net.aldaro.gravity_golf.course.TimeBonus;
import net.aldaro.gravity_golf.course.Wall;
import net.aldaro.gravity_golf.course.animation.Animation;
import net.aldaro.gravity_golf.course.animation.RotationAnimation;
import net.aldaro.gravity_golf.course.animation.TranslationAnimation;
import net.aldaro.gravity_golf.course.serializable_path.SerializablePath;
import net.aldaro.gravity_golf.game.element.GEBall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the play rests on, run through Board on holes built in code. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	/**
	 * Closed clockwise rectangle, used for planes and the border wall.
	 */
	static SerializablePath rect(float l, float t, float r, float b) {
		SerializablePath p = new SerializablePath();
		p.addRect(l, t, r, b, Path.Direction.CW);
		return p;
	}

	/**
	 * Open two-point path, used for single wall segments.
	 */
	static SerializablePath line(float x1, float y1, float x2, float y2) {
		SerializablePath p = new SerializablePath();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		return p;
	}

	/** A 300x100 board covered with grass, walled round, with the given elements and a ball at (30, 50). */
	static Hole hole(Element... elements) {
		Hole h = new Hole(300, 100, null);
		// Grass covers every pixel, so each test only changes what it lays on top.
		h.getElements().add(new Plane(rect(0, 0, 300, 100), Plane.Material.GRASS));
		h.getElements().add(new Wall(rect(5, 5, 295, 95), 5, 6, Wall.Material.NORMAL));
		// Extra elements sit between the border wall and the ball, so the first one is element 2
		// (0 is grass, 1 the wall); the time bonus test reads that index.
		for (Element e : elements) h.getElements().add(e);
		h.getElements().add(new Ball(30, 50, 5, Color.WHITE));
		return h;
	}

	/**
	 * Counts the callbacks the tests assert on; bonus sums the milliseconds reported.
	 */
	static class Events implements Board.BoardListener {
		int collisions, waterFalls, teleportations, jumps;
		long bonus;
		public void onJumpStart() { jumps++; }
		public void onJumpEnd() {}
		public void onTargetReached() {}
		public void onAllTargetsReached() {}
		public void onWaterFall(GEBall ball) { waterFalls++; }
		public void onTeleportation() { teleportations++; }
		public void onCollision(Element e, float sx, float sy) { collisions++; }
		public void onTimeBonusReached(long ms) { bonus += ms; }
		public void onBallOut(GEBall ball) {}
		public void onBoardCompleted() {}
		public void onStepDone() {}
	}

	/**
	 * JUnit makes a new instance per test, so counts start at zero in each test but are shared by
	 * every board that test makes.
	 */
	Events events = new Events();

	/**
	 * The start speed is written to the first ball only after setHole has set the hole up;
	 * resume() then lets play advance.
	 */
	Board play(Hole hole, float speed_x) {
		Board board = new Board(RuntimeEnvironment.getApplication());
		board.setBoardListener(events);
		board.setHole(hole);
		board.mBalls[0].mSpeedX = speed_x;
		board.resume();
		return board;
	}

	/**
	 * Play moves only inside this call: idleFor runs the main looper tasks due within ms of
	 * virtual time.
	 */
	static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static GEBall ball(Board b) {
		return b.mBalls[0];
	}

	@Test
	public void aSlopeRollsTheBallDownhillAndFlatGrassLeavesItStill() {
		Board flat = play(hole(), 0);
		Board slope = play(hole(new Plane(rect(10, 10, 290, 90), Plane.Material.GRASS, 1, 0, 2)), 0);
		run(1000);
		assertEquals(30, ball(flat).mX, 0.01);
		// After 1000 ms the flat-grass ball must stay within 0.01 of its start x of 30, while the
		// slope ball must pass 40.
		assertTrue(ball(slope).mX > 40);
	}

	@Test
	public void sandSlowsTheBall() {
		Board grass = play(hole(), 0.2f);
		Board sand = play(hole(new Plane(rect(10, 10, 290, 90), Plane.Material.SAND)), 0.2f);
		run(300);
		// Distance from the start after 300 ms on sand must be under half of that on grass at the
		// same 0.2 start speed.
		assertTrue(ball(sand).mX - 30 < (ball(grass).mX - 30) / 2);
	}

	@Test
	public void waterSendsTheBallBackToItsStartFrozenForTwoSeconds() {
		Board b = play(hole(new Plane(rect(60, 10, 120, 90), Plane.Material.WATER)), 0.5f);
		run(300);
		assertEquals(1, events.waterFalls);
		assertTrue(ball(b).mWaterReached);
		// After the fall the ball is back at its start x of 30.
		assertEquals(30, ball(b).mX, 0.01);
		// A new speed shows whether the ball is still held: at 1500 ms it must not have moved, and
		// after 600 ms more, past two seconds, it must move.
		ball(b).mSpeedX = 0.05f;
		run(1500);
		assertEquals("frozen", 30, ball(b).mX, 0.01);
		run(600);
		assertTrue("free again", !ball(b).mWaterReached && ball(b).mX > 30);
	}

	@Test
	public void aJumperThrowsTheBallOverALowWallButNotOverAHighOne() {
		Board low = play(hole(new Plane(rect(50, 10, 60, 90), Plane.Material.JUMPER), new Wall(line(100, 10, 100, 90), 0.2f, 6, Wall.Material.NORMAL)), 1f);
		Board high = play(hole(new Plane(rect(50, 10, 60, 90), Plane.Material.JUMPER), new Wall(line(100, 10, 100, 90), 5, 6, Wall.Material.NORMAL)), 1f);
		// After 50 ms the ball must already be off the ground (mZ > 0) from the jumper strip at x
		// 50 to 60.
		run(50);
		assertTrue(ball(low).mZ > 0);
		run(650);
		// The two boards differ only in the wall's third argument, 0.2 against 5; after 700 ms in
		// all, only the first ball is past x 110.
		assertTrue("over the low wall", ball(low).mX > 110);
		assertTrue("stopped by the high wall", ball(high).mX < 100);
	}

	@Test
	public void wallsBounceByTheirMaterial() {
		Board normal = play(hole(new Wall(line(100, 10, 100, 90), 5, 6, Wall.Material.NORMAL)), 0.3f);
		Board elastic = play(hole(new Wall(line(100, 10, 100, 90), 5, 6, Wall.Material.ELASTIC)), 0.3f);
		Board electric = play(hole(new Wall(line(100, 10, 100, 90), 5, 6, Wall.Material.ELECTRIC)), 0.3f);
		run(300);
		// Normal reverses with a lower speed, elastic reverses faster than the 0.3 start, and
		// electric leaves a zero speed short of x 100.
		assertTrue(ball(normal).mSpeedX < 0 && -ball(normal).mSpeedX < 0.3f);
		assertTrue(-ball(elastic).mSpeedX > 0.3f);
		assertEquals(0, ball(electric).mSpeedX, 0.001);
		assertTrue(ball(electric).mX < 100);
		// At least one collision per board, counted on the shared listener.
		assertTrue(events.collisions >= 3);
	}

	@Test
	public void aTeleporterCarriesTheBallToItsExit() {
		// The wall at x 150 runs the full inner height from 5 to 95, so the ball can pass x 220
		// only through the teleporter.
		Board b = play(hole(new Wall(line(150, 5, 150, 95), 5, 6, Wall.Material.NORMAL),
				new Teleporter(7, 80, 50, Color.RED, 1, Teleporter.Direction.IN),
				new Teleporter(7, 220, 50, Color.RED, 1, Teleporter.Direction.OUT)), 0.3f);
		run(400);
		assertEquals(1, events.teleportations);
		assertTrue(ball(b).mX > 220);
	}

	/** Without the exit loop's stop for a ball that no longer moves, this hangs. */
	@Test
	public void aStoppedBallOnATeleporterIsCarriedToTheExitAndStaysThere() {
		// The ball starts at rest on the entry at (30, 50) and must end exactly at the exit's x of
		// 220 after one teleportation.
		Board b = play(hole(new Teleporter(7, 30, 50, Color.RED, 1, Teleporter.Direction.IN),
				new Teleporter(7, 220, 50, Color.RED, 1, Teleporter.Direction.OUT)), 0);
		run(300);
		assertEquals(1, events.teleportations);
		assertEquals(220, ball(b).mX, 0.01);
	}

	@Test
	public void aBallLeavingATeleporterExitOntoAnUncoveredPixelMeetsTheWallBeside() {
		Hole h = new Hole(300, 100, null);
		// Grass stops at x 150, so the exit at 220 lies on uncovered pixels, with a wall 16 to its
		// right at x 236.
		h.getElements().add(new Plane(rect(0, 0, 150, 100), Plane.Material.GRASS));
		h.getElements().add(new Teleporter(7, 80, 50, Color.RED, 1, Teleporter.Direction.IN));
		h.getElements().add(new Teleporter(7, 220, 50, Color.RED, 1, Teleporter.Direction.OUT));
		h.getElements().add(new Wall(line(236, 10, 236, 90), 5, 6, Wall.Material.NORMAL));
		h.getElements().add(new Ball(30, 50, 5, Color.WHITE));
		Board b = play(h, 0.3f);
		run(400);
		assertEquals(1, events.teleportations);
		assertTrue(events.collisions > 0);
	}

	@Test
	public void aTimeBonusIsTakenOnceOffThePlayTime() {
		Board b = play(hole(new TimeBonus(130, 50, 10, 100)), 0.3f);
		run(1500);
		// Over 1500 ms the bonus is reported once, as 100 ms, even though play goes on.
		assertEquals(100, events.bonus);
		// Index 2 is the bonus, the first extra element; its slot is nulled once taken.
		assertNull("taken", b.mGameElements.get(2));
		assertEquals(b.getCurrentDuration() - 100, b.getPlayDuration());
	}

	@Test
	public void anAnimatedPlaneCarriesTheBall() {
		// The plane spans both balls' starts, (30, 50) from hole() and (30, 70) given here; after
		// 500 ms both must be past x 40.
		Plane moving = new Plane(rect(10, 10, 60, 90), Plane.Material.SOLID);
		moving.addAnimation(new TranslationAnimation(100, 0, 2000, Animation.Cycle.MIRROR, 0));
		Board b = play(hole(moving, new Ball(30, 70, 5, Color.BLUE)), 0);
		run(500);
		for (GEBall ball : b.mBalls) assertTrue("each ball on it", ball.mX > 40);
	}

	@Test
	public void aRotationRunsFromItsStartAngleAndMirrorsBackFromItsEndAngle() {
		// Traced: at 0 ms the angle is 90, so (1, 0) maps to (0, 1). At 1250 ms, 250 ms into the
		// mirrored run back from 180, the angle is 180 - 22.5 = 157.5.
		List<Animation> turn = Arrays.asList((Animation) new RotationAnimation(90, 180, 1000, 0, 0, Animation.Cycle.MIRROR, 0));
		float[] at0 = {1, 0}, at1250 = {1, 0};
		Matrix m = new Matrix();
		AnimationProcessor.apply(turn, m, 0);
		m.mapPoints(at0);
		// Cleared so the 1250 ms transform is measured from identity, not on top of the 0 ms one.
		m.reset();
		AnimationProcessor.apply(turn, m, 1250);
		m.mapPoints(at1250);
		assertEquals(0, at0[0], 1e-4);
		assertEquals(1, at0[1], 1e-4);
		assertEquals("157.5 degrees", Math.cos(Math.toRadians(157.5)), at1250[0], 1e-4);
	}

	@Test
	public void sensibilityTablesAndDeadZone() {
		// Values at input 2.0: normal 0.0002, speed sin(18°)/500 ≈ 0.000618, precision (1 - cos
		// 18°)/500 ≈ 0.0000978.
		float[] expected = {4 / 20000f, (float) Math.sin(4 * Math.PI / 40) / 500, (float) (1 - Math.cos(4 * Math.PI / 40)) / 500};
		String[] modes = {"normal", "speed", "precision"};
		for (int i = 0; i < 3; i++) {
			// commit() writes at once, before the Board built on the next line is made.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("game_sensibility", modes[i]).commit();
			Board b = new Board(RuntimeEnvironment.getApplication());
			assertEquals(modes[i], expected[i], b.getBallAcceleration(2.0f), 1e-7);
			// A negative input gives the same size with the sign turned.
			assertEquals(modes[i], -expected[i], b.getBallAcceleration(-2.0f), 1e-7);
			// Input 0.4 must give exactly zero.
			assertEquals("dead zone", 0, b.getBallAcceleration(0.4f), 0);
			// Input 20 must give exactly entry 19 of ACCEL_VALUE in every mode.
			assertEquals(b.ACCEL_VALUE[19], b.getBallAcceleration(20f), 0);
		}
	}
}
