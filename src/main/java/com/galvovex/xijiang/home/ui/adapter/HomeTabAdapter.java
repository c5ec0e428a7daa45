/*
 * Adapts a list of HomeTabBean to list rows that show each tab's icon and title, reusing a row
 * view whenever the list hands one back.
 */
package com.galvovex.xijiang.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.home.ui.HomeTabBean;

import java.util.List;

public class HomeTabAdapter extends BaseAdapter {

    private final List<HomeTabBean> items;
    private final Context context;

    public HomeTabAdapter(List<HomeTabBean> items, Context context) {
        // The list is kept by reference; changes to it show only after the owner notifies the
        // adapter.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HomeTabBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with items when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when there is no view to recycle; passing the parent with false gives the
        // layout its params without attaching it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_tab_item, parent, false);
        }
        HomeTabBean item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.home_tab_item_icon)).setImageResource(item.iconRes);
        ((TextView) convertView.findViewById(R.id.home_tab_item_title)).setText(item.title);
        return convertView;
    }
}
