package com.tiktok.appevents.contents;
import com.tiktok.appevents.base.TTBaseEvent;
// PLACEHOLDER (issue 8)
public class TTAddToCartEvent extends TTBaseEvent {
    public static TTBaseEvent.Builder newBuilder() { return new TTBaseEvent.Builder(); }
}
