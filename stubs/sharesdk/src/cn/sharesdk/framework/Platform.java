/*
 * Stand-in for ShareSDK (cn.sharesdk.*), a third-party sign-in service that is not rebuilt: each
 * platform signs in a user of its own without any network and answers through the listener with a
 * profile it builds, keyed as that platform names the fields. No real sign-in happens.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    /** The action of showUser: fetching the signed-in user's profile. */
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final String nameKey;
    private final String photoKey;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** nameKey, photoKey: what the platform's profile calls the user's name and picture. */
    protected Platform(String name, String nameKey, String photoKey) {
        this.name = name;
        this.nameKey = nameKey;
        this.photoKey = photoKey;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Forgets the signed-in user, so the next showUser signs in again. */
    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Sign in through the platform's app or its web page: the same here, with neither to open. */
    public void SSOSetting(boolean disable) {
    }

    /** Signs the platform's user in (when nobody is) and answers with their profile on the main thread. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (db.userId == null) {
                    db.userId = getName().toLowerCase() + "-user";
                    db.userName = getName() + " user";
                }
                if (listener != null) {
                    // the user's profile; no picture
                    HashMap<String, Object> profile = new HashMap<>();
                    profile.put(nameKey, db.userName);
                    profile.put(photoKey, "");
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, profile);
                }
            }
        });
    }
}
