/*
 * Asks a course's content activity, named by the package and class extras, for its course with
 * startActivityForResult, and finishes at once if no such activity exists. When the course comes
 * back, onActivityResult fills the grid with one numbered thumbnail per hole. A tap sets RESULT_OK
 * with the hole's zero-based index and finishes. A cancelled or empty reply finishes without
 * setting a result.
 */
package net.aldaro.gravity_golf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.List;

import net.aldaro.gravity_golf.course.Course;
import net.aldaro.gravity_golf.course.Hole;
import net.aldaro.gravity_golf.game.view.Designer;
import net.aldaro.gravity_golf2.R;

/**
 * Shows the holes of a course as numbered thumbnails. A tap returns the hole's zero-based index as
 * "hole_number", the form Game.jumpToHole takes.
 */
public class HoleChooserActivity extends Activity {
	/**
	 * Request code for the course request; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static final int START_ACTIVITY_GET_COURSE_CONTENT = 1;
	/**
	 * Width and height handed to Designer.createThumbnail for each hole's picture.
	 */
	private static final int THUMBNAIL_WIDTH = 120;
	private static final int THUMBNAIL_HEIGHT = 80;

	GoogleAnalyticsTracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTracker = GoogleAnalyticsTracker.getInstance();
		mTracker.trackPageView("/HoleChooserActivity");

		setContentView(R.layout.hole_chooser_activity);

		// The course is loaded the way GameActivity loads it, from its content activity.
		Intent get_course_intent = new Intent();
		get_course_intent.setClassName(getIntent().getStringExtra(GameActivity.INTENT_COURSE_PACKAGE_NAME),
				getIntent().getStringExtra(GameActivity.INTENT_COURSE_CONTENT_CLASS_NAME));
		try {
			// If no activity matches the package and class pair, the catch below closes the
			// chooser, since there is nothing to show.
			startActivityForResult(get_course_intent, START_ACTIVITY_GET_COURSE_CONTENT);
		} catch(ActivityNotFoundException e) {
			finish();
		}
	}

	@Override
	public void onActivityResult(int request_code, int result_code, Intent data) {
		if(request_code != START_ACTIVITY_GET_COURSE_CONTENT) return;
		// The extra is read only on RESULT_OK, so a cancelled reply whose data is null is never
		// dereferenced.
		Course course = result_code == RESULT_OK ? (Course) data.getParcelableExtra("course") : null;
		if(course == null) {
			finish();
			return;
		}

		ViewGroup grid = (ViewGroup) findViewById(R.id.grid_container);
		List<Hole> holes = course.getHoles();
		for(int i=0; i<holes.size(); i++) {
			// Each listener needs its own final copy of the loop index. For example, the fifth
			// thumbnail is labelled "5" and returns 4.
			final int hole_number = i;
			TextView v = new TextView(this);
			v.setGravity(Gravity.CENTER);
			v.setPadding(8, 8, 8, 8);
			v.setText("" + (i+1));
			// The thumbnail is set as the top compound drawable, so it sits above the hole number.
			v.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), Designer.createThumbnail(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, holes.get(i))), null, null);
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent result = new Intent();
					result.putExtra("hole_number", hole_number);
					setResult(RESULT_OK, result);
					finish();
				}
			});
			grid.addView(v);
		}
	}
}
