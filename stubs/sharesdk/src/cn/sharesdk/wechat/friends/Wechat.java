/*
 * Stand-in for ShareSDK's Wechat (a third-party sign-in service that is not rebuilt; see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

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
