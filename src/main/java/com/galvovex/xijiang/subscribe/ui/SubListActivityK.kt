package com.galvovex.xijiang.subscribe.ui

import android.app.Activity

class SubListActivityK : Activity()
