/*
 * Reply to a subscribe request, parsed with Gson. Each cids entry carries a success flag, and
 * SubSortAdapter checks only the first entry.
 */
package com.galvovex.xijiang.subscribe.bean;

import com.google.gson.Gson;

import java.util.List;

public class FolSubscribeBean {

    public List<CidsBean> cids;

    public static FolSubscribeBean objectFromData(String str) {
        return new Gson().fromJson(str, FolSubscribeBean.class);
    }

    public static class CidsBean {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }
}
