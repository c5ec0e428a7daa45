package com.galvovex.xijiang.digital.epaper.ui;

import android.app.Activity;

public class EpaperNewsDetailService {

    /** The article screen of an e-paper article (news_id, news_title, column_url, ...): a plain activity. */
    public static class EpapaerNewsDetailActivity extends Activity {
    }
}
