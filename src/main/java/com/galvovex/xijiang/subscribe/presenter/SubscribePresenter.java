package com.galvovex.xijiang.subscribe.presenter;

import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.subscribe.view.SubscribeDataView;

import java.util.HashMap;

/**
 * Subscribes columns; the answer (FolSubscribeBean JSON, or the error message) goes to the callback.
 */
public class SubscribePresenter {

    public SubscribePresenter(SubscribeDataView view) {
    }

    /** cids: comma-separated column ids; type "1" = subscribe; deviceId: the push client id. */
    public void subscribeColumns(String uid, String cids, String type, String deviceId, EpaperCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cids", cids);
        params.put("type", type);
        params.put("deviceID", deviceId);
        NetworkService.getInstance().postRequest(HeaderUrlUtils.getInstance().getBaseUrl() + "/api/subscribe", params, callback);
    }
}
