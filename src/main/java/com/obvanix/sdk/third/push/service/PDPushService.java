/*
 * Background service that turns stored entries into notifications. From onCreate a Timer runs
 * about every 30 seconds; each run posts the entries whose time lies within one minute either side
 * of now, then re-arms the wake alarm. handleAwake takes the entry getNextPushNotify returns for
 * the current time and sets an RTC_WAKEUP alarm one minute before it. That alarm broadcasts
 * GRAY_WAKE_ACTION within this package for PDPushReceiver. onStartCommand also re-arms the alarm
 * and returns START_STICKY, so the system recreates the service after killing it. onDestroy
 * cancels the timer.
 */
package com.obvanix.sdk.third.push.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.receiver.PDPushReceiver;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.utils.PushHelper;
import com.obvanix.sdk.third.push.utils.PushLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PDPushService extends Service {


  public static final int WAKE_REQUEST_CODE = 180531;

  private static final int GRAY_SERVICE_ID = -19900810;

  private static final int ALARM_INTERVAL = 60 * 1000 * 5;  
  /**
   * With a 30 s poll inside a 120 s window, any entry is caught by some run, but it can appear up
   * to a minute before its time.
   */
  private static final int PUSH_CHECKTIME_INTERVAL = 30 * 1000; 
  /**
   * Used as both edges of handleNotify's window and as the lead time of the wake alarm.
   */
  private static final int NEED_PUSH_BEFORE_TIME = 1000 * 60;
  PDPushResolverHelper mContentResolver;
  private final Timer timer = new Timer();
  private Context mContext;
  private TimerTask task = new TimerTask() {
    @Override
    public void run() {
      PushLog.d("Runnable handle push ->start");
      handleNotify();
      handleAwake();
        PushLog.d("Runnable handle push ->end");
    }
  };

  public PDPushService() {
  }

  @Override
  public void onCreate() {
    super.onCreate();
      PushLog.d("PDPushService -> onCreate");
    mContext = this;
    mContentResolver = new PDPushResolverHelper(mContext);
    if(mContentResolver == null){
      PushLog.e("数据库还没有创建,请查看问题");
    }

    PushLog.d("PDpush serivce timer  -> start");
    // Delay 0 runs the first check at once; later runs follow with a fixed delay of
    // PUSH_CHECKTIME_INTERVAL.
    timer.schedule(task, 0, PUSH_CHECKTIME_INTERVAL);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    PushLog.d("PDPushService->onStartCommand");
    // Only below API 18 is the service promoted to the foreground, using a blank Notification.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      startForeground(GRAY_SERVICE_ID, new Notification());
    }

    handleAwake();
    return START_STICKY;
  }


  private void handleNotify() {
    Long to = System.currentTimeMillis();
    // For example, with now at 1,000,000 ms the query covers 940,000 to 1,060,000, so an entry due
    // at 1,050,000 is posted 50 s early.
    Long from_time = to - NEED_PUSH_BEFORE_TIME; //需要根据不同的机型时间，提前获取通知
    Long end_time = to + NEED_PUSH_BEFORE_TIME; // 结束时间点
    List<PDPushDAO> needPushList = mContentResolver.queryNeedPushNotify(from_time,end_time);
    for (int i = 0; i < needPushList.size(); i++) {
      PDPushDAO myPushDAO = needPushList.get(i);
      PushLog.d(String
          .format("handleNotify 找到推送的消息[%s],内容为[%s]", PushHelper.getTimeToString(myPushDAO.getTime()), myPushDAO.getTitle()));

      // Only the first match's time is passed to deleteOutTimeNotify, once per run;
      // Contents.addNotify then deletes each posted entry itself.
      if (i == 0) {
        PushLog.d(String
                .format("删除的时间点消息[%s],内容为[%s]", PushHelper.getTimeToString(myPushDAO.getTime()), myPushDAO.getTitle()));
        mContentResolver.deleteOutTimeNotify(myPushDAO.getTime());
      }
      Contents.addNotify(mContext, myPushDAO, mContentResolver);
    }
  }

  private void handleAwake() {
    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

    Intent alarmIntent = new Intent();
    alarmIntent.setAction(PDPushReceiver.GRAY_WAKE_ACTION);
    if (android.os.Build.VERSION.SDK_INT >= 26) {
      // Setting the package keeps the broadcast inside this app, matching the not-exported
      // receiver registration.
      alarmIntent.setPackage(mContext.getPackageName());
    }
    // The intent and request code are identical on every call, so each set call replaces the
    // previously armed alarm instead of adding another.
    PendingIntent operation = PendingIntent
            .getBroadcast(mContext, WAKE_REQUEST_CODE, alarmIntent,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
    //取最近的该数据
    Long localtime = System.currentTimeMillis();
    PDPushDAO pdPushDAO = mContentResolver.getNextPushNotify(localtime);
    if (pdPushDAO == null) {
      PushLog.d("handleAwake find 没有添加过本地推送，不会唤醒");
    } else {
      try {
        PushLog.d("找到需要推送的消息，推送時間為[" + PushHelper.getTimeToString(pdPushDAO.getTime()) + "]");
        // 设置下一次唤醒的时间
        if (android.os.Build.VERSION.SDK_INT >= 19) {
          // The alarm fires one minute early. An entry due at 600,000 ms wakes at 540,000, when it
          // already lies inside handleNotify's window.
          alarmManager.setExact(AlarmManager.RTC_WAKEUP, pdPushDAO.getTime() - NEED_PUSH_BEFORE_TIME, operation);
        } else {
          alarmManager.set(AlarmManager.RTC_WAKEUP, pdPushDAO.getTime() - NEED_PUSH_BEFORE_TIME, operation);
        }
      } catch (Exception e) {
        e.printStackTrace();
        PushLog.e("handleAwake error=" + e.getMessage());
        PushLog.e(e);
      }
    }

  }


  /**
   * Enters the foreground under the same GRAY_SERVICE_ID as the outer service, then stops itself
   * in the same call.
   */
  public static class GrayInnerService extends Service {

    @Override
    public void onCreate() {
        PushLog.d("InnerService -> onCreate");
      super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLog.d(" InnerService -> onStartCommand");
      startForeground(GRAY_SERVICE_ID, new Notification());
      stopSelf();
      return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
      throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        PushLog.d("InnerService -> onDestroy");
      super.onDestroy();
    }
  }
  @Override
  public void onDestroy(){
    PushLog.e("PDPushService onDestroy ->start");
    // Stops further polls; an alarm already set stays armed.
    timer.cancel();
    super.onDestroy();
    PushLog.e("PDPushService onDestroy ->end");
  }
}
