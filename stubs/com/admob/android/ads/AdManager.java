/* Stand-in for the ads SDK: it lets the game run and shows no ads. */
package com.admob.android.ads;

public class AdManager {
	public static void setTestDevices(String[] devices) {
	}
}
