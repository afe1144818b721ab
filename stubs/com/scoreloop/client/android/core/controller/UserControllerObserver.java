/* Stand-in for the online service's user request observer. */
package com.scoreloop.client.android.core.controller;

public interface UserControllerObserver extends RequestControllerObserver {
	void onEmailAlreadyTaken(UserController controller);

	void onEmailInvalidFormat(UserController controller);

	void onUsernameAlreadyTaken(UserController controller);
}
