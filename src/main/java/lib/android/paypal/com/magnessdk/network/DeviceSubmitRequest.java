/*
 * Wraps the collected device array and the client metadata id in one JSON body, posts it to the
 * live or sandbox collector through a MagnesNetworking client, and reports progress to the
 * handler. dispatch either calls send on the caller's thread or starts a worker thread whose run
 * calls send. send sets the headers, picks the URL from the environment, executes the request, and
 * turns a 200 into a response report and anything else into an error report.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the collected device data as JSON and reports the URL used, the response
 * or the error to the handler (40 = URL, 41 = error, 42 = response).
 */
public final class DeviceSubmitRequest extends CollectorRequest {

    // request payload
    private JSONObject payload;
    private MagnesSettings settings;
    // request headers
    private Map<String, String> headers;
    private MagnesNetworkingFactoryImpl networkingFactory;
    private Handler handler;
    private String debugTag = "****MAGNES DEBUGGING MESSAGE****";

    /**
     * The body holds the device array under "s" and the id under its own key; a JSONException
     * while building it is only logged.
     */
    public DeviceSubmitRequest(String clientMetaDataID, JSONArray collectedMetaData, MagnesSettings settings, Handler handler) {
        this.handler = handler;

        this.settings = settings;
        headers = new HashMap<>();

        // A null factory in the settings means a new default factory for this request.
        networkingFactory = settings.getMagnesNetworkingFactoryImpl() == null
                ? new MagnesNetworkingFactoryImpl()
                : settings.getMagnesNetworkingFactoryImpl();

        try {
            payload = new JSONObject();
            payload.put("s", collectedMetaData);
            payload.put("PayPalClientMetaDataId", clientMetaDataID);
        } catch (JSONException exception) {
            Logger.log(this.getClass(), 3, exception);
        }
    }

    @Override
    public void send() {
        // Runs first so the Content-Type header is in the map before the map is handed to the
        // client.
        setHeaders();

        String url = "https://c.paypal.com/r/v1/device/s";

        try {
            MagnesNetworking mNetworking = networkingFactory.createHttpClient("POST");

            // Any environment other than LIVE, that is SANDBOX, uses the sandbox collector.
            if (settings.getEnvironment() != Environment.LIVE) {
                url = "https://c.sandbox.paypal.com/r/v1/device/s";
            }

            // Only when a handler is present is the chosen URL reported, as message 40.
            if (handler != null) {

                if (settings.getEnvironment() == Environment.LIVE) {
                    url = "https://c.paypal.com/r/v1/device/s";
                    handler.sendMessage(Message.obtain(handler, 40, "https://c.paypal.com/r/v1/device/s"));
                } else {
                    url = "https://c.sandbox.paypal.com/r/v1/device/s";
                    handler.sendMessage(Message.obtain(handler, 40, "https://c.sandbox.paypal.com/r/v1/device/s"));
                }
            }

            mNetworking.setUri(Uri.parse(url));
            mNetworking.setHeader(headers);

            Logger.log(this.getClass(), 0, "json s request payload : " + payload.toString());

            // Blocks until the exchange completes; network and I/O failures throw into the catch
            // below.
            final int code = mNetworking.execute(payload.toString().getBytes("UTF-8"));

            Log.d(debugTag, "S Request returned PayPal-Debug-Id: " + mNetworking.getPayPalDebugId());

            // Only exactly 200 counts as success; e.g. 201 or 204 is reported as error 41 carrying
            // the Integer code.
            if (code == HttpURLConnection.HTTP_OK) {
                // 200
                final String responseString = new String(mNetworking.getResponseContent(), "UTF-8");

                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, 42, responseString));
                }

                Logger.log(this.getClass(), 0, "S Request returned HTTP" + code +
                        " ,responseString: " + responseString);
            } else {
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, 41, code));
                }

                Logger.log(this.getClass(), 3, "S Request returned HTTP" + code);
            }
        } catch (Exception e) {
            Logger.log(this.getClass(), 3, e);
            if (handler != null) {
                // Exceptions are also reported as message 41, but carrying the Throwable instead
                // of an Integer, so a handler must check the object's type.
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
        // With caller-thread networking on, send blocks the caller until the exchange ends and is
        // reported.
        if (settings.isEnableNetworkOnCallerThread()) {
            send();// Caller decided to make networking on caller thread
        } else {
            startOnWorkerThread();
        }
    }

    @Override
    public void run() {
        // With a null handler, a worker-thread dispatch sends nothing.
        if (handler != null) {
            send();
        }
    }
}
