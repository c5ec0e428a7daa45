package com.galvovex.xijiang.memberCenter.beans;

import com.google.gson.Gson;

/**
 * The logged-in user, stored as JSON under the cache entry "login".
 */
public class Account {

    public int uid;
    /** 0: an account of this app; above 0: signed in through a third party. */
    public int uType;
    public String mobile;

    public static Account objectFromData(String str) {
        return new Gson().fromJson(str, Account.class);
    }

    public int getUid() {
        return uid;
    }
}
