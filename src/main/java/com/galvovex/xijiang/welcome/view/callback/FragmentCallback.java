/*
 * Screen callbacks for the loading indicator, error message and network-error states.
 */
package com.galvovex.xijiang.welcome.view.callback;

public interface FragmentCallback {
    void showLoading();

    void hideLoading();

    void showError(String msg);

    void showNetError();
}
