/*
 * Tracks the current Wi-Fi and mobile signal levels for the host activity. init stores the
 * activity and platform, fetches the telephony and Wi-Fi services, and registers a broadcast
 * receiver for connectivity and RSSI changes. openListener and stopListener switch a phone-state
 * listener for mobile signal strengths on and off. Both listeners write into shared level fields,
 * and getSignalStrength picks one of them by the current network type. init must succeed before
 * the receiver calls or getSignalStrength, because they use mActivity.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;

import java.lang.reflect.Method;

public class SignalManagerUtils {
    private static final SignalManagerUtils ourInstance = new SignalManagerUtils();
    private static ChannelAccessible mChannelAccessible;


    private Activity mActivity;

    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;

    /**
     * Mobile level from SignalStrength, 0 to 4, or -1 after a read error or when connectivity
     * reports no network.
     */
    private int mMobileSignalLevel = 0;  //2g、3g、4g
    /**
     * Wi-Fi level from calculateSignalLevel with mMaxSignalLevel buckets, so 0 to 4, or -1 when
     * connectivity reports no network.
     */
    private int mWifiSignalLevel = 0;

    /**
     * Bucket count for WifiManager.calculateSignalLevel; with 5 buckets the results run from 0 to
     * 4.
     */
    public static final int mMaxSignalLevel = 5;

    private String netWorkType=null;

    private SignalManagerUtils() {
    }

    /**
     * Makes openListener and stopListener act only on a state change; the flag flips even when
     * telephonyManager is null.
     */
    private boolean isOpenListener = false;

    public static SignalManagerUtils getInstance() {
        return ourInstance;
    }

    public void init(Activity activity, ChannelAccessible platform) {
        // A rejected call leaves any earlier activity, services and receiver as they were.
        if (activity == null || platform == null) {
            PlatformLog.e("SignalManagerUtils init 检查参数没有通过");
            return;
        }

        mActivity = activity;
        mChannelAccessible = platform;


        telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

        wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Each successful init registers the receiver again; unRegitsterWifiReceiver releases it.
        regitsterWifiReceiver();
    }

    public void regitsterWifiReceiver() {
        IntentFilter wifiReceiveFilter = new IntentFilter();
        wifiReceiveFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiReceiveFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);

        // From API 34 the three-argument form with an export flag is used; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 34) {
            mActivity.registerReceiver(wifiReceiver, wifiReceiveFilter,Context.RECEIVER_EXPORTED);
        } else {
            mActivity.registerReceiver(wifiReceiver, wifiReceiveFilter);
        }
    }

    public void unRegitsterWifiReceiver() {
        if (mActivity != null) {
            // mActivity is null only until init succeeds, so nothing is unregistered before then.
            mActivity.unregisterReceiver(wifiReceiver);
        }
    }

    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // An RSSI change refreshes only the Wi-Fi level.
                if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    int rssi = info.getRssi();
                    mWifiSignalLevel = WifiManager.calculateSignalLevel(rssi, mMaxSignalLevel);
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    //状态改变的广播
                    String netWorkType = SystemUtils.getNetState(mActivity);
                    // For "mobile" the levels are left alone and the phone-state listener keeps
                    // the mobile level current; "nonenet" marks both levels -1 until the next
                    // update.
                    switch (netWorkType) {
                        case "wifi":{
                            WifiInfo info = wifiManager.getConnectionInfo();
                            int rssi = info.getRssi();
                            mWifiSignalLevel = WifiManager.calculateSignalLevel(rssi, mMaxSignalLevel);
                        }
                            break;
                        case "mobile":
                            break;
                        case "nonenet": {
                            mMobileSignalLevel = -1;
                            mWifiSignalLevel = -1;
                        }
                            break;
                    }

                }
            } catch (Exception e) {
                // Any exception is logged, and the levels keep their previous values.
                PlatformLog.e("wifiReceiver error:" + e);
            }
        }
    };


    public void stopListener() {
        if (isOpenListener) {
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            isOpenListener = false;
        }
    }

    public void openListener() {
        if (!isOpenListener) {
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }

            isOpenListener = true;
        }
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            //获取网络信号强度
            //api 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // getLevel exists from API 23 and gives 0 to 4.
                    mMobileSignalLevel = signalStrength.getLevel();  //0-4
                } catch (Exception e) {
                    e.printStackTrace();
                    mMobileSignalLevel = -1;
                }
            } else {
                try {
                    // Below API 23 getLteLevel is found and called by reflection; a result that is
                    // not an Integer leaves the level unchanged.
                    Method getLteLevelMethod = signalStrength.getClass().getMethod("getLteLevel");
                    Object levelObj = getLteLevelMethod.invoke(signalStrength);
                    if (levelObj instanceof Integer) {
                        mMobileSignalLevel = (int) levelObj;  //0-4
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mMobileSignalLevel = -1;
                }
            }

            super.onSignalStrengthsChanged(signalStrength);
        }

    };

    /**
     * Returns the Wi-Fi level when the network state is "wifi", the mobile level for "mobile"
     * (both compared ignoring case), and -1 otherwise; for example, on Wi-Fi with mWifiSignalLevel
     * 3 the result is 3.
     */
    public int getSignalStrength(Activity activity){
        netWorkType = SystemUtils.getNetState(mActivity);
        int lastestLevel = -1;
        if(netWorkType.equalsIgnoreCase("wifi")){
            lastestLevel = mWifiSignalLevel;
        }else if(netWorkType.equalsIgnoreCase("mobile")){
            lastestLevel = mMobileSignalLevel;
        }

        return lastestLevel;
    }


}
