/*
 * Builds and shows a progress dialog entirely in code: a horizontal row holding a ProgressBar and
 * a TextView, with no layout resource. Callers create a MaterialDialogBuilder, chain its setters
 * in any order and call show() last. show() reads the builder's fields only at that moment, so a
 * setter called afterwards does not change the returned dialog. The dialog's constructor is
 * private, so code outside this class gets a dialog through the builder.
 */
package com.galvovex.xijiang.widget.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog: a spinning or filling bar beside a message.
 */
public class MaterialDialog extends Dialog {

    /**
     * Private: instances come from MaterialDialogBuilder.show(), which also fills in the content
     * view.
     */
    private MaterialDialog(Context context) {
        super(context);
    }

    public static class MaterialDialogBuilder {
        private final Context context;
        private CharSequence content;
        /**
         * Until the setters change them, the dialog is cancelable and its bar is indeterminate
         * with a max of 0.
         */
        private boolean cancelable = true;
        /**
         * Boxed so that null means no tint was asked for; show() touches the bar's drawable only
         * when this is set.
         */
        private Integer titleColor;
        private boolean indeterminate = true;
        /**
         * Matters only for a determinate bar and stays 0 unless progressIndeterminate is called.
         */
        private int max;
        private Typeface regular;

        public MaterialDialogBuilder(Context context) {
            this.context = context;
        }

        public MaterialDialogBuilder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public MaterialDialogBuilder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The dialog's accent colour (its bar). */
        public MaterialDialogBuilder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /**
         * Both values are stored together; passing false with a max makes show() build a
         * determinate bar whose range is 0 to max.
         */
        public MaterialDialogBuilder progressIndeterminate(boolean indeterminate, int max) {
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        /**
         * Only the regular face is kept, and show() applies it to the message text.
         */
        public MaterialDialogBuilder typeface(Typeface medium, Typeface regular) {
            this.regular = regular;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // 24 dp turned into pixels with the screen density; density 2.0 gives 48 px. The same
            // value pads the whole row and separates the message from the bar.
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(indeterminate);
            bar.setMax(max);
            // Only the indeterminate drawable is tinted, and SRC_IN makes the colour replace the
            // drawable's own colour while keeping its shape.
            if (titleColor != null) {
                bar.getIndeterminateDrawable().setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
            }
            // LinearLayout's default horizontal orientation puts the bar on the left and the
            // message to its right.
            layout.addView(bar);
            TextView message = new TextView(context);
            message.setText(content);
            message.setTypeface(regular);
            // Left padding only, so the text sits one padding width away from the bar.
            message.setPadding(padding, 0, 0, 0);
            layout.addView(message);
            // The content view and the cancelable flag are set before show() so that the dialog
            // first appears in its final state.
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }
    }
}
