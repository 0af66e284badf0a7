/*
 * Stand-in for the host app's service gateways (com.valdavel.dit): the unified pay service (an
 * order's pay window, its pay methods, paying by wallet, bank card, credit line, WeChat or Alipay,
 * the password-free settings), answered from the stub server's state (data/dit_services.json and
 * the accounts of data.json) and the request's token. WeChat and Alipay payments get a charge for
 * their SDKs, which never pay here; the wallet and the credit lines are paid at once.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitServicesEndpoints {
    static final String PAY = "/pay/v1.0";

    private DitServicesEndpoints() {
    }

    static void register() {
        StubServer.route("/1.2/coupon/promote/all", DitServicesEndpoints::couponPromotes);
        StubServer.route(PAY + "/cashier/countDown", forOrder("seq", DitServicesEndpoints::countDown));
        StubServer.route(PAY + "/cashier/getPayMethods", forOrder("orderNo", DitServicesEndpoints::payMethods));
        StubServer.route(PAY + "/cashier/getBlackCardPays", forOrder("orderNo", DitServicesEndpoints::blackCardPays));
        // Paying is the pay service's one path, shared with the finance part's credit-line orders.
        shared("/pay/v1.0/pay", "orderNo", DitServicesEndpoints::pay);
        StubServer.route(PAY + "/cashier/isPaySuccess", forOrder("seq", DitServicesEndpoints::isPaySuccess));
        StubServer.route(PAY + "/card/getBindingState", DitServicesEndpoints::bindingState);
        StubServer.route(PAY + "/pwdFree/getConfig", DitServicesEndpoints::pwdFreeConfig);
        StubServer.route(PAY + "/pwdFree/saveConfig", DitServicesEndpoints::savePwdFreeConfig);
        StubServer.route("/car/v1.0/order/payCancel", forOrder("orderNo", DitServicesEndpoints::carPayCancel));

        // the flights' lowest price of each day
        StubServer.route("/air/v1.0/flight/getPriceCalendar", DitServicesEndpoints::priceCalendar);

        // the flight passengers (contacts) of the token's user
        StubServer.route("/air/v1.0/contact/list", DitServicesEndpoints::contacts);
        StubServer.route("/air/v1.0/contact/create", r -> saveContact(r, null));
        // Updating and deleting name the contact's id with an empty parameter name.
        StubServer.route("/air/v1.0/contact/update", r -> saveContact(r, r.param("")));
        StubServer.route("/air/v1.0/contact/delete", DitServicesEndpoints::deleteContact);

        // the shop's cart and products
        StubServer.route("/shop/v2/shoppingcart/getAllProducts", DitServicesEndpoints::cart);
        StubServer.route("/shop/v2/shoppingcart/updateProduct", DitServicesEndpoints::updateCartItem);
        StubServer.route("/shop/v2/shoppingcart/removeProduct", DitServicesEndpoints::removeCartItems);
        StubServer.route("/shop/v2/product/getRecommendProducts", r -> {
            JSONArray today = new JSONArray();
            for (Object item : StubServer.list("shopProducts")) {
                JSONObject product = (JSONObject) item;
                if (product.getBooleanValue("recommend")) {
                    JSONObject bean = new JSONObject(true);
                    bean.put("id", product.get("id"));
                    bean.put("title", product.get("title"));
                    bean.put("img", product.get("img"));
                    bean.put("price", product.getJSONArray("skus").getJSONObject(0).get("price"));
                    today.add(bean);
                }
            }
            return Reply.ok(today);
        });
        StubServer.route("/shop/v2/product/getSkuList", DitServicesEndpoints::skuList);
        // the shop home: its categories and the goods of its tabs (its banners are the host's, types 47 and 48)
        StubServer.route("/shop/v2/category/getFirstCategory", r -> Reply.ok(StubServer.list("shopCategories")));
        StubServer.route("/shop/v2/product/getHomeRecommend", DitServicesEndpoints::homeRecommend);
        StubServer.route("/shop/v2/order/orderList", DitServicesEndpoints::shopOrders);
        StubServer.route("/shop/v2/order/deleteOrder", DitServicesEndpoints::deleteShopOrder);

        // the coin center: daily sign-in, the coins by day, the changes, notices
        StubServer.route("/gold/remote/sign/getSignCycle", DitServicesEndpoints::signCycle);
        StubServer.route("/gold/remote/sign/goldSign", DitServicesEndpoints::goldSign);
        StubServer.route("/gold/remote/gold/getUserGoldSerialByDay", DitServicesEndpoints::goldByDay);
        StubServer.route("/gold/remote/gold/getUserGoldSerialInfo", DitServicesEndpoints::goldSerials);
        StubServer.route("/gold/remote/gold/getGoldNotice", r -> Reply.ok(StubServer.list("goldNotices")));
        StubServer.route("/gold/remote/stat/getStatCount", r -> {
            JSONObject user = StubServer.user(r);
            if (user == null) {
                return Reply.loggedOut();
            }
            int count = 0;
            for (Object item : StubServer.list("goldStats")) {
                JSONObject stat = (JSONObject) item;
                if (user.get("id").equals(stat.get("userId")) && stat.getString("type").equals(r.param("type"))) {
                    count += stat.getIntValue("count");
                }
            }
            return Reply.ok(count);
        });

        // the cashiers of each service
        StubServer.route("/air/v1.0/order/getCashierData", forOrder("orderId", DitServicesEndpoints::airCashier));
        StubServer.route("/air/v1.0/order/createCharge", r -> {
            JSONObject user = StubServer.user(r);
            JSONObject order = StubServer.find("payOrders", "orderPayId", r.param("payId"));
            return user == null ? Reply.loggedOut() : order == null || !user.get("id").equals(order.get("userId"))
                    ? Reply.fail("1001", "订单不存在") : charge(r, user, order, r.param("channel"), r.param("payPWD"));
        });
        StubServer.route("/air/v1.0/order/queryOrderStatus", forOrder("orderId",
                (r, user, order) -> Reply.ok("paid".equals(order.getString("status")) ? "OS0006" : "OS0001")));
        StubServer.route("/shop/v2/order/orderCountdown", forOrder("seq", DitServicesEndpoints::shopCountdown));
        shared("/shop/v2/pay/pay", "orderNo", (r, user, order) -> charge(r, user, order, r.param("payType"), r.param("payPWD")));
        StubServer.route("/shop/v2/order/orderDetail", forOrder("orderSeq", DitServicesEndpoints::paidStatus));
        StubServer.route("/friends/circleOrder/payInfo", forOrder("orderSeq", DitServicesEndpoints::circlePayInfo));
        StubServer.route("/friends/circleOrder/detail", forOrder("orderSeq", DitServicesEndpoints::paidStatus));
        StubServer.route("/friends/circleOrder/pay", forOrder("orderSeq",
                (r, user, order) -> charge(r, user, order, r.param("channel"), r.param("payPWD"))));
        StubServer.route("/hotel/v1.0/hhs/countPayTime", forOrder("orderId", DitServicesEndpoints::hotelPayTime));
        // The hotel cashier names the wallet and its password with empty strings.
        shared("/hotel/v1.0/order/createCharge", "orderSeq",
                (r, user, order) -> charge(r, user, order, r.param("channel").isEmpty() ? "qb" : r.param("channel"), r.param("")));
        StubServer.route("/movie/v1.0/order/pay", DitServicesEndpoints::moviePay);
    }

    // ---- the unified pay service ----

    /** The order's names, amount and the milliseconds left to pay it (negative once closed). */
    private static Reply countDown(Request r, JSONObject user, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("orderSeq", order.getString("orderNo"));
        data.put("orderTypeName", order.getString("orderTypeName"));
        data.put("orderName", order.getString("orderName"));
        data.put("effectiveTime", order.getString("effectiveTime"));
        data.put("payAmount", order.getDoubleValue("amount"));
        data.put("countdown", "unpaid".equals(order.getString("status")) ? left(order) : -1);
        return Reply.ok(data);
    }

    /** The ordinary methods, the black card's methods, the method used last, and whether a card may be added. */
    private static Reply payMethods(Request r, JSONObject user, JSONObject order) {
        JSONArray others = new JSONArray();
        for (Object item : StubServer.list("payChannels")) {
            JSONObject channel = (JSONObject) item;
            if (!channel.getBooleanValue("black")) {
                others.add(method(channel, order.getDoubleValue("amount"), ""));
            }
        }
        JSONArray black = blackMethods(user, order);
        JSONObject data = new JSONObject(true);
        data.put("otherPays", others);
        JSONObject last = null;
        for (Object item : black) {
            if (((JSONObject) item).getString("code").equals(user.getString("lastBlackPay"))) {
                last = (JSONObject) item;
            }
        }
        data.put("blackCardPay", last);
        data.put("blackCardPays", black);
        JSONObject forbidden = new JSONObject(true);
        int cards = cards(user).size();
        forbidden.put("forbidden", cards >= 3);
        forbidden.put("msg", cards >= 3 ? "最多绑定3张银行卡" : "");
        data.put("forBiddenResult", forbidden);
        return Reply.ok(data);
    }

    private static Reply blackCardPays(Request r, JSONObject user, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("blackCardPays", blackMethods(user, order));
        return Reply.ok(data);
    }

    /**
     * Pays the order: the wallet and the credit line at once and the bank card by its pay page (the
     * password unless password-free paying covers the amount), the consumer credit line in
     * instalments, WeChat and Alipay by a charge for their SDK.
     */
    private static Reply pay(Request r, JSONObject user, JSONObject order) {
        Reply missing = r.require("payChannel");
        if (missing != null) {
            return missing;
        }
        if (!"unpaid".equals(order.getString("status"))) {
            return Reply.fail("2001", "订单已支付");
        }
        if (left(order) < 0) {
            return Reply.fail("2002", "订单已超时");
        }
        String channel = r.param("payChannel");
        JSONObject extend = r.param("extendParams") == null ? new JSONObject() : JSON.parseObject(r.param("extendParams"));
        double amount = order.getDoubleValue("amount");
        JSONObject data = new JSONObject(true);
        data.put("orderNo", order.getString("orderNo"));
        switch (channel) {
            case "anve_change": {
                Reply refused = checkPassword(user, r, amount);
                if (refused != null) {
                    return refused;
                }
                JSONObject account = StubServer.find("accounts", "userId", user.get("id"));
                if (account == null || account.getDoubleValue("balance") < amount) {
                    return Reply.fail("2003", "零钱包余额不足");
                }
                account.put("balance", round(account.getDoubleValue("balance") - amount));
                return paid(user, order, channel, data);
            }
            case "MSXF":
            case "PPD": {
                Reply refused = checkPassword(user, r, amount);
                if (refused != null) {
                    return refused;
                }
                JSONObject line = creditLine(user, channel);
                double charged = amount - (line == null ? 0 : parse(extend.getString("deductAmount")));
                if (line == null || line.getDoubleValue("quota") < charged) {
                    return Reply.fail("2004", "可用额度不足");
                }
                line.put("quota", round(line.getDoubleValue("quota") - charged));
                return paid(user, order, channel, data);
            }
            case "anve_finance":
            case "bt":
            case "puhui":
            case "ph_finance":
                // the consumer credit line of the finance part, in the instalments picked
                return DitFinanceFundEndpoints.payOrder(r, user, order);
            case "lianlian_wap": {
                Reply refused = checkPassword(user, r, amount);
                if (refused != null) {
                    return refused;
                }
                if (cards(user).isEmpty()) {
                    return Reply.fail("2005", "请先绑定银行卡");
                }
                user.put("lastBlackPay", channel);
                data.put("status", "pending");
                data.put("payUrl", "https://pay.lianlian.example/wap/pay?orderNo=" + order.getString("orderNo"));
                return Reply.ok(data);
            }
            case "wx":
            case "alipay":
                return Reply.ok(sdkCharge(order, channel, amount));
            default:
                return Reply.inputError("payChannel", "不支持的支付方式");
        }
    }

    /** "success" once the order is paid, else "fail". */
    private static Reply isPaySuccess(Request r, JSONObject user, JSONObject order) {
        return Reply.ok("paid".equals(order.getString("status")) ? "success" : "fail");
    }

    /** The coupon promotions of the pages (page, url), for a logged-in user. */
    private static Reply couponPromotes(Request r) {
        if (StubServer.user(r) == null) {
            return Reply.loggedOut();
        }
        return Reply.ok(StubServer.list("couponPromotes"));
    }

    private static Reply bindingState(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject data = new JSONObject(true);
        data.put("hasBinding", !cards(user).isEmpty());
        return Reply.ok(data);
    }

    private static Reply pwdFreeConfig(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject config = pwdFree(user);
        JSONObject data = new JSONObject(true);
        data.put("uid", user.get("id"));
        data.put("usePwd", config.getIntValue("usePwd"));
        data.put("allowAmount", config.getIntValue("allowAmount"));
        return Reply.ok(data);
    }

    /** usePwd 1 (password-free up to allowAmount) or 2 (always a password); allowAmount 0 to 1000. */
    private static Reply savePwdFreeConfig(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("usePwd", "allowAmount");
        if (missing != null) {
            return missing;
        }
        if (!r.param("usePwd").matches("[12]")) {
            return Reply.inputError("usePwd", "设置有误");
        }
        if (!r.param("allowAmount").matches("\\d{1,4}") || Integer.parseInt(r.param("allowAmount")) > 1000) {
            return Reply.inputError("allowAmount", "免密金额应在0到1000元之间");
        }
        JSONObject config = pwdFree(user);
        config.put("usePwd", Integer.parseInt(r.param("usePwd")));
        config.put("allowAmount", Integer.parseInt(r.param("allowAmount")));
        return Reply.ok(config.getIntValue("usePwd"));
    }

    /** The car service releases an order that the user left unpaid. */
    private static Reply carPayCancel(Request r, JSONObject user, JSONObject order) {
        if (!"25".equals(order.getString("orderType"))) {
            return Reply.fail("1001", "订单不存在");
        }
        if ("unpaid".equals(order.getString("status"))) {
            order.put("status", "cancelled");
        }
        return Reply.ok(order.getString("status"));
    }

    // ---- the flights ----

    static final int CALENDAR_DAYS = 60;

    /**
     * The lowest price of each of the next days on the route (orgCityCode to dstCityCode): the
     * route's base price, more at the weekend, less the further ahead; nothing for an unknown route.
     */
    private static Reply priceCalendar(Request r) {
        Reply missing = r.require("orgCityCode", "dstCityCode");
        if (missing != null) {
            return missing;
        }
        JSONObject fare = null;
        for (Object item : StubServer.list("airFares")) {
            JSONObject route = (JSONObject) item;
            if (route.getString("org").equals(r.param("orgCityCode")) && route.getString("dst").equals(r.param("dstCityCode"))) {
                fare = route;
            }
        }
        JSONArray days = new JSONArray();
        if (fare == null) {
            return Reply.ok(days);
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = 0; i < CALENDAR_DAYS; i++) {
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTimeInMillis(dayStart(-i));
            int weekday = day.get(java.util.Calendar.DAY_OF_WEEK);
            int price = fare.getIntValue("basePrice") + (weekday == java.util.Calendar.FRIDAY || weekday == java.util.Calendar.SUNDAY ? 200 : 0)
                    - Math.min(i, 30) * 5;
            JSONObject bean = new JSONObject(true);
            bean.put("date", format.format(day.getTime()));
            bean.put("price", String.valueOf(price));
            bean.put("marketPrice", String.valueOf(fare.getIntValue("basePrice") + 400));
            bean.put("num", fare.getString("seats"));
            days.add(bean);
        }
        return Reply.ok(days);
    }

    // ---- the flight passengers ----

    /** A page (pageNum from 1, pageSize) of the user's passengers, newest first. */
    private static Reply contacts(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("pageNum", "pageSize");
        if (missing != null) {
            return missing;
        }
        JSONArray mine = new JSONArray();
        for (Object item : StubServer.list("airContacts")) {
            JSONObject contact = (JSONObject) item;
            if (user.get("id").equals(contact.get("uid")) && !contact.getBooleanValue("isDel")) {
                mine.add(0, contact);
            }
        }
        int size = Integer.parseInt(r.param("pageSize"));
        int from = (Integer.parseInt(r.param("pageNum")) - 1) * size;
        return Reply.ok(new JSONArray(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))));
    }

    /** Adds a passenger (id null) or changes the user's passenger of that id; the passenger as saved. */
    private static Reply saveContact(Request r, String id) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("name", "certType", "certNo");
        if (missing != null) {
            return missing;
        }
        JSONObject contact;
        if (id == null) {
            contact = new JSONObject(true);
            contact.put("id", StubServer.nextId("airContacts"));
            contact.put("uid", user.get("id"));
            contact.put("created", System.currentTimeMillis());
            contact.put("isDel", false);
            StubServer.list("airContacts").add(contact);
        } else {
            contact = StubServer.find("airContacts", "id", id);
            if (contact == null || !user.get("id").equals(contact.get("uid"))) {
                return Reply.fail("1001", "乘机人不存在");
            }
        }
        for (String key : new String[]{"name", "certNo", "bornDate", "phone"}) {
            contact.put(key, r.param(key));
        }
        contact.put("certType", Integer.parseInt(r.param("certType")));
        contact.put("type", r.param("type") == null ? 7 : Integer.parseInt(r.param("type")));
        contact.put("updated", System.currentTimeMillis());
        return Reply.ok(contact);
    }

    private static Reply deleteContact(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject contact = StubServer.find("airContacts", "id", r.param(""));
        if (contact == null || !user.get("id").equals(contact.get("uid"))) {
            return Reply.fail("1001", "乘机人不存在");
        }
        contact.put("isDel", true);
        return Reply.ok(null);
    }

    // ---- the shop's cart ----

    /** The user's cart: each item with its product's shop, title and picture and its kind's price, stock and attributes. */
    private static Reply cart(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONArray items = new JSONArray();
        for (Object item : StubServer.list("cartItems")) {
            JSONObject cartItem = (JSONObject) item;
            if (!user.get("id").equals(cartItem.get("userId"))) {
                continue;
            }
            JSONObject product = StubServer.find("shopProducts", "id", cartItem.getString("pid"));
            JSONObject sku = sku(product, cartItem.getString("sid"));
            JSONObject bean = new JSONObject(true);
            bean.put("id", cartItem.get("cid"));
            bean.put("pid", product.get("id"));
            bean.put("sid", sku.get("id"));
            bean.put("buyerId", product.get("buyerId"));
            bean.put("buyerName", product.get("buyerName"));
            bean.put("title", product.get("title"));
            bean.put("img", product.get("img"));
            bean.put("attr", attrText(sku));
            bean.put("comment", cartItem.get("comment"));
            bean.put("price", sku.get("price"));
            bean.put("refPrice", sku.get("refPrice"));
            bean.put("stock", sku.get("stock"));
            bean.put("quantity", cartItem.get("quantity"));
            items.add(bean);
        }
        return Reply.ok(items);
    }

    /** Changes an item's quantity (1 up to its kind's stock), and its kind and note when given. */
    private static Reply updateCartItem(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject item = StubServer.find("cartItems", "cid", r.param("cid"));
        if (item == null || !user.get("id").equals(item.get("userId"))) {
            return Reply.fail("1001", "购物车中没有该商品");
        }
        Reply missing = r.require("quantity");
        if (missing != null) {
            return missing;
        }
        String sid = r.param("sid") == null ? item.getString("sid") : r.param("sid");
        JSONObject sku = sku(StubServer.find("shopProducts", "id", item.getString("pid")), sid);
        if (sku == null) {
            return Reply.inputError("sid", "商品规格不存在");
        }
        int quantity = Integer.parseInt(r.param("quantity"));
        if (quantity < 1 || quantity > sku.getIntValue("stock")) {
            return Reply.fail("3001", "库存不足");
        }
        item.put("quantity", quantity);
        item.put("sid", sid);
        if (r.param("comments") != null) {
            item.put("comment", r.param("comments"));
        }
        return Reply.ok(null);
    }

    /** Takes the user's items of the comma separated cart ids (cidStr) out of the cart. */
    private static Reply removeCartItems(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("cidStr");
        if (missing != null) {
            return missing;
        }
        List<String> cids = Arrays.asList(r.param("cidStr").split(","));
        StubServer.list("cartItems").removeIf(item -> user.get("id").equals(((JSONObject) item).get("userId"))
                && cids.contains(((JSONObject) item).getString("cid")));
        return Reply.ok(null);
    }

    /**
     * A page (pageNo from 1, pageSize) of a shop home tab's goods, the most sold first: type 1 all the
     * goods, type 2 the hot ones.
     */
    private static Reply homeRecommend(Request r) {
        Reply missing = r.require("type", "pageNo", "pageSize");
        if (missing != null) {
            return missing;
        }
        if (!r.param("pageNo").matches("[1-9]\\d*") || !r.param("pageSize").matches("[1-9]\\d*")) {
            return Reply.inputError("pageNo", "页码不对");
        }
        List<JSONObject> goods = new ArrayList<>();
        for (Object item : StubServer.list("shopProducts")) {
            JSONObject product = (JSONObject) item;
            if ("1".equals(r.param("type")) || "2".equals(r.param("type")) && product.getBooleanValue("hot")) {
                goods.add(product);
            }
        }
        goods.sort((a, b) -> b.getIntValue("sales") - a.getIntValue("sales"));
        int size = Integer.parseInt(r.param("pageSize"));
        JSONArray page = new JSONArray();
        for (int i = (Integer.parseInt(r.param("pageNo")) - 1) * size; i < goods.size() && page.size() < size; i++) {
            JSONObject product = goods.get(i);
            JSONObject bean = new JSONObject(true);
            bean.put("id", product.get("id"));
            bean.put("title", product.get("title"));
            bean.put("img", product.get("img"));
            bean.put("price", product.getJSONArray("skus").getJSONObject(0).get("price"));
            page.add(bean);
        }
        return Reply.ok(page);
    }

    /** A product with its kinds: id, price, stock, picture and attributes. */
    private static Reply skuList(Request r) {
        JSONObject product = StubServer.find("shopProducts", "id", r.param("pid"));
        if (product == null) {
            return Reply.fail("1001", "商品不存在");
        }
        JSONObject goods = new JSONObject(true);
        goods.put("id", product.get("id"));
        goods.put("title", product.get("title"));
        goods.put("img", product.get("img"));
        JSONArray skus = new JSONArray();
        for (Object item : product.getJSONArray("skus")) {
            JSONObject sku = (JSONObject) item;
            JSONObject bean = new JSONObject(true);
            bean.put("id", sku.get("id"));
            bean.put("pid", product.get("id"));
            bean.put("img", product.get("img"));
            bean.put("price", sku.get("price"));
            bean.put("refPrice", sku.get("refPrice"));
            bean.put("stock", sku.get("stock"));
            bean.put("productSkuAttrVoList", sku.get("attrs"));
            skus.add(bean);
        }
        goods.put("price", skus.getJSONObject(0).get("price"));
        goods.put("productSkuList", skus);
        return Reply.ok(goods);
    }

    /**
     * The user's orders of a kind (type, e.g. "专享好物", or "电影票" of the app's paid orders); one that
     * its cashier has paid shows paid.
     */
    private static Reply shopOrders(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONArray orders = new JSONArray();
        for (Object item : StubServer.list("shopOrders")) {
            JSONObject order = (JSONObject) item;
            if (user.get("id").equals(order.get("userId")) && order.getString("typeName").equals(r.param("type"))) {
                JSONObject row = order.clone();
                JSONObject paying = StubServer.find("payOrders", "orderNo", order.getString("orderSeq"));
                if (paying != null && "paid".equals(paying.getString("status"))) {
                    row.put("status", 2);
                }
                orders.add(row);
            }
        }
        // the app's own orders of the kind (the movie tickets) that are paid: one to pay ("0") is
        // paid at its own cashier, not the shop's
        for (Object item : StubServer.list("hostOrders")) {
            JSONObject order = (JSONObject) item;
            if (user.getString("id").equals(order.getString("userId")) && order.getString("typeName").equals(r.param("type"))
                    && !"0".equals(order.getString("status"))) {
                JSONObject row = new JSONObject(true);
                row.put("orderSeq", order.get("id"));
                row.put("buyerName", order.get("typeName"));
                row.put("title", order.get("goodsName"));
                row.put("quantity", 1);
                row.put("price", order.get("price"));
                row.put("productPrice", order.get("price"));
                row.put("status", 2);
                row.put("expressStatus", 2);
                orders.add(row);
            }
        }
        return Reply.ok(orders);
    }

    /** Deletes an order that has ended (cancelled, refused, lapsed or refunded). */
    private static Reply deleteShopOrder(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject order = StubServer.find("shopOrders", "orderSeq", r.param("orderSeq"));
        if (order == null || !user.get("id").equals(order.get("userId"))) {
            return Reply.fail("1001", "订单不存在");
        }
        if (!Arrays.asList(5, 8, 9, 10).contains(order.getIntValue("status"))) {
            return Reply.fail("3002", "该订单不能删除");
        }
        StubServer.list("shopOrders").remove(order);
        return Reply.ok(null);
    }

    private static JSONObject sku(JSONObject product, String sid) {
        for (Object item : product.getJSONArray("skus")) {
            if (((JSONObject) item).getString("id").equals(sid)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static String attrText(JSONObject sku) {
        List<String> parts = new ArrayList<>();
        for (Object attr : sku.getJSONArray("attrs")) {
            parts.add(((JSONObject) attr).getString("name") + ":" + ((JSONObject) attr).getString("value"));
        }
        return String.join(";", parts);
    }

    // ---- the coin center ----

    static final int SIGN_CYCLE = 7;
    static final long DAY = 24 * 3600_000L;

    /** The start (local midnight) of the day so many days ago. */
    static long dayStart(int daysAgo) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        day.add(java.util.Calendar.DATE, -daysAgo);
        return day.getTimeInMillis();
    }

    private static JSONObject signs(JSONObject user) {
        JSONObject signs = StubServer.find("goldSigns", "userId", user.get("id"));
        if (signs == null) {
            signs = new JSONObject(true);
            signs.put("userId", user.get("id"));
            signs.put("signedDaysAgo", new JSONArray());
            StubServer.list("goldSigns").add(signs);
        }
        return signs;
    }

    /**
     * The days of the user's current cycle of signs, oldest first (days ago): the run of days
     * ending today or yesterday, seven to a cycle; a cycle finished yesterday leaves today a new one.
     */
    private static List<Integer> streak(JSONObject user) {
        List<Integer> signed = new ArrayList<>();
        for (Object day : signs(user).getJSONArray("signedDaysAgo")) {
            signed.add(((Number) day).intValue());
        }
        List<Integer> streak = new ArrayList<>();
        int day = signed.contains(0) ? 0 : 1;
        while (signed.contains(day)) {
            streak.add(0, day);
            day++;
        }
        int inCycle = streak.isEmpty() ? 0 : (streak.size() - 1) % SIGN_CYCLE + 1;
        if (inCycle == SIGN_CYCLE && !signed.contains(0)) {
            inCycle = 0;
        }
        return new ArrayList<>(streak.subList(streak.size() - inCycle, streak.size()));
    }

    /** The coins of the n-th day of a cycle (from 1): 5, twice on day 3, three times on day 5, 50 on day 7. */
    static int signFactor(int n) {
        return n == 3 ? 2 : n == 5 ? 3 : 1;
    }

    private static Reply signCycle(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        List<Integer> streak = streak(user);
        JSONArray days = new JSONArray();
        for (int n = 1; n <= SIGN_CYCLE; n++) {
            JSONObject day = new JSONObject(true);
            boolean signed = n <= streak.size();
            day.put("signDate", signed ? dayStart(streak.get(n - 1)) + 9 * 3600_000L : 0);
            day.put("factor", signFactor(n));
            day.put("prizes", n == SIGN_CYCLE);
            day.put("multiply", signFactor(n) > 1);
            day.put("sign", signed);
            day.put("signType", n == SIGN_CYCLE ? "2" : "1");
            days.add(day);
        }
        return Reply.ok(days);
    }

    /** Signs today in: the day's coins go to the account and its changes; once a day (E900002). */
    private static Reply goldSign(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONArray signed = signs(user).getJSONArray("signedDaysAgo");
        if (signed.contains(0)) {
            return Reply.fail("E900002", "今天已经签到过了");
        }
        int n = streak(user).size() % SIGN_CYCLE + 1;
        signed.add(0);
        double gold = n == SIGN_CYCLE ? 50 : 5 * signFactor(n);
        JSONObject account = StubServer.find("accounts", "userId", user.get("id"));
        account.put("coins", account.getDoubleValue("coins") + gold);
        JSONObject serial = new JSONObject(true);
        serial.put("userId", user.get("id"));
        serial.put("title", n == SIGN_CYCLE ? "连续签到大礼" : "签到奖励");
        serial.put("goldChange", gold);
        serial.put("daysAgo", 0);
        StubServer.list("goldSerials").add(serial);
        JSONObject data = new JSONObject(true);
        data.put("factor", signFactor(n));
        data.put("double", signFactor(n) > 1);
        data.put("especial", n == SIGN_CYCLE);
        data.put("signType", n == SIGN_CYCLE ? 2 : 1);
        data.put("goldChange", gold);
        data.put("signDate", System.currentTimeMillis());
        return Reply.ok(data);
    }

    private static List<JSONObject> serialsOf(JSONObject user) {
        List<JSONObject> serials = new ArrayList<>();
        for (Object item : StubServer.list("goldSerials")) {
            if (user.get("id").equals(((JSONObject) item).get("userId"))) {
                serials.add(0, (JSONObject) item);
            }
        }
        return serials;
    }

    /** The coins gained on each of the last days that had any (count of them), newest first. */
    private static Reply goldByDay(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        int count = r.param("count") == null ? 4 : Integer.parseInt(r.param("count"));
        java.util.TreeMap<Integer, Double> byDay = new java.util.TreeMap<>();
        for (JSONObject serial : serialsOf(user)) {
            if (serial.getDoubleValue("goldChange") > 0) {
                byDay.merge(serial.getIntValue("daysAgo"), serial.getDoubleValue("goldChange"), Double::sum);
            }
        }
        JSONArray days = new JSONArray();
        for (java.util.Map.Entry<Integer, Double> day : byDay.entrySet()) {
            if (days.size() < count) {
                JSONObject bean = new JSONObject(true);
                bean.put("date", new java.text.SimpleDateFormat("MM-dd", Locale.CHINA).format(new java.util.Date(dayStart(day.getKey()))));
                bean.put("goldSum", day.getValue());
                days.add(bean);
            }
        }
        return Reply.ok(days);
    }

    /** A page (pageNum from 1, pageSize) of the user's coin changes, newest first, as {"list": [...]}. */
    private static Reply goldSerials(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("pageNum", "pageSize");
        if (missing != null) {
            return missing;
        }
        List<JSONObject> serials = serialsOf(user);
        int size = Integer.parseInt(r.param("pageSize"));
        int from = (Integer.parseInt(r.param("pageNum")) - 1) * size;
        JSONArray page = new JSONArray();
        for (JSONObject serial : serials.subList(Math.min(from, serials.size()), Math.min(from + size, serials.size()))) {
            JSONObject bean = new JSONObject(true);
            bean.put("title", serial.get("title"));
            bean.put("goldChange", serial.get("goldChange"));
            bean.put("created", new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date(dayStart(serial.getIntValue("daysAgo")))));
            page.add(bean);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", page);
        return Reply.ok(data);
    }

    // ---- the cashiers of each service ----

    /** The flight, the amount and the milliseconds left to pay. */
    private static Reply airCashier(Request r, JSONObject user, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("orderPayId", order.get("orderPayId"));
        data.put("payPrice", order.getDoubleValue("amount"));
        data.put("leftTime", "unpaid".equals(order.getString("status")) ? left(order) : -1);
        for (String key : new String[]{"departCity", "arriveCity", "departDate", "departTime"}) {
            data.put(key, order.get(key));
        }
        JSONArray stops = new JSONArray();
        for (Object city : order.getJSONArray("stopPoints")) {
            JSONObject stop = new JSONObject();
            stop.put("stopCityName", city);
            stops.add(stop);
        }
        data.put("stopNum", stops.size());
        data.put("stopPointList", stops);
        return Reply.ok(data);
    }

    /** The goods, the amount and the seconds left to pay. */
    private static Reply shopCountdown(Request r, JSONObject user, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("productName", order.getString("orderName"));
        data.put("payAmount", order.getDoubleValue("amount"));
        data.put("countdown", "unpaid".equals(order.getString("status")) ? left(order) / 1000 : -1);
        return Reply.ok(data);
    }

    /** The circle's order: its title, its price in cents and the seconds left to pay. */
    private static Reply circlePayInfo(Request r, JSONObject user, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("title", order.getString("orderName"));
        data.put("price", Math.round(order.getDoubleValue("amount") * 100));
        data.put("countDown", "unpaid".equals(order.getString("status")) ? left(order) / 1000 : 0);
        return Reply.ok(data);
    }

    /** A shop or circle order's status: 1 to pay, 2 paid. */
    private static Reply paidStatus(Request r, JSONObject user, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("status", "paid".equals(order.getString("status")) ? 2 : 1);
        return Reply.ok(data);
    }

    /**
     * Pays a movie ticket order of the app's order service ("hostOrders", status "0" to pay, "1"
     * paid): the wallet with the pay password at once, another channel gets its SDK's charge.
     */
    private static Reply moviePay(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject order = StubServer.find("hostOrders", "id", r.param("orderId"));
        if (order == null || !user.getString("id").equals(order.getString("userId"))) {
            return Reply.fail("1001", "订单不存在");
        }
        if (!"0".equals(order.getString("status"))) {
            return Reply.fail("2001", "订单已支付");
        }
        if (left(order, order.getLongValue("timeOut")) <= 0) {
            return Reply.fail("2002", "订单已超时");
        }
        String channel = r.param("channel");
        if ("qb".equals(channel)) {
            String password = DitCoreOrderEndpoints.payPassword(user);
            if (password == null || !password.equals(r.param("payPWD"))) {
                return Reply.fail("2007", "支付密码错误");
            }
            JSONObject account = StubServer.find("accounts", "userId", user.get("id"));
            if (account == null || account.getDoubleValue("balance") < order.getDoubleValue("price")) {
                return Reply.fail("2003", "零钱包余额不足");
            }
            account.put("balance", round(account.getDoubleValue("balance") - order.getDoubleValue("price")));
            order.put("status", "1");
            order.put("payType", channel);
            return Reply.ok(null);
        }
        JSONObject charge = new JSONObject(true);
        charge.put("orderNo", order.getString("num"));
        charge.put("orderName", order.getString("goodsName"));
        JSONObject data = sdkCharge(charge, channel, order.getDoubleValue("price"));
        return data == null ? Reply.inputError("channel", "不支持的支付方式") : Reply.ok(data);
    }

    /** The hotel, the amount less the coins used, the coins it returns, the milliseconds left to pay. */
    private static Reply hotelPayTime(Request r, JSONObject user, JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("hotelName", order.getString("orderName"));
        data.put("payPrice", order.getDoubleValue("amount"));
        data.put("goldUsed", order.getDoubleValue("goldUsed"));
        data.put("needReward", order.getIntValue("needReward"));
        data.put("goldReturn", order.getDoubleValue("goldReturn"));
        data.put("time", "unpaid".equals(order.getString("status")) ? left(order) : -1);
        return Reply.ok(data);
    }

    /**
     * A cashier's charge: the wallet ("qb") is paid at once with the pay password (no data), the
     * black card's signing ("bt") gives its signing page, WeChat and Alipay give their SDK's charge.
     */
    private static Reply charge(Request r, JSONObject user, JSONObject order, String channel, String password) {
        if (!"unpaid".equals(order.getString("status"))) {
            return Reply.fail("2001", "订单已支付");
        }
        if (left(order) < 0) {
            return Reply.fail("2002", "订单已超时");
        }
        double amount = order.getDoubleValue("amount") - order.getDoubleValue("goldUsed");
        if ("qb".equals(channel)) {
            String pwd = DitCoreOrderEndpoints.payPassword(user);
            if (pwd == null || !pwd.equals(password)) {
                return Reply.fail("2007", "支付密码错误");
            }
            JSONObject account = StubServer.find("accounts", "userId", user.get("id"));
            if (account == null || account.getDoubleValue("balance") < amount) {
                return Reply.fail("2003", "零钱包余额不足");
            }
            account.put("balance", round(account.getDoubleValue("balance") - amount));
            order.put("status", "paid");
            order.put("payChannel", channel);
            return Reply.ok(null);
        }
        if ("bt".equals(channel)) {
            return Reply.ok("https://fin.service.example/bt/sign.html?orderNo=" + order.getString("orderNo"));
        }
        JSONObject data = sdkCharge(order, channel, amount);
        return data == null ? Reply.inputError("channel", "不支持的支付方式") : Reply.ok(data);
    }

    /** What the WeChat or Alipay SDK needs to pay the order; null for another channel. */
    static JSONObject sdkCharge(JSONObject order, String channel, double amount) {
        JSONObject data = new JSONObject(true);
        data.put("orderNo", order.getString("orderNo"));
        if ("wx".equals(channel)) {
            data.put("status", "pending");
            data.put("appid", "wx0000000000000000");
            data.put("partnerid", "1900000001");
            data.put("prepayid", "wx" + order.getString("orderNo"));
            data.put("noncestr", Long.toHexString(System.nanoTime()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("package", "Sign=WXPay");
            data.put("sign", Integer.toHexString(data.toJSONString().hashCode()));
            return data;
        }
        if ("alipay".equals(channel)) {
            data.put("status", "pending");
            data.put("orderInfo", "out_trade_no=" + order.getString("orderNo") + "&total_amount="
                    + String.format(Locale.US, "%.2f", amount) + "&subject=" + order.getString("orderName"));
            return data;
        }
        return null;
    }

    // ---- helpers ----

    /** A request about one of the token's user's orders, named by a parameter. */
    interface OrderHandler {
        Reply handle(Request r, JSONObject user, JSONObject order) throws Exception;
    }

    /**
     * Routes a path that another part serves too: the requests for this part's orders (param names one
     * of payOrders) are answered here, the others by the path's earlier handler.
     */
    static void shared(String path, String param, OrderHandler handler) {
        StubServer.Handler before = StubServer.routed(path);
        StubServer.Handler mine = forOrder(param, handler);
        StubServer.route(path, before == null ? mine : r -> {
            JSONObject user = StubServer.user(r);
            return user != null && order(user, r.param(param)) != null ? mine.handle(r) : before.handle(r);
        });
    }

    static StubServer.Handler forOrder(String param, OrderHandler handler) {
        return r -> {
            JSONObject user = StubServer.user(r);
            if (user == null) {
                return Reply.loggedOut();
            }
            JSONObject order = order(user, r.param(param));
            return order == null ? Reply.fail("1001", "订单不存在") : handler.handle(r, user, order);
        };
    }

    /** The user's order of that number. */
    static JSONObject order(JSONObject user, String orderNo) {
        JSONObject order = StubServer.find("payOrders", "orderNo", orderNo);
        return order != null && user.get("id").equals(order.get("userId")) ? order : null;
    }

    /** Milliseconds left to pay; the pay window opens when the order is first asked for. */
    static long left(JSONObject order) {
        return left(order, order.getLongValue("payMinutes") * 60_000L);
    }

    /** Milliseconds left of a pay window of that length, open from the first time the order is asked for. */
    static long left(JSONObject order, long window) {
        if (!order.containsKey("deadline")) {
            order.put("deadline", System.currentTimeMillis() + window);
        }
        return order.getLongValue("deadline") - System.currentTimeMillis();
    }

    private static Reply paid(JSONObject user, JSONObject order, String channel, JSONObject data) {
        order.put("status", "paid");
        order.put("payChannel", channel);
        user.put("lastBlackPay", channel);
        data.put("status", "success");
        return Reply.ok(data);
    }

    /** Null when the password is right, or password-free paying (usePwd 1) covers the amount. */
    private static Reply checkPassword(JSONObject user, Request r, double amount) {
        JSONObject config = pwdFree(user);
        boolean free = config.getIntValue("usePwd") == 1 && amount <= config.getDoubleValue("allowAmount");
        if (!"true".equals(r.param("usePassword"))) {
            return free ? null : Reply.fail("2006", "请输入支付密码");
        }
        String pwd = DitCoreOrderEndpoints.payPassword(user);
        return pwd != null && pwd.equals(r.param("password")) ? null : Reply.fail("2007", "支付密码错误");
    }

    private static JSONArray blackMethods(JSONObject user, JSONObject order) {
        double amount = order.getDoubleValue("amount");
        JSONArray methods = new JSONArray();
        for (Object item : StubServer.list("payChannels")) {
            JSONObject channel = (JSONObject) item;
            if (!channel.getBooleanValue("black")) {
                continue;
            }
            String code = channel.getString("code");
            if ("anve_change".equals(code)) {
                JSONObject account = StubServer.find("accounts", "userId", user.get("id"));
                methods.add(method(channel, amount, "余额 ¥" + (account == null ? 0 : account.getDoubleValue("balance"))));
            } else if ("lianlian_wap".equals(code)) {
                JSONArray cards = cards(user);
                if (!cards.isEmpty()) {
                    JSONObject card = cards.getJSONObject(cards.size() - 1);
                    String no = card.getString("cardNo");
                    methods.add(method(channel, amount, card.getString("bank") + " 尾号" + no.substring(no.length() - 4)));
                }
            } else {
                JSONObject line = creditLine(user, code);
                if (line != null) {
                    double pay = round(amount - parse(line.getString("deductAmount")));
                    JSONObject method = method(channel, pay, "可用额度 ¥" + line.getDoubleValue("quota"));
                    method.put("quota", line.getDoubleValue("quota"));
                    JSONObject promotion = new JSONObject(true);
                    promotion.put("riskFlag", line.getString("riskFlag"));
                    promotion.put("riskFlagMessage", "2".equals(line.getString("riskFlag")) ? "您的账户存在风险，请使用其他方式支付" : "");
                    promotion.put("deductAmount", line.getString("deductAmount"));
                    promotion.put("promotionMsg", line.getString("promotionMsg"));
                    method.put("blackCardPromotion", promotion);
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    private static JSONObject method(JSONObject channel, double amount, String extra) {
        JSONObject method = new JSONObject(true);
        method.put("id", channel.get("id"));
        method.put("code", channel.get("code"));
        method.put("name", channel.get("name"));
        method.put("iconUrl", channel.get("iconUrl"));
        method.put("opaqueIconUrl", channel.get("opaqueIconUrl"));
        method.put("orderAmount", String.format(Locale.US, "%.2f", amount));
        method.put("showAmount", String.format(Locale.US, "%.2f", amount));
        method.put("extra", extra);
        return method;
    }

    private static JSONArray cards(JSONObject user) {
        JSONArray cards = new JSONArray();
        for (Object item : StubServer.list("boundCards")) {
            if (user.get("id").equals(((JSONObject) item).get("userId"))) {
                cards.add(item);
            }
        }
        return cards;
    }

    private static JSONObject creditLine(JSONObject user, String code) {
        for (Object item : StubServer.list("creditLines")) {
            JSONObject line = (JSONObject) item;
            if (user.get("id").equals(line.get("userId")) && code.equals(line.getString("code"))) {
                return line;
            }
        }
        return null;
    }

    private static JSONObject pwdFree(JSONObject user) {
        JSONObject config = StubServer.find("pwdFreeConfigs", "userId", user.get("id"));
        if (config == null) {
            config = new JSONObject(true);
            config.put("userId", user.get("id"));
            config.put("usePwd", 0);
            config.put("allowAmount", 200);
            StubServer.list("pwdFreeConfigs").add(config);
        }
        return config;
    }

    static double parse(String number) {
        try {
            return number == null ? 0 : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
