package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

/**
 * STAND-IN for the TikTok Business SDK's add to cart event (the SDK is not served by Maven Central):
 * a builder of the "AddToCart" event that takes its properties.
 */
public class TTAddToCartEvent {
    public static TTBaseEvent.Builder newBuilder() {
        return TTBaseEvent.newBuilder("AddToCart");
    }
}
