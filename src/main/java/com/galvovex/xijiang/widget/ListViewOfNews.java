/*
 * Adds pull-to-refresh, bottom detection and direction reporting to ListView. A downward drag that
 * starts at the top and travels past PULL_DISTANCE calls the refresh listener. startRefresh and
 * onRefreshComplete open and close a header band, and dispatchDraw paints a refreshing line there
 * with the column's cached update time. When scrolling stops on the last row, the bottom listener
 * fires. Moves beyond the touch slop are reported as up, down, left or right, and scroll callbacks
 * are passed on to the listener stored by setOnScrollListener.
 */
package com.galvovex.xijiang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.core.cache.CacheStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

    /**
     * The least downward travel, in touch-event pixels, from pullStartY to the lift that triggers
     * a refresh.
     */
    private static final int PULL_DISTANCE = 120;

    private OnRefreshListener onRefreshListener;
    private OnGetBottomListener onGetBottomListener;
    private OnScrollListener scrollListener;
    /**
     * The Y where the current pull began, or -1 while no pull is being tracked. It is set only
     * while the list is at its top.
     */
    private float pullStartY = -1;
    private OnDetectScrollListener detectScrollListener;
    /**
     * The point of the last reported direction, so detectScroll measures the movement since that
     * report rather than the movement per event.
     */
    private float lastTouchX;
    private float lastTouchY;
    private final int touchSlop;
    private final Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The height of the header band: 48dp, for example 144 px at density 3.
     */
    private final int headerHeight;
    /**
     * Guards the padding change, so repeated startRefresh or onRefreshComplete calls never add or
     * remove the band twice.
     */
    private boolean refreshing;
    /**
     * The column whose cached update time the header shows. -1 shows no time.
     */
    private int columnId = -1;

    public ListViewOfNews(Context context) {
        this(context, null);
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This goes to super because this class's setOnScrollListener only stores its argument.
        // Without it, bottom detection and forwarding would never run.
        super.setOnScrollListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (48 * density);
        headerPaint.setTextSize(13 * density);
        headerPaint.setTextAlign(Paint.Align.CENTER);
        headerPaint.setColor(getResources().getColor(R.color.theme_color));
    }

    public void setLoadingColor(int color) {
        headerPaint.setColor(color);
        invalidate();
    }

    public void startRefresh() {
        if (!refreshing) {
            refreshing = true;
            // Pushes the rows down by the band height, leaving room above them for dispatchDraw's
            // text. setSelection(0) then brings the band into view.
            setPadding(getPaddingLeft(), getPaddingTop() + headerHeight, getPaddingRight(), getPaddingBottom());
            setSelection(0);
        }
    }

    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            // Removes exactly the height that startRefresh added, which restores the earlier top
            // padding.
            setPadding(getPaddingLeft(), getPaddingTop() - headerHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    public void setDateByColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void scrollToTop() {
        setSelection(0);
    }

    public void setOnDetectScrollListener(OnDetectScrollListener listener) {
        detectScrollListener = listener;
    }

    private String getRefreshText() {
        String text = getContext().getString(R.string.newslist_refreshing_text);
        // The key is per column, so column 7 reads key_news_column_update_time_7. The stored value
        // is read as epoch milliseconds and formatted as month-day hour:minute after two spaces.
        String time = columnId < 0 ? null : CacheStore.getInstance(getContext())
                .getAsString("key_news_column_update_time_" + columnId);
        if (time != null) {
            text += "  " + getContext().getString(R.string.newslist_update_time_text,
                    new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time))));
        }
        return text;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            // The baseline is the band's centre minus half of (ascent + descent), which centres
            // the glyphs vertically. For example, a band from 0 to 96 with ascent -24 and descent
            // 6 gives 48 + 9 = 57.
            canvas.drawText(getRefreshText(), getWidth() / 2f,
                    getPaddingTop() - headerHeight / 2f - (headerPaint.ascent() + headerPaint.descent()) / 2, headerPaint);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnGetBottomListener(OnGetBottomListener listener) {
        onGetBottomListener = listener;
    }

    /** The list keeps its own scroll listener and hands every call on to this one. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull counts only if it starts with the list at its top; otherwise tracking is
                // off.
                pullStartY = isAtTop() ? ev.getY() : -1;
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that began further down starts a pull once it brings the list to the top,
                // measured from that point.
                if (pullStartY < 0 && isAtTop()) {
                    pullStartY = ev.getY();
                }
                detectScroll(ev.getX() - lastTouchX, ev.getY() - lastTouchY, ev);
                break;
            case MotionEvent.ACTION_UP:
                // Refreshing needs the lift to be more than PULL_DISTANCE below the pull start,
                // with the list still at its top. For example, a start at 200 and a lift at 350
                // gives 150, which is more than 120, so it refreshes.
                if (pullStartY >= 0 && ev.getY() - pullStartY > PULL_DISTANCE && isAtTop()
                        && onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
                pullStartY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the pull without refreshing.
                pullStartY = -1;
                break;
        }
        // Every event still reaches ListView, so normal scrolling runs alongside these checks.
        return super.onTouchEvent(ev);
    }

    private void detectScroll(float dx, float dy, MotionEvent ev) {
        // Moves within the touch slop of the last reported point are ignored, and that point is
        // kept. Slow drags therefore add up until they pass the slop.
        if (Math.max(Math.abs(dx), Math.abs(dy)) <= touchSlop) {
            return;
        }
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        if (detectScrollListener == null) {
            return;
        }
        // The larger axis decides, and a tie counts as vertical. A downward finger move (dy > 0)
        // reports onUpScrolling. For example, with a slop of 16, dx 5 and dy -30 report
        // onDownScrolling.
        if (Math.abs(dy) >= Math.abs(dx)) {
            if (dy > 0) {
                detectScrollListener.onUpScrolling();
            } else {
                detectScrollListener.onDownScrolling();
            }
        } else if (dx < 0) {
            detectScrollListener.onLeftScrolling();
        } else {
            detectScrollListener.onRightScrolling();
        }
    }

    private boolean isAtTop() {
        // The list is at its top when row 0 is first and its top is not above the top padding. An
        // empty list counts as being at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This fires each time scrolling comes to rest with the last row visible, so it can fire
        // again and again at the bottom. An empty list never fires it.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1 && onGetBottomListener != null) {
            onGetBottomListener.onGetBottom();
        }
        // The outside listener is called after the list's own handling.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetBottomListener {
        void onGetBottom();
    }

    public interface OnDetectScrollListener {
        void onUpScrolling();

        void onDownScrolling();

        void onLeftScrolling();

        void onRightScrolling();
    }
}
