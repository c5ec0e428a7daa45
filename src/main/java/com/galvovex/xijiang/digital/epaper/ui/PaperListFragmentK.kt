/*
 * Shows one newspaper issue as a flat list of article rows grouped under layout headers, with a
 * drop-down of layout names that scrolls the list to the chosen header. The main path is
 * loadPaper: it turns a "paperId:date" key into a layout request to EpaperDataManager. A
 * successful answer is flattened into dataList, which holds the header and article rows for
 * PaperListAdapter, and posList, which holds each header's list position for DropDownPopup. When
 * no paper list is available yet, requestPaperInfo fetches it and calls loadPaper again, and a
 * failure shows a reload view whose click retries the same key. onResume starts loading while
 * dataLoaded is false, and a sticky EventBus event sets refreshFlag so the next successful load
 * scrolls back to the top.
 */
package com.galvovex.xijiang.digital.epaper.ui

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.galvovex.xijiang.R
import com.galvovex.xijiang.ReaderApplication
import com.galvovex.xijiang.ThemeData
import com.galvovex.xijiang.common.CommonEvents
import com.galvovex.xijiang.digital.EpaperBaseFragment
import com.galvovex.xijiang.digital.adapter.PaperListAdapter
import com.galvovex.xijiang.digital.data.EpaperCallback
import com.galvovex.xijiang.digital.data.EpaperDataManager
import com.galvovex.xijiang.digital.utils.FastClickGuard
import com.galvovex.xijiang.digital.epaper.bean.EPaperLayoutResponse
import com.galvovex.xijiang.digital.epaperhistory.bean.EPaperResponse
import com.galvovex.xijiang.util.DensityUtil
import com.galvovex.xijiang.util.StringUtils
import com.galvovex.xijiang.util.ToastUtil
import com.galvovex.xijiang.widget.AutoScrollListView
import com.galvovex.xijiang.widget.DropDownPopup

import java.util.Calendar

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment registers on the default EventBus in onCreate and unregisters in onDestroy, so the
 * refresh event can arrive at any point in the fragment's life, not only while its view exists.
 */
class PaperListFragmentK : EpaperBaseFragment(), View.OnClickListener {

    var listAdapter: PaperListAdapter? = null
    var listView: AutoScrollListView? = null

    var dropDownPopup: DropDownPopup? = null
    private var titleLayout: RelativeLayout? = null

    /**
     * Each map is one list row: "type" 0 marks a header carrying "name", and "type" 1 marks an
     * article carrying title, pic1, id, curl and version. The same list object is cleared and
     * refilled on each load.
     */
    var dataList: ArrayList<HashMap<String, Any>> = arrayListOf()
    /**
     * There is one entry for each layout that has articles, with its "name" and its header
     * position "sum" stored as strings. The popup is built once with this list, and the list is
     * cleared and refilled in place rather than replaced.
     */
    var posList: ArrayList<HashMap<String, String>> = arrayListOf()

    private var layoutResponse = EPaperLayoutResponse()

    /**
     * This flag is set by the sticky refresh event and is used up by the next successful layout
     * load.
     */
    private var refreshFlag = false

    private var dateText: TextView? = null

    private var selectItemText: TextView? = null

    private var reloadLayout:LinearLayout? = null

    private var themeImage:ImageView? = null

    private var themeColorValue:Int = 0

    /**
     * This is read when the fragment is constructed, and the cast throws ClassCastException if the
     * application object does not implement ThemeData.
     */
    private val themeData: ThemeData = ReaderApplication.applicationContext as ThemeData

    private var dataLoaded = false


    /**
     * Message codes 1 and 2 both show the network failure toast, and any other code is ignored.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1, 2-> {
                    ToastUtil.show(ReaderApplication.applicationContext, resources.getString(R.string.base_net_fail_tips))
                }
            }
        }
    }

    @JvmField var currentDataStr: String = ""

    // The issue of the last loadPaper call: an answer for an earlier call comes too late and is dropped.
    private var requestedDate = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_epaperlist, container, false) as RelativeLayout
        titleLayout = rootView.findViewById(R.id.epaper_list_title)
        titleLayout?.setOnClickListener(this)
        listView = rootView.findViewById(R.id.fragment2_lv)
        dateText = rootView.findViewById(R.id.main_date)
        selectItemText = rootView.findViewById(R.id.tv_epaperlist_selectitem)
        reloadLayout = rootView.findViewById(R.id.reloadLayout)
        themeImage = rootView.findViewById(R.id.theme_img)
        listAdapter = PaperListAdapter()
        listView?.adapter = listAdapter
        // When the gray flag is 0 but no color string is set, the flag falls back to mode 2, so
        // parseColor is never handed an empty string, which it would reject with
        // IllegalArgumentException.
        if (themeData.themeGray == 0 && StringUtils.isEmpty(themeData.themeColor)) {
            themeData.themeGray = 2
        }
        // Mode 1 uses the grey color, mode 0 parses the custom color string, and any other value
        // uses the default theme color. The result is computed once for each view creation.
        themeColorValue = if (themeData.themeGray == 1) {
            resources.getColor(R.color.one_key_grey)
        } else if (themeData.themeGray == 0) {
            Color.parseColor(themeData.themeColor)
        } else {
            resources.getColor(R.color.theme_color)
        }
        dateText?.setTextColor(themeColorValue)
        selectItemText?.setTextColor(themeColorValue)

        return rootView
    }

    override fun showPaperLayout() {
        super.showPaperLayout()
        // In grey mode, setting the saturation to 0 renders the theme image in grayscale.
        if(themeData.themeGray == 1){
            val cm = ColorMatrix()
            cm.setSaturation(0f)
            this.themeImage?.colorFilter = ColorMatrixColorFilter(cm)
        }

        this.reloadLayout?.setOnClickListener(this)
        this.reloadLayout?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    val dateView: TextView?
        get() = dateText

    override fun onClick(view: View?) {
        if (FastClickGuard.isFastClick()) {
            return
        }

        val id=view?.getId()
        if(id==null)
            return
        when (id) {
            R.id.epaper_list_title -> {

                // mLoc[1] is the on-screen y position of the selection text and is passed to the
                // popup. It stays 0 if that view is missing.
                val mLoc = IntArray(2)
                if (selectItemText != null) {
                    selectItemText!!.getLocationOnScreen(mLoc)
                }

                // The popup is created only on the first click, so later clicks reuse the position
                // measured that first time. Its focus listener dismisses it once it loses focus.
                if (dropDownPopup == null) {
                    dropDownPopup = DropDownPopup(activity,
                            ItemClickListener(), DensityUtil.dip2px(context, 100f),
                            mLoc[1], posList)

                    dropDownPopup?.contentView?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                        override fun onFocusChange(v: View?, hasFocus: Boolean) {
                            if (!hasFocus) {
                                dropDownPopup?.dismiss()
                            }
                        }
                    })
                }
                dropDownPopup?.isFocusable = true

                dropDownPopup?.showAsDropDown(selectItemText, 0, 0)
                dropDownPopup?.update()
            }

            // Hiding the reload view and loading currentDataStr retries exactly the issue that
            // failed.
            R.id.reloadLayout -> {
                reloadLayout?.setVisibility(View.GONE)
                if (currentDataStr == null) {
                    loadPaper("")
                } else {
                    loadPaper(currentDataStr)
                }
            }
        }


    }

    inner class ItemClickListener : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // The position is used as an index into posList, so the popup rows are expected to
            // follow posList order. For layouts with 3 and 2 articles, the sums are "0" and "4",
            // so picking the second row scrolls the list to row 4.
            if (this@PaperListFragmentK.posList != null && this@PaperListFragmentK.posList.size > 0) {
                val v = requireView().findViewById<AutoScrollListView>(R.id.fragment2_lv)
                val posInt: Int = this@PaperListFragmentK.posList.get(position)["sum"]!!.toInt()
                // The smooth scroll places the header 200 px from the top over 500 ms, and
                // setSelection then jumps straight to that row.
                v.smoothScrollToPositionFromTop(posInt, 200, 500)
                v.setSelection(posInt)
                v.setSelected(true)

                this@PaperListFragmentK.dropDownPopup?.dismiss()
            }
        }
    }

    /**
     * Successful answers go back through loadPaper with the current key. The view == null checks
     * drop answers that arrive after the view is gone, since setLoading would throw at that point.
     */
    fun requestPaperInfo() {
        EpaperDataManager.getInstance().loadPapers(object : EpaperCallback<EPaperResponse> {
            override fun onStart() {
                this@PaperListFragmentK.setLoading(true)
            }

            override fun onSuccess(responseData: EPaperResponse) {
                if (view == null) return
                // With no papers loadPaper would ask again without end: it fails instead.
                if (responseData.papers == null || responseData.papers.isEmpty()) return onFail(responseData)
                if (currentDataStr == null) {
                    loadPaper("")
                } else {
                    loadPaper(currentDataStr)
                }
            }

            override fun onFail(responseData: EPaperResponse) {
                if (view == null) return
                this@PaperListFragmentK.setLoading(false)
                showPaperLayout()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        if(!dataLoaded) {
            if (currentDataStr == null) {
                loadPaper("")
            } else {
                loadPaper(currentDataStr)
            }
        }
    }

    /**
     * A key is split on ":" and its first two parts become paperId and layoutDate. For example,
     * "12:2020-01-05" gives "12" and "2020-01-05". With "" or "12:", dropLastWhile leaves fewer
     * than two parts, so the first cached paper's id is used with an empty date.
     */
    fun loadPaper(newspaperDate: String) {
        var paperId = ""
        var layoutDate = ""
        // Both fields are set before the request starts, so only the callback whose key equals
        // requestedDate may update the list.
        this.currentDataStr = newspaperDate
        requestedDate = newspaperDate
        val ePaperResponse: EPaperResponse? = EpaperDataManager.getInstance().getPaperResponse()

        if (ePaperResponse != null && ePaperResponse.papers != null && ePaperResponse.papers.size > 0) {
            paperId = ePaperResponse.papers[0].id.toString()
            if (!TextUtils.isEmpty(newspaperDate)) {
                val tempstr = newspaperDate.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (tempstr.size >= 2) {
                    paperId = tempstr[0]
                    layoutDate = tempstr[1]
                }
            }

            EpaperDataManager.getInstance().loadLayout(paperId, layoutDate, object : EpaperCallback<EPaperLayoutResponse> {
                override fun onStart() {
                    this@PaperListFragmentK.setLoading(true)
                }

                override fun onSuccess(layoutResponse: EPaperLayoutResponse?) {
                    if (newspaperDate != requestedDate || view == null) return
                    this@PaperListFragmentK.hidePaperLayout()
                    this@PaperListFragmentK.setLoading(false)
                    if (layoutResponse != null) {
                        if (dateView != null) {
                            // The date is followed by two spaces and the weekday name, and that
                            // name is empty when the date is not in "yyyy-MM-dd" form.
                            dateView?.setText(layoutResponse.date + "  " + this@PaperListFragmentK.getWeekdayName(layoutResponse.date))
                        }
                        this@PaperListFragmentK.setLayoutResponse(layoutResponse)
                        if (dataList != null) {
                            dataList.clear()
                        }
                        if (posList != null) {
                            posList.clear()
                        }
                        if (layoutResponse.layouts != null && layoutResponse.layouts.size > 0) {
                            // "sum" is the list position of each layout's header row
                            var sum = 0
                            // Trace with layouts of 3, 0 and 2 articles. The first header is at 0
                            // and sum becomes 4. The empty layout adds no header and no posList
                            // entry. The third layout's header is at 4 and sum ends at 7, matching
                            // the 7 rows in dataList.
                            for (i in 0..layoutResponse.layouts.size - 1) {
                                val map1 = HashMap<String, Any>()
                                val listMap1 = HashMap<String, String>()
                                if (layoutResponse.layouts[i].list != null && layoutResponse.layouts[i].list.size > 0) {
                                    map1.put("name", layoutResponse.layouts[i].name)
                                    map1.put("type", 0)
                                    listMap1.put("sum", sum.toString())
                                    listMap1.put("name", layoutResponse.layouts[i].name)
                                    sum = sum + layoutResponse.layouts[i].list.size + 1
                                    dataList.add(map1)
                                    posList.add(listMap1)

                                    for (j in 0..layoutResponse.layouts[i].list.size - 1) {
                                        val map2 = HashMap<String, Any>()
                                        map2.put("type", 1)
                                        map2.put("title", layoutResponse.layouts[i].list[j].title)
                                        map2.put("pic1", layoutResponse.layouts[i].list[j].pic1)
                                        map2.put("id", layoutResponse.layouts[i].list[j].id)
                                        map2.put("curl", layoutResponse.layouts[i].list[j].curl)
                                        map2.put("version", layoutResponse.layouts[i].list[j].version)
                                        dataList.add(map2)
                                    }
                                }
                            }
                        }

                        if (listAdapter != null) {
                            listAdapter?.setData(dataList, activity as Context)
                        }
                        listAdapter?.notifyDataSetChanged()

                        // The refresh request is used up here, so only the first load after the
                        // event scrolls back to the top.
                        if (isRefreshFlag) {
                            listView?.smoothScrollToPositionFromTop(0, 0)
                            setRefreshFlag(false)
                        }
                    }

                }

                // A failure for the current key stops the spinner and offers the reload view. A
                // failure for an older key is ignored.
                override fun onFail(errorData: EPaperLayoutResponse?) {
                    if (newspaperDate != requestedDate || view == null) return
                    this@PaperListFragmentK.setLoading(false)
                    this@PaperListFragmentK.showPaperLayout()
                }

            })
        } else {
            // When no paper list is cached yet, the list is fetched first. requestPaperInfo then
            // calls loadPaper again with the same date on a success that lists papers.
            setLoading(false)
             // The spinner is hidden here because requestPaperInfo's onStart shows it again while
             // the paper list loads.
             requestPaperInfo()

        }
    }

    /**
     * requireView throws if this is called after the view is destroyed, so the network callbacks
     * above drop an answer that comes once the view is gone.
     */
    fun setLoading(isLoading: Boolean) = requireView().findViewById<MaterialProgressBar>(R.id.pro_newslist)
            .setVisibility(if (isLoading) View.VISIBLE else View.GONE)


    fun setLayoutResponse(layoutResponse: EPaperLayoutResponse) {
        this.layoutResponse = layoutResponse
    }

    val isRefreshFlag: Boolean
        get() = refreshFlag

    fun setRefreshFlag(refreshFlag: Boolean) {
        this.refreshFlag = refreshFlag
    }

    /**
     * Index 0 is empty because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
     */
    private val weekDays = arrayOf("", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
    /**
     * This expects "yyyy-MM-dd". For example, "2020-01-05" gives Sunday. Any other shape, or a
     * part that is no number, returns "".
     */
    fun getWeekdayName(date: String): String {
        try {
            val times = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (times.size == 3) {
                val year = times[0].toInt()
                val month = times[1].toInt()
                val day = times[2].toInt()
                val c = Calendar.getInstance()
                // Calendar months are zero-based, hence month - 1. Calendar is lenient by default,
                // so an out-of-range value like "2020-13-05" rolls into the next year instead of
                // throwing.
                c.set(year, month - 1, day)
                val dayOfWeek = c.get(Calendar.DAY_OF_WEEK)
                return weekDays[dayOfWeek]
            } else {
                return ""
            }
        } catch (e: Exception) {
            return ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered
     * on register, on the main thread. It only sets the flag, and the scroll happens on the next
     * successful loadPaper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun paperListRefreshEV(paperRefreshME: CommonEvents.EpaperRefreshEvent) {
        this@PaperListFragmentK.setRefreshFlag(paperRefreshME.refresh)
    }
}
