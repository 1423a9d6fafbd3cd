/*
 * Builds delimiter-separated log records that describe the device, the app and the current
 * account, and writes them into log files inside a log directory. The ...FirstLine methods return
 * a header of field names, and the matching ...Content methods return value lines. Most value
 * lines are a timestamp, then getCommonContent's device fields, then event-specific fields, a
 * fixed code literal and MBIConstant.SDK_VER. The public print methods go to the memory-directory
 * writers, which create the directory when it is missing. writeLogLine creates the named file when
 * it is absent, while writeLogContent only writes into a file that already exists. Account values
 * come either from an MBIAccount argument or from the static MBILogManager.mAccount.
 */
package com.obvanix.sdk.mbi.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obvanix.sdk.mbi.constant.MBIConstant;
import com.obvanix.sdk.mbi.entity.MBIAccount;
import com.obvanix.sdk.mbi.log.MBILog;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class LogUtils {

    /**
     * Field delimiter placed between the columns of every header and content line; no line ends
     * with it, so each builder appends it before every field except the first or the last.
     */
    private static final char SEPARATOR = 0x01;
    /**
     * Sub-delimiter inside a single field: it separates the country from the getGooglePCName value
     * in the operators field, and the screen size from the CPU ABI in the resolution field.
     */
    private static final char COUNTRY_SEPARATOR = 0x02;
    /**
     * Second sub-delimiter in the operators field, separating the getGooglePCName value from the
     * network operator name.
     */
    private static final char AOP_SEPARATOR = 0x03;

    /**
     * Shared logger that receives the debug and error messages from the writers below.
     */
    private static MBILog log = MBILog.getInstance();

    /**
     * 写入运行日志（默认写在内存）
     */
    public static boolean printLogLine(Context context, String content, String name) {
        // Delegates to the memory-directory line writer and returns true only after
        // FileUtils.write has completed without an exception.
        return printLogLineToME(context, content, name);
    }

    /**
     * 写入运行日志（默认写在内存）
     */
    public static boolean printLogContent(Context context, String content, String name) {
        // Delegates to the memory-directory content writer, which returns false, without writing,
        // when no file with this name exists yet.
        return printLogContentToME(context, content, name);
    }

    /**
     * 写入运行日志（写在SD卡）
     */
    @Deprecated
    private static boolean printLogLineToSD(Context context, String content, String name) {
        boolean isPrint = false;

        // An empty SDCARD_DIR stops the method before any file access, logs an error and returns
        // false.
        if (TextUtils.isEmpty(MBIConstant.DIR.SDCARD_DIR)) {
            log.e("SDCARD_AbsolutePath is null");
            isPrint = false;
        } else if (FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
            // The directory already exists, so writeLogLine can create the file inside it when
            // needed and then write.
            isPrint = writeLogLine(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, content, name);
        } else {
            FileUtils.createMemory(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
            isPrint = writeLogLine(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, content, name);
        }

        return isPrint;
    }

    /**
     * 写入运行日志（写在SD卡）
     */
    @Deprecated
    private static boolean printLogContentToSD(Context context, String content, String name) {
        boolean isPrint = false;

        // Same guard as the line variant: with no SD root, nothing is written and the result is
        // false.
        if (TextUtils.isEmpty(MBIConstant.DIR.SDCARD_DIR)) {
            log.e("SDCARD_AbsolutePath is null");
            isPrint = false;
        } else if (FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
            // writeLogContent writes here only if the named file is already present.
            isPrint = writeLogContent(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, content, name);
        } else {
            FileUtils.createMemory(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
            isPrint = writeLogContent(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, content, name);
        }

        return isPrint;
    }

    /**
     * 写入运行日志（写在内存）
     */
    private static boolean printLogLineToME(Context context, String content, String name) {
        boolean isPrint = false;

        // An empty MEMORY_DIR means there is no base path, so the method logs an error and returns
        // false without touching the disk.
        if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
            log.e("MEMORY_AbsolutePath is null");
            isPrint = false;
        } else if (FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
            // Directory present: writeLogLine handles both a new and an existing file.
            isPrint = writeLogLine(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, content, name);
        } else {
            // The result of FileUtils.createMemory is not checked. If the directory still does not
            // exist, createNewFile in writeLogLine throws an IOException, which is caught there
            // and turns into a false result.
            FileUtils.createMemory(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
            isPrint = writeLogLine(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, content, name);
        }

        return isPrint;
    }

    /**
     * 写入运行日志（写在内存）
     */
    private static boolean printLogContentToME(Context context, String content, String name) {
        boolean isPrint = false;

        if (TextUtils.isEmpty(MBIConstant.DIR.MEMORY_DIR)) {
            log.e("MEMORY_AbsolutePath is null");
            isPrint = false;
        } else if (FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
            // Directory present: the write happens only when the named file is already in it,
            // otherwise false.
            isPrint = writeLogContent(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, content, name);
        } else {
            // Even after the directory is created, writeLogContent never creates the file itself.
            // This branch therefore returns false unless the named file exists in that directory
            // once createMemory returns.
            FileUtils.createMemory(context, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
            isPrint = writeLogContent(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, content, name);
        }

        return isPrint;
    }

    /**
     * Resolves path + File.separator + name, creates the file when absent, and passes the content
     * to FileUtils.write, which decides whether to append or overwrite. Any exception, such as an
     * IOException from createNewFile when the directory is missing, is logged and leaves the
     * result false.
     */
    private static boolean writeLogLine(String path, String content, String name) {
        boolean result = false;

        try {
            File file = new File(path + File.separator + name);
            boolean flag;
            if (!file.exists()) {
                // createNewFile returns false if a file with this name exists at the moment of the
                // call, so a file created between the exists() check and this call goes to the
                // failure branch unwritten.
                flag = file.createNewFile();
            } else {
                flag = true;
                log.d("printGameEventLog :" + content);
            }

            // Only a created or already-existing file is written. The debug log records the
            // content on both outcomes.
            if (flag) {
                FileUtils.write(file, content);
                log.d("write line success:" + content);
                result = true;
            } else {
                log.d("write line failure:" + content);
                result = false;
            }
        } catch (Exception e) {
            log.e(e);
        }

        return result;
    }

    /**
     * Writes only into an existing file. A missing file gives false with no log message, so a new
     * file name needs a writeLogLine call first. Exceptions from FileUtils.write are logged and
     * give false.
     */
    private static boolean writeLogContent(String path, String content, String name) {
        boolean result = false;

        try {
            File file = new File(path + File.separator + name);
            //日志文件不存在时不写入
            if (!file.exists()) {
                result = false;
            } else {
                FileUtils.write(file, content);
                log.d("write content success:" + content);
                result = true;
            }

        } catch (Exception e) {
            log.e(e);
        }

        return result;
    }

    /**
     * 第一行param,固定头
     */
    private static String getCommonFirstLine() {
        // Ten field names joined by SEPARATOR, with no trailing delimiter. Every caller appends
        // SEPARATOR itself before adding its own names, which keeps a single delimiter between the
        // common and the specific columns.
        StringBuffer sb = new StringBuffer();
        sb.append("time").append(SEPARATOR);
        sb.append("deviceid").append(SEPARATOR);
        sb.append("gamechannel").append(SEPARATOR);
        sb.append("gameverion").append(SEPARATOR);
        sb.append("operators").append(SEPARATOR);
        sb.append("system").append(SEPARATOR);
        sb.append("device").append(SEPARATOR);
        sb.append("resolution").append(SEPARATOR);
        sb.append("network").append(SEPARATOR);
        sb.append("isjailbreak");
        return sb.toString();
    }

    /**
     * 每行param,内容
     */
    private static String getCommonContent(Context context) {
        // Produces everything that follows the timestamp in a common record. It starts with
        // SEPARATOR, then device ID, channel, app version, operators, system, device, resolution,
        // network and root flag. A final advertising ID field comes after isjailbreak, so it has
        // no name in getCommonFirstLine. Empty values mostly become "0", but the device ID is
        // appended as returned.
        PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String str_deviceid = SystemUtils.getDeviceId(context);
        String str_gamechannel = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String ecid = PropertiesUtil.getString(context, "common.properties", "ecid");
        if (TextUtils.isEmpty(str_gamechannel) || str_gamechannel == null) {
            // A missing cmbi_channel_id property is written as channel "0", and that "0" also
            // fails the channel test below.
            str_gamechannel = "0";
        }
        String str_gameverion = SystemUtils.getAppVersionName(context);
        if (TextUtils.isEmpty(str_gameverion) || str_gameverion == null) {
            str_gameverion = "0";
        }
        String str_operators = NetWorkUtils.getOperator(context);
        if (TextUtils.isEmpty(str_operators) || str_operators == null) {
            str_operators = "0";
        }
        // Packs several values into the one operators field. For example, country "DE", name "n"
        // and operator "0" give "_DE", 0x02, "n", 0x03, "0".
        str_operators = "_" + SystemUtils.getSystemCountry() + COUNTRY_SEPARATOR + SystemUtils.getGooglePCName(context) + AOP_SEPARATOR + str_operators;
        // Only for channel "1000000002" with a non-empty ecid is the ecid prefixed. For example,
        // ecid "e7" turns "_DE…" into "e7_DE…".
        if ("1000000002".equals(str_gamechannel) && !TextUtils.isEmpty(ecid)) {
            str_operators = ecid + str_operators;
        }
        // Saves the assembled operators string only when nothing is stored yet. The first computed
        // value therefore persists, and later calls never overwrite it.
        if (TextUtils.isEmpty(SPUtils.getOpSP(context))) {
            log.d(" bi write opreator");
            SPUtils.setOpSP(context, str_operators);
        }
        String str_system = SystemUtils.getSystemVersion();
        if (TextUtils.isEmpty(str_system) || str_system == null) {
            str_system = "0";
        }
        String str_device = SystemUtils.getProduct() + " " + SystemUtils.getModel();
        if (TextUtils.isEmpty(str_device) || str_device == null) {
            str_device = "0";
        }
        // 分辨率按竖屏换算，宽取较小值
        int heightPixels = SystemUtils.getScreenHeightSize(MBIServiceManager.getContext());
        int widthPixels = SystemUtils.getScreenWidthSize(MBIServiceManager.getContext());
        if (widthPixels > heightPixels) {
            int tempPixels = heightPixels;
            heightPixels = widthPixels;
            widthPixels = tempPixels;
        }
        String strHW = widthPixels + "*" + heightPixels;
        String curCpuAbi;
        // On API 21 and later, SUPPORTED_ABIS is ordered by preference and entry 0 is the primary
        // ABI. Older releases only offer the deprecated single CPU_ABI field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            curCpuAbi = Build.SUPPORTED_ABIS[0];
        } else {
            curCpuAbi = Build.CPU_ABI;
        }
        String str_resolution = "0";
        if (!TextUtils.isEmpty(strHW) && strHW != null) {
            str_resolution = strHW;
        }
        // The resolution field also carries the ABI, for example "1080*1920", then 0x02, then
        // "arm64-v8a".
        str_resolution += COUNTRY_SEPARATOR + curCpuAbi;
        String str_network = NetWorkUtils.getNetType(context);
        if (TextUtils.isEmpty(str_network) || str_network == null) {
            str_network = "0";
        }
        // The root check is written as the digit 1 or 0.
        int str_isjailbreak_device = SystemUtils.getRootAhth() ? 1 : 0;
        String str_advertising_id = SystemUtils.getGoolgeAdvertisingID(context);


        StringBuffer sb = new StringBuffer();
        // Starts with the delimiter because every caller appends this string directly after its
        // own timestamp value.
        sb.append(SEPARATOR);
        sb.append(str_deviceid).append(SEPARATOR);
        sb.append(str_gamechannel).append(SEPARATOR);
        sb.append(str_gameverion).append(SEPARATOR);
        sb.append(str_operators).append(SEPARATOR);
        sb.append(str_system).append(SEPARATOR);
        sb.append(str_device).append(SEPARATOR);
        sb.append(str_resolution).append(SEPARATOR);
        sb.append(str_network).append(SEPARATOR);
        sb.append(str_isjailbreak_device).append(SEPARATOR);
        // The advertising ID is the last field, with no trailing delimiter. Calling isEmpty() here
        // requires getGoolgeAdvertisingID to return a non-null string.
        sb.append(str_advertising_id.isEmpty() ? "" : str_advertising_id);
        return sb.toString();
    }

    /**
     * Activation header: the ten common names plus "code" and "version".
     */
    public static String getActiveFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR);
        sb.append("code").append(SEPARATOR);
        sb.append("version");
        return sb.toString();
    }

    public static String getActiveContent(Context context) {
        // Every ...Content method builds its own timestamp at call time. A null or empty formatted
        // time is written as "0".
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        // The record is the timestamp, getCommonContent's fields, code "1001" and the SDK version,
        // each joined by SEPARATOR.
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR);
        sb.append("1001").append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER);
        return sb.toString();
    }

    /**
     * Uses its own layout without getCommonContent: adType, time, app_key, device ID, package
     * name, model, system version, raw screen size, local IP, root flag, app version, network,
     * operator and advertising ID. Apart from the root flag, none of these values is replaced by
     * "0" when empty.
     */
    public static String getAdActiveContent(Context context, String adType) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        sb.append(adType).append(SEPARATOR);
        sb.append(time).append(SEPARATOR);
        sb.append(PropertiesUtil.getString(context, "common.properties", "app_key")).append(SEPARATOR);
        sb.append(SystemUtils.getDeviceId(context)).append(SEPARATOR);
        sb.append(context.getPackageName()).append(SEPARATOR);
        sb.append(SystemUtils.getModel()).append(SEPARATOR);
        sb.append(SystemUtils.getSystemVersion()).append(SEPARATOR);
        // Width and height are used as reported, with no portrait swap, so a landscape screen
        // yields for example "1920*1080".
        sb.append(String.format("%d*%d",
                SystemUtils.getScreenWidthSize(context),
                SystemUtils.getScreenHeightSize(context)))
                .append(SEPARATOR);
        sb.append(NetWorkUtils.getLocalIpAddress(context)).append(SEPARATOR);
        // Any exception from the root check writes "0" instead, so the field count stays the same.
        try {
            sb.append(String.format("%d",
                    SystemUtils.getRootAhth() ? 1 : 0))
                    .append(SEPARATOR);
        } catch (Exception exception) {
            sb.append("0").append(SEPARATOR);
        }

        sb.append(SystemUtils.getAppVersionName(context)).append(SEPARATOR);
        sb.append(NetWorkUtils.getNetType(context)).append(SEPARATOR);
        sb.append(NetWorkUtils.getOperator(context)).append(SEPARATOR);
        String GoolgeAdvid = SystemUtils.getGoolgeAdvertisingID(context);
        // As in the common content, a non-null advertising ID is required before isEmpty() is
        // called.
        sb.append(GoolgeAdvid.isEmpty() ? "" : GoolgeAdvid);
        return sb.toString();
    }

    /**
     * Record tagged "cps_android" that adds the channel, the pd_cps_id property and an MD5 digest
     * to the same device fields used by getAdActiveContent.
     */
    public static String getAdCPSContent(Context context) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        sb.append("cps_android").append(SEPARATOR);
        sb.append(time).append(SEPARATOR);
        sb.append(PropertiesUtil.getString(context, "common.properties", "app_key")).append(SEPARATOR);
        sb.append(SystemUtils.getDeviceId(context)).append(SEPARATOR);
        sb.append(PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id")).append(SEPARATOR);
        sb.append(PropertiesUtil.getString(context, "common.properties", "pd_cps_id")).append(SEPARATOR);
        // The digest input is the upper-cased device ID, then pd_cps_id, then the same time string
        // written two fields earlier. For example, device "ab12", id "7" and time T give MD5 of
        // "AB127" followed by T. toUpperCase requires a non-null device ID.
        sb.append(MD5Utils.getMD5String(SystemUtils.getDeviceId(context).toUpperCase() +
                PropertiesUtil.getString(context, "common.properties", "pd_cps_id")
                + time)).append(SEPARATOR);
        sb.append(SystemUtils.getModel()).append(SEPARATOR);
        sb.append(SystemUtils.getSystemVersion()).append(SEPARATOR);
        sb.append(String.format("%d*%d",
                SystemUtils.getScreenWidthSize(context),
                SystemUtils.getScreenHeightSize(context)))
                .append(SEPARATOR);
        sb.append(NetWorkUtils.getLocalIpAddress(context)).append(SEPARATOR);
        try {
            sb.append(String.format("%d",
                    SystemUtils.getRootAhth() ? 1 : 0))
                    .append(SEPARATOR);
        } catch (Exception exception) {
            sb.append("0").append(SEPARATOR);
        }

        sb.append(SystemUtils.getAppVersionName(context)).append(SEPARATOR);
        sb.append(NetWorkUtils.getNetType(context)).append(SEPARATOR);
        sb.append(NetWorkUtils.getOperator(context)).append(SEPARATOR);
        String GoolgeAdvid = SystemUtils.getGoolgeAdvertisingID(context);
        sb.append(GoolgeAdvid.isEmpty() ? "" : GoolgeAdvid);
        return sb.toString();
    }

    /**
     * Same field order as getAdActiveContent, except that the fixed tag "validuser_android" takes
     * the place of the adType argument.
     */
    public static String getValiduser(Context context) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        sb.append("validuser_android").append(SEPARATOR);
        sb.append(time).append(SEPARATOR);
        sb.append(PropertiesUtil.getString(context, "common.properties", "app_key")).append(SEPARATOR);
        sb.append(SystemUtils.getDeviceId(context)).append(SEPARATOR);
        sb.append(context.getPackageName()).append(SEPARATOR);
        sb.append(SystemUtils.getModel()).append(SEPARATOR);
        sb.append(SystemUtils.getSystemVersion()).append(SEPARATOR);
        sb.append(String.format("%d*%d",
                SystemUtils.getScreenWidthSize(context),
                SystemUtils.getScreenHeightSize(context)))
                .append(SEPARATOR);
        sb.append(NetWorkUtils.getLocalIpAddress(context)).append(SEPARATOR);
        try {
            // A failing root check again falls back to "0" so that later columns keep their
            // positions.
            sb.append(String.format("%d", SystemUtils.getRootAhth() ? 1 : 0)).append(SEPARATOR);
        } catch (Exception exception) {
            sb.append("0").append(SEPARATOR);
        }

        sb.append(SystemUtils.getAppVersionName(context)).append(SEPARATOR);
        sb.append(NetWorkUtils.getNetType(context)).append(SEPARATOR);
        sb.append(NetWorkUtils.getOperator(context)).append(SEPARATOR);
        String GoolgeAdvid = SystemUtils.getGoolgeAdvertisingID(context);
        sb.append(GoolgeAdvid.isEmpty() ? "" : GoolgeAdvid);
        return sb.toString();
    }

    /**
     * Start header, with the same names as the activation header.
     */
    public static String getStartFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR);

        sb.append("code").append(SEPARATOR);
        sb.append("version");
        return sb.toString();
    }

    /**
     * Start record: the same layout as the activation record, with code "1000".
     */
    public static String getStartContent(Context context) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR);
        sb.append("1000").append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER);
        return sb.toString();
    }

    /**
     * SDK-start header, with the same names as the activation header.
     */
    public static String getSDKStartFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR);
        sb.append("code").append(SEPARATOR);
        sb.append("version");
        return sb.toString();
    }

    /**
     * SDK-start record, with code "1003".
     */
    public static String getSDKStartContent(Context context) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR);
        sb.append("1003").append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER);
        return sb.toString();
    }

    /**
     * Login header: adds accountid, gamerealm and userid between the common names and
     * code/version.
     */
    public static String getLoginFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR);
        sb.append("accountid").append(SEPARATOR);
        sb.append("gamerealm").append(SEPARATOR);
        sb.append("userid").append(SEPARATOR);

        sb.append("code").append(SEPARATOR);
        sb.append("version");
        return sb.toString();
    }

    /**
     * A null account, or empty account values, write "0" for accountid, gamerealm and userid, so
     * the column count never changes.
     */
    public static String getLoginContent(Context context, MBIAccount mAccount) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String accountid = null;
        String gamerealm = null;
        String userid = null;

        if (mAccount != null) {
            accountid = mAccount.getAccountid();
            gamerealm = mAccount.getGamerealm();
            userid = mAccount.getUserid();
        }

        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        accountid = TextUtils.isEmpty(accountid) ? "0" : accountid;
        gamerealm = TextUtils.isEmpty(gamerealm) ? "0" : gamerealm;
        userid = TextUtils.isEmpty(userid) ? "0" : userid;

        sb.append(time).append(getCommonContent(context)).append(SEPARATOR);
        sb.append(accountid).append(SEPARATOR);
        sb.append(gamerealm).append(SEPARATOR);
        sb.append(userid).append(SEPARATOR);
        sb.append("2060").append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER);

        return sb.toString();
    }

    /**
     * Same account handling as getLoginContent, with code "9666". It inserts
     * SystemUtils.getActivityInfo(userid) before the version, and userid has already been
     * defaulted to "0" at that point.
     */
    public static String getGabrielContent(Context context, MBIAccount mAccount) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String accountid = null;
        String gamerealm = null;
        String userid = null;

        if (mAccount != null) {
            accountid = mAccount.getAccountid();
            gamerealm = mAccount.getGamerealm();
            userid = mAccount.getUserid();
        }

        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        accountid = TextUtils.isEmpty(accountid) ? "0" : accountid;
        gamerealm = TextUtils.isEmpty(gamerealm) ? "0" : gamerealm;
        userid = TextUtils.isEmpty(userid) ? "0" : userid;

        sb.append(time).append(getCommonContent(context)).append(SEPARATOR);
        sb.append(accountid).append(SEPARATOR);
        sb.append(gamerealm).append(SEPARATOR);
        sb.append(userid).append(SEPARATOR);
        sb.append("9666").append(SEPARATOR);
        sb.append(SystemUtils.getActivityInfo(userid)).append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER);

        return sb.toString();
    }

    /**
     * Register header: the common names plus userid, code and version.
     */
    public static String getRegisterFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR);
        sb.append("userid").append(SEPARATOR);
        sb.append("code").append(SEPARATOR);
        sb.append("version");
        return sb.toString();
    }

    /**
     * A null account writes userid "0". The record ends with code "1045" and the SDK version.
     */
    public static String getRegisterContent(Context context, MBIAccount mAccount) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String userid = null;

        if (mAccount != null) {
            userid = mAccount.getUserid();
        }

        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        userid = TextUtils.isEmpty(userid) ? "0" : userid;
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR);
        sb.append(userid).append(SEPARATOR);
        sb.append("1045").append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER);
        return sb.toString();
    }

    /**
     * Online header: adds gamerealm and userid. It names no column after version, while
     * getOnlineContent appends five more values.
     */
    public static String getOnlineFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR);
        sb.append("gamerealm").append(SEPARATOR);
        sb.append("userid").append(SEPARATOR);
        sb.append("code").append(SEPARATOR);
        sb.append("version");
        return sb.toString();
    }

    /**
     * Collects the device name, CPU usage, CPU frequency, total memory and used memory in MB
     * before building the record. These values follow the SDK version after code "9950".
     */
    public static String getOnlineContent(Context context, MBIAccount mAccount) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String gamerealm = null;
        String userid = null;
        String device = SystemUtils.getProduct() + " " + SystemUtils.getModel();
        String curcpuusage = SystemUtils.getTotalCpuUsage();
        int curcpufreq = SystemUtils.getCurCpuFreq();
        long totalmemery = SystemUtils.getMemoryTotalMB(context);
        long curmemery = SystemUtils.getMemoryUsageMB(context);
        if (mAccount != null) {
            gamerealm = mAccount.getGamerealm();
            userid = mAccount.getUserid();
        }

        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        gamerealm = TextUtils.isEmpty(gamerealm) ? "0" : gamerealm;
        userid = TextUtils.isEmpty(userid) ? "0" : userid;
        device = TextUtils.isEmpty(device) ? "0" : device;
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR);
        sb.append(gamerealm).append(SEPARATOR);
        sb.append(userid).append(SEPARATOR);
        sb.append("9950").append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER).append(SEPARATOR);
        sb.append(device).append(SEPARATOR);
        // CPU usage is not defaulted, and StringBuffer.append(String) writes a null as the text
        // "null".
        sb.append(curcpuusage).append(SEPARATOR);
        sb.append(curcpufreq).append(SEPARATOR);
        sb.append(totalmemery).append(SEPARATOR);
        sb.append(curmemery);
        return sb.toString();
    }

    /**
     * Register-button header, with the same names as the activation header.
     */
    public static String getRegisterButFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR);
        sb.append("code").append(SEPARATOR);
        sb.append("version");
        return sb.toString();
    }


    /**
     * Register-button record, with code "1015".
     */
    public static String getRegisterButContent(Context context) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR);
        sb.append("1015").append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER);
        return sb.toString();
    }

    /**
     * Login-button header, with the same names as the activation header.
     */
    public static String getLoginButFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR);
        sb.append("code").append(SEPARATOR);
        sb.append("version");
        return sb.toString();
    }

    /**
     * Login-button record, with code "2015".
     */
    public static String getLoginButContent(Context context) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR);
        sb.append("2015").append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER);
        return sb.toString();
    }

    /**
     * Recharge header: adds gamerealm, level, userid and roleid before code and version.
     */
    public static String getRechargeButFirstLine() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine()).append(SEPARATOR);
        sb.append("gamerealm").append(SEPARATOR);
        sb.append("level").append(SEPARATOR);
        sb.append("userid").append(SEPARATOR);
        sb.append("roleid").append(SEPARATOR);
        sb.append("code").append(SEPARATOR);
        sb.append("version");
        return sb.toString();
    }

    /**
     * Each account value missing through a null account or an empty string becomes "0". The record
     * ends with code "5005" and the SDK version.
     */
    public static String getRechargeButContent(Context context, MBIAccount mAccount) {
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String gamerealm = null;
        String level = null;
        String userid = null;
        String roleid = null;

        if (mAccount != null) {
            gamerealm = mAccount.getGamerealm();
            level = mAccount.getLevel();
            userid = mAccount.getUserid();
            roleid = mAccount.getRoleid();
        }

        StringBuffer sb = new StringBuffer();
        time = TextUtils.isEmpty(time) ? "0" : time;
        gamerealm = TextUtils.isEmpty(gamerealm) ? "0" : gamerealm;
        level = TextUtils.isEmpty(level) ? "0" : level;
        userid = TextUtils.isEmpty(userid) ? "0" : userid;
        roleid = TextUtils.isEmpty(roleid) ? "0" : roleid;
        sb.append(time).append(getCommonContent(context)).append(SEPARATOR);
        sb.append(gamerealm).append(SEPARATOR);
        sb.append(level).append(SEPARATOR);
        sb.append(userid).append(SEPARATOR);
        sb.append(roleid).append(SEPARATOR);
        sb.append("5005").append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER);
        return sb.toString();
    }

    public static String getGameEventFirstLine(Context context, String data) {
        // Header line starting with "#", keyed by cmbi_app_key. It reads MBILogManager.mAccount
        // directly, which must be non-null when this runs.
        String key = PropertiesUtil.getString(context, "common.properties", "cmbi_app_key");

        String version = MBIConstant.SDK_VER;
        String os = "android";
        String serverid = null;
        String channelid = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String deviceid = SystemUtils.getDeviceId(context);
        String appversion = SystemUtils.getAppVersionName(context);

        String uid = null;
        if (MBILogManager.mAccount.getGamerealm() != null) {
            serverid = MBILogManager.mAccount.getGamerealm();
        }

        if (MBILogManager.mAccount.getUserid() != null) {
            uid = MBILogManager.mAccount.getUserid();
        }
        uid = TextUtils.isEmpty(uid) ? "0" : uid;
        appversion = TextUtils.isEmpty(appversion) ? "0" : appversion;

        // The serverid rule is as follows. Empty data gives "0". Otherwise the JSON "serverid"
        // value replaces the account gamerealm, so data {"serverid":"s1"} gives "s1".
        if (TextUtils.isEmpty(data)) {
            serverid = "0";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws when the key is missing or the data is not JSON. The exception
                // is caught, so serverid keeps the gamerealm from the account, or null, which is
                // written as "null".
                serverid = jsonObject.getString("serverid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        StringBuffer sb = new StringBuffer();
        sb.append("#").append(key).append(SEPARATOR);
        sb.append(version).append(SEPARATOR);
        sb.append(os).append(SEPARATOR);
        sb.append(serverid).append(SEPARATOR);
        sb.append(channelid).append(SEPARATOR);
        sb.append(deviceid).append(SEPARATOR);
        sb.append(uid).append(SEPARATOR);
        // The app version gets a "V" prefix, so "1.2" becomes "V1.2", and a missing version
        // becomes "V0".
        sb.append("V" + appversion);

        return sb.toString();
    }

    public static String getGameEventContent(Context context, String duration, String action, String data) {

        // Builds one game-event line: key, SDK version, os, server, channel, device ID, uid, "V"
        // plus the app version, compact time, action, device, data and advertising ID. Server and
        // uid are not defaulted, so null values appear as "null".
        String key = PropertiesUtil.getString(context, "common.properties", "cmbi_app_key");
        String version = MBIConstant.SDK_VER;
        String os = "android";

        String serverid = null;
        if (MBILogManager.mAccount.getGamerealm() != null) {
            serverid = MBILogManager.mAccount.getGamerealm();
        }

        String channelid = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String deviceid = SystemUtils.getDeviceId(context);

        String uid = null;
        if (MBILogManager.mAccount.getUserid() != null) {
            uid = MBILogManager.mAccount.getUserid();
        }

        String verison = SystemUtils.getAppVersionName(context);

        // Unlike the other records, this time uses the compact digits-only pattern yyyyMMddHHmmss.
        String time = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        String device = SystemUtils.getProduct() + " " + SystemUtils.getModel();

        if (TextUtils.isEmpty(device)) {
            device = "0";
        }

        StringBuffer sb = new StringBuffer();
        String str_advertising_id = SystemUtils.getGoolgeAdvertisingID(context);
        sb.append(key).append(SEPARATOR);
        sb.append(version).append(SEPARATOR);
        sb.append(os).append(SEPARATOR);
        sb.append(serverid).append(SEPARATOR);
        sb.append(channelid).append(SEPARATOR);
        sb.append(deviceid).append(SEPARATOR);
        sb.append(uid).append(SEPARATOR);
        sb.append("V" + verison).append(SEPARATOR);
        sb.append(time).append(SEPARATOR);
        sb.append(action).append(SEPARATOR);
        sb.append(device).append(SEPARATOR);
        // The data argument is inserted unchanged, so any SEPARATOR character inside it would add
        // columns to the line.
        sb.append(data).append(SEPARATOR);
        sb.append(str_advertising_id.isEmpty() ? "" : str_advertising_id);
        return sb.toString();
    }

    public static String getEventFirstLine(Context context) {
        // "#" header for generic events. It puts the channel_id property in the fourth field and
        // the cmbi_channel_id property after uid, with the "V"-prefixed app version last.
        String key = PropertiesUtil.getString(context, "common.properties", "cmbi_app_key");
        String version = MBIConstant.SDK_VER;
        String os = "android";
        String channelid = PropertiesUtil.getString(context, "common.properties", "channel_id");
        String deviceid = SystemUtils.getDeviceId(context);
        String channelid_new = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String appversion = SystemUtils.getAppVersionName(context);
        String uid = null;

        if (MBILogManager.mAccount.getUserid() != null) {
            uid = MBILogManager.mAccount.getUserid();
        }

        // The uid comes from MBILogManager.mAccount when set, otherwise it is "0".
        uid = TextUtils.isEmpty(uid) ? "0" : uid;
        appversion = TextUtils.isEmpty(appversion) ? "0" : appversion;

        StringBuffer sb = new StringBuffer();
        sb.append("#").append(key).append(SEPARATOR);
        sb.append(version).append(SEPARATOR);
        sb.append(os).append(SEPARATOR);
        sb.append(channelid).append(SEPARATOR);
        sb.append(deviceid).append(SEPARATOR);
        sb.append(uid).append(SEPARATOR);
        sb.append(channelid_new).append(SEPARATOR);
        sb.append("V" + appversion);

        return sb.toString();
    }

    public static String getEventContent(Context context, String duration, String action, String data) {

        // The record holds only the compact time, duration, action and data. The device and
        // account fields appear only in getEventFirstLine's header line.
        String time = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");


        StringBuffer sb = new StringBuffer();
        sb.append(time).append(SEPARATOR);
        sb.append(duration).append(SEPARATOR);
        sb.append(action).append(SEPARATOR);
        sb.append(data);
        return sb.toString();
    }

    public static String getAdEventContent(Context context, String action, String data) {

        // Rebuilds the common device fields inline rather than calling getCommonContent. It does
        // not store the operators string, and it reads the advertising ID from the SPUtils
        // preference instead of SystemUtils.
        String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String str_deviceid = SystemUtils.getDeviceId(context);
        String str_gamechannel = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String str_gameverion = SystemUtils.getAppVersionName(context);
        String channel = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
        String str_operators = NetWorkUtils.getOperator(context);
        String ecid = PropertiesUtil.getString(context, "common.properties", "ecid");
        if (TextUtils.isEmpty(str_operators) || str_operators == null) {
            str_operators = "0";
        }
        str_operators = "_" + SystemUtils.getSystemCountry() + COUNTRY_SEPARATOR + SystemUtils.getGooglePCName(context) + AOP_SEPARATOR + str_operators;
        // Same ecid prefix rule as the common content. The channel tested here comes from the same
        // cmbi_channel_id property as str_gamechannel, but unlike there it is not defaulted to
        // "0".
        if ("1000000002".equals(channel) && !TextUtils.isEmpty(ecid)) {
            str_operators = ecid + str_operators;
        }

        String str_system = SystemUtils.getSystemVersion();
        if (TextUtils.isEmpty(str_system) || str_system == null) {
            str_system = "0";
        }
        String str_device = SystemUtils.getProduct() + " " + SystemUtils.getModel();
        if (TextUtils.isEmpty(str_device)) {
            str_device = "0";
        }
        // Same portrait normalisation as the common content, but no ABI is added to the resolution
        // field.
        int heightPixels = SystemUtils.getScreenHeightSize(MBIServiceManager.getContext());
        int widthPixels = SystemUtils.getScreenWidthSize(MBIServiceManager.getContext());
        if (widthPixels > heightPixels) {
            int tempPixels = heightPixels;
            heightPixels = widthPixels;
            widthPixels = tempPixels;
        }
        String strHW = widthPixels + "*" + heightPixels;
        String str_resolution = "0";
        if (!TextUtils.isEmpty(strHW) && strHW != null) {
            str_resolution = strHW;
        }

        String str_network = NetWorkUtils.getNetType(context);
        if (TextUtils.isEmpty(str_network) || str_network == null) {
            str_network = "0";
        }
        int str_isjailbreak_device = SystemUtils.getRootAhth() ? 1 : 0;
        String adid = "";
        String advertising_id = SPUtils.getGoogleIDSP(context);
        // A missing stored advertising ID becomes an empty field, never "0".
        advertising_id = TextUtils.isEmpty(advertising_id) ? "" : advertising_id;

        String strCpsID = PropertiesUtil.getString(context, "common.properties", "pd_cps_id");
        strCpsID = TextUtils.isEmpty(strCpsID) ? "" : strCpsID;

        StringBuffer sb = new StringBuffer();
        sb.append(time).append(SEPARATOR);
        sb.append(str_deviceid).append(SEPARATOR);
        sb.append(str_gamechannel).append(SEPARATOR);
        sb.append(str_gameverion).append(SEPARATOR);
        sb.append(str_operators).append(SEPARATOR);
        sb.append(str_system).append(SEPARATOR);
        sb.append(str_device).append(SEPARATOR);
        sb.append(str_resolution).append(SEPARATOR);
        sb.append(str_network).append(SEPARATOR);
        sb.append(str_isjailbreak_device).append(SEPARATOR);
        // After the root flag come code "1000", the SDK version, then two fields that are empty
        // strings in this code, then advertising ID, cps ID, action and data.
        sb.append("1000").append(SEPARATOR);
        sb.append(MBIConstant.SDK_VER).append(SEPARATOR);
        sb.append("").append(SEPARATOR);
        sb.append(adid).append(SEPARATOR);
        sb.append(advertising_id).append(SEPARATOR);
        sb.append(strCpsID).append(SEPARATOR);
        sb.append(action).append(SEPARATOR);
        sb.append(data);
        return sb.toString();
    }

}
