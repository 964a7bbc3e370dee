package com.tiktok.appevents.base;
// PLACEHOLDER (issue 8)
public class TTBaseEvent {
    public static Builder newBuilder(String name) { return new Builder(); }
    public static class Builder {
        public Builder addProperty(String k, Object v) { return this; }
        public TTBaseEvent build() { return new TTBaseEvent(); }
    }
}
