/*
 * A white popup list shown under an anchor view. Each entry's "name" value becomes one row, and a
 * click goes to the given listener. The popup's height is worked out each time it is shown, so
 * that it fits the screen below the anchor.
 */
package com.galvovex.xijiang.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DropDownPopup extends PopupWindow {

    private final ListView listView;
    private final SimpleAdapter adapter;
    /**
     * The space below the anchor: screen height minus anchorY. For example, 1920 minus 400 gives
     * 1520 px.
     */
    private final int maxHeight;

    public DropDownPopup(Activity activity, AdapterView.OnItemClickListener listener, int width,
                         int anchorY, ArrayList<HashMap<String, String>> entries) {
        super(activity);
        listView = new ListView(activity);
        adapter = new SimpleAdapter(activity, entries, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(width);
        // With a background set, outside touches can close the popup, since it is
        // outside-touchable.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        maxHeight = activity.getResources().getDisplayMetrics().heightPixels - anchorY;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The adapter is refreshed first, so changes made to the entries list since the last
        // showing are measured and shown.
        adapter.notifyDataSetChanged();
        // The list is measured at the popup's exact width and at most maxHeight tall. A negative
        // maxHeight is clamped to 0.
        listView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(maxHeight, 0), View.MeasureSpec.AT_MOST));
        // A measured height of zero falls back to WRAP_CONTENT.
        setHeight(listView.getMeasuredHeight() > 0 ? listView.getMeasuredHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
