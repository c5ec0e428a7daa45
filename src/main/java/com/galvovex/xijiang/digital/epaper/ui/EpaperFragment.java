/*
 * Hosts the e-paper screen: a title bar with a menu or back button and a history button, two tabs
 * for the page-layout view and the list view, and the area that shows one of them. onCreateView
 * reads the arguments, works out the theme colors and binds the views, then calls refreshView.
 * refreshView picks between a two-page ViewPager (type 0 with vertical loading set to "1") and a
 * container swapped by fragment transactions, and asks the presenter to load the paper. Tab
 * clicks, presenter callbacks through onStateChanged and pager swipes all go through
 * updateNavigationState for the tab look, and through switchPage or the pager for the content.
 * currentDate is the date shared with both child fragments, and it changes only when the history
 * screen returns a pick.
 */
package com.galvovex.xijiang.digital.epaper.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.newaircloudCommon.log.AppLog;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.ThemeData;
import com.galvovex.xijiang.common.CommonEvents;
import com.galvovex.xijiang.digital.EpaperBaseFragment;
import com.galvovex.xijiang.digital.epaper.presenter.EpaperController;
import com.galvovex.xijiang.digital.epaper.presenter.EpaperPresenter;
import com.galvovex.xijiang.digital.epaper.view.DataCallback;
import com.galvovex.xijiang.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.xijiang.home.ui.HomeActivity;
import com.galvovex.xijiang.util.BitmapUtil;
import com.galvovex.xijiang.util.DensityUtil;
import com.galvovex.xijiang.util.StringUtils;
import com.galvovex.xijiang.widget.VerticalViewPager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EpaperFragment extends EpaperBaseFragment implements
        View.OnClickListener, DataCallback, VerticalViewPager.OnOverscrollListener {
    private ImageView listIndicator, headerRightIcon, menuIcon, layoutIndicator;
    private MaterialProgressBar progressBar;
    private TextView layoutTabText, listTabText, dateText;
    private RelativeLayout backButton, titleBar;
    private LinearLayout fragmentContainer, layoutTab, listTab;
    private PaperLayoutFragment layoutFragment;
    private PaperListFragmentK listFragment;
    private int cursorWidth;
    private int cursorOffset;
    private int currentPage;
    private ViewPager viewPager;
    /**
     * Date picked on the history screen. It is null until one returns, and it is passed to both
     * child fragments and back to the history screen.
     */
    private String currentDate;

    private boolean isHomeLeft = false;
    private boolean isBackVisible = false;
    /**
     * Filled from the arguments, and Bundle.getString gives null when the key is absent. A Bundle
     * without it therefore replaces this default with null, which the checks in onCreateView treat
     * as neither mode.
     */
    private String leftOrTab = "0";// "0" 左边  "1" 底部
    /**
     * Value 1 shows pages in the child container with fromWhere 1 and hides the back button in
     * drawer mode. Value 0 uses the pager when vertical loading is "1".
     */
    private int epaperType;//电子报显示类型
    private GradientDrawable indicatorDrawable;
    private int themeColor;
    private int statusColor;
    private int iconColor;
    private View statusBar, divider;
    /**
     * Padding applied to the status bar view in drawer mode; it stays 0 when the arguments omit
     * it.
     */
    private int statusBarHeight = 0;
    /**
     * Only the value 1 lets the alternate title bar color apply at the end of onCreateView.
     */
    private int fromState = 0;
    /**
     * The pager's right edge glow, read by reflection. While it is still running when a scroll
     * state changes, the pager listener opens the history screen.
     */
    private EdgeEffect edgeEffect;
    private EpaperController presenter;

    private ArrayList<Fragment> fragments;

    private ThemeData themeData;

    public EpaperFragment() {
        // The application context is cast to ThemeData, so the application class must be one. The
        // object is shared, and onCreateView may change its themeGray.
        themeData = (ThemeData) ReaderApplication.applicationContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LinearLayout or this cast throws.
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_epaper,
                container, false);

        // With no arguments, every option keeps its field default: type 0, not home-left, no back
        // button and mode "0".
        Bundle b = getArguments();
        if (b != null) {
            epaperType = b.getInt("epaper");
            isHomeLeft = b.getBoolean("isHomeLeft");
            isBackVisible = b.getBoolean("isBackVisible");
            leftOrTab = b.getString("leftOrTab");
            if (b.containsKey("staBarHeight")) {
                statusBarHeight = b.getInt("staBarHeight");
            }

            if (b.containsKey("from_state")) {
                fromState = b.getInt("from_state");
            }
        }

        progressBar = (MaterialProgressBar) rootView
                .findViewById(R.id.loading_progress);
        progressBar.setVisibility(View.GONE);
        divider = rootView.findViewById(R.id.status_divider);
        // Theme mode 0 needs a color string to parse. With none, the mode is switched to 2 in the
        // shared theme data, so this screen and any later reader of it fall back to the resource
        // theme color.
        if (themeData.themeGray == 0 && StringUtils.isEmpty(themeData.themeColor)) {
            themeData.themeGray = 2;
        }
        // Mode 1 is the grey theme, mode 0 uses the parsed runtime color, and any other mode uses
        // the built-in theme color.
        if (themeData.themeGray == 1) {
            themeColor = getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            themeColor = Color.parseColor(themeData.themeColor);
        } else {
            themeColor = getResources().getColor(R.color.theme_color);
        }

        // Throughout this method, a resource color equal to theme_color means "follow the theme",
        // so the runtime themeColor is used in its place; any other value is used as is. The grey
        // theme then forces white icons.
        if (getResources().getColor(R.color.toolbar_icon_bg) == getResources()
                .getColor(R.color.theme_color)) {
            iconColor = themeColor;
        } else {
            iconColor = getResources().getColor(R.color.toolbar_icon_bg);
        }
        if (themeData.themeGray == 1) {
            iconColor = getResources().getColor(R.color.white);
        }

        // Style 1 marks the selected tab with a rounded filled background. Style 0 uses the small
        // indicator image instead, as updateNavigationState shows.
        if (getResources().getInteger(R.integer.epaper_news_indicator_style) == 1) {
            indicatorDrawable = new GradientDrawable();
            indicatorDrawable.setColor(getResources().getColor(R.color.epaper_news_indicator_bg));
            indicatorDrawable.setStroke(1, getResources().getColor(R.color.epaper_news_indicator_bg));
            indicatorDrawable.setCornerRadius(8);
        }
        progressBar.setProgressTintList(ColorStateList.valueOf(themeColor));

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpage);

        // ------------------- reflect scroll in round
        try {
            // Reads the pager's private edge-effect fields. getDeclaredField searches only the
            // runtime class itself, so if it is not found the exception is caught and edgeEffect
            // stays null, and the overscroll-to-history check never runs.
            Field leftEdge = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdge = viewPager.getClass().getDeclaredField("mRightEdge");
            if (leftEdge != null && rightEdge != null) {
                leftEdge.setAccessible(true);
                rightEdge.setAccessible(true);
                // Only the right edge, the glow past the last page, is kept for the pager
                // listener.
                edgeEffect = (EdgeEffect) rightEdge.get(viewPager);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        fragmentContainer = (LinearLayout) rootView
                .findViewById(R.id.content_epaper_frame);
        layoutTab = (LinearLayout) rootView.findViewById(R.id.bar_layout);
        layoutTab.setOnClickListener(this);
        listTab = (LinearLayout) rootView.findViewById(R.id.bar_list);
        listTab.setOnClickListener(this);
        backButton = (RelativeLayout) rootView
                .findViewById(R.id.top_back_epaper);
        statusBar = rootView.findViewById(R.id.status_bar_view);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
        menuIcon = (ImageView) rootView
                .findViewById(R.id.title_menu_img);

        backButton.setOnClickListener(this);
        // The status bar view is hidden in tab mode "1", or in mode "0" when the toolbar header
        // resource is "1". Otherwise it is shown, including when the mode is null.
        if ((leftOrTab != null && leftOrTab.equals("1"))
                || (leftOrTab != null && leftOrTab.equals("0") && (getResources()
                .getString(R.string.isShowToolsBarHeader).equals("1")))) {
            statusBar.setVisibility(View.GONE);
        } else {
            statusBar.setVisibility(View.VISIBLE);

        }

        // In tab mode the back button appears only if the caller asked for it. Otherwise the
        // status bar gets its padding, and the button is hidden only for type 1.
        if (leftOrTab != null && leftOrTab.equals("1")) {
            backButton.setVisibility(View.GONE);
            if (isBackVisible) {
                backButton.setVisibility(View.VISIBLE);
            }
        } else {
            DensityUtil.setStatusBarPadding(statusBar, statusBarHeight);
            if (1 == epaperType) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        }

        // Home-left screens show a back arrow, and clicking it finishes the activity. Other
        // screens show a menu icon whose style comes from a resource. Both are tinted with
        // iconColor.
        menuIcon.setImageDrawable(BitmapUtil.tintDrawable(
                getResources().getDrawable(isHomeLeft ? R.drawable.new_title_imagebtn_back :
                (getResources().getInteger(R.integer.news_head_icon_style) == 1 ?
                        R.drawable.icon_lefthead_menu_new : R.drawable.icon_lefthead_menu)), ColorStateList.valueOf(iconColor)));

        headerRightIcon = (ImageView) rootView.findViewById(R.id.right_header_image);
        headerRightIcon.setImageDrawable(BitmapUtil.tintDrawable(
                getResources().getDrawable(R.drawable.epaper_header_right), ColorStateList.valueOf(iconColor)));
        headerRightIcon.setOnClickListener(this);

        // ------- for tabbar color enhancement
        layoutIndicator = (ImageView) rootView.findViewById(R.id.bar_layout_img);
        // The indicator starts tinted with the indicator color and may be tinted again below, once
        // the title bar color is known.
        Drawable tabIndicator = getResources().getDrawable(R.drawable.news_tab_indicator);
        tabIndicator = BitmapUtil.tintDrawable(tabIndicator, ColorStateList.valueOf(getResources().getColor(R.color.epaper_news_indicator_bg)));

        listIndicator = (ImageView) rootView.findViewById(R.id.bar_list_img);
        dateText = (TextView) rootView.findViewById(R.id.main_date);
        layoutTabText = (TextView) rootView.findViewById(R.id.bar_layout_txt);
        listTabText = (TextView) rootView.findViewById(R.id.bar_list_txt);

        // The starting tab colors mark the layout tab as selected, matching
        // updateNavigationState(true).
        if (getResources().getColor(R.color.digitalNaviSelectedFontColor) == getResources().getColor(R.color.theme_color)) {
            layoutTabText.setTextColor(themeColor);
        } else {
            layoutTabText.setTextColor(getResources().getColor(
                    R.color.digitalNaviSelectedFontColor));
        }

        if (getResources().getColor(R.color.digitalNaviUnSelectedFontColor) == getResources().getColor(R.color.theme_color)) {
            listTabText.setTextColor(themeColor);
        } else {
            listTabText.setTextColor(getResources().getColor(
                    R.color.digitalNaviUnSelectedFontColor));
        }

        if (themeData.themeGray == 1) {
            layoutTabText.setTextColor(getResources().getColor(R.color.white));
            listTabText.setTextColor(getResources().getColor(R.color.white));
        }

        // Tab backgrounds start in the layout-selected state. The refreshView call that follows
        // touches the pager, the container, the tabs and the indicators, so all of them must be
        // bound above it.
        layoutTab.setBackgroundDrawable(getResources().getInteger(R.integer.epaper_news_indicator_style) == 1 ? indicatorDrawable : null);
        listTab.setBackgroundDrawable(null);
        // ----------end ------------
        refreshView("");

        GradientDrawable gd = new GradientDrawable();
        GradientDrawable gdDrawable = new GradientDrawable();
        // Records the title bar color actually applied, so the indicator check below compares
        // against the real color.
        int titleBarColor;
        if (getResources().getColor(R.color.toolbar_bg) == getResources()
                .getColor(R.color.theme_color)) {
            titleBar.setBackgroundColor(themeColor);
            gd.setColor(themeColor);
            titleBarColor = themeColor;
        } else {
            titleBar.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
            gd.setColor(getResources().getColor(R.color.toolbar_bg));
            titleBarColor = getResources().getColor(R.color.toolbar_bg);
            if (themeData.themeGray == 1) {
                titleBar.setBackgroundColor(themeColor);
                gd.setColor(themeColor);
                titleBarColor = themeColor;
            }
        }

        // 指示条与标题栏同色时改用白色，白色标题栏则改用灰色
        if (titleBarColor == getResources().getColor(R.color.epaper_news_indicator_bg)) {
            if (titleBarColor != getResources().getColor(R.color.white)) {
                tabIndicator = BitmapUtil.tintDrawable(tabIndicator, ColorStateList.valueOf(getResources().getColor(R.color.white)));
            } else {
                tabIndicator = BitmapUtil.tintDrawable(tabIndicator,
                        ColorStateList.valueOf(Color.parseColor("#CFCFCF")));
            }
        }

        layoutIndicator.setImageDrawable(tabIndicator);
        listIndicator.setImageDrawable(tabIndicator);

        if (getResources().getColor(R.color.toolbar_status_color) == getResources()
                .getColor(R.color.theme_color)) {
            statusColor = themeColor;
        } else {
            statusColor = getResources().getColor(R.color.toolbar_status_color);
        }
        statusBar.setBackgroundColor(statusColor);
        // A white status bar on API 23 or later switches the window to dark status bar icons so
        // they stay visible. The call sets the whole flag value, so other system UI flags on the
        // window are replaced.
        if (statusColor == getResources().getColor(R.color.white) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (getResources().getColor(R.color.toolbar_bottom_line_color) == getResources()
                .getColor(R.color.theme_color)) {
            divider.setBackgroundColor(themeColor);
        } else {
            divider.setBackgroundColor(getResources().getColor(R.color.toolbar_bottom_line_color));
            if (themeData.themeGray == 1) {
                divider.setBackgroundColor(themeColor);
            }
        }

        // The back button background is a selector built from the title bar color drawable, with
        // the press color drawable in the other three slots.
        gdDrawable.setColor(getResources().getColor(R.color.selector_press));
        backButton.setBackgroundDrawable(BitmapUtil.createSelector(getContext(), gd,
                gdDrawable, gdDrawable, gdDrawable));

        //标题栏样式，不为白色显示。
        if (getResources().getInteger(R.integer.epaper_title_bg_style) == 1 && fromState == 1) {
            // The alternate title color applies only when the resource style is 1 and the caller
            // passed from_state 1. Even then, the grey theme still wins.
            titleBar.setBackgroundColor(getResources().getColor(R.color.epaper_title_bg_color));
            if (themeData.themeGray == 1) {
                titleBar.setBackgroundColor(themeColor);
            }
        }
        return rootView;
    }

    /**
     * Presenter callbacks can arrive before the bar is bound, so it is looked up again from
     * rootView. With neither one present, the call is ignored.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (progressBar == null) {
            if (rootView != null) {
                progressBar = (MaterialProgressBar) rootView.findViewById(R.id.loading_progress);
            }
        }
        if (progressBar != null) {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets up the content area for the current mode, selects the layout tab and asks the presenter
     * to load the paper for dateStr.
     */
    public void refreshView(String dateStr) {
        AppLog.log("EpaperFragment", "EpaperFragment-refreshView:" + dateStr);
        if (epaperType == 0 &&
                "1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
            viewPager.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
            // In pager mode, a new list and adapter are built on every call, but the two child
            // fragments are reused. They keep their state, receive only the current date and
            // flags, and the pager is reset to the layout page.
            fragments = new ArrayList<Fragment>();
            if (layoutFragment == null)
                layoutFragment = new PaperLayoutFragment();
            // These are the same flags that switchPage sets on screens that aren't type 1.
            layoutFragment.hasLoaded = isHomeLeft;
            layoutFragment.fromWhere = 0;
            // The children get currentDate, not dateStr; it is null until the history screen
            // returns.
            layoutFragment.layoutIdAndDate = currentDate;

            if (listFragment == null)
                listFragment = new PaperListFragmentK();
            listFragment.currentDataStr = currentDate;

            fragments.add(layoutFragment);
            fragments.add(listFragment);
            viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragments));
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        } else {
            viewPager.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        // Hides any cover shown earlier before loading.
        hidePaperLayout();
        // The presenter is created on first use, here or in switchPage, and bound to this fragment
        // as its view. onDestroy unbinds it.
        if (presenter == null) {
            presenter = new EpaperPresenter();
            presenter.attachView(this);
        }
        // Selects the layout tab before the request; when the presenter reports back through
        // onStateChanged, the tab may switch.
        updateNavigationState(true);
        presenter.loadEpaper(1, dateStr);
    }

    /**
     * update navigation state
     *
     * @param layoutSelected true  in layout
     *          false in list
     */
    private void updateNavigationState(boolean layoutSelected) {
        // true layout is selected, false list is selected
        if (layoutSelected) {
            // With indicator style 0, the selected tab shows its indicator image. With style 1, it
            // gets the rounded background instead, and both images stay hidden.
            layoutIndicator
                    .setVisibility(getResources().getInteger(R.integer.epaper_news_indicator_style) == 0 ?
                            View.VISIBLE : View.INVISIBLE);
            listIndicator.setVisibility(View.INVISIBLE);
            layoutTab.setBackgroundDrawable(getResources().getInteger(R.integer.epaper_news_indicator_style) == 1 ? indicatorDrawable : null);
            listTab.setBackgroundDrawable(null);
            // The selected tab uses the selected font color and the other tab the unselected one,
            // each replaced by themeColor when it equals theme_color. The grey theme makes both
            // white.
            if (getResources().getColor(R.color.digitalNaviSelectedFontColor) == getResources()
                    .getColor(R.color.theme_color)) {
                layoutTabText.setTextColor(themeColor);
            } else {
                layoutTabText.setTextColor(getResources().getColor(
                        R.color.digitalNaviSelectedFontColor));
            }

            if (getResources().getColor(R.color.digitalNaviUnSelectedFontColor) == getResources()
                    .getColor(R.color.theme_color)) {
                listTabText.setTextColor(themeColor);
            } else {
                listTabText.setTextColor(getResources().getColor(
                        R.color.digitalNaviUnSelectedFontColor));
            }
            if (themeData.themeGray == 1) {
                layoutTabText.setTextColor(getResources().getColor(R.color.white));
                listTabText.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            // Same as the branch above, with the list tab selected.
            layoutIndicator.setVisibility(View.INVISIBLE);
            listIndicator
                    .setVisibility(getResources().getInteger(R.integer.epaper_news_indicator_style) == 0 ?
                            View.VISIBLE : View.INVISIBLE);
            layoutTab.setBackgroundDrawable(null);
            listTab.setBackgroundDrawable(getResources().getInteger(R.integer.epaper_news_indicator_style) == 1 ? indicatorDrawable : null);
            if (getResources().getColor(R.color.digitalNaviSelectedFontColor) == getResources()
                    .getColor(R.color.theme_color)) {
                listTabText.setTextColor(themeColor);
            } else {
                listTabText.setTextColor(getResources().getColor(
                        R.color.digitalNaviSelectedFontColor));
            }

            if (getResources().getColor(R.color.digitalNaviUnSelectedFontColor) == getResources()
                    .getColor(R.color.theme_color)) {
                layoutTabText.setTextColor(themeColor);
            } else {
                layoutTabText.setTextColor(getResources().getColor(
                        R.color.digitalNaviUnSelectedFontColor));
            }
            if (themeData.themeGray == 1) {
                layoutTabText.setTextColor(getResources().getColor(R.color.white));
                listTabText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onStateChanged(Object data, int flg) {
        AppLog.log("EpaperFragment", "EpaperFragment-flg:" + flg);
        // Flag 1 from the presenter selects the layout view, and any other value selects the list;
        // the data argument is not read.
        if (flg == 1) {
            updateNavigationState(true);
            switchPage(true);
        } else {
            updateNavigationState(false);
            switchPage(false);
        }
    }

    /**
     * layout tab click event
     *
     * @param v
     */
    public void onLayoutTabClick(View v) {
        // In pager mode (type 0 with vertical loading, as in refreshView), choosing the page moves
        // the pager; setCurrentItem is guarded because the pager may have no adapter yet.
        if (epaperType == 0 && "1".equalsIgnoreCase(getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
            try {
                viewPager.setCurrentItem(0);
            } catch (Exception ex) {
            }
        } else {
            switchPage(true);
        }
        // The tab look is updated in both modes. In pager mode, onPageSelected updates it again
        // when the page actually changes.
        updateNavigationState(true);
    }

    /**
     * list tab click event
     *
     * @param v
     */
    public void onListTabClick(View v) {
        // Same split as the layout tab: move the pager to page 1, or show the list in the
        // container.
        if (epaperType == 0 && "1".equalsIgnoreCase(getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
            try {
                viewPager.setCurrentItem(1);
            } catch (Exception ex) {
            }

        } else {
            switchPage(false);
        }
        updateNavigationState(false);
    }

    /**
     * click history button should start history epaper activity
     *
     * @param v
     */
    public void onHistoryClick(View v) {
        // Passes the current date, null before any pick, to the history screen and starts it with
        // request code 2001.
        Intent it = new Intent(getActivity(), HistoryEpaperActivity.class);
        it.putExtra("currentEpaper", currentDate);
        startActivityForResult(it, 2001);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 2001 with data counts as a pick; the request code is not checked.
        // A refresh event is posted first, then the picked date becomes currentDate and the view
        // is rebuilt.
        if (resultCode == 2001 && data != null) {
            try {
                EventBus.getDefault().post(new CommonEvents.EpaperRefreshEvent(true));

                // getStringExtra gives null if the extra is missing, and refreshView then passes
                // that on as the date.
                currentDate = data.getStringExtra("selectData");
                AppLog.log("onActivityResult", "onActivityResult-curLayoutIdAndDate:" + currentDate);
                refreshView(currentDate);
                updateNavigationState(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * switch page between list and layout
     *
     * @param showLayout true layout
     *          false list
     */
    public void switchPage(boolean showLayout) {
        // switchPage can run before refreshView, so it creates the presenter itself when needed.
        if (presenter == null) {
            presenter = new EpaperPresenter();
            presenter.attachView(this);
        }

        if (showLayout) {
            // Child fragments are created lazily and reused, and each switch hands them
            // currentDate.
            if (layoutFragment == null) {
                layoutFragment = new PaperLayoutFragment();
            }
            layoutFragment.layoutIdAndDate = currentDate;

            if(listFragment != null) {
                listFragment.currentDataStr = currentDate;
            }
            // Type 1 always swaps the container. Other types swap only when vertical loading is
            // "0", because in pager mode the pager holds both pages and the container is hidden.
            if (1 == epaperType) {
                AppLog.log("EpaperFragment", "-EpaperFragment-child");
                layoutFragment.hasLoaded = isHomeLeft;
                layoutFragment.fromWhere = 1;
                // Each swap is added to the back stack and committed with state loss allowed. It
                // can therefore run after the host has saved its state, for example from
                // onActivityResult, but then the change is not restored.
                getChildFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.content_epaper_frame, layoutFragment)
                        .commitAllowingStateLoss();

            } else {
                AppLog.log("EpaperFragment", "-EpaperFragment-activity");
                layoutFragment.hasLoaded = isHomeLeft;
                layoutFragment.fromWhere = 0;
                if ("0".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
                    getChildFragmentManager().beginTransaction().addToBackStack(null)
                            .replace(R.id.content_epaper_frame, layoutFragment)
                            .commitAllowingStateLoss();
                    // replace() keeps a page view that is already shown: it loads the new date itself
                    refreshCurrentLayout(true);
                }
            }
        } else {
            if (listFragment == null) {
                listFragment = new PaperListFragmentK();
            }
            listFragment.currentDataStr = currentDate;
            if (1 == epaperType) {
                getChildFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.content_epaper_frame, listFragment)
                        .commitAllowingStateLoss();

            } else {
                if ("0".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
                    getChildFragmentManager().beginTransaction().addToBackStack(null)
                            .replace(R.id.content_epaper_frame, listFragment)
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Reloads the layout page only when it is added and visible. Commits run later, so when called
     * right after switchPage's replace, this reloads only a page that was already shown before it.
     */
    public void refreshCurrentLayout(boolean needRefresh) {
        if (needRefresh) {
            if (layoutFragment != null) {
                if (layoutFragment.isAdded() && layoutFragment.isVisible()) {
                    layoutFragment.reload();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the view that refreshView or switchPage attached.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Home-left screens close the activity; others toggle the drawer of the host activity.
            case R.id.top_back_epaper:
                if (isHomeLeft){
                    getActivity().finish();
                }else {
                    toggleNavigationDrawer(v);
                }
                break;
            case R.id.btn_refresh:
                refreshView("");
                break;
            case R.id.bar_layout:
                onLayoutTabClick(v);
                // Each tab or history click is also sent as analytics event "epaper_use", under
                // the key "epaper_use_click", with the button's label string as its value.
                trackEvent("epaper_use", "epaper_use_click", getString(R.string.epaper_layout));
                break;
            case R.id.bar_list:
                onListTabClick(v);
                trackEvent("epaper_use", "epaper_use_click", getString(R.string.epaper_list));
                break;
            case R.id.right_header_image:
                onHistoryClick(v);
                trackEvent("epaper_use", "epaper_use_click", getString(R.string.forward_epaper));
                break;
        }
    }

    /**
     * Serves the given list as pager pages, holding the same list object it is given.
     * FragmentPagerAdapter reuses fragments already added to the manager and asks getItem only for
     * positions it has not yet created.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;
        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList){
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    /**
     * Keeps the tabs in step with swipes, and turns a drag past the last page into a history
     * request.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private int pageOffset = cursorOffset*2 + cursorWidth;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 is the layout view and page 1 the list. Selecting the list also gives it
            // currentDate.
            currentPage = position;
            if (position == 0) {
                updateNavigationState(true);
            } else {
                updateNavigationState(false);
                if(listFragment != null) {
                    listFragment.currentDataStr = currentDate;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The check runs on every scroll state change. If the right edge glow has not
            // finished, the user has pulled past the last page, so the history screen opens in
            // pager mode.
            if (edgeEffect != null) {
                if (!edgeEffect.isFinished()) {
                    // 滑动超出边界,打开历史页面
                    if (epaperType == 0 &&
                            "1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
                        // A null view is fine here, because onHistoryClick does not use its
                        // argument.
                        onHistoryClick(null);
                    }
                }
            }
        }

    }

    /**
     * Hides the keyboard for the clicked view's window, then opens the drawer if it is closed or
     * closes it if it is open. The host must be a HomeActivity, or the cast throws
     * ClassCastException.
     */
    public void toggleNavigationDrawer(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (((HomeActivity) getActivity()).mNavigationDrawerFragment.isDrawerOpen()) {
            ((HomeActivity) getActivity()).mNavigationDrawerFragment.closeDrawer();
        } else {
            ((HomeActivity) getActivity()).mNavigationDrawerFragment.openDrawer();
        }
    }

    @Override
    public int onOverScroll(float amount) {
        // An overscroll amount above 200 jumps to page 1, the list; for example 250 switches and
        // 150 does not. Any exception from the pager is swallowed, and the method always returns
        // 0.
        if(amount > 200){
            try {
                viewPager.setCurrentItem(1);
            } catch (Exception ex) {
            }
        }
        return 0;
    }

    /**
     * Sends one analytics event with a single key/value attribute and logs the same pair. For
     * example, trackEvent("epaper_use", "epaper_use_click", label) sends the map
     * {epaper_use_click=label}.
     */
    public void trackEvent(String eventId, String k, String v) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(k, v);
        AppLog.log("eventID", "eventID=" + eventId + "," + "hashMap=" + hashMap.toString());
        MobclickAgent.onEvent(getContext(), eventId, hashMap);
    }

}
