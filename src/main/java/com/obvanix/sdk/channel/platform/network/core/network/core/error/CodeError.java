package com.obvanix.sdk.channel.platform.network.core.network.core.error;

import com.android.volley.VolleyError;

/**
 * An error that carries a code and a result of its own.
 */
public class CodeError extends VolleyError {

    private final int code;
    private final Object errorResult;

    /**
     * The code and result travel inside the error itself, so handlers read them here rather than
     * from a network response.
     */
    public CodeError(int code, Object errorResult) {
        this.code = code;
        this.errorResult = errorResult;
    }

    public int getCode() {
        return code;
    }

    public Object getErrorResult() {
        return errorResult;
    }
}
