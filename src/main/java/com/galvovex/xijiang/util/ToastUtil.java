/*
 * Shows a short toast; all three public names do the same thing through show.
 */
package com.galvovex.xijiang.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showShort(Context context, String text) {
        show(context, text);
    }
}
