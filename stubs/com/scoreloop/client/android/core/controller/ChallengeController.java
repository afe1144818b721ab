/* Stand-in for the online service's challenge requests: submit, accept and reject (see Server). */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Server;

public class ChallengeController extends RequestController {
	Challenge mChallenge;

	public ChallengeController(ChallengeControllerObserver observer) {
		super(observer);
	}

	public void setChallenge(Challenge challenge) {
		mChallenge = challenge;
	}

	public Challenge getChallenge() {
		return mChallenge;
	}

	public void submitChallenge() {
		if (Server.submitChallenge(session().getUser(), mChallenge)) {
			succeed();
		} else {
			insufficientBalance();
		}
	}

	public void acceptChallenge() {
		if (!Server.canAccept(session().getUser(), mChallenge)) {
			answer(new Runnable() {
				public void run() {
					observer().onCannotAcceptChallenge(ChallengeController.this);
				}
			});
		} else if (Server.accept(session(), mChallenge)) {
			succeed();
		} else {
			insufficientBalance();
		}
	}

	public void rejectChallenge() {
		if (Server.reject(session().getUser(), mChallenge)) {
			succeed();
		} else {
			answer(new Runnable() {
				public void run() {
					observer().onCannotRejectChallenge(ChallengeController.this);
				}
			});
		}
	}

	ChallengeControllerObserver observer() {
		return (ChallengeControllerObserver) mObserver;
	}

	void insufficientBalance() {
		answer(new Runnable() {
			public void run() {
				observer().onInsufficientBalance(ChallengeController.this);
			}
		});
	}
}
