/*
 * Wraps android.util.Log so every tag gets one shared prefix. The reporting variants first write
 * the local log, then send a client log whose map holds the tag and message, plus the throwable's
 * text for errors.
 */
package com.galnotra.sdk.common.util;

import android.util.Log;

import com.galnotra.sdk.report.LLHReport;

import java.util.HashMap;

/**
 * The SDK's log. {@link #re} and {@link #reportTraceLog} also send the line as a client log.
 */
public final class LLog {
    private static final String PREFIX = "LilithSDK-";

    private LLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, msg, t);
    }

    /**
     * Logs an error and reports it as an "error" client log.
     */
    public static void re(String tag, String msg, Throwable t) {
        e(tag, msg, t);
        HashMap<String, String> content = new HashMap<>();
        content.put("tag", tag);
        content.put("msg", msg);
        // String.valueOf gives the throwable's class and message, or "null" when none is passed,
        // so the map never holds a null error.
        content.put("error", String.valueOf(t));
        LLHReport.INSTANCE.sendClientLog("error", content);
    }

    /**
     * Logs a step of a flow and reports it as a "trace" client log.
     */
    public static void reportTraceLog(String tag, String msg) {
        // This writes at info level locally, while re writes at error level.
        i(tag, msg);
        HashMap<String, String> content = new HashMap<>();
        content.put("tag", tag);
        content.put("msg", msg);
        LLHReport.INSTANCE.sendClientLog("trace", content);
    }
}
