/*
 * Decodes the picked image, cuts the largest centered region with the requested aspect ratio, and
 * writes it as a JPEG at quality 90 into an app folder, returning its file Uri or an error
 * message.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图像裁剪页：读取 "pick_uri" 的图片，按 aspectX:aspectY 居中裁剪，保存为 jpg，
 * 以 file:// 的 Uri 返回（RESULT_OK）；失败时返回 RESULT_FIRST_USER 和错误信息
 */
public class CropActivity extends Activity {
    public static final String EXTRA_ERROR = "crop_error";
    private static final String SAVE_DIR = "pd_upload_images";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra("pick_uri");
        // Missing extras default to 1:1; a zero aspect value throws inside the try and is returned
        // as an error.
        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + source);
            }
            int width = bitmap.getWidth();
            // Height is capped by the width at this ratio, then the width is recomputed from it: a
            // 1000x800 image at 1:1 gives 800x800 at offset (100, 0); a 1000x1000 image at 4:3
            // gives 1000x750 at (0, 125).
            int height = Math.min(bitmap.getHeight(), width * aspectY / aspectX);
            width = height * aspectX / aspectY;
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            // Falls back to the internal cache when external storage is unavailable.
            File dir = getExternalFilesDir(SAVE_DIR);
            if (dir == null) {
                dir = new File(getCacheDir(), SAVE_DIR);
            }
            dir.mkdirs();
            // The timestamped name keeps earlier crops from being overwritten.
            File file = new File(dir, "pd_crop_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            PlatformLog.e("crop failed:" + e.getMessage());
            setResult(RESULT_FIRST_USER, new Intent().putExtra(EXTRA_ERROR, String.valueOf(e.getMessage())));
        }
        finish();
    }
}
