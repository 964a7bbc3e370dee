/*
 * Debounces taps on a view by timing them with the monotonic elapsed clock, so a change of wall
 * time cannot block or free taps.
 */
package com.galnotra.sdk.base.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a tap on, but drops one that comes within {@link #MIN_INTERVAL_MS} of the last tap it
 * passed.
 */
public class SingleClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL_MS = 500;
    private final View.OnClickListener listener;
    /**
     * -1 lets the first tap through; e.g. taps at 1000, 1300 and 1600 ms pass, drop (300 ms) and
     * pass (600 ms since the last one passed).
     */
    private long lastClickTime = -1;

    public SingleClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
