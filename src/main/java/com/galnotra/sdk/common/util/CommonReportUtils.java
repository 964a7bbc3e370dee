/*
 * Sends a session_end client log through the shared report object, with both ints turned into
 * decimal text, so session 7 ending with code 1003 sends "7" and "1003".
 */
package com.galnotra.sdk.common.util;

import com.galnotra.sdk.report.LLHReport;

import java.util.HashMap;

/**
 * Client logs that several screens send.
 */
public final class CommonReportUtils {

    private CommonReportUtils() {
    }

    /**
     * Reports that a login session of the game ended with an error.
     */
    public static void sendSessionEndLog(int sessionId, int errCode) {
        HashMap<String, String> content = new HashMap<>();
        content.put("session_id", String.valueOf(sessionId));
        content.put("err_code", String.valueOf(errCode));
        LLHReport.INSTANCE.sendClientLog("session_end", content);
    }
}
