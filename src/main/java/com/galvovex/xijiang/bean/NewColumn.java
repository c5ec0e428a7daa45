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
    public String linkUrl;
    public int channelType;
    /** For a 关联订阅 entry: which subscription screen (1-4) and the subscription column it shows. */
    public int colSubType;
    public int colSubRelID;
    /** JSON settings of the column (e.g. a WeChat mini program's wxUserName and wxPath). */
    public String keyword;
    public int showColRead;
}
