/*
 * Keeps one shared floating-window instance and the activity it was made for, which every static
 * method reads. initFloatWindow or either showFloatWindow creates the window lazily on first use,
 * and later calls reuse it whatever activity they pass. CheckPopWinows sends app, device and
 * game-session values to the server; on success HandJsonRes reads the first element of the
 * returned JSON array and passes its message to callPopWinows. That method shows a bubble, or a
 * tips point when the message is empty. The bubble and tips methods only log and return until both
 * the window and the activity are set.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.app.Activity;
import android.text.TextUtils;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.httpResquest.PDUserCenterRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PDFloatWindowsManger {
       /**
        * Created at most once per process and never replaced or cleared here.
        */
       private static PDFloatWindow myPDFloatWindows;
       /**
        * Used as the guard for the bubble methods and to read the device id. initFloatWindow
        * always sets it; the show methods set it only when they create the window; hideFloatWindow
        * never does.
        */
       private static Activity mActivity;
       /**
        * 初始化浮窗管理器
        * @param mactivity
        */
       public static void initFloatWindow(Activity mactivity){
              try {
                     if(myPDFloatWindows==null){
                            myPDFloatWindows=new PDFloatWindow(mactivity);
                     }
              }catch(Exception e){// 没有悬浮窗权限时窗口无法添加
                     PDLog.e(e);
              }
              // Assigned even when construction threw, so mActivity can be set while the window is
              // still null. That is why the bubble methods check both fields.
              mActivity=mactivity;
       }
/**
 * 展示浮窗
 * @param mactivity
 * @param startys
 */
       public static void showFloatWindow(Activity mactivity,int startys){
              try {
                     if(mactivity==null){
                            PDLog.e("showFloatWindow activity is null,please check");
                     }else{
                            // Once a window exists, a different activity is passed to
                            // showFloatWindows but not stored, so mActivity keeps the earlier one.
                            if(myPDFloatWindows==null){
                                   // startys only matters on this first creation and is ignored on
                                   // every later call.
                                   myPDFloatWindows=new PDFloatWindow(mactivity,startys);
                                   mActivity=mactivity;
                            }
                            myPDFloatWindows.showFloatWindows(mactivity);
                     }
              }catch(Exception e){
                     e.printStackTrace();
                     PDLog.e(e);
              }
       }
       /**
        * 展示浮窗
        * @param mactivity
        */
       public static void showFloatWindow(Activity mactivity){
              try {
                     if(mactivity==null){
                            PDLog.e("showFloatWindow activity is null,please check");
                     }else{
                            if(myPDFloatWindows==null){
                                   myPDFloatWindows=new PDFloatWindow(mactivity);
                                   mActivity=mactivity;
                            }
                            myPDFloatWindows.showFloatWindows(mactivity);

                     }
              }catch(Exception e){
                     e.printStackTrace();
                     PDLog.e(e);
              }
       }
       /**
        * 隐藏浮窗
        * @param mactivity
        */
       public static void hideFloatWindow(Activity mactivity){
              try {
                     if(myPDFloatWindows==null){
                            // Creates the window if none exists but does not record the activity,
                            // so bubble and tips calls are still skipped until init or show runs.
                            myPDFloatWindows=new PDFloatWindow(mactivity);
                     }
                     myPDFloatWindows.hideFloatWindow(mactivity);
              }catch(Exception e){
                     e.printStackTrace();
                     PDLog.e(e);
              }
       }
    public static void callPopWinows(String Msg,Boolean isForceShow) {
           if(mActivity==null||myPDFloatWindows==null){
                  PDLog.e("悬浮窗依赖的activity 未初始化,不展现气泡");
                  return;
           }
           // A null or empty message shows the tips point instead of a bubble, and isForceShow is
           // then unused.
           if(TextUtils.isEmpty(Msg)){
                  myPDFloatWindows.callTipsPoint();
           }else{
          myPDFloatWindows.callPopWinows(Msg,isForceShow);
           }
    }

    public static void hideTipsPoint() {
           if(mActivity==null||myPDFloatWindows==null){
                  PDLog.e("悬浮窗依赖的activity 未初始化,不展现气泡");
                  return;
           }
          myPDFloatWindows.hideTipsPoint();
    }

       public static void callTipsPoint() {
              if(mActivity==null||myPDFloatWindows==null){
                     PDLog.e("悬浮窗依赖的activity 未初始化,不展现气泡");
                     return;
              }
              myPDFloatWindows.callTipsPoint();
       }
       public static void CheckPopWinows(){
              Map<String, Object> mParams = new HashMap<String, Object>();
              // These lookups run before the activity check below, so they happen even when no
              // request is sent.
              PDGanmeInfo mpdGanmeInfo=PDManager.getInstance().getPdGameInfo();
              String appkey=PDManager.getInstance().getPdInfo().getAppKey();
              mParams.put("appkey",appkey);
              // Without an activity there is no device id, so the check returns before any
              // request.
              if(mActivity==null){
                     PDLog.e("CheckPopWinows mactivity is null ,please check !");
                     return;
              }
              String deviceId = SystemUtils.getDeviceId(mActivity);
              mParams.put("deviceid",deviceId);
              String channelid=PDManager.getInstance().getPdInfo().getChannelId();
              mParams.put("channelid",channelid);
              String userid=mpdGanmeInfo.getGameUid();
              mParams.put("userid",userid);
              String token=mpdGanmeInfo.getToken();
              mParams.put("token",token);
              String serviceid=mpdGanmeInfo.getServerId();
              mParams.put("serverid",serviceid);
              PDUserCenterRequest.PDCheckUserPopMsg(mActivity, mParams, new PDHttpBase.OnRequestListener<String>() {
                     @Override
                     public void onStart() {

                     }

                     @Override
                     public void onSuccess(int statusCode, String result) {
                            // Only success is handled; failures are dropped silently.
                            HandJsonRes(result);
                     }

                     @Override
                     public void onFailed(int statusCode, String content, Object result) {
                     }
              });
       }

    private static void HandJsonRes(String result) {
           try {
                  JSONArray arry=new JSONArray(result);
                  // An empty array means the server has nothing to show.
                  if(arry.length()<=0){
                         PDLog.d("用户查询礼包接口数据为空,不展示");
                         return;
                  }
                  // Only the first element is read. A missing message or isforceshow key throws
                  // and is caught below, so nothing is shown. For example,
                  // [{"message":"","isforceshow":true}] gives an empty message and shows the tips
                  // point.
                  JSONObject object=arry.getJSONObject(0);
                  String msg=object.getString("message");
                  Boolean isForceShow=object.getBoolean("isforceshow");
                  callPopWinows(msg,isForceShow);
           }catch(Exception e){
          // Parse errors are only printed, not sent to PDLog.
          e.printStackTrace();
           }
    }
}
