/* Stand-in for the online service's score: a result, in milliseconds here, under a mode (see Server). */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {
	final Double mResult;
	final Map<String, Object> mContext;
	int mMode;
	int mRank;
	User mUser;
	long mDate;

	public Score(Double result, Map<String, Object> context) {
		mResult = result;
		mContext = context;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public Double getResult() {
		return mResult;
	}

	public Integer getRank() {
		return mRank;
	}

	public User getUser() {
		return mUser;
	}
}
