/*
 * Gson target for one date's e-paper pages: each page has a name, an image URL, width and height
 * as strings that MapAreaView parses, and its articles.
 */
package com.galvovex.xijiang.digital.epaper.bean;

import java.util.List;

public class EPaperLayoutResponse {
    public String date;
    public List<EpaperLayout> layouts;

    public static class EpaperLayout {
        public String name;
        public String width;
        public String height;
        public String picUrl;
        public List<EPaperPerResponse> list;
    }
}
