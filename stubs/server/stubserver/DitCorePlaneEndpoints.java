/*
 * Stand-in for the host app's gateway (com.valdavel.dit), the plane tickets that the butler
 * offers: a ticket's detail (its flights, prices a passenger, the extras to choose, the user's
 * default address) and its order for the user's passengers, paid from the wallet at once or handed
 * to the pay screen, from the stub server's state (data/dit_core.json: "planeTickets",
 * "passengers", "addresses", the wallets in "accounts"). The order joins the user's orders.
 * DitCoreEndpoints registers them.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCorePlaneEndpoints {
    private static final String[] CHANNELS = {"wx", "alipay", "bt", "qb"};
    /** The extras charged for each passenger when chosen (the order's flag of each). */
    private static final String[][] PER_PASSENGER = {{"airAccident", "aiIs"}, {"airDelay", "diIs"}, {"airVip", "vipServiceIs"}};

    private DitCorePlaneEndpoints() {
    }

    static void register() {
        StubServer.route("/1.3/plane/find", DitCorePlaneEndpoints::find);
        StubServer.route("/1.3/order/ticket/create", DitCorePlaneEndpoints::create);
    }

    /** The ticket "extraJson" (its id); an expired one answers 5000. */
    private static Reply find(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject ticket = StubServer.find("planeTickets", "id", r.param("extraJson"));
        if (ticket == null) {
            return Reply.fail("5100", "机票信息不存在");
        }
        if (ticket.getBooleanValue("expired")) {
            return Reply.fail("5000", "机票已过期,请联系管家重新预订");
        }
        JSONObject data = ticket.clone();
        for (Object o : StubServer.list("addresses")) {
            JSONObject a = (JSONObject) o;
            if (user.getString("id").equals(a.getString("userId")) && a.getBooleanValue("addrDefault")) {
                data.put("addressVo", a);
            }
        }
        return Reply.ok(data);
    }

    private static Reply create(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("channel", "flightNum", "guestIds", "phone");
        if (missing != null) {
            return missing;
        }
        if (!Arrays.asList(CHANNELS).contains(r.param("channel"))) {
            return Reply.inputError("channel", "不支持的支付方式");
        }
        JSONObject ticket = null;
        for (Object o : StubServer.list("planeTickets")) {
            JSONObject t = (JSONObject) o;
            for (Object flight : t.getJSONArray("tickets")) {
                if (r.param("flightNum").equals(((JSONObject) flight).getString("num"))) {
                    ticket = t;
                }
            }
        }
        if (ticket == null || ticket.getBooleanValue("expired")) {
            return Reply.fail("5100", "机票已过期,请重新查询");
        }
        String[] guests = r.param("guestIds").split(",");
        for (String id : guests) {
            JSONObject p = StubServer.find("passengers", "id", id);
            if (p == null || !user.getString("id").equals(p.getString("userId"))) {
                return Reply.inputError("guestIds", "乘机人不存在");
            }
        }
        BigDecimal each = ticket.getBigDecimal("priceAll").add(ticket.getBigDecimal("fundFeeAll"));
        for (String[] extra : PER_PASSENGER) {
            if ("true".equals(r.param(extra[1]))) {
                each = each.add(extraPrice(ticket, extra[0]));
            }
        }
        BigDecimal price = each.multiply(BigDecimal.valueOf(guests.length));
        if ("true".equals(r.param("certificateIs"))) {
            price = price.add(extraPrice(ticket, "airExpense")).add(ticket.getBigDecimal("receiptPriceAll"));
        }
        JSONObject order = new JSONObject(true);
        order.put("id", "A" + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        order.put("userId", user.get("id"));
        order.put("num", order.getString("id"));
        order.put("type", "plane");
        order.put("typeName", "机票");
        order.put("status", "0");
        order.put("price", price);
        order.put("payType", "");
        order.put("phone", r.param("phone"));
        order.put("goodsName", r.param("fromName") + "-" + r.param("toName") + " " + r.param("flightNum"));
        order.put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        if ("qb".equals(r.param("channel"))) {
            JSONObject account = StubServer.find("accounts", "userId", user.get("id"));
            BigDecimal left = account == null ? BigDecimal.valueOf(-1) : account.getBigDecimal("balance").subtract(price);
            if (left.signum() < 0) {
                return Reply.fail("1017", "钱包余额不足");
            }
            account.put("balance", left);
            order.put("status", "1");
            order.put("payType", "qb");
        }
        StubServer.list("hostOrders").add(order);
        JSONObject data = new JSONObject(true);
        data.put("orderNo", order.getString("num"));
        data.put("amount", price);
        data.put("nonce", UUID.randomUUID().toString());
        return Reply.ok(data);
    }

    private static BigDecimal extraPrice(JSONObject ticket, String id) {
        for (Object o : ticket.getJSONArray("airTicketInfo")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return ((JSONObject) o).getBigDecimal("price");
            }
        }
        return BigDecimal.ZERO;
    }
}
