/*
 * Stateless lazy singleton: getInstance creates the one instance on first call.
 */
package com.obvanix.sdk.mbi.entity;

public class MBICharge {

	private static MBICharge instance = null;

	private MBICharge() {

	}

	public static MBICharge getInstance() {
		if (instance == null) {
			instance = new MBICharge();
		}
		return instance;
	}
}
