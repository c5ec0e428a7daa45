/*
 * Base fragment that gives subclasses the app's cache store, its application object and the
 * signed-in account. The cache store is fetched when the fragment is constructed, while the
 * application and account are filled in during onCreate, so subclasses should read them only after
 * that call.
 */
package com.galvovex.xijiang.digital;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.memberCenter.beans.Account;

public class BaseFragment extends Fragment {
    public ReaderApplication application = null;
    //---- 本地缓存
    public CacheStore cacheStore;
    public Account account;


    public BaseFragment() {
        // Uses the static application context, so that context must be set before any fragment is
        // constructed.
        cacheStore = CacheStore.getInstance(ReaderApplication.applicationContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (application == null) {
            application = (ReaderApplication)getActivity().getApplication();
        }

        //账号信息：获取
        String accoutStr = cacheStore.getString("login");
        // A null or blank cached value leaves account unset, so getAccount returns null for a
        // signed-out user.
        if (accoutStr != null && !accoutStr.trim().equals("")){
            account = Account.objectFromData(accoutStr);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public Account getAccount(){
        return account;
    }

    /** The fragment's view; throws when it has none (not in support-fragment 28.0.0). */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
