/*
 * Holds the per-request context that travels next to the URL and body: the action object, a
 * description, the status, a header builder, the GET parameters, the values passed back to
 * callbacks, and the result and error parsers. Every field except completeTime is fixed when the
 * object is built.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.RequestHeaders;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;

import java.util.Map;

/**
 * What a request carries besides its url and body.
 */
public class RequestParams {

    /**
     * The request's action object; it is passed as the "type" argument to RequestHeaders and to
     * the parsers.
     */
    private final Object particular;
    private final String description;
    private final HandleStatus status;
    private final RequestHeaders requestHeaders;
    private final Map<String, Object> spellParams;
    /**
     * Stored by reference, and its getter returns this same array, so changes made to it can be
     * seen through both.
     */
    private final Object[] returnParams;
    private final ResultParser resultParser;
    private final ErrorParsable errorParsable;
    /**
     * The only mutable field; it stays 0 until setCompleteTime is called.
     */
    private long completeTime;

    public RequestParams(Object particular, String description, HandleStatus status, RequestHeaders requestHeaders,
                         Map<String, Object> spellParams, Object[] returnParams, ResultParser resultParser, ErrorParsable errorParsable) {
        this.particular = particular;
        this.description = description;
        this.status = status;
        this.requestHeaders = requestHeaders;
        this.spellParams = spellParams;
        this.returnParams = returnParams;
        this.resultParser = resultParser;
        this.errorParsable = errorParsable;
    }

    public Object getParticular() {
        return particular;
    }

    public String getDescription() {
        return description;
    }

    public HandleStatus getStatus() {
        return status;
    }

    public RequestHeaders getRequestHeaders() {
        return requestHeaders;
    }

    public ResultParser getResultParser() {
        return resultParser;
    }

    public ErrorParsable getErrorParsable() {
        return errorParsable;
    }

    public Object[] getReturnParams() {
        return returnParams;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }
}
