package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's entry point (not served by any registry): keeps the configuration. */
public class Twitter {
    static volatile TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
