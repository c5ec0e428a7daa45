package com.galvovex.xijiang.home.ui;

import android.app.Activity;

/**
 * The online shop: a plain activity titled by its label.
 */
public class YouZanBasicActivity extends Activity {
}
