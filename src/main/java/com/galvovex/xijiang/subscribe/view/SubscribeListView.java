/*
 * A screen contract receiving getMySubscribe's result as a plain string.
 */
package com.galvovex.xijiang.subscribe.view;

public interface SubscribeListView {

    void getMySubscribe(String str);
}
