package com.galvovex.xijiang.home.ui.service;

import android.support.v4.app.Fragment;

import com.galvovex.xijiang.home.ui.newsFragments.NewsViewPagerFragment;

/**
 * The sub-column pages of the column it is given (extra "column", a NewColumn), titled columnName.
 * The other extras are the pager's arguments.
 */
public class HomeServiceViewPagerNewsListActivity extends HomeServiceNewsListActivity {

    @Override
    protected Fragment createFragment() {
        return new NewsViewPagerFragment();
    }
}
