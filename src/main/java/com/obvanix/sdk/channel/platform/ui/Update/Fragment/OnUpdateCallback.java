/*
 * Three-hook listener for the outcome of an update check.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Fragment;

/**
 * 更新检查结果，onFinish 后继续初始化
 */
public interface OnUpdateCallback {
    void onSuccess();

    void onFailed();

    void onFinish();
}
