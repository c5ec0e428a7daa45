package com.galvovex.xijiang;

import android.content.Context;
import android.graphics.Typeface;

public class ReaderApplication extends ThemeData {

    public static Context applicationContext;
    /** The column whose list was resumed last. */
    public static int currentColumnID;
    /** The last login came through a third-party platform. */
    public static boolean isThirdParyLogin;

    /** A user is logged in. */
    public boolean isLogins;
    public boolean isLoginOthers;
    /** The app's typeface (dialogs). */
    public Typeface typeface = Typeface.DEFAULT;

    public static ReaderApplication getInstace() {
        return (ReaderApplication) applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
    }
}
