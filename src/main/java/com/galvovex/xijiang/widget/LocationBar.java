package com.galvovex.xijiang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galvovex.xijiang.R;

/**
 * The bar above a local column's list that leads to choosing the region; folded, only its title
 * line stays.
 */
public class LocationBar extends LinearLayout {

    public LocationBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.location_bar, this);
    }

    public void setFolded(boolean folded) {
        findViewById(R.id.location_bar_hint).setVisibility(folded ? GONE : VISIBLE);
    }
}
