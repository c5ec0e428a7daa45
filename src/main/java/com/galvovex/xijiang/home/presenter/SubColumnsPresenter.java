/*
 * Requests the child columns of a column id and passes the raw response text to
 * SubColumnsView.getSunColumnsX, leaving parsing to the view.
 */
package com.galvovex.xijiang.home.presenter;

import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.home.view.SubColumnsView;

public class SubColumnsPresenter {

    private final SubColumnsView view;

    public SubColumnsPresenter(SubColumnsView view) {
        this.view = view;
    }

    public void loadSubColumns(String columnId) {
        NetworkService.getInstance().getRequest(HeaderUrlUtils.getInstance().getBaseUrl()
                + "/api/getColumns?columnId=" + columnId, new EpaperCallback() {
            @Override
            public void onSuccess(Object o) {
                view.getSunColumnsX((String) o);
            }

            @Override
            public void onFailure(Object o) {
                // An empty string stands for failure; NewsViewPagerFragment returns early on it.
                view.getSunColumnsX("");
            }
        });
    }
}
