package com.galvovex.xijiang.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.common.ArticleUtil;
import com.galvovex.xijiang.home.ui.adapter.NewsAdapter;
import com.galvovex.xijiang.home.ui.service.HomeServiceNewsListActivity;
import com.galvovex.xijiang.search.ui.SearchNewsActivity;
import com.galvovex.xijiang.subscribe.adapter.SubAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** A column's article list, started from HomeServiceNewsListActivity on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnListFragmentTest {

    static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
        EventBus.getDefault().removeAllStickyEvents();
        ArticleUtil.defaultTopCount = 0;
    }

    static NewsColumnListFragment open(int columnId, String style, int topCount, Bundle extras) throws Exception {
        NewColumn column = new NewColumn();
        column.columnID = columnId;
        column.columnName = "c" + columnId;
        column.columnStyle = style;
        column.topCount = topCount;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeServiceNewsListActivity.class)
                .putExtra("column", column).putExtras(extras);
        ActivityController<HomeServiceNewsListActivity> controller =
                Robolectric.buildActivity(HomeServiceNewsListActivity.class, intent).setup();
        started.add(controller);
        settle();
        return (NewsColumnListFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /** Runs the main looper a little (layout passes included). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static List<Integer> fileIds(NewsColumnListFragment fragment) {
        List<Integer> ids = new ArrayList<>();
        for (HashMap<String, String> row : fragment.newsData) {
            ids.add(Integer.parseInt(row.get("fileID")));
        }
        return ids;
    }

    static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    static void reachBottom(ListView list) {
        list.setSelection(list.getCount() - 1);
        settle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    static int pinnedRows(NewsColumnListFragment fragment) {
        int pinned = 0;
        for (int i = 0; i < fragment.newsData.size(); i++) {
            View tag = fragment.subAdapter.getView(i, null, fragment.newsList).findViewById(R.id.tv_news_item_tag);
            if (tag != null && tag.getVisibility() == View.VISIBLE) {
                pinned++;
            }
        }
        return pinned;
    }

    @Test
    public void firstPageShowsPinnedRowsFirstThenPagesToTheEndAndTheFooterSaysSo() throws Exception {
        final NewsColumnListFragment fragment = open(111, "新闻", 2, new Bundle());
        Backend.waitUntil(() -> fragment.newsData.size() == 12);
        assertEquals(Arrays.asList(1191, 1190, 1113, 1112), fileIds(fragment).subList(0, 4));
        assertEquals(2, pinnedRows(fragment));

        reachBottom(fragment.newsList);
        Backend.waitUntil(() -> fragment.newsData.size() == 15);
        // the next page starts after the last row: no row twice, none left out
        assertEquals(Arrays.asList(1103, 1102, 1101), fileIds(fragment).subList(12, 15));
        settle();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) fragment.newsList.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, fragment.newsList);
        assertSame(fragment.noDataFooter, footer);
    }

    @Test
    public void pullDownRefreshesAndWithoutNetworkToasts() throws Exception {
        final NewsColumnListFragment fragment = open(61, "新闻", 0, new Bundle());
        Backend.waitUntil(() -> fragment.newsData.size() == 2);
        fragment.newsData.clear();
        pullDown(fragment.newsList);
        Backend.waitUntil(() -> fragment.newsData.size() == 2);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        pullDown(fragment.newsList);
        assertEquals(fragment.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyColumnShowsTheEmptyViewAndTappingItRetries() throws Exception {
        final NewsColumnListFragment empty = open(62, "新闻", 0, new Bundle());
        Backend.waitUntil(() -> empty.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.sub_detail_no_data), empty.emptyText.getText().toString());

        Backend.unreachable();
        final NewsColumnListFragment offline = open(61, "新闻", 0, new Bundle());
        Backend.waitUntil(() -> offline.emptyLayout.getVisibility() == View.VISIBLE);
        Backend.start();
        offline.emptyLayout.performClick();
        Backend.waitUntil(() -> offline.newsData.size() == 2);
        assertEquals(View.GONE, offline.emptyLayout.getVisibility());
    }

    @Test
    public void listStyleZeroUsesNewsAdapterAndStyleTwoSubAdapterRows() throws Exception {
        Bundle styleZero = new Bundle();
        styleZero.putInt("listStyle", 0);
        final NewsColumnListFragment news = open(61, "新闻", 0, styleZero);
        Backend.waitUntil(() -> news.newsData.size() == 2);
        View row = news.newsAdapter.getView(0, null, news.newsList);
        assertEquals("甲市：滨江大桥检修", ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());
        assertTrue(((HeaderViewListAdapter) news.newsList.getAdapter()).getWrappedAdapter() instanceof NewsAdapter);

        Bundle styleTwo = new Bundle();
        styleTwo.putInt("listStyle", 2);
        final NewsColumnListFragment sub = open(61, "新闻", 0, styleTwo);
        Backend.waitUntil(() -> sub.newsData.size() == 2);
        row = sub.subAdapter.getView(0, null, sub.newsList);
        assertEquals("甲市：滨江大桥检修", ((TextView) row.findViewById(R.id.tv_news_item_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.new_style_images_layout).getVisibility());
        assertTrue(((HeaderViewListAdapter) sub.newsList.getAdapter()).getWrappedAdapter() instanceof SubAdapter);
    }

    @Test
    public void pinnedCountFollowsTheDefaultTopCountAndTheTopCountArgument() throws Exception {
        ArticleUtil.defaultTopCount = 1;
        final NewsColumnListFragment byDefault = open(111, "新闻", 2, new Bundle());
        Backend.waitUntil(() -> byDefault.newsData.size() == 12);
        assertEquals(1, pinnedRows(byDefault));

        ArticleUtil.defaultTopCount = 0;
        Bundle none = new Bundle();
        none.putInt("TopCount", 0);
        final NewsColumnListFragment forcedOff = open(111, "新闻", 2, none);
        Backend.waitUntil(() -> forcedOff.newsData.size() == 12);
        assertEquals(0, pinnedRows(forcedOff));
    }

    @Test
    public void recommendedColumnLoadsMoreFromTheLocallyCachedPages() throws Exception {
        final NewsColumnListFragment fragment = open(7, "推荐", 0, new Bundle());
        Backend.waitUntil(() -> fragment.newsData.size() == 3);
        assertEquals(Arrays.asList(7007, 7006, 7005), fileIds(fragment));
        pullDown(fragment.newsList);
        Backend.waitUntil(() -> fileIds(fragment).get(0) == 7004);

        reachBottom(fragment.newsList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList(7004, 7003, 7002, 7007, 7006, 7005), fileIds(fragment));
    }

    @Test
    public void searchBarOpensSearchAndFoldsAfterTwoSecondsOrOnScroll() throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("searchbar", true);
        final NewsColumnListFragment fragment = open(111, "新闻", 2, extras);
        Backend.waitUntil(() -> fragment.newsData.size() == 12);
        View searchBar = ((HeaderViewListAdapter) fragment.newsList.getAdapter()).getView(0, null, fragment.newsList);
        searchBar.performClick();
        Intent search = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SearchNewsActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("0", search.getStringExtra("columnId"));
        assertEquals(View.VISIBLE, searchBar.findViewById(R.id.search_bar_box).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, searchBar.findViewById(R.id.search_bar_box).getVisibility());

        final NewsColumnListFragment scrolled = open(111, "新闻", 2, extras);
        Backend.waitUntil(() -> scrolled.newsData.size() == 12);
        View bar = ((HeaderViewListAdapter) scrolled.newsList.getAdapter()).getView(0, null, scrolled.newsList);
        ((AbsListView.OnScrollListener) scrolled.newsList).onScroll(scrolled.newsList, 1, 5, 14);
        assertEquals(View.GONE, bar.findViewById(R.id.search_bar_box).getVisibility());
    }
}
