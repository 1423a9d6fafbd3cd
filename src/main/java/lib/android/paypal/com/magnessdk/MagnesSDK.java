/*
 * Gathers a JSON snapshot of the device and app, merges in caller data and stored analytics
 * values, and hands it to DeviceSubmitRequest under a client metadata id. A single lazily made
 * instance holds the settings and a main-looper handler that logs the request's reports. setUp may
 * be called first; otherwise the first collectAndSubmit builds default settings from its context.
 * The id is returned before the submission has to finish, since dispatch may run it on a worker
 * thread.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import lib.android.paypal.com.magnessdk.analytics.AnalyticsSender;
import lib.android.paypal.com.magnessdk.network.DeviceSubmitRequest;
import lib.android.paypal.com.magnessdk.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PayPal risk data: collects the device's data and submits it to the collector under a client metadata id
 * (the caller's id, e.g. the order id, or a new one).
 */
public final class MagnesSDK {
    /**
     * Created on the first getInstance; the synchronized method keeps concurrent first calls from
     * making two.
     */
    private static MagnesSDK instance;
    private MagnesSettings settings;

    /** Reports of the submission: 40 = URL used, 41 = error, 42 = response. */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // Message 41 (error) logs at level 3; URL and response reports log at debug level 0.
        Logger.log(MagnesSDK.class, msg.what == 41 ? 3 : 0, msg.what + ": " + msg.obj);
        return true;
    });

    public static synchronized MagnesSDK getInstance() {
        if (instance == null) {
            instance = new MagnesSDK();
        }
        return instance;
    }

    public MagnesSDK setUp(MagnesSettings settings) {
        this.settings = settings;
        return this;
    }

    public MagnesResult collectAndSubmit(Context context, String clientMetadataId, HashMap<String, String> additionalData) throws Exception {
        if (settings == null) {
            settings = new MagnesSettings.Builder(context).build();
        }
        // A null or empty id becomes a random UUID with its hyphens removed, 32 hex characters.
        String id = clientMetadataId == null || clientMetadataId.isEmpty()
                ? UUID.randomUUID().toString().replace("-", "") : clientMetadataId;
        JSONObject device = collect(context);
        if (additionalData != null) {
            for (Map.Entry<String, String> e : additionalData.entrySet()) {
                device.put(e.getKey(), e.getValue());
            }
        }
        // Put after the caller's data, so a stored analytics value replaces a collected or caller
        // value with the same key; take also clears the store, so each value is sent once.
        for (Map.Entry<String, ?> e : AnalyticsSender.take(context).entrySet()) {
            device.put(e.getKey(), e.getValue());
        }
        new DeviceSubmitRequest(id, new JSONArray().put(device), settings, handler).dispatch();
        return new MagnesResult(id);
    }

    private static JSONObject collect(Context context) throws Exception {
        JSONObject device = new JSONObject();
        device.put("app_id", context.getPackageName());
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        device.put("app_version", info.versionName);
        device.put("os_type", "Android");
        device.put("os_version", Build.VERSION.RELEASE);
        device.put("device_model", Build.MODEL);
        device.put("device_manufacturer", Build.MANUFACTURER);
        device.put("locale", Locale.getDefault().toString());
        device.put("tz", TimeZone.getDefault().getID());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        device.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        device.put("t", System.currentTimeMillis());
        return device;
    }
}
