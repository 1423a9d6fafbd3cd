/*
 * Callbacks for the stages of an app download; every stage method receives the ZlDownloadAppInfo
 * concerned.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;

/**
 * <p>下载过程回调</p>
 */
public interface ZlDownloadInnerListener {

    void onDownloadWaiting(ZlDownloadAppInfo appInfo);

    void onDownloadPaused(ZlDownloadAppInfo appInfo);

    boolean onDownloadResume(ZlDownloadAppInfo appInfo);

    void onDownloadStart(ZlDownloadAppInfo appInfo);

    void onDownloadSuccess(ZlDownloadAppInfo appInfo);

    /**
     * Failure also carries an error description string.
     */
    void onDownloadFailed(ZlDownloadAppInfo appInfo, String errorInfo);

    void onDownloading(ZlDownloadAppInfo appInfo, int downloadCount);

    /**
     * Takes no app info, unlike the stage callbacks.
     */
    boolean isAllThreadsCompeleted();
}
