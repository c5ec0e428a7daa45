package com.galvovex.xijiang.subscribe.view;

import com.galvovex.xijiang.welcome.view.callback.FragmentCallback;

/**
 * The screen that subscribes columns; the answer itself goes to the callback of the request.
 */
public interface SubscribeDataView extends FragmentCallback {
}
