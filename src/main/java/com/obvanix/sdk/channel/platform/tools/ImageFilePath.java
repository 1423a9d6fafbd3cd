/*
 * Gets an image for the game from the gallery or camera and saves game images to the photo
 * library. ShowFileChoose records the resize limit and starts the picker. The host activity must
 * pass its results to onActivityResult, which copies or re-encodes the image into the app's files
 * directory. It then reports through PlatformCallbackHandle.callBackImagePath, with SUCCESS and a
 * path or FAILED and "". Saving goes through a storage-permission check, then decodes a file path
 * or base64 text and inserts a JPEG into MediaStore.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片：从相册/相机取图给游戏（1400/1401），保存图片到相册（1500/1501）
 */
public class ImageFilePath {
    /**
     * These request codes let onActivityResult ignore results meant for other requests, so they
     * must stay distinct from each other and from the host's own codes.
     */
    public static final int IMAGE_PICK_REQUEST_CODE = 1987101501;
    public static final int IMAGE_CAPTURE_REQUEST_CODE = 1987101502;
    /** type：0 相册，1 相机 */
    public static final int SOURCE_CAMERA = 1;
    private static final String IMAGE_DIR = "PDImages";

    /** 取图后缩放到的最长边（px），0 为原图 */
    private static int mResize = 0;

    /**
     * 把选中的图片 Uri 转为本地文件路径（content 复制到应用目录）
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already names a local file, so its path is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes, such as content, are streamed in 8 KB chunks into a new file under the
        // app's files directory. Any failure is logged and gives null.
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            File file = newImageFile(context);
            try (OutputStream os = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) > 0) {
                    os.write(buf, 0, len);
                }
            }
            return file.getPath();
        } catch (Exception e) {
            PlatformLog.e(e);
            return null;
        }
    }

    public static void ShowFileChoose(Activity activity, int type, int resizeFlag) {
        mResize = resizeFlag;
        try {
            if (type == SOURCE_CAMERA) {
                // No output Uri is passed, so the camera result carries only a small bitmap in the
                // "data" extra, which onActivityResult saves.
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), IMAGE_CAPTURE_REQUEST_CODE);
            } else {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_PICK_REQUEST_CODE);
            }
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformCallbackHandle.callBackImagePath(Result.FAILED, "");
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != IMAGE_PICK_REQUEST_CODE && requestCode != IMAGE_CAPTURE_REQUEST_CODE) {
            return;
        }
        String path = null;
        // A cancelled pick or a result without data leaves path null, which ends in the FAILED
        // callback.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                if (requestCode == IMAGE_PICK_REQUEST_CODE) {
                    path = getPath(activity, data.getData());
                    // Without a resize limit, the copied file, or the original path for a file
                    // Uri, is returned as it is. With a limit, it is decoded and re-saved as a
                    // scaled JPEG in a new file.
                    if (path != null && mResize > 0) {
                        path = saveBitmap(activity, BitmapFactory.decodeFile(path));
                    }
                } else {
                    // Missing extras throw here, and the catch turns that into a failed result.
                    path = saveBitmap(activity, (Bitmap) data.getExtras().get("data"));
                }
            } catch (Exception e) {
                PlatformLog.e(e);
                path = null;
            }
        }
        // isEmpty also covers null, so every failure path reports FAILED with "".
        if (TextUtils.isEmpty(path)) {
            PlatformCallbackHandle.callBackImagePath(Result.FAILED, "");
        } else {
            PlatformCallbackHandle.callBackImagePath(Result.SUCCESS, path);
        }
    }

    /**
     * 申请存储权限后把图片（文件路径或 base64）存入相册
     */
    public static void checkStoragePermissionAndSave(final Activity activity, final String data) {
        // Only onSuccess saves, on the thread that delivers the callback. Leaving the settings
        // screen and a denial both report FAILED, and onPermissionSetting reports nothing.
        PermissionCheckUtils.getInstance().checkAndrequestPermissionWithType(
                activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_storage_tips")),
                activity.getResources().getString(ResourcesUtil.getString("pd_sdk_permission_storage_warning")),
                PermissionCheckUtils.PLATFORM_STORAGE_PERMISSION_REQUEST_CODE, PermissionCheckUtils.PD_STORAGE_PERMISSIONS,
                new PermissionCheckUtils.CheckLoginPermissionCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        PlatformCallbackHandle.callBackDoSaveImageToPhotoLibrary(
                                saveToPhotoLibrary(activity, data) ? Result.SUCCESS : Result.FAILED);
                    }

                    @Override
                    public void onPermissionSetting(String msg, String per) {
                    }

                    @Override
                    public void onPermissionSettingExit(String msg, String per) {
                        PlatformCallbackHandle.callBackDoSaveImageToPhotoLibrary(Result.FAILED);
                    }

                    @Override
                    public void onFailed(String msg) {
                        PlatformCallbackHandle.callBackDoSaveImageToPhotoLibrary(Result.FAILED);
                    }
                });
    }

    private static boolean saveToPhotoLibrary(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            Bitmap bitmap;
            // A string naming an existing file is decoded from disk. Anything else is treated as
            // base64, and everything up to the first comma is dropped, so "prefix,PAYLOAD" decodes
            // only PAYLOAD.
            if (new File(data).isFile()) {
                bitmap = BitmapFactory.decodeFile(data);
            } else {
                String b64 = data.contains(",") ? data.substring(data.indexOf(',') + 1) : data;
                byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            // Unreadable files and invalid image bytes both decode to null and give false. Invalid
            // base64 throws and is caught below.
            if (bitmap == null) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "pd_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The row is named from the current time in milliseconds. A null Uri means the insert
            // was refused.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
                // The result of compress at quality 100 decides success.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            }
        } catch (Exception e) {
            PlatformLog.e(e);
            return false;
        }
    }

    private static String saveBitmap(Context context, Bitmap bitmap) throws Exception {
        if (bitmap == null) {
            return null;
        }
        // Only downscales, keeping the aspect ratio; e.g. 4000x3000 with a limit of 1000 gives a
        // scale of 0.25 and a 1000x750 bitmap. Smaller images keep their size.
        if (mResize > 0 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > mResize) {
            float scale = (float) mResize / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File file = newImageFile(context);
        try (OutputStream os = new FileOutputStream(file)) {
            // The compress result is not checked, so the path is returned even if encoding wrote
            // nothing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return file.getPath();
    }

    private static File newImageFile(Context context) {
        // mkdirs is called on every use, so the folder is recreated if it was deleted.
        File dir = new File(context.getFilesDir(), IMAGE_DIR);
        dir.mkdirs();
        return new File(dir, "pd_" + System.currentTimeMillis() + ".jpg");
    }
}
