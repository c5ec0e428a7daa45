/*
 * Binds article rows, each a map of string fields, to news list items. Each item has a title,
 * source, time, a tag shown for the first topCount rows and an optional image loaded by Glide.
 * setData swaps the backing list and setTopCount changes how many leading rows get the tag.
 * Neither one notifies the list, so callers must do that.
 */
package com.galvovex.xijiang.home.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.bean.Column;
import com.galvovex.xijiang.bean.NewColumn;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAdapter extends BaseAdapter {

    public int columnId;
    public ArrayList<NewColumn> newColumns = new ArrayList<>();
    private final Context context;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Rows whose position is below this count show the tag; for example, 2 tags rows 0 and 1.
     */
    private int topCount;

    public NewsAdapter(Context context, ArrayList<HashMap<String, String>> data, int topCount, Column column) {
        this.context = context;
        this.data = data;
        this.topCount = topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    /**
     * Replaces the reference without notifying, so notifyDataSetChanged must follow.
     */
    public void setData(ArrayList<HashMap<String, String>> data) {
        this.data = data;
    }

    /** The rows play no media, so visibility and stopping change nothing. */
    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    public void stop() {
    }

    public void onResume() {
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
        }
        HashMap<String, String> row = data.get(position);
        ((TextView) convertView.findViewById(R.id.news_item_title)).setText(row.get("title"));
        ((TextView) convertView.findViewById(R.id.news_item_source)).setText(row.get("source"));
        ((TextView) convertView.findViewById(R.id.news_item_time)).setText(row.get("publishTime"));
        // Set on every bind, since a recycled view may still carry the previous row's visibility.
        convertView.findViewById(R.id.news_item_tag).setVisibility(position < topCount ? View.VISIBLE : View.GONE);
        ImageView image = convertView.findViewById(R.id.news_item_image);
        // A null or empty pic1 hides the image; setting visibility on each bind keeps a recycled
        // view from showing an old picture.
        if (TextUtils.isEmpty(row.get("pic1"))) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            // The placeholder shows until the image has loaded.
            Glide.with(context).load(row.get("pic1")).placeholder(R.drawable.news_image_placeholder).into(image);
        }
        return convertView;
    }
}
