/*
 * Posts a caller-supplied JSON object unchanged as the body of a timestamp request to the live or
 * sandbox collector, and reports the URL, the response or the error to the handler. dispatch
 * chooses between sending on the caller's thread and a worker thread that calls run, which sends
 * only when a handler is set. Success means exactly HTTP 200.
 */
package lib.android.paypal.com.magnessdk.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import lib.android.paypal.com.magnessdk.Environment;
import lib.android.paypal.com.magnessdk.MagnesSettings;
import lib.android.paypal.com.magnessdk.network.httpclient.MagnesNetworking;
import lib.android.paypal.com.magnessdk.logging.Logger;

import org.json.JSONObject;

/**
 * Posts the given client data as JSON and reports the URL used, the response
 * or the error to the handler (40 = URL, 41 = error, 42 = response).
 */
public final class DeviceTimestampRequest extends CollectorRequest {

    // request payload
    private JSONObject payload;
    private MagnesSettings settings;
    // request headers
    private Map<String, String> headers;
    private MagnesNetworkingFactoryImpl networkingFactory;
    private String debugTag = "****MAGNES DEBUGGING MESSAGE****";

    private Handler handler;

    public DeviceTimestampRequest(JSONObject clientData, MagnesSettings settings, Handler handler) {
        // Kept by reference, so whatever the object holds when send runs is what gets posted.
        this.payload = clientData;
        this.headers = new HashMap<>();
        this.handler = handler;
        this.settings = settings;

        // Falls back to a new default factory when the settings carry none.
        networkingFactory = settings.getMagnesNetworkingFactoryImpl() == null
                ? new MagnesNetworkingFactoryImpl()
                : settings.getMagnesNetworkingFactoryImpl();
    }

    @Override
    public void send() {
        setHeaders();

        String url = "https://c.paypal.com/r/v1/device/ts";

        try {
            MagnesNetworking mNetworking = networkingFactory.createHttpClient("POST");

            // LIVE picks the live collector; SANDBOX picks the sandbox one.
            if (settings.getEnvironment() == Environment.LIVE) {
                url = "https://c.paypal.com/r/v1/device/ts";
            } else {
                url = "https://c.sandbox.paypal.com/r/v1/device/ts";
            }

            if (handler != null) {
                // The URL report uses the already chosen url variable, so it always matches what
                // is requested.
                handler.sendMessage(Message.obtain(handler, 40, url));
            }

            mNetworking.setUri(Uri.parse(url));
            mNetworking.setHeader(headers);

            Logger.log(this.getClass(), 0, "json ts request payload : " + payload.toString());
            // Sent as UTF-8 JSON text; a failing connection throws into the catch, which reports
            // error 41 with the exception.
            final int code = mNetworking.execute(payload.toString().getBytes("UTF-8"));

            Log.d(debugTag, "TS Request returned PayPal-Debug-Id: " + mNetworking.getPayPalDebugId());

            if (code == HttpURLConnection.HTTP_OK) {
                // 200
                final String responseString = new String(mNetworking.getResponseContent(), "UTF-8");

                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, 42, responseString));
                }

                Logger.log(this.getClass(), 0, "TS Request returned HTTP" + code +
                        " ,responseString: " + responseString);
            } else {
                if (handler != null) {
                    // Any non-200 code, e.g. 500, is reported as an Integer in message 41.
                    handler.sendMessage(Message.obtain(handler, 41, code));
                }

                Logger.log(this.getClass(), 3, "TS Request returned HTTP" + code);
            }
        } catch (Exception e) {
            Logger.log(this.getClass(), 3, e);
            if(handler != null) {
                handler.sendMessage(Message.obtain(handler, 41, e));
            }
        }
    }

    @Override
    public void setHeaders() {
        headers.put("Content-Type", "application/json");
    }

    @Override
    public void dispatch() {
        if (settings.isEnableNetworkOnCallerThread()) {
            // Blocks the caller until the response is read and reported.
            send();// Caller decided to make networking on caller thread
        } else {
            startOnWorkerThread();
        }
    }

    @Override
    public void run() {
        // No handler means no send on the worker thread.
        if(handler != null) {
            send();
        }
    }
}
