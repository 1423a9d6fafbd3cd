/*
 * Declares everything a game calls on a platform service: setup, account login and logout,
 * payment, local notifications, sharing, permissions, web and customer-service pages, cloud save
 * slots, a PGV voice group and the host activity's lifecycle events. Only signatures are defined
 * here, so each implementation decides how work is done and how results come back. Many methods
 * return void and take no callback, so their results have to reach the game some other way, such
 * as the OnGameHandleCallback handed to init.
 */
package com.obvanix.sdk.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;

public interface PdPlatformServiceInterface {

	/**
	 * The OnGameHandleCallback here is the only callback type in the interface, so it is the one
	 * listener an implementation receives for reporting asynchronous outcomes.
	 */
	void init(Activity activity, boolean debugMode, OnGameHandleCallback onGameHandleCallback);

	void addLocalNotification(String id, String title, String content, String intervalDate, String extra);

	void clearLocalNotifications();

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void doShare(String imagePath);

    void doStartQRLogin(String qrCode);

    void getNoticeNodeState(int nodeLevel, String appName);
	
    /**
     * Overload of the method above that also takes an Activity. Both return void, so the node
     * state is not returned directly.
     */
    void getNoticeNodeState(Activity activity,int nodeLevel, String appName);

    /**
     * Unlike most methods here, this returns its value synchronously as a String.
     */
    String GetDeviceID();

    void login(String extraData);

    void loginWithType(String loginType, boolean nextTime);

    String UserLoginType(Activity activity);

    void logout(String extraData);
    
    void exit();
    
    /**
     * archiveID is a boxed Long, so callers may pass null. groupID and zoneID are Strings here,
     * unlike pay, where groupID is an int.
     */
    void gameStarted(String groupID, String zoneID, String zoneIP, String zoneName, String roleID, String roleRegTime, int roleLevel, String roleName, int payLevel, String gender, Long archiveID);
    
    void printGameEventLog(String eventID, String message);
    
    /**
     * money is a double paired with a currency String. groupID is an int while zoneID and roleID
     * are Strings.
     */
    void pay(String extraData, String extData2, int groupID, String zoneID, String roleID, double money, String currency);

    void userCenter();
	
	void doOpenRequestReview(Activity activity);

    String doSetExtData(String extData1, String extData2);

    boolean checkSystemPushFlag();

    String getChannelID(Activity activity);

    int getVerticalOffset(Activity act);

    int getHorizontalOffset(Activity act);

    int getSignalStrength(Activity act);

    /**
     * These three return a boxed Boolean. A caller that unboxes the result to boolean gets a
     * NullPointerException if an implementation returns null.
     */
    Boolean getApiAvailable(Activity act, int requestCode);

    Boolean requestPermission(Activity act, String permissionName, String permissionContent);

    Boolean checkPermission(Activity act, String permissionName, String permissionContent);

    void openAppSetting();
    
    void callCustomerService(Activity activity);
    
    void callCustomerServiceWeb(Activity activity);

    void callWebView(Activity activity, String url, int width, int height, String title, String extra);
    
    void WebInvestigation();

    void CheckChatText(String label, String roleID, String checkType, String from_type);

    String getECID(Activity activity);

    String getSysCountry();

    String getSysLangue();

    /**
     * 设置SDKLangue
     */
    void setSDKLangue(String sdkLangue);

    String getPushToken();

    /**
     * 绑定推送账号
     */
    void bindPushAccount(String pushAccount);
    
    /**
     * 绑定游客
     */
    void doBindGuest(Activity activity, String extendsReserved);
    
    /**
     * 解绑游客
     */
    void doUnbindGuest(Activity activity);
    
    /**
     * 是否EU地区
     */
    Boolean isEuCountry(Activity act);

    /**
     * 支付(小额快充+大额卡片)
     */
    void payWithLimit(Activity activity, int paytype, String extData1, int groupID, String zoneID, String roleID, double money, String currency, String extData2);

    /**
     * 礼品卡支付
     * @param activity
     * @param gaid 客户输入的卡号
     * @param password 客户输入的密码
     */
    void payGiftCard(Activity activity, String gaid, String password);
    
    void doQQVIP(Activity activity);
    
    void doOpenFBFanPage(Activity activity);
    
    void CheckGameState();
    
    /**
     * 重新绑定游客
     */
    void reSetGuest(Activity activity);
        
    void doGetImagePath(int length, int quality);

    void doUploadImagePath();
    
    void onStart(Activity activity);
    
    void onStop(Activity activity);
    
    void joinQQGroup();
    
    void doSaveImageToPhotoLibrary(String path);
    
    void GetSaveFileList();
    
    /**
     * The save-slot operations address a slot by an int index rather than by a String id.
     */
    void DownloadSaveFile(int index);
    
    void UploadSaveFile(int index, String title);
    
    void DeleteSaveFile(int index);
    
    void initBBS(String roleID);

    void openBBS(int location, String forum, String page);
    
    void getProductsList();
    
    void UnlockAchievement(String achievementID, int achievementNum, int steps);
    
    void GetPurchaseRecord();
    
    void ConsumePurchase(String purchaseOrder, int type);

    void showPrivacyProtocol(Activity activity);
    
    /*********************Interface about PGV************************/
    void PGVSetMode(int mode);
    void PGVStartRecording();
    void PGVCancelRecording();
    void PGVStopRecording();
    void PGVPlayServerRecordedFile(String ID,String url);
    void PGVStopPlayRecordedFile();
    void PGVLoop();

    /*********************Lifecycle and other callback************************/

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    /**
     * These mirror the Android Activity callbacks of the same names. onSaveInstanceState,
     * onNewIntent and onConfigurationChanged take no Activity argument, unlike the other lifecycle
     * methods.
     */
    void onSaveInstanceState(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onRestart(Activity activity);

    /**
     * Adds the Activity to the standard request code, result code and data Intent.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

}
