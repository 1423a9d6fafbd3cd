/*
 * Derives, stores and recovers a device identifier, and gathers other device data. getDeviceId
 * first reads the ID from a private SharedPreferences file. If that is empty it falls back to a
 * file on external storage. Only when both are empty does it build a new ID from the build serial
 * and Android ID, then store it in both places. The class also reads a MAC address, an asset
 * properties file and a cached advertising ID, and appends guest login records to a backup file
 * whose timestamps are formatted by timeStamp2Date.
 */
package com.obvanix.utils.SystemUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.SPUtils;

import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class SystemUtils {

    private static final String KEY = "cymgdeviceid";

    /**
     * Delimiter placed between the parts of the ID built by getDeviceIdSB; as a char it is the
     * character with code 2, not the digit '2'.
     */
    private static final char SEPARATOR = 2;
    /**
     * The preference file and key that hold the stored device ID. The read and the write paths
     * must use the same pair, or a stored ID is not found and a new one is built.
     */
    private final static String SP_FILE_NAME = "pd_deviceID";
    private final static String SP_KEY_NAME = "deviceID";


    public static String getDeviceId(Context context) {
        return getNewDeviceId(context);
    }

    /**
     * Opens assets/common.properties on each call and returns the value for key. A missing file, a
     * load error, an absent key and an empty value all yield null, so callers cannot tell these
     * cases apart.
     */
    public static String getCommPro(Context context, String key) {
        String str;
        Properties pro = new Properties();
        try {
            InputStream is = context.getAssets().open("common.properties");
            if (is == null) {
                return null;
            }

            pro.load(is);
            str = pro.getProperty(key);
            if (TextUtils.isEmpty(str)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return str;
    }

    /**
     * Returns the ID already held in preferences or in the external file. Only when both give
     * nothing does it build a new ID and store it, so this path never replaces an existing ID.
     */
    private static String getNewDeviceId(Context context) {
        String result;
        result = getDeviceIdFromSystemSetting(context);
        if (TextUtils.isEmpty(result)) {
            result = getDeviceIdSB(context);
            setDeviceIdToSystemSetting(context, result);
        }
        return result;
    }

    /**
     * Preferences are read first. If they are empty, a non-empty external-file ID is copied into
     * them and returned; when both are empty it returns null. If preferences hold an ID and the
     * external file yields nothing, the preferences ID is written to a new file, but only when no
     * file exists yet, so an existing empty file is left untouched.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getDeviceIdFromSystemSetting(Context context) {
        String deviceID_tmp = null;
        if (context == null) {
            PDLog.e("getDeviceIdFromSystemSetting context ,deviceID is null");
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        deviceID_tmp = preferences.getString(SP_KEY_NAME, null);
        if (TextUtils.isEmpty(deviceID_tmp)) {
            //逻辑：查看sp里面是不是有值，没有的话从sd卡中获取，如果sd卡中也没有，返回null
            deviceID_tmp = getDeviceIdFromSD();
            if (!TextUtils.isEmpty(deviceID_tmp)) {
                try {
                    // Any exception from saving is only logged, and the external-file value is
                    // still returned.
                    preferences.edit().putString(SP_KEY_NAME, deviceID_tmp).apply();
                }catch (Exception e){
                    PDLog.e(e);
                }
            } else {
                return null;
            }
        } else {
            String temp_deviceSD = getDeviceIdFromSD();
            if (TextUtils.isEmpty(temp_deviceSD)) {
                SDCardUtils sd = new SDCardUtils("pd_deviceid");
                if (!sd.isFileExist()) {
                    try {
                        sd.createSDFile();
                        sd.writeFile(deviceID_tmp);
                    } catch (Exception e) {
                        PDLog.d(e);
                    }
                }
            }
        }
        return deviceID_tmp;
    }

    /**
     * Stores deviceId only when preferences hold no ID, so a stored one is never overwritten; a
     * null context or ID only logs. The external file is then created with the ID, or overwritten
     * when it exists with a different value, so both stores agree.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void setDeviceIdToSystemSetting(Context context, String deviceId) {
        if (null != context && null != deviceId) {
            SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
            String deviceID_tmp = preferences.getString(SP_KEY_NAME, null);
            if (TextUtils.isEmpty(deviceID_tmp)) {
                preferences.edit().putString(SP_KEY_NAME, deviceId).apply();
                SDCardUtils sd = new SDCardUtils("pd_deviceid");
                if (!sd.isFileExist()) {
                    try {
                        sd.createSDFile();
                        sd.writeFile(deviceId);
                    } catch (Exception e) {
                        PDLog.d(e);
                    }
                }else{
                    //判断sd卡
                    String sdDeviceid = sd.readFile();
                    if(TextUtils.equals(sdDeviceid,deviceId)){
                        PDLog.d("sd deviceID do not changed");
                    }else{
                        PDLog.e("sd deviceID  changed! sd["+sdDeviceid+"] newdevice ["+deviceId+"]");
                        sd.writeFile(deviceId);
                    }
                }
            }
        } else {
            PDLog.e("setDeviceIdToSystemSetting context ,deviceID is null");
        }
    }

    /**
     * Returns the content of the external pd_deviceid file. It returns null when storage is
     * unavailable, the file is absent or empty, or reading throws.
     */
    private static String getDeviceIdFromSD() {
        if (!SDCardUtils.isAvailable()) {
            PDLog.d("SD card can't use");
            return null;
        }
        SDCardUtils sdutils = new SDCardUtils("pd_deviceid");
        String id = null;
        try {
            if (sdutils.isFileExist()) {
                id = sdutils.readFile();
                if (TextUtils.isEmpty(id)) {
                    id = null;
                }
            }
        } catch (Exception e) {
            PDLog.e("getDeviceIdFromSD readFile error ! ");
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Tries the wlan0 address by running cat and keeping the first line, trimmed. If that leaves
     * an empty string, it reads the eth0 address file instead. Every failure is caught, so the
     * result is an empty string when both attempts fail.
     */
    public static String get6MacAddress(Context mContext) {
        String macSerial = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String str = "";
            // The loop stops at the first non-null line or at end of stream, so only the first
            // line is kept.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(macSerial == null || "".equals(macSerial)){
            try {
                // Keeps the first 17 characters, the length of six two-digit hex groups joined by
                // five colons, which drops any trailing newline. Content shorter than that makes
                // substring throw, and macSerial then stays empty.
                macSerial = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return macSerial;
    }


    /**
     * Reads the whole file through loadReaderAsString; errors such as a missing file propagate to
     * the caller.
     */
    public static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Reads in 4096-char chunks until read returns -1. A read of 0 chars appends nothing and the
     * loop continues. The reader is not closed here.
     */
    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }


    /**
     * Returns the Wi-Fi MAC reported by WifiManager, replacing the placeholder value with
     * get6MacAddress. Any exception, such as a null service or connection info, yields an empty
     * string.
     */
    @SuppressLint("HardwareIds")
    private static String getWifiMAc(Context mContext) {
        String _wifi_mac = "";
        try {
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String wifiMac = info.getMacAddress();
            if (!TextUtils.isEmpty(wifiMac)) {
                // 系统返回占位MAC时改为读取网卡地址
                if (wifiMac.equals("02:00:00:00:00:00")) {
                    wifiMac = SystemUtils.get6MacAddress(mContext);
                    if (!TextUtils.isEmpty(wifiMac)) {
                        _wifi_mac = wifiMac;
                    }
                } else {
                    _wifi_mac = wifiMac;
                }
            }
        } catch (Exception e) {
        }

        return _wifi_mac;
    }

    /**
     * Returns Build.SERIAL as is; mContext is not used.
     */
    private static String getSn(Context mContext) {
        String mSn = Build.SERIAL;
        return mSn;
    }

    /**
     * Returns the Android ID from secure settings, or an empty string when it is empty or the
     * lookup throws.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private static String getAndroid(Context mContext) {
        String mAndroid_id = "";
        try {
            String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(android_id)) {
                mAndroid_id = android_id;
            }
        } catch (Exception e) {
        }
        return mAndroid_id;
    }


    /**
     * Builds two empty parts, then the serial, then the Android ID, joined by SEPARATOR. For
     * serial S1 and Android ID A9 the result is SEP SEP S1 SEP A9. A null serial is appended as
     * the text "null". The result always contains the separators, so getNewDeviceId always has
     * something to store.
     */
    private static String getDeviceIdSB(Context mContext){
        StringBuilder deviceId = new StringBuilder();
        try {
            deviceId.append("").append(SEPARATOR);
            deviceId.append("").append(SEPARATOR);
            deviceId.append(getSn(mContext)).append(SEPARATOR);
            deviceId.append(getAndroid(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId.toString();
    }


    /**
     * Adds one record to pd_guest_backup.txt by reading the whole file and rewriting it with the
     * new line after \r\n, creating the file first if it is missing. It returns without writing
     * when external storage is unavailable.
     */
    public static void writeGuestInfoToSd(String id,String recode,String token,String millsec,String userid){
        SDCardUtils sd = new SDCardUtils("pd_guest_backup.txt");
        if (!SDCardUtils.isAvailable()) {
            PDLog.e("无法写入sd卡数据");
            return;
        }else{
            if (!sd.isFileExist("pd_guest_backup.txt")) {
                try {
                    sd.createSDFile("pd_guest_backup.txt");
                } catch (Exception e) {
                    PDLog.d(e);
                }

            }

            String sdDeviceid = sd.readFile();

            /**格式（每行一条）
             * appkey||guestid||userrecode||token||expire||userid
             */
            String appkey = PDAppInfoUtils.getInstance().getPDAppKey();
            //时间转化一下
            String data = timeStamp2Date(millsec, "");

            // For example, appkey K, id 7, recode R, token T, formatted date D and userid U give
            // K||7||R||T||D||U. An empty millsec gives an empty date field.
            String write_temp = String.format("%s||%s||%s||%s||%s||%s", appkey, id, recode, token, data,userid);
            String write_final = "";
            if (TextUtils.isEmpty(sdDeviceid)) {
                write_final = write_temp;
            } else {
                write_final = sdDeviceid +"\r\n" + write_temp;
            }
            sd.writeFile(write_final);

        }

    }

    /**
     * The string is used as epoch milliseconds, because Date(long) takes milliseconds: "1000" is
     * one second after the epoch, shown in the device's default time zone. Null, empty or "null"
     * input returns an empty string. An empty or null format falls back to yyyy-MM-dd HH:mm:ss.
     * Non-numeric input throws NumberFormatException.
     */
    public static  String timeStamp2Date(String seconds, String format) {
        if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
            return "";
        }
        if(format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(seconds)));
    }

    /**
     * Returns the whole guest backup file, or an empty string when external storage is
     * unavailable.
     */
    public static  String readGuestInfoToSd(){
        String msg = "";

        SDCardUtils sd = new SDCardUtils("pd_guest_backup.txt");
        if (!SDCardUtils.isAvailable()) {
            PDLog.e("无法写入sd卡数据");
            return "";
        }else{
            msg  = sd.readFile();

        }
        return  msg;
    }


    /**
     * Returns the advertising ID cached under google_adid_key. When none is cached, it starts a
     * background fetch but still returns the empty cached value, so only later calls see the
     * fetched ID. AsyncTask.execute must be called on the main thread, so this method must be as
     * well.
     */
    public static String getGoolgeAdvertisingID(final Context context) {

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    AdvertisingIdClient.Info adInfo = null;
                    // getAdvertisingIdInfo blocks and must not run on the main thread, which is
                    // why it sits in doInBackground.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    return adInfo == null ? "" : adInfo.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String token) {
                PDLog.d("Access googleid retrieved:" + token);
                // The fetched value is stored only if the cache is still empty, so a value saved
                // in the meantime is kept. An empty result from a failed fetch is also stored; the
                // cache then stays empty and the next call fetches again.
                if (TextUtils.isEmpty(SPUtils.getConfigSP("google_adid_key"))) {
                    PDLog.d("googleid  in sp is null");
                    SPUtils.setConfigSP("google_adid_key", token);
                } else {
                    PDLog.d("googleid   already in sp is: " + token);
                }
            }
        };
        String googleID = SPUtils.getConfigSP("google_adid_key");
        if (TextUtils.isEmpty(googleID)) {
            task.execute();
        }
        PDLog.d(" get googleid:" + googleID);
        return googleID;
    }

    /**
     * Returns the GUID held in the preference file file_name, or an empty string when none is
     * stored; nothing in this class writes it.
     */
    public static String getXDGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("file_name", Context.MODE_PRIVATE);
        String GUID = prefs.getString("GUID", "");
        return GUID;
    }
}
