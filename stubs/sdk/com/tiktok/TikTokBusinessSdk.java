package com.tiktok;

import android.content.Context;
import com.tiktok.appevents.base.EventName;
import com.tiktok.appevents.base.TTBaseEvent;

// PLACEHOLDER (issue 8)
public class TikTokBusinessSdk {
    public enum LogLevel { DEBUG }
    public static class TTConfig {
        public TTConfig(Context c) {}
        public TTConfig setAppId(String s) { return this; }
        public TTConfig setTTAppId(String s) { return this; }
        public TTConfig openDebugMode() { return this; }
        public TTConfig setLogLevel(LogLevel l) { return this; }
    }
    public static void initializeSdk(TTConfig c) {}
    public static void startTrack() {}
    public static void trackTTEvent(EventName e) {}
    public static void trackTTEvent(TTBaseEvent e) {}
}
