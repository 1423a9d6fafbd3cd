/*
 * Stand-in for the vendor's QR scanner library (com.king.zxing), which no registry serves: looks up the app's view ids
 * by name for the scanner screen (see CaptureActivity).
 */
package com.king.zxing.tools;

import android.content.Context;

public class QrcodeGetResources {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getId(String name) {
        return sContext.getResources().getIdentifier(name, "id", sContext.getPackageName());
    }
}
