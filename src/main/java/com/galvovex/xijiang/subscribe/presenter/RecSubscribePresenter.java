package com.galvovex.xijiang.subscribe.presenter;

import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.subscribe.view.RecSubscribeView;
import com.galvovex.xijiang.subscribe.view.SubscribeListView;

/**
 * Loads the recommended columns of a subscription column and the user's subscribed columns.
 */
public class RecSubscribePresenter {

    private final RecSubscribeView recView;
    private final SubscribeListView listView;

    public RecSubscribePresenter(RecSubscribeView recView, SubscribeListView listView) {
        this.recView = recView;
        this.listView = listView;
    }

    /** The recommended columns of column cid with the subscription state of user uid ("" = nobody). */
    public void loadRecSubColumns(String cid, String uid) {
        load("/api/getRecSubCols?cid=" + cid + "&uid=" + uid, true);
    }

    /** Page pageNum (from 0) of the columns that user uid subscribes in column cid, with their latest articles. */
    public void loadMySubscribe(String uid, String pageNum, String type, String cid) {
        load("/api/getMySubscribe?uid=" + uid + "&pageNum=" + pageNum + "&type=" + type + "&cid=" + cid, false);
    }

    private void load(String path, final boolean recommended) {
        NetworkService.getInstance().getRequest(HeaderUrlUtils.getInstance().getBaseUrl() + path, new EpaperCallback() {
            @Override
            public void onSuccess(Object o) {
                if (recommended) {
                    recView.getRecSubColumns((String) o);
                } else {
                    listView.getMySubscribe((String) o);
                }
            }

            @Override
            public void onFailure(Object o) {
                recView.showNetError();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
