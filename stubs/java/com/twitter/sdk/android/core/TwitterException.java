package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's exception (not served by any registry). */
public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
