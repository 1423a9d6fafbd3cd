/*
 * A worker thread that downloads one byte range of the file over HTTP with a Range header and
 * writes it at the matching offset in the shared unfinished file. It starts at startPos plus the
 * bytes already done, so a resumed range continues where it stopped, and it checks a pause flag
 * before each buffer read. Progress and outcome go to the inner listener, and the last thread to
 * finish renames the file and reports success. In every case releaseResources saves the thread's
 * byte count through the DAO, so a later run can resume.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.service;

import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadThreadInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.constants.ZlDownloadConstants;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.db.ZlDownloadDBDao;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadInnerListener;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils.ZlLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @desc 下载核心线程，多线程下载文件;<br>
 * <br>
 */
public class ZlDownloadThread extends Thread {
    ZlLogger mZlLogger = new ZlLogger(ZlDownloadThread.class.getSimpleName());
    /**
     * Bytes of this range already written, seeded from the stored thread info and raised after
     * each write.
     */
    private int compeleteSize = 0;
    /**
     * Written by the controlling thread through the synchronized setter and read here in the loop;
     * 3 means a pause was requested.
     */
    private int mDownloadState = 0;

    //该线程是否已经执行完毕；完整回调状态
    private boolean mIsComepleted = false;

    public boolean isIsComepleted() {
        return mIsComepleted;
    }

    //手动暂停的回调状态
    public synchronized void setDownloadState(int mDownloadState) {
        this.mDownloadState = mDownloadState;
    }
    public synchronized int getDownloadState() {
        return mDownloadState;
    }

    //是否已拿到服务器响应；出错时据此回调暂停或失败
    private boolean isThreadDownloaded = false;
    private File localfile;
    private Context mContext;
    private ZlDownloadInnerListener mInnerListener;
    private String path;
    private int mThreadId;
    private int startPos;
    private int endPos;
    private ZlDownloadDBDao mDao;
    private ZlDownloadAppInfo mAppInfo;

    public ZlDownloadThread(Context context,
                            ZlDownloadThreadInfo downloadInfo,
                            ZlDownloadAppInfo appInfo,
                            File file,
                            ZlDownloadDBDao zlDownloadDbDao,
                            ZlDownloadInnerListener innerListener) {
        this.path = downloadInfo.getUrl();
        this.mContext = context;
        this.localfile = file;
        this.mInnerListener = innerListener;
        this.mThreadId = downloadInfo.getThreadId();
        this.startPos = downloadInfo.getStartPos();
        this.endPos = downloadInfo.getEndPos();
        this.compeleteSize = downloadInfo.getCompeleteSize();
        this.mDao = zlDownloadDbDao;
        this.mAppInfo = appInfo;
    }

    private static final int BUFFER_SIZE = 1024 * 4;

    @Override
    public void run() {
        HttpURLConnection conn = null;
        BufferedInputStream inputStream = null;
        RandomAccessFile raf = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            // 设置连接超时时间为8秒
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            // 设置请求类型为Get类型
            conn.setRequestMethod("GET");
            // 设置请求下载的位置
            conn.setRequestProperty("Range",
                    "bytes=" + (startPos + compeleteSize) + "-" + endPos);
            // 获取服务器返回的状态码
            int code = conn.getResponseCode();
            // A 200 reply means the server ignored Range and is sending the whole file from byte
            // 0. Writing that at a nonzero offset would misplace bytes, so it is treated as
            // failure. This happens before isThreadDownloaded is set, so onDownloadFailed is
            // called.
            if (code == HttpURLConnection.HTTP_OK && startPos + compeleteSize > 0) {
                throw new IOException("Range not supported, responseCode:" + code);
            }
            isThreadDownloaded = true;
            System.out.println("responseCode:" + code);
            // 从服务器中获取请求数据,获得输入流
            inputStream = new BufferedInputStream(conn.getInputStream());
            // In "rwd" mode each write reaches storage before returning. Each thread opens its own
            // handle on the shared file.
            raf = new RandomAccessFile(localfile, "rwd");
            // 跳转到随机访问文件的开始下载的位置
            raf.seek(startPos + compeleteSize);
            byte[] buffer = new byte[BUFFER_SIZE]; // 缓存
            int len; // 读取个数
            // The start callback fires only for a range that has no progress yet, not on resume.
            if (compeleteSize == 0 && mInnerListener != null) {
                if (null != mInnerListener) {
                    mZlLogger.infoLog("线程: " + mThreadId + " #下载开始#");
                    mInnerListener.onDownloadStart(mAppInfo);
                }
            }
            // The loop ends when the range is filled or the stream ends early.
            while (startPos + compeleteSize <= endPos) {
                //添加暂停标志的判断
                if (getDownloadState() == 3) {
                    //释放该线程为等待下次下载的状态；
                    inputStream.close();
                    raf.close();
                    mZlLogger.infoLog("线程: " + mThreadId + " #下载暂停#");
                    if (null != mInnerListener) {
                        mInnerListener.onDownloadPaused(mAppInfo);
                    }
                    return;
                }

                len = inputStream.read(buffer, 0, BUFFER_SIZE);
                if (len == -1) {
                    break;
                }
                raf.write(buffer, 0, len);
                compeleteSize += len;
                //向上层反馈下载进度
                if (null != mInnerListener) {
                    mInnerListener.onDownloading(mAppInfo, compeleteSize);
                }
            }
            //下载完毕
            if (null != mInnerListener) {
                boolean allCompleted;
                //最后一个完成的线程才重命名并回调成功
                synchronized (mAppInfo) {
                    mIsComepleted = true;
                    allCompleted = mInnerListener.isAllThreadsCompeleted();
                }
                mZlLogger.debugLog("线程：" + mThreadId + "#下载成功！#");
                //完整完毕，重命名文件-删除后缀
                if (allCompleted && renameFile()) {
                    mInnerListener.onDownloadSuccess(mAppInfo);
                }
            }
        } catch (Exception e) {
            //需要处理网络异常问题
            if (null != mInnerListener) {
                // An error after the response was accepted counts as a pause so the range can
                // resume; an error before it counts as a failure.
                if (isThreadDownloaded) {
                    mZlLogger.errorLog("线程：" + mThreadId + " #下载暂停#，原因：" + e.getMessage());
                    mInnerListener.onDownloadPaused(mAppInfo);
                } else {
                    mZlLogger.errorLog("线程：" + mThreadId + " #下载失败#，原因：" + e.getMessage());
                    mInnerListener.onDownloadFailed(mAppInfo, e.getMessage());
                }
                mIsComepleted = false;
            }
            e.printStackTrace();
        } finally {
            releaseResources(conn, inputStream, raf);
        }
    }

    //--------- 回收资源，包括记录进度，关闭流，链接，通道--------------

    private void releaseResources(HttpURLConnection conn, BufferedInputStream inputStream, RandomAccessFile raf) {
        try {
            // Progress is stored before the streams are closed, so it is recorded even if a close
            // throws.
            mDao.updateDownloadThreadInfo(mThreadId, compeleteSize, path);
            if (inputStream != null) {
                inputStream.close();
            }
            if (raf != null) {
                raf.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重命名文件，将后缀名改为正规格式<br>
     *
     * @return
     */
    private boolean renameFile() {
        String appPath = localfile.getAbsolutePath();
        // Stripping the suffix gives the final path that executeInstall opens. The thread records
        // are then deleted, so the next executeDownload starts fresh.
        if (appPath.endsWith(ZlDownloadConstants.UNFINISHED_SUFFIX)) {
            appPath = appPath.substring(0, appPath.length() - ZlDownloadConstants.UNFINISHED_SUFFIX.length());
            File toFile = new File(appPath);
            localfile.renameTo(toFile);
            mZlLogger.debugLog("下载完成，把xx.temp文件重命名去掉后缀");
            //delDownloadInfo from db when the app file download success:<br>
            mDao.delDownloadThreadInfoByUrl(path);
        }
        return true;
    }
}
