/*
 * Lets the player create new challenges and answer open ones, split across three tabs. To create a
 * challenge, the "anyone" button clears the application's contestant, while the "direct" button
 * returns here through onActivityResult. Both then call loadUserData, whose success opens the
 * stake dialog, and its OK button puts a new Challenge into the session and starts
 * CourseChooserActivity. Selecting the opened tab loads the open challenges into the list. Tapping
 * one records its course names and the challenge in fields that the accept and not-installed
 * dialogs read later, so those fields must be set before either dialog is shown.
 */
package net.aldaro.gravity_golf;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.scoreloop.client.android.core.controller.ChallengeController;
import com.scoreloop.client.android.core.controller.ChallengeControllerObserver;
import com.scoreloop.client.android.core.controller.ChallengesController;
import com.scoreloop.client.android.core.controller.RequestCancelledException;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;
import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Money;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.List;
import java.util.Map;

import net.aldaro.gravity_golf2.R;

public class ChallengesActivity extends TabActivity {
	/**
	 * Ids for the managed dialogs passed to showDialog; onCreateDialog builds each one, and
	 * onPrepareDialog refreshes the stake and accept dialogs before every showing.
	 */
	static final int DIALOG_LOADING_DATA = 1;
	static final int DIALOG_SELECT_STAKE = 2;
	static final int DIALOG_ACCEPT_CHALLENGE = 3;
	static final int DIALOG_COURSE_NOT_INSTALLED = 4;
	
	/**
	 * Request code used when starting GlobalHighScoresActivity to pick an opponent;
	 * onActivityResult acts only on this code.
	 */
	static final int ACTIVITY_RESULT_SELECT_OPPONENT = 1;
	
	/**
	 * Tab tags, used as the TabSpec tags, by MyTabContentFactory to pick the view, and by the tab
	 * listener to spot the opened tab.
	 */
	static final String TAB_NEW = "new";
	static final String TAB_OPENED = "opened";
	static final String TAB_HELP = "help";
	
	/**
	 * Content views for the three tabs, inflated in onCreate before any tab is added, because the
	 * content factory hands out these fields.
	 */
	View mTabNew;
	View mTabOpened;
	View mTabHelp;
	
	ListView mTabOpenedList;
	
	ChallengesController mChallengesController;
	
	GoogleAnalyticsTracker mTracker;
	
	class MyTabContentFactory implements TabContentFactory {
		public View createTabContent(String tag) {
			// Any tag other than the new and opened tags falls through to the help view.
			return tag.equals(TAB_NEW) ? mTabNew : tag.equals(TAB_OPENED) ? mTabOpened : mTabHelp;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTracker = GoogleAnalyticsTracker.getInstance();
        
        // Its observer, ChallengesControllerObserver, fills the opened list from this same
        // controller's challenges when a load finishes.
        mChallengesController = new ChallengesController(new ChallengesControllerObserver());
        
    	setContentView(R.layout.challenges_activity);
        // Inflated with no parent; the TabHost attaches them when the factory returns them.
        mTabNew = getLayoutInflater().inflate(R.layout.challenges_activity_tab_new, null);
        mTabOpened = getLayoutInflater().inflate(R.layout.challenges_activity_tab_opened, null);
        mTabHelp = getLayoutInflater().inflate(R.layout.challenges_activity_tab_help, null);
        
        MyTabContentFactory my_tab_content_factory = new MyTabContentFactory();
        TabHost tab_host = getTabHost();
        
        TabSpec tab_spec = tab_host.newTabSpec(TAB_NEW);
        tab_spec.setIndicator(getString(R.string.challenges_activity_tab_new));
        tab_spec.setContent(my_tab_content_factory);
        tab_host.addTab(tab_spec);
        
        tab_spec = tab_host.newTabSpec(TAB_OPENED);
        tab_spec.setIndicator(getString(R.string.challenges_activity_tab_opened));
        tab_spec.setContent(my_tab_content_factory);
        tab_host.addTab(tab_spec);
        
        tab_spec = tab_host.newTabSpec(TAB_HELP);
        tab_spec.setIndicator(getString(R.string.challenges_activity_tab_help));
        tab_spec.setContent(my_tab_content_factory);
        tab_host.addTab(tab_spec);
        
        // Every switch to the opened tab starts a fresh load and shows the progress dialog; the
        // controller's observer hides it on success or failure.
        tab_host.setOnTabChangedListener(new OnTabChangeListener() {	
			@Override
			public void onTabChanged(String tabId) {
				mTracker.trackEvent("Challenges", "SelectTab", tabId, 1);
				if(tabId.equals(TAB_OPENED)) {
					mChallengesController.loadOpenChallenges();
					showProgress();
				}
			}
		});
        
        // new tab
        mTabNew.findViewById(R.id.challenges_activity_tab_new_bt_anyone).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Clearing the stored contestant means the stake dialog's OK leaves the new
				// challenge without a contestant.
				mTracker.trackEvent("Challenges", "Create", "Anyone", 1);
				((GravityGolfApplication)getApplication()).setChallengeContestant(null);
				loadUserData();
			}
		});
        
        // The opponent is picked in GlobalHighScoresActivity in "select_opponent" mode; the flow
        // continues in onActivityResult only on RESULT_OK.
        mTabNew.findViewById(R.id.challenges_activity_tab_new_bt_direct).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mTracker.trackEvent("Challenges", "Create", "Direct", 1);
				Intent intent = new Intent(ChallengesActivity.this, GlobalHighScoresActivity.class);
				intent.putExtra("launch_mode", "select_opponent");
				startActivityForResult(intent, ACTIVITY_RESULT_SELECT_OPPONENT);
			}
		});
        
        mTabOpenedList = (ListView) mTabOpened.findViewById(R.id.challenges_activity_tab_opened_list);
        mTabOpenedList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The course to play is read from the challenge's context map under the keys
				// "course_package_name" and "course_content_class_name".
				final Challenge challenge = (Challenge)parent.getAdapter().getItem(position);
				Map<String, Object> challenge_context = challenge.getContext();
				final String course_package_name = (String)challenge_context.get("course_package_name");
				final String course_content_class_name = (String)challenge_context.get("course_content_class_name");
				
				mTracker.trackEvent("Challenges", "SelectChallenge", course_package_name, 1);
				
				// The Medium and Practice built-in class names count as installed without a
				// lookup. Any other course needs an activity answering the GET_COURSE_CONTENT
				// action whose package name and class name both match the challenge's.
				boolean course_installed = false;
				if("net.aldaro.gravity_golf.builtin_courses.Medium".equals(course_content_class_name)) {
					course_installed = true;
				} else if("net.aldaro.gravity_golf.builtin_courses.Practice".equals(course_content_class_name)) {
					course_installed = true;
				} else {
					Intent i = new Intent("net.aldaro.gravity_golf.ext_course.GET_COURSE_CONTENT");
					List<ResolveInfo> l = getPackageManager().queryIntentActivities(i, 0);
					for(ResolveInfo ri : l) {
						if(ri.activityInfo.packageName.equals(course_package_name) && ri.activityInfo.name.equals(course_content_class_name)) {
							course_installed = true;
							break;
						}
					}
				}
				
				// Stored whatever the outcome: accepting passes both names to GameActivity, and
				// the not-installed dialog uses the package name for its market search.
				ChallengesActivity.this.mCoursePackageName = course_package_name;
				ChallengesActivity.this.mCourseContentClassName = course_content_class_name;
				
				if(course_installed) {
					// Set only when the course is installed, just before the accept dialog, whose
					// onPrepareDialog reads it.
					ChallengesActivity.this.mSelectedChallenge = challenge;
					showDialog(DIALOG_ACCEPT_CHALLENGE);
				} else {
					mTracker.trackEvent("Challenges", "CourseNotInstalled", course_package_name, 1);
					showDialog(DIALOG_COURSE_NOT_INSTALLED);
				}
			}
        });
	}

	@Override
	public void onStart() {
		super.onStart();
		
		mTracker.trackPageView("/ChallengesActivity");
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for an id with no case, so an unknown id produces no dialog.
		Dialog dialog = null;
		switch (id) {
			case DIALOG_LOADING_DATA:
				ProgressDialog d = new ProgressDialog(this);
				d.setMessage(getString(R.string.challenges_activity_loading_data));
				d.setIndeterminate(true);
				// Not cancelable, so it stays up until hideProgress dismisses it.
				d.setCancelable(false);
				dialog = d;
				break;
				
			case DIALOG_SELECT_STAKE:
				final View content = getLayoutInflater().inflate(R.layout.challenges_activity_select_stake, null);
				final SeekBar seek_bar = (SeekBar)content.findViewById(R.id.challenges_activity_select_stake_seekbar);
				
				Builder builder = new Builder(this);
				builder.setView(content);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only reachable while the stake is affordable, since onStakeChanged
						// disables this button otherwise. The stake comes from the seek bar's
						// current position, the contender is the session user, and a contestant is
						// added only if one is stored. The challenge is left on the session before
						// CourseChooserActivity starts.
						Challenge challenge = new Challenge(getSelectedStake(seek_bar));
						challenge.setContender(Session.getCurrentSession().getUser());
						User contestant = ((GravityGolfApplication)getApplication()).getChallengeContestant();
						if(contestant != null) {
							challenge.setContestant(contestant);
						}
						
						Session.getCurrentSession().setChallenge(challenge);
						
						Intent intent = new Intent(ChallengesActivity.this, CourseChooserActivity.class);
						startActivity(intent);
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						((GravityGolfApplication)getApplication()).setChallengeContestant(null);
					}
			    });
				// Not cancelable, so the dialog closes only through OK or Cancel, and Cancel clears
				// the contestant.
				builder.setCancelable(false);
				final Dialog stake_dialog = builder.create();
				// The listener is attached after create() because it needs the created dialog to find
				// the label and the OK button.
				seek_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
						onStakeChanged(stake_dialog);
					}
				});
				dialog = stake_dialog;
				break;
				
			case DIALOG_ACCEPT_CHALLENGE:
				Builder accept_builder = new Builder(this);
				accept_builder.setView(getLayoutInflater().inflate(R.layout.challenges_activity_accept_challenge, null));
				accept_builder.setPositiveButton(R.string.challenges_activity_bt_accept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						mTracker.trackEvent("Challenges", "Click", "AcceptChallenge", 1);
						// The current user becomes the contestant before the accept request is
						// sent. On success GameActivity starts with the stored course names, and
						// the view goes back to the new tab, so returning to the opened tab
						// reloads the list.
						mSelectedChallenge.setContestant(Session.getCurrentSession().getUser());
						
						ChallengeController controller = new ChallengeController(new ChallengeControllerObserver() {
							@Override
							public void requestControllerDidReceiveResponse(RequestController aRequestController) {
								hideProgress();
								
								Intent intent = new Intent(ChallengesActivity.this, GameActivity.class);
								intent.putExtra("course_package_name", mCoursePackageName);
								intent.putExtra("course_content_class_name", mCourseContentClassName);
								startActivity(intent);
								
								getTabHost().setCurrentTabByTag(TAB_NEW);
							}

							@Override
							public void requestControllerDidFail(RequestController aRequestController, Exception exception) {
								hideProgress();
								// A cancelled request ends silently; any other failure shows a
								// network error toast.
								if(!(exception instanceof RequestCancelledException)) {
									showError(R.string.challenges_activity_error_network);
								}
							}
							
							@Override
							public void onInsufficientBalance(ChallengeController challengeController) {
								hideProgress();
								showError(R.string.challenges_activity_error_insufficient_balance);
							}
							
							@Override
							public void onCannotAcceptChallenge(ChallengeController challengeController) {
								hideProgress();
								showError(R.string.challenges_activity_error_cannot_accept);
							}
							
							@Override
							public void onCannotRejectChallenge(ChallengeController challengeController) {
								hideProgress();
								showError(R.string.challenges_activity_error_cannot_reject);
							}
						});
						controller.setChallenge(mSelectedChallenge);
						controller.acceptChallenge();
						
						// Shown after the request starts; every callback of the observer above
						// hides it again.
						showProgress();
					}
				});
				accept_builder.setNeutralButton(R.string.challenges_activity_bt_reject, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						mTracker.trackEvent("Challenges", "Click", "RejectChallenge", 1);
						// Rejecting reports only the error callbacks as toasts; a failed request
						// just hides the progress dialog.
						ChallengeController controller = new ChallengeController(new ChallengeControllerObserver() {
							@Override
							public void requestControllerDidReceiveResponse(RequestController aRequestController) {
								hideProgress();
								getTabHost().setCurrentTabByTag(TAB_NEW);
							}

							@Override
							public void requestControllerDidFail(RequestController aRequestController, Exception exception) {
								hideProgress();
								if(exception instanceof RequestCancelledException) {
									return;
								}
							}
							
							@Override
							public void onInsufficientBalance(ChallengeController challengeController) {
								hideProgress();
								showError(R.string.challenges_activity_error_insufficient_balance);
							}
							
							@Override
							public void onCannotAcceptChallenge(ChallengeController challengeController) {
								hideProgress();
								showError(R.string.challenges_activity_error_cannot_accept);
							}
							
							@Override
							public void onCannotRejectChallenge(ChallengeController challengeController) {
								hideProgress();
								showError(R.string.challenges_activity_error_cannot_reject);
							}
						});
						controller.setChallenge(mSelectedChallenge);
						controller.rejectChallenge();
						// Cleared right after the request is sent, since the controller already
						// holds the challenge, and the tab switches at once without waiting for
						// the reply.
						mSelectedChallenge = null;
						getTabHost().setCurrentTabByTag(TAB_NEW);
					}
				});
				accept_builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						mTracker.trackEvent("Challenges", "Click", "CancelChallenge", 1);
						// Cancel drops the selection, so no later callback acts on this challenge.
						mSelectedChallenge = null;
					}
			    });
				accept_builder.setCancelable(false);
				dialog = accept_builder.create();
				break;
				
			case DIALOG_COURSE_NOT_INSTALLED:
				Builder not_installed_builder = new AlertDialog.Builder(this);
				not_installed_builder.setIcon(android.R.drawable.ic_dialog_info);
				not_installed_builder.setTitle(R.string.challenges_activity_dialog_course_not_installed_title);
				not_installed_builder.setMessage(R.string.challenges_activity_dialog_course_not_installed_msg);
				not_installed_builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mTracker.trackEvent("Challenges", "MaybeInstallCourse", mCoursePackageName, 1);
						Uri market_uri = Uri.parse("market://search?q="+mCoursePackageName);
						Intent market_intent = new Intent(Intent.ACTION_VIEW, market_uri);
						startActivity(Intent.createChooser(market_intent, getString(R.string.course_chooser_activity_install_course)));
					}
				});
				// A null listener just closes the dialog.
				not_installed_builder.setNegativeButton(android.R.string.cancel, null);
				dialog = not_installed_builder.create();
				break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every showing, so the stake dialog always reopens at the first stake with a
		// freshly read balance.
		switch (id) {
			case DIALOG_SELECT_STAKE:
				List<Money> stakes = Session.getCurrentSession().getChallengeStakes();
				
				SeekBar seek_bar = (SeekBar) dialog.findViewById(R.id.challenges_activity_select_stake_seekbar);
				// The progress indexes the session's stake list; with three stakes the range is 0
				// to 2.
				seek_bar.setMax(stakes.size()-1);
				seek_bar.setProgress(0);
				seek_bar.setEnabled(true);
				
				TextView balance = (TextView) dialog.findViewById(R.id.challenges_activity_select_stake_balance);
				balance.setText(GravityGolfApplication.formatMoney(Session.getCurrentSession().getBalance()));
				
				// Called directly because setProgress(0) may not fire the listener when the bar is
				// already at 0. This sets the label, the warning and the OK state for the first
				// stake.
				onStakeChanged(dialog);
				break;
				
			case DIALOG_ACCEPT_CHALLENGE:
				TextView against = (TextView)dialog.findViewById(R.id.challenges_activity_accept_challenge_against);
				TextView stake = (TextView)dialog.findViewById(R.id.challenges_activity_accept_challenge_stake);
				// Relies on mSelectedChallenge having been set by the list's item click before
				// showDialog.
				against.setText(mSelectedChallenge.getContender().getLogin());
				stake.setText(GravityGolfApplication.formatMoney(mSelectedChallenge.getStake()));
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case ACTIVITY_RESULT_SELECT_OPPONENT:
				if(resultCode == RESULT_OK) {
					loadUserData();
				}
				break;
		}
	}
	
	void showProgress() {
		showDialog(DIALOG_LOADING_DATA);
	}
	
	/**
	 * dismissDialog throws when the dialog was never shown. Swallowing the exception lets every
	 * callback call this whether or not showProgress ran first.
	 */
	void hideProgress() {
		try {
			dismissDialog(DIALOG_LOADING_DATA);
		} catch(Exception e) {}		
	}
	
	void showError(int string_id) {
		Toast.makeText(this, string_id, Toast.LENGTH_LONG).show();
	}
	
		/**
		 * Observer for mChallengesController's open-challenge loads; each success replaces the
		 * list's adapter with a new one over the loaded challenges.
		 */
		class ChallengesControllerObserver implements RequestControllerObserver {
			public void requestControllerDidFail(RequestController aRequestController, Exception exception) {
				hideProgress();
				if(!(exception instanceof RequestCancelledException)) {
					showError(R.string.challenges_activity_error_network);
				}
			}

			@Override
			public void requestControllerDidReceiveResponse(RequestController controller) {
				hideProgress();
				OpenedChallengeAdapter adapter = new OpenedChallengeAdapter(ChallengesActivity.this, R.layout.challenges_activity_tab_opened_list_item, mChallengesController.getChallenges());
				mTabOpenedList.setAdapter(adapter);
			}
		}
	
	/**
	 * Shows one challenge per row: contender login, course name and formatted stake.
	 */
	class OpenedChallengeAdapter extends ArrayAdapter<Challenge> {
		int mResource;
		public OpenedChallengeAdapter(Context context, int resource, List<Challenge> objects) {
			super(context, resource, objects);
			mResource = resource;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; a new one is inflated from the layout given to the
			// constructor.
			View view = convertView;
			if(view == null) {
				view = getLayoutInflater().inflate(mResource, null);
			}
			
			TextView player_name = (TextView)view.findViewById(R.id.sl_name);
			TextView course = (TextView)view.findViewById(R.id.sl_course); 
			TextView stake = (TextView)view.findViewById(R.id.sl_stake);
			
			Challenge challenge = getItem(position);
			String course_name = (String) challenge.getContext().get("course_name");
			// Challenges whose context has no "course_name" show "?" instead.
			if(course_name == null) {
				course_name = "?";
			}			
			player_name.setText(challenge.getContender().getLogin());
			course.setText(course_name);
			stake.setText(GravityGolfApplication.formatMoney(challenge.getStake()));
			return view;
		}
	}
	
	/**
	 * Shows the progress dialog, then submits the session user. The stake dialog opens only when
	 * that request succeeds, and a failure other than a cancel shows a network error. Both
	 * creation buttons end up here.
	 */
	void loadUserData() {
		showProgress();
		UserController userController = new UserController(new UserControllerObserver() {
			@Override
			public void requestControllerDidFail(RequestController aRequestController, Exception exception) {
				hideProgress();
				if(!(exception instanceof RequestCancelledException)) {
					showError(R.string.challenges_activity_error_network);
				}
			}
			@Override
			public void requestControllerDidReceiveResponse(RequestController aRequestController) {
				hideProgress();
				showDialog(DIALOG_SELECT_STAKE);
			}
			@Override
			public void onEmailAlreadyTaken(UserController controller) {}
			@Override
			public void onEmailInvalidFormat(UserController controller) {}
			@Override
			public void onUsernameAlreadyTaken(UserController controller) {}			
		});
		userController.submitUser();
	}
	
	/**
	 * Shared between the list's item click, which sets them, and the accept and not-installed
	 * dialogs, which read them.
	 */
	Challenge mSelectedChallenge;
	String mCoursePackageName;
	String mCourseContentClassName;
	
	/**
	 * Maps the seek bar's position to an entry of the session's stake list. For example, position
	 * 2 with three stakes gives the third stake, while position 3 with three stakes is out of
	 * range and gives the first.
	 */
	Money getSelectedStake(SeekBar seek_bar) {
		List<Money> stakes = Session.getCurrentSession().getChallengeStakes();
		int index = seek_bar.getProgress();
		if(index>=stakes.size()) {
			// fall back to the first stake when the progress is out of range
			index = 0; 
		}
		return stakes.get(index);
	}
	
	/**
	 * Called from onPrepareDialog and from every seek bar move, so the shown stake, the
	 * low-balance warning and the OK button always match the current position.
	 */
	void onStakeChanged(Dialog d) {
		AlertDialog dialog = (AlertDialog)d;
		
		TextView value = (TextView)dialog.findViewById(R.id.challenges_activity_select_stake_value);
		SeekBar seek_bar = (SeekBar)dialog.findViewById(R.id.challenges_activity_select_stake_seekbar);
		
		Money stake = getSelectedStake(seek_bar);
		// A stake equal to the balance still counts as affordable. For example, with a balance of
		// 100, a stake of 100 passes, while a stake of 150 shows the warning and disables OK.
		boolean affordable = stake.compareTo(Session.getCurrentSession().getBalance())<=0;
		value.setText(GravityGolfApplication.formatMoney(stake));
		dialog.findViewById(R.id.challenges_activity_select_stake_balance_too_low).setVisibility(affordable ? View.INVISIBLE : View.VISIBLE);
		// BUTTON1 is the positive button, so OK cannot be pressed for a stake above the balance.
		dialog.getButton(AlertDialog.BUTTON1).setEnabled(affordable);
	}
}
