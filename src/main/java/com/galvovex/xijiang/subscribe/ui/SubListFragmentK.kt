/*
 * Shows a subscription screen that merges two server answers: recommended columns, and the user's
 * own subscribed columns with their articles. Startup, pull-to-refresh, load-more, a confirmed
 * subscription and the EventBus login, logout and recommend-state events each request one or both
 * answers from RecSubscribePresenter. getRecSubColumns and getMySubscribe each set a loaded flag,
 * and once both flags are set, showSubscribeData builds mainData and recSubData for SubAdapter and
 * clears the flags for the next round. When there is nothing to list, showRecommendColumns fills a
 * grid of up to 20 recommended columns that the user can tick and subscribe to through
 * SubscribePresenter. isRefresh, isLoadMore and pageIndex are shared state that decide whether
 * mainData is cleared or appended to and which page is requested next.
 */
package com.galvovex.xijiang.subscribe.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.galvovex.newaircloudCommon.log.AppLog
import com.galvovex.xijiang.R
import com.galvovex.xijiang.ReaderApplication
import com.galvovex.xijiang.ThemeData
import com.galvovex.xijiang.base.NewsListBaseFragment
import com.galvovex.xijiang.bean.Column
import com.galvovex.xijiang.common.ArticleUtil
import com.galvovex.xijiang.common.CommonEvents
import com.galvovex.xijiang.digital.callback.EpaperCallback
import com.galvovex.xijiang.digital.utils.FastClickGuard
import com.galvovex.xijiang.memberCenter.beans.Account
import com.galvovex.xijiang.memberCenter.ui.NewLoginActivity
import com.galvovex.xijiang.memberCenter.ui.NewRegisterActivity2
import com.galvovex.xijiang.subscribe.presenter.RecSubscribePresenter
import com.galvovex.xijiang.subscribe.presenter.SubscribePresenter
import com.galvovex.xijiang.subscribe.adapter.RecommendAdapter
import com.galvovex.xijiang.subscribe.adapter.RecommendAdapter.OnRecommendClickListener
import com.galvovex.xijiang.subscribe.adapter.SubAdapter
import com.galvovex.xijiang.subscribe.view.RecSubscribeView
import com.galvovex.xijiang.subscribe.view.SubscribeDataView
import com.galvovex.xijiang.subscribe.view.SubscribeListView
import com.galvovex.xijiang.subscribe.bean.FolSubscribeBean
import com.galvovex.xijiang.subscribe.bean.HomeSubscribeBean
import com.galvovex.xijiang.subscribe.bean.RecSubscribeBean
import com.galvovex.xijiang.util.NetworkUtil
import com.galvovex.xijiang.util.StringUtils
import com.galvovex.xijiang.util.ToastUtil
import com.galvovex.xijiang.widget.ListViewOfNews
import com.galvovex.xijiang.widget.TypefaceTextView
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.wang.avi.AVLoadingIndicatorView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.HashMap

/**
 * Serves as the view for both presenters, as the list-load listener bound in initViews, and as the
 * click listener for the top buttons and the recommend grid.
 */
class SubListFragmentK : NewsListBaseFragment(), View.OnClickListener,
    NewsListBaseFragment.OnListLoadListener, OnRecommendClickListener, RecSubscribeView, SubscribeDataView,
    SubscribeListView {
    /**
     * Does nothing; the first load is started from initViews or by the EventBus handlers.
     */
    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_list
    }

    /**
     * Both gestures are on; requestRefresh and requestLoadMore below handle them.
     */
    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    /**
     * Rows for the recommend grid, each a map with id, url, name and state keys. state holds the
     * subscribed flag as text and is compared with "true" when selectedIds is built in
     * onRecommendClick.
     */
    private var recommendData = ArrayList<HashMap<String, String>>()

    //是否订阅过栏目
    var hasSubscribed = false

    private var recommendAdapter: RecommendAdapter? = null
    private var subAdapter:  SubAdapter? = null


    /**
     * isRefresh and isLoadMore describe the pending request: a refresh sets them to (true, false)
     * and a load-more to (false, true). showSubscribeData puts both back to false once a sublist
     * is shown, and showLoading shows the spinner only when both are false.
     */
    var isRefresh =  true

    var isLoadMore = false

    /**
     * Worked out again in every showSubscribeData call; true sends the screen to the recommend
     * panel instead of the article list.
     */
    var isNoData = false

    /**
     * One Intent is shared by every navigation click, so extras from an earlier click stay on it;
     * each use sets cid and the target class again before startActivity.
     */
    val intent = Intent()

    /**
     * Passed to SubAdapter in initViews.
     */
    private var style = 1

    /**
     * Set in initViews from the theme and used for the loading color and the recommend button's
     * text and stroke.
     */
    private var themeColor = 0

    /**
     * Visibility changes are forwarded to the adapter.
     */
    override fun onVisible() {
        subAdapter?.onUserVisible()
    }
    override fun onInvisible() {
        subAdapter?.onUserInvisible()
    }
    override fun handleArguments(bundle: Bundle?) {
       // The column read from the arguments supplies columnId for every request and every cid
       // extra; the cast expects a Column stored under the key column.
       column = bundle?.getSerializable("column") as Column
    }

    /**
     *
     * 显示loading的布局
     */
    override fun showLoading() {
        // The full-screen spinner is only for a plain load; during pull-to-refresh or load-more
        // the list shows its own indicator.
        if (!isRefresh && !isLoadMore) {
            view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)?.let {
                it.visibility = View.VISIBLE
            }

        }
    }

    /**
     *
     * 消除loading和下拉刷新状态
     */
    override fun hideLoading() {
        // Hides both the spinner and the pull-to-refresh indicator, whichever one is showing.
        view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)?.let {
            it.visibility = View.GONE
        }
        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.let {
            it.onRefreshComplete()

        }
    }


    /**
     * 显示错误状态
     */
    override fun showError(s: String?) {
        // Any presenter error ends loading and shows the generic network toast; the text in s is
        // not shown.
        setLoadingState(true)
        ToastUtil.show(
            ReaderApplication.applicationContext,
            resources.getString(R.string.network_error)
        )
    }

    /**
     * loadingView state
     */
    fun setLoadingState(isError: Boolean) {
        // true hides loading and, under the gray theme (themeGray == 1), desaturates the error
        // image with a saturation of 0; false only calls showLoading.
        if (isError) {
            hideLoading()
            if (themeData.themeGray == 1) {
                val cm = ColorMatrix()
                cm.setSaturation(0f)
                requireView().findViewById<ImageView>(R.id.view_error_iv).setColorFilter(
                    ColorMatrixColorFilter(cm)
                ) // 设置灰度
            }
        } else {
            showLoading()
        }
    }

    /**
     * 网络超时 网络未连接
     */

    override fun showNetError() {
        // Same handling as showError: loading ends and the network toast appears.
        setLoadingState(true)
        ToastUtil.show(
            ReaderApplication.applicationContext,
            resources.getString(R.string.network_error)
        )
    }

    /**
     * Created in initViews, or by an event handler when it is still null, and used for both
     * requests of each round.
     */
    var listPresenter: RecSubscribePresenter? = null
    /**
     * Created anew on each confirm click in onClick.
     */
    private var subscribePresenter: SubscribePresenter? = null

    /**
     * Both views are bound in showRecommendColumns. onRecommendClick and the subscribe callback
     * write to subRecommendTv, so they rely on showRecommendColumns having run first.
     */
    lateinit var subRecommendGv: GridView
    lateinit var subRecommendTv: TypefaceTextView
    /**
     * 推荐专栏
     */
    override fun getRecSubColumns(str: String) {
        // 移除loading
        if (str != "") {
            // The old bean is cleared first so that a parse failure (the exception is swallowed)
            // leaves null. That null skips the recommend grid instead of showing stale columns.
            recSubscribeBean = null
            try {
                recSubscribeBean = RecSubscribeBean.objectFromData(str)
            } catch (e: Exception) {

            }
            // An answer that can't be read still ends this side of the round, so my subscriptions
            // show without the recommend strip.
            recSubscribeLoaded = true
            // The recommend answer could not be read but the subscription answer is already in, so
            // the round completes with no recommend bean.
            if (recSubscribeBean == null && mySubscribeLoaded) {
                showSubscribeData(null, mySubscribeBean)
            }
            // When both halves have arrived the merged list is built here; if the subscription
            // answer comes later, getMySubscribe builds it instead.
            if (recSubscribeBean != null) {
                if (mySubscribeLoaded && recSubscribeLoaded) {
                    showSubscribeData(recSubscribeBean, mySubscribeBean)
                }
                // The recommend grid is built here only when application.isLogins is false.
                // Otherwise it appears only through showSubscribeData, when there is no data.
                if (!application.isLogins) {
                    showRecommendColumns(recSubscribeBean)
                }
            }
        } else {
            // An empty answer sets hasSelected and leaves recSubscribeLoaded false, so this side
            // does not complete the round.
            hasSelected = true
        }
        // The spinner and pull indicator are cleared for any answer, empty or not.
        view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)?.let {
            it.visibility = View.GONE
        }
        view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()

    }

    /**
     * Fills the recommend grid from the bean, capped at 20 entries, and shows the recommend panel.
     * With no bean, or no columns, it puts the no-data text in the error view and shows the panel.
     */
    fun showRecommendColumns(recSubscribeBean: RecSubscribeBean?) {

        // 视图
        val view = requireView()
        subRecommendGv = view.findViewById(R.id.sub_recommend_gv)
        // Binds an adapter over the rows kept from the previous call, before they are rebuilt
        // below.
        if (recommendData.size > 0) {
            recommendAdapter = RecommendAdapter(recommendData, context, activity, this)
            subRecommendGv.adapter = recommendAdapter

        }
        subRecommendTv = view.findViewById(R.id.sub_recommend_tv)
        subRecommendTv.setTextColor(themeColor)
        subRecommendTv.setOnClickListener(this)
        (subRecommendTv.background as GradientDrawable).setStroke(1, themeColor)
        if (recSubscribeBean != null) {
            // When the bean has no recSubCols, recSubColumns keeps the list from an earlier call.
            if (recSubscribeBean.recSubCols != null) {
                recSubColumns = recSubscribeBean.recSubCols as ArrayList<RecSubscribeBean.RecSubColsBean>
            }
            if (recSubColumns.size > 0) {
                this.view?.findViewById<View>(R.id.sub_recommend_main_lay)?.visibility =
                    View.VISIBLE
                recommendData.clear()
                // Example: 35 recommended columns give 20 grid rows; 7 give 7.
                val recommendCount =
                    if (recSubColumns.size >= 20) 20 else recSubColumns.size
                for (j in 0 until recommendCount) {
                    val map = HashMap<String, String>()
                    map["id"] = "" + recSubColumns[j].columnID
                    map["url"] = "" + recSubColumns[j].imgUrl
                    map["name"] = "" + recSubColumns[j].columnName
                    map["state"] = "" + recSubColumns[j].isIsSubscribed
                    recommendData.add(map)
                }
                recommendAdapter = RecommendAdapter(recommendData, context, activity, this)
                subRecommendGv.adapter = recommendAdapter
                // 更多专栏状态默认
                selectedIds = ""
                hasSelected = false
                subRecommendTv.text = resources.getString(R.string.sub_explore_more)
            } else {
                //暂无数据
                if (themeData.themeGray == 1) {
                    val cm = ColorMatrix()
                    cm.setSaturation(0f)
                    requireView().findViewById<ImageView>(R.id.view_error_iv).setColorFilter(
                        ColorMatrixColorFilter(cm)
                    ) // 设置灰度
                }
                requireView().findViewById<TypefaceTextView>(R.id.view_error_tv).text =
                    resources.getString(R.string.sub_rec_no_data)
                this.view?.findViewById<View>(R.id.sub_recommend_main_lay)?.visibility =
                    View.VISIBLE
            }
        } else {
            //暂无数据
            if (themeData.themeGray == 1) {
                val cm = ColorMatrix()
                cm.setSaturation(0f)
                requireView().findViewById<ImageView>(R.id.view_error_iv).setColorFilter(
                    ColorMatrixColorFilter(cm)
                ) // 设置灰度
            }
            requireView().findViewById<TypefaceTextView>(R.id.view_error_tv).text =
                resources.getString(R.string.sub_rec_no_data)
            this.view?.findViewById<View>(R.id.sub_recommend_main_lay)?.visibility = View.VISIBLE
        }
    }

    //我的订阅
    override fun getMySubscribe(str: String) {
        // 移除loading
        if (str != "") {
            // Parses the subscription answer; the rest of the method sets the flags and triggers
            // the merge.
            mySubscribeBean = HomeSubscribeBean.objectFromData(str)
            // Marks this half as done; if the recommend answer is already in, the merged list is
            // built right away.
            mySubscribeLoaded = true
            if (mySubscribeLoaded && recSubscribeLoaded) {
                showSubscribeData(recSubscribeBean, mySubscribeBean)
            }
            view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)?.let {
                it.visibility = View.GONE
            }
            view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()
        } else {
            // An empty answer still counts as loaded but does not build the list or clear the
            // spinner here. When the recommend answer arrives, showSubscribeData runs with
            // whatever mySubscribeBean is still held.
            mySubscribeLoaded = true
        }
    }

    /**
     * 数据
     */
    fun showSubscribeData(
        recSubscribeBean: RecSubscribeBean?, homeSubscribeBean: HomeSubscribeBean?
    ) {

        // A failed answer, a null sublist or a negative sublistSize count as no data. A
        // sublistSize of 0 or more clears isNoData again, even when sublist was null. Example:
        // sublist empty and sublistSize -1 gives no data; sublist with 3 items and sublistSize 5
        // gives data.
        if (homeSubscribeBean?.isSuccess == true) {
            if (homeSubscribeBean.sublist != null) {
                if (homeSubscribeBean.sublist.size <= 0 && homeSubscribeBean.sublistSize < 0) {
                    view?.findViewById<View>(R.id.sub_recommend_main_lay)?.visibility =
                        View.VISIBLE
                    isNoData = true
                } else {
                    view?.findViewById<View>(R.id.sub_recommend_main_lay)?.visibility =
                        View.GONE
                    isNoData = false
                    // pageIndex moves forward once for each answer that has items or a sublistSize
                    // that is not negative. A refresh that asked for page 0 and got items leaves
                    // pageIndex at 1 for the next load-more.
                    pageIndex++
                }

            } else {
                isNoData = true
            }
            if (homeSubscribeBean.sublistSize >= 0) {
                isNoData = false
            } else {
                view?.findViewById<View>(R.id.sub_recommend_main_lay)?.visibility =
                    View.VISIBLE
                isNoData = true
            }
        } else {
            isNoData = true
        }
        // A load-more answer is always treated as data, so it never switches to the recommend
        // panel; an empty page only changes the footer below.
        if (!isRefresh && isLoadMore) {
            isNoData = false
        }
        if (!isNoData) {
            // Only a refresh replaces the list; load-more appends to mainData.
            if (isRefresh && !isLoadMore) {
                mainData.clear()

            }
            if (recSubscribeBean?.isSuccess == true) {
                // On refresh, recSubData is rebuilt from every recommended column, with no cap at
                // 20. One extra row with articleType 109 and subRecSize is then added to mainData.
                if (recSubscribeBean.recSubCols != null && recSubscribeBean.recSubCols.size > 0 && isRefresh && !isLoadMore) {
                    recSubData.clear()
                    for (i in 0 until recSubscribeBean.recSubCols.size) {
                        val map = HashMap<String, String>()
                        map["columnID"] = recSubscribeBean.recSubCols[i].columnID.toString()
                        map["columnName"] = "" + recSubscribeBean.recSubCols[i].columnName
                        map["imgUrl"] = "" + recSubscribeBean.recSubCols[i].imgUrl
                        map["isIsSubscribed"] =
                            recSubscribeBean.recSubCols[i].isIsSubscribed.toString()
                        recSubData.add(map)
                    }
                    val map = HashMap<String, String>()
                    map["version"] = "0"
                    map["subRecSize"] = "" + recSubscribeBean.recSubCols.size
                    map["articleType"] = "109"
                    map["cid"] = "" + column.columnId
                    mainData.add(map)

                }
            }else{
                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()
            }
            // Each sublist item is serialized with Gson and read back with JSONObject to take its
            // subArticallist text. ArticleUtil.buildArticleList expands that text into rows that
            // are appended to mainData.
            if (homeSubscribeBean?.sublist != null) {
                if (homeSubscribeBean.sublist.size > 0) {
                    for (i in 0 until homeSubscribeBean.sublist.size) {
                        currentSublistItem = homeSubscribeBean.sublist[i]
                        val json = Gson().toJson(currentSublistItem)
                        var articleList = java.util.ArrayList<HashMap<String, String>>()
                        val map = HashMap<String, Any>()
                        if (!StringUtils.isEmpty(json)) {
                            if (json.contains("subArticallist")) {
                                try {
                                    val 	jsonObject = JSONObject(json);
                                    val subArticallist = jsonObject.getString("subArticallist");
                                    // If subArticallist is empty, the map stays empty but is still
                                    // passed to buildArticleList.
                                    if (!StringUtils.isEmpty(subArticallist)) {
                                        map["version"] = "0"
                                        map["hasMore"] = true
                                        map["sub"] = subArticallist
                                        map["cid"] = "" + column.columnId
                                        map["subname"] =
                                            "" + currentSublistItem.subcolumn.columnName
                                        map["suburl"] =
                                            "" + currentSublistItem.subcolumn.imgUrl
                                    }
                                    articleList.clear()
                                    articleList = ArticleUtil.buildArticleList(map, 0)
                                    if (articleList != null && articleList.size > 0) {
                                        mainData.addAll(articleList)
                                    }

                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    // The footer is reset with code 0, then set to code 3 when this page had
                    // items. Code 2 with the no-data text is used when recommendations exist but
                    // mainData holds at most one row, for example recSubData with 5 entries and
                    // mainData with 1.
                    showFooterState(0,"", 70)
                    showFooterState(3,"", 70)
                    if (recSubData.size > 0 && mainData.size <= 1) {
                        showFooterState(2, resources.getString(R.string.sub_detail_no_data),70)
                    }
                } else {
                    // An empty page gets footer code 1 instead of 3.
                    showFooterState(0,"", 70)
                    showFooterState(1, "", 70)
                    if (recSubData.size > 0 && mainData.size <= 1) {
                        showFooterState(2, resources.getString(R.string.sub_detail_no_data),70)
                    }
                }
                // The flags are reset only when a sublist came back; otherwise they keep their
                // values into the next request.
                isRefresh = false
                isLoadMore = false
                subAdapter?.notifyDataSetChanged()
                view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()

            }
        } else {
            // With no data, mainData is left untouched and the recommend panel is shown.
            showRecommendColumns(recSubscribeBean)
        }
        // Both flags are cleared so that the next pair of answers must both arrive before the list
        // is built again.
        recSubscribeLoaded = false
        mySubscribeLoaded = false
    }

    /**
     * 顶部刷新
     */
    override fun requestRefresh() {
        //判断网络
        if (NetworkUtil.isNetworkConnected(context)) {
            // A refresh restarts at page 0 and asks for both halves; the list is rebuilt only
            // after both answers are in.
            isRefresh = true
            isLoadMore = false
            pageIndex = 0
            listPresenter?.loadRecSubColumns("" + column.columnId, userId)
            listPresenter?.loadMySubscribe(userId, "" + pageIndex, "1", "" + column.columnId)
        } else {
            ToastUtil.show(
                ReaderApplication.applicationContext,
                resources.getString(R.string.network_error)
            )
            // Offline, the pull indicator is stopped so the list does not stay in its refreshing
            // state.
            view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.onRefreshComplete()
        }
    }

    /**
     * 底部刷新
     */
    override fun requestLoadMore() {
        // 判断网络
        if (NetworkUtil.isNetworkConnected(context)) {
            // pageIndex is not reset, so the page requested is the one set by the last
            // showSubscribeData. Recommendations are fetched again, but recSubData and the extra
            // row are rebuilt only on refresh.
            isRefresh = false
            isLoadMore = true
            listPresenter?.loadRecSubColumns("" + column.columnId, userId)
            listPresenter?.loadMySubscribe(userId, "" + pageIndex, "1", "" + column.columnId)
        } else {
            ToastUtil.show(
                ReaderApplication.applicationContext,
                resources.getString(R.string.network_error)
            )
            // Offline, the footer goes back to code 0.
            showFooterState(0,"", 70)
        }
    }

    /**
     * The application context is cast to ThemeData: themeGray 1 selects the gray look, 0 a custom
     * themeColor string, and any other value the default color.
     */
    private val themeData = ReaderApplication.applicationContext as ThemeData

    /**
     * Recommended columns from the last bean that had recSubCols; the grid uses at most its first
     * 20.
     */
    private var recSubColumns = ArrayList<RecSubscribeBean.RecSubColsBean>()

    /**
     * Full recommend list given to SubAdapter, with keys columnID, columnName, imgUrl and
     * isIsSubscribed. SubAdapter gets this same list object, and the code only clears it and adds
     * to it, never reassigns it.
     */
    var recSubData = java.util.ArrayList<HashMap<String, String>>()

    /**
     * Rows shown by SubAdapter, which gets this same list object in initViews. The code only
     * clears it and adds to it.
     */
    var mainData = java.util.ArrayList<HashMap<String, String>>()

    /**
     * Holds the sublist item currently being turned into rows in showSubscribeData.
     */
    private var currentSublistItem = HomeSubscribeBean.SublistBean()

    /**
     * Page sent to loadMySubscribe; 0 on refresh, login and a confirmed subscription, and raised
     * by showSubscribeData.
     */
    var pageIndex = 0

    /**
     * true makes the recommend button subscribe selectedIds; false makes it open SubMoreActivity.
     */
    var hasSelected = false

    var column = Column()

    /**
     * Account uid as text, or empty when loadAccount returns null; it is read again before most
     * requests.
     */
    var userId = ""

    /**
     * Comma-separated ids of the ticked recommend rows, such as "12,40".
     */
    private var selectedIds = ""

    /**
     * Sent with each subscribe request; onClick sets it to "1" before subscribing.
     */
    private var subscribeType = "1"

    override fun initViews() {
        super.initViews()
        // Registered here and unregistered in onDestroy. Every handler below is sticky, so a
        // stored sticky event is delivered during register, before listPresenter is set; the
        // handlers create a presenter when it is still null.
        EventBus.getDefault().register(this)

        this.view?.findViewById<AVLoadingIndicatorView>(R.id.avloadingprogressbar)?.let {
            it.visibility = View.VISIBLE
        }
        // 用户ID
        val mAccount: Account? = loadAccount()
        // An empty userId stands for no account in every request below.
        userId = if (mAccount != null) {
            mAccount.uid.toString()
        } else {
            ""
        }
        // Makes this fragment the load listener for the list.
        bindListView(this.view?.findViewById<ListViewOfNews>(R.id.sub_main_lv), this)
        listPresenter = RecSubscribePresenter(this, this)
        // Only a logged-out user is loaded here. Otherwise nothing is requested, and loading
        // depends on the EventBus handlers or a refresh.
        if (!application.isLogins) {
            listPresenter?.loadRecSubColumns("" + column.columnId, userId)
            listPresenter?.loadMySubscribe(userId, "" + pageIndex, "1", "" + column.columnId)
        }
        // themeColor is picked once here and applied to the list's loading color and, later, to
        // the recommend button.
        themeColor = when (themeData.themeGray) {
            1 -> { //灰色主题
                resources.getColor(R.color.one_key_grey)
            }
            0 -> { //自定义主题
                Color.parseColor(themeData.themeColor)
            }
            else -> { //默认主题
                resources.getColor(R.color.theme_color)
            }
        }
        this.view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.let { it1 ->
            it1.setLoadingColor(themeColor)
        }
        // Both top layouts are handled in onClick and open MySubActivityK and SubMoreActivity
        // without a login check.
        requireView().findViewById<LinearLayout>(R.id.sub_main_lay1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.sub_main_lay2).setOnClickListener(this)

            // The header is added as a non-selectable list header, and its two entries get their
            // own listeners below.
            val view =
                LayoutInflater.from(context).inflate(R.layout.view_sub_header, null)
            this.view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.let {
                it.addHeaderView(
                    view, null, false
                )
            }
            val lay1 = view.findViewById<LinearLayout>(R.id.sub_main_title_lay1)
            val lay2 = view.findViewById<LinearLayout>(R.id.sub_main_title_lay2)
            val titleIv1 = view.findViewById<ImageView>(R.id.sub_main_title_iv1)
            val titleIv2 = view.findViewById<ImageView>(R.id.sub_main_title_iv2)
            // Under the gray theme, both header icons are loaded through Glide with a grayscale
            // transformation.
            if (themeData.themeGray == 1) {
                //灰色主题下的图标
                Glide.with(context)
                    .load(R.drawable.icon_sub_my)
                    .bitmapTransform(
                        jp.wasabeef.glide.transformations.GrayscaleTransformation(
                            context
                        )
                    )
                    .into(titleIv1)
                Glide.with(context)
                    .load(R.drawable.icon_sub_more)
                    .bitmapTransform(
                        jp.wasabeef.glide.transformations.GrayscaleTransformation(
                            context
                        )
                    )
                    .into(titleIv2)
            }
            // Opening my subscriptions needs a login; without one, the login screen opens with a
            // toast.
            lay1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (application.isLogins) {
                        intent.putExtra("cid", "" + column.columnId)
                        intent.setClass(context, MySubActivityK::class.java)
                        startActivity(intent)
                    } else {
                        val loginIntent = Intent()
                        loginIntent.setClass(context, NewLoginActivity::class.java)
                        startActivity(loginIntent)
                        ToastUtil.show(
                            ReaderApplication.applicationContext,
                            context.resources.getString(R.string.please_login)
                        )
                    }
                }
            })
            // The more-columns entry opens SubMoreActivity with no login check.
            lay2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    intent.putExtra("cid", "" + column.columnId)
                    intent.setClass(context, SubMoreActivity::class.java)
                    startActivity(intent)
                }
            })

        // Built once over mainData and recSubData; later changes to those lists reach the screen
        // through notifyDataSetChanged in showSubscribeData.
        subAdapter =  SubAdapter(
            context,
            mainData,
            0,
            "订阅",
            recSubData,
            style,
            false,
            column
        )
        this.view?.findViewById<ListViewOfNews>(R.id.sub_main_lv)?.let {
            it.adapter = subAdapter
            it.dividerHeight = 0
        }
    }

    /**
     * 推荐专栏选择状态
     *
     * @param position
     */
    override fun onRecommendClick(position: Int) {
        // Ticking needs a login. When R.string.isMustBingPhone is "1", an account with uType above
        // 0 and no mobile is sent to the phone-binding screen, and nothing is toggled.
        if (application.isLogins) {
            //必须绑定手机号
            val mAccount = loadAccount()
            if (mAccount != null && mAccount.uType > 0 && StringUtils.isEmpty(mAccount.mobile) &&
                resources.getString(R.string.isMustBingPhone) == "1"
            ) {
                //绑定手机号界面
                val intent = Intent()
                val bundle = Bundle()
                bundle.putBoolean("isBingPhone", true)
                bundle.putBoolean("isChangePhone", false)
                intent.putExtras(bundle)
                intent.setClass(context, NewRegisterActivity2::class.java)
                startActivity(intent)
                val msg = resources.getString(R.string.please_bing_phone_msg)
                ToastUtil.show(
                    ReaderApplication.applicationContext, msg
                )
                return
            }

            // Flips the tapped row between "true" and "false".
            if (recommendData[position]["state"] == "true") {
                recommendData[position]["state"] = "false"
                selectedIds = ""
            } else {
                recommendData[position]["state"] = "true"
            }
            // 按当前选择状态重新拼接已选栏目
            selectedIds = ""
            for (map in recommendData) {
                if (map["state"].equals("true")) {
                    selectedIds = selectedIds + "," + map["id"]
                }
            }
            // Any tick switches the button to the finish text, so its next click subscribes
            // instead of opening SubMoreActivity.
            if (selectedIds != "") {
                val mFirstString = selectedIds.substring(0, 1) // 获取第一个字符
                if (mFirstString == ",") {
                    selectedIds = selectedIds.substring(1, selectedIds.length)
                }
                subRecommendTv.text = resources.getString(R.string.sub_explore_finish)
                hasSelected = true
            } else {
                hasSelected = false
                subRecommendTv.text = resources.getString(R.string.sub_explore_more)
            }
            // Redraws the grid so the new tick state shows.
            recommendAdapter?.notifyDataSetChanged()
        } else {
            startActivity(Intent(context, NewLoginActivity::class.java))
            ToastUtil.show(
                ReaderApplication.applicationContext,
                resources.getString(R.string.please_login)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sub_recommend_tv -> {
                //防止快速重复点击
                if (FastClickGuard.isFastClick()) return
                if (hasSelected) {
                    subscribeType = "1"
                    // A new SubscribePresenter is made for each confirm click, and
                    // subscribeSelected sends selectedIds with subscribeType "1".
                    subscribePresenter = SubscribePresenter(this)
                    subscribeSelected()
                } else {
                    intent.setClass(context, SubMoreActivity::class.java)
                    intent.putExtra("cid", "" + column.columnId)
                    startActivity(intent)
                }
            }
            R.id.sub_main_lay1 -> {
                if (FastClickGuard.isFastClick()) return
                intent.putExtra("cid", "" + column.columnId)
                intent.setClass(context, MySubActivityK::class.java)
                startActivity(intent)
            }
            R.id.sub_main_lay2 -> {
                if (FastClickGuard.isFastClick()) return
                intent.putExtra("cid", "" + column.columnId)
                intent.setClass(context, SubMoreActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Latest parsed answers of both halves, starting as empty beans; the two flags below mark
     * which halves of the current round have arrived.
     */
    private var mySubscribeBean: HomeSubscribeBean? = HomeSubscribeBean()
    private var recSubscribeBean: RecSubscribeBean? = RecSubscribeBean()
    private var recSubscribeLoaded = false
    private var mySubscribeLoaded = false

    /**
     * 确定订阅
     */
    fun subscribeSelected() {
        // userId is read again from the account, then sent with selectedIds, subscribeType and the
        // push client id from PushManager.
        val mAccount = loadAccount()
        userId = if (mAccount != null) {
            mAccount.uid.toString()
        } else {
            ""
        }
        if (subscribePresenter != null) {
            subscribePresenter!!.subscribeColumns(
                userId,
                selectedIds,
                subscribeType,
                PushManager.getInstance().getClientid(ReaderApplication.getInstace()
                    .applicationContext),
                object : EpaperCallback {
                    override fun onFailure(err: Any?) {
                        // err is cast to String; the toast shows only the fixed failure text.
                        showFailure(err as String)
                    }

                    override fun onSuccess(flag: Any?) {
                        handleResult(flag as String?)
                    }

                    override fun onComplete() {}

                    private fun handleResult(flag: String?) {
                        // An empty or null answer shows no toast at all.
                        if (flag != null && flag != "") {
                            var fs = FolSubscribeBean.objectFromData(flag)
                            // Reset before the loop, so this answer alone decides success.
                            hasSubscribed = false
                            if (fs != null) {
                                // One successful column in the response is enough to count the
                                // batch as subscribed.
                                for (i in 0 until fs.cids.size) {
                                    if (fs.cids[i].isSuccess) {
                                        hasSubscribed = true
                                    }
                                }
                            }

                            // On success the screen restarts like a refresh: page 0, selection
                            // cleared, button back to the explore text, and both halves requested
                            // again.
                            if (hasSubscribed) {
                                pageIndex = 0
                                isLoadMore = false
                                isRefresh = true
                                isNoData = false
                                hasSelected = false
                                subRecommendTv.text =
                                    resources.getString(R.string.sub_explore_more)
                                // A fresh presenter replaces the old one only when one already
                                // exists.
                                if (listPresenter != null) {
                                    listPresenter = RecSubscribePresenter(
                                        this@SubListFragmentK,
                                        this@SubListFragmentK
                                    )
                                }

                                listPresenter?.loadRecSubColumns(
                                    "" + column.columnId,
                                    userId
                                )
                                listPresenter?.loadMySubscribe(
                                    userId,
                                    "" + pageIndex,
                                    "1",
                                    "" + column.columnId
                                )

                                ToastUtil.show(
                                    ReaderApplication.applicationContext,
                                    resources.getString(R.string.sub_dy_success)
                                )
                            } else {
                                ToastUtil.show(
                                    ReaderApplication.applicationContext,
                                    resources.getString(R.string.sub_dy_fail)
                                )
                            }
                        }
                    }

                    private fun showFailure(result: String) {
                        ToastUtil.show(
                            ReaderApplication.applicationContext,
                            resources.getString(R.string.sub_dy_fail)
                        )
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this)
    }


    /**
     * 登录状态改变，获取订阅推荐，我的订阅状态
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * With a uid, starts a page-0 refresh of both halves. With none, only the recommend half is
     * requested.
     */
    fun subRecLogin(event: CommonEvents.LoginEvent) {
        AppLog.info("====subRecLogin====", "====SubListFragmentK====")
        val mAccount = loadAccount()
        userId = if (mAccount != null) {
            mAccount.uid.toString()
        } else {
            ""
        }
        if (listPresenter == null) {
            listPresenter = RecSubscribePresenter(this, this)
        }
        listPresenter!!.loadRecSubColumns("" + column.columnId, userId)
        if (userId != "") {
            pageIndex = 0
            isRefresh = true
            isLoadMore = false
            listPresenter!!.loadMySubscribe(userId, "" + pageIndex, "1", "" + column.columnId)
        }
    }

    /**
     * 登出，获取订阅推荐，我的订阅状态
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * After logout both halves are requested with the current pageIndex, and isRefresh and
     * isLoadMore are left as they are.
     */
    fun subRecLoginout(event: CommonEvents.LogoutEvent) {
        AppLog.info("====subRecLoginout====", "====SubListFragmentK====")
        val mAccount = loadAccount()
        userId = if (mAccount != null) {
            mAccount.uid.toString()
        } else {
            ""
        }
        if (listPresenter == null) {
            listPresenter = RecSubscribePresenter(this, this)
        }
        listPresenter!!.loadRecSubColumns("" + column.columnId, userId)
        listPresenter!!.loadMySubscribe(userId, "" + pageIndex, "1", "" + column.columnId)
    }

    /**
     * 订阅推荐状态
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    /**
     * Only an event with isOpen true reloads. A logged-out user gets only recommendations; a
     * logged-in user gets a page-0 refresh of both halves.
     */
    fun subListRecState(event: CommonEvents.RecStateEvent) {
        AppLog.info("====subListRecState====", "====SubListFragmentK====" + event.isOpen)
        if (event.isOpen) {
            val mAccount = loadAccount()
            userId = if (mAccount != null) {
                mAccount.uid.toString()
            } else {
                ""
            }
            if (listPresenter == null) {
                listPresenter = RecSubscribePresenter(this, this)
            }
            if (userId == "") {
                listPresenter!!.loadRecSubColumns("" + column.columnId, userId)
            } else {
                pageIndex = 0
                isRefresh = true
                isLoadMore = false
                listPresenter!!.loadRecSubColumns("" + column.columnId, userId)
                listPresenter!!.loadMySubscribe(userId, "" + pageIndex, "1", "" + column.columnId)
            }
        }
    }

    /**
     * 返回 置顶
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    fun  subListTopState(event: CommonEvents.TopStateEvent) {
        // Every TopStateEvent is posted sticky, and this call is made on that event before the
        // scroll check. The intent appears to be that an old scroll-to-top request is not replayed
        // to a subscriber that registers later.
        EventBus.getDefault().removeStickyEvent(event)
        // Only a visible fragment whose columnId matches the event, compared without regard to
        // case, scrolls its list to the top.
        if (isVisible && view?.findViewById<ListViewOfNews>(R.id.sub_main_lv) != null && event.columnId.equals(
                column.columnId.toString(),
                true
            )
        ) {
            requireView().findViewById<ListViewOfNews>(R.id.sub_main_lv).scrollToTop()
        }
    }
}
