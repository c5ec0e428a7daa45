/*
 * Robolectric tests that drive HomeActivity's service tab grid, and grids for other column ids
 * hosted in the same activity, against the Backend helper. They check the span count and which
 * entries fill a whole row, the error view and its retry, the screen and extras each entry style
 * starts, the toasts that take the place of a start, and that a double tap starts only one screen.
 * setUp builds the home activity for every test. tearDown clears the ReminderManager flag that one
 * test sets by reflection. The helpers wait for the adapter and for bound view holders, then read
 * item names from those holders.
 */
package com.galvovex.xijiang.home.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.common.reminder.ReminderManager;
import com.galvovex.xijiang.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The service grid as HomeActivity's 服务 tab shows it (column 4 of the stand-in), and its taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeServiceClassifyFragmentKTest {

    /**
     * Built again in setUp for each test; every helper finds its fragments in this activity and
     * reads started activities from it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Taps are enabled before the activity is built, because the tests click rows and the
        // error view directly or through Backend.tap.
        Backend.allowTap();
        home = Backend.home();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so a true value set by one test is not seen by a later one if
        // getInstance hands back the same object.
        uploading(false);
    }

    /**
     * Writes the private field "uploading" on the instance from getInstance by reflection; if the
     * field is renamed, getDeclaredField throws NoSuchFieldException and the test fails.
     */
    private static void uploading(boolean uploading) throws Exception {
        Field field = ReminderManager.class.getDeclaredField("uploading");
        field.setAccessible(true);
        field.set(ReminderManager.getInstance(), uploading);
    }

    @Test
    public void gridShowsTheVisibleGroupsAndLeavesWithGroupTitlesAcrossTheRow() throws Exception {
        // 推荐 has no leaves and takes one cell
        String grid = "4: [本地] 甲市 乙县 推荐 [便民] 家居 我要报料 直播间 短视频 数字报 出行指南 积分商城 办事小程序 [订阅号] 订阅列表 订阅首页 "
                + "更多订阅 订阅详情 [政务] 政情 办事服务 话题 问答 生活服务";
        // The 24 names include the group titles, which is the item count the retry test expects.
        HomeServiceClassifyFragmentK fragment = serviceTab();
        assertEquals(grid, layout(grid(fragment)));
        // a view made anew (as a pager does) loads the columns again and shows each once
        home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(grid, layout(grid(fragment)));
    }

    /**
     * Each open call adds another fragment to home_content for its column id; layout reads only
     * the grid passed to it.
     */
    @Test
    public void spanRules() throws Exception {
        // keyword {"showCols":3}: three a row
        assertEquals("3: [缴费] 水费 电费", layout(grid(open(425))));
        // no keyword: four a row; entries without leaves, so only the first row is full
        assertEquals("4: [订阅列表] 订阅首页 更多订阅 订阅详情", layout(grid(open(41))));
        // keyword {"hideReadCount":1}, no showCols: four a row
        assertEquals("4: [甲市] 东区 西区 乙县", layout(grid(open(6))));
        // a keyword of plain text: four a row
        assertEquals("4: [水费] 电费", layout(grid(open(4251))));
    }

    @Test
    public void failedLoadShowsTheErrorViewAndTappingItLoadsAgain() throws Exception {
        // The backend is made unreachable before the tab is built, so the first load fails and the
        // error view appears once the asynchronous failure arrives.
        Backend.unreachable();
        HomeServiceClassifyFragmentK fragment = serviceTab();
        View error = fragment.getView().findViewById(R.id.layout_error);
        RecyclerView list = fragment.getView().findViewById(R.id.ww_home_service);
        Backend.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // The backend is started again before the click, so the load triggered by the error view
        // succeeds and fills the whole grid.
        Backend.start();
        error.performClick();
        Backend.waitUntil(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void eachStyleOpensItsScreenWithItsExtras() throws Exception {
        // Read from a system property so the expected web addresses match the server the backend
        // helper really uses.
        String base = System.getProperty("xijiang.baseUrl");
        String[][] cases = {
                {"甲市", "HomeServiceViewPagerNewsListActivity [column=NewColumn 61, columnName=甲市, thisAttID=61]"},
                {"乙县", "HomeServiceNewsListActivity [column=NewColumn 62, columnName=乙县, thisAttID=62]"},
                {"我要报料", "BaoLiaoActivity [isHomeLeft=true]"},
                {"直播间", "ServiceComonActivityK [column=Column 403, columnName=直播间, style=直播, thisAttID=403]"},
                {"短视频", "VideoListFragmentActivity [column=Column 404, columnName=短视频]"},
                {"数字报", "EpapaerActivity [isBackVisible=true, isHomeLeft=true, leftOrTab=1]"},
                {"出行指南", "HomeServiceWebViewActivity [columnName=出行指南, url=" + base + "/h5/traffic.html]"},
                {"积分商城", "HomeInviteCodeWebViewActivity [columnName=积分商城, url=" + base + "/mall/index.html]"},
                {"订阅列表", "SubListActivityK [column=Column 301]"},
                {"订阅首页", "SubHomeMoreActivityK [cid=302, click_from=service_h5]"},
                {"更多订阅", "SubMoreActivity [cid=303, click_from=service_h5]"},
                {"订阅详情", "SubDetailActivityK [cid=304, click_from=service_h5]"},
                {"政情", "ServiceComonActivityK [column=NewColumn 421, columnName=政情, style=政情, thisAttID=421]"},
        };
        RecyclerView list = grid(serviceTab());
        // Cases run in order on one grid. Each tap waits until a started activity is queued, then
        // compares Backend.started's description with the expected one.
        for (String[] c : cases) {
            Backend.tap(row(list, c[0]));
            Backend.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null); // the mall's address comes from the backend
            assertEquals(c[1], Backend.started(home));
        }
    }

    @Test
    public void tipOffWhileAnUploadRunsAndAMiniProgramWithoutWeChatOnlyToast() throws Exception {
        // Set before the grid opens. The tip-off entry then sees an upload in progress and only
        // toasts.
        uploading(true);
        RecyclerView list = grid(serviceTab());
        row(list, "我要报料").performClick();
        assertEquals(home.getString(R.string.baoliao_uploading_waiting), ShadowToast.getTextOfLatestToast());
        row(list, "办事小程序").performClick();
        assertEquals(home.getString(R.string.wx_not_installed, "办事小程序"), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null here, which shows that neither click started a
        // screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void fastRepeatedTapsOpenOneScreen() throws Exception {
        View live = row(grid(serviceTab()), "直播间");
        live.performClick();
        live.performClick();
        // Robolectric's getNextStartedActivity removes the intent it returns. One non-null result
        // followed by null therefore means the second quick click started nothing.
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private HomeServiceClassifyFragmentK serviceTab() {
        // Index 3 counts from zero, so this is the fourth tab.
        return Backend.tab(home, 3);
    }

    /** The grid of another column, shown as HomeActivity shows a 服务分类 tab. */
    private HomeServiceClassifyFragmentK open(int columnId) {
        HomeServiceClassifyFragmentK fragment = new HomeServiceClassifyFragmentK();
        Bundle arguments = new Bundle();
        arguments.putInt("thisAttID", columnId);
        fragment.setArguments(arguments);
        // commitNow adds the fragment at once, so its view exists when grid looks up the
        // RecyclerView.
        home.getSupportFragmentManager().beginTransaction().add(R.id.home_content, fragment).commitNow();
        return fragment;
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that are not laid out, so the 50
     * ms idle lets layout bind the holders. The tall h2000dp screen is what leaves room for all 24
     * items.
     */
    private static RecyclerView grid(HomeServiceClassifyFragmentK fragment) throws Exception {
        RecyclerView list = fragment.getView().findViewById(R.id.ww_home_service);
        Backend.waitUntil(() -> list.getAdapter() != null);
        Backend.idle(50);
        return list;
    }

    /** "span count: name ...", a name in brackets where it spans the whole row. */
    private static String layout(RecyclerView list) {
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        String layout = grid.getSpanCount() + ":";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String name = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.service_item_name)).getText().toString();
            // For example, with a span count of 4, 本地's span size is 4 and it is written as
            // "[本地]", while 甲市's span size is 1 and it is written plainly.
            layout += " " + (grid.getSpanSizeLookup().getSpanSize(i) == grid.getSpanCount() ? "[" + name + "]" : name);
        }
        return layout;
    }

    private static View row(RecyclerView list, String name) {
        // The loop has no bound and ends only on a match. A name that is not shown ends in a
        // NullPointerException once the positions run past the bound holders.
        for (int i = 0; ; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.contentEquals(((TextView) row.findViewById(R.id.service_item_name)).getText())) {
                return row;
            }
        }
    }
}
