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
    private JSONObject g;
    private MagnesSettings e;
    // request headers
    private Map<String, String> b;
    private MagnesNetworkingFactoryImpl d;
    private String f = "****MAGNES DEBUGGING MESSAGE****";

    private Handler c;

    public DeviceTimestampRequest(JSONObject clientData, MagnesSettings settings, Handler handler) {
        this.g = clientData;
        this.b = new HashMap<>();
        this.c = handler;
        this.e = settings;

        d = settings.getMagnesNetworkingFactoryImpl() == null
                ? new MagnesNetworkingFactoryImpl()
                : settings.getMagnesNetworkingFactoryImpl();
    }

    @Override
    public void a() {
        b();

        String url = "https://c.paypal.com/r/v1/device/ts";

        try {
            MagnesNetworking mNetworking = d.createHttpClient("POST");

            if (e.getEnvironment() == Environment.LIVE) {
                url = "https://c.paypal.com/r/v1/device/ts";
            } else {
                url = "https://c.sandbox.paypal.com/r/v1/device/ts";
            }

            if (c != null) {
                c.sendMessage(Message.obtain(c, 40, url));
            }

            mNetworking.setUri(Uri.parse(url));
            mNetworking.setHeader(b);

            Logger.log(this.getClass(), 0, "json ts request payload : " + g.toString());
            final int code = mNetworking.execute(g.toString().getBytes("UTF-8"));

            Log.d(f, "TS Request returned PayPal-Debug-Id: " + mNetworking.getPayPalDebugId());

            if (code == HttpURLConnection.HTTP_OK) {
                // 200
                final String responseString = new String(mNetworking.getResponseContent(), "UTF-8");

                if (c != null) {
                    c.sendMessage(Message.obtain(c, 42, responseString));
                }

                Logger.log(this.getClass(), 0, "TS Request returned HTTP" + code +
                        " ,responseString: " + responseString);
            } else {
                if (c != null) {
                    c.sendMessage(Message.obtain(c, 41, code));
                }

                Logger.log(this.getClass(), 3, "TS Request returned HTTP" + code);
            }
        } catch (Exception e) {
            Logger.log(this.getClass(), 3, e);
            if(c != null) {
                c.sendMessage(Message.obtain(c, 41, e));
            }
        }
    }

    @Override
    public void b() {
        b.put("Content-Type", "application/json");
    }

    @Override
    public void c() {
        if (e.isEnableNetworkOnCallerThread()) {
            a();// Caller decided to make networking on caller thread
        } else {
            d();
        }
    }

    @Override
    public void run() {
        if(c != null) {
            a();
        }
    }
}
