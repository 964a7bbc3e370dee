package com.tiktok.appevents.contents;
import com.tiktok.appevents.base.TTBaseEvent;
// PLACEHOLDER (issue 8)
public class TTPurchaseEvent extends TTBaseEvent {
    public static Builder newBuilder() { return new Builder(); }
    public static class Builder {
        public Builder setCurrency(TTContentsEventConstants.Currency c) { return this; }
        public Builder setValue(double v) { return this; }
        public TTBaseEvent build() { return new TTBaseEvent(); }
    }
}
