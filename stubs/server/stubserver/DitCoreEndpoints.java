/*
 * Stand-in for the host app's gateway (com.valdavel.dit), the requests of its mine tab: the
 * user's account (gold coins, wallet), collected goods, the tab's entries and the credit quota,
 * answered from the stub server's state (data.json and data/dit_core.json) and the request's token.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreEndpoints {
    static final int MAIL_PAGE = 10;

    private DitCoreEndpoints() {
    }

    static void register() {
        StubServer.route("/1.0/user/account", DitCoreEndpoints::account);
        StubServer.route("/1.2/product/collection/count", DitCoreEndpoints::collectionCount);
        StubServer.route("/system/v1.0/mine/getMineConfig", DitCoreEndpoints::mineConfig);
        StubServer.route("/2.4/finance/credit/quota", DitCoreEndpoints::creditQuota);
        StubServer.route("/2.4/finance/hfive/receive/allMsg", DitCoreEndpoints::mailbox);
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

    /**
     * A page (pageNum, from 1, of MAIL_PAGE) of the token's user's mails of a type, newest
     * first, as {"list": [...]}; no data past the last page.
     */
    private static Reply mailbox(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("pageNum", "type");
        if (missing != null) {
            return missing;
        }
        if (!r.param("pageNum").matches("[1-9]\\d*")) {
            return Reply.inputError("pageNum", "pageNum 不是页码");
        }
        JSONArray mine = new JSONArray();
        for (Object item : StubServer.list("mails")) {
            JSONObject message = (JSONObject) item;
            if (user.get("id").equals(message.get("userId")) && r.param("type").equals(message.getString("type"))) {
                mine.add(message);
            }
        }
        mine.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue("created")));
        int from = (Integer.parseInt(r.param("pageNum")) - 1) * MAIL_PAGE;
        if (from >= mine.size()) {
            return Reply.ok(null);
        }
        JSONObject page = new JSONObject(true);
        page.put("list", new JSONArray(mine.subList(from, Math.min(from + MAIL_PAGE, mine.size()))));
        return Reply.ok(page);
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
