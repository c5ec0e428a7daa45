package com.galvovex.xijiang.digital.epaper.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The horizontal pager of e-paper pages.
 */
public class NewsViewPager extends ViewPager {

    private MapAreaView imageView;

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page on screen. */
    public void setImageView(MapAreaView view) {
        imageView = view;
    }
}
