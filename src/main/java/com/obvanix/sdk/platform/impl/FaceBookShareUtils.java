/*
 * Shares links and photos through the Facebook SDK's ShareDialog and turns the dialog's outcome
 * into a Result passed to PlatformCallbackHandle.callBackShare. setActivity must run first,
 * because it creates the CallbackManager and ShareDialog that doShare relies on. The host activity
 * must also forward its onActivityResult here so the registered FacebookCallback fires. That
 * callback reports through the static mPdShareCallback, which is only ever set to this singleton;
 * its PDShareCallBack methods map success, error and cancel to SUCCESS, FAILED and CANCEL. The
 * parsed request lives in the public static myPdShareInfo, which other share classes also write.
 */
package com.obvanix.sdk.platform.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces.PDShareCallBack;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.SystemUtils.PDResloadUtil;

import java.io.File;

import org.json.JSONObject;

public class FaceBookShareUtils implements PDShareCallBack {
    private CallbackManager mCallBackManager;

    /**
     * Request code the dialog is registered with; results carrying it are routed through
     * mCallBackManager in onActivityResult.
     */
    public final static int SHARE_REQUEST_CODE = 1298;

    private static String facebookPkgName = "com.facebook.katana";

    /**
     * Static target of every share outcome, set lazily to the singleton in setActivity or doShare
     * while still null.
     */
    private static PDShareCallBack mPdShareCallback = null;

    public static PDShareInfo myPdShareInfo;

    private ShareDialog shareDialog;
    private ShareLinkContent.Builder shareLinkContentBuilder;
    private SharePhoto.Builder sharePhotoContentBuilder;

    /**
     * Holder idiom: the JVM creates the instance once, on the first call to getInstance.
     */
    private static class SingletonHolder {
        private static FaceBookShareUtils instance = new FaceBookShareUtils();
    }

    public static FaceBookShareUtils getInstance() {
        return SingletonHolder.instance;
    }

    private Activity mActivity;

    //设置activity和初始化
    public void setActivity(Activity activity) {
        // Repeated calls with the same activity keep the existing manager and dialog; a different
        // activity gets a fresh pair, since a ShareDialog is bound to the activity it was built
        // with.
        if (mActivity == activity) {//如果set过一次了，就不用在重复了
            return;
        }
        if (mPdShareCallback == null) {
            mPdShareCallback = this;
        }
        mActivity = activity;
        if (mCallBackManager != null) {
            mCallBackManager = null;
        }
        mCallBackManager = CallbackManager.Factory.create();

        PDLog.e("callbackManage :" + mCallBackManager);

        if (shareDialog != null) {
            shareDialog = null;
        }
        shareDialog = new ShareDialog(mActivity);
        // Registering here ties this dialog's results to the manager created above, so only that
        // manager can deliver them.
        shareDialog.registerCallback(mCallBackManager, facebookShareCallback, SHARE_REQUEST_CODE);
    }

    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        if (mCallBackManager != null) {
            mCallBackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private FacebookCallback facebookShareCallback = new FacebookCallback() {
        @Override
        public void onSuccess(Object result) {
            if (mPdShareCallback != null) {
                mPdShareCallback.onComplete(0, "share success");
            }
            PDLog.e("facebook share success");
        }

        @Override
        public void onCancel() {
            if (mPdShareCallback != null) {
                mPdShareCallback.onCancel(2, "share success");
            }
            PDLog.d("facebook share cancel");
        }

        @Override
        public void onError(FacebookException error) {
            // mActivity can be dereferenced here because the dialog raising this callback was
            // built in setActivity.
            PDPopMsg.showMsg(mActivity, mActivity.getString(PDResloadUtil.getString(mActivity, "pd_sdk_share_facebook_not_intall_msg")));
            if (mPdShareCallback != null) {
                mPdShareCallback.onError(1, "share error");
            }
            PDLog.e("facebook share error:" + error);
        }
    };


    /**
     * 判断是否安装了该App
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName))
            try {
                // An empty or null name yields false without a lookup, and a failed lookup throws
                // NameNotFoundException, which also yields false. GET_UNINSTALLED_PACKAGES
                // additionally matches packages removed with their data kept.
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        else
            return false;
        return true;
    }

    /**
     * 判断facebook是否安装
     *
     * @param context：上下文
     * @return boolean
     */
    public static boolean checkFacebookExist(Context context) {
        return checkApkExist(context, facebookPkgName);
    }

    /**
     * 执行分享
     */
    public void doShare(String data) {
        myPdShareInfo = new PDShareInfo();
        //解析分享文本
        try {
            if (mPdShareCallback == null) {
                mPdShareCallback = this;
            }
            JSONObject obj = new JSONObject(data);
            myPdShareInfo.setText(obj.getString("Text"));
            myPdShareInfo.setTitle(obj.getString("Title"));
            myPdShareInfo.setUrl(obj.getString("Url"));
            myPdShareInfo.setImagePath(obj.getString("ImagePath"));
            myPdShareInfo.setShareType(obj.getInt("shareType"));
            myPdShareInfo.setSharePlatform(obj.getInt("sharePlatform"));
            // Only sharePlatform 4 is handled; for any other value the method returns after
            // parsing and reports no outcome. shareType 2 shares the image at ImagePath, 3 shares
            // Url as a link, and anything else reports an error.
            if (myPdShareInfo.getSharePlatform() == 4) {
                if (myPdShareInfo.getShareType() == 2) {
                    doShareWithImage(myPdShareInfo.getImagePath(), myPdShareInfo.getText());
                } else if (myPdShareInfo.getShareType() == 3) {
                    doShareWithURL(myPdShareInfo.getTitle(), myPdShareInfo.getImagePath(), myPdShareInfo.getUrl(), myPdShareInfo.getText());
                } else {
                    if (mPdShareCallback != null) {
                        mPdShareCallback.onError(1, "解析分享json失败,分享失败");
                    }
                }
            }
        } catch (Exception e) {
            // Besides JSON errors, this catches exceptions from the share helpers, such as a null
            // shareDialog when setActivity was not called first.
            e.printStackTrace();
            if (mPdShareCallback != null) {
                mPdShareCallback.onError(1, "解析分享json失败,分享失败");
            }
            PlatformLog.e("解析分享json失败,分享失败");
        }
    }

    private void doShareWithText(String contentText) {

    }


    private void doShareWithURL(String contentTitle, String contentImageUrl, String contentUrl, String contentText) {
        shareLinkContentBuilder = new ShareLinkContent.Builder();
        shareLinkContentBuilder.setContentUrl(Uri.parse(contentUrl));
        ShareLinkContent shareLinkContent = shareLinkContentBuilder.build();
        // AUTOMATIC lets the SDK pick how to present the link; only the content URL is placed in
        // it, and when canShow is false just a log line is written and no outcome is reported.
        if (shareDialog.canShow(shareLinkContent, ShareDialog.Mode.AUTOMATIC)) {
            shareDialog.show(shareLinkContent);
        } else {
            Log.e("share_dev", "不能执行分享URL");
        }
    }

    private void doShareWithImage(String contentImageUrl, String contentText) {
        //设置图片地址
        File file = new File(contentImageUrl);
        // The path must name an existing local file; decodeFile returns null when the file cannot
        // be decoded as an image.
        if (file.exists()) {
            sharePhotoContentBuilder = new SharePhoto.Builder();
            sharePhotoContentBuilder.setBitmap(BitmapFactory.decodeFile(contentImageUrl));
            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                    .addPhoto(sharePhotoContentBuilder.build()).build();
            // NATIVE mode asks the SDK to use the installed app; the result returns through
            // facebookShareCallback.
            shareDialog.show(sharePhotoContent, ShareDialog.Mode.NATIVE);
        } else {
            PDLog.e("找不到图片，不能进行分享");
            if (mPdShareCallback != null) {
                mPdShareCallback.onError(1, "找不到图片，不能进行分享");
            }
        }
    }

    @Override
    public void onComplete(int res, String result) {
        // res and result are ignored here; only which callback fires decides the Result.
        PlatformCallbackHandle.callBackShare(Result.SUCCESS);
    }

    @Override
    public void onError(int res, String result) {
        PlatformCallbackHandle.callBackShare(Result.FAILED);
    }

    @Override
    public void onCancel(int res, String result) {
        PlatformCallbackHandle.callBackShare(Result.CANCEL);
    }
}
