/*
 * Collects one request's parts (host, query params, body, retry policy, content type) and turns
 * them into a Volley BeanRequest. NetworkCenter.execute calls build and then getHandleStatus.
 * build joins host and query string, wraps the callback in a ResultListener, and tags the request
 * with the callback so it can be cancelled by callback. HandleStatus objects live in a static map
 * keyed by description, so every builder with the same description shares one status.
 */
package com.obvanix.sdk.channel.platform.network.core.network;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.RequestHeaders;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.RequestParams;
import com.android.volley.RetryPolicy;
import com.obvanix.sdk.channel.platform.network.core.network.core.listener.ResultListener;
import com.obvanix.sdk.channel.platform.network.core.network.core.request.BeanRequest;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetworkBuilder {

    private final Object particular;
    private final String description;
    private final String host;
    private final OnNetworkCallBack onNetworkCallBack;

    private BeanRequest beanRequest;

    /**
     * Defaults come from NetWorkConfig at construction; the seven-argument constructor overwrites
     * all three, even with null.
     */
    private RequestHeaders requestHeaders = NetWorkConfig.requestHeaders;
    private RetryPolicy retryPolicy;
    private ResultParser resultParser = NetWorkConfig.resultParser;
    private Object[] returnParams;
    private ErrorParsable errorParsable = NetWorkConfig.errorParsable;
    private Map<String, Object> spellParams;
    /**
     * Caching is on unless setShouldCache(false) is called before build.
     */
    boolean shouldCache = true;
    private String postBody;
    private String contentType;
    /**
     * Entries are never removed, so each description keeps its first HandleStatus for the life of
     * the process.
     */
    private static Map<String, HandleStatus> statusMap = new HashMap<>();

    public NetworkBuilder(Object particular, String description, String host, RequestHeaders headers, ResultParser resultParser, ErrorParsable errorParsable, OnNetworkCallBack onNetworkCallBack) {
        this.particular = particular;
        this.description = description;
        this.host = host;
        this.requestHeaders = headers;
        this.resultParser = resultParser;
        this.errorParsable = errorParsable;
        this.onNetworkCallBack = onNetworkCallBack;
    }

    public NetworkBuilder(Object particular, String description, String host, OnNetworkCallBack onNetworkCallBack) {
        this.particular = particular;
        this.description = description;
        this.host = host;
        this.onNetworkCallBack = onNetworkCallBack;
    }

    /**
     * The description is particular.toString(); for an enum constant without a toString override,
     * such as a NetworkAction value, that is its name.
     */
    public NetworkBuilder(final Object particular, String host, OnNetworkCallBack onNetworkCallBack) {
        this(particular, particular.toString(), host, onNetworkCallBack);
    }

    protected BeanRequest build() {
        RequestParams requestParams = new RequestParams(particular, description, getHandleStatus(), requestHeaders, spellParams, returnParams, resultParser, errorParsable);

        String params = buildPath();

        // The "?" is added even when params is empty, so host "H" with no spellParams gives "H?".
        String path = host + "?" + params;


        // A non-null body, from either setPostBody or setNoEncrptyBody, selects the body-carrying
        // BeanRequest constructor.
        if (postBody != null) {
            beanRequest = new BeanRequest(path, postBody, requestParams, new ResultListener(requestParams, onNetworkCallBack));
        } else {
            beanRequest = new BeanRequest(path, requestParams, new ResultListener(requestParams, onNetworkCallBack));
        }

        if (retryPolicy != null) {
            beanRequest.setRetryPolicy(retryPolicy);
        }

        beanRequest.setShouldCache(shouldCache);
        // Tagging with the callback lets NetworkCenter.cancelRequest(OnNetworkCallBack) cancel
        // every request made for that callback.
        beanRequest.setTag(onNetworkCallBack);
        beanRequest.setContentType(contentType);

        // Sign the query string, or the body when there is no query
        beanRequest.setSignData(TextUtils.isEmpty(params) ? postBody : params);

        return beanRequest;
    }

    /**
     * The first builder for a description creates the status with its own particular; later
     * builders with that description reuse it even if their particular differs.
     */
    public HandleStatus getHandleStatus() {
        HandleStatus status;
        if (statusMap.containsKey(description)) {
            status = statusMap.get(description);
        } else {
            status = new HandleStatus(particular);
            statusMap.put(description, status);
        }

        return status;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setSpellParams(Map<String, Object> spellParams) {
        this.spellParams = spellParams;
    }

    public void setReturnParams(Object[] returnParams) {
        this.returnParams = returnParams;
    }

    public void setPostBody(String postBody) {
        // The body is stored after passing through DesUtil.getPdxvSendString; setNoEncrptyBody
        // stores it unchanged, and whichever setter runs last wins.
        this.postBody = DesUtil.getPdxvSendString(postBody);
    }

    public void setNoEncrptyBody(String body) {
        this.postBody = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Joins entries as key=value separated by "&", in the map's iteration order. Example: {a="x
     * y", b=[1,2]} gives "a=x+y&b=1,2" when a comes first.
     */
    private String buildPath() {
        StringBuilder spellURL = new StringBuilder();
        if (spellParams == null) {
            // An empty query makes build sign the post body instead.
            return "";
        }

        Set<Map.Entry<String, Object>> paramSet = spellParams.entrySet();
        for (Map.Entry<String, Object> stringObjectEntry : paramSet) {
            Map.Entry<String, Object> element = stringObjectEntry;
            String paramKey = element.getKey();
            Object paramValue = element.getValue();
            if (spellURL.length() != 0) {
                spellURL.append("&");
            }
            spellURL.append(paramKey);
            spellURL.append("=");
            // List elements each go through fixString and are separated by commas, with no comma
            // after the last.
            if (paramValue instanceof List) {
                final int size = ((List) paramValue).size();
                for (int i = 0; i < size; i++) {
                    Object o = ((List) paramValue).get(i);
                    fixString(spellURL, o);
                    String split = (i == size - 1 ? "" : ",");
                    spellURL.append(split);
                }
            } else if (paramValue instanceof String[]) {
                String[] valueArray = (String[]) paramValue;
                final int length = valueArray.length;
                for (int i = 0; i < length; i++) {
                    String s = ((String[]) paramValue)[i];
                    spellURL.append(s);
                    String split = (i == length - 1 ? "" : ",");
                    spellURL.append(split);
                }
            } else {
                fixString(spellURL, paramValue);
            }
        }

        return spellURL.toString();
    }

    /**
     * Strings are URL-encoded as UTF-8 and Integers appended in decimal; any other type, including
     * null, Long or Boolean, appends nothing, leaving just "key=".
     */
    private void fixString(StringBuilder fillString, Object o) {
        String value = null;
        if (o instanceof String) {
            try {
                value = URLEncoder.encode(String.valueOf(o), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            fillString.append(value);
        } else if (o instanceof Integer) {
            value = String.valueOf(o);
            fillString.append(value);
        }
    }

}
