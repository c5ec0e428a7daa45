/*
 * Shows one newspaper's page layouts as swipeable pages and opens an article when one of its areas
 * is tapped. loadLayout asks EpaperDataManager for the layout of a paper and date. If no paper
 * list is cached yet, it first fetches the list through loadPaperList and then runs again.
 * refreshView builds one MapAreaView per layout and serves them through PageAdapter. Page images
 * are loaded with Glide: page 0 in refreshView and the others in onPageSelected. Area taps arrive
 * on messageHandler, and openNewsDetail starts the detail activity, setting newsOpened so that the
 * next reload is skipped once. fromWhere and the isBottomEpaperVerticalLoad resource together pick
 * VerticalViewPager or NewsViewPager, and every cast below repeats that choice.
 */
package com.galvovex.xijiang.digital.epaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.newaircloudCommon.log.AppLog;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.ThemeData;
import com.galvovex.xijiang.common.AppPaths;
import com.galvovex.xijiang.digital.EpaperBaseFragment;
import com.galvovex.xijiang.digital.data.EpaperCallback;
import com.galvovex.xijiang.digital.data.EpaperDataManager;
import com.galvovex.xijiang.digital.utils.FastClickGuard;
import com.galvovex.xijiang.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.xijiang.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.xijiang.digital.epaper.ui.view.MapAreaView;
import com.galvovex.xijiang.digital.epaper.ui.view.NewsViewPager;
import com.galvovex.xijiang.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.xijiang.util.BitmapUtils;
import com.galvovex.xijiang.util.StringUtils;
import com.galvovex.xijiang.widget.TypefaceTextView;
import com.galvovex.xijiang.widget.VerticalViewPager;

import java.io.File;
import java.util.Calendar;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Builds its views in onCreateView and then loads at once, so every load path assumes viewPager,
 * rootView and the drawables already exist.
 */
public class PaperLayoutFragment extends EpaperBaseFragment {
    private ViewPager viewPager;
    private PageAdapter pagerAdapter;
    /**
     * Holds one view per layout, where index equals pager position; refreshView replaces the array
     * on each load that has layouts, and it stays null until then.
     */
    private MapAreaView[] mapAreaViews;
    private Activity activity;
    /**
     * Written only by onPageSelected; openNewsDetail uses it to pick the layout whose articles are
     * searched.
     */
    private int currentPage = 0;
    /**
     * Holds the last requested "id:date" string so that reload, onResume and the retry click
     * repeat the same request; empty means the first cached paper with an empty date.
     */
    public String layoutIdAndDate = "";

    /**
     * Set when an article is opened; reload and onResume read it and clear it, so exactly one
     * reload after returning from the article is skipped.
     */
    private boolean newsOpened = false;
    private TypefaceTextView dateView;
    private EPaperLayoutResponse layoutResponse;

    /**
     * Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so
     * getWeekday can index the table directly.
     */
    String[] weekdayNames =new String[]{"","星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
    /**
     * Read only by onResume in this class and never set here, so onResume reloads only after
     * outside code sets it to true.
     */
    public boolean hasLoaded = false;

    private MaterialProgressBar progressBar;

    /**
     * 0:为横向，1为竖向
     */
    public int fromWhere = 0;

    /**
     * placeholderDrawable is shown while Glide loads a page; defaultDrawable replaces the image
     * when a layout has no picUrl.
     */
    private Drawable placeholderDrawable, defaultDrawable;

    /**
     * Theme settings live on the application object, so any change made here, such as the
     * themeGray fallback below, is seen app-wide.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    private int themeColor;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_epaperlayout, container, false);
        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progressBar_epaper_layout);
        dateView = (TypefaceTextView) rootView.findViewById(R.id.main_date);

        AppLog.info("isFromWhere", fromWhere + "");
        // Without this fallback, themeGray 0 with an empty color would reach Color.parseColor
        // below, which throws on an empty string.
        if (themeData.themeGray == 0 && StringUtils.isEmpty(themeData.themeColor)) {// 没主题
            themeData.themeGray = 2;
        }

        // themeGray 1 selects the grey resource, 0 parses the custom color string, and any other
        // value, including the fallback 2, selects the default theme color.
        if (themeData.themeGray == 1) {
            themeColor = getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            themeColor = Color.parseColor(themeData.themeColor);
        } else {
            themeColor = getResources().getColor(R.color.theme_color);
        }

        dateView.setTextColor(themeColor);
        progressBar.setProgressTintList(ColorStateList.valueOf(themeColor));

        // A custom placeholder is used only when placeholderImg is set and the image file exists
        // in the image directory; otherwise the bundled drawable is used. The same rule applies to
        // defaultDrawable below.
        if (themeData != null && (!StringUtils.isEmpty(themeData.placeholderImg)) && new File(AppPaths.imageDir +
            "/" + "bitmap_md11.png").exists()) {
            placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.imageDir + "/" +
                    "bitmap_md11.png"));
        } else {
            placeholderDrawable = activity.getResources().getDrawable(R.drawable.ic_topic_discuss_image11);
        }
        if (themeData != null && (!StringUtils.isEmpty(themeData.placeholderImg)) && new File(AppPaths.imageDir +
                "/" + "bitmap_md43.png").exists()) {
            defaultDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.imageDir + "/" +
                    "bitmap_md43.png"));
        } else {
            defaultDrawable = activity.getResources().getDrawable(R.drawable.list_image_default);
        }

        // Mode 1 always uses the vertical pager. Its overscroll listener is the parent fragment,
        // so that parent must implement OnOverscrollListener or the cast throws.
        if (fromWhere == 1) {
            viewPager = (VerticalViewPager) rootView.findViewById(R.id.viewPager_epaperlayout);
            ((VerticalViewPager) viewPager).setTouchCallBackListener((VerticalViewPager.OnOverscrollListener) getParentFragment());
            viewPager.setVisibility(View.VISIBLE);
        } else {
            //是否全部展示为竖向仿微信翻页
            if ("1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
                viewPager = (VerticalViewPager) rootView.findViewById(R.id.viewPager_epaperlayout);
                ((VerticalViewPager) viewPager).setTouchCallBackListener((VerticalViewPager.OnOverscrollListener) getParentFragment());
                fromWhere = 1;
            } else {
                viewPager = (NewsViewPager) rootView.findViewById(R.id.viewPager_epaperlayout2);
            }
            viewPager.setVisibility(View.VISIBLE);
        }

        if ("1".equals(activity.getResources().getString(R.string.isShowEpaperLayoutData))) {
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // The vertical pager keeps a reference back to this fragment.
        if (fromWhere == 1) {
            ((VerticalViewPager) viewPager).setCurFragment(this);
        }

        // Asks the parent not to intercept touches on this page and returns false, so the event
        // still reaches child views.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        AppLog.debug("upateLayout", "upateLayoutupateLayoutupateLayoutupateLayout");
        // Runs last so that the pager, drawables and theme color are ready before any callback can
        // arrive.
        reload();
        return rootView;
    }

    /**
     * Looks the bar up again if the field is null while rootView exists; when both are null the
     * call does nothing.
     */
    public void showProgress(boolean isShow) {
        if (null == progressBar && null != rootView) {
            progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progressBar_epaper_layout);
        }
        if (null != progressBar) {
            progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showPaperLayout() {
        super.showPaperLayout();
        paperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickGuard.isFastClick())
                {
                    return;
                }
                loadLayout(layoutIdAndDate);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible() && hasLoaded) {
            if (getResources().getString(R.string.isBottomEpaperVerticalLoad).equals("0") && !newsOpened) {
                loadLayout(layoutIdAndDate);
            }
            newsOpened = false;
        }
    }

    /**
     * Skips the load once after an article was opened, then clears the flag so the following call
     * loads again.
     */
    public void reload() {
        if (!newsOpened) {
            loadLayout(layoutIdAndDate);
        }
        newsOpened = false;
    }

    /**
     * 加载Layout
     *
     * @param curLayoutIdAndDate id和date,冒号分隔，形如：“1:2017-01-01”
     */
    public void loadLayout(String curLayoutIdAndDate) {
        viewPager.setVisibility(View.INVISIBLE);
        AppLog.debug("loadLayout", "loadLayout-curLayoutIdAndDate:" + curLayoutIdAndDate);
        layoutIdAndDate = curLayoutIdAndDate;
        String date = "";
        hidePaperLayout();

        // The paper list cached by the data manager decides the path: with papers, the layout is
        // requested directly; without, loadPaperList runs first.
        EPaperResponse response = EpaperDataManager.getInstance().getPaperResponse();
        // papers有值时
        if (null != response && null != response.papers && response.papers.size() > 0) {
            String paperId = "" + response.papers.get(0).id;
            // 获取指明要跳转至的layout的id和date
            if (!TextUtils.isEmpty(curLayoutIdAndDate)) {
                String[] values = curLayoutIdAndDate.split(":");
                if (values != null && values.length >= 2) {
                    paperId = values[0];
                    date = values[1];
                }
            }
            // Both results are cast to EPaperLayoutResponse, so the data manager must pass that
            // type to onFail as well as onSuccess.
            EpaperDataManager.getInstance().loadLayout(paperId, date, new EpaperCallback() {
                @Override
                public void onStart() {
                    showProgress(true);
                }

                @Override
                public void onFail(Object object) {
                    handleFailure((EPaperLayoutResponse) object);
                }

                @Override
                public void onSuccess(Object object) {
                    handleSuccess((EPaperLayoutResponse) object);
                }

                // 成功时
                public void handleSuccess(EPaperLayoutResponse response) {
                    // An answer that comes after the view is gone is dropped; a new view loads again.
                    if (getView() == null) return;
                    showProgress(false);
                    layoutResponse = response;

                    // 在首页日期处展示时间，格式：xxxx-xx-xx 星期
                    if (null != layoutResponse) {
                        if (null == dateView) {
                            dateView = (TypefaceTextView) rootView.findViewById(R.id.main_date);
                        }
                        // Shows the date followed by its weekday; for example, "2019-03-21"
                        // becomes "2019-03-21   星期四".
                        dateView.setText(layoutResponse.date + "   "
                                + getWeekday(layoutResponse.date));
                    }
                    // Called even when the response is null; refreshView then only makes the pager
                    // visible again.
                    refreshView(response);
                }

                // 失败时
                public void handleFailure(EPaperLayoutResponse response) {
                    if (getView() == null) return;
                    showProgress(false);
                    showPaperLayout();
                }
            });
            return;
        }
        // 没有papers时先加载papers
        showProgress(false);
        loadPaperList();
    }

    /**
     * 加载Papers
     */
    public void loadPaperList() {

        // The result is cast to EPaperResponse; each path either retries loadLayout or shows the
        // error layout.
        EpaperDataManager.getInstance().loadPapers(new EpaperCallback() {
            @Override
            public void onStart() {
                showProgress(true);
            }

            @Override
            public void onFail(Object object) {
                handleFailure((EPaperResponse) object);
            }

            @Override
            public void onSuccess(Object object) {
                handleSuccess((EPaperResponse) object);
            }

            // 成功时
            public void handleSuccess(EPaperResponse response) {
                // Retries with the same layoutIdAndDate now that papers are cached; an empty list
                // is shown as a failure.
                if (null == response.papers || response.papers.isEmpty()) {
                    handleFailure(response);
                    return;
                }
                loadLayout(layoutIdAndDate);
            }

            // 失败时
            public void handleFailure(EPaperResponse response) {
                // Drops the result if the view is already destroyed, then shows the retry layout.
                if (getView() == null) return;
                showProgress(false);
                showPaperLayout();
            }
        });
    }

    /**
     * Builds a fresh set of page views from a response with at least one layout. If there are no
     * layouts, the previous views and adapter stay in place and the pager is only made visible.
     */
    public void refreshView(EPaperLayoutResponse response) {
        super.hidePaperLayout();
        if (response != null && response.layouts != null && response.layouts.size() > 0) {
            mapAreaViews = new MapAreaView[response.layouts.size()];
            AppLog.debug("refreshView", "refreshView:-------");
            for (int i = 0; i < response.layouts.size(); i++) {
                MapAreaView mapAreaView = new MapAreaView(activity, ReaderApplication.getInstace());
                // Each view gets the pager both as a field and through bindViewPager.
                mapAreaView.viewPager = viewPager;
                final EPaperLayoutResponse.EpaperLayout layout = response.layouts.get(i);
                mapAreaView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                mapAreaView.setBackgroundColor(getResources().getColor(R.color.paper_layout_bg));
                mapAreaViews[i] = mapAreaView;
                mapAreaView.bindViewPager(viewPager);
                // Width and height are strings that must parse as floats; for example, "800" and
                // "1200" give a ratio of about 0.667.
                mapAreaView.aspectRatio = Float.parseFloat(layout.width)
                        / Float.parseFloat(layout.height);
                mapAreaView.setLayout(layout);

                // All pages share one handler, so every tap reaches openNewsDetail on the main
                // thread.
                mapAreaView.setHandler(messageHandler);
            }
            // Only page 0 gets its image here; other pages load theirs when onPageSelected fires.
            String url = response.layouts.get(0).picUrl;
            if (StringUtils.isEmpty(url)) {
                mapAreaViews[0].setImageDrawable(defaultDrawable);
            } else {
                if (mapAreaViews[0] != null) {
                    try {
                        if (themeData.themeGray == 1) {
                            // GIF URLs get the resize suffix without the format step, and other
                            // URLs also add the format conversion. The grey theme adds a grayscale
                            // transform, while other themes use fitCenter. Load errors inside the
                            // try are silently dropped.
                            Glide.with(getActivity()).load(url + (url != null &&
                                    (url.endsWith(".gif") || url.endsWith(".GIF")) ?
                                    "?x-oss-process=image/resize,m_lfit,w_480,limit_0/auto-orient,0" :
                                    "?x-oss-process=image/resize,m_lfit,w_480,limit_0/auto-orient,0/format,webp"))
                                    .bitmapTransform(new GrayscaleTransformation(getActivity())).placeholder(placeholderDrawable)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mapAreaViews[0]);
                        } else {
                            Glide.with(getActivity()).load(url + (url != null &&
                                    (url.endsWith(".gif") || url.endsWith(".GIF")) ?
                                    "?x-oss-process=image/resize,m_lfit,w_480,limit_0/auto-orient,0" :
                                    "?x-oss-process=image/resize,m_lfit,w_480,limit_0/auto-orient,0/format,webp"))
                                    .fitCenter().placeholder(placeholderDrawable)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mapAreaViews[0]);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // A new adapter is created on each refresh because getCount reads the array that was
            // just replaced.
            pagerAdapter = new PageAdapter();
            viewPager.setAdapter(pagerAdapter);
            // Uses the same pager-type test as onCreateView, so the cast matches the pager that
            // was actually found.
            if (fromWhere != 1 && !"1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
                ((NewsViewPager) viewPager).setImageView(mapAreaViews[0]);
            } else {
                ((VerticalViewPager) viewPager).setImageView(mapAreaViews[0]);
            }

        }
        viewPager.setVisibility(View.VISIBLE);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only messages whose what is 2000 are handled, and their obj must be the content id as a
     * String.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 2000) {
                openNewsDetail((String) message.obj);
            }
        }
    };

    /**
     * Clears the tapped page's highlights, then searches the articles of the first layout whose
     * name matches the current page's layout name, ignoring case. Layouts with no articles are
     * skipped. The search stops after the first layout with articles, whether or not an id
     * matched.
     */
    public void openNewsDetail(String contentId) {
        if (mapAreaViews != null && mapAreaViews.length > currentPage) {
            mapAreaViews[currentPage].highlightAreas.clear();
            mapAreaViews[currentPage].invalidate();
        }
        StringBuilder ids = new StringBuilder();
        if (layoutResponse != null && layoutResponse.layouts != null
                && layoutResponse.layouts.size() > currentPage) {
            EPaperLayoutResponse.EpaperLayout layout = layoutResponse.layouts.get(currentPage);
            for (EPaperLayoutResponse.EpaperLayout temp : layoutResponse.layouts) {
                if (temp.name.equalsIgnoreCase(layout.name)) {
                    if (temp.list == null || temp.list.size() <= 0) {
                        continue;
                    }
                    for (EPaperPerResponse per : temp.list) {
                        ids.append(per.id);
                        ids.append(";");
                        if (per != null && contentId.equalsIgnoreCase(per.id + "")) {
                            // Set before the activity starts, so the reload triggered on return is
                            // skipped.
                            newsOpened = true;
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("news_id", Integer.valueOf(per.id));

                            bundle.putInt("column_id", 999999999);
                            bundle.putString("news_title", per.title);
                            bundle.putString("column_url", per.curl);
                            bundle.putString("article_version", per.version);
                            bundle.putString("news_abstract", "");
                            intent.putExtras(bundle);
                            // The activity is started with FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(getContext(), EpaperNewsDetailService.EpapaerNewsDetailActivity.class);
                            activity.startActivity(intent);
                            AppLog.info("norLayout", "break2");
                            break;
                        }
                    }
                    AppLog.info("norLayout", "break1");
                    break;
                }
            }

        }
    }

    /**
     * Maps each pager position straight to mapAreaViews, so it must only be attached after
     * refreshView has filled that array.
     */
    class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mapAreaViews.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            try {
                // The exception is swallowed, so removing a view that is not in the container is
                // ignored.
                container.removeView(mapAreaViews[position]);
            } catch (Exception e) {

            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                // Adds the existing view for the position instead of creating one, using the same
                // pager-type test as elsewhere.
                if (fromWhere != 1 && !"1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
                    (((NewsViewPager) container)).addView(mapAreaViews[position]);
                } else {
                    ((VerticalViewPager) container).addView(mapAreaViews[position]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mapAreaViews[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is also its own key, which instantiateItem returns.
            return view == object;
        }
    }

    /**
     * Tracks the current page and loads that page's image as it becomes selected.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float offset,
                                   int offsetPixels) {
            // Keeps the parent from taking over the gesture while a page is moving.
            viewPager.getParent().requestDisallowInterceptTouchEvent(true);

        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            AppLog.info("onPageSelected : ", position + "");
            EPaperLayoutResponse.EpaperLayout layout = null;
            if (layoutResponse != null
                    && layoutResponse.layouts != null
                    && layoutResponse.layouts.size() > 0) {
                // Assumes layouts and mapAreaViews have the same length, which holds because both
                // come from the same response in refreshView.
                layout = layoutResponse.layouts.get(position);
            }
            if (layout != null) {
                String url = layout.picUrl;
                if (StringUtils.isEmpty(url)) {
                    mapAreaViews[position].setImageDrawable(defaultDrawable);
                } else {
                    if (mapAreaViews[position] != null) {
                        try {
                            if (themeData.themeGray == 1) {
                                Glide.with(getActivity()).load(url + (url != null &&
                                        (url.endsWith(".gif") || url.endsWith(".GIF")) ?
                                        "?x-oss-process=image/resize,m_lfit,w_480,limit_0/auto-orient,0" :
                                        "?x-oss-process=image/resize,m_lfit,w_480,limit_0/auto-orient,0/format,webp"))
                                        .bitmapTransform(new GrayscaleTransformation(getActivity())).placeholder(placeholderDrawable)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mapAreaViews[position]);
                            } else {
                                Glide.with(getActivity()).load(url + (url != null &&
                                        (url.endsWith(".gif") || url.endsWith(".GIF")) ?
                                        "?x-oss-process=image/resize,m_lfit,w_480,limit_0/auto-orient,0" :
                                        "?x-oss-process=image/resize,m_lfit,w_480,limit_0/auto-orient,0/format,webp"))
                                        .fitCenter().placeholder(placeholderDrawable)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mapAreaViews[position]);
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                SystemClock.sleep(5);
                // Tells the pager which view now holds the visible page, matching the pager type
                // as in refreshView.
                if (fromWhere != 1 && !"1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
                    if (mapAreaViews[position] != null) {
                        ((NewsViewPager) viewPager).setImageView(mapAreaViews[position]);
                    }
                } else {
                    if (mapAreaViews[position] != null) {
                        ((VerticalViewPager) viewPager).setImageView(mapAreaViews[position]);
                    }
                }
                viewPager.setCurrentItem(position);
                AppLog.info("imageUrl : ", position + " : " + url);
            }
        }

    }

    /**
     * 获取星期
     *
     * @param string 日期 格式 2019-03-21
     * @return string 星期
     */
    public String getWeekday(String string) {
        try {
            String ds[] =string.split("-");
            if(null!=ds&&ds.length==3){
                int y = Integer.parseInt(ds[0]);
                int m = Integer.parseInt(ds[1]);
                int d = Integer.parseInt(ds[2]);

                Calendar cal = Calendar.getInstance(); // 获得一个日历
                // Calendar months start at 0, so March (3) is passed as 2.
                cal.set(y, m-1, d); // 设置当前时间,月份是从0月开始计算
                int number = cal.get(Calendar.DAY_OF_WEEK);
                return weekdayNames[number];
            }
        } catch (Exception e) {
            // A null date or a non-numeric part ends here with an empty string.
            return "";
        }
        return "";
    }

}
