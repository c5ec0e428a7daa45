package com.galvovex.xijiang.subscribe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The categories of a subscription column, each with its columns and the user's subscription state.
 */
public class MoreSubscribeBean implements Serializable {

    public List<SortSubColsBean> sortSubCols;

    public static class SortSubColsBean implements Serializable {
        public SortSubColumBean sortSubColum;
        public List<SubColsBean> subCols;
    }

    /** A category. */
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
