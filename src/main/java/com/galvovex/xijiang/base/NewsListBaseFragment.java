/*
 * Manages three footers on a ListViewOfNews: a loading indicator, a no-more-data view and an error
 * view. It also turns the list's pull-to-refresh and reached-bottom events into requests on an
 * OnListLoadListener. bindListView must run first: it stores the list and listener, builds the
 * footers and registers this fragment for the events the subclass enables. The toggle methods and
 * showFooterState then add or remove footers, adding one only when the list's footer count is not
 * exactly 1, and tint them from the app's ThemeData.
 */
package com.galvovex.xijiang.base;

import android.graphics.Color;
import android.view.Gravity;

import com.galvovex.newaircloudCommon.log.AppLog;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.ThemeData;
import com.galvovex.xijiang.util.StringUtils;
import com.galvovex.xijiang.widget.FooterErrorDataView;
import com.galvovex.xijiang.widget.FooterNoDataView;
import com.galvovex.xijiang.widget.FooterView;
import com.galvovex.xijiang.widget.ListViewOfNews;

public abstract class NewsListBaseFragment extends BaseFragment implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {

    public ListViewOfNews listView;
    public OnListLoadListener listener;
    public FooterView loadingFooter = null;
    public FooterNoDataView noDataFooter = null;
    /**
     * onRefresh sets refreshing and clears loadingBottom, and onGetBottom does the reverse, so
     * after either call the flags show which request is outstanding.
     */
    public boolean refreshing = false;
    public boolean hasMore = false;
    /**
     * Set true by initViews and cleared each time a refresh or load-more is requested.
     */
    public boolean dataLoaded = false;
    public boolean loadingBottom = false;
    public boolean footerAttached = false;
    public FooterErrorDataView errorFooter = null;
    private int footerColor;
    /**
     * Cast when the fragment is constructed, so the application context must be a ThemeData; its
     * themeGray and themeColor decide the footer tints.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    protected abstract boolean isRefreshEnabled();

    protected abstract boolean isLoadMoreEnabled();

    @Override
    protected void initViews() {
        dataLoaded = true;
    }

    /**
     * 设置是否显示更多footer
     */
    public void toggleMoreFooter(ListViewOfNews listView, boolean hasMore) {
        if (hasMore) {// 如果有更多数据，则显示,更多按钮
            loadingFooter.setTextView(context
                    .getString(R.string.newslist_more_text));
            // 防止重复添加
            if (listView.getFooterViewsCount() != 1) {
                // Tint rule repeated in each footer method: themeGray 1 gives the grey resource,
                // and themeGray 0 with a non-empty themeColor parses that string. Color.parseColor
                // throws IllegalArgumentException on a value it cannot parse. Any other case uses
                // the theme_color resource.
                if (themeData.themeGray == 1) {
                    footerColor = this.getResources().getColor(R.color.one_key_grey);
                } else if (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
                    footerColor = Color.parseColor(themeData.themeColor);
                } else {
                    footerColor = this.getResources().getColor(R.color.theme_color);
                }
                loadingFooter.setGrayColor(footerColor);

                listView.addFooterView(loadingFooter);
            }
        } else {// 没有更多数据则隐藏更多按钮
            // Removing a footer that is not attached leaves the list unchanged.
            listView.removeFooterView(loadingFooter);
        }
    }

    /**
     * The loading footer while there is more to load, the no-more footer once there is not.
     */
    public void setLoadMoreVisible(boolean visible) {
        // Removing the loading footer first lowers the count, so the no-data check can add its
        // view. Trace with the loading footer attached and visible true: the count goes from 1 to
        // 0, no-data is removed, and loading is added back (0 to 1). With visible false: loading
        // is removed, no-data is added with a transparent background, and the second removal of
        // loading finds nothing.
        toggleLoadingFooter(false);
        toggleNoDataFooter(!visible, Color.TRANSPARENT);
        toggleLoadingFooter(visible);
    }

    /**
     * 为listView绑定监听事件
     */
    public void bindListView(ListViewOfNews listView, OnListLoadListener listener) {
        this.listView = listView;
        this.listener = listener;

        // 初始化footer View
        createFooterViews();
        // A feature the subclass disables gets no listener from this class.
        if (isRefreshEnabled())
            this.listView.setOnRefreshListener(this);
        if (isLoadMoreEnabled())
            this.listView.setOnGetBottomListener(this);

    }

    /**
     * 创建footer View
     */
    public void createFooterViews() {
        // Needs context, which is set in onAttach; the loading footer starts with the loading
        // text.
        loadingFooter = new FooterView(context);
        loadingFooter.setTextView(context
                .getString(R.string.newslist_more_loading_text));
        loadingFooter.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);

        noDataFooter = new FooterNoDataView(context);
        noDataFooter.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);

        errorFooter = new FooterErrorDataView(context);
        errorFooter.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        // Grey mode also switches the no-data and error views to their grey look; the colour
        // itself is applied only to the loading footer.
        if (themeData.themeGray == 1) {
            noDataFooter.setGrayView(true);
            errorFooter.setImageGray(true);
            footerColor = this.getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
            noDataFooter.setGrayView(false);
            errorFooter.setImageGray(false);
            footerColor = Color.parseColor(themeData.themeColor);
        } else {
            noDataFooter.setGrayView(false);
            errorFooter.setImageGray(false);
            footerColor = this.getResources().getColor(R.color.theme_color);
        }
        loadingFooter.setGrayColor(footerColor);
    }

    /**
     * 底部加载更多数据的进度圈显示
     * 加载更多
     */
    public void toggleLoadingFooter(boolean hasMore) {
        // Does nothing until bindListView has set listView. Unlike toggleMoreFooter, this shows
        // the loading text.
        if (listView != null) {
            if (hasMore) {// 如果有更多数据，则显示,更多按钮
                loadingFooter.setTextView(context
                        .getString(R.string.newslist_more_loading_text));
                // 防止重复添加
                if (listView.getFooterViewsCount() != 1) {
                    if (themeData.themeGray == 1) {
                        footerColor = this.getResources().getColor(R.color.one_key_grey);
                    } else if (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
                        footerColor = Color.parseColor(themeData.themeColor);
                    } else {
                        footerColor = this.getResources().getColor(R.color.theme_color);
                    }
                    loadingFooter.setGrayColor(footerColor);
                    listView.addFooterView(loadingFooter);
                }
            } else {// 没有更多数据则隐藏更多按钮
                listView.removeFooterView(loadingFooter);
            }
        }
    }

    /**
     * 底部加载更多数据的没有数据显示
     */
    public void toggleNoDataFooter(boolean show, int color) {
        if (listView != null) {
            if (show) {// 显示无数据footer
                if (listView.getFooterViewsCount() != 1) {
                    // The colour is applied only when the footer is actually added, and the view
                    // is added as not selectable.
                    noDataFooter.setBackgroundColor(color);
                    if (themeData.themeGray == 1) {
                        noDataFooter.setGrayView(true);
                    } else {
                        noDataFooter.setGrayView(false);
                    }
                    listView.addFooterView(noDataFooter, null, false);
                }
            } else {
                listView.removeFooterView(noDataFooter);
            }
        }
    }

    /**
     * 显示FootView
     *
     * @param status
     * @param content
     * @param padding    status=2时用来决定 errorFooterView距离上部的距离
     */
    public void showFooterState(int status, String content, int padding) {
        if (listView != null) {
            // Status 1 adds the no-data view and 2 adds the error view with content and a top
            // padding of padding pixels. Status 3 adds the loading view, and any other value
            // removes all three. Each add is skipped when the list already has exactly one footer.
            if (status == 1) {// 此时没有数据(显示)
                // 防止重复添加
                if (listView.getFooterViewsCount() != 1) {
                    if (themeData.themeGray == 1) {
                        noDataFooter.setGrayView(true);
                    } else {
                        noDataFooter.setGrayView(false);
                    }
                    listView.addFooterView(noDataFooter, null, false);
                }
            } else if (status == 2) {// 此时没有数据(错误提示)
                AppLog.logError("zzz", "addErrorDataFootViewForListView:" + content);
                // 防止重复添加
                if (listView.getFooterViewsCount() != 1) {
                    // Text and padding are set only when the error view is added, so a second call
                    // while it is attached keeps the first message.
                    errorFooter.setTextView(content);
                    errorFooter.setPadding(0, padding, 0, 0);
                    if (themeData.themeGray == 1) {
                        errorFooter.setImageGray(true);
                    } else {
                        errorFooter.setImageGray(false);
                    }
                    listView.addFooterView(errorFooter, null, false);
                }
            } else if (status == 3) { // 此时要加载更多
                // 防止重复添加
                if (listView.getFooterViewsCount() != 1) {
                    if (themeData.themeGray == 1) {
                        footerColor = this.getResources().getColor(R.color.one_key_grey);
                    } else if (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
                        footerColor = Color.parseColor(themeData.themeColor);
                    } else {
                        footerColor = this.getResources().getColor(R.color.theme_color);
                    }
                    loadingFooter.setGrayColor(footerColor);
                    listView.addFooterView(loadingFooter);
                }
            } else {// 此时有数据
                // Removes whichever footers exist; removing one that is not attached has no
                // effect.
                if (loadingFooter != null) {
                    listView.removeFooterView(loadingFooter);
                }
                if (noDataFooter != null) {
                    listView.removeFooterView(noDataFooter);
                }
                if (errorFooter != null) {
                    listView.removeFooterView(errorFooter);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadingBottom = false;

        // This fragment registers itself with the list in bindListView, right after listener is
        // stored, so listener is set by the time the list calls here.
        listener.requestRefresh();

        // Marks the shown data as stale; within this class, only initViews sets it true.
        if (dataLoaded) {
            dataLoaded = false;
        }
    }

    @Override
    public void onGetBottom() {
        // Mirrors onRefresh for the bottom of the list: the two flags are set the other way round
        // before the listener is asked for more.
        refreshing = false;
        loadingBottom = true;

        listener.requestLoadMore();

        if (dataLoaded) {
            dataLoaded = false;
        }
    }

    /**
     * Callbacks the list events are forwarded to: requestRefresh for pull-to-refresh, and
     * requestLoadMore when the list reports its bottom.
     */
    public interface OnListLoadListener {
        void requestRefresh();

        void requestLoadMore();
    }
}
