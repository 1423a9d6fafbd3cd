/*
 * Receives the outcome of one request from NetworkCenter. R and E are the types of the success and
 * error payloads; NetworkPlatform's own callbacks use String for both.
 */
package com.obvanix.sdk.channel.platform.network.core.network.callback;

import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

/**
 * Result of a request: onHandlerResult or onHandlerError, then always onHandlerFinish.
 */
public interface OnNetworkCallBack<R, E> {

    void onHandlerResult(Object[] returns, HandleStatus status, R result);

    void onHandlerError(Object[] returns, HandleStatus status, E errorResult, HandleError handleError);

    void onHandlerFinish(Object[] returns, HandleStatus status);

}
