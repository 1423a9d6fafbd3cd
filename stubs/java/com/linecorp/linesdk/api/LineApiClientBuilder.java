package com.linecorp.linesdk.api;

import android.content.Context;

/** Stand-in for the LINE SDK's API client builder (not served by any registry). */
public final class LineApiClientBuilder {
    private final String channelId;

    public LineApiClientBuilder(Context context, String channelId) {
        this.channelId = channelId;
    }

    public LineApiClient build() {
        return new LineApiClient(channelId);
    }
}
