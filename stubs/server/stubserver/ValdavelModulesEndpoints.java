/*
 * Stand-in for the servers of the album and prophet modules.
 *
 * Prophet (the gateway's /pauloctopus/remote/... and /gold/remote/gold/getUserGold): form POSTs
 * with the session token; its user is the player (the state's "prophetPlayers" by user id, made at
 * the first request with "prophetFreeGold": free gold, items read and liked, comments praised,
 * bets); without a session the reply is the gateway's logged-out one. Forecasts, information items and comments
 * are the state's "prophetForecasts", "prophetInformation" and "prophetComments"
 * (data/valdavel_modules.json). A bet takes the gold and counts for its viewpoint; a revealed
 * forecast pays the bet times the viewpoint's rate to a right answer, once, at the player's first
 * request that finds it revealed, and makes its item unread for her again.
 *
 * Album: ValdavelAlbumEndpoints.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public final class ValdavelModulesEndpoints {
    static final int PAGE = 10;
    static final String P = "/pauloctopus/remote";

    private ValdavelModulesEndpoints() {
    }

    static void register() {
        prophet(P + "/forecast/myForecastMsg", r -> Reply.ok(openBets()));
        prophet(P + "/prophecy/allProphecyList", ValdavelModulesEndpoints::allProphecies);
        prophet(P + "/prophecy/myProphecyList", ValdavelModulesEndpoints::myProphecies);
        prophet(P + "/commentary/informationLike", ValdavelModulesEndpoints::like);
        prophet(P + "/commentary/getInformationComment", ValdavelModulesEndpoints::comments);
        prophet(P + "/commentary/informationComment", ValdavelModulesEndpoints::postComment);
        prophet(P + "/commentary/informationCommentLike", ValdavelModulesEndpoints::praiseComment);
        prophet(P + "/commentary/deleteComment", ValdavelModulesEndpoints::deleteComment);
        prophet(P + "/commentary/errorFeedBack", ValdavelModulesEndpoints::feedback);
        prophet(P + "/forecast/getGradient", ValdavelModulesEndpoints::gradients);
        prophet(P + "/forecast/supportViewpoint", ValdavelModulesEndpoints::support);
        prophet(P + "/forecast/forecastDetail", ValdavelModulesEndpoints::forecastDetail);
        prophet(P + "/forecast/shareForecastDetail", ValdavelModulesEndpoints::forecastDetail);
        prophet("/gold/remote/gold/getUserGold", ValdavelModulesEndpoints::gold);
        prophet(P + "/information/pullInformation", ValdavelModulesEndpoints::pull);
        prophet(P + "/information/informationDetail", ValdavelModulesEndpoints::informationDetail);
        prophet(P + "/information/getParticipants", ValdavelModulesEndpoints::participants);
        prophet(P + "/membershipaward/redPoint", r -> Reply.ok(revealedBets() > 0));
        ValdavelAlbumEndpoints.register();
    }

    // ---- prophet ----

    /** The player of the request being answered (handlers run one at a time). */
    private static JSONObject player;

    private static JSONObject player() {
        return player;
    }

    /** Routes a prophet path: its handler answers for the player of the request's session. */
    private static void prophet(String path, StubServer.Handler handler) {
        StubServer.route(path, r -> {
            JSONObject user = StubServer.user(r);
            if (user == null) {
                return Reply.loggedOut();
            }
            player = StubServer.state().getJSONObject("prophetPlayers").getJSONObject(user.getString("id"));
            if (player == null) {
                player = new JSONObject(true);
                player.put("userId", user.get("id"));
                player.put("nickname", user.get("nickname"));
                player.put("headImg", user.get("avatar"));
                player.put("gold", StubServer.state().getDoubleValue("prophetFreeGold"));
                for (String set : new String[]{"read", "liked", "praisedComments", "supports"}) {
                    player.put(set, new JSONArray());
                }
                StubServer.state().getJSONObject("prophetPlayers").put(user.getString("id"), player);
            }
            settle();
            return handler.handle(r);
        });
    }

    private static long num(Request r, String name) {
        try {
            return (long) Double.parseDouble(r.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JSONObject bet(long forecastId) {
        for (Object o : player().getJSONArray("supports")) {
            if (((JSONObject) o).getLongValue("forecastId") == forecastId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Pays each bet on a revealed forecast its win (nothing to a wrong one) and makes its item unread, once. */
    private static void settle() {
        for (Object o : player().getJSONArray("supports")) {
            JSONObject f = StubServer.find("prophetForecasts", "id", ((JSONObject) o).get("forecastId"));
            if (f != null && f.getIntValue("status") == 3 && !((JSONObject) o).getBooleanValue("paid")) {
                ((JSONObject) o).put("paid", true);
                player().put("gold", player().getDoubleValue("gold") + winCoin(f));
                player().getJSONArray("read").remove(f.get("informationId"));
            }
        }
    }

    private static double winCoin(JSONObject f) {
        JSONObject bet = bet(f.getLongValue("id"));
        return joinStatus(f) == 2 ? bet.getDoubleValue("supportNumber") * bet.getDoubleValue("rate") : 0;
    }

    private static int openBets() {
        int count = 0;
        for (Object o : player().getJSONArray("supports")) {
            JSONObject f = StubServer.find("prophetForecasts", "id", ((JSONObject) o).get("forecastId"));
            count += f != null && f.getIntValue("status") != 3 ? 1 : 0;
        }
        return count;
    }

    private static int revealedBets() {
        return player().getJSONArray("supports").size() - openBets();
    }

    /** 0 not joined, 1 joined and waiting, 2 right, 3 wrong. */
    private static int joinStatus(JSONObject f) {
        JSONObject bet = bet(f.getLongValue("id"));
        if (bet == null) {
            return 0;
        }
        if (f.getIntValue("status") != 3) {
            return 1;
        }
        return bet.getLongValue("viewpointId") == f.getLongValue("answerId") ? 2 : 3;
    }

    private static JSONObject forecastVo(JSONObject f) {
        JSONObject bet = bet(f.getLongValue("id"));
        JSONObject vo = new JSONObject(true);
        vo.put("id", f.get("id"));
        vo.put("question", f.get("question"));
        vo.put("revealTime", f.get("revealTime"));
        vo.put("joinCount", f.getIntValue("joinCount"));
        vo.put("informationId", f.get("informationId"));
        vo.put("answerId", f.get("answerId"));
        vo.put("forecastStatus", f.get("status"));
        vo.put("joinStatus", joinStatus(f));
        vo.put("questionUrl", f.get("questionUrl"));
        JSONArray viewpoints = new JSONArray();
        for (Object o : f.getJSONArray("viewpoints")) {
            JSONObject v = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("id", v.get("id"));
            item.put("questionId", f.get("id"));
            item.put("viewpointContent", v.get("viewpointContent"));
            item.put("currentCompensationRate", v.get("rate"));
            item.put("supportCount", v.getIntValue("supportCount"));
            viewpoints.add(item);
        }
        vo.put("viewpoints", viewpoints);
        if (bet != null) {
            JSONObject support = new JSONObject(true);
            support.put("id", bet.get("id"));
            support.put("viewpointId", bet.get("viewpointId"));
            support.put("supportStatus", 1);
            support.put("compensationRate", bet.get("rate"));
            support.put("supportNumber", bet.get("supportNumber"));
            support.put("createTime", bet.get("createTime"));
            vo.put("viewpointSupportVo", support);
            vo.put("winCoin", winCoin(f));
        }
        return vo;
    }

    private static JSONObject simpleVo(JSONObject f) {
        JSONObject vo = new JSONObject(true);
        JSONObject info = StubServer.find("prophetInformation", "id", f.get("informationId"));
        vo.put("id", f.get("id"));
        vo.put("informationId", f.get("informationId"));
        vo.put("cover", f.get("cover"));
        vo.put("supportStatus", joinStatus(f));
        vo.put("joinCount", f.getIntValue("joinCount"));
        vo.put("browseCount", info == null ? 0 : info.get("browseCount"));
        vo.put("questiontatus", f.get("status"));
        vo.put("source", f.get("source"));
        vo.put("title", f.get("question"));
        vo.put("msgStatus", info != null && player().getJSONArray("read").contains(info.get("id")) ? 1 : 0);
        vo.put("tags", f.get("tags"));
        vo.put("revealTime", f.get("revealTime"));
        return vo;
    }

    private static Reply page(List<JSONObject> items, Request r) {
        int pageNum = (int) Math.max(1, num(r, "pageNum"));
        int size = r.param("pageSize") == null ? PAGE : (int) Math.max(1, num(r, "pageSize"));
        JSONObject data = new JSONObject(true);
        data.put("list", items.subList(Math.min(items.size(), (pageNum - 1) * size), Math.min(items.size(), pageNum * size)));
        data.put("total", items.size());
        data.put("hasNextPage", pageNum * size < items.size());
        return Reply.ok(data);
    }

    private static Reply allProphecies(Request r) {
        boolean canJoin = "true".equals(r.param("canJoin"));
        List<JSONObject> items = new ArrayList<>();
        for (Object o : StubServer.list("prophetForecasts")) {
            JSONObject f = (JSONObject) o;
            if (!canJoin || (f.getIntValue("status") == 1 && bet(f.getLongValue("id")) == null)) {
                items.add(simpleVo(f));
            }
        }
        return page(items, r);
    }

    private static Reply myProphecies(Request r) {
        List<JSONObject> items = new ArrayList<>();
        for (Object o : StubServer.list("prophetForecasts")) {
            JSONObject f = (JSONObject) o;
            if (bet(f.getLongValue("id")) != null) {
                items.add(simpleVo(f));
            }
        }
        return page(items, r);
    }

    private static JSONObject forecastOfInformation(long informationId) {
        return StubServer.find("prophetForecasts", "informationId", informationId);
    }

    private static Reply forecastDetail(Request r) {
        JSONObject f = forecastOfInformation(num(r, "informationId"));
        return f == null ? Reply.fail("1001", "该资讯没有预言") : Reply.ok(forecastVo(f));
    }

    private static Reply gradients(Request r) {
        JSONObject f = forecastOfInformation(num(r, "informationId"));
        if (f == null) {
            return Reply.fail("1001", "该资讯没有预言");
        }
        JSONArray list = new JSONArray();
        int i = 1;
        for (Object g : f.getJSONArray("gradients")) {
            JSONObject item = new JSONObject(true);
            item.put("id", i++);
            item.put("gradientNumber", g);
            list.add(item);
        }
        return Reply.ok(list);
    }

    private static Reply gold(Request r) {
        JSONArray accounts = new JSONArray();
        for (int type = 1; type <= 2; type++) {
            JSONObject account = new JSONObject(true);
            account.put("acctType", type);
            account.put("availBalance", type == 1 ? player().getDoubleValue("gold") : 0);
            accounts.add(account);
        }
        return Reply.ok(accounts);
    }

    private static Reply support(Request r) {
        JSONObject f = StubServer.find("prophetForecasts", "id", num(r, "forecastId"));
        if (f == null || f.getIntValue("status") != 1) {
            return Reply.fail("1001", "预言已截止");
        }
        if (bet(f.getLongValue("id")) != null) {
            return Reply.fail("1001", "您已参与过该预言");
        }
        JSONObject viewpoint = null;
        for (Object o : f.getJSONArray("viewpoints")) {
            if (((JSONObject) o).getLongValue("id") == num(r, "viewpointId")) {
                viewpoint = (JSONObject) o;
            }
        }
        if (viewpoint == null) {
            return Reply.inputError("viewpointId", "请选择观点");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.param("supportNumber"));
        } catch (RuntimeException e) {
            return Reply.inputError("supportNumber", "请选择投注数量");
        }
        boolean offered = false;
        for (Object g : f.getJSONArray("gradients")) {
            offered |= ((Number) g).doubleValue() == amount;
        }
        if (!offered) {
            return Reply.inputError("supportNumber", "请选择投注数量");
        }
        if (amount > player().getDoubleValue("gold")) {
            return Reply.fail("2001", "金币不足");
        }
        player().put("gold", player().getDoubleValue("gold") - amount);
        f.put("joinCount", f.getIntValue("joinCount") + 1);
        viewpoint.put("supportCount", viewpoint.getIntValue("supportCount") + 1);
        JSONObject bet = new JSONObject(true);
        bet.put("id", player().getJSONArray("supports").size() + 1);
        bet.put("forecastId", f.get("id"));
        bet.put("viewpointId", viewpoint.get("id"));
        bet.put("supportNumber", amount);
        bet.put("rate", viewpoint.get("rate"));
        bet.put("createTime", System.currentTimeMillis());
        player().getJSONArray("supports").add(bet);
        return Reply.ok(null);
    }

    private static JSONObject informationVo(JSONObject info, boolean detail) {
        JSONObject vo = new JSONObject(true);
        vo.put("id", info.get("id"));
        vo.put("isForesee", info.getBooleanValue("foresee"));
        vo.put("browseCount", info.get("browseCount"));
        boolean liked = player().getJSONArray("liked").contains(info.get("id"));
        vo.put("praiseCount", info.getIntValue("praiseCount"));
        int comments = 0;
        for (Object c : StubServer.list("prophetComments")) {
            comments += info.get("id").equals(((JSONObject) c).get("informationId")) ? 1 : 0;
        }
        vo.put("commentCount", comments);
        vo.put("createTime", info.get("createTime"));
        JSONObject material = new JSONObject(true);
        material.put("title", info.get("title"));
        material.put("source", info.get("source"));
        material.put("cover", info.get("cover"));
        material.put("content", detail ? info.get("content") : null);
        JSONArray covers = new JSONArray();
        for (Object url : info.getJSONArray("covers")) {
            JSONObject cover = new JSONObject();
            cover.put("coverUrl", url);
            covers.add(cover);
        }
        material.put("covers", covers);
        vo.put("materialVo", material);
        JSONArray tags = new JSONArray();
        for (Object tag : info.getJSONArray("tags")) {
            JSONObject item = new JSONObject(true);
            item.put("id", tags.size() + 1);
            item.put("tagName", tag);
            tags.add(item);
        }
        vo.put("tags", tags);
        if (info.containsKey("forecastId")) {
            JSONObject f = StubServer.find("prophetForecasts", "id", info.get("forecastId"));
            if (f != null) {
                vo.put("forecast", forecastVo(f));
            }
        }
        if (detail) {
            vo.put("myPraiseStatus", liked ? 1 : 0);
        }
        return vo;
    }

    /**
     * The feed, newest first, 10 at a time: with "right" set, the items older than it; else the
     * newest. left is the newest id of the feed, right the oldest id sent, stop 1 when nothing
     * older is left.
     */
    private static Reply pull(Request r) {
        long right = num(r, "right");
        List<JSONObject> all = new ArrayList<>();
        for (Object o : StubServer.list("prophetInformation")) {
            all.add((JSONObject) o);
        }
        all.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("id")).reversed());
        JSONArray data = new JSONArray();
        long oldest = right;
        boolean more = false;
        for (JSONObject info : all) {
            long id = info.getLongValue("id");
            if (right > 0 && id >= right) {
                continue;
            }
            if (data.size() == PAGE) {
                more = true;
                break;
            }
            data.add(informationVo(info, false));
            oldest = id;
        }
        JSONObject vo = new JSONObject(true);
        vo.put("left", all.isEmpty() ? 0 : all.get(0).getLongValue("id"));
        vo.put("right", oldest);
        vo.put("stop", more ? 0 : 1);
        vo.put("forecastPoint", num(r, "forecastPoint"));
        vo.put("data", data);
        return Reply.ok(vo);
    }

    private static Reply informationDetail(Request r) {
        JSONObject info = StubServer.find("prophetInformation", "id", num(r, "informationId"));
        if (info == null) {
            return Reply.fail("1001", "资讯不存在");
        }
        JSONArray read = player().getJSONArray("read");
        boolean first = !read.contains(info.get("id"));
        if (first) {
            read.add(info.get("id"));
        }
        info.put("browseCount", info.getIntValue("browseCount") + 1);
        JSONObject vo = informationVo(info, true);
        vo.put("firstRead", first);
        return Reply.ok(vo);
    }

    private static Reply participants(Request r) {
        JSONObject f = StubServer.find("prophetForecasts", "id", num(r, "forecastId"));
        JSONArray list = new JSONArray();
        if (f != null) {
            if (bet(f.getLongValue("id")) != null) {
                JSONObject me = new JSONObject(true);
                me.put("userId", player().get("userId"));
                me.put("headImg", player().get("headImg"));
                list.add(me);
            }
            int i = 0;
            for (Object img : f.getJSONArray("participants")) {
                JSONObject user = new JSONObject(true);
                user.put("userId", 100 + i++);
                user.put("headImg", img);
                list.add(user);
            }
        }
        return Reply.ok(list);
    }

    private static Reply like(Request r) {
        JSONObject info = StubServer.find("prophetInformation", "id", num(r, "informationId"));
        if (info == null) {
            return Reply.fail("1001", "资讯不存在");
        }
        info.put("praiseCount", info.getIntValue("praiseCount")
                + setMember(player().getJSONArray("liked"), info.getIntValue("id"), "1".equals(r.param("praiseStatus"))));
        return Reply.ok(null);
    }

    /** Puts the value in the set or takes it out; gives the change of the set's size. */
    private static int setMember(JSONArray set, Object value, boolean in) {
        boolean was = set.remove(value);
        if (in) {
            set.add(value);
        }
        return (in ? 1 : 0) - (was ? 1 : 0);
    }

    private static JSONObject commentVo(JSONObject c) {
        JSONObject vo = new JSONObject(true);
        vo.put("id", c.get("id"));
        JSONObject user = new JSONObject(true);
        user.put("id", c.get("userId"));
        user.put("nickname", c.get("nickname"));
        user.put("avatar", c.get("avatar"));
        vo.put("userVo", user);
        vo.put("userId", c.get("userId"));
        vo.put("informationId", c.get("informationId"));
        vo.put("comment", c.get("comment"));
        vo.put("commentStatus", 1);
        boolean praised = player().getJSONArray("praisedComments").contains(c.getIntValue("id"));
        vo.put("praiseCount", c.getIntValue("praiseCount"));
        vo.put("createTime", c.get("createTime"));
        vo.put("praiseStatus", praised ? 1 : 0);
        return vo;
    }

    /** The item's comments, newest first, 10 a page. */
    private static Reply comments(Request r) {
        long informationId = num(r, "informationId");
        List<JSONObject> items = new ArrayList<>();
        for (Object o : StubServer.list("prophetComments")) {
            if (((JSONObject) o).getLongValue("informationId") == informationId) {
                items.add(commentVo((JSONObject) o));
            }
        }
        items.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createTime")).reversed());
        return page(items, r);
    }

    private static Reply postComment(Request r) {
        Reply missing = r.require("informationId", "comment");
        if (missing != null) {
            return missing;
        }
        if (StubServer.find("prophetInformation", "id", num(r, "informationId")) == null) {
            return Reply.fail("1001", "资讯不存在");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", StubServer.nextId("prophetComments"));
        c.put("informationId", num(r, "informationId"));
        c.put("userId", player().get("userId"));
        c.put("nickname", player().get("nickname"));
        c.put("avatar", player().get("headImg"));
        c.put("comment", r.param("comment").trim());
        c.put("praiseCount", 0);
        c.put("createTime", System.currentTimeMillis());
        StubServer.list("prophetComments").add(c);
        return Reply.ok(commentVo(c));
    }

    private static Reply praiseComment(Request r) {
        JSONObject c = StubServer.find("prophetComments", "id", num(r, "commentId"));
        if (c == null) {
            return Reply.fail("1001", "评论不存在");
        }
        c.put("praiseCount", c.getIntValue("praiseCount")
                + setMember(player().getJSONArray("praisedComments"), c.getIntValue("id"), "1".equals(r.param("praiseStatus"))));
        return Reply.ok(null);
    }

    private static Reply deleteComment(Request r) {
        JSONObject c = StubServer.find("prophetComments", "id", num(r, "commentId"));
        if (c == null) {
            return Reply.fail("1001", "评论不存在");
        }
        if (c.getLongValue("userId") != player().getLongValue("userId")) {
            return Reply.fail("1002", "只能删除自己的评论");
        }
        StubServer.list("prophetComments").remove(c);
        return Reply.ok(null);
    }

    private static Reply feedback(Request r) {
        Reply missing = r.require("contentId", "content");
        if (missing != null) {
            return missing;
        }
        JSONObject item = new JSONObject(true);
        item.put("contentType", r.param("contentType"));
        item.put("contentId", num(r, "contentId"));
        item.put("content", r.param("content"));
        item.put("images", r.param("images"));
        StubServer.list("prophetFeedbacks").add(item);
        return Reply.ok(null);
    }
}
