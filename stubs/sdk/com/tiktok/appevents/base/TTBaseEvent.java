package com.tiktok.appevents.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the TikTok Business SDK's event (the SDK is not served by Maven Central): a name
 * and the properties that were added to it.
 */
public class TTBaseEvent {
    public final String eventName;
    public final Map<String, Object> properties;

    private TTBaseEvent(String eventName, Map<String, Object> properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public static Builder newBuilder(String eventName) {
        return new Builder(eventName);
    }

    public static class Builder {
        private final String eventName;
        private final Map<String, Object> properties = new LinkedHashMap<>();

        protected Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder addProperty(String key, Object value) {
            properties.put(key, value);
            return this;
        }

        public TTBaseEvent build() {
            return new TTBaseEvent(eventName, properties);
        }
    }
}
