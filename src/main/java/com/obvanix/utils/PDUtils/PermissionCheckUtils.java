/*
 * Checks and requests Android runtime permissions for a game through one shared singleton, and
 * reports the outcome through a CheckLoginPermissionCallback. initPermissionUtils stores the
 * activity. checkAndrequestPermissionWithType then turns comma-separated type names into manifest
 * permissions and hands them to checkAndrequestPermission. That method either reports success at
 * once or shows a tips dialog that starts the system request. The host activity must forward
 * onRequestPermissionsResult and onActivityResult here. The result handler either reports success,
 * shows a warning dialog that can request again, or shows a settings dialog that opens the app
 * details page. The callback, the PermissionInfo, the activity and the dialogs are all fields of
 * the singleton, so only one request can be in flight at a time.
 */
package com.obvanix.utils.PDUtils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvanix.utils.LogUtils.PDLog;

import java.util.ArrayList;

/**
 *       调用顺序：
 *                     initPermissionUtils
 *                             ||
 *                             ||
 *                 checkAndrequestPermissionWithType
 *
 *  游戏调用checkAndrequestPermissionWithType，结果通过CheckLoginPermissionCallback接口返回给游戏：
 *         onSuccess(String message)                                  //表示成功
 *         onFailed(String message)                                   //表示失败
 *         onPermissionSetting(String message, String permission)     //表示从设置页返回
 *         onPermissionSettingExit(String message, String permission) //表示没有去设置页设置权限
 *
 *  接入注意事项
 *  1、因为安卓权限的回调是通过Activity的Result实现的，所以需要将activity的onRequestPermissionsResult和onActivityResult方法注册到PermissionCheckUtils中
 *  2、需要将权限相关配置，在manifest中配置
 */
public class PermissionCheckUtils {

    /**
     * The code actually sent to the system is the caller's CallBackCode;
     * onRequestPermissionsResult only logs codes 1403, 1404 and 1405 and otherwise handles every
     * code the same way.
     */
    public static final int      PLATFORM_STORAGE_PERMISSION_REQUEST_CODE = 1401;
    public static final int      PLATFORM_RECORD_PERMISSION_REQUEST_CODE  = 402;
    public static final int      PLATFORM_CAMERA_PERMISSION_REQUEST_CODE  = 1404;
    public static final int      PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE  = 1405;
    public static final int      PLATFORM_REQUESTPERMISSION_REQUEST_CODE = 1406;

    public static final int      PLATFORM_ALL_PERMISSION_REQUEST_CODE     = 1403;

    /**
     * Request code for the app details settings screen; onActivityResult only acts when it sees
     * this value.
     */
    public static final int      PLATFORM_SETTTING_PERMISSION_CODE        = 1987101406;

    /**
     * Type names the game passes in; they are matched exactly and case-sensitively by String
     * switch statements, so "Storage" is not recognised.
     */
    public static final String   PD_STORAGE_PERMISSIONS                   = "storage";
    public static final String   PD_RECORD_PERMISSIONS                    = "record";
    public static final String   PD_CAMERA_PERMISSIONS                    = "camera";


    /**
     * Groups of manifest permissions, one per type name.
     */
    public static final String[] PLATFORM_STORAGE_PERMISSIONS         = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    public static final String[] PLATFORM_RECORD_PERMISSIONS          = { Manifest.permission.RECORD_AUDIO };
    public static final String[] PLATFORM_CAMERA_PERMISSIONS          = { Manifest.permission.CAMERA };

    public static final String[] PLATFORM_ALL_PERMISSIONS             = { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};

    //登陆界面，请求sdk相关权限
    public static final String[] PLATFORM_LOGIN_ALL_PERMISSIONS             = { Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * mContext is the application context used by the permission checks; mActivity is needed to
     * request permissions, build dialogs and open settings; both stay null until
     * initPermissionUtils runs.
     */
    private Context                   mContext;
    private Activity                  mActivity;
    /**
     * Callback of the most recent checkAndrequestPermission call; every dialog and result handler
     * reports to it, so starting a second request before the first ends sends the earlier outcome
     * to the new callback.
     */
    private CheckLoginPermissionCallback        mPermissionCallback;
    /**
     * Request details of the latest call; the warning dialog reuses them to ask for the same
     * permissions with the same code.
     */
    private PermissionInfo            mPermissionInfo;

    private String                    mTips;
    private String                    mWarning;
    /**
     * Permission shown in the settings dialog; it is passed back through onPermissionSetting and
     * onPermissionSettingExit.
     */
    private String                    mSettingPermission;
    private String                    mPermission;

    private String []                 mPermissions;
    private String                    mCallbacktype;



    /**
     * Created eagerly, so every caller shares the same fields.
     */
    private static final PermissionCheckUtils ourInstance = new PermissionCheckUtils();

    private String                    mcustomParams;
    /**
     * Dialogs are kept in fields so their own click listeners can dismiss them.
     */
    private AlertDialog               mWarningDialog;
    private AlertDialog               mTipsDialog;
    private AlertDialog               mSettingDialog;
    private boolean                   isStorage             = false;

    private boolean                   isRecord              = false;

    private boolean                   isNeedShowWarning = true;// 默认需要弹出

    private ArrayList<PermissionInfo> mPermissionInfoList = new ArrayList<PermissionInfo>();


    /**
     * Must be called before any check or request: lacksPermission and GamecheckPermissionWithType
     * read mContext, and the request paths need mActivity. Calling it again replaces the activity
     * used for later dialogs.
     */
    public void initPermissionUtils(Activity activity) {
        mContext = activity.getApplicationContext();
        mActivity = activity;
    }

    public static PermissionCheckUtils getInstance() {
        return ourInstance;
    }

    private PermissionCheckUtils() {

    }


    /**
     * Returns true as soon as one permission is missing; with no arguments the loop never runs and
     * the result is false.
     */
    public boolean lacksPermissions(String... permissions) {
        boolean res = false;
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Only PERMISSION_DENIED counts as lacking; every other result is treated as held.
     */
    public boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    // 请求权限
    public void requestPermission(int requestCode, String... permissions) {
        // Without an activity the request is logged and dropped, so no result callback will ever
        // arrive for it.
        if(mActivity==null){
            PDLog.e("requestPermission activity is null");
            return;
        }

        // The answer comes back asynchronously through the activity's onRequestPermissionsResult,
        // which the host must forward to this class.
        ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
    }


    /***
     * GamecheckPermissionWithType
     * 通过游戏传来的类型进行权限的检查
     * 游戏传的类型为支持 camera  storage   record 其中之一
     * @param activity
     * @param permissions
     * @param custom
     * @return
     */

    public Boolean GamecheckPermissionWithType(Activity activity, String permissions, String custom) {
        // Only checks and never requests. It also stores the custom value and type in fields. For
        // example, "record" maps to RECORD_AUDIO, while "Record", an empty string or null returns
        // false after logging.
        boolean res;
        String temp_permisson;
        PDLog.d(String.format("game request permission[%s],cust[%s]", permissions,custom));
        mcustomParams = custom;
        mPermission = permissions;

        if (TextUtils.isEmpty(permissions)) {
            PDLog.e("permissions is null");
            return false;
        }

        switch (permissions) {
            case PD_STORAGE_PERMISSIONS: {
                temp_permisson = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            }
            case PD_RECORD_PERMISSIONS: {
                temp_permisson = Manifest.permission.RECORD_AUDIO;
                break;
            }
            case PD_CAMERA_PERMISSIONS: {
                temp_permisson = Manifest.permission.CAMERA;
                break;
            }
            default:
                PDLog.e("未知的权限类型：" + permissions);
                return false;
        }

        // Any status other than denied is reported as held.
        res = ContextCompat.checkSelfPermission(mContext, temp_permisson) != PackageManager.PERMISSION_DENIED;
        PDLog.d(String.format("check permission[%s] ，have[%b]",permissions,res));

        return res;

    }


    /*****
     *
     * @param Tips              表示不同权限需要请求权限时候表示需要请求权限给的信息(第一次请求弹框)
     * @param Warning           表示权限请求 如果一直拒绝弹框信息
     * @param CallBackCode      表示权限回调值(请求权限里面会用到)
     * @param TypePermission    请求的类型，多个权限逗号分隔  storage,camera
     * @param checkLoginPermissionCallback     回调接口类
     * @return
     */

    public boolean checkAndrequestPermissionWithType(String Tips,String Warning, int CallBackCode,String TypePermission ,CheckLoginPermissionCallback checkLoginPermissionCallback){

        // For example, "storage,camera" becomes [WRITE_EXTERNAL_STORAGE, CAMERA] and "storage,foo"
        // becomes [WRITE_EXTERNAL_STORAGE]. Duplicates are kept, so "camera,camera" yields two
        // entries.
        ArrayList<String> list = new ArrayList<String> ();
        String permissions[] ;

        try{
            //拆分游戏给的字符串
            String []temp_permissions = TypePermission.split(",");

            // The parts are not trimmed, so "storage, camera" leaves " camera" unmatched and that
            // entry is dropped.
            for (String permisson : temp_permissions){

                String temp_permisson = "";

                switch (permisson) {
                    case PD_STORAGE_PERMISSIONS: {
                        temp_permisson = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        break;
                    }
                    case PD_RECORD_PERMISSIONS: {
                        temp_permisson = Manifest.permission.RECORD_AUDIO;
                        break;
                    }
                    case PD_CAMERA_PERMISSIONS: {
                        temp_permisson = Manifest.permission.CAMERA;
                        break;
                    }
                    default:
                        break;

                }

                // Unknown names leave the string empty and are skipped here.
                if (!TextUtils.isEmpty(temp_permisson)){
                    list.add(temp_permisson);

                }

            }

            //如果列表为空，表示不用进行权限的请求了，给客户端返回成功即可
            if (list.size() == 0){
                // For example, a TypePermission of only "foo" reports success and returns true
                // without asking for anything.
                checkLoginPermissionCallback.onSuccess("列表为空，不用再授权");
                return true;
            }

            //把list转化成数组
            permissions = list.toArray(new String[list.size()]);

        }catch (Exception e){
            // Any exception, such as split on a null TypePermission, returns false without calling
            // the callback.
            PDLog.e("转换type失败，使用默认去授权");
            permissions = PLATFORM_LOGIN_ALL_PERMISSIONS;
            return false;


        }

        //进行申请
        Boolean res = checkAndrequestPermission( Tips,Warning,CallBackCode,permissions,checkLoginPermissionCallback);

        return res;

    }

    /**                                             申请系统相关权限
     *
     * @param Tips                                           表示不同权限需要请求权限时候表示需要请求权限给的信息(第一次请求弹框)
     * @param Warning                                        表示权限请求 如果一直拒绝弹框信息
     * @param CallBackCode                                   表示权限回调值(请求权限里面会用到)
     * @param permissions                                    请求的权限
     * @param checkLoginPermissionCallback                   回调接口类
     * @return
     */
    public Boolean checkAndrequestPermission( String Tips,String Warning, int CallBackCode, String[] permissions , CheckLoginPermissionCallback checkLoginPermissionCallback) {
        boolean isneedrequrstPermission = false;

        // Stored before any branch so that every later path, including the dialogs and activity
        // results, reports to this callback.
        mPermissionCallback = checkLoginPermissionCallback;

        PDLog.d("检查权限开始 ");

        for (String permission : permissions){

            PDLog.d("permission[ " + permission + "]");

        }

        // Below API 23 (M) permissions are granted at install time, so success is reported even
        // before the activity check.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PDLog.d("当前版本为 ："+ android.os.Build.VERSION.SDK_INT + " 不需要进行授权处理");
            mPermissionCallback.onSuccess("不需要进行授权处理");
            return true;
        }


        // A new PermissionInfo replaces the previous one on each call; the warning dialog reads it
        // later through the field.
        mPermissionInfo =  new PermissionInfo();
        mPermissionInfo.setTips(Tips);
        mPermissionInfo.setWarning(Warning);
        mPermissionInfo.setCallBackCode(CallBackCode);
        mPermissionInfo.setPermissions(permissions);

        // 判断哪些权限还不具备
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                isneedrequrstPermission = true;
            }

        }


        // The activity is checked only after the lack check; without one the callback receives
        // onFailed.
        if(mActivity==null){
            PDLog.e("requestPermission activity is null");
            mPermissionCallback.onFailed("requestPermission activity is null");
            return false;
        }


        if (isneedrequrstPermission){
            // 先展示提示信息，再请求权限
            showTipsDialog(mPermissionInfo);

            // Returns false while the tips dialog and the system prompt are still pending.
            return false;
        }else {

            PDLog.d("权限检查全都通过,直接回调成功");
            mPermissionCallback.onSuccess("权限检查全都通过,直接回调成功");

            return true;
        }

    }


    /*****
     *                                  //显示警告对话框
     * @param permissionInfo
     */
    public void  showWarningDialog(final PermissionInfo permissionInfo){

        // Shown after a denial when the system can still prompt. The positive button requests the
        // same permissions with the same code, which leads back to onRequestPermissionsResult, so
        // this cycle can repeat until the user grants or declines here.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg) {
                        // 继续请求权限
                        requestPermission(permissionInfo.getCallBackCode(), permissionInfo.getPermissions());
                        isNeedShowWarning = false;

                        mWarningDialog.dismiss();

                    }
                });

        // Declining ends the flow with onFailed.
        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_permission_cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg) {
                        mWarningDialog.dismiss();

                        // 直接回调游戏权限没有通过
                        mPermissionCallback.onFailed("玩家拒绝了授权");
                    }
                });

        // Dismissing with the back key also reports onFailed; touches outside the dialog are
        // disabled below.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                // 直接回调游戏权限没有通过
                mPermissionCallback.onFailed("玩家拒绝了授权");
            }
        });

        builder.setTitle(ResourcesUtil.getString("pd_sdk_permission_storage_warning_title"));
        builder.setMessage(permissionInfo.getWarning());
        builder.setCancelable(true);

        mWarningDialog = builder.create();
        // 设为false，禁止点击周围时关闭对话框
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.show();
    }


    /**
     * Shown before the system prompt. It has no negative button, and both the positive button and
     * cancelling go on to the system request, so the user cannot stop the flow at this step.
     */
    public void showTipsDialog(final PermissionInfo permissionInfo){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_commit"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        mTipsDialog.dismiss();
                        isNeedShowWarning = true;

                        requestPermission(permissionInfo.getCallBackCode(), permissionInfo.getPermissions());


                    }
                });


        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                isNeedShowWarning = true;
                requestPermission(permissionInfo.getCallBackCode(), permissionInfo.getPermissions());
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
     * 请求设置后返回请求权限
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the settings request code is handled. It reports onPermissionSetting with the
        // remembered permission without checking it again, so the game has to check afterwards.
        if (requestCode == PLATFORM_SETTTING_PERMISSION_CODE) {

            PDLog.d("从设置页回调到游戏了:"+mSettingPermission);
            // 请求设置后返回请求权限
            mPermissionCallback.onPermissionSetting("从设置页回调到游戏了", mSettingPermission);
        }


    }

    /**
     * Must be forwarded from the host activity. Each denied permission is inspected first, then a
     * single overall outcome is chosen.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        boolean isneedshowWarning = true;
        // Adds up the grant codes: granted is 0 and denied is -1, so a sum of zero means nothing
        // was denied. For example, [0, -1] sums to -1 and is not a success.
        int     res               = 0;

        switch (requestCode) {

            case PLATFORM_ALL_PERMISSION_REQUEST_CODE: {
                PDLog.d("开始全部授权的回调");
                break;

            }
            case PLATFORM_CAMERA_PERMISSION_REQUEST_CODE: {
                PDLog.d("收到相机回调");
                break;
            }
            case  PLATFORM_ALL_PERMISSION_LOGIN_REQUEST_CODE:{
                PDLog.d("收到登陆授权回调");
                break;
            }

            default:
                break;

        }

        // Only the first permanently denied permission gets a settings dialog. If storage and
        // record are both blocked, only the one earlier in the array is offered.
        boolean isfirstShow = true;

        for (int number = 0; number < permissions.length; number++) {
            res += grantResults[number];
            final String permission = permissions[number];

            // -1 is PackageManager.PERMISSION_DENIED.
            if (grantResults[number] == -1) {
                // After a denial, false means the system will no longer prompt for this
                // permission, so only the settings screen can grant it.
                Boolean isNeedShowTips = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);

                if (!isNeedShowTips) {
                    if (isfirstShow) {
                        showPermissionSettingDialog(permission);
                        isneedshowWarning = false;
                        isfirstShow = false;
                    }
                }

            }

        }

        // The length check matters: an empty grantResults also sums to 0, but it falls through to
        // the warning dialog instead of being treated as success.
        if (res == 0 && grantResults.length > 0) {

            PDLog.d("全部授权成功");

            mPermissionCallback.onSuccess("权限检查全都通过,直接回调成功");
        } else {
            // The warning is skipped once a settings dialog is up, so the two dialogs never stack.
            if (isneedshowWarning) {
                showWarningDialog(mPermissionInfo);
            }
        }
    }

    /**
     * Offers the app settings page for one permission the system will no longer prompt for; each
     * way out records that permission before it reports back.
     */
    private void showPermissionSettingDialog(final String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setPositiveButton(ResourcesUtil.getString("pd_sdk_permission_setting"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int arg) {

                        mSettingDialog.dismiss();
                        mSettingPermission = permission;
                        // Opened with startActivityForResult so that onActivityResult later sees
                        // the settings request code.
                        JumpToSettingApps();

                    }
                });

        builder.setNegativeButton(ResourcesUtil.getString("pd_sdk_permission_Exit"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg) {
                        mSettingDialog.dismiss();
                        mSettingPermission = permission;
                        // 直接回调游戏权限没有通过
                        PDLog.d("玩家没有去设置页进行设置权限:"+mSettingPermission);
                        // Declining settings reports onPermissionSettingExit rather than onFailed.
                        mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限", mSettingPermission);

                    }
                });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                mSettingPermission = permission;
                // 直接回调游戏权限没有通过
                PDLog.d("玩家没有去设置页进行设置权限:"+mSettingPermission);
                mPermissionCallback.onPermissionSettingExit("玩家没有去设置页进行设置权限", mSettingPermission);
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
     * Picks the settings message for storage, record or camera, with a default message for any
     * other permission. The int it returns is passed to AlertDialog.Builder.setMessage.
     */
    private int getSettingPermisTips(String permission) {
        int res;
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            {
                res = ResourcesUtil.getString("pd_sdk_permission_setting_storage_tips");
                break;
            }
            case Manifest.permission.RECORD_AUDIO:
            {
                res = ResourcesUtil.getString("pd_sdk_permission_setting_record_tips");
                break;
            }

            case Manifest.permission.CAMERA:
            {
                res = ResourcesUtil.getString("pd_sdk_permission_setting_camera_tips");
                break;

            }
            default:
            {
                res = ResourcesUtil.getString("pd_sdk_permission_setting_default_tips");
                break;
            }
        }
        return res;
    }

    // 跳转到本应用的系统设置页
    private void JumpToSettingApps() {
        Intent    intent    = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens this app's own details page rather than the general settings
        // screen.
        Uri       uri       = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivityForResult(intent,PLATFORM_SETTTING_PERMISSION_CODE);

    }

    /**
     * An inner class that is not static, so each instance is tied to the singleton. Instances are
     * created only in checkAndrequestPermission, which fills every field before the dialogs read
     * them.
     */
    public class PermissionInfo {

        private String tips;
        private String warning;
        /**
         * Holds the array the caller passed, which is later handed unchanged to
         * requestPermissions.
         */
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

        public void setWarning(String warning) {
            this.warning = warning;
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



    /**
     * The outcome contract for the game. onSuccess and onFailed end a request. onPermissionSetting
     * fires when the app returns from settings, and onPermissionSettingExit fires when the
     * settings dialog is declined or cancelled. The second parameter, named method, carries the
     * manifest permission string.
     */
    public interface  CheckLoginPermissionCallback {
        public void onSuccess(String s);
        public void onFailed(String s);

        public void onPermissionSetting(String message, String method);
        public void onPermissionSettingExit(String message ,String method);

    }

}
