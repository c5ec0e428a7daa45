/*
 * Robolectric tests of HomeActivity's bottom tabs and of the user-centre fragment in its
 * navigation drawer. `open` can cache an account's JSON under "login" and set `app.isLogins`
 * before the activity is built through `Backend`. The tests then drive the drawer by clicking menu
 * rows in its ListView, tapping header views, calling the platform callbacks directly and posting
 * EventBus events. Results are read from the activity `Backend.started` reports, from toasts,
 * dialogs and view visibilities, and from the cached account. `setUp` clears sticky events, and
 * `tearDown` unregisters the user centre, so no test's events reach another test's fragment.
 */
package com.galvovex.xijiang.home.ui;

import static com.galvovex.xijiang.Backend.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.xijiang.Backend;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.common.CommonEvents;
import com.galvovex.xijiang.core.cache.CacheStore;
import com.galvovex.xijiang.home.crypt.AesCrypt;
import com.galvovex.xijiang.memberCenter.beans.Account;
import com.galvovex.xijiang.subscribe.ui.SubListFragmentK;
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

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

/** HomeActivity on the backend stand-in: its bottom tabs, and the user centre in its drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The stand-in's WeChat member (members.json): has a mobile number. */
    private static final String MEMBER = "{\"uid\":1001,\"uType\":3,\"nickName\":\"晨读者\",\"mobile\":\"13000000001\","
            + "\"scores\":120,\"inviteCode\":\"R1001\",\"inviteNum\":2,\"faceUrl\":\"\"}";
    /** A QQ member without a mobile number. */
    private static final String NO_PHONE = "{\"uid\":1002,\"uType\":2,\"nickName\":\"QZone user\",\"mobile\":\"\",\"scores\":0}";

    /**
     * Set by `open`; `center` stays null in tests that build the activity without `open`, which
     * `tearDown` checks before unregistering.
     */
    private HomeActivity home;
    private HomeUserCenterFragmentK center;
    /**
     * Cast to `ReaderApplication` so tests can flip `isLogins` directly between taps, without
     * rebuilding the activity.
     */
    private ReaderApplication app;
    /**
     * The store the user centre reads the "login" account from, so replacing that key changes what
     * the next tap sees.
     */
    private CacheStore cache;

    @Before
    public void setUp() {
        // Sticky events outlive a test in the default bus, so without this an earlier test's score
        // or login event would be delivered as soon as this test's fragment registers.
        EventBus.getDefault().removeAllStickyEvents();
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
        cache = CacheStore.getInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        // (not destroyed: the news tab's answers may still arrive) they land in this test, and no later test's events reach the user centre
        Backend.answered();
        // Null when the test never called `open` (the unreachable-backend test), so there is
        // nothing to unregister.
        if (center != null) {
            EventBus.getDefault().unregister(center);
        }
    }

    /** HomeActivity with the given account logged in (null: a guest), and its drawer's user centre. */
    private void open(String account) throws Exception {
        // Both the cached JSON and the flag are set before the activity is built, so the header is
        // laid out for a member from its first pass; null skips both and the centre opens as a
        // guest.
        if (account != null) {
            cache.putString("login", account);
            app.isLogins = true;
        }
        home = Backend.home();
        NavigationDrawerFragment drawer = home.mNavigationDrawerFragment;
        // The user centre is looked up in the drawer's child fragment manager under the drawer's
        // own view id; if it sat in another container this returns null and every `view()` call
        // fails.
        center = (HomeUserCenterFragmentK) drawer.getChildFragmentManager().findFragmentById(drawer.getId());
    }

    @Test
    public void servedTreeBecomesTheBottomTabsWithoutHiddenColumns() throws Exception {
        open(null);
        LinearLayout tabs = home.findViewById(R.id.home_tab_bar);
        String titles = "";
        // Each tab title is followed by one space, so five tabs give the string below; any hidden
        // column that slipped into the bar would add a sixth title.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles += ((TextView) tabs.getChildAt(i)).getText() + " ";
        }
        assertEquals("新闻 读报 订阅 服务 本地 ", titles);
    }

    @Test
    public void unreachableBackendToastsAndShowsNoTabs() throws Exception {
        // Called before the activity is built, so its first request for the column tree already
        // fails.
        Backend.unreachable();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The failure arrives asynchronously, so the test polls until any toast exists before
        // reading its text.
        Backend.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // With no tree served, the tab bar gets no children at all.
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.home_tab_bar)).getChildCount());
    }

    @Test
    public void menuListsTheRowsInTheirOrderWithTheirIcons() throws Exception {
        open(null);
        List<String> titles = new ArrayList<>();
        for (HomeTabBean row : center.getVisibleTabItems()) {
            titles.add(row.title);
            // The icon's resource name must equal the row's `iconName`; the title is the assertion
            // message, so a failing row is named in the report.
            assertEquals(row.title, home.getResources().getResourceName(row.iconRes), row.iconName);
        }
        // by order; 搜索 and 我要报料 share 7 and keep their resource order
        assertEquals("[积分商城, 微商城, 我的评论, 我的互动, 我的收藏, 数字报, 搜索, 我要报料, 扫一扫, 邀请好友, 设置, 关于我们]", titles.toString());
        // The ListView's adapter counts the header as position 0, so position 3 is the third menu
        // row, 我的评论, whose icon must come from `icon_left_comment`.
        ListView list = view(R.id.user_center_mlv);
        View shown = list.getAdapter().getView(3, null, list);
        assertEquals(R.drawable.icon_left_comment, shadowOf(((ImageView) shown.findViewById(R.id.home_tab_item_icon))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        open(null);
        // Each pair is a row title and the text `Backend.started` gives for the activity that row
        // must start; the mall's URL is built from the `xijiang.baseUrl` system property.
        String[][] cases = {
                {"积分商城", "HomeInviteCodeWebViewActivity [columnName=积分商城, url=" + System.getProperty("xijiang.baseUrl") + "/mall/index.html]"},
                {"微商城", "YouZanBasicActivity []"},
                {"我的互动", "MyInteractionActivity []"},
                {"我的收藏", "MyMemberCenterActivity [mctype=4]"},
                {"搜索", "SearchNewsActivity [columnId=0]"},
                {"数字报", "EpapaerActivity [isBackVisible=true, isHomeLeft=true, leftOrTab=1]"},
                {"我要报料", "BaoLiaoActivity [isHomeLeft=true]"},
                {"设置", "SettingActivity []"},
                {"关于我们", "AboutActivity []"},
        };
        for (String[] c : cases) {
            tapRow(c[0]);
            Backend.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null); // the mall's address comes from the backend
            assertEquals(c[1], started(home));
        }
    }

    @Test
    public void commentsNeedALogin() throws Exception {
        open(null);
        // As a guest, the comments row starts the login screen and toasts `please_login` instead
        // of opening the comments list.
        tapRow("我的评论");
        assertEquals("NewLoginActivity []", started(home));
        assertEquals(home.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());

        // The account is swapped in without rebuilding the activity, so the login check is made at
        // tap time; as a member the row opens `MyMemberCenterActivity` with mctype 1.
        cache.putString("login", MEMBER);
        app.isLogins = true;
        tapRow("我的评论");
        assertEquals("MyMemberCenterActivity [mctype=1]", started(home));
    }

    @Test
    public void scanRowAsksForTheCameraFirst() throws Exception {
        open(null);
        tapRow("扫一扫");
        // Without the camera permission the tap starts the system permission request, not
        // `ScanActivity`.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Answering "denied" starts nothing and shows an alert whose message is `camera_can`.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.camera_can), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Once the permission is granted on the application, the same row goes straight to
        // `ScanActivity` with no new request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tapRow("扫一扫");
        assertEquals("ScanActivity []", started(home));
    }

    @Test
    public void inviteRowOpensTheInvitePageWithTheSignedDeviceId() throws Exception {
        open(MEMBER);
        tapRow("邀请好友");
        // The device id is the push client id; the expected URL also signs it.
        String device = PushManager.getInstance().getClientid(app);
        // uid 1001, code R1001 and inviteNum 2 come from `MEMBER`; `xky_sign` is
        // `AesCrypt.encrypt` of the device id under the same key constant the test passes.
        assertEquals("HomeInviteCodeWebViewActivity [columnName=邀请好友, isInviteCode=1, url=" + System.getProperty("xijiang.baseUrl")
                + "/invitecode?sid=news&uid=1001&code=R1001&inviteNum=2&xky_deviceid=" + device
                + "&xky_sign=" + AesCrypt.encrypt("SIGN_KEY_PLACEHOLDER", device) + "]", started(home));
    }

    @Test
    public void guestHeaderShowsLoginAndTheShownPlatformsAndSendsClicksToLogin() throws Exception {
        open(null);
        // The order is new-login, no-login, login: "[0, 8, 8]" means only the new-login layout is
        // shown to a guest.
        assertEquals("[0, 8, 8]", layouts());
        assertEquals(View.GONE, view(R.id.user_header_facebook_iv).getVisibility());
        // Every guest header click leads to `NewLoginActivity`, told apart by its extra: none for
        // the login text, `isdetail` for the score, `isNewLogin` for the phone icon.
        Backend.tap(view(R.id.user_header_login_tv));
        assertEquals("NewLoginActivity []", started(home));
        Backend.tap(view(R.id.user_header_jifen_tv));
        assertEquals("NewLoginActivity [isdetail=true]", started(home));
        Backend.tap(view(R.id.user_header_phone_iv));
        assertEquals("NewLoginActivity [isNewLogin=true]", started(home));
    }

    @Test
    public void loggedInHeaderShowsTheAccountAndRoutesItsClicks() throws Exception {
        open(MEMBER);
        // For a member only the login layout is visible.
        assertEquals("[8, 8, 0]", layouts());
        assertEquals("晨读者", text(R.id.user_header_name_tv));
        // `MEMBER`'s scores, 120, followed by the 积分 suffix.
        assertEquals("120积分", text(R.id.user_header_jifen_tv));

        Backend.tap(view(R.id.user_header_name_tv));
        assertEquals("PersonalInfoActivity []", started(home));
        Backend.tap(view(R.id.user_header_jifen_iv));
        // The score page's URL carries the member's uid, 1001.
        assertEquals("HomeInviteCodeWebViewActivity [columnName=我的积分, isInviteCode=1, isMall=true, url="
                + System.getProperty("xijiang.baseUrl") + "/myScore?uid=1001&sid=news]", started(home));

        // a third-party member without a mobile number binds one first
        cache.putString("login", NO_PHONE);
        // `NO_PHONE` has an empty mobile, so this tap opens phone binding instead of the account's
        // page; the account is again read at tap time.
        Backend.tap(view(R.id.user_header_url_iv));
        assertEquals("NewRegisterActivity2 [isBingPhone=true, isChangePhone=false]", started(home));
    }

    @Test
    public void thirdPartyLoginCachesTheServedAccountAndSwitchesTheHeader() throws Exception {
        open(null);
        // The first tap starts the QQ login and shows its progress dialog.
        Backend.tap(view(R.id.user_header_qq_iv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A second tap while that login runs only toasts `login_waiting` and starts no second
        // login.
        Backend.tap(view(R.id.user_header_qq_iv));
        assertEquals(home.getString(R.string.login_waiting), ShadowToast.getTextOfLatestToast());

        // The platform and server answers arrive asynchronously, so the test waits for the success
        // toast.
        Backend.waitUntil(() -> ShadowToast.showedToast(home.getString(R.string.login_success)));
        // The cached "login" JSON is now the served account, parsed back here.
        assertEquals("QZone user", Account.objectFromData(cache.getString("login")).nickName);
        assertEquals("[8, 8, 0]", layouts());
        assertEquals("QZone user", text(R.id.user_header_name_tv));
    }

    @Test
    public void drawerLoginLoadsTheMembersSubscriptionTabOpenedBeforeOrAfter() throws Exception {
        open(null);
        // Tab 2 is 订阅, the third of the titles asserted in the first test.
        SubListFragmentK before = Backend.tab(home, 2);
        // As a guest the subscription list first reports no data.
        Backend.waitUntil(before::isNoData);
        Backend.tap(view(R.id.user_header_wechat_iv)); // the stand-in's member 1001, who subscribes
        // The fragment opened before the login reloads to the member's 4 subscriptions.
        Backend.waitUntil(() -> before.getMainData().size() == 4);
        // A freshly built HomeActivity's subscription tab also shows the member's 4.
        SubListFragmentK after = Backend.tab(Backend.home(), 2);
        Backend.waitUntil(() -> after.getMainData().size() == 4);
    }

    @Test
    public void eachPlatformLogsInWithItsUType() throws Exception {
        open(null);
        // Each pair is a header icon and the `uType` its login must cache: WeChat 3 (as in
        // `MEMBER`), Sina 1, Facebook 4.
        int[][] cases = {{R.id.user_header_wechat_iv, 3}, {R.id.user_header_sina_iv, 1}, {R.id.user_header_facebook_iv, 4}};
        for (int[] c : cases) {
            Backend.tap(view(c[0])); // Facebook's icon is hidden by isShowFacebook; its login still runs
            // The null check comes first because nothing is cached before the first login
            // completes.
            Backend.waitUntil(() -> cache.getString("login") != null && Account.objectFromData(cache.getString("login")).getuType() == c[1]);
        }
    }

    @Test
    public void cancelOrErrorResetsTheLoginAndClosesTheDialog() throws Exception {
        open(null);
        Backend.tap(view(R.id.user_header_sina_iv));
        // Calling `onCancel` directly acts as the platform cancelling the user-info request; the
        // dialog must close at once.
        center.onCancel(new SinaWeibo(), Platform.ACTION_USER_INFOR);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Backend.waitUntil(() -> true); // the platform's answer now comes too late
        // A login answer that arrives after the cancel must not set `isLogins`.
        assertFalse(app.isLogins);

        Backend.tap(view(R.id.user_header_sina_iv));
        // No `login_waiting` toast shows the cancel cleared the in-progress state, so this tap
        // starts a fresh login.
        assertFalse(ShadowToast.showedToast(home.getString(R.string.login_waiting)));
        // `onError` must close the dialog in the same way.
        center.onError(new SinaWeibo(), Platform.ACTION_USER_INFOR, new RuntimeException("refused"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the backend unreachable the login fails with a `login_fail` toast, `isLogins` stays
        // false and the dialog closes.
        Backend.unreachable();
        Backend.tap(view(R.id.user_header_sina_iv));
        Backend.waitUntil(() -> ShadowToast.showedToast(home.getString(R.string.login_fail)));
        assertFalse(app.isLogins);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the server turns the login down: the dialog closes and the next tap signs in again
        Backend.tap(view(R.id.user_header_qq_iv));
        // An account parsed from `{"isSuccess":false}` is a login the server declined.
        center.loginComplete(Account.objectFromData("{\"isSuccess\":false}"), true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No waiting toast shows the declined login was reset too.
        Backend.tap(view(R.id.user_header_qq_iv));
        assertFalse(ShadowToast.showedToast(home.getString(R.string.login_waiting)));
    }

    @Test
    public void scoreEventsAddThenSetTheScore() throws Exception {
        open(MEMBER);
        // `addedScores` 5 on `MEMBER`'s 120 gives 125.
        CommonEvents.ScoreChangedEvent added = new CommonEvents.ScoreChangedEvent();
        added.addedScores = 5;
        EventBus.getDefault().postSticky(added);
        assertEquals("125积分", text(R.id.user_header_jifen_tv));

        // When `scores` is set it wins over `addedScores`: 200, not 120 + 5 + 5 = 130.
        CommonEvents.ScoreChangedEvent set = new CommonEvents.ScoreChangedEvent();
        set.addedScores = 5;
        set.scores = 200;
        EventBus.getDefault().postSticky(set);
        assertEquals("200积分", text(R.id.user_header_jifen_tv));

        // logged out: the event is taken and no account is made or saved
        cache.remove("login");
        // Posted with no cached account, the subscriber still consumes the sticky event and writes
        // no account back.
        EventBus.getDefault().postSticky(added);
        assertNull(EventBus.getDefault().getStickyEvent(CommonEvents.ScoreChangedEvent.class));
        assertNull(cache.getString("login"));
    }

    @Test
    public void loginInfoUserInfoAndLogoutEventsUpdateTheHeader() throws Exception {
        open(MEMBER);
        // A `LoginInfoEvent` replaces the header's name with its account's nickname.
        EventBus.getDefault().postSticky(new CommonEvents.LoginInfoEvent(Account.objectFromData(NO_PHONE)));
        assertEquals("QZone user", text(R.id.user_header_name_tv));

        CommonEvents.UserInfoUpdatedEvent updated = new CommonEvents.UserInfoUpdatedEvent();
        updated.updated = true;
        EventBus.getDefault().postSticky(updated);
        // The last analytics log line carries uid 1001, `MEMBER`'s, although the header now shows
        // the account from the earlier event.
        List<ShadowLog.LogItem> analytics = ShadowLog.getLogsForTag("MobclickAgent");
        assertEquals("user {uid=1001}", analytics.get(analytics.size() - 1).msg);

        // The flag is cleared first, and the event is posted as a plain event, not sticky, so the
        // header falls back to the guest layouts.
        app.isLogins = false;
        EventBus.getDefault().post(new CommonEvents.LogoutEvent());
        assertEquals("[0, 8, 8]", layouts());
    }

    /** Taps the menu row with this title (position 0 is the header). */
    private void tapRow(String title) throws Exception {
        // Position 0 of the ListView is the header, so row index i is clicked at i + 1; 我的评论 at
        // index 2 is clicked at position 3, and a title matching several rows clicks each of them.
        List<HomeTabBean> rows = center.getVisibleTabItems();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).title.equals(title)) {
                Backend.allowTap();
                ((ListView) view(R.id.user_center_mlv)).performItemClick(null, i + 1, i + 1);
            }
        }
    }

    /** The visibility (0 shown, 8 gone) of the new-login, no-login and login layouts. */
    private String layouts() {
        // Visibilities in order new-login, no-login, login, where 0 is VISIBLE and 8 is GONE.
        return "[" + view(R.id.user_header_new_login_lay).getVisibility() + ", "
                + view(R.id.user_header_no_login_lay).getVisibility() + ", " + view(R.id.user_header_login_lay).getVisibility() + "]";
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked because of erasure, so a wrong target type fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) center.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
