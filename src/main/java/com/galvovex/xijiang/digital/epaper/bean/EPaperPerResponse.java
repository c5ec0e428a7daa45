package com.galvovex.xijiang.digital.epaper.bean;

/** area: left, top, right, bottom on the page image, in its width x height coordinates. */
public class EPaperPerResponse {
    public String id;
    public String title;
    public String pic1;
    public String curl;
    public String version;
    public float[] area;
}
