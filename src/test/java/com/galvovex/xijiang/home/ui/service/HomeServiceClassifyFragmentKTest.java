package com.galvovex.xijiang.home.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.activity.BaoLiaoActivity;
import com.galvovex.xijiang.bean.Column;
import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.common.reminder.ReminderManager;
import com.galvovex.xijiang.digital.epaper.ui.EpapaerActivity;
import com.galvovex.xijiang.digital.utils.FastClickGuard;
import com.galvovex.xijiang.home.ui.HomeActivity;
import com.galvovex.xijiang.home.ui.HomeInviteCodeWebViewActivity;
import com.galvovex.xijiang.subscribe.ui.SubDetailActivityK;
import com.galvovex.xijiang.subscribe.ui.SubHomeMoreActivityK;
import com.galvovex.xijiang.subscribe.ui.SubListActivityK;
import com.galvovex.xijiang.subscribe.ui.SubMoreActivity;
import com.galvovex.xijiang.videoPlayer.ui.VideoListFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The service grid as HomeActivity's 服务 tab shows it (column 4 of the stand-in), and its taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeServiceClassifyFragmentKTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        setStatic(FastClickGuard.class, "lastClick", -500L);
        Backend.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout tabs = home.findViewById(R.id.home_tab_bar);
        Backend.waitUntil(() -> tabs.getChildCount() > 0);
    }

    @After
    public void tearDown() throws Exception {
        setField(ReminderManager.getInstance(), "uploading", false);
    }

    @Test
    public void gridShowsTheVisibleGroupsAndLeavesWithGroupTitlesAcrossTheRow() throws Exception {
        RecyclerView list = grid(openServiceTab());
        assertEquals(Arrays.asList("本地", "甲市", "乙县", "推荐", "便民", "家居", "我要报料", "直播间",
                "短视频", "数字报", "出行指南", "积分商城", "办事小程序", "订阅号", "订阅列表", "订阅首页",
                "更多订阅", "订阅详情", "政务", "政情", "办事服务", "话题", "问答", "生活服务"), names(list));
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // the titles of the groups with leaves; 推荐 has none and takes one cell
        assertEquals(Arrays.asList(0, 4, 13, 18), fullRows(list));
    }

    @Test
    public void spanRules() throws Exception {
        // keyword {"showCols":3}: three a row; one group of two leaves
        RecyclerView classify = grid(open(425));
        assertEquals(3, ((GridLayoutManager) classify.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("缴费", "水费", "电费"), names(classify));
        assertEquals(Collections.singletonList(0), fullRows(classify));
        // no keyword: four a row; entries without leaves, so only the first row is full
        RecyclerView flat = grid(open(41));
        assertEquals(4, ((GridLayoutManager) flat.getLayoutManager()).getSpanCount());
        assertEquals(4, flat.getAdapter().getItemCount());
        assertEquals(Collections.singletonList(0), fullRows(flat));
    }

    @Test
    public void failedLoadShowsTheErrorViewAndTappingItLoadsAgain() throws Exception {
        Backend.unreachable();
        HomeServiceClassifyFragmentK fragment = openServiceTab();
        View error = fragment.getView().findViewById(R.id.layout_error);
        RecyclerView list = fragment.getView().findViewById(R.id.ww_home_service);
        Backend.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        Backend.start();
        error.performClick();
        Backend.waitUntil(() -> list.getAdapter() != null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void eachStyleOpensItsScreenWithItsExtras() throws Exception {
        String base = System.getProperty("xijiang.baseUrl");
        Object[][] cases = {
                {"甲市", HomeServiceViewPagerNewsListActivity.class, "column=NewColumn 61", "columnName=甲市", "thisAttID=61"},
                {"乙县", HomeServiceNewsListActivity.class, "column=NewColumn 62", "columnName=乙县", "thisAttID=62"},
                {"家居", HomeServiceNewsListActivity.class, "column=NewColumn 401", "columnName=家居", "thisAttID=401"},
                {"我要报料", BaoLiaoActivity.class, "isHomeLeft=true"},
                {"直播间", ServiceComonActivityK.class, "column=Column 403", "columnName=直播间", "style=直播", "thisAttID=403"},
                {"短视频", VideoListFragmentActivity.class, "column=Column 404", "columnName=短视频"},
                {"数字报", EpapaerActivity.class, "isBackVisible=true", "isHomeLeft=true", "leftOrTab=1"},
                {"出行指南", HomeServiceWebViewActivity.class, "columnName=出行指南", "url=" + base + "/h5/traffic.html"},
                {"订阅列表", SubListActivityK.class, "column=Column 301"},
                {"订阅首页", SubHomeMoreActivityK.class, "cid=302", "click_from=service_h5"},
                {"更多订阅", SubMoreActivity.class, "cid=303", "click_from=service_h5"},
                {"订阅详情", SubDetailActivityK.class, "cid=304", "click_from=service_h5"},
                {"政情", ServiceComonActivityK.class, "column=NewColumn 421", "columnName=政情", "style=政情", "thisAttID=421"},
                {"办事服务", ServiceComonActivityK.class, "column=NewColumn 422", "columnName=办事服务", "style=服务", "thisAttID=422"},
                {"话题", ServiceComonActivityK.class, "column=NewColumn 423", "columnName=话题", "style=话题+", "thisAttID=423"},
                {"问答", ServiceComonActivityK.class, "column=NewColumn 424", "columnName=问答", "style=问答+", "thisAttID=424"},
                {"生活服务", ServiceComonActivityK.class, "column=NewColumn 425", "columnName=生活服务", "style=服务分类", "thisAttID=425"},
        };
        RecyclerView list = grid(openServiceTab());
        for (Object[] c : cases) {
            row(list, (String) c[0]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            assertEquals((String) c[0], Arrays.asList(c).subList(2, c.length), extras(next));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    @Test
    public void tipOffWhileAnUploadRunsOnlyToasts() throws Exception {
        setField(ReminderManager.getInstance(), "uploading", true);
        row(grid(openServiceTab()), "我要报料").performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.baoliao_uploading_waiting), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoreMallOpensTheServedAddressInAWebViewTitledByIt() throws Exception {
        row(grid(openServiceTab()), "积分商城").performClick();
        Backend.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent mall = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), mall.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(HomeInviteCodeWebViewActivity.class, mall).setup().get();
        assertEquals("积分商城", page.getTitle());
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(System.getProperty("xijiang.baseUrl") + "/mall/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void miniProgramKeywordGoesToWeChatInsteadOfTheStylesScreen() throws Exception {
        row(grid(openServiceTab()), "办事小程序").performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.wx_not_installed, "办事小程序"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fastRepeatedTapsOpenOneScreen() throws Exception {
        View live = row(grid(openServiceTab()), "直播间");
        live.performClick();
        live.performClick();
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private HomeServiceClassifyFragmentK openServiceTab() {
        LinearLayout tabs = home.findViewById(R.id.home_tab_bar);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("服务".contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (HomeServiceClassifyFragmentK) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    /** The grid of another column, shown as HomeActivity shows a 服务分类 tab. */
    private HomeServiceClassifyFragmentK open(int columnId) {
        HomeServiceClassifyFragmentK fragment = new HomeServiceClassifyFragmentK();
        Bundle arguments = new Bundle();
        arguments.putInt("thisAttID", columnId);
        fragment.setArguments(arguments);
        home.getSupportFragmentManager().beginTransaction().add(R.id.home_content, fragment).commitNow();
        return fragment;
    }

    /** The fragment's grid once loaded and laid out. */
    private static RecyclerView grid(HomeServiceClassifyFragmentK fragment) throws Exception {
        RecyclerView list = fragment.getView().findViewById(R.id.ww_home_service);
        Backend.waitUntil(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.service_item_name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        return list.findViewHolderForAdapterPosition(names(list).indexOf(name)).itemView;
    }

    private static List<Integer> fullRows(RecyclerView list) {
        GridLayoutManager layout = (GridLayoutManager) list.getLayoutManager();
        List<Integer> full = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (layout.getSpanSizeLookup().getSpanSize(i) == layout.getSpanCount()) {
                full.add(i);
            }
        }
        return full;
    }

    /** "key=value" per extra, sorted; a column extra as its class and id. */
    private static List<String> extras(Intent intent) {
        List<String> extras = new ArrayList<>();
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            extras.add(key + "=" + (value instanceof NewColumn ? "NewColumn " + ((NewColumn) value).columnID
                    : value instanceof Column ? "Column " + ((Column) value).columnId : value));
        }
        Collections.sort(extras);
        return extras;
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
