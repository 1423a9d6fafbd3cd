/*
 * Singleton that checks and requests Android runtime permissions, by default the external storage
 * read and write pair in CMBI_PERMISSIONS. initPermissionUtils must run first: checks use the
 * stored application context, and requests need the stored Activity, so a request is logged and
 * skipped while no Activity is set. Android delivers each request's outcome to that Activity's
 * permission callback with the request code passed in.
 */
package com.obvanix.sdk.mbi.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obvanix.sdk.mbi.log.MBILog;

public class PermissionUtils {

    private static final PermissionUtils ourInstance = new PermissionUtils();

    private Context mContext;
    private Activity mActivity;
    private MBILog log = MBILog.getInstance();

    /**
     * Passed with requests so the Activity's result callback can tell these results from its own
     * requests.
     */
    public static final int CMBI_PERMISSION_REQUEST_CODE = 1987101402;

    public static final String[] CMBI_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        return ourInstance;
    }

    public void initPermissionUtils(Activity activity) {
        mContext = activity.getApplicationContext();
        mActivity = activity;
    }


    /**
     * Returns true as soon as one permission is missing; an empty argument list gives false.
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

    public boolean lacksPermission(String permission) {
        // Only PERMISSION_DENIED counts as lacking.
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }


    public void requestPermission(int requestCode, String... permissions) {
        if (mActivity == null) {
            log.d("requestPermission activity is null");
        } else {
            ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
        }
    }


    /**
     * When any permission is missing, the whole list is requested, including those already
     * granted; when all are granted, nothing is requested.
     */
    public void checkAndrequestPermission(int requestCode, String... permissions) {
        boolean isneedrequrstPermission = false;
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                isneedrequrstPermission = true;
            }
        }
        if (mActivity == null) {
            log.d("requestPermission activity is null");
        } else {
            if (isneedrequrstPermission) {
                ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
            }
        }
    }

}
