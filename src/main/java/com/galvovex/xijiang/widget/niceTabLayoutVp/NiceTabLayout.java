/*
 * A horizontal, scrollable tab strip built from a ViewPager's adapter. setViewPager inflates one
 * tab view per page into a single inner LinearLayout, makes each tab's click move the pager, and
 * listens for page changes. Taps and swipes both end in select(), which marks the matching tab
 * selected and scrolls to it. Adapters that also implement TabIconProvider get an icon on each
 * tab, loaded with Glide.
 */
package com.galvovex.xijiang.widget.niceTabLayoutVp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.xijiang.R;

public class NiceTabLayout extends HorizontalScrollView {

    /**
     * Optional extra for a PagerAdapter: an image URL for each page, plus a drawable resource id
     * shown while that image loads.
     */
    public interface TabIconProvider {
        int getPageIconResId(int position);

        String getPageIconResUrl(int position);
    }

    /**
     * The scroll view's one direct child; every tab lives here, so a tab's child index equals its
     * page position.
     */
    private final LinearLayout tabs;

    public NiceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setViewPager(final ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        // Clearing first lets a later call rebuild the strip for a new adapter instead of
        // appending to the old tabs.
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each click listener keeps its own page index.
            final int position = i;
            // Inflated against tabs so it gets that parent's layout params, but left unattached
            // because addView below adds it once it is filled in.
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.nice_tab, tabs, false);
            ((TextView) tab.findViewById(R.id.nice_tab_title)).setText(adapter.getPageTitle(i));
            if (adapter instanceof TabIconProvider) {
                TabIconProvider icons = (TabIconProvider) adapter;
                Glide.with(getContext()).load(icons.getPageIconResUrl(i)).placeholder(icons.getPageIconResId(i))
                        .into((ImageView) tab.findViewById(R.id.nice_tab_icon));
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab);
        }
        // Every call adds a listener, so the strip follows swipes as well as taps.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the pager's current page right away, because no page-change event fires for it.
        select(pager.getCurrentItem());
    }

    /**
     * Selects the tab at position and deselects every other tab; getChildAt returns null for an
     * index outside the strip, and then nothing scrolls.
     */
    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Scrolls so that the tab's left edge lines up with the strip's left edge.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }
}
