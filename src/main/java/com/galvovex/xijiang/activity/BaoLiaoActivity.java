package com.galvovex.xijiang.activity;

import android.app.Activity;

/**
 * The tip-off (baoliao) screen: a plain activity titled by its label.
 */
public class BaoLiaoActivity extends Activity {
}
