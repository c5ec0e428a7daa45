/*
 * Images folder under the app files directory; computed on first class load, which needs
 * applicationContext set.
 */
package com.galvovex.xijiang.common;

import com.galvovex.xijiang.ReaderApplication;

public class AppPaths {
    public static String imageDir = ReaderApplication.applicationContext.getFilesDir() + "/images";
}
