package com.galvovex.xijiang.subscribe.ui

import android.app.Activity

/**
 * The user's subscriptions: a plain activity titled by its label.
 */
class MySubActivityK : Activity()
