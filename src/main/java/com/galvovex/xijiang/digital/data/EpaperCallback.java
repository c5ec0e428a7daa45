/*
 * Typed callback for EpaperDataManager loads: onStart first, then onSuccess or onFail.
 */
package com.galvovex.xijiang.digital.data;

public interface EpaperCallback<T> {
    void onStart();

    void onSuccess(T response);

    void onFail(T response);
}
