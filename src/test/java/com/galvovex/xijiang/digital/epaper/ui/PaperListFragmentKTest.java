package com.galvovex.xijiang.digital.epaper.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rules the e-paper views rest on: the issue key, the list's sections, the weekday. */
@RunWith(RobolectricTestRunner.class)
public class PaperListFragmentKTest extends EpaperScreens {

    static PaperListFragmentK showList(String key) throws Exception {
        Backend.start();
        PaperListFragmentK list = new PaperListFragmentK();
        list.currentDataStr = key;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        listRows(list);
        return list;
    }

    static String date(PaperListFragmentK list) {
        return ((TextView) list.getView().findViewById(R.id.main_date)).getText().toString();
    }

    @Test
    public void issueKeyIsPaperIdColonDateAndOtherKeysMeanTheNewestIssue() throws Exception {
        PaperListFragmentK list = showList("1:2024-05-02");
        assertEquals("2024-05-02  星期四", date(list));
        for (String newest : Arrays.asList("", "2024-05-02")) {
            list.loadPaper(newest);
            Backend.waitUntil(() -> date(list).startsWith("2024-05-03"));
            list.loadPaper("1:2024-05-02");
            Backend.waitUntil(() -> date(list).startsWith("2024-05-02"));
        }
    }

    @Test
    public void eachPageWithArticlesGetsASectionAtItsHeaderRow() throws Exception {
        PaperListFragmentK list = showList("");
        // the issue's pages hold 3, 0 and 2 articles: the empty page has no section
        assertEquals(2, list.getPosList().size());
        assertEquals("第01版：要闻", list.getPosList().get(0).get("name"));
        assertEquals("0", list.getPosList().get(0).get("sum"));
        assertEquals("第03版：文体", list.getPosList().get(1).get("name"));
        assertEquals("4", list.getPosList().get(1).get("sum"));
        assertEquals("第03版：文体", list.getDataList().get(4).get("name"));
    }

    @Test
    public void weekdayOfADate() {
        PaperListFragmentK list = new PaperListFragmentK();
        PaperLayoutFragment pages = new PaperLayoutFragment();
        assertEquals("星期日", list.getWeekdayName("2024-05-05"));
        assertEquals("星期六", list.getWeekdayName("2024-05-04"));
        assertEquals("星期日", pages.getWeekday("2024-05-05"));
        assertEquals("星期六", pages.getWeekday("2024-05-04"));
        assertEquals("", list.getWeekdayName("2024/05/04"));
        assertEquals("", pages.getWeekday("2024/05/04"));
    }
}
