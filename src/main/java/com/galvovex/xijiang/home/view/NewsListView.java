package com.galvovex.xijiang.home.view;

import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.welcome.view.callback.FragmentCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What NewsListPresenter tells a column's article list.
 */
public interface NewsListView extends FragmentCallback {

    void setRefreshStatus(boolean refreshing, boolean hasMoreData);

    /** The first page (after a start or a refresh); empty when there is none. */
    void getNewData(ArrayList<HashMap<String, String>> dataList);

    /** Where the next page starts; lastTotal -1 = no total. */
    void setHasMoreData(boolean hasMoreData, int lastDocID, int lastTotal, int lastFlag);

    void getNextData(ArrayList<HashMap<String, String>> dataList);

    /** The column's sub-columns. */
    void setNewColumns(ArrayList<NewColumn> result);
}
