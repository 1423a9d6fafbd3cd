package com.linecorp.linesdk;

import java.io.Serializable;

/** Stand-in for the LINE SDK's credential (not served by any registry): the access token. */
public final class LineCredential implements Serializable {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
