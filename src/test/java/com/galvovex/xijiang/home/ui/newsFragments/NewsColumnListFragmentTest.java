/*
 * Robolectric tests of `NewsColumnListFragment` in three hosts: `HomeServiceNewsListActivity`,
 * which gets a `NewColumn` as its "column" extra, HomeActivity's bottom tabs, and the sub-column
 * pager activity. Touch, selection and scroll-listener calls are sent to the list by hand. The
 * tests then poll fragment state (`newsData`, `emptyLayout`, `childColumn`) with
 * `Backend.waitUntil`, because pages arrive asynchronously. Each test starts `Backend` in `setUp`
 * and finishes it in `tearDown`, which also resets the static `ArticleUtil.defaultTopCount` one
 * test changes. A Geocoder shadow fixes the device's district for the 本地 tab test.
 */
package com.galvovex.xijiang.home.ui.newsFragments;

import static com.galvovex.xijiang.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.common.ArticleUtil;
import com.galvovex.xijiang.common.CommonEvents;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.home.ui.HomeActivity;
import com.galvovex.xijiang.home.ui.service.HomeServiceNewsListActivity;
import com.galvovex.xijiang.home.ui.service.HomeServiceViewPagerNewsListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** A column's article list (HomeServiceNewsListActivity, HomeActivity's 新闻 tab) and the sub-column pager, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnListFragmentTest {

    /** The device stands in 丙市北区. */
    @Implements(Geocoder.class)
    public static class NorthDistrictGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("丙市");
            address.setSubLocality("北区");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        Backend.finish();
        // The static outlives each test, so a value set by the pinned-count test would otherwise
        // change how many rows later tests pin.
        ArticleUtil.defaultTopCount = 0;
    }

    /**
     * The column's id, style and top count drive what is requested; `putExtra` mutates the
     * caller's Intent, and a short idle runs before the fragment is looked up in the content
     * container.
     */
    private NewsColumnListFragment open(int columnId, String style, int topCount, Intent extras) {
        NewColumn column = new NewColumn();
        column.columnID = columnId;
        column.columnStyle = style;
        column.topCount = topCount;
        HomeServiceNewsListActivity activity = Backend.launch(HomeServiceNewsListActivity.class, extras.putExtra("column", column));
        Backend.idle(50);
        return (NewsColumnListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private NewsColumnListFragment homeTab() throws Exception {
        // Tab 0 is 新闻; the helper returns only once the first page has rows.
        NewsColumnListFragment fragment = Backend.tab(Backend.withTabs(Backend.launch(HomeActivity.class, new Intent())), 0);
        Backend.waitUntil(() -> fragment.newsData.size() > 0);
        return fragment;
    }

    /**
     * Each row map's "fileID" is parsed as an int, so a row without one throws
     * NumberFormatException.
     */
    static List<Integer> fileIds(NewsColumnListFragment fragment) {
        List<Integer> ids = new ArrayList<>();
        for (HashMap<String, String> row : fragment.newsData) {
            ids.add(Integer.parseInt(row.get("fileID")));
        }
        return ids;
    }

    /**
     * DOWN at `fromY` then MOVE to `toY` at x 100, with no UP, so the gesture stays open and the
     * pager test can keep moving it.
     */
    static void drag(ListView list, int fromY, int toY) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
    }

    /**
     * Drags down 190 px from near the top and releases lower still, the pull that asks the list to
     * refresh.
     */
    static void pullDown(ListView list) {
        drag(list, 10, 200);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /**
     * After selecting the last row, the idle-state callback is called directly on the list, which
     * is its own scroll listener; that call is what triggers the next page load.
     */
    static void reachBottom(ListView list) {
        list.setSelection(list.getCount() - 1);
        Backend.idle(50);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Counts rows whose `tv_news_item_tag` is visible; the sub-adapter is asked directly, so
     * positions skip any list header.
     */
    static int pinnedRows(NewsColumnListFragment fragment) {
        int pinned = 0;
        for (int i = 0; i < fragment.newsData.size(); i++) {
            View tag = fragment.subAdapter.getView(i, null, fragment.newsList).findViewById(R.id.tv_news_item_tag);
            pinned += tag != null && tag.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return pinned;
    }

    /** The list's first row: its header view when it has one. */
    static View firstRow(NewsColumnListFragment fragment) {
        // Asks the list's own adapter, which counts header views, so position 0 is the header when
        // one exists.
        return fragment.newsList.getAdapter().getView(0, null, fragment.newsList);
    }

    @Test
    public void firstPageShowsPinnedRowsFirstPagesToTheEndRefreshesAndWithoutNetworkToasts() throws Exception {
        // Column 111 with top count 2 gives 12 rows; its two pinned articles, 1191 and 1190, come
        // before the newest plain ones, 1113 and 1112.
        NewsColumnListFragment fragment = open(111, "新闻", 2, new Intent());
        Backend.waitUntil(() -> fragment.newsData.size() == 12);
        assertEquals(Arrays.asList(1191, 1190, 1113, 1112), fileIds(fragment).subList(0, 4)); // the two pinned rows first

        reachBottom(fragment.newsList);
        // The second page brings 3 more rows, 15 in all.
        Backend.waitUntil(() -> fragment.newsData.size() == 15);
        // the next page starts after the last row: no row twice, none left out
        assertEquals(Arrays.asList(1103, 1102, 1101), fileIds(fragment).subList(12, 15));
        Backend.idle(50);
        ListView list = fragment.newsList;
        // The last adapter view is the no-data footer once no further page exists.
        assertSame(fragment.noDataFooter, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));

        // The list returns to the top first, because a pull only refreshes from there.
        list.setSelection(0);
        Backend.idle(50);
        pullDown(list);
        // The refresh replaces the rows with the first page's 12 instead of appending to the 15.
        Backend.waitUntil(() -> fragment.newsData.size() == 12);
        ConnectivityManager network = (ConnectivityManager) fragment.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the pull toasts `network_error` at once; no wait is needed before
        // the assertion.
        shadowOf(network).setActiveNetworkInfo(null);
        pullDown(list);
        assertEquals(fragment.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyColumnShowsTheEmptyViewAndTappingItRetries() throws Exception {
        // Column 62 serves no rows, so the empty view shows `sub_detail_no_data`.
        NewsColumnListFragment empty = open(62, "新闻", 0, new Intent());
        Backend.waitUntil(() -> empty.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.sub_detail_no_data), empty.emptyText.getText().toString());

        // An unreachable backend also leaves column 61 on its empty view.
        Backend.unreachable();
        NewsColumnListFragment offline = open(61, "新闻", 0, new Intent());
        Backend.waitUntil(() -> offline.emptyLayout.getVisibility() == View.VISIBLE);
        // With the backend back, tapping the empty view retries; column 61's 2 rows arrive and the
        // empty view is hidden.
        Backend.start();
        offline.emptyLayout.performClick();
        Backend.waitUntil(() -> offline.newsData.size() == 2);
        assertEquals(View.GONE, offline.emptyLayout.getVisibility());
    }

    @Test
    public void listStyleZeroRendersNewsAdapterRowsAndStyleTwoSubAdapterRows() throws Exception {
        // `listStyle` picks the row layout: 0 renders `news_item_title`, 2 renders
        // `tv_news_item_title`, both for the same first article.
        NewsColumnListFragment news = open(61, "新闻", 0, new Intent().putExtra("listStyle", 0));
        NewsColumnListFragment sub = open(61, "新闻", 0, new Intent().putExtra("listStyle", 2));
        Backend.waitUntil(() -> news.newsData.size() == 2 && sub.newsData.size() == 2);
        assertEquals("甲市：滨江大桥检修", ((TextView) firstRow(news).findViewById(R.id.news_item_title)).getText().toString());
        assertEquals("甲市：滨江大桥检修", ((TextView) firstRow(sub).findViewById(R.id.tv_news_item_title)).getText().toString());
    }

    @Test
    public void pinnedCountFollowsTheDefaultTopCountAndTheTopCountArgument() throws Exception {
        // With the default at 1, column 111, whose own top count is 2, shows only one pinned row.
        ArticleUtil.defaultTopCount = 1;
        NewsColumnListFragment byDefault = open(111, "新闻", 2, new Intent());
        Backend.waitUntil(() -> byDefault.newsData.size() == 12);
        assertEquals(1, pinnedRows(byDefault));

        ArticleUtil.defaultTopCount = 0;
        // A "TopCount" extra of 0 turns pinning off even though the column asks for 2.
        NewsColumnListFragment forcedOff = open(111, "新闻", 2, new Intent().putExtra("TopCount", 0));
        Backend.waitUntil(() -> forcedOff.newsData.size() == 12);
        assertEquals(0, pinnedRows(forcedOff));
    }

    @Test
    public void recommendedColumnLoadsMoreFromTheLocallyCachedPages() throws Exception {
        // Column 7, style 推荐, serves 3 rows; after a pull, 7004 leads the list.
        NewsColumnListFragment fragment = open(7, "推荐", 0, new Intent());
        Backend.waitUntil(() -> fragment.newsData.size() == 3);
        assertEquals(Arrays.asList(7007, 7006, 7005), fileIds(fragment));
        pullDown(fragment.newsList);
        Backend.waitUntil(() -> fileIds(fragment).get(0) == 7004);

        // Reaching the bottom appends the earlier page 7007–7005 after the refreshed 7004–7002;
        // the list is checked after a fixed 600 ms idle instead of a polled condition.
        reachBottom(fragment.newsList);
        Backend.idle(600);
        assertEquals(Arrays.asList(7004, 7003, 7002, 7007, 7006, 7005), fileIds(fragment));
    }

    @Test
    public void newsTabsSearchBarOpensSearchAndFoldsAfterTwoSecondsOrOnScroll() throws Exception {
        NewsColumnListFragment fragment = homeTab();
        // The news tab's first row is its search bar.
        View searchBar = firstRow(fragment);
        Backend.idle(2000); // (the start may already have run the clock past them: the drawer's wave animation)
        // Two seconds after the start, the search box is folded away.
        assertEquals(View.GONE, searchBar.findViewById(R.id.search_bar_box).getVisibility());
        AbsListView.OnScrollListener scroll = fragment.newsList;
        // A touch scroll that reports first visible item 0 means the list was dragged back to the
        // top, which shows the box again.
        scroll.onScrollStateChanged(fragment.newsList, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        scroll.onScroll(fragment.newsList, 0, 5, 14); // dragged back to the top
        assertEquals(View.VISIBLE, searchBar.findViewById(R.id.search_bar_box).getVisibility());
        // Tapping the bar opens search with `columnId` 0.
        searchBar.performClick();
        assertEquals("SearchNewsActivity [columnId=0]", started(fragment.getActivity()));
        // Once idle, a first visible item of 1 folds the box again.
        scroll.onScrollStateChanged(fragment.newsList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScroll(fragment.newsList, 1, 5, 14);
        assertEquals(View.GONE, searchBar.findViewById(R.id.search_bar_box).getVisibility());
    }

    @Test
    public void bottomTabShowsItsCachedOrFirstEligibleChild() throws Exception {
        // Without a cached choice the 新闻 tab shows child column 111.
        assertEquals(111, homeTab().childColumn.columnId);
        // A cached "selectBottomID" of 112 makes the next home tab open child 112, whose rows are
        // 1203–1201.
        CacheStore.getInstance(RuntimeEnvironment.getApplication()).put("selectBottomID", "112");
        NewsColumnListFragment fragment = homeTab();
        assertEquals(112, fragment.childColumn.columnId);
        assertEquals(Arrays.asList(1203, 1202, 1201), fileIds(fragment));
    }

    @Test
    @Config(shadows = NorthDistrictGeocoder.class)
    public void localTabPicksTheChildWhereTheDeviceIsAndItsLocationBarOpensTheChooser() throws Exception {
        // The permission, an enabled network provider and a last known location let the tab ask
        // the shadowed Geocoder, which answers 北区.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));

        // Tab 4 is 本地; the district found picks child 812.
        NewsColumnListFragment fragment = Backend.tab(Backend.withTabs(Backend.launch(HomeActivity.class, new Intent())), 4);
        Backend.waitUntil(() -> fragment.newsData.size() == 1);
        assertEquals(812, fragment.childColumn.columnId);

        // The first row is the location bar; it opens `LocationActivityK` for column 8 with 812
        // preselected.
        firstRow(fragment).performClick();
        assertEquals("LocationActivityK [cid=8, clickFrom=bottom_tab, isHomeLocationColumn=false, selectID=812]",
                started(fragment.getActivity()));
    }

    @Test
    public void stickyEventsScrollToTopSwitchTheChildRefreshOnLoginAndLogoutAndUpdateSubscriptions() throws Exception {
        NewsColumnListFragment fragment = homeTab();
        // Scrolled down to row 8, a `ListViewToTopEvent` for column "1" brings the first visible
        // position back to 0.
        fragment.newsList.setSelection(8);
        Backend.idle(50);
        CommonEvents.ListViewToTopEvent toTop = new CommonEvents.ListViewToTopEvent();
        toTop.columnId = "1";
        EventBus.getDefault().postSticky(toTop);
        Backend.idle(50);
        assertEquals(0, fragment.newsList.getFirstVisiblePosition());

        // A bottom-tab `RefreshColumnEvent` for column "12" switches the tab's child, whose rows
        // are 2002 and 2001.
        CommonEvents.RefreshColumnEvent switchChild = new CommonEvents.RefreshColumnEvent();
        switchChild.clickFrom = "bottom_tab";
        switchChild.columnId = "12";
        EventBus.getDefault().postSticky(switchChild);
        Backend.waitUntil(() -> fileIds(fragment).equals(Arrays.asList(2002, 2001)));

        // The rows are cleared before each event, so 2 rows reappearing proves that login and
        // logout each reload the list.
        for (Object event : new Object[]{new CommonEvents.LoginEvent(), new CommonEvents.LogoutEvent()}) {
            fragment.newsData.clear();
            EventBus.getDefault().postSticky(event);
            Backend.waitUntil(() -> fragment.newsData.size() == 2);
        }

        // Column 112's first row holds a gallery of subscribable columns.
        NewsColumnListFragment withSubscriptions = open(112, "新闻", 0, new Intent());
        Backend.waitUntil(() -> withSubscriptions.newsData.size() == 3);
        CommonEvents.SubscribeStatusEvent subscribed = new CommonEvents.SubscribeStatusEvent();
        subscribed.needRefresh = true;
        subscribed.columnId = "301";
        subscribed.subscribeStatus = "1";
        // After a subscribe event for column "301" with status "1", the gallery's first child is
        // selected.
        EventBus.getDefault().postSticky(subscribed);
        View gallery = withSubscriptions.subAdapter.getView(0, null, withSubscriptions.newsList).findViewById(R.id.ll_gallery);
        assertTrue(((ViewGroup) gallery).getChildAt(0).isSelected());
    }

    @Test
    public void stickyEventsThatComeBeforeTheListOrItsSubColumnsThrowNothing() throws Exception {
        // a login event waits while the device is offline: the new list only toasts
        EventBus.getDefault().postSticky(new CommonEvents.LoginEvent());
        // The device goes offline after the login event is queued, so the new list meets the event
        // with no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(111, "新闻", 2, new Intent());
        // The list answers the queued login event with only the `network_error` toast, no
        // exception.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        // a bottom-tab refresh before the 本地 tab's sub-columns answer
        HomeActivity home = Backend.withTabs(Backend.launch(HomeActivity.class, new Intent()));
        // Made unreachable after the activity starts, so the 本地 tab's sub-columns never answer
        // before the event below.
        Backend.unreachable();
        Backend.tab(home, 4);
        CommonEvents.RefreshColumnEvent switchChild = new CommonEvents.RefreshColumnEvent();
        switchChild.clickFrom = "bottom_tab";
        switchChild.columnId = "81";
        EventBus.getDefault().postSticky(switchChild);
        // An empty list means no subscriber threw while handling either event.
        assertEquals("[]", subscriberFailures().toString());
    }

    /** The exceptions thrown in subscribers, which the event bus only logs. */
    private static List<String> subscriberFailures() {
        // Keeps only the bus's log lines for failed dispatches; an empty result prints as "[]".
        List<String> failures = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            if (item.msg.startsWith("Could not dispatch event")) {
                failures.add(item.msg);
            }
        }
        return failures;
    }

    @Test
    public void locationColumnPagerShowsAPagePerSubColumnAndItsTopBarFollowsTheScroll() throws Exception {
        // Column 6 with style 本地 opens the pager, one page per sub-column.
        NewColumn column = new NewColumn();
        column.columnID = 6;
        column.columnStyle = "本地";
        View root = Backend.launch(HomeServiceViewPagerNewsListActivity.class, new Intent().putExtra("column", column))
                .findViewById(android.R.id.content);
        ViewPager pager = root.findViewById(R.id.news_pager);
        // The pager's adapter stays null until the sub-columns are served.
        Backend.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // The tab strip's first child holds one view per tab; the second is titled 乙县.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.news_pager_tabs)).getChildAt(0);
        assertEquals("乙县", ((TextView) tabs.getChildAt(1).findViewById(R.id.nice_tab_title)).getText().toString());

        Backend.idle(50);
        // `instantiateItem` hands back the first page's fragment, whose 2 rows are awaited.
        NewsColumnListFragment page = (NewsColumnListFragment) pager.getAdapter().instantiateItem(pager, 0);
        Backend.waitUntil(() -> page.newsData.size() == 2);
        View topBar = root.findViewById(R.id.news_pager_top_bar);
        // Dragging up from 300 to 150 hides the top bar.
        drag(page.newsList, 300, 150);
        assertEquals(View.GONE, topBar.getVisibility());
        // A MOVE back down to 300 within the same gesture shows the top bar again.
        page.newsList.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        assertEquals(View.VISIBLE, topBar.getVisibility());
    }
}
