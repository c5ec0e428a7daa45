/*
 * A FragmentCallback screen that also receives getRecSubColumns's result string.
 */
package com.galvovex.xijiang.subscribe.view;

import com.galvovex.xijiang.welcome.view.callback.FragmentCallback;

public interface RecSubscribeView extends FragmentCallback {

    void getRecSubColumns(String str);
}
