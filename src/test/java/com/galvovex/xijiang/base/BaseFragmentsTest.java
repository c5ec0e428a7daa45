/*
 * Exercises the list-screen base classes through ProbeFragment, whose hooks append their names to
 * calls instead of doing work. show() hosts a fragment in a new FragmentActivity and keeps that
 * activity's controller for lifecycle steps. showList() also binds the fragment's list, with the
 * fragment as its refresh and load-more listener. The tests drive visibility hints, the login
 * cache entry, footer states, and touch and scroll events, then compare the recorded calls or the
 * list's state.
 */
package com.galvovex.xijiang.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.widget.ListViewOfNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentsTest {

    /** A list screen that records the hooks the bases call. */
    public static class ProbeFragment extends NewsListBaseFragment implements NewsListBaseFragment.OnListLoadListener {
        /**
         * Hook names in call order; the tests compare the whole list, so any extra or missing call
         * fails them.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // rootView is the base class's field; filling it here with a bare ListViewOfNews gives
            // the tests a list without any layout.
            rootView = new ListViewOfNews(getContext());
            return rootView;
        }

        @Override protected int getLayoutId() { return 0; }
        @Override protected void handleArguments(Bundle bundle) { }
        /**
         * Records whether the base called it before or after the view existed.
         */
        @Override protected void lazyLoad() { calls.add(getView() == null ? "lazyLoad without a view" : "lazyLoad"); }
        @Override protected void onVisible() { calls.add("onVisible"); }
        @Override protected void onInvisible() { calls.add("onInvisible"); }
        @Override protected boolean isRefreshEnabled() { return true; }
        @Override protected boolean isLoadMoreEnabled() { return true; }
        @Override public void requestRefresh() { calls.add("refresh"); }
        @Override public void requestLoadMore() { calls.add("loadMore"); }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String msg) { }
        @Override public void showNetError() { }
    }

    private ActivityController<FragmentActivity> controller;

    /**
     * Each call builds a new host and overwrites controller, so a later pause/resume reaches only
     * the last fragment shown. commitNow attaches the fragment synchronously, and idle(0) runs
     * what the attach posted.
     */
    private ProbeFragment show(ProbeFragment fragment) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        Backend.idle(0);
        return fragment;
    }

    private ListViewOfNews showList(ProbeFragment fragment) {
        ListViewOfNews list = (ListViewOfNews) show(fragment).rootView;
        // The fragment is passed as its own OnListLoadListener, so pull and scroll events end up
        // in calls.
        fragment.bindListView(list, fragment);
        return list;
    }

    @Test
    public void lazyLoadRunsOnceWhenTheViewExistsAndThePageIsVisibleThenHintsAndResumeCallVisibility() {
        ProbeFragment hintFirst = new ProbeFragment();
        // The hint is set before attaching, so lazyLoad must wait for the view and then run once.
        hintFirst.setUserVisibleHint(true);
        assertEquals(Arrays.asList("lazyLoad"), show(hintFirst).calls);
        ProbeFragment hiddenPage = new ProbeFragment();
        hiddenPage.setUserVisibleHint(false); // a pager's page beside the shown one
        assertEquals(Arrays.asList(), show(hiddenPage).calls);
        // Turning the hint on after attaching triggers the deferred load.
        hiddenPage.setUserVisibleHint(true);
        assertEquals(Arrays.asList("lazyLoad"), hiddenPage.calls);

        ProbeFragment fragment = show(new ProbeFragment());
        fragment.setUserVisibleHint(false); // the first hidden hint reports nothing
        fragment.setUserVisibleHint(true);
        // Trace for the list below: showing gives lazyLoad, the false hint gives nothing, true
        // gives onVisible, pause gives onInvisible, resume gives onVisible, and the last false
        // hint gives onInvisible.
        controller.pause().resume();
        fragment.setUserVisibleHint(false);
        assertEquals(Arrays.asList("lazyLoad", "onVisible", "onInvisible", "onVisible", "onInvisible"), fragment.calls);
    }

    @Test
    public void accountComesFromTheLoginEntryAndStaysNullWhenBlank() {
        CacheStore cache = CacheStore.getInstance(RuntimeEnvironment.getApplication());
        cache.putString("login", "{\"uid\":7}");
        // The entry is read when the fragment is shown, so each new fragment sees the latest
        // cached value; its "uid" becomes account.uid.
        assertEquals(7, show(new ProbeFragment()).account.uid);
        // A whitespace-only entry counts as blank and leaves account null.
        cache.putString("login", "  ");
        assertNull(show(new ProbeFragment()).account);
    }

    @Test
    public void footerStatesAddOneFooterEachAndZeroClearsThem() {
        ProbeFragment fragment = new ProbeFragment();
        ListViewOfNews list = showList(fragment);
        // State 3 after state 1 replaces the footer instead of adding a second one, so the count
        // stays at 1.
        fragment.showFooterState(1, "", 0);
        fragment.showFooterState(3, "", 0);
        assertEquals(1, list.getFooterViewsCount());
        fragment.showFooterState(0, "", 0);
        // Showing the same error state twice still leaves one footer, and its top padding takes
        // the value passed.
        fragment.showFooterState(2, "error", 10);
        fragment.showFooterState(2, "error", 10);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(10, fragment.errorFooter.getPaddingTop());
        fragment.showFooterState(0, "", 0);
        fragment.showFooterState(3, "", 0);
        assertEquals(1, list.getFooterViewsCount());
        // State 0 removes the footer, taking the count from 1 to 0.
        fragment.showFooterState(0, "", 0);
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void pullDownAndListBottomGoToTheListener() {
        ProbeFragment fragment = new ProbeFragment();
        ListViewOfNews list = showList(fragment);
        // Fifty rows make the list taller than the screen, so the last row starts out below the
        // visible area.
        String[] rows = new String[50];
        Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<>(fragment.getContext(), android.R.layout.simple_list_item_1, rows));
        Backend.idle(0);
        // Drops whatever the setup recorded, so only the gestures below are checked.
        fragment.calls.clear();

        // Dragging 290 px downward from the top of the list counts as a pull-down and asks for a
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 300, 0));
        // Jumping to the last row and reporting the idle scroll state counts as reaching the
        // bottom, so loadMore follows and loadingBottom is set.
        list.setSelection(49);
        Backend.idle(0);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("refresh", "loadMore"), fragment.calls);
        assertTrue(fragment.loadingBottom);
    }
}
