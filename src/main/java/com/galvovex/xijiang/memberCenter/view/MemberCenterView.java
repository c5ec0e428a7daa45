/*
 * Callback that receives a login result. The account is null when the login request failed.
 */
package com.galvovex.xijiang.memberCenter.view;

import com.galvovex.xijiang.memberCenter.beans.Account;
import com.galvovex.xijiang.welcome.view.callback.FragmentCallback;

public interface MemberCenterView extends FragmentCallback {

    void loginComplete(Account account, boolean isLoginOthers);
}
