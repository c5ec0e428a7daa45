package com.galvovex.xijiang;

import android.app.Application;

/** themeGray: 1 = grey theme, 0 = the custom themeColor, any other value = R.color.theme_color. */
public class ThemeData extends Application {
    public int themeGray = 2;
    public String themeColor = "";
    public String placeholderImg = "";
}
