/*
 * Runs the built-in course content activities under Robolectric and takes the Course each returns.
 * It round-trips each course through a Parcel to check that names, ids, hole counts and elements
 * survive. One test adds a wall built from every path operation, with an animation, plus a Dome to
 * the Test course, then compares the bounds and the parcel sizes. Another checks that HighScores
 * keeps only a course's ten best totals.
 */
package net.aldaro.gravity_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

import java.util.HashSet;
import java.util.Set;

import net.aldaro.gravity_golf.builtin_courses.Medium;
import net.aldaro.gravity_golf.builtin_courses.Practice;
import net.aldaro.gravity_golf.builtin_courses.Test;
import net.aldaro.gravity_golf.course.Course;
import net.aldaro.gravity_golf.course.Element;
import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.course.Plane;
import net.aldaro.gravity_golf.course.Wall;
import net.aldaro.gravity_golf.course.animation.Animation;
import net.aldaro.gravity_golf.course.animation.ScaleAnimation;
import net.aldaro.gravity_golf.course.serializable_path.SerializablePath;
import net.aldaro.gravity_golf.game.HighScores;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The built-in courses, the Course parcel and the local top-10 rule. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
	static Course run(Class<? extends Activity> content) {
		// A content activity finishes during create and start, with RESULT_OK and the course in
		// the "course" extra.
		Activity a = Robolectric.buildActivity(content).create().start().get();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getParcelableExtra("course");
	}

	static Course roundTrip(Course c) {
		Parcel p = Parcel.obtain();
		c.writeToParcel(p, 0);
		// Rewinds the parcel to its start so CREATOR reads what was just written.
		p.setDataPosition(0);
		return Course.CREATOR.createFromParcel(p);
	}

	static Set<Element.Kind> kinds(Hole h) {
		Set<Element.Kind> kinds = new HashSet<Element.Kind>();
		// A set, so repeated kinds in one hole count once.
		for (Element e : h.getElements()) kinds.add(e.kind());
		return kinds;
	}

	@org.junit.Test
	public void builtInCoursesGiveTheirHolesAndSurviveAParcel() {
		for (Class<? extends Activity> content : new Class[] {Practice.class, Medium.class}) {
			Course c = run(content);
			assertEquals(18, c.getHoles().size());
			Course copy = roundTrip(c);
			assertEquals(c.getName(), copy.getName());
			assertEquals(c.getNumericId(), copy.getNumericId());
			for (int i = 0; i < 18; i++) {
				Hole h = copy.getHoles().get(i);
				assertTrue(kinds(h).contains(Element.Kind.BALL) && kinds(h).contains(Element.Kind.TARGET));
				assertEquals(c.getHoles().get(i).getElements().size(), h.getElements().size());
				// Only Practice holes carry a message; Medium holes have none.
				assertEquals(content == Practice.class, h.getMessage() != null);
			}
		}
		Course test = roundTrip(run(Test.class));
		assertEquals(2, test.getHoles().size());
		assertEquals(Course.PROTOCOL_VERSION, test.getProtocolVersion());
		// The first hole of the Test course holds 11 elements after the parcel.
		assertEquals(11, test.getHoles().get(0).getElements().size());
	}

	/** Every element and path operation kind, with animations, comes back from a parcel as it was drawn. */
	@org.junit.Test
	public void aParcelKeepsEveryElementAndPathOperation() {
		Course c = run(Test.class);
		SerializablePath p = new SerializablePath();
		p.moveTo(10, 10);
		p.lineTo(50, 10);
		p.quadTo(60, 20, 50, 30);
		p.cubicTo(40, 40, 30, 40, 20, 30);
		p.close();
		p.addRect(70, 10, 90, 30, Path.Direction.CW);
		p.addOval(100, 10, 120, 30, Path.Direction.CCW);
		Wall w = new Wall(p, 3, 4, Wall.Material.ELASTIC);
		w.addAnimation(new ScaleAnimation(1, 1, 2, 2, 1000, 60, 20, Animation.Cycle.MIRROR, 50));
		c.getHoles().get(1).getElements().add(w);
		c.getHoles().get(1).getElements().add(new net.aldaro.gravity_golf.course.Dome(5, 6, 7, 8));

		Course copy = roundTrip(c);
		Set<Element.Kind> all = new HashSet<Element.Kind>();
		for (Hole h : copy.getHoles()) all.addAll(kinds(h));
		// After the parcel, every Element.Kind value appears in at least one hole.
		assertEquals(Element.Kind.values().length, all.size());

		// The wall was added just before the Dome, so it sits second from the end.
		Wall w2 = (Wall) copy.getHoles().get(1).getElements().get(c.getHoles().get(1).getElements().size() - 2);
		assertEquals(Wall.Material.ELASTIC, w2.getMaterial());
		assertEquals(50, ((ScaleAnimation) w2.getAnimations().get(0)).mPhase);
		RectF b1 = new RectF(), b2 = new RectF();
		p.computeBounds(b1, true);
		w2.getShape().computeBounds(b2, true);
		// Matching bounds show that every path operation was rebuilt when the parcel was read.
		assertEquals(b1, b2);
		Parcel again = Parcel.obtain();
		copy.writeToParcel(again, 0);
		Parcel first = Parcel.obtain();
		c.writeToParcel(first, 0);
		// Writing the copy gives the same size as writing the original, so reading a path does not
		// record its operations again.
		assertEquals("each operation recorded once", first.dataSize(), again.dataSize());
		// Element 4 of the first hole is a Plane that keeps both of its animations.
		Plane solid = (Plane) copy.getHoles().get(0).getElements().get(4);
		assertEquals(2, solid.getAnimations().size());
		assertNotNull(copy.getIcon());
	}

	@org.junit.Test
	public void onlyTheTenBestTotalsOfACourseAreHighScores() {
		HighScores hs = new HighScores(RuntimeEnvironment.getApplication());
		// A course with no saved scores takes any total.
		assertTrue(hs.isHighScore("c", 99999));
		// Saves ten rows with totals i*1000+500, from 1500 for p1 up to 10500 for p10.
		for (int i = 1; i <= 10; i++) hs.saveScores("c", "1", "p" + i, new long[] {i * 1000, 500});
		// A total equal to the tenth best, 10500, does not qualify; 10499 does, so a total must be
		// strictly lower.
		assertFalse(hs.isHighScore("c", 10500));
		assertTrue(hs.isHighScore("c", 10499));
		assertTrue(hs.isHighScore("other", 99999));
		// An 11th, slower row is saved. The ten best still end at 10500, so 15000 is still
		// refused.
		hs.saveScores("c", "1", "slow", new long[] {20500});
		assertFalse("11th row is not among the 10 best", hs.isHighScore("c", 15000));
		HighScores.Score[] scores = hs.getScoresforCourse("c");
		assertEquals("p1", scores[0].mPlayerName);
		// Rows come back fastest first: p1 with 1000+500=1500, and each row keeps its per-hole
		// durations.
		assertEquals(1500, scores[0].mTotalDuration);
		assertEquals(500, scores[9].mDurations[1]);
		hs.close();
	}
}
