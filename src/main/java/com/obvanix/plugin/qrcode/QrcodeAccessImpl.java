/*
 * Opens the QR-code capture screen once camera permission is held, and asks for it first when it
 * is missing. When permission is granted, the method calls itself again, so the check runs once
 * more before the screen opens. Each way of not getting permission is reported to the callback
 * with its own negative code.
 */
package com.obvanix.plugin.qrcode;

import android.app.Activity;

import com.obvanix.plugin.qrcode.ui.QrcodeLoginCaptureActivity;
import com.obvanix.sdk.channel.platform.interfaces.QrcodeCallback;
import com.obvanix.sdk.channel.platform.tools.PermissionCheckUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

public class QrcodeAccessImpl {
    /**
     * 调用二维码扫描
     */
    public static void callQrcodeReader(final Activity activity, final QrcodeCallback qrcodeReaderCallback) {
        // Checks the camera permission set first; the capture activity opens only on the else
        // branch.
        if (PermissionCheckUtils.getInstance().lacksPermissions(PermissionCheckUtils.PLATFORM_CAMERA_PERMISSIONS)) {
            // The two resource strings are the explanation and warning texts for the request, and
            // the number is the request code passed along with it.
            PermissionCheckUtils.getInstance().checkAndrequestPermission(
                    activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_camera_tips")),
                    activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_camera_warning")),
                    1987101404, PermissionCheckUtils.PLATFORM_CAMERA_PERMISSIONS,
                    new PermissionCheckUtils.CheckLoginPermissionCallback() {
                @Override
                public void onSuccess(String s) {
                    PlatformLog.d("扫码 onSuccess : " + s);
                    // The method calls itself again instead of opening the capture screen
                    // directly, so the permission is checked a second time.
                    callQrcodeReader(activity, qrcodeReaderCallback);
                }

                @Override
                public void onFailed(String s) {
                    PlatformLog.d("扫码 onFailed : " + s);
                    // A refused request gives -1; with a null callback the failure is dropped.
                    if (qrcodeReaderCallback != null) {
                        qrcodeReaderCallback.onFailed("授权失败", -1);
                    }
                }

                @Override
                public void onPermissionSetting(String permission, String type) {
                    // A return from the permission settings page gives -2.
                    if (qrcodeReaderCallback != null) {
                        qrcodeReaderCallback.onFailed("授权失败,从授权页回到游戏", -2);
                    }
                }

                @Override
                public void onPermissionSettingExit(String permission, String type) {
                    // Leaving without going to the settings page gives -3.
                    if (qrcodeReaderCallback != null) {
                        qrcodeReaderCallback.onFailed("没有前往授权页", -3);
                    }
                }
            });
        } else {
            // The callback goes to the capture activity, which reports the scan result.
            QrcodeLoginCaptureActivity.CreateCapture(activity, qrcodeReaderCallback);
        }
    }
}
