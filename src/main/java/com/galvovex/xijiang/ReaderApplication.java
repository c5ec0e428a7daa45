package com.galvovex.xijiang;

import android.content.Context;

public class ReaderApplication extends ThemeData {

    public static Context applicationContext;
    /** The column whose list was resumed last. */
    public static int currentColumnID;
    /** A user is logged in (the account itself is the cache entry "login"). */
    public boolean isLogins;

    public static ReaderApplication getInstace() {
        return (ReaderApplication) applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
    }
}
