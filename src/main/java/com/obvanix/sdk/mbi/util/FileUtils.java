/*
 * Provides file helpers for log storage: directory creation with one mkdirs retry, renaming,
 * recursive deletion, recursive listing and suffix filtering, appending text and reading a whole
 * file as UTF-8. Failures are logged through MBILog instead of thrown, so callers learn of them
 * only from a false result, a null list or an empty string. createMemory attempts the directory
 * and then records "succeed" through SPUtils. getZipName names archives from the common.properties
 * app key and the current time to the minute.
 */
package com.obvanix.sdk.mbi.util;

import android.content.Context;

import com.obvanix.sdk.mbi.constant.MBIConstant;
import com.obvanix.sdk.mbi.log.MBILog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class FileUtils {

    private static MBILog log = MBILog.getInstance();

    //generate catalog in memory
    public static boolean createMemoryDir(String strDir) {
        // Returns true only when this call creates the directory; a directory that already exists
        // gives false and logs that it is already there.
        File dirFirstFile = new File(strDir);//新建一级主目录
        boolean swOk = false;
        if (!dirFirstFile.isDirectory()) {//判断是否存在
            // mkdirs is tried a second time when the first attempt reports failure.
            swOk = dirFirstFile.mkdirs();
            if (!swOk) {
                swOk = dirFirstFile.mkdirs();
            }
            if (swOk) {
                log.d("createMemoryDir success:" + strDir);
            } else {
                log.d("createMemoryDir failure:" + strDir);
            }
        } else {
            log.d(strDir + " are already there");
        }
        return swOk;
    }

    //generate catalog in sdcard
    public static boolean createSDCardDir(String strDir) {
        boolean swOk = false;
        // Creation is attempted only while external storage is mounted; as in createMemoryDir, an
        // existing directory leaves the result false.
        if (SDPathUtils.isAvailable()) {
            File dirFirstFile = new File(strDir);//新建一级主目录
            if (!dirFirstFile.isDirectory()) {//判断是否存在
                swOk = dirFirstFile.mkdirs();
                if (!swOk) {
                    swOk = dirFirstFile.mkdirs();
                }
            }
            if (swOk) {
                log.d("createSDCardDir success:" + strDir);
            } else {
                log.d("createSDCardDir failure:" + strDir);
            }
        } else {
            log.d(strDir + " are already there");
        }
        return swOk;
    }


    public static void createMemory(Context context, String memory_mbi_game_log_file_path) {
        createMemoryDir(memory_mbi_game_log_file_path);
        //set create dir success flag
        SPUtils.setCreateDirSP(context, "succeed");
    }


    //判断是否需要创建对应的目录,判断目录是否存在
    public static void createMemoryDir(Context context, String memory_mbi_game_log_file_path) {

        //是否在内存中生成目录下
        if (MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR.equals(memory_mbi_game_log_file_path)) {
            // Acts only when the path equals MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR exactly; any
            // other path does nothing.
            createMemoryDir(memory_mbi_game_log_file_path);
        }
    }

    //文件重命名
    public static void changeFileName(String oldPathName, String newPathName) {
        File oleFile = new File(oldPathName);
        File newFile = new File(newPathName);
        oleFile.renameTo(newFile);//修改文件名字
    }


    //生成压缩包文件名
    public static String getZipName(Context context) {
        String DBNumber = "MBI001";
        // The yyyyMMddHHmm pattern gives twelve digits, so two calls in the same minute produce
        // the same name.
        String Date = DateUtils.formatDate(new Date(), "yyyyMMddHHmm");
        StringBuffer sb = new StringBuffer();
        // Builds "MBI001_<app key>_<time>_v1.4.zip"; a missing app key arrives as null and
        // StringBuffer appends it as the text "null".
        sb.append(DBNumber)
                .append("_")
                .append(PropertiesUtil.getString(context, "common.properties", "cmbi_app_key"))
                .append("_")
                .append(Date)
                .append("_")
                .append("v1.4")
                .append(".zip");
        String strResult = sb.toString();
        return strResult;
    }


    //递归删除文件&目录
    public static void RecursionDeleteFile(File file) {
        // Plain files are deleted directly, and an empty or unlistable directory is deleted at
        // once.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            // Children are removed first because File.delete fails on a directory that still has
            // entries.
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }
        log.d("deleteFile");
    }


    /**
     * 判断是否是文件夹，是否存在
     *
     * @param strPath
     * @return
     */
    public static boolean isExistDir(String strPath) {
        boolean res = false;
        File file = new File(strPath);
        // Requires both: an existing plain file at the path gives false.
        if (file.exists() && file.isDirectory()) {
            res = true;
        }
        return res;
    }

    /**
     * get files from directory
     *
     * @param strPath
     * @return ArrayList<File> filelist
     */
    public static ArrayList<File> refreshFileList(String strPath) {
        // Flattens the tree into a list of regular files only. The top-level path gives null when
        // it cannot be listed, for example because it does not exist or is not a directory; an
        // unlistable subdirectory is skipped.
        ArrayList<File> filelist = new ArrayList<File>();
        File dir = new File(strPath);
        File[] files = dir.listFiles();

        if (files == null) {
            filelist = null;
        } else {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    ArrayList<File> subList = refreshFileList(files[i].getAbsolutePath());
                    if (subList != null) {
                        filelist.addAll(subList);
                    }
                } else {
                    //get all file
                    filelist.add(files[i]);
                }
            }
        }
        return filelist;
    }

    /**
     * get assign type files from file list
     *
     * @param ps
     * @return
     */
    public static ArrayList<File> getAssignFileList(ArrayList<File> pfilelist, String ps) {
        ArrayList<File> targetfilelist = new ArrayList<File>();
        for (int i = 0; i < pfilelist.size(); i++) {
            // Only the file name is lower-cased, so the suffix must be given in lower case: ".txt"
            // matches "A.TXT", but ".TXT" matches nothing.
            if (pfilelist.get(i).getName().toLowerCase().endsWith(ps)) {
                targetfilelist.add(pfilelist.get(i));
            }
        }
        return targetfilelist;
    }

    public static void write(File pFile, String pContent) {
        FileWriter fw = null;
        try {
            // Opens in append mode, so each call adds to the end and the file is created if
            // absent; write adds a CRLF after the content.
            fw = new FileWriter(pFile, true);
            fw.write(pContent + "\r\n");
        } catch (IOException e) {
            log.e(e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    log.e(e);
                }
            }
        }
    }

    public static void writeSingleLine(File pFile, String pContent) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(pFile, true);
            // Same as write but without the trailing CRLF, so successive calls join on one line.
            fw.write(pContent);
        } catch (IOException e) {
            log.e(e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    log.e(e);
                }
            }
        }
    }

    /**
     * Sizes the buffer from available() and decodes it as UTF-8; on any IOException it logs and
     * returns "".
     */
    public static String read(String pRead) {
        String strResult = "";
        File file = new File(pRead);
        try {
            FileInputStream fis = new FileInputStream(file);
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);

            strResult = EncodingUtils.getString(buffer, "UTF-8");
            fis.close();
        } catch (IOException e) {
            log.e(e);
        }

        return strResult;
    }

}
