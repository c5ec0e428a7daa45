/*
 * Reuses the recommendation row drawing with the sort-item layout and makes each tap toggle that
 * row's subscription. A tap first checks login, then posts a subscribe or unsubscribe for the
 * row's id. Only when the backend's first cids entry reports success does the row's state flip,
 * the list redraw and a sticky event announce the change to other screens.
 */
package com.galvovex.xijiang.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.common.CommonEvents;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.memberCenter.beans.Account;
import com.galvovex.xijiang.memberCenter.ui.NewLoginActivity;
import com.galvovex.xijiang.subscribe.bean.FolSubscribeBean;
import com.galvovex.xijiang.subscribe.presenter.SubscribePresenter;
import com.galvovex.xijiang.util.StringUtils;
import com.galvovex.xijiang.util.ToastUtil;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/** The rows of a "more subscriptions" page; a tap subscribes or unsubscribes the row's column. */
public class SubSortAdapter extends RecommendAdapter {

    public SubSortAdapter(ArrayList<HashMap<String, String>> data, Context context, Activity activity) {
        // The listener is null, so the base adapter sets no click handler and the one set in
        // getView is the only one.
        super(data, context, activity, null, R.layout.sub_sort_item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter binds text, image and selection. The click is set afterwards on every
        // bind, so a recycled view always toggles the map of the row it now shows.
        View row = super.getView(position, convertView, parent);
        final HashMap<String, String> item = (HashMap<String, String>) getItem(position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
            }
        });
        return row;
    }

    /** A guest is asked to log in, as on the 订阅 tab; a member's change shows once the backend records it. */
    private void toggle(final HashMap<String, String> item) {
        // Both the in-memory login flag and a cached login JSON are required. If either is
        // missing, the login screen opens, a toast asks the user to log in, and nothing is sent.
        String login = CacheStore.getInstance(activity).getString("login");
        if (!ReaderApplication.getInstace().isLogins || StringUtils.isBlank(login)) {
            activity.startActivity(new Intent(activity, NewLoginActivity.class));
            ToastUtil.show(ReaderApplication.applicationContext, activity.getString(R.string.please_login));
            return;
        }
        // The type is the opposite of the current state. For example, state "true" gives type "0"
        // (unsubscribe), and any other state gives "1" (subscribe).
        final String type = "true".equals(item.get("state")) ? "0" : "1";
        // The uid comes from parsing the cached login JSON again, and the push client id is sent
        // as the device id. SubscribePresenter ignores its view, so null is acceptable here.
        new SubscribePresenter(null).subscribeColumns(Account.objectFromData(login).uid + "", item.get("id"), type,
                PushManager.getInstance().getClientid(activity), new EpaperCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        FolSubscribeBean result = FolSubscribeBean.objectFromData((String) o);
                        // A null reply, a missing or empty cids list, or a first entry without
                        // success all count as failure: only the failure toast appears and the row
                        // stays as it was.
                        if (result == null || result.cids == null || result.cids.isEmpty() || !result.cids.get(0).isSuccess()) {
                            onFailure(o);
                            return;
                        }
                        // String.valueOf gives "true" or "false", the same strings the base
                        // adapter compares against "true" when drawing.
                        item.put("state", String.valueOf("1".equals(type)));
                        notifyDataSetChanged();
                        CommonEvents.SubscribeStatusEvent changed = new CommonEvents.SubscribeStatusEvent();
                        changed.needRefresh = true;
                        changed.columnId = item.get("id");
                        changed.subscribeStatus = type;
                        // Posted sticky, so a screen that registers later still receives the most
                        // recent change.
                        EventBus.getDefault().postSticky(changed);
                    }

                    @Override
                    public void onFailure(Object o) {
                        ToastUtil.show(ReaderApplication.applicationContext, activity.getString(R.string.sub_dy_fail));
                    }
                });
    }
}
