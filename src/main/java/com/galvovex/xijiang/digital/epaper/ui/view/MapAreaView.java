/*
 * Shows an e-paper page image fitted to the view and maps touches to the article areas of its
 * layout. toView scales an area from page coordinates into the centred, fitted image; articleAt
 * returns the first article whose mapped area holds a point; onTouchEvent highlights the pressed
 * article and sends a message when the touch ends over the same article, and clears the highlight
 * otherwise. setLayout, setHandler and a matching aspectRatio are needed for taps to reach anyone.
 */
package com.galvovex.xijiang.digital.epaper.ui.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.xijiang.digital.epaper.bean.EPaperPerResponse;

import java.util.ArrayList;
import java.util.List;

/** An e-paper page; a tap on an article's area sends message 2000 with the article id. */
public class MapAreaView extends ImageView {

    public ViewPager viewPager;
    /**
     * Page width divided by height; it must match the image for the mapped areas to line up, and
     * the default 1 means a square page.
     */
    public float aspectRatio = 1f;
    /**
     * Public so other code can clear it; onDraw fills each rectangle in it.
     */
    public List<RectF> highlightAreas = new ArrayList<>();

    private EPaperLayoutResponse.EpaperLayout layout;
    private Handler handler;
    private EPaperPerResponse pressed;
    private final Paint highlightPaint = new Paint();

    public MapAreaView(Activity activity, ReaderApplication application) {
        super(activity);
        setScaleType(ScaleType.FIT_CENTER);
        // themeGray 1 picks the grey colour and any other value the theme colour.
        highlightPaint.setColor(application.getResources().getColor(
                application.themeGray == 1 ? R.color.one_key_grey : R.color.theme_color));
        // Set after setColor, since setColor replaces the alpha too; 60 of 255 makes the fill
        // translucent.
        highlightPaint.setAlpha(60);
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setLayout(EPaperLayoutResponse.EpaperLayout layout) {
        this.layout = layout;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * A view wider than the page ratio fits the page to its height and centres it across;
     * otherwise the page fits the width and is centred vertically. Example: view 1000x1000,
     * aspectRatio 0.5, layout.width "1000": pageWidth 500, left 250, top 0, scale 0.5, so area
     * [100, 200, 300, 400] maps to (300, 100, 400, 200).
     */
    RectF toView(float[] area) {
        float width = getWidth();
        float height = getHeight();
        float pageWidth = width / height > aspectRatio ? height * aspectRatio : width;
        float left = (width - pageWidth) / 2;
        float top = (height - pageWidth / aspectRatio) / 2;
        // layout.width must parse as a number; one scale serves both axes, so layout.height is not
        // read.
        float scale = pageWidth / Float.parseFloat(layout.width);
        return new RectF(left + area[0] * scale, top + area[1] * scale,
                left + area[2] * scale, top + area[3] * scale);
    }

    private EPaperPerResponse articleAt(float x, float y) {
        if (layout == null || layout.list == null) {
            return null;
        }
        // When areas overlap the first listed article wins; entries without an area are skipped.
        for (EPaperPerResponse article : layout.list) {
            if (article.area != null && toView(article.area).contains(x, y)) {
                return article;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // articleAt returns null when no layout is set, so touches before setLayout hit
                // nothing.
                pressed = articleAt(event.getX(), event.getY());
                if (pressed != null) {
                    highlightAreas.add(toView(pressed.area));
                    invalidate();
                }
                // Returning false for a press outside every article declines the gesture, so a
                // parent such as the ViewPager handles it and this view gets no further events for
                // it.
                return pressed != null;
            case MotionEvent.ACTION_UP:
                // the receiver clears the highlight when it opens the article
                if (pressed != null && pressed == articleAt(event.getX(), event.getY()) && handler != null) {
                    // Sent only when the finger lifts over the same article it went down on; the
                    // message's obj is the article's String id.
                    handler.obtainMessage(2000, pressed.id).sendToTarget();
                    pressed = null;
                    return true;
                }
                // fall through: released off the area
            case MotionEvent.ACTION_CANCEL:
                // Reached on cancel, or on a release off the pressed article or with no handler:
                // the highlight is dropped and nothing is sent.
                pressed = null;
                highlightAreas.clear();
                invalidate();
                return true;
            default:
                // Moves are consumed, and they only arrive here while an article is pressed.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the fill lies over the page image.
        for (RectF area : highlightAreas) {
            canvas.drawRect(area, highlightPaint);
        }
    }
}
