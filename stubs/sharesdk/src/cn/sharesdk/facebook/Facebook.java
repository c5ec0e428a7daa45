/*
 * Stand-in for ShareSDK's Facebook (a third-party sign-in service that is not rebuilt; see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> profile(String userName) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", userName);
        profile.put("headimgurl", "");
        return profile;
    }
}
