package com.obvanix.sdk.mbi.callback;

/**
 * Called once the BI module has started.
 */
public interface MBICallBack {

    /**
     * Takes no arguments: it signals completion, not success or failure.
     */
    void onFinished();
}
