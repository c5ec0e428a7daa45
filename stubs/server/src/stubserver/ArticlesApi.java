// Stand-in backend (see StubServer): column article lists and the recommended list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ArticlesApi {

    static final int PAGE_SIZE = 10;
    static final int RECOMMEND_SIZE = 3;

    private final StubServer server;
    /** Where each deviceID has got to in each recommended list. */
    private final Map<String, Integer> recommendCursor = new HashMap<>();

    ArticlesApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/getArticles", this::articles);
        server.route("/api/getRecommendArticles", this::recommended);
    }

    /**
     * The column's unpinned articles (newest first) after lastFileID; the first page (0) also carries
     * the pinned articles and the sub-columns. total: the unpinned articles up to this page.
     */
    private String articles(Map<String, String> params) throws Exception {
        int columnId = Integer.parseInt(params.get("columnId"));
        int lastFileID = params.containsKey("lastFileID") ? Integer.parseInt(params.get("lastFileID")) : 0;
        JsonArray tops = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject article : columnArticles(columnId)) {
            if (article.has("isTop") && article.get("isTop").getAsInt() == 1) {
                tops.add(article);
            } else {
                rows.add(article);
            }
        }
        int start = 0;
        while (lastFileID != 0 && start < rows.size() && fileID(rows.get(start)) >= lastFileID) {
            start++;
        }
        int end = Math.min(start + PAGE_SIZE, rows.size());
        JsonObject answer = page(rows.subList(start, end), end < rows.size(), end);
        if (end == start) {
            answer.addProperty("lastFileID", lastFileID);
        }
        if (lastFileID == 0) {
            answer.add("topArticles", tops);
            answer.add("columns", new ColumnsApi(server).columnTree(columnId).get("columns"));
        }
        return answer.toString();
    }

    /** The device's next few articles of the column, going round the column's list. */
    private String recommended(Map<String, String> params) throws Exception {
        List<JsonObject> all = columnArticles(Integer.parseInt(params.get("columnId")));
        String key = params.get("deviceID") + "/" + params.get("columnId");
        int from = recommendCursor.containsKey(key) ? recommendCursor.get(key) : 0;
        List<JsonObject> batch = new ArrayList<>();
        for (int i = 0; i < RECOMMEND_SIZE && i < all.size(); i++) {
            batch.add(all.get((from + i) % all.size()));
        }
        recommendCursor.put(key, all.isEmpty() ? 0 : (from + batch.size()) % all.size());
        return page(batch, all.size() > RECOMMEND_SIZE, -1).toString();
    }

    private static JsonObject page(List<JsonObject> rows, boolean hasMore, int total) {
        JsonArray articles = new JsonArray();
        for (JsonObject row : rows) {
            articles.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("articles", articles);
        answer.addProperty("hasMore", hasMore);
        answer.addProperty("total", total);
        answer.addProperty("lastFileID", rows.isEmpty() ? 0 : fileID(rows.get(rows.size() - 1)));
        return answer;
    }

    /** The column's articles from articles.json, newest (highest fileID) first. */
    private List<JsonObject> columnArticles(int columnId) throws Exception {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement a : server.data("articles.json").getAsJsonArray()) {
            if (a.getAsJsonObject().get("columnID").getAsInt() == columnId) {
                articles.add(a.getAsJsonObject());
            }
        }
        articles.sort((a, b) -> fileID(b) - fileID(a));
        return articles;
    }

    private static int fileID(JsonObject article) {
        return article.get("fileID").getAsInt();
    }
}
