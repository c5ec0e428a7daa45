/*
 * Loads either the recommended columns or the user's subscriptions with GET requests and passes
 * the raw reply string to one of two views. Both public methods build a query path and share load,
 * where the recommended flag chooses the receiving view.
 */
package com.galvovex.xijiang.subscribe.presenter;

import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.subscribe.view.RecSubscribeView;
import com.galvovex.xijiang.subscribe.view.SubscribeListView;

public class RecSubscribePresenter {

    private final RecSubscribeView recView;
    private final SubscribeListView listView;

    public RecSubscribePresenter(RecSubscribeView recView, SubscribeListView listView) {
        this.recView = recView;
        this.listView = listView;
    }

    public void loadRecSubColumns(String cid, String uid) {
        // Values are concatenated without URL encoding, so ids must already be safe to put in a
        // query string.
        load("/api/getRecSubCols?cid=" + cid + "&uid=" + uid, true);
    }

    public void loadMySubscribe(String uid, String pageNum, String type, String cid) {
        load("/api/getMySubscribe?uid=" + uid + "&pageNum=" + pageNum + "&type=" + type + "&cid=" + cid, false);
    }

    private void load(String path, final boolean recommended) {
        NetworkService.getInstance().getRequest(HeaderUrlUtils.getInstance().getBaseUrl() + path, new EpaperCallback() {
            @Override
            public void onSuccess(Object o) {
                // Replies to recommendation requests go only to recView, and subscription-list
                // replies only to listView. For example, a presenter built with a null listView
                // can still load recommendations.
                if (recommended) {
                    recView.getRecSubColumns((String) o);
                } else {
                    listView.getMySubscribe((String) o);
                }
            }

            @Override
            public void onFailure(Object o) {
                // Failures from either request go to recView, so recView must be non-null even
                // when only the subscription list is loaded.
                recView.showNetError();
            }
        });
    }
}
