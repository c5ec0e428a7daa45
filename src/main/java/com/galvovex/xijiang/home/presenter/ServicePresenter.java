/*
 * Fetches the sub-columns of one column and gives the parsed ColumnClassifyResponse to a
 * ServiceView. showLoading comes before the request and hideLoading comes on success.
 */
package com.galvovex.xijiang.home.presenter;

import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.home.view.ServiceView;
import com.galvovex.xijiang.welcome.beans.ColumnClassifyResponse;

public class ServicePresenter {

    private final ServiceView view;

    public ServicePresenter(ServiceView view) {
        this.view = view;
    }

    public void loadColumns(int columnId) {
        view.showLoading();
        NetworkService.getInstance().getRequest(HeaderUrlUtils.getInstance().getBaseUrl()
                + "/api/getColumns?columnId=" + columnId, new EpaperCallback() {
            @Override
            public void onSuccess(Object o) {
                view.hideLoading();
                view.showColumns(ColumnClassifyResponse.objectFromData((String) o));
            }

            @Override
            public void onFailure(Object o) {
                // The failure path reports only showNetError to the view.
                view.showNetError();
            }
        });
    }
}
