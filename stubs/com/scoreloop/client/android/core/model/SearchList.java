/* Stand-in for the online service's score lists: all scores, the user's country, the last 24 hours. */
package com.scoreloop.client.android.core.model;

public class SearchList {
	static final SearchList GLOBAL = new SearchList();
	static final SearchList COUNTRY = new SearchList();
	static final SearchList TWENTY_FOUR_HOURS = new SearchList();

	public static SearchList getGlobalScoreSearchList() {
		return GLOBAL;
	}

	public static SearchList getUserCountryLocationScoreSearchList() {
		return COUNTRY;
	}

	public static SearchList getTwentyFourHourScoreSearchList() {
		return TWENTY_FOUR_HOURS;
	}
}
