package com.galvovex.xijiang.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the activities that ask for runtime permissions.
 */
public class PermissionActivity extends FragmentActivity {
}
