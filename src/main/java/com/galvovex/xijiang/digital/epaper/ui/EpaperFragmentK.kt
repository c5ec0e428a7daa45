/*
 * Runs an e-paper screen with two child views, a page layout (PaperLayoutFragment) and an article
 * list (PaperListFragmentK), switched by the l2 and l3 tabs. When epaperType is 0 and the
 * isBottomEpaperVerticalLoad string is "1", both children sit in the vertical pager
 * viewpager_epaper_content. Otherwise one child at a time is swapped into ll_container by fragment
 * transactions. initViews colours the header from ThemeData and then calls loadEpaper, which
 * attaches an EpaperPresenter and requests data; the presenter answers through onStateChanged,
 * which picks the tab and child. The history button, and an overscroll of the pager, open
 * HistoryEpaperActivity, and its chosen "selectData" becomes currentEpaper and triggers a reload.
 */
package com.galvovex.xijiang.digital.epaper.ui

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.widget.EdgeEffect
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.galvovex.newaircloudCommon.log.AppLog
import com.galvovex.xijiang.R
import com.galvovex.xijiang.ReaderApplication
import com.galvovex.xijiang.ThemeData
import com.galvovex.xijiang.base.BaseFragment
import com.galvovex.xijiang.digital.epaper.presenter.EpaperController
import com.galvovex.xijiang.digital.epaper.presenter.EpaperPresenter
import com.galvovex.xijiang.digital.epaper.view.DataCallback
import com.galvovex.xijiang.digital.epaper.ui.adapter.EpaperAdapterK
import com.galvovex.xijiang.digital.epaperhistory.ui.HistoryEpaperActivity
import com.galvovex.xijiang.home.ui.HomeActivity
import com.galvovex.xijiang.util.BitmapUtil
import com.galvovex.xijiang.util.StringUtils
import com.galvovex.xijiang.util.ToastUtil
import com.galvovex.xijiang.widget.VerticalViewPager
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_epaper.*
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects

/**
 * Acts as the click listener for the header buttons and tabs, the DataCallback that receives
 * presenter results, and the overscroll listener of VerticalViewPager.
 */
class EpaperFragmentK: BaseFragment(), View.OnClickListener, DataCallback<Any>, VerticalViewPager.OnOverscrollListener {

    /**
     * Read from the "epaper" argument. A value of 0 combined with isBottomEpaperVerticalLoad "1"
     * selects pager mode; a value of 1 always uses ll_container and sets the layout child's
     * fromWhere to 1.
     */
    private var epaperType = 0
    /**
     * When true, the header button shows a back arrow and finishes the activity instead of
     * toggling the drawer; the value is also copied into the layout child's hasLoaded.
     */
    private var isHomeLeft = false
    /**
     * Consulted only when leftOrTab is "1"; in that case it decides whether home_slideleft is
     * shown.
     */
    private var isBackVisible = false
    private var pageMargin = 0
    private var pageCount = 0
    /**
     * Index of the pager page last selected, written by EpaperOnPageListener.onPageSelected.
     */
    private var currentPage = 0
    /**
     * Right-edge glow of the pager, obtained by reflection in initViews; while it is still
     * animating, a scroll-state change opens the history screen.
     */
    private var edgeEffect : EdgeEffect? = null
    /**
     * Kept as a string because the argument is read with toString(), so an Int 1 and a String "1"
     * both match "1".
     */
    private var leftOrTab = "0"

    /**
     * Layout id and date string returned by HistoryEpaperActivity; it stays empty until a history
     * result arrives and is handed to both children and to the history intent.
     */
    private var currentEpaper = ""
    /**
     * From the "from_state" argument; a value of 1 together with epaper_title_bg_style 1 gives the
     * title bar epaper_title_bg_color.
     */
    private var fromState = 0
    /**
     * Resolved once in initViews from ThemeData and reused by updateTabStyle for every colour that
     * follows the theme.
     */
    private var themeColor = 0
    private var toolbarStatusColor = 0
    /**
     * Tint applied to the back, menu and history icons; it becomes white in gray mode.
     */
    private var iconColor = 0
    /**
     * The application object, read as ThemeData. initViews may write themeGray back into it, so
     * the change is seen by every other reader of this object.
     */
    private val themeData = ReaderApplication.applicationContext as ThemeData
    /**
     * Only styled when epaper_news_indicator_style is 1: a rounded fill used as the background of
     * the selected tab.
     */
    private var indicatorDrawable: GradientDrawable = GradientDrawable()

    /**
     * Rebuilt on every pager-mode load, while the two child instances inside it are reused.
     */
    private var fragments = ArrayList<Fragment>()
    private var paperLayoutFragment: PaperLayoutFragment? = null  //版面
    private var paperListFragment: PaperListFragmentK? = null
    /**
     * Created lazily by loadEpaper or showPaperFragment; whichever runs first attaches this
     * fragment as its view.
     */
    private var presenter: EpaperController<Any>? = null

    /**
     * These accessors let the inner EpaperOnPageListener read the fragment state.
     */
    fun getEpaperType(): Int {
        return epaperType
    }

    fun getEdgeEffect(): EdgeEffect? {
        return edgeEffect
    }

    fun getCurrentEpaper(): String {
        return currentEpaper
    }

    fun getPageMargin(): Int {
        return pageMargin
    }

    fun getPageCount(): Int {
        return pageCount
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun getPaperListFragment(): PaperListFragmentK? {
        return paperListFragment
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_epaper
    }

    fun onPreload() {}
    fun onSelected(selected: Boolean) {}
    override fun onVisible() = onSelected(true)
    override fun onInvisible() = onSelected(false)
    override fun lazyLoad() {}
    fun onAfterViews() {}
    override fun showLoading() {}
    override fun hideLoading() {}
    /**
     * Shows the error layout and a toast; the toast always uses the network_error string, whatever
     * msg contains.
     */
    override fun showError(msg: String) {
        setErrorVisible(true)
        ToastUtil.show(ReaderApplication.getInstace().getApplicationContext(), resources.getString(R.string.network_error))
    }

    override fun showNetError() {}

    /**
     * layout_error is null-checked because the synthetic view lookup gives null when the
     * fragment's view is not there. In gray mode, saturation 0 turns the error image to grayscale.
     */
    fun setErrorVisible(isVisible: Boolean) {
        if (isVisible) {
            hideLoading()
            if (layout_error != null) {
                layout_error.visibility = View.VISIBLE
                if (themeData.themeGray == 1) {
                    val cm = ColorMatrix()
                    cm.setSaturation(0f)
                    view_error_iv.colorFilter = ColorMatrixColorFilter(cm)
                }
            }
        } else {
            showLoading()
            if (layout_error != null) {
                layout_error.visibility = View.GONE
            }
        }
    }

    /**
     * Each key is optional, and a missing key keeps the field's default. The casts with as throw
     * ClassCastException if a key holds another type.
     */
    override fun handleArguments(arguments: Bundle?) {
        if (arguments != null) {
            if (arguments.containsKey("epaper")) {
                epaperType = arguments.get("epaper") as Int
            }
            if (arguments.containsKey("from_state")) {
                fromState = arguments.get("from_state") as Int
            }
            if (arguments.containsKey("isHomeLeft")) {
                isHomeLeft = arguments.get("isHomeLeft") as Boolean
            }
            if (arguments.containsKey("isBackVisible")) {
                isBackVisible = arguments.get("isBackVisible") as Boolean
            }
            if (arguments.containsKey("leftOrTab")) {
                leftOrTab = arguments.get("leftOrTab").toString()
            }
        }
    }

    /**
     * Order matters: reflection on the pager, header button visibility, theme colour resolution,
     * then icons, tabs, title bar, status bar and divider. Click listeners are set next, and
     * loadEpaper runs last, once every view it touches is styled.
     */
    override fun initViews() {
        val view = viewpager_epaper_content
        try {
            // The reflected field must exist on the runtime class of viewpager_epaper_content; if
            // the lookup or the cast to EdgeEffect fails, the catch below leaves edgeEffect
            // null and the overscroll-to-history gesture in EpaperOnPageListener stays off.
            val leftEdge = view.javaClass.getDeclaredField("mLeftEdge")
            val rightEdge = view.javaClass.getDeclaredField("mRightEdge")
            if (leftEdge != null && rightEdge != null) {
                leftEdge.setAccessible(true)
                rightEdge.setAccessible(true)
                // Only the right-edge effect is kept; it is the one EpaperOnPageListener checks.
                edgeEffect = rightEdge[view] as EdgeEffect
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With leftOrTab "1" the button is hidden unless isBackVisible is set; otherwise it is
        // hidden only for epaperType 1.
        if ("1" == leftOrTab) {
            home_slideleft.visibility = View.GONE
            if (isBackVisible) {
                home_slideleft.visibility = View.VISIBLE
            }
        } else {
            if (1 == epaperType) {
                home_slideleft.visibility = View.GONE
            } else {
                home_slideleft.visibility = View.VISIBLE
            }
        }
        // A themeGray of 0 with no colour string is downgraded to 2, so parseColor below is not
        // reached with an empty value. The write persists in the shared ThemeData.
        if (themeData.themeGray == 0 && StringUtils.isEmpty(themeData.themeColor)) {
            themeData.themeGray = 2
        }
        // themeGray 1 uses one_key_grey, 0 parses the ThemeData colour string, and any other value
        // uses the theme_color resource.
        if (themeData.themeGray == 1) {
            themeColor = ContextCompat.getColor(context!!, R.color.one_key_grey)
        } else if (themeData.themeGray == 0) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as a colour without a leading '#'.
            themeColor = Color.parseColor(themeData.themeColor)
        } else {
            themeColor = ContextCompat.getColor(context!!, R.color.theme_color)
        }
        // This comparison pattern repeats throughout: a resource colour equal to theme_color means
        // "follow the theme" and is replaced by the runtime themeColor. For example, if
        // toolbar_icon_bg equals theme_color and themeColor was parsed from ThemeData, the icons
        // get that parsed colour.
        val toolbarImg = ContextCompat.getColor(context!!, R.color.toolbar_icon_bg)
        if (toolbarImg == ContextCompat.getColor(context!!, R.color.theme_color)) {
            iconColor = themeColor
        } else {
            iconColor = ContextCompat.getColor(context!!, R.color.toolbar_icon_bg)
        }
        // Gray mode overrides whatever the branch above chose.
        if (themeData.themeGray == 1) {
            iconColor = ContextCompat.getColor(context!!, R.color.white)
        }
        // Style 1 draws the selected tab as a rounded fill with an 8px corner and a 1px stroke in
        // the same colour; style 0 shows the v2/v3 underline images instead (see updateTabStyle).
        if (1 == resources.getInteger(R.integer.epaper_news_indicator_style)) {
            indicatorDrawable = GradientDrawable()
            indicatorDrawable.setColor(ContextCompat.getColor(context!!, R.color.epaper_news_indicator_bg))
            indicatorDrawable.setStroke(1, ContextCompat.getColor(context!!, R.color.epaper_news_indicator_bg))
            indicatorDrawable.cornerRadius = 8f
        }
        // isHomeLeft picks the back arrow; otherwise news_head_icon_style picks between the two
        // menu icons. All three are tinted with iconColor.
        img_epaper_back.setImageDrawable(
                BitmapUtil.tintDrawable(if (isHomeLeft)
                    ContextCompat.getDrawable(context!!, R.drawable.new_title_imagebtn_back)
                else if (1 == resources.getInteger(R.integer.news_head_icon_style))
                    ContextCompat.getDrawable(context!!, R.drawable.icon_lefthead_menu_new)
                else ContextCompat.getDrawable(context!!, R.drawable.icon_lefthead_menu), ColorStateList.valueOf(iconColor)))
        main_history_btn.setImageDrawable(
                BitmapUtil.tintDrawable(ContextCompat.getDrawable(context!!, R.drawable.epaper_header_right),
                        ColorStateList.valueOf(iconColor)))
        // The underline image is tinted with the fixed indicator colour, not themeColor.
        v2.setImageDrawable(
                BitmapUtil.tintDrawable(ContextCompat.getDrawable(context!!, R.drawable.news_tab_indicator),
                        ColorStateList.valueOf(ContextCompat.getColor(context!!, R.color.epaper_news_indicator_bg))))
        // The initial text colours match what updateTabStyle(true) later applies, with the layout
        // tab (tv2) shown as selected.
        val digitalNaviSelectedFont = ContextCompat.getColor(context!!, R.color.digitalNaviSelectedFontColor)
        if (digitalNaviSelectedFont == ContextCompat.getColor(context!!, R.color.theme_color)) {
            tv2.setTextColor(themeColor)
        } else {
            tv2.setTextColor(
                    ContextCompat.getColor(context!!, R.color.digitalNaviSelectedFontColor))
        }
        val digitalNaviUnSelectFont = ContextCompat.getColor(context!!, R.color.digitalNaviUnSelectedFontColor)
        if (digitalNaviUnSelectFont == ContextCompat.getColor(context!!, R.color.theme_color)) {
            tv3.setTextColor(themeColor)
        } else {
            tv3.setTextColor(
                    ContextCompat.getColor(context!!, R.color.digitalNaviUnSelectedFontColor))
        }
        // In gray mode both tab labels are white, so the selected and unselected tabs differ only
        // by their indicator.
        if (themeData.themeGray == 1) {
            tv2.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            tv3.setTextColor(ContextCompat.getColor(context!!, R.color.white))
        }
        l2.setBackground(
                if (1 == resources.getInteger(R.integer.epaper_news_indicator_style)) indicatorDrawable else null)
        l3.setBackground(null)
        l2.setOnClickListener(this)
        l3.setOnClickListener(this)
        //头bg 最上面那一层
        epaper_title_lay.visibility = View.VISIBLE
        // cBgTitle carries the title colour and pressedBg the press colour; both are combined into
        // the selector of home_slideleft below.
        val cBgTitle = GradientDrawable()
        val pressedBg = GradientDrawable()
        val toolbarBg = ContextCompat.getColor(context!!, R.color.toolbar_bg)
        if (toolbarBg == ContextCompat.getColor(context!!, R.color.theme_color)) {
            val epaperTitleColor = themeColor
            epaper_title_lay.setBackgroundColor(epaperTitleColor)
            cBgTitle.setColor(epaperTitleColor)
        } else {
            epaper_title_lay.setBackgroundColor(
                    ContextCompat.getColor(context!!, R.color.toolbar_bg))
            cBgTitle.setColor(ContextCompat.getColor(context!!, R.color.toolbar_bg))
            // In gray mode the grey themeColor still wins over a fixed toolbar_bg.
            if (themeData.themeGray == 1) {
                val epaperTitleColor = themeColor
                epaper_title_lay.setBackgroundColor(epaperTitleColor)
                cBgTitle.setColor(epaperTitleColor)
            }
        }
        //状态栏 颜色
        val toolbar = ContextCompat.getColor(context!!, R.color.toolbar_bg)
        if (toolbar == ContextCompat.getColor(context!!, R.color.theme_color)) {
            epaper_toolbar_top_v.setBackgroundColor(themeColor)
        } else {
            epaper_toolbar_top_v.setBackgroundColor(themeColor)
        }
        pressedBg.setColor(ContextCompat.getColor(context!!, R.color.selector_press))
        // The selector is built from cBgTitle as it stands here, so the later fromState override
        // of the title bar does not reach the button background.
        home_slideleft.setBackgroundDrawable(
                BitmapUtil.createSelector(context, cBgTitle, pressedBg, pressedBg, pressedBg))
        // Runs after the colouring above, so it overrides the title bar; gray mode still falls
        // back to themeColor.
        if (1 == resources.getInteger(R.integer.epaper_title_bg_style) && fromState == 1) {
            epaper_title_lay.setBackgroundColor(
                    ContextCompat.getColor(context!!, R.color.epaper_title_bg_color))
            if (themeData.themeGray == 1) {
                epaper_title_lay.setBackgroundColor(themeColor)
            }
        }
        toolbarStatusColor = if (ContextCompat.getColor(context!!,
                        R.color.toolbar_status_color) == ContextCompat.getColor(context!!, R.color.theme_color)) {
            themeColor
        } else {
            ContextCompat.getColor(context!!, R.color.toolbar_status_color)
        }
        epaper_toolbar_top_v.setBackgroundColor(toolbarStatusColor)
        // 如果状态栏颜色值设置为白色，手机版本在 6.0以上，状态栏字体改成黑色的
        if (toolbarStatusColor == ContextCompat.getColor(context!!, R.color.white)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The assignment replaces all other systemUiVisibility flags on the decor view.
            // requireNonNull throws if the fragment is no longer attached to an activity.
            Objects.requireNonNull(activity).window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Divider colour follows the same rule, with gray mode forcing themeColor.
        val toolbarBottomLine = ContextCompat.getColor(context!!, R.color.toolbar_bottom_line_color)
        if (toolbarBottomLine == ContextCompat.getColor(context!!, R.color.theme_color)) {
            divide_line.setBackgroundColor(themeColor)
        } else {
            divide_line.setBackgroundColor(
                    ContextCompat.getColor(context!!, R.color.toolbar_bottom_line_color))
            if (themeData.themeGray == 1) {
                divide_line.setBackgroundColor(themeColor)
            }
        }
        home_slideleft.setOnClickListener(this)
        main_history_btn.setOnClickListener(this)
        btn_refresh.setOnClickListener(this)
        // First load with no specific date; btn_refresh repeats the same call.
        loadEpaper("")
    }

    /**
     * Header and tab clicks are dispatched by view id; a null view matches no branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.home_slideleft -> if (isHomeLeft) {
                activity.finish()
            } else {
                toggleDrawer(v)
            }
            R.id.main_history_btn -> {
                // Request code 2001, with the current selection passed along. onActivityResult
                // checks only the result code, which must also be 2001.
                val intent = Intent(context, HistoryEpaperActivity::class.java)
                intent.putExtra("currentEpaper", currentEpaper)
                startActivityForResult(intent, 2001)
                trackEvent("epaper_use", "epaper_use_click", resources.getString(R.string.forward_epaper))
            }
            R.id.l2 -> {
                onLayoutTabClick(v)

                trackEvent("epaper_use", "epaper_use_click", resources.getString(R.string.epaper_layout))
            }
            R.id.l3 -> {
                onListTabClick(v)

                trackEvent("epaper_use", "epaper_use_click", resources.getString(R.string.epaper_list))
            }
            R.id.btn_refresh -> loadEpaper("")
        }
    }

    /**
     * An overscroll amount above 200 moves the pager to page 1, the list; smaller amounts are
     * ignored, and 0 is always returned.
     */
    override fun onOverScroll(amount: Float): Int {
        if (amount > 200) {
            try {
                viewpager_epaper_content.currentItem = 1
            } catch (e: Exception) {
            }
        }
        return 0
    }

    /**
     * data is not read; type 1 selects the layout tab and child, and every other type selects the
     * list.
     */
    override fun onStateChanged(data: Any?, type: Int) {
        if (type == 1) {
            updateTabStyle(true)
            showPaperFragment(true)
        } else {
            updateTabStyle(false)
            showPaperFragment(false)
        }
    }

    /**
     * In pager mode a new list and adapter are built around the reused children, the pager is
     * reset to page 0 and a fresh page listener is installed. Otherwise the container is shown.
     * Both paths then hide the error layout, ensure a presenter exists and mark the layout tab as
     * selected.
     */
    fun loadEpaper(specialDate: String?) {
        if (epaperType == 0 && "1" == resources.getString(R.string.isBottomEpaperVerticalLoad)) { //底部报纸
            viewpager_epaper_content.visibility = View.VISIBLE
            ll_container.visibility = View.GONE
            fragments = ArrayList<Fragment>()
            if (paperLayoutFragment == null) {
                paperLayoutFragment = PaperLayoutFragment()
            }
            if (paperLayoutFragment != null) {
                // fromWhere 0 marks this bottom-pager path, where epaperType 1 uses 1 instead;
                // hasLoaded mirrors isHomeLeft.
                paperLayoutFragment!!.hasLoaded = isHomeLeft
            }
            if (paperLayoutFragment != null) {
                paperLayoutFragment!!.fromWhere = 0
            }
            if (paperLayoutFragment != null) {
                // The date is set before the adapter is created, so both children hold it when the
                // pager builds them.
                paperLayoutFragment!!.layoutIdAndDate = currentEpaper
            }
            if (paperListFragment == null) {
                paperListFragment = PaperListFragmentK()
            }
            paperListFragment!!.currentDataStr = currentEpaper
            fragments.add(paperLayoutFragment!!)
            fragments.add(paperListFragment!!)
            viewpager_epaper_content.adapter = EpaperAdapterK(childFragmentManager, fragments)
            viewpager_epaper_content.currentItem = 0
            // setOnPageChangeListener keeps a single listener, so repeated loads replace the old
            // one rather than adding more.
            viewpager_epaper_content.setOnPageChangeListener(EpaperOnPageListener())
        } else {
            viewpager_epaper_content.visibility = View.GONE
            ll_container.visibility = View.VISIBLE
        }
        setErrorVisible(false)
        if (presenter == null) {
            presenter = EpaperPresenter()
            presenter?.attachView(this)
        }
        updateTabStyle(true)
        // Data type 1 asks for the layout data; the result comes back through onStateChanged.
        presenter?.loadEpaper(1, specialDate)
    }

    /**
     * Swaps the chosen child into ll_container for epaperType 1, or for epaperType 0 when
     * isBottomEpaperVerticalLoad is "0". In other cases it only refreshes the children's date
     * fields, because the pager already holds both pages.
     */
    fun showPaperFragment(showPageLayout: Boolean) {
        if (presenter == null) {
            presenter = EpaperPresenter()
            presenter?.attachView(this)
        }
        if (showPageLayout) {
            if (paperLayoutFragment == null) {
                paperLayoutFragment = PaperLayoutFragment()
            }
            if (paperLayoutFragment != null) {
                paperLayoutFragment!!.layoutIdAndDate = currentEpaper
            }
            if (paperListFragment != null) {
                paperListFragment!!.currentDataStr = currentEpaper
            }
            if (1 == epaperType) {
                AppLog.log("EpaperFragment", "-EpaperFragment-child")
                if (paperLayoutFragment != null) {
                    paperLayoutFragment!!.hasLoaded = isHomeLeft
                }
                if (paperLayoutFragment != null) {
                    paperLayoutFragment!!.fromWhere = 1
                }
                // Each swap is added to the back stack, so every tab switch leaves an entry.
                // commitAllowingStateLoss lets the commit run after state was saved, at the cost
                // of losing it on restore.
                childFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperLayoutFragment!!)
                        .commitAllowingStateLoss()
            } else {
                AppLog.log("EpaperFragment", "-EpaperFragment-activity")
                if (paperLayoutFragment != null) {
                    paperLayoutFragment!!.hasLoaded = isHomeLeft
                }
                if (paperLayoutFragment != null) {
                    paperLayoutFragment!!.fromWhere = 0
                }
                if ("0" == resources.getString(R.string.isBottomEpaperVerticalLoad)) {
                    childFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperLayoutFragment!!)
                            .commitAllowingStateLoss()
                    // replace() keeps a page view that is already shown: it loads the new date itself
                    if (paperLayoutFragment!!.isVisible) paperLayoutFragment!!.reload()
                }
            }
        } else {
            if (paperListFragment == null) {
                paperListFragment = PaperListFragmentK()
            }
            if (paperListFragment != null) {
                paperListFragment!!.currentDataStr = currentEpaper
            }
            if (1 == epaperType) {
                childFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperListFragment!!)
                        .commitAllowingStateLoss()
            } else {
                if ("0" == resources.getString(R.string.isBottomEpaperVerticalLoad)) {
                    childFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.ll_container, paperListFragment!!)
                            .commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Only resultCode 2001 is handled; the request code is not checked. If "selectData" is
     * missing, the !! throws before the assignment and the catch leaves currentEpaper unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (resultCode == 2001) {
            try {
                currentEpaper = data.getStringExtra("selectData")!!
                AppLog.log("onActivityResult", "onActivityResult-curLayoutIdAndDate:" + currentEpaper)
                loadEpaper(currentEpaper)
                updateTabStyle(true)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Hides the soft keyboard first, then toggles the drawer. The cast requires the host to be
     * HomeActivity; this path is reached only when isHomeLeft is false.
     */
    fun toggleDrawer(view: View?) {
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
        if ((activity as HomeActivity).mNavigationDrawerFragment.isDrawerOpen()) {
            (activity as HomeActivity).mNavigationDrawerFragment.closeDrawer()
        } else {
            (activity as HomeActivity).mNavigationDrawerFragment.openDrawer()
        }
    }

    /**
     * In pager mode the tab just moves the pager; otherwise the child is swapped. Both paths then
     * restyle the tabs.
     */
    fun onLayoutTabClick(v: View) {
        if (epaperType == 0 && "1" == resources.getString(R.string.isBottomEpaperVerticalLoad)) { //底部报纸
            try {
                viewpager_epaper_content.currentItem = 0
            } catch (ex: Exception) {
            }
        } else {
            showPaperFragment(true)
        }
        updateTabStyle(true)
    }

    fun onListTabClick(v: View) {
        if (epaperType == 0 && "1" == resources.getString(R.string.isBottomEpaperVerticalLoad)) { //底部报纸
            try {
                viewpager_epaper_content.currentItem = 1
            } catch (ex: Exception) {
            }
        } else {
            showPaperFragment(false)
        }
        updateTabStyle(false)
    }

    /**
     * Sends a single key/value map under eventID to MobclickAgent, logging the pair first.
     */
    fun trackEvent(eventID: String, key: String, value: String) {
        val map: MutableMap<String, String> = HashMap()
        map[key] = value
        AppLog.log("eventID", "eventID=" + eventID + ",hashMap=" + map.toString())
        MobclickAgent.onEvent(context, eventID, map)
    }

    /**
     * The selected tab gets the selected font colour and its indicator: the v2/v3 underline for
     * style 0, or indicatorDrawable as background for style 1. The other tab gets the unselected
     * colour, and gray mode turns both labels white.
     */
    fun updateTabStyle(isLayoutTab: Boolean) {
        if (isLayoutTab) {
            v2.setVisibility(if (resources.getInteger(
                            R.integer.epaper_news_indicator_style) == 0) View.VISIBLE else View.INVISIBLE)
            v3.setVisibility(View.INVISIBLE)
            l2.setBackgroundDrawable(
                    if (1 == resources.getInteger(R.integer.epaper_news_indicator_style)) indicatorDrawable else null)
            l3.setBackgroundDrawable(null)
            val digitalNaviSelectedFont = ContextCompat.getColor(context!!, R.color.digitalNaviSelectedFontColor)
            if (digitalNaviSelectedFont == ContextCompat.getColor(context!!, R.color.theme_color)) {
                tv2.setTextColor(themeColor)
            } else {
                tv2.setTextColor(ContextCompat.getColor(context!!,
                        R.color.digitalNaviSelectedFontColor))
            }
            val digitalNaviUnSelectFont = ContextCompat.getColor(context!!, R.color.digitalNaviUnSelectedFontColor)
            if (digitalNaviUnSelectFont == ContextCompat.getColor(context!!, R.color.theme_color)) {
                tv3.setTextColor(themeColor)
            } else {
                tv3.setTextColor(ContextCompat.getColor(context!!,
                        R.color.digitalNaviUnSelectedFontColor))
            }
            if (themeData.themeGray == 1) {
                tv2.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                tv3.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            }
        } else {
            // Mirror of the branch above, with tv3/l3/v3 as the selected tab.
            v2.visibility = View.INVISIBLE
            v3.visibility = if (resources.getInteger(
                            R.integer.epaper_news_indicator_style) == 0) View.VISIBLE else View.INVISIBLE
            l2.setBackgroundDrawable(null)
            l3.setBackgroundDrawable(
                    if (1 == resources.getInteger(R.integer.epaper_news_indicator_style)) indicatorDrawable else null)
            val digitalNaviSelectedFont = ContextCompat.getColor(context!!, R.color.digitalNaviSelectedFontColor)
            if (digitalNaviSelectedFont == ContextCompat.getColor(context!!, R.color.theme_color)) {
                tv3.setTextColor(themeColor)
            } else {
                tv3.setTextColor(ContextCompat.getColor(context!!,
                        R.color.digitalNaviSelectedFontColor))
            }
            val digitalNaviUnSelectFont = ContextCompat.getColor(context!!, R.color.digitalNaviUnSelectedFontColor)
            if (digitalNaviUnSelectFont == ContextCompat.getColor(context!!, R.color.theme_color)) {
                tv2.setTextColor(themeColor)
            } else {
                tv2.setTextColor(ContextCompat.getColor(context!!,
                        R.color.digitalNaviUnSelectedFontColor))
            }
            if (themeData.themeGray == 1) {
                tv2.setTextColor(ContextCompat.getColor(context!!, R.color.white))
                tv3.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Declared inner so it can read the fragment's state and start the history activity from it.
     */
    inner class EpaperOnPageListener : ViewPager.OnPageChangeListener {
        private val pageSpan: Int

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        /**
         * If the right-edge glow is still animating when the scroll state changes in pager mode,
         * it is treated as a drag past the last page. For example, pulling beyond the list page
         * lights the edge and the next state change opens HistoryEpaperActivity.
         */
        override fun onPageScrollStateChanged(state: Int) {
            if (getEdgeEffect() != null) {
                if (!getEdgeEffect()!!.isFinished() && (getEpaperType() == 0) && "1" == resources.getString(
                                R.string.isBottomEpaperVerticalLoad)) {
                    val intent = Intent(context, HistoryEpaperActivity::class.java)
                    intent.putExtra("currentEpaper", getCurrentEpaper())
                    startActivityForResult(intent, 2001)
                }
            }
        }

        /**
         * Page 0 is the layout; any other page selects the list tab and passes it the current
         * date.
         */
        override fun onPageSelected(position: Int) {
            setCurrentPage(position)
            if (position == 0) {
                updateTabStyle(true)
            } else {
                updateTabStyle(false)
                if (getPaperListFragment() != null) {
                    getPaperListFragment()?.currentDataStr = getCurrentEpaper()
                }
            }
        }

        /**
         * Computed once when the listener is created: for example, pageCount 3 and pageMargin 10
         * give 3 * 2 + 10 = 16.
         */
        init {
            pageSpan = pageCount * 2 + pageMargin
        }
    }
}
