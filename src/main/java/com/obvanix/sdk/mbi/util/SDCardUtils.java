/*
 * Reads and writes one named file inside a "pdsdk" folder at the root of external storage. Each
 * instance builds the SDPATH folder path once when it is created, and every file method joins it
 * with the name given to the constructor. createSDDir makes a single sub-folder there, and the
 * static isAvailable and getSDcardPath work without an instance.
 */
package com.obvanix.sdk.mbi.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SDCardUtils {

    public static final String SD_DEVICEID_FILE_NAME = "pd_deviceid";

    /**
     * Built from getSDcardPath: a root R gives R + "/pdsdk/"; if that lookup failed, the path
     * begins with "null".
     */
    public String SDPATH = getSDcardPath() + File.separator + "pdsdk" + File.separator;

    private String myfileName;

    public SDCardUtils(String name) {
        myfileName = name;
    }

    /**
     * 判断SDCard是否可用，不可用时创建文件会抛出异常 java.io.IOException: No such file or directory
     *
     * @return
     */
    public static boolean isAvailable() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
        return android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SDcard绝对路径
     *
     * @return
     */
    public static String getSDcardPath() {
        String result = null;
        try {
            result = Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public File createSDFile() throws IOException {
        File file = new File(SDPATH + myfileName);
        // createNewFile does not create the pdsdk folder, and for an existing file it leaves the
        // contents untouched.
        file.createNewFile();
        return file;
    }

    public File createSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last level, so pdsdk must already exist.
        dir.mkdir();
        return dir;
    }

    public boolean isFileExist() {
        File file = new File(SDPATH + myfileName);
        return file.exists();
    }

    /**
     * 读取SDcard里面文件的内容
     *
     * @return
     */
    public String readFile() {
        File file = new File(SDPATH + myfileName);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream));
            String str;
            StringBuilder stb = new StringBuilder();
            // readLine drops line breaks, so "a\nb" is returned as "ab"; any failure returns null.
            while ((str = br.readLine()) != null) {
                stb.append(str);
            }
            fileInputStream.close();
            br.close();
            return stb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 向SDcard中的文件写内容
     */
    public void writeFile(String input) {
        File file = new File(SDPATH + myfileName);

        try {
            // Replaces any existing content instead of appending, encoding with the platform
            // default charset.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(input.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
