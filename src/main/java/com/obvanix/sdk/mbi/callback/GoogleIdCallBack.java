package com.obvanix.sdk.mbi.callback;

/**
 * Receives the Google advertising id ("" when there is none).
 */
public interface GoogleIdCallBack {

    /**
     * To detect a missing id, test for an empty string, not null.
     */
    void postGoogleID(String googleID);
}
