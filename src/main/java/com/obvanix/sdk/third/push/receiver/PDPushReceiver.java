/*
 * Handles the two broadcasts the push package sends to itself. A notification click cancels all of
 * the app's notifications and brings its launch activity to the front. A wake alarm restarts
 * PDPushService, but only below API 26. Any other action falls into the default branch and is
 * treated like the wake action. PDPushWithFCM registers this receiver at runtime for both actions;
 * Contents targets it for clicks, and PDPushService's alarm sends the wake action.
 */
package com.obvanix.sdk.third.push.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvanix.sdk.third.push.service.PDPushService;
import com.obvanix.sdk.third.push.utils.PushLog;

public class PDPushReceiver extends BroadcastReceiver {

  public static final String GRAY_WAKE_ACTION = "com.obvanix.wake.gray";
  public static final String NOTICE_WAKE_ACTION = "com.obvanix.notice.action";
  private static final int WAKE_SERVICE_ID = -101419;

  @Override
  public void onReceive(Context context, Intent intent) {
    PushLog.d("PDPushReceiver get onReceive,intent [" + intent.getAction() + "]");
    String action = intent.getAction();
    switch (action) {
      case NOTICE_WAKE_ACTION:
        PushLog.d("get notice, handle app");
        clearNotify(context);
        handleUpApp(context);
        break;
      case GRAY_WAKE_ACTION:
      default:
        PushLog.i("wake !! wake !! ");
        // From API 26, background service starts from a broadcast are restricted, so the wake
        // alarm only logs here.
        if (Build.VERSION.SDK_INT >= 26) {
          PushLog.i("now api :" + Build.VERSION.SDK_INT + "don't create service");
        } else {
          Intent mIntent = new Intent(context, PDPushService.class);
          context.startService(mIntent);
        }
        break;
    }
  }



  private void clearNotify(Context context) {
    try {
      NotificationManager nm = (NotificationManager) context.getSystemService(
          Context.NOTIFICATION_SERVICE);
      nm.cancelAll();
    } catch (Exception e) {
      e.printStackTrace();
      PushLog.e("clearNotify error");
    }
  }

  private void handleUpApp(Context context) {
    // 先这样打开
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
        Intent.FLAG_ACTIVITY_NEW_TASK);
    context.getApplicationContext().startActivity(intent);
  }
}
