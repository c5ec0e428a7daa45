/*
 * Reply listing recommended columns, parsed with Gson: a success flag, plus columns with their id,
 * name, image and subscription flag. The private flags are still filled, because Gson sets fields
 * directly by name.
 */
package com.galvovex.xijiang.subscribe.bean;

import com.google.gson.Gson;

import java.util.List;

public class RecSubscribeBean {

    private boolean success;
    public List<RecSubColsBean> recSubCols;

    public static RecSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, RecSubscribeBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public static class RecSubColsBean {
        public int columnID;
        public String columnName;
        public String imgUrl;
        private boolean isSubscribed;

        public boolean isIsSubscribed() {
            return isSubscribed;
        }
    }
}
