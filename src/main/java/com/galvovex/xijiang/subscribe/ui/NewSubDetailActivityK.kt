package com.galvovex.xijiang.subscribe.ui

import android.app.Activity

/**
 * A subscription column's detail page (new style): a plain activity titled by its label.
 */
class NewSubDetailActivityK : Activity()
