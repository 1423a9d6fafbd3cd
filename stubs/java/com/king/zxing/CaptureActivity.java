/*
 * Stand-in for the vendor's QR scanner library (com.king.zxing, a fork of zxing-lite), which no registry serves.
 * Written from its only caller, QrcodeLoginCaptureActivity: a screen that shows the camera preview, decodes every
 * preview frame with zxing core (a real dependency) and hands the first QR text to onResultCallback(String); the
 * back button of the layout is the ImageView with the app id "pd_iv_payment_back".
 */
package com.king.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.king.zxing.tools.QrcodeGetResources;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera mCamera;
    private SurfaceView mPreview;
    private boolean mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QrcodeGetResources.init(this);
        FrameLayout root = new FrameLayout(this);
        mPreview = new SurfaceView(this);
        root.addView(mPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView back = new ImageView(this);
        back.setId(QrcodeGetResources.getId("pd_iv_payment_back"));
        back.setImageResource(android.R.drawable.ic_menu_revert);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        root.addView(back, new FrameLayout.LayoutParams(size, size));
        setContentView(root);
        mPreview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (Exception ignored) {
            // no preview on screen; frames still arrive
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** Decodes a preview frame (NV21: the luminance plane comes first). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mDone || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                    size.width, size.height, false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            mDone = onResultCallback(result.getText());
        } catch (Exception notFound) {
            // no QR code in this frame
        }
    }

    /** The scanned text; return true when it was taken (scanning stops). */
    public boolean onResultCallback(String result) {
        return false;
    }
}
