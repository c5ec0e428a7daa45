// Stand-in backend (see StubServer): members, their third-party logins and score and invitation pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class MemberApi {

    private final StubServer server;
    private JsonArray accounts;

    MemberApi(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/loginByThirdParty", this::loginByThirdParty);
        server.route("/myScore", "text/html; charset=utf-8", params -> page("我的积分",
                account(params.get("uid")).get("scores").getAsInt() + " 积分"));
        server.route("/invitecode", "text/html; charset=utf-8", params -> {
            JsonObject account = account(params.get("uid"));
            return page("邀请码 " + account.get("inviteCode").getAsString(),
                    "已邀请 " + account.get("inviteNum").getAsInt() + " 人");
        });
    }

    /** The account of (uType, code); a new one, with isFirstRegister, when there is none yet. */
    private synchronized String loginByThirdParty(Map<String, String> params) throws Exception {
        JsonObject answer = new JsonObject();
        String code = params.get("code");
        String uType = params.get("uType");
        if (code == null || code.isEmpty() || uType == null || uType.isEmpty()) {
            answer.addProperty("isSuccess", false);
            return answer.toString();
        }
        JsonObject found = null;
        int lastUid = 0;
        for (JsonElement e : accounts()) {
            JsonObject account = e.getAsJsonObject();
            lastUid = Math.max(lastUid, account.get("uid").getAsInt());
            if (account.get("code").getAsString().equals(code) && account.get("uType").getAsString().equals(uType)) {
                found = account;
            }
        }
        boolean isNew = found == null;
        if (isNew) {
            String face = params.get("faceUrl");
            found = new JsonObject();
            found.addProperty("uid", lastUid + 1);
            found.addProperty("uType", Integer.parseInt(uType));
            found.addProperty("code", code);
            found.addProperty("nickName", params.get("nickName"));
            found.addProperty("faceUrl", face == null || face.isEmpty()
                    ? server.data("members.json").getAsJsonObject().get("defaultFace").getAsString() : face);
            found.addProperty("mobile", "");
            found.addProperty("scores", 0);
            found.addProperty("inviteCode", "R" + (lastUid + 1));
            found.addProperty("inviteNum", 0);
            accounts.add(found);
        }
        answer = found.deepCopy();
        answer.remove("code");
        answer.addProperty("isSuccess", true);
        answer.addProperty("isFirstRegister", isNew);
        return answer.toString();
    }

    private synchronized JsonObject account(String uid) throws Exception {
        for (JsonElement e : accounts()) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no member " + uid);
    }

    private JsonArray accounts() throws Exception {
        if (accounts == null) {
            accounts = server.data("members.json").getAsJsonObject().getAsJsonArray("accounts");
        }
        return accounts;
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + body + "</p></body></html>";
    }
}
