/*
 * Builds the user-centre screen: a list of menu rows below a header that shows login state, score,
 * avatar and third-party login buttons. initViews loads and sorts the menu rows from resource
 * arrays, inflates the header, wires every click handler and only then calls refreshUserInfo to
 * fill the header. Third-party login runs from onClick to authorizePlatform, then through the
 * ShareSDK callbacks onComplete, onError or onCancel, then thirdPartyLogin and the presenter's
 * loginByThirdParty, ending in the MemberCenterView callback loginComplete. Along that path the
 * per-platform authorizing flags and the loading dialog are shared state. Subscriber methods keep
 * the header in step with score, login, logout and profile events.
 */
package com.galvovex.xijiang.home.ui

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast

import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat

import com.bumptech.glide.Glide
import com.galvovex.newaircloudCommon.log.AppLog
import com.galvovex.xijiang.R
import com.galvovex.xijiang.ReaderApplication
import com.galvovex.xijiang.ThemeData
import com.galvovex.xijiang.activity.BaoLiaoActivity
import com.galvovex.xijiang.api.HeaderUrlUtils
import com.galvovex.xijiang.base.BaseFragment
import com.galvovex.xijiang.base.BaseLazyFragment
import com.galvovex.xijiang.base.PermissionActivity
import com.galvovex.xijiang.common.UserAnalytics
import com.galvovex.xijiang.common.MapUtils
import com.galvovex.xijiang.common.CommonEvents
import com.galvovex.xijiang.common.reminder.ReminderManager
import com.galvovex.xijiang.digital.utils.FastClickGuard
import com.galvovex.xijiang.digital.epaper.ui.EpapaerActivity
import com.galvovex.xijiang.home.crypt.AesCrypt
import com.galvovex.xijiang.home.ui.adapter.HomeTabAdapter
import com.galvovex.xijiang.memberCenter.beans.Account
import com.galvovex.xijiang.memberCenter.beans.AccountBaseInfo
import com.galvovex.xijiang.memberCenter.ui.AboutActivity
import com.galvovex.xijiang.memberCenter.ui.MyMemberCenterActivity
import com.galvovex.xijiang.memberCenter.ui.NewLoginActivity
import com.galvovex.xijiang.memberCenter.ui.NewRegisterActivity2
import com.galvovex.xijiang.memberCenter.ui.PersonalInfoActivity
import com.galvovex.xijiang.memberCenter.ui.SettingActivity
import com.galvovex.xijiang.memberCenter.presenter.MemberCenterPresenter
import com.galvovex.xijiang.memberCenter.view.MemberCenterView
import com.galvovex.xijiang.search.ui.SearchNewsActivity
import com.galvovex.xijiang.util.StringUtils
import com.galvovex.xijiang.util.RegionUtils
import com.galvovex.xijiang.util.ToastUtil
import com.galvovex.xijiang.view.CircleImageView
import com.galvovex.xijiang.widget.TypefaceTextView
import com.galvovex.xijiang.widget.TypefaceTextViewInCircle
import com.galvovex.xijiang.widget.WaveView
import com.galvovex.xijiang.widget.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.igexin.sdk.PushManager

import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own click listener for the phone and social-login icons, as the ShareSDK
 * PlatformActionListener for authorization results, and as the MemberCenterView that
 * MemberCenterPresenter reports login results to.
 */
class HomeUserCenterFragmentK : BaseFragment(), View.OnClickListener, PlatformActionListener, MemberCenterView {
    private val logTag = "HomeUserCenterFragmentK"
    /**
     * The application context is cast to ThemeData, so the application object must implement it;
     * themeGray and themeColor decide the icon loading and header colour in initViews.
     */
    private var themeData = ReaderApplication.applicationContext as ThemeData
    private var menuAdapter: HomeTabAdapter? = null

    /**
     * Key passed to AesCrypt.encrypt when signing the push device id that is appended to the
     * invite-code URL.
     */
    private var signKey = "SIGN_KEY_PLACEHOLDER"
    /**
     * Codes carried by the CommonEvents objects built during third-party authorization:
     * loginingEventCode while the server login starts, and cancel, error and complete for the
     * matching ShareSDK outcomes.
     */
    private val loginingEventCode = 2
    private val cancelEventCode = 3
    private val errorEventCode = 4
    private val completeEventCode = 5
    /**
     * Every parsed menu row, sorted by sortOrder; visibleTabItems holds only the rows whose
     * isVisible is true and is the list the adapter shows.
     */
    private val tabItems = ArrayList<HomeTabBean>()
    val visibleTabItems = ArrayList<HomeTabBean>()
    /**
     * Passed as the "interaction" extra to MyInteractionActivity when non-null; when null the
     * activity is started without it.
     */
    var interactionEntity: AccountBaseInfo.InteractionEntity? = null
        private set
    /**
     * Becomes true once refreshUserInfo finds a stored account; nothing in this class resets it.
     */
    private var hasAccountInfo = false
    private var headerView: View? = null
    /**
     * Set once in initViews from the theme settings; used as the header background and as the
     * loading dialog's title colour.
     */
    private var themeColor: Int = 0
    /**
     * Set in onComplete from the platform's toString and passed to thirdPartyLogin, which maps it
     * to a uType; it is only overwritten on a match, so an unmatched platform reuses the previous
     * value.
     */
    private var loginPlatformName = ""

    private var loadingDialog: MaterialDialog? = null
    /**
     * While true, dismissLoadingDialog leaves the dialog on screen; loginComplete sets it back to
     * false after every login result.
     */
    private var isDialogKeptOpen = false
    /**
     * Gate for onComplete: results are processed only while this is true. authorizePlatform sets
     * it; onError, onCancel, logout and onDestroy clear it.
     */
    private var isAuthorizing = false
    //QQ
    private var isQQAuthorizing = false
    //微博
    private var isSinaAuthorizing = false
    //微信
    private var isWechatAuthorizing = false
    //facebook
    private var isFacebookAuthorizing = false
    /**
     * Created and started in loadTabItems, which initViews calls first, so it exists before any
     * third-party login can reach thirdPartyLogin.
     */
    private var loginPresenter: MemberCenterPresenter? = null

    override fun onStart() {
        super.onStart()
    }

    /**
     * Dismissing the dialog here keeps it from outliving the fragment, and clearing isAuthorizing
     * makes any ShareSDK result that arrives afterwards a no-op in onComplete.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
        isAuthorizing = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * No deferred loading; the whole screen is built in initViews.
     */
    override fun lazyLoad() {
    }

    override fun handleArguments(arguments: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center
    }

    /**
     * Order matters here: loadTabItems fills visibleTabItems before the adapter wraps that list,
     * the header is added before setAdapter as older Android versions require, and refreshUserInfo
     * runs last because it writes into header views.
     */
    override fun initViews() {
        this.loadTabItems()
        // The post_sid resource selects between two header layouts; any value other than "syrb"
        // gets the default one.
        if (ReaderApplication.getInstace().resources.getString(R.string.post_sid) == "syrb") {
            this.headerView = LayoutInflater.from(this.context).inflate(R.layout.view_user_header_sy, null)
        } else {
            this.headerView = LayoutInflater.from(this.context).inflate(R.layout.view_user_header, null)
        }

        // The header is added as non-selectable, so it sits at list position 0 and every menu
        // row's position is one higher than its index in visibleTabItems.
        requireView().findViewById<ListView>(R.id.user_center_mlv).addHeaderView(this.headerView, null, false)

        this.menuAdapter = HomeTabAdapter(this.visibleTabItems, this.context)
        requireView().findViewById<ListView>(R.id.user_center_mlv).adapter = this.menuAdapter

        val waveView = this.headerView!!.findViewById<View>(R.id.user_header_wv) as WaveView
        // The wave listener below rewrites this object's bottom margin.
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER

        EventBus.getDefault().register(this)
        // Login-text click. A logged-in third-party user (uType above 0) with no mobile number,
        // when isMustBingPhone is "1", is sent to NewRegisterActivity2 in bind-phone mode with a
        // toast. Any other logged-in user goes to PersonalInfoActivity, and a guest goes to
        // NewLoginActivity. A click that FastClickGuard reports as too fast does nothing.
        requireView().findViewById<TypefaceTextViewInCircle>(R.id.user_header_login_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!FastClickGuard.isFastClick()) {
                    val userIntent = Intent()
                    if (application.isLogins) {
                        if (account != null && account!!.getuType() > 0 && StringUtils.isEmpty(account!!.mobile) && resources.getString(R.string.isMustBingPhone) == "1") {
                            val bundle = Bundle()
                            bundle.putBoolean("isBingPhone", true)
                            bundle.putBoolean("isChangePhone", false)
                            userIntent.putExtras(bundle)
                            userIntent.setClass(context, NewRegisterActivity2::class.java)
                            ToastUtil.showToast(ReaderApplication.applicationContext, resources.getString(R.string.please_bing_phone_msg))
                        } else {
                            userIntent.setClass(context, PersonalInfoActivity::class.java)
                        }
                    } else {
                        userIntent.setClass(context, NewLoginActivity::class.java)
                    }
                    startActivity(userIntent)
                }
            }
        })
        // Same routing as the login text, for the "no score" text; it reads the account property,
        // while the name and avatar handlers below call loadAccount() each time.
        requireView().findViewById<TypefaceTextViewInCircle>(R.id.user_header_no_jifen_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!FastClickGuard.isFastClick()) {
                    val userIntent = Intent()
                    if (application.isLogins) {
                        if (account != null && account!!.getuType() > 0 && StringUtils.isEmpty(account!!.mobile) && resources.getString(R.string.isMustBingPhone) == "1") {
                            val bundle = Bundle()
                            bundle.putBoolean("isBingPhone", true)
                            bundle.putBoolean("isChangePhone", false)
                            userIntent.putExtras(bundle)
                            userIntent.setClass(context, NewRegisterActivity2::class.java)
                            ToastUtil.showToast(ReaderApplication.applicationContext, resources.getString(R.string.please_bing_phone_msg))
                        } else {
                            userIntent.setClass(context, PersonalInfoActivity::class.java)
                        }
                    } else {
                        userIntent.setClass(context, NewLoginActivity::class.java)
                    }
                    startActivity(userIntent)
                }
            }
        })
        // Same routing for the user name; loadAccount() is called up to three times in the
        // condition and must return an account each time for the bind-phone branch to be taken.
        requireView().findViewById<TypefaceTextView>(R.id.user_header_name_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!FastClickGuard.isFastClick()) {
                    val userIntent = Intent()
                    if (application.isLogins) {
                        if (loadAccount() != null && loadAccount()!!.getuType() > 0 && StringUtils.isEmpty(loadAccount()!!.mobile) && resources.getString(R.string.isMustBingPhone) == "1") {
                            val bundle = Bundle()
                            bundle.putBoolean("isBingPhone", true)
                            bundle.putBoolean("isChangePhone", false)
                            userIntent.putExtras(bundle)
                            userIntent.setClass(context, NewRegisterActivity2::class.java)
                            ToastUtil.showToast(ReaderApplication.applicationContext, resources.getString(R.string.please_bing_phone_msg))
                        } else {
                            userIntent.setClass(context, PersonalInfoActivity::class.java)
                        }
                    } else {
                        userIntent.setClass(context, NewLoginActivity::class.java)
                    }
                    startActivity(userIntent)
                }
            }
        })
        // Same routing for the avatar image.
        requireView().findViewById<CircleImageView>(R.id.user_header_url_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!FastClickGuard.isFastClick()) {
                    val userIntent = Intent()
                    if (application.isLogins) {
                        if (loadAccount() != null && loadAccount()!!.getuType() > 0 && StringUtils.isEmpty(loadAccount()!!.mobile) && resources.getString(R.string.isMustBingPhone) == "1") {
                            val bundle = Bundle()
                            bundle.putBoolean("isBingPhone", true)
                            bundle.putBoolean("isChangePhone", false)
                            userIntent.putExtras(bundle)
                            userIntent.setClass(context, NewRegisterActivity2::class.java)
                            ToastUtil.showToast(ReaderApplication.applicationContext, resources.getString(R.string.please_bing_phone_msg))
                        } else {
                            userIntent.setClass(context, PersonalInfoActivity::class.java)
                        }
                    } else {
                        userIntent.setClass(context, NewLoginActivity::class.java)
                    }
                    startActivity(userIntent)
                }
            }
        })
        // Score-icon click. With a login and a loaded account it opens
        // HomeInviteCodeWebViewActivity on the score page, e.g. uid 42 gives base URL +
        // "/myScore?uid=42&sid=" + the post_sid string, flagged as a mall page. Otherwise it opens
        // NewLoginActivity with isdetail set.
        requireView().findViewById<ImageView>(R.id.user_header_jifen_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!FastClickGuard.isFastClick()) {
                    val loginIntent = Intent()
                    val loginBundle = Bundle()
                    if (application.isLogins && loadAccount() != null) {
                        val uid = loadAccount()!!.uid
                        val sid = ReaderApplication.getInstace().resources.getString(R.string.post_sid)
                        loginBundle.putString("url", HeaderUrlUtils.getInstance().getBaseUrl() + "/myScore?uid=" + uid + "&sid=" + sid)
                        loginBundle.putString("isInviteCode", "1")
                        loginBundle.putBoolean("isMall", true)
                        loginBundle.putString("columnName", "我的" + resources.getString(R.string.scoreMallUnit))
                        loginIntent.putExtras(loginBundle)
                        loginIntent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
                        startActivity(loginIntent)
                    } else {
                        loginIntent.setClass(context, NewLoginActivity::class.java)
                        loginBundle.putBoolean("isdetail", true)
                        loginIntent.putExtras(loginBundle)
                        startActivity(loginIntent)
                    }
                }
            }
        })
        // Identical behaviour to the score icon, for the score text.
        requireView().findViewById<TypefaceTextView>(R.id.user_header_jifen_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!FastClickGuard.isFastClick()) {
                    val loginIntent = Intent()
                    val loginBundle = Bundle()
                    if (application.isLogins && loadAccount() != null) {
                        val uid = loadAccount()!!.uid
                        val sid = ReaderApplication.getInstace().resources.getString(R.string.post_sid)
                        loginBundle.putString("url", HeaderUrlUtils.getInstance().getBaseUrl() + "/myScore?uid=" + uid + "&sid=" + sid)
                        loginBundle.putString("isInviteCode", "1")
                        loginBundle.putBoolean("isMall", true)
                        loginBundle.putString("columnName", "我的" + resources.getString(R.string.scoreMallUnit))
                        loginIntent.putExtras(loginBundle)
                        loginIntent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
                        startActivity(loginIntent)
                    } else {
                        loginIntent.setClass(context, NewLoginActivity::class.java)
                        loginBundle.putBoolean("isdetail", true)
                        loginIntent.putExtras(loginBundle)
                        startActivity(loginIntent)
                    }
                }
            }
        })

        // Each login icon is shown only when its resource flag is exactly "1"; otherwise it is
        // GONE, so it takes no space in the header row.
        if (resources.getString(R.string.isShowFacebook) == "1") {
            requireView().findViewById<ImageView>(R.id.user_header_facebook_iv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.user_header_facebook_iv).visibility = View.GONE
        }
        if (resources.getString(R.string.isShowQQLogin) == "1") {
            requireView().findViewById<ImageView>(R.id.user_header_qq_iv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.user_header_qq_iv).visibility = View.GONE
        }
        if (resources.getString(R.string.isShowWeiXinLogin) == "1") {
            requireView().findViewById<ImageView>(R.id.user_header_wechat_iv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.user_header_wechat_iv).visibility = View.GONE
        }
        if (resources.getString(R.string.isShowWeiBoLogin) == "1") {
            requireView().findViewById<ImageView>(R.id.user_header_sina_iv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.user_header_sina_iv).visibility = View.GONE
        }

        // All five icons route to onClick below; the phone icon has no visibility flag and keeps
        // its layout visibility.
        requireView().findViewById<ImageView>(R.id.user_header_facebook_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.user_header_phone_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.user_header_qq_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.user_header_wechat_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.user_header_sina_iv).setOnClickListener(this)
        waveView.setOnWaveAnimationListener(object : WaveView.WaveAnimationListener {
            // Bottom margin is 12 plus the wave height truncated to an int, e.g. a height of 8.7
            // gives a margin of 20.
            override fun onWaveHeightChanged(height: Float) {
                layoutParams.setMargins(0, 0, 0, 12 + height.toInt())
            }
        })

        // themeGray 1 reloads the five login icons and uses one_key_grey for the header. 0 parses
        // themeData.themeColor, and Color.parseColor throws IllegalArgumentException for a
        // malformed colour string. Any other value falls back to the theme_color resource.
        if (themeData.themeGray == 1) {
            Glide.with(context).load(R.drawable.icon_new_phone).bitmapTransform(jp.wasabeef.glide.transformations.GrayscaleTransformation(context)).into(requireView().findViewById<ImageView>(R.id.user_header_phone_iv))
            Glide.with(context).load(R.drawable.icon_new_qq).bitmapTransform(jp.wasabeef.glide.transformations.GrayscaleTransformation(context)).into(requireView().findViewById<ImageView>(R.id.user_header_qq_iv))
            Glide.with(context).load(R.drawable.icon_new_wechat).bitmapTransform(jp.wasabeef.glide.transformations.GrayscaleTransformation(context)).into(requireView().findViewById<ImageView>(R.id.user_header_wechat_iv))
            Glide.with(context).load(R.drawable.icon_new_sina).bitmapTransform(jp.wasabeef.glide.transformations.GrayscaleTransformation(context)).into(requireView().findViewById<ImageView>(R.id.user_header_sina_iv))
            Glide.with(context).load(R.drawable.icon_new_facebook).bitmapTransform(jp.wasabeef.glide.transformations.GrayscaleTransformation(context)).into(requireView().findViewById<ImageView>(R.id.user_header_facebook_iv))
            themeColor = resources.getColor(R.color.one_key_grey)
        } else if (themeData.themeGray == 0) {
            themeColor = Color.parseColor(themeData.themeColor)
        } else {
            themeColor = resources.getColor(R.color.theme_color)
        }
        this.headerView!!.setBackgroundColor(this.themeColor)

        val listView: ListView? = requireView().findViewById<ListView>(R.id.user_center_mlv)
        if (listView != null) {
            listView.setOnItemClickListener { parent, view, position, id ->
                val homeTabBean = this.visibleTabItems[position - 1]
                val nextIntent = Intent()
                val nextBundle = Bundle()
                val title = homeTabBean.title
                // Rows are matched by comparing their title text with the navigation_left_*
                // strings, so a row whose title matches none of them does nothing on click. Each
                // branch first checks FastClickGuard. The analytics calls cast the host to
                // HomeActivity, so the host must be one.
                if (title == resources.getString(R.string.navigation_left_jifen)) {
                    // The score-mall row does not navigate here; it asks the host HomeActivity to
                    // fetch the mall URL.
                    if (!FastClickGuard.isFastClick()) {
                        (activity as HomeActivity).getMalllUrlInfo()
                        (activity as HomeActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",getString(R.string.navigation_left_jifen))
                    }
                } else if (title == resources.getString(R.string.navigation_left_youzan)) {
                    if (!FastClickGuard.isFastClick()) {
                        nextIntent.setClass(context, YouZanBasicActivity::class.java)
                        startActivity(nextIntent)
                        (activity as HomeActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",getString(R.string.navigation_left_youzan))
                    }
                } else if (title == resources.getString(R.string.navigation_left_active)) {
                    // Starts MyInteractionActivity without any login check.
                    if (!FastClickGuard.isFastClick()) {
                        nextIntent.setClass(context, MyInteractionActivity::class.java)
                        if (this.interactionEntity != null) {
                            nextIntent.putExtra("interaction", this.interactionEntity as Serializable)
                        }
                        startActivity(nextIntent)
                        (activity as HomeActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click",getString(R.string.navigation_left_active))
                    }
                } else if (title == resources.getString(R.string.navigation_left_comment)) {
                    // Comments need a login: a logged-in user with a loaded account opens
                    // MyMemberCenterActivity with mctype 1; everyone else is sent to login with a
                    // please-login toast and no analytics call.
                    if (!FastClickGuard.isFastClick()) {
                        if (application.isLogins && loadAccount() != null) {
                            nextIntent.setClass(context, MyMemberCenterActivity::class.java)
                            nextBundle.putInt("mctype", 1)
                            nextIntent.putExtras(nextBundle)
                            startActivity(nextIntent)
                            (activity as HomeActivity).AnalysisColumnClickCount("left_function", "home_tab_select_click", getString(R.string.navigation_left_comment))
                        } else {
                            nextIntent.setClass(context, NewLoginActivity::class.java)
                            startActivity(nextIntent)
                            ToastUtil.showToast(ReaderApplication.applicationContext, resources.getString(R.string.please_login))
                        }
                    }
                } else if (title == resources.getString(R.string.navigation_left_collect)) {
                    // Favourites open MyMemberCenterActivity with mctype 4, without the login
                    // check the comments row makes.
                    if (!FastClickGuard.isFastClick()) {
                        nextIntent.setClass(context, MyMemberCenterActivity::class.java)
                        nextBundle.putInt("mctype", 4)
                        nextIntent.putExtras(nextBundle)
                        startActivity(nextIntent)
                        (activity as HomeActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click", getString(R.string.navigation_left_collect))
                    }
                } else if (title == resources.getString(R.string.navigation_left_search)) {
                    // Search starts at columnId "0"; the empty nextBundle is added as extras and
                    // contributes nothing.
                    if (!FastClickGuard.isFastClick()) {
                        nextIntent.putExtra("columnId", "0")
                        nextIntent.setClass(context, SearchNewsActivity::class.java)
                        nextIntent.putExtras(nextBundle)
                        startActivity(nextIntent)
                        (activity as HomeActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click", getString(R.string.navigation_left_search))
                    }
                } else if (title == resources.getString(R.string.navigation_left_pager)) {
                    // The e-paper screen is told it was opened from the home menu and should show
                    // its back button.
                    if (!FastClickGuard.isFastClick()) {
                        nextIntent.setClass(context, EpapaerActivity::class.java)
                        nextBundle.putString("leftOrTab", "1")
                        nextBundle.putBoolean("isHomeLeft", true)
                        nextBundle.putBoolean("isBackVisible", true)
                        nextIntent.putExtras(nextBundle)
                        startActivity(nextIntent)
                        (activity as HomeActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click", getString(R.string.navigation_left_pager))
                    }
                } else if (title == resources.getString(R.string.navigation_left_baoliao)) {
                    // While ReminderManager reports an upload in progress, the tip-off screen is
                    // blocked and only a waiting toast is shown; FastClickGuard is checked only
                    // when no upload is running.
                    if (!ReminderManager.getInstance().isUploading()) {
                        if (!FastClickGuard.isFastClick()) {
                            nextIntent.setClass(context, BaoLiaoActivity::class.java)
                            nextIntent.putExtra("isHomeLeft", true)
                            nextIntent.putExtras(nextBundle)
                            startActivity(nextIntent)
                            (activity as HomeActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click", getString(R.string.navigation_left_baoliao))
                        }
                    } else {
                        ToastUtil.showToast(ReaderApplication.getInstace().applicationContext, resources.getString(R.string.baoliao_uploading_waiting))
                    }
                } else if (title == resources.getString(R.string.navigation_left_setting)) {
                    if (!FastClickGuard.isFastClick()) {
                        nextIntent.setClass(context, SettingActivity::class.java)
                        nextIntent.putExtras(nextBundle)
                        startActivity(nextIntent)
                        (activity as HomeActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click", getString(R.string.navigation_left_setting))
                    }
                } else if (title == resources.getString(R.string.navigation_left_about)) {
                    if (!FastClickGuard.isFastClick()) {
                        nextIntent.setClass(context, AboutActivity::class.java)
                        startActivity(nextIntent)
                        (activity as HomeActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click", getString(R.string.navigation_left_about))
                    }
                } else if (title == resources.getString(R.string.navigation_left_qrc_scan)) {
                    // QR scanning needs the CAMERA permission through the host PermissionActivity.
                    // On grant, the callback fills the nextIntent and nextBundle captured from
                    // this click and starts ScanActivity. On denial, the host's go-to-settings
                    // prompt is shown.
                    if (!FastClickGuard.isFastClick()) {
                        (activity as PermissionActivity).checkPermissions(object : PermissionActivity.PermissionCallback {
                            override fun onPermissionGranted() {
                                nextIntent.setClass(context, ScanActivity::class.java)
                                // When the use_ar flag is true, empty ar_key and ar_path extras
                                // and ar_type 7 are added for the scanner.
                                if (resources.getBoolean(R.bool.use_ar)) {
                                    nextBundle.putString("ar_key", "")
                                    nextBundle.putInt("ar_type", 7)
                                    nextBundle.putString("ar_path", "")
                                }
                                nextIntent.putExtras(nextBundle)
                                startActivity(nextIntent)
                                (activity as HomeActivity).AnalysisColumnClickCount("tab_function", "home_tab_select_click", getString(R.string.navigation_left_qrc_scan))
                            }

                            override fun onPermissionDenied() {
                                (activity as PermissionActivity).onPermissionsGoSetting(getString(R.string.camera_can))
                            }
                        }, R.string.camera_can, Manifest.permission.CAMERA)
                    }
                } else if (title == resources.getString(R.string.navigation_left_yaoqing) && !FastClickGuard.isFastClick()) {
                    val bundle = Bundle()
                    var userId = 0
                    var inviteCode = ""
                    var inviteNum = 0
                    // Without an account, uid 0, an empty code and inviteNum 0 still go into the
                    // URL.
                    if (loadAccount() != null) {
                        userId = loadAccount()!!.uid
                        inviteCode = loadAccount()!!.inviteCode
                        inviteNum = loadAccount()!!.inviteNum
                    }
                    val sid = ReaderApplication.getInstace().resources.getString(R.string.post_sid)
                    // Example: uid 7, code "AB12", inviteNum 3 gives base URL + "/invitecode?sid="
                    // + post_sid + "&uid=7&code=AB12&inviteNum=3".
                    var url = HeaderUrlUtils.getInstance().getBaseUrl() + "/invitecode?sid=" + sid + "&uid=" + userId + "&code=" + inviteCode + "&inviteNum=" + inviteNum

                    // The push client id, or "" when it is empty, is encrypted with signKey and
                    // both are appended as xky_deviceid and xky_sign. Any exception here is
                    // swallowed, and the URL is then opened without those two parameters.
                    try {
                        var urlOldDeviceId = ""
                        if (!StringUtils.isEmpty(PushManager.getInstance().getClientid(ReaderApplication.getInstace().applicationContext))) {
                            urlOldDeviceId = PushManager.getInstance().getClientid(ReaderApplication.getInstace().applicationContext)
                        }
                        var urlOldSign = AesCrypt.encrypt(signKey, urlOldDeviceId)
                        AppLog.log("NavigationDrawerFragment", "NavigationDrawerFragment-xky_deviceid-" + urlOldDeviceId)
                        // The parameters are added only when neither name already appears in the
                        // URL, so they are never appended twice.
                        if (!url.contains("xky_deviceid") && !url.contains("xky_sign")) {
                            url = url + "&xky_deviceid=" + urlOldDeviceId + "&xky_sign=" + urlOldSign
                        }
                    } catch (e: Exception) {
                    }

                    bundle.putString("url", url)
                    bundle.putString("columnName", resources.getString(R.string.share_invite_code))
                    bundle.putString("isInviteCode", "1")
                    nextIntent.putExtras(bundle)
                    nextIntent.setClass(context, HomeInviteCodeWebViewActivity::class.java)
                    startActivity(nextIntent)
                }
            }
        }

        // Fills the header from the stored account now that its views and listeners exist.
        this.refreshUserInfo()
    }

    /**
     * The MemberCenterView loading and error hooks are left empty; third-party login shows its own
     * dialog through showLoadingDialog instead.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(msg: String) {
    }

    override fun showNetError() {
    }

    /**
     * Builds the menu from two resource arrays. Each home_left_name entry has the form
     * "title,iconKey,loginFlag,order". For each entry, the icons are scanned for the first
     * resource name containing iconKey; that match creates one row, and an entry with no match is
     * dropped. Both lists are only appended to, so calling this a second time duplicates every
     * row.
     */
    fun loadTabItems() {
        loginPresenter = MemberCenterPresenter(this.activity, this)
        loginPresenter?.start()

        val comparator = HomeTabComparator()
        val tabIcons = this.resources.obtainTypedArray(R.array.home_tab_icons)
        val tabNames = this.resources.getStringArray(R.array.home_left_name)
        for (index in 0 until tabNames.size) {
            for (i in 0..(tabIcons.length() - 1)) {
                val iconResourceName = tabIcons.resources.getResourceName(tabIcons.getResourceId(i, 0))
                val tabName = tabNames[index]
                // Trailing empty fields are dropped. An entry with fewer than four fields throws
                // IndexOutOfBoundsException, and a non-numeric order makes Integer.valueOf throw
                // NumberFormatException.
                val tabBits = tabName.split(",".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
                if (iconResourceName.contains(tabBits[1])) {
                    val homeTabBean = HomeTabBean()
                    homeTabBean.title = tabBits[0]
                    homeTabBean.iconRes = tabIcons.getResourceId(i, 0)
                    homeTabBean.iconName = tabIcons.resources.getResourceName(tabIcons.getResourceId(i, 0))
                    // loginFlag "1" or "2" marks the row as needing login; any other value does
                    // not. For example "Search,search,0,3" gives needLogin false and sortOrder 3.
                    homeTabBean.needLogin = tabBits[2] == "1" || tabBits[2] == "2"
                    homeTabBean.sortOrder = Integer.valueOf(tabBits[3])
                    homeTabBean.isSelected = false
                    this.tabItems.add(homeTabBean)
                    break
                }
            }
        }
        // Collections.sort is stable, so rows with equal sortOrder keep their resource order.
        Collections.sort(this.tabItems, comparator)
        // The TypedArray is recycled only after the loop, its last use.
        tabIcons.recycle()
        // The visible subset keeps the sorted order; rows with isVisible false stay only in
        // tabItems.
        for (index in 0..(this.tabItems.size - 1)) {
            if (this.tabItems[index].isVisible) {
                this.visibleTabItems.add(this.tabItems[index])
            }
        }
    }

    /**
     * Switches the header between the logged-in and guest layouts. With a stored account it also
     * writes the score with its unit, e.g. 120 plus the scoreMallUnit string, and records the uid
     * for analytics.
     */
    fun refreshUserInfo() {
        val loginAccount = loadAccount()

        this.updateLoginUi(loginAccount)
        if (loginAccount != null) {
            this.hasAccountInfo = true
            requireView().findViewById<TypefaceTextView>(R.id.user_header_jifen_tv).text = loginAccount.scores.toString() + this.activity.resources.getString(R.string.scoreMallUnit)
            UserAnalytics.getInstance().recordUser(loginAccount.uid.toString())
        }
    }

    /**
     * Logged-in layout only when an account is given and the application flag isLogins is set;
     * otherwise the new-login layout is shown. The no-login layout is hidden in both cases. The
     * avatar is loaded only for a non-empty faceUrl, with me_icon_head as the placeholder; in the
     * gray theme it is loaded a second time into the same view. An empty faceUrl leaves the
     * current image in place.
     */
    fun updateLoginUi(loginAccount: Account?) {
        if (loginAccount != null && application.isLogins) {
            requireView().findViewById<LinearLayout>(R.id.user_header_new_login_lay).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.user_header_no_login_lay).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.user_header_login_lay).visibility = View.VISIBLE
            requireView().findViewById<TypefaceTextView>(R.id.user_header_name_tv).text = loginAccount.nickName
            requireView().findViewById<TypefaceTextView>(R.id.user_header_jifen_tv).text = loginAccount.scores.toString() + this.activity.resources.getString(R.string.scoreMallUnit)
            if (!StringUtils.isEmpty(loginAccount.faceUrl)) {
                Glide.with(context).load(loginAccount.faceUrl).dontAnimate().placeholder(R.drawable.me_icon_head).into(requireView().findViewById<CircleImageView>(R.id.user_header_url_iv))
                if (themeData.themeGray == 1) {
                    Glide.with(context).load(loginAccount.faceUrl).bitmapTransform(jp.wasabeef.glide.transformations.GrayscaleTransformation(context)).into(requireView().findViewById<CircleImageView>(R.id.user_header_url_iv))
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.user_header_no_login_lay).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.user_header_login_lay).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.user_header_new_login_lay).visibility = View.VISIBLE
        }
    }

    override fun onVisible() {}

    override fun onInvisible() {}

    /**
     * Handles the phone and social-login icons, all behind FastClickGuard. The phone icon follows
     * the same bind-phone, profile or login routing as the header, adding isNewLogin for guests.
     * Each social icon first shows the authorizing dialog. It then either toasts that a login is
     * already waiting, when its own platform flag is set, or starts authorization. Each platform
     * is identified by its key string.
     */
    override fun onClick(v: View?) {
        if (!FastClickGuard.isFastClick()) {
            val loginIntent = Intent()
            val loginBundle = Bundle()
            when (v?.id) {
                R.id.user_header_phone_iv -> {
                    if (application.isLogins) {
                        if (account != null && account!!.getuType() > 0 && StringUtils.isEmpty(account!!.mobile) && resources.getString(R.string.isMustBingPhone) == "1") {
                            loginBundle.putBoolean("isBingPhone", true)
                            loginBundle.putBoolean("isChangePhone", false)
                            loginIntent.putExtras(loginBundle)
                            loginIntent.setClass(this.context, NewRegisterActivity2::class.java)
                            ToastUtil.showToast(ReaderApplication.applicationContext, resources.getString(R.string.please_bing_phone_msg))
                        } else {
                            loginIntent.setClass(this.context, PersonalInfoActivity::class.java)
                        }
                    } else {
                        loginBundle.putBoolean("isNewLogin", true)
                        loginIntent.putExtras(loginBundle)
                        loginIntent.setClass(this.context, NewLoginActivity::class.java)
                    }
                    this.startActivity(loginIntent)
                }
                R.id.user_header_qq_iv -> {
                    showLoadingDialog(resources.getString(R.string.login_shouquanzhong))
                    if (isQQAuthorizing) {
                        Toast.makeText(context, resources.getString(R.string.login_waiting), Toast.LENGTH_SHORT).show()
                    } else {
                        authorizePlatform(QZone(), "isAuthorizeQQ")
                    }
                }
                R.id.user_header_wechat_iv -> {
                    showLoadingDialog(resources.getString(R.string.login_shouquanzhong))
                    if (isWechatAuthorizing) {
                        Toast.makeText(context, resources.getString(R.string.login_waiting), Toast.LENGTH_SHORT).show()
                    } else {
                        // WeChat is fetched from ShareSDK's registry by name, while QZone,
                        // SinaWeibo and Facebook are constructed directly.
                        authorizePlatform(ShareSDK.getPlatform(Wechat.NAME) as Platform, "isAuthorizeWechat")
                    }
                }
                R.id.user_header_sina_iv -> {
                    showLoadingDialog(resources.getString(R.string.login_shouquanzhong))
                    if (isSinaAuthorizing) {
                        Toast.makeText(context, resources.getString(R.string.login_waiting), Toast.LENGTH_SHORT).show()
                    } else {
                        authorizePlatform(SinaWeibo(), "isAuthorizeSina")
                    }
                }
                R.id.user_header_facebook_iv -> {
                    showLoadingDialog(resources.getString(R.string.login_shouquanzhong))
                    if (isFacebookAuthorizing) {
                        Toast.makeText(context, resources.getString(R.string.login_waiting), Toast.LENGTH_SHORT).show()
                    } else {
                        authorizePlatform(Facebook(), "isAuthorizeFacebook")
                    }
                }

            }
        }
    }

    /**
     * Sticky score event. The header is switched first. Then, against the stored account, a
     * positive addedScores is added, a non-negative scores overwrites the total, and a positive
     * inviteNum replaces the invite count. For example, with 100 stored, addedScores 5 and scores
     * -1 the total becomes 105, but with scores 200 it becomes 200 because the overwrite runs
     * after the addition. The result is shown and saved through saveLoginData. Without a stored
     * account nothing is changed or saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getUserJiFenScore(jiFenMessageEvent: CommonEvents.ScoreChangedEvent) {
        val loginAccount = loadAccount()
        this.updateLoginUi(loginAccount)
        if (loginAccount != null) {
            if (jiFenMessageEvent.addedScores > 0) {
                loginAccount.scores = loginAccount.scores + jiFenMessageEvent.addedScores
            }
            if (jiFenMessageEvent.scores >= 0) {
                loginAccount.scores = jiFenMessageEvent.scores
            }
            if (jiFenMessageEvent.inviteNum > 0) {
                loginAccount.inviteNum = jiFenMessageEvent.inviteNum
            }
            requireView().findViewById<TypefaceTextView>(R.id.user_header_jifen_tv).text = loginAccount.scores.toString() + this.activity.resources.getString(R.string.scoreMallUnit)
            requireView().findViewById<TypefaceTextView>(R.id.user_header_name_tv).text = loginAccount.nickName
            Glide.with(context).load(loginAccount.faceUrl).dontAnimate().placeholder(R.drawable.me_icon_head).into(requireView().findViewById<CircleImageView>(R.id.user_header_url_iv))
            if (themeData.themeGray == 1) {
                Glide.with(context).load(loginAccount.faceUrl).bitmapTransform(jp.wasabeef.glide.transformations.GrayscaleTransformation(context)).into(requireView().findViewById<CircleImageView>(R.id.user_header_url_iv))
            }
            saveLoginData(Gson().toJson(loginAccount))
        }
        EventBus.getDefault().removeStickyEvent(jiFenMessageEvent)
    }

    /**
     * Sticky login-info event; the header is redrawn from the account the event carries, without
     * reading the stored one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshLoginInfo(event: CommonEvents.LoginInfoEvent) {
        updateLoginUi(event.account)
    }

    /**
     * Logout resets every authorizing flag so a new third-party login can start, closes the
     * dialog, and redraws the header from the account property.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun loginout(event: CommonEvents.LogoutEvent) {
        isAuthorizing = false
        isQQAuthorizing = false
        isSinaAuthorizing = false
        isWechatAuthorizing = false
        isFacebookAuthorizing = false
        dismissLoadingDialog()
        updateLoginUi(account)
    }

    /**
     * When the event reports an update, the current account's uid is recorded for analytics again;
     * this requires the account property to be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updateUserInfo(event: CommonEvents.UserInfoUpdatedEvent) {
        if (event.updated) {
            AppLog.log(BaseLazyFragment.tag, BaseLazyFragment.tag + "-update user info")
            UserAnalytics.getInstance().recordUser(account!!.uid.toString())
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Builds a non-cancelable indeterminate progress dialog titled in themeColor and using the
     * application typeface; every call creates a new dialog and replaces the loadingDialog
     * reference.
     */
    private fun showLoadingDialog(msg: String) {
        loadingDialog = MaterialDialog.MaterialDialogBuilder(activity).content(msg).cancelable(false).titleColor(themeColor).progressIndeterminate(true, 0).typeface(ReaderApplication.getInstace().typeface, ReaderApplication.getInstace().typeface).show()
    }

    /**
     * Dismisses only a dialog that exists, is showing, and is not held open by isDialogKeptOpen.
     */
    private fun dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing && !isDialogKeptOpen) loadingDialog?.dismiss()
    }

    /**
     * Marks authorization in progress, then sets the platform flag chosen by the key. QQ, Sina and
     * WeChat keys match exactly, Facebook matches ignoring case, and a null or unknown key sets
     * only isAuthorizing. The platform's stored account is removed so the user authorizes again,
     * this fragment becomes its listener, and showUser(null) requests the user's profile, whose
     * result arrives in onComplete, onError or onCancel.
     */
    private fun authorizePlatform(plat: Platform, authorize: String?) {
        isAuthorizing = true
        AppLog.log(logTag, "authorize执行了")

        AppLog.log(logTag, "plat==" + plat.toString() + "-" + "authorize" + "-" + authorize)
        if (authorize != null && authorize == "isAuthorizeQQ") {
            isQQAuthorizing = true
        } else if (authorize != null && authorize == "isAuthorizeSina") {
            isSinaAuthorizing = true
        } else if (authorize != null && authorize == "isAuthorizeWechat") {
            isWechatAuthorizing = true
        } else if (authorize != null && authorize.equals("isAuthorizeFacebook", true)) {
            isFacebookAuthorizing = true
        }
        plat.removeAccount(true)
        plat.setPlatformActionListener(this)

        plat.SSOSetting(false)
        plat.showUser(null)
    }

    /**
     * Ignored unless isAuthorizing. For the user-info action it builds the complete event and a
     * logging-in event naming the platform; QQ, Weibo and WeChat get localized names, and any
     * other platform shows its raw name. For every action it then derives the platform name from
     * toString and calls thirdPartyLogin with the profile map and the platform's stored user id.
     */
    override fun onComplete(plat: Platform, action: Int, res: HashMap<String, Any>) {
        if (isAuthorizing) {
            if (action == Platform.ACTION_USER_INFOR) {
                EventBus.getDefault().post(CommonEvents(completeEventCode, resources.getString(R.string.auth_complete)))
                var showPlatform = plat.name
                if (QZone.NAME == plat.name) {
                    showPlatform = resources.getString(R.string.ssdk_qq)
                } else if (SinaWeibo.NAME == plat.name) {
                    showPlatform = resources.getString(R.string.ssdk_sinaweibo)
                } else if (Wechat.NAME == plat.name) {
                    showPlatform = resources.getString(R.string.weixin)
                }
                EventBus.getDefault().post(CommonEvents(loginingEventCode, resources.getString(R.string.logining, showPlatform)))
            }

            AppLog.log(logTag, "res===" + res)
            AppLog.log(logTag, "User Name===" + plat.db.userName)
            AppLog.log(logTag, "User ID===" + plat.db.userId)
            if (plat.toString().contains("SinaWeibo")) {
                loginPlatformName = "SinaWeibo"
            } else if (plat.toString().contains("QZone")) {
                loginPlatformName = "QZone"
            } else if (plat.toString().contains("Wechat")) {
                loginPlatformName = "Wechat"
            } else if (plat.toString().contains("facebook")) {
                loginPlatformName = "facebook"
            }
            thirdPartyLogin(loginPlatformName, res, plat.db.userId)
        }
    }

    /**
     * Only a failed user-info request resets the flags, closes the dialog and builds the error
     * event; the stack trace is printed for any action.
     */
    override fun onError(plat: Platform, action: Int, t: Throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            isAuthorizing = false
            isQQAuthorizing = false
            isSinaAuthorizing = false
            isWechatAuthorizing = false
            isFacebookAuthorizing = false
            dismissLoadingDialog()
            EventBus.getDefault().post(CommonEvents(errorEventCode, resources.getString(R.string.auth_error)))
        }
        t.printStackTrace()
    }

    /**
     * Only a cancelled user-info request resets the flags, closes the dialog and builds the cancel
     * event.
     */
    override fun onCancel(plat: Platform, action: Int) {
        if (action == Platform.ACTION_USER_INFOR) {
            isAuthorizing = false
            isQQAuthorizing = false
            isSinaAuthorizing = false
            isWechatAuthorizing = false
            isFacebookAuthorizing = false
            dismissLoadingDialog()
            EventBus.getDefault().post(CommonEvents(cancelEventCode, resources.getString(R.string.auth_cancel)))
        }
    }

    /**
     * Sets isLogins and isThirdParyLogin before the server answers; a null account in
     * loginComplete sets isLogins back to false. The platform name picks uType and the profile
     * keys: QZone is "2" with nickname and figureurl_qq_2, SinaWeibo "1" with name and
     * avatar_large, Wechat "3" and facebook "4" both with nickname and headimgurl. Any other name
     * leaves all three empty. An empty or null map sends no login request.
     */
    private fun thirdPartyLogin(loginPlatformName: String, res: HashMap<String, Any>?, userId: String) {
        application.isLogins = true
        ReaderApplication.isThirdParyLogin = true
        var userName = ""
        var userPhoto = ""
        var uType = ""
        if (res != null && res.size > 0) {
            if (loginPlatformName == "QZone") {
                uType = "2"
                userName =  MapUtils.getString(res, "nickname")
                userPhoto = MapUtils.getString(res, "figureurl_qq_2")
            } else if (loginPlatformName == "SinaWeibo") {
                uType = "1"
                userName =  MapUtils.getString(res, "name")
                userPhoto = MapUtils.getString(res, "avatar_large")
            } else if (loginPlatformName == "Wechat") {
                uType = "3"
                userName = MapUtils.getString(res, "nickname")
                userPhoto = MapUtils.getString(res, "headimgurl")
            } else if (loginPlatformName == "facebook") {
                uType = "4"
                userName = MapUtils.getString(res, "nickname")
                userPhoto = MapUtils.getString(res, "headimgurl")
            }
            AppLog.log(logTag, "NICKNAME===" + userName + ",userPhoto===" + userPhoto + ",userId===" + userId)

            // The platform user id is cached as thirdPartyUserId; getLoginParams caches the same
            // value again as thirdCode.
            cache.put("thirdPartyUserId",userId)

            loginPresenter?.loginByThirdParty(getLoginParams(uType, userName, userId), userPhoto)
        }
    }

    /**
     * Ascending by sortOrder; equal orders compare as 0, so the stable sort keeps their resource
     * order.
     */
    class HomeTabComparator : Comparator<HomeTabBean> {
        override fun compare(homeTabBean1: HomeTabBean, homeTabBean2: HomeTabBean): Int {
            return if (homeTabBean1.sortOrder != homeTabBean2.sortOrder) {
                homeTabBean1.sortOrder - homeTabBean2.sortOrder
            } else 0
        }
    }

    /**
     * A null account is a failure: the four platform flags reset (isAuthorizing stays set),
     * isLogins becomes false, the dialog closes and a failure toast shows. A non-null account is
     * stored together with isLoginOthers, and the dialog closes. Only when isLoginOthers and
     * isSuccess are both true does it cache the login, set isLogins, show success and record
     * analytics; with isLoginOthers and no isSuccess it fails as a null account does. Analytics
     * records "1" for a first registration and "2" otherwise. The LoginStateEvent is built
     * whenever isLoginOthers is true, even after an unsuccessful result.
     */
    override fun loginComplete(loginAccount: Account?, isLoginOthers: Boolean) {
        if (loginAccount != null) {
            AppLog.log(logTag, "-loginComplete-" + Gson().toJson(loginAccount))
            this.account = loginAccount
            application.isLoginOthers = isLoginOthers
            dismissLoadingDialog()
            if (isLoginOthers) {
                if (loginAccount.isSuccess) {
                    // The old cached login entry is removed before the new account is put under
                    // the same key.
                    cache.remove("login")
                    cache.put("login", Gson().toJson(loginAccount))
                    application.isLogins = true
                    EventBus.getDefault().postSticky(CommonEvents.LoginInfoEvent(loginAccount))
                    ToastUtil.showToast(ReaderApplication.applicationContext, resources.getString(R.string.login_success))
                    if (loginAccount.isFirstRegister) {
                        UserAnalytics.getInstance().recordLogin("1", loginAccount.uid.toString())
                    } else {
                        UserAnalytics.getInstance().recordLogin("2", loginAccount.uid.toString())
                    }
                    val storedAccount = loadAccount()
                    if (storedAccount != null) {
                        // After a successful third-party login, an account without a mobile number
                        // goes straight to bind-phone mode when isMustBingPhone is "1".
                        if (storedAccount.getuType() > 0 && resources.getString(R.string.isMustBingPhone) == "1" && StringUtils.isEmpty(storedAccount.mobile)) {
                            val nextIntent = Intent()
                            val nextBundle = Bundle()
                            nextBundle.putBoolean("isBingPhone", true)
                            nextBundle.putBoolean("isChangePhone", false)
                            nextIntent.putExtras(nextBundle)
                            nextIntent.setClass(context, NewRegisterActivity2::class.java)
                            startActivity(nextIntent)
                            ToastUtil.showToast(ReaderApplication.applicationContext, resources.getString(R.string.please_bing_phone_msg))
                        }
                        UserAnalytics.getInstance().recordUser(storedAccount.uid.toString())
                    }
                } else {
                    // A login the server turns down fails as a missing account does.
                    loginComplete(null, isLoginOthers)
                }
                EventBus.getDefault().postSticky(CommonEvents.LoginStateEvent(true))
            }
        } else {
            isQQAuthorizing = false
            isSinaAuthorizing = false
            isWechatAuthorizing = false
            isFacebookAuthorizing = false
            application.isLogins = false
            dismissLoadingDialog()
            ToastUtil.showToast(ReaderApplication.applicationContext, resources.getString(R.string.login_fail))
        }
        // Runs after every result, so a later dismissLoadingDialog is never blocked by an earlier
        // hold.
        isDialogKeptOpen = false
    }

    /**
     * Builds the server login map with sid from post_sid, code as the platform user id, uType,
     * nickName and owncity from RegionUtils. For example, a WeChat login yields uType "3". It also
     * caches the user id as thirdCode as a side effect.
     */
    fun getLoginParams(type: String, nickName: String, userCode: String): HashMap<String, String> {
        var param = HashMap<String, String>()
        param["sid"] = resources.getString(R.string.post_sid)
        param["code"] = userCode
        cache.put("thirdCode", userCode)
        param["uType"] = type
        param["nickName"] = nickName
        param["owncity"] = RegionUtils.getOwnCity()

        return param
    }


}
