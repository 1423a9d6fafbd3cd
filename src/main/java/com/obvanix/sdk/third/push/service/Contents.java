/*
 * Posts one stored entry as a system notification and then deletes that entry from the store.
 * PDPushService.handleNotify calls this for each due entry. Tapping the notification sends
 * NOTICE_WAKE_ACTION to PDPushReceiver, which clears notifications and opens the app. On API 26
 * and above a high-importance channel is created before building, because notifications there need
 * a channel to be shown.
 */
package com.obvanix.sdk.third.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvanix.sdk.third.push.Provider.PDPushResolverHelper;
import com.obvanix.sdk.third.push.receiver.PDPushReceiver;
import com.obvanix.sdk.third.push.sqlite.PDPushDAO;
import com.obvanix.sdk.third.push.utils.PushHelper;
import com.obvanix.sdk.third.push.utils.PushLog;

public class Contents {

  public static final String PD_PUSH_JOB_TAG = "pd_push_tag";

  public static final int NEED_PUSH_TIME = 1000 * 60;

  public static void addNotify(Context context, PDPushDAO notify, PDPushResolverHelper contentResolver) {
    Intent click_intent = new Intent(context, PDPushReceiver.class);
    click_intent.setAction(PDPushReceiver.NOTICE_WAKE_ACTION);
    if (android.os.Build.VERSION.SDK_INT > 26) {
      click_intent.setPackage(context.getPackageName());
    }
    // Uses the same request code as PDPushService's wake alarm but a different action, so the two
    // PendingIntents stay distinct. Every notification shares this one click intent.
    // FLAG_IMMUTABLE is required from API 31.
    PendingIntent intent = PendingIntent
        .getBroadcast(context,PDPushService.WAKE_REQUEST_CODE,click_intent,PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
    String context_str = notify.getContent();
    String title_str = notify.getTitle();
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= 26){
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationChannel notificationChannel = new NotificationChannel("obvanix", "fcm_push", NotificationManager.IMPORTANCE_HIGH);
      if (notificationManager != null){
        notificationManager.createNotificationChannel(notificationChannel);
      }
      builder = new Notification.Builder(context,"obvanix");
      builder.setSmallIcon(PushHelper.getApplicationIconId(context)).setContentTitle(title_str)
              //必须要设置Channel才能弹出
              .setContentText(context_str).setContentIntent(intent)
              .setAutoCancel(true);
    }else {
      builder = new Notification.Builder(context);
      // 设置通知提示内容框
      builder.setSmallIcon(PushHelper.getApplicationIconId(context)).setContentTitle(title_str)
              .setContentText(context_str).setContentIntent(intent)
              .setAutoCancel(true);
    }

    // 制作Notification
    NotificationManager nm = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    Notification push = null;
    try {
      if (Build.VERSION.SDK_INT >= 16) {
        push = builder.build();
      }
      // The entry id is the notification id, so a later entry with the same id replaces the shown
      // notification.
      nm.notify(notify.getId(), push);
    } catch (Exception e) {
      e.printStackTrace();
      PushLog.e("notify error");
    }
    // Deletion runs even when posting threw, so that entry is not retried on the next poll.
    contentResolver.deleteSelectNotify(notify);
  }
}
