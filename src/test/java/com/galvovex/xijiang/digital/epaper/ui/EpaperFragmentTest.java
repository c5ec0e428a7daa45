package com.galvovex.xijiang.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ThemeData;
import com.galvovex.xijiang.digital.epaper.ui.view.MapAreaView;
import com.galvovex.xijiang.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.xijiang.home.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The e-paper of HomeActivity's 读报 tab (EpaperFragment), on the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class EpaperFragmentTest extends EpaperScreens {

    @Test
    public void pageViewShowsTheNewestIssueLoadsASwipedPageAndOpensATappedArticle() throws Exception {
        HomeActivity activity = home();
        PaperLayoutFragment pages = field(openPaperTab(activity), "layoutFragment");
        assertEquals("2024-05-03   星期五", pageDate(pages));
        MapAreaView[] views = field(pages, "mapAreaViews");
        assertEquals(3, views.length);
        Backend.waitUntil(() -> loaded(views[0]));
        assertNull(views[1].getTag());

        // the middle of page 1 is the second article's area
        tap(views[0], views[0].getWidth() / 2f, views[0].getHeight() / 2f);
        assertOpensArticle(shadowOf(activity).getNextStartedActivity(), 5032, "新港大桥主体工程完工", "1");
        assertTrue(views[0].highlightAreas.isEmpty());

        ((ViewPager) pages.getView().findViewById(R.id.viewPager_epaperlayout)).setCurrentItem(1);
        Backend.waitUntil(() -> loaded(views[1]));
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void listTabGroupsTheArticlesByPageAndThePagePickerScrollsToAPage() throws Exception {
        HomeActivity activity = home();
        EpaperFragment paper = openPaperTab(activity);
        paper.getView().findViewById(R.id.bar_list).performClick();
        PaperListFragmentK list = field(paper, "listFragment");
        ListView rows = listRows(list);
        assertEquals(7, rows.getAdapter().getCount());
        assertEquals("第01版：要闻", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
        assertEquals("第03版：文体", ((TextView) rows.getAdapter().getView(4, null, rows)).getText().toString());

        list.getView().findViewById(R.id.epaper_list_title).performClick();
        assertTrue(list.getDropDownPopup().isShowing());
        ListView picker = (ListView) list.getDropDownPopup().getContentView();
        picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows.getFirstVisiblePosition());

        rows.getAdapter().getView(5, null, rows).performClick();
        assertOpensArticle(shadowOf(activity).getNextStartedActivity(), 5034, "全民健身运动会开幕", "1");
    }

    @Test
    public void tabsMoveThePagerBetweenPageViewAndList() throws Exception {
        EpaperFragment paper = openPaperTab(home());
        ViewPager pager = paper.getView().findViewById(R.id.viewpage);
        TextView listTab = paper.getView().findViewById(R.id.bar_list_txt);
        paper.getView().findViewById(R.id.bar_list).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.WHITE, listTab.getCurrentTextColor());
        paper.getView().findViewById(R.id.bar_layout).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(paper.getResources().getColor(R.color.digitalNaviUnSelectedFontColor), listTab.getCurrentTextColor());
    }

    @Test
    @Config(shadows = ContainerModeResources.class)
    public void inContainerModeTabsSwapPageViewAndList() throws Exception {
        EpaperFragment paper = openPaperTab(home());
        Backend.waitUntil(() -> paper.getChildFragmentManager().findFragmentById(R.id.content_epaper_frame) instanceof PaperLayoutFragment);
        assertEquals(View.GONE, paper.getView().findViewById(R.id.viewpage).getVisibility());
        paper.getView().findViewById(R.id.bar_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = paper.getChildFragmentManager().findFragmentById(R.id.content_epaper_frame);
        assertEquals(7, listRows((PaperListFragmentK) list).getAdapter().getCount());
        paper.getView().findViewById(R.id.bar_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pages = paper.getChildFragmentManager().findFragmentById(R.id.content_epaper_frame);
        assertEquals("2024-05-03   星期五", pageDate((PaperLayoutFragment) pages));
    }

    @Test
    public void historyPickReloadsPageViewAndListForThatDate() throws Exception {
        HomeActivity activity = home();
        EpaperFragment paper = openPaperTab(activity);
        PaperLayoutFragment pages = field(paper, "layoutFragment");
        pageDate(pages);
        paper.getView().findViewById(R.id.right_header_image).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryEpaperActivity.class.getName(), request.getComponent().getClassName());

        HistoryEpaperActivity history = Robolectric.buildActivity(HistoryEpaperActivity.class, request).setup().get();
        ListView dates = (ListView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        Backend.waitUntil(() -> dates.getAdapter().getCount() == 2);
        assertEquals("2024-05-02", dates.getAdapter().getItem(1));
        dates.performItemClick(null, 1, 1);
        assertEquals(2001, shadowOf(history).getResultCode());
        Intent result = shadowOf(history).getResultIntent();
        assertEquals("1:2024-05-02", result.getStringExtra("selectData"));

        shadowOf(activity).receiveResult(request, 2001, result);
        Backend.waitUntil(() -> pageDate(pages).startsWith("2024-05-02   星期四"));
        paper.getView().findViewById(R.id.bar_list).performClick();
        ListView rows = listRows(field(paper, "listFragment"));
        Backend.waitUntil(() -> rows.getAdapter().getCount() == 5);
        assertEquals("五一假期全市接待游客创新高", ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());
    }

    @Test
    public void failedLoadShowsTheRetryMaskAndTappingItLoadsAgain() throws Exception {
        HomeActivity activity = home();
        Backend.unreachable();
        PaperLayoutFragment pages = field(openPaperTab(activity), "layoutFragment");
        View mask = pages.getView().findViewById(R.id.content_epaper_layout);
        Backend.waitUntil(() -> mask.getVisibility() == View.VISIBLE);

        Backend.start();
        mask.performClick();
        assertEquals("2024-05-03   星期五", pageDate(pages));
        assertEquals(View.GONE, mask.getVisibility());
    }

    /** Runs the drawer's slide to its end (Robolectric draws no frames). */
    static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void menuButtonTogglesTheDrawer() throws Exception {
        HomeActivity activity = home();
        View menu = openPaperTab(activity).getView().findViewById(R.id.top_back_epaper);
        menu.performClick();
        slide(activity.findViewById(R.id.drawer_layout));
        assertTrue(activity.mNavigationDrawerFragment.isDrawerOpen());
        menu.performClick();
        slide(activity.findViewById(R.id.drawer_layout));
        assertFalse(activity.mNavigationDrawerFragment.isDrawerOpen());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void greyThemeGreysTheBarsTabsAndPageImages() throws Exception {
        ((ThemeData) RuntimeEnvironment.getApplication()).themeGray = 1;
        EpaperFragment paper = openPaperTab(home());
        int grey = paper.getResources().getColor(R.color.one_key_grey);
        assertEquals(grey, ((ColorDrawable) paper.getView().findViewById(R.id.title_bar).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) paper.getView().findViewById(R.id.bar_list_txt)).getCurrentTextColor());
        PaperLayoutFragment pages = field(paper, "layoutFragment");
        pageDate(pages);
        assertEquals(grey, ((TextView) pages.getView().findViewById(R.id.main_date)).getCurrentTextColor());
        MapAreaView page = ((MapAreaView[]) field(pages, "mapAreaViews"))[0];
        Backend.waitUntil(() -> loaded(page));
        Bitmap image = ((GlideBitmapDrawable) ((TransitionDrawable) page.getDrawable()).getDrawable(1)).getBitmap();
        int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
    }
}
