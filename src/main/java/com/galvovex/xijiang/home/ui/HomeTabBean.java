package com.galvovex.xijiang.home.ui;

/**
 * A row of the user centre's menu (an entry of R.array.home_left_name with its icon).
 */
public class HomeTabBean {
    public String title;
    public int iconRes;
    public String iconName;
    public boolean needLogin;
    public int sortOrder;
    public boolean isSelected;
    public boolean isVisible = true;
}
