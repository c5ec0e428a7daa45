package com.galvovex.xijiang.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.activity.BaoLiaoActivity;
import com.galvovex.xijiang.common.CommonEvents;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.digital.epaper.ui.EpapaerActivity;
import com.galvovex.xijiang.digital.utils.FastClickGuard;
import com.galvovex.xijiang.home.crypt.AesCrypt;
import com.galvovex.xijiang.memberCenter.beans.Account;
import com.galvovex.xijiang.memberCenter.ui.AboutActivity;
import com.galvovex.xijiang.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.xijiang.memberCenter.ui.NewLoginActivity;
import com.galvovex.xijiang.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.xijiang.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.xijiang.memberCenter.ui.SettingActivity;
import com.galvovex.xijiang.search.ui.SearchNewsActivity;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

/** The user centre in HomeActivity's drawer, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeUserCenterFragmentKTest {

    /** The stand-in's WeChat member (members.json): has a mobile number. */
    private static final String MEMBER = "{\"uid\":1001,\"uType\":3,\"nickName\":\"晨读者\",\"mobile\":\"13000000001\","
            + "\"scores\":120,\"inviteCode\":\"R1001\",\"inviteNum\":2,\"faceUrl\":\"\"}";
    /** A QQ member without a mobile number. */
    private static final String NO_PHONE = "{\"uid\":1002,\"uType\":2,\"nickName\":\"QZone user\",\"mobile\":\"\",\"scores\":0}";

    private HomeActivity home;
    private HomeUserCenterFragmentK center;
    private ReaderApplication app;
    private CacheStore cache;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        EventBus.getDefault().removeAllStickyEvents();
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
        cache = CacheStore.getInstance(app);
    }

    @After
    public void tearDown() {
        // (not destroyed: the news tab's answers may still arrive) no later test's events reach it
        EventBus.getDefault().unregister(center);
    }

    /** HomeActivity with the given account logged in (null: a guest), and its drawer's user centre. */
    private void open(String account) {
        if (account != null) {
            cache.putString("login", account);
            app.isLogins = true;
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationDrawerFragment drawer = home.mNavigationDrawerFragment;
        center = (HomeUserCenterFragmentK) drawer.getChildFragmentManager().findFragmentById(drawer.getId());
    }

    @Test
    public void menuListsTheRowsInTheirOrderWithTheirIcons() {
        open(null);
        ListView list = view(R.id.user_center_mlv);
        List<String> titles = new ArrayList<>();
        for (HomeTabBean row : center.getVisibleTabItems()) {
            titles.add(row.title);
            assertEquals(row.title, home.getResources().getResourceName(row.iconRes), row.iconName);
        }
        // by order; 搜索 and 我要报料 share 7 and keep their resource order
        assertEquals(Arrays.asList("积分商城", "微商城", "我的评论", "我的互动", "我的收藏", "数字报", "搜索", "我要报料",
                "扫一扫", "邀请好友", "设置", "关于我们"), titles);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals(R.drawable.icon_left_comment, row(3).iconRes);
        assertEquals(Arrays.asList(false, true, true, true, false, false), Arrays.asList(row(2).needLogin,
                row(3).needLogin, row(4).needLogin, row(10).needLogin, row(7).needLogin, row(1).needLogin));
        View shown = list.getAdapter().getView(3, null, list);
        assertEquals("我的评论", ((TextView) shown.findViewById(R.id.home_tab_item_title)).getText().toString());
        assertEquals(R.drawable.icon_left_comment, shadowOf(((ImageView) shown.findViewById(R.id.home_tab_item_icon))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsOpenTheirScreensAndCountTheTap() {
        open(null);
        Object[][] cases = {
                {"微商城", YouZanBasicActivity.class, "left"},
                {"我的互动", MyInteractionActivity.class, "left"},
                {"我的收藏", MyMemberCenterActivity.class, "tab", "mctype=4"},
                {"搜索", SearchNewsActivity.class, "tab", "columnId=0"},
                {"数字报", EpapaerActivity.class, "tab", "isBackVisible=true", "isHomeLeft=true", "leftOrTab=1"},
                {"我要报料", BaoLiaoActivity.class, "tab", "isHomeLeft=true"},
                {"设置", SettingActivity.class, "tab"},
                {"关于我们", AboutActivity.class, "tab"},
        };
        for (Object[] c : cases) {
            tapRow((String) c[0]);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            assertEquals((String) c[0], Arrays.asList(c).subList(3, c.length), extras(next));
            List<ShadowLog.LogItem> counted = ShadowLog.getLogsForTag("MobclickAgent");
            String count = counted.get(counted.size() - 1).msg;
            assertTrue(count, count.startsWith("home_tab_select_click") && count.contains("category=" + c[2] + "_function")
                    && count.contains("title=" + c[0]));
        }
    }

    @Test
    public void commentsNeedALogin() {
        open(null);
        tapRow("我的评论");
        assertEquals(NewLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(home.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());

        cache.putString("login", MEMBER);
        app.isLogins = true;
        tapRow("我的评论");
        Intent comments = shadowOf(home).getNextStartedActivity();
        assertEquals(MyMemberCenterActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(Collections.singletonList("mctype=1"), extras(comments));
    }

    @Test
    public void scoreMallRowOpensTheMallThroughHomeActivity() throws Exception {
        open(null);
        tapRow("积分商城");
        Backend.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent mall = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(System.getProperty("xijiang.baseUrl") + "/mall/index.html", mall.getStringExtra("url"));
    }

    @Test
    public void scanRowAsksForTheCameraFirst() {
        open(null);
        tapRow("扫一扫");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.camera_can), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // granted in the settings: the scanner opens at once
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapRow("扫一扫");
        assertEquals(ScanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteRowOpensTheInvitePageWithTheSignedDeviceId() throws Exception {
        open(MEMBER);
        tapRow("邀请好友");
        Intent invite = shadowOf(home).getNextStartedActivity();
        String device = PushManager.getInstance().getClientid(app);
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(Arrays.asList("columnName=邀请好友", "isInviteCode=1", "url=" + System.getProperty("xijiang.baseUrl")
                + "/invitecode?sid=news&uid=1001&code=R1001&inviteNum=2&xky_deviceid=" + device
                + "&xky_sign=" + AesCrypt.encrypt("SIGN_KEY_PLACEHOLDER", device)), extras(invite));
    }

    @Test
    public void guestHeaderShowsLoginAndTheShownPlatformsAndSendsClicksToLogin() {
        open(null);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), layouts());
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), Arrays.asList(
                view(R.id.user_header_qq_iv).getVisibility(), view(R.id.user_header_wechat_iv).getVisibility(),
                view(R.id.user_header_sina_iv).getVisibility(), view(R.id.user_header_facebook_iv).getVisibility()));
        Object[][] cases = {
                {R.id.user_header_login_tv},
                {R.id.user_header_jifen_tv, "isdetail=true"},
                {R.id.user_header_phone_iv, "isNewLogin=true"},
        };
        for (Object[] c : cases) {
            tap(view((Integer) c[0]));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Arrays.asList(c).subList(1, c.length), extras(next));
        }
    }

    @Test
    public void loggedInHeaderShowsTheAccountAndRoutesItsClicks() {
        open(MEMBER);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), layouts());
        assertEquals("晨读者", text(R.id.user_header_name_tv));
        assertEquals("120积分", text(R.id.user_header_jifen_tv));
        assertEquals(R.drawable.me_icon_head, shadowOf(((ImageView) view(R.id.user_header_url_iv)).getDrawable()).getCreatedFromResId());

        tap(view(R.id.user_header_name_tv));
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(view(R.id.user_header_jifen_iv));
        Intent score = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(Arrays.asList("columnName=我的积分", "isInviteCode=1", "isMall=true",
                "url=" + System.getProperty("xijiang.baseUrl") + "/myScore?uid=1001&sid=news"), extras(score));

        // a third-party member without a mobile number binds one first
        cache.putString("login", NO_PHONE);
        tap(view(R.id.user_header_url_iv));
        Intent bind = shadowOf(home).getNextStartedActivity();
        assertEquals(NewRegisterActivity2.class.getName(), bind.getComponent().getClassName());
        assertEquals(Arrays.asList("isBingPhone=true", "isChangePhone=false"), extras(bind));
        assertEquals(home.getString(R.string.please_bing_phone_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartyLoginCachesTheServedAccountAndSwitchesTheHeader() throws Exception {
        open(null);
        tap(view(R.id.user_header_qq_iv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // (the dialog covers the header; a tap that still reaches it while authorising only waits)
        tap(view(R.id.user_header_qq_iv));
        assertEquals(home.getString(R.string.login_waiting), ShadowToast.getTextOfLatestToast());

        Backend.waitUntil(() -> ShadowToast.showedToast(home.getString(R.string.login_success)));
        Account account = Account.objectFromData(cache.getString("login"));
        assertEquals("QZone user", account.nickName);
        assertEquals(2, account.getuType());
        assertTrue(app.isLogins);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), layouts());
        assertEquals("QZone user", text(R.id.user_header_name_tv));
        // no mobile number yet: bind one
        assertEquals(NewRegisterActivity2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(home.getString(R.string.please_bing_phone_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPlatformLogsInWithItsUTypeAndProfile() throws Exception {
        open(null);
        Object[][] cases = {
                {R.id.user_header_qq_iv, 2, "QZone user"},
                {R.id.user_header_wechat_iv, 3, "晨读者"}, // found: the stand-in's member 1001
                {R.id.user_header_sina_iv, 1, "SinaWeibo user"},
                {R.id.user_header_facebook_iv, 4, "Facebook user"}, // hidden by isShowFacebook; its login still runs
        };
        for (Object[] c : cases) {
            tap(view((Integer) c[0]));
            Backend.waitUntil(() -> cache.getString("login") != null
                    && Account.objectFromData(cache.getString("login")).getuType() == (Integer) c[1]);
            assertEquals(c[2], Account.objectFromData(cache.getString("login")).nickName);
        }
    }

    @Test
    public void cancelOrErrorResetsTheLoginAndClosesTheDialog() throws Exception {
        open(null);
        tap(view(R.id.user_header_sina_iv));
        center.onCancel(new SinaWeibo(), Platform.ACTION_USER_INFOR);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Backend.waitUntil(() -> true); // the platform's answer now comes too late
        assertFalse(app.isLogins);

        tap(view(R.id.user_header_sina_iv));
        assertFalse(ShadowToast.showedToast(home.getString(R.string.login_waiting)));
        center.onError(new SinaWeibo(), Platform.ACTION_USER_INFOR, new RuntimeException("refused"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Backend.unreachable();
        tap(view(R.id.user_header_sina_iv));
        Backend.waitUntil(() -> ShadowToast.showedToast(home.getString(R.string.login_fail)));
        assertFalse(app.isLogins);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scoreEventsAddThenSetTheScore() {
        open(MEMBER);
        CommonEvents.ScoreChangedEvent added = new CommonEvents.ScoreChangedEvent();
        added.addedScores = 5;
        EventBus.getDefault().postSticky(added);
        assertEquals("125积分", text(R.id.user_header_jifen_tv));
        assertEquals(125, Account.objectFromData(cache.getString("login")).scores);
        assertNull(EventBus.getDefault().getStickyEvent(CommonEvents.ScoreChangedEvent.class));

        CommonEvents.ScoreChangedEvent set = new CommonEvents.ScoreChangedEvent();
        set.addedScores = 5;
        set.scores = 200;
        set.inviteNum = 3;
        EventBus.getDefault().postSticky(set);
        assertEquals("200积分", text(R.id.user_header_jifen_tv));
        assertEquals(3, Account.objectFromData(cache.getString("login")).inviteNum);
    }

    @Test
    public void loginInfoUserInfoAndLogoutEventsUpdateTheHeader() {
        open(MEMBER);
        EventBus.getDefault().postSticky(new CommonEvents.LoginInfoEvent(Account.objectFromData(NO_PHONE)));
        assertEquals("QZone user", text(R.id.user_header_name_tv));

        CommonEvents.UserInfoUpdatedEvent updated = new CommonEvents.UserInfoUpdatedEvent();
        updated.updated = true;
        EventBus.getDefault().postSticky(updated);
        List<ShadowLog.LogItem> analytics = ShadowLog.getLogsForTag("MobclickAgent");
        assertEquals("user {uid=1001}", analytics.get(analytics.size() - 1).msg);
        assertNull(EventBus.getDefault().getStickyEvent(CommonEvents.UserInfoUpdatedEvent.class));

        app.isLogins = false;
        EventBus.getDefault().post(new CommonEvents.LogoutEvent());
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), layouts());
    }

    private HomeTabBean row(int position) {
        return center.getVisibleTabItems().get(position - 1);
    }

    /** Taps the menu row with this title (position 0 is the header). */
    private void tapRow(String title) {
        ListView list = view(R.id.user_center_mlv);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (row(i).title.equals(title)) {
                resetFastClick();
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private void tap(View view) {
        resetFastClick();
        view.performClick();
    }

    /** new-login, no-login and login layouts' visibility. */
    private List<Integer> layouts() {
        return Arrays.asList(view(R.id.user_header_new_login_lay).getVisibility(),
                view(R.id.user_header_no_login_lay).getVisibility(), view(R.id.user_header_login_lay).getVisibility());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) center.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static void resetFastClick() {
        try {
            Field last = FastClickGuard.class.getDeclaredField("lastClick");
            last.setAccessible(true);
            last.set(null, -500L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** "key=value" per extra, sorted. */
    private static List<String> extras(Intent intent) {
        List<String> extras = new ArrayList<>();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                extras.add(key + "=" + intent.getExtras().get(key));
            }
        }
        Collections.sort(extras);
        return extras;
    }
}
