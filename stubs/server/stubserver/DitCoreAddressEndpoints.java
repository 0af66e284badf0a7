/*
 * Stand-in for the host app's gateway (com.valdavel.dit), the user's delivery addresses: the list
 * (the default first, or only the default with isDefault=1), adding, changing, deleting one and
 * making one the default, from the stub server's state (data/dit_core.json: "addresses") and the
 * request's token. DitCoreEndpoints registers them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreAddressEndpoints {
    private static final String[] FIELDS = {"name", "phone", "address", "area", "provinceCode", "cityCode", "townCode"};

    private DitCoreAddressEndpoints() {
    }

    static void register() {
        StubServer.route("/1.0/user/address/list", r -> withUser(r, DitCoreAddressEndpoints::list));
        StubServer.route("/1.0/user/add/address", r -> withUser(r, (u, r2) -> save(r2, u, new JSONObject(true))));
        StubServer.route("/1.0/user/modify/address", r -> withAddress(r, (u, a) -> save(r, u, a)));
        StubServer.route("/1.0/user/del/address", r -> withAddress(r, (u, a) -> {
            StubServer.list("addresses").remove(a);
            return Reply.ok(null);
        }));
        StubServer.route("/1.0/user/default/address", r -> withAddress(r, (u, a) -> {
            for (JSONObject other : mine(u)) {
                other.put("addrDefault", other == a);
            }
            return Reply.ok(null);
        }));
    }

    interface Handler {
        Reply handle(JSONObject user, JSONObject address);
    }

    interface UserHandler {
        Reply handle(JSONObject user, Request r);
    }

    private static Reply withUser(Request r, UserHandler handler) {
        JSONObject user = StubServer.user(r);
        return user == null ? Reply.loggedOut() : handler.handle(user, r);
    }

    /** The token's user's address "id". */
    private static Reply withAddress(Request r, Handler handler) {
        return withUser(r, (user, r2) -> {
            for (JSONObject a : mine(user)) {
                if (a.getString("id").equals(r.param("id"))) {
                    return handler.handle(user, a);
                }
            }
            return Reply.fail("1001", "地址不存在");
        });
    }

    private static List<JSONObject> mine(JSONObject user) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StubServer.list("addresses")) {
            if (user.getString("id").equals(((JSONObject) o).getString("userId"))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    private static Reply list(JSONObject user, Request r) {
        JSONArray found = new JSONArray();
        for (JSONObject a : mine(user)) {
            if (a.getBooleanValue("addrDefault")) {
                found.add(0, a);
            } else if (!"1".equals(r.param("isDefault"))) {
                found.add(a);
            }
        }
        return Reply.ok(found);
    }

    /** Takes the form's fields; a new address (the user's first is the default) gets an id. */
    private static Reply save(Request r, JSONObject user, JSONObject address) {
        Reply missing = r.require("name", "phone", "address", "area");
        if (missing != null) {
            return missing;
        }
        if (!r.param("phone").matches("1\\d{10}")) {
            return Reply.inputError("phone", "请输入正确的手机号码");
        }
        for (String field : FIELDS) {
            address.put(field, r.param(field));
        }
        if (!address.containsKey("id")) {
            address.put("id", UUID.randomUUID().toString().substring(0, 8));
            address.put("userId", user.get("id"));
            address.put("addrDefault", mine(user).isEmpty());
            StubServer.list("addresses").add(address);
        }
        return Reply.ok(null);
    }
}
