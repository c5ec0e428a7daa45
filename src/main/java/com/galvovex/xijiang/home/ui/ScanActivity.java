package com.galvovex.xijiang.home.ui;

import android.app.Activity;

/**
 * The QR code scanner: a plain activity titled by its label.
 */
public class ScanActivity extends Activity {
}
