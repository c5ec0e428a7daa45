package com.galvovex.xijiang.home.ui;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.welcome.beans.ColumnClassifyResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void servedTreeBecomesTheBottomTabsWithoutHiddenColumns() throws Exception {
        HomeActivity activity = Backend.home();
        LinearLayout tabs = activity.findViewById(R.id.home_tab_bar);
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles += ((TextView) tabs.getChildAt(i)).getText() + " ";
        }
        assertEquals("新闻 读报 订阅 服务 ", titles);
        ColumnClassifyResponse cached = (ColumnClassifyResponse) CacheStore.getInstance(activity).getAsObject("localTabBean");
        assertEquals(5, cached.getColumns().size());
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
