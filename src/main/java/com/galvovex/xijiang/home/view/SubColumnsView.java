/*
 * Callback that receives a sub-column result as a raw string.
 */
package com.galvovex.xijiang.home.view;

public interface SubColumnsView {

    void getSunColumnsX(String result);
}
