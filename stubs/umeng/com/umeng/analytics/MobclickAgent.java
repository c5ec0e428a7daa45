/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), an outside analytics service
 * that is not rebuilt: it takes the app's events and only writes them to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d("MobclickAgent", eventId + " " + attributes);
    }
}
