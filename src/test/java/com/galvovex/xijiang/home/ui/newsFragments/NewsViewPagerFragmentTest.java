package com.galvovex.xijiang.home.ui.newsFragments;

import static com.galvovex.xijiang.home.ui.newsFragments.NewsColumnListFragmentTest.settle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.home.ui.service.HomeServiceViewPagerNewsListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The sub-column pager, started from HomeServiceViewPagerNewsListActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsViewPagerFragmentTest {

    @After
    public void tearDown() {
        new NewsColumnListFragmentTest().tearDown();
    }

    @Test
    public void locationColumnShowsAPagePerSubColumnAndItsTopBarFollowsTheScroll() throws Exception {
        Backend.start();
        NewColumn column = new NewColumn();
        column.columnID = 6;
        column.columnName = "本地";
        column.columnStyle = "本地";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeServiceViewPagerNewsListActivity.class)
                .putExtra("column", column);
        ActivityController<HomeServiceViewPagerNewsListActivity> controller =
                Robolectric.buildActivity(HomeServiceViewPagerNewsListActivity.class, intent).setup();
        NewsColumnListFragmentTest.started.add(controller);
        final View root = controller.get().findViewById(android.R.id.content);
        final ViewPager pager = root.findViewById(R.id.news_pager);
        Backend.waitUntil(() -> pager.getAdapter() != null);

        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.news_pager_tabs)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("乙县", ((TextView) tabs.getChildAt(1).findViewById(R.id.nice_tab_title)).getText().toString());

        settle();
        final NewsColumnListFragment page = (NewsColumnListFragment) pager.getAdapter().instantiateItem(pager, 0);
        Backend.waitUntil(() -> page.newsData.size() == 2);
        assertEquals(61, page.column.columnId);
        View topBar = root.findViewById(R.id.news_pager_top_bar);
        long t = SystemClock.uptimeMillis();
        page.newsList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        page.newsList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        assertEquals(View.GONE, topBar.getVisibility());
        page.newsList.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        assertEquals(View.VISIBLE, topBar.getVisibility());
    }
}
