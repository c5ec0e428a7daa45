/*
 * Turns JSON article arrays, held as strings in a map, into flat rows of string fields.
 * parseArticleList puts up to topNum entries of topArticles first, then every entry of articles;
 * buildArticleList feeds a sub array through it and stamps each row with the map's cid, subname
 * and suburl.
 */
package com.galvovex.xijiang.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArticleUtil {

    public static int defaultTopCount = 0;

    /**
     * Both keys must hold JSON array strings: another value type throws ClassCastException.
     * Example: three topArticles, topNum 2 and five articles give seven rows, the two top entries
     * first.
     */
    public static ArrayList<HashMap<String, String>> parseArticleList(HashMap rawMap, int topNum) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        if (rawMap.get("topArticles") != null) {
            JsonArray tops = new JsonParser().parse((String) rawMap.get("topArticles")).getAsJsonArray();
            // topNum 0 or less adds no top entries.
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

    public static ArrayList<HashMap<String, String>> buildArticleList(Map<String, Object> rawMap, int topNum) {
        HashMap<String, Object> page = new HashMap<>();
        page.put("articles", rawMap.get("sub"));
        // page has no topArticles key, so topNum has no effect here.
        ArrayList<HashMap<String, String>> rows = parseArticleList(page, topNum);
        for (HashMap<String, String> row : rows) {
            // Every row gets the same three values; a key missing from rawMap stores null.
            row.put("cid", (String) rawMap.get("cid"));
            row.put("subname", (String) rawMap.get("subname"));
            row.put("suburl", (String) rawMap.get("suburl"));
        }
        return rows;
    }

    private static HashMap<String, String> row(JsonElement article) {
        HashMap<String, String> row = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : article.getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            // Strings and numbers become their text, nested objects and arrays their JSON text,
            // and a JSON null the text null.
            row.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return row;
    }
}
