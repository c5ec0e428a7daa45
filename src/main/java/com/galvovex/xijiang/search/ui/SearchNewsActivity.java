package com.galvovex.xijiang.search.ui;

import android.app.Activity;

/**
 * The news search screen: a plain activity titled by its label.
 */
public class SearchNewsActivity extends Activity {
}
