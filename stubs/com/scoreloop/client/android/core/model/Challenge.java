/*
 * Stand-in for the online service's challenge: a stake between a contender and a contestant, whose
 * state the Server moves from created to open or assigned, accepted, then complete or rejected.
 */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Challenge {
	enum State {CREATED, OPEN, ASSIGNED, ACCEPTED, REJECTED, COMPLETE}

	final Money mStake;
	State mState = State.CREATED;
	User mContender;
	User mContestant;
	User mAssignee;
	User mWinner;
	Score mContenderScore;
	Score mContestantScore;
	Map<String, Object> mContext;
	int mMode;

	public Challenge(Money stake) {
		mStake = stake;
	}

	public Money getStake() {
		return mStake;
	}

	/** Both stakes. */
	public Money getPrize() {
		return new Money(2 * mStake.mAmount);
	}

	public void setContender(User user) {
		mContender = user;
	}

	public User getContender() {
		return mContender;
	}

	public void setContestant(User user) {
		mContestant = user;
	}

	public User getContestant() {
		return mContestant;
	}

	public void setContenderScore(Score score) {
		mContenderScore = score;
	}

	public Score getContenderScore() {
		return mContenderScore;
	}

	public void setContestantScore(Score score) {
		mContestantScore = score;
	}

	public Score getContestantScore() {
		return mContestantScore;
	}

	public void setContext(Map<String, Object> context) {
		mContext = context;
	}

	public Map<String, Object> getContext() {
		return mContext;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public int getMode() {
		return mMode;
	}

	public boolean isCreated() {
		return mState == State.CREATED;
	}

	public boolean isOpen() {
		return mState == State.OPEN;
	}

	public boolean isAssigned() {
		return mState == State.ASSIGNED;
	}

	public boolean isAccepted() {
		return mState == State.ACCEPTED;
	}

	public boolean isWinner(User user) {
		return mState == State.COMPLETE && mWinner == user;
	}
}
