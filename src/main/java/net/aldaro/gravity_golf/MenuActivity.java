/*
 * Builds the main menu screen as six MenuButton objects drawn by a MenuView that is tilted by
 * accelerometer readings, and opens one activity per button. On first launch it loads the game's
 * sounds on a background thread while a horizontal progress dialog is shown. The application
 * reports each loaded sound through onSoundLoaded, which posts progress updates to the UI thread
 * through mProgressHandler. The sensor listener is registered in onResume and removed in onPause,
 * and the analytics tracker is started in onCreate and stopped in onDestroy.
 */
package net.aldaro.gravity_golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import net.aldaro.gravity_golf.menu.MenuButton;
import net.aldaro.gravity_golf.menu.MenuView;
import net.aldaro.gravity_golf2.R;

public class MenuActivity extends Activity implements GravityGolfApplication.SoundLoaderListener, SensorEventListener {
	private static final int MENU_ABOUT = 1;
	/**
	 * Menu item ids and dialog ids are separate namespaces, so MENU_ABOUT and
	 * DIALOG_LOADING_GAME_DATA can both be 1 without clashing.
	 */
	private static final int DIALOG_LOADING_GAME_DATA = 1;
	private static final int DIALOG_ABOUT = 2;

	MenuButton mMenuButtons[];
	MenuView mMenuView;
	/**
	 * Non-null only while the loading dialog exists; onSoundLoaded uses it as the signal that
	 * progress should be reported.
	 */
	ProgressDialog mProgressDialog;
	Handler mProgressHandler;
	GoogleAnalyticsTracker mTracker;

    
    SensorManager mSensorManager;
    Sensor mAccelerometerSensor;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mTracker = GoogleAnalyticsTracker.getInstance();
		mTracker.start("UA-XXXXXXXX-X", this);
        
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// Hardware volume keys on this screen adjust the music stream rather than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mMenuButtons = new MenuButton[6];
        
        // The last two arguments pair one of two values (.25 or .75) with one of three (.2, .5 or
        // .8), so each of the six buttons gets a distinct pair.
        mMenuButtons[0] = new MenuButton(this, R.string.menu_activity_button_play, R.drawable.btn_play_released, R.drawable.btn_play_pressed, .25f, .2f);
        mMenuButtons[1] = new MenuButton(this, R.string.menu_activity_button_local_scores, R.drawable.btn_local_scores_released, R.drawable.btn_local_scores_pressed, .75f, .5f);
		mMenuButtons[2] = new MenuButton(this, R.string.menu_activity_button_global_scores, R.drawable.btn_global_scores_released, R.drawable.btn_global_scores_pressed, .25f, .5f);
        mMenuButtons[3] = new MenuButton(this, R.string.menu_activity_button_settings, R.drawable.btn_settings_released, R.drawable.btn_settings_pressed, .25f, .8f);
        mMenuButtons[4] = new MenuButton(this, R.string.menu_activity_button_profile, R.drawable.btn_profile_released, R.drawable.btn_profile_pressed, .75f, .8f);
        mMenuButtons[5] = new MenuButton(this, R.string.menu_activity_button_challenges, R.drawable.btn_challenges_released, R.drawable.btn_challenges_pressed, .75f, .2f);

		for(MenuButton b : mMenuButtons) {
			// All buttons share the same click logic, which finds the target activity by comparing
			// the clicked button's identity against the array slots; reordering the array changes
			// which activity each button opens.
			b.setClickListener(new MenuButton.ClickListener() {
				@Override
				public void onClick(MenuButton btn) {
					if(btn == mMenuButtons[0]) {
						startActivity(new Intent(MenuActivity.this, CourseChooserActivity.class));
					} else if(btn == mMenuButtons[1]) {
						startActivity(new Intent(MenuActivity.this, MyHighScoresActivity.class));
					} else if(btn == mMenuButtons[2]) {
						startActivity(new Intent(MenuActivity.this, GlobalHighScoresActivity.class));
					} else if(btn == mMenuButtons[3]) {
						startActivity(new Intent(MenuActivity.this, SettingsActivity.class));
					} else if(btn == mMenuButtons[4]) {
						startActivity(new Intent(MenuActivity.this, ProfileActivity.class));
					} else if(btn == mMenuButtons[5]) {
						startActivity(new Intent(MenuActivity.this, ChallengesActivity.class));
					}
				}
			});
		}
		
		// The view receives the same array, so the buttons it draws are the objects the listener
		// compares against.
		mMenuView = new MenuView(this, mMenuButtons);
        setContentView(mMenuView);
        
        // Created on the UI thread, so runnables posted to it from the loading thread run on the
        // UI thread, where the dialog may be touched.
        mProgressHandler = new Handler();
        final GravityGolfApplication app = (GravityGolfApplication)getApplication();
		// Sounds are loaded only once per application; if they are already loaded, no dialog or
		// thread is started.
		if(!app.areSoundLoaded()) {
			showDialog(DIALOG_LOADING_GAME_DATA);
			new Thread() {
				@Override
				public void run() {
					try {
						// Waits half a second before loading; an interrupt simply ends the wait
						// early and loading continues.
						sleep(500);
					} catch (InterruptedException e) {}
					app.loadSounds(MenuActivity.this);
					mProgressHandler.post(new Runnable() {
						public void run() {
							dismissDialog(DIALOG_LOADING_GAME_DATA);
							// Removing the dialog after dismissing it makes a later showDialog
							// build a fresh one, which sets mProgressDialog again.
							removeDialog(DIALOG_LOADING_GAME_DATA);
							// Clearing the field stops onSoundLoaded from posting further progress
							// updates or sleeping.
							mProgressDialog = null;
						}
					});
				};
			}.start();
		}
    }

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering while paused stops accelerometer events from reaching the view when the
		// screen is not visible.
		mSensorManager.unregisterListener(this);
		mMenuView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration here pairs with the unregister in onPause.
		mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
		mMenuView.onResume();
		
		mTracker.trackPageView("/MenuActivity");
        mTracker.dispatch();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sends any queued events before the tracker is stopped.
		mTracker.dispatch();
		mTracker.stop();
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only the first two accelerometer axes are passed on; the third is ignored.
		mMenuView.accelerate(event.values[0], event.values[1]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSoundLoaded(final int num, final int count) {
		if(mProgressDialog != null) {
			mProgressHandler.post(new Runnable() {
				@Override
				public void run() {
					// With num as a zero-based index, count = 4 gives 25, 50, 75 and 100, so the
					// last sound fills the bar.
					int progress = ((num+1)*100) / count;
					mProgressDialog.setProgress(progress);
				}});
			
			// The 100 ms pause delays the caller after each report, but only while the dialog is
			// shown.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch (id) {
		case DIALOG_LOADING_GAME_DATA:
			// Runs only the first time the dialog is shown after a removeDialog, and stores the
			// dialog so progress can be set on it later.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setTitle(R.string.menu_activity_dialog_loading_game_data_title);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setProgress(0);
			mProgressDialog.setMax(100);
			dialog = mProgressDialog;
			break;
		case DIALOG_ABOUT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setIcon(android.R.drawable.ic_dialog_info);
        	builder.setTitle(R.string.menu_activity_dialog_about_title);
        	TextView message = new TextView(this);
        	SpannableString s = new SpannableString(getString(R.string.menu_activity_dialog_about_message));
			// Web addresses in the about text become clickable spans, and the link movement method
			// lets taps on them open the links.
			Linkify.addLinks(s, Linkify.WEB_URLS);
        	message.setText(s);
			message.setMovementMethod(LinkMovementMethod.getInstance());
        	builder.setView(message);
        	builder.setPositiveButton(android.R.string.ok, null);
        	dialog = builder.create();
        	break;
		default:
			dialog = null;
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    menu.add(0, MENU_ABOUT, 0, R.string.menu_activity_menu_about)
	    	.setIcon(android.R.drawable.ic_menu_info_details);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()) {
	        case MENU_ABOUT:
				mTracker.trackEvent("Menu", "Dialog", "About", 1);
	            showDialog(DIALOG_ABOUT);
	            break;
	    }
	    // Returns true for every item, including ids it does not handle.
	    return true;
	}
}
