/* Stand-in for the online service's money: an amount in hundredths of a coin (see Server). */
package com.scoreloop.client.android.core.model;

import java.math.BigDecimal;

public class Money implements Comparable<Money> {
	final int mAmount;

	Money(int amount) {
		mAmount = amount;
	}

	public BigDecimal getAmount() {
		return BigDecimal.valueOf(mAmount);
	}

	public int compareTo(Money other) {
		return Integer.compare(mAmount, other.mAmount);
	}
}
