/* Stand-in for the online service's session: the current player, balance and challenge (see Server). */
package com.scoreloop.client.android.core.model;

import java.util.Arrays;
import java.util.List;

public class Session {
	static Session sCurrentSession;

	final User mUser;
	Challenge mChallenge;

	Session(User user) {
		mUser = user;
	}

	public static Session getCurrentSession() {
		return sCurrentSession;
	}

	public User getUser() {
		return mUser;
	}

	public Money getBalance() {
		return new Money(Server.balance(mUser));
	}

	public List<Money> getChallengeStakes() {
		return Arrays.asList(new Money(100), new Money(250), new Money(500), new Money(1000), new Money(2500));
	}

	public Challenge getChallenge() {
		return mChallenge;
	}

	public void setChallenge(Challenge challenge) {
		mChallenge = challenge;
	}

	/** The billing side answers unpaid: the page adds no coins. */
	public String getPaymentURL() {
		return "https://payment.example/coins?user=" + mUser.getLogin();
	}
}
