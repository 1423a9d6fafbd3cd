/*
 * Schedules local notifications by writing them into a content-provider store, and registers the
 * receiver that reacts to wake and notification-click broadcasts. init registers that receiver on
 * the application context. initPushServer starts PDPushService, which polls the store and posts
 * due entries. doAddLocalPush converts a date, hour and minute to epoch milliseconds and stores
 * only times still in the future. cancelAllAlarmTimer empties the store. The store, reached
 * through PDPushResolverHelper, is the only state shared with the service.
 */
package com.obvanix.sdk.third.push.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.receiver.PDPushReceiver;
import com.obvanix.sdk.third.push.service.PDPushService;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.utils.PushHelper;
import com.obvanix.sdk.third.push.utils.PushLog;

public class PDPushWithFCM {

  /**
   * 初始化
   *
   * @param context
   */
  public static void init(Context context) {

    PushLog.d("PDPushWithFCM Loacalpush init->start");  

    //注册广播
    registerReceiver(context);

    PushLog.d("PDPushWithFCM Loacalpush init->end");
  }
  

    /**
     * Starts PDPushService. Its onCreate begins the 30-second polling timer, and its
     * onStartCommand arms the next wake alarm.
     */
    public static void initPushServer(Context context){
        Intent serviceIntent = new Intent(context, PDPushService.class);
        context.startService(serviceIntent);
    }

  /**
   * 注册广播
   *
   * @param context
   */
  private static void registerReceiver(Context context) {

    // One receiver instance handles both actions. Repeated calls would register more instances,
    // and PushAccessImpl.PDPushInit guards against that with its static flag.
    BroadcastReceiver mReceiver = new PDPushReceiver();
    IntentFilter filter = new IntentFilter(PDPushReceiver.GRAY_WAKE_ACTION);
    filter.addAction(PDPushReceiver.NOTICE_WAKE_ACTION);
    // From API 34 a runtime-registered receiver must state whether it is exported.
    // RECEIVER_NOT_EXPORTED limits it to this app's own package-scoped broadcasts.
    if (Build.VERSION.SDK_INT >= 34) {
      context.getApplicationContext().registerReceiver(mReceiver, filter,Context.RECEIVER_NOT_EXPORTED);
    }else {
      context.getApplicationContext().registerReceiver(mReceiver, filter);
    }
  }

  /**
   * @param context
   * @param Title
   * @param Content
   * @param Date
   * @param Hour
   * @param Min
   */
  public static void doAddLocalPush(Activity context, String Title, String Content, String Date, String Hour,
                                    String Min) {

    PushLog.d(String.format("fcm doAddLocalPush titile[%s],Content[%s],Data[%s],Hour[%s],Min[%s]",
        Title, Content, Date, Hour, Min));

    // A result of 0 is treated as a failed conversion of the three strings.
    Long Push_time = PushHelper.StringTimeToLocalTime(Date, Hour, Min);
    long local_time = System.currentTimeMillis();
    if(Push_time == 0){
      PushLog.e("推送添加时间转换失败");
      return;
    }
    else if (local_time < Push_time) {
      PushLog.d("doAddLocalPush 开始添加推送");
      PDPushDAO item = new PDPushDAO();
      item.setTitle(Title);
      item.setContent(Content);
      item.setTime(Push_time);
      // Writing the entry is all the scheduling done here; PDPushService's timer later finds it
      // once it falls inside the one-minute window around now.
      PDPushResolverHelper contentResolver = new PDPushResolverHelper(context.getApplicationContext());
      contentResolver.addNotifyItem(item);

      if (Build.VERSION.SDK_INT >= 21) {
      }

    }
    else {
      PushLog.d("添加的推送时间已过期"+"local["+local_time+"] "+"push_time["+Push_time+"]");
    }
  }


  /**
   * Only stored entries are deleted here; no AlarmManager call is made.
   */
  public static void cancelAllAlarmTimer(Context context) {
    PushLog.d("cancelAllAlarmTimer -> start");
    PDPushResolverHelper contentResolver = new PDPushResolverHelper(context.getApplicationContext());
    contentResolver.deleteAllNotifys();
    PushLog.d("cancelAllAlarmTimer -> finish");
  }




}
