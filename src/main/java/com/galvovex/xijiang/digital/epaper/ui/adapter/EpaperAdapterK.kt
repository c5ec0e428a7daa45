/*
 * Supplies pager pages from the fragment list given at construction: getCount reports the list's
 * size and getItem indexes it directly.
 */
package com.galvovex.xijiang.digital.epaper.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

class EpaperAdapterK(fm: FragmentManager, list: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    private var fragments: ArrayList<Fragment>? = null

    init {
        this.fragments = list
    }

    /**
     * The position is not range-checked here; it relies on the pager asking only for indices below
     * getCount.
     */
    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getCount(): Int {
        if (fragments != null && fragments!!.size > 0) {
            return fragments!!.size
        } else {
            return 0
        }
    }
}
