/*
 * Holds the SDK's process-wide settings in static fields and runs its start-up. init stores the
 * application context, log directory name, debug flag, SDK version and callback. It then reads
 * area and platform overrides from the bundled common.properties asset and finally calls onCreate.
 * onCreate stops with an error log while no context is stored, so setActivity must run first; it
 * initialises MBILogManager before MBIInit. Other classes read the shared values through the
 * static getters, while onDestroy clears the log directory name and closes MBILogManager.
 */
package com.obvanix.sdk.mbi.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.callback.MBICallBack;
import com.obvanix.sdk.mbi.constant.MBIConstant;
import com.obvanix.sdk.mbi.log.MBILog;
import com.obvanix.sdk.mbi.util.PropertiesUtil;
import com.obvanix.sdk.mbi.util.SPUtils;
import com.obvanix.sdk.mbi.util.SystemUtils;

public class MBIServiceManager {

    private Intent intent;

    private static MBILog log = MBILog.getInstance();

    private static String mLogDirName = null;
    /**
     * Public and static, so every caller sees the last value passed to setDebug.
     */
    public static boolean isDebug = false;

    /**
     * Default area returned by getDomainArea; setDomainArea replaces it only with a non-empty
     * property value, so "tw" stays when the key is absent.
     */
    private static String DomainArea = "tw";
    private static String DomainPlatform = "obvanix";

    private MBICallBack mMBICallBack;
    /**
     * Stores the application context rather than the Activity given to setActivity, so this static
     * reference does not hold on to that Activity.
     */
    private static Context mContext;

    //For singleton
    private MBIServiceManager() {
    }

    /**
     * @return instance of manager
     */
    public static MBIServiceManager getInstance() {
        // The instance is built when SingletonHolder is first loaded, on the first call here, and
        // JVM class initialisation makes that creation happen once.
        return MBIServiceManager.SingletonHolder.instance;
    }

    /**
     * singleton internal class
     */
    private static class SingletonHolder {
        //新建对象实例
        private static MBIServiceManager instance = new MBIServiceManager();
    }


    //初始化
    public void init(Activity context, String LogDirName, boolean isDebug, String SDKVersion, MBICallBack mbiCallBack) {

        // Must come first: onCreate at the end returns early while mContext is null.
        setActivity(context);

        //init log file directory
        setLogDirName(LogDirName);

        // init debug flag
        setDebug(isDebug);

        // init SDK Version
        setSdkVersion(SDKVersion);

        //init callback
        setMBICallBack(mbiCallBack);

        //init area
        setDomainArea(context);

        //init platform
        setDomainPlatform(context);

        // Runs after every setter above, so all values are already stored when MBILogManager and
        // MBIInit are initialised.
        onCreate();
    }


    public void onCreate() {
        if (mContext == null) {
            log.e("mContext is null");
            return;
        }
        //init log manager
        MBILogManager.init();
        //init cmbi
        MBIInit.init(mContext);
    }

    @Deprecated
    public void onResume() {
        log.d("onResume is Deprecated");
    }

    @Deprecated
    public void onPause() {
        log.d("onPause is Deprecated");
    }

    @Deprecated
    public void onStop() {
        log.d("onStop is Deprecated");
    }

    /**
     * Resets the log directory name to null before closing the log manager.
     */
    public void onDestroy() {
        //destroy LogDirName variable
        setLogDirName(null);
        //close log manager
        MBILogManager.onDestroy();
    }


    //init activity
    public void setActivity(Activity context) {
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }


    public void setLogDirName(String LogDirName) {
        log.d("LogDirName:" + LogDirName);
        mLogDirName = LogDirName;
    }

    public static String getLogDirName() {
        return mLogDirName;
    }


    public void setDebug(boolean isDebug) {
        log.d("isDebug:" + isDebug);
        MBIServiceManager.isDebug = isDebug;
    }


    public void setSdkVersion(String SDKVersion) {
        log.d("setSdkVersion:" + SDKVersion);
        MBIConstant.SDK_VER = SDKVersion;
    }

    /**
     * Returns the stored area unless it is empty, in which case it maps the language saved in
     * SharedPreferences, e.g. a stored "ja" gives "jp" and no stored language gives "us".
     */
    public static String getDomainArea() {
        String DomainAreaCode = null;
        if (TextUtils.isEmpty(DomainArea)) {
            DomainAreaCode = SPUtils.getLanguefromSPConvertArea(mContext);
            log.d("getDomainArea from sp:" + DomainAreaCode);
        } else {
            DomainAreaCode = DomainArea;
            log.d("getDomainArea2 :" + DomainArea);
        }
        return DomainAreaCode;
    }

    public void setDomainArea(Activity context) {
        // PropertiesUtil returns null for a missing file, key or empty value, so either check
        // keeps the current area.
        String strDomainAreaCode = PropertiesUtil.getString(context, "common.properties", "PD_DOMAIN_AREA");
        if (strDomainAreaCode != null && strDomainAreaCode.length() > 0) {
            DomainArea = strDomainAreaCode;
        }
    }

    public static String getDomainPlatform() {
        return DomainPlatform;
    }

    public void setDomainPlatform(Activity context) {
        // Same rule as the area: only a non-empty DOMAIN_PLATFORM value replaces the default
        // "obvanix".
        String strDomainPlatform = PropertiesUtil.getString(context, "common.properties", "DOMAIN_PLATFORM");
        if (strDomainPlatform != null && strDomainPlatform.length() > 0) {
            DomainPlatform = strDomainPlatform;
        }
    }


    @Deprecated
    public void setApplicationContext(Context context) {
        log.d("setApplicationContext is Deprecated");
    }

    @Deprecated
    public void setDoubleUp(boolean isDoubleUp) {
        log.d("setDoubleUp is Deprecated");
    }


    /**
     * Kept on the singleton instance, so the callback set last replaces any earlier one.
     */
    public void setMBICallBack(MBICallBack MBICallBack) {
        this.mMBICallBack = MBICallBack;
    }

    public MBICallBack getMBICallBack() {
        return mMBICallBack;
    }

    public static String getDeviceId(Context context) {
        return SystemUtils.getDeviceId(context);
    }

}
