/*
 * Exposes the channel SDK to the game as one static facade. Each method except openTestProductList
 * passes its arguments to one GameAccessImpl, created when the class is first used, and returns
 * that object's result unchanged. Activity lifecycle events reach the same object through its
 * LifeCycleAble view, while the recharge test list goes to a separate GameTestImpl. Only pay,
 * payWithLimit and gameStarted do work of their own: they pack loose parameters into GoodsItem or
 * ChannelGameInfo first. Because the state lives in static fields, all callers and activities
 * share it for the life of the process.
 */
package com.obvanix.sdk.channel.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.callback.PDCsmCallback;
import com.obvanix.sdk.channel.platform.core.impl.GameAccessImpl;
import com.obvanix.sdk.channel.platform.core.impl.GameTestImpl;
import com.obvanix.sdk.channel.platform.interfaces.GameAccessible;
import com.obvanix.sdk.channel.platform.interfaces.LifeCycleAble;

import java.util.Map;

/**
 * All members are static, and the three fields are initialized once, in order, when the class is
 * first initialized, so GAME_ACCESSIBLE exists before LIFE_CYCLE_ABLE reads it.
 */
public class PlatformChannel {
    /**
     * The single implementation behind the facade; it is final, so every call in the process
     * reaches this same instance and any state it keeps.
     */
    private static final GameAccessible GAME_ACCESSIBLE = new GameAccessImpl();
    /**
     * Same object as GAME_ACCESSIBLE, cast only to reach the lifecycle methods; if GameAccessImpl
     * did not implement LifeCycleAble, this cast would throw during class initialization and no
     * method here could be used.
     */
    private static final LifeCycleAble LIFE_CYCLE_ABLE = (LifeCycleAble) GAME_ACCESSIBLE;
    /**
     * Separate object used only by openTestProductList, so through this class it shares no state
     * with GAME_ACCESSIBLE.
     */
    private static final GameTestImpl GAME_TEST = new GameTestImpl();

    /**
     * 初始化
     *
     * @param activity
     * @param log
     */
    public static void init(Activity activity, boolean log) {
        // The facade keeps no record of whether init ran, so any ordering between init and later
        // calls is left to GameAccessImpl.
        GAME_ACCESSIBLE.init(activity, log);
    }

    /**
     * 登录
     *
     * @param activity
     * @param auto
     */
    public static void login(Activity activity, boolean auto) {
        // auto is passed through untouched; what automatic login means is decided by the
        // implementation.
        GAME_ACCESSIBLE.login(activity, auto);
    }

    public static void loginWithType(Activity activity, String type, boolean auto) {
        // Same as login but also forwards a type string, which is not checked here, so null or
        // empty values reach the implementation as given.
        GAME_ACCESSIBLE.loginWithType(activity, type, auto);
    }

    /**
     * Takes the role and server fields loose, so callers need no bean class, and wraps them before
     * forwarding.
     */
    public static void gameStarted(Activity activity, String channelOid, String token, String gameUid, String roleId, String roleLevel,
                                   String serverId, String serverName,
                                   String gameName, String partyName, String pushInfo, int balance, int vipLevel,
                                   Long rolecreatetime, String exinfo1, String exinfo2) {
        // Twelve of the fifteen values are Strings passed positionally, so swapping two of them,
        // for example serverId and serverName, would still compile and silently send wrong data.
        ChannelGameInfo gameInfo = new ChannelGameInfo(channelOid, token, gameUid, roleId, roleLevel, serverId,
                serverName,
                gameName,
                partyName, pushInfo, balance, vipLevel, rolecreatetime, exinfo1, exinfo2);
        GAME_ACCESSIBLE.gameStarted(activity, gameInfo);
    }


    public static void getHost(Activity activity) {
        GAME_ACCESSIBLE.getHost(activity);
    }

    /**
     * The Map is raw, so entries of any type reach verifyToken without compiler checks.
     */
    public static void verifyToken(String url, Map data) {
        GAME_ACCESSIBLE.verifyToken(url, data);
    }

    public static void goodsData(Activity activity) {
        GAME_ACCESSIBLE.goodsData(activity);
    }

    public static boolean apiAvailable(int api) {
        // Returns the implementation's answer for the numeric api id as is; getApiAvailable below
        // asks a similar question but also takes an activity and returns a boxed Boolean.
        return GAME_ACCESSIBLE.apiAvailable(api);
    }

    public static void payHistory(Activity activity, int page, int pageSize) {
        // page and pageSize are forwarded without range checks, so zero or negative values reach
        // the implementation.
        GAME_ACCESSIBLE.payHistory(activity, page, pageSize);
    }

    public static void payHistoryActivity(Activity activity) {
        GAME_ACCESSIBLE.payHistoryActivity(activity);
    }

    public static void pay(Activity activity, String goodsName, String goodsNumber,
                           String goodsId, String goodsRegisterId, double goodsPrice, String goodsIcon,
                           String goodsDescribe, int type, String customparams) {
        // Only name, number, id, register id and price go through the constructor; the other
        // fields are set afterwards, and customparams is passed alongside the item rather than
        // stored in it.
        GoodsItem goodsInfo = new GoodsItem(goodsName, goodsNumber, goodsId, goodsRegisterId, goodsPrice);
        // The setters are chained, so each returns an object that offers the next setter;
        // goodsInfo itself is what gets forwarded, not the result of the chain.
        goodsInfo.setGoodsDescribe(goodsDescribe)
                .setGoodsIcon(goodsIcon)
                .setType(type);
        GAME_ACCESSIBLE.pay(activity, goodsInfo, customparams);
    }

    public static void payWithLimit(Activity activity, int limitLevel, String goodsName, String goodsNumber,
                                    String goodsId, String goodsRegisterId, double goodsPrice, String goodsIcon,
                                    String goodsDescribe, int type, String customparams) {
        // Builds the item exactly as pay does, and limitLevel is forwarded as a separate argument,
        // so any change to how the item is built must be made in both methods.
        GoodsItem goodsInfo = new GoodsItem(goodsName, goodsNumber, goodsId, goodsRegisterId, goodsPrice);
        goodsInfo.setGoodsDescribe(goodsDescribe)
                .setGoodsIcon(goodsIcon)
                .setType(type);

        GAME_ACCESSIBLE.payWithLimit(activity, limitLevel, goodsInfo, customparams);
    }

    public static void logout(Activity activity) {
        GAME_ACCESSIBLE.logout(activity);
    }

    public static void exit(Activity activity) {
        GAME_ACCESSIBLE.exit(activity);
    }

    public static void userCenter(Activity activity) {
        GAME_ACCESSIBLE.userCenter(activity);
    }

    public static void switchUser(Activity activity) {
        GAME_ACCESSIBLE.switchUser(activity);
    }

    public static void serviceCenter(Activity activity) {
        GAME_ACCESSIBLE.serviceCenter(activity);
    }

    public static void zdcCenter(Activity activity) {
        GAME_ACCESSIBLE.zdcCenter(activity);
    }

    /**
     * show and the x, y position are passed unchanged; no conversion or bounds check happens here.
     */
    public static void floatWindow(Activity activity, boolean show, int x, int y) {
        GAME_ACCESSIBLE.floatWindow(activity, show, x, y);
    }

    /**
     * Generic entry point: the Bundle carries whatever request the caller packs into it, and this
     * layer does not inspect it.
     */
    public static void extCommonAPI(Activity activity, Bundle bundle) {
        GAME_ACCESSIBLE.extCommonAPI(activity, bundle);
    }

    /**
     * Lifecycle hooks use LIFE_CYCLE_ABLE, which is the same object as GAME_ACCESSIBLE, so
     * lifecycle events and API calls act on shared state.
     */
    public static void onResume(Activity activity) {
        LIFE_CYCLE_ABLE.onResume(activity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the other lifecycle hooks, this takes no activity; the request code and the two
        // arrays go through as given.
        LIFE_CYCLE_ABLE.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onStart(Activity activity) {
        LIFE_CYCLE_ABLE.onStart(activity);
    }

    public static void onPause(Activity activity) {
        LIFE_CYCLE_ABLE.onPause(activity);
    }

    public static void onStop(Activity activity) {
        LIFE_CYCLE_ABLE.onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        LIFE_CYCLE_ABLE.onDestroy(activity);
    }

    public static boolean onBackPressed(Activity activity) {
        // Unlike the other hooks, this returns the implementation's boolean to the caller
        // unchanged.
        return LIFE_CYCLE_ABLE.onBackPressed(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards the raw request code, result code and Intent, so routing each result to the
        // right feature is left to the implementation.
        LIFE_CYCLE_ABLE.onActivityResult(activity, requestCode, resultCode, data);
    }

    //充值测试
    public static void openTestProductList(Activity activity) {
        // Goes to GAME_TEST, not to GAME_ACCESSIBLE.
        GAME_TEST.openTestProductList(activity);
    }

    public static void onRestart(Activity activity) {
        // Placed apart from the other lifecycle hooks but routed through LIFE_CYCLE_ABLE in the
        // same way.
        LIFE_CYCLE_ABLE.onRestart(activity);
    }

    public static void resourceClear(Activity activity) {
        GAME_ACCESSIBLE.resourceClear(activity);
    }

    /**
     * data and type are forwarded, and the implementation's string comes back unchanged, including
     * null if it returns null.
     */
    public static String doSetExtData(Activity activity, String data, String type) {
        String result;
        result = GAME_ACCESSIBLE.doSetExtData(activity, data, type);
        return result;
    }

    /**
     * 添加本地通知
     * @param activity
     * @param bundle
     */
    public static void addLocalNotification(Activity activity, Bundle bundle) {
        GAME_ACCESSIBLE.addLocalNotification(activity, bundle);
    }

    /**
     * 清除所有的本地通知
     *
     * @param activity
     */
    public static void clearLocalNotifications(Activity activity) {
        GAME_ACCESSIBLE.clearLocalNotifications(activity);
    }

    /**
     * Although this is an activity callback, it goes through GAME_ACCESSIBLE rather than
     * LIFE_CYCLE_ABLE; both fields hold the same object, so the effect is the same.
     */
    public static void onNewIntent(Intent intent) {
        GAME_ACCESSIBLE.onNewIntent(intent);
    }

    public static void onSaveInstanceState(Bundle outState) {
        // outState is handed over for the implementation to write into; nothing is added to it
        // here.
        GAME_ACCESSIBLE.onSaveInstanceState(outState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        GAME_ACCESSIBLE.onConfigurationChanged(newConfig);
    }


    public static void doShare(Activity activity, String data) {
        GAME_ACCESSIBLE.doShare(activity, data);
    }

    public static String getPushToken(Activity activity) {
        // The token string is returned exactly as the implementation gives it; this layer does no
        // caching.
        return GAME_ACCESSIBLE.getPushToken(activity);
    }

    public static void callCustomerService(final Activity activity) {
        GAME_ACCESSIBLE.callCustomerService(activity);
    }

    public static void callCustomerServiceWeb(final Activity activity) {
        GAME_ACCESSIBLE.callCustomerServiceWeb(activity);
    }

    public static void addCustomerServiceListen(Activity activity, PDCsmCallback timMessageListener) {
        // Registering and removing both forward the listener as given; matching the two calls is
        // left to the implementation.
        GAME_ACCESSIBLE.addCustomerServiceListen(activity, timMessageListener);
    }

    public static void removeCustomerServiceListen(Activity activity, PDCsmCallback timMessageListener) {
        GAME_ACCESSIBLE.removeCustomerServiceListen(activity, timMessageListener);
    }

    public static String getChannelID(final Activity activity) {
        return GAME_ACCESSIBLE.getChannelID(activity);
    }

    public static Boolean getApiAvailable(final Activity activity, int api) {
        // The boxed Boolean is returned as given, so a caller that unboxes it gets whatever the
        // implementation returns, including null if it returns null.
        return GAME_ACCESSIBLE.getApiAvailable(activity, api);
    }

    public static void getImagePath(final Activity activity, int type, int fromType) {
        GAME_ACCESSIBLE.getImagePath(activity, type, fromType);
    }

    public static void doSaveImageToPhotoLibrary(Activity activity, String data) {
        GAME_ACCESSIBLE.doSaveImageToPhotoLibrary(activity, data);
    }

    public static void doQQVIP(Activity activity) {
        GAME_ACCESSIBLE.doQQVIP(activity);
    }

    public static void callWebView(Activity activity, String title, int fullscreen_flag, int title_flag, String action, String customparams) {
        // fullscreen_flag and title_flag are plain ints forwarded unchanged; their allowed values
        // are set by the implementation.
        GAME_ACCESSIBLE.callWebView(activity, title, fullscreen_flag, title_flag, action, customparams);
    }

    public static void WebInvestigation(Activity activity) {
        GAME_ACCESSIBLE.WebInvestigation(activity);
    }


    public static void doStartQRLogin(Activity activity, String customParams) {
        // customParams goes to the implementation untouched.
        GAME_ACCESSIBLE.doStartQRLogin(activity, customParams);

    }

    public static void PDPrintGameEvent(Activity activity, String eventid, String remark) {
        GAME_ACCESSIBLE.PDPrintGameEvent(activity, eventid, remark);
    }

    /**
     * The PGV methods take no activity argument, unlike most methods here, and forward only the
     * values shown.
     */
    public static void PGVLoop() {
        GAME_ACCESSIBLE.PGVLoop();
    }

    public static void PGVSetMode(int nMolde) {
        // nMolde is passed as is; no mode values are checked here.
        GAME_ACCESSIBLE.PGVSetMode(nMolde);
    }


    public static void PGVJoinTeamRoom(String roomName) {
        GAME_ACCESSIBLE.PGVJoinTeamRoom(roomName);
    }

    public static void PGVJoinNationalRoom(String roomName, int role) {
        GAME_ACCESSIBLE.PGVJoinNationalRoom(roomName, role);
    }

    public static void PGVQuitRoom(String roomName) {
        GAME_ACCESSIBLE.PGVQuitRoom(roomName);
    }

    public static void PGVOpenMic() {
        GAME_ACCESSIBLE.PGVOpenMic();
    }

    public static void PGVCloseMic() {
        GAME_ACCESSIBLE.PGVCloseMic();
    }

    public static void PGVOpenSpeaker() {
        GAME_ACCESSIBLE.PGVOpenSpeaker();
    }

    public static void PGVCloseSpeaker() {
        GAME_ACCESSIBLE.PGVCloseSpeaker();
    }

    public static void PGVStartRecording() {
        GAME_ACCESSIBLE.PGVStartRecording();
    }

    public static void PGVCancelRecording() {
        GAME_ACCESSIBLE.PGVCancelRecording();
    }

    public static void PGVStopRecording() {
        GAME_ACCESSIBLE.PGVStopRecording();
    }

    public static void PGVPlayServerRecordedFile(String url, String strFileID) {
        // Both the url and the file id go through unchanged.
        GAME_ACCESSIBLE.PGVPlayServerRecordedFile(url, strFileID);
    }

    public static void PGVStopPlayRecordedFile() {
        GAME_ACCESSIBLE.PGVStopPlayRecordedFile();
    }


    public static String getECID(Activity activity) {
        return GAME_ACCESSIBLE.getECID(activity);
    }

    public static void doBindGuest(Activity activity, String bind_type) {
        GAME_ACCESSIBLE.doBindGuest(activity, bind_type);
    }

    public static void doUnbindGuest(Activity activity) {
        GAME_ACCESSIBLE.doUnbindGuest(activity);
    }

    public static String UserLoginType(Activity activity) {
        return GAME_ACCESSIBLE.UserLoginType(activity);
    }

    public static void doOpenFBFanPage(Activity activity) {
        GAME_ACCESSIBLE.doOpenFBFanPage(activity);
    }

    public static void setSDKLangue(Activity activity, String langue) {
        GAME_ACCESSIBLE.setSDKLangue(activity, langue);
    }

    public static String getSDKLangue(Activity activity) {
        return GAME_ACCESSIBLE.getSDKLangue(activity);
    }

    public static String getSysCountry(Activity activity) {
        return GAME_ACCESSIBLE.getSysCountry(activity);
    }


    public static Boolean isEuCountry(Activity activity) {
        return GAME_ACCESSIBLE.isEuCountry(activity);
    }

    /**
     * requestPermission and checkPermission both return the implementation's boxed Boolean
     * unchanged and forward customParams without reading it.
     */
    public static Boolean requestPermission(Activity activity, String permission, String customParams) {
        return GAME_ACCESSIBLE.requestPermission(activity, permission, customParams);
    }

    public static Boolean checkPermission(Activity activity, String permission, String customParams) {
        return GAME_ACCESSIBLE.checkPermission(activity, permission, customParams);
    }

    public static void callStoreReview(Activity activity) {
        GAME_ACCESSIBLE.callStoreReview(activity);
    }

    public static void getNoticeNodeState(final Activity activity, String nodeName) {
        GAME_ACCESSIBLE.getNoticeNodeState(activity, nodeName);
    }

    public static void doCheckGameForbidden(final Activity activity) {
        GAME_ACCESSIBLE.doCheckGameForbidden(activity);
    }

    public static void reSetGuest(final Activity activity) {
        GAME_ACCESSIBLE.reSetGuest(activity);
    }

    public static  void  payGiftCard(final Activity activity, String giftid, String customparams){
        GAME_ACCESSIBLE.payGiftCard(activity,giftid,customparams);
    }

    public static int getHorizontalOffset(final Activity activity){
        // The offsets are returned in whatever units the implementation uses; this layer does no
        // conversion.
        return  GAME_ACCESSIBLE.getHorizontalOffset(activity);
    }

    public static int getVerticalOffset(final Activity activity){
        return  GAME_ACCESSIBLE.getVerticalOffset(activity);
    }

    public static int getSignalStrength(final Activity activity){
        return GAME_ACCESSIBLE.getSignalStrength(activity);
    }

    public static void opencertification(Activity activity){
        GAME_ACCESSIBLE.opencertification(activity);
    }

    public static Boolean checkSystemPushFlag(Activity activity){
        return GAME_ACCESSIBLE.checkSystemPushFlag(activity);
    }

    public static void openAppSetting(final Activity activity) {
        GAME_ACCESSIBLE.openAppSetting(activity);
    }

    public static void bindPushAccountId(final Activity activity, String accountId){
        GAME_ACCESSIBLE.bindPushAccountId(activity,accountId);
    }

    public static void showPrivacyProtocol(final Activity activity){
        GAME_ACCESSIBLE.showPrivacyProtocol(activity);
    }

    public static String handleDeepLinkData(){
        return GAME_ACCESSIBLE.handleDeepLinkData();
    }

    public static void initBBS(Activity activity, String data){
        GAME_ACCESSIBLE.initBBS(activity,data);
    }

    public static void openBBS(Activity activity,int screen_type,String type,String data){
        GAME_ACCESSIBLE.openBBS(activity,screen_type,type,data);
    }

    public static String getAppKey(Activity activity){
        return GAME_ACCESSIBLE.getAppKey(activity);
    }

    public static int singleFileDownload(Activity activity,String filename){
        // The int result of the download call is returned as is; what it means is set by the
        // implementation.
        return GAME_ACCESSIBLE.singleFileDownload(activity,filename);
    }

    public static void downloadFullRes(Activity activity,boolean noPrompt){
        GAME_ACCESSIBLE.downloadFullRes(activity,noPrompt);
    }

    public static long getTotalSize(Activity activity,boolean compress){
        // compress is forwarded, so one implementation call can report either size; the long
        // result is passed through.
        return GAME_ACCESSIBLE.getTotalSize(activity,compress);
    }

    public static long getCurrentDlSize(Activity activity){
        return GAME_ACCESSIBLE.getCurrentDlSize(activity);
    }

    public static void openDownload(Activity activity){
        GAME_ACCESSIBLE.openDownload(activity);
    }

    public static void closeDownload(Activity activity){
        GAME_ACCESSIBLE.closeDownload(activity);
    }

    public static int getDownloadStatus(Activity activity){
        return GAME_ACCESSIBLE.getDownloadStatus(activity);
    }

    public static void uploadImagePath(Activity activity){
        GAME_ACCESSIBLE.uploadImagePath(activity);
    }

    public static void joinQQGroup(Activity activity){
        GAME_ACCESSIBLE.joinQQGroup(activity);
    }

    public static void onWindowFocusChanged(boolean hasFocus){
        // A lifecycle hook without an activity argument, routed through LIFE_CYCLE_ABLE like the
        // others.
        LIFE_CYCLE_ABLE.onWindowFocusChanged(hasFocus);
    }

    public static void CheckChatText(final String messageText, final String messageChannel, final String messageDst, final String ext){
        // The four chat fields are final only within this method and are forwarded in the same
        // order.
        GAME_ACCESSIBLE.CheckChatText(messageText, messageChannel, messageDst, ext);
    }

    public static void UploadSaveFile(int fileIndex, String fileName){
        // fileIndex is shared by the upload, download and delete calls below and is not
        // range-checked here.
        GAME_ACCESSIBLE.UploadSaveFile(fileIndex, fileName);
    }

    public static void DownloadSaveFile(int fileIndex){
        GAME_ACCESSIBLE.DownloadSaveFile(fileIndex);
    }

    public static void DeleteSaveFile(int fileIndex){
        GAME_ACCESSIBLE.DeleteSaveFile(fileIndex);
    }

    public static void GetSaveFileList(){
        GAME_ACCESSIBLE.GetSaveFileList();
    }

    public static void GetPurchaseRecord(final Activity activity){
        GAME_ACCESSIBLE.GetPurchaseRecord(activity);
    }

    public static void ConsumePurchase(final String goodsId, final int goodsNum){
        // goodsNum is forwarded without a check, so zero or negative counts reach the
        // implementation.
        GAME_ACCESSIBLE.ConsumePurchase(goodsId, goodsNum);
    }

    public static void UnlockAchievement(String achievementId, int achievementType, int incrementNum){
        // achievementType and incrementNum are forwarded as given; how the increment applies is up
        // to the implementation.
        GAME_ACCESSIBLE.UnlockAchievement(achievementId, achievementType, incrementNum);
    }

    public static void CheckGameState(){
        GAME_ACCESSIBLE.CheckGameState();
    }
}
