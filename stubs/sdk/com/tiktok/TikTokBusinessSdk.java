package com.tiktok;

import android.content.Context;

import com.tiktok.appevents.base.EventName;
import com.tiktok.appevents.base.TTBaseEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the TikTok Business SDK (not served by Maven Central): only the members that the
 * SDK's TikTok reporter calls. It sends nothing; it keeps the config it was initialised with, the
 * thread that did it, and every event tracked once tracking started, for a run to read.
 */
public class TikTokBusinessSdk {
    /**
     * Only DEBUG is defined here, while the SDK's LogLevel has further levels.
     */
    public enum LogLevel { DEBUG }

    public static class TTConfig {
        public final Context context;
        public String appId;
        public String ttAppId;
        public boolean debug;
        public LogLevel logLevel;

        public TTConfig(Context context) {
            this.context = context;
        }

        /** The app's package name. */
        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /** The app's id at TikTok. */
        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig openDebugMode() {
            debug = true;
            return this;
        }

        public TTConfig setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    /** The config of the last initialisation and the thread it ran on; null before any. */
    public static volatile TTConfig config;
    public static volatile Thread initThread;
    private static volatile boolean tracking;
    /** The events tracked since tracking started, oldest first. */
    public static final List<TTBaseEvent> tracked = new CopyOnWriteArrayList<>();

    public static void initializeSdk(TTConfig ttConfig) {
        config = ttConfig;
        initThread = Thread.currentThread();
    }

    /** Starts tracking; before an initialisation there is nothing to track for. */
    public static void startTrack() {
        tracking = config != null;
    }

    public static void trackTTEvent(EventName eventName) {
        trackTTEvent(TTBaseEvent.newBuilder(eventName.name()).build());
    }

    public static void trackTTEvent(TTBaseEvent event) {
        if (tracking) {
            tracked.add(event);
        }
    }
}
