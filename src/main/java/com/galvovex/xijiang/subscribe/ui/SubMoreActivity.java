/*
 * Loads the extra subscription categories for one column and shows each category as a tab page.
 * onCreate builds a request from the intent's cid and the cached login's uid, and the success
 * callback parses the JSON and passes it to showCategories. showCategories sets a pager adapter
 * that makes one SubSortFragmentK per entry of sortSubCols. Each page gets the whole parsed bean
 * plus the column ids it needs.
 */
package com.galvovex.xijiang.subscribe.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.memberCenter.beans.Account;
import com.galvovex.xijiang.subscribe.bean.MoreSubscribeBean;
import com.galvovex.xijiang.util.StringUtils;
import com.galvovex.xijiang.util.ToastUtil;
import com.google.gson.Gson;

public class SubMoreActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_more);
        final String cid = getIntent().getStringExtra("cid");
        String login = CacheStore.getInstance(this).getString("login");
        // A blank or missing cached login sends an empty uid, so the request then ends in "uid=".
        String uid = StringUtils.isBlank(login) ? "" : Account.objectFromData(login).uid + "";
        // For example, cid "12" with nobody logged in requests the base URL plus
        // "/api/getMoreSubscribe?cid=12&uid=".
        NetworkService.getInstance().getRequest(HeaderUrlUtils.getInstance().getBaseUrl()
                + "/api/getMoreSubscribe?cid=" + cid + "&uid=" + uid, new EpaperCallback() {
            @Override
            public void onSuccess(Object o) {
                // The response arrives as a JSON string and is parsed with Gson before the pager
                // is built, so the pager has no adapter until the request succeeds.
                showCategories(cid, new Gson().fromJson((String) o, MoreSubscribeBean.class));
            }

            @Override
            public void onFailure(Object o) {
                // On failure, a network-error toast is shown and the pager is left without an
                // adapter.
                ToastUtil.show(SubMoreActivity.this, getString(R.string.network_error));
            }
        });
    }

    private void showCategories(final String cid, final MoreSubscribeBean bean) {
        ((ViewPager) findViewById(R.id.sub_more_pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count and the tab titles both come from sortSubCols, so page n always
                // matches entry n.
                return bean.sortSubCols.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page gets the whole bean, the parent cid and its own category's columnID
                // under "col_id".
                Bundle arguments = new Bundle();
                arguments.putSerializable("submorebean", bean);
                arguments.putString("cid", cid);
                arguments.putInt("col_id", bean.sortSubCols.get(position).sortSubColum.columnID);
                Fragment fragment = new SubSortFragmentK();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return bean.sortSubCols.get(position).sortSubColum.columnName;
            }
        });
    }
}
