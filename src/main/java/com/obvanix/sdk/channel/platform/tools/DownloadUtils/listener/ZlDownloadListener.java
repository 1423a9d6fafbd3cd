/*
 * Caller-facing download callbacks; unlike the inner listener it has no start event and reports
 * progress as a progress object instead of a count. ZlCallbackManager ignores the boolean that
 * onDownloadResume returns.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;

/**
 * <p>下载器回调</p>
 */
public interface ZlDownloadListener {

    void onDownloadWaiting(ZlDownloadAppInfo appInfo);

    void onDownloadPaused(ZlDownloadAppInfo appInfo);

    boolean onDownloadResume(ZlDownloadAppInfo appInfo);

    void onDownloadSuccess(ZlDownloadAppInfo appInfo);

    void onDownloadFailed(ZlDownloadAppInfo appInfo, String errorInfo);

    void onDownloading(ZlDownloadAppInfo appInfo, ZlProgressInfo zlProgressInfo);

}
