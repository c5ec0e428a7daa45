package com.galvovex.xijiang.digital.epaper.bean;

import java.util.List;

/**
 * One issue of a paper: its date (yyyy-MM-dd) and its pages.
 */
public class EPaperLayoutResponse {
    public String date;
    public List<EpaperLayout> layouts;

    /** One page: name, size of the page image, the image and the articles on it. */
    public static class EpaperLayout {
        public String name;
        public String width;
        public String height;
        public String picUrl;
        public List<EPaperPerResponse> list;
    }
}
