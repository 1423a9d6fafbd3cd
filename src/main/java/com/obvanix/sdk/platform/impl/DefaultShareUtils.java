/*
 * Parses a JSON share request and hands it to the system share chooser, reporting the outcome
 * through PlatformCallbackHandle.callBackShare. The parsed request is stored in the public static
 * FaceBookShareUtils.myPdShareInfo, which KakaoShareUtils and FaceBookShareUtils.doShare also
 * overwrite, so it holds whichever request was parsed last. shareType 1 sends Text as plain text,
 * shareType 2 sends the file at ImagePath, and any other type reports FAILED.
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

public class DefaultShareUtils {

    private static final DefaultShareUtils ourInstance = new DefaultShareUtils();

    public static DefaultShareUtils getInstance() {
        return ourInstance;
    }

    private DefaultShareUtils() {
    }

    /**
     * 分享
     *
     * @param activity
     * @param data
     */
    public void doShare(Activity activity, String data) {
        PlatformLog.d("开始执行ins分享");
        FaceBookShareUtils.myPdShareInfo = new PDShareInfo();
        try {
            // All six keys must be present even when the chosen type does not use them: a missing
            // key makes getString or getInt throw, and the catch below turns that into FAILED.
            JSONObject obj = new JSONObject(data);
            FaceBookShareUtils.myPdShareInfo.setText(obj.getString("Text"));
            FaceBookShareUtils.myPdShareInfo.setTitle(obj.getString("Title"));
            FaceBookShareUtils.myPdShareInfo.setUrl(obj.getString("Url"));
            FaceBookShareUtils.myPdShareInfo.setImagePath(obj.getString("ImagePath"));
            FaceBookShareUtils.myPdShareInfo.setShareType(obj.getInt("shareType"));
            FaceBookShareUtils.myPdShareInfo.setSharePlatform(obj.getInt("sharePlatform"));

            //系统自带的分享意图
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (FaceBookShareUtils.myPdShareInfo.getShareType() == 1) {
                PlatformLog.d("分享类型为文字分享");
                shareIntent.putExtra(Intent.EXTRA_TEXT, FaceBookShareUtils.myPdShareInfo.getText());
                shareIntent.setType("text/plain");
            } else if (FaceBookShareUtils.myPdShareInfo.getShareType() == 2) {
                PlatformLog.d("分享类型为图片分享");
                shareIntent.setType("image/*");
                File media = new File(FaceBookShareUtils.myPdShareInfo.getImagePath());
                Uri uri;
                //7.0以上的方法
                if (Build.VERSION.SDK_INT > 23) {
                    uri = ShareFileProvider.getUriForFile(activity, activity.getPackageName() + ".sharefileprovider", media);
                } else {
                    uri = Uri.fromFile(media);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            } else {
                PlatformLog.d("不支持的default分享类型");
                PlatformCallbackHandle.callBackShare(Result.FAILED);
                return;
            }

            activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
            // SUCCESS is reported as soon as the chooser is launched, not when the user completes
            // a share; a failure to launch throws into the catch instead.
            PlatformCallbackHandle.callBackShare(Result.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("解析分享json失败,分享失败");
            PlatformCallbackHandle.callBackShare(Result.FAILED);
        }
    }
}
