/*
 * Model of the more-subscriptions listing. It has groups, each with a heading column and its
 * sub-columns, and each sub-column carries its id, name, image, description and whether the user
 * subscribes to it. Every nested class is Serializable too, as Java serialization of the whole
 * tree requires.
 */
package com.galvovex.xijiang.subscribe.bean;

import java.io.Serializable;
import java.util.List;

public class MoreSubscribeBean implements Serializable {

    public List<SortSubColsBean> sortSubCols;

    public static class SortSubColsBean implements Serializable {
        public SortSubColumBean sortSubColum;
        public List<SubColsBean> subCols;
    }

    public static class SortSubColumBean implements Serializable {
        public int columnID;
        public String columnName;
    }

    public static class SubColsBean implements Serializable {
        public int columnID;
        public String columnName;
        public String imgUrl;
        public String description;
        private boolean isSubscribed;

        public boolean isIsSubscribed() {
            return isSubscribed;
        }
    }
}
