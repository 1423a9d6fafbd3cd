/*
 * Process-wide holder for one spinning progress HUD. showHud creates it lazily and rebuilds it
 * when a different Context is passed; hideHud dismisses it but keeps the instance for reuse.
 */
package com.obvanix.utils.ProgressUtils;

import android.content.Context;

public class PDProgressHelper {
    private Context mContext;
    private PDProgressHUD hud;

    private static class SingletonHolder {
        private static PDProgressHelper instance = new PDProgressHelper();
    }

    public static PDProgressHelper getInstance() {
        return PDProgressHelper.SingletonHolder.instance;
    }

    public void showHud(Context context, String msg) {
        if (hud == null) {
            hud = PDProgressHUD.create(context)
                    .setStyle(PDProgressHUD.Style.SPIN_INDETERMINATE);
        } else if (context != mContext) {
            hud.dismiss();
            hud = null;
            hud = PDProgressHUD.create(context)
                    .setStyle(PDProgressHUD.Style.SPIN_INDETERMINATE);
        }
        mContext = context;
        hud.setLabel(msg);
        hud.show();
    }

    public void hideHud() {
        if (hud != null) {
            hud.dismiss();
        }
    }

}
