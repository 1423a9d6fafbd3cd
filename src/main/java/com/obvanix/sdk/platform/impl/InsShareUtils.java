/*
 * Shares a local image or video through the system chooser and reports the result through
 * PlatformCallbackHandle.callBackShare. doInsShare parses the JSON request into a private
 * PDShareInfo that is replaced on each call, and it acts only when sharePlatform is 8. shareImage
 * and shareVideo both funnel into createInstagramIntent, differing only in the MIME type they
 * pass.
 */
package com.obvanix.sdk.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;

import java.io.File;

import org.json.JSONObject;

public class InsShareUtils {
    private static final InsShareUtils ourInstance = new InsShareUtils();

    public static InsShareUtils getInstance() {
        return ourInstance;
    }

    private InsShareUtils() {
    }

    private PDShareInfo myPdShareInfo;

    /**
     * Builds an ACTION_SEND intent carrying one file as EXTRA_STREAM and reports SUCCESS as soon
     * as the chooser is launched, not when the user finishes sharing. Exceptions raised here
     * propagate to doInsShare's catch and become FAILED.
     */
    private void createInstagramIntent(Activity activity, String type, String mediaPath) {
        // 创建系统分享Intent
        Intent share = new Intent(Intent.ACTION_SEND);
        // 设置媒体类型
        share.setType(type);
        // 设置分享的内容Uri
        File media = new File(mediaPath);
        Uri uri;
        //7.0以上的方法
        if (Build.VERSION.SDK_INT > 23) {
            uri = ShareFileProvider.getUriForFile(activity, activity.getPackageName() + ".sharefileprovider", media);
        } else {
            uri = Uri.fromFile(media);
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(share, "Share to"));
        PlatformCallbackHandle.callBackShare(Result.SUCCESS);
    }

    /**
     * 执行图片的分享
     *
     * @param activity
     * @param iamgeUrl
     */
    private void shareImage(Activity activity, String iamgeUrl) {
        createInstagramIntent(activity, "image/*", iamgeUrl);
    }

    private void shareVideo(Activity activity, String videoUrl) {
        createInstagramIntent(activity, "video/*", videoUrl);
    }

    /**
     * ins分享
     *
     * @param activity
     * @param data
     */
    public void doInsShare(Activity activity, String data) {
        PlatformLog.d("开始执行ins分享");
        myPdShareInfo = new PDShareInfo();
        try {
            // Every key must exist; a missing one throws and is reported as FAILED. For shareType
            // 6 the Url value, not ImagePath, is used as the local file path.
            JSONObject obj = new JSONObject(data);
            myPdShareInfo.setText(obj.getString("Text"));
            myPdShareInfo.setTitle(obj.getString("Title"));
            myPdShareInfo.setUrl(obj.getString("Url"));
            myPdShareInfo.setImagePath(obj.getString("ImagePath"));
            myPdShareInfo.setShareType(obj.getInt("shareType"));
            myPdShareInfo.setSharePlatform(obj.getInt("sharePlatform"));
            // Any other sharePlatform value leaves the method without a callback.
            if (myPdShareInfo.getSharePlatform() == 8) {
                if (myPdShareInfo.getShareType() == 2) {
                    shareImage(activity, myPdShareInfo.getImagePath());
                } else if (myPdShareInfo.getShareType() == 6) {
                    shareVideo(activity, myPdShareInfo.getUrl());
                } else {
                    PlatformLog.e("ins 不支持的分享type：" + myPdShareInfo.getShareType());
                    PlatformCallbackHandle.callBackShare(Result.FAILED);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("解析分享json失败,分享失败");
            PlatformCallbackHandle.callBackShare(Result.FAILED);
        }
    }
}
