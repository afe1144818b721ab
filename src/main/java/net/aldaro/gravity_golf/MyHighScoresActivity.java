/*
 * Shows the high scores kept on the device as an expandable list, with one group per course name
 * and that course's scores as children. Each onResume reopens HighScores, rebuilds the parallel
 * arrays mGroups and mChildren, and notifies the inner adapter, which reads those arrays directly.
 * Tapping a score opens ScoresActivity with that score's per-hole durations.
 */
package net.aldaro.gravity_golf;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import net.aldaro.gravity_golf.game.HighScores;
import net.aldaro.gravity_golf.game.HighScores.Score;
import net.aldaro.gravity_golf2.R;

public class MyHighScoresActivity extends ExpandableListActivity {
	String[] mGroups;
	/**
	 * Indexed in parallel with mGroups: mChildren[i] holds the scores of the course named
	 * mGroups[i].
	 */
	Score[][] mChildren;
	HighScores mHighScores;
	ExpandableListAdapter mAdapter;
	GoogleAnalyticsTracker mTracker;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mTracker = GoogleAnalyticsTracker.getInstance();

        // go fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // An empty group array lets the adapter report zero groups until onResume fills in the
        // real data.
        mGroups = new String[0];
        
        // Set up our adapter
        mAdapter = new MyExpandableListAdapter();
        setListAdapter(mAdapter);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		mTracker.trackPageView("/MyHighScoresActivity");
		
		HighScores hs = new HighScores(this);
        
        mGroups = hs.getCourseNames();
        
        // With no recorded courses, one placeholder group with zero children is shown, so the list
        // displays the message instead of staying blank.
        if(mGroups.length == 0) {
        	mGroups = new String[] { getString(R.string.my_high_scores_activity_no_score_yet) };
        	
        	mChildren = new Score[1][];
        	mChildren[0] = new Score[0];
        } else {
        	int num_groups = mGroups.length;
        	mChildren = new Score[num_groups][];
        	for(int i=0; i<num_groups; i++) {
        		mChildren[i] = hs.getScoresforCourse(mGroups[i]);
        	}
        }
        
        // The store is opened on each resume and closed once the arrays are built.
        hs.close();
        // The list is told that the arrays were replaced.
        ((BaseExpandableListAdapter) mAdapter).notifyDataSetChanged();
	}
	
	@Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Score s = mChildren[groupPosition][childPosition];
		
		Intent intent = new Intent(this, ScoresActivity.class);
		// Only the durations array is passed; ScoresActivity receives nothing else about the
		// score.
		intent.putExtra("durations", s.mDurations);
		startActivity(intent);
		
		return true;
	}
	
    /**
     * Adapter listing the courses as groups and their high scores as children.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
        // getChild() returns the score at each position.
        public Object getChild(int groupPosition, int childPosition) {
            return mChildren[groupPosition][childPosition];
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        // Create a TextView to display the score and return it
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        	TextView textView = getGenericView();
        	
        	Score s = mChildren[groupPosition][childPosition];
        	// For a first-place score by player P this gives "#1 : P (...)", where the parentheses
        	// hold the total duration formatted by GravityGolfApplication.
        	String label = "#"+(childPosition+1)+" : "+s.mPlayerName+" ("+GravityGolfApplication.formatDuration(s.mTotalDuration)+")";
			textView.setText(label);
        	
            return textView;
        }

        public int getChildrenCount(int groupPosition) {
            // Zero for the placeholder group, so it has nothing to expand.
            return mChildren[groupPosition].length;
        }

        public Object getGroup(int groupPosition) {
            return mGroups[groupPosition];
        }

        public int getGroupCount() {
            return mGroups.length;
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        	TextView textView = getGenericView();
            textView.setText(mGroups[groupPosition]);
            return textView;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public boolean hasStableIds() {
            // Ids are the positions themselves, which stay valid only while the arrays are left
            // unchanged between notifications.
            return true;
        }
        
        public TextView getGenericView() {
            // Layout parameters for the ExpandableListView
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, 64);

            TextView textView = new TextView(MyHighScoresActivity.this);
            textView.setLayoutParams(lp);
            // Center the text vertically
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Set the text starting position
            textView.setPadding(72, 0, 0, 0);
            return textView;
        }
    }
}
