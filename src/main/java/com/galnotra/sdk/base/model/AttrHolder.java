/*
 * Holds one end time on the monotonic clock; starting a countdown sets it, reading subtracts the
 * current time, and the lock keeps screens on different threads consistent.
 */
package com.galnotra.sdk.base.model;

import android.os.SystemClock;

/**
 * The resend countdown that the code screens share: 60 s after a code was sent, 10 s after a
 * send failed.
 */
public class AttrHolder {
    public static final long COUNT_DOWN_MS = 60_000;
    public static final long COUNT_DOWN_SHORT_MS = 10_000;
    private static final AttrHolder INSTANCE = new AttrHolder();
    /**
     * 0 after reset or before any start, which reads as 0 left; e.g. a start at 5000 ms sets
     * 65000, and at 20000 ms 45000 ms remain. A new start replaces the old end.
     */
    private long countDownEnd;

    public static AttrHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        countDownEnd = 0;
    }

    public synchronized void startCountDown() {
        countDownEnd = SystemClock.elapsedRealtime() + COUNT_DOWN_MS;
    }

    public synchronized void startCountDownShort() {
        countDownEnd = SystemClock.elapsedRealtime() + COUNT_DOWN_SHORT_MS;
    }

    /**
     * The time left, never below 0.
     */
    public synchronized long getCountDownInMillis() {
        return Math.max(0, countDownEnd - SystemClock.elapsedRealtime());
    }
}
