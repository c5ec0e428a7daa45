/*
 * List adapter for rows of recommended columns, each row a map of strings. Each row shows its name
 * inside a subscribed or subscribe label, an optional description, its selected state and, when it
 * has a url, an image loaded with Glide. Taps are reported by position to an optional listener,
 * and a package-visible constructor lets subclasses supply their own item layout.
 */
package com.galvovex.xijiang.subscribe.adapter;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendAdapter extends BaseAdapter {

    private final ArrayList<HashMap<String, String>> data;
    private final Context context;
    /**
     * Package-visible so subclasses here can start screens and show strings through the hosting
     * activity.
     */
    final Activity activity;
    private final OnRecommendClickListener listener;
    private final int itemLayout;

    public RecommendAdapter(ArrayList<HashMap<String, String>> data, Context context, Activity activity,
                            OnRecommendClickListener listener) {
        this(data, context, activity, listener, R.layout.sub_recommend_grid_item);
    }

    /**
     * Lets subclasses in this package choose the item layout; the public constructor uses the grid
     * item.
     */
    RecommendAdapter(ArrayList<HashMap<String, String>> data, Context context, Activity activity,
                     OnRecommendClickListener listener, int itemLayout) {
        this.data = data;
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.itemLayout = itemLayout;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        HashMap<String, String> row = data.get(position);
        // Only the exact string "true" counts as subscribed; any other value, or no "state" key,
        // means not subscribed.
        boolean chosen = "true".equals(row.get("state"));
        ((TextView) convertView.findViewById(R.id.sub_item_name)).setText(context.getString(
                chosen ? R.string.sub_rec_subscribed : R.string.sub_rec_subscribe, row.get("name")));
        TextView description = convertView.findViewById(R.id.sub_item_desc);
        // The description view is optional: when the item layout has no sub_item_desc, the text is
        // skipped.
        if (description != null) {
            description.setText(row.get("context"));
        }
        // Marking the view selected lets selector drawables in the layout reflect the subscribed
        // state.
        convertView.setSelected(chosen);
        if (!TextUtils.isEmpty(row.get("url"))) {
            Glide.with(activity).load(row.get("url")).placeholder(R.drawable.news_image_placeholder)
                    .into((ImageView) convertView.findViewById(R.id.sub_item_iv));
        }
        // With a null listener no click handler is set, leaving subclasses free to attach their
        // own.
        if (listener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecommendClick(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnRecommendClickListener {
        void onRecommendClick(int position);
    }
}
