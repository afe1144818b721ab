/* Stand-in for the online service's score submission: stores the score for the session player. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Server;

public class ScoreController extends RequestController {
	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(Score score) {
		Server.submitScore(session().getUser(), score);
		succeed();
	}
}
