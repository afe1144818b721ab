/* Stand-in for the online service's request observer (see RequestController). */
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {
	void requestControllerDidReceiveResponse(RequestController controller);

	void requestControllerDidFail(RequestController controller, Exception exception);
}
