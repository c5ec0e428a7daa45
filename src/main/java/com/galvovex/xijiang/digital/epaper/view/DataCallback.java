package com.galvovex.xijiang.digital.epaper.view;

/**
 * The e-paper screen as its presenter sees it.
 */
public interface DataCallback<T> {

    /** Shows or hides the screen's loading state (a screen without one ignores it). */
    default void setLoading(boolean isLoading) {
    }

    /** The load failed (a screen without an error view ignores it). */
    default void showError(String msg) {
    }

    /** The data is there: flg 1 shows the page view, any other value the article list. */
    void onStateChanged(T data, int flg);
}
