/*
 * Serializable column model the app works with after converting server records; some fields are
 * public and written directly, the rest only through setters.
 */
package com.galvovex.xijiang.bean;

import java.io.Serializable;

public class Column implements Serializable {

    public int columnId;
    public String columnStyle;
    public int hasSubColumn;
    public int topCount;
    public int columnType;
    public int showColRead;
    /**
     * Only columnName has a getter; image URL, full node name and description can be set but not
     * read back through this class.
     */
    private String columnName;
    private String columnImgUrl;
    private String fullNodeName;
    private String description;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnStyle(String columnStyle) {
        this.columnStyle = columnStyle;
    }

    public void setColumnImgUrl(String columnImgUrl) {
        this.columnImgUrl = columnImgUrl;
    }

    public void setFullNodeName(String fullNodeName) {
        this.fullNodeName = fullNodeName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the same value as the public topCount field, which ColumnConverter copies from the
     * source record.
     */
    public int getColumnTopNum() {
        return topCount;
    }
}
