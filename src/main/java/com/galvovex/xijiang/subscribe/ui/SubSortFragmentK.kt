/*
 * Shows the subscription columns of one category as a list, built from a MoreSubscribeBean passed
 * in the fragment arguments. handleArguments stores the bean, a category id and a column id, and
 * refreshList, run from initViews, reads what it stored. refreshList copies the matching
 * category's columns into string maps, binds them through SubSortAdapter, and shows an error
 * layout with a message when there are none. Views are fetched through findViewCached, whose cache
 * is emptied in onDestroyView.
 */
package com.galvovex.xijiang.subscribe.ui

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.galvovex.xijiang.R
import com.galvovex.xijiang.ReaderApplication
import com.galvovex.xijiang.ThemeData
import com.galvovex.xijiang.base.BaseFragment
import com.galvovex.xijiang.subscribe.adapter.SubSortAdapter
import com.galvovex.xijiang.subscribe.bean.MoreSubscribeBean
import com.galvovex.xijiang.widget.ListViewOfNews
import com.galvovex.xijiang.widget.TypefaceTextView

import java.util.ArrayList
import java.util.HashMap

/**
 * Description 订阅更多界面
 */

class SubSortFragmentK : com.galvovex.xijiang.base.BaseFragment() {
    /**
     * Replaced wholesale by the bean from the arguments; refreshList reads its sortSubCols.
     */
    private var moreSubscribeBean = MoreSubscribeBean()
    /**
     * Adapter rows, each a map with keys id, url, name, context and state; this one list instance
     * is reused and cleared on each match.
     */
    private var subItems = ArrayList<HashMap<String, String>>()
    private var adapter: SubSortAdapter? = null
    private var text = ""
    private var categoryId = ""
    /**
     * Selects which sortSubCols entry is shown, compared against sortSubColum.columnID.
     */
    private var columnId = 0
    /**
     * Maps view ids to looked-up views; created lazily and emptied when the view is destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * A themeGray value of 1 turns the empty-state image gray.
     */
    private var themeData: ThemeData = ReaderApplication.applicationContext as ThemeData


    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_more
    }

    override fun initViews() {
        refreshList()
    }

    override fun lazyLoad() {


    }

    fun initListeners() {

    }

    override fun onVisible() {}

    override fun onInvisible() {}

    override fun showLoading() {

    }

    override fun hideLoading() {


    }

    override fun showError(msg: String?) {

    }

    override fun showNetError() {


    }

    /**
     * Rebuilds the rows and binds a fresh adapter on every call.
     */
    fun refreshList() {
        findViewCached(R.id.sub_more_title_lay)!!.visibility = View.GONE
        findViewCached(R.id.sub_more_search_par_lay)!!.visibility = View.GONE
        findViewCached(R.id.sub_more_lv)!!.setPadding(10, 0, 10, 0)

        if (moreSubscribeBean != null) {
            // With columnId 5, only the entry whose sortSubColum.columnID is 5 fills subItems. If
            // several entries match, the last one wins, because each match clears the list first.
            // If none match, subItems keeps its earlier contents.
            for (sortSubColumBean in moreSubscribeBean.sortSubCols) {
                val sortSubColum = sortSubColumBean.sortSubColum
                if (sortSubColum.columnID == columnId) {
                    subItems.clear()
                    for (sub in sortSubColumBean.subCols) {
                        val item = HashMap<String, String>()
                        item["id"] = sub.columnID.toString()
                        item["url"] = sub.imgUrl.toString()
                        item["name"] = sub.columnName.toString()
                        item["context"] = sub.description.toString()
                        item["state"] = sub.isIsSubscribed.toString()
                        subItems.add(item)
                    }
                }
            }
        }


        // Requires the fragment to be attached, since activity is asserted non-null.
        adapter = SubSortAdapter(subItems, activity!!, activity!!)
        (findViewCached(R.id.sub_more_lv) as ListViewOfNews).adapter = adapter

        // An empty list switches to the error layout instead of showing a blank list.
        if (subItems.size != 0) {
            findViewCached(R.id.layout_error)!!.visibility = View.GONE
        } else {
            findViewCached(R.id.layout_error)!!.visibility = View.VISIBLE
            if (themeData.themeGray == 1) {//灰色模式
                val cm = ColorMatrix()
                // Saturation 0 removes all colour, giving a grayscale image.
                cm.setSaturation(0f)
                (findViewCached(R.id.view_error_iv) as ImageView).colorFilter = ColorMatrixColorFilter(cm)
            }
            // The caps are 70% of the current layout size, truncated; for example, a view laid out
            // at 201 by 100 pixels gets caps of 140 and 70.
            val width = findViewCached(R.id.view_error_iv)!!.width
            val height = findViewCached(R.id.view_error_iv)!!.height
            (findViewCached(R.id.view_error_iv) as ImageView).maxWidth = (width * 0.7).toInt()
            (findViewCached(R.id.view_error_iv) as ImageView).maxHeight = (height * 0.7).toInt()
            (findViewCached(R.id.view_error_tv) as TypefaceTextView).setTextSize(14F)
            (findViewCached(R.id.view_error_tv) as TypefaceTextView).text = this.resources.getString(R.string.sub_no_data)
        }
    }

    override fun handleArguments(bundle: Bundle?) {
        // A missing or null bean makes the cast throw, and a missing cid fails the non-null
        // assertion. A missing col_id reads as 0.
        moreSubscribeBean = bundle?.getSerializable("submorebean") as MoreSubscribeBean
        categoryId = bundle?.getString("cid")!!
        columnId = bundle?.getInt("col_id")!!
    }

    /**
     * Returns null while the fragment has no view. A null lookup result is stored but still counts
     * as a miss, so it is searched again on the next call.
     */
    fun findViewCached(viewId: Int): View? {
        // Create a view cache if needed
        if (viewCache == null)
            viewCache = HashMap()

        // Attempt to pull the view from our cache
        var view = viewCache!![viewId]

        // If the cache returned null, that means the view that hasen't been
        // loaded yet
        if (view == null) {
            // Get the view from our fragement's view
            val contentView = getView() ?: return null
            view = contentView.findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed hierarchy so that views from a recreated layout are
        // looked up afresh.
        clearViewCache()
    }

    fun clearViewCache() {
        if (viewCache != null)
            viewCache!!.clear()
    }

}
