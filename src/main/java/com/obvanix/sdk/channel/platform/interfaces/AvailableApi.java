/*
 * Integer codes for optional channel features, with a lookup that turns a code back into its
 * constant's name for logging or messages. The codes jump from 5 to 10.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public class AvailableApi {

    public static final int LOGOUT = 0;
    public static final int SHARE = 1;
    public static final int OFFICALL = 2;
    public static final int QQ_VIP = 3;
    public static final int YSDK_FORUM = 4;
    public static final int MYCARD_PLATFORM = 5;
    public static final int USER_CENTER = 10;
    public static final int SWITCH_USER = 11;
    public static final int ZDC_CENTER = 12;
    public static final int FLOAT_WINDOW = 13;
    public static final int EXIT = 14;

    /**
     * Returns a name only for LOGOUT through YSDK_FORUM (0 to 4). MYCARD_PLATFORM, the codes 10 to
     * 14 and any unknown value fall through the switch and yield an empty string.
     */
    public static String getApiName(int availableApi) {
        String msg = "";

        switch (availableApi) {
            case LOGOUT:
                msg = "LOGOUT";
                break;
            case SHARE:
                msg = "SHARE";
                break;
            case OFFICALL:
                msg = "OFFICALL";
                break;
            case QQ_VIP:
                msg = "QQ_VIP";
                break;
            case YSDK_FORUM:
                msg = "YSDK_FORUM";
                break;
        }

        return msg;
    }
}
