/*
 * Shows one category column's children as a grid of service entries and opens the matching screen
 * when an entry is tapped. handleArguments reads the column id, then initViews asks
 * ServicePresenter to load columns for it. The presenter answers through the ServiceView methods:
 * showLoading or hideLoading, showError or showNetError, or showColumns with the result.
 * showColumns flattens the response into two parallel lists, columnMaps for the adapter and
 * columns for click handling, and sets up a grid in which group titles fill a whole row.
 * onItemClick uses the same index into both lists and picks the target screen from the entry's
 * style.
 */
package com.galvovex.xijiang.home.ui.service

import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.galvovex.newaircloudCommon.log.AppLog
import com.galvovex.xijiang.R
import com.galvovex.xijiang.ReaderApplication
import com.galvovex.xijiang.ThemeData
import com.galvovex.xijiang.activity.BaoLiaoActivity
import com.galvovex.xijiang.miniprogram.WxMiniProgramManager
import com.galvovex.xijiang.base.BaseFragment
import com.galvovex.xijiang.bean.Column
import com.galvovex.xijiang.bean.ColumnConverter
import com.galvovex.xijiang.bean.NewColumn
import com.galvovex.xijiang.common.reminder.ReminderManager
import com.galvovex.xijiang.digital.utils.FastClickGuard
import com.galvovex.xijiang.digital.epaper.ui.EpapaerActivity
import com.galvovex.xijiang.home.presenter.ServicePresenter
import com.galvovex.xijiang.home.view.ServiceView
import com.galvovex.xijiang.home.ui.HomeActivity
import com.galvovex.xijiang.home.ui.adapter.ServiceAdapter
import com.galvovex.xijiang.home.ui.newsFragments.NewsViewPagerFragment
import com.galvovex.xijiang.subscribe.ui.NewSubDetailActivityK
import com.galvovex.xijiang.subscribe.ui.SubDetailActivityK
import com.galvovex.xijiang.subscribe.ui.SubHomeMoreActivityK
import com.galvovex.xijiang.subscribe.ui.SubListActivityK
import com.galvovex.xijiang.subscribe.ui.SubMoreActivity
import com.galvovex.xijiang.util.StringUtils
import com.galvovex.xijiang.util.ToastUtil
import com.galvovex.xijiang.videoPlayer.ui.VideoListFragmentActivity
import com.galvovex.xijiang.welcome.beans.ColumnClassifyResponse
import kotlinx.android.synthetic.main.home_service_fragment.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as both the presenter's view and the adapter's item click listener, so both kinds of
 * callback land here.
 */
class HomeServiceClassifyFragmentK : BaseFragment(), ServiceView, ServiceAdapter.ItemClickListener {

    /**
     * Created in initViews and created again on each retry tap, which replaces the earlier
     * instance.
     */
    var presenter: ServicePresenter? = null
    private var adapter: ServiceAdapter? = null

    /**
     * Span of an ordinary cell. It is nullable only by its declared type and is never set to null
     * here.
     */
    val singleSpan: Int? = 1
    /**
     * Grid column count. It is 4 unless the loaded column's keyword JSON gives showCols. It is
     * read on every span lookup and written into each row map.
     */
    var spanCount: Int? = 4
        private set

    /**
     * onItemClick acts only on click types 1 and 2. Any other type does nothing.
     */
    private val clickTypeA = 1
    private val clickTypeB = 2

    /**
     * Id of the column whose children are listed. It is 0 when the arguments lack it and is passed
     * as-is to loadColumns.
     */
    var thisAttId: Int? = 0
        private set
    /**
     * Row data for ServiceAdapter, one map per visible row, kept index-aligned with columns.
     */
    private val columnMaps = ArrayList<HashMap<String, String>>()
    /**
     * Column objects behind each row. Entry i belongs to the same row as columnMaps[i], and
     * onItemClick depends on that.
     */
    private val columns = ArrayList<NewColumn>()

    /**
     * Scratch result of the span lookup, overwritten on every getSpanSize call.
     */
    var spanSize = 1

    /**
     * Casts the application context, so the app's Application class must implement ThemeData or
     * creating the fragment fails.
     */
    private val themeData = ReaderApplication.applicationContext as ThemeData


    override fun showLoading() {
        // The synthetic view reference is null when no layout is inflated, so this check avoids a
        // crash when the method is called without a view.
        if (avloadingprogressbar != null) {
            avloadingprogressbar.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (avloadingprogressbar != null) {
            avloadingprogressbar.visibility = View.GONE
        }
    }

    /**
     * The message is not displayed. Only the error layout is switched on.
     */
    override fun showError(msg: String) {
        setErrorVisible(true)
    }

    /**
     * Same as showError, plus a network error toast.
     */
    override fun showNetError() {
        setErrorVisible(true)

        ToastUtil.show(ReaderApplication.applicationContext, resources.getString(R.string.network_error))
    }

    /**
     * false means a reload is starting, so the spinner and list go on and the error layout goes
     * off. true means loading failed, so the spinner and list go off and the error layout goes on.
     */
    fun setErrorVisible(flag: Boolean) {
        if (!flag) {
            showLoading()
            layout_error.visibility = View.GONE

            ww_home_service.visibility = View.VISIBLE
        } else {
            hideLoading()
            layout_error.visibility = View.VISIBLE
            ww_home_service.visibility = View.GONE
            // With the gray theme, saturation 0 turns the error image grayscale. Otherwise the
            // image's filter is left untouched.
            if (themeData.themeGray == 1) {
                val cm = ColorMatrix()
                cm.setSaturation(0f)
                view_error_iv.colorFilter = ColorMatrixColorFilter(cm)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.home_service_fragment
    }

    override fun initViews() {
        // Tapping the error layout retries: it switches back to loading and fetches again with a
        // new presenter.
        layout_error.setOnClickListener {
            setErrorVisible(false)
            presenter = ServicePresenter(this@HomeServiceClassifyFragmentK)
            presenter?.loadColumns(thisAttId!!)
        }
        initScrollListener()
        presenter = ServicePresenter(this)
        // thisAttId must already be set from the arguments, since handleArguments runs before
        // this.
        presenter?.loadColumns(thisAttId!!)
    }

    override fun lazyLoad() {

    }

    fun initScrollListener() {
        // The listener is added only when the resource flag is on, the parent is a
        // NewsViewPagerFragment, and that parent has autoCheckLocationColumn set. If any check
        // fails, the method returns without adding a listener.
        if (!resources.getBoolean(R.bool.isAutoCheckLocationColumn)) return   //未开启自动定位回当前列表功能 return
        if (parentFragment is NewsViewPagerFragment) {
            if (!(parentFragment as NewsViewPagerFragment).autoCheckLocationColumn) return
        } else
            return
        //添加监听
        ww_home_service.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // A dy above 0 hides the parent's location tip. A dy of 0 or below shows it.
                if (dy > 0) {   //向上滑动
                    (parentFragment as NewsViewPagerFragment).showLocationTip(false)
                } else {    //向下滑动
                    (parentFragment as NewsViewPagerFragment).showLocationTip(true)
                }
            }
        })
    }


    override fun handleArguments(bundle: Bundle?) {
        // A null bundle throws here. A bundle without thisAttID yields 0.
        thisAttId = if (bundle!!.containsKey("thisAttID"))
            bundle.getInt("thisAttID")
        else
            0
    }


    /**
     * The presenter calls this with the loaded response. A null column switches to the error
     * layout instead of the grid.
     */
    override fun showColumns(columnsResponse: ColumnClassifyResponse) {

        if (columnsResponse.column != null) {
            // A view made anew loads the columns again, so the rows start empty each time.
            columnMaps.clear()
            columns.clear()
            // 每个分组标题在列表中的位置，标题项占满一整行
            var sectionHeadList = ArrayList<Int>()
            var bodyTotalNum = 0

            //当栏目是分类时，取当前栏目keyword设的列数
            val column = columnsResponse.column
            val columnKey = column.keyword
            // spanCount keeps its default of 4 when the column has no keyword, when the keyword
            // has no "showCols", and when it is plain text rather than JSON.
            if (!StringUtils.isEmpty(columnKey)) {
                try {
                    val keyJson = JSONObject(columnKey)
                    var showCols = spanCount!!
                    if (keyJson.has("showCols")) {
                        // A showCols value that is not an integer also throws JSONException, so
                        // spanCount stays as it was.
                        showCols = keyJson.getInt("showCols")
                    }
                    spanCount = showCols
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Rows are built only when the column has sub columns and the response lists at least
            // one. Otherwise the lists stay empty and no grid is set.
            if (columnsResponse.column != null && columnsResponse.column.hasSubColumn > 0 && columnsResponse.columns.size > 0) {
                //当前栏目有子栏目时，当前栏目为分类

                for (bean in columnsResponse.columns) {
                    // Hidden entries (isHide not 0) get no row, so they also use up no index.
                    if (bean.isHide == 0) {

                        val hashMap = HashMap<String, String>()
                        // Copies the listed fields into a fresh NewColumn, which is kept for click
                        // handling.
                        var legColumn = NewColumn()
                        legColumn.columnID = bean.columnID
                        legColumn.columnStyle = bean.columnStyle
                        legColumn.columnName = bean.columnName
                        legColumn.description = bean.description
                        legColumn.imgUrl = bean.imgUrl
                        legColumn.linkUrl = bean.linkUrl
                        legColumn.channelType = bean.channelType
                        legColumn.isHide = bean.isHide
                        legColumn.topCount = bean.topCount
                        legColumn.hasSubColumn = bean.hasSubColumn
                        legColumn.colSubType = bean.colSubType
                        legColumn.colSubRelID = bean.colSubRelID
                        legColumn.keyword = bean.keyword

                        // type 0 marks a group row and type 1 a child row. showclo carries the
                        // current spanCount into every row.
                        hashMap["type"] = "0"
                        hashMap["column"] = bean.columnName
                        hashMap["style"] = bean.columnStyle
                        hashMap["url"] = bean.imgUrl
                        hashMap["showclo"] = spanCount.toString()
                        columnMaps.add(hashMap)
                        columns.add(legColumn)
                        // Counts the title row itself, so bodyTotalNum stays the index of the next row.
                        bodyTotalNum++
                        if (bean.hasSubColumn > 0) {

                            // This group's title row, which the span lookup makes span the row.
                            sectionHeadList.add(bodyTotalNum - 1)
                            // Children are taken only from groups with sub columns, right after
                            // their title, so each group's rows are contiguous. Example: group A
                            // with children a1 and a2, followed by group B without children, gives
                            // rows A, a1, a2, B and sectionHeadList [0], so B at index 3 gets span
                            // 1.
                            for (subBean in bean.columns) {//桥梁栏目下所有的子栏目（叶子栏目）
                                if (subBean.isHide == 0) {

                                    val subMap = HashMap<String, String>()
                                    var legColumn = NewColumn()
                                    legColumn.columnID = subBean.columnID
                                    legColumn.columnStyle = subBean.columnStyle
                                    legColumn.columnName = subBean.columnName
                                    legColumn.description = subBean.description
                                    legColumn.imgUrl = subBean.imgUrl
                                    legColumn.linkUrl = subBean.linkUrl
                                    legColumn.channelType = subBean.channelType
                                    legColumn.isHide = subBean.isHide
                                    legColumn.topCount = subBean.topCount
                                    legColumn.hasSubColumn = subBean.hasSubColumn
                                    legColumn.colSubType = subBean.colSubType
                                    legColumn.colSubRelID = subBean.colSubRelID
                                    legColumn.keyword = subBean.keyword

                                    subMap["type"] = "1"
                                    subMap["column"] = subBean.columnName
                                    subMap["style"] = subBean.columnStyle
                                    subMap["url"] = subBean.imgUrl
                                    subMap["showclo"] = spanCount.toString()
                                    columnMaps.add(subMap)
                                    columns.add(legColumn)
                                    bodyTotalNum++
                                }
                            }
                        }
                    }
                }

            }
            // With no visible rows, no layout manager or adapter is set.
            if (columnMaps.size > 0) {
                // The grid's span count is fixed at creation from spanCount as parsed above.
                val gridLayoutManager = GridLayoutManager(getActivity() as Context, spanCount!!)
                gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(i: Int): Int {
                        if (sectionHeadList.size > 0) {
                            for (j in 0 until sectionHeadList.size) {//计算出每个桥梁栏目的起始位置index

                                // Position 0 and every index stored in sectionHeadList span the
                                // whole row, so group titles sit on their own line and everything
                                // else takes one cell. For example, with spanCount 4 and two
                                // groups of 3 visible children each, sectionHeadList is [0, 4].
                                // Positions 0 and 4 get span 4, and positions 1–3 and 5–7 get span
                                // 1.
                                if (i == 0 || i == sectionHeadList[j]) {
                                    spanSize = spanCount!!
                                    break
                                } else {
                                    spanSize = singleSpan!!
                                }
                            }
                        } else {
                            // Without group titles, only the first row spans the full width.
                            spanSize = if (i == 0) spanCount!! else singleSpan!!
                        }
                        return spanSize
                    }
                })
                ww_home_service.layoutManager = gridLayoutManager
                // Each load creates a new adapter for the freshly built rows.
                adapter = ServiceAdapter(columnMaps, context) //当前栏目为框架或者分类时

                ww_home_service.adapter = adapter
                // Clicks come back to onItemClick with the row index and a click type.
                adapter!!.setOnItemClickListener(this)
                ww_home_service.itemAnimator = DefaultItemAnimator()
            }
        } else {
            setErrorVisible(true)
        }
    }


    /**
     * i indexes both columnMaps and columns. The type filter runs first, then the mini program
     * check, then the style dispatch.
     */
    override fun onItemClick(view: View, i: Int, type: Int) {
        val intent = Intent()
        val bundle = Bundle()
        if (type == clickTypeA || type == clickTypeB) {

            //微信小程序  优先判断栏目关键词中的wxUserName和wxPath
            if (columnMaps[i].containsKey("style")) {
                // Every row map built in showColumns has a style key, so this check always passes
                // for those rows.
                val column = columns[i]
                val columnKeyword = column.keyword
                if (!StringUtils.isEmpty(columnKeyword)) {

                    try {
                        val columnKeywordJson = JSONObject(columnKeyword)

                        // Both keys must be present for the mini program to open, and the return
                        // then skips the style dispatch. A keyword that is not JSON falls through
                        // to the style dispatch below.
                        if (columnKeywordJson.has("wxUserName") && columnKeywordJson.has("wxPath")) {
                            val columnName = column.columnName
                            val wxUserName = columnKeywordJson.getString("wxUserName")
                            val wxPath = columnKeywordJson.getString("wxPath")
                            val wxMiniProgramManager = WxMiniProgramManager.getInstance(context)

                            wxMiniProgramManager.openMiniProgram(columnName, wxUserName, wxPath)
                            return
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }


            // A style that matches no branch does nothing.
            when (columnMaps[i]["style"]) {
                "\u65b0\u95fb", "\u751f\u6d3b" -> {
                    // Here the id is passed as a string extra.
                    bundle.putString("thisAttID", "" + columns[i].columnID)
                    bundle.putString("columnName", "" + columns[i].columnName)
                    bundle.putSerializable("column", columns[i])
                    intent.putExtras(bundle)
                    // A hasSubColumn above 1 opens the paged list. A value of 0 or 1 opens the
                    // single list.
                    if (columns[i].hasSubColumn > 1) {
                        intent.setClass(activity.baseContext, HomeServiceViewPagerNewsListActivity::class.java)
                    } else {
                        intent.setClass(activity.baseContext, HomeServiceNewsListActivity::class.java)
                    }
                    activity.startActivity(intent)
                }
                "\u62a5\u6599" -> {
                    // While ReminderManager reports an upload in progress, only a waiting toast is
                    // shown. Otherwise fast clicks are filtered out before BaoLiaoActivity opens.
                    if (!ReminderManager.getInstance().isUploading()) {
                        if (!FastClickGuard.isFastClick()) {
                            intent.setClass(getActivity() as Context, BaoLiaoActivity::class.java)
                            intent.putExtra("isHomeLeft", true)
                            startActivity(intent)
                        }
                    } else {
                        ToastUtil.show(ReaderApplication.getInstace().applicationContext, resources.getString(R.string.baoliao_uploading_waiting))
                    }
                }
                "\u76f4\u64ad" -> {
                    if (!FastClickGuard.isFastClick()) {
                        // ServiceComonActivityK gets a Column built from five fields of the
                        // NewColumn, plus the style, id and name as extras.
                        val column = Column()
                        column.columnId = columns[i].columnID
                        column.columnName = columns[i].columnName
                        column.columnStyle = columns[i].columnStyle
                        column.setColumnImgUrl(columns[i].imgUrl)
                        column.columnType = columns[i].channelType
                        intent.setClass(getActivity() as Context, ServiceComonActivityK::class.java)
                        bundle.putSerializable("column", column)
                        bundle.putString("style", columnMaps[i]["style"])
                        bundle.putString("thisAttID", "" + columns[i].columnID)
                        bundle.putString("columnName", columns[i].columnName)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                "\u89c6\u9891" -> //服务风格为视频风格，跳转到视频界面
                    if (!FastClickGuard.isFastClick()) {
                        val column = Column()
                        column.columnId = columns[i].columnID
                        column.columnName = columns[i].columnName
                        column.columnStyle = columns[i].columnStyle
                        column.setColumnImgUrl(columns[i].imgUrl)
                        column.columnType = columns[i].channelType
                        // Same copy as the branch above plus showColRead, and the target is
                        // VideoListFragmentActivity.
                        column.showColRead = columns[i].showColRead
                        intent.setClass(getActivity() as Context, VideoListFragmentActivity::class.java)
                        bundle.putSerializable("column", column)
                        bundle.putString("columnName", columns[i].columnName)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                "\u8bfb\u62a5" -> //服务风格为读报风格，跳转到读报页面
                    if (!FastClickGuard.isFastClick()) {
                        intent.setClass(getActivity() as Context, EpapaerActivity::class.java)
                        // EpapaerActivity gets only fixed flags. Nothing from the tapped column is
                        // passed.
                        bundle.putString("leftOrTab", "1")
                        bundle.putBoolean("isHomeLeft", true)
                        bundle.putBoolean("isBackVisible", true)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                "\u5916\u94fe" -> {
                    // This branch has no fast-click guard, so quick taps can open the web view
                    // more than once.
                    bundle.putString("url", columns[i].linkUrl)
                    bundle.putString("columnName", columns[i].columnName)
                    intent.putExtras(bundle)
                    intent.setClass(context, HomeServiceWebViewActivity::class.java)
                    startActivity(intent)
                }
                "\u79ef\u5206\u5546\u57ce" -> {
                    // Requires the host activity to be a HomeActivity. The cast throws otherwise.
                    if (!FastClickGuard.isFastClick()) {
                        (getActivity() as HomeActivity).getMalllUrlInfo()
                    }
                }
                "\u5173\u8054\u8ba2\u9605" -> {
                    if (!FastClickGuard.isFastClick()) {
                        // colSubType selects the screen. Values other than 1 to 4 open nothing.
                        when (columns[i].colSubType) {
                            1 -> {
                                intent.setClass(context, SubListActivityK::class.java)
                                val column = ColumnConverter.toColumn(columns[i])
                                // The converted column's id is replaced by colSubRelID, so the
                                // list opens the related subscription rather than this column.
                                column.columnId = columns[i].colSubRelID
                                bundle.putSerializable("column", column)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            }
                            2 -> {
                                intent.setClass(context, SubHomeMoreActivityK::class.java)
                                // Types 2 and 3 both pass colSubRelID as the cid string, with the
                                // same click_from tag.
                                intent.putExtra("click_from", "service_h5")
                                intent.putExtra("cid", columns[i].colSubRelID.toString())
                                activity.startActivity(intent)
                            }
                            3 -> {
                                intent.setClass(context, SubMoreActivity::class.java)
                                intent.putExtra("click_from", "service_h5")
                                intent.putExtra("cid", columns[i].colSubRelID.toString())
                                activity.startActivity(intent)
                            }
                            4 -> {
                                var subStyle = context.resources.getInteger(R.integer.Subscribe_style)
                                // The Subscribe_style resource picks the detail screen: 0 gives
                                // SubDetailActivityK, and any other value gives
                                // NewSubDetailActivityK.
                                if (subStyle == 0) {
                                    AppLog.debug("zzz", "SubDetailActivityK得到订阅的样式值：$subStyle")
                                    intent.setClass(context, SubDetailActivityK::class.java)
                                } else {
                                    AppLog.debug("zzz", "NewSubDetailActivityK得到订阅的样式值：$subStyle")
                                    intent.setClass(context, NewSubDetailActivityK::class.java)
                                }
                                intent.putExtra("click_from", "service_h5")
                                intent.putExtra("cid", columns[i].colSubRelID.toString())
                                activity.startActivity(intent)
                            }
                        }
                    }
                }
                "\u653f\u60c5", "\u670d\u52a1", "\u8bdd\u9898+", "\u95ee\u7b54+", "\u670d\u52a1\u5206\u7c7b" ->
                    if (!FastClickGuard.isFastClick()) {
                        intent.setClass(getActivity() as Context, ServiceComonActivityK::class.java)
                        // Unlike the live branch, this passes the NewColumn itself under column.
                        bundle.putSerializable("column", columns[i])
                        bundle.putString("style", columnMaps[i]["style"])
                        bundle.putString("thisAttID", "" + columns[i].columnID)
                        bundle.putString("columnName", columns[i].columnName)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
            }
        }
    }

    override fun onVisible() {

    }

    override fun onInvisible() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
