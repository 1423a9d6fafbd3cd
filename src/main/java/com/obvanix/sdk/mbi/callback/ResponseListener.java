package com.obvanix.sdk.mbi.callback;

/**
 * Result of an upload: the answer, or the error (null on success).
 */
public interface ResponseListener {

    /**
     * Called on the upload worker thread. Exactly one of result and error is non-null.
     */
    void onResponse(Object result, Exception error);
}
