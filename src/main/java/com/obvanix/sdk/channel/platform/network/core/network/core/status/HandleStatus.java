/*
 * Holds a single object, particular, in a final public field.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.status;

/**
 * 返回状态
 *
 */
public class HandleStatus {

	public final Object particular;

	public HandleStatus(Object particular) {
		super();
		this.particular = particular;
	}

}
