/*
 * Builds the list of playable courses: two built-in entries first, then one placeholder for each
 * external activity that answers the GET_COURSE_INFOS intent. Placeholders are filled one at a
 * time by launching their activity for a result. startEnumeration seeds the static list, and
 * continueEnumeration launches the first entry still named "Loading...". The host activity must
 * forward its onActivityResult here; that copies the reply into the placeholder and loops back.
 * The listener hears of each filled entry and gets the whole list at the end. When allow_cached is
 * true, the static list lets a later instance skip the scan.
 */
package net.aldaro.gravity_golf.course_enumerator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

import net.aldaro.gravity_golf.builtin_courses.Medium;
import net.aldaro.gravity_golf.builtin_courses.Practice;
import net.aldaro.gravity_golf.course.Infos;
import net.aldaro.gravity_golf2.R;

public class Enumerator {
	/**
	 * Request code passed to startActivityForResult; onActivityResult returns false for any other
	 * code so the host can handle it.
	 */
	static final int START_ACTIVITY_GET_COURSE_INFOS = 1;
	
	public interface Listener {
		public void onCourseInfoUpdate(Infos ci);
		public void onAllCoursesLoaded(List<Infos> properties);
	}
	
	Activity mContainerActivity;
	Listener mListener;
	/**
	 * Shared by every instance and kept between enumerations; null until the first scan.
	 */
	static List<Infos> mCoursesInfos = null;
		
	public Enumerator(Activity container_activity, Listener listener) {
		mContainerActivity = container_activity;
		mListener = listener;
	}
	
	public List<Infos> getCoursesInfos() {
		return mCoursesInfos;
	}
	
	public void startEnumeration(boolean allow_cached) {
		// A new scan runs when caching is refused or nothing was scanned yet; otherwise the
		// listener gets the existing list at once and no activity is launched.
		if(!allow_cached || mCoursesInfos==null) {
			Intent filter = new Intent("net.aldaro.gravity_golf.ext_course.GET_COURSE_INFOS");
			List<ResolveInfo> resolveInfos = mContainerActivity.getPackageManager().queryIntentActivities(filter, 0);

			// Replacing the list drops every entry of an earlier scan, including ones already
			// filled.
			mCoursesInfos = new LinkedList<Infos>();

			// put "built in" courses first
			mCoursesInfos.add(new Infos(mContainerActivity.getString(R.string.builtin_courses_practice_name), 
					mContainerActivity.getString(R.string.builtin_courses_practice_comment), 
					BitmapFactory.decodeResource(mContainerActivity.getResources(), R.drawable.builtin_courses_practice), 
					Practice.VERSION, 
					mContainerActivity.getPackageName(), 
					null, 
					Practice.class.getName(), Practice.NUMERIC_ID));

			mCoursesInfos.add(new Infos(mContainerActivity.getString(R.string.builtin_courses_medium_name), 
					mContainerActivity.getString(R.string.builtin_courses_medium_comment), 
					BitmapFactory.decodeResource(mContainerActivity.getResources(), R.drawable.builtin_courses_medium), 
					Medium.VERSION, 
					mContainerActivity.getPackageName(), 
					null, 
					Medium.class.getName(), Medium.NUMERIC_ID));
			
			for(ResolveInfo ri : resolveInfos) {
				// The name "Loading..." marks an entry still to be filled; the package and
				// activity class say what to launch, and content class and id stay null and 0
				// until the reply arrives.
				mCoursesInfos.add(new Infos("Loading...", "Loading...", null, "0", ri.activityInfo.packageName, ri.activityInfo.name, null, 0));
			}
			
			continueEnumeration();
		} else {
			mListener.onAllCoursesLoaded(mCoursesInfos);
		}
	}
	
	void continueEnumeration() {
		for(Infos ci : mCoursesInfos) {
			// Only the first unfilled entry is launched per call, so the external activities run
			// one after another. With none left, for example when no external course is installed,
			// the loop ends and the list is reported.
			if(ci.mName.equals("Loading...")) {
				// continue enumeration
				Intent i = new Intent();
				i.setClassName(ci.mPackageName, ci.mInfosClassName);
				mContainerActivity.startActivityForResult(i, START_ACTIVITY_GET_COURSE_INFOS);
				return;
			}
		}
		mListener.onAllCoursesLoaded(mCoursesInfos);
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == START_ACTIVITY_GET_COURSE_INFOS) {
			// A result other than RESULT_OK, or one with no data, counts the same as an empty
			// reply.
			Parcelable[] arr = resultCode == Activity.RESULT_OK && data != null ? data.getParcelableArrayExtra("infos") : null;
			if(arr == null || arr.length == 0) {
				// A cancelled or failed course activity gives no infos. Its placeholder, the
				// first one left, is dropped, so it is not launched again.
				for(Infos ci : mCoursesInfos) {
					if(ci.mName.equals("Loading...")) {
						mCoursesInfos.remove(ci);
						// Breaking right after remove leaves the for-each before its iterator is
						// used again, which a LinkedList would reject.
						break;
					}
				}
				// The empty array turns the copy loop and the fill step below into no-ops.
				arr = new Parcelable[0];
			}
			Infos[] cr = new Infos[arr.length];
			for(int i=0; i<cr.length; i++) {
				cr[i] = (Infos)arr[i];
			}
			
			for(Infos ci : mCoursesInfos) {
				// Only the first returned Infos is used. It fills the first entry of its package
				// still loading, which is the one just launched.
				if(cr.length > 0 && ci.mName.equals("Loading...") && ci.mPackageName.equals(cr[0].mPackageName)) {
					ci.mName = cr[0].mName;
					ci.mComment = cr[0].mComment;
					ci.mIcon = cr[0].mIcon;
					ci.mVersion = cr[0].mVersion;
					ci.mContentClassName = cr[0].mContentClassName;
					ci.mNumericId = cr[0].mNumericId;

					// The listener gets the list entry itself, now filled in place, not the
					// returned object.
					mListener.onCourseInfoUpdate(ci);
					break;
					
				}
			}
			
			// If the host is finishing, nothing more is launched and the listener gets the list as
			// it stands, possibly still holding placeholders.
			if(!mContainerActivity.isFinishing()) {
				continueEnumeration();
			} else {
				mListener.onAllCoursesLoaded(mCoursesInfos);
			}
			// true tells the host the result was consumed here.
			return true;
		} else {
			return false;
		}
	}
}
