/*
 * Reads the cached "login" string when the fragment is created and parses it into an Account.
 * loadAccount can refresh that field later, and saveLoginData writes the string it reads.
 * application is taken from the attached activity.
 */
package com.galvovex.xijiang.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.galvovex.newaircloudCommon.log.AppLog;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.memberCenter.beans.Account;
import com.galvovex.xijiang.welcome.view.callback.FragmentCallback;

public abstract class BaseFragment extends BaseLazyFragment implements FragmentCallback {

    public ReaderApplication application = null;
    public Account account;

    /**
     * Set when the fragment object is constructed, from the static application context rather than
     * from the activity.
     */
    public CacheStore cache = CacheStore.getInstance(ReaderApplication.applicationContext);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set by the base onAttach, which runs before onCreate.
        if (application==null)
            application = (ReaderApplication) activity.getApplication();
        String account_str = cache.getString("login");
        AppLog.log(tag, tag + "-BaseFragment-account_str-" + account_str);
        // A null, empty or whitespace-only string leaves account unchanged, which is null on a new
        // instance.
        if (account_str != null && !account_str.trim().equals("")) { // 获取用户信息
            account = Account.objectFromData(account_str);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public Account getAccount() {
        return account;
    }

    public Account loadAccount() {
        String account_str = cache.getString("login");
        AppLog.log(tag, tag + "-getAccountInfo-" + account_str);
        Account loaded;
        if (account_str != null && !account_str.trim().equals("")) { // 获取用户信息
            loaded = Account.objectFromData(account_str);
            account = loaded;
        } else {
            // The method returns null here but leaves the account field as it was, so getAccount
            // may still return an earlier value.
            loaded = null;
        }
        return loaded;
    }

    public void saveLoginData(String data) {
        // Only writes the cache; account keeps its old value until loadAccount is called.
        cache.putString("login", data);
    }
}
