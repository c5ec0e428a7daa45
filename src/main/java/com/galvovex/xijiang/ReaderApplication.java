package com.galvovex.xijiang;

import android.content.Context;

public class ReaderApplication extends ThemeData {

    public static Context applicationContext;

    public static ReaderApplication getInstace() {
        return (ReaderApplication) applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
    }
}
