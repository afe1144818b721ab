/*
 * Shows a list of golf courses and starts a game for the one the player picks. Installed courses
 * come from an Enumerator. Three known add-on packages are added as "not installed" placeholders
 * when no entry has their package name yet. Once enumeration ends, a background UpdateChecker can
 * read a remote list, add more placeholders and offer a new app version, posting every UI change
 * through mHandler. A click on a placeholder opens a market search, while a click on a real course
 * launches GameActivity. The first real, non-Practice pick outside a challenge is routed through a
 * one-time dialog that offers Practice.
 */
package net.aldaro.gravity_golf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.scoreloop.client.android.core.model.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.aldaro.gravity_golf.builtin_courses.Practice;
import net.aldaro.gravity_golf.course.Infos;
import net.aldaro.gravity_golf.course_enumerator.Enumerator;
import net.aldaro.gravity_golf2.R;

public class CourseChooserActivity extends ListActivity {

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	static final int DIALOG_FIRST_RUN=1;
	static final int DIALOG_NEW_VERSION=2;
	CourseInfoAdapter mAdapter;
	/**
	 * Set just before the first-run dialog is shown and read by that dialog's negative button.
	 */
	Infos mSelectedCourseInfo;
	Enumerator mEnumerator;
	int mCurrentCourseInfosPosition;
	
	/**
	 * Created on the UI thread in onCreate, so runnables that UpdateChecker posts from its worker
	 * thread run on the UI thread.
	 */
	Handler mHandler;
	String mCourseNotInstalled;
	/**
	 * One shared bitmap used for every placeholder that UpdateChecker adds.
	 */
	Bitmap mCourseNotInstalledIcon;
	GoogleAnalyticsTracker mTracker;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    mTracker=GoogleAnalyticsTracker.getInstance();
	    mHandler=new Handler();
	    mCourseNotInstalledIcon=BitmapFactory.decodeResource(getResources(), R.drawable.course_not_installed);
	    mCourseNotInstalled=getString(R.string.course_chooser_activity_available_course_not_installed);
	    
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);

	    // Window features must be requested before setContentView, so this has to come first.
	    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // The spinner stays visible until enumeration finishes. Then it either stays on for the
	    // update check or is hidden.
	    setProgressBarIndeterminateVisibility(true);
	    
	    setContentView(R.layout.course_chooser_activity);
	    
	    mEnumerator=new Enumerator(this, new Enumerator.Listener() {
			public void onCourseInfoUpdate(Infos course_info) {
				// mAdapter is still null until it is assigned below, so updates that arrive during
				// startEnumeration are ignored rather than dereferencing null.
				if(mAdapter!=null) mAdapter.notifyDataSetChanged();
			}
			
			public void onAllCoursesLoaded(List<Infos> course_infos) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CourseChooserActivity.this);
				// The default is true, so updates are checked unless the user turned this
				// preference off. UpdateChecker hides the spinner again when it ends.
				boolean check_updates = prefs.getBoolean("courses_check_updates", true);
				if(check_updates) {
					CourseChooserActivity.this.setProgressBarIndeterminateVisibility(true);
					new Thread(new UpdateChecker()).start();
					mTracker.trackEvent("CourseChooser", "Update", "Check", 1);
				} else {
					CourseChooserActivity.this.setProgressBarIndeterminateVisibility(false);
				}
			}
		});
	    mEnumerator.startEnumeration(false);
	    
	    // The adapter gets a copy of the enumerator's list, so the placeholder adds below change
	    // only the copy.
	    mAdapter=new CourseInfoAdapter(this, R.layout.course_chooser_activity_list_item, new ArrayList<Infos>(mEnumerator.getCoursesInfos()));
	    setListAdapter(mAdapter);
	    
	    // A placeholder is added only when no listed entry already has this package name. Its
	    // comment is the mCourseNotInstalled instance, which onListItemClick relies on.
	    if(!isAlreadyInstalled("net.aldaro.gravity_golf.ext_course.easy")) mAdapter.add(new Infos(getString(R.string.external_courses_easy_name), mCourseNotInstalled, BitmapFactory.decodeResource(getResources(), R.drawable.course_not_installed),"1", "net.aldaro.gravity_golf.ext_course.easy", "net.aldaro.gravity_golf.ext_course.easy.CourseInfos", "net.aldaro.gravity_golf.ext_course.easy.CourseContent", 0));
	    if(!isAlreadyInstalled("net.aldaro.gravity_golf.ext_course.hard")) mAdapter.add(new Infos(getString(R.string.external_courses_hard_name), mCourseNotInstalled, BitmapFactory.decodeResource(getResources(), R.drawable.course_not_installed),"1", "net.aldaro.gravity_golf.ext_course.hard", "net.aldaro.gravity_golf.ext_course.hard.CourseInfos", "net.aldaro.gravity_golf.ext_course.hard.CourseContent", 0));
	    if(!isAlreadyInstalled("net.aldaro.gravity_golf.ext_course.mazes_pack_1")) mAdapter.add(new Infos(getString(R.string.external_courses_mazes_pack_1_name), mCourseNotInstalled, BitmapFactory.decodeResource(getResources(), R.drawable.course_not_installed),"1", "net.aldaro.gravity_golf.ext_course.mazes_pack_1", "net.aldaro.gravity_golf.ext_course.mazes_pack_1.CourseInfos", "net.aldaro.gravity_golf.ext_course.mazes_pack_1.CourseContent", 0));
	}
	
	/**
	 * Linear scan of the adapter comparing mPackageName with equals. An empty adapter returns
	 * false.
	 */
	boolean isAlreadyInstalled(String package_name) {
		boolean res=false;
		for(int i=0;i<mAdapter.getCount();i++) {
			Infos infos=mAdapter.getItem(i);
			if(infos.mPackageName.equals(package_name)) {
				res=true;
				break;
			}
		}
		return res;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mTracker.trackPageView("/CourseChooserActivity");
		// Sends the queued tracking data now rather than waiting.
		mTracker.dispatch();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Infos ci=mAdapter.getItem(position);
		// placeholder entries for courses not installed share the very same comment string instance
		if(ci.mComment==mCourseNotInstalled) {
			Uri market_uri = Uri.parse("market://search?q="+ ci.mPackageName);
            Intent market_intent = new Intent(Intent.ACTION_VIEW, market_uri);
            startActivity(Intent.createChooser(market_intent, getString(R.string.course_chooser_activity_install_course)));
            // Dots in the package name become underscores in the event label.
            mTracker.trackEvent("Click", "DownloadCourse", ci.mPackageName.replace('.', '_'), 1);
            // The chooser closes after sending the player to the store.
            finish();
		} else if(ci.mContentClassName!=null) {
			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
			boolean first_run=prefs.getBoolean("first_run", true);
			// A current session challenge switches to challenge mode: no first-run dialog, and the
			// chooser closes after launching the game.
			boolean challenge=Session.getCurrentSession().getChallenge()!=null;
			// The flag is cleared and committed before the dialog is shown, so the dialog appears
			// at most once, even if it is dismissed without a choice.
			if(first_run && !ci.mContentClassName.equals(Practice.class.getName()) && !challenge) {
				SharedPreferences.Editor ed=prefs.edit();
				ed.putBoolean("first_run", false);
				ed.commit();
				mSelectedCourseInfo=ci;
				showDialog(DIALOG_FIRST_RUN);
			} else {
				Intent intent=new Intent(this, GameActivity.class);
				intent.putExtra("course_package_name", ci.mPackageName);
				intent.putExtra("course_content_class_name", ci.mContentClassName);
				startActivity(intent);
				if(challenge) finish();
			}
		}
	}
	
	public void onActivityResult(int request_code, int result_code, Intent data) {
		mEnumerator.onActivityResult(request_code, result_code, data);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog d;
		AlertDialog.Builder builder;
		switch(id) {
		case DIALOG_FIRST_RUN:
			builder=new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.course_chooser_activity_dialog_first_run_title);
			builder.setMessage(R.string.course_chooser_activity_dialog_first_run_message);
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent=new Intent(CourseChooserActivity.this, GameActivity.class);
					// Practice is built into this app, so the app's own package name is passed.
					intent.putExtra("course_package_name", getPackageName());
					intent.putExtra("course_content_class_name", Practice.class.getName());
					startActivity(intent);
				}
			});
			builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent=new Intent(CourseChooserActivity.this, GameActivity.class);
					intent.putExtra("course_package_name", mSelectedCourseInfo.mPackageName);
					intent.putExtra("course_content_class_name", mSelectedCourseInfo.mContentClassName);
					startActivity(intent);
				}
			});
			d=builder.create();
			break;
		case DIALOG_NEW_VERSION:
			builder=new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.course_chooser_activity_dialog_new_version_title);
			builder.setMessage(R.string.course_chooser_activity_dialog_new_version_message);
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Uri market_uri = Uri.parse("market://search?q="+ getPackageName());
		            Intent market_intent = new Intent(Intent.ACTION_VIEW, market_uri);
		            startActivity(Intent.createChooser(market_intent, getString(R.string.course_chooser_activity_install_course)));
				}
			});
			// A null listener makes "no" just dismiss the dialog.
			builder.setNegativeButton(android.R.string.no, null);
			d=builder.create();
			break;
		default:
			// An unknown id yields no dialog.
			d=null;
		}
		return d;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Renders each Infos as a row showing name, comment and icon.
	 */
	class CourseInfoAdapter extends ArrayAdapter<Infos> {
		LayoutInflater mInflater;
		int mViewResource;
		
		public CourseInfoAdapter(Context context, int view_resource, List<Infos> objects) {
			super(context, view_resource, objects);
			mInflater=(LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
			mViewResource=view_resource;
		}

		@Override
		public View getView(int position, View convert_view, ViewGroup parent) {
			View view;
			// Reuses the row that ListView recycles, otherwise inflates one. attachToRoot is false
			// because ListView attaches the row itself.
			if(convert_view==null) {
				view=mInflater.inflate(mViewResource, parent, false);
			} else {
				view=convert_view;
			}
			
			TextView name=(TextView)view.findViewById(R.id.course_chooser_activity_list_item_name);
			TextView comment=(TextView)view.findViewById(R.id.course_chooser_activity_list_item_comment);
			ImageView img=(ImageView)view.findViewById(R.id.course_chooser_activity_list_item_icon);
			
			Infos ci=getItem(position);
			
			// All three views are set on every call, so a recycled row never keeps data from its
			// previous course.
			name.setText(ci.mName);
			comment.setText(ci.mComment);
			img.setImageBitmap(ci.mIcon);
			
			return view;
		}
	}
	
	/**
	 * Runs on a worker thread, so it only touches the adapter and dialogs through mHandler.post.
	 */
	class UpdateChecker implements Runnable {
		public void run() {
			InputStreamReader isr=null;
			try {
				URL url=new URL("http://www.golf-updates.example/android/applications/gravity_golf/updates");
				isr=new InputStreamReader(url.openStream());
				BufferedReader reader=new BufferedReader(isr);

				// format: application version, course count, then 5 lines per course
				int application_version=Integer.parseInt(reader.readLine());
				int num_courses=Integer.parseInt(reader.readLine());
				for(int i=0;i<num_courses;i++) {
					final String name=reader.readLine();
					final String package_name=reader.readLine();
					final String infos_class_name=reader.readLine();
					final String content_class_name=reader.readLine();
					final int numeric_id=Integer.parseInt(reader.readLine());
					
					// This check only skips a needless post. The real guard is the recheck on the
					// UI thread. If the remote list names the same package twice, both prechecks
					// pass before either post runs, and the recheck stops the second add.
					if(!isAlreadyInstalled(package_name)) {
						mHandler.post(new Runnable() {
							public void run() {
								if(!isAlreadyInstalled(package_name)) {
									mAdapter.add(new Infos(name, mCourseNotInstalled, mCourseNotInstalledIcon, "1", package_name, infos_class_name, content_class_name, numeric_id));
								}
							}
						});
					}
				}
				
				// The stream is closed before the version lookup, because that lookup can also
				// throw.
				isr.close();
				
				PackageManager pm=getPackageManager();
				PackageInfo pi=pm.getPackageInfo(getPackageName(), 0);
				// Only a strictly greater remote version shows the dialog. An equal versionCode
				// shows nothing.
				if(application_version>pi.versionCode) {
					mHandler.post(new Runnable() {
						public void run() {
							showDialog(DIALOG_NEW_VERSION);
						}
					});
				}
			} catch(Exception e) {
				try { if(isr!=null) isr.close(); } catch(IOException ex) {}
			}
			
			// Runs after success or any caught exception, so the spinner turned on for this check
			// is hidden either way.
			mHandler.post(new Runnable() {
				public void run() {
					CourseChooserActivity.this.setProgressBarIndeterminateVisibility(false);
				}
			});
		}
	}
}
