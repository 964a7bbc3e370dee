package com.tiktok.appevents.contents;
import com.tiktok.appevents.base.TTBaseEvent;
// PLACEHOLDER (issue 8)
public class TTCheckoutEvent extends TTBaseEvent {
    public static TTBaseEvent.Builder newBuilder() { return new TTBaseEvent.Builder(); }
}
