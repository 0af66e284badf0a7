/*
 * Stand-in for the host app's gateway (com.valdavel.dit), its privileged numbers: an account (with
 * whether the token's user follows it and its number of fans), its home content (modules whose
 * privileges are open to the user's membership or offer an upgrade, its messages), and following
 * or unfollowing it, from the stub server's state (data/dit_core_privilege.json: "privilegeNumbers",
 * "privilegeMessages").
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCorePrivilegeEndpoints {
    static final String UPGRADE = "立即升级";
    static final String OPEN = "知道了";

    private DitCorePrivilegeEndpoints() {
    }

    static void register() {
        StubServer.route("/privilege/account/info", r -> withAccount(r, a -> Reply.ok(info(r, a))));
        StubServer.route("/privilege/account/modules", r -> withAccount(r, a -> Reply.ok(modules(r, a))));
        StubServer.route("/privilege/account/attention", r -> withAccount(r, a -> attention(r, a)));
    }

    interface AccountHandler {
        Reply handle(JSONObject account);
    }

    private static Reply withAccount(Request r, AccountHandler handler) {
        Reply missing = r.require("accountId");
        if (missing != null) {
            return missing;
        }
        JSONObject account = StubServer.find("privilegeNumbers", "id", r.param("accountId"));
        return account == null ? Reply.fail("1404", "特权号不存在") : handler.handle(account);
    }

    private static JSONObject info(Request r, JSONObject account) {
        JSONObject user = StubServer.user(r);
        JSONArray followers = account.getJSONArray("followers");
        JSONObject info = new JSONObject(true);
        info.put("id", account.get("id"));
        info.put("name", account.get("name"));
        info.put("businessScope", account.get("businessScope"));
        info.put("background", account.get("background"));
        info.put("attention", user != null && followers.contains(user.get("id")));
        info.put("fans", followers.size());
        return info;
    }

    private static JSONObject modules(Request r, JSONObject account) {
        JSONObject user = StubServer.user(r);
        String membership = user == null ? null : user.getString("membership");
        boolean locked = false;
        JSONArray modules = new JSONArray();
        for (Object m : account.getJSONArray("modules")) {
            JSONObject module = (JSONObject) m;
            JSONArray privileges = new JSONArray();
            for (Object p : module.getJSONArray("privileges")) {
                JSONObject privilege = (JSONObject) p;
                boolean open = privilege.getJSONArray("for").contains(membership);
                locked |= !open;
                JSONObject shown = new JSONObject(true);
                shown.put("name", privilege.get("name"));
                shown.put("desc", privilege.get("desc"));
                shown.put("button", open ? OPEN : UPGRADE);
                shown.put("deeplink", open ? null : account.get("upgradeLink"));
                privileges.add(shown);
            }
            JSONObject shown = new JSONObject(true);
            shown.put("title", module.get("title"));
            shown.put("privileges", privileges);
            modules.add(shown);
        }
        JSONArray messages = new JSONArray();
        for (Object m : StubServer.list("privilegeMessages")) {
            JSONObject message = (JSONObject) m;
            if (account.get("id").equals(message.get("accountId"))) {
                JSONObject shown = new JSONObject(message);
                shown.put("accountName", account.get("name"));
                messages.add(shown);
            }
        }
        JSONObject home = new JSONObject(true);
        if (locked) {
            JSONObject banner = new JSONObject(true);
            banner.put("text", "升级会员，解锁" + account.getString("name") + "全部特权");
            banner.put("button", UPGRADE);
            home.put("banner", banner);
        }
        home.put("notice", account.get("notice"));
        home.put("modules", modules);
        home.put("messages", messages);
        home.put("footer", account.get("footer"));
        return home;
    }

    /** Follows the account, or unfollows it when the user follows it already. */
    private static Reply attention(Request r, JSONObject account) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONArray followers = account.getJSONArray("followers");
        boolean following = followers.remove(user.get("id"));
        if (!following) {
            followers.add(user.get("id"));
        }
        JSONObject state = new JSONObject(true);
        state.put("attention", !following);
        state.put("fans", followers.size());
        return Reply.ok(state);
    }
}
