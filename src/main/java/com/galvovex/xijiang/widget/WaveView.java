/*
 * Draws an animated translucent white sine wave filling the area below it. A two-second repeating
 * animator sweeps a phase through a full cycle; each frame stores it, tells the listener the wave
 * height at the horizontal centre, and redraws. The animator runs only while the view is attached
 * to a window.
 */
package com.galvovex.xijiang.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    public interface WaveAnimationListener {
        void onWaveHeightChanged(float height);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * The phase runs over one full sine cycle, from 0 to 2π, so the wave loops without a jump.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
    private WaveAnimationListener listener;
    private float phase;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0x55 alpha makes the fill partly see-through.
        paint.setColor(0x55FFFFFF);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                if (listener != null) {
                    listener.onWaveHeightChanged(waveHeight(getWidth() / 2f));
                }
                invalidate();
            }
        });
    }

    public void setOnWaveAnimationListener(WaveAnimationListener listener) {
        this.listener = listener;
    }

    private float waveHeight(float x) {
        float amplitude = getHeight() / 4f;
        // The height above the bottom: its centre is at half the view height, its amplitude is a
        // quarter of the height, and it has one period across the width. For example, with height
        // 200, width 400, x 200 and phase 0, sin(π) is 0 and the height is 100. max(width, 1)
        // avoids dividing by zero before layout.
        return 2 * amplitude + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(getWidth(), 1) + phase);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the endlessly repeating animator from running and redrawing
        // once the view is off screen.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.moveTo(0, getHeight());
        // The wave is sampled every 4 px from the bottom-left corner. The path then closes through
        // the bottom-right corner, so the area under the wave is filled.
        for (int x = 0; x <= getWidth(); x += 4) {
            path.lineTo(x, getHeight() - waveHeight(x));
        }
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
