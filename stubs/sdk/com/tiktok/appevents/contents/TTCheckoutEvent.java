package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

/**
 * STAND-IN for the TikTok Business SDK's checkout event (the SDK is not served by Maven Central):
 * a builder of the "Checkout" event that takes its properties.
 */
public class TTCheckoutEvent {
    public static TTBaseEvent.Builder newBuilder() {
        return TTBaseEvent.newBuilder("Checkout");
    }
}
