/*
 * Posts subscribe or unsubscribe requests to the backend's subscribe endpoint, sending the user
 * id, column ids, action type and device id as form fields. The reply goes straight to the
 * caller's callback. The constructor ignores its view, so null may be passed.
 */
package com.galvovex.xijiang.subscribe.presenter;

import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.subscribe.view.SubscribeDataView;

import java.util.HashMap;

public class SubscribePresenter {

    public SubscribePresenter(SubscribeDataView view) {
    }

    public void subscribeColumns(String uid, String cids, String type, String deviceId, EpaperCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cids", cids);
        params.put("type", type);
        params.put("deviceID", deviceId);
        NetworkService.getInstance().postRequest(HeaderUrlUtils.getInstance().getBaseUrl() + "/api/subscribe", params, callback);
    }
}
