// Stand-in for ShareSDK's PlatformDb (see cn.sharesdk.framework.Platform).
package cn.sharesdk.framework;

/** What a platform keeps of its signed-in user. */
public class PlatformDb {

    String userId;
    String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
