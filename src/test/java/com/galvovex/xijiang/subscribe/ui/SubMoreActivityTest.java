package com.galvovex.xijiang.subscribe.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.core.cache.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The "more subscriptions" screen of column 3 for user 1001 (subscribed to 301, 302 and 303). */
@RunWith(RobolectricTestRunner.class)
public class SubMoreActivityTest {

    private static List<String> rows(SubMoreActivity activity, int page) {
        View pageView = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.sub_more_pager + ":" + page).getView();
        ListView list = pageView.findViewById(R.id.sub_more_lv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.sub_item_name)).getText().toString());
        }
        return rows;
    }

    @Test
    public void onePagePerCategoryWithTheSubscriptionStateAndNoDataForAnEmptyOne() throws Exception {
        Backend.start();
        CacheStore.getInstance(RuntimeEnvironment.getApplication()).putString("login", "{\"uid\":1001}");
        ActivityController<SubMoreActivity> controller = Robolectric.buildActivity(SubMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubMoreActivity.class).putExtra("cid", "3")
                        .putExtra("click_from", "service_h5")).setup();
        SubMoreActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.sub_more_pager);
        Backend.waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 1);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("政务", pager.getAdapter().getPageTitle(0));
        assertEquals(Arrays.asList("✓ 滨江发布", "✓ 城市交通"), rows(activity, 0));
        assertEquals(Arrays.asList("✓ 滨江旅游", "+ 美食地图"), rows(activity, 1));
        pager.setCurrentItem(2);
        View empty = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.sub_more_pager + ":2").getView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_error).getVisibility());
        assertEquals(activity.getString(R.string.sub_no_data),
                ((TextView) empty.findViewById(R.id.view_error_tv)).getText().toString());
        controller.pause().stop().destroy();
    }
}
