/* Stand-in for the online service's failure of a cancelled request. */
package com.scoreloop.client.android.core.controller;

public class RequestCancelledException extends Exception {
	private static final long serialVersionUID = 1L;
}
