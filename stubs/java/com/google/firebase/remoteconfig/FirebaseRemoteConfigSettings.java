package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's settings (not served by any registry): the minimum fetch interval. */
public final class FirebaseRemoteConfigSettings {
    final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(long seconds) {
        this.minimumFetchIntervalInSeconds = seconds;
    }

    public static final class Builder {
        private long seconds = 12 * 3600L;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.seconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(seconds);
        }
    }
}
