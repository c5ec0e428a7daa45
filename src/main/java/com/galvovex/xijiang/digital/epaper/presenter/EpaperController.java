/*
 * Presenter contract: attachView before loadEpaper, detachView when the view goes away, so no
 * later result reaches it.
 */
package com.galvovex.xijiang.digital.epaper.presenter;

import com.galvovex.xijiang.digital.epaper.view.DataCallback;

public interface EpaperController<T> {

    void attachView(DataCallback<T> view);

    void loadEpaper(int type, String date);

    void detachView();
}
