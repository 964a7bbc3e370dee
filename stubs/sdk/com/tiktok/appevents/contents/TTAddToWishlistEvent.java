package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

/**
 * STAND-IN for the TikTok Business SDK's add to wishlist event (the SDK is not served by Maven Central):
 * a builder of the "AddToWishlist" event that takes its properties.
 */
public class TTAddToWishlistEvent {
    public static TTBaseEvent.Builder newBuilder() {
        return TTBaseEvent.newBuilder("AddToWishlist");
    }
}
