/*
 * Reads and writes one named text file in a pdsdk folder under the external storage root. Static
 * helpers report the storage state and root path. Each file method rebuilds its File from SDPATH
 * plus the name given to the constructor.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SDCardUtils {
    public String SDPATH;
    private String myfileName;
    public static final String SD_DEVICEID_FILE_NAME = "pd_deviceid";

    public SDCardUtils(String fileName) {
        // When getSDcardPath returns null, string concatenation gives a path beginning "null", for
        // example "null/pdsdk/".
        SDPATH = getSDcardPath() + File.separator + "pdsdk" + File.separator;
        myfileName = fileName;
    }

    /**
     * 判断当前手机设备是否有SDcard
     **/
    public static boolean isAvailable() {
        // True only for MEDIA_MOUNTED; a read-only mount reports a different state, so the result
        // is false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 读取系统提供的 SDcard路径
     **/
    public static String getSDcardPath() {
        String res = null;
        try {
            res = Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 创建SD卡文件
     **/
    public File createSDFile() throws IOException {
        File file = new File(SDPATH + myfileName);
        // The boolean result is ignored, so an existing file is returned unchanged. The pdsdk
        // folder must already exist, or this throws IOException.
        file.createNewFile();
        return file;
    }

    /**
     * 创建SD卡文件目录
     **/
    public File createSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last path level, and its result is ignored.
        dir.mkdir();
        return dir;
    }

    /**
     * 判断SD卡是否存在文件
     **/
    public boolean isFileExist() {
        File file = new File(SDPATH + myfileName);
        return file.exists();
    }

    /**
     * 将文件内容读取成字符串
     **/
    public String readFile() {
        File file = new File(SDPATH + myfileName);
        FileInputStream fileInputStream = null;
        BufferedReader br = null;
        String str = null;
        try {
            fileInputStream = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder stb = new StringBuilder();
            // Lines are appended without separators, so "ab" and "cd" read back as "abcd". Any
            // failure, such as a missing file, returns null.
            while ((str = br.readLine()) != null) {
                stb.append(str);
            }
            fileInputStream.close();
            br.close();
            return stb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 向SD卡写入文件
     **/
    public void writeFile(String content) {
        File file = new File(SDPATH + myfileName);
        try {
            // Replaces any existing content rather than appending, and converts the text to bytes
            // with the platform default charset.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
