/*
 * Tests both e-paper screens against the backend that Backend.start points the app at:
 * HomeActivity's second tab (EpaperFragment) and EpapaerActivity (EpaperFragmentK). Most tests
 * open a screen and use Backend.waitUntil to wait for its page view (PaperLayoutFragment) or its
 * list (PaperListFragmentK) to fill. They then act through clicks, touches or activity results,
 * and check the date line, row counts, visibility or the next started activity. The reflective
 * field() helper reaches private state, ContainerModeResources switches the screens to the mode
 * where a container replaces the pager, and settle() after each test drains late answers.
 */
package com.galvovex.xijiang.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.Request;
import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ThemeData;
import com.galvovex.xijiang.digital.EpaperBaseFragment;
import com.galvovex.xijiang.digital.data.EpaperDataManager;
import com.galvovex.xijiang.digital.epaper.presenter.EpaperPresenter;
import com.galvovex.xijiang.digital.epaper.ui.view.MapAreaView;
import com.galvovex.xijiang.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.xijiang.home.ui.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/** Both e-paper screens on the stand-in's data: HomeActivity's 读报 tab (EpaperFragment) and EpapaerActivity (EpaperFragmentK). */
@RunWith(RobolectricTestRunner.class)
public class EpaperFragmentTest {

    /**
     * The page view's date line for the newest issue: the date, three spaces, then the weekday.
     * The list's date line uses two spaces instead.
     */
    private static final String NEWEST = "2024-05-03   星期五";

    /** Resources as if the app shipped isBottomEpaperVerticalLoad "0" (container mode). */
    @Implements(Resources.class)
    public static class ContainerModeResources extends ShadowResources {
        /**
         * Filled in by Robolectric with the Resources object that this shadow replaces calls on.
         */
        @RealObject
        Resources real;

        @Implementation
        protected String getString(int id) {
            // The Direct reflector call reaches the framework method itself; calling
            // real.getString here would come back into this shadow.
            return id == R.string.isBottomEpaperVerticalLoad ? "0" : reflector(Real.class, real).getString(id);
        }

        @ForType(Resources.class)
        interface Real {
            @Direct
            String getString(int id);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resets the fast-click guard so that the first plain performClick in a test is not
        // dropped because of a tap in an earlier test.
        Backend.allowTap();
    }

    /** The answers to this test's requests arrive within it, not in the next test. */
    @After
    public void settle() throws Exception {
        // Three rounds of a 200 ms real sleep followed by a run of the main looper's due tasks,
        // about 600 ms in all for answers from network threads.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(200);
            Backend.idle(0);
        }
    }

    /** EpapaerActivity as the service grid and the user centre open it. */
    static EpaperFragmentK openEpaperActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpapaerActivity.class)
                .putExtra("leftOrTab", "1").putExtra("isHomeLeft", true).putExtra("isBackVisible", true);
        EpapaerActivity activity = Robolectric.buildActivity(EpapaerActivity.class, intent).setup().get();
        // The activity puts EpaperFragmentK straight into android.R.id.content, so the fragment is
        // looked up there; any other fragment there would fail the cast.
        return (EpaperFragmentK) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass is not found. The unchecked cast fails only where the caller uses the value.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static boolean loaded(View image) {
        // Glide keeps its Request as the view's tag; a null tag or an unfinished request counts as
        // not loaded.
        return image.getTag() instanceof Request && ((Request) image.getTag()).isComplete();
    }

    /** The page view's date line once the issue is shown. */
    static String pageDate(PaperLayoutFragment pages) throws Exception {
        TextView date = pages.getView().findViewById(R.id.main_date);
        // Waits until the date text is non-empty, because the issue arrives asynchronously.
        Backend.waitUntil(() -> date.getText().length() > 0);
        return date.getText().toString();
    }

    static ListView listRows(PaperListFragmentK list) throws Exception {
        ListView rows = list.getView().findViewById(R.id.fragment2_lv);
        // Waits for at least one row; callers then compare exact counts.
        Backend.waitUntil(() -> rows.getAdapter().getCount() > 0);
        return rows;
    }

    static void assertOpensArticle(HomeActivity activity, int id, String title) {
        // Matches Backend.started's format: the simple class name (a nested class keeps its outer
        // name and $), then the extras sorted by key. The URL is built from the same base-URL
        // property that the app reads.
        assertEquals("EpaperNewsDetailService$EpapaerNewsDetailActivity [article_version=1, column_id=999999999, column_url="
                + System.getProperty("xijiang.baseUrl") + "/article/" + id + ", news_abstract=, news_id=" + id + ", news_title=" + title + "]",
                Backend.started(activity));
    }

    @Test
    public void pageViewShowsTheNewestIssueLoadsASwipedPageAndOpensATappedArticle() throws Exception {
        HomeActivity activity = Backend.home();
        PaperLayoutFragment pages = field(Backend.tab(activity, 1), "layoutFragment");
        assertEquals(NEWEST, pageDate(pages));
        MapAreaView[] views = field(pages, "mapAreaViews");
        Backend.waitUntil(() -> loaded(views[0]));
        // The second page has no image request yet, because a page loads only when it is shown.
        assertNull(views[1].getTag());

        // the middle of page 1 is the second article's area
        float x = views[0].getWidth() / 2f, y = views[0].getHeight() / 2f;
        // A down and an up at the same point make a tap on the page's article areas.
        views[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        views[0].dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Backend.idle(0);
        assertOpensArticle(activity, 5032, "新港大桥主体工程完工");

        ((ViewPager) pages.getView().findViewById(R.id.viewPager_epaperlayout)).setCurrentItem(1);
        // Swiping to the second page starts its load; the wait fails after 10 s if the load never
        // completes.
        Backend.waitUntil(() -> loaded(views[1]));
    }

    /**
     * A 300 dp tall screen shows few rows, so the list has rows left to scroll to when the page
     * picker jumps.
     */
    @Test
    @Config(qualifiers = "h300dp")
    public void listTabGroupsTheArticlesByPageAndThePagePickerScrollsToAPage() throws Exception {
        HomeActivity activity = Backend.home();
        EpaperFragment paper = Backend.tab(activity, 1);
        paper.getView().findViewById(R.id.bar_list).performClick();
        PaperListFragmentK list = field(paper, "listFragment");
        ListView rows = listRows(list);
        // Seven rows: the first page's header and its 3 articles take rows 0 to 3, the empty page
        // gets no rows, and the third page's header and its 2 articles take rows 4 to 6.
        assertEquals(7, rows.getAdapter().getCount());

        list.getView().findViewById(R.id.epaper_list_title).performClick();
        ListView picker = (ListView) list.getDropDownPopup().getContentView();
        // Picking the picker's second entry, the second section, scrolls the list so that its
        // header, row 4, is at the top.
        picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
        Backend.idle(0);
        assertEquals(4, rows.getFirstVisiblePosition());

        // Row 5 is the first article under that header.
        rows.getAdapter().getView(5, null, rows).performClick();
        assertOpensArticle(activity, 5034, "全民健身运动会开幕");
    }

    @Test
    public void tabsMoveThePagerBetweenPageViewAndList() throws Exception {
        // Runs the same steps on both screens side by side; on each pager, index 0 is the page
        // view and index 1 the list.
        View paper = Backend.tab(Backend.home(), 1).getView();
        View paperK = openEpaperActivity().getView();
        paper.findViewById(R.id.bar_list).performClick();
        paperK.findViewById(R.id.l3).performClick();
        assertEquals(1, ((ViewPager) paper.findViewById(R.id.viewpage)).getCurrentItem());
        assertEquals(1, ((ViewPager) paperK.findViewById(R.id.viewpager_epaper_content)).getCurrentItem());
        paper.findViewById(R.id.bar_layout).performClick();
        paperK.findViewById(R.id.l2).performClick();
        assertEquals(0, ((ViewPager) paper.findViewById(R.id.viewpage)).getCurrentItem());
        assertEquals(0, ((ViewPager) paperK.findViewById(R.id.viewpager_epaper_content)).getCurrentItem());
    }

    /** In container mode the pager is gone and a tab puts its view into the container. */
    static void assertTabsSwapTheContainer(Fragment paper, int container, int pager, int listTab, int pageTab) throws Exception {
        // Waits for the page view in the container and checks that the pager is hidden. It then
        // swaps in the list and swaps back, waiting each time for real content; a wrong fragment
        // in the container fails the casts.
        shownPages(paper, container);
        assertEquals(View.GONE, paper.getView().findViewById(pager).getVisibility());
        paper.getView().findViewById(listTab).performClick();
        Backend.idle(0);
        listRows((PaperListFragmentK) paper.getChildFragmentManager().findFragmentById(container));
        paper.getView().findViewById(pageTab).performClick();
        Backend.idle(0);
        assertEquals(NEWEST, pageDate((PaperLayoutFragment) paper.getChildFragmentManager().findFragmentById(container)));
    }

    @Test
    @Config(shadows = ContainerModeResources.class)
    public void inContainerModeTabsSwapPageViewAndList() throws Exception {
        // The home tab first, then EpapaerActivity, each with its own container, pager and tab
        // ids.
        assertTabsSwapTheContainer(Backend.tab(Backend.home(), 1), R.id.content_epaper_frame, R.id.viewpage, R.id.bar_list, R.id.bar_layout);
        assertTabsSwapTheContainer(openEpaperActivity(), R.id.ll_container, R.id.viewpager_epaper_content, R.id.l3, R.id.l2);
    }

    @Test
    @Config(shadows = ContainerModeResources.class)
    public void inContainerModeAHistoryPickReloadsTheShownPageView() throws Exception {
        // selectData is the issue key: the paper id, a colon, then the date, in the form
        // HistoryEpaperActivity returns.
        Intent picked = new Intent().putExtra("selectData", "1:2024-05-02");
        HomeActivity activity = Backend.home();
        EpaperFragment paper = Backend.tab(activity, 1);
        PaperLayoutFragment pages = shownPages(paper, R.id.content_epaper_frame);
        paper.getView().findViewById(R.id.right_header_image).performClick();
        // Delivers the picked result, with code 2001, to the request that the history button
        // started, as if the user had picked in that screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 2001, picked);
        // pages is the instance captured before the pick, so the reload has to happen in the
        // fragment already shown rather than by replacing it.
        Backend.waitUntil(() -> pageDate(pages).equals("2024-05-02   星期四"));

        EpaperFragmentK paperK = openEpaperActivity();
        PaperLayoutFragment pagesK = shownPages(paperK, R.id.ll_container);
        paperK.getView().findViewById(R.id.main_history_btn).performClick();
        shadowOf(paperK.getActivity()).receiveResult(shadowOf(paperK.getActivity()).getNextStartedActivity(), 2001, picked);
        Backend.waitUntil(() -> pageDate(pagesK).equals("2024-05-02   星期四"));
    }

    /** An e-paper of type 1 has no pager: its tabs swap the container even with vertical loading on. */
    @Test
    public void typeOnePaperSwapsTheContainerOnTabsWhateverTheVerticalLoading() throws Exception {
        // Backend.home() is not used in this test, so the app is pointed at the backend directly.
        Backend.start();
        EpaperFragment paper = new EpaperFragment();
        Bundle type1 = new Bundle();
        // The "epaper" argument 1 selects the paper type without a pager; the same bundle goes to
        // EpapaerActivity as extras below.
        type1.putInt("epaper", 1);
        paper.setArguments(type1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, paper).commitNow();
        assertTabsSwapTheContainer(paper, R.id.content_epaper_frame, R.id.viewpage, R.id.bar_list, R.id.bar_layout);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpapaerActivity.class).putExtras(type1);
        EpapaerActivity activity = Robolectric.buildActivity(EpapaerActivity.class, intent).setup().get();
        assertTabsSwapTheContainer(activity.getSupportFragmentManager().findFragmentById(android.R.id.content),
                R.id.ll_container, R.id.viewpager_epaper_content, R.id.l3, R.id.l2);
    }

    /** The page view in the container, once it shows the newest issue. */
    static PaperLayoutFragment shownPages(Fragment paper, int container) throws Exception {
        // Polls because the container is filled only after the data loads.
        Backend.waitUntil(() -> paper.getChildFragmentManager().findFragmentById(container) instanceof PaperLayoutFragment);
        PaperLayoutFragment pages = (PaperLayoutFragment) paper.getChildFragmentManager().findFragmentById(container);
        assertEquals(NEWEST, pageDate(pages));
        return pages;
    }

    @Test
    public void listRetryThatFailsAgainOffersTheRetryAgainAndLoadsOnceTheBackendAnswers() throws Exception {
        // Home loads first while the backend is reachable so that its tabs appear; the backend
        // becomes unreachable just before the e-paper tab makes its request.
        HomeActivity activity = Backend.home();
        Backend.unreachable();
        EpaperFragment paper = Backend.tab(activity, 1);
        paper.getView().findViewById(R.id.bar_list).performClick();
        PaperListFragmentK list = field(paper, "listFragment");
        View mask = list.getView().findViewById(R.id.content_epaper_layout);
        View retry = list.getView().findViewById(R.id.reloadLayout);
        Backend.waitUntil(() -> mask.getVisibility() == View.VISIBLE);
        // Backend.tap clears the fast-click guard before each tap, so the second tap below is not
        // swallowed.
        Backend.tap(retry);
        // The retry button hides as soon as it is tapped and comes back once the new request fails
        // too.
        assertEquals(View.GONE, retry.getVisibility());
        Backend.waitUntil(() -> retry.getVisibility() == View.VISIBLE);

        Backend.start();
        Backend.tap(retry);
        Backend.waitUntil(() -> mask.getVisibility() == View.GONE);
        // Once the backend answers, the mask goes away and the newest issue's 7 rows appear.
        assertEquals(7, listRows(list).getAdapter().getCount());
    }

    @Test
    public void historyPickReloadsPageViewAndListForThatDate() throws Exception {
        HomeActivity activity = Backend.home();
        EpaperFragment paper = Backend.tab(activity, 1);
        PaperLayoutFragment pages = field(paper, "layoutFragment");
        pageDate(pages);
        paper.getView().findViewById(R.id.right_header_image).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The history screen is built from the exact intent that the header button produced, so it
        // gets the same extras.
        HistoryEpaperActivity history = Robolectric.buildActivity(HistoryEpaperActivity.class, request).setup().get();
        ListView dates = (ListView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        Backend.waitUntil(() -> dates.getAdapter().getCount() == 2);
        // Picks the second of the two listed dates, which sets result code 2001 and puts the issue
        // key in selectData.
        dates.performItemClick(null, 1, 1);
        assertEquals(2001, shadowOf(history).getResultCode());
        Intent result = shadowOf(history).getResultIntent();
        assertEquals("1:2024-05-02", result.getStringExtra("selectData"));

        shadowOf(activity).receiveResult(request, 2001, result);
        Backend.waitUntil(() -> pageDate(pages).equals("2024-05-02   星期四"));
        paper.getView().findViewById(R.id.bar_list).performClick();
        ListView rows = listRows(field(paper, "listFragment"));
        // That issue has fewer rows than the newest one: 5 against 7.
        Backend.waitUntil(() -> rows.getAdapter().getCount() == 5);

        EpaperFragmentK paperK = openEpaperActivity();
        PaperLayoutFragment pagesK = field(paperK, "paperLayoutFragment");
        pageDate(pagesK);
        paperK.getView().findViewById(R.id.main_history_btn).performClick();
        shadowOf(paperK.getActivity()).receiveResult(shadowOf(paperK.getActivity()).getNextStartedActivity(), 2001, result);
        Backend.waitUntil(() -> pageDate(pagesK).equals("2024-05-02   星期四"));
        paperK.getView().findViewById(R.id.l3).performClick();
        // EpaperFragmentK's list must follow the same pick once its list tab is shown.
        Backend.waitUntil(() -> listRows(paperK.getPaperListFragment()).getAdapter().getCount() == 5);
    }

    @Test
    public void failedLoadShowsTheRetryMaskOrErrorViewAndTappingItLoadsAgain() throws Exception {
        HomeActivity activity = Backend.home();
        // The backend is made unreachable before the tab opens and before EpapaerActivity starts,
        // so both first loads fail: the page view shows its retry mask and EpaperFragmentK its
        // error layout.
        Backend.unreachable();
        PaperLayoutFragment pages = field(Backend.tab(activity, 1), "layoutFragment");
        EpaperFragmentK paperK = openEpaperActivity();
        View mask = pages.getView().findViewById(R.id.content_epaper_layout);
        View error = paperK.getView().findViewById(R.id.layout_error);
        Backend.waitUntil(() -> mask.getVisibility() == View.VISIBLE && error.getVisibility() == View.VISIBLE);

        Backend.start();
        // With the backend back, tapping the mask and tapping the refresh button each start a new
        // load.
        mask.performClick();
        paperK.getView().findViewById(R.id.btn_refresh).performClick();
        assertEquals(NEWEST, pageDate(pages));
        assertEquals(NEWEST, pageDate(field(paperK, "paperLayoutFragment")));
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Runs the drawer's slide to its end (Robolectric draws no frames). */
    static void slide(DrawerLayout drawer) {
        // 40 steps of 20 ms run 800 ms of looper time, and each step's computeScroll moves the
        // drawer on.
        for (int i = 0; i < 40; i++) {
            Backend.idle(20);
            drawer.computeScroll();
        }
    }

    @Test
    public void menuButtonTogglesTheDrawerAndTheBackButtonFinishes() throws Exception {
        HomeActivity activity = Backend.home();
        View menu = Backend.tab(activity, 1).getView().findViewById(R.id.top_back_epaper);
        // The same button first opens the drawer and then closes it.
        menu.performClick();
        slide(activity.findViewById(R.id.drawer_layout));
        assertTrue(activity.mNavigationDrawerFragment.isDrawerOpen());
        menu.performClick();
        slide(activity.findViewById(R.id.drawer_layout));
        assertFalse(activity.mNavigationDrawerFragment.isDrawerOpen());

        EpaperFragmentK paperK = openEpaperActivity();
        // In EpapaerActivity this button finishes the activity instead.
        paperK.getView().findViewById(R.id.home_slideleft).performClick();
        assertTrue(paperK.getActivity().isFinishing());
    }

    /**
     * Native graphics, so the loaded page bitmap has real pixel values to check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void greyThemeGreysTheBarsAndPageImages() throws Exception {
        ((ThemeData) RuntimeEnvironment.getApplication()).themeGray = 1;
        // themeGray is set on the application before HomeActivity is built, so the screens read it
        // when they create their views.
        EpaperFragment paper = Backend.tab(Backend.home(), 1);
        int grey = paper.getResources().getColor(R.color.one_key_grey);
        assertEquals(grey, ((ColorDrawable) paper.getView().findViewById(R.id.title_bar).getBackground()).getColor());
        PaperLayoutFragment pages = field(paper, "layoutFragment");
        pageDate(pages);
        assertEquals(grey, ((TextView) pages.getView().findViewById(R.id.main_date)).getCurrentTextColor());
        MapAreaView page = ((MapAreaView[]) field(pages, "mapAreaViews"))[0];
        Backend.waitUntil(() -> loaded(page));
        // The page image is layer 1 of the TransitionDrawable that fades it in; layer 0 is what
        // was shown before it.
        Bitmap image = ((GlideBitmapDrawable) ((TransitionDrawable) page.getDrawable()).getDrawable(1)).getBitmap();
        int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // Equal red, green and blue values at the centre pixel mean the image was drawn grey.
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
    }

    /** A backend that lists no papers: the page view and the list ask it once each and offer the retry. */
    @Test
    public void withNoPapersThePageViewAndListAskOnceAndOfferTheRetry() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // A JDK HttpServer on a free port (0) that answers only /api/getPapers and counts each
        // request.
        HttpServer noPapers = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        noPapers.createContext("/api/getPapers", exchange -> {
            asked.incrementAndGet();
            // The fixed length 13 is the byte count of the JSON body written on the next line; the
            // two must agree.
            exchange.sendResponseHeaders(200, 13);
            exchange.getResponseBody().write("{\"papers\":[]}".getBytes());
            exchange.close();
        });
        noPapers.start();
        System.setProperty("xijiang.baseUrl", "http://localhost:" + noPapers.getAddress().getPort());
        try {
            // Fills EpaperDataManager's cache with the empty paper list before any screen exists.
            new EpaperPresenter().loadEpaper(1, "");
            EpaperDataManager cache = EpaperDataManager.getInstance();
            Backend.waitUntil(() -> cache.getPaperResponse() != null && cache.getPaperResponse().papers.isEmpty());
            // Each screen runs in its own plain host activity and, finding no papers, asks once
            // and then shows its retry mask.
            for (EpaperBaseFragment screen : new EpaperBaseFragment[] {new PaperLayoutFragment(), new PaperListFragmentK()}) {
                FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
                View mask = screen.getView().findViewById(R.id.content_epaper_layout);
                Backend.waitUntil(() -> mask.getVisibility() == View.VISIBLE);
            }
            settle();
            assertEquals(3, asked.get()); // the presenter's ask and one of each screen
        } finally {
            // Stops the server and points the app back at the usual backend, so later tests do not
            // start with a dead URL.
            noPapers.stop(0);
            Backend.start();
        }
    }

    /** The screen is left while its request runs: the answer, or the failure, comes to no view. */
    @Test
    public void aFailureOrAnswerThatComesAfterTheScreenIsLeftIsDropped() throws Exception {
        // Runs once with the backend reachable and once without. For each e-paper screen the host
        // is destroyed right after the screen attaches, and settle() lets the answer or the
        // failure arrive; the test passes if nothing throws.
        for (boolean reachable : new boolean[] {true, false}) {
            if (reachable) Backend.start(); else Backend.unreachable();
            for (EpaperBaseFragment screen : new EpaperBaseFragment[] {new PaperLayoutFragment(), new PaperListFragmentK()}) {
                ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
                host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
                host.pause().stop().destroy();
                settle();
            }
        }
    }

    /** PaperListFragmentK alone, showing the issue of this key. */
    static PaperListFragmentK showList(String key) throws Exception {
        Backend.start();
        PaperListFragmentK list = new PaperListFragmentK();
        // Set before attaching so that the first load uses this key.
        list.currentDataStr = key;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        listRows(list);
        return list;
    }

    @Test
    public void issueKeyIsPaperIdColonDateAndAKeyWithoutColonMeansTheNewestIssue() throws Exception {
        PaperListFragmentK list = showList("1:2024-05-02");
        TextView date = list.getView().findViewById(R.id.main_date);
        // The list's date line puts two spaces before the weekday.
        assertEquals("2024-05-02  星期四", date.getText().toString());
        list.loadPaper("2024-05-02");
        // A key without a colon loads the newest issue; startsWith skips the weekday part of the
        // line.
        Backend.waitUntil(() -> date.getText().toString().startsWith("2024-05-03"));
    }

    @Test
    public void eachPageWithArticlesGetsASectionAtItsHeaderRow() throws Exception {
        PaperListFragmentK list = showList("");
        // the issue's pages hold 3, 0 and 2 articles: the empty page has no section
        assertEquals(2, list.getPosList().size());
        // Each section's "sum" is the row of its page's header, as a string: 0 for the first page
        // and 4 for the third, because the first page's header and 3 articles fill rows 0 to 3.
        assertEquals("0", list.getPosList().get(0).get("sum"));
        assertEquals("4", list.getPosList().get(1).get("sum"));
    }

    @Test
    public void weekdayOfADate() {
        // Both fragments work out the weekday name from a year-month-day string with dashes; a
        // string with slashes gives an empty name.
        assertEquals("星期日", new PaperListFragmentK().getWeekdayName("2024-05-05"));
        assertEquals("星期日", new PaperLayoutFragment().getWeekday("2024-05-05"));
        assertEquals("", new PaperListFragmentK().getWeekdayName("2024/05/05"));
        assertEquals("", new PaperLayoutFragment().getWeekday("2024/05/05"));
    }
}
