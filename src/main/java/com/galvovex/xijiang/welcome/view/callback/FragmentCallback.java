package com.galvovex.xijiang.welcome.view.callback;

/**
 * View-state callbacks that every base.BaseFragment screen implements.
 */
public interface FragmentCallback {
    void showLoading();

    void hideLoading();

    void showError(String msg);

    void showNetError();
}
