/*
 * Home subscription feed reply, parsed with Gson. It holds a success flag, a count, and a list
 * pairing each subscribed column's name and image with its articles. The articles are kept as a
 * raw JsonArray for later parsing.
 */
package com.galvovex.xijiang.subscribe.bean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.List;

public class HomeSubscribeBean {

    private boolean success;
    public int sublistSize;
    public List<SublistBean> sublist;

    public static HomeSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, HomeSubscribeBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public static class SublistBean {
        public SubcolumnBean subcolumn;
        public JsonArray subArticallist;
    }

    public static class SubcolumnBean {
        public String columnName;
        public String imgUrl;
    }
}
