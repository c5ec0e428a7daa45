package com.galvovex.xijiang.home.view;

import com.galvovex.xijiang.welcome.beans.ColumnClassifyResponse;
import com.galvovex.xijiang.welcome.view.callback.FragmentCallback;

/** The service grid: the loaded column tree, or the loading and error states. */
public interface ServiceView extends FragmentCallback {

    void showColumns(ColumnClassifyResponse columnsResponse);
}
