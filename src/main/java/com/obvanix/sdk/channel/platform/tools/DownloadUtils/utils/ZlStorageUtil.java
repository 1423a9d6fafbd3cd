/*
 * Chooses a folder for downloaded packages and checks whether network and free space allow a
 * download, reporting each refusal through the listener. The constructor looks up StorageManager's
 * getVolumePaths by reflection, and getVolumePaths with pickRomPath supply a volume root when
 * external storage is not mounted. getStoragePath feeds getFilePath and isEnvironmentAllow, and
 * the latter creates the folder once every check passes. Storage-path methods on Android 7.0 and
 * up, and pickRomPath's fallback, need a non-null activity.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.constants.ZlDownloadConstants;
import com.obvanix.sdk.channel.platform.tools.DownloadUtils.listener.ZlDownloadListener;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Description: 本地存储相关工具类
 */
public class ZlStorageUtil {

    private ZlDownloadListener mZlDownloadListener;
    private ZlDownloadAppInfo mAppInfo;
    private Activity mActivity;
    private StorageManager mStorageManager;
    /**
     * Reflected handle for getVolumePaths; stays null if the activity is null or the lookup
     * throws.
     */
    private Method mMethodGetPaths;

    public ZlStorageUtil(Activity activity, ZlDownloadAppInfo appInfo, ZlDownloadListener listener) {
        this.mActivity = activity;
        this.mAppInfo = appInfo;
        this.mZlDownloadListener = listener;
        if (mActivity != null) {
            mStorageManager = (StorageManager) mActivity.getSystemService(Context.STORAGE_SERVICE);
            try {
                // A failed lookup only prints the trace, leaving mMethodGetPaths null.
                mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    private String[] getVolumePaths() {
        String[] result = null;

        try {
            // Returns null when the call throws one of the caught exceptions; callers hand that
            // null to pickRomPath.
            result = (String[]) mMethodGetPaths.invoke(mStorageManager);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prefers the second volume, then the first, then the app's files dir. Example: {"/a","/b"}
     * gives "/b", {"/a"} gives "/a", and null or an empty array gives getFilesDir's path.
     */
    private String pickRomPath(String[] paths) {
        if (paths != null && paths.length > 1 && paths[1] != null) {
            return paths[1];
        }
        if (paths != null && paths.length > 0 && paths[0] != null) {
            return paths[0];
        }
        return mActivity.getFilesDir().getPath();
    }


    /**
     * Description: 判断SD卡是否存在
     */
    public boolean isSdPresent() {
        // True only for MEDIA_MOUNTED; a read-only mount reports a different state and counts as
        // absent.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Description: 获取存储路径，Android 7.0及以上放在应用内部目录，否则SD卡存在则路径在SD卡，不存在则放在手机存储空间
     */
    public String getStoragePath() {
        String filePath = "";
        // The API level is tested first, so on 7.0 and up the SD card state is never consulted.
        // Every branch ends with a separator, letting callers append a file name directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            filePath = mActivity.getFilesDir().getPath() + File.separator + ZlDownloadConstants.DEFAULT_STORAGE_FOLDER + File.separator;
        } else if (isSdPresent()) {//SD卡存在，但并不保证可读写
            filePath = Environment.getExternalStorageDirectory() + File.separator
                    + ZlDownloadConstants.DEFAULT_STORAGE_FOLDER + File.separator;
        } else {
            String[] paths = getVolumePaths();
            filePath = pickRomPath(paths) + File.separator
                    + ZlDownloadConstants.DEFAULT_STORAGE_FOLDER + File.separator;
        }
        PlatformLog.d("getStoragePath is" + filePath);

        return filePath;
    }

    /**
     * Description: 获取apk的存放路径。
     */
    public String getFilePath(Context context, ZlDownloadAppInfo zlDownloadAppInfo) {
        StringBuilder sb = new StringBuilder();
        String fullStoragePath = getStoragePath();
        sb.append(fullStoragePath);
        // The package id is appended with no extra separator or extension, relying on
        // getStoragePath's trailing separator.
        sb.append(zlDownloadAppInfo.getPackage_id());
        return sb.toString();
    }

    /**
     * Description:判断环境是否允许下载（网络和存储空间）
     */
    public boolean isEnvironmentAllow() {
        // Computed up front, but the folder is created only after the space check passes.
        String fullStoragePath = getStoragePath();
        // Checks run in order: network, package size, free space. The first failure sets status 8,
        // calls onDownloadFailed with a reason and returns false, skipping the rest.
        if (!ZlDownloadUtil.isNetworkConnected(mActivity)) {
            mAppInfo.setDownloadStatus(8);
            mZlDownloadListener.onDownloadFailed(mAppInfo, "网络不可用");
            return false;
        }
        // Only a negative size is refused; a size of 0 passes.
        if (mAppInfo.getApp_size() < 0) {
            mAppInfo.setDownloadStatus(8);
            mZlDownloadListener.onDownloadFailed(mAppInfo, "App包异常");
            return false;
        }
        //判断SD卡空闲空间
        if (isSdPresent()) {
            // Free space is measured at the external storage root, whatever folder getStoragePath
            // chose.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are available blocks times block size, e.g. 1000 × 4096 = 4,096,000. Free
            // space equal to app size plus MIN_SDCARD_SIZE counts as too little here.
            long sdAvailableSize = availableBlocks * blockSize;
            if (sdAvailableSize <= mAppInfo.getApp_size() + ZlDownloadConstants.MIN_SDCARD_SIZE) {
                mAppInfo.setDownloadStatus(8);
                mZlDownloadListener.onDownloadFailed(mAppInfo, "SD卡空间不足");
                return false;
            }
            ZlDownloadUtil.mkdir(fullStoragePath);
        } else {
            //判断Rom空闲空间
            String volumePath = pickRomPath(getVolumePaths());
            // Uses the same volume choice as getStoragePath's fallback branch.
            StatFs stat = new StatFs(volumePath);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long sdAvailableSize = availableBlocks * blockSize;
            // With strict less-than, free space exactly equal to app size plus MIN_ROM_SIZE passes
            // here.
            if (sdAvailableSize < mAppInfo.getApp_size() + ZlDownloadConstants.MIN_ROM_SIZE) {
                mAppInfo.setDownloadStatus(8);
                mZlDownloadListener.onDownloadFailed(mAppInfo, "rom空间不足");
                return false;
            } else {
                ZlDownloadUtil.mkdir(fullStoragePath);
            }
        }

        return true;
    }
}
