/*
 * Maps both server column shapes, NewColumn and ColumnClassifyResponse.ColumnBean, onto the one
 * Column type the rest of the code uses.
 */
package com.galvovex.xijiang.bean;

import com.galvovex.xijiang.welcome.beans.ColumnClassifyResponse;

public class ColumnConverter {

    /**
     * Copies id, name, style, image URL, description, hasSubColumn and topCount; fullNodeName
     * stays null and showColRead stays 0, and fields such as isHide or linkUrl are dropped. A null
     * argument throws NullPointerException.
     */
    public static Column toColumn(NewColumn newColumn) {
        Column column = new Column();
        column.columnId = newColumn.columnID;
        column.setColumnName(newColumn.columnName);
        column.columnStyle = newColumn.columnStyle;
        column.setColumnImgUrl(newColumn.imgUrl);
        column.setDescription(newColumn.description);
        column.hasSubColumn = newColumn.hasSubColumn;
        column.topCount = newColumn.topCount;
        return column;
    }

    /**
     * Same mapping through the bean's getters, plus fullNodeName taken from getFullColumn.
     */
    public static Column toColumn(ColumnClassifyResponse.ColumnBean bean) {
        Column column = new Column();
        column.columnId = bean.getColumnID();
        column.setColumnName(bean.getColumnName());
        column.columnStyle = bean.getColumnStyle();
        column.setColumnImgUrl(bean.getImgUrl());
        column.setFullNodeName(bean.getFullColumn());
        column.setDescription(bean.getDescription());
        column.hasSubColumn = bean.getHasSubColumn();
        column.topCount = bean.getTopCount();
        return column;
    }
}
