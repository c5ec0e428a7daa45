/*
 * Payload classes for events about login and logout, subscription and recommendation state, list
 * scrolling, column changes, e-paper refresh, scores and user info. The outer class itself carries
 * a numeric code and message; most nested classes are plain holders whose public fields the poster
 * fills.
 */
package com.galvovex.xijiang.common;

import com.galvovex.xijiang.memberCenter.beans.Account;

public class CommonEvents {

    /** A step of a third-party login (2 logging in, 3 cancelled, 4 failed, 5 authorised). */
    public final int code;
    public final String msg;

    public CommonEvents(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * columnId and subscribeStatus are Strings here, unlike the int columnId of
     * LocationColumnChangeEvent.
     */
    public static class SubscribeStatusEvent {
        public boolean needRefresh;
        public String columnId;
        public String subscribeStatus;

    }

    /**
     * Empty marker: the event's class is the whole message.
     */
    public static class LoginEvent {
    }

    public static class LogoutEvent {
    }

    public static class RecStateEvent {
        public boolean isOpen;
    }

    public static class TopStateEvent {
        public String columnId;
    }

    public static class ListViewToTopEvent {
        public String columnId;
        public String locationColumnId;
        public Object source;

    }

    public static class LocationColumnChangeEvent {
        public int columnId;
        public String columnName;

        public LocationColumnChangeEvent(int columnId, String columnName) {
            this.columnId = columnId;
            this.columnName = columnName;
        }
    }

    public static class RefreshColumnEvent {
        public String clickFrom;
        public String columnId;

    }

    public static class EpaperRefreshEvent {
        /**
         * Set once in the constructor and final, unlike the mutable holders around it.
         */
        public final boolean refresh;

        public EpaperRefreshEvent(boolean refresh) {
            this.refresh = refresh;
        }
    }

    /**
     * scores starts at -1, so a receiver can tell an event that set no total apart from a total of
     * 0.
     */
    public static class ScoreChangedEvent {
        public int addedScores;
        public int scores = -1;
        public int inviteNum;
    }

    public static class LoginInfoEvent {
        /**
         * The account is fixed at construction and may be whatever the poster passed, null
         * included.
         */
        public final Account account;

        public LoginInfoEvent(Account account) {
            this.account = account;
        }
    }

    public static class UserInfoUpdatedEvent {
        public boolean updated;
    }

    /** Posted by the drawer's login; a LoginEvent, so the screens that wait for one reload for the member. */
    public static class LoginStateEvent extends LoginEvent {
        public final boolean isLogin;

        /**
         * A LoginEvent subtype that carries isLogin, so a receiver matching LoginEvent reads the
         * flag to tell login from a false state.
         */
        public LoginStateEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }
    }
}
