/*
 * Robolectric tests for CourseChooserActivity. They fake installed course packs by registering
 * activities with the ACTION_GET_COURSE_INFOS filter in the shadow package manager, then answer
 * each launched request with an Infos array through receiveResult. Helpers set the update-check
 * preference, open the activity, read row names and tap rows. The update tests start a local
 * HttpServer and set it as the HTTP proxy, so the chooser's list request reaches it. They wait on
 * its counter and idle the main looper before reading the adapter. serve and stopServer share
 * mServer, and stopServer also clears the proxy properties after every test.
 */
package net.aldaro.gravity_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.aldaro.gravity_golf.builtin_courses.Medium;
import net.aldaro.gravity_golf.builtin_courses.Practice;
import net.aldaro.gravity_golf.course.Course;
import net.aldaro.gravity_golf.course.Infos;
import net.aldaro.gravity_golf2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The course chooser: built-in, installed and missing packs, the first run, the update check. */
@RunWith(RobolectricTestRunner.class)
public class CourseChooserTest {
	/**
	 * Set by serve. It stays null in tests that fetch nothing, which stopServer checks.
	 */
	HttpServer mServer;

	@After
	public void stopServer() {
		// The proxy properties are JVM-wide, so they are cleared here; otherwise later tests would
		// route HTTP to a stopped server.
		if (mServer != null) mServer.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static void checkUpdates(boolean on) {
		// Setting this to false keeps the chooser from requesting the update list, as the last
		// test checks by its request counter.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("courses_check_updates", on).commit();
	}

	static CourseChooserActivity open() {
		// The activity is taken through visible so its list view is laid out and can be clicked.
		return Robolectric.buildActivity(CourseChooserActivity.class).create().start().resume().visible().get();
	}

	static String name(CourseChooserActivity c, int i) {
		return ((Infos) c.mAdapter.getItem(i)).mName;
	}

	static Intent tap(CourseChooserActivity c, int position) {
		ListView list = c.getListView();
		// The item click may post work, so the main looper is idled before reading the next
		// started intent. The result is null when the tap shows a dialog instead of starting
		// anything.
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(c).getNextStartedActivity();
	}

	@Test
	public void listsBuiltInThenInstalledPacksThenMissingPacks() {
		checkUpdates(false);
		ComponentName pack = new ComponentName("net.aldaro.gravity_golf.ext_course.easy", "net.aldaro.gravity_golf.ext_course.easy.CourseInfos");
		// Registers a fake installed pack that answers the course-infos action, so the chooser
		// launches it for its Infos.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(pack);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(pack, new IntentFilter(Course.ACTION_GET_COURSE_INFOS));

		CourseChooserActivity c = open();
		Intent request = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(pack, request.getComponent());
		// Drains the next plain started activity so that the intent read by tap later comes from
		// the tapped row.
		shadowOf(c).getNextStartedActivity();
		Infos easy = new Infos("Easy pack", "10 easy holes", null, "3", pack.getPackageName(), pack.getClassName(), "net.aldaro.gravity_golf.ext_course.easy.CourseContent", 12);
		shadowOf(c).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("infos", new Parcelable[] {easy}));

		// Expected order: the two built-in courses, then the one installed pack, then the two
		// packs that are known but not installed.
		String[] names = {"Practice", "Medium", "Easy pack", "Hard", "Mazes pack 1"};
		assertEquals(names.length, c.mAdapter.getCount());
		for (int i = 0; i < names.length; i++) assertEquals(names[i], name(c, i));
		assertEquals("18 holes to learn each element", ((Infos) c.mAdapter.getItem(0)).mComment);
		assertTrue(((Infos) c.mAdapter.getItem(1)).mIcon != null);
		// A row for a pack that is not installed shows the "not installed" string as its comment.
		assertEquals(c.getString(R.string.course_chooser_activity_available_course_not_installed), ((Infos) c.mAdapter.getItem(3)).mComment);

		// With first_run off, tapping a course other than Practice starts the game directly
		// instead of offering Practice first.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("first_run", false).commit();
		Intent game = tap(c, 2);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("net.aldaro.gravity_golf.ext_course.easy.CourseContent", game.getStringExtra("course_content_class_name"));

		// Tapping a missing pack opens a chooser for a market search on that pack's package name,
		// and closes the course chooser.
		Intent market = tap(c, 3);
		assertEquals(Intent.ACTION_CHOOSER, market.getAction());
		Intent search = market.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://search?q=net.aldaro.gravity_golf.ext_course.hard", search.getDataString());
		assertTrue(c.isFinishing());
	}

	@Test
	public void eachCourseActivityOfAPackageFillsItsOwnEntryAndACancelledOneIsDropped() {
		checkUpdates(false);
		String pack = "net.aldaro.gravity_golf.ext_course.twin";
		// Registers three activities in one package, so each must be launched once and fill its
		// own entry.
		for (String name : new String[] {"A", "B", "C"}) {
			ComponentName activity = new ComponentName(pack, pack + "." + name);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, new IntentFilter(Course.ACTION_GET_COURSE_INFOS));
		}
		CourseChooserActivity c = open();
		Set<String> asked = new HashSet<String>();
		for (int i = 0; i < 3; i++) {
			Intent request = shadowOf(c).getNextStartedActivityForResult().intent;
			String name = request.getComponent().getClassName();
			assertTrue("each launched once", asked.add(name));
			Infos infos = new Infos(name, "", null, "1", pack, name, name + "Content", 20 + i);
			// The third request is cancelled with no data, so it must add no entry.
			shadowOf(c).receiveResult(request, i < 2 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, i < 2 ? new Intent().putExtra("infos", new Parcelable[] {infos}) : null);
		}
		assertEquals("nothing relaunched", null, shadowOf(c).getNextStartedActivityForResult());
		List<Infos> all = c.mEnumerator.getCoursesInfos();
		// Four entries: the two built-ins plus the two packs that answered, with two distinct
		// names.
		assertEquals(4, all.size());
		assertTrue(asked.contains(all.get(2).mName) && asked.contains(all.get(3).mName) && !all.get(2).mName.equals(all.get(3).mName));
	}

	@Test
	public void theFirstTapOnAnotherCourseOffersPracticeFirst() {
		checkUpdates(false);
		CourseChooserActivity c = open();
		// The first tap on Medium starts nothing because a dialog offers Practice first; answering
		// yes plays Practice.
		assertEquals(null, tap(c, 1));
		AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Practice.class.getName(), shadowOf(c).getNextStartedActivity().getStringExtra("course_content_class_name"));

		Intent again = tap(c, 1);
		// After the offer has been answered once, a further tap on Medium starts it directly.
		assertEquals("no second question", Medium.class.getName(), again.getStringExtra("course_content_class_name"));
	}

	@Test
	public void answeringNoPlaysTheChosenCourse() {
		checkUpdates(false);
		CourseChooserActivity c = open();
		tap(c, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Medium.class.getName(), shadowOf(c).getNextStartedActivity().getStringExtra("course_content_class_name"));
	}

	/** Serves the update list on 127.0.0.1, as the proxy for the update address. */
	AtomicInteger serve(String body) throws Exception {
		final AtomicInteger served = new AtomicInteger();
		// The body is encoded once, so the content length sent equals the bytes written.
		final byte[] bytes = body.getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which is then read back for the proxy setting.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
			// The count is taken after the body is closed, so a nonzero count means one full
			// response went out.
			served.incrementAndGet();
		});
		mServer.start();
		// Sets the server as the HTTP proxy, so the chooser's request arrives here whatever host
		// it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + mServer.getAddress().getPort());
		return served;
	}

	static void waitFor(AtomicInteger served) throws InterruptedException {
		// Polls for at most 10 seconds until the first response. It then waits 300 ms more and
		// idles the main looper so that work posted after the reply runs.
		long end = System.currentTimeMillis() + 10000;
		while (served.get() == 0 && System.currentTimeMillis() < end) Thread.sleep(20);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theUpdateListAddsMissingCoursesAndANewVersionIsOffered() throws Exception {
		// The list names Twin courses and Hard. Only Twin is not already shown, so the row count
		// grows from 5 to 6 and Hard is not duplicated.
		AtomicInteger served = serve("2\n2\nTwin courses\nnet.aldaro.gravity_golf.ext_course.twin\nt.CourseInfos\nt.CourseContent\n7\n"
				+ "Hard\nnet.aldaro.gravity_golf.ext_course.hard\nh.CourseInfos\nh.CourseContent\n3\n");
		CourseChooserActivity c = open();
		waitFor(served);
		AlertDialog version = null;
		// Keeps idling, up to 100 times 50 ms, until both the version dialog and the sixth row are
		// there.
		for (int i = 0; i < 100 && ((version = (AlertDialog) ShadowDialog.getLatestDialog()) == null || c.mAdapter.getCount() < 6); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, served.get());
		assertEquals(6, c.mAdapter.getCount());
		assertEquals("Twin courses", name(c, 5));
		assertTrue(version.isShowing());
		assertEquals(c.getString(R.string.course_chooser_activity_dialog_new_version_message),
				((android.widget.TextView) version.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void aMalformedUpdateListChangesNothingAndTheSettingOffFetchesNothing() throws Exception {
		AtomicInteger served = serve("not a version\n");
		CourseChooserActivity c = open();
		waitFor(served);
		// A body that fails to parse leaves the five default rows and shows no dialog.
		assertEquals(5, c.mAdapter.getCount());
		assertEquals(null, ShadowDialog.getLatestDialog());

		checkUpdates(false);
		open();
		Thread.sleep(300);
		// With the check turned off, the second open sends no request, so the counter is still 1.
		assertEquals(1, served.get());
		assertFalse(c.isFinishing());
	}
}
