/*
 * Drawer panel for HomeActivity. It renders an empty white frame, puts a HomeUserCenterFragmentK
 * in it as a child, and opens or closes the start-edge drawer given to setUp. setUp must run
 * before openDrawer or closeDrawer, which dereference the layout, while isDrawerOpen allows a
 * missing layout.
 */
package com.galvovex.xijiang.home.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NavigationDrawerFragment extends Fragment {

    private DrawerLayout mDrawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getContext());
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the drawer's view carries the fragment's own id
        if (getChildFragmentManager().findFragmentById(getId()) == null) {
            getChildFragmentManager().beginTransaction().add(getId(), new HomeUserCenterFragmentK()).commit();
        }
    }

    public void setUp(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    public boolean isDrawerOpen() {
        // Returns false instead of failing when setUp has not run yet.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }
}
