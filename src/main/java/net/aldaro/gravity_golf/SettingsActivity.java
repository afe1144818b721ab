/*
 * Full-screen settings screen built from the XML preference resource, with string keys that name
 * the stored values. Each time it resumes it records a page view with the shared analytics
 * tracker. While it is shown, the volume buttons change the music stream.
 */
package net.aldaro.gravity_golf;

import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.WindowManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import net.aldaro.gravity_golf2.R;

public class SettingsActivity extends PreferenceActivity {
	
	/**
	 * Keys for the stored preference values. Any code that reads a setting has to use the same
	 * strings.
	 */
	public static final String KEY_FIRST_RUN = "first_run";
	
	public static final String KEY_COURSES_CHECK_UPDATES = "courses_check_updates";
	
	public static final String KEY_GAME_ENABLE_SOUNDS = "game_enable_sounds";
	public static final String KEY_GAME_ENABLE_VIBRATOR = "game_enable_vibrator";
	
	public static final String KEY_SENSORS_SENSIBILITY = "game_sensibility";
	public static final String KEY_SENSORS_CALIBRATE_X = "sensors_calibrate_x";
	public static final String KEY_SENSORS_CALIBRATE_Y = "sensors_calibrate_y";
	public static final String KEY_SENSORS_CALIBRATE_Z = "sensors_calibrate_z";
	
	public static final String KEY_SCORES_SAVE_INTERNET = "scores_save_internet";
	public static final String KEY_SCORES_PLAYER_ID = "scores_player_id";
	public static final String KEY_SCORES_PLAYER1_NAME = "scores_player1_name";
	
	GoogleAnalyticsTracker mTracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Uses the shared tracker instance, so any session set up elsewhere is the one used here.
		mTracker=GoogleAnalyticsTracker.getInstance();
				
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		addPreferencesFromResource(R.xml.preferences);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Called on every resume, so a page view is recorded each time the screen comes back, not
		// only on creation.
		mTracker.trackPageView("/SettingsActivity");
	}
	
}
