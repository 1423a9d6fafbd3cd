package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's session store (not served by any registry): the active session of this process. */
public class SessionManager<T> {
    private volatile T active;

    public T getActiveSession() {
        return active;
    }

    public void setActiveSession(T session) {
        active = session;
    }
}
