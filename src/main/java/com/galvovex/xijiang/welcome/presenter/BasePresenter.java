/*
 * A presenter contract with a single start entry point for implementers.
 */
package com.galvovex.xijiang.welcome.presenter;

public interface BasePresenter {
    void start();
}
