package com.galvovex.xijiang.bean;

import java.io.Serializable;

/**
 * A column entry as the service grid and the column lists hold it.
 */
public class NewColumn implements Serializable {

    public int columnID;
    public String columnStyle;
    public String columnName;
    public String description;
    public String imgUrl;
    public int isHide;
    public int topCount;
    public int hasSubColumn;
}
