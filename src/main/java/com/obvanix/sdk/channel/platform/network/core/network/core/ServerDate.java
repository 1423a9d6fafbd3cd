package com.obvanix.sdk.channel.platform.network.core.network.core;

import com.android.volley.Request;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Keeps the offset between the server clock (HTTP Date header) and this device.
 */
public class ServerDate {

    private static final ServerDate INSTANCE = new ServerDate();

    private long offset;

    public static ServerDate getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        offset = 0;
    }

    public void syncServerDate(Request<?> request, String httpDate) {
        try {
            // Locale.US keeps the English day and month names of the HTTP Date header parseable
            // whatever language the device uses.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            // A positive offset means the server clock is ahead, so server time is
            // System.currentTimeMillis() + offset.
            offset = format.parse(httpDate).getTime() - System.currentTimeMillis();
        } catch (Exception e) {
            // an unreadable date leaves the last offset
        }
    }
}
