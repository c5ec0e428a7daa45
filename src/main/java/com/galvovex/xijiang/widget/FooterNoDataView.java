/*
 * A footer with a fixed no-more-data message and 12dp of padding above and below it.
 */
package com.galvovex.xijiang.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.xijiang.R;

public class FooterNoDataView extends LinearLayout {

    private final TextView textView;

    public FooterNoDataView(Context context) {
        super(context);
        // 12dp in pixels, truncated. For example, 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        textView = new TextView(context);
        textView.setText(R.string.footer_no_data_text);
        addView(textView);
        setGrayView(false);
    }

    public void setGrayView(boolean gray) {
        // The text starts dark grey, because the constructor passes false. true switches it to the
        // one_key_grey colour resource.
        textView.setTextColor(gray ? getResources().getColor(R.color.one_key_grey) : Color.DKGRAY);
    }
}
