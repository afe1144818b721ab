/*
 * Stand-in for the online service's request base: a request is served by the in-process Server and
 * answered later on the main thread, never inside the call, as a network reply would be.
 */
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;

public abstract class RequestController {
	final RequestControllerObserver mObserver;

	RequestController(RequestControllerObserver observer) {
		mObserver = observer;
	}

	Session session() {
		return Session.getCurrentSession();
	}

	void answer(Runnable reply) {
		new Handler(Looper.getMainLooper()).post(reply);
	}

	void succeed() {
		answer(new Runnable() {
			public void run() {
				mObserver.requestControllerDidReceiveResponse(RequestController.this);
			}
		});
	}
}
