/*
 * Runs one round of play. On creation it asks another activity, named by intent extras or a
 * built-in test course, to return a Course; it checks the course, starts the Game and shows the
 * game's board view. The Game reports pauses, resumes, hole messages, ball-outs and finished holes
 * through listener callbacks, and the activity turns these into managed dialogs and child
 * activities whose results come back through onActivityResult by request code. After the last hole
 * it either submits the score for a challenge held in the current session, or offers a local high
 * score with optional online submission. When the activity is destroyed it stops the game and
 * submits a losing score for any accepted challenge that has no contestant score yet.
 */
package net.aldaro.gravity_golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.ChallengeControllerObserver;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.HashMap;

import net.aldaro.gravity_golf.course.Course;
import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.game.Game;
import net.aldaro.gravity_golf.game.HighScores;
import net.aldaro.gravity_golf.game.view.SVBoardView;
import net.aldaro.gravity_golf2.R;

/**
 * Registered as the Game's listener in onCreate and unregistered in onDestroy, so the callbacks
 * further down reach it between those two points.
 */
public class GameActivity extends Activity implements Game.GameListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them, so the three
	 * values must stay distinct.
	 */
	private static final int START_ACTIVITY_GET_COURSE_CONTENT = 1;
	private static final int START_ACTIVITY_SCORES_AND_CONTINUE = 2;
	private static final int START_ACTIVITY_SELECT_HOLE = 3;
	
	/**
	 * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected.
	 */
	private static final int MENU_NEXT_HOLE = 1;
	private static final int MENU_JUMP_TO_HOLE = 2;
	private static final int MENU_QUIT = 3;
	
	/**
	 * Managed dialog ids. onCreateDialog builds each one once and reuses it on later showDialog
	 * calls, which is why the hole message and challenge result dialogs also get their text in
	 * onPrepareDialog.
	 */
	private static final int DIALOG_CONFIRM_QUIT = 2;
	private static final int DIALOG_HOLE_MESSAGE = 3;
	private static final int DIALOG_COURSE_PROTOCOL_MISMATCH = 4;
	private static final int DIALOG_HIGH_SCORE = 5;
	private static final int DIALOG_SUBMITTING_SCORES = 6;
	private static final int DIALOG_ERROR_SUBMITTING_SCORES = 7;
	private static final int DIALOG_WILL_DISCARD_SCORES = 8;
	private static final int DIALOG_GAME_PAUSED = 9;
	private static final int DIALOG_GAME_START = 10;
	private static final int DIALOG_BALL_OUT = 11;
	private static final int DIALOG_SCORE_CHALLENGE_SUBMITTED = 12;
	private static final int DIALOG_CHALLENGE_RESULT = 13;
	
	/**
	 * Extra keys naming the activity that supplies the course; the same literal names are passed
	 * on to HoleChooserActivity and stored in a created challenge's context.
	 */
	public static final String INTENT_COURSE_PACKAGE_NAME = "course_package_name";
	public static final String INTENT_COURSE_CONTENT_CLASS_NAME = "course_content_class_name";	
	
	/**
	 * Kept after onCreate because hole selection and challenge creation send the same course
	 * source again.
	 */
	private String mCoursePackageName;
	private String mCourseContentClassName;
	
	private Game mGame;
	private SharedPreferences mSharedPreferences;
	/**
	 * Written by displayMessage before showDialog, and read when the hole message dialog is
	 * created or prepared.
	 */
	private String mHoleMessage;
	private int mHoleNumber;
	/**
	 * True from the first course start until the start dialog or the hole message dialog is
	 * closed; while it is set, onGamePaused does not open the pause dialog.
	 */
	private boolean mStarting;
	/**
	 * Chooses what OK in the discard-scores dialog does: true opens the hole chooser, false skips
	 * the current hole.
	 */
	private boolean mDiscardScoresForJump;
	/**
	 * Built in submitChallengeScore from a finished challenge and put into DIALOG_CHALLENGE_RESULT
	 * by onPrepareDialog.
	 */
	private String mChallengeResult;

	GoogleAnalyticsTracker mTracker;
	
	/**
	 * Handles the return of all three child activities. For the course request, a non-OK result, a
	 * null course or any null hole finishes the activity; an accepted course starts the game at
	 * its first hole.
	 */
	@Override
	public void onActivityResult(int request_code, int result_code, Intent data) {
		if(request_code==START_ACTIVITY_GET_COURSE_CONTENT) {
			if(result_code==RESULT_OK) {
				Course course = data.getParcelableExtra("course");
				if(course==null) {
					finish();
				} else {
					// Courses above protocol 2 are refused: version 3 opens the mismatch dialog,
					// whose only button finishes, while versions up to 2 continue.
					if(course.getProtocolVersion()>2) {
						mTracker.trackEvent("Game", "Course", "ProtocolMismatch", 1);
						showDialog(DIALOG_COURSE_PROTOCOL_MISMATCH);
					} else {
						// A single null hole is enough to finish, and this is checked before the
						// game is given the course.
						for(Hole h : course.getHoles()) {
							if(h==null) {
								finish();
								return;
							}
						}
						
						// Set before the game starts, so a pause reported before the first dialog
						// is closed does not stack the pause dialog on top of it.
						mStarting = true;
						
						mGame.start(course);
						mGame.nextHole();
						
						// Only holes with a null or empty message get the start dialog here. Both
						// the start dialog and the hole message dialog clear mStarting and resume
						// the game when closed.
						String msg = mGame.getCourse().getHoles().get(mGame.getCurrentHoleNumber()).getMessage();
						if(msg==null || "".equals(msg)) {
							showDialog(DIALOG_GAME_START);
						}
					}
				}
			} else {
				finish();
			}
		} else if(request_code==START_ACTIVITY_SCORES_AND_CONTINUE) {
			
			// The pause dialog may not be showing, or may not exist yet, when the scores screen
			// returns, so any failure to dismiss it is ignored.
			try {
				dismissDialog(DIALOG_GAME_PAUSED);
			} catch(Exception e) {}
				
			// The hole number is used as a zero-based index into getHoles(): with 9 holes the last
			// one is index 8, and 8 == 9-1 ends the round, otherwise the next hole starts.
			if(mGame.getCurrentHoleNumber() == mGame.getCourse().getHoles().size()-1) {

				// last hole played, check for a high score (or a score challenge)
				Session session = Session.getCurrentSession();
				Challenge challenge = session.getChallenge();
				
				// A challenge in the session takes precedence: its score is submitted and the
				// local high-score check is skipped.
				if(challenge != null) {
					submitChallengeScore(challenge);
				} else {
					boolean will_save_scores = false;
					
					// When the game discards scores nothing is saved, and the activity simply
					// finishes.
					if(mGame.discardScores()) {
						// scores are discarded, nothing to save
					} else {
						HighScores hs = new HighScores(this);
						// Compares the course's total duration with the stored scores; the
						// HighScores helper is closed straight after this single check.
						if(hs.isHighScore(mGame.getCourse().getName(), mGame.getTotalDuration())) {
							will_save_scores = true;
						}
						hs.close();
					}
					
					// Every button and cancel path of the high-score dialog ends by finishing the
					// activity, directly or after the online submission.
					if(will_save_scores) {
						showDialog(DIALOG_HIGH_SCORE);
					} else {
						finish();
					}
				}
			} else {
				// A later hole follows the same rule as the first: the start dialog appears only
				// when the hole has no message.
				mGame.nextHole();
				String msg = mGame.getCourse().getHoles().get(mGame.getCurrentHoleNumber()).getMessage();
				
				if(msg==null || "".equals(msg)) {
					showDialog(DIALOG_GAME_START);
				}
			}
		} else if(request_code==START_ACTIVITY_SELECT_HOLE) {
			// A non-OK result from the hole chooser changes nothing here.
			if(result_code==RESULT_OK) {
				mTracker.trackEvent("Game", "Navigation", "JumpToHole", 1);
				// Falls back to 1 when the chooser returns no hole number.
				int hole_number = data.getIntExtra("hole_number", 1);
				dismissDialog(DIALOG_GAME_PAUSED);
				mGame.jumpToHole(hole_number);
				String msg = mGame.getCourse().getHoles().get(mGame.getCurrentHoleNumber()).getMessage();
				if(msg==null || "".equals(msg)) {
					showDialog(DIALOG_GAME_START);
				}
			}
		}
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mTracker = GoogleAnalyticsTracker.getInstance();
        mTracker.trackPageView("/GameActivity");
        
        // Window features must be requested before setContentView, so this comes before the board
        // view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The hardware volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // The game is built first because the content view is the board view it owns.
        mGame = new Game((GravityGolfApplication) getApplication());
        mGame.setGameListener(this);
        SVBoardView board_view = (SVBoardView) mGame.getBoardView();
        setContentView(board_view);
		
        mCoursePackageName = getIntent().getStringExtra(INTENT_COURSE_PACKAGE_NAME);
        mCourseContentClassName = getIntent().getStringExtra(INTENT_COURSE_CONTENT_CLASS_NAME);

        // With no package extra the built-in test course is loaded; in that case any class name
        // extra is overwritten.
        if(mCoursePackageName==null) {
        	// called with no course to load, continue with test
        	mCoursePackageName = "net.aldaro.gravity_golf2";
        	mCourseContentClassName="net.aldaro.gravity_golf.builtin_courses.Test";
        }
        
        // An explicit intent to the course content activity; its answer arrives in
        // onActivityResult under START_ACTIVITY_GET_COURSE_CONTENT, and if no such activity exists
        // the activity finishes.
        Intent get_course_intent = new Intent();
        get_course_intent.setClassName(mCoursePackageName, mCourseContentClassName);
        try {
        	startActivityForResult(get_course_intent, START_ACTIVITY_GET_COURSE_CONTENT);
        } catch(ActivityNotFoundException e) {
        	finish();
        }
     }
    
    @Override
    public void onDestroy() {
    	// The game is stopped and this activity detached as listener before the session's
    	// challenge is settled.
    	mGame.stop();
    	mGame.setGameListener(null);
    	
    	// Leaving with an accepted challenge still in the session submits a losing result for it,
    	// unless its own score is already being submitted. Any challenge is then cleared from the
    	// session.
    	Session session = Session.getCurrentSession();
		Challenge challenge = session.getChallenge();
		if(challenge != null) {
			// A challenge whose contestant score was already set by submitChallengeScore is only
			// cleared, not submitted again.
			if(challenge.isAccepted() && challenge.getContestantScore() == null) {
				loseChallenge(challenge);
			}
			session.setChallenge(null);
		}
    	
    	super.onDestroy();
    }
    
    @Override
    protected void onPause() {

    	super.onPause();
    	// The board view always pauses with the activity, but the game is paused only after
    	// onActivityResult has given it a course.
    	mGame.getBoardView().onPause();

    	if(mGame.getCourse()!=null) {
    		mGame.pause();
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Only the board view resumes here; the game itself resumes when a dialog handler calls
    	// mGame.resume().
    	mGame.getBoardView().onResume();
    }
    
    @Override
    public boolean onSearchRequested() {
    	// disable quick search
    	return false;
    }

    /**
     * Adds three items using the menu ids above; returning true lets the menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(0, MENU_NEXT_HOLE, 0, R.string.game_activity_next_hole).setIcon(R.drawable.ic_menu_forward);
    	menu.add(0, MENU_JUMP_TO_HOLE, 0, R.string.game_activity_jump_to_hole).setIcon(android.R.drawable.ic_menu_set_as);
    	menu.add(0, MENU_QUIT, 0, R.string.game_activity_quit).setIcon(R.drawable.ic_menu_home);
    	return true;
    }

    /**
     * Next hole and jump both pause the game first. When scores still count, they ask for
     * confirmation and set mDiscardScoresForJump so the dialog's OK knows which action to take.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()) {
    		case MENU_NEXT_HOLE:
    			mTracker.trackEvent("Menu", "Selection", "NextHole", 1);
    			mGame.pause();
    			if(mGame.discardScores()) {
    				// scores are discarded anyway, skip to next without warning
    				mGame.skipHole();
    			} else {
    				mDiscardScoresForJump = false;
    				showDialog(DIALOG_WILL_DISCARD_SCORES);
    			}
    			break;
    			
    		case MENU_JUMP_TO_HOLE:
    			mTracker.trackEvent("Menu", "Selection", "JumpToHole", 1);
    			mGame.pause();
    			if(mGame.discardScores()) {
    				// scores are discarded anyway, choose a hole without warning
    				Intent intent = new Intent(this, HoleChooserActivity.class);
    		        // Sends the same course source names so the chooser works on the course being
    		        // played.
    		        intent.putExtra("course_package_name", mCoursePackageName);
    		        intent.putExtra("course_content_class_name", mCourseContentClassName);
    		        startActivityForResult(intent, START_ACTIVITY_SELECT_HOLE);
    			} else {
    				mDiscardScoresForJump = true;
    				showDialog(DIALOG_WILL_DISCARD_SCORES);
    			}
    			break;
    			
    		case MENU_QUIT:
    			mTracker.trackEvent("Menu", "Selection", "Quit", 1);
    			confirmQuit();
    			break;
    	}
    	return true;
    }
    
    /**
     * Builds each dialog once per id until removeDialog discards it; an unknown id returns null.
     */
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
        switch(id) {
        	case DIALOG_CONFIRM_QUIT: {
        			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        			builder.setIcon(android.R.drawable.ic_dialog_alert);
        			builder.setTitle(R.string.game_activity_dialog_confirm_quit_title);
        			builder.setMessage(R.string.game_activity_dialog_confirm_quit_msg);
        			// OK stops the game and finishes; Cancel resumes the game that confirmQuit
        			// paused.
        			builder.setPositiveButton(R.string.game_activity_dialog_confirm_quit_bt_ok, new DialogInterface.OnClickListener() {
        	            public void onClick(DialogInterface dialog, int whichButton) {
        	            	mTracker.trackEvent("Game", "Navigation", "Quit", 1);
        	            	mGame.stop();
        	        		finish();
        	            }
        	        });
        			builder.setNegativeButton(R.string.game_activity_dialog_confirm_quit_bt_cancel, new DialogInterface.OnClickListener() {
        	            public void onClick(DialogInterface dialog, int whichButton) {
        	            	mGame.resume();
        	            }
        	        });
        			dialog = builder.create();
        			break;
        		}
        
        	case DIALOG_HOLE_MESSAGE: {
        			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        			builder.setIcon(android.R.drawable.ic_dialog_info);
        			// The title shows mHoleNumber plus one, so 0 is shown as the hole title
        			// followed by 1.
        			builder.setTitle(getString(R.string.game_activity_dialog_hole_message_title)+" "+(mHoleNumber+1));
        			builder.setMessage(mHoleMessage);
        			builder.setPositiveButton(R.string.game_activity_dialog_hole_message_bt_play, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mStarting = false;
							mGame.resume();
						}
					});
        			// Not cancelable, so Play is the only way out, and it clears mStarting and
        			// resumes the game.
        			builder.setCancelable(false);
        			dialog = builder.create();
        			break;
        		}
        
        	case DIALOG_COURSE_PROTOCOL_MISMATCH: {
        			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        			builder.setIcon(android.R.drawable.ic_dialog_alert);
        			builder.setTitle(R.string.game_activity_dialog_course_protocol_mismatch_title);
        			builder.setMessage(R.string.game_activity_dialog_course_protocol_mismatch_msg);
        			builder.setPositiveButton(R.string.game_activity_dialog_course_protocol_mismatch_bt_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
        			builder.setCancelable(false);
        			dialog = builder.create();
        			break;
        		}
        	
        	case DIALOG_HIGH_SCORE: {
        			final EditText input = new EditText(this);
        	        
        			// Prefilled with the last saved player name, or empty the first time.
        			String last_player_name = mSharedPreferences.getString("scores_player1_name", "");
        			input.setText(last_player_name);

        	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        			builder.setIcon(android.R.drawable.ic_dialog_info);
        			builder.setTitle(R.string.game_activity_dialog_high_score_title);
        			builder.setMessage(R.string.game_activity_dialog_high_score_msg);
        			builder.setView(input);
        			builder.setPositiveButton(R.string.game_activity_dialog_high_score_bt_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The score is saved locally first, then the name is stored as the
							// default, then it is submitted online if the preference allows it
							// (true by default).
							final String player_name = input.getText().toString();
							
							mGame.saveScore(player_name);
							
							// save name as default for further score keeping
							SharedPreferences.Editor ed = mSharedPreferences.edit();
							ed.putString("scores_player1_name", player_name);
							ed.commit();
							
							boolean save_to_slc = mSharedPreferences.getBoolean("scores_save_internet", true);
							
							if(save_to_slc) {
								showDialog(DIALOG_SUBMITTING_SCORES);
								
								// The online score carries the total duration as its result, the
								// per-hole durations as a context string and the course's numeric
								// id as its mode, built the same way as in submitChallengeScore.
								String durations_string = HighScores.arrayToString(mGame.getDurations());
								
								HashMap<String, Object> score_context = new HashMap<String, Object>();
								score_context.put("durations", durations_string);
								
								final int mode = mGame.getCourse().getNumericId();
								
								Score score = new Score(Double.valueOf(mGame.getTotalDuration()), score_context);
								score.setMode(mode);
								
								// On success the progress dialog is removed, the global high
								// scores open on this course's mode, and the activity finishes. On
								// failure the progress dialog is swapped for the error dialog.
								final ScoreController score_controller = new ScoreController(new RequestControllerObserver() {
									
										@Override
										public void requestControllerDidReceiveResponse(RequestController controller) {
											try {
												mTracker.trackEvent("Game", "Play", "ScoresSubmitted", 1);
												removeDialog(DIALOG_SUBMITTING_SCORES);
												Intent intent = new Intent(GameActivity.this, GlobalHighScoresActivity.class);
												intent.putExtra("launch_mode", "show_me");
												intent.putExtra("initial_course", mode);
												startActivity(intent);
												finish();
											} catch(Exception e) {
												
											}
										}
										
										@Override
										public void requestControllerDidFail(RequestController controller, Exception exception) {
											mTracker.trackEvent("Game", "Play", "ErrorSubmittingScores", 1);
											try {
												removeDialog(DIALOG_SUBMITTING_SCORES);
												showDialog(DIALOG_ERROR_SUBMITTING_SCORES);
											} catch(Exception e) {}
										}
								});
								score_controller.submitScore(score);
							} else {
								finish();
							}
						}
					});
        			// Backing out of the name dialog finishes the activity without saving.
        			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					});
        			dialog = builder.create();
        			break;
        		}
        
        	case DIALOG_SUBMITTING_SCORES:
        		// Used by both normal and challenge submission; every result handler removes it,
        		// so the next showing builds a fresh one. Its cancel button dismisses it and
        		// finishes the activity.
        		ProgressDialog progress_dialog = new ProgressDialog(this);
        		progress_dialog.setTitle(getString(R.string.game_activity_dialog_submitting_score_title));
        		progress_dialog.setMessage(getString(R.string.game_activity_dialog_submitting_score_msg));
        		progress_dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
        		dialog = progress_dialog;
        		break;

        	case DIALOG_ERROR_SUBMITTING_SCORES: {
        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        		builder.setIcon(android.R.drawable.ic_dialog_alert);
        		builder.setTitle(R.string.game_activity_dialog_error_submitting_score_title);
        		builder.setMessage(R.string.game_activity_dialog_error_submitting_score_msg);
        		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
        		builder.setCancelable(false);
        		dialog = builder.create();
        		break;
        	}
        
        	// OK carries out the skip or jump chosen by mDiscardScoresForJump; Cancel resumes the
        	// game that the menu handler paused.
        	case DIALOG_WILL_DISCARD_SCORES: {
        			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        			builder.setIcon(android.R.drawable.ic_dialog_alert);
        			builder.setTitle(R.string.game_activity_dialog_will_discard_scores_title);
        			builder.setMessage(R.string.game_activity_dialog_will_discard_scores_msg);
        			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(mDiscardScoresForJump) {
								Intent intent = new Intent(GameActivity.this, HoleChooserActivity.class);
						        intent.putExtra("course_package_name", mCoursePackageName);
						        intent.putExtra("course_content_class_name", mCourseContentClassName);
						        startActivityForResult(intent, START_ACTIVITY_SELECT_HOLE);
							} else {
								mTracker.trackEvent("Game", "Navigation", "SkipHole", 1);
								mGame.skipHole();
							}
						}
					});
        			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mGame.resume();
						}
					});
        			builder.setCancelable(false);
        			dialog = builder.create();
        			break;
        		}
        
        	case DIALOG_GAME_PAUSED: {
        			// A tap on its content or outside it cancels the dialog, and cancelling is
        			// what resumes the game. onGameResumed dismisses it when the game resumes some
        			// other way.
        			final Dialog paused_dialog = new Dialog(this);
					paused_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					paused_dialog.setCanceledOnTouchOutside(true);
	        		View v = getLayoutInflater().inflate(R.layout.game_activity_dialog_game_paused, null);
	        		v.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							paused_dialog.cancel();
						}
					});
					paused_dialog.setContentView(v);
        			paused_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							mGame.resume();
						}
					});
        			dialog = paused_dialog;
        			break;
        		}
        	
        	case DIALOG_GAME_START: {
        			// Same tap-to-cancel pattern; cancelling also clears mStarting, so later
        			// pauses do show the pause dialog.
        			final Dialog start_dialog = new Dialog(this);
					start_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
					start_dialog.setCanceledOnTouchOutside(true);
	        		View v = getLayoutInflater().inflate(R.layout.game_activity_dialog_game_start, null);
	        		v.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							start_dialog.cancel();
						}
					});
					start_dialog.setContentView(v);
        			start_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							mStarting = false;
							mGame.resume();
						}
					});
        			dialog = start_dialog;
        			break;
        		}
        	
        	case DIALOG_BALL_OUT: {
        			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        			builder.setIcon(android.R.drawable.ic_dialog_alert);
        			builder.setMessage(R.string.game_activity_dialog_ball_out_msg);
        			// Not cancelable; Continue resumes the game.
        			builder.setPositiveButton(R.string.game_activity_dialog_ball_out_bt_continue, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mGame.resume();
						}
					});
        			builder.setCancelable(false);
        			dialog = builder.create();
        			break;
        		}
        	
        	case DIALOG_SCORE_CHALLENGE_SUBMITTED: {
        			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        			builder.setIcon(android.R.drawable.ic_dialog_info);
        			builder.setTitle(R.string.game_activity_dialog_score_challenge_submitted_title);
        			builder.setMessage(R.string.game_activity_dialog_score_challenge_submitted_msg);
        			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});

        			dialog = builder.create();
        			break;
        		}

        	case DIALOG_CHALLENGE_RESULT: {
        			AlertDialog.Builder builder = new AlertDialog.Builder(this);
        			builder.setIcon(android.R.drawable.ic_dialog_info);
        			builder.setTitle(R.string.game_activity_dialog_challenge_result_title);
        			// This text is replaced with mChallengeResult in onPrepareDialog before each
        			// showing.
        			builder.setMessage("");
        			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
        			
        			dialog = builder.create();
        			break;
        		}
        }
        return dialog;
    }
    
    /**
     * Runs before every showing, so these two dialogs pick up the current field values even though
     * they are created only once.
     */
    protected void onPrepareDialog (int id, Dialog dialog) {
    	switch(id) {
    		case DIALOG_HOLE_MESSAGE:
    			AlertDialog d = (AlertDialog) dialog;
    			d.setTitle(getString(R.string.game_activity_dialog_hole_message_title)+" "+(mHoleNumber+1));
    			d.setMessage(mHoleMessage);
    			break;

    		case DIALOG_CHALLENGE_RESULT:
    			d = (AlertDialog) dialog;
    			d.setMessage(mChallengeResult);
    			break;
    	}
    }
    
    /**
     * The back key goes through the same quit confirmation as the menu.
     */
    public void onBackPressed() {
    	confirmQuit();
    }
    
    void confirmQuit() {
		// Paused first so that Cancel in the confirmation has a game to resume; when scores are
		// discarded it quits without asking.
		mGame.pause();
		
		if(mGame.discardScores()) {
			// scores are discarded anyway, quit without warning
			mTracker.trackEvent("Game", "Navigation", "Quit", 1);
			mGame.stop();
			finish();
		} else {
			showDialog(DIALOG_CONFIRM_QUIT);
		}
    }

    /**
     * Game callback at the end of a hole; the return from ScoresActivity continues in
     * onActivityResult, which starts the next hole or ends the round.
     */
    public void displayScoresAndContinue(long[] durations) {
		Intent intent = new Intent(this, ScoresActivity.class);
		intent.putExtra("durations", durations);
		startActivityForResult(intent, START_ACTIVITY_SCORES_AND_CONTINUE);
	}

	public void displayMessage(int hole_number, String msg) {
		// The fields are set before showDialog because both creating and preparing the dialog read
		// them.
		mHoleNumber = hole_number;
		mHoleMessage = msg;
		showDialog(DIALOG_HOLE_MESSAGE);
	}

	public void onGamePaused() {
		// Held back while mStarting is set, so the start or hole message dialog is not covered by
		// the pause dialog.
		if(!mStarting) {
			showDialog(DIALOG_GAME_PAUSED);
		}
	}

	/**
	 * Closes the pause dialog when the game resumes by another path, for example Cancel in the
	 * quit confirmation.
	 */
	public void onGameResumed() {
		try {
			dismissDialog(DIALOG_GAME_PAUSED);
		} catch(IllegalArgumentException e) {
			// the pause dialog may not have been created yet
		}
	}

	public void onBallOut() {
		mTracker.trackEvent("Game", "Play", "BallOut", 1);
		showDialog(DIALOG_BALL_OUT);
	}
	
	/**
	 * Builds the same score as the high-score path. A newly created challenge also gets the course
	 * context, its mode and this score as the contender score; an accepted one gets it as the
	 * contestant score. Then it shows the progress dialog and submits.
	 */
	void submitChallengeScore(final Challenge challenge) {
    	String durations_string = HighScores.arrayToString(mGame.getDurations());
		
		HashMap<String, Object> score_context = new HashMap<String, Object>();
		score_context.put("durations", durations_string);
		
		int mode = mGame.getCourse().getNumericId();
		
		Score score = new Score(Double.valueOf(mGame.getTotalDuration()), score_context);
		score.setMode(mode);

		if(challenge.isCreated()) {
			HashMap<String,Object> challenge_context = new HashMap<String, Object>();
			// The course name and both source names are stored in the challenge context together
			// with its mode.
			challenge_context.put("course_name", mGame.getCourse().getName());
			challenge_context.put("course_package_name", mCoursePackageName);
			challenge_context.put("course_content_class_name", mCourseContentClassName);
			challenge.setContext(challenge_context);

			challenge.setMode(mode);
			challenge.setContenderScore(score);
		}
		
		if(challenge.isAccepted()) {
			challenge.setContestantScore(score);
		}

		showDialog(DIALOG_SUBMITTING_SCORES);
		
		// Every outcome removes the progress dialog and clears the session's challenge, so
		// onDestroy does not submit it again as lost.
		ChallengeController challenge_controller = new ChallengeController(new ChallengeControllerObserver() {
			@Override
			public void requestControllerDidReceiveResponse(RequestController controller) {
				removeDialog(DIALOG_SUBMITTING_SCORES);
				Challenge challenge = ((ChallengeController) controller).getChallenge();
				
				// An open or assigned challenge still waits for an opponent and gets only the
				// submitted notice; any other state is reported as won or lost.
				if(challenge.isOpen() || challenge.isAssigned()) {
					showDialog(DIALOG_SCORE_CHALLENGE_SUBMITTED);
					mTracker.trackEvent("Game", "Challenge", "Created", 1);
				} else {
					mTracker.trackEvent("Game", "Challenge", "Terminated", 1);
					boolean won = challenge.isWinner(Session.getCurrentSession().getUser());
					String opponent = challenge.getContender().getLogin();
					// Results are cut to whole numbers with intValue, so 1234.7 is shown as 1234.
					String my_score = ""+challenge.getContestantScore().getResult().intValue();
					String opponent_score = ""+challenge.getContenderScore().getResult().intValue();
					String stake = GravityGolfApplication.formatMoney(challenge.getStake());
				
					if(won) {
						String prize = GravityGolfApplication.formatMoney(challenge.getPrize());
						mChallengeResult = String.format(getString(R.string.game_activity_challenge_result_won_format), opponent, my_score, opponent_score, stake, prize);
					} else {
						mChallengeResult = String.format(getString(R.string.game_activity_challenge_result_lost_format), opponent, my_score, opponent_score, stake);
					}
					
					showDialog(DIALOG_CHALLENGE_RESULT);
				}
				
				Session.getCurrentSession().setChallenge(null);
			}
			
			@Override
			public void requestControllerDidFail(RequestController controller, Exception exception) {
				// Each failure callback clears the challenge, removes the progress dialog and
				// finishes without a message.
				Session.getCurrentSession().setChallenge(null);
				removeDialog(DIALOG_SUBMITTING_SCORES);
				finish();
			}

			@Override
			public void onInsufficientBalance(ChallengeController controller) {
				Session.getCurrentSession().setChallenge(null);
				removeDialog(DIALOG_SUBMITTING_SCORES);
				finish();
			}

			@Override
			public void onCannotRejectChallenge(ChallengeController controller) {
				Session.getCurrentSession().setChallenge(null);
				removeDialog(DIALOG_SUBMITTING_SCORES);
				finish();
			}

			@Override
			public void onCannotAcceptChallenge(ChallengeController controller) {
				Session.getCurrentSession().setChallenge(null);
				removeDialog(DIALOG_SUBMITTING_SCORES);
				finish();
			}

		});
		
		challenge_controller.setChallenge(challenge);
		challenge_controller.submitChallenge();
    }
	
	/**
	 * Called from onDestroy for an accepted challenge with no contestant score. It records a fixed
	 * large result as that score and submits it.
	 */
	void loseChallenge(final Challenge challenge) {
		mTracker.trackEvent("Game", "Challenge", "Canceled", 1);
		Score score = new Score(Double.valueOf(10000000000L), null);
		// The mode must match the course id used by the challenge; the challenge's own mode
		// stands in while no course is loaded.
		score.setMode(mGame.getCourse() != null ? mGame.getCourse().getNumericId() : challenge.getMode());
		challenge.setContestantScore(score);
		
		// Every callback is empty, because the activity is already being destroyed and no dialog
		// or navigation may follow whatever the server answers.
		ChallengeController challenge_controller = new ChallengeController(new ChallengeControllerObserver() {
			@Override
			public void onCannotAcceptChallenge(ChallengeController controller) {}
			@Override
			public void onCannotRejectChallenge(ChallengeController controller) {}
			@Override
			public void onInsufficientBalance(ChallengeController controller) {}
			@Override
			public void requestControllerDidFail(RequestController controller, Exception exception) {}
			@Override
			public void requestControllerDidReceiveResponse(RequestController controller) {}
		});
				
		challenge_controller.setChallenge(challenge);
		challenge_controller.submitChallenge();
	}
}
