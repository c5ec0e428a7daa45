/*
 * Stand-in for ShareSDK's Facebook (a third-party sign-in service that is not rebuilt; see
 * cn.sharesdk.framework.Platform).
 */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME, "nickname", "headimgurl");
    }
}
