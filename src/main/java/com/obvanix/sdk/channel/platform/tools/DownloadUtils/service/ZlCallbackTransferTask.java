/*
 * Periodic timer task that copies an externally set completed byte count into the shared app info,
 * derives percent, progress and speed from it, hands them to the outside listener and writes the
 * app info to the database. The caller must feed the latest total through setCompeleteSize between
 * ticks; while setPaused(true) is in effect or the total is zero, a tick does nothing.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.service;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlProgressInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBDao;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlDownloadUtil;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;

import java.util.TimerTask;

/**
 * @desc 把多线程下载的结果回调信息，传输给外部监听应用的更新回调；<br>
 * <br>
 */
public class ZlCallbackTransferTask extends TimerTask {
    ZlLogger mZlLogger = new ZlLogger(ZlCallbackTransferTask.class.getSimpleName());

    private ZlDownloadAppInfo mAppInfo;
    private ZlProgressInfo mZlProgressInfo;
    private ZlDownloadDBDao mDao;
    private ZlDownloadListener mOutterListener;
    private int compeleteSize = 0;
    private int increaseSize = 0;
    //下载暂停标志
    private boolean isPaused = false;
    /**
     * Tick length used as the time span in the speed calculation, so it should match the period
     * the task is scheduled with.
     */
    public static int PERIOD_TIME = 50;

    public ZlCallbackTransferTask(ZlDownloadAppInfo appInfo,
                                  ZlProgressInfo zlProgressInfo,
                                  ZlDownloadDBDao dao,
                                  ZlDownloadListener outterListener) {
        this.mAppInfo = appInfo;
        this.mZlProgressInfo = zlProgressInfo;
        this.mDao = dao;
        mOutterListener = outterListener;
    }

    public void setProgressInfo(ZlProgressInfo mZlProgressInfo) {
        this.mZlProgressInfo = mZlProgressInfo;
    }

    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public void setPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    @Override
    public void run() {
        if (isPaused || compeleteSize == 0) {
            return;
        }
        // Bytes gained since the last tick, read before the app info is overwritten: a stored 1000
        // and a new total of 5000 give 4000 for this period.
        increaseSize = compeleteSize - mAppInfo.getCompleteSize();
        mAppInfo.setCompleteSize(compeleteSize);
        //设置进度信息
        mZlProgressInfo.setPercent(ZlDownloadUtil.getDownloadPercent(mAppInfo));
        mZlProgressInfo.setProgress(ZlDownloadUtil.getDownloadProgress(mAppInfo));
        mZlProgressInfo.setSpeed(ZlDownloadUtil.getDownloadSpeed(increaseSize, PERIOD_TIME));
        //反馈结果给外部开发者
        mOutterListener.onDownloading(mAppInfo, mZlProgressInfo);
        mZlLogger.debugLog("下载的进度信息：" + mZlProgressInfo);
        // Written after the listener is notified, so the stored completed size follows each
        // reported tick.
        mDao.updateDownloadAppInfo(mAppInfo);
    }
}
