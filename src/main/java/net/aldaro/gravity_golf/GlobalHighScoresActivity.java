/*
 * Shows the online leaderboard for one course at a time. It lets the player page through it, jump
 * to their own rank, or pick a challenge opponent. Changing the course spinner, the search-list
 * spinner or the paging buttons reconfigures the shared mScoresController and starts a load under
 * a progress dialog. ScoresControllerObserver then fills the list through ScoreViewAdapter, or
 * swaps the progress dialog for an error dialog. The launch-mode extra, read from the intent,
 * decides both how a load starts and what tapping a row does. In opponent-selection mode, a tap
 * stores the chosen user in the application and finishes with RESULT_OK.
 */
package net.aldaro.gravity_golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

import net.aldaro.gravity_golf.course.Infos;
import net.aldaro.gravity_golf.course_enumerator.Enumerator;
import net.aldaro.gravity_golf2.R;

public class GlobalHighScoresActivity extends Activity implements View.OnClickListener {
	/**
	 * Intent extra keys and their values; LAUNCH_MODE holds one of the three LAUNCH_MODE_ strings,
	 * INITIAL_COURSE holds a course's numeric id.
	 */
	public static final String LAUNCH_MODE = "launch_mode";
	public static final String INITIAL_COURSE = "initial_course";
	public static final String LAUNCH_MODE_SHOW_ALL = "show_all";
	public static final String LAUNCH_MODE_SHOW_ME = "show_me";
	public static final String LAUNCH_MODE_SELECT_OPPONENT = "select_opponent";
	
	/**
	 * Ids passed to showDialog/removeDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_LOADING_SCORES = 1;
	private static final int DIALOG_ERROR_LOADING_SCORES = 2;
	/**
	 * Number of scores fetched per page, so Previous and Next move by ten ranks.
	 */
	private static final int RANGE_LENGTH = 10;

	/**
	 * Receives the outcome of every load started on mScoresController, whichever of loadScores or
	 * onClick started it.
	 */
	class ScoresControllerObserver implements RequestControllerObserver {
		public void requestControllerDidFail(RequestController request_controller, Exception e) {
			// A cancelled request shows no error; the loading dialog is left as it is.
			if (!(e instanceof RequestCancelledException)) {
				try {
					// removeDialog discards the dialog rather than hiding it, so the next
					// showDialog builds a fresh one through onCreateDialog; any exception from
					// these two calls is ignored.
					removeDialog(DIALOG_LOADING_SCORES);
					showDialog(DIALOG_ERROR_LOADING_SCORES);
				} catch (Exception ex) {
				}
			}
		}

		public void requestControllerDidReceiveResponse(RequestController request_controller) {
			ListView l = (ListView) findViewById(R.id.global_high_scores_activity_scores_list);

			List<Score> scores = mScoresController.getScores();
			// Paging buttons follow the controller's own range state, so Previous is disabled on
			// the first page and Next on the last.
			mButtonPrevious.setEnabled(mScoresController.hasPreviousRange());
			mButtonNext.setEnabled(mScoresController.hasNextRange());

			// The resource id given to the superclass is not used for rows, because getView
			// inflates the item layout itself.
			ArrayAdapter<Score> adapter = new ScoreViewAdapter(GlobalHighScoresActivity.this, R.layout.global_high_scores_activity, scores);
			l.setAdapter(adapter);

			removeDialog(DIALOG_LOADING_SCORES);
			
			// Only a tap in opponent selection picks an opponent, so only that mode asks for one.
			if(LAUNCH_MODE_SELECT_OPPONENT.equals(getIntent().getStringExtra(LAUNCH_MODE)))
				Toast.makeText(GlobalHighScoresActivity.this, R.string.global_high_scores_activity_select_opponent, Toast.LENGTH_LONG).show();
		}
	};

	private class ScoreViewAdapter extends ArrayAdapter<Score> {
		public ScoreViewAdapter(Context context, int textViewResourceId, List<Score> objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * Reuses convertView when the list offers a recycled row and inflates a new item only
		 * otherwise, then fills rank, login and integer result.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.global_high_scores_activity_item, null);
			}

			Score score = getItem(position);

			TextView scoreRank = (TextView) v.findViewById(R.id.global_high_scores_activity_item_rank);
			TextView playerName = (TextView) v.findViewById(R.id.global_high_scores_activity_item_player_name);
			TextView scoreInfo = (TextView) v.findViewById(R.id.global_high_scores_activity_item_time);

			scoreRank.setText("" + score.getRank(), null);
			playerName.setText(score.getUser().getLogin(), null);
			scoreInfo.setText("" + score.getResult().intValue(), null);
			
			// highlight the current user's own score
			if(score.getUser().equals(Session.getCurrentSession().getUser())) {
				// Opaque dark green.
				v.setBackgroundColor(Color.argb(0xff, 0, 0x64, 0));
			} else {
				// Reset to transparent on every other row, since a recycled view may still carry
				// the highlight from a previous use.
				v.setBackgroundColor(0);
			}

			return v;
		}
	};

	/**
	 * The one controller for the screen; course (mode), search list and range length are set on it
	 * before each load.
	 */
	ScoresController mScoresController;
	Enumerator mEnumerator;
	ListView mListView;
	Spinner mSpinnerCourse;
	Spinner mSpinnerSearchList;
	View mButtonPrevious;
	View mButtonNext;
	View mButtonShowMe;
	View mButtonProfil;
	
	GoogleAnalyticsTracker mTracker;

	public void onCreate(Bundle state) {
		super.onCreate(state);
		
	    mTracker = GoogleAnalyticsTracker.getInstance();
	    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.global_high_scores_activity);

		mScoresController = new ScoresController(new ScoresControllerObserver());

		// Mode starts at 0 until a course is chosen, after which it holds that course's numeric
		// id.
		mScoresController.setMode(0);
		mScoresController.setRangeLength(RANGE_LENGTH);

		mListView = (ListView) findViewById(R.id.global_high_scores_activity_scores_list);

		mButtonPrevious = findViewById(R.id.global_high_scores_activity_button_prev);
		mButtonShowMe = findViewById(R.id.global_high_scores_activity_button_show_me);
		mButtonNext = findViewById(R.id.global_high_scores_activity_button_next);
		mButtonProfil = findViewById(R.id.global_high_scores_activity_button_profil);
		
		mButtonPrevious.setOnClickListener(this);
		mButtonShowMe.setOnClickListener(this);
		mButtonNext.setOnClickListener(this);
		mButtonProfil.setOnClickListener(this);
		
		mSpinnerSearchList = (Spinner) findViewById(R.id.global_high_scores_activity_search_list);
		ArrayAdapter<?> s_adapter = ArrayAdapter.createFromResource(this, R.array.common_search_list_names, android.R.layout.simple_spinner_item);
		s_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerSearchList.setAdapter(s_adapter);
		// Choosing a search list always restarts the load from scratch through loadScores.
		mSpinnerSearchList.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter_view, View view, int position, long id) {
				mTracker.trackEvent( "GlobalHighScore", "Spinner", "SelectSearchList", 1);
				SearchList sl;
				// Position 0 is global, 1 is the user's country, and any other position falls back
				// to the last 24 hours.
				switch(position) {
				case 0:
					sl = SearchList.getGlobalScoreSearchList();
					break;
				case 1:
					sl = SearchList.getUserCountryLocationScoreSearchList();
					break;
				default:
					sl = SearchList.getTwentyFourHourScoreSearchList();
				}
				mScoresController.setSearchList(sl);
				loadScores();
			}

			
			public void onNothingSelected(AdapterView<?> adapter_view) {
				
			}
		});
		
		mSpinnerCourse = (Spinner) findViewById(R.id.global_high_scores_activity_course);
		mSpinnerCourse.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter_view, View view, int position, long id) {
				mTracker.trackEvent( "GlobalHighScore", "Spinner", "SelectCourse", 1);
				// The course spinner's items are the Infos objects supplied by the enumerator in
				// onStart.
				Infos i = (Infos) adapter_view.getAdapter().getItem(position);
				mScoresController.setMode(i.mNumericId);
				loadScores();
			}
			
			public void onNothingSelected(AdapterView<?> adapter_view) {
			}
		});
	}

	/**
	 * Installs the row-tap behaviour for the current launch mode, then starts enumerating courses
	 * to fill the course spinner.
	 */
	public void onStart() {
		super.onStart();
   	    mTracker.trackPageView("/GlobalHighScoresActivity");
		final Intent intent = getIntent();
		String launch_mode = intent.getStringExtra(LAUNCH_MODE);
		if(LAUNCH_MODE_SELECT_OPPONENT.equals(launch_mode)) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mTracker.trackEvent("GlobalHighScores", "ScoresList", "SelectOpponent", 1);
					Score score = (Score)parent.getItemAtPosition(position);
					User opponent = score.getUser();
					User me = Session.getCurrentSession().getUser();
					// Tapping one's own score does nothing here, so the player cannot pick
					// themselves as an opponent.
					if(!me.equals(opponent)) {
						((GravityGolfApplication)getApplication()).setChallengeContestant(opponent);
						setResult(RESULT_OK);
						finish();
					}
				}
			});
		} else {
			// Outside opponent selection, a tap on one's own score opens the profile; other
			// players' scores only record an analytics event.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Session me_session = Session.getCurrentSession();
					Score score = (Score)parent.getItemAtPosition(position);
					User opponent = score.getUser();
					if(me_session.getUser().equals(opponent)) {
						mTracker.trackEvent("GlobalHighScores", "ScoresList", "SeeProfile", 1);
						startActivity(new Intent(GlobalHighScoresActivity.this, ProfileActivity.class));
					} else {
						mTracker.trackEvent("GlobalHighScores", "ScoresList", "DirectChallenge", 1);
					}
				}
			});
		}
		
		// A new Enumerator is created on each onStart; onActivityResult forwards results to
		// whichever one is current.
		mEnumerator = new Enumerator(this, new Enumerator.Listener() {
			
			public void onCourseInfoUpdate(Infos i) {
			}
			
			
			public void onAllCoursesLoaded(List<Infos> courses_infos) {
				ArrayAdapter<Infos> adapter = new ArrayAdapter<Infos>(GlobalHighScoresActivity.this, android.R.layout.simple_spinner_item, courses_infos);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mSpinnerCourse.setAdapter(adapter);
				
				// -1 means no initial course was requested, and the spinner keeps its default
				// selection.
				int initial_course = intent.getIntExtra(INITIAL_COURSE, -1);
				if(initial_course != -1) {
					// Defaults to the first course when no id matches; e.g. an INITIAL_COURSE of 7
					// found at index 3 selects position 3, whose listener sets mode 7 and loads.
					int position = 0;
					for(int i=0; i<courses_infos.size(); i++) {
						Infos infos = courses_infos.get(i);
						if(infos.mNumericId == initial_course) {
							position = i;
							break;
						}
					}
					mSpinnerCourse.setSelection(position);
				}
			}
		});
		mEnumerator.startEnumeration(true);
	}

	/**
	 * Starts a fresh load for the current course and search list: around the player's own rank in
	 * show-me mode, otherwise from rank 1.
	 */
	protected void loadScores() {
		showDialog(DIALOG_LOADING_SCORES);
		if (LAUNCH_MODE_SHOW_ME.equals(getIntent().getStringExtra(LAUNCH_MODE)))
			mScoresController.loadRangeForUser(Session.getCurrentSession().getUser());
		else
			mScoresController.loadRangeAtRank(1);
	}

	/**
	 * Tells the four buttons apart by identity against the stored views; the three load buttons
	 * show the progress dialog before requesting.
	 */
	public void onClick(View v) {
		if(v==mButtonPrevious) {
			mTracker.trackEvent("GlobalHighScores", "Button", "Previous", 1);
			showDialog(DIALOG_LOADING_SCORES);
			mScoresController.loadPreviousRange();
		} else if(v==mButtonShowMe) {
			mTracker.trackEvent("GlobalHighScores", "Button", "ShowMe", 1);
			showDialog(DIALOG_LOADING_SCORES);
			mScoresController.loadRangeForUser(Session.getCurrentSession().getUser());
		} else if(v==mButtonNext) {
			mTracker.trackEvent("GlobalHighScores", "Button", "Next", 1);
			showDialog(DIALOG_LOADING_SCORES);
			mScoresController.loadNextRange();
		} else if(v==mButtonProfil) {
			mTracker.trackEvent("GlobalHighScores", "Button", "Profil", 1);
			startActivity(new Intent(this, ProfileActivity.class));
		}
	}

	
	/**
	 * Returns null for any id other than the two dialog constants.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOADING_SCORES:
			ProgressDialog progress_dialog = new ProgressDialog(this);
			progress_dialog.setMessage(getString(R.string.global_high_scores_activity_dialog_loading_scores_msg));
			// Cancel only dismisses the dialog and leaves mScoresController alone, so a late
			// response still fills the list.
			progress_dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog = progress_dialog;
			break;
		case DIALOG_ERROR_LOADING_SCORES:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle(R.string.global_high_scores_activity_dialog_error_loading_scores_title);
			builder.setMessage(R.string.global_high_scores_activity_dialog_error_loading_scores_msg);
			// A null listener means OK just closes the alert.
			builder.setPositiveButton(android.R.string.ok, null);
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	
	/**
	 * Forwards every result to the enumerator without checking the request code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		mEnumerator.onActivityResult(requestCode, resultCode, intent);
	}
}
