/*
 * Schedules work on the Android main thread through a Handler bound to the main Looper, and never
 * runs it inline.
 */
package sh.lilith.lilithforum;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    /**
     * Always posted to the main looper, also from the UI thread, so the caller finishes first
     * (e.g. the system prompt is requested before the tips show).
     */
    public static void runOnUiThread(Runnable runnable) {
        // Every new Handler on the main Looper posts to the same message queue, so runnables
        // posted by successive calls run in call order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
