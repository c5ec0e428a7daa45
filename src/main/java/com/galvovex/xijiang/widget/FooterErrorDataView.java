/*
 * A vertical footer with an error image above a text line, for showing a failed load.
 */
package com.galvovex.xijiang.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.xijiang.R;

public class FooterErrorDataView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public FooterErrorDataView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.footer_error_image);
        addView(imageView);
        textView = new TextView(context);
        addView(textView);
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

    /**
     * A saturation of 0 turns the image grey, and clearing the filter brings back its colours.
     * Calling either branch again has no further effect.
     */
    public void setImageGray(boolean gray) {
        if (gray) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(cm));
        } else {
            imageView.clearColorFilter();
        }
    }
}
