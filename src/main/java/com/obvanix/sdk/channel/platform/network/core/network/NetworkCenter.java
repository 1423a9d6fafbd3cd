/*
 * Singleton owning the Volley RequestQueue and the image loader for the whole SDK. initialize must
 * run before execute, cancelRequest or getImageLoader, because the queue and image helper stay
 * null until then. The four-argument initialize first sets the NetWorkConfig defaults that new
 * NetworkBuilders pick up. execute builds the request, enqueues it and returns the HandleStatus
 * shared by its description.
 */
package com.obvanix.sdk.channel.platform.network.core.network;

import android.content.Context;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.RequestHeaders;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.ServerDate;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.obvanix.sdk.channel.platform.network.core.network.core.request.BeanRequest;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.network.core.network.image.NetworkImage;

public class NetworkCenter {

    private static RequestQueue requestQueue;
    private static NetworkImage networkImage;
    private static boolean isinit = false;

    private static NetworkCenter networkCenter = new NetworkCenter();

    public static NetworkCenter getInstance() {
        return networkCenter;
    }

    /**
     * Every call updates the stored context, but the queue, image helper and ServerDate are set up
     * only on the first call, using the context passed then.
     */
    public NetworkCenter initialize(Context context) {
        NetWorkConfig.setContext(context.getApplicationContext());
        if (requestQueue == null) {
            networkImage = new NetworkImage(context);
            requestQueue = Volley.newRequestQueue(context);
            ServerDate.getInstance().initialize();
        }
        return this;
    }

    public NetworkCenter initialize(Context context, RequestHeaders requestHeaders, ResultParser resultParser, ErrorParsable errorParsable) {
        // These are written on every call, even after the queue exists, and affect only builders
        // constructed afterwards.
        NetWorkConfig.requestHeaders = requestHeaders;
        NetWorkConfig.resultParser = resultParser;
        NetWorkConfig.errorParsable = errorParsable;
        initialize(context);
        return this;
    }

    private NetworkCenter() {

    }

    public ImageLoader getImageLoader() {
        return networkImage.getImageLoader();
    }

    public void configNetwork(boolean debug, String tag) {
        NetWorkConfig.config(debug, tag);
    }

    public HandleStatus execute(NetworkBuilder builder) {
        BeanRequest request = builder.build();
        requestQueue.add(request);
        // This returns the same status object build used, since both look it up by the builder's
        // description.
        return builder.getHandleStatus();
    }

    public void cancelRequest(OnNetworkCallBack networkCallBack) {
        // This matches the tag set in NetworkBuilder.build, so all queued requests made with this
        // callback are cancelled.
        requestQueue.cancelAll(networkCallBack);
    }

    public void cancelRequest(final Request request) {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> tRequest) {
                // Identity comparison, so only this exact request instance is cancelled.
                return request == tRequest;
            }
        });
    }

}
