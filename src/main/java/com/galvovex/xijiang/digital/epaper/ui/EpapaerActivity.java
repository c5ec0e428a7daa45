/*
 * Hosts EpaperFragmentK as the whole screen content, giving it the launching intent's extras as
 * arguments.
 */
package com.galvovex.xijiang.digital.epaper.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class EpapaerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and replacing again would build a second copy.
        if (savedInstanceState == null) {
            EpaperFragmentK fragment = new EpaperFragmentK();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment).commit();
        }
    }
}
