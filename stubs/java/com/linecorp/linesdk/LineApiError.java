package com.linecorp.linesdk;

import java.io.Serializable;

/** Stand-in for the LINE SDK's error data (not served by any registry): a message. */
public final class LineApiError implements Serializable {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
