package com.galvovex.xijiang.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns an article-list response into the list rows (one map of strings per article).
 */
public class ArticleUtil {

    /** Pinned rows for every column when not 0 (else each column's own topCount). */
    public static int defaultTopCount = 0;

    /**
     * rawMap: "articles" (JSON array text) and, on a column's first page, "topArticles" (its
     * pinned articles): at most topNum of them come first.
     */
    public static ArrayList<HashMap<String, String>> parseArticleList(HashMap rawMap, int topNum) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        if (rawMap.get("topArticles") != null) {
            JsonArray tops = new JsonParser().parse((String) rawMap.get("topArticles")).getAsJsonArray();
            for (int i = 0; i < tops.size() && i < topNum; i++) {
                rows.add(row(tops.get(i)));
            }
        }
        if (rawMap.get("articles") != null) {
            for (JsonElement article : new JsonParser().parse((String) rawMap.get("articles")).getAsJsonArray()) {
                rows.add(row(article));
            }
        }
        return rows;
    }

    /**
     * The rows of one subscribed column's articles: rawMap "sub" (JSON array text), and "cid",
     * "subname", "suburl" (the column's name and icon), which every row also carries.
     */
    public static ArrayList<HashMap<String, String>> buildArticleList(Map<String, Object> rawMap, int topNum) {
        HashMap<String, Object> page = new HashMap<>();
        page.put("articles", rawMap.get("sub"));
        ArrayList<HashMap<String, String>> rows = parseArticleList(page, topNum);
        for (HashMap<String, String> row : rows) {
            row.put("cid", (String) rawMap.get("cid"));
            row.put("subname", (String) rawMap.get("subname"));
            row.put("suburl", (String) rawMap.get("suburl"));
        }
        return rows;
    }

    /** Each field as text; arrays and objects (e.g. "recSubs") as their JSON text. */
    private static HashMap<String, String> row(JsonElement article) {
        HashMap<String, String> row = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : article.getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            row.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return row;
    }
}
