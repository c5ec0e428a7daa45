package com.galvovex.xijiang.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.digital.epaperhistory.ui.HistoryEpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The e-paper of EpapaerActivity (EpaperFragmentK), on the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class EpaperFragmentKTest extends EpaperScreens {

    @Test
    public void backButtonFinishesTheActivity() throws Exception {
        Backend.start();
        EpaperFragmentK paper = openEpaperActivity();
        paper.getView().findViewById(R.id.home_slideleft).performClick();
        assertTrue(paper.getActivity().isFinishing());
    }

    @Test
    public void tabsMoveThePagerBetweenPageViewAndList() throws Exception {
        Backend.start();
        EpaperFragmentK paper = openEpaperActivity();
        ViewPager pager = paper.getView().findViewById(R.id.viewpager_epaper_content);
        TextView listTab = paper.getView().findViewById(R.id.tv3);
        paper.getView().findViewById(R.id.l3).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.WHITE, listTab.getCurrentTextColor());
        assertEquals(7, listRows(paper.getPaperListFragment()).getAdapter().getCount());
        paper.getView().findViewById(R.id.l2).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(paper.getResources().getColor(R.color.digitalNaviUnSelectedFontColor), listTab.getCurrentTextColor());
    }

    @Test
    @Config(shadows = ContainerModeResources.class)
    public void inContainerModeTabsSwapPageViewAndList() throws Exception {
        Backend.start();
        EpaperFragmentK paper = openEpaperActivity();
        Backend.waitUntil(() -> paper.getChildFragmentManager().findFragmentById(R.id.ll_container) instanceof PaperLayoutFragment);
        assertEquals(View.GONE, paper.getView().findViewById(R.id.viewpager_epaper_content).getVisibility());
        paper.getView().findViewById(R.id.l3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = paper.getChildFragmentManager().findFragmentById(R.id.ll_container);
        assertEquals(7, listRows((PaperListFragmentK) list).getAdapter().getCount());
        paper.getView().findViewById(R.id.l2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pages = paper.getChildFragmentManager().findFragmentById(R.id.ll_container);
        assertEquals("2024-05-03   星期五", pageDate((PaperLayoutFragment) pages));
    }

    @Test
    public void historyPickReloadsPageViewAndListForThatDate() throws Exception {
        Backend.start();
        EpaperFragmentK paper = openEpaperActivity();
        PaperLayoutFragment pages = field(paper, "paperLayoutFragment");
        pageDate(pages);
        paper.getView().findViewById(R.id.main_history_btn).performClick();
        Intent request = shadowOf(paper.getActivity()).getNextStartedActivity();
        assertEquals(HistoryEpaperActivity.class.getName(), request.getComponent().getClassName());

        shadowOf(paper.getActivity()).receiveResult(request, 2001, new Intent().putExtra("selectData", "1:2024-05-02"));
        Backend.waitUntil(() -> pageDate(pages).startsWith("2024-05-02   星期四"));
        paper.getView().findViewById(R.id.l3).performClick();
        Backend.waitUntil(() -> listRows(paper.getPaperListFragment()).getAdapter().getCount() == 5);
    }

    @Test
    public void failedLoadShowsTheErrorViewAndRefreshLoadsAgain() throws Exception {
        Backend.unreachable();
        EpaperFragmentK paper = openEpaperActivity();
        View error = paper.getView().findViewById(R.id.layout_error);
        Backend.waitUntil(() -> error.getVisibility() == View.VISIBLE);

        Backend.start();
        paper.getView().findViewById(R.id.btn_refresh).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("2024-05-03   星期五", pageDate(field(paper, "paperLayoutFragment")));
    }
}
