/*
 * Full-screen loading dialog whose theme and layout are looked up by resource name through
 * ResourcesUtil.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop;

import android.app.Dialog;
import android.content.Context;

import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, ResourcesUtil.getStyle("DialogTheme_Loading"));
        setContentView(ResourcesUtil.getLayout("dialog_loading"));
    }    @Override
    public void onBackPressed() {
        // Back press closes the dialog: cancel() fires any cancel listener, and dismiss() follows
        // before the default handling.
        cancel();
        dismiss();
        super.onBackPressed();
    }
}
