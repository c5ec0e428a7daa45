/*
 * Decodes an image file into a Bitmap through BitmapFactory, which returns null when the file
 * cannot be decoded.
 */
package com.galvovex.xijiang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
