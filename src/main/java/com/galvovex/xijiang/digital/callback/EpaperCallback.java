package com.galvovex.xijiang.digital.callback;

/**
 * Answer of a network request, delivered on the main thread: onSuccess with the response text or
 * onFailure with the error message, then onComplete.
 */
public interface EpaperCallback {
    void onSuccess(Object o);

    void onFailure(Object o);

    void onComplete();
}
