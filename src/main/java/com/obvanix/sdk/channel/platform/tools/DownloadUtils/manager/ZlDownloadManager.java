/*
 * Entry point that prepares and drives APK downloads keyed by download URL. doInit either restores
 * saved progress from the download database or fetches the file size over HTTP on a background
 * thread, reporting through the init listener. doDownload, doResume and doInstall fetch or create
 * the ZlDownloadService for the URL in the shared ZlDownloadServiceManager map and delegate to it,
 * while doPause only acts on an existing service. Every new service receives the listener given to
 * this manager's constructor.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.manager;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBDao;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadInitListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.service.ZlDownloadService;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlDownloadUtil;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlStorageUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>下载器管理类</p>
 */
public class ZlDownloadManager {
    //log
    private static ZlLogger mZlLogger = new ZlLogger(ZlDownloadManager.class.getSimpleName());

    //上下文
    private Context mContext;
    private ZlStorageUtil mZlStorageUtil;
    /**
     * Download-record store, obtained from its singleton accessor with the given context.
     */
    private ZlDownloadDBDao mDao;
    /**
     * Handed to every ZlDownloadService this manager creates; a service already in the shared map
     * keeps the listener it was created with.
     */
    private ZlDownloadListener mZlDownloadListener;

    public ZlDownloadManager(Context mContext, ZlDownloadListener mZlDownloadListener) {
        this.mContext = mContext;
        mDao = ZlDownloadDBDao.getInstance(mContext);
        this.mZlDownloadListener = mZlDownloadListener;
    }

    /**
     * 初始化数据
     */
    public void doInit(ZlDownloadAppInfo appInfo, ZlDownloadInitListener initListener) {
        ZlProgressInfo zlProgressInfo = new ZlProgressInfo();
        // A saved record for the URL means a download was started before, so progress comes from
        // the stored row and the callback runs synchronously on the caller's thread with the
        // stored info, not the passed one.
        if (mDao.isDownloadAppInfoExist(appInfo.getDownload_url())) {
            //1、已下载过，需要获取数据库数据
            ZlDownloadAppInfo infoByUrl = mDao.getDownloadAppInfoByUrl(appInfo.getDownload_url());
            zlProgressInfo.setProgress(ZlDownloadUtil.getDownloadProgress(infoByUrl));
            zlProgressInfo.setPercent(ZlDownloadUtil.getDownloadPercent(infoByUrl));
            if (initListener != null) {
                initListener.onInitSuccess(infoByUrl, zlProgressInfo);
            }
        } else {
            //2、没有下载过，需要请求文件的fileLength
            getFileLength(appInfo, initListener);
        }
    }

    /**
     * 请求获取文件总大小
     */
    private void getFileLength(final ZlDownloadAppInfo appInfo, final ZlDownloadInitListener initListener) {
        // Network work runs on a new thread, so both init callbacks from this path arrive off the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(appInfo.getDownload_url());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // A connect attempt that takes longer than 8 seconds throws and lands in the
                    // catch block.
                    conn.setConnectTimeout(8000);
                    conn.setRequestMethod("GET");
                    if (conn.getResponseCode() == 200) {
                        // getContentLength returns -1 when the header is missing or the size
                        // exceeds int range, and that -1 is stored as app_size unchanged.
                        int length = conn.getContentLength();
                        mZlLogger.debugLog("get apk size:" + length);
                        appInfo.setApp_size(length);
                        // A first-time entry gets a fresh progress object with nothing downloaded
                        // yet.
                        if (initListener != null) {
                            //子线程中回调
                            initListener.onInitSuccess(appInfo, new ZlProgressInfo());
                        }
                    } else if (initListener != null) {
                        //子线程中回调
                        initListener.onInitFail(appInfo, "请求失败:" + conn.getResponseCode());
                    }
                } catch (Exception e) {
                    // Any exception, including a malformed URL or an I/O error, is reported with
                    // the same timeout message.
                    mZlLogger.errorLog(e.getMessage());
                    if (initListener != null) {
                        //子线程中回调
                        initListener.onInitFail(appInfo, "请求超时");
                    }
                }
            }
        }).start();
    }


    /**
     * 开始下载
     */
    public void doDownload(ZlDownloadAppInfo appInfo) {
        mZlLogger.debugLog("doDownload-->>appinfo:" + appInfo.toString());
        // Reuses the service already mapped to this URL, so a repeated call keeps the app info the
        // service was first created with.
        ZlDownloadService downloadService = ZlDownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
        if (downloadService == null) {
            downloadService = new ZlDownloadService(appInfo, mContext, mZlDownloadListener);
            ZlDownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), downloadService);
        }
        downloadService.executeDownload();
    }

    /**
     * 暂停下载
     */
    public void doPause(ZlDownloadAppInfo appInfo) {
        mZlLogger.debugLog("doPause-->>appinfo:" + appInfo.toString());
        // With no service for the URL, pausing does nothing and no callback fires.
        ZlDownloadService downloadService = ZlDownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
        if (downloadService != null) {
            downloadService.executePause();
        }
    }

    /**
     * 继续下载
     */
    public void doResume(ZlDownloadAppInfo appInfo) {
        mZlLogger.debugLog("doResume-->>appinfo:" + appInfo.toString());
        // Unlike pause, resume creates a service when none exists for the URL.
        ZlDownloadService downloadService = ZlDownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
        if (downloadService == null) {
            downloadService = new ZlDownloadService(appInfo, mContext, mZlDownloadListener);
            ZlDownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), downloadService);
        }
        downloadService.executeResume();
    }

    /**
     * 安装apk
     */
    public void doInstall(ZlDownloadAppInfo appInfo) {
        mZlLogger.debugLog("doInstall-->>appinfo:" + appInfo.toString());
        ZlDownloadService downloadService = ZlDownloadServiceManager.getDownloadServiceFromMap(appInfo.getDownload_url());
        if (downloadService == null) {
            downloadService = new ZlDownloadService(appInfo, mContext, mZlDownloadListener);
            ZlDownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), downloadService);
        }
        downloadService.executeInstall();
    }
}
