/*
 * Completion callback for a crop, which delivers the cropped bitmap on success.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
    void onError();
}
