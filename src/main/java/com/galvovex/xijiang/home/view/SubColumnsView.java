package com.galvovex.xijiang.home.view;

public interface SubColumnsView {

    /** The column tree (ColumnClassifyResponse JSON), "" when it could not be loaded. */
    void getSunColumnsX(String result);
}
