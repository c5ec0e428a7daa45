package com.galvovex.xijiang.memberCenter.ui;

import android.app.Activity;

/**
 * The settings screen: a plain activity titled by its label.
 */
public class SettingActivity extends Activity {
}
