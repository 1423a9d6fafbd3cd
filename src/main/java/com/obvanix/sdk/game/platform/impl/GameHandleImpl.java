/*
 * Forwards game-facing SDK calls to a channel class that is looked up by name, through
 * ClassUtils.invokeStaticMethod. Each call passes the class name held in className, the target
 * method name as a string, an argument array and the matching parameter types. The class keeps no
 * state of its own. The only shared state it touches is the handle callback stored in
 * ReflectResultFromChannel during init, and init stores it before calling the channel's init. Most
 * void methods pass the call straight through, while every value-returning method catches
 * exceptions and falls back to a fixed default.
 */
package com.obvanix.sdk.game.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.game.platform.ReflectResultFromChannel;
import com.obvanix.sdk.game.platform.bean.GameInfo;
import com.obvanix.sdk.game.platform.bean.Goods;
import com.obvanix.sdk.game.platform.interfaces.GameHandleAble;
import com.obvanix.sdk.game.platform.interfaces.GameLifeCycleAble;
import com.obvanix.sdk.game.platform.interfaces.GamePluginVoiceAble;
import com.obvanix.sdk.game.platform.interfaces.GameTestable;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;

import java.util.Map;

/**
 * One instance serves the handle, lifecycle, test and voice interfaces, and each member with a
 * body targets the same static channel class. There are no constructor arguments and no fields
 * besides the constant, so the caller can create and share instances freely.
 */
public class GameHandleImpl implements GameHandleAble,GameLifeCycleAble,GameTestable, GamePluginVoiceAble {
    /**
     * The channel class is named only by this string and is resolved when each call runs, so this
     * source has no compile-time reference to it. Every invocation in the class reads this one
     * constant.
     */
    private  static final String className = "com.obvanix.sdk.channel.platform.PlatformChannel";

    @Override
    public void init(Activity activity, boolean isLand, OnGameHandleCallback callback) {
        // The callback is stored first, so it is already registered by the time the channel's init
        // runs and reports back through ReflectResultFromChannel.
        ReflectResultFromChannel.setHandleCallback(callback);
        // The parameter-type list uses boolean.class to select a primitive-boolean overload, and
        // the autoboxed isLand in the Object array is matched against it.
        ClassUtils.invokeStaticMethod(className, "init", new Object[]{activity, isLand}, Activity.class, boolean.class);
    }

    /**
     * A thin pass-through: the flag and activity go to the channel's login unchanged, and nothing
     * is returned here.
     */
    public void login(Activity activity, boolean isOldSDKOperate) {
        ClassUtils.invokeStaticMethod(className, "login", new Object[]{activity, isOldSDKOperate}, Activity.class, boolean.class);
    }

    public void loginWithType(Activity activity, String type, boolean isOldSDKOperate) {
    	ClassUtils.invokeStaticMethod(className, "loginWithType", new Object[]{activity, type, isOldSDKOperate}, Activity.class,String.class,boolean.class);
    }

    public void gameStarted(Activity activity, GameInfo gameInfo) 
    {
    	// GameInfo is flattened into 16 positional arguments whose order must line up with the
    	// type list below. That list is the Activity, ten Strings, two ints, a boxed Long and two
    	// more Strings. Reordering a getter without reordering its type entry would point the
    	// lookup at a different signature. A null gameInfo throws NullPointerException here,
    	// before any channel call.
    	ClassUtils.invokeStaticMethod(className, "gameStarted", new Object[]{activity,gameInfo.getChannelOid(),
        		gameInfo.getToken(),
        		gameInfo.getGameUid(),
        		gameInfo.getRoleId(),
        		gameInfo.getRoleLevel(),
        		gameInfo.getServerId(),
        		gameInfo.getServerName(),
        		gameInfo.getGameName(),
        		gameInfo.getPartyName(),
        		gameInfo.getPushInfo(),
        		gameInfo.getBalance(),
        		gameInfo.getVipLevel(),
        		gameInfo.getRolecreatetime(),
        		gameInfo.getExinfo1(),
        		gameInfo.getExinfo2()
        		}, Activity.class, String.class,String.class,String.class,String.class,
    			String.class,String.class,String.class,String.class,String.class,String.class,
    			int.class,int.class,Long.class,String.class, String.class);
    	
    }

    public void getHost(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "getHost", new Object[]{activity}, Activity.class);
    }

    /**
     * Map.class is passed as the raw parameter type, so the channel method is looked up by Map
     * regardless of the generic String-to-String types.
     */
    public void verifyToken(String expectUrl, Map<String, String> params) {
        ClassUtils.invokeStaticMethod(className, "verifyToken", new Object[]{expectUrl, params}, String.class, Map.class);
    }

    public void goodsData(Activity activity) {

        ClassUtils.invokeStaticMethod(className, "goodsData", new Object[]{activity}, Activity.class);
    }

    public boolean apiAvailable(int type) {

        try {
            // The result is cast to primitive boolean, which unboxes it. If the call returns null,
            // the unboxing throws NullPointerException inside the try, and the method returns
            // false. That fallback, like one for any other exception, is silent, with no stack
            // trace printed.
            return (boolean) ClassUtils.invokeStaticMethod(className, "apiAvailable", new Object[]{type}, int.class);
        } catch (Exception e) {
            return false;
        }
    }

    public void payHistoryActivity(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "payHistoryActivity", new Object[]{activity}, Activity.class);

    }

    public void payHistory(Activity activity, int page, int pageSize) {

        ClassUtils.invokeStaticMethod(className, "payHistory", new Object[]{activity, page, pageSize}, Activity.class, int.class, int.class);
    }

    public void pay(Activity activity, Goods goods, String customParams) {
        // Goods is unpacked into ten positional values. The price travels as double.class and the
        // type as int.class, and every other field travels as String. Adding a field to the call
        // means adding its class at the same index in the type list. A null goods fails here
        // before reaching the channel.
        ClassUtils.invokeStaticMethod(className, "pay", new Object[]{activity, goods.getGoodsName(), goods.getGoodsNumber(), goods.getGoodsId(),
                goods.getGoodsRegisterId(), goods.getGoodsPrice(), goods.getGoodsIcon(), goods.getGoodsDescribe(), goods.getType(), customParams}, Activity.class, String.class,
                String.class, String.class, String.class, double.class, String.class, String.class, int.class, String.class);
    }

    public void payWithLimit(Activity activity, int limitlevel, Goods goods, String customParams) {
        // Same layout as pay, except that limitlevel is inserted as an int right after the
        // activity, which shifts every goods field one slot to the right in both arrays.
        ClassUtils.invokeStaticMethod(className, "payWithLimit", new Object[]{activity, limitlevel, goods.getGoodsName(), goods.getGoodsNumber(), goods.getGoodsId(),
                goods.getGoodsRegisterId(), goods.getGoodsPrice(), goods.getGoodsIcon(), goods.getGoodsDescribe(), goods.getType(), customParams}, Activity.class, int.class, String.class,
                String.class, String.class, String.class, double.class, String.class, String.class, int.class, String.class);
    }



    public void logout(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "logout", new Object[]{activity}, Activity.class);
    }

    public void exit(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "exit", new Object[]{activity}, Activity.class);
    }

    public void userCenter(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "userCenter", new Object[]{activity}, Activity.class);
    }

    public void switchUser(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "switchUser", new Object[]{activity}, Activity.class);
    }

    public void serviceCenter(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "serviceCenter", new Object[]{activity}, Activity.class);
    }

    public void zdcCenter(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "zdcCenter", new Object[]{activity}, Activity.class);
    }

    public void floatWindow(Activity activity, boolean isShow, int marginLeft, int marginTop) {
        // The show flag and the two margins are forwarded as primitives. No range check is made
        // here, so any int margin reaches the channel unchanged.
        ClassUtils.invokeStaticMethod(className, "floatWindow", new Object[]{activity, isShow, marginLeft, marginTop}, Activity.class, boolean.class, int.class, int.class);
    }

    public void extCommonAPI(Activity activity, Bundle extra) {
        ClassUtils.invokeStaticMethod(className, "extCommonAPI", new Object[]{activity, extra}, Activity.class, Bundle.class);
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // false is the default answer, kept whenever the channel call throws or returns a value
        // that cannot be cast to boolean.
        boolean isSuccess = false;
        try {
            // A null result unboxed to boolean throws, and the catch then leaves isSuccess false.
            // A true result from the channel is returned as true.
            isSuccess = (boolean) ClassUtils.invokeStaticMethod(className, "onBackPressed", new Object[]{activity},Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public void onStart(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "onStart", new Object[]{activity}, Activity.class);
    }

    @Override
    public void onResume(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "onResume", new Object[]{activity}, Activity.class);
    }

    @Override
    public void onPause(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "onPause", new Object[]{activity}, Activity.class);
    }

    @Override
    public void onStop(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "onStop", new Object[]{activity}, Activity.class);
    }

    @Override
    public void onDestroy(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "onDestroy", new Object[]{activity}, Activity.class);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Mirrors the Activity callback signature, so the caller can forward its own
        // onActivityResult arguments as they arrive.
        ClassUtils.invokeStaticMethod(className, "onActivityResult", new Object[]{activity,requestCode,resultCode,intent}, Activity.class,int.class,int.class,Intent.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No Activity is passed here, only the request code and the two parallel arrays, typed as
        // String[] and int[] for the lookup.
        ClassUtils.invokeStaticMethod(className, "onRequestPermissionsResult", new Object[]{requestCode,permissions,grantResults}, int.class,String[].class,int[].class);
    }

    @Override
    public void openTestProductList(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "openTestProductList", new Object[]{activity}, Activity.class);
    }

    public void onRestart(Activity activity){
        ClassUtils.invokeStaticMethod(className,"onRestart", new Object[]{activity},Activity.class);
    }

    public void resourceClear(Activity activity){
        ClassUtils.invokeStaticMethod(className,"resourceClear", new Object[]{activity},Activity.class);
    }

    public String doSetExtData(Activity activity, String extData, String customParams){
        // The empty string is returned only when the call throws, for example a ClassCastException
        // if the channel returns a non-String. A null result casts cleanly to String and is
        // returned as null, not "".
        String tempStr = "";
        try {
            tempStr = (String)ClassUtils.invokeStaticMethod(className, "doSetExtData", new Object[]{activity, extData, customParams}, Activity.class, String.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempStr;
    }

    public void addLocalNotification(Activity activity, Bundle bundle){
        ClassUtils.invokeStaticMethod(className,"addLocalNotification", new Object[]{activity, bundle},Activity.class, Bundle.class);
    }

    public void clearLocalNotifications(Activity activity){
        ClassUtils.invokeStaticMethod(className,"clearLocalNotifications", new Object[]{activity},Activity.class);
    }

    public void onNewIntent(Intent intent){
        // Takes only the Intent, so the channel receives no Activity for this event.
        ClassUtils.invokeStaticMethod(className,"onNewIntent", new Object[]{intent},Intent.class);
    }

    public void doShare(Activity activity, String customParams){
        ClassUtils.invokeStaticMethod(className, "doShare", new Object[]{activity, customParams}, Activity.class, String.class);
    }

    public void onConfigurationChanged(Configuration newConfig){
        ClassUtils.invokeStaticMethod(className,"onConfigurationChanged", new Object[]{newConfig},Configuration.class);
    }

    public void onSaveInstanceState(Bundle savedInstanceState){
        ClassUtils.invokeStaticMethod(className,"onSaveInstanceState", new Object[]{savedInstanceState},Bundle.class);
    }

    public String getPushToken(Activity activity){
        // Same fallback rule as the other String getters: "" on an exception, and null passed
        // through unchanged if the channel returns null.
        String retToken = "";
        try {
            retToken = (String) ClassUtils.invokeStaticMethod(className,"getPushToken", new Object[]{activity},Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retToken;
    }

    public void callCustomerService(Activity activity){
    	ClassUtils.invokeStaticMethod(className, "callCustomerService", new Object[]{activity}, Activity.class);
    }

    public void callCustomerServiceWeb(Activity activity){
    	ClassUtils.invokeStaticMethod(className, "callCustomerServiceWeb", new Object[]{activity}, Activity.class);
    }
 
    public String getChannelID(Activity activity){
    	String retChannelID = "";
    	try {
    		retChannelID = (String) ClassUtils.invokeStaticMethod(className, "getChannelID", new Object[]{activity}, Activity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return retChannelID;
    }
    
    public Boolean getApiAvailable(Activity activity,int type){
    	// The result is cast to the boxed Boolean type, so a null from the channel is returned as
    	// null. This differs from apiAvailable, whose primitive cast turns null into an exception
    	// and then into false.
    	Boolean status = false;
    	try {
    		status = (Boolean) ClassUtils.invokeStaticMethod(className, "getApiAvailable", new Object[]{activity,type}, Activity.class,int.class);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return status;
    }

    public void getImagePath(Activity activity, int width, int height){
    	ClassUtils.invokeStaticMethod(className,"getImagePath", new Object[]{activity,width,height},Activity.class, int.class, int.class);
    }

    public void doSaveImageToPhotoLibrary(Activity activity, String path){
    	ClassUtils.invokeStaticMethod(className, "doSaveImageToPhotoLibrary", new Object[]{activity, path}, Activity.class, String.class);
    }

    public void doQQVIP(Activity activity){
    	ClassUtils.invokeStaticMethod(className, "doQQVIP", new Object[]{activity}, Activity.class);
    }
    
    public void callWebView(Activity activity, String url, int targetScreen, int located, String jscallquicksdkentry, String jscallquicksdkfunc){
    	// Six positional arguments, with the two ints between the URL and the two trailing
    	// Strings. The strings are forwarded untouched for the channel to interpret.
    	ClassUtils.invokeStaticMethod(className, "callWebView", new Object[]{activity, url, targetScreen, located, jscallquicksdkentry, jscallquicksdkfunc}, Activity.class, String.class, int.class, int.class, String.class, String.class);
    }

    public void WebInvestigation(Activity activity){
    	ClassUtils.invokeStaticMethod(className, "WebInvestigation", new Object[]{activity}, Activity.class);
    }
    
    /* voice chat start */

    public void PGVLoop() {
        // An empty argument array with no parameter types, so the lookup targets a channel method
        // that takes no arguments. The other no-argument PGV methods follow the same form.
        ClassUtils.invokeStaticMethod(className,"PGVLoop", new Object[]{});
    }

    public void PGVSetMode(int nMold) {
        // The mode is forwarded as a bare int, and no validation of its value happens on this
        // side.
        ClassUtils.invokeStaticMethod(className,"PGVSetMode", new Object[]{nMold}, int.class);
    }

    public void PGVJoinTeamRoom(String roomName) {
        ClassUtils.invokeStaticMethod(className,"PGVJoinTeamRoom", new Object[]{roomName}, String.class);
    }

    public void PGVJoinNationalRoom(String roomName , int iCountry) {
        ClassUtils.invokeStaticMethod(className,"PGVJoinNationalRoom", new Object[]{roomName , iCountry}, String.class, int.class);
    }

    public void PGVQuitRoom(String roomType) {
        ClassUtils.invokeStaticMethod(className,"PGVQuitRoom", new Object[]{roomType}, String.class);
    }

    public void PGVOpenMic() {
        ClassUtils.invokeStaticMethod(className,"PGVOpenMic", new Object[]{});
    }

    public void PGVCloseMic() {
        ClassUtils.invokeStaticMethod(className,"PGVCloseMic", new Object[]{});
    }

    public void PGVOpenSpeaker() {
        ClassUtils.invokeStaticMethod(className,"PGVOpenSpeaker", new Object[]{});
    }

    public void PGVCloseSpeaker() {
        ClassUtils.invokeStaticMethod(className,"PGVCloseSpeaker", new Object[]{});
    }

    public void PGVSetMaxMessageLength(int msTime) {
        // The parameter name suggests milliseconds, but the value is passed through as an int
        // without any conversion or bounds check.
        ClassUtils.invokeStaticMethod(className,"PGVSetMaxMessageLength", new Object[]{msTime}, int.class);
    }

    public void PGVStartRecording() {
        ClassUtils.invokeStaticMethod(className,"PGVStartRecording", new Object[]{});
    }

    public void PGVCancelRecording() {
        ClassUtils.invokeStaticMethod(className,"PGVCancelRecording", new Object[]{});
    }

    public void PGVStopRecording() {
        ClassUtils.invokeStaticMethod(className,"PGVStopRecording", new Object[]{});
    }

    public void PGVDownRecordedFile(String parm, String filePath) {
        // Both strings go through unchanged, and any download result comes back only through
        // channel-side mechanisms, since this method returns nothing.
        ClassUtils.invokeStaticMethod(className,"PGVDownRecordedFile", new Object[]{parm, filePath}, String.class, String.class);
    }

    public void PGVPlayLocalRecordedFile(String path){
    	ClassUtils.invokeStaticMethod(className, "PGVPlayLocalRecordedFile", new Object[]{path}, String.class);
    }

    public void PGVPlayServerRecordedFile(String parm, String id){
    	ClassUtils.invokeStaticMethod(className, "PGVPlayServerRecordedFile", new Object[]{parm, id}, String.class, String.class);
    }

    public void PGVStopPlayRecordedFile(){
    	ClassUtils.invokeStaticMethod(className, "PGVStopPlayRecordedFile", new Object[]{});
    }

    public void PGVTranslateRecordedFile(String parm, int timeout){
    	// The timeout is forwarded as an int in whatever unit the channel expects; nothing here
    	// converts it.
    	ClassUtils.invokeStaticMethod(className, "PGVTranslateRecordedFile", new Object[]{parm, timeout}, String.class, int.class);
    }
    /* voice chat end */
    
    public void printGameEvent(Activity activity,String eventName,String eventJson) {
        // The channel method invoked is named PDPrintGameEvent, which is not the Java method name.
        // Renaming either side must keep this string in step with the channel.
        ClassUtils.invokeStaticMethod(className, "PDPrintGameEvent",  new Object[]{activity, eventName, eventJson}, Activity.class, String.class, String.class);
    }

    public void doStartQRLogin(Activity activity, String customParams) {
        ClassUtils.invokeStaticMethod(className, "doStartQRLogin",  new Object[]{activity, customParams}, Activity.class, String.class);
    }
    
    @Override
    public String getECID(Activity activity) {
        // "" is the value returned when the call throws; a null result is returned as null.
        String ret = "";
        try {
            ret = (String) ClassUtils.invokeStaticMethod(className, "getECID", new Object[]{activity},Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void doBindGuest(Activity activity, String customParams) {
        ClassUtils.invokeStaticMethod(className, "doBindGuest",  new Object[]{activity, customParams}, Activity.class, String.class);
    }
    public void doUnbindGuest(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "doUnbindGuest",  new Object[]{activity}, Activity.class);
	}

    public String UserLoginType(Activity activity) {
        String loginType = "";
        try {
            // Same pattern as getECID: a String cast inside try, with "" kept only if an exception
            // occurs.
            loginType = (String) ClassUtils.invokeStaticMethod(className, "UserLoginType",  new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginType;
    }

    public void doOpenFBFanPage(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "doOpenFBFanPage",  new Object[]{activity}, Activity.class);
    }

    @Override
    public void setSDKLangue(Activity activity, String languetype) {
        ClassUtils.invokeStaticMethod(className, "setSDKLangue",  new Object[]{activity, languetype}, Activity.class, String.class);
    }

    @Override
    public String getSDKLangue(Activity activity) {
        String lang = "";
        try {
            lang = (String) ClassUtils.invokeStaticMethod(className, "getSDKLangue",  new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lang;
    }

    @Override
    public String getSysCountry(Activity activity) {
        String sysCountry = "";
        try {
            sysCountry = (String) ClassUtils.invokeStaticMethod(className, "getSysCountry",  new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sysCountry;
    }

    @Override
    public Boolean isEuCountry(Activity activity) {
        // Boxed Boolean fallback: false on an exception, null passed through if the channel
        // returns null.
        Boolean ret = false;
        try {
            ret = (Boolean) ClassUtils.invokeStaticMethod(className, "isEuCountry",  new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public Boolean requestPermission(Activity activity, String requestKey, String jdata) {
        Boolean ret = false;
        try {
            // Both the request key and jdata are passed as opaque strings. The Boolean reply
            // follows the same false-on-exception rule.
            ret = (Boolean) ClassUtils.invokeStaticMethod(className, "requestPermission",  new Object[]{activity, requestKey, jdata}, Activity.class, String.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public Boolean checkPermission(Activity activity, String requestKey, String jdata) {
        Boolean ret = false;
        try {
            // Identical argument layout to requestPermission; only the channel method name
            // differs.
            ret = (Boolean) ClassUtils.invokeStaticMethod(className, "checkPermission",  new Object[]{activity, requestKey, jdata}, Activity.class, String.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void callStoreReview(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"callStoreReview", new Object[]{activity}, Activity.class);
    }

    @Override
    public Boolean checkSystemPushFlag(Activity activity) {
        Boolean ret = false;
        try {
            ret = (Boolean) ClassUtils.invokeStaticMethod(className, "checkSystemPushFlag",  new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void openAppSetting(Activity activity) {
        ClassUtils.invokeStaticMethod(className, "openAppSetting",  new Object[]{activity}, Activity.class);
    }

    @Override
    public void getNoticeNodeState(Activity activity, String nodeName) {
        ClassUtils.invokeStaticMethod(className,"getNoticeNodeState", new Object[]{activity, nodeName}, Activity.class, String.class);
    }

    @Override
    public void doCheckGameForbidden(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"doCheckGameForbidden", new Object[]{activity}, Activity.class);
    }

    @Override
    public void reSetGuest(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"reSetGuest", new Object[]{activity}, Activity.class);
    }

    @Override
    public void payGiftCard(Activity activity, String customParams, String jdata) {
        ClassUtils.invokeStaticMethod(className,"payGiftCard", new Object[]{activity, customParams, jdata}, Activity.class, String.class, String.class);
    }

    public int getHorizontalOffset(Activity activity) {
        int iret = 0;
        try {
            // The Integer cast is then unboxed into int, so a null or non-Integer result throws
            // inside the try and leaves 0. The same holds for getVerticalOffset.
            iret = (Integer) ClassUtils.invokeStaticMethod(className,"getHorizontalOffset", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iret;
    }

    public int getVerticalOffset(Activity activity) {
        int iret = 0;
        try {
            iret = (Integer) ClassUtils.invokeStaticMethod(className,"getVerticalOffset", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iret;
    }

    public int getSignalStrength(Activity activity) {
        // The default here is -1 rather than 0, so a failed call returns -1 instead of 0.
        int iret = -1;
        try {
            iret = (Integer) ClassUtils.invokeStaticMethod(className,"getSignalStrength", new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iret;
    }

    @Override
    public void opencertification(Activity activity) {

    }
    
    public void bindPushAccountId(Activity activity, String accountId) {

    }

    public String handleDeepLinkData(){
        String deepLinkData = "";
        try {
            // Takes no Activity and no parameter types, so the channel method must accept no
            // arguments. Failure yields "".
            deepLinkData = (String) ClassUtils.invokeStaticMethod(className,"handleDeepLinkData",  new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deepLinkData;
    }

    @Override
    public void showPrivacyProtocol(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"showPrivacyProtocol", new Object[]{activity}, Activity.class);
    }

    //*******************BBS Begin*******************//
    public void initBBS(Activity activity,String jsonData) {
        // The activity and the JSON text are forwarded together, and the JSON string is not parsed
        // on this side.
        ClassUtils.invokeStaticMethod(className, "initBBS",  new Object[]{activity,jsonData}, Activity.class,String.class);
    }

    public void openBBS(Activity activity,int screen_type, String url,String params) {
        // The screen type comes before the URL in both arrays, so the order is Activity, int,
        // String, String.
        ClassUtils.invokeStaticMethod(className, "openBBS",  new Object[]{activity,screen_type,url,params}, Activity.class,int.class,String.class,String.class);
    }
    //*******************BBS end*******************//

    public String getAppKey(Activity activity){
        String appKey = "";
        try {
            appKey = (String) ClassUtils.invokeStaticMethod(className,"getAppKey",  new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKey;
    }

    //*******************pda begin*******************//
    public int singleFileDownload(Activity activity, String fileName){
        int itype = 0;
        try {
            // An Integer result is unboxed to int. A null or mistyped return, or any exception,
            // leaves 0 as the returned value.
            itype = (Integer) ClassUtils.invokeStaticMethod(className,"singleFileDownload",  new Object[]{activity, fileName}, Activity.class, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itype;
    }

    public void downloadFullRes(Activity activity, boolean autoDl){
        ClassUtils.invokeStaticMethod(className,"downloadFullRes", new Object[]{activity, autoDl}, Activity.class, boolean.class);
    }

    public long getTotalSize(Activity activity, boolean isAll){
        long totalSize = 0;
        try {
            // The cast is to Long, so a channel result of another numeric type, such as Integer,
            // throws ClassCastException and yields 0. The same applies to null, through unboxing.
            totalSize = (Long) ClassUtils.invokeStaticMethod(className,"getTotalSize",  new Object[]{activity,isAll}, Activity.class, boolean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }

    public long getCurrentDlSize(Activity activity){
        long currentDlSize = 0;
        try {
            // Same Long cast and unboxing as getTotalSize, with 0 as the fallback.
            currentDlSize =(Long) ClassUtils.invokeStaticMethod(className,"getCurrentDlSize",  new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDlSize;
    }

    @Override
    public void openDownload(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"openDownload", new Object[]{activity}, Activity.class);
    }

    @Override
    public void closeDownload(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"closeDownload", new Object[]{activity}, Activity.class);
    }

    public int getDownloadStatus(Activity activity){
        // -1 is returned when the call throws or the result cannot be unboxed to int.
        int downloadStatus = -1;
        try {
            downloadStatus =(Integer) ClassUtils.invokeStaticMethod(className,"getDownloadStatus",  new Object[]{activity}, Activity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadStatus;
    }
    //*******************pda end*******************//
    public void uploadImagePath(Activity activity){
        ClassUtils.invokeStaticMethod(className,"uploadImagePath", new Object[]{activity}, Activity.class);
    }
    
    public void joinQQGroup(Activity activity){
    	ClassUtils.invokeStaticMethod(className,"joinQQGroup", new Object[]{activity}, Activity.class);
    }

    public void CheckChatText(String messageText,String messageChannel,String messageDst,String ext){
        // Four Strings are forwarded in order: text, channel, destination, ext. No Activity is
        // passed.
        ClassUtils.invokeStaticMethod(className,"CheckChatText", new Object[]{messageText,messageChannel,messageDst,ext},
            String.class,String.class,String.class,String.class);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the focus flag is passed, as primitive boolean, with no Activity attached.
        ClassUtils.invokeStaticMethod(className,"onWindowFocusChanged", new Object[]{hasFocus}, boolean.class);
    }

    @Override
    public void UploadSaveFile(int maxCount,String filePath) {
        ClassUtils.invokeStaticMethod(className,"UploadSaveFile", new Object[]{maxCount,filePath}, int.class,String.class);
    }

    @Override
    public void DownloadSaveFile(int fileCount) {
        ClassUtils.invokeStaticMethod(className,"DownloadSaveFile", new Object[]{fileCount}, int.class);
    }

    @Override
    public void DeleteSaveFile(int fileCount) {
        ClassUtils.invokeStaticMethod(className,"DeleteSaveFile", new Object[]{fileCount}, int.class);
    }

    @Override
    public void GetSaveFileList() {
        ClassUtils.invokeStaticMethod(className,"GetSaveFileList", new Object[]{});
    }

    @Override
    public void GetPurchaseRecord(Activity activity) {
        ClassUtils.invokeStaticMethod(className,"GetPurchaseRecord", new Object[]{activity}, Activity.class);
    }

    @Override
    public void ConsumePurchase(String goodId, int customParms) {
        // The second argument is an int despite its name, and the type list declares int.class to
        // match.
        ClassUtils.invokeStaticMethod(className,"ConsumePurchase", new Object[]{goodId,customParms},
            String.class, int.class);
    }

    @Override
    public void UnlockAchievement(String achievementId, int achieveType, int stepNum) {
        // The achievement id is followed by two ints, the type and then the step count. Swapping
        // those two would still match the signature but pass the values into the wrong parameters.
        ClassUtils.invokeStaticMethod(className,"UnlockAchievement", new Object[]{achievementId,achieveType,stepNum},
            String.class, int.class, int.class);
    }

    @Override
    public void CheckGameState() {
        // A no-argument pass-through like the PGV calls, and nothing is returned to the caller.
        ClassUtils.invokeStaticMethod(className,"CheckGameState", new Object[]{});
    }
}
