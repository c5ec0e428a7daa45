package com.galvovex.xijiang.memberCenter.ui;

import android.app.Activity;

/**
 * The about screen: a plain activity titled by its label.
 */
public class AboutActivity extends Activity {
}
