/*
 * Stand-in for the online service's score lists: loads pages of the range length from the ranking
 * of a mode and search list.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Server;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class ScoresController extends RequestController {
	int mMode;
	int mRangeLength = 25;
	SearchList mSearchList = SearchList.getGlobalScoreSearchList();
	int mRangeStart;
	int mTotal;
	List<Score> mScores = new ArrayList<Score>();

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setRangeLength(int length) {
		mRangeLength = length;
	}

	public void setSearchList(SearchList list) {
		mSearchList = list;
	}

	public List<Score> getScores() {
		return mScores;
	}

	public boolean hasPreviousRange() {
		return mRangeStart > 0;
	}

	public boolean hasNextRange() {
		return mRangeStart + mRangeLength < mTotal;
	}

	public void loadRangeAtRank(int rank) {
		load(rank - 1, null);
	}

	/** The page holding the user's best score, or the first page when the user has none. */
	public void loadRangeForUser(User user) {
		load(0, user);
	}

	public void loadPreviousRange() {
		load(Math.max(0, mRangeStart - mRangeLength), null);
	}

	public void loadNextRange() {
		load(mRangeStart + mRangeLength, null);
	}

	void load(int start, User user) {
		List<Score> ranking = Server.ranking(mMode, mSearchList, session().getUser());
		if (user != null) {
			for (Score s : ranking) {
				if (s.getUser() == user) start = (s.getRank() - 1) / mRangeLength * mRangeLength;
			}
		}
		mRangeStart = start;
		mTotal = ranking.size();
		mScores = new ArrayList<Score>(ranking.subList(Math.min(start, mTotal), Math.min(start + mRangeLength, mTotal)));
		succeed();
	}
}
