/*
 * Sends text or a local image through the system chooser and reports the result through
 * PlatformCallbackHandle.callBackShare. The parsed request is written into the public static
 * FaceBookShareUtils.myPdShareInfo, shared with DefaultShareUtils and FaceBookShareUtils, so it is
 * overwritten by whichever of them ran last.
 */
package com.obvanix.sdk.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;

import java.io.File;

import org.json.JSONObject;

public class KakaoShareUtils {
    private static final KakaoShareUtils ourInstance = new KakaoShareUtils();

    public static KakaoShareUtils getInstance() {
        return ourInstance;
    }

    private KakaoShareUtils() {
    }

    /**
     * 执行kakao的分享
     *
     * @param activity
     * @param data
     */
    public void doKakaoShare(Activity activity, String data) {
        PlatformLog.d("开始执行ins分享");
        FaceBookShareUtils.myPdShareInfo = new PDShareInfo();
        try {
            // All six keys are required; a missing one throws and yields FAILED.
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
                // The content Uri is built through the FileProvider on every API level, with the
                // package name plus ".sharefileprovider" as authority; a path outside the
                // provider's roots throws and yields FAILED.
                shareIntent.putExtra(Intent.EXTRA_STREAM, ShareFileProvider.getUriForFile(activity, activity.getPackageName() + ".sharefileprovider", new File(FaceBookShareUtils.myPdShareInfo.getImagePath())));
            } else {
                PlatformLog.d("不支持的kakao分享类型");
                // An unsupported shareType returns without reporting any outcome.
                return;
            }

            activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
            // SUCCESS means the chooser was launched, not that the share finished.
            PlatformCallbackHandle.callBackShare(Result.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("解析分享json失败,分享失败");
            PlatformCallbackHandle.callBackShare(Result.FAILED);
        }
    }
}
