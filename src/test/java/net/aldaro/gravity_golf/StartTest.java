/*
 * Tests the app's start as a user meets it: resolving the launcher from the manifest, the
 * first-launch loading dialog, the six menu buttons and the About dialog. launch builds the
 * launcher activity, then loadSounds waits for the loader thread while pumping the main looper, so
 * the dialog's progress updates and its dismissal run; ScreensTest and OnlineTest also start from
 * that state. Whether the sounds are loaded is kept on the application, so a second menu in the
 * same test shows no loading dialog.
 */
package net.aldaro.gravity_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import net.aldaro.gravity_golf.menu.MenuButton;
import net.aldaro.gravity_golf.menu.MenuView;
import net.aldaro.gravity_golf2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start as a user makes it: the launcher activity resolved from the manifest, the first-launch
 * loading dialog, the menu and its buttons, and the About dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartTest {

	static MenuActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the test fails if the manifest
		// declares no launcher activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("the manifest names a launcher", launch);
		ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class, launch).create().start().resume().visible();
		loadSounds(c.get());
		return c.get();
	}

	/** Lets the loader thread load the 16 sounds, running what it posts to the main thread. */
	static void loadSounds(MenuActivity menu) {
		GravityGolfApplication app = (GravityGolfApplication) menu.getApplication();
		// Loading runs on a real thread, so this waits up to 20 s of wall time; the main looper is
		// idled every 10 ms so posted progress runs, and the loop ends once mProgressDialog is
		// cleared.
		long end = System.currentTimeMillis() + 20000;
		while (menu.mProgressDialog != null && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			SystemClock.sleep(10);
		}
		// If the deadline passed first, the check fails here.
		assertTrue(app.areSoundLoaded());
	}

	static Bitmap screenshot(View v) {
		// The view must already be laid out, with nonzero width and height, for the bitmap to be
		// created.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	public void startShowsMenuWithSixLabelledButtonsAndSavesAScreenshot() throws Exception {
		MenuActivity menu = launch();
		GravityGolfApplication app = (GravityGolfApplication) menu.getApplication();
		assertNotNull(Session.getCurrentSession().getUser());
		assertEquals("1.500 sec.", GravityGolfApplication.formatDuration(1500));

		// The first dialog shown is the loading dialog; after loading it must be closed at
		// progress 100.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(menu.getString(R.string.menu_activity_dialog_loading_game_data_title),
				shadowOf(loading).getTitle().toString());
		assertFalse("closed once the sounds are loaded", loading.isShowing());
		assertEquals(100, loading.getProgress());

		String[] labels = {"Play", "My scores", "World scores", "Settings", "Profile", "Challenges"};
		// Labels are read from each button's mLabel field by reflection, in button order.
		Field label = MenuButton.class.getDeclaredField("mLabel");
		label.setAccessible(true);
		for (int i = 0; i < 6; i++) assertEquals(labels[i], label.get(menu.mMenuButtons[i]));

		MenuView view = menu.mMenuView;
		Bitmap shot = screenshot(view);
		assertEquals("menu background", 0xFF144623, shot.getPixel(5, 5));
		MenuButton play = menu.mMenuButtons[0];
		// Button positions are fractions of the view size, so the sampled pixel is at the play
		// button's x and y times the width and height.
		assertEquals("play button", 0xFF28A03C, shot.getPixel((int) (view.getWidth() * play.getX()), (int) (view.getHeight() * play.getY())));
		// The screenshot is written under target/screenshots and its absolute path printed.
		File out = new File("target/screenshots/menu.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		System.out.println("Menu screenshot: " + out.getAbsolutePath());

		// A second menu, with the sounds loaded, shows no loading dialog.
		MenuActivity again = Robolectric.buildActivity(MenuActivity.class).create().start().resume().get();
		assertNull(again.mProgressDialog);
		assertTrue(app.areSoundLoaded());
	}

	static void tap(View v, float x, float y, float upX, float upY) {
		// Sends a down at (x, y) and an up 50 ms later at (upX, upY), so press and release can
		// land in different places.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, upX, upY, 0));
	}

	@Test
	public void eachMenuButtonOpensItsScreenAndAPressOrReleaseOutsideDoesNothing() {
		MenuActivity menu = launch();
		MenuView view = menu.mMenuView;
		Class<?>[] screens = {CourseChooserActivity.class, MyHighScoresActivity.class, GlobalHighScoresActivity.class,
				SettingsActivity.class, ProfileActivity.class, ChallengesActivity.class};
		// Each button must start its matching screen when both down and up land on it, and nothing
		// when either lands at (2, 2), away from every button.
		for (int i = 0; i < 6; i++) {
			MenuButton b = menu.mMenuButtons[i];
			float x = view.getWidth() * b.getX(), y = view.getHeight() * b.getY();
			tap(view, x, y, x, y);
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());

			tap(view, x, y, 2, 2);
			assertNull("release outside", shadowOf(menu).getNextStartedActivity());
			tap(view, 2, 2, x, y);
			assertNull("press outside", shadowOf(menu).getNextStartedActivity());
		}
	}

	@Test
	public void aboutShowsTheDialogWithClickableLinks() {
		MenuActivity menu = launch();
		// Menu item 1 opens About; its message text must hold URL spans and have a movement method
		// so the links can be tapped.
		shadowOf(menu).clickMenuItem(1);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AlertDialog && about.isShowing());
		TextView message = (TextView) shadowOf((AlertDialog) about).getView();
		URLSpan[] links = ((Spannable) message.getText()).getSpans(0, message.length(), URLSpan.class);
		assertEquals("https://www.example.org/gravity-golf", links[0].getURL());
		assertNotNull(message.getMovementMethod());
	}
}
