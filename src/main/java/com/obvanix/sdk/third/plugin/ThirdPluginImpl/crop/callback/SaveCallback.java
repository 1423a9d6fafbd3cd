/*
 * Completion callback for saving, which delivers the output Uri on success.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri outputUri);
    void onError();
}
