/*
 * ListView adapter for an e-paper contents list built from row maps, each with an Integer type of
 * 0 for a header or another value for an article. Headers show the row's name in bold on the paper
 * background; article rows show its title and, when tapped, open the e-paper article screen with
 * the row's id, title, curl and version. setData must supply a Context before any tap, since
 * openArticle starts the activity from it.
 */
package com.galvovex.xijiang.digital.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.digital.epaper.ui.EpaperNewsDetailService;

import java.util.ArrayList;
import java.util.HashMap;

public class PaperListAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount is 0 before setData; setData keeps the caller's list itself, so
     * later edits to it show after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<>();
    private Context context;

    public void setData(ArrayList<HashMap<String, Object>> data, Context context) {
        this.data = data;
        this.context = context;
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
    public int getViewTypeCount() {
        // With two view types, every row's type must be 0 or 1, since ListView sorts recycled
        // views by that value.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be an Integer: a missing type throws NullPointerException on unboxing.
        return (Integer) data.get(position).get("type");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HashMap<String, Object> row = data.get(position);
        boolean header = getItemViewType(position) == 0;
        // A recycled view comes from a row of the same type, so the bold header styling set only
        // at creation never leaks into article rows.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(parent.getContext());
            // 12 dp turned into pixels, e.g. 36 px at density 3.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            if (header) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
                view.setBackgroundResource(R.color.paper_layout_bg);
            }
        }
        view.setText((String) row.get(header ? "name" : "title"));
        // Article rows get a fresh listener on each bind that captures the row now shown, so a
        // recycled view opens the right article.
        view.setOnClickListener(header ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openArticle(row);
            }
        });
        return view;
    }

    private void openArticle(HashMap<String, Object> row) {
        Bundle bundle = new Bundle();
        // id must be a numeric string: a missing or non-numeric id throws NumberFormatException.
        bundle.putInt("news_id", Integer.valueOf((String) row.get("id")));
        // Every article opened from this list gets the same fixed column_id.
        bundle.putInt("column_id", 999999999);
        bundle.putString("news_title", (String) row.get("title"));
        bundle.putString("column_url", (String) row.get("curl"));
        bundle.putString("article_version", (String) row.get("version"));
        bundle.putString("news_abstract", "");
        Intent intent = new Intent(context, EpaperNewsDetailService.EpapaerNewsDetailActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK lets startActivity work when context is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
