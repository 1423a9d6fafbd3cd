/*
 * Runs Android runtime-permission checks and requests for a game through one shared instance.
 * Callers pass tokens such as "camera", or comma-joined lists of them, which are mapped to Android
 * permission names. checkAndrequestPermission then either reports success at once or shows a tips
 * dialog and asks the system. The host must call initPermissionUtils first and forward its
 * onRequestPermissionsResult and onActivityResult here, because those calls drive the rest of the
 * flow: a denial leads to a warning dialog that can ask again, and a denial without rationale
 * leads to a settings dialog. Outcomes go to the CheckLoginPermissionCallback stored by the latest
 * request; the game-facing path uses one that relays to PlatformCallbackHandle.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

import java.util.ArrayList;

/**
 * Every request's state lives in instance fields of the single shared object. A second request
 * started before the first finishes replaces the first one's callback, PermissionInfo and saved
 * game params.
 */
public class PermissionCheckUtils {

    /**
     * Request codes for requestPermissions. onRequestPermissionsResult handles a result only when
     * its code is one of the eight codes listed in its switch, so results of the host's own
     * requests with other codes are left alone.
     */
    public static final int PLATFORM_STORAGE_PERMISSION_REQUEST_CODE = 1987101401;
    public static final int PLATFORM_RECORD_PERMISSION_REQUEST_CODE = 1987101402;
    public static final int PLATFORM_ALL_PERMISSION_REQUEST_CODE = 1987101403;
    public static final int PLATFORM_CAMERA_PERMISSION_REQUEST_CODE = 1987101404;
    public static final int PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE = 1987101405;

    /**
     * Used by GamecheckAndrequestPermissionWithType for every game request, whatever the token.
     */
    public static final int PLATFORM_REQUESTPERMISSION_REQUEST_CODE = 1987101406;

    public static final int PLATFORM_NOTIFICATION_PERMISSION_REQUEST_CODE = 1987101301;
    public static final int PLATFORM_BLUETOOTHCONNECT_PERMISSION_REQUEST_CODE = 1987101302;

    /**
     * Tokens callers pass to name a permission group. The switches compare them as exact strings,
     * so case and spacing must match.
     */
    public static final String PD_STORAGE_PERMISSIONS = "storage";
    public static final String PD_RECORD_PERMISSIONS = "record";
    public static final String PD_CAMERA_PERMISSIONS = "camera";
    public static final String PD_CALENDAR_PERMISSIONS = "calendar";
    public static final String PD_CONTACTS_PERMISSIONS = "contacts";
    public static final String PD_LOCATION_PERMISSIONS = "location";
    public static final String PD_PHONE_PERMISSIONS = "phone";
    public static final String PD_SENSORS_PERMISSIONS = "sensors";
    public static final String PD_SMS_PERMISSIONS = "sms";
    public static final String PD_NOTIFICATION_PERMISSIONS = "notification";
    public static final String PD_BLUETOOTHCONNECT_PERMISSIONS = "bluethoothconnect";

    public static final String PD_NOTIFICATION_SP_NAME = "pdsdk_notication_flag";
    public static final String PD_BLUETHOOTHCONNECT_SP_NAME = "pdsdk_bluethoothconnect_flag";

    /**
     * Request code for the app settings page opened by JumpToSettingApps; onActivityResult watches
     * for it to learn the user came back.
     */
    public static final int PLATFORM_SETTTING_PERMISSION_CODE = 1987101407;
    public static final String[] PLATFORM_STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * On API 33 and above, READ_MEDIA_IMAGES is requested in place of WRITE_EXTERNAL_STORAGE.
     */
    public static final String[] PLATFORM_STORAGE_PERMISSIONS_TARGET33 = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
    };

    public static final String[] PLATFORM_RECORD_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    public static final String[] PLATFORM_CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
    };
    public static final String[] PLATFORM_NOTIFICATION_PERMISSIONS = new String[]{
            Manifest.permission.POST_NOTIFICATIONS,
    };

    public static final String[] PLATFORM_BLUETHOOTHCONNECT_PERMISSIONS = new String[]{
            Manifest.permission.BLUETOOTH_CONNECT,
    };


    public static final String[] PLATFORM_ALL_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO

    };

    /**
     * Fallback sets that checkAndrequestPermissionWithType picks by API level when parsing its
     * type string throws.
     */
    public static final String[] PLATFORM_LOGIN_ALL_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static final String[] PLATFORM_LOGIN_ALL_PERMISSIONS__TARGET33 = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
    };

    /**
     * The application context of the activity given to initPermissionUtils. lacksPermission and
     * GamecheckPermissionWithType read it, so they need that call to have run first.
     */
    private Context mContext;
    /**
     * Used for dialogs, requestPermissions, rationale checks and starting the settings page.
     */
    private Activity mActivity;
    /**
     * Eagerly created instance returned by getInstance; all callers share its fields.
     */
    private static final PermissionCheckUtils ourInstance = new PermissionCheckUtils();
    private boolean isStorage = false;
    private boolean isRecord = false;

    private boolean isNeedShowWarning = true;
    private  ArrayList<PermissionInfo> mPermissionInfoList = new ArrayList<>();
    /**
     * Callback of the latest checkAndrequestPermission call. Dialog buttons and forwarded system
     * results report to it.
     */
    private CheckLoginPermissionCallback mPermissionCallback;

    /**
     * Callback for game-triggered requests. It reads mPermission and mcustomParams when it fires,
     * not when it was created, so each reply carries the token and params of the latest game call.
     */
    private CheckLoginPermissionCallback basePermissioncallback = new CheckLoginPermissionCallback() {

        @Override
        public void onSuccess(String s) {
            PlatformCallbackHandle.callBackRequestPermission(Result.SUCCESS,mPermission,mcustomParams);
        }

        // Left empty, so returning from the settings page sends nothing to PlatformCallbackHandle.
        @Override
        public void onPermissionSetting(String s, String permission) {

        }

        // For the game, turning down the settings dialog counts as a failed request.
        @Override
        public void onPermissionSettingExit(String s, String permission) {
            PlatformCallbackHandle.callBackRequestPermission(Result.FAILED,mPermission,mcustomParams);
        }

        @Override
        public void onFailed(String s) {
            PlatformLog.e("msg :" + s );
            PlatformCallbackHandle.callBackRequestPermission(Result.FAILED,mPermission,mcustomParams);
        }
    } ;

        /**
         * Each dialog field keeps the latest shown instance so that dialog's own button handlers
         * can dismiss it.
         */
        private AlertDialog mTipsDialog;
    private AlertDialog mWarningDialog;
    private AlertDialog mSettingDialog;
    private String mTips;
    private String mWarning;
    /**
     * Set when the user chooses to open settings; onActivityResult passes it to
     * onPermissionSetting on return.
     */
    private String mSettingPermission;
    private String mCallbacktype;
    /**
     * Saved by the Game methods for basePermissioncallback to send back with the result.
     */
    private String mcustomParams;
    private String mPermission;
    private String[] mPermissions;

    public static PermissionCheckUtils getInstance() {
        return ourInstance;
    }

    private PermissionCheckUtils() {
    }

    /**
     * Must run before any check or request. Calling it again with another activity sends later
     * dialogs and system requests to that activity.
     */
    public void initPermissionUtils(Activity activity) {
        mContext = activity.getApplicationContext();
        mActivity = activity;
    }

    /**
     * Returns true as soon as one permission is denied and skips the rest; with no arguments it
     * returns false. Example: (CAMERA, RECORD_AUDIO) with camera granted and audio denied returns
     * true after the second check.
     */
    public boolean lacksPermissions(String... permissions) {
        boolean ret = false;
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * checkSelfPermission answers either PERMISSION_GRANTED or PERMISSION_DENIED, so false here
     * means granted.
     */
    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Without an activity this only logs and no callback fires. The system answers later through
     * the host's onRequestPermissionsResult, which must be forwarded here with the same
     * requestCode.
     */
    public void requestPermission(int requestCode, String... permissions) {
        if (mActivity == null) {
            PlatformLog.e("requestPermission activity is null");
            return;
        }

        ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
    }

    //根据类型来判断权限是否允许
    @SuppressLint("NewApi")
    public Boolean GamecheckPermissionWithType(final Activity activity,
                                               final String permissions, final String customParams)
    {
        // Only checks, never asks: it maps one token to one Android permission and reports whether
        // it is held. Saving the token and params here also changes what a later
        // basePermissioncallback reply carries.
        PlatformLog.d(String.format("game request permission[%s],cust[%s]", permissions, customParams));
        this.mcustomParams = customParams;
        this.mPermission = permissions;

        // Returning early also keeps a null token away from the string switch, which would throw
        // on null.
        if (TextUtils.isEmpty(permissions)) {
            PlatformLog.e("permissions is null");
            return false;
        }
        String temp_permisson = "";
        // Calendar, contacts, location, phone, sensors and sms tokens fall to default here and
        // return false, even though checkAndrequestPermissionWithType maps them.
        switch (permissions) {
            case PermissionCheckUtils.PD_BLUETOOTHCONNECT_PERMISSIONS:
                temp_permisson = PermissionCheckUtils.PLATFORM_BLUETHOOTHCONNECT_PERMISSIONS[0];

                break;
            case PermissionCheckUtils.PD_RECORD_PERMISSIONS:
                temp_permisson = PermissionCheckUtils.PLATFORM_RECORD_PERMISSIONS[0];
                break;
            case PermissionCheckUtils.PD_CAMERA_PERMISSIONS:
                temp_permisson = PermissionCheckUtils.PLATFORM_CAMERA_PERMISSIONS[0];
                break;
            case PermissionCheckUtils.PD_NOTIFICATION_PERMISSIONS:
                temp_permisson = PermissionCheckUtils.PLATFORM_NOTIFICATION_PERMISSIONS[0];
                break;
            case PermissionCheckUtils.PD_STORAGE_PERMISSIONS:
                // SDK_INT is the running device's API level, so on level 33 or above
                // READ_MEDIA_IMAGES is checked.
                if (Build.VERSION.SDK_INT >= 33) {
                    temp_permisson = PLATFORM_STORAGE_PERMISSIONS_TARGET33[0];
                } else {
                    temp_permisson = PermissionCheckUtils.PLATFORM_STORAGE_PERMISSIONS[0];
                }
                break;
            default:
                {
                    PlatformLog.e("未知的权限类型：" + permissions);
                    return false;
                }
        }

        // Anything other than PERMISSION_DENIED counts as held. Example: token "camera" with
        // CAMERA granted returns true and logs have[true].
        boolean res = ContextCompat.checkSelfPermission(mContext, temp_permisson) !=
                PackageManager.PERMISSION_DENIED;


        PlatformLog.d(String.format("check permission[%s] ，have[%b]", permissions, res));
        return res;
    }

    /**
     * Checks and, if needed, requests one permission for the game, using localized tips and
     * warning texts. Results go to PlatformCallbackHandle.callBackRequestPermission, either
     * directly for bad tokens or through basePermissioncallback. A true return means success is
     * already known. A false return means the request failed or dialogs and a system request are
     * now pending.
     */
    public Boolean GamecheckAndrequestPermissionWithType(final Activity activity,
                                                         final String permissions,
                                                         final String customParams) {
        PlatformLog.d(String.format("game request permission[%s],cust[%s]", permissions, customParams));
        // Every game request shares this code, so the later result handler uses mPermissionInfo,
        // not the code, to know what was asked.
        int tmp_callcode = PermissionCheckUtils.PLATFORM_REQUESTPERMISSION_REQUEST_CODE;
        String temp_permisson []  = null;
        String temp_tips = "";
        String temp_warning = "";
        // Saved before any branch, so basePermissioncallback replies, including the immediate
        // success for older API levels, carry this call's token and params.
        this.mcustomParams = customParams;
        this.mPermission = permissions;

        if (TextUtils.isEmpty(permissions)) {
            PlatformLog.e("permissions is null");
            PlatformCallbackHandle.callBackRequestPermission(Result.FAILED,permissions,customParams);
            return false;
        }

        switch (permissions) {

            case PermissionCheckUtils.PD_RECORD_PERMISSIONS:
                temp_permisson = PermissionCheckUtils.PLATFORM_RECORD_PERMISSIONS ;
                // ResourcesUtil.getString yields a resource id here, which
                // getResources().getString turns into text. The tips text shows before the system
                // prompt; the warning text shows after a denial.
                temp_tips = activity.getResources().getString(ResourcesUtil.getString
                        ("pd_sdk_permission_record_tips"));
                temp_warning = activity.getResources().getString(ResourcesUtil.getString
                        ("pd_sdk_permission_record_warning"));
                break;

            case PermissionCheckUtils.PD_CAMERA_PERMISSIONS:
                temp_permisson = PermissionCheckUtils.PLATFORM_CAMERA_PERMISSIONS ;
                temp_tips = activity.getResources().getString(ResourcesUtil.getString
                        ("pd_sdk_permission_camera_tips"));
                temp_warning = activity.getResources().getString(ResourcesUtil.getString
                        ("pd_sdk_permission_camera_warning"));
                break;

            case PermissionCheckUtils.PD_NOTIFICATION_PERMISSIONS:
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices
                // report success at once without any dialog.
                if (Build.VERSION.SDK_INT < 33) {
                    PlatformLog.d("api 33 以上才有这个推送权限！");
                    basePermissioncallback.onSuccess("api 33 以上才有这个推送权限");
                    return true;
                }
                temp_permisson = PermissionCheckUtils.PLATFORM_NOTIFICATION_PERMISSIONS ;
                temp_tips = activity.getResources().getString(ResourcesUtil.getString
                        ("pd_sdk_permission_notification_tips"));
                temp_warning = activity.getResources().getString(ResourcesUtil.getString
                        ("pd_sdk_permission_notification_warning"));
                break;

            case PermissionCheckUtils.PD_BLUETOOTHCONNECT_PERMISSIONS:
                // BLUETOOTH_CONNECT is a runtime permission only from API 31; below that the
                // request succeeds immediately.
                if (Build.VERSION.SDK_INT < 31) {
                    PlatformLog.d("api 31 以上才有这个蓝牙连接权限！");
                    basePermissioncallback.onSuccess("api 31 以上才有这个蓝牙连接权限");
                    return true;
                }
                temp_permisson = PermissionCheckUtils.PLATFORM_BLUETHOOTHCONNECT_PERMISSIONS ;
                temp_tips = activity.getResources().getString(ResourcesUtil.getString
                        ("pd_sdk_permission_bluetoothconnect_tips"));
                temp_warning = activity.getResources().getString(ResourcesUtil.getString
                        ("pd_sdk_permission_bluetoothconnect_warning"));
                break;

            case PermissionCheckUtils.PD_STORAGE_PERMISSIONS:
                if (Build.VERSION.SDK_INT >= 33) {
                    temp_permisson = PLATFORM_STORAGE_PERMISSIONS_TARGET33;
                }
                else {
                    temp_permisson = PermissionCheckUtils.PLATFORM_STORAGE_PERMISSIONS ;
                }
                temp_tips = activity.getResources().getString(ResourcesUtil.getString
                        ("pd_sdk_permission_storage_tips"));
                temp_warning = activity.getResources().getString(ResourcesUtil.getString
                        ("pd_sdk_permission_storage_warning"));
                break;
            default:
                {
                    PlatformLog.e("未知的权限类型：" + permissions);
                    PlatformCallbackHandle.callBackRequestPermission(Result.FAILED,
                            permissions, customParams);
                    return false;
                }
        }
        // The return value of the shared flow is passed through unchanged.
        return checkAndrequestPermission (temp_tips, temp_warning,
                tmp_callcode, temp_permisson,
                basePermissioncallback);
    }


    /**
     * Takes a comma-separated token list, maps each token to one Android permission, and hands the
     * list to checkAndrequestPermission with the caller's own callback. Example on API 33:
     * "storage,camera" becomes [READ_MEDIA_IMAGES, CAMERA].
     */
    public boolean checkAndrequestPermissionWithType(String tips, String warning,
                                                     int callbacktype, String type,
                                                     CheckLoginPermissionCallback
                                                            checkLoginPermissionCallback){
        ArrayList<String> list = new ArrayList<>();
        String[] permissions ;
        try {
            // Splits on bare commas without trimming, so "storage, camera" yields " camera", which
            // matches no case and is dropped. A null type throws here and lands in the catch.
            String[] temp_permissions = type.split(",");
            String temp_permisson = "";

            for (String permisson : temp_permissions) {
                // Reset for each token so an unknown token adds nothing instead of repeating the
                // previous permission.
                temp_permisson = "";
                switch (permisson) {
                    case PermissionCheckUtils.PD_STORAGE_PERMISSIONS:
                        if (Build.VERSION.SDK_INT >= 33) {

                            temp_permisson = Manifest.permission.READ_MEDIA_IMAGES;
                        }
                        else {
                            temp_permisson = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        }
                        break;
                    case PermissionCheckUtils.PD_RECORD_PERMISSIONS:
                        temp_permisson = Manifest.permission.RECORD_AUDIO;
                        break;

                    case PermissionCheckUtils.PD_CAMERA_PERMISSIONS:
                        temp_permisson = Manifest.permission.CAMERA;
                        break;

                    case PermissionCheckUtils.PD_CALENDAR_PERMISSIONS:
                        temp_permisson = Manifest.permission.WRITE_CALENDAR;
                        break;
                    case PermissionCheckUtils.PD_CONTACTS_PERMISSIONS:
                        temp_permisson = Manifest.permission.GET_ACCOUNTS;
                        break;

                    case PermissionCheckUtils.PD_LOCATION_PERMISSIONS:
                        temp_permisson = Manifest.permission.ACCESS_FINE_LOCATION;
                        break;

                    case PermissionCheckUtils.PD_PHONE_PERMISSIONS:
                        temp_permisson = Manifest.permission.READ_PHONE_STATE;
                        break;

                    case PermissionCheckUtils.PD_SENSORS_PERMISSIONS:
                        temp_permisson = Manifest.permission.BODY_SENSORS;
                        break;

                    case PermissionCheckUtils.PD_SMS_PERMISSIONS:
                        temp_permisson = Manifest.permission.SEND_SMS;
                        break;

                    case PermissionCheckUtils.PD_NOTIFICATION_PERMISSIONS:
                    {
                        if (Build.VERSION.SDK_INT >= 33) {
                            temp_permisson = Manifest.permission.POST_NOTIFICATIONS;
                        }
                        else {
                            PlatformLog.d("api 33 以上才有这个推送权限！");
                            // continue skips the add step for a permission this API level does not
                            // have; it does not fail the request.
                            continue;
                        }
                    }
                    break;

                    case PermissionCheckUtils.PD_BLUETOOTHCONNECT_PERMISSIONS:
                    {
                        if (Build.VERSION.SDK_INT >= 31) {
                            temp_permisson = Manifest.permission.BLUETOOTH_CONNECT;
                        }
                        else {
                            PlatformLog.d("api 31 以上才有这个蓝牙连接权限！");
                            continue;
                        }
                    }
                    break;

                    default:
                        break;

                }
                // Duplicates are kept: "camera,camera" adds CAMERA twice.
                if (!TextUtils.isEmpty(temp_permisson)) {
                    list.add(temp_permisson);
                }
            }

            // Reached when every token was unknown or skipped by API level, e.g. "notification" on
            // API 30. This counts as success.
            if (list.size() == 0) {
                checkLoginPermissionCallback.onSuccess("列表为空，不用再授权");
                return true;
            }
            permissions = list.toArray(new String[list.size()]);
        }
        catch (Exception e) {
            // Any exception ends the call with false and no callback.
            PlatformLog.e("转换type失败，使用默认去授权");
            permissions = PermissionCheckUtils.PLATFORM_LOGIN_ALL_PERMISSIONS;
            if (Build.VERSION.SDK_INT >= 33) {
                permissions = PermissionCheckUtils.PLATFORM_LOGIN_ALL_PERMISSIONS__TARGET33;
            }
            return false;
        }

        return checkAndrequestPermission(tips, warning, callbacktype ,
                permissions, checkLoginPermissionCallback);
    }
    /**
     * Core flow shared by both request paths. It records the set in mPermissionInfo, then either
     * reports success at once or starts the tips dialog. true means onSuccess was already called.
     * false means onFailed was called or dialogs are pending, with the outcome arriving later
     * through the callback.
     */
    public Boolean checkAndrequestPermission(String tips, String warning,
                                             int callbacktype, String[] permissions,
                                             CheckLoginPermissionCallback
                                                    checkLoginPermissionCallback){
        boolean isneedrequrstPermission = false;
        // Replaces any earlier callback, so an unfinished earlier request's later results go to
        // this caller instead.
        mPermissionCallback = checkLoginPermissionCallback ;

        PlatformLog.d("检查权限开始 ");
        for (String permission : permissions) {
            PlatformLog.d("permission[ " + permission +"]");
        }

        // Below API 23, permissions are granted at install time, so there is nothing to ask.
        if(Build.VERSION.SDK_INT < 23) {
            PlatformLog.d("当前版本为 ："+Build.VERSION.SDK_INT + " 不需要进行授权处理");
            mPermissionCallback.onSuccess("不需要进行授权处理");
            return true;
        }
        // Kept in a field because onRequestPermissionsResult receives only the system's arrays. It
        // still needs the warning text and request code to show the warning dialog.
        mPermissionInfo = new PermissionInfo();
        mPermissionInfo.setTips(tips);
        mPermissionInfo.setWarning(warning);
        mPermissionInfo.setCallBackCode(callbacktype);
        mPermissionInfo.setPermissions(permissions);

        // Checks every entry without stopping early. One missing permission is enough to request
        // the whole set, granted ones included.
        for (String permission : permissions) {
            if(lacksPermission(permission)) {
                isneedrequrstPermission = true;
            }
        }
        // Checked after lacksPermission, which uses mContext rather than the activity, and before
        // any dialog, since dialogs need the activity.
        if (mActivity == null) {
            PlatformLog.e("requestPermission activity is null");
            mPermissionCallback.onFailed("requestPermission activity is null");
            return false;
        }
        // However the tips dialog is closed, it leads to requestPermission.
        if (isneedrequrstPermission) {
            showTipsDialog(mPermissionInfo);
            return false;
        }
        PlatformLog.d("权限检查全都通过,直接回调成功");
        mPermissionCallback.onSuccess("权限检查全都通过,直接回调成功");
        return true;
    }
    /**
     * Shown after a denial that the system can still ask about again. Confirming asks the system
     * again with the same code and set, and another denial comes back here, so this can repeat
     * until the user grants or declines.
     */
    public void showWarningDialog(final PermissionInfo permissionInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                                        requestPermission(permissionInfo.getCallBackCode(),
                                                permissionInfo.getPermissions());
                                        isNeedShowWarning = false;
                                        mWarningDialog.dismiss();

                    }
                });

        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_permission_cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // dismiss does not fire the cancel listener, so declining calls onFailed
                        // once. The cancel listener covers only the back key, since touches
                        // outside are disabled.
                        mWarningDialog.dismiss();
                        mPermissionCallback.onFailed("玩家拒绝了授权");
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPermissionCallback.onFailed("玩家拒绝了授权");
            }
        });
        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_storage_warning_title"));
        builder.setMessage(permissionInfo.getWarning());
        builder.setCancelable(true);
        mWarningDialog = builder.create();
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.show();
    }

    /**
     * Explains the request before the system prompt. There is no negative button, and both confirm
     * and the back key call requestPermission, so the request cannot be stopped at this step.
     */
    public void showTipsDialog(final PermissionInfo permissionInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTipsDialog.dismiss();
                        isNeedShowWarning  = true;
                        requestPermission(permissionInfo.getCallBackCode(),permissionInfo.getPermissions());
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isNeedShowWarning  = true;
                requestPermission(permissionInfo.getCallBackCode(),permissionInfo.getPermissions());
            }
        });
        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_storage_tips_title"));
        builder.setMessage(permissionInfo.getTips());
        builder.setCancelable(true);
        mTipsDialog = builder.create();
        mTipsDialog.setCanceledOnTouchOutside(false);
        mTipsDialog.show();
    }

    /**
     * The host activity must forward its results here. Only the settings-page code is handled: it
     * reports the stored permission through onPermissionSetting, and other codes are ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){

        switch (requestCode) {

            case PermissionCheckUtils.PLATFORM_SETTTING_PERMISSION_CODE:
            {
                PlatformLog.d("从设置页回调到游戏了:" + mSettingPermission);
                mPermissionCallback.onPermissionSetting("从设置页回调到游戏了",mSettingPermission);
            }
            break;
        }
    }

    /**
     * The host activity must forward its permission results here. For each of this class's codes
     * the outcome is exactly one of: onSuccess, a settings dialog, or a warning dialog.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        switch (requestCode)
        {
            case PermissionCheckUtils.PLATFORM_STORAGE_PERMISSION_REQUEST_CODE:
            case PermissionCheckUtils.PLATFORM_RECORD_PERMISSION_REQUEST_CODE:
            case PermissionCheckUtils.PLATFORM_ALL_PERMISSION_REQUEST_CODE:
            case PermissionCheckUtils.PLATFORM_CAMERA_PERMISSION_REQUEST_CODE:
            case PermissionCheckUtils.PLATFORM_NOTIFICATION_PERMISSION_REQUEST_CODE:
            case PermissionCheckUtils.PLATFORM_BLUETOOTHCONNECT_PERMISSION_REQUEST_CODE:
            case PermissionCheckUtils.PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE:
            case PermissionCheckUtils.PLATFORM_REQUESTPERMISSION_REQUEST_CODE:
                PlatformLog.d("obvanix sdk handle permission ：" + requestCode);
                int res = 0;
                boolean isneedshowWarning = true;

                boolean isfirstShow = true;

                // This inner switch only logs; the handling below is the same for every code.
                switch (requestCode) {

                    case PermissionCheckUtils.PLATFORM_STORAGE_PERMISSION_REQUEST_CODE: {
                        PlatformLog.d("收到存储权限的回调");
                    }
                    break;

                    case PermissionCheckUtils.PLATFORM_ALL_PERMISSION_REQUEST_CODE: {
                        PlatformLog.d("开始全部授权的回调");
                    }
                    break;
                    case PermissionCheckUtils.PLATFORM_CAMERA_PERMISSION_REQUEST_CODE: {
                        PlatformLog.d("收到相机回调");
                    }
                    break;
                    case PermissionCheckUtils.PLATFORM_NOTIFICATION_PERMISSION_REQUEST_CODE: {
                        PlatformLog.d("收到通知回调");
                    }
                    break;
                    case PermissionCheckUtils.PLATFORM_BLUETOOTHCONNECT_PERMISSION_REQUEST_CODE: {
                        PlatformLog.d("收到蓝牙连接回调");
                    }
                    break;

                    case PermissionCheckUtils.PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE: {
                        PlatformLog.d("收到登陆授权回调");

                    }
                    break;

                }

                // Sums the grant codes. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so
                // the sum stays 0 only when all are granted. Example: [GRANTED, DENIED] sums to -1
                // and takes the failure branch.
                for (int number = 0 ; number < permissions.length; number++ )
                {
                    res += grantResults[number];
                    String permission =permissions[number];
                    if (grantResults[number] ==  PackageManager.PERMISSION_DENIED ) {
                        //A.true if the user has previously denied the request, and
                        // B.false if the user has denied the request and checked the checkbox
                        // that indicates never to be asked again, or the device policy prohibits the app from having that permission.
                        Boolean isNeedShowTips = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
                        // Only the first permanently refused permission gets a settings dialog;
                        // later ones in the same result are skipped. Clearing the warning flag
                        // keeps a second dialog from opening.
                        if (!isNeedShowTips && isfirstShow) {
                            showPermissionSettingDialog(permission);
                            isneedshowWarning = false;
                            isfirstShow = false;
                        }
                    }
                }

                // The length check matters because an interrupted request returns empty arrays,
                // whose sum is also 0. That case falls to the warning dialog instead of success.
                if (res == PackageManager.PERMISSION_GRANTED && grantResults.length > 0)
                {
                    PlatformLog.d("全部授权成功");
                    mPermissionCallback.onSuccess("权限检查全都通过,直接回调成功");
                }
                else {
                    if (isneedshowWarning) {
                        // Uses mPermissionInfo from the latest checkAndrequestPermission, not the
                        // permissions array passed to this method.
                        showWarningDialog(mPermissionInfo);
                    }
                }
                break;
            default:
                PlatformLog.d("obvanix sdk  don't handle permission");
                break;
        }
    }

    /**
     * Offered when the system will no longer show its prompt for this permission, so it can only
     * be granted on the app's settings page.
     */
    private void showPermissionSettingDialog(String permission)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_setting"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSettingDialog.dismiss();
                        // Stored only when the user goes to settings, for onActivityResult to
                        // report on return.
                        mSettingPermission = permission;
                        JumpToSettingApps();
                    }
                });
        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_permission_Exit"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSettingDialog.dismiss();
                        PlatformLog.d("玩家没有去设置页进行设置权限:"+mSettingPermission);
                        mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限",
                                mSettingPermission);
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                PlatformLog.d("玩家没有去设置页进行设置权限:"+mSettingPermission);
                mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限",
                        mSettingPermission);
            }
        });
        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_setting_title"));

        builder.setMessage(getSettingPermisTips(permission));


        builder.setCancelable(true);
        mSettingDialog = builder.create();
        mSettingDialog.setCanceledOnTouchOutside(false);
        mSettingDialog.show();
    }

    /**
     * Returns a string resource id for the settings dialog text, matched by Android permission
     * name. ACCESS_FINE_LOCATION has no case and gets the default text.
     */
    private int getSettingPermisTips(String permission) {

        int res = 0;
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_storage_tips");
                break;
            case Manifest.permission.RECORD_AUDIO:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_record_tips");
                break;
            case Manifest.permission.CAMERA:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_camera_tips");
                break;
            case Manifest.permission.WRITE_CALENDAR:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_calendar_tips");
                break;
            case Manifest.permission.GET_ACCOUNTS:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_contacts_tips");
                break;
            case Manifest.permission.READ_PHONE_STATE:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_phone_tips");
                break;
            case Manifest.permission.BODY_SENSORS:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_sensors_tips");
                break;
            case Manifest.permission.SEND_SMS:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_sms_tips");
                break;
            case Manifest.permission.POST_NOTIFICATIONS:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_notification_tips");
                break;
            case Manifest.permission.BLUETOOTH_CONNECT:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_bluetooth_tips");
                break;
            default:
                res = ResourcesUtil.getString("pd_sdk_permission_setting_default_tips");
                break;
        }
        return res;
    }

    /**
     * Opens this app's system details page. The settings request code lets onActivityResult
     * recognize the return.
     */
    private  void JumpToSettingApps(){
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivityForResult(intent,PermissionCheckUtils.PLATFORM_SETTTING_PERMISSION_CODE);
    }

    /**
     * Outcomes of a checkAndrequestPermission flow. onSuccess and onFailed end it.
     * onPermissionSetting fires on return from the settings page, and onPermissionSettingExit
     * fires when the settings dialog is turned down.
     */
    public interface CheckLoginPermissionCallback {
        void onSuccess(String msg);
        void onPermissionSetting(String msg,String per);

        void onPermissionSettingExit(String msg,String per);
        void onFailed(String msg);
    }

    /**
     * Returns the pre-33 storage set whatever the device's API level.
     */
    public String[] getStoragePermissionByTargetVersion() {
        PlatformLog.d("getStoragePermissionByTargetVersion()-33 下");
        return PLATFORM_STORAGE_PERMISSIONS;
    }

    /**
     * Details of the pending request. Each checkAndrequestPermission call replaces it, and it is
     * read when a denial needs the warning dialog.
     */
    private PermissionInfo mPermissionInfo;
    /**
     * Holds one request: texts for the tips and warning dialogs, the permission set, and the
     * request code passed to requestPermissions.
     */
    public class PermissionInfo {

        private String tips;
        private String warning;
        private String[] permissions;
        private int callBackCode;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getWarning() {
            return warning;
        }

        public void setWarning(String msg) {
            this.warning = msg;
        }
        public String[] getPermissions() {
            return permissions;
        }

        public void setPermissions(String[] permissions) {
            this.permissions = permissions;
        }

        public int getCallBackCode() {
            return callBackCode;
        }

        public void setCallBackCode(int callBackCode) {
            this.callBackCode = callBackCode;
        }
    }
}
