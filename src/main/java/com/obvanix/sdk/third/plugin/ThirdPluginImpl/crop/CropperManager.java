/*
 * Keeps one crop callback in a process-wide singleton and routes activity results to it. A caller
 * registers a handler with build, passes every onActivityResult to handlerResult, and calls
 * destroy to drop the handler. Results for other request codes are ignored, as are results that
 * arrive while no handler is set.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop;

import android.app.Activity;
import android.content.Intent;

/**
 * 图像裁剪管理：保存当前的 CropperHandler，把 CropActivity（请求码 10013）的结果交给它
 */
public class CropperManager {
    public static final int REQUEST_CROP = 10013;
    private static CropperManager instance;
    private CropperHandler cropperHandler;

    public static synchronized CropperManager getInstance() {
        if (instance == null) {
            instance = new CropperManager();
        }
        return instance;
    }

    public void build(CropperHandler handler) {
        cropperHandler = handler;
    }

    public CropperHandler getCropperHandler() {
        return cropperHandler;
    }

    /**
     * 处理所有的 onActivityResult，只处理裁剪的请求码
     */
    public void handlerResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CROP || cropperHandler == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            cropperHandler.onCropped(data.getData());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            cropperHandler.onCropCancel();
        } else {
            // Any result that is neither OK with a URI nor canceled lands here, including
            // RESULT_OK with a null Intent or a null data URI. A null Intent gives "crop failed";
            // otherwise the error extra is passed on, and it is null when the extra is absent.
            cropperHandler.onCropFailed(data == null ? "crop failed" : data.getStringExtra(CropActivity.EXTRA_ERROR));
        }
    }

    public void destroy() {
        cropperHandler = null;
    }
}
