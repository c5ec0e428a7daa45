/*
 * Loads the paper list through EpaperDataManager and drives an attached DataCallback view: loading
 * is switched on at start and off at the end, then the view gets either the response with the
 * caller's type or a network-error text. Each step checks view, so results arriving after
 * detachView are dropped.
 */
package com.galvovex.xijiang.digital.epaper.presenter;

import com.galvovex.xijiang.ReaderApplication;
import com.galvovex.xijiang.R;
import com.galvovex.xijiang.digital.data.EpaperCallback;
import com.galvovex.xijiang.digital.data.EpaperDataManager;
import com.galvovex.xijiang.digital.epaper.view.DataCallback;
import com.galvovex.xijiang.digital.epaperhistory.bean.EPaperResponse;

public class EpaperPresenter implements EpaperController<Object> {

    private DataCallback<Object> view;

    @Override
    public void attachView(DataCallback<Object> view) {
        this.view = view;
    }

    @Override
    public void loadEpaper(final int type, String date) {
        EpaperDataManager.getInstance().loadPapers(new EpaperCallback<EPaperResponse>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                }
            }

            @Override
            public void onSuccess(EPaperResponse response) {
                if (view != null) {
                    view.setLoading(false);
                    view.onStateChanged(response, type);
                }
            }

            @Override
            public void onFail(EPaperResponse response) {
                if (view != null) {
                    view.setLoading(false);
                    // The failure response is not passed on; the view gets only the network_error
                    // string, which needs applicationContext set.
                    view.showError(ReaderApplication.getInstace().getString(R.string.network_error));
                }
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }
}
