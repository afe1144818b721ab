/* Stand-in for the online service's challenge request observer. */
package com.scoreloop.client.android.core.controller;

public interface ChallengeControllerObserver extends RequestControllerObserver {
	void onInsufficientBalance(ChallengeController controller);

	void onCannotAcceptChallenge(ChallengeController controller);

	void onCannotRejectChallenge(ChallengeController controller);
}
