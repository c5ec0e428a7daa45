package com.galvovex.xijiang.digital.data;

/**
 * Answer of an EpaperDataManager load, on the main thread: onStart, then onSuccess with the
 * response bean, or onFail with an empty one.
 */
public interface EpaperCallback<T> {
    void onStart();

    void onSuccess(T response);

    void onFail(T response);
}
