package com.galvovex.xijiang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view on a round badge (its background gives the circle).
 */
public class TypefaceTextViewInCircle extends TextView {

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
