/*
 * Debounces clicks across the app: isFastClick reports true when called within 500 ms of the last
 * accepted call. Otherwise it records that call's time in shared static state. Because the start
 * value is one interval back, the first call is always accepted.
 */
package com.galvovex.xijiang.digital.utils;

import android.os.SystemClock;

public class FastClickGuard {

    private static final long MIN_INTERVAL = 500;
    private static long lastClick = -MIN_INTERVAL;

    public static boolean isFastClick() {
        long sinceLast = SystemClock.elapsedRealtime() - lastClick;
        if (sinceLast >= 0 && sinceLast < MIN_INTERVAL) {
            return true;
        }
        lastClick = SystemClock.elapsedRealtime();
        return false;
    }
}
