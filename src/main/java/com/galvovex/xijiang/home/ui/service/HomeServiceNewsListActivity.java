/*
 * Shows one news column as a fragment. It reads the column from the launching intent's extras and
 * titles the window. It then replaces the column in those same extras with the converted form the
 * fragment reads, and passes them to the fragment as its arguments. createFragment is the only
 * thing subclasses change.
 */
package com.galvovex.xijiang.home.ui.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galvovex.xijiang.bean.ColumnConverter;
import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.home.ui.newsFragments.NewsColumnListFragment;

public class HomeServiceNewsListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras holding a NewColumn under "column", or the lines below
        // throw.
        Bundle arguments = getIntent().getExtras();
        NewColumn column = (NewColumn) arguments.getSerializable("column");
        // An explicit "columnName" extra wins, and the column's own name is the fallback.
        setTitle(arguments.getString("columnName", column.columnName));
        arguments.putSerializable("column", ColumnConverter.toColumn(column));
        // After recreation the fragment manager restores the earlier fragment, so adding again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    protected Fragment createFragment() {
        return new NewsColumnListFragment();
    }
}
