/*
 * Loads a column's article list page by page for a NewsListView. start and refreshData both
 * request the first page with zeros, while loadMoreData passes the last item id, total and flag.
 * Each response is parsed into article rows, including optional top articles. A first page
 * replaces the view's data and may carry sub-columns, while a later page is appended. hasMore is
 * kept between calls so the refresh status can report it, and recommend columns also cache their
 * first page.
 */
package com.galvovex.xijiang.home.presenter;

import android.content.Context;

import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.bean.Column;
import com.galvovex.xijiang.bean.NewColumn;
import com.galvovex.xijiang.common.ArticleUtil;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.home.view.NewsListView;
import com.galvovex.xijiang.provider.NewsCacheHelper;
import com.galvovex.xijiang.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListPresenter implements BasePresenter {

    private final NewsListView view;
    private final Column column;
    /**
     * Chooses the recommendation endpoint, which is keyed by device and user instead of a paging
     * position.
     */
    private final boolean isRecommend;
    private final String clientId;
    private final String userId;
    private final NewsCacheHelper cacheHelper;
    /**
     * Last hasMore value from the server; false until the first response arrives.
     */
    private boolean hasMore;

    public NewsListPresenter(Context context, NewsListView view, Column column, boolean isRecommend,
                             String clientId, String userId, NewsCacheHelper cacheHelper) {
        this.view = view;
        this.column = column;
        this.isRecommend = isRecommend;
        this.clientId = clientId;
        this.userId = userId;
        this.cacheHelper = cacheHelper;
    }

    /**
     * Non-recommend shortcut that passes empty client and user ids.
     */
    public NewsListPresenter(Context context, NewsListView view, Column column, NewsCacheHelper cacheHelper) {
        this(context, view, column, false, "", "", cacheHelper);
    }

    @Override
    public void start() {
        view.showLoading();
        loadData(0, 0, 0);
    }

    public void refreshData() {
        // Reports the previous hasMore, since the new value is only known in onSuccess.
        view.setRefreshStatus(true, hasMore);
        loadData(0, 0, 0);
    }

    public void loadMoreData(int lastDocId, int total, int lastFlag) {
        loadData(lastDocId, total, lastFlag);
    }

    public void loadData(int lastDocId, int total, final int lastFlag) {
        // A zero lastDocId marks the first page; the callback uses this to choose between
        // replacing and appending.
        final boolean firstPage = lastDocId == 0;
        // Example: columnId 5, lastDocId 120 and total 40 give
        // /api/getArticles?columnId=5&lastFileID=120&total=40. The recommend URL ignores lastDocId
        // and total.
        String url = HeaderUrlUtils.getInstance().getBaseUrl() + (isRecommend
                ? "/api/getRecommendArticles?columnId=" + column.columnId + "&deviceID=" + clientId + "&uid=" + userId
                : "/api/getArticles?columnId=" + column.columnId + "&lastFileID=" + lastDocId + "&total=" + total);
        NetworkService.getInstance().getRequest(url, new EpaperCallback() {
            @Override
            public void onSuccess(Object o) {
                JsonObject response = new JsonParser().parse((String) o).getAsJsonObject();
                hasMore = response.get("hasMore").getAsBoolean();
                HashMap<String, Object> map = new HashMap<>();
                // Arrays are passed on as JSON text so ArticleUtil can parse them with the
                // column's top count.
                map.put("articles", response.get("articles").toString());
                if (response.has("topArticles")) {
                    map.put("topArticles", response.get("topArticles").toString());
                }
                ArrayList<HashMap<String, String>> rows = ArticleUtil.parseArticleList(map, column.getColumnTopNum());
                if (firstPage) {
                    if (response.has("columns")) {
                        ArrayList<NewColumn> columns = new ArrayList<>();
                        for (JsonElement c : response.getAsJsonArray("columns")) {
                            columns.add(new Gson().fromJson(c, NewColumn.class));
                        }
                        view.setNewColumns(columns);
                    }
                    view.getNewData(rows);
                    if (isRecommend) {
                        // Only recommend first pages are written to the cache helper, as raw
                        // article JSON.
                        cacheHelper.addPage(response.get("articles").toString());
                    }
                } else {
                    view.getNextData(rows);
                }
                // Hands back the cursor the server sent plus the caller's lastFlag, so the next
                // loadMoreData can be given them.
                view.setHasMoreData(hasMore, response.get("lastFileID").getAsInt(),
                        response.get("total").getAsInt(), lastFlag);
            }

            @Override
            public void onFailure(Object o) {
                // A failed first page still delivers an empty list to the view, while a failed
                // later page leaves the shown rows alone.
                if (firstPage) {
                    view.getNewData(new ArrayList<HashMap<String, String>>());
                }
                view.showNetError();
            }

            @Override
            public void onComplete() {
                // Ends the loading and refresh indicators, passing the hasMore now stored.
                view.hideLoading();
                view.setRefreshStatus(false, hasMore);
            }
        });
    }
}
