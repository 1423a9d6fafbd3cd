/*
 * Routes share requests from the game to one of three paths: a third-party plugin manager, a
 * generic Android ACTION_SEND chooser, or a channel's own doShare found by reflection. init
 * records the channel object, whether sharing is enabled and the shareIntent_flag channel
 * parameter, and doShare reads all three. Results reach the game through
 * PlatformCallbackHandle.callBackShare. They come either directly from the intent path or through
 * the PDShareCallBack methods this singleton implements. All this state is static and shared by
 * every caller.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces.PDShareCallBack;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces.ShareInterfaces;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.tools.PlatformShareProvider;

import java.io.File;

import org.json.JSONObject;

/**
 * sdk 内部分享处理
 */

public class PDShareUtils implements ShareInterfaces, PDShareCallBack {

    private static final PDShareUtils ourInstance = new PDShareUtils();
    private static ChannelAccessible mChannelAccessible;
    public static String GAME_ACCESS_IMP_PKG_NAME = "com.obvanix.sdk.platform.impl.ChannelAccessImpl";
    /**
     * Starts as "1", so until init runs the intent path is used. init overwrites it and stores "0"
     * when the channel parameter is empty; only "1" selects the intent path.
     */
    private static String mShareIntent_flag = "1";

    public static PDShareUtils getInstance() {
        return ourInstance;
    }

    private PDShareUtils() {
    }


    private static boolean isNeedShare = true;
    private static PDShareCallBack mPdShareCallback = null;


    @Override
    public void init(Activity activity, PlatformConfig configData, ChannelAccessible accessible) {
        PlatformLog.d("PDShareUtils init->start");
        mChannelAccessible = accessible;

        // The share flag must equal "1" exactly. Any other value disables sharing, and doShare
        // then reports a cancel.
        if (configData.getShareFlag().equals("1")) {
            PlatformLog.d("doShare need do ,check channel imp");
            isNeedShare = true;

        } else {
            PlatformLog.d("分享功能已经禁用!");
            isNeedShare = false;
        }

        mShareIntent_flag = PlatformConfig.getChannelParam("shareIntent_flag");

        if (TextUtils.isEmpty(mShareIntent_flag)) {
            mShareIntent_flag = "0";
        }
        if (mPdShareCallback == null) {
            mPdShareCallback = this;
        }
    }


    /**
     * 执行分享
     *
     * @param activity
     * @param data 分享数据，json 格式
     */
    @Override
    public void doShare(Activity activity, String data) {
        if (isNeedShare) {

            try {
                JSONObject jsonObject = new JSONObject(data);
                int sharePlatform = jsonObject.getInt("sharePlatform");
                // Platform 11 goes to the third-party plugin manager with the raw JSON and skips
                // both the intent and channel paths.
                if (sharePlatform == 11) {
                    PDThirdPluginManager.getInstance().onShare(activity, data);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.e("解析分享json失败,分享失败");
                return;
            }

            if (mShareIntent_flag.equals("1")) {
                PlatformLog.e("使用通用shareintent进行分享");
                doShareIntent(activity, data);
            } else {
                PlatformLog.d("doShare need do ,check channel imp");
                //需要执行分享方法，就去找channel是否实现分享接口
                if (ClassUtils.findMethod(GAME_ACCESS_IMP_PKG_NAME, "doShare", new Object[]{activity, data}, Activity.class, String.class)) {
                    ClassUtils.invokeMethodOnExistObject(mChannelAccessible, GAME_ACCESS_IMP_PKG_NAME, "doShare", new Object[]{activity, data}, Activity.class, String.class);
                } else {
                    PlatformLog.d("没有渠道分享实现");
                }
            }
        } else {
            PlatformLog.d("分享功能已经禁用!");
            if (mPdShareCallback == null) {
                mPdShareCallback = this;
            }
            if (mPdShareCallback != null) {
                // Reports the disabled share as a cancel with code -1, which onCancel turns into
                // Result.CANCEL.
                mPdShareCallback.onCancel(-1, "分享取消");
                PlatformLog.d("doShare() don't need share 分享取消");
            }
        }
    }

    private void doShareIntent(Activity activity, String data) {
        PlatformLog.d("开始执行doShareIntent分享");

        // All six keys are required. A missing key, or a shareType or sharePlatform that is not a
        // number, throws and is reported as Result.FAILED.
        PDShareInfo myPdShareInfo = new PDShareInfo();
        try {
            JSONObject jsonObject = new JSONObject(data);
            myPdShareInfo.setText(jsonObject.getString("Text"));
            myPdShareInfo.setTitle(jsonObject.getString("Title"));
            myPdShareInfo.setUrl(jsonObject.getString("Url"));
            myPdShareInfo.setImagePath(jsonObject.getString("ImagePath"));
            myPdShareInfo.setShareType(jsonObject.getInt("shareType"));
            myPdShareInfo.setSharePlatform(jsonObject.getInt("sharePlatform"));


            Intent mShareIntent = new Intent(Intent.ACTION_SEND);
            // Type 1 shares only the text and type 2 shares the file at ImagePath. Any other type
            // is only logged, and no result is sent.
            if (myPdShareInfo.getShareType() == 1) {
                PlatformLog.d("分享类型为文字分享");
                //文字分享
                mShareIntent.putExtra(Intent.EXTRA_TEXT, myPdShareInfo.getText());
                mShareIntent.setType("text/plain");
                activity.startActivity(Intent.createChooser(mShareIntent, "Share to"));
                // Success is reported as soon as the chooser is launched, before the user picks a
                // target or finishes sharing.
                PlatformCallbackHandle.callBackShare(Result.SUCCESS);
            } else if (myPdShareInfo.getShareType() == 2) {
                PlatformLog.d("分享类型为图片分享");
                //图片分享
                shareImage(activity, myPdShareInfo.getImagePath());
            } else {
                PlatformLog.d("不支持的doShareIntent分享类型");
            }

        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("解析分享json失败,分享失败");
            PlatformCallbackHandle.callBackShare(Result.FAILED);
            return;
        }
    }


    private void shareImage(Activity activity, String iamgeUrl) {
        //这里可以分享图片
        String type = "image/*";
        String mediaPath = iamgeUrl;

        createInstagramIntent(activity, type, mediaPath);
    }


    private void createInstagramIntent(Activity activity, String type, String mediaPath) {

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType(type);

        // Create the URI from the media
        File media = new File(mediaPath);

        Uri uri = null;

        if (Build.VERSION.SDK_INT > 23) {
            uri = PlatformShareProvider.getUriForFile(activity, activity.getPackageName() + ".PlatformShareProvider", media);
        } else {
            uri = Uri.fromFile(media);
        }

        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);

        activity.startActivity(Intent.createChooser(share, "Share to"));

        // As on the text path, success is sent once the chooser starts, whatever the user does
        // next.
        PlatformCallbackHandle.callBackShare(Result.SUCCESS);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (isNeedShare) {
            if (mShareIntent_flag.equals("1")) {
            } else {

            }

        }
    }


    /**
     * The three PDShareCallBack methods ignore res and result and map to SUCCESS, CANCEL and
     * FAILED in turn.
     */
    @Override
    public void onComplete(int res, String result) {
        PlatformCallbackHandle.callBackShare(Result.SUCCESS);
    }

    @Override
    public void onCancel(int res, String result) {
        PlatformCallbackHandle.callBackShare(Result.CANCEL);
    }

    @Override
    public void onError(int res, String result) {
        PlatformCallbackHandle.callBackShare(Result.FAILED);
    }
}
