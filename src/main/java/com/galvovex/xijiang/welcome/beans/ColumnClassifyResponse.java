/*
 * A Gson-parsed column tree with one top column and a list of columns. In ColumnBean, each column
 * can hold its own child columns. All the types are Serializable so they can travel in intents or
 * bundles. Values can only be read, because Gson fills the private fields by name.
 */
package com.galvovex.xijiang.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ColumnClassifyResponse implements Serializable {

    private ColumnBean column;
    private List<ColumnBean> columns;

    public static ColumnClassifyResponse objectFromData(String str) {
        // Keys missing from the JSON leave ints at 0 and strings and lists at null. Invalid JSON
        // raises a Gson exception.
        return new Gson().fromJson(str, ColumnClassifyResponse.class);
    }

    public ColumnBean getColumn() {
        return column;
    }

    public List<ColumnBean> getColumns() {
        return columns;
    }

    /**
     * One column node. Its int fields, such as isHide and hasSubColumn, hold whatever number the
     * JSON gives, with 0 when the key is absent.
     */
    public static class ColumnBean implements Serializable {
        private int columnID;
        private String columnName;
        private String columnStyle;
        private int isHide;
        private int hasSubColumn;
        private int topCount;
        private String imgUrl;
        private String description;
        private String fullColumn;
        private String keyword;
        private String linkUrl;
        private int channelType;
        private int colSubType;
        private int colSubRelID;
        /**
         * Child columns, which nest recursively. This is null when the JSON has no "columns" key,
         * not an empty list.
         */
        private List<ColumnBean> columns;

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getColumnStyle() {
            return columnStyle;
        }

        public int getIsHide() {
            return isHide;
        }

        public int getHasSubColumn() {
            return hasSubColumn;
        }

        public int getTopCount() {
            return topCount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getFullColumn() {
            return fullColumn;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getChannelType() {
            return channelType;
        }

        public int getColSubType() {
            return colSubType;
        }

        public int getColSubRelID() {
            return colSubRelID;
        }

        public List<ColumnBean> getColumns() {
            return columns;
        }
    }
}
