/*
 * Contract between the image cropper and its host, which supplies crop parameters and an activity
 * and receives the outcome.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop;

import android.app.Activity;
import android.net.Uri;

public interface CropperHandler {
    CropperParams getParameters();
    void onCropped(Uri image);
    void onCropFailed(String msg);
    void onCropCancel();
    Activity getActivity();
}
