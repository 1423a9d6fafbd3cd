package com.obvanix.sdk.mbi.constant;

import android.os.Environment;

import com.obvanix.sdk.mbi.manager.MBIServiceManager;

public class MBIConstant {

    /** SDK version written into every log line (set by MBIServiceManager.init). */
    public static String SDK_VER = "1.0";

    /** Local folders of the (deprecated) log files. */
    public static class DIR {
        /**
         * Evaluated once when the class loads; later storage changes are not seen.
         */
        public static String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
        public static String SDCARD_CMBI_GAME_LOG_DIR = SDCARD_DIR + "/cmbi/gamelog";
        public static String MEMORY_DIR = Environment.getDataDirectory().getAbsolutePath();
        public static String MEMORY_CMBI_GAME_LOG_DIR = MEMORY_DIR + "/cmbi/gamelog";
    }

    /** Where the logs are uploaded: the BI host of the publisher platform (test host in debug mode). */
    public static class TARGETURL {

        public static String getHttpUploadDomain() {
            String domain;
            // A switch on a String throws NullPointerException for a null platform. Unknown names
            // fall back to the default host.
            switch (MBIServiceManager.getDomainPlatform()) {
                case "sugarfun":
                    domain = "studio-one.example";
                    break;
                case "sugarfun_global":
                    domain = "studio.example";
                    break;
                case "tentree":
                    domain = "svc-a.example";
                    break;
                default:
                    domain = "gameplatform.example";
                    break;
            }
            // Debug mode uses the mbitest. prefix instead of mbi.; both end in /cmbi/upload.
            return "https://" + (MBIServiceManager.isDebug ? "mbitest." : "mbi.") + domain + "/cmbi/upload";
        }
    }
}
