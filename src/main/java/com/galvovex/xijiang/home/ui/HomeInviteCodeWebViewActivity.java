package com.galvovex.xijiang.home.ui;

import com.galvovex.xijiang.home.ui.service.HomeServiceWebViewActivity;

/**
 * The score mall, score and invitation pages: a web page (extra "url") titled "columnName".
 */
public class HomeInviteCodeWebViewActivity extends HomeServiceWebViewActivity {
}
