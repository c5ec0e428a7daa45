// Stand-in for ShareSDK's ShareSDK (see cn.sharesdk.framework.Platform).
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /** The platform of that name, or null for one this stand-in does not have. */
    public static Platform getPlatform(String name) {
        for (Platform platform : new Platform[]{new QZone(), new SinaWeibo(), new Wechat(), new Facebook()}) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
