/*
 * Plain data for one home tab: title, icon, login need, ordering, selection and visibility. A tab
 * is visible by default.
 */
package com.galvovex.xijiang.home.ui;

public class HomeTabBean {
    public String title;
    public int iconRes;
    public String iconName;
    public boolean needLogin;
    public int sortOrder;
    public boolean isSelected;
    public boolean isVisible = true;
}
