package com.galvovex.xijiang.videoPlayer.ui;

import android.app.Activity;

/**
 * The video list of a column: a plain activity titled by its label.
 */
public class VideoListFragmentActivity extends Activity {
}
