/* Stand-in for the online service's challenge list: the challenges open to the session player. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Challenge;
import com.scoreloop.client.android.core.model.Server;

import java.util.ArrayList;
import java.util.List;

public class ChallengesController extends RequestController {
	List<Challenge> mChallenges = new ArrayList<Challenge>();

	public ChallengesController(RequestControllerObserver observer) {
		super(observer);
	}

	public void loadOpenChallenges() {
		mChallenges = Server.openChallenges(session().getUser());
		succeed();
	}

	public List<Challenge> getChallenges() {
		return mChallenges;
	}
}
