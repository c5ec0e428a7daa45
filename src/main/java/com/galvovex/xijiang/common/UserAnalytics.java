/*
 * Singleton that reports user and login events to Umeng analytics through MobclickAgent, each with
 * its attributes in a string map.
 */
package com.galvovex.xijiang.common;

import com.galvovex.xijiang.ReaderApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UserAnalytics {

    private static final UserAnalytics instance = new UserAnalytics();

    public static UserAnalytics getInstance() {
        return instance;
    }

    /**
     * Sends event id user with a uid attribute; it uses applicationContext, so
     * ReaderApplication.onCreate must have run.
     */
    public void recordUser(String uid) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("uid", uid);
        MobclickAgent.onEvent(ReaderApplication.applicationContext, "user", attributes);
    }

    /**
     * Event id login with the login type and the uid.
     */
    public void recordLogin(String type, String uid) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("type", type);
        attributes.put("uid", uid);
        MobclickAgent.onEvent(ReaderApplication.applicationContext, "login", attributes);
    }
}
