/*
 * A bar inflated from location_bar whose hint can be folded away.
 */
package com.galvovex.xijiang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galvovex.xijiang.R;

public class LocationBar extends LinearLayout {

    public LocationBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.location_bar, this);
    }

    public void setFolded(boolean folded) {
        // GONE rather than INVISIBLE, so the folded hint takes up no space in the layout.
        findViewById(R.id.location_bar_hint).setVisibility(folded ? GONE : VISIBLE);
    }
}
