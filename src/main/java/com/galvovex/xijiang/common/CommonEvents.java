package com.galvovex.xijiang.common;

/**
 * The app's EventBus events.
 */
public class CommonEvents {

    /** Another e-paper issue was chosen: the article list scrolls back to its top after loading. */
    public static class EpaperRefreshEvent {
        public final boolean refresh;

        public EpaperRefreshEvent(boolean refresh) {
            this.refresh = refresh;
        }
    }
}
