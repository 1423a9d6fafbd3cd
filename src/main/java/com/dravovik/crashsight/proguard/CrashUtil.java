/*
 * Static helpers for a crash reporter: they format stack traces and times, build zip and gzip
 * data, copy and size attachment files, and record attachment failures in a CrashAttachUpTime or
 * AttachRequest. They also move maps and Parcelables through Parcels, capture logcat and thread
 * stacks, and take a SurfaceView screenshot. File-existence locks, SharedPreferences access,
 * Base64/DES encoding and a lock-guarded device-id file round out the set. Shared state comes only
 * from the CrashInfoHolder singleton: its preferences and storageDir. Several helpers come in
 * pairs that must agree on format, such as writePluginMap/readPluginMap,
 * writeStringMap/readStringMap, longToBytes/bytesToLong and writeDeviceId/readDeviceId. The two
 * instance methods are the gzip Compressor.
 */
package com.dravovik.crashsight.proguard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dravovik.crashsight.crashreport.biz.TopActivityProvider;
import com.dravovik.crashsight.crashreport.common.info.AttachRequest;
import com.dravovik.crashsight.crashreport.common.info.CrashAttachUpTime;
import com.dravovik.crashsight.crashreport.common.info.CrashInfoHolder;
import com.dravovik.crashsight.crashreport.common.info.PlugInBean;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static methods keep no state of their own. An instance of the class is the gzip Compressor
 * implementation whose compress and decompress methods sit at the end.
 */
public class CrashUtil implements Compressor {
    /**
     * A null throwable gives "", and "fail" is returned only if printing the trace itself throws.
     * Otherwise the result is the full printStackTrace text, including causes.
     */
    public static String getStackTraceString(Throwable aThrowable) {
        if (aThrowable == null) {
            return "";
        }
        String retStr = "fail";
        StringWriter trace = null;
        try {
            trace = new StringWriter();
            aThrowable.printStackTrace(new PrintWriter(trace));
            retStr = trace.getBuffer().toString();
        } catch (Throwable t) {
            CrashLog.printStackTrace(t);
        }
        return retStr;
    }

    /**
     * A new SimpleDateFormat is built on every call because that class is not thread-safe.
     * Formatting uses the default time zone. If anything throws, the fallback is the current
     * time's Date.toString(), not aTime.
     */
    public static String formatTime(long aTime) {
        String ret;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH" + ":mm:ss", Locale.US);
            ret = format.format(new Date(aTime));
        } catch (Exception e) {
            ret = new Date().toString();
        }
        return ret;
    }

    /**
     * Same pattern as formatTime. A null aDate makes format throw, so the caller then gets the
     * current time as Date.toString() instead.
     */
    public static String formatDate(Date aDate) {
        String ret;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH" + ":mm:ss", Locale.US);
            ret = format.format(aDate);
        } catch (Exception e) {
            ret = new Date().toString();
        }
        return ret;
    }

    /**
     * Builds an in-memory zip archive with one entry named aEntryName holding aContent as UTF-8
     * bytes. Null or empty content, or any failure, returns null. The file argument is not read
     * here.
     */
    public static byte[] zipToBytes(File aSourceFile, String aContent, String aEntryName) {
        byte[] ret = null;
        if (aContent == null || aContent.length() == 0) {
            return ret;
        }
        CrashLog.i("zipFileAndCacheToBytes start");
        ZipOutputStream zipOut = null;
        try {
            InputStream bis = new ByteArrayInputStream(aContent.getBytes("UTF-8"));
            ByteArrayOutputStream myByteArrayOutputStream = new ByteArrayOutputStream();
            zipOut = new ZipOutputStream(myByteArrayOutputStream);
            zipOut.setMethod(ZipOutputStream.DEFLATED);// 设置压缩方式
            ZipEntry zipEntry = new ZipEntry(aEntryName);
            zipOut.putNextEntry(zipEntry);
            byte[] byteBuffer = new byte[1024];
            int bytesum;
            // 当有数据时,将数据写入输出流zipOutputSteam中
            while ((bytesum = bis.read(byteBuffer)) > 0) {
                zipOut.write(byteBuffer, 0, bytesum);
            }
            // closeEntry and finish must run before toByteArray. finish writes the zip central
            // directory, and without it the returned bytes would not open as an archive.
            zipOut.closeEntry();
            zipOut.flush();
            zipOut.finish();
            CrashLog.i("zipFileAndCacheToBytes normal end");
            ret = myByteArrayOutputStream.toByteArray();
        } catch (Throwable e) {
            CrashLog.printStackTrace(e);
        } finally {
            try {
                if (zipOut != null) {
                    zipOut.close();
                }
            } catch (IOException e) {
                CrashLog.printStackTrace(e);
            }
            CrashLog.i("zipFileAndCacheToBytes finally end");
        }
        return ret;
    }

    /**
     * Null input returns null. The work is delegated to the compressor that
     * CompressorFactory.create(2) returns, and aType is not consulted. A null compressor or any
     * throwable also gives null.
     */
    public static byte[] gzipCompress(byte[] b, int aType) {
        byte[] ret = null;
        if (b != null) {
            CrashLog.i("[Util] Zip %d bytes data with type %s", b.length, "Gzip");
            try {
                Compressor compressor = CompressorFactory.create(2);
                if (compressor == null) {
                    return null;
                }
                ret = compressor.compress(b);
            } catch (Throwable e) {
                CrashLog.printStackTrace(e);
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Mirror of gzipCompress. Input without a gzip header makes GZIPInputStream throw with "Not in
     * GZIP format", which is logged only as a warning. Other failures get a full stack trace.
     * Every failure returns null.
     */
    public static byte[] gzipDecompress(byte[] b, int aType) {
        byte[] ret = null;
        if (b != null) {
            CrashLog.i("[Util] Unzip %d bytes data with type %s", b.length, "Gzip");
            try {
                Compressor compressor = CompressorFactory.create(2);
                if (compressor == null) {
                    return null;
                }
                ret = compressor.decompress(b);
            } catch (Throwable e) {
                if (e.getMessage() != null && e.getMessage().contains("Not in GZIP format")) {
                    CrashLog.w(e.getMessage());
                } else {
                    CrashLog.printStackTrace(e);
                }
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Works out how many bytes to read from aStartIndex, capped at aLenth. A negative length, a
     * missing, unreadable or empty file returns -1 and adds error 7 to aUpTime. Example: a
     * 1000-byte file with start 200 and length 500 gives min(800, 500) = 500.
     */
    public static long readFileData(File aFile, long aStartIndex, long aLenth, CrashAttachUpTime aUpTime) {
        long realLen = aLenth;
        final long MIN_LENGTH = 0;
        if (aLenth < MIN_LENGTH) {
            CrashLog.w("[attach][readFileData2] len < 0: %d", aLenth);
            aUpTime.addError(7, "[readFileData2] len < 0");
            realLen = -1;
        } else if (!aFile.exists()) {
            CrashLog.w("[attach][readFileData2] file not exists: " + aFile.getAbsolutePath());
            aUpTime.addError(7, "[readFileData2] file not exists:" + aFile.getAbsolutePath());
            realLen = -1;
        } else if (!aFile.canRead()) {
            CrashLog.w("[attach][readFileData2] file can not read: " + aFile.getAbsolutePath());
            aUpTime.addError(7, "[readFileData2] file can not read: " + aFile.getAbsolutePath());
            realLen = -1;
        } else if (aFile.length() == 0) {
            CrashLog.e("[attach][readFileData2] file length == 0: " + aFile.getAbsolutePath());
            aUpTime.addError(7, "[readFileData2] file length == 0: " + aFile.getAbsolutePath());
            realLen = -1;
        } else {
            // When aStartIndex is at or past the end, readLen is zero or negative. Only a warning
            // is logged and aLenth is returned as passed in. Example: length 1000, start 1200 and
            // aLenth 300 give readLen -200, and the method returns 300.
            long readLen = Math.min((aFile.length() - aStartIndex), aLenth);
            if (readLen <= MIN_LENGTH) {
                CrashLog.w("[attach][readFileData2] read readLen < 0 %d", readLen);
            } else {
                realLen = readLen;
            }
        }
        return realLen;
    }

    /**
     * Finds local midnight by shifting now into local time with the raw zone offset, flooring to
     * whole days, then shifting back. Example with offset 28,800,000 ms and now 100,000,000:
     * 128,800,000 / 86,400,000 = 1, so the result is 86,400,000 - 28,800,000 = 57,600,000.
     * getRawOffset ignores daylight saving. The method returns -1 only if something throws.
     */
    public static long getTodayStartTime() {
        long time = -1;
        try {
            long curTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
            // 24*60*60*1000 = 86,400,000 still fits in an int, so the constant does not overflow
            // before it meets the long.
            long day = curTime / (24 * 60 * 60 * 1000);
            time = day * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getRawOffset();
        } catch (Throwable e) {
            CrashLog.printStackTrace(e);
        }
        return time;
    }

    /**
     * Each byte becomes two uppercase hex digits, so the output length is twice the input length.
     * Example: {0x0A, (byte)0xFF} gives "0a" and, after -1 + 256 = 255, "ff", so the result is
     * "0AFF". A null array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed. Adding 256 maps -128..-1 to 128..255 so toHexString yields
            // two digits rather than an 8-digit negative int.
            if (digital < 0) {
                digital += 256;
            }
            String temp = Integer.toHexString(digital);
            // Values below 16 give a single hex digit. The leading "0" keeps every byte at exactly
            // two characters.
            if (temp.length() == 1) {
                md5str.append("0");
            }
            md5str.append(temp);
        }
        return md5str.toString().toUpperCase();
    }

    /**
     * Null or empty input returns the literal "NULL". Success returns the 40-character uppercase
     * hex of the 20-byte SHA-1 digest. The result is null only when the digest step throws.
     */
    public static String sha1Hex(byte[] aByteArray) {
        String ret = "NULL";
        if (aByteArray == null || aByteArray.length == 0) {
            return ret;
        }
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(aByteArray);
            byte[] sh = sha.digest();
            ret = bytesToHex(sh);
            return ret;
        } catch (Throwable th) {
            CrashLog.printStackTrace(th);
        }
        ret = null;
        return ret;
    }

    /**
     * Copies only the last aLastLen bytes of sFile into dFile, overwriting dFile and creating its
     * parent directories when needed. Each rejected precondition, and any exception, sets
     * aUpTime.status to 1, records a reason and returns false. Example: a 5000-byte source with
     * aLastLen 2000 skips 3000 bytes and copies 2000. A source shorter than aLastLen is copied
     * whole.
     */
    public static boolean copyFileTail(File sFile, File dFile, long aLastLen, CrashAttachUpTime aUpTime) {
        try {
            CrashLog.i("[attach][copyFile2] copyFile start");
            if (aLastLen <= 0) {
                CrashLog.e("[attach] lastLen <= 0: %d", aLastLen);
                aUpTime.status = 1;
                aUpTime.addInfo("lastLen <= 0");
                return false;
            } else if (sFile.equals(dFile)) {
                CrashLog.w("[attach][copyFile2] src == null || dst == null || src.equals(dst),pls check ,return!");
                aUpTime.status = 1;
                aUpTime.addInfo("src == null || dst == null || src.equals(dst), pls check, return!");
                return false;
            } else if (!sFile.exists() || !sFile.canRead()) {
                CrashLog.w("[attach][copyFile2] !sFile.exists() || !sFile.canRead(), pls check, return!");
                aUpTime.status = 1;
                aUpTime.addInfo("!sFile.exists() || !sFile.canRead(), pls check, return!");
                return false;
            } else if (dFile.getParentFile() != null && !dFile.getParentFile().exists()) {
                if (!dFile.getParentFile().mkdirs()) {
                    CrashLog.w("[attach][copyFile2] !dst.getParentFile().mkdirs(), pls check , return!");
                    aUpTime.status = 1;
                    aUpTime.addInfo("!dst.getParentFile().mkdirs(), pls check, return!");
                    return false;
                }
            }
            InputStream in = new FileInputStream(sFile);
            try {
                // only the last aLastLen bytes are copied
                if (sFile.length() > aLastLen) {
                    // InputStream.skip may skip fewer bytes than asked. The logged count is the
                    // number actually skipped, and copying starts wherever the stream stopped.
                    long skipped = in.skip(sFile.length() - aLastLen);
                    CrashLog.i("[attach][copyFile2]  skipped %d chars", skipped);
                    aUpTime.addDetail("skipped " + skipped + " chars");
                }
                OutputStream out = new FileOutputStream(dFile);
                try {
                    byte[] byteBuffer = new byte[1024];
                    int bytesum;
                    while ((bytesum = in.read(byteBuffer)) > 0) {
                        out.write(byteBuffer, 0, bytesum);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            CrashLog.i("[attach][copyFile2] end");
            return true;
        } catch (Throwable e) {
            CrashLog.printStackTrace(e);
            aUpTime.status = 1;
            aUpTime.addInfo("[copyFile2] " + e.toString());
            return false;
        }
    }

    /**
     * Writes sFile into dFile as a zip with a single entry named after sFile. The method returns
     * false when source and target are the same file, the source is unreadable, or the target
     * can't be made. aType is not read.
     */
    public static boolean zipFile(File sFile, File dFile, int aType) {
        CrashLog.i("ZF start");
        if (sFile.equals(dFile)) {
            CrashLog.w("ZF failed");
            return false;
        } else if (!sFile.exists() || !sFile.canRead()) {
            CrashLog.w("!sFile.exists() || !sFile.canRead(),pls check ,return!");
            return false;
        } else {
            try {
                if (dFile.getParentFile() != null && !dFile.getParentFile().exists()) {
                    if (!dFile.getParentFile().mkdirs()) {
                        CrashLog.w("!dst.getParentFile().mkdirs(), pls check ,return!");
                        return false;
                    }
                }
                // Creating the file up front lets the exists/canRead check below pass. An existing
                // dFile is not deleted but is truncated when FileOutputStream opens it.
                if (!dFile.exists() && !dFile.createNewFile()) {
                    CrashLog.w("!oFile.createNewFile()");
                    return false;
                }
            } catch (Throwable th) {
                CrashLog.printStackTrace(th);
            }
            if (dFile.exists() && dFile.canRead()) {
                ZipOutputStream zipOut = null;
                FileInputStream bis = null;
                try {
                    bis = new FileInputStream(sFile);
                    zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dFile)));
                    zipOut.setMethod(ZipOutputStream.DEFLATED);// 设置压缩方式
                    ZipEntry zipEntry = new ZipEntry(sFile.getName());
                    zipOut.putNextEntry(zipEntry);
                    // Math.max(2500 * 2, 1000) is 5000, so the copy uses a 5000-byte buffer.
                    byte[] byteBuffer = new byte[Math.max(2500 * 2, 1000)];
                    int bytesum;
                    // 当有数据时,将数据写入输出流zipOutputSteam中
                    while ((bytesum = bis.read(byteBuffer)) > 0) {
                        zipOut.write(byteBuffer, 0, bytesum);
                    }
                    // closeEntry ends the entry only. The archive's central directory is written
                    // when zipOut.close() runs in the finally block, before the file is complete.
                    zipOut.flush();
                    zipOut.closeEntry();
                    return true;
                } catch (Throwable e) {
                    CrashLog.printStackTrace(e);
                    return false;
                } finally {
                    // The input is closed before the zip stream, and each close has its own catch,
                    // so one failing close does not skip the other.
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            CrashLog.printStackTrace(e);
                        }
                    }
                    if (zipOut != null) {
                        try {
                            zipOut.close();
                        } catch (IOException e) {
                            CrashLog.printStackTrace(e);
                        }
                    }
                    CrashLog.i("ZF end");
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Zips the readable files of sFiles into dFile under names from aRequest.fileNames at the same
     * index, so fileNames must be at least as long as sFiles. Each file's compressed size is
     * measured first and the file is added only if it fits the remaining aFileMaxSize budget.
     * Problems add error 2 to aRequest.upTime. The method returns true only if at least one file
     * was written.
     */
    public static boolean zipAttachFiles(File[] sFiles, File dFile, int aType, AttachRequest aRequest, int aFileMaxSize) {
        CrashLog.i("[attach][zipAttachFile] ZF start");
        try {
            if (dFile.getParentFile() != null && !dFile.getParentFile().exists()) {
                if (!dFile.getParentFile().mkdirs()) {
                    CrashLog.w("[attach][zipAttachFile] !dst.getParentFile().mkdirs(), pls check ,return!");
                    aRequest.upTime.addError(2, "[zipAttachFile] !dst.getParentFile().mkdirs(), pls check ,return!");
                    return false;
                }
            }
            if (!dFile.exists() && !dFile.createNewFile()) {
                CrashLog.w("[attach][zipAttachFile] !oFile.createNewFile()");
                aRequest.upTime.addError(2, "[zipAttachFile] !oFile.createNewFile()");
                return false;
            }
        } catch (Throwable th) {
            CrashLog.printStackTrace(th);
            aRequest.upTime.addError(2, "[zipAttachFile]1 " + th.toString());
            return false;
        }
        if (dFile.exists() && dFile.canRead()) {
            ZipOutputStream zipOut = null;
            FileInputStream bis = null;
            try {
                zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dFile)));
                zipOut.setMethod(ZipOutputStream.DEFLATED);
                boolean hasFiles = false;
                long totalCompressedSize = 0; // 累计压缩后的大小
                // A 128 KiB buffer (131072 bytes) is shared by the measuring pass and the writing
                // pass.
                byte[] byteBuffer = new byte[Math.max(131072, 1000)];
                for (int i = 0; i < sFiles.length; i++) {
                    // Missing or unreadable files are recorded and skipped, and the loop goes on
                    // with the next index.
                    if (!sFiles[i].exists() || !sFiles[i].canRead()) {
                        CrashLog.w("[attach][zipAttachFile] !sFile.exists() || !sFile.canRead(),pls check " + aRequest.fileNames[i]);
                        aRequest.upTime.addError(2,
                                "[zipAttachFile] !sFile.exists() || !sFile.canRead(),pls check " + aRequest.fileNames[i]);
                    } else {
                        // 先检查压缩后的大小
                        ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream();
                        // This throwaway archive is used only for measuring. After closeEntry its
                        // byte count covers the entry header and deflated data, which estimates
                        // what the entry will add to dFile.
                        ZipOutputStream memoryZip = new ZipOutputStream(byteArrayOutput);
                        memoryZip.setMethod(ZipOutputStream.DEFLATED);
                        bis = new FileInputStream(sFiles[i]);
                        memoryZip.putNextEntry(new ZipEntry(aRequest.fileNames[i]));
                        int bytesum;
                        try {
                            while ((bytesum = bis.read(byteBuffer)) > 0) {
                                memoryZip.write(byteBuffer, 0, bytesum);
                            }
                        } catch (IOException ioe) {
                            CrashLog.printStackTrace(ioe);
                            // On a read error the file is left out of the archive. The finally
                            // block still closes the trial entry before the loop continues.
                            continue;
                        } finally {
                            memoryZip.closeEntry();
                        }
                        long compressedSize = byteArrayOutput.size();
                        byteArrayOutput.close();
                        // 检查是否超出限制
                        if (compressedSize > aFileMaxSize - totalCompressedSize) {
                            CrashLog.w("[attach][zipAttachFile] Compressed size exceeds limit, skipping file: " + aRequest.fileNames[i]);
                            aRequest.upTime.addError(2,
                                    "[attach][zipAttachFile] Compressed size exceeds limit, skipping file: " + aRequest.fileNames[i]);
                            continue;
                        }
                        // 正常压缩写入
                        bis = new FileInputStream(sFiles[i]);
                        zipOut.putNextEntry(new ZipEntry(aRequest.fileNames[i]));
                        while ((bytesum = bis.read(byteBuffer)) > 0) {
                            zipOut.write(byteBuffer, 0, bytesum);
                        }
                        zipOut.flush();
                        zipOut.closeEntry();
                        // The budget grows by the measured trial size, not by bytes counted from
                        // zipOut, so the limit is enforced on that estimate.
                        totalCompressedSize += compressedSize;
                        hasFiles = true;
                        try {
                            bis.close();
                        } catch (IOException e) {
                            CrashLog.printStackTrace(e);
                        }
                    }
                }
                // false here means every file was skipped or unreadable. dFile has still been
                // created and will hold an empty archive.
                return hasFiles;
            } catch (Throwable e) {
                CrashLog.printStackTrace(e);
                aRequest.upTime.addError(2, "[zipAttachFile]2 " + e.toString());
                return false;
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        CrashLog.printStackTrace(e);
                    }
                }
                if (zipOut != null) {
                    try {
                        zipOut.close();
                    } catch (IOException e) {
                        CrashLog.printStackTrace(e);
                    }
                }
                CrashLog.i("[attach][zipAttachFile] ZF end");
            }
        } else {
            // Reached when dFile could not be created or read. No source file is opened.
            aRequest.upTime.addError(2, "[zipAttachFile] !oFile.exists() || !oFile.canRead()");
            return false;
        }
    }

    /**
     * Returns "fail" whenever TextCodec.encode gives null or an empty string, so callers never get
     * an empty result.
     */
    public static String safeEncode(String encodeStr) {
        String result = TextCodec.encode(encodeStr);

        if (TextUtils.isEmpty(result)) {
            result = "fail";
        }

        return result;
    }

    /**
     * An interrupt ends the sleep early and is only logged. Thread.sleep clears the interrupt flag
     * when it throws, so callers cannot see the interrupt afterwards.
     */
    public static void sleepQuietly(long miliseconds) {
        try {
            Thread.sleep(miliseconds);
        } catch (InterruptedException e) {
            CrashLog.printStackTrace(e);
        }

        return;
    }

    /**
     * trim removes characters up to and including the space character. A null, empty or
     * whitespace-only string therefore counts as blank.
     */
    public static boolean isBlank(String str) {
        return null == str || str.trim().length() <= 0;
    }

    /**
     * Only an existing, writable plain file is deleted. Directories and missing or read-only files
     * are left alone without a failure log, because isSuccess stays true for them.
     */
    public static void deleteFileIfExists(String path) {
        if (null != path) {
            File f = new File(path);
            boolean isSuccess = true;
            if (f.isFile() && f.exists() && f.canWrite()) {
                isSuccess = f.delete();
            }
            if (!isSuccess) {
                CrashLog.w("delete file failed [%s]", path);
            }
        }
        return;
    }

    /**
     * Encodes the number as its decimal text in UTF-8, not as binary. Example: 123 becomes the
     * three bytes 0x31 0x32 0x33, and -5 becomes "-5". bytesToLong reverses this.
     */
    public static byte[] longToBytes(long num) {
        byte[] bytes = null;
        try {
            String str = num + "";
            bytes = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            CrashLog.printStackTrace(e);
        }
        return bytes;
    }

    /**
     * Parses bytes written by longToBytes back into a long, and null gives -1. Text that is not a
     * decimal long makes Long.parseLong throw NumberFormatException, which is not caught here and
     * reaches the caller.
     */
    public static long bytesToLong(byte[] bytes) {
        String num = null;
        long ret = -1;

        if (bytes != null) {
            try {
                num = new String(bytes, "utf-8");
                ret = Long.parseLong(num);
            } catch (UnsupportedEncodingException e) {
                CrashLog.printStackTrace(e);
            }
        }
        return ret;
    }

    /**
     * Prefers the application context so a short-lived Activity context is not the one kept. A
     * null context returns null, and a null application context falls back to the given context.
     */
    public static Context getAppContext(Context context) {
        Context appContext = context;

        if (context != null) {
            appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
        }
        return appContext;
    }

    /**
     * Flattens the map into a Bundle: pluginNum holds the count, pluginKey<i> holds each key, and
     * pluginVal<i>plugInId, plugInUUID and plugInVersion hold each bean's fields. The key and
     * value lists are filled from the same entry iteration, so index i pairs them. A null or empty
     * map writes a null bundle, which readPluginMap turns back into null.
     */
    public static void writePluginMap(Parcel out, Map<String, PlugInBean> pluginMap) {
        if (pluginMap != null && pluginMap.size() > 0) {

            int size = pluginMap.size();

            List<String> keyList = new ArrayList<String>(size);
            List<PlugInBean> valList = new ArrayList<PlugInBean>(size);

            for (Map.Entry<String, PlugInBean> element : pluginMap.entrySet()) {
                keyList.add(element.getKey());
                valList.add(element.getValue());
            }
            Bundle data = new Bundle();
            data.putInt("pluginNum", keyList.size());
            for (int i = 0; i < keyList.size(); i++) {
                data.putString("pluginKey" + i, keyList.get(i));
            }
            for (int j = 0; j < keyList.size(); j++) {
                data.putString("pluginVal" + j + "plugInId", valList.get(j).plugInId);
                data.putString("pluginVal" + j + "plugInUUID", valList.get(j).plugInUUID);
                data.putString("pluginVal" + j + "plugInVersion", valList.get(j).plugInVersion);
            }
            out.writeBundle(data);

        } else {
            out.writeBundle(null);
        }
    }

    /**
     * Reverses writePluginMap using the same key names. A null bundle returns null. A bundle
     * without pluginNum makes the Integer unboxing throw, and nothing here catches it.
     */
    public static Map<String, PlugInBean> readPluginMap(Parcel in) {
        Bundle inData = in.readBundle();
        if (inData != null) {
            List<String> inKeyList = new ArrayList<String>();
            List<PlugInBean> inValList = new ArrayList<PlugInBean>();

            int num = (Integer) inData.get("pluginNum");

            for (int i = 0; i < num; i++) {
                inKeyList.add(inData.getString("pluginKey" + i));
            }
            for (int i = 0; i < num; i++) {
                String inPlugInId = inData.getString("pluginVal" + i + "plugInId");
                String inPlugInUUID = inData.getString("pluginVal" + i + "plugInUUID");
                String inPlugInVer = inData.getString("pluginVal" + i + "plugInVersion");
                // The PlugInBean constructor takes id, version and UUID in that order, which
                // differs from the order the fields are read just above.
                inValList.add(new PlugInBean(inPlugInId, inPlugInVer, inPlugInUUID));
            }
            if (inKeyList.size() == inValList.size()) {
                Map<String, PlugInBean> inMap = new HashMap<String, PlugInBean>(inKeyList.size());
                for (int i = 0; i < inKeyList.size(); i++) {
                    inMap.put(inKeyList.get(i), PlugInBean.class.cast(inValList.get(i)));
                }
                return inMap;
            } else {
                CrashLog.e("map plugin parcel error!");
                return null;
            }
        }
        return null;
    }

    /**
     * Stores keys and values as two parallel string lists under "keys" and "values". The raw
     * ArrayList casts hold because both lists were created as ArrayList just above. Null values
     * stay in place, so positions still line up.
     */
    public static void writeStringMap(Parcel out, Map<String, String> anyMap) {
        if (anyMap != null && anyMap.size() > 0) {

            int size = anyMap.size();

            List<String> keyList = new ArrayList<String>(size);
            List<String> valList = new ArrayList<String>(size);

            for (Map.Entry<String, String> element : anyMap.entrySet()) {
                keyList.add(element.getKey());
                valList.add(element.getValue());
            }
            Bundle data = new Bundle();
            data.putStringArrayList("keys", (ArrayList) keyList);
            data.putStringArrayList("values", (ArrayList) valList);
            out.writeBundle(data);
        } else {
            out.writeBundle(null);
        }
    }

    /**
     * Null is returned for a null bundle, for a missing list, for lists of different lengths, or
     * when reading throws. If keys repeat, the later value wins in the HashMap.
     */
    public static Map<String, String> readStringMap(Parcel in) {
        Map<String, String> inMap = null;

        try {
            Bundle inData = in.readBundle();

            if (inData != null) {
                List<String> inKeyList = inData.getStringArrayList("keys");
                List<String> inValList = inData.getStringArrayList("values");

                if (inKeyList == null || inValList == null || inKeyList.size() != inValList.size()) {

                    CrashLog.e("map parcel error!");
                    inMap = null;
                } else {

                    inMap = new HashMap<String, String>(inKeyList.size());

                    for (int i = 0; i < inKeyList.size(); i++) {
                        inMap.put(inKeyList.get(i), inValList.get(i));
                    }
                }
            }
        } catch (Throwable e) {
            CrashLog.printStackTrace(e);
        }
        return inMap;
    }

    /**
     * Writes p into a pooled Parcel and returns its raw bytes. The bytes can only be read back
     * with the same type's Creator, as bytesToParcelable does.
     */
    public static byte[] parcelableToBytes(Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        byte[] ret = parcel.marshall();
        parcel.recycle();
        return ret;
    }

    /**
     * Loads the raw bytes into a pooled Parcel and lets creator rebuild the object. A creator
     * failure is logged and returns null. A null body throws before the try, and the parcel is
     * recycled on every path inside it.
     */
    public static <T> T bytesToParcelable(byte[] body, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();

        parcel.unmarshall(body, 0, body.length);
        // unmarshall leaves the read position at the end of the data. Rewinding to 0 is required,
        // or the creator would read nothing.
        parcel.setDataPosition(0);
        try {
            T ret = creator.createFromParcel(parcel);
            return ret;
        } catch (Throwable e) {
            CrashLog.printStackTrace(e);
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
        return null;
    }

    /**
     * Runs logcat with -d, so it dumps the current buffer and exits, in threadtime format. When a
     * tag is given, -s limits output to that tag. With readBytes > 0 only the last readBytes
     * characters are kept. Otherwise everything is kept and read in 1024-char chunks.
     */
    public static String readLogcat(final int readBytes, final String logcatKey) {
        String[] arg = null;
        if (logcatKey == null) {
            arg = new String[] {"logcat", "-d", "-v", "threadtime",};
        } else {
            arg = new String[] {"logcat", "-d", "-v", "threadtime", "-s", logcatKey};
        }
        String result = null;
        Process logcatProcess = null;

        StringBuilder log = new StringBuilder();
        try {
            logcatProcess = Runtime.getRuntime().exec(arg);
            InputStreamReader input = new InputStreamReader(logcatProcess.getInputStream());
            char[] rb = new char[readBytes > 0 ? readBytes : 1024];
            int rc = input.read(rb);
            while (rc != -1) {
                log.append(rb, 0, rc);
                // When the buffer grows beyond ten times readBytes it is cut back to the newest
                // readBytes chars. Example: with readBytes 1000 it may reach just over 10,000
                // before shrinking to 1000, and the final trim below keeps exactly the last 1000.
                if (readBytes > 0 && log.length() > readBytes * 10) { // 不让log超越太多，避免OOM，多余部分抛弃
                    log.delete(0, log.length() - readBytes);
                }
                rc = input.read(rb);
            }
            if (readBytes > 0 && log.length() > readBytes) {
                log.delete(0, log.length() - readBytes);
            }
            result = log.toString();
        } catch (Throwable e) {
            CrashLog.printStackTrace(e);
            // On failure the caller still gets whatever was read so far, followed by an
            // "[error:...]" marker naming the exception.
            result = log.append("\n[error:").append(e.toString()).append("]").toString();
        } finally {
            // Each of the process's three streams is closed in its own try, so a failure on one
            // does not keep the others open.
            if (logcatProcess != null) {
                try {
                    logcatProcess.getOutputStream().close();
                } catch (Throwable e) {
                    CrashLog.printStackTrace(e);
                }
                try {
                    logcatProcess.getInputStream().close();
                } catch (Throwable e) {
                    CrashLog.printStackTrace(e);
                }
                try {
                    logcatProcess.getErrorStream().close();
                } catch (Throwable e) {
                    CrashLog.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * Returns each thread's stack as text keyed by "name(id)". The main thread is added if
     * getAllStackTraces left it out. With limit > 0, a stack stops once its text reaches limit
     * characters and gets a cut marker instead. The result is null only when getAllStackTraces
     * returns null.
     */
    public static Map<String, String> dumpAllThreadStacks(final int limit, final boolean containMainStack) {

        Map<String, String> stacks = new HashMap<String, String>(12);
        Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();
        if (traces != null) {
            Thread mainThread = Looper.getMainLooper().getThread();
            if (!traces.containsKey(mainThread)) {
                traces.put(mainThread, mainThread.getStackTrace());
            }

            Thread.currentThread().getId();
        } else {
            stacks = null;
        }

        if (traces == null || traces.isEmpty()) {
            return stacks;
        }

        StringBuilder tmpStr = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : traces.entrySet()) {
            tmpStr.setLength(0);
            // Threads with an empty stack are left out of the result entirely.
            if (entry.getValue() == null || entry.getValue().length == 0) {
                continue;
            }
            for (StackTraceElement element : entry.getValue()) {
                // The check runs before each frame is appended, so a stack can end up one frame
                // longer than limit plus the marker. Example: with limit 100 and 120 chars already
                // appended, the marker is added and no further frames are.
                if (limit > 0 && tmpStr.length() >= limit) {
                    tmpStr.append("\n[Stack over limit size :").append(limit).append(" , has been cut!]");
                    break;
                }
                tmpStr.append(element.toString()).append("\n");
            }

            stacks.put(entry.getKey().getName() + "(" + entry.getKey().getId() + ")", tmpStr.toString());
        }
        return stacks;
    }

    /**
     * A lock is just a file in the app's files directory. If it exists and was modified less than
     * expireTime ms ago, the call fails at once. An older file is treated as stale and removed
     * first. Example: with expireTime 60,000, a file 30,000 ms old gives false, and one 90,000 ms
     * old is deleted and recreated.
     */
    public static boolean tryLockFile(Context context, String filename, long expireTime) {
        boolean ret = false;

        CrashLog.i("[Util] Try to lock file:%s (pid=%d | tid=%d)", filename, android.os.Process.myPid(),
                android.os.Process.myTid());

        try {
            String fullName = context.getFilesDir() + File.separator + filename;
            File lock = new File(fullName);
            if (lock.exists()) {
                if (System.currentTimeMillis() - lock.lastModified() < expireTime) {
                    ret = false;
                    return ret;
                } else {
                    CrashLog.i("[Util] Lock file (%s) is expired, unlock it.", filename);
                    unlockFile(context, filename);
                }
            }

            // createNewFile creates the file atomically only if it is absent. Of several processes
            // racing here, only the one that created it gets true.
            if (lock.createNewFile()) {
                CrashLog.i("[Util] Successfully locked file: %s (pid=%d | tid=%d)", filename,
                        android.os.Process.myPid(), android.os.Process.myTid());
                ret = true;
            } else {
                CrashLog.i("[Util] Failed to locked file: %s (pid=%d | tid=%d)", filename,
                        android.os.Process.myPid(), android.os.Process.myTid());
                ret = false;
            }
        } catch (Throwable t) {
            ret = false;
            CrashLog.logError(t);
        }

        return ret;
    }

    /**
     * Deletes the lock file created by tryLockFile. The result is true when the file is absent or
     * deleted, and false when deletion fails or throws.
     */
    public static boolean unlockFile(Context context, String filename) {
        boolean ret = true;

        CrashLog.i("[Util] Try to unlock file: %s (pid=%d | tid=%d)", filename, android.os.Process.myPid(),
                android.os.Process.myTid());

        try {
            String fullName = context.getFilesDir() + File.separator + filename;
            File lock = new File(fullName);
            if (lock.exists()) {
                if (lock.delete()) {
                    CrashLog.i("[Util] Successfully unlocked file: %s (pid=%d | tid=%d)", filename,
                            android.os.Process.myPid(), android.os.Process.myTid());
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                ret = true;
            }
        } catch (Throwable t) {
            ret = false;
            CrashLog.logError(t);
        }

        return ret;
    }

    /**
     * Reads the whole file line by line, ending every line with "\n". maxLineCount is compared
     * with the character count of the buffer, not the number of lines. With forwardToTail false
     * the newest maxLineCount chars are kept. With true the first maxLineCount chars are kept and
     * reading stops. Example with 10 and lines "abcdef","ghijkl": false gives "ef\nghijkl\n", and
     * true gives "abcdef\nghi". An unreadable file or an error returns null.
     */
    public static String readFileTail(File file, int maxLineCount, boolean forwardToTail) {
        String ret = null;
        BufferedReader in = null;
        if (file.exists() && file.canRead()) {
            try {
                StringBuilder logStr = new StringBuilder();
                in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));

                String lineStr;
                while ((lineStr = in.readLine()) != null) {

                    logStr.append(lineStr).append("\n");
                    if (maxLineCount > 0 && logStr.length() > maxLineCount) {
                        if (!forwardToTail) {
                            // keep only the last maxLineCount chars and go on reading
                            logStr.delete(0, logStr.length() - maxLineCount);
                        } else {
                            logStr.delete(maxLineCount, logStr.length());
                            break;
                        }
                    }
                }
                ret = logStr.toString();
            } catch (Throwable t) {
                CrashLog.logError(t);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    CrashLog.logError(e);
                }
            }
        }

        return ret;
    }

    /**
     * Returns a UTF-8 reader for a readable file, or null. The caller owns the reader and must
     * close it.
     */
    public static BufferedReader openReader(File file) {
        BufferedReader in;
        if (file == null || !file.exists() || !file.canRead()) {
            in = null;
        } else {
            try {
                in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            } catch (Throwable t) {
                in = null;
                CrashLog.logError(t);
            }
        }
        return in;
    }

    /**
     * Returns null when path is null or the file is not readable. A null name makes the File
     * constructor throw NullPointerException, which is caught and logged here.
     */
    public static BufferedReader openReaderAt(String path, String name) {
        BufferedReader in = null;
        try {
            if (path != null) {
                File file = new File(path, name);
                if (file.exists() && file.canRead()) {
                    in = openReader(file);
                }
            }
        } catch (NullPointerException e) {
            CrashLog.logError(e);
        }
        return in;
    }

    /**
     * Returns the started thread, or null if creating, naming or starting it throws. No daemon
     * flag or priority is set.
     */
    public static Thread startNamedThread(Runnable runnable, String name) {
        Thread thread = null;
        try {
            thread = new Thread(runnable);
            thread.setName(name);
            thread.start();
        } catch (Throwable e) {
            CrashLog.e("[Util] Failed to start a thread to execute task with message: %s", e.getMessage());
            thread = null;
        }
        return thread;
    }

    public static boolean isValidUrl(String url) {
        boolean ret = true;
        if (isBlank(url)) {
            ret = false;
            CrashLog.w("URL(%s) is empty", url);
        } else if (url.length() > 255) {
            ret = false;
            CrashLog.e("URL(%s)'s length is larger than 255.", url);
        } else if (!url.toLowerCase().startsWith("http")) {
            ret = false;
            CrashLog.e("URL(%s) is not start with \"http\".", url);
        }
        return ret;
    }

    /**
     * put string data into SharedPreferences by key
     */
    public static void putPrefString(String key, String value) {
        // When the holder or its preferences are null the value is dropped without notice. apply()
        // commits to memory at once and writes to disk in the background.
        if (CrashInfoHolder.getInstance() != null && CrashInfoHolder.getInstance().preferences != null) {
            CrashInfoHolder.getInstance().preferences
                    .edit()
                    .putString(key, value)
                    .apply();
        }
    }

    /**
     * read string data from SharedPreferences by key
     *
     * @param key The key of data.
     * @return The stored value, or "" when the preferences are not available.
     */
    public static String getPrefString(String key, String defValue) {
        // defValue is returned only when the preferences exist but hold no value for the key.
        return CrashInfoHolder.getInstance() == null || CrashInfoHolder.getInstance().preferences == null
                ? ""
                : CrashInfoHolder.getInstance().preferences.getString(key, defValue);
    }

    /**
     * Only String values are copied. Numbers, booleans, nested objects and JSON nulls are dropped.
     * Example: {"a":"x","b":1} becomes {a=x}.
     */
    private static Map<String, String> jsonToStringMap(JSONObject json) throws JSONException {
        Map<String, String> retMap = new HashMap<String, String>();

        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object obj = json.get(key);
            if (obj instanceof String) {
                String stringValue = (String) obj;
                retMap.put(key, stringValue);
            }
        }
        return retMap;
    }

    /**
     * Malformed JSON text makes the JSONObject constructor throw JSONException, which reaches the
     * caller. Only top-level string members end up in the map.
     */
    public static Map<String, String> parseJsonToMap(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        Map<String, String> retMap = new HashMap<String, String>();

        if (json != JSONObject.NULL) {
            retMap = jsonToStringMap(json);
        }
        return retMap;
    }

    /**
     * Forces the string to exactly 32 characters by cutting longer ones or right-padding shorter
     * ones with '0'. Example: "abc" becomes "abc" followed by 29 zeros. type is not read, and a
     * null oldStr throws.
     */
    public static String normalizeTo32Chars(String oldStr, int type) {
        String str = "";
        if (oldStr.length() == 32) {
            str = oldStr;
        } else {
            if (oldStr.length() > 32) {
                str = oldStr.substring(0, 32);
            } else {
                StringBuilder newStr = new StringBuilder(32);
                newStr.append(oldStr);
                for (int i = 0; i < 32 - oldStr.length(); i++) {
                    newStr.append('0');
                }
                str = newStr.toString();
            }
        }
        return str;
    }

    /**
     * Matches with equals, so null entries in the array simply don't match. A null or empty array,
     * or a null target, gives false.
     */
    public static boolean containsString(String[] arrStr, String targetStr) {
        boolean ret = false;
        if (arrStr == null || arrStr.length == 0 || targetStr == null) {
            ret = false;
        } else {
            for (String str : arrStr) {
                if (targetStr.equals(str)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Base64-encodes the input without line breaks and then DES-encrypts that Base64 text, not the
     * raw bytes. The key string is padded and cut to exactly eight characters, the eight-byte size
     * DES takes. The bare "DES" transformation uses the provider's default mode and padding. Any
     * failure returns null.
     */
    public static byte[] desEncrypt(byte[] plainText, String key) {
        byte[] encryptedData = null;
        try {
            byte[] base64Data = Base64.encode(plainText, Base64.NO_WRAP);
            key += "00000000";
            key = key.substring(0, 8);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            encryptedData = cipher.doFinal(base64Data);
        } catch (Throwable e) {
            CrashLog.printStackTrace(e);
        }
        return encryptedData;
    }

    /**
     * The string is turned into bytes with the platform default charset. NO_WRAP keeps the output
     * on one line, so "hi" gives "aGk=". Null input gives null.
     */
    public static String base64EncodeString(String input) {
        String encodeStr = null;
        if (input != null) {
            try {
                encodeStr = Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
            } catch (Throwable e) {
                CrashLog.printStackTrace(e);
            }
        }
        return encodeStr;
    }

    /**
     * Same as base64EncodeString but starts from raw bytes, so no charset is involved.
     */
    public static String base64EncodeBytes(byte[] plainText) {
        String encodeStr = null;
        if (plainText != null) {
            try {
                encodeStr = Base64.encodeToString(plainText, Base64.NO_WRAP);
            } catch (Throwable e) {
                CrashLog.printStackTrace(e);
            }
        }
        return encodeStr;
    }

    /**
     * Null input, or text that is not valid Base64 (which makes decode throw), returns null.
     * Decoded bytes are read as UTF-8.
     */
    public static String base64DecodeString(String input) {
        String decodeStr = null;
        if (input != null) {
            try {
                byte[] decodeBytes = Base64.decode(input, Base64.NO_WRAP);
                decodeStr = new String(decodeBytes, "UTF-8");
            } catch (Throwable e) {
                CrashLog.printStackTrace(e);
            }
        }
        return decodeStr;
    }

    // Helper to recursively find SurfaceView
    private static SurfaceView findSurfaceView(View view) {
        // Depth-first, pre-order search that returns the first SurfaceView in child order. A null
        // view matches neither instanceof test and gives null.
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView surfaceView = findSurfaceView(group.getChildAt(i));
                if (surfaceView != null) {
                    return surfaceView;
                }
            }
        }
        return null;
    }

    /**
     * Saves the first SurfaceView of the top Activity as a JPEG in private app storage and returns
     * its path. The method returns "" when screenshots are disabled, there is no top Activity or
     * SurfaceView, the pixel copy fails or times out, or writing throws.
     */
    public static String takeScreenshot(Context context) {
        long startTime = System.currentTimeMillis();
        if (!StrategyConfig.screenshotEnable.getValue())  {
            CrashLog.e("screenshot disabled");
            return "";
        }
        Activity mActivity = TopActivityProvider.getTopActivity();
        if (mActivity == null) {
            return "";
        }
        String fileName = null;
        try {
            CrashLog.e(mActivity.getComponentName().getClassName());

            // 找到界面中第一个SurfaceView
            SurfaceView surfaceView = findSurfaceView(mActivity.getWindow().peekDecorView());
            if (surfaceView == null) {
                CrashLog.e("no SurfaceView");
                return "";
            } else {
                // RGB_565 uses two bytes per pixel, half of ARGB_8888. A view not yet laid out has
                // width or height 0, and createBitmap then throws, which ends in the outer catch
                // returning "".
                Bitmap surfaceBitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.RGB_565);
                CountDownLatch latch = new CountDownLatch(1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //拷贝SurfaceView内容
                    HandlerThread handlerThread = new HandlerThread("CrashSightScreenshot");
                    handlerThread.start();
                    boolean success = false;
                    try {
                        final Handler handler = new Handler(handlerThread.getLooper());
                        AtomicBoolean copySuccess = new AtomicBoolean(false);

                        PixelCopy.request(surfaceView, surfaceBitmap,
                                copyResult -> {
                                    copySuccess.set(copyResult == PixelCopy.SUCCESS);
                                    CrashLog.e("onPixelCopyFinished");
                                    latch.countDown();
                                },
                                handler);
                        // Success needs both the callback to arrive within 1000 ms and its result
                        // to be PixelCopy.SUCCESS. A timeout leaves success false.
                        if (latch.await(1000, TimeUnit.MILLISECONDS) && copySuccess.get()) {
                            success = true;
                        }
                    } catch (Throwable throwable) {
                        CrashLog.printStackTrace(throwable);
                    }
                    finally {
                        // The helper thread is stopped on every path so that each screenshot
                        // attempt leaves no looper thread behind.
                        handlerThread.quit();
                    }
                    if (!success) {
                        CrashLog.e("PixelCopy failed");
                        return "";
                    }
                }
                // getDir creates the directory if needed in app-private storage, with the platform
                // adding its "app_" prefix. The current time in milliseconds makes each file name
                // distinct per call.
                fileName = context.getDir("crashSightScreenShots", Context.MODE_PRIVATE) + "/screenshot" + System.currentTimeMillis() + ".jpg";
                CrashLog.e(fileName);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(fileName);
                    // Quality 100 is the highest JPEG quality, trading file size for detail.
                    surfaceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    CrashLog.e("screenshot time:" + (System.currentTimeMillis() - startTime));
                } catch (Throwable e) {
                    CrashLog.printStackTrace(e);
                    fileName = "";
                } finally {
                    if (out != null) {
                        // An IOException from close is not caught by the inner block. It
                        // propagates to the outer catch, which resets fileName to "".
                        out.close();
                    }
                }
            }
        } catch (Throwable e) {
            CrashLog.printStackTrace(e);
            fileName = "";
        }
        if (fileName != null) {
            return fileName;
        } else {
            return "";
        }
    }

    /**
     * Reads the CrashSight_DeviceID file in the holder's storage directory while holding a shared
     * lock over the whole file. Writers take an exclusive lock, so a read never sees a
     * half-written value. A missing file, a lock held elsewhere, or any failure returns null.
     */
    public static String readDeviceId() {
        RandomAccessFile readFile = null;
        FileChannel channel = null;
        FileLock lock = null;
        String data = null;

        try {
            File file = new File(CrashInfoHolder.getInstance().storageDir, "CrashSight_DeviceID");
            if (!file.exists()) {
                return data;
            }
            readFile = new RandomAccessFile(file, "r");

            channel = readFile.getChannel();
            // tryLock returns immediately rather than waiting. null means another process holds a
            // conflicting lock.
            lock = channel.tryLock(0, Long.MAX_VALUE, true);

            if (lock == null) {
                return data;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int bytesRead;
            // Each pass wraps the chunk in a new buffer positioned at 0, so bytesRead bytes from
            // the start of chunk are valid.
            while ((bytesRead = channel.read(ByteBuffer.wrap(chunk))) != -1) {
                buffer.write(chunk, 0, bytesRead);
            }
            data = buffer.toString("UTF-8");
        } catch (Exception e) {
            CrashLog.printStackTrace(e);
        } finally {
            try {
                // The lock is released before its channel and file are closed. All three are
                // closed on every path, including the early returns.
                if (lock != null) {
                    lock.release();
                }
                if (channel != null) {
                    channel.close();
                }
                if (readFile != null) {
                    readFile.close();
                }
            } catch (Exception e) {
                CrashLog.printStackTrace(e);
            }
        }

        return data;
    }

    /**
     * Replaces the device-id file contents under an exclusive lock. If another holder has any lock
     * the call returns without writing. A lock already held inside this process makes tryLock
     * throw OverlappingFileLockException, which is logged.
     */
    public static void writeDeviceId(String data) {
        RandomAccessFile writeFile = null;
        FileChannel channel = null;
        FileLock lock = null;

        try {
            File deviceFile = new File(CrashInfoHolder.getInstance().storageDir, "CrashSight_DeviceID");
            writeFile = new RandomAccessFile(deviceFile, "rw");
            channel = writeFile.getChannel();
            lock = channel.tryLock(0, Long.MAX_VALUE, false);

            if (lock == null) {
                return;
            }

            // Truncating first means a shorter new id leaves no old trailing bytes. Example: old
            // "abcdef" overwritten with "xy" would otherwise read back as "xycdef".
            channel.truncate(0);
            channel.write(ByteBuffer.wrap(data.getBytes("UTF-8")));
            // force(true) pushes both the content and the file metadata to the storage device
            // before the lock is released.
            channel.force(true);
        } catch (Exception e) {
            CrashLog.printStackTrace(e);
        } finally {
            try {
                if (lock != null) {
                    lock.release();
                }
                if (channel != null) {
                    channel.close();
                }
                if (writeFile != null) {
                    writeFile.close();
                }
            } catch (Exception e) {
                CrashLog.printStackTrace(e);
            }
        }
    }

    /**
     * Reads each pair of hex digits as one byte, then decodes the bytes as UTF-8. Example: "4869"
     * gives 0x48 0x69, which is "Hi". An odd trailing digit is ignored, and a pair that fails to
     * parse leaves that byte as 0. If decoding throws, the input string is returned unchanged.
     */
    public static String hexToString(String value) {
        String valueUtf8 = value;
        byte usePart[] = new byte[value.length() / 2];

        for (int i = 0; i < usePart.length; i++) {
            int beginIndex = i << 1;
            int endIndex = (i << 1) + 2;
            try {
                int intVal = Integer.parseInt(value.substring(beginIndex, endIndex), 16) & 0xff;
                usePart[i] = (byte) intVal;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            valueUtf8 = new String(usePart, "utf-8");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return valueUtf8;
    }
    /**
     * Compresses the whole body in memory. finish writes the gzip trailer with its CRC and length
     * before the bytes are taken, so the output decompresses completely.
     */
    @Override
    public byte[] compress(byte[] body) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(baos);
        gzip.write(body);

        gzip.finish();
        gzip.close();

        byte[] ret = baos.toByteArray();
        baos.close();
        return ret;
    }

    /**
     * Inflates gzip data into memory until read returns -1. Input lacking a gzip header makes the
     * GZIPInputStream constructor throw, which gzipDecompress logs as a warning.
     */
    @Override
    public byte[] decompress(byte[] body) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(body);
        GZIPInputStream gzipin = new GZIPInputStream(bais);
        byte[] buf = new byte[1024];
        int len = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = gzipin.read(buf, 0, buf.length)) != -1) {
            baos.write(buf, 0, len);
        }

        byte[] ret = baos.toByteArray();
        baos.flush();
        baos.close();
        gzipin.close();
        bais.close();
        return ret;
    }
}
