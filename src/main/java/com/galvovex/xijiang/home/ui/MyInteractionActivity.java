package com.galvovex.xijiang.home.ui;

import android.app.Activity;

/**
 * The user's interactions: a plain activity titled by its label.
 */
public class MyInteractionActivity extends Activity {
}
