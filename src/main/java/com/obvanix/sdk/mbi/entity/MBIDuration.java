/*
 * Empty lazy singleton; getInstance builds the instance on first use, then reuses it.
 */
package com.obvanix.sdk.mbi.entity;

public class MBIDuration {

	private static MBIDuration instance = null;

	private MBIDuration() {

	}

	public static MBIDuration getInstance() {
		if (instance == null) {
			instance = new MBIDuration();
		}
		return instance;
	}
}
