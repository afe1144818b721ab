/* Stand-in for the online service's user requests: stores the session player's login. */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Server;

public class UserController extends RequestController {
	public UserController(UserControllerObserver observer) {
		super(observer);
	}

	public void submitUser() {
		if (Server.submitUser(session().getUser())) {
			succeed();
		} else {
			answer(new Runnable() {
				public void run() {
					((UserControllerObserver) mObserver).onUsernameAlreadyTaken(UserController.this);
				}
			});
		}
	}
}
