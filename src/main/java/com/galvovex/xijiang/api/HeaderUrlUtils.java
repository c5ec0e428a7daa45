/*
 * Supplies the server base URL that request paths are appended to.
 */
package com.galvovex.xijiang.api;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;

public class HeaderUrlUtils {

    private static final HeaderUrlUtils instance = new HeaderUrlUtils();

    public static HeaderUrlUtils getInstance() {
        return instance;
    }

    /**
     * A xijiang.baseUrl system property overrides the base_url string resource; the fallback needs
     * applicationContext, which is null before ReaderApplication.onCreate.
     */
    public String getBaseUrl() {
        String url = System.getProperty("xijiang.baseUrl");
        return url != null ? url : ReaderApplication.applicationContext.getString(R.string.base_url);
    }
}
