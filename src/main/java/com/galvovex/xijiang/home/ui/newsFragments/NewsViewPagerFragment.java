/*
 * Column page that shows a tab strip of sub-columns over a ViewPager, with a
 * NewsColumnListFragment on each page. onCreate reads the "column" argument and marks it local
 * when its style is 本地. onCreateView binds the views, fills the location tip with the current
 * region and starts SubColumnsPresenter. The presenter calls getSunColumnsX with the raw
 * sub-column JSON, or an empty string on failure; visible sub-columns become pages, titles and
 * icons in matching order. setTopBarShown and showLocationTip need onCreateView to have run.
 */
package com.galvovex.xijiang.home.ui.newsFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.bean.Column;
import com.galvovex.xijiang.bean.ColumnConverter;
import com.galvovex.xijiang.home.presenter.SubColumnsPresenter;
import com.galvovex.xijiang.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.xijiang.home.view.SubColumnsView;
import com.galvovex.xijiang.util.RegionUtils;
import com.galvovex.xijiang.welcome.beans.ColumnClassifyResponse;
import com.galvovex.xijiang.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;

public class NewsViewPagerFragment extends Fragment implements SubColumnsView {

    public boolean isLocationColumn;
    public boolean autoCheckLocationColumn;
    private Column column;
    private View topBar;
    private TextView locationTip;
    private ViewPager pager;
    private NiceTabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a serializable "column" argument; a missing argument bundle throws here.
        column = (Column) getArguments().getSerializable("column");
        isLocationColumn = "本地".equals(column.columnStyle);
        // Starts out equal to isLocationColumn; both fields are public so the owner can change
        // them.
        autoCheckLocationColumn = isLocationColumn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.news_view_pager_fragment, container, false);
        topBar = root.findViewById(R.id.news_pager_top_bar);
        locationTip = root.findViewById(R.id.news_pager_location_tip);
        pager = root.findViewById(R.id.news_pager);
        tabLayout = root.findViewById(R.id.news_pager_tabs);
        // The region text is read once, when the view is created.
        locationTip.setText(getString(R.string.news_location_tip, RegionUtils.getLocationInfo()));
        // The tip is visible only for local columns.
        showLocationTip(isLocationColumn);
        // The response arrives later through getSunColumnsX, and the pager stays empty until then.
        new SubColumnsPresenter(this).loadSubColumns(column.columnId + "");
        return root;
    }

    @Override
    public void getSunColumnsX(String result) {
        // An empty string means the request failed, so the pager is left as it is.
        if (result.isEmpty()) {
            return;
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> icons = new ArrayList<>();
        for (ColumnClassifyResponse.ColumnBean sub : ColumnClassifyResponse.objectFromData(result).getColumns()) {
            // Hidden sub-columns are left out of all three lists, which keeps their indexes
            // aligned.
            if (sub.getIsHide() != 0) {
                continue;
            }
            Bundle arguments = new Bundle();
            arguments.putSerializable("column", ColumnConverter.toColumn(sub));
            NewsColumnListFragment page = new NewsColumnListFragment();
            page.setArguments(arguments);
            fragments.add(page);
            titles.add(sub.getColumnName());
            icons.add(sub.getImgUrl());
        }
        // Uses the child fragment manager because the pages live inside this fragment.
        pager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments, titles, icons));
        // Attached after setAdapter so the tabs reflect the new pages.
        tabLayout.setViewPager(pager);
    }

    public void setTopBarShown(boolean shown) {
        topBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void showLocationTip(boolean show) {
        locationTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
