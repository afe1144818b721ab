/*
 * Drives the profile, global high-score and challenge screens under Robolectric against the online
 * client's Session, User, Score and Challenge model. Static helpers build the shared state: player
 * builds a fresh Client so that a new current session and user exist, and submitScore and
 * openChallenge post through controllers. Every such request is followed by idle, so the main
 * looper delivers the response before the next assertion runs. Each player call replaces the
 * current session, so the order of calls decides who acts; setSession swaps back to an earlier
 * user by reflection. The tests then open activities, click views, and check dialogs, toasts,
 * started intents and the coin balance.
 */
package net.aldaro.gravity_golf;

import static net.aldaro.gravity_golf.GameActivityTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.ChallengeControllerObserver;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.time.Duration;
import java.util.HashMap;

import net.aldaro.gravity_golf.builtin_courses.Practice;
import net.aldaro.gravity_golf.course.Course;
import net.aldaro.gravity_golf2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile, global scores and challenges, through the activities and the online stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = {ShadowManagedDialogs.class, ShadowManagedDialogs.Tabs.class})
public class OnlineTest {
	// Observer that ignores every callback, so controllers can be driven where only the end state
	// of the session or model is checked.
	static class Quiet implements UserControllerObserver, ChallengeControllerObserver {
		public void requestControllerDidReceiveResponse(RequestController c) {}
		public void requestControllerDidFail(RequestController c, Exception e) {}
		public void onEmailAlreadyTaken(UserController c) {}
		public void onEmailInvalidFormat(UserController c) {}
		public void onUsernameAlreadyTaken(UserController c) {}
		public void onInsufficientBalance(ChallengeController c) {}
		public void onCannotAcceptChallenge(ChallengeController c) {}
		public void onCannotRejectChallenge(ChallengeController c) {}
	}

	// Advances the main looper by 50 ms of virtual time so queued responses and posted UI work
	// run; the helpers call it after each request so the result is visible to the caller's next
	// line.
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Another player: a new Client makes a new current session, as on a second phone. */
	static User player(String login) {
		// The Client is built only for its effect on the current session and the instance is
		// dropped; the user read next belongs to that new session.
		new Client(RuntimeEnvironment.getApplication(), "id", "secret", null);
		User u = Session.getCurrentSession().getUser();
		u.setLogin(login);
		// The login is submitted and the looper idled, so the name is in place before the caller
		// opens any screen or makes another player.
		new UserController(new Quiet()).submitUser();
		idle();
		return u;
	}

	// Posts one score for the current session's user in the given mode; on the global list a
	// smaller result ranks higher, as the scores test shows with 10000 at rank 1.
	static void submitScore(int mode, double result) {
		Score s = new Score(result, null);
		s.setMode(mode);
		new ScoreController(new Quiet()).submitScore(s);
		idle();
	}

	/** The current player opens a Practice challenge with the given total. */
	static Challenge openChallenge(String content_class, int stake_index, User assignee, double total) {
		// The stake is picked by index from the session's stake list, so the coins moved depend on
		// that list: index 0 later shows as 1.00 coin, and index 1 costs 2.50 (see the
		// five-challenge balance below).
		Challenge c = new Challenge(Session.getCurrentSession().getChallengeStakes().get(stake_index));
		// A null assignee leaves the contestant unset, which opens the challenge to anyone.
		if (assignee != null) c.setContestant(assignee);
		// These context keys are what the challenges screen reads to show the course name and to
		// build the play intent; an uninstalled content class makes accepting lead to a market
		// search instead.
		HashMap<String, Object> context = new HashMap<String, Object>();
		context.put("course_name", "Practice");
		context.put("course_package_name", "net.aldaro.gravity_golf2");
		context.put("course_content_class_name", content_class);
		c.setContext(context);
		// The contender's total is the score to beat; a very large total such as 1e9 lets any
		// played hole win, while 50000 is used where the outcome is not checked.
		c.setContenderScore(new Score(total, null));
		ChallengeController cc = new ChallengeController(new Quiet());
		cc.setChallenge(c);
		// Submitting takes the stake from the current player's balance; idle lets that happen
		// before the caller switches player.
		cc.submitChallenge();
		idle();
		return c;
	}

	// The cast is unchecked, so the id must name a TextView, or a subclass, under root.
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void profileSavesTheTrimmedLoginAndRefusesATakenOne() {
		// The first player exists only so that its login is already taken; the uptime suffix keeps
		// logins distinct between players and tests.
		User other = player("Taken" + SystemClock.uptimeMillis());
		// This player is made last, so it owns the current session that the profile screen reads.
		User me = player("Me" + SystemClock.uptimeMillis());
		ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).create().start().resume().visible().get();
		EditText name = a.findViewById(R.id.profile_activity_edit_name);
		idle();
		assertEquals(me.getLogin(), name.getText().toString());
		// The progress indicator must be hidden again once the user request has answered.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.progress_indicator).getVisibility());

		// Leading and trailing spaces are typed on purpose: the saved login and the field must
		// both equal the trimmed text.
		name.setText("  Zed" + SystemClock.uptimeMillis() + " ");
		String wanted = name.getText().toString().trim();
		a.findViewById(R.id.profile_activity_button_save).performClick();
		idle();
		assertEquals(wanted, me.getLogin());
		assertEquals(wanted, name.getText().toString());

		// Saving the other player's login must fail, keep the previous login in both the user and
		// the field, and show the username-taken dialog.
		name.setText(other.getLogin());
		a.findViewById(R.id.profile_activity_button_save).performClick();
		idle();
		assertEquals("old login restored", wanted, me.getLogin());
		assertEquals(wanted, name.getText().toString());
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.profile_activity_dialog_error_msg_username_already_taken), text(error.getWindow().getDecorView(), android.R.id.message));

		// Get coins must open the session's payment URL in a VIEW intent; nothing is paid, so the
		// balance stays at its starting 10.00 coins.
		a.findViewById(R.id.profile_activity_button_get_coins).performClick();
		Intent pay = shadowOf((Activity) a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pay.getAction());
		assertEquals(Session.getCurrentSession().getPaymentURL(), pay.getDataString());
		assertEquals("billing answers unpaid", "10.00 coins", GravityGolfApplication.formatMoney(Session.getCurrentSession().getBalance()));
	}

	@Test
	public void globalScoresPageRankedFastestFirstWithMyRowAndPicksAnOpponent() {
		// The same mode is used for the submitted scores and as the screen's initial_course extra,
		// so the list opens on these scores.
		int mode = 1; // Medium
		// Twelve racers post 10000, 11000 up to 21000 plus a slower 90000 each; with only the best
		// per player listed and the 15500 below, there are 13 rows: ranks 1 to 10 on page one, 11
		// to 13 on page two. Six results (10000 to 15000) are faster than 15500, so that row is
		// rank 7, adapter index 6.
		for (int i = 0; i < 12; i++) {
			player("Racer" + i + "_" + SystemClock.uptimeMillis());
			submitScore(mode, 10000 + i * 1000);
			submitScore(mode, 90000); // slower, not listed
		}
		User me = player("Fast" + SystemClock.uptimeMillis());
		submitScore(mode, 15500);
		// Play's course list, with its not-installed entries, is opened first.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("courses_check_updates", false).commit();
		// The chooser is only created, never shown; creating it is enough for the course list that
		// the scores screen's spinner is then filled from.
		Robolectric.buildActivity(CourseChooserActivity.class).create();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalHighScoresActivity.class).putExtra("initial_course", mode);
		GlobalHighScoresActivity a = Robolectric.buildActivity(GlobalHighScoresActivity.class, intent).create().start().resume().visible().get();
		idle();
		assertEquals("installed courses only", 2, ((android.widget.Spinner) a.findViewById(R.id.global_high_scores_activity_course)).getAdapter().getCount());
		ListView list = a.findViewById(R.id.global_high_scores_activity_scores_list);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(1, (int) ((Score) list.getAdapter().getItem(0)).getRank());
		assertEquals(10000, ((Score) list.getAdapter().getItem(0)).getResult().intValue());
		Score mine = (Score) list.getAdapter().getItem(6);
		assertEquals(me, mine.getUser());
		View row = list.getAdapter().getView(6, null, list);
		assertEquals("7", text(row, R.id.global_high_scores_activity_item_rank));
		assertEquals(me.getLogin(), text(row, R.id.global_high_scores_activity_item_player_name));
		assertEquals("15500", text(row, R.id.global_high_scores_activity_item_time));
		// The current player's own row gets a distinct solid background colour, read back from its
		// ColorDrawable.
		assertEquals(0xff006400, ((ColorDrawable) row.getBackground()).getColor());
		// Prev starts disabled on the first page.
		assertFalse(a.findViewById(R.id.global_high_scores_activity_button_prev).isEnabled());

		// Next moves to ranks 11 to 13 and is then disabled, as no later page exists; prev brings
		// rank 1 back.
		a.findViewById(R.id.global_high_scores_activity_button_next).performClick();
		idle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(11, (int) ((Score) list.getAdapter().getItem(0)).getRank());
		assertFalse(a.findViewById(R.id.global_high_scores_activity_button_next).isEnabled());
		a.findViewById(R.id.global_high_scores_activity_button_prev).performClick();
		idle();
		assertEquals(1, (int) ((Score) list.getAdapter().getItem(0)).getRank());
		assertNull("no opponent to pick here", ShadowToast.getLatestToast());

		// Opponent selection: a tap on another player's row picks that player.
		Intent select = new Intent(intent).putExtra("launch_mode", "select_opponent");
		// In select_opponent mode a row tap picks a player: the own row at index 6 does nothing,
		// any other row finishes with RESULT_OK and leaves that row's user as the application's
		// challenge contestant.
		GlobalHighScoresActivity s = Robolectric.buildActivity(GlobalHighScoresActivity.class, select).create().start().resume().visible().get();
		idle();
		ListView l2 = s.findViewById(R.id.global_high_scores_activity_scores_list);
		assertEquals(s.getString(R.string.global_high_scores_activity_select_opponent), ShadowToast.getTextOfLatestToast());
		shadowOf(l2).performItemClick(6);
		assertFalse("own row does nothing", s.isFinishing());
		shadowOf(l2).performItemClick(0);
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals(((Score) l2.getAdapter().getItem(0)).getUser(), ((GravityGolfApplication) s.getApplication()).getChallengeContestant());
	}

	// Builds and shows a new ChallengesActivity on whatever session is current at the call.
	static ChallengesActivity challenges() {
		return Robolectric.buildActivity(ChallengesActivity.class).create().start().resume().visible().get();
	}

	@Test
	public void aNewChallengeAsksTheStakeThenTheCourseIsPlayedAndSubmitted() throws Exception {
		User picked = player("Picked" + SystemClock.uptimeMillis());
		User me = player("Chal" + SystemClock.uptimeMillis());
		ChallengesActivity a = challenges();
		// The opponent of an earlier direct challenge, as its stake OK leaves it.
		((GravityGolfApplication) a.getApplication()).setChallengeContestant(picked);
		// Challenging anyone must ignore the contestant left by the earlier pick; the created
		// challenge is checked to have none.
		a.mTabNew.findViewById(R.id.challenges_activity_tab_new_bt_anyone).performClick();
		idle();
		// With a 10.00 balance, seek position 4 means 25.00, above the balance, so OK is disabled
		// and the too-low note shows; position 2 is the 5.00 stake that is later taken, leaving
		// 5.00.
		AlertDialog stake = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("10.00 coins", text(stake.getWindow().getDecorView(), R.id.challenges_activity_select_stake_balance));
		SeekBar bar = stake.findViewById(R.id.challenges_activity_select_stake_seekbar);
		bar.setProgress(4);
		assertEquals("25.00 coins", text(stake.getWindow().getDecorView(), R.id.challenges_activity_select_stake_value));
		assertFalse("stake above the balance", stake.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		assertEquals(View.VISIBLE, stake.findViewById(R.id.challenges_activity_select_stake_balance_too_low).getVisibility());
		bar.setProgress(2);
		assertTrue(stake.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		// OK makes this the session's current challenge and opens the course chooser to pick its
		// course.
		GameActivityTest.clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(CourseChooserActivity.class.getName(), shadowOf((Activity) a).getNextStartedActivity().getComponent().getClassName());
		Challenge created = Session.getCurrentSession().getChallenge();
		assertEquals(me, created.getContender());
		assertNull("open to anyone", created.getContestant());

		// Finishing the hole submits the challenge, which stays open for others, shows the
		// submitted message and clears the session's current challenge.
		GameActivity game = playOneHole();
		assertTrue(created.isOpen());
		assertEquals(game.getString(R.string.game_activity_dialog_score_challenge_submitted_msg), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
		assertEquals("stake taken", "5.00 coins", GravityGolfApplication.formatMoney(Session.getCurrentSession().getBalance()));
		assertEquals("Practice", created.getContext().get("course_name"));
		assertNull(Session.getCurrentSession().getChallenge());
	}

	/** Plays a one-hole Practice course to its end by tilting right. */
	static GameActivity playOneHole() throws Exception {
		// The accelerometer must be registered before the game starts so the game finds it when it
		// starts listening.
		Sensor s = ScreensTest.addAccelerometer();
		Course course = GameActivityTest.practice();
		// Cutting the course to one hole makes the end of that hole the end of the course.
		course.getHoles().setSize(1);
		GameActivity game = GameActivityTest.startGame(course);
		// Confirms the dialog the game opens at its start.
		GameActivityTest.clickButton(AlertDialog.BUTTON_POSITIVE);
		while (shadowOf(game).getNextStartedActivityForResult() != null);
		// Hands the played hole's result back to the game with RESULT_CANCELED; idling lets the
		// resulting score or challenge request answer.
		shadowOf(game).receiveResult(GameActivityTest.playHoleToTheRight(game, s), Activity.RESULT_CANCELED, null);
		idle();
		return game;
	}

	// Switches to the opened tab and idles so its list is loaded before the caller reads it.
	static void selectOpened(ChallengesActivity a) {
		a.getTabHost().setCurrentTabByTag("opened");
		idle();
	}

	@Test
	public void anOpenChallengeIsListedAcceptedPlayedAndDecided() throws Exception {
		// The rival opens a challenge for anyone at stake index 0 (1.00 coin) with a total of 1e9
		// that any played hole beats; a new player then owns the session and takes it.
		User rival = player("Rival" + SystemClock.uptimeMillis());
		openChallenge(Practice.class.getName(), 0, null, 1e9);
		player("Acc" + SystemClock.uptimeMillis());
		ChallengesActivity a = challenges();
		selectOpened(a);
		ListView list = a.mTabOpenedList;
		// The row is found by the contender's identity, since the opened list can hold other
		// challenges.
		int pos = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Challenge) list.getAdapter().getItem(i)).getContender() == rival) pos = i;
		}
		View row = list.getAdapter().getView(pos, null, list);
		assertEquals(rival.getLogin(), text(row, R.id.sl_name));
		assertEquals("Practice", text(row, R.id.sl_course));
		assertEquals("1.00 coin", text(row, R.id.sl_stake));

		// Accepting takes the 1.00 stake, 10.00 down to 9.00, and starts the game with the course
		// class from the challenge context.
		shadowOf(list).performItemClick(pos);
		AlertDialog accept = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(rival.getLogin(), text(accept.getWindow().getDecorView(), R.id.challenges_activity_accept_challenge_against));
		GameActivityTest.clickButton(AlertDialog.BUTTON_POSITIVE);
		Intent play = shadowOf((Activity) a).getNextStartedActivity();
		assertEquals(Practice.class.getName(), play.getStringExtra("course_content_class_name"));
		assertTrue(Session.getCurrentSession().getChallenge().isAccepted());
		assertEquals("9.00 coins", GravityGolfApplication.formatMoney(Session.getCurrentSession().getBalance()));

		GameActivity game = playOneHole();
		// The result text is read from the game's mChallengeResult field by reflection.
		String result = (String) field(game, "mChallengeResult");
		assertTrue(result, result.startsWith("You won against " + rival.getLogin()));
		assertTrue(result, result.contains("Prize: 2.00 coins"));
		// The win adds the 2.00 prize to the 9.00 left after the stake: 9.00 + 2.00 = 11.00.
		assertEquals("stake back and the prize", "11.00 coins", GravityGolfApplication.formatMoney(Session.getCurrentSession().getBalance()));
	}

	@Test
	public void rejectingNotInstalledLeavingAndAChallengeNoLongerOpen() throws Exception {
		// This first player is only the one assigned; its user is kept so its session can be
		// restored.
		player("Own" + SystemClock.uptimeMillis());
		User me = Session.getCurrentSession().getUser();
		player("Assigner" + SystemClock.uptimeMillis());
		// The assigner opens five challenges: one at stake index 1 (2.50) and four at index 0
		// (1.00 each), 6.50 in all, leaving 10.00 - 6.50 = 3.50.
		Challenge assigned = openChallenge(Practice.class.getName(), 1, me, 50000);
		Challenge missing = openChallenge("com.example.Missing", 0, me, 50000);
		Challenge left = openChallenge(Practice.class.getName(), 0, me, 50000);
		Challenge taken = openChallenge(Practice.class.getName(), 0, null, 50000);
		Challenge unloaded = openChallenge(Practice.class.getName(), 0, me, 50000);
		assertEquals("five stakes out", "3.50 coins", GravityGolfApplication.formatMoney(Session.getCurrentSession().getBalance()));
		User assigner = Session.getCurrentSession().getUser();
		// Back to the test's player, on its own session.
		setSession(me);

		ChallengesActivity a = challenges();
		selectOpened(a);
		ListView list = a.mTabOpenedList;
		// OK on an uninstalled course starts a chooser whose wrapped intent searches the market
		// for the package.
		shadowOf(list).performItemClick(indexOf(list, missing));
		GameActivityTest.clickButton(AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf((Activity) a).getNextStartedActivity();
		assertEquals("market://search?q=net.aldaro.gravity_golf2", ((Intent) market.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		shadowOf(list).performItemClick(indexOf(list, assigned));
		// The neutral button rejects; the assigner gets the 2.50 back, 3.50 up to 6.00, checked on
		// its own session before switching back.
		GameActivityTest.clickButton(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(assigned.isAssigned());
		setSession(assigner);
		assertEquals("stake returned", "6.00 coins", GravityGolfApplication.formatMoney(Session.getCurrentSession().getBalance()));
		setSession(me);

		// Leaving the game of an accepted challenge submits it as lost.
		ActivityController<GameActivity> game = acceptAndStart(a, left);
		// The course is delivered first, so the game is running when it is torn down.
		GameActivityTest.deliverCourse(game.get());
		game.pause().stop().destroy();
		idle();
		assertTrue(left.isWinner(assigner));
		// So does leaving it before its course is loaded.
		game = acceptAndStart(a, unloaded);
		// The game's pending started-for-result intent is answered as cancelled, so no course
		// reaches it before it is destroyed.
		shadowOf(game.get()).receiveResult(shadowOf(game.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		game.pause().stop().destroy();
		idle();
		assertTrue(unloaded.isWinner(assigner));

		// Another player takes the open challenge first; accepting it then fails.
		selectOpened(a);
		// The accept dialog is opened first; the other player's accept then runs under a new
		// session between the tap and the OK, so this player's OK finds the challenge already
		// taken.
		shadowOf(list).performItemClick(indexOf(list, taken));
		ChallengeController cc = new ChallengeController(new Quiet());
		cc.setChallenge(taken);
		player("Quick" + SystemClock.uptimeMillis());
		cc.acceptChallenge();
		idle();
		assertTrue(taken.isAccepted());
		// Back on this player's session, OK must fail with the cannot-accept toast.
		setSession(me);
		GameActivityTest.clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(a.getString(R.string.challenges_activity_error_cannot_accept), ShadowToast.getTextOfLatestToast());
	}

	/** Accepts the challenge from the Opened tab and starts the game that this opens. */
	static ActivityController<GameActivity> acceptAndStart(ChallengesActivity a, Challenge c) {
		selectOpened(a);
		shadowOf(a.mTabOpenedList).performItemClick(indexOf(a.mTabOpenedList, c));
		GameActivityTest.clickButton(AlertDialog.BUTTON_POSITIVE);
		// The game is built from the intent that accepting started and is only created, started
		// and resumed, so each caller decides how it ends.
		return Robolectric.buildActivity(GameActivity.class, shadowOf((Activity) a).getNextStartedActivity()).create().start().resume();
	}

	static int indexOf(ListView list, Challenge c) {
		// Matches by identity, as the list holds the same Challenge objects the helpers made; an
		// absent challenge fails the test.
		for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i) == c) return i;
		throw new AssertionError("not listed");
	}

	/** Makes the given player's session the current one again, as that player's phone would be. */
	static void setSession(User u) throws Exception {
		// Replaces the static current-session field, found by its declared name, with a Session
		// built from the declared User constructor; both names must match the library's members.
		java.lang.reflect.Field current = Session.class.getDeclaredField("sCurrentSession");
		current.setAccessible(true);
		java.lang.reflect.Constructor<Session> make = Session.class.getDeclaredConstructor(User.class);
		make.setAccessible(true);
		// The field is static, so the target object is null.
		current.set(null, make.newInstance(u));
	}

	@Test
	public void theHelpTabShowsTheHelpText() {
		ChallengesActivity a = challenges();
		a.getTabHost().setCurrentTabByTag("help");
		View help = a.getTabHost().getCurrentView();
		assertEquals(View.VISIBLE, help.getVisibility());
		assertNotNull(help.findViewById(R.id.LinearLayout01));
		// The second child of the layout is taken as the first help paragraph and compared with
		// its string resource.
		TextView p1 = (TextView) ((android.view.ViewGroup) help.findViewById(R.id.LinearLayout01)).getChildAt(1);
		assertEquals(a.getString(R.string.challenges_activity_help_text_p1), p1.getText().toString());
	}
}
