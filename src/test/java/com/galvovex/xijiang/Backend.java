package com.galvovex.xijiang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.galvovex.xijiang.bean.Column;
import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.utils.FastClickGuard;
import com.galvovex.xijiang.home.ui.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/** Test helper: the backend stand-in in-process, the start screen, taps, and waiting for the app's answers. */
public class Backend {

    private static StubServer server;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /** Starts the stand-in once and points the app at it. */
    public static void start() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("xijiang.baseUrl", server.baseUrl());
    }

    /** Points the app at a port where nothing answers. */
    public static void unreachable() throws IOException {
        StubServer closed = StubServer.start(0);
        closed.stop();
        System.setProperty("xijiang.baseUrl", closed.baseUrl());
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        idle(0);
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            idle(0);
        }
    }

    /** Runs the main looper until no request of the app is on its way, so that no answer lands in the next test. */
    public static void answered() throws Exception {
        Field executor = NetworkService.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(NetworkService.getInstance());
        do {
            waitUntil(() -> requests.getActiveCount() == 0);
            idle(0);
        } while (requests.getActiveCount() > 0);
    }

    /** Runs the main looper this many milliseconds on (0: only what is due now). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity with the intent's extras; {@link #finish} ends it after the test. */
    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent.setClass(RuntimeEnvironment.getApplication(), activity)).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Ends the activities that {@link #launch} started (their screens stop following events) and drops the sticky events. */
    public static void finish() {
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** HomeActivity on the stand-in, once its tabs show. */
    public static HomeActivity home() throws Exception {
        start();
        return withTabs(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    /** The activity once its tabs show. */
    public static HomeActivity withTabs(HomeActivity activity) throws Exception {
        LinearLayout tabs = activity.findViewById(R.id.home_tab_bar);
        waitUntil(() -> tabs.getChildCount() > 0);
        return activity;
    }

    /** Shows HomeActivity's tab at this index (新闻, 读报, 订阅, 服务, 本地) and returns its screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(HomeActivity activity, int index) {
        ((LinearLayout) activity.findViewById(R.id.home_tab_bar)).getChildAt(index).performClick();
        idle(0);
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    /** Lets the next tap through the fast-click guard (its last tap may be from another test's clock). */
    public static void allowTap() throws Exception {
        Field lastClick = FastClickGuard.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -500);
    }

    public static void tap(View view) throws Exception {
        allowTap();
        view.performClick();
    }

    /** The activity that this one started last, as "ClassName [key=value, ...]" (extras sorted; a column as its class and id). */
    public static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        List<String> extras = new ArrayList<>();
        for (String key : intent.getExtras() == null ? Collections.<String>emptySet() : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            extras.add(key + "=" + (value instanceof NewColumn ? "NewColumn " + ((NewColumn) value).columnID
                    : value instanceof Column ? "Column " + ((Column) value).columnId : value));
        }
        Collections.sort(extras);
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1) + " " + extras;
    }
}
