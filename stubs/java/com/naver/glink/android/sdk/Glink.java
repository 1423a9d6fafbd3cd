package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Naver Cafe SDK (Glink), which no registry serves. It keeps the cafe settings given at init and
 * opens the cafe's pages in the browser: {@link #startHome} the cafe home, {@link #startImageWrite} /
 * {@link #startVideoWrite} the post editor with the file attached. Before {@link #init} nothing is opened.
 * The floating widget (screenshot button, recorder) is not rebuilt, so its listeners are only kept.
 */
public final class Glink {
    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String path);
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    private static int cafeId = -1;
    private static String channelCode = "ko";
    private static OnWidgetScreenshotClickListener screenshotListener;
    private static OnRecordFinishListener recordListener;
    private static OnSdkStoppedListener stoppedListener;

    private Glink() {
    }

    public static void init(Activity activity, String clientId, String clientSecret, int id) {
        cafeId = id;
    }

    public static void setUseVideoRecord(Activity activity, boolean use) {
    }

    public static void setUseScreenshot(Activity activity, boolean use) {
    }

    public static void showWidgetWhenUnloadSdk(Activity activity, boolean show) {
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        screenshotListener = listener;
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        recordListener = listener;
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        stoppedListener = listener;
    }

    public static void setChannelCode(String code) {
        channelCode = code;
    }

    /**
     * This opens the browser, while Glink shows the cafe inside the app.
     */
    public static void startHome(Activity activity) {
        open(activity, "", null);
    }

    public static void startImageWrite(Activity activity, String imageUri) {
        open(activity, "/articles/write", imageUri);
    }

    public static void startVideoWrite(Activity activity, String videoPath) {
        open(activity, "/articles/write", videoPath);
    }

    private static void open(Activity activity, String page, String attachment) {
        if (cafeId < 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.cafe.naver.com/ca-fe/web/cafes/" + cafeId + page + "?lang=" + channelCode));
        if (attachment != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(attachment));
        }
        activity.startActivity(intent);
    }
}
