/*
 * Stand-in for the host app's gateway (com.valdavel.dit), the requests of its mine tab: the
 * user's account (gold coins, wallet), collected goods, the tab's entries and the credit quota,
 * answered from the stub server's state (data.json and data/dit_core.json) and the request's token.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreEndpoints {
    private DitCoreEndpoints() {
    }

    static void register() {
        StubServer.route("/1.0/user/account", DitCoreEndpoints::account);
        StubServer.route("/1.2/product/collection/count", DitCoreEndpoints::collectionCount);
        StubServer.route("/system/v1.0/mine/getMineConfig", DitCoreEndpoints::mineConfig);
        StubServer.route("/2.4/finance/credit/quota", DitCoreEndpoints::creditQuota);
    }

    /** The token's user's account: balance (wallet) and coins (gold). */
    private static Reply account(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject account = StubServer.find("accounts", "userId", user.get("id"));
        return account == null ? Reply.fail("1001", "没有账户") : Reply.ok(account);
    }

    /** How many goods the token's user has collected. */
    private static Reply collectionCount(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        int count = 0;
        for (Object item : StubServer.list("collections")) {
            if (user.get("id").equals(((JSONObject) item).get("userId"))) {
                count++;
            }
        }
        return Reply.ok(count);
    }

    /** The mine tab's entry groups for this app version. */
    private static Reply mineConfig(Request r) {
        Reply missing = r.require("appversion");
        if (missing != null) {
            return missing;
        }
        if (StubServer.user(r) == null) {
            return Reply.loggedOut();
        }
        return Reply.ok(StubServer.list("mineConfig"));
    }

    /** The token's user's credit line (none: no data). */
    private static Reply creditQuota(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        return Reply.ok(StubServer.find("creditQuotas", "userId", user.get("id")));
    }
}
