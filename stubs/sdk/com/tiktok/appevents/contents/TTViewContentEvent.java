package com.tiktok.appevents.contents;

import com.tiktok.appevents.base.TTBaseEvent;

/**
 * STAND-IN for the TikTok Business SDK's view content event (the SDK is not served by Maven Central):
 * a builder of the "ViewContent" event that takes its properties.
 */
public class TTViewContentEvent {
    public static TTBaseEvent.Builder newBuilder() {
        return TTBaseEvent.newBuilder("ViewContent");
    }
}
