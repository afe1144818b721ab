/*
 * Stand-in for the online scores and challenges service: an in-process store that lives in memory
 * for the life of the process and is shared by every Session. Only the requests the game makes are
 * served; the controllers call it and answer their observers later on the main thread.
 */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server {
	static final int START_BALANCE = 1000;
	static final long DAY = 24L * 3600 * 1000;

	static final List<User> sUsers = new ArrayList<User>();
	static final Map<User, Integer> sBalances = new HashMap<User, Integer>();
	static final List<Score> sScores = new ArrayList<Score>();
	static final List<Challenge> sChallenges = new ArrayList<Challenge>();

	static synchronized void register(User user) {
		sUsers.add(user);
		sBalances.put(user, START_BALANCE);
	}

	static synchronized int balance(User user) {
		Integer b = sBalances.get(user);
		return b == null ? 0 : b;
	}

	static synchronized void credit(User user, int amount) {
		sBalances.put(user, balance(user) + amount);
	}

	/** Takes the challenge's stake from the user; false on a low balance. */
	static synchronized boolean takeStake(User user, Challenge c) {
		int stake = c.getStake().mAmount;
		if (balance(user) < stake) return false;
		credit(user, -stake);
		return true;
	}

	/** Stores the login the session user asks for; false when another user holds it. */
	public static synchronized boolean submitUser(User user) {
		for (User u : sUsers) {
			if (u != user && u.mSubmittedLogin.equals(user.getLogin())) {
				return false;
			}
		}
		user.mSubmittedLogin = user.getLogin();
		return true;
	}

	public static synchronized void submitScore(User user, Score score) {
		Score stored = new Score(score.getResult(), score.mContext);
		stored.mMode = score.mMode;
		stored.mUser = user;
		stored.mDate = System.currentTimeMillis();
		sScores.add(stored);
	}

	/**
	 * The best score of each user in the mode and search list, lowest result first, with ranks
	 * from 1.
	 */
	public static synchronized List<Score> ranking(int mode, SearchList list, User me) {
		Map<User, Score> best = new HashMap<User, Score>();
		long now = System.currentTimeMillis();
		for (Score s : sScores) {
			if (s.mMode != mode) continue;
			if (list == SearchList.TWENTY_FOUR_HOURS && now - s.mDate > DAY) continue;
			if (list == SearchList.COUNTRY && !s.mUser.mCountry.equals(me.mCountry)) continue;
			Score b = best.get(s.mUser);
			if (b == null || s.getResult() < b.getResult()) best.put(s.mUser, s);
		}
		List<Score> ranking = new ArrayList<Score>();
		for (Score s : best.values()) {
			Score ranked = new Score(s.getResult(), s.mContext);
			ranked.mMode = mode;
			ranked.mUser = s.mUser;
			ranking.add(ranked);
		}
		Collections.sort(ranking, new Comparator<Score>() {
			public int compare(Score a, Score b) {
				return a.getResult().compareTo(b.getResult());
			}
		});
		for (int i = 0; i < ranking.size(); i++) ranking.get(i).mRank = i + 1;
		return ranking;
	}

	/** Other players' challenges that are open, or assigned to the user. */
	public static synchronized List<Challenge> openChallenges(User user) {
		List<Challenge> l = new ArrayList<Challenge>();
		for (Challenge c : sChallenges) {
			if (canAccept(user, c)) {
				l.add(c);
			}
		}
		return l;
	}

	/** The contender opens the challenge, or the accepted contestant completes it. */
	public static synchronized boolean submitChallenge(User user, Challenge c) {
		if (c.isCreated()) {
			if (!takeStake(user, c)) return false;
			c.setContender(user);
			c.mAssignee = c.getContestant();
			c.mState = c.mAssignee == null ? Challenge.State.OPEN : Challenge.State.ASSIGNED;
			sChallenges.add(c);
		} else if (c.isAccepted() && c.getContestant() == user) {
			boolean contestant_wins = c.getContestantScore().getResult() < c.getContenderScore().getResult();
			c.mWinner = contestant_wins ? c.getContestant() : c.getContender();
			credit(c.mWinner, c.getPrize().mAmount);
			c.mState = Challenge.State.COMPLETE;
		}
		return true;
	}

	public static synchronized boolean canAccept(User user, Challenge c) {
		return c.getContender() != user && (c.isOpen() || (c.isAssigned() && c.mAssignee == user));
	}

	/** Takes the stake and makes the challenge the session's; false on a low balance. */
	public static synchronized boolean accept(Session session, Challenge c) {
		if (!takeStake(session.getUser(), c)) return false;
		c.setContestant(session.getUser());
		c.mState = Challenge.State.ACCEPTED;
		session.setChallenge(c);
		return true;
	}

	/** Rejects a challenge assigned to the user and gives the contender the stake back. */
	public static synchronized boolean reject(User user, Challenge c) {
		if (!c.isAssigned() || c.mAssignee != user) return false;
		c.mState = Challenge.State.REJECTED;
		credit(c.getContender(), c.getStake().mAmount);
		return true;
	}
}
