/*
 * Describes one failed request. It keeps the request's action, description, parser and codes so
 * that the message text is only built when getErrorMessage is called.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.error;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;

/**
 * A failed request: its error code, HTTP status and the message its ErrorParsable gives.
 */
public class HandleError {

    private final Object particular;
    private final String description;
    private final ErrorParsable errorParsable;
    private final int code;
    private final int statusCode;
    private final boolean isNeedDispose;

    public HandleError(Object particular, String description, ErrorParsable errorParsable, int code, int statusCode, boolean isNeedDispose) {
        this.particular = particular;
        this.description = description;
        this.errorParsable = errorParsable;
        this.code = code;
        this.statusCode = statusCode;
        this.isNeedDispose = isNeedDispose;
    }

    /**
     * Passes particular, description and the error code to errorMessageParser as its type, url and
     * code arguments; returns null when no ErrorParsable was given.
     */
    public String getErrorMessage() {
        return errorParsable == null ? null : errorParsable.errorMessageParser(particular, description, code);
    }
}
