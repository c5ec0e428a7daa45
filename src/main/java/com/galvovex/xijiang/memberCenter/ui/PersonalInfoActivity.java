package com.galvovex.xijiang.memberCenter.ui;

import android.app.Activity;

/**
 * The user's profile screen: a plain activity titled by its label.
 */
public class PersonalInfoActivity extends Activity {
}
