package com.galvovex.xijiang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view on Android's own WebView.
 */
public class ScrollWebViewNative extends WebView {

    public ScrollWebViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
