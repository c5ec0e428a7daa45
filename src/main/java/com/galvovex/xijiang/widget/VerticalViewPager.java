/*
 * A ViewPager made vertical. Touch coordinates are swapped before the pager's own handling, so
 * vertical drags turn pages, and the page transformer draws pages moving vertically. A lift after
 * an upward swipe on the last page passes the swipe distance to the overscroll listener.
 * dispatchTouchEvent sees the events before any swapping, so downY and the overscroll distance are
 * in true vertical pixels.
 */
package com.galvovex.xijiang.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvovex.xijiang.digital.epaper.ui.view.MapAreaView;

public class VerticalViewPager extends ViewPager {

    public interface OnOverscrollListener {
        int onOverScroll(float amount);
    }

    private OnOverscrollListener overscrollListener;
    private Fragment curFragment;
    private MapAreaView imageView;
    private float downY;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off the edge glow at the first and last pages.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // undo the horizontal slide and slide the page vertically instead
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    public void setTouchCallBackListener(OnOverscrollListener listener) {
        overscrollListener = listener;
    }

    public void setCurFragment(Fragment fragment) {
        curFragment = fragment;
    }

    public void setImageView(MapAreaView view) {
        imageView = view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // For example, a touch down at 900 and a lift at 600 on the last page reports 300. A
            // downward swipe, or any page but the last, reports nothing.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && overscrollListener != null
                && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1
                && downY - ev.getY() > 0) {
            overscrollListener.onOverScroll(downY - ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The second swap undoes the first, because swapping twice gives back the original point.
        // Children that still get this event then see their real coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // onTouchEvent passes the swapped event to the pager, so vertical drags scroll it.
        return super.onTouchEvent(swapXY(ev));
    }

    /** Vertical moves become the horizontal ones that ViewPager pages on. */
    private MotionEvent swapXY(MotionEvent ev) {
        // Each axis is rescaled to the other's length. For example, on a 1080x1920 view, (108,
        // 1536) becomes (864, 192).
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }
}
