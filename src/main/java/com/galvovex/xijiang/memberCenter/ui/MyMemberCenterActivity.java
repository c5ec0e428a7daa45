package com.galvovex.xijiang.memberCenter.ui;

import android.app.Activity;

/**
 * The user's comments and favourites: a plain activity titled by its label.
 */
public class MyMemberCenterActivity extends Activity {
}
