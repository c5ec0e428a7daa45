/*
 * Posts a third-party login to the backend and hands the result to the member-center view. start
 * and the constructor do no other work, so loginByThirdParty is the only call that reaches the
 * network.
 */
package com.galvovex.xijiang.memberCenter.presenter;

import android.content.Context;

import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.memberCenter.beans.Account;
import com.galvovex.xijiang.memberCenter.view.MemberCenterView;
import com.galvovex.xijiang.welcome.presenter.BasePresenter;

import java.util.HashMap;

public class MemberCenterPresenter implements BasePresenter {

    private final MemberCenterView view;

    public MemberCenterPresenter(Context context, MemberCenterView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    public void loginByThirdParty(HashMap<String, String> params, String userPhoto) {
        // Copying leaves the caller's map unchanged when faceUrl is added. A faceUrl already
        // present in params is overwritten by userPhoto.
        HashMap<String, String> form = new HashMap<>(params);
        form.put("faceUrl", userPhoto);
        NetworkService.getInstance().postRequest(HeaderUrlUtils.getInstance().getBaseUrl()
                + "/api/loginByThirdParty", form, new EpaperCallback() {
            @Override
            public void onSuccess(Object o) {
                // Success and failure both pass true as isLoginOthers. Failure passes a null
                // account, so the view must handle null.
                view.loginComplete(Account.objectFromData((String) o), true);
            }

            @Override
            public void onFailure(Object o) {
                view.loginComplete(null, true);
            }
        });
    }
}
