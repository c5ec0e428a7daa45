package com.galvovex.xijiang.digital.utils;

import android.os.SystemClock;

/**
 * Drops a tap that follows the previous one too closely.
 */
public class FastClickGuard {

    private static final long MIN_INTERVAL = 500;
    private static long lastClick = -MIN_INTERVAL;

    /** True when the last tap was less than MIN_INTERVAL ms ago; otherwise the tap is recorded. */
    public static boolean isFastClick() {
        long sinceLast = SystemClock.elapsedRealtime() - lastClick;
        if (sinceLast >= 0 && sinceLast < MIN_INTERVAL) {
            return true;
        }
        lastClick = SystemClock.elapsedRealtime();
        return false;
    }
}
