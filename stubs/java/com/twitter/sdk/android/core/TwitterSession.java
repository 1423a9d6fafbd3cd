package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's user session (not served by any registry): the user's token and name. */
public class TwitterSession {
    private final TwitterAuthToken authToken;
    private final String userName;

    public TwitterSession(TwitterAuthToken authToken, String userName) {
        this.authToken = authToken;
        this.userName = userName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public String getUserName() {
        return userName;
    }
}
