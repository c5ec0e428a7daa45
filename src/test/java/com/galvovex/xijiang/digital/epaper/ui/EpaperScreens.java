package com.galvovex.xijiang.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.digital.utils.FastClickGuard;
import com.galvovex.xijiang.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** What the e-paper screen tests share: starting the screens, reading them, tapping. */
public abstract class EpaperScreens {

    /** Each test starts with no tap before it (the guard's clock restarts with every test). */
    @Before
    public void noTapBefore() throws Exception {
        Field lastClick = FastClickGuard.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -500);
    }

    /** The answers to this test's requests arrive within it, not in the next test. */
    @After
    public void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static HomeActivity home() throws Exception {
        Backend.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout tabs = activity.findViewById(R.id.home_tab_bar);
        Backend.waitUntil(() -> tabs.getChildCount() > 0);
        return activity;
    }

    static EpaperFragment openPaperTab(HomeActivity activity) {
        LinearLayout tabs = activity.findViewById(R.id.home_tab_bar);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("读报".contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EpaperFragment) {
                return (EpaperFragment) fragment;
            }
        }
        throw new AssertionError("no EpaperFragment");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static boolean loaded(View image) {
        return image.getTag() instanceof Request && ((Request) image.getTag()).isComplete();
    }

    /** The page view's date line once the issue is shown. */
    static String pageDate(PaperLayoutFragment pages) throws Exception {
        TextView date = pages.getView().findViewById(R.id.main_date);
        Backend.waitUntil(() -> date.getText().length() > 0);
        return date.getText().toString();
    }

    /** The list's rows once loaded. */
    static ListView listRows(PaperListFragmentK list) throws Exception {
        ListView rows = list.getView().findViewById(R.id.fragment2_lv);
        Backend.waitUntil(() -> rows.getAdapter().getCount() > 0);
        return rows;
    }

    static void assertOpensArticle(Intent intent, int id, String title, String version) {
        assertEquals(EpaperNewsDetailService.EpapaerNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("news_id", 0));
        assertEquals(title, intent.getStringExtra("news_title"));
        assertEquals(System.getProperty("xijiang.baseUrl") + "/article/" + id, intent.getStringExtra("column_url"));
        assertEquals(version, intent.getStringExtra("article_version"));
    }

    static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** EpapaerActivity as the service grid and the user centre open it. */
    static EpaperFragmentK openEpaperActivity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpapaerActivity.class)
                .putExtra("leftOrTab", "1").putExtra("isHomeLeft", true).putExtra("isBackVisible", true);
        EpapaerActivity activity = Robolectric.buildActivity(EpapaerActivity.class, intent).setup().get();
        return (EpaperFragmentK) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
