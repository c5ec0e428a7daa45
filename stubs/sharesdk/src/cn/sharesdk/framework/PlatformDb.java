/*
 * Stand-in for ShareSDK's PlatformDb (a third-party sign-in service that is not rebuilt; see
 * cn.sharesdk.framework.Platform).
 */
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
