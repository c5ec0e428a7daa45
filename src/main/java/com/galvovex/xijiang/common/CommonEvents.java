package com.galvovex.xijiang.common;

import com.galvovex.xijiang.memberCenter.beans.Account;

/**
 * The app's EventBus events.
 */
public class CommonEvents {

    /** A step of a third-party login (2 logging in, 3 cancelled, 4 failed, 5 authorised). */
    public final int code;
    public final String msg;

    public CommonEvents(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** A column's subscription changed; subscribeStatus "0" = unsubscribed. */
    public static class SubscribeStatusEvent {
        public boolean needRefresh;
        public String columnId;
        public String subscribeStatus;

    }

    public static class LoginEvent {
    }

    public static class LogoutEvent {
    }

    /** The recommended subscriptions changed; isOpen: reload them. */
    public static class RecStateEvent {
        public boolean isOpen;
    }

    /** Scroll the subscription list of this column back to its top. */
    public static class TopStateEvent {
        public String columnId;
    }

    /** Scroll the list of this column (or of this location child column) back to its top. */
    public static class ListViewToTopEvent {
        public String columnId;
        public String locationColumnId;
        public Object source;

    }

    /** The child column that a column shows has changed. */
    public static class LocationColumnChangeEvent {
        public int columnId;
        public String columnName;

        public LocationColumnChangeEvent(int columnId, String columnName) {
            this.columnId = columnId;
            this.columnName = columnName;
        }
    }

    /** Show the child column columnId in the bottom tab's list. */
    public static class RefreshColumnEvent {
        public String clickFrom;
        public String columnId;

    }

    /** Another e-paper issue was chosen: the article list scrolls back to its top after loading. */
    public static class EpaperRefreshEvent {
        public final boolean refresh;

        public EpaperRefreshEvent(boolean refresh) {
            this.refresh = refresh;
        }
    }

    /** The user's score changed: addedScores > 0 adds, scores >= 0 sets the total, inviteNum > 0 sets it. */
    public static class ScoreChangedEvent {
        public int addedScores;
        public int scores = -1;
        public int inviteNum;
    }

    /** A user logged in with this account. */
    public static class LoginInfoEvent {
        public final Account account;

        public LoginInfoEvent(Account account) {
            this.account = account;
        }
    }

    /** The user's profile was edited (updated = saved). */
    public static class UserInfoUpdatedEvent {
        public boolean updated;
    }

    public static class LoginStateEvent {
        public final boolean isLogin;

        public LoginStateEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }
    }
}
