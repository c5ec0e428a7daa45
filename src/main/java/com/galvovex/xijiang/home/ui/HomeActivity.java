/*
 * Main screen: a navigation drawer plus a bottom tab bar built from the server's top-level column
 * list. onCreate wires the drawer fragment and calls loadColumns, which caches the response under
 * "localTabBean" and hands it to showTabs. showTabs adds a weighted TextView for each visible
 * column and keeps tabColumns, tabFragments and the bar's children at the same indexes. selectTab
 * creates a tab's fragment on its first selection, shows it and hides the others. The activity
 * also opens the mall web page and logs column clicks.
 */
package com.galvovex.xijiang.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.base.PermissionActivity;
import com.galvovex.xijiang.bean.ColumnConverter;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.epaper.ui.EpaperFragment;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.xijiang.home.ui.service.HomeServiceClassifyFragmentK;
import com.galvovex.xijiang.subscribe.ui.SubListFragmentK;
import com.galvovex.xijiang.util.ToastUtil;
import com.galvovex.xijiang.welcome.beans.ColumnClassifyResponse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends PermissionActivity {

    public NavigationDrawerFragment mNavigationDrawerFragment;

    private LinearLayout tabBar;
    /**
     * Parallel to tabFragments and to tabBar's children: index i in each list is the same tab.
     */
    private final ArrayList<ColumnClassifyResponse.ColumnBean> tabColumns = new ArrayList<>();
    /**
     * Null until that tab is first selected, and it stays null when the tab's style has no
     * fragment.
     */
    private final ArrayList<Fragment> tabFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabBar = (LinearLayout) findViewById(R.id.home_tab_bar);
        // The drawer fragment comes from the layout, so activity_home must declare
        // navigation_drawer.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp((DrawerLayout) findViewById(R.id.drawer_layout));
        loadColumns();
    }

    private void loadColumns() {
        NetworkService.getInstance().getRequest(HeaderUrlUtils.getInstance().getBaseUrl()
                + "/api/getColumns?columnId=0", new EpaperCallback() {
            @Override
            public void onSuccess(Object o) {
                ColumnClassifyResponse response = ColumnClassifyResponse.objectFromData((String) o);
                CacheStore.getInstance(HomeActivity.this).put("localTabBean", response);
                showTabs(response);
            }

            @Override
            public void onFailure(Object o) {
                ToastUtil.show(HomeActivity.this, getString(R.string.network_error));
            }
        });
    }

    private void showTabs(ColumnClassifyResponse response) {
        for (ColumnClassifyResponse.ColumnBean column : response.getColumns()) {
            // Any nonzero isHide skips the column, so it gets no tab and no index.
            if (column.getIsHide() != 0) {
                continue;
            }
            // Captured per tab so each listener selects its own slot; with three visible columns
            // the indexes are 0, 1 and 2.
            final int index = tabColumns.size();
            tabColumns.add(column);
            // Placeholder that keeps tabFragments the same size as tabColumns until selectTab
            // fills it.
            tabFragments.add(null);
            TextView tab = new TextView(this);
            tab.setText(column.getColumnName());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Zero width with weight 1 splits the bar evenly among the tabs.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // With no visible columns the bar stays empty and no fragment is shown.
        if (!tabColumns.isEmpty()) {
            selectTab(0);
        }
    }

    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Child i is cast and recoloured, so tabBar must hold only the tab TextViews, in the order
        // they were added.
        for (int i = 0; i < tabColumns.size(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.theme_color : R.color.one_key_grey));
            Fragment fragment = tabFragments.get(i);
            // A fragment is added once and after that only shown or hidden, so its state survives
            // tab switches.
            if (i == index && fragment == null) {
                fragment = createTabFragment(tabColumns.get(i));
                tabFragments.set(i, fragment);
                // An unknown style gives null: the tab still highlights and the others are hidden,
                // but nothing new is added.
                if (fragment != null) {
                    transaction.add(R.id.home_content, fragment);
                }
            }
            if (fragment != null) {
                if (i == index) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        // Allows a commit after the state is saved, so a late network callback does not throw; the
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private Fragment createTabFragment(ColumnClassifyResponse.ColumnBean column) {
        // Maps the column style label to a fragment type and its arguments; the news, life and
        // local styles share the list fragment.
        String style = column.getColumnStyle();
        Bundle arguments = new Bundle();
        Fragment fragment;
        if ("新闻".equals(style) || "生活".equals(style) || "本地".equals(style)) {
            arguments.putSerializable("column", ColumnConverter.toColumn(column));
            arguments.putString("clickFrom", "bottom_tab");
            arguments.putBoolean("searchbar", true);
            fragment = new NewsColumnListFragment();
        } else if ("订阅".equals(style)) {
            arguments.putSerializable("column", ColumnConverter.toColumn(column));
            fragment = new SubListFragmentK();
        } else if ("读报".equals(style)) {
            arguments.putInt("epaper", 0);
            arguments.putString("leftOrTab", "1");
            fragment = new EpaperFragment();
        } else if ("服务".equals(style) || "服务分类".equals(style)) {
            arguments.putInt("thisAttID", column.getColumnID());
            fragment = new HomeServiceClassifyFragmentK();
        } else {
            // Returns before setArguments, leaving the tab without content.
            return null;
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    public void getMalllUrlInfo() {
        NetworkService.getInstance().getRequest(HeaderUrlUtils.getInstance().getBaseUrl()
                + "/api/getMallUrlInfo", new EpaperCallback() {
            @Override
            public void onSuccess(Object o) {
                // Expects url and title fields; the title becomes the web page's columnName.
                JsonObject mall = new JsonParser().parse((String) o).getAsJsonObject();
                startActivity(new Intent(HomeActivity.this, HomeInviteCodeWebViewActivity.class)
                        .putExtra("url", mall.get("url").getAsString())
                        .putExtra("columnName", mall.get("title").getAsString()));
            }

            @Override
            public void onFailure(Object o) {
                ToastUtil.show(HomeActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * Sends the event to MobclickAgent with category and title attributes.
     */
    public void AnalysisColumnClickCount(String category, String event, String title) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("category", category);
        attributes.put("title", title);
        MobclickAgent.onEvent(this, event, attributes);
    }
}
