/*
 * Application subclass that publishes itself in the static applicationContext once onCreate runs,
 * so code without a Context can reach resources and the ThemeData fields.
 */
package com.galvovex.xijiang;

import android.content.Context;
import android.graphics.Typeface;

public class ReaderApplication extends ThemeData {

    public static Context applicationContext;
    public static int currentColumnID;
    public static boolean isThirdParyLogin;

    public boolean isLogins;
    public boolean isLoginOthers;
    public Typeface typeface = Typeface.DEFAULT;

    /**
     * Casts the stored context, so it returns null if called before onCreate has run.
     */
    public static ReaderApplication getInstace() {
        return (ReaderApplication) applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
    }
}
