/*
 * Runs one multi-threaded HTTP download of an app file and passes the worker threads' events on to
 * an outside listener. executeDownload checks the environment. checkIsDownloaded then either
 * resumes from the per-thread byte ranges stored through the DAO, or splits the file size into
 * fresh ranges and saves them. One ZlDownloadThread is then started per range, and all of them
 * write into the same file carrying the unfinished suffix. The threads report back through the
 * inner-listener methods. These set a numeric status on the shared app info (1 waiting, 2
 * downloading, 3 paused, 4 resumed, 5 success, 8 failed), forward the event to the outer listener
 * and mostly persist the app info.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadThreadInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.constants.ZlDownloadConstants;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBDao;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadInnerListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlDownloadUtil;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * @desc 多线程下载任务类,可用来启动单个下载任务；<br>
 * <br>
 */
public class ZlDownloadService implements ZlDownloadInnerListener {
    ZlLogger mZlLogger = new ZlLogger(ZlDownloadService.class.getSimpleName());
    private static final String TAG = "ZlDownloadService";
    /**
     * One byte range per thread, loaded or built by checkIsDownloaded; it stays null until that
     * runs.
     */
    private List<ZlDownloadThreadInfo> infos;
    //默认开启线程数量为1
    private int threadCount = 1;
    //已完成的下载进度，初始值设为0
    private int mCompeleteSize = 0;
    private boolean isTimerScheduled = false;
    //当前下载的文件大小
    private int fileSize;
    /**
     * Threads of the current run; executePause flags each of them and isAllThreadsCompeleted polls
     * each of them.
     */
    private List<ZlDownloadThread> mThreadList;
    //文件下载存放路径
    private File mFile;
    private String mFilePath;
    private Timer mTimer;
    private ZlDownloadListener mZlDownloadListener;
    private String download_url;
    private ZlDownloadDBDao mDao;
    private Context mContext;
    private ZlDownloadAppInfo mAppInfo;
    private ZlProgressInfo mZlProgressInfo;
    private ZlStorageUtil mZlStorageUtil;
    private String mFullStoragePath;

    public ZlDownloadService(ZlDownloadAppInfo appInfo,
                             Context context,
                             ZlDownloadListener zlDownloadListener) {
        this.mAppInfo = appInfo;
        this.download_url = appInfo.getDownload_url();
        this.mContext = context;
        this.mZlDownloadListener = zlDownloadListener;
        this.mDao = ZlDownloadDBDao.getInstance(mContext);
        // The range split in checkIsDownloaded divides this size, so it must be the file's byte
        // length.
        this.fileSize = appInfo.getApp_size();
        this.mZlProgressInfo = new ZlProgressInfo();
        this.mThreadList = new ArrayList<ZlDownloadThread>();
        // The context is cast to Activity here, so passing any other Context throws
        // ClassCastException.
        this.mZlStorageUtil = new ZlStorageUtil((Activity) context, appInfo, zlDownloadListener);
    }

    /**
     * set the number of download threads
     *
     * @param threadCount
     */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getDownloadState() {
        return mAppInfo.getDownloadStatus();
    }

    /**
     * 检查下载文件是否曾下载完成，或者已有迹可循；<br>
     * if the whole app download complete, just delete the old apk; <br>
     * an uncompleted apk file without records in the database is deleted;<br>
     */
    private void checkIsDownloaded() {
        //校验内部存储是否已存在相同的包名文件
        String filePath = mZlStorageUtil.getFilePath(mContext, mAppInfo);
        // A fully downloaded file from an earlier run is deleted, so the download always starts
        // anew rather than reusing it.
        File file = new File(filePath);
        if (file.exists()) {
            mZlLogger.debugLog("文件已经下载完成，重新下载，先删除已有文件！");
            file.delete();
        }
        file = new File(filePath + ZlDownloadConstants.UNFINISHED_SUFFIX);
        //如果数据库中存有数据
        if (file.exists() && isDownloadInfoExitsInDB(download_url)) {
            mZlLogger.debugLog("下载未完成的文件，从数据库中读取已下载的长！");
            // Each stored range carries its own completed count, and each thread later adds that
            // count to its start offset.
            infos = mDao.getDownloadThreadInfos(download_url);
            mCompeleteSize = mDao.getDownloadAppInfoByUrl(download_url).getCompleteSize();
            mAppInfo.setCompleteSize(mCompeleteSize);
        } else {
            //删除本地存在的uncompleted apk文件；
            if (file.exists()) {
                file.delete();
            }
            mZlLogger.debugLog("该应用未下载过，创建数据库，保存下载记录");
            //No usable unfinished file, so create the thread infos from zero;
            int range = fileSize / threadCount;
            infos = new ArrayList<ZlDownloadThreadInfo>();
            for (int i = 0; i < threadCount - 1; i++) {
                ZlDownloadThreadInfo info = new ZlDownloadThreadInfo(i, i * range, (i + 1) * range - 1, 0, download_url);
                infos.add(info);
            }
            //the last thread downloads up to the end of the file
            ZlDownloadThreadInfo info = new ZlDownloadThreadInfo(threadCount - 1, (threadCount - 1) * range, fileSize - 1, 0, download_url);
            infos.add(info);
            //delete old records of this app if exits;
            mDao.delDownloadThreadInfoByUrl(mAppInfo.getDownload_url());
            mDao.saveDownloadThreadInfos(infos);
            //记录最基本信息
            //for the callback of downloadSuccess(DownloadAppInfo appInfo)
            mAppInfo.setPackage_id(ZlDownloadUtil.getPackageName(download_url));
            mDao.saveDownloadAppInfos(mAppInfo);
        }
    }

    /**
     * 判断当前下载链接是否有下载信息在数据库中；
     * judge the download_url info exitsInDB?
     *
     * @param download_url
     * @return
     */
    private boolean isDownloadInfoExitsInDB(String download_url) {
        return mDao.isDownloadThreadInfoExist(download_url);
    }

    /**
     * check download state to make sure that you can perform the task
     *
     * @return
     */
    public boolean isdownloading() {
        // Status 2 is the downloading state set by executeDownload and onDownloading.
        return mAppInfo.getDownloadStatus() == 2;
    }

    /**
     * main entry to executeDownload operations,after other operations are done;
     */
    public void executeDownload() {
        //Make sure the network is available
        if (!mZlStorageUtil.isEnvironmentAllow()) {
            mZlLogger.debugLog("网络不可用，不能下载");
            onDownloadFailed(mAppInfo, "网络状态不可用");
            return;
        }
        checkIsDownloaded();

        if (infos == null) {
            return;
        }
        //2: downloading
        if (mAppInfo.getDownloadStatus() == 2) {
            return;
        }

        mAppInfo.setDownloadStatus(2);

        // Every thread gets this same path and seeks to its own offset, so together they fill one
        // file.
        mFilePath = mZlStorageUtil.getFilePath(mContext, mAppInfo) + ZlDownloadConstants.UNFINISHED_SUFFIX;
        mFile = new File(mFilePath);

        // Threads from an earlier run are dropped so that isAllThreadsCompeleted judges only the
        // new ones.
        if (mThreadList != null && !mThreadList.isEmpty()) {
            mThreadList.clear();
        }
        ZlDownloadThread zlDownloadThread;
        for (ZlDownloadThreadInfo info : infos) {
            // This object is the inner listener, so every thread's events come back through the
            // callback methods below.
            zlDownloadThread = new ZlDownloadThread(mContext, info, mAppInfo, mFile, mDao, this);
            zlDownloadThread.start();
            mThreadList.add(zlDownloadThread);
        }
    }

    /**
     * use this method to change the downloadState into pausing
     */
    public void executePause() {
        //3: paused
        for (ZlDownloadThread thread : mThreadList) {
            // This only raises a flag. Each thread sees it before its next buffer read, stops and
            // calls onDownloadPaused, so the listener gets one pause callback per thread.
            thread.setDownloadState(3);
        }
    }

    /**
     * use this method to change the downloadState into running
     */
    public void executeResume() {
        // Status 4 ensures the status-2 guard in executeDownload does not block the restart.
        mAppInfo.setDownloadStatus(4);
        executeDownload();
    }

    /**
     * use this method to install the app
     */
    public void executeInstall() {
        //真实文件路径
        String fileName = mZlStorageUtil.getFilePath(mContext, mAppInfo);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getPackageName() + ".ZLfileProvider",
                    new File(fileName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType((apkUri), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public void reset() {
        // Status 0 leaves the task in a state executeDownload will start.
        mAppInfo.setDownloadStatus(0);
    }

    /**
     * check whether all threads have completed from the beginning to the end
     *
     * @return
     */
    @Override
    public boolean isAllThreadsCompeleted() {
        // Each thread calls this while holding the app info lock after marking itself done. It
        // returns true only when every thread in the list is marked done, and also on an empty
        // list.
        for (ZlDownloadThread thread : mThreadList) {
            if (!thread.isIsComepleted()) {
                return false;
            }
        }
        return true;
    }

    //---------------------------------------------下述方法均为监听子级线程的回调，并分发给外部开发者--------------------------------------------------

    @Override
    public void onDownloadWaiting(ZlDownloadAppInfo appInfo) {
        appInfo.setDownloadStatus(1);
        if (null != mZlDownloadListener) {
            mZlDownloadListener.onDownloadWaiting(appInfo);
        }
    }

    /**
     * Threads call this when starting from byte zero, but nothing is passed to the outer listener.
     */
    @Override
    public void onDownloadStart(ZlDownloadAppInfo appInfo) {

    }

    @Override
    public void onDownloading(ZlDownloadAppInfo appInfo, int downloadedSize) {
        //here to set AppInfoDownloadState for later choosing to show diff progress when they are requested;
        appInfo.setDownloadStatus(2);
        appInfo.setCompleteSize(downloadedSize);
        //将文件下载进度数据传递给界面，从而实时更新
        if (null != mZlDownloadListener) {
            // The percent and progress are computed from the complete size set just above. The
            // same ZlProgressInfo object is reused for every call.
            mZlProgressInfo.setPercent(ZlDownloadUtil.getDownloadPercent(appInfo));
            mZlProgressInfo.setProgress(ZlDownloadUtil.getDownloadProgress(appInfo));
            mZlDownloadListener.onDownloading(appInfo, mZlProgressInfo);
        }
    }

    @Override
    public void onDownloadSuccess(ZlDownloadAppInfo appInfo) {
        mZlLogger.debugLog("onDownloadSuccess:" + appInfo.toString());
        // Status 5 is set and the listener is told before the app info is persisted;
        // mCompeleteSize is then reset for a later run.
        appInfo.setDownloadStatus(5);
        if (null != mZlDownloadListener) {
            mZlDownloadListener.onDownloadSuccess(appInfo);
        }

        //record the basic information of the completed application file;
        mDao.updateDownloadAppInfo(mAppInfo);
        mCompeleteSize = 0;
    }

    @Override
    public void onDownloadPaused(ZlDownloadAppInfo appInfo) {
        mZlLogger.debugLog("onDownloadPaused:" + appInfo.toString());
        // This can run once per thread, both for a requested pause and for an error after the
        // server responded.
        appInfo.setDownloadStatus(3);
        if (null != mZlDownloadListener) {
            mZlDownloadListener.onDownloadPaused(appInfo);
        }
        mDao.updateDownloadAppInfo(mAppInfo);
    }

    @Override
    public boolean onDownloadResume(ZlDownloadAppInfo appInfo) {
        mZlLogger.debugLog("onDownloadResume:" + appInfo.toString());
        appInfo.setDownloadStatus(4);
        //记录下载任务数据
        mDao.updateDownloadAppInfo(mAppInfo);
        if (null != mZlDownloadListener) {
            mZlDownloadListener.onDownloadResume(appInfo);
        }
        // Always returns false.
        return false;
    }

    @Override
    public void onDownloadFailed(ZlDownloadAppInfo appInfo, String errorInfo) {
        mZlLogger.debugLog("onDownloadFailed#errorInfo:" + errorInfo);
        // Also reached from executeDownload when the environment check fails, before any thread
        // starts.
        appInfo.setDownloadStatus(8);
        if (null != mZlDownloadListener) {
            mZlDownloadListener.onDownloadFailed(appInfo, errorInfo);
        }
        mDao.updateDownloadAppInfo(mAppInfo);
    }
}
