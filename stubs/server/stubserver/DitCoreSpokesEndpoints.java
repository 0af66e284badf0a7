/*
 * Stand-in for the host app's gateway (com.valdavel.dit), its spokesman pages: the token's user's
 * awards (so far and to withdraw), fans and their purchases, the fixed withdrawal amounts, a
 * withdrawal (it takes the amount off what may be withdrawn) and the withdrawals made, from the
 * stub server's state (data/dit_core.json: "spokesmen", "fans", "fansOrders", "cashOptions",
 * "cashIns"). DitCoreEndpoints registers them.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreSpokesEndpoints {

    private DitCoreSpokesEndpoints() {
    }

    static void register() {
        StubServer.route("/1.2/distribution/spokesmanInfo", r -> withSpokesman(r, (u, s) -> info(u, s)));
        StubServer.route("/1.2/distribution/fansList", r -> withSpokesman(r, (u, s) -> DitCoreEndpoints.page(r, mine("fans", u))));
        StubServer.route("/1.2/distribution/fansOrderList", r -> withSpokesman(r, (u, s) -> DitCoreEndpoints.page(r, mine("fansOrders", u))));
        StubServer.route("/1.2/distribution/cashList", r -> withSpokesman(r, (u, s) -> Reply.ok(StubServer.list("cashOptions"))));
        StubServer.route("/1.2/distribution/doCashIn", r -> withSpokesman(r, (u, s) -> cashIn(r, u, s)));
        StubServer.route("/1.2/distribution/cashInDetailList", r -> withSpokesman(r, (u, s) -> DitCoreEndpoints.page(r, mine("cashIns", u))));
    }

    interface SpokesHandler {
        Reply handle(JSONObject user, JSONObject spokesman);
    }

    private static Reply withSpokesman(Request r, SpokesHandler handler) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject spokesman = StubServer.find("spokesmen", "userId", user.get("id"));
        return spokesman == null ? Reply.fail("1009", "您还不是代言人") : handler.handle(user, spokesman);
    }

    /** The items of the named list that belong to the user (by spokesmanId), newest first. */
    private static List<JSONObject> mine(String name, JSONObject user) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StubServer.list(name)) {
            JSONObject item = (JSONObject) o;
            if (user.getString("id").equals(item.getString("spokesmanId"))) {
                found.add(item);
            }
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        return found;
    }

    private static Reply info(JSONObject user, JSONObject spokesman) {
        BigDecimal sales = BigDecimal.ZERO;
        for (JSONObject order : mine("fansOrders", user)) {
            sales = sales.add(order.getBigDecimal("amount"));
        }
        JSONObject info = new JSONObject(true);
        info.put("historyAmt", spokesman.getBigDecimal("historyAmt"));
        info.put("useAmt", spokesman.getBigDecimal("useAmt"));
        info.put("salesVolume", sales);
        info.put("fans", mine("fans", user).size());
        info.put("qrcode", spokesman.get("qrcode"));
        info.put("qrexprie", spokesman.get("qrexprie"));
        info.put("tjr", spokesman.get("tjr"));
        return Reply.ok(info);
    }

    /** Withdraws one of the fixed amounts, when that much may be withdrawn. */
    private static Reply cashIn(Request r, JSONObject user, JSONObject spokesman) {
        Reply missing = r.require("amount");
        if (missing != null) {
            return missing;
        }
        if (!StubServer.list("cashOptions").contains(r.param("amount"))) {
            return Reply.inputError("amount", "不支持该提现金额");
        }
        BigDecimal amount = new BigDecimal(r.param("amount"));
        BigDecimal left = spokesman.getBigDecimal("useAmt").subtract(amount);
        if (left.signum() < 0) {
            return Reply.fail("1010", "可提现余额不足");
        }
        spokesman.put("useAmt", left);
        JSONObject cash = new JSONObject(true);
        cash.put("spokesmanId", user.get("id"));
        cash.put("amount", amount);
        cash.put("status", 0);
        cash.put("created", System.currentTimeMillis());
        StubServer.list("cashIns").add(cash);
        JSONObject reply = new JSONObject(true);
        reply.put("msg", "提现申请已提交，预计1-3个工作日到账");
        return Reply.ok(reply);
    }
}
