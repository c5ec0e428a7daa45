/*
 * Helpers for converting dp to pixels and setting a view's top padding.
 */
package com.galvovex.xijiang.util;

import android.content.Context;
import android.view.View;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 + 0.5,
        // which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setStatusBarPadding(View view, int height) {
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
