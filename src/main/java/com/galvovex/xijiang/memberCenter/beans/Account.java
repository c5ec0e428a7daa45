/*
 * Member account parsed from a JSON string with Gson. Field names must match the JSON keys,
 * because Gson maps them by name.
 */
package com.galvovex.xijiang.memberCenter.beans;

import com.google.gson.Gson;

public class Account {

    public int uid;
    public String nickName;
    public String faceUrl;
    public String mobile;
    /** 0 = the app's own account; 1 Weibo, 2 QQ, 3 WeChat, 4 Facebook. */
    public int uType;
    public int scores;
    public String inviteCode;
    public int inviteNum;
    public boolean isSuccess;
    public boolean isFirstRegister;

    /**
     * A new Gson is built on each call. Malformed JSON makes Gson throw a JsonSyntaxException
     * rather than return null.
     */
    public static Account objectFromData(String str) {
        return new Gson().fromJson(str, Account.class);
    }

    public int getUid() {
        return uid;
    }

    public int getuType() {
        return uType;
    }
}
