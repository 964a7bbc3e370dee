package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

/**
 * STAND-IN for the TikTok Business SDK's purchase event (the SDK is not served by Maven Central):
 * a "Purchase" event with the currency code and the value as properties.
 */
public class TTPurchaseEvent {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends TTBaseEvent.Builder {
        Builder() {
            super("Purchase");
        }

        public Builder setCurrency(TTContentsEventConstants.Currency currency) {
            addProperty("currency", currency.name());
            return this;
        }

        public Builder setValue(double value) {
            addProperty("value", value);
            return this;
        }
    }
}
