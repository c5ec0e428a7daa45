/*
 * Generic callback where only onStateChanged must be implemented; the loading and error hooks
 * default to doing nothing.
 */
package com.galvovex.xijiang.digital.epaper.view;

public interface DataCallback<T> {

    default void setLoading(boolean isLoading) {
    }

    default void showError(String msg) {
    }

    void onStateChanged(T data, int flg);
}
