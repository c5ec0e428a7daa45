// Stand-in backend (see StubServer): the e-paper's papers and issues, with their pages, from epaper.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class EpaperApi {

    private final StubServer server;

    EpaperApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/getPapers", params -> {
            JsonObject answer = new JsonObject();
            answer.add("papers", server.data("epaper.json").getAsJsonObject().get("papers"));
            return answer.toString();
        });
        // one issue: the paper's issue of that date, or its newest for date ""
        server.route("/api/getPaperLayouts", params -> {
            String date = params.getOrDefault("date", "");
            List<JsonObject> issues = issues(params.get("paperId"));
            for (JsonObject issue : issues) {
                if (date.isEmpty() || issue.get("date").getAsString().equals(date)) {
                    JsonObject answer = new JsonObject();
                    answer.add("date", issue.get("date"));
                    answer.add("layouts", issue.get("layouts"));
                    return answer.toString();
                }
            }
            throw new IllegalArgumentException("no issue " + params);
        });
        server.route("/api/getPaperDates", params -> {
            JsonArray dates = new JsonArray();
            for (JsonObject issue : issues(params.get("paperId"))) {
                dates.add(issue.get("date"));
            }
            JsonObject answer = new JsonObject();
            answer.add("dates", dates);
            return answer.toString();
        });
    }

    /** The paper's issues, newest first. */
    private List<JsonObject> issues(String paperId) throws Exception {
        List<JsonObject> issues = new ArrayList<>();
        for (JsonElement issue : server.data("epaper.json").getAsJsonObject().getAsJsonArray("issues")) {
            if (issue.getAsJsonObject().get("paperId").getAsString().equals(paperId)) {
                issues.add(issue.getAsJsonObject());
            }
        }
        issues.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        return issues;
    }
}
