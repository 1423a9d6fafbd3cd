/*
 * Sends the host game's login, payment, level and custom events to the AppsFlyer SDK as named
 * in-app events. init reads channel parameters into instance fields and static lists, starts
 * AppsFlyer and schedules online-duration events; the later callbacks (gameStarted, pay,
 * onCallAnysis, doSetExtData, onPrintAdGameEvent) choose event names and revenue maps from that
 * state. One-time events such as first login, first pay, retention days and VIP levels are guarded
 * by marker keys in PlatformPropertySP, so they stay sent across restarts. Every event goes
 * through printAppsflyerEvent, which drops it until init has stored an Activity.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkBuilder;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接入appsFlyer第三方统计插件
 */
public class appsflyer implements ThirdPluginlAccessible, AnalysisAccessible {
    /**
     * FIRSTLOGINTIMEKEY holds the first login time in millis, written by onCallAnysis code 1 and
     * read by checkForRemain; FIRSTPAYKEY is a flag set once the first-purchase event has been
     * sent.
     */
    public static final String FIRSTLOGINTIMEKEY = "pd_appsflyer_first_time";
    public static final String FIRSTPAYKEY = "pd_appsflyer_first_pay_flag";
    public static final String REMAIN_14 = "pd_appsflyer_remain_14";
    public static final String REMAIN_30 = "pd_appsflyer_remain_30";
    public static final String REMAIN_7 = "pd_appsflyer_remain_7";
    public static final String REMAIN_2 = "pd_appsflyer_remain_2";
    public static final String REMAIN_3 = "pd_appsflyer_remain_3";
    /**
     * Event names passed to AppsFlyer; uploadPayPoint picks the second to fifth purchase names
     * from the stored purchase counter.
     */
    public static final String AF_FIREST_LOGIN = "AF_REGISTER";
    public static final String AF_FIRST_PURCHASE = "AF_FIRSTPAY";
    public static final String AF_SECOND_PURCHASE = "AF_SECONDPURCHASE";
    public static final String AF_THIRD_PURCHASE = "AF_THIRDPURCHASE";
    public static final String AF_FOURTH_PURCHASE = "AF_FOURTHPURCHASE";
    public static final String AF_FIFTH_PURCHASE = "AF_FIFTHPURCHASE";
    public static final String AF_LOGIN = "AF_LOGIN";
    public static final String AF_PURCHASE = "AF_PURCHASE";
    public static final String AF_CREATE_ORDER = "AF_ORDER";
    /**
     * Completed with the trimmed role level, e.g. level 10 gives AF_Level_10.
     */
    public static final String AF_LEVEL_UP = "AF_Level_";
    public static final String AF_REMAIN_7 = "AF_REMAIN_7DAYS";

    public static final String AF_REMAIN_2 = "AF_REMAIN_2DAYS";

    public static final String AF_REMAIN_3 = "AF_REMAIN_3DAYS";
    public static final String AF_REMAIN_14 = "AF_REMAIN_14DAYS";
    public static final String AF_REMAIN_30 = "AF_REMAIN_30DAYS";
    /**
     * Retention keys are built as prefix plus day index, and event names as prefix, index and
     * DAYS: day 7 gives marker pd_appsflyer_remain_7 and event AF_REMAIN_7DAYS.
     */
    public static final String REMAIN_PREX_SP = "pd_appsflyer_remain_";
    public static final String AF_REMAIN_PREX = "AF_REMAIN_";
    public static final String AF_REMAIN_SUBX = "DAYS";
    /**
     * Preference key for the Long counter that uploadPayPoint reads with a default of 1 and
     * increments after each purchase that is not the first.
     */
    private static final String AF_EVENT_PURCHASE_COUNT_SP = "af_event_purchase_count";

    /**
     * One minute in milliseconds; each online list entry is a minute count multiplied by this to
     * get the Handler delay.
     */
    private static final Long MIN = 60 * 1000l;
    /**
     * Completed with the minute mark, e.g. AF_ONLINE_MINUTE_5.
     */
    public static final String AF_ONLINE = "AF_ONLINE_MINUTE_";
    /**
     * Static map filled in init from the "event" object of af_eventpoint, keyed by the names found
     * there.
     */
    private static HashMap<String, String> mAppsflyersGameEventMap = new HashMap<String, String>();
    private Activity mActivity;
    /**
     * Static list of role levels that get a level event; left empty when the config says
     * "unlimit", which doSetExtData treats as every level.
     */
    private static ArrayList<String> mAFLevelList = new ArrayList<String>();
    /**
     * Static list of retention day indexes, as strings, that checkForRemain may report.
     */
    private static ArrayList<String> mAFRemainList = new ArrayList<String>();
    /**
     * Static list of minute marks, as strings, for which startOnlineLoginTimer schedules an online
     * event.
     */
    private static ArrayList<String> mAFOnLineList = new ArrayList<String>();
    private ChannelGameInfo mGameInifo;
    private PlatformConfig mPlatformConfig;
    /**
     * Relative path resolved through UrlParser.getACTRequest to the endpoint queried for web-paid
     * orders.
     */
    public static String WEB_ORDER_URL = "activity/branch/touTiao/order/query.do";
    /**
     * Entries from ad_items_list, compared in onPrintAdGameEvent against "gift_" followed by the
     * itemId.
     */
    private static ArrayList<String> mAdEventGoodsItemList = new ArrayList<>();
    /**
     * Cumulative-spend thresholds from ad_viplevel_list; sorted ascending before use, so the
     * config order does not change the level numbering.
     */
    private static ArrayList<Float> mAdEventVipLevelList = new ArrayList<>();
    private String mViplevelListFormString;
    private String mAdItemsListformString;
    String af_eventpoint;
    String af_currency = "";
    /**
     * "1" makes purchase events come from game-reported data in onPrintAdGameEvent; any other
     * value makes them come from onCallAnysis code 0. Set to "0" when unconfigured.
     */
    private String useGamePayBackFlag;
    /**
     * Preference key holding the cumulative purchase total as a Float, compared against the VIP
     * thresholds.
     */
    private String APPSFLYES_PURCHASE_TOTALAMOUT = "appsflyes_purchase_totalamout";
    private String APPSFLYES_VIPLEVEL_SP_PREX = "appsflyes_viplevel_";
    private static final String AF_VIPLEVEL_PREX = "viplevel_";
    /**
     * The rate is applied in ChageAFAmmout only when the flag is "1"; init falls back to
     * AF_CNYTOUSD as the rate when pd_Appsflyes_rate is unset.
     */
    private String mAppsflyes_rate_flag = "0";
    private String mAppsflyes_rate = "0";
    private String AF_CNYTOUSD = "0.1405";

    @Override
    public void init(Activity activity, PlatformConfig config) {
        PlatformLog.d("appsflyer init ->start");
        mActivity = activity;
        mPlatformConfig = config;
        // Dev key passed to AppsFlyerLib.init, which has to run before start for the SDK to pick
        // it up.
        String key = PlatformConfig.getChannelParam("pd_appslfyer_key");
        mAppsflyes_rate_flag = TextUtils.isEmpty(PlatformConfig.getChannelParam("pd_Appsflyes_flag")) ? "0"
                : PlatformConfig.getChannelParam("pd_Appsflyes_flag");
        mAppsflyes_rate = TextUtils.isEmpty(PlatformConfig.getChannelParam("pd_Appsflyes_rate")) ? AF_CNYTOUSD : PlatformConfig.getChannelParam("pd_Appsflyes_rate");
        // Debug mode 1 turns on the SDK's own logging; any other value leaves it at the SDK
        // default.
        if (config.getDebugMode() == 1) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        // The conversion callbacks only log; attribution data is not kept or used anywhere in this
        // class.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                PlatformLog.d("appsflyer onConversionDataSuccess here");
            }

            @Override
            public void onConversionDataFail(String s) {
                PlatformLog.d("appsflyer onConversionDataFail :" + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                PlatformLog.d("appsflyer onInstallConversionFailure ");
            }

            @Override
            public void onAttributionFailure(String s) {
                PlatformLog.d("appsflyer onAttributionFailure ");
            }
        };
        AppsFlyerLib.getInstance().init(key, conversionDataListener, activity);
        AppsFlyerLib.getInstance().start(activity.getApplication());
        useGamePayBackFlag = PlatformConfig.getChannelParam("ad_usegamepayback_flag");
        if (TextUtils.isEmpty(useGamePayBackFlag)) {
            useGamePayBackFlag = "0";
        }
        mViplevelListFormString = PlatformConfig.getChannelParam("ad_viplevel_list");
        mAdItemsListformString = PlatformConfig.getChannelParam("ad_items_list");
        try {
            PlatformLog.d("mViplevelListFormString is :" + mViplevelListFormString);
            PlatformLog.d("mAdItemsListformString is :" + mAdItemsListformString);
            // Each entry must parse as a float; a bad entry throws into the catch below, keeping
            // the thresholds added before it and skipping the item list parsing.
            if (!TextUtils.isEmpty(mViplevelListFormString)) {
                String[] viplevel_buffer = mViplevelListFormString.split(",");
                for (String v : viplevel_buffer) {
                    Float price = Float.parseFloat(v);
                    mAdEventVipLevelList.add(price);
                }
            }
            if (!TextUtils.isEmpty(mAdItemsListformString)) {
                String[] goodsites_buffer = mAdItemsListformString.split(",");
                mAdEventGoodsItemList.addAll(Arrays.asList(goodsites_buffer));
            }
        } catch (Exception e) {
            PlatformLog.e("解析ad 事件错误");
            PlatformLog.e(e);
        }
        // af_eventpoint is JSON with an "event" object and optional "level", "remain" and "online"
        // strings. When it is empty the JSONObject constructor throws and the catch logs, leaving
        // the map and all three lists empty, so no online timers are scheduled.
        af_eventpoint = PlatformConfig.getChannelParam("af_eventpoint");
        if (TextUtils.isEmpty(af_eventpoint)) {
            PlatformLog.d("appsflyer 打点信息没有配置");
        }
        try {
            JSONObject object = new JSONObject(af_eventpoint);
            JSONObject gamevents = object.getJSONObject("event");
            Iterator<String> iterator = gamevents.keys();
            while (iterator.hasNext()) {
                String key1 = iterator.next();
                String valuse = gamevents.getString(key1);
                PlatformLog.d("appsflyers 列表 gameevent:" + key1 + "--appsflyersevnet :" + valuse);
                mAppsflyersGameEventMap.put(key1, valuse);
            }
            // A missing "level" defaults to "unlimit"; otherwise "5,10, 20" yields 5, 10 and 20,
            // trimmed so doSetExtData can compare exactly.
            String level_info = object.optString("level", "unlimit");
            if (!level_info.equalsIgnoreCase("unlimit")) {
                String[] buffer = level_info.split(",");
                for (String level : buffer) {
                    mAFLevelList.add(level.trim());
                }
            }
            // "remain" is "step,end" and the loop always starts at day 2: "3,10" gives 2, 5, 8. A
            // missing value or end below step falls back to 2, 3, 7, 14, 30.
            String remain_info = object.optString("remain");
            String[] remain_buffer = remain_info.split(",");
            if (TextUtils.isEmpty(remain_info)) {
                mAFRemainList.add("2");
                mAFRemainList.add("3");
                mAFRemainList.add("7");
                mAFRemainList.add("14");
                mAFRemainList.add("30");
            } else {
                int remainStep = Integer.parseInt(remain_buffer[0]);
                int remainendDate = Integer.parseInt(remain_buffer[1]);
                if (remainendDate < remainStep) {
                    mAFRemainList.add("2");
                    mAFRemainList.add("3");
                    mAFRemainList.add("7");
                    mAFRemainList.add("14");
                    mAFRemainList.add("30");
                } else {
                    for (int i = 2; i <= remainendDate; i += remainStep) {
                        mAFRemainList.add(String.valueOf(i));
                    }
                }
            }
            PlatformLog.d("af remain list :" + mAFRemainList.toString());
            // "online" is "step,end" starting at step: "5,20" gives 5, 10, 15, 20. Missing,
            // single-valued or end below step falls back to 5 and 180.
            String online_info = object.optString("online");
            String[] online_buffer = online_info.split(",");
            if (TextUtils.isEmpty(online_info)) {
                mAFOnLineList.add("5");
                mAFOnLineList.add("180");
            } else if (online_buffer.length < 2) {
                mAFOnLineList.add("5");
                mAFOnLineList.add("180");
            } else {
                int step = Integer.parseInt(online_buffer[0]);
                int endOnline = Integer.parseInt(online_buffer[1]);
                if (endOnline < step) {
                    mAFOnLineList.add("5");
                    mAFOnLineList.add("180");
                } else {
                    for (int i = step; i <= endOnline; i += step) {
                        mAFOnLineList.add(String.valueOf(i));
                    }
                }
            }
            PlatformLog.d("af online list :" + mAFOnLineList.toString());
        } catch (Exception e) {
            PlatformLog.e("appsflyers 打点信息解析出错");
        }
        //添加Online打点
        startOnlineLoginTimer();
        // af_currency stays empty when unconfigured, yet pay and uploadPayPoint still send it as
        // the af_currency value.
        af_currency = PlatformConfig.getChannelParam("af_currency");
        if (TextUtils.isEmpty(af_currency)) {
            PlatformLog.d("appsflyer 没有配置币种信息");
        }
        PlatformLog.d("appsflyer init ->end");
    }

    /**
     * Posts one delayed Runnable per minute mark on the main looper, all measured from this call.
     * "180" becomes 180 × 60000 = 10,800,000 ms. The event is sent only if the app is in the
     * foreground when the delay expires, so a mark reached in the background is not reported
     * during this run.
     */
    private void startOnlineLoginTimer() {
        PlatformLog.d("start Online check");
        final Handler handler = new Handler(Looper.getMainLooper());
        if (mAFOnLineList.size() == 0) {
            PlatformLog.d("Online list is empty ");
        } else {
            for (final String online : mAFOnLineList) {
                PlatformLog.d("add af Online event :" + online);
                Long delaytime = Long.parseLong(online.trim()) * MIN;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SystemUtils.isAppOnForeground(mActivity)) {
                            printAppsflyerEvent(appsflyer.AF_ONLINE + online, new HashMap<String, Object>());
                        }
                    }
                }, delaytime);
            }
        }
    }


    @Override
    public void login(Activity activity, boolean auto) {
    }


    @Override
    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {
        PlatformLog.d("appsflyers gameStarted ->start");
        mGameInifo = gameInfo;
        printAppsflyerEvent("AF_STARTGAME", new HashMap<String, Object>());
        checkForRemain(activity);
        reportWebPayOrderList(activity);
        PlatformLog.d("appsflyers gameStarted ->start");
    }

    /**
     * 请求Web已支付的订单并上报支付打点
     */
    private void reportWebPayOrderList(Activity activity) {

        requestWebPayOrderList(new OnNetworkCallBack() {

            @Override
            public void onHandlerResult(Object[] params, HandleStatus handleStatus, Object resultStr) {
                try {
                    PlatformLog.d("appsflyer请求Web已支付订单信息成功:" + resultStr.toString());
                    JSONObject jsonObject = new JSONObject(resultStr.toString());
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);
                                String price = object.getString("amount");
                                String currency = object.getString("currency");
                                PlatformLog.e("解析后的金额为:[" + price + "] 币种：[" + currency + "]");
                                callRangerOnEventPurchase(price, currency);
                            }
                        }
                    }
                } catch (Exception e) {
                    PlatformLog.e("appsflyer 请求Web已支付订单信息 error");
                    PlatformLog.e(e);
                }
            }

            @Override
            public void onHandlerError(Object[] params, HandleStatus handleStatus, Object errorResult, HandleError handleError) {
                PlatformLog.d("appsflyer请求Web已支付订单信息错误---" + handleError.getErrorMessage());
            }

            @Override
            public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

            }
        });
    }

    /**
     * 上报Web已支付订单的金额
     */
    private void callRangerOnEventPurchase(String priceStr, String currency) {
        // Rounds the amount half-up to two decimals, e.g. "9.995" gives "10.00". A non-numeric
        // price throws, is caught and logged, and no event is sent.
        PlatformLog.i("appsflyer callRangerOnEventPurchase()");
        try {
            BigDecimal orderAmount = new BigDecimal(priceStr).setScale(2, BigDecimal.ROUND_HALF_UP);
            String amount = orderAmount.toString();
            PlatformLog.d("appsflyer,callRangerOnEventPurchase amout:" + amount);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("af_revenue", amount);
            maps.put("af_currency", currency);
            maps.put("af_quantity", "1");
            printAppsflyerEvent(AF_PURCHASE, maps);
        } catch (Exception e) {
            PlatformLog.i("appsflyer callRangerOnEventPurchase() error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON POST body for the web order query. The sign is a two-stage MD5: md5(appKey +
     * ecid + channelId + uid), then md5 of that hex string plus the same t sent in the body, so
     * the server can recompute it from the body fields.
     */
    private void requestWebPayOrderList(OnNetworkCallBack networkCallBack) {
        //活动相关的url
        String url = UrlParser.getInstance().getACTRequest(WEB_ORDER_URL);
        //post 请求
        JSONObject object = new JSONObject();
        // If a put throws, the catch only logs and the request still goes out with the fields
        // added so far.
        try {
            String appKey = mPlatformConfig.getAppKey();
            long time = System.currentTimeMillis();
            String ecid = mPlatformConfig.getEcid();
            String channelId = mPlatformConfig.getChannelId();
            object.put("t", time);
            object.put("appKey", appKey);
            object.put("ecid", ecid);
            object.put("channelId", mPlatformConfig.getChannelId());
            object.put("userId", mGameInifo.getGameUid());
            String signT = md5RangersParams(appKey + ecid + channelId + mGameInifo.getGameUid());
            String sign = md5RangersParams(signT + time);
            object.put("sign", sign);
            object.put("source", "Android");
            object.put("type", "1");

        } catch (Exception e) {
            PlatformLog.e("appsflyer拼接请求Web已支付订单请求失败");
            PlatformLog.e(e);
        }
        // The body is sent as application/json through setNoEncrptyBody, under the
        // CHECK_ACTIVATION action; the callback receives the raw response.
        NetworkBuilder networkBuilder = new NetworkBuilder(
                NetworkAction.CHECK_ACTIVATION, url, networkCallBack);
        networkBuilder.setContentType("application/json");
        networkBuilder.setNoEncrptyBody(object.toString());
        NetworkCenter.getInstance().execute(networkBuilder);
    }


    /**
     * Hashes the UTF-8 bytes with MD5 and writes 32 lowercase hex characters. A nibble below 10 is
     * offset from '0'; a larger one is offset from 'W' (87), so 10 becomes 'a' and 15 'f'. Returns
     * "" if hashing throws.
     */
    private String md5RangersParams(String param) {
        String s = "";
        try {
            StringBuffer result = new StringBuffer();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(param.getBytes("UTF-8"));
            byte[] b = md5.digest();
            for (int i = 0; i < b.length; i++) {
                // Masking with 0xFF turns negative Java bytes into 0–255 before shifting, so the
                // high nibble is never sign-extended.
                int x = b[i] & 0xFF;// 转换无符号
                int h = x >>> 4;// 相等于取出高4位
                int l = x & 0x0F;// 取出低4位
                result.append((char) (h + ((h < 10) ? '0' : 'W')));
                result.append((char) (l + ((l < 10) ? '0' : 'W')));
            }
            s = result.toString();
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Computes the day index with the first-login day as day 1 and sends AF_REMAIN_<n>DAYS once
     * per index. Example: first login 1 March, now 7 March of the same year gives 7 − 1 + 1 = 7.
     * Without a stored login time the default 0L is used as the timestamp.
     */
    private void checkForRemain(Activity activity) {
        try {
            Long firstlgointime = (Long) PlatformPropertySP.GetValueFormSP(activity, FIRSTLOGINTIMEKEY, 0L);
            if (mAFRemainList.size() == 0) {
                PlatformLog.d("appsflyers remain list is empty ");
            } else {
                Calendar calendarNow = Calendar.getInstance();
                Calendar calendarday = Calendar.getInstance();
                calendarday.setTimeInMillis(firstlgointime);
                // Nothing happens unless the current time is after the stored first-login time.
                if (calendarNow.after(calendarday)) {
                    int nowDay = calendarNow.get(Calendar.DAY_OF_YEAR);
                    int beforDay = calendarday.get(Calendar.DAY_OF_YEAR);
                    // Subtracts the length of each calendar year crossed so beforDay is relative
                    // to the current year: first login on day 365 of a 365-day year and now 1
                    // January gives beforDay 0 and index 1 − 0 + 1 = 2.
                    Calendar yearCal = (Calendar) calendarday.clone();
                    while (yearCal.get(Calendar.YEAR) < calendarNow.get(Calendar.YEAR)) {
                        beforDay -= yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
                        yearCal.add(Calendar.YEAR, 1);
                    }
                    String eventId = AF_REMAIN_PREX + (nowDay - beforDay + 1) + AF_REMAIN_SUBX;
                    // Only an exact match in the list counts: index 8 against 2, 3, 7, 14, 30 logs
                    // nothing. The marker key stops a second send of the same index.
                    if (mAFRemainList.contains("" + (nowDay - beforDay + 1))) {
                        if (!PlatformPropertySP.HasKeyFormSP(activity, REMAIN_PREX_SP + (nowDay - beforDay + 1))) {
                            printAppsflyerEvent(eventId, new HashMap<String, Object>());
                            PlatformLog.d("set appsflyers :" + eventId + " successed");
                            PlatformPropertySP.SetValueFormSP(mActivity, REMAIN_PREX_SP + (nowDay - beforDay + 1), "1");
                        } else {
                            PlatformLog.d("appsflyers " + eventId + " already upload");
                        }
                    } else {
                        PlatformLog.d("appsflyers " + eventId + " not contain");
                    }
                }
            }
        } catch (Exception e) {
            PlatformLog.e("appsflyers check remain error!");
            PlatformLog.e(e.toString());
        }
    }


    @Override
    public void pay(Activity activity, String outTradeNo, GoodsItem goodsItem) {
        PlatformLog.d("appsflyers pay start");
        if (goodsItem != null) {
            double price = goodsItem.getGoodsPrice();
	    Map<String, Object> maps = new HashMap<String, Object>();
            String amount = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	    amount = ChageAFAmmout(amount);
	    maps.put("af_revenue", amount);
            maps.put("af_currency", af_currency);
            maps.put("af_quantity", "1");
            String eventID = AF_CREATE_ORDER;
            printAppsflyerEvent(eventID, maps);	    
        } else {
            PlatformLog.d("appsflyer goodsItem 的数据不为GoodsItem类型，无法提取数据，不上传");
        }
        PlatformLog.d("firebase pay end");
    }

    @Override
    public boolean payHistory(Activity activity) {return false;}

    @Override
    public void logout(Activity activity) {}

    @Override
    public void exit(Activity activity) {}

    @Override
    public void switchUser(Activity activity) {}

    @Override
    public void userCenter(Activity activity) {}

    @Override
    public void serviceCenter(Activity activity) {}

    @Override
    public void zdcCenter(Activity activity) {}

    @Override
    public void floatWindow(Activity activity, boolean show, int gravity, int offset) {}

    @Override
    public void extCommonAPI(Activity activity, Bundle params) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {

    }

    @Override
    public boolean apiAvailable(int api) {
        return false;
    }

    @Override
    public void onRestart(Activity activity) {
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
    public void resourceClear(Activity activity) {
    }

    /**
     * Only type "RoleLevelUp" is handled, with roleData as JSON holding RoleLevel. Returns "" when
     * parsing fails and null in every other case, including other types.
     */
    @Override
    public String doSetExtData(Activity activity, String roleData, String type) {

        PlatformLog.d("appsflyers doSetExtData start data:" + roleData + "type :" + type);
        if (type.equals("RoleLevelUp")) {
            PlatformLog.d("check update for level list");
            try {
                JSONObject jsonObject = new JSONObject(roleData);
                String levelup = jsonObject.getString("RoleLevel").trim();
                PlatformLog.d("find af upload level ,do upload");
                if (mAFLevelList.size() == 0) {
                    printAppsflyerEvent(AF_LEVEL_UP + levelup, new HashMap<String, Object>());
                } else {
                    // Both sides are trimmed strings, so a configured " 10" matches a reported "10
                    // ".
                    if (mAFLevelList.contains(levelup)) {
                        printAppsflyerEvent(AF_LEVEL_UP + levelup, new HashMap<String, Object>());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.d("appsflyers 解析levelup 数据失败");
                return "";
            }
        }
        return null;
    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String eventID, String remark) {
        PlatformLog.d("appsflyers onPrintAdGameEvent start evenid: " + eventID);
        if (eventID.equals("purchase")) {
            if (useGamePayBackFlag.equals("1")) {
                uploadPayPoint(remark);
            } else {
                PlatformLog.i(" don't use game adinfo to upload event ，do upload");
            }
        } else if (eventID.toLowerCase().equals("purchasev2")) {
            try {
                JSONObject data = new JSONObject(remark);
                String price = data.getString("price");
                String itemId = "";
                if (data.has("itemId")) {
                    itemId = data.getString("itemId");
                }
                if (useGamePayBackFlag.equals("1")) {
                    uploadPayPoint(price);
                } else {
                    PlatformLog.i(" don't use game adinfo to upload event ，do upload");
                }
                Boolean isFind = false;
                if (!TextUtils.isEmpty(itemId)) {
                    PlatformLog.d("find gooditems :" + itemId + " need upload");
                    String uploadid = "gift_" + itemId;
                    // Matches use the "gift_" prefix but the event carries the bare itemId: itemId
                    // 101 matches entry gift_101 and logs event "101". A duplicated entry logs it
                    // once per copy.
                    for (String item : mAdEventGoodsItemList) {
                        if (uploadid.equals(item)) {
                            PlatformLog.d("items :[" + uploadid + "] need upload");
                            printAppsflyerEvent(itemId, new HashMap<String, Object>());
                            isFind = true;
                        }
                    }
                    if (!isFind) {
                        PlatformLog.d("items :[" + uploadid + "] don't upload");
                    }
                }
                    // Sorting ascending makes the level number follow the thresholds: "100,10,50"
                    // gives viplevel_1 for 10, viplevel_2 for 50 and viplevel_3 for 100.
                    Collections.sort(mAdEventVipLevelList);

                    Float total_amout = 0.0f;
                    Float vipLevel_price = 0.0f;
                    // The running total is added to for every purchasev2 event, whatever
                    // useGamePayBackFlag holds, and is stored as a Float.
                    Float price_double = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    if (PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), APPSFLYES_PURCHASE_TOTALAMOUT)) {
                        total_amout = (Float) PlatformPropertySP.GetValueFormSP(MBIServiceManager.getContext(), APPSFLYES_PURCHASE_TOTALAMOUT, 0.0f);
                        total_amout = total_amout + price_double;
                        PlatformLog.d("total_amout is :" + total_amout);
                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), APPSFLYES_PURCHASE_TOTALAMOUT, total_amout);
                    } else {
                        total_amout = price_double;
                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), APPSFLYES_PURCHASE_TOTALAMOUT, price_double);
                    }
                    PlatformLog.d("appsflyers total amout :" + total_amout);

                    // Every threshold at or below the total fires once: a total of 60 against 10,
                    // 50, 100 sends viplevel_1 and viplevel_2. Later purchases skip them through
                    // the viplevel marker keys.
                    for (int count = 0; count < mAdEventVipLevelList.size(); count++) {
                        vipLevel_price = mAdEventVipLevelList.get(count);
                        String viplevel = AF_VIPLEVEL_PREX + Integer.toString(count + 1);
                        String vip_level_sp = APPSFLYES_VIPLEVEL_SP_PREX + viplevel;
                        if (total_amout >= vipLevel_price) {
                            if (!PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), vip_level_sp)) {
                                PlatformLog.d("upload viplevel :" + viplevel);
                                printAppsflyerEvent(viplevel, new HashMap<String, Object>());
                                PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), vip_level_sp, "1");
                            } else {
                                PlatformLog.d("appsflyers viplevel :" + viplevel + " already uploaded");
                            }
                        }
                    }
            } catch (Exception e) {
                PlatformLog.e("appsflyers error ");
                PlatformLog.e(e);
            }

        } else {
            Map<String, Object> maps = new HashMap<String, Object>();
            printAppsflyerEvent(eventID, maps);
        }
    }

    @Override
    public void onCallAnysis(int ret_code, Object param) {
        PlatformLog.d("appsflyer onCallAnysis! code :" + ret_code);
        if (ret_code == 0) {
            if (!useGamePayBackFlag.equals("1")) {
                if (param instanceof GoodsItem) {
                    GoodsItem goodsItem = (GoodsItem) param;
                    double price = goodsItem.getGoodsPrice();
                    String amount = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    uploadPayPoint(amount);
                } else {
                    PlatformLog.d("appsflyer onCallAnysis 的数据不为GoodsItem类型，无法提取数据，不上传");
                }
            }
        } else if (1 == ret_code) {
            printAppsflyerEvent(appsflyer.AF_LOGIN, new HashMap<String, Object>());
            if (!PlatformPropertySP.HasKeyFormSP(mActivity, FIRSTLOGINTIMEKEY)) {
                Long localtime = System.currentTimeMillis();
                PlatformLog.d("appsflyers set firstlogin time :" + localtime);
                printAppsflyerEvent(appsflyer.AF_FIREST_LOGIN, new HashMap<String, Object>());
                PlatformPropertySP.SetValueFormSP(mActivity, FIRSTLOGINTIMEKEY, localtime);
            }
        }
    }

    /**
     * The first call ever sends AF_FIRSTPAY and sets the flag without writing the counter. The
     * next call reads no counter, so buyCunt is 1 and AF_SECONDPURCHASE is sent, then 2 is stored.
     * Later calls give third, fourth and fifth, and from the sixth on only the counter advances.
     */
    private void uploadPayPoint(String price) {
        Map<String, Object> maps = new HashMap<String, Object>();
        String amount = price;
        long buyCunt = 1;
        try {
            if (PlatformPropertySP.HasKeyFormSP(mActivity, AF_EVENT_PURCHASE_COUNT_SP)) {
                buyCunt = (Long) PlatformPropertySP.GetValueFormSP(mActivity, AF_EVENT_PURCHASE_COUNT_SP, 1L);
            }
            // Only af_revenue is converted; if anything here throws, the map may be partly filled
            // or empty, and the events below are still sent with it.
            amount = ChageAFAmmout(amount);
            maps.put("af_revenue", amount);
            maps.put("af_currency", af_currency);
            maps.put("af_quantity", "1");
        } catch (Exception e) {
            PlatformLog.e(e);

        }

        // 第一次支付
        if (!PlatformPropertySP.HasKeyFormSP(mActivity, FIRSTPAYKEY)) {
            PlatformLog.d("处理支付回调的AppsFlyer打点");
            PlatformLog.d("第一次支付需要打点");
            printAppsflyerEvent(AF_FIRST_PURCHASE, maps);
            PlatformPropertySP.SetValueFormSP(mActivity, FIRSTPAYKEY, "1");
        } else {
            // buyCunt + 1 is the ordinal of this purchase, so only ordinals 2 to 5 have a numbered
            // event.
            if (buyCunt + 1 > 1 && (buyCunt + 1 <= 5)) {
                String eventID = "";
                if (buyCunt + 1 == 2) {
                    eventID = AF_SECOND_PURCHASE;
                } else if (buyCunt + 1 == 3) {
                    eventID = AF_THIRD_PURCHASE;
                } else if (buyCunt + 1 == 4) {
                    eventID = AF_FOURTH_PURCHASE;
                } else if (buyCunt + 1 == 5) {
                    eventID = AF_FIFTH_PURCHASE;
                }
                PlatformLog.d("appsflyer payid:" + eventID + " amount: " + amount);
                printAppsflyerEvent(eventID, maps);
            }
            PlatformPropertySP.SetValueFormSP(mActivity, AF_EVENT_PURCHASE_COUNT_SP, buyCunt + 1);
        }
        // 上报支付金额
        printAppsflyerEvent(appsflyer.AF_PURCHASE, maps);
        String price_point_prex = "giftprice_";
        printAppsflyerEvent(price_point_prex + price, maps);
    }

    /**
     * Events are dropped while mActivity is null, which is the case until init runs.
     */
    private void printAppsflyerEvent(String EventID, Map<String, Object> map) {
        PlatformLog.d("appsflyers printevent ：" + EventID);
        if (mActivity != null) {
            AppsFlyerLib.getInstance().logEvent(mActivity, EventID, map);
        }
    }

    /**
     * Converts only when the flag is "1": "10.00" × 0.1405 = 1.4050, rounded half-up to "1.41".
     * Otherwise the input string is returned as is. A non-numeric price or rate throws to the
     * caller.
     */
    private String ChageAFAmmout(String base_price) {
	    if ("1".equals(mAppsflyes_rate_flag)) {
		BigDecimal base = new BigDecimal(base_price);
                BigDecimal rate = new BigDecimal(mAppsflyes_rate);
		BigDecimal res = base.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP);
		PlatformLog.d("appsflyers  base_rate:" + mAppsflyes_rate + " base_price: " + base_price + "_final_price:" + res.toString());
		base_price = res.toString();
	}
	return base_price;
    }
}
