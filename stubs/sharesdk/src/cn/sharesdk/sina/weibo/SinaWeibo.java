/*
 * Stand-in for ShareSDK's SinaWeibo (a third-party sign-in service that is not rebuilt; see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> profile(String userName) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("name", userName);
        profile.put("avatar_large", "");
        return profile;
    }
}
