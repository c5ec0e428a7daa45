/*
 * Shows one subscription column's list: the activity takes its title from the serialized column in
 * the intent and hosts a SubListFragmentK built from the same extras.
 */
package com.galvovex.xijiang.subscribe.ui

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.galvovex.xijiang.bean.Column

class SubListActivityK : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = (intent.getSerializableExtra("column") as Column).columnName
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding again would stack a second copy.
        if (savedInstanceState == null) {
            val fragment = SubListFragmentK()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }
}
