// Stand-in for ShareSDK (third-party sign-in, not rebuilt): each platform signs in a user of its own, offline.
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

    /** App or web sign-in: the same here. */
    public void SSOSetting(boolean disable) {
    }

    /** Signs the platform's user in (when nobody is); their profile comes on the main thread. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (db.userId == null) {
                db.userId = getName().toLowerCase() + "-user";
                db.userName = getName() + " user";
            }
            if (listener != null) {
                // the user's profile; no picture
                HashMap<String, Object> profile = new HashMap<>();
                profile.put(nameKey, db.userName);
                profile.put(photoKey, "");
                listener.onComplete(this, ACTION_USER_INFOR, profile);
            }
        });
    }
}
