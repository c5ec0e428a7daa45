/*
 * Stand-in for ShareSDK's QZone (a third-party sign-in service that is not rebuilt; see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> profile(String userName) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", userName);
        profile.put("figureurl_qq_2", "");
        return profile;
    }
}
