/*
 * Game-facing API surface. It groups the calls a game makes for initialization and language, login
 * and account actions, payment and purchase records, customer service and web pages, sharing,
 * notifications and push, cloud save files, resource downloads, permissions, PGV-prefixed calls
 * and device or region queries, plus a few Activity hooks. Most methods return void, so their
 * outcomes do not come back through these signatures. The getters and checks that return a String,
 * Boolean, int or long give their answer directly to the caller.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.callback.PDCsmCallback;

import java.util.Map;

public interface GameAccessible {
    /**
     * Takes only a debug flag, whereas ChannelAccessible.init receives a PlatformConfig.
     */
    public void init(Activity context, boolean isDebug) ;
    public String getSDKLangue(Activity context);
    public void setSDKLangue(Activity context, String langue) ;
    public int getVerticalOffset(Activity context);
    public int getHorizontalOffset(Activity context);

    public void gameStarted(Activity context, ChannelGameInfo channelInfo);

    /**
     * Returns a boxed Boolean, while apiAvailable below returns a primitive boolean and takes no
     * Activity.
     */
    public Boolean getApiAvailable(Activity context, int availableApi);

    public void CheckGameState();

    public void callWebView(Activity context, String sTitle, int iWidth, int iHeight, String content, String extra);

    public void callCustomerServiceWeb(Activity context);

    public void getHost(Activity context);

    public boolean apiAvailable(int api);

    public String doSetExtData(Activity context, String jsondata, String callKey);

    public void goodsData(Activity act);

    /**
     * Argument order is goods then callbackUrl, the reverse of ChannelAccessible.pay, so a
     * forwarding implementation must pass them the other way round.
     */
    public void pay(Activity act, GoodsItem goods, String callbackUrl);

    public void GetPurchaseRecord(Activity context);

    public void ConsumePurchase(String info, int type);

    public void login(Activity context, boolean anonymous);

    public void logout(Activity act);

    public void userCenter(Activity act);

    public void zdcCenter(Activity act);

    public void serviceCenter(Activity act);

    public void exit(Activity act);

    public void floatWindow(Activity context, boolean isShow, int offsetX, int offsetY);

    public void switchUser(Activity act);

    public void callCustomerService(Activity act);

    public void doQQVIP(Activity act);

    public void doCheckGameForbidden(Activity act);

    public void callStoreReview(Activity act);

    /**
     * 保存图片至相册
     *
     * @param context context
     * @param base64  图片的base64编码
     */
    public void doSaveImageToPhotoLibrary(Activity context, String base64);

    public void doShare(Activity context, String jsondata);

    public void doOpenFBFanPage(Activity context);

    public void closeDownload(Activity act);

    public void doStartQRLogin(Activity act, String callbackUri);

    public void openBBS(Activity act, int type ,String id,String channel);

    public void initBBS(Activity act, String gameCode);

    public void doBindGuest(Activity act, String deviceId);

    public void doUnbindGuest(Activity act);

    public void reSetGuest(Activity act);

    public void showPrivacyProtocol(Activity context);

    public void addCustomerServiceListen(Activity mContext, PDCsmCallback callback);

    public void removeCustomerServiceListen(Activity mContext, PDCsmCallback callback);

    public int singleFileDownload(Activity mContext, String version);
    public void downloadFullRes(Activity mContext, boolean status);

    /**
     * loginWithType, payGiftCard and extCommonAPI have no modifier, but as interface members they
     * are still implicitly public.
     */
    void loginWithType(Activity context, String type, boolean anonymous);

    void payGiftCard(Activity act, String type, String flag);

    /**
     * checkSystemPushFlag, requestPermission, checkPermission and isEuCountry return boxed Boolean
     * values.
     */
    public Boolean checkSystemPushFlag(Activity context);

    public void addLocalNotification(Activity context, Bundle bundle);

    public void clearLocalNotifications(Activity context);

    public void getNoticeNodeState(Activity act, String node_key);

    /**
     * The save-file calls identify a file by an int currentTime. Only the upload carries extra
     * info, and GetSaveFileList takes no argument.
     */
    public void UploadSaveFile(int currentTime, String extrainfo);

    public void DownloadSaveFile(int currentTime);

    public void DeleteSaveFile(int currentTime);

    public void GetSaveFileList();

    public String getAppKey(Activity act);

    public String getECID(Activity act);

    public String getChannelID(Activity act);
    /**
     * Takes no Activity or input and returns a String.
     */
    public String handleDeepLinkData();

    public String getPushToken(Activity act);
    public Boolean requestPermission(Activity act, String lable, String flag);
    public Boolean checkPermission(Activity act, String lable, String flag);
    void extCommonAPI(Activity act, Bundle bundle);

    public void onSaveInstanceState(Bundle outState);

    public void onNewIntent(Intent intent);
    public void onConfigurationChanged(Configuration newConfig);
    public void bindPushAccountId(Activity context, String extrainfo);

    /**
     * Adds an int subid ahead of the goods. payHistory below takes the same kind of subid together
     * with a count, get_num.
     */
    public void payWithLimit(Activity act, int subid, GoodsItem goods, String callbackUrl);

    public void payHistoryActivity(Activity act);

    // 获取支付列表
    public void payHistory(Activity context, int subid, int get_num);

    public void resourceClear(Activity act);

    /**
     * None of the PGV calls takes an Activity. The room calls take a room name, and
     * PGVJoinNationalRoom also takes an int role.
     */
    public void PGVSetMode(int mode);
    public void PGVJoinTeamRoom(String roomName);
    public void PGVJoinNationalRoom(String roomName, int role);
    public void PGVQuitRoom(String roomName);
    public void PGVOpenMic();
    public void PGVCloseMic();
    public void PGVOpenSpeaker();
    public void PGVCloseSpeaker();
    public void PGVStartRecording();
    public void PGVStopRecording();
    public void PGVCancelRecording();
    public void PGVPlayServerRecordedFile(String fileId, String filePath);
    public void PGVStopPlayRecordedFile();
    public void PGVLoop();

    public void UnlockAchievement(String  platform, int subid, int state);
    public void CheckChatText(String channel, String content, String token, String msgid);
    public String UserLoginType(Activity act);
    public int getSignalStrength(Activity act);
    public void uploadImagePath(Activity act);
    public void getImagePath(Activity act, int source, int msg_id);
    public void opencertification(Activity act);
    /**
     * getTotalSize and getCurrentDlSize return long values and getDownloadStatus returns an int.
     * Only getTotalSize takes the iscallback flag.
     */
    public long getTotalSize(Activity act, boolean iscallback);
    public long getCurrentDlSize(Activity act);
    public int getDownloadStatus(Activity act);
    public void openDownload(Activity act);
    public Boolean isEuCountry(Activity act);
    public String getSysCountry(Activity act);
    /**
     * Takes an event token and a String-to-String map of parameters.
     */
    public void verifyToken(String eventToken, Map<String,String> params);
    public void joinQQGroup(Activity activity);
    public void openAppSetting(Activity act);
    public void PDPrintGameEvent(Activity context, String eventname, String eventdata);
    public void WebInvestigation(Activity act);
}
