/*
 * Launches HomeActivity against the backend that Backend.home() points the app at. It waits for
 * the first tab's data and then for the drawer's slide, and at each stage prints every shown text
 * and saves a PNG screenshot. It runs as a JUnit test so that Robolectric supplies the Android
 * runtime, and native graphics mode makes drawing produce real pixels.
 */
package com.galvovex.xijiang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.xijiang.home.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The README's start command (not a test): prints HomeActivity's and its drawer's texts and screenshots both. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HomeActivity activity = Backend.home();
        settle(1500, 0); // the first tab's screen loads its data
        View root = activity.getWindow().getDecorView();
        System.out.println("=== HomeActivity: visible texts");
        printTexts(root);
        screenshot(root, "home");
        activity.mNavigationDrawerFragment.openDrawer();
        settle(500, 50); // the drawer slides open
        screenshot(root, "drawer");
        System.out.println("=== the drawer: visible texts");
        printTexts(activity.mNavigationDrawerFragment.getView());
    }

    /** Lets answers arrive for this long, running the main looper every 50 ms and moving its clock on by step ms. */
    private static void settle(long millis, long step) throws InterruptedException {
        // A wall-clock loop: each pass sleeps 50 real ms so network threads can answer, then runs
        // the main looper with its clock moved on by step. With step 0 only due tasks run, while
        // settle(500, 50) moves about 500 ms of looper time so the drawer animation advances.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Backend.idle(step);
        }
    }

    private static void screenshot(View root, String name) throws Exception {
        // Sized to the decor view as laid out, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots under the working directory if needed; the quality argument
        // below is ignored for PNG.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("=== screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden subtree is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Pre-order and depth first: a view's own text prints before its children's texts, and
        // empty texts are left out.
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
