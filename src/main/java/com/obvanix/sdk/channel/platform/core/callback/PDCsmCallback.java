/*
 * Has one method, onRevOfflineMessages, which returns a boolean to its caller.
 */
package com.obvanix.sdk.channel.platform.core.callback;

/**
 * 离线消息回调，渠道继承处理
 */
public interface PDCsmCallback {
    boolean onRevOfflineMessages();
}
