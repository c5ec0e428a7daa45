package com.galvovex.xijiang.subscribe.ui

import android.app.Activity

/**
 * The subscription home's more page: a plain activity titled by its label.
 */
class SubHomeMoreActivityK : Activity()
