package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not served by any registry). No Remote Config backend is reachable here, so
 * {@link #fetchAndActivate()} fails as it would offline, unless a test sets {@link #backend} (the values the backend
 * serves); then the fetch activates those values, which {@link #getAll()} returns.
 */
public final class FirebaseRemoteConfig {
    /** The values the Remote Config backend serves; null: no backend reachable. */
    public static volatile Map<String, String> backend;

    private static FirebaseRemoteConfig instance;
    private final Map<String, FirebaseRemoteConfigValue> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are ignored here; Remote Config would hold fetches to the minimum interval and
     * serve cached values.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        Map<String, String> served = backend;
        if (served == null) {
            return Tasks.forException(new IOException("Remote Config backend not reachable"));
        }
        Map<String, FirebaseRemoteConfigValue> fetched = new HashMap<>();
        boolean changed = served.size() != active.size();
        for (Map.Entry<String, String> e : served.entrySet()) {
            FirebaseRemoteConfigValue old = active.get(e.getKey());
            changed |= old == null || !old.asString().equals(e.getValue());
            fetched.put(e.getKey(), new FirebaseRemoteConfigValue(e.getValue()));
        }
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        return Collections.unmodifiableMap(new HashMap<>(active));
    }
}
