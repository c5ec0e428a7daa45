package com.galvovex.xijiang.home.ui.service

import android.app.Activity

/**
 * A service column's page (政情, 服务, 话题+, 问答+, 服务分类, 直播): a plain activity titled by its label.
 */
class ServiceComonActivityK : Activity()
