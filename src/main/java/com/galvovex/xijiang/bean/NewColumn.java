/*
 * Column record with public fields; ColumnConverter.toColumn(NewColumn) copies only id, name,
 * style, image URL, description, hasSubColumn and topCount into a Column.
 */
package com.galvovex.xijiang.bean;

import java.io.Serializable;

public class NewColumn implements Serializable {

    public int columnID;
    public String columnStyle;
    public String columnName;
    public String description;
    public String imgUrl;
    public int isHide;
    public int topCount;
    public int hasSubColumn;
    public String linkUrl;
    public int channelType;
    public int colSubType;
    public int colSubRelID;
    public String keyword;
    public int showColRead;
}
