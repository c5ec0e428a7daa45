// Stand-in backend (see StubServer): subscription columns and the users' subscriptions, kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SubscribeApi {

    /** Subscribed columns per page of "my subscriptions", and articles per column. */
    static final int PAGE_SIZE = 2;
    static final int ARTICLES_PER_COLUMN = 2;

    private final StubServer server;
    /** The columns each known user subscribes (from subscribe.json, then as requested). */
    private Map<String, Set<Integer>> subscriptions;

    SubscribeApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/getRecSubCols", this::recommended);
        server.route("/api/getMySubscribe", this::mySubscriptions);
        server.route("/api/getMoreSubscribe", this::categories);
        server.route("/api/subscribe", this::subscribe);
    }

    /** The recommended columns of subscription column cid, each with uid's state. */
    private String recommended(Map<String, String> params) throws Exception {
        JsonArray cols = new JsonArray();
        for (JsonObject column : columns(params.get("cid"))) {
            if (column.get("recommended").getAsBoolean()) {
                cols.add(entry(column, params.get("uid")));
            }
        }
        JsonObject answer = answer(!categories(params.get("cid")).isEmpty());
        answer.add("recSubCols", cols);
        return answer.toString();
    }

    /**
     * Page pageNum of the columns of cid that uid subscribes, each with its latest articles.
     * sublistSize: how many they are, -1 when none; a failure for an unknown user or column.
     */
    private String mySubscriptions(Map<String, String> params) throws Exception {
        Set<Integer> mine = subscriptions().get(params.get("uid"));
        List<JsonObject> subscribed = new ArrayList<>();
        for (JsonObject column : columns(params.get("cid"))) {
            if (mine != null && mine.contains(column.get("columnID").getAsInt())) {
                subscribed.add(column);
            }
        }
        JsonArray sublist = new JsonArray();
        int from = Integer.parseInt(params.get("pageNum")) * PAGE_SIZE;
        for (int i = from; i < subscribed.size() && i < from + PAGE_SIZE; i++) {
            JsonObject item = new JsonObject();
            item.add("subcolumn", entry(subscribed.get(i), null));
            item.add("subArticallist", latest(subscribed.get(i).getAsJsonArray("articles")));
            sublist.add(item);
        }
        JsonObject answer = answer(mine != null && !categories(params.get("cid")).isEmpty());
        answer.addProperty("sublistSize", subscribed.isEmpty() ? -1 : subscribed.size());
        answer.add("sublist", sublist);
        return answer.toString();
    }

    /** The categories of cid, each with its columns and uid's state. */
    private String categories(Map<String, String> params) throws Exception {
        JsonArray sortSubCols = new JsonArray();
        for (JsonObject category : categories(params.get("cid"))) {
            JsonArray subCols = new JsonArray();
            for (JsonObject column : columns(params.get("cid"))) {
                if (column.get("categoryID").equals(category.get("columnID"))) {
                    subCols.add(entry(column, params.get("uid")));
                }
            }
            JsonObject sort = new JsonObject();
            sort.add("sortSubColum", category);
            sort.add("subCols", subCols);
            sortSubCols.add(sort);
        }
        JsonObject answer = answer(sortSubCols.size() > 0);
        answer.add("sortSubCols", sortSubCols);
        return answer.toString();
    }

    /** Records uid's (un)subscription (type "1" = subscribe) of each column in cids. */
    private synchronized String subscribe(Map<String, String> params) throws Exception {
        Set<Integer> mine = subscriptions().get(params.get("uid"));
        JsonArray cids = new JsonArray();
        for (String cid : params.get("cids").split(",")) {
            int id = Integer.parseInt(cid.trim());
            boolean known = mine != null && column(id) != null;
            if (known && "1".equals(params.get("type"))) {
                mine.add(id);
            } else if (known) {
                mine.remove(id);
            }
            JsonObject result = answer(known);
            result.addProperty("cid", id);
            cids.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.add("cids", cids);
        return answer.toString();
    }

    private synchronized Map<String, Set<Integer>> subscriptions() throws Exception {
        if (subscriptions == null) {
            subscriptions = new HashMap<>();
            for (JsonElement user : server.data("subscribe.json").getAsJsonObject().getAsJsonArray("users")) {
                Set<Integer> columns = new LinkedHashSet<>();
                for (JsonElement id : user.getAsJsonObject().getAsJsonArray("subscribed")) {
                    columns.add(id.getAsInt());
                }
                subscriptions.put(user.getAsJsonObject().get("uid").getAsString(), columns);
            }
        }
        return subscriptions;
    }

    /** The categories of cid. */
    private List<JsonObject> categories(String cid) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement c : server.data("subscribe.json").getAsJsonObject().getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("cid").getAsString().equals(cid)) {
                found.add(c.getAsJsonObject());
            }
        }
        return found;
    }

    /** The columns in the categories of cid. */
    private List<JsonObject> columns(String cid) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> categories = categories(cid);
        for (JsonElement c : server.data("subscribe.json").getAsJsonObject().getAsJsonArray("columns")) {
            for (JsonObject category : categories) {
                if (category.get("columnID").equals(c.getAsJsonObject().get("categoryID"))) {
                    found.add(c.getAsJsonObject());
                }
            }
        }
        return found;
    }

    private JsonObject column(int columnId) throws Exception {
        for (JsonElement c : server.data("subscribe.json").getAsJsonObject().getAsJsonArray("columns")) {
            if (c.getAsJsonObject().get("columnID").getAsInt() == columnId) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** A column as the app lists it, with uid's state unless uid is null. */
    private JsonObject entry(JsonObject column, String uid) throws Exception {
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"columnID", "columnName", "imgUrl", "description"}) {
            entry.add(key, column.get(key));
        }
        if (uid != null) {
            Set<Integer> mine = subscriptions().get(uid);
            entry.addProperty("isSubscribed", mine != null && mine.contains(column.get("columnID").getAsInt()));
        }
        return entry;
    }

    /** The newest ARTICLES_PER_COLUMN articles, newest first. */
    private static JsonArray latest(JsonArray articles) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement a : articles) {
            sorted.add(a.getAsJsonObject());
        }
        sorted.sort((a, b) -> b.get("fileID").getAsInt() - a.get("fileID").getAsInt());
        JsonArray newest = new JsonArray();
        for (int i = 0; i < sorted.size() && i < ARTICLES_PER_COLUMN; i++) {
            newest.add(sorted.get(i));
        }
        return newest;
    }

    private static JsonObject answer(boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        return answer;
    }
}
