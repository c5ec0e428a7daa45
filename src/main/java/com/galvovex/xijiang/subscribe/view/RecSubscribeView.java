package com.galvovex.xijiang.subscribe.view;

import com.galvovex.xijiang.welcome.view.callback.FragmentCallback;

public interface RecSubscribeView extends FragmentCallback {

    /** The RecSubscribeBean JSON, "" when there is none. */
    void getRecSubColumns(String str);
}
