package com.galvovex.xijiang.common.reminder;

/**
 * Keeps track of the tip-off (baoliao) upload running in the background, so that no second
 * submission starts while one is uploading.
 */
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
