package com.galvovex.xijiang.home.ui;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.welcome.beans.ColumnClassifyResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void servedTreeBecomesTheBottomTabsWithoutHiddenColumns() throws Exception {
        Backend.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final LinearLayout tabs = activity.findViewById(R.id.home_tab_bar);
        Backend.waitUntil(() -> tabs.getChildCount() > 0);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("新闻", "读报", "订阅", "服务"), titles);
        ColumnClassifyResponse cached = (ColumnClassifyResponse) CacheStore
                .getInstance(ReaderApplication.applicationContext).getAsObject("localTabBean");
        assertEquals(5, cached.getColumns().size());
        assertEquals(2, cached.getColumns().get(0).getColumns().size());
    }

    @Test
    public void unreachableBackendToastsAndShowsNoTabs() throws Exception {
        Backend.unreachable();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.home_tab_bar)).getChildCount());
    }
}
