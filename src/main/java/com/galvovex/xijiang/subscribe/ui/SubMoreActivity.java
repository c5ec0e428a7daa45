package com.galvovex.xijiang.subscribe.ui;

import android.app.Activity;

public class SubMoreActivity extends Activity {
}
