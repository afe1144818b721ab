/*
 * Stand-in for the online service's client: each one starts a new current Session with a new
 * player on the shared in-process Server.
 */
package com.scoreloop.client.android.core.model;

import android.content.Context;

public class Client {
	static int sPlayers;

	public Client(Context context, String game_id, String game_secret, Object observer) {
		User user;
		synchronized (Server.class) {
			user = new User("player" + (++sPlayers));
			Server.register(user);
		}
		Session.sCurrentSession = new Session(user);
	}
}
