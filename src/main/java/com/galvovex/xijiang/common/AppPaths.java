package com.galvovex.xijiang.common;

import com.galvovex.xijiang.ReaderApplication;

/**
 * Folders of the app's files. imageDir holds the theme's downloaded placeholder images.
 */
public class AppPaths {
    public static String imageDir = ReaderApplication.applicationContext.getFilesDir() + "/images";
}
