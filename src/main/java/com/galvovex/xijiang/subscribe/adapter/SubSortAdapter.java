package com.galvovex.xijiang.subscribe.adapter;

import android.app.Activity;
import android.content.Context;

import com.galvovex.xijiang.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SubSortAdapter extends RecommendAdapter {

    public SubSortAdapter(ArrayList<HashMap<String, String>> data, Context context, Activity activity) {
        super(data, context, activity, null, R.layout.sub_sort_item);
    }
}
