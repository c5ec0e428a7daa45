/*
 * Extends the support ViewPager with a slot for a MapAreaView, set through setImageView; paging
 * itself is left to ViewPager.
 */
package com.galvovex.xijiang.digital.epaper.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NewsViewPager extends ViewPager {

    private MapAreaView imageView;

    /**
     * Takes attributes so the pager can be inflated from a layout.
     */
    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(MapAreaView view) {
        imageView = view;
    }
}
