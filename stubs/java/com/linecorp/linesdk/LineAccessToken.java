package com.linecorp.linesdk;

import java.io.Serializable;

/** Stand-in for the LINE SDK's access token (not served by any registry). */
public final class LineAccessToken implements Serializable {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
