/*
 * Builds drawables: it tints a drawable with a colour list, or joins four drawables into one
 * drawable that switches on view state.
 */
package com.galvovex.xijiang.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class BitmapUtil {

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate() comes before tinting, so the tint does not spread to other drawables that share
        // this one's state; wrap lets DrawableCompat apply the tint list.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static Drawable createSelector(Context context, Drawable normal, Drawable pressed,
                                          Drawable focused, Drawable selected) {
        StateListDrawable selector = new StateListDrawable();
        // States are matched in the order they were added: pressed wins over focused, and focused
        // wins over selected. The empty state set added last is the fallback.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{android.R.attr.state_focused}, focused);
        selector.addState(new int[]{android.R.attr.state_selected}, selected);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
