/*
 * Shows a request error as a short toast. The toast holds either the connection message filled
 * with the code, or the message an error type maps the code to, with the caller's text as the
 * fallback.
 */
package com.galnotra.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

import com.galnotra.sdk.R;
import com.galnotra.sdk.common.error.ErrorType;

/**
 * Shows the errors of requests to the user.
 */
public final class CommonWidgetUtils {

    private CommonWidgetUtils() {
    }

    /**
     * Shows the connection error with the code.
     */
    public static void handleCommonError(Context context, int code) {
        Toast.makeText(context, context.getString(R.string.lilith_sdk_err_connection, String.valueOf(code)), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message that the error type has for the code, else {@code text}.
     */
    public static void handleCommonError(Context context, int code, String text, ErrorType errorType) {
        // A null type and a code the type maps to 0 both fall back to text.
        int res = errorType == null ? 0 : errorType.messageFor(code);
        Toast.makeText(context, res != 0 ? context.getString(res) : text, Toast.LENGTH_SHORT).show();
    }
}
