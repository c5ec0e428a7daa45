package com.galvovex.xijiang.memberCenter.ui;

import android.app.Activity;

/**
 * The login screen: a plain activity titled by its label.
 */
public class NewLoginActivity extends Activity {
}
