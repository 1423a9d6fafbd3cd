package com.obvanix.sdk.channel.platform.interfaces.thirdPlugin;

import android.app.Activity;
import android.content.Context;

/**
 * Hot-fix and resource download hooks; every call except setResExtracting takes the game Activity.
 */
public interface HotFixAccessAble {

    /**
     * ret 返回码 key; filename文件名称 key
     */
    public static final String RETCODE_TYPE = "ret";
    public static final String FILENAME_TYPE = "filename";

    void setResExtracting(Context context, boolean isResExtracting);

    /**
     * 游戏初始化完成后回调
     *
     * @param activity
     */
    void doHotFix(Activity activity);

    /**
     * 打开更新开关
     *
     * @param activity
     */
    void openDownload(Activity activity);

    /**
     * 关闭更新开关
     *
     * @param activity
     */
    void closeDownload(Activity activity);

    /**
     * Pair with getCurrentDlSize and getTotalSize, both in bytes, to show download progress.
     */
    int getDownloadStatus(Activity activity);

    /**
     * 下载全量包
     *
     * @param activity
     */
    void downloadFullRes(Activity activity, boolean isAutoDl);

    /**
     * 当前下载大小
     * 单位：B
     *
     * @param activity
     */
    long getCurrentDlSize(Activity activity);

    /**
     * 资源包总大小
     * 单位:B
     *
     * @param activity
     * @param isAutoDl true-自动下载包的总大小 false-点击下载包的总大小
     */
    long getTotalSize(Activity activity, boolean isAutoDl);

    /**
     * 单独文件下载
     *
     * @param activity
     * @param name     单独文件名
     * @return 0-success; -1-警告,无此下载项或单独更新
     * 未初始化; -2-无网络链接; -3-等待文件下载、解压等操作
     */
    int singleFileDownload(Activity activity, String name);

}
