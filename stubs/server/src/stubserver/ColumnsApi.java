/*
 * Stand-in backend: the column tree (part of the stub server, see StubServer).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


class ColumnsApi {

    private final StubServer server;

    ColumnsApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/getColumns", params -> columnTree(Integer.parseInt(params.get("columnId"))).toString());
    }

    /**
     * The column, and its children each with their own children, from the flat list in
     * columns.json (each column names its parentID). hasSubColumn is the number of children.
     */
    JsonObject columnTree(int columnId) throws Exception {
        JsonArray all = server.data("columns.json").getAsJsonArray();
        JsonObject column = null;
        for (JsonElement c : all) {
            if (c.getAsJsonObject().get("columnID").getAsInt() == columnId) {
                column = node(all, c.getAsJsonObject());
            }
        }
        if (column == null) {
            throw new IllegalArgumentException("no column " + columnId);
        }
        JsonArray columns = new JsonArray();
        for (JsonElement child : children(all, columnId)) {
            JsonObject group = node(all, child.getAsJsonObject());
            JsonArray leaves = new JsonArray();
            for (JsonElement leaf : children(all, group.get("columnID").getAsInt())) {
                leaves.add(node(all, leaf.getAsJsonObject()));
            }
            group.add("columns", leaves);
            columns.add(group);
        }
        JsonObject tree = new JsonObject();
        tree.add("column", column);
        tree.add("columns", columns);
        return tree;
    }

    private static JsonObject node(JsonArray all, JsonObject c) {
        JsonObject node = c.deepCopy();
        node.addProperty("hasSubColumn", children(all, c.get("columnID").getAsInt()).size());
        return node;
    }

    private static JsonArray children(JsonArray all, int parentId) {
        JsonArray children = new JsonArray();
        for (JsonElement c : all) {
            JsonElement parent = c.getAsJsonObject().get("parentID");
            if (parent != null && parent.getAsInt() == parentId
                    && c.getAsJsonObject().get("columnID").getAsInt() != parentId) {
                children.add(c);
            }
        }
        return children;
    }
}
