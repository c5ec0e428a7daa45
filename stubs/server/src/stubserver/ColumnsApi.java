// Stand-in backend (see StubServer): the column tree.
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

    /** The column and its children, each with its own children, from columns.json (by parentID). */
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

    /** A column as sent: the texts the data leaves out are empty; hasSubColumn counts the children. */
    private static JsonObject node(JsonArray all, JsonObject c) {
        JsonObject node = c.deepCopy();
        for (String key : new String[]{"imgUrl", "description", "keyword", "linkUrl"}) {
            if (!node.has(key)) {
                node.addProperty(key, "");
            }
        }
        node.addProperty("hasSubColumn", children(all, c.get("columnID").getAsInt()).size());
        return node;
    }

    private static JsonArray children(JsonArray all, int parentId) {
        JsonArray children = new JsonArray();
        for (JsonElement c : all) {
            if (c.getAsJsonObject().get("parentID").getAsInt() == parentId) {
                children.add(c);
            }
        }
        return children;
    }
}
