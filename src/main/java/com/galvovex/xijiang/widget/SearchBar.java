/*
 * A bar inflated from search_bar whose search box can be shown or hidden.
 */
package com.galvovex.xijiang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galvovex.xijiang.R;

public class SearchBar extends LinearLayout {

    public SearchBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_bar, this);
    }

    public void setBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden box takes up no space in the layout.
        findViewById(R.id.search_bar_box).setVisibility(visible ? VISIBLE : GONE);
    }
}
