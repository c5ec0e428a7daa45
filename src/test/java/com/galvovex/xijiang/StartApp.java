package com.galvovex.xijiang;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.xijiang.home.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not a test): starts the backend stand-in, launches HomeActivity,
 * prints the texts on screen and writes target/screenshots/home.png; then opens the left drawer (the
 * user centre), prints its texts and writes target/screenshots/drawer.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final LinearLayout tabs = activity.findViewById(R.id.home_tab_bar);
        Backend.waitUntil(() -> tabs.getChildCount() > 0);
        // let the first tab's screen load its data
        long settle = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < settle) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("=== HomeActivity: visible texts");
        printTexts(root);
        screenshot(root, "home");
        // the left drawer: the user centre
        activity.mNavigationDrawerFragment.openDrawer();
        settle = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < settle) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        screenshot(root, "drawer");
        System.out.println("=== the drawer: visible texts");
        printTexts(activity.mNavigationDrawerFragment.getView());
    }

    private static void screenshot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("=== screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
