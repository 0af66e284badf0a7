/*
 * Stand-in for the host app's gateway (com.valdavel.dit): the completion of a card's profile
 * after the login, and the requests of its mine tab: the
 * user's account (gold coins, wallet), collected goods, the tab's entries and the credit quota,
 * answered from the stub server's state (data.json and data/dit_core.json) and the request's token.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreEndpoints {
    static final int MAIL_PAGE = 10;
    /** Items in a page of the group and spokesman lists. */
    static final int PAGE = 10;

    private DitCoreEndpoints() {
    }

    static void register() {
        StubServer.route("/1.0/user/bind/card", DitCoreEndpoints::bindCard);
        StubServer.route("/1.0/user/account", DitCoreEndpoints::account);
        StubServer.route("/1.2/product/collection/count", DitCoreEndpoints::collectionCount);
        StubServer.route("/system/v1.0/mine/getMineConfig", DitCoreEndpoints::mineConfig);
        StubServer.route("/2.4/finance/credit/quota", DitCoreEndpoints::creditQuota);
        StubServer.route("/2.4/finance/hfive/receive/allMsg", DitCoreEndpoints::mailbox);
        DitCoreGroupEndpoints.register();
        DitCoreSpokesEndpoints.register();
        DitCorePasswordEndpoints.register();
        DitCoreOrderEndpoints.register();
        DitCoreAddressEndpoints.register();
        DitCorePlaneEndpoints.register();
        DitCoreGoodsEndpoints.register();
        DitCoreMomentEndpoints.register();
        StubServer.route("/1.3/plane/passenger", DitCoreEndpoints::passengers);
    }

    /**
     * Completes the token's user's profile on one of their cards: name, identity card and phone,
     * the fields whose lack makes the login open the bind page. A phone that another user has is
     * refused (the login finds users by phone). The reply is the user's info, as the login's.
     */
    private static Reply bindCard(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("cardNum", "name", "identityCard", "phone");
        if (missing != null) {
            return missing;
        }
        JSONObject card = StubServer.find("cards", "cardNum", r.param("cardNum").trim());
        if (card == null || !user.get("id").equals(card.get("userId"))) {
            return Reply.inputError("cardNum", "不是您的卡号");
        }
        String phone = r.param("phone").trim();
        JSONObject other = StubServer.find("users", "phone", phone);
        if (other != null && other != user) {
            return Reply.inputError("phone", "该手机号已绑定其他卡");
        }
        user.put("name", r.param("name").trim());
        user.put("identityCard", r.param("identityCard").trim());
        user.put("realIdentityCard", r.param("identityCard").trim());
        user.put("phone", phone);
        return Reply.ok(HostEndpoints.userInfo(user, card));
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

    /** The token's user's credit line (none: a zero quota). */
    private static Reply creditQuota(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject quota = StubServer.find("creditQuotas", "userId", user.get("id"));
        if (quota == null) {
            quota = new JSONObject(true);
            quota.put("userId", user.get("id"));
            quota.put("creditQuota", 0.0);
            quota.put("availableQuota", 0.0);
        }
        return Reply.ok(quota);
    }

    /** A page (pageNum from 1, PAGE items) as {"hasNextPage", "list"}; no data past the last page. */
    static Reply page(Request r, List<JSONObject> all) {
        String pageNum = r.param("pageNum") == null ? "1" : r.param("pageNum");
        if (!pageNum.matches("[1-9]\\d*")) {
            return Reply.inputError("pageNum", "pageNum 不是页码");
        }
        int from = (Integer.parseInt(pageNum) - 1) * PAGE;
        if (from >= all.size()) {
            return Reply.ok(null);
        }
        JSONObject page = new JSONObject(true);
        page.put("hasNextPage", from + PAGE < all.size());
        page.put("list", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(from + PAGE, all.size())))));
        return Reply.ok(page);
    }

    /**
     * The token's user's plane passengers after the change "method" asks for: "s" none, "i" adds,
     * "u" edits and "d" deletes the passenger "id" (name, identityCard, type).
     */
    private static Reply passengers(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        String method = r.param("method") == null ? "s" : r.param("method");
        JSONArray all = StubServer.list("passengers");
        JSONObject passenger = null;
        for (Object o : all) {
            JSONObject p = (JSONObject) o;
            if (p.getString("id").equals(r.param("id")) && user.getString("id").equals(p.getString("userId"))) {
                passenger = p;
            }
        }
        if (method.equals("i") || method.equals("u")) {
            Reply missing = r.require("name", "identityCard", "type");
            if (missing != null) {
                return missing;
            }
            if (method.equals("i")) {
                passenger = new JSONObject(true);
                passenger.put("id", String.valueOf(StubServer.nextId("passengers")));
                passenger.put("userId", user.get("id"));
                all.add(passenger);
            } else if (passenger == null) {
                return Reply.fail("1011", "乘机人不存在");
            }
            passenger.put("name", r.param("name"));
            passenger.put("identityCard", r.param("identityCard"));
            passenger.put("type", Integer.parseInt(r.param("type")));
        } else if (method.equals("d")) {
            if (passenger == null) {
                return Reply.fail("1011", "乘机人不存在");
            }
            all.remove(passenger);
        }
        JSONArray mine = new JSONArray();
        for (Object o : all) {
            if (user.getString("id").equals(((JSONObject) o).getString("userId"))) {
                mine.add(o);
            }
        }
        return Reply.ok(mine);
    }
}
