/*
 * Holds the crash reporter's strategy settings as typed static keys, each with a name, a default
 * and a current value, and applies a string-to-string strategy map to them. applyStrategy sends
 * each key through a helper for its type, which parses the map's text or falls back to the key's
 * default. A key whose name is missing from the map is reset to its default and does not keep an
 * earlier value. After parsing, the method records the raw map as JSON in CrashInfoHolder. It then
 * passes selected values to the upload manager, debug mode, native commands, the logcat and log
 * buffer sizes and the native log switch. Other code reads current values through the static
 * fields, so all StrategyConfig instances share one configuration.
 */
package com.dravovik.crashsight.proguard;

import com.dravovik.crashsight.crashreport.CrashReport;
import com.dravovik.crashsight.crashreport.CrashSightLog;
import com.dravovik.crashsight.crashreport.common.info.CrashInfoHolder;
import com.dravovik.crashsight.crashreport.crash.CrashConfig;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class StrategyConfig {
    /**
     * Eagerly created shared instance returned by getInstance; the class has no instance fields,
     * so applyStrategy on any instance reads and writes the same static keys.
     */
    private static StrategyConfig instance = new StrategyConfig();
    /**
     * Each key below starts at its default from the static block and is rewritten on every
     * applyStrategy call. Its type argument decides which helper parses the raw string, so
     * changing a key's type also means changing its apply call.
     */
    public static final StrategyConfig.StrategyKey<Boolean> crashsightDisable;
    public static final StrategyConfig.StrategyKey<Boolean> flagB29;
    public static final StrategyConfig.StrategyKey<Boolean> sigkillEnable;
    public static final StrategyConfig.StrategyKey<Boolean> flagB30;
    public static final StrategyConfig.StrategyKey<Boolean> flagB31;
    public static final StrategyConfig.StrategyKey<Boolean> flagB32;
    public static final StrategyConfig.StrategyKey<Boolean> smallestDumpEnable;
    public static final StrategyConfig.StrategyKey<Boolean> abortMsgEnable;
    public static final StrategyConfig.StrategyKey<Boolean> lrtraceEnable;
    public static final StrategyConfig.StrategyKey<Boolean> moduleNameOmit;
    public static final StrategyConfig.StrategyKey<Integer> routineIntervalInSec;
    public static final StrategyConfig.StrategyKey<Integer> trimMemoryLevelIntervalInSec;
    public static final StrategyConfig.StrategyKey<Boolean> handleAnrSigQuitEnable;
    public static final StrategyConfig.StrategyKey<Integer> dumpMemoryInfoMaxCount;
    public static final StrategyConfig.StrategyKey<Integer> anrDumpNative;
    public static final StrategyConfig.StrategyKey<Boolean> enableAsyncReportException;
    public static final StrategyConfig.StrategyKey<Integer> callbackType;
    public static final StrategyConfig.StrategyKey<Boolean> generateCrashMinidump;
    public static final StrategyConfig.StrategyKey<Integer> maxMinidumpFileSize;
    public static final StrategyConfig.StrategyKey<Boolean> enableCrashUploadAttachment;
    public static final StrategyConfig.StrategyKey<Integer> crashUploadAttachmentRetryFileNum;
    public static final StrategyConfig.StrategyKey<Integer> crashUploadAttachmentTimeout;
    public static final StrategyConfig.StrategyKey<Integer> crashUploadAttachmentNetworkType;
    public static final StrategyConfig.StrategyKey<Integer> crashUploadAttachmentSize;
    public static final StrategyConfig.StrategyKey<Integer> crashUploadAttachmentOriginSize;
    public static final StrategyConfig.StrategyKey<Integer> crashUploadAttachmentBlockSize;
    public static final StrategyConfig.StrategyKey<Boolean> crashUploadIsTruncateAttachment;
    public static final StrategyConfig.StrategyKey<String> singleCrashUploadAttachmentAppId;
    public static final StrategyConfig.StrategyKey<String> singleCrashUploadAttachmentAppVersion;
    public static final StrategyConfig.StrategyKey<String> singleCrashUploadAttachmentExpUid;
    public static final StrategyConfig.StrategyKey<String> singleCrashUploadAttachmentPath;
    public static final StrategyConfig.StrategyKey<Boolean> singleCrashUploadAttachmentForce;
    public static final StrategyConfig.StrategyKey<Boolean> enableLogStatics;
    public static final StrategyConfig.StrategyKey<Integer> logStaticsInterval;
    public static final StrategyConfig.StrategyKey<Boolean> userErrorReportEnable;
    public static final StrategyConfig.StrategyKey<Boolean> mergeImprove;
    /**
     * Private and read only inside this class: after parsing, applyStrategy passes its value to
     * UploadErrorManager.setMaxWaitNum.
     */
    private static StrategyConfig.StrategyKey<Integer> uploadErrorMaxWaitNum;
    public static final StrategyConfig.StrategyKey<Integer> uploadErrorDropThreshold;
    public static final StrategyConfig.StrategyKey<Integer> uploadErrorStackHashMapSize;
    public static final StrategyConfig.StrategyKey<String[]> uploadErrorDisableType;
    private static StrategyConfig.StrategyKey<Boolean> uploadErrorKeepUploadedMergeRecord;
    public static final StrategyConfig.StrategyKey<Integer> uploadErrorMapFlushInterval;
    public static final StrategyConfig.StrategyKey<Integer> uploadErrorHashFlushTimes;
    public static final StrategyConfig.StrategyKey<Integer> uploadErrorHashFlushInterval;
    public static final StrategyConfig.StrategyKey<String> crashFilter;
    public static final StrategyConfig.StrategyKey<String> crashRegularFilter;
    public static final StrategyConfig.StrategyKey<Integer> callbackMaxTime;
    public static final StrategyConfig.StrategyKey<Boolean> disableLogcat;
    /**
     * Can only switch debug mode on: when true, applyStrategy calls CrashReport.setDebug(true),
     * and false never turns it off.
     */
    private static StrategyConfig.StrategyKey<Boolean> forceDebug;
    public static final StrategyConfig.StrategyKey<Boolean> enableErrorUploadFrequencyControl;
    public static final StrategyConfig.StrategyKey<Integer> errorUploadFrequency;
    public static final StrategyConfig.StrategyKey<Boolean> uploadFd;
    public static final StrategyConfig.StrategyKey<Boolean> uploadStackSize;
    public static final StrategyConfig.StrategyKey<Integer> logcatBufferSize;
    public static final StrategyConfig.StrategyKey<Boolean> isEnableErrorUploadAttachment;
    public static final StrategyConfig.StrategyKey<Integer> errorUploadAttachmentInterval;
    public static final StrategyConfig.StrategyKey<Integer> maxCustomErrorTypes;
    public static final StrategyConfig.StrategyKey<Integer> backgroundAnrDumpType;
    public static final StrategyConfig.StrategyKey<Boolean> enableGwpAsan;
    public static final StrategyConfig.StrategyKey<Boolean> enableMte;
    public static final StrategyConfig.StrategyKey<Boolean> enableJavaStack;
    public static final StrategyConfig.StrategyKey<Boolean> enableUploadMemoryNearRegister;
    /**
     * Read after parsing. 2 sends the payload enable and 1 sends disable under a command name
     * starting NOT_USE_TCP_; any other value sends nothing.
     */
    private static StrategyConfig.StrategyKey<Integer> useTcp;
    public static final StrategyConfig.StrategyKey<Boolean> anrTraceGetUuid;
    public static final StrategyConfig.StrategyKey<Integer> fdMonitorInterval;
    public static final StrategyConfig.StrategyKey<Integer> fdMonitorLimit;
    public static final StrategyConfig.StrategyKey<Integer> fdMonitorDumpType;
    public static final StrategyConfig.StrategyKey<String[]> bufferMapsSoNames;
    /**
     * Read after parsing like useTcp, but with the reverse mapping. 1 sends the payload enable and
     * 2 sends disable under a name starting ERROR_STACK_ADD_UUID_.
     */
    private static StrategyConfig.StrategyKey<Integer> enableErrorUploadUuid;
    public static final StrategyConfig.StrategyKey<Boolean> enableUserinfoLite;
    public static final StrategyConfig.StrategyKey<Boolean> isEnableOomUploadAttachment;
    public static final StrategyConfig.StrategyKey<Boolean> oomLoggerEnable;
    public static final StrategyConfig.StrategyKey<String[]> customUploadSystemProperties;
    public static final StrategyConfig.StrategyKey<Boolean> uploadIl2cppUuid;
    public static final StrategyConfig.StrategyKey<Boolean> enableUnwindFullStacktrace;
    public static final StrategyConfig.StrategyKey<Boolean> screenshotEnable;
    public static final StrategyConfig.StrategyKey<Boolean> enableGetPthreadKeyCount;
    public static final StrategyConfig.StrategyKey<Boolean> enableEngineAnr;
    public static final StrategyConfig.StrategyKey<Integer> anrProcessStateWaitTime;
    public static final StrategyConfig.StrategyKey<Integer> anrProcessStateBackgroundWaitTime;
    public static final StrategyConfig.StrategyKey<Boolean> enableUnityAnrReasonCheck;
    public static final StrategyConfig.StrategyKey<Boolean> enableAnrMainThreadImprove;
    public static final StrategyConfig.StrategyKey<Integer> anrExitInfoTimeDelta;
    /**
     * Read only at the end of applyStrategy. Negative values, including the default -1, leave the
     * log cache alone; zero or more is passed to CrashSightLog.setCache.
     */
    private static StrategyConfig.StrategyKey<Integer> customLogBufferSize;
    /**
     * Passed to NativeLogSwitch.setEnabled at the end of every applyStrategy call, whatever the
     * map held.
     */
    private static StrategyConfig.StrategyKey<Boolean> enableLogInNative;
    public static final StrategyConfig.StrategyKey<Boolean> enableCrashUnwindFullStacktrace;
    public static final StrategyConfig.StrategyKey<Integer> errorUploadSwitches;
    public static final StrategyConfig.StrategyKey<String[]> screenshotErrorNames;
    public static final StrategyConfig.StrategyKey<Integer> unwindFullStacktraceImprovementsSwitches;
    public static final StrategyConfig.StrategyKey<Boolean> enableUnwindReadableCheck;
    public static final StrategyConfig.StrategyKey<Boolean> enableApkAnalyze;
    public static final StrategyConfig.StrategyKey<Boolean> enableNonexecutableMapsRecord;
    public static final StrategyConfig.StrategyKey<Boolean> enableStacktraceLocalParse;
    public static final StrategyConfig.StrategyKey<Boolean> enableBackgroundErrorCallback;
    /**
     * No generic helper handles this key; applyStrategy parses it inline as a semicolon-separated
     * list of integers.
     */
    public static final StrategyConfig.StrategyKey<Integer[]> noMergingErrorTypes;
    public static final StrategyConfig.StrategyKey<Boolean> fptraceEnable;

    static {
        // These defaults are what a key reverts to when the strategy map is null or empty, or
        // lacks the key's name. The constructor is called raw here, so only the helpers' casts
        // check the types. A default of the wrong type would fail only at those casts, when the
        // map omits the key.
        crashsightDisable = new StrategyConfig.StrategyKey("KEY_CRASHSIGHT_DISABLE", Boolean.valueOf(false));
        flagB29 = new StrategyConfig.StrategyKey("B29", Boolean.valueOf(false));
        sigkillEnable = new StrategyConfig.StrategyKey("AOS_KEY_SIGKILL_ENABLE", Boolean.valueOf(false));
        flagB30 = new StrategyConfig.StrategyKey("B30", Boolean.valueOf(true));
        flagB31 = new StrategyConfig.StrategyKey("B31", Boolean.valueOf(false));
        flagB32 = new StrategyConfig.StrategyKey("B32", Boolean.valueOf(false));
        smallestDumpEnable = new StrategyConfig.StrategyKey("AOS_KEY_SMALLEST_DUMP_ENABLE", Boolean.valueOf(false));
        abortMsgEnable = new StrategyConfig.StrategyKey("AOS_KEY_ABORT_MSG_ENABLE", Boolean.valueOf(false));
        lrtraceEnable = new StrategyConfig.StrategyKey("AOS_KEY_LRTRACE_ENABLE", Boolean.valueOf(false));
        moduleNameOmit = new StrategyConfig.StrategyKey("AOS_KEY_MODULE_NAME_OMIT", Boolean.valueOf(false));
        routineIntervalInSec = new StrategyConfig.StrategyKey("AOS_KEY_ROUTINE_INTERVAL_IN_SEC", Integer.valueOf(2));
        trimMemoryLevelIntervalInSec = new StrategyConfig.StrategyKey("AOS_KEY_TRIM_MEMORY_LEVEL_INTERVAL_IN_SEC", Integer.valueOf(2));
        handleAnrSigQuitEnable = new StrategyConfig.StrategyKey("AOS_KEY_HANDLE_ANR_SIG_QUIT_ENABLE", Boolean.valueOf(true));
        dumpMemoryInfoMaxCount = new StrategyConfig.StrategyKey("AOS_KEY_DUMP_MEMORY_INFO_MAX_COUNT", Integer.valueOf(30));
        anrDumpNative = new StrategyConfig.StrategyKey("AOS_KEY_ANR_DUMP_NATIVE", Integer.valueOf(0));
        enableAsyncReportException = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_ASYNC_REPORT_EXCEPTION", Boolean.valueOf(true));
        callbackType = new StrategyConfig.StrategyKey("AOS_KEY_CALLBACK_TYPE", Integer.valueOf(63));
        generateCrashMinidump = new StrategyConfig.StrategyKey("AOS_KEY_GENERATE_CRASH_MINIDUMP", Boolean.valueOf(false));
        maxMinidumpFileSize = new StrategyConfig.StrategyKey("AOS_KEY_MAX_MINIDUMP_FILE_SIZE", Integer.valueOf(3145728));
        enableCrashUploadAttachment = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_CRASH_UPLOAD_ATTACHMENT", Boolean.valueOf(true));
        crashUploadAttachmentRetryFileNum = new StrategyConfig.StrategyKey("AOS_KEY_CRASH_UPLOAD_ATTACHMENT_RETRY_FILE_NUM", Integer.valueOf(1));
        crashUploadAttachmentTimeout = new StrategyConfig.StrategyKey("AOS_KEY_CRASH_UPLOAD_ATTACHMENT_TIMEOUT", Integer.valueOf(15000));
        crashUploadAttachmentNetworkType = new StrategyConfig.StrategyKey("AOS_KEY_CRASH_UPLOAD_ATTACHMENT_NETWORK_TYPE", Integer.valueOf(0));
        crashUploadAttachmentSize = new StrategyConfig.StrategyKey("AOS_KEY_CRASH_UPLOAD_ATTACHMENT_SIZE", Integer.valueOf(20));
        crashUploadAttachmentOriginSize = new StrategyConfig.StrategyKey("AOS_KEY_CRASH_UPLOAD_ATTACHMENT_ORIGINE_SIZE", Integer.valueOf(20));
        crashUploadAttachmentBlockSize = new StrategyConfig.StrategyKey("AOS_KEY_CRASH_UPLOAD_ATTACHMENT_BLOCK_SIZE", Integer.valueOf(1));
        crashUploadIsTruncateAttachment = new StrategyConfig.StrategyKey("AOS_KEY_CRASH_UPLOAD_IS_TRUNCATE_ATTACHMENT", Boolean.valueOf(false));
        // String keys may default to null, so readers get null until the map supplies a value.
        singleCrashUploadAttachmentAppId = new StrategyConfig.StrategyKey("AOS_KEY_SINGLE_CRASH_UPLOAD_ATTACHMENT_APP_ID", null);
        singleCrashUploadAttachmentAppVersion = new StrategyConfig.StrategyKey("AOS_KEY_SINGLE_CRASH_UPLOAD_ATTACHMENT_APP_VERSION", null);
        singleCrashUploadAttachmentExpUid = new StrategyConfig.StrategyKey("AOS_KEY_SINGLE_CRASH_UPLOAD_ATTACHMENT_EXP_UID", null);
        singleCrashUploadAttachmentPath = new StrategyConfig.StrategyKey("AOS_KEY_SINGLE_CRASH_UPLOAD_ATTACHMENT_PATH", null);
        singleCrashUploadAttachmentForce = new StrategyConfig.StrategyKey("AOS_KEY_SINGLE_CRASH_UPLOAD_ATTACHMENT_FORCE", Boolean.valueOf(false));
        enableLogStatics = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_LOG_STATICS", Boolean.valueOf(true));
        logStaticsInterval = new StrategyConfig.StrategyKey("AOS_KEY_LOG_STATICS_INTERVAL", Integer.valueOf(0));
        userErrorReportEnable = new StrategyConfig.StrategyKey("AOS_KEY_USER_ERROR_REPORT_ENABLE", Boolean.valueOf(true));
        mergeImprove = new StrategyConfig.StrategyKey("AOS_KEY_MERGE_IMPROVE", Boolean.valueOf(true));
        uploadErrorMaxWaitNum = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_ERROR_MAX_WAIT_NUM", Integer.valueOf(1000));
        uploadErrorDropThreshold = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_ERROR_DROP_THRESHOLD", Integer.valueOf(0));
        uploadErrorStackHashMapSize = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_ERROR_STACK_HASH_MAP_SIZE", Integer.valueOf(200));
        // Defaults to null, so readers get null until the map supplies a semicolon-separated list.
        uploadErrorDisableType = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_ERROR_DISABLE_TYPE", null);
        uploadErrorKeepUploadedMergeRecord = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_ERROR_KEEP_UPLOADED_MERGE_RECORD", Boolean.valueOf(false));
        uploadErrorMapFlushInterval = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_ERROR_MAP_FLUSH_INTERVAL", Integer.valueOf(5));
        uploadErrorHashFlushTimes = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_ERROR_HASH_FLUSH_TIMES", Integer.valueOf(20));
        uploadErrorHashFlushInterval = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_ERROR_HASH_FLUSH_INTERVAL", Integer.valueOf(2));
        crashFilter = new StrategyConfig.StrategyKey("AOS_KEY_CRASH_FILTER", null);
        crashRegularFilter = new StrategyConfig.StrategyKey("AOS_KEY_CRASH_REGULAR_FILTER", null);
        callbackMaxTime = new StrategyConfig.StrategyKey("AOS_KEY_CALLBACK_MAX_TIME", Integer.valueOf(-1));
        disableLogcat = new StrategyConfig.StrategyKey("AOS_KEY_DISABLE_LOGCAT", Boolean.valueOf(false));
        forceDebug = new StrategyConfig.StrategyKey("AOS_KEY_FORCE_DEBUG", Boolean.valueOf(false));
        enableErrorUploadFrequencyControl = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_ERROR_UPLOAD_FREQUENCY_CONTROL", Boolean.valueOf(false));
        errorUploadFrequency = new StrategyConfig.StrategyKey("AOS_KEY_ERROR_UPLOAD_FREQUENCY", Integer.valueOf(10));
        uploadFd = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_FD", Boolean.valueOf(false));
        uploadStackSize = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_STACK_SIZE", Boolean.valueOf(false));
        logcatBufferSize = new StrategyConfig.StrategyKey("AOS_KEY_LOGCAT_BUFFER_SIZE", Integer.valueOf(0));
        isEnableErrorUploadAttachment = new StrategyConfig.StrategyKey("AOS_KEY_IS_ENABLE_ERROR_UPLOAD_ATTACHMENT", Boolean.valueOf(false));
        errorUploadAttachmentInterval = new StrategyConfig.StrategyKey("AOS_KEY_ERROR_UPLOAD_ATTACHMENT_INTERVAL", Integer.valueOf(60));
        maxCustomErrorTypes = new StrategyConfig.StrategyKey("AOS_KEY_MAX_CUSTOM_ERROR_TYPES", Integer.valueOf(10));
        backgroundAnrDumpType = new StrategyConfig.StrategyKey("AOS_KEY_BACKGROUND_ANR_DUMP_TYPE", Integer.valueOf(-1));
        enableGwpAsan = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_GWP_ASAN", Boolean.valueOf(false));
        enableMte = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_MTE", Boolean.valueOf(false));
        enableJavaStack = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_JAVA_STACK", Boolean.valueOf(true));
        enableUploadMemoryNearRegister = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_UPLOAD_MEMORY_NEAR_REGISTER", Boolean.valueOf(false));
        // The int literal 0 is autoboxed to an Integer, the same default that Integer.valueOf(0)
        // gives elsewhere.
        useTcp = new StrategyConfig.StrategyKey("AOS_KEY_USE_TCP", 0);
        anrTraceGetUuid = new StrategyConfig.StrategyKey("AOS_KEY_ANR_TRACE_GET_UUID", Boolean.valueOf(true));
        fdMonitorInterval = new StrategyConfig.StrategyKey("AOS_KEY_FD_MONITOR_INTERVAL", Integer.valueOf(0));
        fdMonitorLimit = new StrategyConfig.StrategyKey("AOS_KEY_FD_MONITOR_LIMIT", Integer.valueOf(0));
        fdMonitorDumpType = new StrategyConfig.StrategyKey("AOS_KEY_FD_MONITOR_DUMP_TYPE", Integer.valueOf(-1));
        // A supplied value replaces this whole list rather than adding to it; for example, a map
        // value of libfoo.so yields a one-element array.
        bufferMapsSoNames = new StrategyConfig.StrategyKey("AOS_KEY_BUFFER_MAPS_SO_NAMES", new String[]{"libUE4.so", "libUnreal.so", "libil2cpp.so", "libunity.so"});
        enableErrorUploadUuid = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_ERROR_UPLOAD_UUID", Integer.valueOf(0));
        enableUserinfoLite = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_USERINFO_LITE", Boolean.valueOf(true));
        isEnableOomUploadAttachment = new StrategyConfig.StrategyKey("AOS_KEY_IS_ENABLE_OOM_UPLOAD_ATTACHMENT", Boolean.valueOf(false));
        oomLoggerEnable = new StrategyConfig.StrategyKey("AOS_KEY_OOM_LOGGER_ENABLE", Boolean.valueOf(false));
        customUploadSystemProperties = new StrategyConfig.StrategyKey("AOS_KEY_CUSTOM_UPLOAD_SYSTEM_PROPERTIES", null);
        uploadIl2cppUuid = new StrategyConfig.StrategyKey("AOS_KEY_UPLOAD_IL2CPP_UUID", Boolean.valueOf(false));
        enableUnwindFullStacktrace = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_UNWIND_FULL_STACKTRACE", Boolean.valueOf(true));
        screenshotEnable = new StrategyConfig.StrategyKey("AOS_KEY_SCREENSHOT_ENABLE", Boolean.valueOf(false));
        enableGetPthreadKeyCount = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_GET_PTHREAD_KEY_COUNT", Boolean.valueOf(false));
        enableEngineAnr = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_ENGINE_ANR", Boolean.valueOf(true));
        anrProcessStateWaitTime = new StrategyConfig.StrategyKey("AOS_KEY_ANR_PROCESS_STATE_WAIT_TIME", Integer.valueOf(20));
        anrProcessStateBackgroundWaitTime = new StrategyConfig.StrategyKey("AOS_KEY_ANR_PROCESS_STATE_BACKGROUND_WAIT_TIME", Integer.valueOf(5));
        enableUnityAnrReasonCheck = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_UNITY_ANR_REASON_CHECK", Boolean.valueOf(false));
        enableAnrMainThreadImprove = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_ANR_MAIN_THREAD_IMPROVE", Boolean.valueOf(true));
        anrExitInfoTimeDelta = new StrategyConfig.StrategyKey("AOS_KEY_ANR_EXIT_INFO_TIME_DELTA", Integer.valueOf(60));
        customLogBufferSize = new StrategyConfig.StrategyKey("AOS_KEY_CUSTOM_LOG_BUFFER_SIZE", Integer.valueOf(-1));
        enableLogInNative = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_LOG_IN_NATIVE", Boolean.valueOf(true));
        enableCrashUnwindFullStacktrace = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_CRASH_UNWIND_FULL_STACKTRACE", Boolean.valueOf(false));
        errorUploadSwitches = new StrategyConfig.StrategyKey("AOS_KEY_ERROR_UPLOAD_SWITCHES", Integer.valueOf(0));
        screenshotErrorNames = new StrategyConfig.StrategyKey("AOS_KEY_SCREENSHOT_ERROR_NAMES", null);
        unwindFullStacktraceImprovementsSwitches = new StrategyConfig.StrategyKey("AOS_KEY_UNWIND_FULL_STACKTRACE_IMPROVEMENTS_SWITCHES", Integer.valueOf(30));
        enableUnwindReadableCheck = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_UNWIND_READABLE_CHECK", Boolean.valueOf(false));
        enableApkAnalyze = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_APK_ANALYZE", Boolean.valueOf(true));
        enableNonexecutableMapsRecord = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_NONEXECUTABLE_MAPS_RECORD", Boolean.valueOf(true));
        enableStacktraceLocalParse = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_STACKTRACE_LOCAL_PARSE", Boolean.valueOf(false));
        enableBackgroundErrorCallback = new StrategyConfig.StrategyKey("AOS_KEY_ENABLE_BACKGROUND_ERROR_CALLBACK", Boolean.valueOf(true));
        // Defaults to a zero-length array rather than null, unlike uploadErrorDisableType,
        // customUploadSystemProperties and screenshotErrorNames.
        noMergingErrorTypes = new StrategyConfig.StrategyKey("AOS_KEY_NO_MERGING_ERROR_TYPES", new Integer[0]);
        fptraceEnable = new StrategyConfig.StrategyKey("AOS_KEY_FPTRACE_ENABLE", Boolean.valueOf(false));
    }

    /**
     * Returns the one eagerly built instance, with no lazy creation or locking.
     */
    public static StrategyConfig getInstance() {
        return instance;
    }

    /**
     * Sets a boolean key from the map. A null or empty map, or a key with a null name, stores the
     * default directly. Otherwise a present entry is parsed and a missing one falls back to the
     * default.
     */
    private static void applyBoolean(Map<String, String> strategy, StrategyConfig.StrategyKey<Boolean> option) {
        if (strategy != null && strategy.size() != 0 && option.getKey() != null) {
            // A name mapped to a null value counts as absent, because Map.get returns null in both
            // cases.
            String raw = (String)strategy.get(option.getKey());
            boolean enabled;
            if (raw != null) {
                // equals is case-sensitive and does no trimming, so only the exact text 1 gives
                // true. For example, {AOS_KEY_UPLOAD_FD=true} leaves uploadFd false, and a value
                // of " 1" with a space is also false.
                enabled = raw.equals("1");
            } else {
                enabled = ((Boolean)option.getDefaultValue()).booleanValue();
            }

            option.setValue(Boolean.valueOf(enabled));
        } else {
            // Reached for a null or empty map or a null key name; the default is stored as it is,
            // without unboxing.
            option.setValue(option.getDefaultValue());
        }

    }

    /**
     * Sets an integer key with Integer.parseInt, falling back to the default when the name is
     * absent or the map is null or empty. parseInt accepts an optional sign but no spaces or
     * decimals, so 12 gives 12 and -1 gives -1. Text such as 1.5 or " 7" throws
     * NumberFormatException.
     */
    private static void applyInt(Map<String, String> strategy, StrategyConfig.StrategyKey<Integer> option) {
        if (strategy != null && strategy.size() != 0 && option.getKey() != null) {
            String raw = (String)strategy.get(option.getKey());
            int number;
            if (raw != null) {
                // The exception is not caught here or in applyStrategy. A non-numeric value
                // therefore ends the call, and keys applied later in applyStrategy keep what they
                // held before.
                number = Integer.parseInt(raw);
            } else {
                number = ((Integer)option.getDefaultValue()).intValue();
            }

            option.setValue(Integer.valueOf(number));
        } else {
            // Same fall-back as the boolean helper: the default object is stored as it is, with no
            // unboxing.
            option.setValue(option.getDefaultValue());
        }

    }

    /**
     * Sets a string key. The map's text is stored unchanged, with no trimming, and only a missing
     * name or a null or empty map brings back the default, which may itself be null.
     */
    private static void applyString(Map<String, String> strategy, StrategyConfig.StrategyKey<String> option) {
        String text;
        if (strategy != null && strategy.size() != 0 && option.getKey() != null) {
            // A name mapped to null is treated as missing; any non-null text, including blank
            // text, is kept as given.
            text = (String)strategy.get(option.getKey());
            if (text == null) {
                text = (String)option.getDefaultValue();
            }
        } else {
            text = (String)option.getDefaultValue();
        }

        option.setValue(text);
    }

    /**
     * Sets a string-array key by splitting the map's text on semicolons. String.split drops
     * trailing empty pieces but keeps inner ones, so a;b; gives [a, b] while a;;b gives [a, , b].
     * When the default is used, the same array is stored by reference, not copied.
     */
    private static void applyStringArray(Map<String, String> strategy, StrategyConfig.StrategyKey<String[]> option) {
        String[] items;
        if (strategy != null && strategy.size() != 0 && option.getKey() != null) {
            String raw = (String)strategy.get(option.getKey());
            if (raw != null) {
                // No trimming is done, so a space after a semicolon stays part of the next
                // element.
                items = raw.split(";");
            } else {
                items = (String[])option.getDefaultValue();
            }
        } else {
            items = (String[])option.getDefaultValue();
        }

        option.setValue(items);
    }

    /**
     * Applies one strategy map to every key, then passes derived settings to other components.
     * Every key is parsed before the final steps read uploadErrorMaxWaitNum, forceDebug, useTcp,
     * enableErrorUploadUuid, logcatBufferSize, customLogBufferSize and enableLogInNative. A null
     * map resets keys to defaults but skips the JSON record, while an empty map resets keys and
     * records {}.
     */
    public final void applyStrategy(Map<String, String> strategy) {

        // The calls below do not depend on each other; their order matters only for which keys
        // stay unchanged if an integer parse throws partway through.
        applyBoolean(strategy, crashsightDisable);
        applyBoolean(strategy, flagB29);
        applyBoolean(strategy, sigkillEnable);
        applyBoolean(strategy, flagB30);
        applyBoolean(strategy, flagB31);
        applyBoolean(strategy, flagB32);
        applyBoolean(strategy, smallestDumpEnable);
        applyBoolean(strategy, abortMsgEnable);
        applyBoolean(strategy, lrtraceEnable);
        applyInt(strategy, routineIntervalInSec);
        applyInt(strategy, trimMemoryLevelIntervalInSec);
        applyInt(strategy, dumpMemoryInfoMaxCount);
        applyBoolean(strategy, moduleNameOmit);
        applyBoolean(strategy, handleAnrSigQuitEnable);
        applyInt(strategy, anrDumpNative);
        applyBoolean(strategy, enableAsyncReportException);
        applyInt(strategy, callbackType);
        applyBoolean(strategy, enableCrashUploadAttachment);
        applyInt(strategy, crashUploadAttachmentRetryFileNum);
        applyInt(strategy, crashUploadAttachmentTimeout);
        applyInt(strategy, crashUploadAttachmentNetworkType);
        applyInt(strategy, crashUploadAttachmentSize);
        applyInt(strategy, crashUploadAttachmentOriginSize);
        applyInt(strategy, crashUploadAttachmentBlockSize);
        applyBoolean(strategy, crashUploadIsTruncateAttachment);
        applyString(strategy, singleCrashUploadAttachmentAppId);
        applyString(strategy, singleCrashUploadAttachmentAppVersion);
        applyString(strategy, singleCrashUploadAttachmentExpUid);
        applyString(strategy, singleCrashUploadAttachmentPath);
        applyBoolean(strategy, singleCrashUploadAttachmentForce);
        applyBoolean(strategy, enableLogStatics);
        applyInt(strategy, logStaticsInterval);
        applyBoolean(strategy, userErrorReportEnable);
        applyBoolean(strategy, mergeImprove);
        applyInt(strategy, uploadErrorMaxWaitNum);
        applyInt(strategy, uploadErrorDropThreshold);
        applyInt(strategy, uploadErrorStackHashMapSize);
        applyStringArray(strategy, uploadErrorDisableType);
        applyBoolean(strategy, uploadErrorKeepUploadedMergeRecord);
        applyInt(strategy, uploadErrorMapFlushInterval);
        applyInt(strategy, uploadErrorHashFlushTimes);
        applyInt(strategy, uploadErrorHashFlushInterval);
        applyString(strategy, crashFilter);
        applyString(strategy, crashRegularFilter);
        applyInt(strategy, callbackMaxTime);
        applyBoolean(strategy, disableLogcat);
        applyBoolean(strategy, forceDebug);
        applyBoolean(strategy, enableErrorUploadFrequencyControl);
        applyInt(strategy, errorUploadFrequency);
        applyInt(strategy, maxCustomErrorTypes);
        applyBoolean(strategy, uploadFd);
        applyBoolean(strategy, uploadStackSize);
        applyInt(strategy, logcatBufferSize);
        applyBoolean(strategy, isEnableErrorUploadAttachment);
        applyInt(strategy, errorUploadAttachmentInterval);
        applyInt(strategy, backgroundAnrDumpType);
        applyBoolean(strategy, enableGwpAsan);
        applyBoolean(strategy, enableMte);
        applyBoolean(strategy, enableJavaStack);
        // generateCrashMinidump and maxMinidumpFileSize are applied here rather than in
        // declaration order, which changes nothing unless an earlier integer parse throws.
        applyBoolean(strategy, generateCrashMinidump);
        applyInt(strategy, maxMinidumpFileSize);
        applyBoolean(strategy, enableUploadMemoryNearRegister);
        applyInt(strategy, useTcp);
        applyBoolean(strategy, anrTraceGetUuid);
        applyInt(strategy, fdMonitorInterval);
        applyInt(strategy, fdMonitorLimit);
        applyInt(strategy, fdMonitorDumpType);
        applyStringArray(strategy, bufferMapsSoNames);
        applyInt(strategy, enableErrorUploadUuid);
        applyBoolean(strategy, enableUserinfoLite);
        applyBoolean(strategy, isEnableOomUploadAttachment);
        applyBoolean(strategy, oomLoggerEnable);
        applyStringArray(strategy, customUploadSystemProperties);
        applyBoolean(strategy, uploadIl2cppUuid);
        applyBoolean(strategy, enableUnwindFullStacktrace);
        applyBoolean(strategy, screenshotEnable);
        applyBoolean(strategy, enableGetPthreadKeyCount);
        applyBoolean(strategy, enableEngineAnr);
        applyInt(strategy, anrProcessStateWaitTime);
        applyInt(strategy, anrProcessStateBackgroundWaitTime);
        applyBoolean(strategy, enableUnityAnrReasonCheck);
        applyBoolean(strategy, enableAnrMainThreadImprove);
        applyInt(strategy, anrExitInfoTimeDelta);
        applyInt(strategy, customLogBufferSize);
        applyBoolean(strategy, enableLogInNative);
        applyBoolean(strategy, enableCrashUnwindFullStacktrace);
        applyInt(strategy, errorUploadSwitches);
        applyStringArray(strategy, screenshotErrorNames);
        applyInt(strategy, unwindFullStacktraceImprovementsSwitches);
        applyBoolean(strategy, enableUnwindReadableCheck);
        applyBoolean(strategy, enableApkAnalyze);
        applyBoolean(strategy, enableNonexecutableMapsRecord);
        applyBoolean(strategy, enableStacktraceLocalParse);
        applyBoolean(strategy, enableBackgroundErrorCallback);
        // ";"-separated list of integers; on a parse failure the previous value is kept
        StrategyConfig.StrategyKey<Integer[]> key = noMergingErrorTypes;
        // Same fall-back rule as the helpers: a null or empty map, or a key with no name, restores
        // the default.
        if (strategy != null && !strategy.isEmpty() && key.getKey() != null) {
            String raw = (String)strategy.get(key.getKey());
            if (raw == null) {
                key.setValue(key.getDefaultValue());
            } else {
                try {
                    // Every piece must parse as an integer. split drops trailing empty pieces, so
                    // 3;7; gives [3, 7], but 3;;7 has an inner empty piece that makes parseInt
                    // throw.
                    String[] parts = raw.split(";");
                    Integer[] parsed = new Integer[parts.length];
                    // result and parsed are the same array; it is stored only after the loop has
                    // filled every slot.
                    Integer[] result = parsed;
                    int index = 0;

                    while (true) {
                        if (index >= parts.length) {
                            // Reached only once every piece has parsed, so a partly filled array
                            // is never stored.
                            key.setValue(result);
                            break;
                        }

                        parsed[index] = Integer.parseInt(parts[index]);
                        ++index;
                    }
                } catch (Throwable t) {
                    // Catches Throwable, so for 1;x;3 the NumberFormatException on x is logged and
                    // the method goes on to fptraceEnable without stopping.
                    CrashLog.logThrowable(t);
                }
            }
        } else {
            key.setValue(key.getDefaultValue());
        }

        applyBoolean(strategy, fptraceEnable);
        // The raw map, including names no key here reads, is copied into a JSONObject. strategyStr
        // therefore shows the text that was received, not the parsed values.
        if (strategy != null) {
            // When CrashInfoHolder has no instance, the raw map is not recorded, but the parsing
            // above and the steps below still run.
            CrashInfoHolder info = CrashInfoHolder.getInstance();
            if (info != null) {
                JSONObject json = new JSONObject();
                Iterator iterator = strategy.keySet().iterator();

                while (iterator.hasNext()) {
                    String name = (String)iterator.next();

                    // A failure on one entry is logged with its name and skipped, so the remaining
                    // entries are still recorded.
                    try {
                        json.put(name, strategy.get(name));
                    } catch (Throwable t) {
                        CrashLog.error("strategy json add failed:" + name);
                    }
                }

                // Replaces any earlier strategyStr, and the full JSON text is also written to the
                // info log.
                info.strategyStr = json.toString();
                CrashLog.info("strategyStr = " + info.strategyStr);
            }
        }

        // Runs after parsing, so the manager gets this call's value, which is the default 1000
        // when the map omits the key.
        UploadErrorManager.getInstance().setMaxWaitNum(uploadErrorMaxWaitNum.getValue().intValue());
        // A false value leaves debug mode as it was; nothing in this method turns it off.
        if (forceDebug.getValue().booleanValue()) {
            CrashReport.setDebug(true);
            CrashLog.error("Cloud control opens debug mode!");
        }

        // Both branches send command 1004 under NOT_USE_TCP_ plus the CrashInfoHolder identifier
        // and differ only in the payload bytes. The default 0 matches neither branch and sends
        // nothing. A null CommandSender instance skips the send without logging.
        if (useTcp.getValue().intValue() == 2) {
            CommandSender sender = CommandSender.getInstance();
            if (sender != null) {
                sender.sendCommand(1004, "NOT_USE_TCP_" + CrashInfoHolder.getInstance().getIdentifier(), "enable".getBytes(), null, true);
            }
        } else if (useTcp.getValue().intValue() == 1) {
            CommandSender sender = CommandSender.getInstance();
            if (sender != null) {
                sender.sendCommand(1004, "NOT_USE_TCP_" + CrashInfoHolder.getInstance().getIdentifier(), "disable".getBytes(), null, true);
            }
        }

        // Same command shape as the block above with the prefix ERROR_STACK_ADD_UUID_, but here 1
        // selects the enable payload and 2 the disable payload. The default 0 sends nothing.
        if (enableErrorUploadUuid.getValue().intValue() == 1) {
            CommandSender sender = CommandSender.getInstance();
            if (sender != null) {
                sender.sendCommand(1004, "ERROR_STACK_ADD_UUID_" + CrashInfoHolder.getInstance().getIdentifier(), "enable".getBytes(), null, true);
            }
        } else if (enableErrorUploadUuid.getValue().intValue() == 2) {
            CommandSender sender = CommandSender.getInstance();
            if (sender != null) {
                sender.sendCommand(1004, "ERROR_STACK_ADD_UUID_" + CrashInfoHolder.getInstance().getIdentifier(), "disable".getBytes(), null, true);
            }
        }

        // Only positive values are applied, so the default 0 leaves CrashConfig.logcatBufferSize
        // unchanged. The shift multiplies by 1024, so 64 becomes 65536. Values of 2097152 or more
        // go past int range after the shift and wrap.
        if (logcatBufferSize.getValue().intValue() > 0) {
            // configured in KB, stored in bytes
            CrashConfig.logcatBufferSize = logcatBufferSize.getValue().intValue() << 10;
        }

        // With the default -1 this call is skipped, and CrashSightLog keeps its cache setting
        // unless the map supplies zero or more.
        if (customLogBufferSize.getValue().intValue() >= 0) {
            CrashSightLog.setCache(customLogBufferSize.getValue().intValue());
        }

        // Runs on every call, so a map that omits the key returns native logging to its default of
        // true.
        NativeLogSwitch.setEnabled(enableLogInNative.getValue().booleanValue());
    }

    /**
     * Pairs a strategy map name with a default and a mutable current value. The value starts equal
     * to the default and changes only through setValue, which the apply code calls on every
     * applyStrategy run.
     */
    public static final class StrategyKey<T> {
        private final T defaultValue;
        private final String key;
        private T value;

        /**
         * A null key makes every apply path store the default without reading the map.
         */
        public StrategyKey(final String key, final T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public final String getKey() {
            return this.key;
        }

        public final T getDefaultValue() {
            return this.defaultValue;
        }

        /**
         * Returns the last applied value. For keys with a null default this can be null, and for
         * array keys it is the same array instance that was stored.
         */
        public final T getValue() {
            return this.value;
        }

        /**
         * Stores the value without checks or copying, and null is accepted.
         */
        public final void setValue(final T value) {
            this.value = value;
        }
    }
}
