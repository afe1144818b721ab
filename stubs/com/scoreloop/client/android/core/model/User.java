/* Stand-in for the online service's player: a login and a country (see Server). */
package com.scoreloop.client.android.core.model;

import java.util.Locale;

public class User {
	String mLogin;
	String mSubmittedLogin;
	final String mCountry = Locale.getDefault().getCountry();

	User(String login) {
		mLogin = login;
		mSubmittedLogin = login;
	}

	public String getLogin() {
		return mLogin;
	}

	public void setLogin(String login) {
		mLogin = login;
	}
}
