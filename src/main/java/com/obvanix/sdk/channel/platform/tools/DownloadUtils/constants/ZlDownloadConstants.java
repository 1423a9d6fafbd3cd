/*
 * Holds shared download settings and the numeric codes for download states and main-thread handler
 * messages.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.constants;

/**
 * 
 * @ClassName: ZlDownloadConstants
 * @Described: 下载相关常量
 *
 */
public class ZlDownloadConstants {
    /**
     * These settings are public static but not final, so any code can change them at runtime.
     */
    public static int MAX_DOWNLOADING_THREAD = 2; //最大下载线程数
    public static String UNFINISHED_SUFFIX = ".temp";  //下载未完成的文件后缀
    public static String DEFAULT_STORAGE_FOLDER = "PDDownloads"; //SDcard文件夹
    /**
     * 1024 * 1024 evaluates to 1048576.
     */
    public static int MIN_SDCARD_SIZE = 1024 * 1024;//最小SD卡空间
    public static int MIN_ROM_SIZE = 1024 * 1024;//最小手机内部存储空间
    
    /*
     * 下载状态值
     */
    public static class DownloadState {
        public static final int NOTSTART = 0;    // 初始状态
        public static final int WAITING = 1;     // 开始下载，获取信息中
        public static final int DOWNLOADING = 2; // 下载中
        public static final int PAUSE = 3;       // 暂停
        public static final int RESUME = 4;      //暂停后再次下载
        public static final int FINISHED = 5;    // 下载完成
        public static final int INSTALLED = 6;   //安装完成
        public static final int UPDATABLE = 7;   //可更新
        /**
         * updateDownloadAppInfo writes this code as PAUSE (3), so an updated record reads back as
         * paused rather than failed.
         */
        public static final int FAILED = 8;      // 下载失败
        public static final int UNINSTALLED = 9; //已卸载
    }
    
    /*
     * 下载中主线程Handler消息类型
     */
    public static class DownloadHandlerMsg {
        public static final int NOTIFY_PROGRESSBAR_INCREASE = 1;  // 更新下载进度
    }
}
