/*
 * Static helpers that report whether external storage is mounted and where its root is. Here
 * getSDcardPath lets exceptions propagate instead of returning null.
 */
package com.obvanix.sdk.mbi.util;

import android.os.Environment;

public class SDPathUtils {

    /**
     * 判断SDCard是否可用，不可用时创建文件会抛出异常 java.io.IOException: No such file or directory
     * @return
     */
    public static boolean isAvailable() {
        return android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SDcard绝对路径
     * @return
     */
    public static String getSDcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }


}
