/*
 * Forwards game and platform callbacks to Firebase Analytics as named events, and logs one event
 * per Remote Config key that starts with prediction_. init must run first: it gets the analytics
 * instance, starts the Remote Config fetch, parses channel parameters into static lists and
 * schedules the online-minute timers. Login and pay callbacks, the game's purchase events and
 * gameStarted then build event names from those lists. One-time events (register, first purchase,
 * retention days, VIP levels) are guarded by shared preference keys. printFirebaseEvent is the
 * only path to Firebase and drops events while the analytics instance is missing.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parsed configuration lives in static collections that all instances share, while the Firebase
 * handles, activity and flags are per instance and set by init.
 */
public class firebase implements ThirdPluginlAccessible, AnalysisAccessible
{
    /**
     * Its presence marks the register event as already sent, and its value (epoch milliseconds of
     * first login) is day 1 when counting retention days.
     */
    public static final String FIRSTLOGINTIMEKEY = "pd_firebase_first_time";
    public static final String FB_FIREST_LOGIN = "register";
    private static final String REMOTE_PREX = "remote_";
    private static final Long FIVE_MIN = 5 * 60 * 1000L;
    private static final Long THIRTY_MIN = 30 * 60 * 1000L;
    /**
     * Milliseconds per minute, used to turn online list entries into Handler delays.
     */
    private static final Long MIN = 60 * 1000L;
    /**
     * Remote Config keys starting with this prefix (compared in lower case) become events, with
     * the suffix below appended when the value is not "1".
     */
    private static final String PREDICTION_PREX = "prediction_";
    private static final String PREDICTION_FALSE_END = "_false";
    public static final String AF_REMAIN_PREX = "remain_";
    public static final String AF_REMAIN_SUBX = "DAYS";
    /**
     * This prefix plus a day number is the preference key that marks that retention event as sent.
     */
    public static final String REMAIN_PREX_SP = "pd_firebase_remain_";
    /**
     * Stored as "1" after the first purchase event, so first_purchase fires only once.
     */
    public static final String FIRSTPAYKEY = "pd_firebase_first_pay_flag";
    public static final String REMAIN_14 = "pd_firebase_remain_14";
    public static final String REMAIN_30 = "pd_firebase_remain_30";
    public static final String REMAIN_7 = "pd_firebase_remain_7";
    public static final String REMAIN_3 = "pd_firebase_remain_3";
    public static final String REMAIN_2 = "pd_firebase_remain_2";
    public static final String FB_REMAIN_14 = "remain_14";
    public static final String FB_REMAIN_30 = "remain_30";
    public static final String FB_REMAIN_7 = "remain_7";
    public static final String FB_REMAIN_3 = "remain_3";
    public static final String FB_REMAIN_2 = "remain_2";
    public static final String FB_REGISTER = "register";
    public static final String FB_FIRST_PURCHASE= "first_purchase";
    public static final String FB_FOURTH_PURCHASE= "fourth_purchase";
    public static final String FB_FIFTH_PURCHASE= "fifth_purchase";
    public static final String FB_THIRD_PURCHASE= "third_purchase";
    public static final String FB_SECOND_PURCHASE= "second_purchase";
    /**
     * The reported role level is appended, e.g. level_up_10.
     */
    public static final String FB_LEVEL_UP= "level_up_";
    public static final String FB_LOGIN= "login";

    /**
     * The minute mark is appended, e.g. online_minute_5.
     */
    public static final String FB_ONLINE= "online_minute_";
    public static final String FB_PURCHASE_NEW = "purchase";
    /**
     * FB_PURCHASE is logged for every purchase counted by uploadPayPoint, while FB_PURCHASE_NEW is
     * the game event name that can trigger that counting.
     */
    public static final String FB_PURCHASE= "finish_order";
    public static final String FB_CREATE_ORDER= "create_order";
    //key eventname  value firebase eventname
    private static HashMap<String, String> mFirebaseGameEventMap = new HashMap<String, String>();
    /**
     * Levels allowed for level_up events, stored trimmed; an empty list means every level is
     * logged.
     */
    private static ArrayList<String> mFirebaseLevelList = new ArrayList<>();
    /**
     * Day numbers, as strings, on which retention events fire, counting the first login day as day
     * 1.
     */
    private static ArrayList<String> mFBRemainList = new ArrayList<>();
    /**
     * Minute marks, as strings, after init at which an online event is attempted.
     */
    private static ArrayList<String> mFBOnLineList = new ArrayList<>();
    /**
     * Entries are compared as-is against "gift_" plus the game's item id.
     */
    private static ArrayList<String> mFBEventGoodsItemList = new ArrayList<>();
    /**
     * Cumulative spend thresholds; after sorting, index plus one is the VIP level number.
     */
    private static ArrayList<Float> mFBEventVipLevelList = new ArrayList<>();
    /**
     * Preference key for the purchase counter, which is only written from the second purchase on.
     */
    private String FB_EVENT_PURCHASE_COUNT_SP = "fb_event_purchase_count";
    /**
     * Preference key for the running total of purchasev2 prices, stored as a Float.
     */
    private String FB_PURCHASE_TOTALAMOUT = "fb_purchase_totalamout";
    private String mViplevelListFormString;
    private String mAdItemsListformString;
    private String FB_VIPLEVEL_PREX = "viplevel_";
    private String FB_VIPLEVEL_SP_PREX = "fb_viplevel_sp_";
    /**
     * "1" means purchases are counted from the game's purchase events instead of platform pay
     * callbacks; init defaults it to "0".
     */
    private String useGamePayBackFlag;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Activity mActivity;

    @Override
    public void onCallAnysis(int ret_code, Object data) {
        PlatformLog.d("firebase onCallAnysis!code :" + ret_code);
        if (ret_code == 0) {
            //平台支付调用
            if (!"1".equals(useGamePayBackFlag)) {
                if (data instanceof GoodsItem) {
                    double price = ((GoodsItem) data).getGoodsPrice();
                    // Rounds to two decimals half-up and keeps trailing zeros, so a price of 12.5
                    // becomes "12.50".
                    String amount = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toString();
                    uploadPayPoint(amount);
                } else {
                    PlatformLog.d("firebase onCallAnysis 的数据不为GoodsItem类型，无法提取数据，不上传");
                }
            }
        } else if (1 == ret_code) {
            // login is logged on every login callback, while register below fires once.
            printFirebaseEvent(FB_LOGIN, new Bundle());
            //记录首次登录时间，上传首次登录事件

            if (!PlatformPropertySP.HasKeyFormSP(mActivity, FIRSTLOGINTIMEKEY)) {
                Long localtime = System.currentTimeMillis();
                PlatformLog.d("firebase set firstlogin time :" + localtime);
                printFirebaseEvent(FB_REGISTER, new Bundle());
                //记录首次登录时间
                PlatformPropertySP.SetValueFormSP(mActivity, FIRSTLOGINTIMEKEY, localtime);
            }

        }
    }

    /**
     * Logs the numbered purchase event, then finish_order and giftprice_ plus the price string,
     * e.g. "9.99" gives giftprice_9.99. The first purchase only sets FIRSTPAYKEY. Later ones read
     * the counter (default 1) and store it plus one: the second purchase reads 1 and logs
     * second_purchase, and so on until the fifth logs fifth_purchase. From the sixth on, no
     * numbered event is logged but the counter keeps rising.
     */
    private void uploadPayPoint(String price) {
        String amount = price;
        Bundle bundle = new Bundle();
        String price_point_prex = "giftprice_";
        String eventID = "";
        long buyCunt = 1;
        try {
            if (PlatformPropertySP.HasKeyFormSP(mActivity, FB_EVENT_PURCHASE_COUNT_SP)) {
                // The cast needs a long in preferences, which is what the write below stores.
                buyCunt = (Long) PlatformPropertySP
                        .GetValueFormSP(mActivity, FB_EVENT_PURCHASE_COUNT_SP, (long) 1);
            }
            // If reading the counter throws, buyCunt stays 1 and the bundle goes out without
            // fb_revenue.
            bundle.putString("fb_revenue", amount);
        } catch (Exception e) {
            PlatformLog.e(e);
        }

        //如果是第一次购买则打上对应事件
        if (!PlatformPropertySP.HasKeyFormSP(mActivity, FIRSTPAYKEY)) {
            PlatformLog.d("firebase 第一次支付需要打点");
            printFirebaseEvent(FB_FIRST_PURCHASE, bundle);
            PlatformPropertySP.SetValueFormSP(mActivity, FIRSTPAYKEY, "1");
        } else {
            // buyCunt + 1 is the number of this purchase, so only purchases 2 to 5 get a numbered
            // event.
            if ((buyCunt + 1) > 1 && (buyCunt + 1) <= 5) {
                //如果是2,3，4，5次
                if ((buyCunt + 1) == 2) {
                    eventID = FB_SECOND_PURCHASE;
                } else if ((buyCunt + 1) == 3) {
                    eventID = FB_THIRD_PURCHASE;
                } else if ((buyCunt + 1) == 4) {
                    eventID = FB_FOURTH_PURCHASE;
                } else if ((buyCunt + 1) == 5) {
                    eventID = FB_FIFTH_PURCHASE;
                }
                PlatformLog.d("firebase payid:" + eventID + " amount: " + amount);
                printFirebaseEvent(eventID, bundle);
            }
            //计数加1
            buyCunt = buyCunt + 1;
            PlatformPropertySP
                    .SetValueFormSP(MBIServiceManager.getContext(), FB_EVENT_PURCHASE_COUNT_SP,
                            buyCunt);
        }
        //上报finish_order和gift_price
        PlatformLog.d("firebase 支付打点");
        // These two events are sent for every purchase, including the first.
        printFirebaseEvent(FB_PURCHASE, bundle);
        printFirebaseEvent(price_point_prex + price, new Bundle());
    }

    @Override
    public void init(final Activity activity, PlatformConfig platformConfig) {
        PlatformLog.d("firebase init ->start");
        //记录上下文
        mActivity = activity;
        //初始化firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseGameEventMap.clear();
        mFirebaseLevelList.clear();
        //配置firbase remote config
        initRemoteConfig(platformConfig);
        String fb_eventpoint = PlatformConfig.getChannelParam("fb_eventpoint");
        PlatformLog.d("fb_eventpoint :" + fb_eventpoint);
        if (TextUtils.isEmpty(fb_eventpoint)) {
            PlatformLog.d("firebase 打点信息没有配置");
            return;
        }
        try {
            JSONObject object = new JSONObject(fb_eventpoint);
            // A missing "event" object throws here, so the level, remain and online parsing after
            // it is skipped too.
            JSONObject gamevents = object.getJSONObject("event");
            Iterator<String> iterator = gamevents.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String valuse = gamevents.getString(key);
                PlatformLog.d("firebase 列表 gameevent:" + key + "--firebaseevnet :" + valuse);
                mFirebaseGameEventMap.put(key, valuse);
            }
            // An absent "level" or "unlimit" leaves the level list empty, which doSetExtData
            // treats as log all levels.
            String level_info = object.optString("level", "unlimit");
            if (!level_info.equalsIgnoreCase("unlimit")) {
                String buffer[] = level_info.split(",");
                for (String level : buffer) {
                    mFirebaseLevelList.add(level.trim());
                }
            }
            // The expected form is "step,endDay"; optString gives "" when the key is absent, so
            // split yields one element and the defaults are used.
            String remain_info = object.optString("remain");
            String remain_buffer[] = remain_info.split(",");

            if (TextUtils.isEmpty(remain_info) || remain_buffer.length < 2) {
                //如果为空则添加默认的 rividate 2,3,7,14,30
                mFBRemainList.add("2");
                mFBRemainList.add("3");
                mFBRemainList.add("7");
                mFBRemainList.add("14");
                mFBRemainList.add("30");
            } else {
                //判断是否是数字
                int remainStep = Integer.parseInt(remain_buffer[0]);
                int remainendDate = Integer.parseInt(remain_buffer[1]);

                if (remainendDate < remainStep) {
                    mFBRemainList.add("2");
                    mFBRemainList.add("3");
                    mFBRemainList.add("7");
                    mFBRemainList.add("14");
                    mFBRemainList.add("30");
                } else {
                    // Days start at 2 whatever the step is: "7,30" gives 2, 9, 16, 23, 30 and
                    // "1,5" gives 2, 3, 4, 5.
                    for (int i = 2; i <= remainendDate; i += remainStep) {
                        mFBRemainList.add(String.valueOf(i));
                    }
                }
            }
            PlatformLog.d("fb remain list :" + mFBRemainList.toString());

            // Same "step,end" form as remain, in minutes, with defaults 5 and 180.
            String online_info = object.optString("online");
            String online_buffer[] = online_info.split(",");

            if (TextUtils.isEmpty(online_info)) {
                //如果为空则添加默认的在线时长 5,180
                mFBOnLineList.add("5");
                mFBOnLineList.add("180");
            } else if (online_buffer.length < 2) {
                mFBOnLineList.add("5");
                mFBOnLineList.add("180");
            } else {
                //判断数字
                int step = Integer.parseInt(online_buffer[0]);
                int endOnline = Integer.parseInt(online_buffer[1]);

                if (endOnline < step) {
                    mFBOnLineList.add("5");
                    mFBOnLineList.add("180");
                } else {
                    // Unlike remain, this starts at the step: "30,120" gives 30, 60, 90, 120.
                    for (int i = step; i <= endOnline; i += step) {
                        mFBOnLineList.add(String.valueOf(i));
                    }
                }
            }

            // Read inside this try, so a parse error above leaves it null instead of "0".
            useGamePayBackFlag = PlatformConfig.getChannelParam("ad_usegamepayback_flag");
            if (TextUtils.isEmpty(useGamePayBackFlag)) {
                useGamePayBackFlag = "0";
            }
            PlatformLog.d("fb online list :" + mFBOnLineList.toString());

        } catch (Exception e) {
            PlatformLog.e("firebase 打点信息解析出错");
        }

        //读取渠道参数中的viplevel和items列表
        mViplevelListFormString = PlatformConfig.getChannelParam("ad_viplevel_list");
        mAdItemsListformString = PlatformConfig.getChannelParam("ad_items_list");

        try {
            PlatformLog.d("firebase mViplevelListFormString is :" + mViplevelListFormString);
            PlatformLog.d("firebase mAdItemsListformString is :" + mAdItemsListformString);
            if (!TextUtils.isEmpty(mViplevelListFormString)) {
                String viplevel_buffer[] = mViplevelListFormString.split(",");
                for (String v : viplevel_buffer) {
                    // A non-numeric entry throws and ends the loop, keeping the thresholds parsed
                    // before it.
                    Float price = Float.parseFloat(v);
                    mFBEventVipLevelList.add(price);
                }
            }
            if (!TextUtils.isEmpty(mAdItemsListformString)) {
                String goodsites_buffer[] = mAdItemsListformString.split(",");
                // Entries are not trimmed, so "gift_a, gift_b" stores " gift_b" with a leading
                // space.
                mFBEventGoodsItemList.addAll(Arrays.asList(goodsites_buffer));
            }
        } catch (Exception e) {
            PlatformLog.e("解析ad 事件错误");
            PlatformLog.e(e);
        }

        //初始化在线登录打点
        startOnlineLoginTimer();
        PlatformLog.d("firebase init ->end");
    }


    /**
     * Debug mode 1 lowers the minimum fetch interval from 3600 to 60 seconds. fetchAndActivate
     * runs asynchronously, and fetchRemoteConfigInfo runs only when the task succeeds; failures
     * end without a log.
     */
    private void initRemoteConfig(PlatformConfig platformConfig) {

        Long fetch_time = 3600L;
        if (platformConfig.getDebugMode() == 1) {
            fetch_time = 60L;
        }
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(fetch_time)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            PlatformLog.d("Config fetchAndActivate onComplete! ");
                            fetchRemoteConfigInfo();
                        }
                    }
                });
    }


    /**
     * 循环拉取远端的配置，并且上传打点
     */
    private void fetchRemoteConfigInfo() {
        // Walks all active values. For a key starting with prediction_, the value "1" logs the key
        // unchanged and any other value logs key plus "_false", e.g. prediction_churn with "0"
        // logs prediction_churn_false. The key keeps its case even though the prefix check uses
        // lower case.
        PlatformLog.d("firebase fetchRemoteConfigInfo ->start");
        Map<String, FirebaseRemoteConfigValue> remoteConfigValueHashMap
                = mFirebaseRemoteConfig.getAll();
        if (remoteConfigValueHashMap != null) {
            for (String key : remoteConfigValueHashMap.keySet()) {
                // Each key has its own try, so one bad value does not stop the rest.
                try {
                    String values = remoteConfigValueHashMap.get(key).asString();
                    PlatformLog.d("firebase remote key :" + key + " values:" + values);

                    if (key.toLowerCase().startsWith(PREDICTION_PREX)) {
                        String uploadkey = key;
                        PlatformLog.d(key + "is perdiction key ,start to uploading event");
                        if (!values.equals("1")) {
                            //值不为1时上传false 事件
                            uploadkey = key + PREDICTION_FALSE_END;
                        }

                        PlatformLog.d("firebase uploadkey is :" + uploadkey);
                        printFirebaseEvent(uploadkey, new Bundle());
                    } else {
                        PlatformLog.d(
                                "firebase remote config key :" + key + " dont need upload event");
                    }

                } catch (Exception e) {
                    PlatformLog.e("fetchRemoteConfigInfo error");
                    PlatformLog.e(e);
                }
            }
        }
        PlatformLog.d("firebase fetchRemoteConfigInfo ->end");
    }


    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void login(Activity activity, boolean isLogoutCallback) {

    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {
        // startgame is logged on every call, then the retention day is checked.
        PlatformLog.d("firebse gameStarted ->start");
        printFirebaseEvent("startgame", new Bundle());
        //检测留存打点
        checkForRemain(activity);
    }

    /**
     * Works out which day since first login today is, with the first login day as day 1, and logs
     * remain_N once if N is in the retention list. Across years, nowDay is raised by each full
     * year's length. For example, first login on the last day of a 365-day year and today the
     * second day of the next year give 2 + 365 - 365 + 1 = 3, so remain_3.
     */
    private void checkForRemain(Activity activity) {
        try {
            Long firstlgointime = (Long) PlatformPropertySP.GetValueFormSP(activity,
                    FIRSTLOGINTIMEKEY, 0l);
            if (mFBRemainList.size() == 0) {
                PlatformLog.d("firebase remain list is empty ");
                return;
            }
            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarday = Calendar.getInstance();
            calendarday.setTimeInMillis(firstlgointime);
            // A first login time at or after now skips the check.
            if (calendarNow.after(calendarday)) {
                //当前时间在首次登录后面，可以上传
                int nowDay = calendarNow.get(Calendar.DAY_OF_YEAR);
                int beforDay = calendarday.get(Calendar.DAY_OF_YEAR);
                Calendar yearCursor = (Calendar) calendarday.clone();
                // getActualMaximum gives 366 for leap years, so those years add a day.
                while (yearCursor.get(Calendar.YEAR) < calendarNow.get(Calendar.YEAR)) {
                    nowDay += yearCursor.getActualMaximum(Calendar.DAY_OF_YEAR);
                    yearCursor.add(Calendar.YEAR, 1);
                }

                String eventId = AF_REMAIN_PREX + "" + (nowDay - beforDay + 1);
                if (mFBRemainList.contains(("" + (nowDay - beforDay + 1)))) {
                    // The flag is keyed by day number, so each retention event is sent once even
                    // if the game starts several times that day.
                    if (!PlatformPropertySP
                            .HasKeyFormSP(activity, REMAIN_PREX_SP + (nowDay - beforDay + 1))) {
                        printFirebaseEvent(eventId, new Bundle());
                        PlatformLog.d(
                                "firebase set firebase :" + eventId + " successed");
                        PlatformPropertySP
                                .SetValueFormSP(mActivity, REMAIN_PREX_SP + (nowDay - beforDay + 1),
                                        "1");

                    } else {
                        PlatformLog.d("firebase " + eventId + " already upload");
                    }

                } else {
                    PlatformLog.d("firebase " + eventId + " not contain");
                }
            }

        } catch (Exception e) {
            PlatformLog.e("firebase check remain error!");
            PlatformLog.e(e.toString());
        }
    }

    /**
     * Posts one delayed task per list entry on the main looper, and each task logs online_minute_N
     * only if the app is in the foreground when it runs. List entries only come from init as
     * integer strings, so parseLong gets digits.
     */
    private void startOnlineLoginTimer() {
        PlatformLog.d("start Online check");
        Handler handler = new Handler(Looper.getMainLooper());
        if (mFBOnLineList.size() == 0) {
            PlatformLog.d("Online list is empty ");
        } else {
            for (final String online : mFBOnLineList) {
                PlatformLog.d("add fb Online event :" + online);
                // For example, "5" gives 5 × 60000 = 300000 ms.
                Long delaytime = Long.parseLong(online.trim()) * MIN;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SystemUtils.isAppOnForeground(mActivity)) {
                            printFirebaseEvent(FB_ONLINE + online, new Bundle());
                        }
                    }
                }, delaytime);
            }
        }

    }

    @Override
    public void pay(Activity activity, String out_trade_no, GoodsItem goodsItem) {
        PlatformLog.d("firebase pay start");
        if (goodsItem != null) {
            double price = goodsItem.getGoodsPrice();
            String amount = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toString();
            Bundle bundle = new Bundle();
            bundle.putString("fb_revenue", amount);
            printFirebaseEvent(FB_CREATE_ORDER, bundle);
        } else {
            PlatformLog.d("firebase goodsItem 的数据不为GoodsItem类型，无法提取数据，不上传");
        }
        PlatformLog.d("firebase pay end");

    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void switchUser(Activity activity) {
    }

    @Override
    public void userCenter(Activity activity) {
    }

    @Override
    public void serviceCenter(Activity activity) {
    }

    @Override
    public void zdcCenter(Activity activity) {
    }

    @Override
    public void floatWindow(Activity activity, boolean isShow, int gravity, int margin) {
    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {
    }

    @Override
    public boolean apiAvailable(int API) {
        // No optional API is reported as available.
        return false;
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void resourceClear(Activity activity) {
    }

    @Override
    public String doSetExtData(Activity activity, String data, String type) {
        PlatformLog.d("firebase doSetExtData start data:" + data + "type :" + type);
        if (type.equals("RoleLevelUp")) {

            PlatformLog.d("firebase check update for level list");
            try {
                JSONObject dataJson = new JSONObject(data);
                String levelup = dataJson.getString("RoleLevel").trim();
                PlatformLog.d("firebase find firbase upload level ,do upload");
                // An empty list means no level filter, so every level is logged.
                if (mFirebaseLevelList.size() == 0) {
                    printFirebaseEvent(FB_LEVEL_UP + levelup, new Bundle());
                } else {
                    //如果在list中则上传
                    if (mFirebaseLevelList.contains(levelup)) {
                        printFirebaseEvent(FB_LEVEL_UP + levelup, new Bundle());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.d("firebase 解析levelup 数据失败");
                return "";
            }

        }

        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String eventID, String remark) {
        PlatformLog.d( "firebase onPrintAdGameEvent start evenid: " + eventID);
        if (eventID.equals(FB_PURCHASE_NEW)) {
            // Counted only when the game is the chosen payment source, matching the check in
            // onCallAnysis.
            if ("1".equals(useGamePayBackFlag)) {
                uploadPayPoint(remark);
            }
        } else if (eventID.toLowerCase().equals("purchasev2")) {
            try {
                JSONObject object = new JSONObject(remark);
                // A missing price throws into the catch below, so none of the item, total or VIP
                // steps run.
                String price = object.getString("price");
                String itemId = "";
                if (object.has("itemId")) {
                    itemId = object.getString("itemId");
                }

                //使用游戏支付数据
                if ("1".equals(useGamePayBackFlag)) {
                    // Here the price is used unrounded, both for fb_revenue and for the giftprice_
                    // event name.
                    uploadPayPoint(price);
                } else {
                    PlatformLog.i(" don't use game adinfo to upload event ，do upload");
                }
                // The event logged is the bare itemId, while the match is on "gift_" plus itemId;
                // a duplicate list entry logs it again.
                Boolean isFind = false;
                if (!TextUtils.isEmpty(itemId)) {
                    PlatformLog.d("firebase find gooditems :" + itemId + " need upload");
                    //查询当前订单是否在需要上传的item列表b中
                    String uploadid = "gift_" + itemId;
                    for (String item : mFBEventGoodsItemList) {
                        if (uploadid.equals(item)) {
                            PlatformLog.d("firebase items :[" + uploadid + "] need upload");
                            printFirebaseEvent(itemId, new Bundle());
                            isFind = true;
                        }
                    }
                    if (!isFind) {
                        PlatformLog.d("firebase items :[" + uploadid + "] don't upload");
                    }
                }

                    //获取当前已经保存的价格数据，如果存在则加，否则直接保存
                    Collections.sort(mFBEventVipLevelList);
                    Float total_amout = Float.valueOf(0);
                    Float price_double = Float.valueOf(0);
                    // The total grows for every purchasev2, whatever useGamePayBackFlag says.
                    price_double = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .floatValue();
                    if (PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(),
                            FB_PURCHASE_TOTALAMOUT)) {
                        total_amout = ((Float) PlatformPropertySP
                                .GetValueFormSP(MBIServiceManager.getContext(), FB_PURCHASE_TOTALAMOUT,
                                        Float.valueOf(0))) + price_double;
                        PlatformLog.d("firebase total_amout is :" + total_amout);
                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(),
                                FB_PURCHASE_TOTALAMOUT, total_amout);

                    } else {

                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(),
                                FB_PURCHASE_TOTALAMOUT, price_double);
                        total_amout = price_double;
                    }
                    PlatformLog.d("firebase total amout :" + total_amout);
                    // Every threshold at or below the total is checked, and each is sent once.
                    // With thresholds 10, 50, 100 and a total of 60, viplevel_1 and viplevel_2 are
                    // logged; a later purchase taking the total to 100 adds only viplevel_3.
                    for (int count = 0; count < mFBEventVipLevelList.size(); count++) {
                        Float vipLevel_price = mFBEventVipLevelList.get(count);
                        String viplevel = FB_VIPLEVEL_PREX + Integer.toString(count + 1);
                        String vip_level_sp = FB_VIPLEVEL_SP_PREX + viplevel;
                        if (total_amout >= vipLevel_price) {
                            //上传,如果不存在则上传，存在则不上传
                            if (!PlatformPropertySP
                                    .HasKeyFormSP(MBIServiceManager.getContext(), vip_level_sp)) {
                                PlatformLog.d("firebase upload viplevel :" + viplevel);
                                printFirebaseEvent(viplevel, new Bundle());
                                PlatformPropertySP
                                        .SetValueFormSP(MBIServiceManager.getContext(), vip_level_sp,
                                                "1");
                            } else {
                                PlatformLog.d(
                                        "firebase viplevel :" + viplevel + " already uploaded");

                            }
                        }
                    }
            } catch (Exception e) {
                PlatformLog.e("firebase error ");
                PlatformLog.e(e);
            }
        } else {
            PlatformLog.d("firebase :upload event :" + eventID);
            printFirebaseEvent(eventID, new Bundle());
        }

    }

    /**
     * Events sent before init has set the analytics instance are only logged as an error and then
     * lost.
     */
    private void printFirebaseEvent(final String EventID, final Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            PlatformLog.d("firebase printevent ：" + EventID);
            mFirebaseAnalytics.logEvent(EventID, bundle);
        } else {
            PlatformLog.e("mFirebaseAnalytics is null ,check");
        }
    }


}
