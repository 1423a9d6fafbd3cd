/*
 * Wraps the pdplatform native library and turns its byte results into strings, Base64-encoding
 * keys and activity data and decoding decrypted bytes. Most wrappers need initManger to store a
 * Context first and return an empty string until it has. getApkMetaInfMd5 fingerprints the
 * installed APK from MD5 digests of AndroidManifest.xml and the META-INF entries and caches the
 * result in static fields for the process. callBack logs and passes game event "10" to
 * MBILogManager.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.mbi.util.MD5Utils;

import java.util.Enumeration;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FWLUtil {

    private static Context appContext;

    private static String logTag = "JNI_manger";

    static {
        // Runs once when the class is first used; if the library can't be loaded, class
        // initialisation fails with UnsatisfiedLinkError and no method here can be used.
        System.loadLibrary("pdplatform");
    }

    /**
     * A native method that is implemented by the 'pdplatform' native library.
     */
    public native static String stringFromJNI();

    public native static byte[] getActivity(Context context, String eventID);

    public native static int getCode(Context context);

    public native static byte[] getKey(Context context, String eventID);

    public native static byte[] getDecrptString(byte[] encryptString);

    public static native boolean isKeySet();

    public native static byte[] getEncrptCodeString(String str);

    public native static void getHttpKey(String host, String sdk_url, String v2_url, String v3_url, char level);

    public static native int startNativeThread();

    /**
     * Base64 of the native key for the given id
     *
     * @param ID key word
     * @return corr value
     */
    public static String getFile(String ID) {
        String line = "";
        if (appContext == null) {
            Log.d(logTag, "mcontext is null");
            return line;
        }
        // Base64.DEFAULT inserts line breaks and a trailing newline, which this method keeps,
        // unlike getActivityInfo.
        line = Base64.encodeToString(getKey(appContext, ID), Base64.DEFAULT);
        return line;

    }

    /**
     * getCode
     *
     * @return code
     */
    public static String getApkCode() {
        String appCode = "";
        if (appContext == null) {
            Log.d(logTag, "mcontext is null");
            return appCode;
        }
        // Rendered as a decimal string, so a native code of 42 becomes "42".
        appCode = Integer.toString(getCode(appContext));
        return appCode;
    }


    /**
     * get the ActivityInfo
     *
     * @param ID key word
     * @return corr value
     */
    public static String getActivityInfo(String ID) {
        String Activitystr = "";

        if (appContext == null) {
            Log.d(logTag, "mcontext is null");
            return Activitystr;
        }
        Activitystr = Base64.encodeToString(getActivity(appContext, ID), Base64.DEFAULT);
        // The character class removes whitespace and also literal asterisks, leaving one unbroken
        // Base64 line.
        Activitystr = Activitystr.replaceAll("[\\s*\t\n\r]", "");
        return Activitystr;
    }


    /**
     * @param context context
     */
    public static void initManger(Context context) {

        if (context != null) {
            // A null context is ignored, so a context stored earlier stays in place.
            appContext = context;
        }
    }

    /**
     * @param msg the data to be decrypted
     * @return needed data
     */
    public static String getDecrpt(byte[] msg) {
        String decryptmsg = "";
        byte[] bresultMsg;
        bresultMsg = getDecrptString(msg);
        try {
            // new String decodes the native bytes with the platform default charset.
            decryptmsg = new String(bresultMsg);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(logTag, "getDecrpt byte to string error!");
        }
        return decryptmsg;
    }

    private static String cachedMetaInfMd5;
    private static String manifestMd5;

    public static String getApkMetaInfMd5(){
        final Context context = appContext;
        if (context == null) {
            Log.d(logTag, "mcontext is null");
            return "";
        }
        final String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        final TreeMap<String, String> md5Map = new TreeMap();
        // Once set, the cached value is returned without rescanning, including a value built from
        // an empty map when reading the APK failed.
        if (!TextUtils.isEmpty(cachedMetaInfMd5)) return cachedMetaInfMd5;
        try {
            zipFile = new ZipFile(apkPath);
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry zipEntry = entries.nextElement();
                final String zipEntryName = zipEntry.getName();
                // Only META-INF/ entries and the root AndroidManifest.xml are hashed, and entries
                // whose size is 0 or unknown (-1) are skipped.
                if (!zipEntryName.startsWith("META-INF/") && !(zipEntryName.equals("AndroidManifest.xml"))) continue;
                if (zipEntryName.equals("AndroidManifest.xml")) {
                    final long size = zipEntry.getSize();
                    // manifestMd5 is static and only computed while still empty, so it survives
                    // across calls.
                    if (size > 0 && TextUtils.isEmpty(manifestMd5)) {
                        manifestMd5 = MD5Utils.getInputStreamMD5StringFor16(zipFile.getInputStream(zipEntry));
                    }
                } else {
                    final long size2 = zipEntry.getSize();
                    if (size2 > 0)
                        md5Map.put(zipEntryName, MD5Utils.getInputStreamMD5StringFor16(zipFile.getInputStream(zipEntry)));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        final StringBuffer stringBuffer = new StringBuffer();
        // TreeMap iterates by entry name, so the join order does not depend on zip order; for
        // example, digests d1 for META-INF/A.SF and d2 for META-INF/B.RSA give "d1_d2", whose
        // digest then follows the manifest digest and "_".
        for (final String key : md5Map.keySet()) {
            stringBuffer.append(md5Map.get(key));
            if (!key.equals(md5Map.lastKey())) {
                stringBuffer.append("_");
            }
        }
        final String metaInfo = MD5Utils.getMD5StringFor16(stringBuffer.toString());

        // If no manifest digest was computed, the prefix is the text "null".
        cachedMetaInfMd5 = manifestMd5 + "_" + metaInfo;

        Log.d("fwltest", "buff \uff1a" + stringBuffer.toString());
        Log.d("fwltest", "MD5 \uff1a" + cachedMetaInfMd5);

        return cachedMetaInfMd5;
    }

    public static void callBack() {

        //report that the app is being traced
        Log.d(logTag, "find been traced ,just report");
        // Uses the context held by MBIServiceManager rather than appContext.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"10","");

    }

}
