package com.galvovex.xijiang.memberCenter.beans;

import com.google.gson.Gson;

/**
 * The logged-in user, stored as JSON under the cache entry "login".
 */
public class Account {

    public int uid;

    public static Account objectFromData(String str) {
        return new Gson().fromJson(str, Account.class);
    }

    public int getUid() {
        return uid;
    }
}
