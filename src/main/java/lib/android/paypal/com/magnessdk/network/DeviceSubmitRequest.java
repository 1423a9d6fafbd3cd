package lib.android.paypal.com.magnessdk.network;

import android.os.Handler;

import lib.android.paypal.com.magnessdk.MagnesSettings;

import org.json.JSONArray;

/**
 * Submits collected device data to the collector (/r/v1/device/s).
 */
public class DeviceSubmitRequest {
    private final o request;

    public DeviceSubmitRequest(String sessionId, JSONArray records, MagnesSettings settings, Handler handler) {
        request = new o(sessionId, records, settings, handler);
    }

    public void dispatch() {
        request.c();
    }
}
