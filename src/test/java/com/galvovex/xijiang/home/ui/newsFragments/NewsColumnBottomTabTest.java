package com.galvovex.xijiang.home.ui.newsFragments;

import static com.galvovex.xijiang.home.ui.newsFragments.NewsColumnListFragmentTest.fileIds;
import static com.galvovex.xijiang.home.ui.newsFragments.NewsColumnListFragmentTest.open;
import static com.galvovex.xijiang.home.ui.newsFragments.NewsColumnListFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.common.CommonEvents;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.home.ui.HomeActivity;
import com.galvovex.xijiang.home.ui.LocationActivityK;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A bottom tab's column list: its child column, its location bar and the events it follows. */
@RunWith(RobolectricTestRunner.class)
public class NewsColumnBottomTabTest {

    /** The device stands in 甲市西区. */
    @Implements(Geocoder.class)
    public static class ChangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广西壮族自治区");
            address.setLocality("甲市");
            address.setSubLocality("西区");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() {
        new NewsColumnListFragmentTest().tearDown();
    }

    private NewsColumnListFragment homeTab() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        NewsColumnListFragmentTest.started.add(controller);
        Backend.waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.home_content) != null);
        final NewsColumnListFragment fragment = (NewsColumnListFragment) controller.get()
                .getSupportFragmentManager().findFragmentById(R.id.home_content);
        Backend.waitUntil(() -> fragment.newsData.size() > 0);
        return fragment;
    }

    @Test
    public void bottomTabShowsItsFirstEligibleChildOrTheCachedOne() throws Exception {
        NewsColumnListFragment fragment = homeTab();
        assertEquals(111, fragment.childColumn.columnId);
        assertEquals(1191, (int) fileIds(fragment).get(0));

        CacheStore.getInstance(ReaderApplication.applicationContext).put("selectBottomID", "112");
        fragment = homeTab();
        assertEquals(112, fragment.childColumn.columnId);
        assertEquals(Arrays.asList(1203, 1202, 1201), fileIds(fragment));
    }

    @Test
    @Config(shadows = ChangzhouGeocoder.class)
    public void localColumnPicksTheChildWhereTheDeviceIsAndItsLocationBarOpensTheChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.47);
        here.setLongitude(111.28);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        Bundle extras = new Bundle();
        extras.putString("clickFrom", "bottom_tab");
        final NewsColumnListFragment fragment = open(6, "本地", 0, extras);
        Backend.waitUntil(() -> fragment.newsData.size() == 1);
        assertEquals(612, fragment.childColumn.columnId);

        ((HeaderViewListAdapter) fragment.newsList.getAdapter()).getView(0, null, fragment.newsList).performClick();
        Intent chooser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(LocationActivityK.class.getName(), chooser.getComponent().getClassName());
        assertEquals("6", chooser.getStringExtra("cid"));
        assertEquals("bottom_tab", chooser.getStringExtra("clickFrom"));
        assertEquals(612, chooser.getIntExtra("selectID", 0));
        assertFalse(chooser.getBooleanExtra("isHomeLocationColumn", true));
        assertEquals("612", CacheStore.getInstance(ReaderApplication.applicationContext).getAsString("selectBottomID"));
    }

    @Test
    public void stickyEventsScrollToTopSwitchTheChildAndRefreshOnLoginAndLogout() throws Exception {
        final NewsColumnListFragment fragment = homeTab();
        fragment.newsList.setSelection(8);
        settle();
        CommonEvents.ListViewToTopEvent toTop = new CommonEvents.ListViewToTopEvent();
        toTop.columnId = "1";
        EventBus.getDefault().postSticky(toTop);
        settle();
        assertEquals(0, fragment.newsList.getFirstVisiblePosition());

        CommonEvents.RefreshColumnEvent switchChild = new CommonEvents.RefreshColumnEvent();
        switchChild.clickFrom = "bottom_tab";
        switchChild.columnId = "12";
        EventBus.getDefault().postSticky(switchChild);
        Backend.waitUntil(() -> fragment.newsData.size() == 2);
        assertEquals(Arrays.asList(2002, 2001), fileIds(fragment));

        fragment.newsData.clear();
        EventBus.getDefault().postSticky(new CommonEvents.LoginEvent());
        Backend.waitUntil(() -> fragment.newsData.size() == 2);
        fragment.newsData.clear();
        EventBus.getDefault().postSticky(new CommonEvents.LogoutEvent());
        Backend.waitUntil(() -> fragment.newsData.size() == 2);
    }

    @Test
    public void subscribeStatusEventUpdatesTheRecommendedSubscriptionsRow() throws Exception {
        final NewsColumnListFragment fragment = open(112, "新闻", 0, new Bundle());
        Backend.waitUntil(() -> fragment.newsData.size() == 3);
        CommonEvents.SubscribeStatusEvent subscribed = new CommonEvents.SubscribeStatusEvent();
        subscribed.needRefresh = true;
        subscribed.columnId = "301";
        subscribed.subscribeStatus = "1";
        EventBus.getDefault().postSticky(subscribed);

        assertTrue(fragment.newsData.get(0).get("recSubs").contains("\"columnID\":301,\"columnName\":\"甲市发布\",\"imgUrl\":\"\",\"isSubscribed\":true"));
        View gallery = fragment.subAdapter.getView(0, null, fragment.newsList).findViewById(R.id.ll_gallery);
        assertTrue(((android.view.ViewGroup) gallery).getChildAt(0).isSelected());
    }
}
