package com.galvovex.xijiang.digital.epaper.bean;

/**
 * One article on an e-paper page. area is its place on the page image, in the page's width x
 * height coordinates: left, top, right, bottom.
 */
public class EPaperPerResponse {
    public String id;
    public String title;
    public String pic1;
    public String curl;
    public String version;
    public float[] area;
}
