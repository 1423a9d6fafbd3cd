package com.linecorp.linesdk.api;

/** Stand-in for the LINE SDK's API client (not served by any registry): logout of the channel's user. */
public final class LineApiClient {
    final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    /** Revokes this channel's login on the device; with no LINE login stored here there is nothing to revoke. */
    public void logout() {
    }
}
