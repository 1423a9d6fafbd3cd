/*
 * Empty singleton created lazily by getInstance on first call.
 */
package com.obvanix.sdk.mbi.entity;

public class MBIRole {

	private static MBIRole instance = null;

	private MBIRole() {

	}

	public static MBIRole getInstance() {
		if (instance == null) {
			instance = new MBIRole();
		}
		return instance;
	}
}
