/*
 * Robolectric tests of the subscription list fragment and of SubMoreActivity, against the Backend
 * helper, which is started in setUp and finished in tearDown. The list is shown both inside
 * SubListActivityK for column 3 and as a HomeActivity tab. Login state is set up by writing the
 * cache entry, setting app.isLogins and posting a sticky LoginEvent. Because loads are
 * asynchronous, tests wait on getMainData, isNoData or toasts before asserting. One test calls the
 * fragment's callbacks getMySubscribe and getRecSubColumns directly, to check how a round's two
 * answers are merged and how pages are counted. Row helpers call adapter getView with no
 * convertView, so each read builds a fresh view from the adapter's current data.
 */
package com.galvovex.xijiang.subscribe.ui;

import static com.galvovex.xijiang.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.bean.Column;
import com.galvovex.xijiang.common.CommonEvents;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.home.ui.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The subscription list of column 3 (订阅) and its "more" screen, on the stand-in's subscribe.json. */
@RunWith(RobolectricTestRunner.class)
public class SubListFragmentKTest {

    /**
     * The tests set this application's isLogins flag and cache directly to switch between guest
     * and member.
     */
    private ReaderApplication app;

    @Before
    public void setUp() throws Exception {
        // Paired with Backend.finish in tearDown, so each test starts with the backend reachable.
        Backend.start();
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Backend.finish();
    }

    /** The account is the cache entry "login"; the sticky LoginEvent starts a logged-in list's load. */
    private void logIn(String account) {
        // The cache entry and flag are written before the event is posted. The event is sticky, so
        // EventBus also delivers it to a fragment that registers later, and logIn can therefore
        // run before open.
        CacheStore.getInstance(app).putString("login", account);
        app.isLogins = true;
        EventBus.getDefault().postSticky(new CommonEvents.LoginEvent());
    }

    private SubListFragmentK open() {
        Column column = new Column();
        // Column 3 is why the screens started from this list carry cid=3.
        column.columnId = 3;
        // The fragment is looked up under android.R.id.content, where the activity is expected to
        // place it.
        return (SubListFragmentK) Backend.launch(SubListActivityK.class, new Intent().putExtra("column", column))
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static View find(SubListFragmentK fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    static View gridCell(SubListFragmentK fragment, int position) {
        GridView grid = (GridView) find(fragment, R.id.sub_recommend_gv);
        // A null convertView makes the adapter build a new cell each time, and clicks go to that
        // cell's own listeners.
        return grid.getAdapter().getView(position, null, grid);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list's rows: an article by its title, the recommend strip as "strip:" and its size. */
    static String titles(SubListFragmentK fragment) {
        List<String> titles = new ArrayList<>();
        for (HashMap<String, String> row : fragment.getMainData()) {
            // A row without a "title" key is the recommend strip, written with its subRecSize.
            titles.add(row.containsKey("title") ? row.get("title") : "strip:" + row.get("subRecSize"));
        }
        return titles.toString();
    }

    @Test
    public void loggedOutTabShowsTheRecommendedGridAndATapAsksForLogin() throws Exception {
        HomeActivity home = Backend.withTabs(Backend.launch(HomeActivity.class, new Intent()));
        SubListFragmentK fragment = Backend.tab(home, 2);
        Backend.waitUntil(fragment::isNoData); // both answers merged: no subscriptions

        assertEquals(View.VISIBLE, find(fragment, R.id.sub_recommend_main_lay).getVisibility());
        assertEquals("+ 滨江发布", text(gridCell(fragment, 0), R.id.sub_item_name));
        // The guest's tap both starts the login screen and toasts please_login.
        gridCell(fragment, 0).performClick();
        assertEquals("NewLoginActivity []", started(home));
        assertEquals(fragment.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInListMergesTheStripWithSubscribedArticlesRefreshesAndPages() throws Exception {
        logIn("{\"uid\":1001}");
        SubListFragmentK fragment = open();
        // Four rows are the strip plus the three articles of the first page.
        Backend.waitUntil(() -> fragment.getMainData().size() == 4);
        assertEquals("[strip:3, 滨江发布：新公园开放, 滨江发布：夏季用电安排, 滨江旅游：江边步道]", titles(fragment));
        // onGetBottom asks for the next page, which adds one article. onRefresh then drops back to
        // the first page, so the size returns to 4 and the page index to 1.
        fragment.onGetBottom();
        Backend.waitUntil(() -> fragment.getMainData().size() == 5);
        assertEquals("[strip:3, 滨江发布：新公园开放, 滨江发布：夏季用电安排, 滨江旅游：江边步道, 城市交通：三号线试运行]", titles(fragment));
        fragment.onRefresh();
        Backend.waitUntil(() -> fragment.getMainData().size() == 4);
        assertEquals(1, fragment.getPageIndex());
    }

    @Test
    public void choosingRecommendedColumnsSubscribesThemAndReloadsBothLists() throws Exception {
        logIn("{\"uid\":1002}");
        SubListFragmentK fragment = open();
        Backend.waitUntil(fragment::isNoData);
        // Cells 0 and 2 are chosen, then sub_recommend_tv sends the choice. Afterwards the list
        // shows 城市交通 in place of 滨江旅游, and cell 2's row holds the string "true".
        gridCell(fragment, 0).performClick();
        gridCell(fragment, 2).performClick();
        Backend.tap(find(fragment, R.id.sub_recommend_tv));
        Backend.waitUntil(() -> fragment.getMainData().size() == 4);
        assertEquals(fragment.getString(R.string.sub_dy_success), ShadowToast.getTextOfLatestToast());
        assertEquals("[strip:3, 滨江发布：新公园开放, 滨江发布：夏季用电安排, 城市交通：三号线试运行]", titles(fragment));
        assertEquals("true", fragment.getRecSubData().get(2).get("isIsSubscribed"));
    }

    @Test
    public void aSubscribeTheBackendRefusesToastsTheFailure() throws Exception {
        // With this uid the backend refuses the subscribe, so only the failure toast follows.
        logIn("{\"uid\":4321}");
        SubListFragmentK fragment = open();
        Backend.waitUntil(fragment::isNoData);
        gridCell(fragment, 1).performClick();
        Backend.tap(find(fragment, R.id.sub_recommend_tv));
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(fragment.getString(R.string.sub_dy_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerTilesAndButtonsOpenMySubscriptionsOrLoginAndTheMoreScreen() throws Exception {
        // No logIn here, so the header's first tile leads to login until isLogins is set at the
        // end. This shows the flag is read when the tile is clicked.
        SubListFragmentK fragment = open();
        Backend.waitUntil(fragment::isNoData);
        Activity host = fragment.getActivity();
        ListView list = (ListView) find(fragment, R.id.sub_main_lv);
        // Position 0 of the list's adapter is the header holding both title tiles.
        View header = list.getAdapter().getView(0, null, list);
        header.findViewById(R.id.sub_main_title_lay1).performClick();
        assertEquals("NewLoginActivity []", started(host));
        header.findViewById(R.id.sub_main_title_lay2).performClick();
        assertEquals("SubMoreActivity [cid=3]", started(host));
        Backend.tap(find(fragment, R.id.sub_recommend_tv));
        assertEquals("SubMoreActivity [cid=3]", started(host));
        Backend.tap(find(fragment, R.id.sub_main_lay1));
        assertEquals("MySubActivityK [cid=3]", started(host));
        Backend.tap(find(fragment, R.id.sub_main_lay2));
        assertEquals("SubMoreActivity [cid=3]", started(host));

        app.isLogins = true;
        header.findViewById(R.id.sub_main_title_lay1).performClick();
        assertEquals("MySubActivityK [cid=3]", started(host));
    }

    @Test
    public void logoutLoginRecommendStateAndScrollToTopEvents() throws Exception {
        logIn("{\"uid\":1001}");
        SubListFragmentK fragment = open();
        Backend.waitUntil(() -> fragment.getMainData().size() == 4);
        ListView list = (ListView) find(fragment, R.id.sub_main_lv);
        // The list is scrolled down first, so a move to the top can be seen. A TopStateEvent for
        // column "1" leaves it in place; only "3", this fragment's column, scrolls it.
        list.setSelection(4);
        Backend.idle(50);
        CommonEvents.TopStateEvent toTop = new CommonEvents.TopStateEvent();
        toTop.columnId = "1";
        EventBus.getDefault().postSticky(toTop);
        assertTrue(list.getFirstVisiblePosition() > 1);
        toTop.columnId = "3";
        EventBus.getDefault().postSticky(toTop);
        Backend.idle(50);
        assertTrue(list.getFirstVisiblePosition() <= 1); // out of touch mode the top skips the unselectable header

        // Logging out clears the cache entry and the flag before the sticky LogoutEvent. The
        // fragment then reports no data and shows the recommend layout again.
        CacheStore.getInstance(app).putString("login", "");
        app.isLogins = false;
        EventBus.getDefault().postSticky(new CommonEvents.LogoutEvent());
        Backend.waitUntil(fragment::isNoData);
        assertEquals(View.VISIBLE, find(fragment, R.id.sub_recommend_main_lay).getVisibility());

        logIn("{\"uid\":1001}");
        Backend.waitUntil(() -> find(fragment, R.id.sub_recommend_main_lay).getVisibility() == View.GONE);
        // The rows are cleared first, so reaching 4 rows again proves the RecStateEvent reloaded
        // the list.
        fragment.getMainData().clear();
        CommonEvents.RecStateEvent recState = new CommonEvents.RecStateEvent();
        recState.isOpen = true;
        EventBus.getDefault().postSticky(recState);
        Backend.waitUntil(() -> fragment.getMainData().size() == 4);
    }

    @Test
    public void aThirdPartyAccountWithoutAPhoneIsAskedToBindOneBeforeChoosing() throws Exception {
        // A uType of 1 with an empty mobile sends a tap to the phone-binding screen instead of
        // subscribing.
        logIn("{\"uid\":5555,\"uType\":1,\"mobile\":\"\"}");
        SubListFragmentK fragment = open();
        Backend.waitUntil(fragment::isNoData);
        gridCell(fragment, 0).performClick();
        assertEquals("NewRegisterActivity2 [isBingPhone=true, isChangePhone=false]", started(fragment.getActivity()));
        assertEquals(fragment.getString(R.string.please_bing_phone_msg), ShadowToast.getTextOfLatestToast());
    }

    /** The merge of one round's two answers, straight from the presenter's callbacks. */
    @Test
    public void mergeNeedsBothAnswersDecidesNoDataAndCountsPages() {
        // With isLogins set but no LoginEvent posted, the fragment loads nothing, and the
        // callbacks below are its only input.
        app.isLogins = true; // no LoginEvent: nothing loads
        SubListFragmentK fragment = open();
        String rec = "{\"success\":true,\"recSubCols\":[{\"columnID\":301,\"columnName\":\"A\",\"imgUrl\":\"\",\"isSubscribed\":true}]}";
        String page = "{\"success\":true,\"sublistSize\":1,\"sublist\":[{\"subcolumn\":{\"columnName\":\"A\",\"imgUrl\":\"\"},"
                + "\"subArticallist\":[{\"fileID\":1,\"title\":\"t1\"}]}]}";
        // A page alone shows nothing. The merge waits for the recommend answer as well.
        fragment.getMySubscribe(page);
        assertEquals("[]", titles(fragment));
        // Once both answers are in, the strip comes first, with a size of 1 for the single
        // recSubCols entry, followed by the page's article t1.
        fragment.getRecSubColumns(rec);
        assertEquals("[strip:1, t1]", titles(fragment));
        // This round answers in the other order, recommend first, and still merges. The second
        // page is appended, and the page index goes from 1 to 2.
        fragment.getRecSubColumns(rec);
        fragment.getMySubscribe(page); // a later page: appended, the strip stays once
        assertEquals("[strip:1, t1, t1]", titles(fragment));
        assertEquals(2, fragment.getPageIndex());

        fragment.getRecSubColumns(rec);
        // A sublistSize with no sublist still counts as data. A size of -1 with an empty list
        // counts as no data. Neither round moves the page index off 2.
        fragment.getMySubscribe("{\"success\":true,\"sublistSize\":0}"); // no list, but a size: data
        assertTrue(!fragment.isNoData());
        fragment.getRecSubColumns(rec);
        fragment.getMySubscribe("{\"success\":true,\"sublistSize\":-1,\"sublist\":[]}");
        assertTrue(fragment.isNoData());
        assertEquals(2, fragment.getPageIndex());
    }

    @Test
    public void moreScreenShowsOnePagePerCategoryWithTheSubscriptionStateAndNoDataForAnEmptyOne() throws Exception {
        // Only the cache entry is written, not isLogins. That is enough for the rows to show this
        // account's subscription state.
        CacheStore.getInstance(app).putString("login", "{\"uid\":1001}");
        SubMoreActivity more = more();
        ViewPager pager = more.findViewById(R.id.sub_more_pager);
        // One pager page per category, three in all. The ✓ and + prefixes show each row's
        // subscribed state.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("[✓ 滨江旅游, + 美食地图]", rows(more, 1));
        pager.setCurrentItem(2);
        // Page 2's category is empty, so it shows the error layout with the sub_no_data text.
        assertEquals(View.VISIBLE, page(more, 2).findViewById(R.id.layout_error).getVisibility());
        assertEquals(more.getString(R.string.sub_no_data), text(page(more, 2), R.id.view_error_tv));
    }

    @Test
    public void tappingAMoreRowTogglesItsSubscriptionForAMemberAndAsksAGuestToLogIn() throws Exception {
        SubMoreActivity guest = more();
        row(guest, 1).performClick();
        assertEquals("NewLoginActivity []", started(guest));
        assertEquals(guest.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());

        CacheStore.getInstance(app).putString("login", "{\"uid\":1001}");
        app.isLogins = true;
        SubMoreActivity more = more();
        row(more, 1).performClick();
        Backend.waitUntil(() -> rows(more, 1).equals("[✓ 滨江旅游, ✓ 美食地图]"));
        // A freshly launched screen shows the same state, so the change is kept by the backend and
        // not only on screen. The sticky SubscribeStatusEvent carries 304, the toggled column.
        assertEquals("[✓ 滨江旅游, ✓ 美食地图]", rows(more(), 1)); // recorded by the backend
        assertEquals("304", EventBus.getDefault().getStickyEvent(CommonEvents.SubscribeStatusEvent.class).columnId); // for the news lists
        // With the backend unreachable, a toggle only toasts sub_dy_fail, and the row keeps its ✓.
        Backend.unreachable();
        row(more, 1).performClick();
        Backend.waitUntil(() -> ShadowToast.showedToast(more.getString(R.string.sub_dy_fail)));
        assertEquals("[✓ 滨江旅游, ✓ 美食地图]", rows(more, 1));
        Backend.start();
        // Once the backend is back, the same row toggles off again.
        row(more, 1).performClick();
        Backend.waitUntil(() -> rows(more, 1).equals("[✓ 滨江旅游, + 美食地图]"));
    }

    private SubMoreActivity more() throws Exception {
        SubMoreActivity more = Backend.launch(SubMoreActivity.class, new Intent().putExtra("cid", "3"));
        ViewPager pager = more.findViewById(R.id.sub_more_pager);
        // Waiting for more than one child makes sure page 1's fragment exists before page and row
        // look it up by tag.
        Backend.waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        return more;
    }

    /** A row of page 1 (生活: 滨江旅游, 美食地图). */
    private static View row(SubMoreActivity activity, int position) {
        ListView list = page(activity, 1).findViewById(R.id.sub_more_lv);
        return list.getAdapter().getView(position, null, list);
    }

    static View page(SubMoreActivity activity, int position) {
        // Relies on the pager's pages being tagged in the form FragmentPagerAdapter uses,
        // "android:switcher:" followed by the pager id and the position.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.sub_more_pager + ":" + position).getView();
    }

    static String rows(SubMoreActivity activity, int position) {
        ListView list = page(activity, position).findViewById(R.id.sub_more_lv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each name is read from a freshly built view, so the string follows the adapter's
            // data after a toggle.
            rows.add(text(list.getAdapter().getView(i, null, list), R.id.sub_item_name));
        }
        return rows.toString();
    }
}
