package com.google.android.gms.games.playergameevent;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Play Games v2's player event (not served by any registry): a name with typed properties. */
public final class PlayerGameEvent {
    public final String name;
    public final Map<String, Object> properties;

    private PlayerGameEvent(String name, Map<String, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static final class Builder {
        private final String name;
        private final Map<String, Object> properties = new LinkedHashMap<>();

        public Builder(String name) {
            this.name = name;
        }

        public Builder addProperty(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public Builder addProperty(String key, long value) {
            properties.put(key, value);
            return this;
        }

        public Builder addProperty(String key, double value) {
            properties.put(key, value);
            return this;
        }

        public Builder addProperty(String key, boolean value) {
            properties.put(key, value);
            return this;
        }

        public PlayerGameEvent build() {
            return new PlayerGameEvent(name, new LinkedHashMap<>(properties));
        }
    }
}
