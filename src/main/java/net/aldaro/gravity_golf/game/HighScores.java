/*
 * Keeps a per-course high score table in an on-device SQLite database, opened through the inner
 * DatabaseHelper, which creates the table on first open. saveScores appends a row whose per-hole
 * durations are joined with underscores, and getScoresforCourse splits them back into longs.
 * isHighScore compares a total against the ten best totals stored for a course. Call close when
 * done to release the helper.
 */
package net.aldaro.gravity_golf.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

public class HighScores {
	final static String DB_NAME="gravity_golf.db";
	final static int DB_VERSION=1;
	
	public final static String DB_TABLE_NAME="high_scores";
	public final static String DB_FIELD_COURSE_NAME="course_name";
	public final static String DB_FIELD_COURSE_VERSION="course_version";
	public final static String DB_FIELD_PLAYER_NAME="player_name";
	public final static String DB_FIELD_TIME="time";
	public final static String DB_FIELD_TOTAL_DURATION="total_duration";
	public final static String DB_FIELD_DURATIONS="durations";
	
	/**
	 * Only the ten lowest totals of a course count in isHighScore; saveScores inserts without
	 * checking, so nothing here limits rows per course to ten.
	 */
	final static private int MAX_HIGH_SCORES_PER_COURSE=10;
	
	DatabaseHelper mDatabaseHelper;
	
	public HighScores(Context ctxt) {
		mDatabaseHelper=new DatabaseHelper(ctxt);
	}
	
	/**
	 * Walks the course's totals from lowest upward, reading at most ten of them. Example: with
	 * stored totals 100, 200 … 1000, a total of 950 beats 1000 and returns true, while 1000 itself
	 * returns false.
	 */
	public boolean isHighScore(String course_name, long total_duration) {
		SQLiteDatabase db=mDatabaseHelper.getWritableDatabase();
		
		boolean is_high_score=false;
		
		int count=0;
		String sql="SELECT "+DB_FIELD_TOTAL_DURATION+" FROM " + DB_TABLE_NAME +" WHERE "+DB_FIELD_COURSE_NAME+"=? ORDER BY " + DB_FIELD_TOTAL_DURATION + " ASC";
		Cursor cursor=db.rawQuery(sql, new String[]{course_name});
		if(cursor!=null) {
			while(cursor.moveToNext() && count<MAX_HIGH_SCORES_PER_COURSE) {
				count++;
				// Strictly less, so a tie with a stored total does not count as beating it.
				if(total_duration<cursor.getInt(0)) {
					is_high_score=true;
					break;
				}
			}
			cursor.close();
		}
		
		// Also true when fewer than ten totals were read, since a course with room left on its
		// list accepts any total; with no rows, count is 0.
		return is_high_score || count<MAX_HIGH_SCORES_PER_COURSE;
	}
	
	/**
	 * Sums the per-hole durations and joins them with underscores; for {1200, 3400} it stores
	 * total 4600 and "1200_3400".
	 */
	public void saveScores(String course_name, String course_version, String player_name, long[] durations) {
		long total_duration=0;
		String durations_string=null;
		for(long d:durations) {
			total_duration+=d;
			// The first value is written without a separator, so the string never starts with an
			// underscore.
			if(durations_string==null) {
				durations_string=""+d;
			} else {
				durations_string+="_"+d;
			}
		}
		
		SQLiteDatabase db=mDatabaseHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put(DB_FIELD_COURSE_NAME, course_name);
		values.put(DB_FIELD_COURSE_VERSION, course_version);
		values.put(DB_FIELD_PLAYER_NAME, player_name);
		// Wall-clock milliseconds at save time, also used as the tie-break order in
		// getScoresforCourse.
		values.put(DB_FIELD_TIME, new Date().getTime());
		values.put(DB_FIELD_TOTAL_DURATION, total_duration);
		values.put(DB_FIELD_DURATIONS, durations_string);
		db.insert(DB_TABLE_NAME, null, values);
	}
	
	public String[] getCourseNames() {
		String sql="SELECT DISTINCT "+DB_FIELD_COURSE_NAME+" FROM "+DB_TABLE_NAME +" ORDER BY 1 ASC";
		SQLiteDatabase db=mDatabaseHelper.getWritableDatabase();
		Cursor cursor=db.rawQuery(sql, null);
		
		// The array is sized from the row count, so an empty table gives an empty array.
		int l=cursor.getCount();
		String[] course_names=new String[l];
		int i=0;
		while(cursor.moveToNext() && i<l) {
			course_names[i++]=cursor.getString(0);
		}
		cursor.close();
		
		return course_names;
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing HighScores; getScoresforCourse
	 * fills every field.
	 */
	public class Score {
		public String mCourseName;
		public String mCourseVersion;
		public String mPlayerName;
		public Date mTime;
		public long mTotalDuration;
		public long[] mDurations;
	}
	
	public Score[] getScoresforCourse(String course_name) {
		// Lowest total first; equal totals keep the earlier save first.
		String sql="SELECT "+DB_FIELD_COURSE_VERSION+", "+DB_FIELD_PLAYER_NAME+", "+DB_FIELD_TIME+", "+DB_FIELD_TOTAL_DURATION+", "+DB_FIELD_DURATIONS+" FROM "+DB_TABLE_NAME +" WHERE "+DB_FIELD_COURSE_NAME+"=? ORDER BY "+DB_FIELD_TOTAL_DURATION+" ASC, "+DB_FIELD_TIME+" ASC";
		SQLiteDatabase db=mDatabaseHelper.getWritableDatabase();
		Cursor cursor=db.rawQuery(sql, new String[]{course_name});
		
		int l=cursor.getCount();
		Score[] scores=new Score[l];
		int i=0;
		while(cursor.moveToNext() && i<l) {
			Score s=new Score();
			s.mCourseName=course_name;
			s.mCourseVersion=cursor.getString(0);
			s.mPlayerName=cursor.getString(1);
			s.mTime=new Date(cursor.getLong(2));
			s.mTotalDuration=cursor.getLong(3);
			// Reverses the underscore join of saveScores, so "1200_3400" becomes {1200, 3400}.
			String durations[]=cursor.getString(4).split("_");
			s.mDurations=new long[durations.length];
			for(int dn=0;dn<durations.length;dn++) {
				s.mDurations[dn]=Long.parseLong(durations[dn]);
			}
			scores[i++]=s;
		}
		cursor.close();
		
		return scores;
	}
	
	public void close() {
		mDatabaseHelper.close();
	}
	
	/**
	 * Builds the same underscore format as saveScores; it reads a[0] directly, so an empty array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static String arrayToString(long[] a) {
		String res=""+a[0];
		for(int i=1;i<a.length;i++) {
			res=res.concat("_"+a[i]);
		}
		return res;
	}
	
	class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column is NOT NULL, so any insert with a null value is rejected.
			String sql="CREATE TABLE " + DB_TABLE_NAME + " ("+DB_FIELD_COURSE_NAME+" TEXT NOT NULL,"+DB_FIELD_COURSE_VERSION+" TEXT NOT NULL,"+DB_FIELD_PLAYER_NAME+" TEXT NOT NULL,"+DB_FIELD_TIME+" NUMERIC NOT NULL,"+DB_FIELD_TOTAL_DURATION+" NUMERIC NOT NULL,"+DB_FIELD_DURATIONS+" TEXT NOT NULL);";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		
	}
}
