/*
 * Three outcomes an operation can end with: success, failure or cancellation.
 */
package com.obvanix.sdk.channel.platform.core.result;

public enum Result {
    SUCCESS, FAILED, CANCEL;
}
