/*
 * Callbacks a news-list screen receives from whatever loads its data: the refresh state, the first
 * page of rows, paging state for the next request, later pages, and lists of columns.
 */
package com.galvovex.xijiang.home.view;

import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.welcome.view.callback.FragmentCallback;

import java.util.ArrayList;
import java.util.HashMap;

public interface NewsListView extends FragmentCallback {

    void setRefreshStatus(boolean refreshing, boolean hasMoreData);

    void getNewData(ArrayList<HashMap<String, String>> dataList);

    void setHasMoreData(boolean hasMoreData, int lastDocID, int lastTotal, int lastFlag);

    void getNextData(ArrayList<HashMap<String, String>> dataList);

    void setNewColumns(ArrayList<NewColumn> result);
}
