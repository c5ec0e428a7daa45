/*
 * Shows the news list for one column and loads it through a presenter. handleArguments reads the
 * column, an optional child column and the style flags. initViews finds the views, registers for
 * EventBus events and applies the gray or theme colour. For bottom-tab entries, initViews then
 * fetches the sub-columns, getSunColumnsX picks a child column, and only after that does
 * setupListeners run; for other entries setupListeners runs at once. setupListeners builds a
 * NewsListPresenter, which reports back through getNewData, getNextData and setHasMoreData, while
 * refreshAdapterView creates or updates one of two adapters chosen by listStyle. Event handlers
 * scroll the list to the top, switch the child column and reload, update subscribe flags inside
 * recommendation rows, and refresh after login or logout.
 */
package com.galvovex.xijiang.home.ui.newsFragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.newaircloudCommon.log.AppLog;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.ThemeData;
import com.galvovex.xijiang.base.NewsListBaseFragment;
import com.galvovex.xijiang.bean.Column;
import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.bean.RecSubColumn;
import com.galvovex.xijiang.common.CommonEvents;
import com.galvovex.xijiang.common.ArticleUtil;
import com.galvovex.xijiang.home.presenter.SubColumnsPresenter;
import com.galvovex.xijiang.home.presenter.NewsListPresenter;
import com.galvovex.xijiang.home.view.NewsListView;
import com.galvovex.xijiang.home.view.SubColumnsView;
import com.galvovex.xijiang.home.ui.LocationActivityK;
import com.galvovex.xijiang.home.ui.adapter.NewsAdapter;
import com.galvovex.xijiang.search.ui.SearchNewsActivity;
import com.galvovex.xijiang.subscribe.adapter.SubAdapter;
import com.galvovex.xijiang.util.RegionUtils;
import com.galvovex.xijiang.util.NetworkUtil;
import com.galvovex.xijiang.util.StringUtils;
import com.galvovex.xijiang.util.ToastUtil;
import com.galvovex.xijiang.welcome.beans.ColumnClassifyResponse;
import com.galvovex.xijiang.welcome.presenter.BasePresenter;
import com.galvovex.xijiang.widget.ListViewOfNews;
import com.galvovex.xijiang.widget.LocationBar;
import com.galvovex.xijiang.widget.SearchBar;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 栏目新闻列表
 */
public class NewsColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.OnListLoadListener, NewsListView, SubColumnsView {
    /**
     * Adapter used when listStyle is neither 1 nor 2; refreshAdapterView creates it on the first
     * non-empty result and later only feeds it data, and refreshColumn sets it back to null so the
     * next result builds a new one.
     */
    public NewsAdapter newsAdapter = null;
    /**
     * Adapter used when listStyle is 1 or 2, with the same lifecycle as newsAdapter.
     */
    public SubAdapter subAdapter = null;
    public Column column = null; // 主栏目
    /**
     * Filled from the "childColumn" argument or chosen in getSunColumnsX or refreshColumn;
     * setupListeners hands it to the presenter instead of column only when its style is 新闻, 新闻icon
     * or 生活, and local columns take the pinned-row count from it.
     */
    public Column childColumn = null; // 子栏目
    private int pageIndex = 0;
    /**
     * Paging cursor stored by setHasMoreData and sent back through loadNextPage; lastTotal stays
     * -1 until the presenter reports a total, and loadNextPage then uses the row count instead.
     */
    private int lastDocId = 0;
    private int lastTotal = -1;
    private int lastFlag = 0;
    /**
     * Row list handed to whichever adapter is active through setData; a refresh replaces its
     * contents, a next page or a cached page appends to it, and refreshColumn empties it.
     */
    public ArrayList<HashMap<String, String>> newsData = new ArrayList<>();
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Sub-column entries kept by setNewColumns and assigned to the active adapter's newColumns on
     * every update.
     */
    private ArrayList<NewColumn> newColumns = new ArrayList<>();

    ListViewOfNews newsList;
    AVLoadingIndicatorView loadingView;
    LinearLayout emptyLayout;
    TextView emptyText;
    ImageView emptyImage;

    /**
     * Null until setupListeners runs; the refresh, load-more and retry paths cast it to
     * NewsListPresenter.
     */
    private BasePresenter presenter;
    private boolean hasSearchBar = false;
    private boolean scrolling;
    /**
     * Set in setupListeners when the column style is 本地; it adds the location bar header, picks
     * the child column's pinned count and keeps an empty refresh from leaving old rows on screen.
     */
    private boolean isLocalColumn = false;

    private SearchBar searchBar;
    private LocationBar locationBar;
    /**
     * Runs the delayed collapse of the search bar that setupListeners schedules.
     */
    private Handler handler = new Handler();
    private String clickFrom;
    /**
     * Set in setupListeners when the column style is 推荐; such lists load more pages from the local
     * cache and show no pinned rows.
     */
    private boolean isRecommend = false;
    private String clientId;
    private String userId;
    private com.galvovex.xijiang.provider.NewsCacheHelper dbHelper;
    /**
     * Number of cached article pages; requestRefresh, getNewData and setupListeners reread it, and
     * loadLocalCache counts it down one page per call.
     */
    private int cacheCount;

    /**
     * Both set in getSunColumnsX when a child matches the saved selection or the current location;
     * when childFound is still false, the fallback scan runs.
     */
    boolean childFound;
    boolean childSelected = false;
    /**
     * Header and list styles come from the arguments or, if absent, from integer resources;
     * listStyle 1 or 2 selects SubAdapter and any other value selects NewsAdapter.
     */
    private int headStyle;
    private int listStyle;
    /**
     * The application object is cast to ThemeData to read themeGray and themeColor.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    @Override
    public void showLoading() {
        // The spinner is shown only while the fragment is visible to the user and after initViews
        // has found the view.
        if (getUserVisibleHint() && loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String error) {

    }

    private boolean isHomeLocationColumn;
    /**
     * Stays -1 unless a "TopCount" argument is given; a value of 0 makes both adapters pin no
     * rows, whatever refreshAdapterView computes.
     */
    private int topCountArg = -1;
    private int reserved = 0;

    /**
     * The "column" argument is read unconditionally, and later code dereferences column without
     * checks, so callers must supply it; the other keys are optional.
     */
    @Override
    protected void handleArguments(Bundle bundles) {
        // 获取参数
        column = (Column) bundles.getSerializable("column");
        if (bundles.containsKey("childColumn")) {
            childColumn = (Column) bundles.getSerializable("childColumn");
        }
        hasSearchBar = bundles.getBoolean("searchbar");
        if (bundles.containsKey("clickFrom")) {
            clickFrom = bundles.getString("clickFrom");
        }
        // When the caller omits the style, the default comes from a resource, so each build can
        // set its own default header and list style.
        if (bundles.containsKey("topStyle")) {
            headStyle = bundles.getInt("topStyle");
        } else {
            headStyle = getResources().getInteger(R.integer.news_head_style);
        }

        if (bundles.containsKey("listStyle")) {
            listStyle = bundles.getInt("listStyle");
        } else {
            listStyle = getResources().getInteger(R.integer.news_list_style);
        }
        if (bundles.containsKey("TopCount")) {
            topCountArg = bundles.getInt("TopCount");
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.debug(tag, tag + "-onHiddenChanged-" + hidden);
    }

    @Override
    protected void lazyLoad() {
        AppLog.debug(tag, tag + "-onFirstUserVisible-");
    }

    /**
     * Forwards visibility to whichever adapters exist; it logs column's name, so column must
     * already be set.
     */
    @Override
    protected void onVisible() {
        AppLog.debug(tag, tag + "-onUserVisible-" + column.getColumnName());
        if (newsAdapter != null) {
            newsAdapter.onUserVisible();
        }

        if (subAdapter != null) {
            subAdapter.onUserVisible();
        }
    }

    @Override
    protected void onInvisible() {
        AppLog.debug(tag, tag + "-onUserInvisible-");
        if (newsAdapter != null) {
            newsAdapter.onUserInvisible();
        }
        if (subAdapter != null) {
            subAdapter.onUserInvisible();
        }
    }

    /**
     * The base class may already have inflated rootView, in which case it is reused and not
     * inflated again.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.news_column_list_fragment, null);
        }

        newsList =  rootView.findViewById(R.id.newslist_fragment);

        loadingView = rootView.findViewById(R.id.loadingView);
        emptyLayout = rootView.findViewById(R.id.no_result_layout);
        emptyText = rootView.findViewById(R.id.empty_result_text);
        emptyImage = rootView.findViewById(R.id.oauth_info_state_image);
        // Sticky events arrive during register, so it waits until the views they touch are found.
        EventBus.getDefault().register(this);

        // themeGray of 1 drops saturation to 0 so the empty-state image turns gray and spinners
        // use a gray colour; otherwise a non-empty themeColor string is parsed with
        // Color.parseColor, which throws IllegalArgumentException for an unknown format.
        if (themeData.themeGray == 1) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
            emptyImage.setColorFilter(grayColorFilter);
            newsList.setLoadingColor(getResources().getColor(R.color.one_key_grey));
            loadingView.setIndicatorColor(getResources().getColor(R.color.one_key_grey));
        } else if (!StringUtils.isEmpty(themeData.themeColor)) {
            loadingView.setIndicatorColor(Color.parseColor(themeData.themeColor));
            newsList.setLoadingColor(Color.parseColor(themeData.themeColor));
        }

        // setupLocationScroll must come after newsList is found, because it installs the detector
        // on that view.
        setupLocationScroll();

        // Bottom-tab entries first fetch the column's sub-columns; setupListeners then runs from
        // getSunColumnsX once a parsed response arrives, so the presenter knows which child column
        // to load.
        if (clickFrom != null && !clickFrom.equals("") && clickFrom.equals("bottom_tab")) {
            //先获取子栏目信息
            new SubColumnsPresenter(NewsColumnListFragment.this).loadSubColumns(column.columnId + "");
        } else {
            setupListeners();
        }
    }

    /**
     * Acts only when the resource flag is on and the parent pager marks itself as a location
     * column; scrolling up or left shows the pager's top bar, and scrolling down or right hides
     * it.
     */
    private void setupLocationScroll() {
        if (!getResources().getBoolean(R.bool.isAutoCheckLocationColumn)) {
            return;
        }
        if (getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
            final NewsViewPagerFragment pagerFragment = (NewsViewPagerFragment) getParentFragment();
            if (!pagerFragment.isLocationColumn) {
                return;
            }
            newsList.setOnDetectScrollListener(new ListViewOfNews.OnDetectScrollListener() {
                @Override
                public void onUpScrolling() {
                    pagerFragment.setTopBarShown(true);
                }

                @Override
                public void onDownScrolling() {
                    pagerFragment.setTopBarShown(false);
                }

                @Override
                public void onLeftScrolling() {
                    pagerFragment.setTopBarShown(true);
                }

                @Override
                public void onRightScrolling() {
                    pagerFragment.setTopBarShown(false);
                }
            });
        }
    }

    /**
     * The pull-refresh animation starts only when a refresh is requested and a network is present;
     * hasMore is updated in every case.
     */
    @Override
    public void setRefreshStatus(boolean refreshing, boolean hasMoreData) {
        this.refreshing = refreshing;
        if (refreshing && NetworkUtil.isNetworkConnected(context)) {
            if (NetworkUtil.isNetworkConnected(context)) {
                newsList.startRefresh();
            } else {
                ToastUtil.showShort(context.getApplicationContext(), getResources().getString(R.string.network_error));
            }
        }
        hasMore = hasMoreData;

    }

    /**
     * dbHelper and cacheCount are reread first, so recommendation load-more starts again from the
     * current cache size after each refresh. A non-empty result replaces the rows; an empty one
     * shows the empty layout only for non-local columns that show nothing and are visible, while
     * local columns clear their rows. The update time is written in every case so
     * checkNewsColumnRefresh can measure from it.
     */
    @Override
    public void getNewData(ArrayList<HashMap<String, String>> dataList) {
        dbHelper = new com.galvovex.xijiang.provider.NewsCacheHelper(context);
        cacheCount = dbHelper.getCount();

        if (dataList.size() > 0) {
            newsData.clear();
            newsData.addAll(dataList);
            refreshAdapterView();
            refreshing = false;
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            if (!isLocalColumn) {
                if (newsData.size() == 0 && getUserVisibleHint()) {
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText(context.getResources().getString(R.string.sub_detail_no_data));
                    }
                }
            } else {
                newsData.clear();
                newsData.addAll(dataList);
                refreshAdapterView();

            }
        }
        // 刷新成功，记录刷新时间
        cache.put("key_news_column_update_time_" + column.columnId,
                String.valueOf(System.currentTimeMillis()));
        if (newsList != null) {
            newsList.onRefreshComplete();
        }
    }

    /**
     * Saves the cursor that the next loadNextPage sends and shows or hides the load-more footer to
     * match.
     */
    @Override
    public void setHasMoreData(boolean hasMoreData, int lastDocID, int lastTotal, int lastFlag) {
        AppLog.debug(tag, tag + "-setHasMoretData-" + hasMoreData + "," + lastDocID);
        hasMore = hasMoreData;
        this.lastDocId = lastDocID;
        this.lastTotal = lastTotal;
        this.lastFlag = lastFlag;
        setLoadMoreVisible(hasMoreData);
    }

    /**
     * Appends a page to the current rows; an empty page changes nothing, and if no adapter exists
     * yet, notifyAdapterView shows nothing.
     */
    @Override
    public void getNextData(ArrayList<HashMap<String, String>> dataList) {
        if (dataList.size() > 0) {
            AppLog.debug(tag, tag + "-getNextData-" + dataList.size());
            newsData.addAll(dataList);
            notifyAdapterView();
        }
    }

    /**
     * Running adapters are stopped before the reload. Offline, a toast is shown and the pull
     * animation is ended so the list does not stay in the refreshing state.
     */
    @Override
    public void requestRefresh() {
        if (newsAdapter != null) {
            newsAdapter.stop();
        }
        if (subAdapter != null) {
            subAdapter.stop();
        }

        dbHelper = new com.galvovex.xijiang.provider.NewsCacheHelper(context);
        cacheCount = dbHelper.getCount();
        if (NetworkUtil.isNetworkConnected(context)) {
            AppLog.debug(tag, tag + "-onMyRefresh-");
            if (presenter != null) {
                ((NewsListPresenter) presenter).refreshData();
            }
        } else {
            ToastUtil.showShort(ReaderApplication.getInstace().getApplicationContext(), getResources().getString(R.string.network_error));
            newsList.onRefreshComplete();
        }
    }

    /**
     * Recommendation lists read the next page from the local cache after 500 ms, and other lists
     * ask the server for the page after lastDocId; offline, the load-more footer is hidden.
     */
    @Override
    public void requestLoadMore() {
        if (NetworkUtil.isNetworkConnected(context)) {
            if (isRecommend) {
                // 推荐列表从本地缓存加载更多数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLocalCache();
                    }
                }, 500L);
            } else {
                loadNextPage();
            }
        } else {
            ToastUtil.showShort(ReaderApplication.getInstace().getApplicationContext(), getResources().getString(R.string.network_error));
            setLoadMoreVisible(false);
        }

    }

    /**
     * Works out how many leading rows to pin, then creates the adapter on the first call or pushes
     * new data into the existing one.
     */
    private void refreshAdapterView() {

        int topCount = 0;
        if (isLocalColumn) {
            // A non-zero ArticleUtil.defaultTopCount always overrides the column's own count. For
            // example, a count of 3 with a default of 0 gives 3, with a default of 2 gives 2, and
            // a count of 0 falls back to the default.
            if (childColumn != null && childColumn.topCount != 0) {
                topCount = childColumn.topCount;
                topCount = (ArticleUtil.defaultTopCount == 0) ? topCount : ArticleUtil.defaultTopCount;
            } else {
                topCount = ArticleUtil.defaultTopCount;
            }

        } else {
            if (column != null && column.getColumnTopNum() != 0) {
                topCount = column.getColumnTopNum();
                topCount = (ArticleUtil.defaultTopCount == 0) ? topCount : ArticleUtil.defaultTopCount;
            } else {
                topCount = ArticleUtil.defaultTopCount;
            }
        }
        AppLog.info("ReaderHelper.topCount", "topCount:" + topCount);
        // The count is capped at the row count, so 3 pinned with only 1 row gives 1.
        if (newsData.size() < topCount) {
            topCount = newsData.size();
        }

        // 推荐列表不需要置顶
        if (isRecommend) {
            topCount = 0;
        }

        // SubAdapter also gets the head and list styles; both branches attach the adapter, remove
        // dividers and set the list's date key to the column id only when they create it.
        if (listStyle == 1 || listStyle == 2) {
            if (subAdapter == null) {
                if (topCountArg == 0) {
                    subAdapter = new SubAdapter(context, newsData, 0, column, headStyle, listStyle, true);
                } else {
                    subAdapter = new SubAdapter(context, newsData, topCount, column, headStyle, listStyle, true);
                }
                subAdapter.columnId = column.getColumnId();
                subAdapter.newColumns = newColumns;
                newsList.setAdapter(subAdapter);
                newsList.setDividerHeight(0);
                newsList.setDateByColumnId(column.getColumnId());
            } else {
                subAdapter.newColumns = newColumns;
                if (topCountArg == 0) {
                    subAdapter.setTopCount(0);
                } else {
                    subAdapter.setTopCount(topCount);
                }
                subAdapter.setData(newsData);
                subAdapter.notifyDataSetChanged();
            }
        } else {
            if (newsAdapter == null) {
                if (topCountArg == 0) {
                    newsAdapter = new NewsAdapter(context, newsData, 0, column);
                } else {
                    newsAdapter = new NewsAdapter(context, newsData, topCount, column);
                }

                newsAdapter.columnId = column.getColumnId();
                newsAdapter.newColumns = newColumns;
                newsList.setAdapter(newsAdapter);
                newsList.setDividerHeight(0);
                newsList.setDateByColumnId(column.getColumnId());
            } else {
                newsAdapter.newColumns = newColumns;
                if (topCountArg == 0) {
                    newsAdapter.setTopCount(0);
                } else {
                    newsAdapter.setTopCount(topCount);
                }
                newsAdapter.setData(newsData);
                newsAdapter.notifyDataSetChanged();
            }
        }

        // Fragment.getResources needs an attached host and throws IllegalStateException otherwise,
        // so the footer update stops here when the fragment is detached.
        if (!isAdded())
            return;

        // The footer is reset to state 0 first and switched to state 2 only when neither
        // sub-columns nor rows exist and the list does not hold exactly one footer.
        showFooterState(0, getResources().getString(R.string.map_no_data), 100);
        if (newColumns.size() == 0 && newsData.size() == 0 && newsList.getFooterViewsCount() != 1) {
            showFooterState(2, getResources().getString(R.string.map_no_data), 100);
        }
    }

    /**
     * 更新视图
     */
    private void notifyAdapterView() {
        // Unlike refreshAdapterView, this only updates an adapter that already exists and leaves
        // the pinned count unchanged.
        AppLog.debug(tag, tag + "-updateAdapterView-dataLists.size-" + newsData.size());
        if (listStyle == 1 || listStyle == 2) {
            if (subAdapter != null) {
                subAdapter.newColumns = newColumns;
                subAdapter.setData(newsData);
                subAdapter.notifyDataSetChanged();
            }
        } else {
            if (newsAdapter != null) {
                newsAdapter.newColumns = newColumns;
                newsAdapter.setData(newsData);
                newsAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // The total sent is the reported lastTotal, or the row count while none has been reported;
        // for example, lastTotal of -1 with 20 rows sends 20.
        AppLog.debug(tag, tag + "-getNextData-thisLastdocID:" + lastDocId);
        int total = 0;
        if (lastTotal != -1) {
            total = lastTotal;
        } else {
            total = newsData.size();
        }
        ((NewsListPresenter) presenter).loadMoreData(lastDocId, total, lastFlag);
    }


    /**
     * Adapters are stopped whenever the fragment leaves the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (newsAdapter != null) {
            newsAdapter.stop();
        }
        if (subAdapter != null) {
            subAdapter.stop();
        }
    }

    /**
     * Pairs with the register call in initViews, so events stop reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 列表回到到顶部
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(CommonEvents.ListViewToTopEvent event) {
        // The sticky copy is removed so it is not delivered again on a later register; the scroll
        // happens only while the fragment is visible and the event's column id matches this
        // column, ignoring case.
        EventBus.getDefault().removeStickyEvent(event);
        AppLog.debug(tag, tag + "-ListViewToTop-currentColumn-0-" + column.getColumnId() + "-isVisible()-" + isVisible());
        AppLog.debug(tag, tag + "-ListViewToTop-currentColumn-1-" + column.getColumnId() + "-isHidden()-" + isHidden());
        AppLog.debug(tag, tag + "-ListViewToTop-currentColumn-2-" + column.getColumnId() + "," + event.columnId);
        if (isVisible() &&
                newsList != null &&
                event.columnId.equalsIgnoreCase(column.columnId + "")) {
            AppLog.debug(tag, tag + "-ListViewToTop-" + event.source);
            newsList.scrollToTop();
        }

    }

    // 定位列表回到到顶部
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListLocationViewToTop(CommonEvents.ListViewToTopEvent event) {
        // Subscribes to the same event type as ListViewToTop, so each posted event reaches both
        // handlers; this one matches locationColumnId against the child column and, on a match,
        // also announces the child's name with a LocationColumnChangeEvent.
        EventBus.getDefault().removeStickyEvent(event);

        if (event == null || event.locationColumnId == null || childColumn == null) {
            return;
        }
        if (isVisible() &&
                newsList != null &&
                event.locationColumnId.equals(childColumn.columnId + "")) {
            newsList.scrollToTop();
            EventBus.getDefault().post(new CommonEvents.LocationColumnChangeEvent(column.columnId, childColumn.getColumnName()));
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Rebuilds newColumns from scratch, keeping only entries that are not hidden and whose style
     * ends with one of the listed suffixes; because the match uses endsWith, a style such as
     * "图片新闻" also passes.
     */
    @Override
    public void setNewColumns(ArrayList<NewColumn> result) {
        newColumns.clear();
        for (NewColumn newColumn : result) {
            if (newColumn.isHide == 0 && (newColumn.columnStyle.endsWith("新闻") ||
                    newColumn.columnStyle.endsWith("新闻icon") ||
                    newColumn.columnStyle.endsWith("外链") ||
                    newColumn.columnStyle.endsWith("报料") ||
                    newColumn.columnStyle.endsWith("关联订阅") ||
                    newColumn.columnStyle.endsWith("话题+") ||
                    newColumn.columnStyle.endsWith("问答+") ||
                    newColumn.columnStyle.endsWith("视频") ||
                    newColumn.columnStyle.endsWith("话题详情"))) {
                newColumns.add(newColumn);
            }
        }
    }

    /**
     * Records this column as the application's current column each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug(tag, tag + "-onResume-");
        ReaderApplication.currentColumnID = column.columnId;
        if (newsAdapter != null) {
            newsAdapter.onResume();
        }
        if (subAdapter != null) {
            subAdapter.onResume();
        }
    }

    // 验证栏目列表刷新时间是否可以自动刷新
    public void checkNewsColumnRefresh() {
        // 获取根据栏目更新的时间
        Long currentTime = System.currentTimeMillis();
        // Measures against the time getNewData stored for this column; with no stored time,
        // nothing happens.
        String updateTimeStr = cache
                .getAsString("key_news_column_update_time_" + column.columnId);
        if (!StringUtils.isBlank(updateTimeStr)) {
            // The interval comes from a string resource parsed as an integer and is compared in
            // milliseconds; for example, with a stored time of 1,000,000 and an interval of
            // 300000, a current time of 1,300,000 gives 300000 ≥ 300000, so the list scrolls to
            // the top and refreshes after 500 ms.
            Long updateTime = Long.valueOf(updateTimeStr);
            // APP配置文件设置间隔时间
            int autoIntervalTime = Integer.valueOf(getResources().getString(
                    R.string.newsColumnUpdateTime));
            // 判断当前时间与更新时间差是否大于需要相隔时间
            if (currentTime - updateTime >= autoIntervalTime) {
                AppLog.debug(tag, tag + "-updateDataRefresh-new-column-list-updata-");
                newsList.scrollToTop();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestRefresh();
                    }
                }, 500L);
            }
        }
    }

    /**
     * Reads one cached page per call, counting down from the cache size; for example, a count of 3
     * reads index 2, then 1, then 0, and the next call hides the load-more footer.
     */
    private void loadLocalCache() {
        if (cacheCount >= 1) {
            cacheCount--;

            String localData = dbHelper.getArticles(cacheCount);
            setLoadMoreVisible(true);

            // The map imitates a server reply so ArticleUtil.parseArticleList can parse cached
            // data the same way; strings of two characters or fewer are left out, so the parse
            // finds no articles.
            HashMap map = new HashMap<>();
            map.put("version","0");
            map.put("hasMore",true);
            if (localData != null && localData.length() > 2)
            map.put("articles",localData);

            // This local list hides the field of the same name; inside this method newsList means
            // the parsed rows.
            ArrayList<HashMap<String, String>> newsList = ArticleUtil.parseArticleList(map, column.getColumnTopNum());
            int newslen = newsList.size();

            if (newslen > 0) {
                HashMap<String, String> lastRow = newsList
                        .get(newslen - 1);
                // The last cached row's fileID becomes the cursor, and Integer.parseInt throws
                // NumberFormatException if it is not numeric.
                if (lastRow != null && lastRow.containsKey("fileID"))
                    lastDocId = Integer.parseInt(lastRow.get("fileID"));
            } else {
                // An empty cached page ends paging: hasMore becomes false and the load-more footer
                // is hidden.
                setHasMoreData(false, lastDocId, 0, 0);
            }
            getNextData(newsList);

            hideLoading();
        } else {
            setLoadMoreVisible(false);
        }


    }

    // 获取栏目下的子栏目
    @Override
    public void getSunColumnsX(String result) {
        // An empty or null reply returns early, and so does a reply that fails to parse, so
        // setupListeners is not reached on these paths.
        if (result == null || result.equals("")) {
            return;
        }
        ColumnClassifyResponse sunColumnsX_r = ColumnClassifyResponse.objectFromData(result);

        if (sunColumnsX_r != null) {
            String columnName = "";
            // With sub-columns present, each visible child of a visible group whose style is 新闻,
            // 新闻icon or 生活 is checked; when a "selectBottomID" is saved, the child with that id is
            // chosen, otherwise a child whose name appears in the location text is chosen.
            if (sunColumnsX_r.getColumn() != null && sunColumnsX_r.getColumn().getHasSubColumn() > 0
                    && sunColumnsX_r.getColumns().size() > 0) {
                for (int i = 0; i < sunColumnsX_r.getColumns().size(); i++) {
                    //顶部栏目是否隐藏
                    if (sunColumnsX_r.getColumns().get(i).getIsHide() == 0) {
                        if (sunColumnsX_r.getColumns().get(i).getColumns() != null && sunColumnsX_r.getColumns().get(i).getColumns().size() > 0) {
                            for (int j = 0; j < sunColumnsX_r.getColumns().get(i).getColumns().size(); j++) {
                                // Every later match overwrites childColumn, so if several children
                                // qualify, the last one in scan order wins.
                                if (cache.getAsString("selectBottomID") != null &&
                                        sunColumnsX_r.getColumns().get(i).getColumns().get(j).getIsHide() == 0 &&
                                        ("新闻".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()) ||
                                                "新闻icon".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()) ||
                                                "生活".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                                    if (cache.getAsString("selectBottomID").equals(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnID() + "")) {
                                        childFound = true;
                                        childSelected = true;
                                        if (childColumn == null) {
                                            childColumn = new Column();
                                        }
                                        childColumn.setColumnStyle(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                        childColumn.setColumnId(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnID());
                                        childColumn.setColumnName(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnName());
                                        childColumn.setColumnImgUrl(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getImgUrl());
                                        childColumn.setFullNodeName(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getFullColumn());
                                        childColumn.hasSubColumn = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                        childColumn.topCount = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getTopCount();
                                        childColumn.setDescription(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getDescription());
                                        columnName = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnName();
                                    }
                                } else {
                                    if (sunColumnsX_r.getColumns().get(i).getColumns().get(j).getIsHide() == 0 &&
                                            ("新闻".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()) ||
                                                    "新闻icon".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()) ||
                                                    "生活".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                                        // Name match means the child's name occurs anywhere in
                                        // RegionUtils.getLocationInfo().
                                        if (RegionUtils.getLocationInfo().indexOf(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnName()) != -1) {
                                            childFound = true;
                                            childSelected = true;
                                            if (childColumn == null) {
                                                childColumn = new Column();
                                            }
                                            childColumn.setColumnStyle(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle());
                                            childColumn.setColumnId(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnID());
                                            childColumn.setColumnName(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnName());
                                            childColumn.setColumnImgUrl(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getImgUrl());
                                            childColumn.setFullNodeName(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getFullColumn());
                                            childColumn.hasSubColumn = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                            childColumn.topCount = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getTopCount();
                                            childColumn.setDescription(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getDescription());
                                            columnName = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnName();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // With no match, the lists are scanned backwards and each qualifying child
                // overwrites the last, so the final pick is the first qualifying child in forward
                // order; for example, groups A(a1, a2) and B(b1) are visited b1, a2, a1 and end
                // with a1.
                if (!childFound) {
                    for (int i = sunColumnsX_r.getColumns().size() - 1; i >= 0; i--) {
                        if (sunColumnsX_r.getColumns().get(i).getIsHide() == 0 && sunColumnsX_r.getColumns().get(i).getColumns() != null && sunColumnsX_r.getColumns().get(i).getColumns().size() > 0) {
                            for (int j = sunColumnsX_r.getColumns().get(i).getColumns().size() - 1; j >= 0; j--) {
                                if (sunColumnsX_r.getColumns().get(i).getColumns().get(j).getIsHide() == 0 && !childSelected &&
                                        ("新闻".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()) ||
                                                "新闻icon".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()) ||
                                                "生活".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                                    if (childColumn == null) {
                                        childColumn = new Column();
                                    }
                                    childColumn.columnStyle = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle();
                                    childColumn.columnId = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnID();
                                    childColumn.setColumnName(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnName());
                                    childColumn.setColumnImgUrl(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getImgUrl());
                                    childColumn.setFullNodeName(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getFullColumn());
                                    childColumn.hasSubColumn = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                                    childColumn.topCount = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getTopCount();
                                    childColumn.setDescription(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getDescription());
                                    columnName = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnName();
                                }
                            }
                        }
                    }
                }
            } else {
                // Without sub-columns, the column described by the reply itself becomes the child
                // column.
                if (childColumn == null) {
                    childColumn = new Column();
                }

                childColumn.columnStyle = sunColumnsX_r.getColumn().getColumnStyle();
                childColumn.columnId = sunColumnsX_r.getColumn().getColumnID();
                childColumn.setColumnName(sunColumnsX_r.getColumn().getColumnName());
                childColumn.setColumnImgUrl(sunColumnsX_r.getColumn().getImgUrl());
                childColumn.setFullNodeName(sunColumnsX_r.getColumn().getFullColumn());
                childColumn.hasSubColumn = sunColumnsX_r.getColumn().getHasSubColumn();
                childColumn.topCount = sunColumnsX_r.getColumn().getTopCount();
                childColumn.setDescription(sunColumnsX_r.getColumn().getDescription());

                columnName = sunColumnsX_r.getColumn().getColumnName();

            }
            // Listeners announce the chosen name, which is empty when no child qualified, before
            // the list is set up with the final child column.
            EventBus.getDefault().post(new CommonEvents.LocationColumnChangeEvent(column.columnId, columnName));
            setupListeners();
        }
    }

    /**
     * Acts only on bottom-tab events while a "localTabBean" response is cached; the child with the
     * event's id and a 新闻, 新闻icon or 生活 style is copied into childColumn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshColumn(final CommonEvents.RefreshColumnEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event == null || cache.getAsObject("localTabBean") == null || !event.clickFrom.equals("bottom_tab")) {
            return;
        }

        // 底部栏目刷新数据，默认为新闻或者生活栏目
        ColumnClassifyResponse sunColumnsX_r = (ColumnClassifyResponse) cache.getAsObject("localTabBean");

        for (int i = 0; i < sunColumnsX_r.getColumns().size(); i++) {
            for (int j = 0; j < sunColumnsX_r.getColumns().get(i).getColumns().size(); j++) {
                if ((sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnID() + "").equals(event.columnId) &&
                        ("新闻".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()) ||
                                "新闻icon".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()) ||
                                "生活".equalsIgnoreCase(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle()))) {
                    if (childColumn == null) {
                        childColumn = new Column();
                    }
                    childColumn.columnStyle = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnStyle();
                    childColumn.columnId = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnID();
                    childColumn.setColumnName(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getColumnName());
                    childColumn.setColumnImgUrl(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getImgUrl());
                    childColumn.setFullNodeName(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getFullColumn());
                    childColumn.hasSubColumn = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getHasSubColumn();
                    childColumn.topCount = sunColumnsX_r.getColumns().get(i).getColumns().get(j).getTopCount();
                    childColumn.setDescription(sunColumnsX_r.getColumns().get(i).getColumns().get(j).getDescription());
                }
            }
        }

        // Sub-columns, rows and the footer are cleared before the reload so nothing from the
        // previous child column stays on screen.
        if (newColumns != null) {
            newColumns.clear();
        }
        if (listStyle == 1 || listStyle == 2) {
            if (subAdapter != null && subAdapter.newColumns != null) {
                subAdapter.newColumns.clear();
            }
        } else {
            if (newsAdapter != null && newsAdapter.newColumns != null) {
                newsAdapter.newColumns.clear();
            }
        }

        if (newsData != null) {
            newsData.clear();

        }

        showFooterState(0, getResources().getString(R.string.sub_detail_no_data), 100);

        // With both adapters dropped, refreshAdapterView builds a new one on the next result,
        // using the new column data.
        newsAdapter = null;
        subAdapter = null;
        // Before the sub-columns answer there is no presenter yet; setupListeners then loads the list.
        if (newsList != null && presenter != null) {
            ((NewsListPresenter) presenter).loadData(0, 0, 0);
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * May run more than once, from initViews, getSunColumnsX or a sticky event, so header views
     * are removed before they are added again.
     */
    public void setupListeners() {
        if (column != null && column.columnStyle != null && ("本地".equalsIgnoreCase(column.columnStyle))) {
            isLocalColumn = true;
        } else {
            isLocalColumn = false;
        }

        if (column != null && column.columnStyle != null && column.columnStyle.equals("推荐")) {
            isRecommend = true;
        } else {
            isRecommend = false;
        }
        // The push client id and the account uid (empty when no account is loaded) are passed only
        // to the recommendation presenter.
        clientId = PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext());
        userId = loadAccount() == null ? "" : loadAccount().getUid() + "";

        // 推荐列表
        if (isRecommend) {
            // childColumn replaces column only when its style is 新闻, 新闻icon or 生活; the two
            // branches differ only in the recommendation flag and the client and user ids.
            presenter = new NewsListPresenter(context, this, (childColumn != null &&
                    (childColumn.columnStyle.equals("新闻") ||
                            childColumn.columnStyle.equals("新闻icon") ||
                            childColumn.columnStyle.equals("生活"))) ? childColumn : column, isRecommend, clientId, userId, new com.galvovex.xijiang.provider.NewsCacheHelper(context));
        } else {
            presenter = new NewsListPresenter(context, this, (childColumn != null &&
                    (childColumn.columnStyle.equals("新闻") ||
                            childColumn.columnStyle.equals("新闻icon") ||
                            childColumn.columnStyle.equals("生活"))) ? childColumn : column, new com.galvovex.xijiang.provider.NewsCacheHelper(context));
        }

        presenter.start();

        dbHelper = new com.galvovex.xijiang.provider.NewsCacheHelper(context);
        // A failing count is logged and leaves the previous cacheCount in place.
        try {
            cacheCount = dbHelper.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //列表滚动监听器
        newsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // scrolling is true only while a finger drags the list; a fling and the idle state
                // both clear it.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrolling = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrolling = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The list's view tags mark whether each bar is expanded. Past the first item, and
                // when no finger is dragging, the search bar collapses once, and local columns
                // fold the location bar once; dragging back to the top shows the search bar again
                // and restores its tag.
                if (firstVisibleItem >= 1) {
                    if (!scrolling && hasSearchBar) {
                        if (newsList.getTag(R.id.search_bar_id) != null) {
                            AppLog.info("====NewsColumnListF==111===", newsList.getHeaderViewsCount() + "");
                            searchBar.setBarVisible(false);
                            AppLog.info("====NewsColumnListF==666===", newsList.getHeaderViewsCount() + "");
                            newsList.setTag(R.id.search_bar_id, null);
                            AppLog.info("onScroll", "GONE 3 : " + firstVisibleItem);
                        }
                    }
                    if (isLocalColumn) {
                        if (newsList.getTag(R.id.location_bar_id) != null) {
                            locationBar.setFolded(true);
                            newsList.setTag(R.id.location_bar_id, null);
                        }
                    }

                } else {

                    if (scrolling && hasSearchBar) {
                        AppLog.info("====NewsColumnListF==222===", newsList.getHeaderViewsCount() + "");
                        searchBar.setBarVisible(true);
                        newsList.setTag(R.id.search_bar_id, searchBar);
                    }
                }
            }
        });

        // 空白页面点击重试
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty page hides it and asks the presenter to refresh.
                emptyLayout.setVisibility(View.GONE);
                ((NewsListPresenter) presenter).refreshData();
            }
        });

        // Hands the list to the base class with this fragment as the listener for refresh and
        // load-more requests.
        bindListView(newsList, this);
        newsList.setHeaderDividersEnabled(false);

        // A search tap opens SearchNewsActivity with columnId "0".
        searchBar = new SearchBar(context);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("columnId", "0");
                intent.setClass(getContext(), SearchNewsActivity.class);
                getContext().startActivity(intent);
            }
        });

        // The location bar is created once and reused, so removing it before adding it again keeps
        // it from appearing twice.
        if (locationBar == null) {
            locationBar = new LocationBar(context);
        }

        if (isLocalColumn) {
            newsList.removeHeaderView(locationBar);
            newsList.addHeaderView(locationBar);
            newsList.setTag(R.id.location_bar_id, locationBar);
        }

        // A tap opens LocationActivityK with the parent and child column ids and stores the child
        // id as "selectBottomID", the key getSunColumnsX later uses to pick the child; childColumn
        // must be set before the tap.
        locationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, LocationActivityK.class);
                intent.putExtra("cid", column.columnId + "");
                intent.putExtra("clickFrom", !StringUtils.isBlank(clickFrom) ? clickFrom : "null");
                intent.putExtra("selectID", childColumn.columnId);
                intent.putExtra("isHomeLocationColumn", isHomeLocationColumn);
                cache.put("selectBottomID", childColumn.columnId + "");
                context.startActivity(intent);
            }
        });

        if (hasSearchBar) {
            AppLog.info("====NewsColumnListF==333===", newsList.getHeaderViewsCount() + "");
            if (searchBar != null) {
                newsList.removeHeaderView(searchBar);
            }
            newsList.addHeaderView(searchBar);
            AppLog.info("====NewsColumnListF==555===", newsList.getHeaderViewsCount() + "");
            newsList.setTag(R.id.search_bar_id, searchBar);
            // 延时收起搜索框
            Runnable pruneTagTask = new Runnable() {
                // If the bar is still marked expanded when the task runs, it is collapsed and its
                // tag cleared.
                public void run() {
                    if (newsList.getTag(R.id.search_bar_id) != null) {
                        AppLog.info("====NewsColumnListF==444===", newsList.getHeaderViewsCount() + "");
                        searchBar.setBarVisible(false);
                        AppLog.info("====NewsColumnListF==777===", newsList.getHeaderViewsCount() + "");
                        newsList.setTag(R.id.search_bar_id, null);
                    }
                }
            };
            // The search bar stays open for 2000 ms after setup before it collapses.
            handler.postDelayed(pruneTagTask, 2000);
        }


    }

    // 刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshList(CommonEvents.SubscribeStatusEvent event) {
        // Only events with needRefresh set change rows; here the sticky event is not removed.
        if (event == null || !event.needRefresh) {
            return;
        }

        if (newsData != null) {
            for (int i = 0; i < newsData.size(); i++) {
                // Only recommendation rows carrying both recID and recSubs are changed; their JSON
                // list is parsed, the entry whose column id matches gets isSubscribed set to false
                // for status "0" and true for any other status, and the list is written back with
                // Gson.
                if (newsData.get(i).containsKey("recID") && newsData.get(i).containsKey("recSubs")) {
                    AppLog.info("===6666====", "===6666===" + newsData.get(i).toString());
                    List<RecSubColumn.RecSubsBean> recSubsBeanList = RecSubColumn.RecSubsBean.arrayRecSubsBeanFromData(newsData.get(i).get("recSubs").toString());
                    for (int j = 0; j < recSubsBeanList.size(); j++) {
                        if (event.columnId != null && event.columnId.equals(recSubsBeanList.get(j).getColumnID() + "")) {
                            recSubsBeanList.get(j).setIsSubscribed(!event.subscribeStatus.equals("0"));
                            AppLog.info("===4444====", "===4444===" + newsData.get(i).toString());
                        }
                    }

                    Gson gson = new Gson();
                    newsData.get(i).put("recSubs", gson.toJson(recSubsBeanList));
                }
            }
        }

        // Only the adapter that matches listStyle is redrawn, here with listStyle 0 for
        // newsAdapter and 1 or 2 for subAdapter.
        if (listStyle == 0) {
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
        } else if (listStyle == 1 || listStyle == 2) {
            if (subAdapter != null) {
                subAdapter.notifyDataSetChanged();
            }
        }
    }

    // 登录刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshListLogin(CommonEvents.LoginEvent event) {

        // A login reloads the list so rows tied to the user are fetched again; being sticky, an
        // event posted before register is delivered while initViews registers.
        if (event != null) {
            requestRefresh();
            AppLog.info("=====NewsColumnListFragment====", "refreshListLogin");
        }
    }

    // 注销刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshListLogout(CommonEvents.LogoutEvent event) {
        // A logout reloads the list the same way as a login.
        if (event != null) {
            requestRefresh();
            AppLog.info("=====NewsColumnListFragment====", "refreshListLogout");
        }
    }

    @Override
    protected int getLayoutId() {
        // The same layout id that initViews inflates when rootView is absent.
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Tells the base class to allow pull-to-refresh, whose requests come back through
        // requestRefresh.
        return true;
    }
    @Override
    protected boolean isLoadMoreEnabled() {
        // Tells the base class to allow load-more, whose requests come back through
        // requestLoadMore.
        return true;
    }
}
