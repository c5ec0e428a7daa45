package com.galvovex.xijiang.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.bean.Column;
import com.galvovex.xijiang.common.CommonEvents;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.digital.utils.FastClickGuard;
import com.galvovex.xijiang.home.ui.HomeActivity;
import com.galvovex.xijiang.memberCenter.ui.NewRegisterActivity2;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The subscription list of column 3 (订阅), on the backend stand-in's subscribe.json. */
@RunWith(RobolectricTestRunner.class)
public class SubListFragmentKTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The account is the cache entry "login"; the sticky LoginEvent starts a logged-in list's load. */
    static void logIn(String account) {
        CacheStore.getInstance(RuntimeEnvironment.getApplication()).putString("login", account);
        ((ReaderApplication) RuntimeEnvironment.getApplication()).isLogins = true;
        EventBus.getDefault().postSticky(new CommonEvents.LoginEvent());
    }

    private SubListFragmentK open() {
        Column column = new Column();
        column.columnId = 3;
        column.setColumnName("订阅");
        ActivityController<SubListActivityK> controller = Robolectric.buildActivity(SubListActivityK.class,
                new Intent(RuntimeEnvironment.getApplication(), SubListActivityK.class).putExtra("column", column)).setup();
        started.add(controller);
        return (SubListFragmentK) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** A tap that the fast-click guard lets through (its last tap may be from another test's clock). */
    static void tap(View view) throws Exception {
        Field lastClick = FastClickGuard.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -500);
        view.performClick();
    }

    static View find(SubListFragmentK fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    static View gridCell(SubListFragmentK fragment, int position) {
        GridView grid = (GridView) find(fragment, R.id.sub_recommend_gv);
        return grid.getAdapter().getView(position, null, grid);
    }

    static List<String> titles(SubListFragmentK fragment) {
        List<String> titles = new ArrayList<>();
        for (HashMap<String, String> row : fragment.getMainData()) {
            titles.add(row.containsKey("title") ? row.get("title") : "strip:" + row.get("subRecSize"));
        }
        return titles;
    }

    static String startedActivity(SubListFragmentK fragment) {
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + " cid=" + next.getStringExtra("cid");
    }

    @Test
    public void loggedOutTabShowsTheRecommendedGridAndATapAsksForLogin() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(controller);
        HomeActivity home = controller.get();
        LinearLayout tabs = home.findViewById(R.id.home_tab_bar);
        Backend.waitUntil(() -> tabs.getChildCount() == 4);
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubListFragmentK fragment = null;
        for (android.support.v4.app.Fragment shown : home.getSupportFragmentManager().getFragments()) {
            fragment = shown instanceof SubListFragmentK ? (SubListFragmentK) shown : fragment;
        }
        final SubListFragmentK tab = fragment;
        Backend.waitUntil(tab::isNoData); // both answers merged: no subscriptions

        assertEquals(View.VISIBLE, find(fragment, R.id.sub_recommend_main_lay).getVisibility());
        assertEquals(3, ((GridView) find(fragment, R.id.sub_recommend_gv)).getAdapter().getCount());
        assertEquals("+ 滨江发布", ((TextView) gridCell(fragment, 0).findViewById(R.id.sub_item_name)).getText().toString());
        gridCell(fragment, 0).performClick();
        assertEquals(".memberCenter.ui.NewLoginActivity cid=null", startedActivity(fragment));
        assertEquals(fragment.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInListMergesTheStripWithSubscribedArticlesRefreshesAndPages() throws Exception {
        logIn("{\"uid\":1001}");
        SubListFragmentK fragment = open();
        Backend.waitUntil(() -> fragment.getMainData().size() == 4);
        assertEquals(Arrays.asList("strip:3", "滨江发布：新公园开放", "滨江发布：夏季用电安排", "滨江旅游：江边步道"), titles(fragment));
        assertEquals(View.GONE, find(fragment, R.id.sub_recommend_main_lay).getVisibility());
        ListView list = (ListView) find(fragment, R.id.sub_main_lv);
        View strip = list.getAdapter().getView(1, null, list);
        assertEquals("✓ 滨江发布", ((TextView) ((LinearLayout) strip.findViewById(R.id.ll_gallery)).getChildAt(0)).getText().toString());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("滨江发布", ((TextView) row.findViewById(R.id.sub_associated_name)).getText().toString());

        fragment.onGetBottom();
        Backend.waitUntil(() -> fragment.getMainData().size() == 5);
        assertEquals("城市交通：三号线试运行", titles(fragment).get(4));
        fragment.onGetBottom();
        Backend.waitUntil(() -> fragment.getPageIndex() == 3);
        assertEquals(5, fragment.getMainData().size());
        assertTrue(((HeaderViewListAdapter) list.getAdapter()).getFootersCount() == 1);

        fragment.onRefresh();
        Backend.waitUntil(() -> fragment.getMainData().size() == 4);
        assertEquals(1, fragment.getPageIndex());
    }

    @Test
    public void choosingRecommendedColumnsSubscribesThemAndReloadsBothLists() throws Exception {
        logIn("{\"uid\":1002}");
        SubListFragmentK fragment = open();
        Backend.waitUntil(fragment::isNoData);
        TextView confirm = (TextView) find(fragment, R.id.sub_recommend_tv);
        gridCell(fragment, 0).performClick();
        gridCell(fragment, 2).performClick();
        assertEquals(fragment.getString(R.string.sub_explore_finish), confirm.getText().toString());
        tap(confirm);
        Backend.waitUntil(() -> fragment.getMainData().size() == 4);
        assertEquals(fragment.getString(R.string.sub_dy_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("strip:3", "滨江发布：新公园开放", "滨江发布：夏季用电安排", "城市交通：三号线试运行"), titles(fragment));
        assertEquals(Arrays.asList("true", "false", "true"), Arrays.asList(fragment.getRecSubData().get(0).get("isIsSubscribed"),
                fragment.getRecSubData().get(1).get("isIsSubscribed"), fragment.getRecSubData().get(2).get("isIsSubscribed")));
        assertEquals(View.GONE, find(fragment, R.id.sub_recommend_main_lay).getVisibility());
    }

    @Test
    public void aSubscribeTheBackendRefusesToastsTheFailure() throws Exception {
        logIn("{\"uid\":4321}");
        SubListFragmentK fragment = open();
        Backend.waitUntil(fragment::isNoData);
        gridCell(fragment, 1).performClick();
        tap(find(fragment, R.id.sub_recommend_tv));
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(fragment.getString(R.string.sub_dy_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerTilesAndButtonsOpenMySubscriptionsOrLoginAndTheMoreScreen() throws Exception {
        SubListFragmentK fragment = open();
        Backend.waitUntil(fragment::isNoData);
        ListView list = (ListView) find(fragment, R.id.sub_main_lv);
        View header = list.getAdapter().getView(0, null, list);
        header.findViewById(R.id.sub_main_title_lay1).performClick();
        assertEquals(".memberCenter.ui.NewLoginActivity cid=null", startedActivity(fragment));
        assertEquals(fragment.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        header.findViewById(R.id.sub_main_title_lay2).performClick();
        assertEquals(".subscribe.ui.SubMoreActivity cid=3", startedActivity(fragment));
        tap(find(fragment, R.id.sub_recommend_tv));
        assertEquals(".subscribe.ui.SubMoreActivity cid=3", startedActivity(fragment));
        tap(find(fragment, R.id.sub_main_lay1));
        assertEquals(".subscribe.ui.MySubActivityK cid=3", startedActivity(fragment));
        tap(find(fragment, R.id.sub_main_lay2));
        assertEquals(".subscribe.ui.SubMoreActivity cid=3", startedActivity(fragment));

        ((ReaderApplication) RuntimeEnvironment.getApplication()).isLogins = true;
        header.findViewById(R.id.sub_main_title_lay1).performClick();
        assertEquals(".subscribe.ui.MySubActivityK cid=3", startedActivity(fragment));
    }

    @Test
    public void logoutLoginRecommendStateAndScrollToTopEvents() throws Exception {
        logIn("{\"uid\":1001}");
        SubListFragmentK fragment = open();
        Backend.waitUntil(() -> fragment.getMainData().size() == 4);
        ListView list = (ListView) find(fragment, R.id.sub_main_lv);
        list.setSelection(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        CommonEvents.TopStateEvent otherColumn = new CommonEvents.TopStateEvent();
        otherColumn.columnId = "1";
        EventBus.getDefault().postSticky(otherColumn);
        assertTrue(list.getFirstVisiblePosition() > 1);
        CommonEvents.TopStateEvent toTop = new CommonEvents.TopStateEvent();
        toTop.columnId = "3";
        EventBus.getDefault().postSticky(toTop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(list.getFirstVisiblePosition() <= 1); // out of touch mode the top skips the unselectable header
        assertNull(EventBus.getDefault().getStickyEvent(CommonEvents.TopStateEvent.class));

        CacheStore.getInstance(RuntimeEnvironment.getApplication()).putString("login", "");
        ((ReaderApplication) RuntimeEnvironment.getApplication()).isLogins = false;
        EventBus.getDefault().postSticky(new CommonEvents.LogoutEvent());
        Backend.waitUntil(fragment::isNoData); // both answers of the round merged
        assertEquals(View.VISIBLE, find(fragment, R.id.sub_recommend_main_lay).getVisibility());
        assertEquals("+ 滨江发布", ((TextView) gridCell(fragment, 0).findViewById(R.id.sub_item_name)).getText().toString());

        logIn("{\"uid\":1001}");
        Backend.waitUntil(() -> find(fragment, R.id.sub_recommend_main_lay).getVisibility() == View.GONE);
        fragment.getMainData().clear();
        CommonEvents.RecStateEvent recState = new CommonEvents.RecStateEvent();
        recState.isOpen = true;
        EventBus.getDefault().postSticky(recState);
        Backend.waitUntil(() -> fragment.getMainData().size() == 4);
    }

    @Test
    public void aThirdPartyAccountWithoutAPhoneIsAskedToBindOneBeforeChoosing() throws Exception {
        logIn("{\"uid\":5555,\"uType\":1,\"mobile\":\"\"}");
        SubListFragmentK fragment = open();
        Backend.waitUntil(fragment::isNoData);
        gridCell(fragment, 0).performClick();
        Intent bind = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(NewRegisterActivity2.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isBingPhone", false));
        assertTrue(!bind.getBooleanExtra("isChangePhone", true));
        assertEquals(fragment.getString(R.string.please_bing_phone_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("false", ((HashMap<?, ?>) ((GridView) find(fragment, R.id.sub_recommend_gv)).getAdapter().getItem(0)).get("state"));
    }

    /** The merge of one round's two answers, straight from the presenter's callbacks. */
    @Test
    public void mergeNeedsBothAnswersDecidesNoDataAndCountsPages() {
        ((ReaderApplication) RuntimeEnvironment.getApplication()).isLogins = true; // no LoginEvent: nothing loads
        SubListFragmentK fragment = open();
        String rec = "{\"success\":true,\"recSubCols\":[{\"columnID\":301,\"columnName\":\"A\",\"imgUrl\":\"\",\"isSubscribed\":true}]}";
        String page = "{\"success\":true,\"sublistSize\":1,\"sublist\":[{\"subcolumn\":{\"columnName\":\"A\",\"imgUrl\":\"\"},"
                + "\"subArticallist\":[{\"fileID\":1,\"title\":\"t1\"}]}]}";
        fragment.getMySubscribe(page);
        assertEquals(0, fragment.getMainData().size());
        fragment.getRecSubColumns(rec);
        assertEquals(Arrays.asList("strip:1", "t1"), titles(fragment));
        assertEquals(1, fragment.getPageIndex());
        fragment.getRecSubColumns(rec);
        assertEquals(2, fragment.getMainData().size());
        fragment.getMySubscribe(page); // a later page: appended, the strip stays once
        assertEquals(Arrays.asList("strip:1", "t1", "t1"), titles(fragment));
        assertEquals(2, fragment.getPageIndex());

        fragment.getRecSubColumns(rec);
        fragment.getMySubscribe("{\"success\":true,\"sublistSize\":0}"); // no list, but a size: data
        assertTrue(!fragment.isNoData());
        fragment.getRecSubColumns(rec);
        fragment.getMySubscribe("{\"success\":true,\"sublistSize\":-1,\"sublist\":[]}");
        assertTrue(fragment.isNoData());
        assertEquals(2, fragment.getPageIndex());
        assertEquals(View.VISIBLE, find(fragment, R.id.sub_recommend_main_lay).getVisibility());
        assertEquals(1, ((GridView) find(fragment, R.id.sub_recommend_gv)).getAdapter().getCount());
    }
}
