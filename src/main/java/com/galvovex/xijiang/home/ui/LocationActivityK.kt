package com.galvovex.xijiang.home.ui

import android.app.Activity

/**
 * The region chooser: a plain activity titled by its label.
 */
class LocationActivityK : Activity()
