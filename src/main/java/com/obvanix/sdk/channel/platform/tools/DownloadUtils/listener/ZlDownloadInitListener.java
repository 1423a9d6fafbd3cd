/*
 * Receives the result of preparing a download entry: success brings the app info and its progress,
 * failure brings the app info and an error text.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;

/**
 * <p>下载器队列初始化数据回调</p>
 */
public interface ZlDownloadInitListener {

    void onInitSuccess(ZlDownloadAppInfo appInfo, ZlProgressInfo zlProgressInfo);

    void onInitFail(ZlDownloadAppInfo appInfo, String errorInfo);
}
