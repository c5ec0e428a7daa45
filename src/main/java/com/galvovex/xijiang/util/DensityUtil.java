package com.galvovex.xijiang.util;

import android.content.Context;
import android.view.View;

/**
 * Size conversions and status-bar spacing.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Gives the status-bar spacer view the status bar's height. */
    public static void setStatusBarPadding(View view, int height) {
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
