/*
 * Turns SDK and game callbacks into named ad-attribution events sent through
 * MBILogManager.printAdEventLog, with which events fire set by channel parameters. init parses
 * those parameters into static lists and schedules foreground-only online-minute events on the
 * main looper. After that, gameStarted, doSetExtData, pay, onPrintAdGameEvent and onCallAnysis
 * each check an incoming callback against the lists. Persistent SharedPreferences keys make
 * one-shot events (register, day-N retention, purchase ordinals, VIP thresholds) fire only once
 * per install. The login callback must store the first-login time before checkForRemain can
 * produce a meaningful day number.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Singleton plugin that implements both the generic third-party plugin hooks and the analysis
 * callback; most hooks have empty bodies.
 */
public class AdeventUtils implements ThirdPluginlAccessible, AnalysisAccessible {

    /**
     * RoleLevel values to report; left empty when the config says "unlimit", which doSetExtData
     * treats as "report every level".
     */
    private static ArrayList<String> mAdEventLevelList = new ArrayList<>();
    /**
     * Day numbers since first login (as strings) that produce a one-time "remain_N" event.
     */
    private static ArrayList<String> mAdEventRemainList = new ArrayList<>();
    /**
     * Minute marks (as strings) after init at which "online_minute_N" is posted.
     */
    private static ArrayList<String> mAdEventOnLineList = new ArrayList<>();

    /**
     * Full event ids of the form "gift_<itemId>" that purchasev2 may report.
     */
    private static ArrayList<String> mAdEventGoodsItemList = new ArrayList<>();
    /**
     * Cumulative spend thresholds; after sorting, index 0 becomes viplevel_1, the lowest
     * threshold.
     */
    private static ArrayList<Float> mAdEventVipLevelList = new ArrayList<>();

    /**
     * Values of ret_code that onCallAnysis switches on.
     */
    public static final int ANALYSIS_PAYCALLBACK_CODE = 0;
    public static final int ANALYSIS_LOGINCALLBACK_CODE = 1;
    public static final int ANALYSIS_GIFTCALLBACK_CODE = 2;


    public static final String ADEVENT_VIPLEVEL_PREX = "viplevel_";
    public static final String ADEVENT_VIPLEVEL_SP_PREX = "adevent_sp_viplevel_";
    public static final String ADEVENT_FIRST_PURCHASE = "first_purchase";
    public static final String ADEVENT_FIRSTLOGINTIMEKEY = "adevent_first_login_timekey";
    public static final String ADEVENT_PURCHASE_TOTALAMOUT = "adevent_purchase_totalamout";
    public static final String ADEVENT_PURCHASE_COUNt = "adevent_purchase_count";
    public static final String ADEVENT_GIFT_ID_NAME = "google_preorder";

    /**
     * Only the exact value "1" makes game-reported purchase events drive purchase tracking; any
     * other value lets the SDK pay callback drive it instead, so the two sources never both call
     * uploadPayPoint.
     */
    private static String useGamePayBackFlag = "0";
    private String mViplevelListFormString;
    private String mAdItemsListformString;

    public static AdeventUtils getInstance() {
        return ourInstance;
    }

    private AdeventUtils() {
    }

    private static final AdeventUtils ourInstance = new AdeventUtils();


    /**
     * Must run before the other tracking methods, since they only read the lists filled here.
     */
    @Override
    public void init(Activity activity, PlatformConfig config) {
        PlatformLog.d("adevent init start->()");
        this.mViplevelListFormString = PlatformConfig.getChannelParam("ad_viplevel_list");
        this.mAdItemsListformString = PlatformConfig.getChannelParam("ad_items_list");

        try {
            PlatformLog.d("mViplevelListFormString is :" + mViplevelListFormString);
            PlatformLog.d("mAdItemsListformString is :" + mAdItemsListformString);
            // Each comma-separated value must parse as a float; the first bad value throws into
            // the catch below, keeping any thresholds already added.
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

        // Only the level list is reset; the other lists are appended to.
        mAdEventLevelList.clear();
        useGamePayBackFlag = PlatformConfig.getChannelParam("ad_usegamepayback_flag");
        if (TextUtils.isEmpty(useGamePayBackFlag)) {
            useGamePayBackFlag = "0";
        }
        String ad_eventpoint = PlatformConfig.getChannelParam("ad_eventpoint");
        if (TextUtils.isEmpty(ad_eventpoint)) {
            PlatformLog.d("adevent 打点信息没有配置");
            return;

        } else {
            try {
                JSONObject object = new JSONObject(ad_eventpoint);
                // A missing "level" key defaults to "unlimit", which leaves the list empty and so
                // reports all levels.
                String level_info = object.optString("level", "unlimit");
                if (!level_info.equalsIgnoreCase("unlimit")) {
                    String[] buffer = level_info.split(",");
                    for (String level : buffer) {
                        mAdEventLevelList.add(level.trim());
                    }
                }
                // optString returns "" for a missing key, which selects the default retention
                // days.
                String remain_info = object.optString("remain");
                String[] remain_buffer = remain_info.split(",");
                if (TextUtils.isEmpty(remain_info)) {
                    mAdEventRemainList.add("2");
                    mAdEventRemainList.add("3");
                    mAdEventRemainList.add("7");
                    mAdEventRemainList.add("14");
                    mAdEventRemainList.add("30");
                } else {

                    // Expects "step,end" with retention counted from day 2; for example "5,30"
                    // yields days 2, 7, 12, 17, 22, 27. A value without a comma throws here, which
                    // jumps to the catch and skips the online parsing below.
                    int remainStep = Integer.parseInt(remain_buffer[0]);
                    int remainendDate = Integer.parseInt(remain_buffer[1]);
                    // An end before the step, e.g. "10,5", falls back to the default days 2, 3, 7,
                    // 14 and 30.
                    if (remainendDate < remainStep) {
                        mAdEventRemainList.add("2");
                        mAdEventRemainList.add("3");
                        mAdEventRemainList.add("7");
                        mAdEventRemainList.add("14");
                        mAdEventRemainList.add("30");
                    } else {
                        for (int i = 2; i <= remainendDate; i = i + remainStep) {
                            mAdEventRemainList.add(String.valueOf(i));
                        }
                    }

                }
                PlatformLog.d("adevent remain list :" + mAdEventRemainList.toString());


                String online_info = object.optString("online");
                String[] online_buffer = online_info.split(",");


                if (TextUtils.isEmpty(online_info)) {
                    mAdEventOnLineList.add("5");
                    mAdEventOnLineList.add("180");
                } else {

                    if (online_buffer.length < 2) {
                        mAdEventOnLineList.add("5");
                        mAdEventOnLineList.add("180");
                    } else {
                        // Unlike retention, online marks start at the step itself: "30,120" yields
                        // 30, 60, 90 and 120 minutes.
                        int step = Integer.parseInt(online_buffer[0]);
                        int endOnline = Integer.parseInt(online_buffer[1]);

                        if (endOnline < step) {
                            mAdEventOnLineList.add("5");
                            mAdEventOnLineList.add("180");
                        } else {
                            for (int i = step; i <= endOnline; i = i + step) {
                                mAdEventOnLineList.add(String.valueOf(i));
                            }
                        }
                    }

                }
                PlatformLog.d("adevent online list :" + mAdEventOnLineList.toString());

            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.e("adevent 打点信息解析出错");
            }

            // Runs even when parsing above failed part-way; an empty online list makes it return
            // without scheduling anything.
            startOnlineLoginTimer(activity);
        }


        PlatformLog.d("adevent init end->()");
    }

    /**
     * Posts one delayed task per configured minute mark on the main thread; delays count from this
     * call, not from the start of play.
     */
    private void startOnlineLoginTimer(Activity activity) {
        PlatformLog.d("start adEvent Online check");


        Handler handler = new Handler(Looper.getMainLooper());

        if (mAdEventOnLineList.size() == 0) {
            PlatformLog.d("Online list is empty ");
            return;
        }
        for (String online : mAdEventOnLineList) {

            PlatformLog.d("add adevent Online event :" + online);
            final String finalOnline = online;

            // Minutes to milliseconds: "5" gives 5 * 60 * 1000 = 300000 ms.
            final Long delaytime = (Long.parseLong(online.trim()) * 60 * 1000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // A mark reached while the app is in the background is dropped; it is not
                    // rescheduled for later.
                    if (SystemUtils.isAppOnForeground(activity)) {
                        MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "online_minute_" + finalOnline, null);
                    }

                }
            }, delaytime);
        }
    }

    /**
     * This and the other hooks with empty bodies take no part in event tracking.
     */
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
    public void login(Activity activity, boolean directly) {

    }

    /**
     * Sends "startgame" on each call, then checks whether today is a configured retention day.
     */
    @Override
    public void gameStarted(Activity activity, ChannelGameInfo roleInfo) {
        PlatformLog.d("adevent gameStarted start->() ");
        MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "startgame", null);
        checkForRemain(activity);
        PlatformLog.d("adevent gameStarted end->() ");
    }

    /**
     * Works out which calendar day since first login this is (the login day counts as day 1) and
     * reports "remain_N" at most once per N.
     */
    private void checkForRemain(Activity activity) {
        // The time is written by the login branch of onCallAnysis; before any login the default 0
        // puts the reference date at the 1970 epoch, giving a day number too large to match.
        Long firstlgointime = (Long) PlatformPropertySP.GetValueFormSP(activity, ADEVENT_FIRSTLOGINTIMEKEY, 0L);
        if (mAdEventRemainList.size() == 0) {
            PlatformLog.d("adevent remain list is empty ");
            return;
        }
        try {

            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarday = Calendar.getInstance();
            calendarday.setTimeInMillis(firstlgointime);
            // A first-login time later than now, e.g. after a clock change, skips the check
            // entirely.
            if (calendarNow.after(calendarday)) {
                int nowDay = calendarNow.get(Calendar.DAY_OF_YEAR);
                Calendar yearCursor = (Calendar) calendarday.clone();
                // Adds the actual length of each year from the first-login year up to the year
                // before now, so leap years count correctly. Example: login on day 360 of a
                // 365-day year, now day 5 of the next year: nowDay = 5 + 365 = 370, and 370 - 360
                // + 1 gives remain_11.
                while (yearCursor.get(Calendar.YEAR) < calendarNow.get(Calendar.YEAR)) {
                    nowDay += yearCursor.getActualMaximum(Calendar.DAY_OF_YEAR);
                    yearCursor.add(Calendar.YEAR, 1);
                }

                int beforDay = calendarday.get(Calendar.DAY_OF_YEAR);
                String eventId = "remain_" + (nowDay - beforDay + 1);
                String pref = "pd_adevent_";
                if (mAdEventRemainList.contains("" + (nowDay - beforDay + 1))) {

                    // The "pd_adevent_remain_N" preference key marks the day as already sent, so
                    // later game starts on the same day send nothing.
                    if (!PlatformPropertySP.HasKeyFormSP(activity, pref + eventId)) {
                        MBILogManager.printAdEventLog(MBIServiceManager.getContext(), eventId, null);
                        PlatformLog.d("set adevent :" + eventId + " successed");
                        PlatformPropertySP.SetValueFormSP(activity, pref + eventId, "1");
                    } else {
                        PlatformLog.d("adevent " + eventId + " already upload");
                    }
                } else {
                    PlatformLog.d("adevent " + eventId + " not contain");
                }
            }
        } catch (Exception e) {
            PlatformLog.e("adevent check remain error!");
            PlatformLog.e(e.toString());
        }
    }

    /**
     * Reports "create_order" with the order total as remark; when the quantity cannot be parsed as
     * a long the remark stays "" and the event is still sent.
     */
    @Override
    public void pay(Activity activity, String orderId, GoodsItem goodsItem) {
        PlatformLog.d("adevent pay start->()");
        String remark = "";
        try {
            double totalCost = Long.parseLong(goodsItem.getGoodsNumber()) * goodsItem.getGoodsPrice();
            // Rounded half-up to two decimals from the double product; for example quantity "3" at
            // price 1.99 gives "5.97".
            remark = new BigDecimal(totalCost).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {

        }
        MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "create_order", remark);
        PlatformLog.d("adevent pay end->()");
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
    public void floatWindow(Activity activity, boolean enable, int offsetX, int offsetY) {

    }

    @Override
    public void extCommonAPI(Activity activity, Bundle params) {

    }

    @Override
    public boolean apiAvailable(int unique) {
        return false;
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    /**
     * Only the "RoleLevelUp" type is handled; it returns null when handled or for any other type,
     * and "" when the data is not JSON with a RoleLevel string.
     */
    @Override
    public String doSetExtData(Activity activity, String data, String type) {
        String returnStr = null;
        if (type.equals("RoleLevelUp")) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                String strLeveUp = jsonObj.getString("RoleLevel").trim();
                PlatformLog.d("find adevent upload level ,do upload");
                // Level events are not deduplicated, so reporting the same level twice sends it
                // twice.
                if (mAdEventLevelList.size() == 0) {
                    MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "levelup_" + strLeveUp, null);
                } else if (mAdEventLevelList.contains(strLeveUp)) {
                    MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "levelup_" + strLeveUp, null);

                }
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.d("adevent 解析levelup 数据失败");
                returnStr = "";
            }
        }


        return returnStr;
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
    public void onSaveInstanceState(Bundle bundle) {

    }

    /**
     * Routes game-reported events: "purchase" and "purchasev2" feed purchase tracking, and every
     * other id is forwarded unchanged with a null remark.
     */
    @Override
    public void onPrintAdGameEvent(Activity activity, String eventID, String remark) {

        // Here remark is the amount itself; the match is case-sensitive, unlike the purchasev2
        // match below.
        if (eventID.equals("purchase")) {

            if (useGamePayBackFlag.equals("1")) {
                PlatformLog.i("use game adinfo to upload event ，do upload");
                uploadPayPoint(remark);
            } else {
                PlatformLog.i(" don't use game adinfo to upload event ，do upload");
            }
        } else if (eventID.toLowerCase().equals("purchasev2")) {
            try {
                // remark must be JSON with a "price" string; "itemId" is optional. A missing price
                // or non-JSON remark throws into the catch and nothing else here runs.
                JSONObject object = new JSONObject(remark);
                String price = object.getString("price");
                String itemId = "";
                if (object.has("itemId")) {
                    itemId = object.getString("itemId");
                }


                if (useGamePayBackFlag.equals("1")) {
                    PlatformLog.i("use game adinfo to upload event ，do upload");
                    // The raw price string is passed on unrounded, so giftprice_ events use it
                    // exactly as the game sent it.
                    uploadPayPoint(price);
                } else {
                    PlatformLog.i(" don't use game adinfo to upload event ，do upload");
                }

                Boolean isFind = false;
                // Gift matching and VIP spend accumulation both happen only when an itemId is
                // present; purchases without one never add to the stored total.
                if (!TextUtils.isEmpty(itemId)) {

                    PlatformLog.d("find gooditems :" + itemId + " need upload");
                    String uploadid = "gift_" + itemId;
                    for (String item : mAdEventGoodsItemList) {
                        if (uploadid.equals(item)) {
                            PlatformLog.d("items :[" + uploadid + "] need upload");
                            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), uploadid, null);
                            isFind = true;
                        }
                    }
                    if (!isFind) {
                        PlatformLog.d("items :[" + uploadid + "] don't upload");
                    }

                    // Sorting ascending makes the VIP level number follow threshold order,
                    // whatever order the config listed them in.
                    Collections.sort(mAdEventVipLevelList);
                    Float total_amout = 0F;
                    Float price_double = 0F;
                    // The price is rounded to two decimals and then held as a float, so the
                    // running total can pick up float rounding error.
                    price_double = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                    // The running total persists across sessions under one preference key; the
                    // first purchase just stores its own price.
                    if (PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_TOTALAMOUT)) {
                        total_amout = (Float) PlatformPropertySP.GetValueFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_TOTALAMOUT, 0F);
                        total_amout = total_amout + price_double;
                        PlatformLog.d("total_amout is :" + total_amout);
                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_TOTALAMOUT, total_amout);

                    } else {
                        total_amout = price_double;
                        PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_TOTALAMOUT, price_double);
                    }

                    // Every threshold the total has reached fires once. Example: thresholds
                    // "100,50,500" sort to 50, 100, 500; a stored 80 plus a price of 30 gives 110,
                    // which sends viplevel_1 and viplevel_2 unless their adevent_sp_viplevel_ keys
                    // already exist.
                    for (int count = 0; count < mAdEventVipLevelList.size(); count++) {
                        Float vipLevel_price = mAdEventVipLevelList.get(count);
                        String viplevel = ADEVENT_VIPLEVEL_PREX + Integer.toString(count + 1);
                        String vip_level_sp = ADEVENT_VIPLEVEL_SP_PREX + viplevel;
                        if (total_amout >= vipLevel_price) {
                            if (!PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), vip_level_sp)) {
                                PlatformLog.d("upload viplevel :" + viplevel);
                                MBILogManager.printAdEventLog(MBIServiceManager.getContext(), viplevel, null);
                                PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), vip_level_sp, "1");
                            } else {
                                PlatformLog.d("viplevel :" + viplevel + " already uploaded");
                            }
                        }

                    }


                }


            } catch (Exception e) {
                PlatformLog.e("AD_purchaseV2 协议 ,remark 字段不能为空!");
                PlatformLog.e(e);
            }
        } else {
            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), eventID, null);
        }

    }

    /**
     * Receives login, SDK payment and gift callbacks identified by the ANALYSIS_ codes; other
     * codes only log.
     */
    @Override
    public void onCallAnysis(int ret_code, Object object) {
        PlatformLog.d("adevent onCallAnysis start->()");
        switch (ret_code) {
            case ANALYSIS_LOGINCALLBACK_CODE:
                PlatformLog.d("adevent onCallAnysis  login type");
                // "login" is sent on every login; "register" only on the first, which also records
                // the time later used for retention days.
                MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "login", null);
                if (!PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), ADEVENT_FIRSTLOGINTIMEKEY)) {
                    Long localtime = System.currentTimeMillis();
                    PlatformLog.d("pd set firstlogin time :" + localtime);
                    MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "register", null);
                    PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), ADEVENT_FIRSTLOGINTIMEKEY, localtime);
                }

                break;
            case ANALYSIS_PAYCALLBACK_CODE:
                // SDK pay callbacks are ignored when the game reports purchases itself, which
                // prevents double counting.
                if (useGamePayBackFlag.equals("1")) {
                    PlatformLog.i("use game adinfo to upload event ，do nothing");
                } else {
                    PlatformLog.i("use sdk adinfo to upload event ，upload event");
                    if (null != object && object instanceof GoodsItem) {
                        GoodsItem goodsItem = (GoodsItem) object;
                        // Same total as pay: quantity times price, rounded half-up to two
                        // decimals.
                        double totalCost = Long.parseLong(goodsItem.getGoodsNumber()) * goodsItem.getGoodsPrice();
                        String remark = new BigDecimal(totalCost).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        uploadPayPoint(remark);
                    }

                }
                break;

            case ANALYSIS_GIFTCALLBACK_CODE:
                PlatformLog.d("adevent onCallAnysis  gift type");
                // Only a String payload is sent, as the remark of the preorder gift event.
                if (object instanceof String) {
                    MBILogManager.printAdEventLog(MBIServiceManager.getContext(), ADEVENT_GIFT_ID_NAME, (String) object);

                } else {
                    PlatformLog.e("data type is not string :" + object.toString());
                }
                break;
            default:
                break;


        }

        PlatformLog.d("adevent onCallAnysis end->()");

    }

    /**
     * Sends purchase-ordinal, completion and price events for one purchase of the given amount
     * string.
     */
    private void uploadPayPoint(String amout) {
        // With no stored count the value stays 1, so the first repeat purchase computes 2 and
        // becomes second_purchase.
        Long buyCunt = 1L;
        String remark = amout;
        try {
            if (PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_COUNt)) {
                buyCunt = (Long) PlatformPropertySP.GetValueFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_COUNt, 1L);
            }
        } catch (Exception e) {
            PlatformLog.e(e);
        }

        // The first purchase is marked only by the first_purchase key holding its time; the
        // counter is not written until the second purchase.
        if (!PlatformPropertySP.HasKeyFormSP(MBIServiceManager.getContext(), ADEVENT_FIRST_PURCHASE)) {
            Long localtime = System.currentTimeMillis();
            PlatformLog.d("pd set finishorder time :" + localtime);
            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), ADEVENT_FIRST_PURCHASE, remark);
            PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), ADEVENT_FIRST_PURCHASE, localtime);
        } else {

            Long countLong = buyCunt + 1;
            // Counts 2 to 5 map to second through fifth purchase events; from the sixth purchase
            // on the counter keeps rising but no ordinal event is sent.
            if (countLong > 1 && countLong <= 5) {
                String eventID = "";
                if (countLong == 2) {
                    eventID = "second_purchase";

                } else if (countLong == 3) {
                    eventID = "third_purchase";

                } else if (countLong == 4) {
                    eventID = "fourth_purchase";

                } else if (countLong == 5) {
                    eventID = "fifth_purchase";

                }
                MBILogManager.printAdEventLog(MBIServiceManager.getContext(), eventID, remark);

            }
            PlatformPropertySP.SetValueFormSP(MBIServiceManager.getContext(), ADEVENT_PURCHASE_COUNt, buyCunt + 1);
        }


        // The event name shows which source drove the purchase: "purchase" for game-reported,
        // "finish_order" for SDK callbacks.
        if (useGamePayBackFlag.equals("1")) {
            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "purchase", remark);
        } else {
            MBILogManager.printAdEventLog(MBIServiceManager.getContext(), "finish_order", remark);


        }


        String price_point_prex = "giftprice_";
        // The amount is part of the event id, e.g. "giftprice_5.97", so each distinct price string
        // becomes its own event.
        MBILogManager.printAdEventLog(MBIServiceManager.getContext(), price_point_prex + remark, null);

    }

}
