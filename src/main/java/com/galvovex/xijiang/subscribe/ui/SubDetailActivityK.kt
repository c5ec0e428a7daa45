package com.galvovex.xijiang.subscribe.ui

import android.app.Activity

/**
 * A subscription column's detail page: a plain activity titled by its label.
 */
class SubDetailActivityK : Activity()
