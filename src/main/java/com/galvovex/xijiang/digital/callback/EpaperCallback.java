/*
 * NetworkService's callback: the body or error text, then the optional onComplete.
 */
package com.galvovex.xijiang.digital.callback;

public interface EpaperCallback {
    void onSuccess(Object o);

    void onFailure(Object o);

    default void onComplete() {
    }
}
