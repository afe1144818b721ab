/*
 * Holds state shared by the whole app: the score-service client, the opponent chosen for a
 * challenge, the sound pool and the format strings. onCreate reads the localized seconds and money
 * formats and builds the client. loadSounds fills a SoundPool with one sample per Sound constant,
 * and playSound plays one by its enum. unloadSounds frees the pool on low memory or termination,
 * after which playSound is silent until loadSounds runs again.
 */
package net.aldaro.gravity_golf;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;

import com.admob.android.ads.AdManager;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.User;

import java.text.NumberFormat;

import net.aldaro.gravity_golf.game.view.Designer;
import net.aldaro.gravity_golf2.R;

public class GravityGolfApplication extends Application {
	public interface SoundLoaderListener {
		void onSoundLoaded(int index, int total);
	}
	
	/**
	 * index must run 0 to 15 without gaps, since it indexes mSounds, which is sized by the number
	 * of constants.
	 */
	public enum Sound {
		WALL_1(0, R.raw.collision_wall_1),
		WALL_2(1, R.raw.collision_wall_2),
		WALL_3(2, R.raw.collision_wall_3),
		WALL_4(3, R.raw.collision_wall_4),
		WALL_5(4, R.raw.collision_wall_5),
		WALL_6(5, R.raw.collision_wall_6),

		WATER(6, R.raw.water),
		TARGET_REACHED(7, R.raw.target_reached),
		DECEPTION(8, R.raw.deception),
		TELEPORTATION(9, R.raw.teleportation),
		APPLAUSE(10, R.raw.applause),
		JUMP(11, R.raw.jump),
		TIME_BONUS_PLUS(12, R.raw.timebonus_plus),
		TIME_BONUS_MINUS(13, R.raw.timebonus_minus),
		ELECTRIC(14, R.raw.electric),
		ELASTIC(15, R.raw.elastic)
		;
		
		int res;
		int index;
		Sound(int index, int res) {
			this.index = index;
			this.res = res;
		}
	}
	
	/**
	 * Stays "sec." until onCreate replaces it with the localized resource string.
	 */
	private static String SECONDS_ABBR = "sec.";
	
	Client mScoreLoopClient;
	User mChallengeContestant;
	
	SoundPool mSoundPool;
	/**
	 * SoundPool sample ids, indexed by Sound.index.
	 */
	int[] mSounds;
	/**
	 * Set by loadSounds and never cleared by unloadSounds.
	 */
	boolean mSoundAlreadyLoadedOnce;
	
	static String mMoneyFormat;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		SECONDS_ABBR = getString(R.string.gravity_golf_application_seconds_abbr);

		Designer.init(this);

		final String GAME_ID = "YOUR_GAME_ID";
		final String GAME_SECRET = "YOUR_GAME_SECRET";
		mScoreLoopClient = new Client(this, GAME_ID, GAME_SECRET, null);
		
		AdManager.setTestDevices(new String[] {"emulator", "YOUR_TEST_DEVICE_ID"});
		
		mMoneyFormat = getString(R.string.money_format);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		unloadSounds();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		unloadSounds();
	}
	
	public boolean areSoundLoaded() {
		return mSoundPool != null;
	}
	
	public void playSound(Sound sound, float ratio) {
		// Uses ratio as both left and right volume, with priority 1, no looping and normal speed.
		if(mSoundPool != null) mSoundPool.play(mSounds[sound.index], ratio, ratio, 1, 0, 1.0f);
	}

	protected void loadSounds(SoundLoaderListener listener) {
		mSoundAlreadyLoadedOnce = true;
		// At most four sounds play at once.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		int total = Sound.values().length;
		mSounds = new int[total];
		for(Sound s : Sound.values()) {
			mSounds[s.index] = mSoundPool.load(this, s.res, 1);
			// The listener is told after each load call, e.g. index 0 of 16 up to 15 of 16.
			listener.onSoundLoaded(s.index, total);
		}
	}
	
	protected void unloadSounds() {
		if(mSoundPool != null) {
			for(Sound s : Sound.values()) {
				mSoundPool.unload(mSounds[s.index]);
			}
			mSoundPool.release();
			mSoundPool = null;
		}
	}
	
	public void setChallengeContestant(User challenge_contestant) {
		mChallengeContestant = challenge_contestant;
	}
	
	public User getChallengeContestant() {
		return mChallengeContestant;
	}

	/**
	 * Milliseconds to seconds with exactly three decimals, e.g. 12345 gives "12.345 sec." where
	 * the locale uses a dot.
	 */
	public static String formatDuration(long duration) {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);
		return nf.format(((double) duration) / 1000) + " " + SECONDS_ABBR;
	}

	// amount is in hundredths of a unit; the unit name gets a plural "s" from 2 on
	public static String formatMoney(Money money) {
		// E.g. 250 gives units 2 and remainder 50 for the format, plus "s"; 199 gives 1 and 99
		// with no "s".
		int amount = money.getAmount().intValue();
		int units = amount/100;
		String s = String.format(mMoneyFormat, units, amount%100);
		if(units>=2) s += "s";
		return s;
	}
}
