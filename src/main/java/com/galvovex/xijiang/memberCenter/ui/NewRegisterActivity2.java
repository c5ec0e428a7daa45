package com.galvovex.xijiang.memberCenter.ui;

import android.app.Activity;

/**
 * The register and bind-phone screen: a plain activity titled by its label.
 */
public class NewRegisterActivity2 extends Activity {
}
