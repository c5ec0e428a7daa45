package com.galvovex.xijiang.common.reminder;

/** The tip-off (baoliao) upload running in the background: no second one starts meanwhile. */
public class ReminderManager {

    private static final ReminderManager instance = new ReminderManager();

    private boolean uploading;

    public static ReminderManager getInstance() {
        return instance;
    }

    public boolean isUploading() {
        return uploading;
    }
}
