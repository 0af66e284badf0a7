/*
 * Stand-in for the host app's gateway (com.valdavel.dit), its orders: the token's user's orders a
 * page at a time, one order's detail, deleting it, paying it (the wallet with the pay password's
 * MD5 at once; another way gets a pay number and its parameters for the pay screen) and collecting
 * its cash-back, from the stub server's state (data/dit_core.json: "hostOrders", the wallets in
 * "accounts", the pay passwords in "payPasswords"). DitCoreEndpoints registers them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreOrderEndpoints {

    private DitCoreOrderEndpoints() {
    }

    static void register() {
        StubServer.route("/1.0/order/list", r -> withUser(r, u -> list(r, u)));
        StubServer.route("/1.0/order/detail", r -> withOrder(r, (u, o) -> Reply.ok(detail(o))));
        StubServer.route("/1.0/order/del", r -> withOrder(r, (u, o) -> delete(o)));
        StubServer.route("/1.0/order/pay", r -> withOrder(r, (u, o) -> pay(r, u, o)));
        StubServer.route("/1.0/order/cashback", r -> withOrder(r, (u, o) -> cashback(u, o)));
    }

    interface UserHandler {
        Reply handle(JSONObject user);
    }

    interface OrderHandler {
        Reply handle(JSONObject user, JSONObject order);
    }

    private static Reply withUser(Request r, UserHandler handler) {
        JSONObject user = StubServer.user(r);
        return user == null ? Reply.loggedOut() : handler.handle(user);
    }

    /** The token's user's order "id". */
    private static Reply withOrder(Request r, OrderHandler handler) {
        return withUser(r, user -> {
            JSONObject order = StubServer.find("hostOrders", "id", r.param("id"));
            if (order == null || !user.getString("id").equals(order.getString("userId"))) {
                return Reply.fail("1001", "订单不存在");
            }
            return handler.handle(user, order);
        });
    }

    /** Page pageNum (from 1) of the user's orders, newest first: {"pageCount", "list"}. */
    private static Reply list(Request r, JSONObject user) {
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : StubServer.list("hostOrders")) {
            if (user.getString("id").equals(((JSONObject) o).getString("userId"))) {
                mine.add((JSONObject) o);
            }
        }
        mine.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        String pageNum = r.param("pageNum") == null ? "1" : r.param("pageNum");
        if (!pageNum.matches("[1-9]\\d*")) {
            return Reply.inputError("pageNum", "pageNum 不是页码");
        }
        int from = (Integer.parseInt(pageNum) - 1) * DitCoreEndpoints.PAGE;
        if (from >= mine.size()) {
            return Reply.ok(null);
        }
        JSONObject page = new JSONObject(true);
        page.put("pageCount", (mine.size() + DitCoreEndpoints.PAGE - 1) / DitCoreEndpoints.PAGE);
        page.put("list", new JSONArray(new ArrayList<Object>(mine.subList(from, Math.min(from + DitCoreEndpoints.PAGE, mine.size())))));
        return Reply.ok(page);
    }

    /**
     * The order as stored; an unpaid movie ticket as its cashier reads it: status 9 and the
     * milliseconds left of its pay window ("timeOut", open from the first time it is asked for, as
     * the services' cashiers' orders), or status 0 with none left once the window has closed.
     */
    private static JSONObject detail(JSONObject order) {
        if (!"movie".equals(order.getString("type")) || !"0".equals(order.getString("status"))) {
            return order;
        }
        long left = DitServicesEndpoints.left(order, order.getLongValue("timeOut"));
        JSONObject ticket = order.clone();
        ticket.put("status", left > 0 ? "9" : "0");
        ticket.put("timeOut", Math.max(0, left));
        return ticket;
    }

    private static Reply delete(JSONObject order) {
        StubServer.list("hostOrders").remove(order);
        return Reply.ok(null);
    }

    private static Reply pay(Request r, JSONObject user, JSONObject order) {
        Reply missing = r.require("payType");
        if (missing != null) {
            return missing;
        }
        if (!"0".equals(order.getString("status"))) {
            return Reply.fail("1015", "订单不是待付款状态");
        }
        if (!"qb".equals(r.param("payType"))) {
            // the charge of the WeChat or Alipay SDK, as the services' cashiers get it
            JSONObject charge = new JSONObject(true);
            charge.put("orderNo", "P" + order.getString("num"));
            charge.put("orderName", order.getString("goodsName"));
            JSONObject sdk = DitServicesEndpoints.sdkCharge(charge, r.param("payType"), order.getDoubleValue("price"));
            JSONObject pay = new JSONObject(true);
            pay.put("payOrderNo", charge.getString("orderNo"));
            pay.put("payParameters", (sdk == null ? charge : sdk).toJSONString());
            return Reply.ok(pay);
        }
        String password = payPassword(user);
        if (password == null || !HostEndpoints.md5(password).equalsIgnoreCase(r.param("password"))) {
            return Reply.fail("1016", "支付密码错误");
        }
        JSONObject account = StubServer.find("accounts", "userId", user.get("id"));
        BigDecimal left = account == null ? BigDecimal.valueOf(-1)
                : account.getBigDecimal("balance").subtract(order.getBigDecimal("price"));
        if (left.signum() < 0) {
            return Reply.fail("1017", "钱包余额不足");
        }
        account.put("balance", left);
        order.put("status", "1");
        order.put("payType", "qb");
        return Reply.ok(null);
    }

    /** Collects a paid order's cash-back into the wallet. */
    private static Reply cashback(JSONObject user, JSONObject order) {
        if (!order.getBooleanValue("cashback") || order.getIntValue("cashbackStatus") != 1) {
            return Reply.fail("1019", "该订单没有可领取的返现");
        }
        JSONObject account = StubServer.find("accounts", "userId", user.get("id"));
        if (account != null) {
            account.put("balance", account.getBigDecimal("balance").add(order.getBigDecimal("cashbackPrice")));
        }
        order.put("cashbackStatus", 2);
        return Reply.ok(null);
    }

    /** The user's wallet pay password ("payPasswords", which ValidatePhoneActivity sets), or null. */
    static String payPassword(JSONObject user) {
        JSONObject pwd = StubServer.find("payPasswords", "userId", user.get("id"));
        return pwd == null ? null : pwd.getString("password");
    }
}
