/*
 * Holder for a list of papers, each with a numeric id and a name.
 */
package com.galvovex.xijiang.digital.epaperhistory.bean;

import java.util.List;

public class EPaperResponse {
    public List<Paper> papers;

    public static class Paper {
        public int id;
        public String name;
    }
}
