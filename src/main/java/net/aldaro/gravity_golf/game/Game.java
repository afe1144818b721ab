/*
 * Runs one play-through of a course. It holds the board and its surface view, moves through the
 * holes, records each hole's play time and turns board events into sounds and listener calls.
 * start resets the state, and each nextHole call advances one hole, the first call loading hole 0.
 * Finishing a hole only reports the durations through displayScoresAndContinue; moving on takes a
 * separate nextHole call. A finger-down on the view toggles pause. The sound and vibrator settings
 * are read once from the default shared preferences.
 */
package net.aldaro.gravity_golf.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.FloatMath;
import android.view.MotionEvent;

import net.aldaro.gravity_golf.GravityGolfApplication;
import net.aldaro.gravity_golf.course.Course;
import net.aldaro.gravity_golf.course.Element;
import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.course.Wall;
import net.aldaro.gravity_golf.game.element.GEBall;
import net.aldaro.gravity_golf.game.view.BoardView;
import net.aldaro.gravity_golf.game.view.SVBoardView;

public class Game {
	public interface GameListener {
		public void onGameResumed();
		public void onGamePaused();
		public void onBallOut();
		public void displayMessage(int index, String message);
		public void displayScoresAndContinue(long[] durations);
	}
	
	GravityGolfApplication mApplication;
	boolean mPaused;
	
	boolean mEnableSounds;
	boolean mEnableVibrator;

	Board mBoard;
	SVBoardView mBoardView;
	
	Course mCourse;
	int mCurrentHoleNumber;
	Hole mCurrentHole;
	/**
	 * One slot per hole: start sets every slot to -1, and the slot is filled when the board
	 * reports the hole completed.
	 */
	long[] mDurations;
	GameListener mGameListener;
	
	// finger swipe detection
	double mGlobalSwipeDirection;
	boolean mGlobalSwipeDirectionAcquired;
	float mTouchStartX;
	float mTouchStartY;
	
	SoundPool mSoundPool;
	float mAudioVolume;
	
	Vibrator mVibrator;
	
	/**
	 * Set by skipHole and jumpToHole and cleared only by start; read through discardScores.
	 */
	boolean mDiscardScores;
	
	class GameBoardViewListener implements BoardView.BoardViewListener {
		public boolean onTouchEvent(MotionEvent event) {
			boolean r = false;
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Any finger-down toggles pause; other actions return false and are left to the
				// view.
				if(paused()) {
					resume();
				} else {
					pause();
				}
				r = true;
			}
			return r;
		}
	}
	
	class GameBoardListener implements Board.BoardListener {
		public void onCollision(Element e, float speed_x, float speed_y) {
			GravityGolfApplication.Sound sound = null;
			if(e.kind()==Element.Kind.WALL) {
				Wall w = (Wall)e;
				switch(w.getMaterial()) {
				case ELECTRIC:
					sound = GravityGolfApplication.Sound.ELECTRIC;
					break;
				case ELASTIC:
					sound = GravityGolfApplication.Sound.ELASTIC;
					break;
				default:
					break;
				}
			}
			// Walls of other materials, and every element that is not a wall, get a sound by
			// impact speed. Example: speed 0.3, 0.4 gives 0.5, which is WALL_2; a speed at or
			// below 0.02 plays nothing.
			if(sound==null) {
				float speed = FloatMath.sqrt(speed_x*speed_x+speed_y*speed_y);
				if(speed>0.6) {
					sound = GravityGolfApplication.Sound.WALL_1;
				} else if(speed>0.2) {
					sound = GravityGolfApplication.Sound.WALL_2;
				} else if(speed>0.15) {
					sound = GravityGolfApplication.Sound.WALL_3;
				} else if(speed>0.1) {
					sound = GravityGolfApplication.Sound.WALL_4;
				} else if(speed>0.05) {
					sound = GravityGolfApplication.Sound.WALL_5;
				} else if(speed>0.02) {
					sound = GravityGolfApplication.Sound.WALL_6;
				} else {
					sound = null;
				}
			}
			if(sound!=null) {
				playSound(sound);
			}
		}

		public void onWaterFall(GEBall b) {
			playSound(GravityGolfApplication.Sound.WATER);
			playSound(GravityGolfApplication.Sound.DECEPTION);
		}
		
		public void onTargetReached() {
			playSound(GravityGolfApplication.Sound.TARGET_REACHED);
		}
		
		public void onAllTargetsReached() {
			playSound(GravityGolfApplication.Sound.TARGET_REACHED);
			playSound(GravityGolfApplication.Sound.APPLAUSE);
		}

		public void onBoardCompleted() {
			mBoard.stop();
			// Stores the play time in the current hole's slot, so nextHole must have run at least
			// once.
			mDurations[mCurrentHoleNumber] = mBoard.mPlayDuration;
			if(mGameListener!=null) mGameListener.displayScoresAndContinue(mDurations);
		}
		
		public void onTeleportation() {
			playSound(GravityGolfApplication.Sound.TELEPORTATION);
		}

		public void onJumpStart() {
			playSound(GravityGolfApplication.Sound.JUMP);
		}

		public void onJumpEnd() {
			playSound(GravityGolfApplication.Sound.WALL_4);
		}

		public void onBallOut(GEBall b) {
			// The game pauses before the ball is reset, so play waits for a tap to resume.
			pause();
			if(mGameListener!=null) mGameListener.onBallOut();
			b.reset();
		}
		
		public void onTimeBonusReached(long duration) {
			// A positive bonus plays the plus sound; zero or negative plays the minus sound.
			if(duration>0) {
				playSound(GravityGolfApplication.Sound.TIME_BONUS_PLUS);
			} else {
				playSound(GravityGolfApplication.Sound.TIME_BONUS_MINUS);
			}
		}

		public void onStepDone() {
			// The view is redrawn after every board step.
			mBoardView.render();
		}
	}
	
	public Game(GravityGolfApplication application) {
		mApplication = application;
		// Starts paused, so the board is not resumed until resume() is called.
		mPaused = true;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApplication);
		mEnableSounds = prefs.getBoolean("game_enable_sounds", true);
		mEnableVibrator = prefs.getBoolean("game_enable_vibrator", true);

		mBoard = new Board(mApplication);
		mBoardView = new SVBoardView(mApplication);

		if(mEnableSounds) {
			AudioManager mgr = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Volume as a fraction of the music stream maximum, for example 5 of 15 gives 0.33. It
			// is read once here, and it stays 0 when sounds are off.
			mAudioVolume = streamVolumeCurrent / streamVolumeMax;
		}
		
		if(mEnableVibrator) {
			// mVibrator stays null when vibration is disabled.
			mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		}
	}
	
	public void setGameListener(GameListener game_listener) {
		mGameListener = game_listener;
	}
	
	public Context getContext() {
		return mApplication;
	}
	
	public BoardView getBoardView() {
		return mBoardView;
	}
	
	public Course getCourse() {
		return mCourse;
	}

	public long getTotalDuration() {
		long total_duration = 0;
		for(long i : mDurations) total_duration += i;
		return total_duration;
	}
	
	public long[] getDurations() {
		return mDurations;
	}
	
	public int getCurrentHoleNumber() {
		return mCurrentHoleNumber;
	}
	
	protected void playSound(GravityGolfApplication.Sound sound) {
		if(mEnableSounds) {
			mApplication.playSound(sound, mAudioVolume);
		}
	}
	
	public void start(Course course) {
		// New listeners are attached on every start, and stop detaches them again.
		mBoard.setBoardListener(new GameBoardListener());
		mBoardView.setBoardViewListener(new GameBoardViewListener());
		
		mBoardView.setBoard(mBoard);
		mCourse = course;
		// -1 so the first nextHole call lands on hole 0.
		mCurrentHoleNumber = -1;
		int holes_count = mCourse.getHoles().size();
		mDurations = new long[holes_count];
		for(int i=0; i<holes_count; i++) mDurations[i] = -1;
		mDiscardScores = false;
		mPaused = true;
		if(mGameListener!=null) mGameListener.onGamePaused();
	}
	
	public void stop() {
		mBoard.stop();
		// Detaching the view and the listener stops board events from reaching this game.
		mBoardView.setBoard(null);
		mBoard.setBoardListener(null);
	}

	public void resume() {
		mPaused = false;
		mBoard.resume();
		if(mGameListener!=null) mGameListener.onGameResumed();
	}
	
	public void pause() {
		mPaused = true;
		// mPaused is set in any case, but the listener hears of the pause only if the board was
		// active.
		if(mBoard.isActive()) {
			mBoard.pause();
			if(mGameListener!=null) mGameListener.onGamePaused();
		}
	}
	
	protected boolean paused() {
		return mPaused;
	}

	public void nextHole() {
		mCurrentHoleNumber++;
		
		// There is no bound check here: the new index must stay below the hole count.
		mCurrentHole = mCourse.getHoles().elementAt(mCurrentHoleNumber);
		mBoard.setHole(mCurrentHole);
		mBoardView.nextHole(mCurrentHoleNumber, mCourse.getHoles().size());
		
		String msg = mCurrentHole.getMessage();
		// A message is shown only when it is non-empty and a listener is set.
		if(msg!=null && !msg.equals("") && mGameListener!=null) mGameListener.displayMessage(mCurrentHoleNumber, msg);
	}
	
	public void skipHole() {
		// Skipping leaves the current hole's slot unchanged and reports the table without
		// advancing.
		mDiscardScores = true;
		
		if(mGameListener!=null) mGameListener.displayScoresAndContinue(mDurations);
	}
	
	public void jumpToHole(int hole_number) {
		mDiscardScores = true;

		// One less, because nextHole increments first. The argument is a zero-based index:
		// jumpToHole(3) sets 2, then loads hole 3.
		mCurrentHoleNumber = hole_number-1;
		nextHole();
	}
	
	public void saveScore(String player_name) {
		HighScores hs = new HighScores(mApplication);
		// Saves the whole durations array under the course name and version, then closes the
		// store.
		hs.saveScores(mCourse.getName(), mCourse.getVersion(), player_name, mDurations);
		hs.close();
	}
	
	public boolean discardScores() {
		return mDiscardScores;
	}
}
