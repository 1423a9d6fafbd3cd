/*
 * Wraps the "CrashSight" native library through a lazily created process-wide instance. Each
 * getInstance call tries to load the library until one load succeeds, and the soLoaded flag
 * records the outcome. The JVM binds every native method here to that library, so calling one
 * before a successful load throws UnsatisfiedLinkError. Other classes, such as FdMonitor, get the
 * instance and call these methods directly.
 */
package com.dravovik.crashsight.crashreport.crash.jni;

import com.dravovik.crashsight.proguard.CrashLog;

public class NativeBridge  {
    private static NativeBridge instance;

    /**
     * Set only after System.loadLibrary returns normally; once it is true, tryLoadSo makes no
     * further load attempts.
     */
    private boolean soLoaded = false;

    public synchronized static NativeBridge getInstance() {
        if (instance == null) {
            instance = new NativeBridge();
        }
        // Runs even when the instance already exists, so a load that failed earlier is retried on
        // each later call; callers still need isCrashSightSoLoaded before relying on native
        // methods.
        instance.tryLoadSo();
        return instance;
    }

    public boolean isCrashSightSoLoaded() {
        return soLoaded;
    }

    public void tryLoadSo() {
        if (!this.soLoaded) {
            try {
                CrashLog.a("[Native] Trying to load so: %s", "CrashSight");
                // The name is passed without prefix or extension; the platform maps it to the file
                // it looks up, such as libCrashSight.so on Android.
                System.loadLibrary("CrashSight");
                soLoaded = true;                
                CrashLog.a("[Native] Successfully loaded so: %s", "CrashSight");
            } catch (Throwable e) {
                // Throwable is caught because a missing or incompatible library raises an Error
                // (UnsatisfiedLinkError), not an Exception; the flag stays false, so the next
                // attempt retries.
                CrashLog.d(e.getMessage());
                CrashLog.d("[Native] Failed to load so: %s", "CrashSight");
            }
        }
    }

	protected native void testCrash();
	protected native void testInline();
    protected native void testLogcat();
    protected native void testLogcatStat();
    protected native void testThreadName();
    protected native void testMalloc1GNative();

    public native String uploadNativeStack();

    public native long[] getRssVss();

    public native int getFdCount();

    public native int getPthreadKeyCount();

    public native long[] getTotalMemAndSwap();

    public native long[] getAvailableMemAndSwap();
    
    public native String getThreadStackTrace(int pid);

    public native String getSystemProperty(String key);

    /**
     * The brackets after the parameter list make the return type String[], an older
     * array-declarator form that Java still accepts.
     */
    public native String getVulkanInfo()[];

    protected native boolean appendWholeNativeLog(String msg);

    protected native boolean appendNativeLog(String level, String tag, String msg);

    protected native boolean putNativeKeyValue(String key, String value);

    protected native String removeNativeKeyValue(String key);

    protected native String getNativeKeyValueList();

    protected native String regist(String path, boolean isRooted, long sdkVersionNumber);

    protected native String unregist();

	public native void bufferElfInfo(String path);

    public native void handleAnrFinish();

    public native void processEngineAnr(int code);

    protected native void setNativeConfig(int key, String value);

    protected native void testRegistSignalHandler();

    public native void writeStringToMmap(String path, String val, int maxSize);
    public native String readStringFromMmap(String path, int maxSize);
    public native void storeLastMmapFile(String path, int maxSize);
    
    public native void setSmallestDumpOpen(boolean isOpen);
    public native void setMmkvliteOpen(boolean isOpen);
    public native void setLrTraceOpen(boolean isOpen);
    public native void setFpTraceOpen(boolean isOpen);
    public native void setCatchMultiSignalEnable(boolean isOpen);
    public native void setUnwindExtraStackEnable(boolean isOpen);

    public native void setUploadStackSize(boolean isOpen);

    public native void setFilePrefix(String fileName);

    public native void setIsModuleNameOmit(boolean isOpen);

    public native void setUploadFd(boolean isOpen);

    public native void setCrashMinidumpEnable(boolean isOpen);

    public native void setCatchMonoStackOpen(boolean isOpen);

    public native void setAbortMsgOpen(boolean isOpen);

    public native void initPthreadKeyHook();

    public native String getUuid(String pkg, String key, boolean isSplit);
    public native void initNativeLog(int bufferSize);
    public native void setAnrDumpNativeType(int type);
    public native String[] getGcloudPluginVersion(String filePath[]);
    public native String getApplicationBits();
    protected native void testMmkvlite();

    protected native void testNativeOom();

}
