/*
 * Callback through which a screen receives the classified column listing to display.
 */
package com.galvovex.xijiang.home.view;

import com.galvovex.xijiang.welcome.beans.ColumnClassifyResponse;
import com.galvovex.xijiang.welcome.view.callback.FragmentCallback;

public interface ServiceView extends FragmentCallback {

    void showColumns(ColumnClassifyResponse columnsResponse);
}
