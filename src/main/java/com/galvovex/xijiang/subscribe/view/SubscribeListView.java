package com.galvovex.xijiang.subscribe.view;

public interface SubscribeListView {

    /** The HomeSubscribeBean JSON of one page, "" when there is none. */
    void getMySubscribe(String str);
}
