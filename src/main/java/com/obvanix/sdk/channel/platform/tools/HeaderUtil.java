/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.obvanix.sdk.channel.platform.tools;

public class HeaderUtil {
}
