/*
 * Loads e-paper data from the server and parses it with Gson into typed responses. load calls
 * onStart, sends a GET through NetworkService to the configured base URL plus the path, and parses
 * the body into the requested class; a network error, a parse error or a null parse all reach
 * onFail with an empty new instance. loadPapers also keeps the last paper list that parsed, for
 * getPaperResponse.
 */
package com.galvovex.xijiang.digital.data;

import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.xijiang.digital.epaperhistory.bean.EPaperResponse;
import com.google.gson.Gson;

public class EpaperDataManager {

    private static final EpaperDataManager instance = new EpaperDataManager();

    /**
     * Null until the first successful loadPapers; a later failed load leaves the previous value in
     * place.
     */
    private EPaperResponse paperResponse;

    public static EpaperDataManager getInstance() {
        return instance;
    }

    /**
     * The field is replaced on the main thread, where NetworkService delivers results.
     */
    public EPaperResponse getPaperResponse() {
        return paperResponse;
    }

    /**
     * Wraps the caller's callback only to store the response before forwarding it; onStart and
     * onFail pass straight through.
     */
    public void loadPapers(final EpaperCallback<EPaperResponse> callback) {
        load("/api/getPapers", EPaperResponse.class, new EpaperCallback<EPaperResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(EPaperResponse response) {
                paperResponse = response;
                callback.onSuccess(response);
            }

            @Override
            public void onFail(EPaperResponse response) {
                callback.onFail(response);
            }
        });
    }

    public void loadLayout(String paperId, String date, EpaperCallback<EPaperLayoutResponse> callback) {
        // paperId and date are appended without URL encoding, so they must already be URL-safe;
        // layouts are not kept the way the paper list is.
        load("/api/getPaperLayouts?paperId=" + paperId + "&date=" + date, EPaperLayoutResponse.class, callback);
    }

    private <T> void load(String path, final Class<T> type, final EpaperCallback<T> callback) {
        // onStart runs on the caller's thread before the request; onSuccess and onFail later run
        // on the main thread.
        callback.onStart();
        NetworkService.getInstance().getRequest(HeaderUrlUtils.getInstance().getBaseUrl() + path,
                new com.galvovex.xijiang.digital.callback.EpaperCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        T response = null;
                        try {
                            // Gson returns null for an empty body and throws JsonSyntaxException,
                            // a RuntimeException, for malformed JSON; both cases go to onFailure
                            // below.
                            response = new Gson().fromJson((String) o, type);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        if (response != null) {
                            callback.onSuccess(response);
                        } else {
                            // Calls this callback's own onFailure, so parse problems reach the
                            // caller the same way as network errors.
                            onFailure(o);
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        try {
                            // onFail never gets null but a new instance with default fields, and
                            // the error text is dropped; a type without an accessible no-argument
                            // constructor makes this throw IllegalStateException on the main
                            // thread.
                            callback.onFail(type.newInstance());
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
    }
}
