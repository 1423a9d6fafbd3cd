/*
 * Runs a QR-code scan screen built on the zxing CaptureActivity and reports the outcome through
 * one static QrcodeCallback. CreateCapture must be used to launch it, because it stores the
 * callback before starting the activity; onCreate finishes at once if no callback is stored. A
 * decoded result goes to onSuccess with code 0. Pressing the back key or the back image goes to
 * onCancel with code 1, and each of these paths then finishes the activity.
 */
package com.obvanix.plugin.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.king.zxing.CaptureActivity;
import com.king.zxing.tools.QrcodeGetResources;
import com.obvanix.sdk.channel.platform.interfaces.QrcodeCallback;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

public class QrcodeLoginCaptureActivity extends CaptureActivity {

    /**
     * Static so that the launcher can hand over the callback without putting it in the Intent; it
     * outlives the activity and is shared by every instance.
     */
    private static QrcodeCallback mQrcodeCallback = null;
    private Activity mActivity;
    private boolean isSuccess = false;

    public static void CreateCapture(Context activity, QrcodeCallback mQrcodeCallback) {
        QrcodeLoginCaptureActivity.mQrcodeCallback = mQrcodeCallback;
        Intent intent = new Intent(activity, QrcodeLoginCaptureActivity.class);
        activity.startActivity(intent);
    }

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        if (mQrcodeCallback == null) {
            PlatformLog.e("set QrcodeCallback error ,exit!");
            finish();
            return;
        }
        imageView = findViewById(QrcodeGetResources.getId("pd_iv_payment_back"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQrcodeCallback.onCancel("扫码取消", 1);
                mActivity.finish();
            }
        });

    }


    @Override
    public boolean onResultCallback(String result) {
        PlatformLog.i("扫码结果为：" + result);
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "12", "");
        mQrcodeCallback.onSuccess(result, 0);
        isSuccess = true;
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mQrcodeCallback.onCancel("扫码取消", 1);
        finish();
    }
}
