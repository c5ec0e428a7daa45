package com.galvovex.xijiang.digital.epaper.presenter;

import com.galvovex.xijiang.digital.epaper.view.DataCallback;

/**
 * Presenter of the e-paper screens.
 */
public interface EpaperController<T> {

    void attachView(DataCallback<T> view);

    /** Loads the papers, then asks the view to show type 1 (page view) or the list, for date. */
    void loadEpaper(int type, String date);

    void detachView();
}
