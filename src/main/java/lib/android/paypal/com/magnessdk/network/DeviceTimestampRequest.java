package lib.android.paypal.com.magnessdk.network;

import android.os.Handler;

import lib.android.paypal.com.magnessdk.MagnesSettings;

import org.json.JSONObject;

/**
 * Submits text-input timing data to the collector (/r/v1/device/ts).
 */
public class DeviceTimestampRequest {
    private final p request;

    public DeviceTimestampRequest(JSONObject payload, MagnesSettings settings, Handler handler) {
        request = new p(payload, settings, handler);
    }

    public void dispatch() {
        request.c();
    }
}
