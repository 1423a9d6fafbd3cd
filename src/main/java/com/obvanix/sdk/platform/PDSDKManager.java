/*
 * Singleton facade implementing PdPlatformServiceInterface that forwards each game call to one of
 * three PlatformGame objects: the game handle for features, the lifecycle object for activity
 * callbacks and the voice handle for recording and playback. init must run first because it stores
 * the activity that most methods pass on instead of their own activity argument; before init,
 * main_activity is null. login, pay, logout, exit and showPrivacyProtocol are posted to the UI
 * thread through that activity. The other methods run on the caller's thread and return the
 * handle's result directly.
 */
package com.obvanix.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.game.platform.bean.GameInfo;
import com.obvanix.sdk.game.platform.bean.Goods;
import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.mbi.util.SystemUtils;
import com.obvanix.sdk.platform.interfaces.PdPlatformServiceInterface;

public class PDSDKManager implements PdPlatformServiceInterface{

    /**
     * Callback given to init, which also passes it straight to the game handle's init.
     */
    private OnGameHandleCallback game_callback;
    /**
     * Activity stored by init and used by most calls in place of their activity argument; it is
     * null until init runs.
     */
    private Activity main_activity;
    private PlatformConfigAble mPlatformConfig;
    /**
     * Custom params from the latest login and logout calls; they start as "" and are overwritten
     * on each call.
     */
    private String loginCustomparams = "";
    private String logoutCustomparams = "";

    /**
     * Created eagerly when the class loads; together with the private constructor, this is the
     * only instance.
     */
    private static final PDSDKManager ourInstance = new PDSDKManager();
    public static PDSDKManager getInstance() {
        return ourInstance;
    }
    private PDSDKManager() {
    }
  
    /**
     * The fields are set before delegating, so calls made from inside the handle's init already
     * see main_activity and game_callback.
     */
    @Override
    public void init(Activity activity, boolean debugmode, OnGameHandleCallback callback) {
        main_activity = activity;
        game_callback = callback;
        PlatformGame.getGameHandle().init(activity, debugmode, callback);
    }

    //login
    @Override
    public void login(String customparams) {
        loginCustomparams = customparams;
        // The event log call is wrapped so that any exception from it is printed and the login
        // still proceeds.
        try{
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(),"5","");
        }catch(Exception e){
            e.printStackTrace();
        }

        // runOnUiThread runs the login at once if already on the UI thread and otherwise queues
        // it, in which case login returns before the login starts.
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                    PlatformGame.getGameHandle().login(main_activity, true);
            }
        });
    }

    @Override
    public void gameStarted(
            String strRole,
            String strGameUid,
            String RoleLevel,
            String ServerId,
            String ServerName,
            String RoleName,
            int Balance,
            String PartyName, //公会名称
            int VipLevel,
            String PushInfo,
            Long RoleCreateTime
    ) {
        // Parameters map one to one onto GameInfo setters, with strRole going to setRoleId and
        // RoleName to setGameName; RoleCreateTime is boxed and passed as given.
        GameInfo mGameInfo = new GameInfo();
        mGameInfo.setRoleId(strRole).
                setGameUid(strGameUid).
                setRoleLevel(RoleLevel).
                setServerId(ServerId).
                setServerName(ServerName).
                setGameName(RoleName).
                setBalance(Balance).
                setPartyName(PartyName).
                setVipLevel(VipLevel).
                setRolecreatetime(RoleCreateTime).
                setPushInfo(PushInfo);
        // Unlike login, this runs on the caller's thread with the stored activity.
        PlatformGame.getGameHandle().gameStarted(main_activity, mGameInfo);
    }

    @Override
    public void getProductsList() {
        PlatformGame.getGameHandle().goodsData(main_activity);
    }

    @Override
    public void pay(String goodsName, String goodsDescribe, int goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice, final String customparams ) {
        final Goods mgoods ;
        // goodsNumber becomes a decimal string, e.g. 3 becomes "3". Goods is built on the caller's
        // thread and only the pay call is posted to the UI thread; customparams is final so the
        // Runnable can capture it.
        mgoods = new Goods(
                goodsName,String.valueOf(goodsNumber),goodsId,goodsRegisterId,goodsPrice);
        mgoods.setGoodsDescribe(goodsDescribe);
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().pay(main_activity,mgoods,customparams);
            }
        });
    }

    @Override
    public void logout(String customparams) {
        // The params are recorded before the logout is posted, so the field is already updated
        // when the logout later runs on the UI thread.
        logoutCustomparams = customparams;
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().logout(main_activity);
            }
        });

    }

    @Override
    public void exit() {
        // Exit is posted through main_activity, so init must have run first.
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().exit(main_activity);
            }
        });
    }

    @Override
    public String GetDeviceID() {
        // The device id comes from the mbi SystemUtils, using the stored activity as its context.
        String DeviceID = SystemUtils.getDeviceId(main_activity);
        return DeviceID;
    }

    @Override
    public void printGameEventLog(String eventID, String remark){
        PlatformGame.getGameHandle().printGameEvent(main_activity,eventID,remark);
    }


    @Override
    public void userCenter() {
        PlatformGame.getGameHandle().userCenter(main_activity);
    }



    @Override
    public String doSetExtData(String data, String type){
        // Returns whatever string the handle's doSetExtData produces for the data and type.
        return PlatformGame.getGameHandle().doSetExtData(main_activity, data, type);
    }

    @Override
    public void clearLocalNotifications() {
        PlatformGame.getGameHandle().clearLocalNotifications(main_activity);
    }


    @Override
    public void addLocalNotification(String Title, String Content, String Date, String Hour, String Min) {

        // The five strings go into a Bundle under the keys Title, Content, Date, Hour and Min as
        // given, with no parsing or checking here.
        Bundle PushInfo = new Bundle();

        PushInfo.putString("Title", Title);
        PushInfo.putString("Content", Content);
        PushInfo.putString("Date", Date);
        PushInfo.putString("Hour", Hour);
        PushInfo.putString("Min", Min);

        PlatformGame.getGameHandle().addLocalNotification(main_activity, PushInfo);
    }

    /**
     * Lifecycle forwards use the activity given by the caller, not main_activity.
     */
    @Override
    public void onStart(Activity activity) {
        PlatformGame.getGameLifeCycle().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        PlatformGame.getGameLifeCycle().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        PlatformGame.getGameLifeCycle().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        PlatformGame.getGameLifeCycle().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        PlatformGame.getGameLifeCycle().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PlatformGame.getGameLifeCycle().onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onRestart(Activity activity) {
        PlatformGame.getGameLifeCycle().onRestart(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the Intent is forwarded; no activity is passed.
        PlatformGame.getGameLifeCycle().onNewIntent(intent);
    }

    @Override
    public String getPushToken() {
        // The push token is read from the handle with main_activity.
        String DeviceID = PlatformGame.getGameHandle().getPushToken(main_activity);
        return DeviceID;
    }

    @Override
    public void WebInvestigation() {
        PlatformGame.getGameHandle().WebInvestigation(main_activity);
    }

    @Override
    public void doShare(String data) {
        PlatformGame.getGameHandle().doShare(main_activity,data);
    }

    /**
     * Customer service, channel id and API checks pass main_activity; their activity argument is
     * not forwarded.
     */
    @Override
    public void callCustomerService(Activity activity) {
        PlatformGame.getGameHandle().callCustomerService(main_activity);
    }

    @Override
    public void callCustomerServiceWeb(Activity activity) {
        PlatformGame.getGameHandle().callCustomerServiceWeb(main_activity);
    }

    @Override
    public String getChannelID(Activity activity){
        return PlatformGame.getGameHandle().getChannelID(main_activity);
    }

    @Override
    public Boolean getApiAvailable(Activity activity, int api) {
        return PlatformGame.getGameHandle().getApiAvailable(main_activity, api);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PlatformGame.getGameLifeCycle().onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PlatformGame.getGameLifeCycle().onSaveInstanceState(outState);
    }

    @Override
    public void doSaveImageToPhotoLibrary(String data) {
        PlatformGame.getGameHandle().doSaveImageToPhotoLibrary(main_activity, data);
    }

    @Override
    public void doQQVIP(Activity activity) {
        PlatformGame.getGameHandle().doQQVIP(main_activity);
    }

    /**
     * 用于调起WebView
     */
    @Override
    public void callWebView(Activity activity,String url, int portrait_flag, int way, String closeUrlList, String customparam) {
        // Unlike most methods, this passes the caller's activity rather than main_activity and
        // runs on the caller's thread.
        PlatformGame.getGameHandle().callWebView(activity,url,portrait_flag,way,closeUrlList,customparam);
    }

    /**
     * 语音方法
     */
    @Override
    public void PGVLoop() {
        // Voice methods forward to the voice handle with no activity and run on the caller's
        // thread.
        PlatformGame.getGameVoiceHandle().PGVLoop();
    }

    @Override
    public void PGVSetMode(int nMold) {
        PlatformGame.getGameVoiceHandle().PGVSetMode(nMold);
    }

    @Override
    public void PGVStartRecording() {
        PlatformGame.getGameVoiceHandle().PGVStartRecording();
    }

    @Override
    public void PGVCancelRecording() {
        PlatformGame.getGameVoiceHandle().PGVCancelRecording();
    }

    @Override
    public void PGVStopRecording() {
        PlatformGame.getGameVoiceHandle().PGVStopRecording();
    }

    @Override
    public void PGVPlayServerRecordedFile(String url, String strFileID) {
        PlatformGame.getGameVoiceHandle().PGVPlayServerRecordedFile(url,strFileID);
    }

    @Override
    public void PGVStopPlayRecordedFile() {
        PlatformGame.getGameVoiceHandle().PGVStopPlayRecordedFile();
    }

    @Override
    public String getECID(Activity activity){
        return PlatformGame.getGameHandle().getECID(main_activity);
    }


    /**
     * Guest binding, login type and fan page calls pass the caller's activity.
     */
    @Override
    public void doBindGuest(Activity activity,String bind_type) {
        PlatformGame.getGameHandle().doBindGuest(activity,bind_type);
    }

    @Override
    public String UserLoginType(Activity activity) {
        return PlatformGame.getGameHandle().UserLoginType(activity);
    }


    @Override
    public void doOpenFBFanPage(Activity activity) {
        PlatformGame.getGameHandle().doOpenFBFanPage(activity);
    }

    @Override
    public Boolean requestPermission(Activity activity, String permission, final String customParams) {
        // Both permission methods pass the caller's activity and customParams and return the
        // handle's Boolean result unchanged.
        Boolean result = PlatformGame.getGameHandle().requestPermission(activity, permission, customParams);
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PlatformGame.getGameLifeCycle().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public Boolean checkPermission(Activity activity, String permission, final String customParams) {
        return PlatformGame.getGameHandle().checkPermission(activity, permission, customParams);
    }

    @Override
    public void doOpenRequestReview(Activity activity) {
        // Forwards to the handle's callStoreReview with the given activity.
        PlatformGame.getGameHandle().callStoreReview(activity);
    }

    @Override
    public void doUnbindGuest(Activity activity) {
        PlatformGame.getGameHandle().doUnbindGuest(activity);
    }

    @Override
    public void payWithLimit(
            Activity activity, int limitLevel, String goodsName, int goodsNumber, String goodsId,
            String goodsRegisterId, double goodsPrice, String customparams, String goodsDes) {
        // Built like the Goods in pay, e.g. goodsNumber 5 becomes "5", but the call runs on the
        // caller's thread with the given activity and is not posted to the UI thread.
        final Goods productData = new Goods(goodsName, String.valueOf(goodsNumber),
                goodsId, goodsRegisterId, goodsPrice);

        PlatformGame.getGameHandle().payWithLimit(activity, limitLevel,productData, customparams);
    }
    @Override
    public void reSetGuest(Activity activity){
        PlatformGame.getGameHandle().reSetGuest(activity);
    }

    @Override
    public void payGiftCard(Activity activity, String giftid, String customparams){
        PlatformGame.getGameHandle().payGiftCard(activity, giftid,customparams);
    }

    @Override
    public void doStartQRLogin(String customparams){
        // QR login uses main_activity and runs on the caller's thread, unlike login.
        PlatformGame.getGameHandle().doStartQRLogin(main_activity,customparams);
    }

    /**
     * 获取系统国家号
     */
    @Override
    public String getSysCountry(){
        return PlatformGame.getGameHandle().getSysCountry(main_activity);
    }

    @Override
    public String getSysLangue() {
        // Returns the handle's getSDKLangue value for main_activity.
        return PlatformGame.getGameHandle().getSDKLangue(main_activity);
    }

    @Override
    public void setSDKLangue(String langue) {
        PlatformGame.getGameHandle().setSDKLangue(main_activity,langue);
    }

    @Override
    public void getNoticeNodeState(int mode, String nodeName) {
        // This overload passes main_activity and the next one the given activity; both forward
        // nodeName.
        PlatformGame.getGameHandle().getNoticeNodeState(main_activity, nodeName);
    }

    @Override
    public void getNoticeNodeState(Activity activity, int mode, String nodeName) {
        PlatformGame.getGameHandle().getNoticeNodeState(activity, nodeName);
    }

    @Override
    public int getHorizontalOffset(Activity activity){
        // Offsets and signal strength use the caller's activity and return the handle's int as is.
        return PlatformGame.getGameHandle().getHorizontalOffset(activity);
    }

    @Override
    public int getVerticalOffset(Activity activity){

        return PlatformGame.getGameHandle().getVerticalOffset(activity);
    }

    @Override
    public int getSignalStrength(Activity activity){
        return PlatformGame.getGameHandle().getSignalStrength(activity);
    }

    @Override
    public void bindPushAccount(String accountid){
        // Push account binding forwards to bindPushAccountId with main_activity.
        PlatformGame.getGameHandle().bindPushAccountId(main_activity,accountid);
    }

    @Override
    public boolean checkSystemPushFlag() {
        return PlatformGame.getGameHandle().checkSystemPushFlag(main_activity);

    }

    @Override
    public void openAppSetting() {
        PlatformGame.getGameHandle().openAppSetting(main_activity);
    }

    @Override
    public void doGetImagePath(int type,int from_type) {
        // Forwards to the handle's getImagePath with type and from_type unchanged; nothing is
        // returned here.
        PlatformGame.getGameHandle().getImagePath(main_activity,type,from_type);
    }

    @Override
    public void loginWithType(String type, boolean autologin) {
        PlatformGame.getGameHandle().loginWithType(main_activity,type,autologin);
    }

    @Override
    public void showPrivacyProtocol(final Activity activity) {
        // The Runnable is posted through main_activity, so init must have run. It shows the
        // protocol on the activity argument, which is final so the Runnable can capture it.
        main_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformGame.getGameHandle().showPrivacyProtocol(activity);
            }
        });
    }

    @Override
    public Boolean isEuCountry(Activity activity) {
        // isEuCountry passes main_activity, not the argument.
        return PlatformGame.getGameHandle().isEuCountry(main_activity);
    }

    @Override
    public void doUploadImagePath() {
        PlatformGame.getGameHandle().uploadImagePath(main_activity);
    }

    @Override
    public void joinQQGroup(){
        PlatformGame.getGameHandle().joinQQGroup(main_activity);
    }

    @Override
    public void initBBS(String data) {
        PlatformGame.getGameHandle().initBBS(main_activity,data);
    }

    @Override
    public void openBBS(int screen_type,String gameDomain,String moduleOption) {
        PlatformGame.getGameHandle().openBBS(main_activity,screen_type,gameDomain,moduleOption);
    }

    /*
     * 检查聊天发言
     */
    @Override
    public void CheckChatText(String messageText,String messageChannel,String messageDst, String ext){
        // The chat check and the save-file methods forward without any activity and run on the
        // caller's thread.
        PlatformGame.getGameHandle().CheckChatText(messageText, messageChannel, messageDst, ext);
    }

    /*
     * 上传游戏存档
     */
    @Override
    public void UploadSaveFile(int fileIndex, String fileName){
        PlatformGame.getGameHandle().UploadSaveFile(fileIndex, fileName);
    }

    /*
     * 下载游戏存档
     */
    @Override
    public void DownloadSaveFile(int fileIndex){
        PlatformGame.getGameHandle().DownloadSaveFile(fileIndex);
    }

    /*
     * 删除游戏存档
     */
    @Override
    public void DeleteSaveFile(int fileIndex){
        PlatformGame.getGameHandle().DeleteSaveFile(fileIndex);
    }

    /*
     * 获取存档列表
     */
    @Override
    public void GetSaveFileList(){
        PlatformGame.getGameHandle().GetSaveFileList();
    }

    /*
     * 获取购买列表
     */
    @Override
    public void GetPurchaseRecord(){
        // The purchase record lookup passes main_activity, while ConsumePurchase below forwards
        // goodsId and goodsNum with no activity.
        PlatformGame.getGameHandle().GetPurchaseRecord(main_activity);
    }

    /*
     * 确认购买
     */
    @Override
    public void ConsumePurchase(String goodsId,int goodsNum){
        PlatformGame.getGameHandle().ConsumePurchase(goodsId,goodsNum);
    }

    /*
     * 解锁成就
     */
    @Override
    public void UnlockAchievement(String achievementId,int achievementType,int incrementNum){
        // The achievement id, type and increment count are forwarded unchanged.
        PlatformGame.getGameHandle().UnlockAchievement(achievementId, achievementType, incrementNum);
    }

    /*
     * 检查游戏状态
     */
    @Override
    public void CheckGameState(){
        // The game state check forwards with no arguments on the caller's thread.
        PlatformGame.getGameHandle().CheckGameState();
    }
}
