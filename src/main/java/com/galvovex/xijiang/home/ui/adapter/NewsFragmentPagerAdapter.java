/*
 * Supplies a ViewPager with fragments, tab titles and tab icon addresses from three parallel lists
 * that share one position index. FragmentStatePagerAdapter calls getItem and getCount to build
 * pages, while NiceTabLayout reads the title and icon methods for each tab. The lists are stored
 * as passed in, not copied, so the caller's later changes show through.
 */
package com.galvovex.xijiang.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.galvovex.newaircloudCommon.log.AppLog;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;

/**
 * 可滑动的 ViewPager Adapter
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter implements NiceTabLayout.TabIconProvider {

    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    private ArrayList<String> pageIconUrls;
    /**
     * Holds the most recent getItem result; the pager calls getItem when it creates a page, so
     * this need not be the page on screen.
     */
    private Fragment mCurrentFragment;

    protected NewsFragmentPagerAdapter(FragmentManager fm) {
        this(fm, new ArrayList<Fragment>(), new ArrayList<String>(), new ArrayList<String>());
    }

    /**
     * titles and pageIconUrls must hold at least as many entries as fragments, since getCount
     * counts only the fragment list and the other getters index by the same position.
     */
    public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles,
                                    ArrayList<String> pageIconUrls) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.pageIconUrls = pageIconUrls;
    }

    @Override
    public Fragment getItem(int position) {
        mCurrentFragment = fragments.get(position);
        return mCurrentFragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public String getPageIconResUrl(int position) {
        AppLog.print("getPageIconResUrl: ",pageIconUrls.get(position));
        // A null entry falls back to a fixed default icon address, while an empty string is
        // returned as it is.
        return pageIconUrls.get(position) == null ? "http://img.example/pic/default-tab-icon.png" : pageIconUrls.get(position);
    }

    @Override
    public int getPageIconResId(int position) {
        return R.drawable.bottom_digitalnews_press;
    }

    /**
     * 不调用父类实现，Fragment 不会被销毁。
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
