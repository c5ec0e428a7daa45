/*
 * Holds RecSubsBean, an entry with id, name, image URL and a subscribed flag, plus a Gson parser
 * for JSON arrays of them.
 */
package com.galvovex.xijiang.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RecSubColumn {

    public static class RecSubsBean {
        private int columnID;
        private String columnName;
        private String imgUrl;
        /**
         * Gson fills it from the JSON key isSubscribed, matching the field name; setIsSubscribed
         * can change it after parsing.
         */
        private boolean isSubscribed;

        /**
         * The TypeToken keeps the List element type for Gson; a null or empty string yields null
         * rather than an empty list.
         */
        public static List<RecSubsBean> arrayRecSubsBeanFromData(String str) {
            return new Gson().fromJson(str, new TypeToken<List<RecSubsBean>>() {
            }.getType());
        }

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public boolean isIsSubscribed() {
            return isSubscribed;
        }

        public void setIsSubscribed(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }
    }
}
