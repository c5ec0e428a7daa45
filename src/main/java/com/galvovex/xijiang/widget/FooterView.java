/*
 * A loading footer with a small spinner followed by text, and 12dp of padding above and below.
 */
package com.galvovex.xijiang.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FooterView extends LinearLayout {

    private final TextView textView;

    public FooterView(Context context) {
        super(context);
        // The same 12dp value is the vertical padding and the gap before the text. For example, it
        // is 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

    public void setGrayColor(int color) {
        textView.setTextColor(color);
    }
}
