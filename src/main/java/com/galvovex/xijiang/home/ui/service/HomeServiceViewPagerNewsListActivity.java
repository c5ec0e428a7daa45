/*
 * Shows the same column screen as its parent, but with a view-pager fragment in place of the plain
 * list.
 */
package com.galvovex.xijiang.home.ui.service;

import android.support.v4.app.Fragment;

import com.galvovex.xijiang.home.ui.newsFragments.NewsViewPagerFragment;

public class HomeServiceViewPagerNewsListActivity extends HomeServiceNewsListActivity {

    @Override
    protected Fragment createFragment() {
        return new NewsViewPagerFragment();
    }
}
