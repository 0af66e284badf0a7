/*
 * Stand-in for the host app's gateway and friends service (com.valdavel.dit), the moments: the
 * square's list, a moment with its comments and likes, liking, deleting and (for a manager,
 * "essayManager") hiding, blocking and the reports (data/dit_core_moment.json: "moments",
 * "momentComments", "momentLikes", "momentReports"); publishing a moment, commenting and replying,
 * reporting, a manager's delete for a reason and the reported moments, the hot topics ("momentTopics", the most used first)
 * and a topic's or a member's moments; and what others did to the user's moments,
 * the comments on them (and replies to the user's comments) and the praises, newest first, a page
 * at a time (data/dit_core.json: "essayComments", "essayPraises"). Answered from the stub
 * server's state and the request's token. The paths are not named by the code: the empty loaders
 * ask for them. DitCoreEndpoints registers them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreMomentEndpoints {
    private static final String ESSAY = "/friends/essay";

    private DitCoreMomentEndpoints() {
    }

    interface Action {
        Reply handle(Request r, JSONObject user, JSONObject moment);
    }

    static void register() {
        StubServer.route("/1.2/essay/myComments", r -> toUser(r, "essayComments", "replyTime"));
        StubServer.route("/1.2/essay/myPraises", r -> toUser(r, "essayPraises", "time"));
        StubServer.route(ESSAY + "/list", r -> {
            JSONObject user = StubServer.user(r);
            return user == null ? Reply.loggedOut() : list(user, r);
        });
        StubServer.route(ESSAY + "/topic/list", r -> StubServer.user(r) == null ? Reply.loggedOut() : topics());
        StubServer.route(ESSAY + "/publish", DitCoreMomentEndpoints::publish);
        StubServer.route(ESSAY + "/comment/add", r -> withMoment(r, DitCoreMomentEndpoints::addComment));
        StubServer.route(ESSAY + "/report", r -> withMoment(r, DitCoreMomentEndpoints::report));
        StubServer.route(ESSAY + "/report/list", DitCoreMomentEndpoints::reported);
        StubServer.route(ESSAY + "/show", r -> withMoment(r, DitCoreMomentEndpoints::show));
        StubServer.route(ESSAY + "/comment/list", r -> withMoment(r, DitCoreMomentEndpoints::comments));
        StubServer.route(ESSAY + "/thumbsUp/list", r -> withMoment(r, DitCoreMomentEndpoints::likes));
        StubServer.route(ESSAY + "/thumbsUp", r -> withMoment(r, (q, u, m) -> like(u, m, true)));
        StubServer.route(ESSAY + "/cancelThumbsUp", r -> withMoment(r, (q, u, m) -> like(u, m, false)));
        StubServer.route(ESSAY + "/comment/delete", r -> withMoment(r, DitCoreMomentEndpoints::deleteComment));
        StubServer.route(ESSAY + "/comment/cancelHide", r -> managing(r, (q, u, m) -> {
            JSONObject c = comment(q, m);
            if (c == null) {
                return Reply.fail("1001", "评论不存在");
            }
            c.put("hideStatus", 0);
            return Reply.ok(null);
        }));
        StubServer.route(ESSAY + "/updateStatus", r -> withMoment(r, DitCoreMomentEndpoints::updateStatus));
        StubServer.route(ESSAY + "/cancelHide", r -> managing(r, (q, u, m) -> status(m, "hideStatus", 0)));
        StubServer.route(ESSAY + "/shield", r -> managing(r, (q, u, m) -> status(m, "hideStatus",
                "1".equals(q.param("type")) ? 4 : 0)));
        StubServer.route(ESSAY + "/ignoreReport", r -> managing(r, (q, u, m) -> {
            StubServer.list("momentReports").removeIf(o -> m.getString("id").equals(((JSONObject) o).getString("essayId")));
            return Reply.ok(null);
        }));
        StubServer.route("/1.2/essay/listEssayReport", r -> managing(r, (q, u, m) -> page(q, of("momentReports", m))));
    }

    private static Reply toUser(Request r, String list, String timeField) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StubServer.list(list)) {
            if (user.getString("id").equals(((JSONObject) o).getString("toUserId"))) {
                found.add((JSONObject) o);
            }
        }
        found.sort((a, b) -> b.getString(timeField).compareTo(a.getString(timeField)));
        return DitCoreEndpoints.page(r, found);
    }

    private static Reply withMoment(Request r, Action action) {
        Reply missing = r.require("essayId");
        if (missing != null) {
            return missing;
        }
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject moment = StubServer.find("moments", "id", r.param("essayId"));
        if (moment == null || moment.getIntValue("status") == -1) {
            return Reply.fail("1001", "动态不存在");
        }
        return action.handle(r, user, moment);
    }

    private static Reply managing(Request r, Action action) {
        return withMoment(r, (q, u, m) -> u.getBooleanValue("essayManager") ? action.handle(q, u, m)
                : Reply.fail("1001", "没有权限"));
    }

    private static boolean owns(JSONObject user, Object userId) {
        return user.getString("id").equals(String.valueOf(userId));
    }

    /** The moments that the user may see (of the topic or member, when one is named), newest first, as the feed shows them. */
    private static Reply list(JSONObject user, Request r) {
        JSONArray list = new JSONArray();
        for (Object o : StubServer.list("moments")) {
            JSONObject m = (JSONObject) o;
            if (visible(user, m) && (r.param("topicId") == null || r.param("topicId").equals(m.getString("topicId")))
                    && (r.param("userId") == null || r.param("userId").equals(m.getString("userId")))) {
                list.add(item(user, m));
            }
        }
        list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("created"), ((JSONObject) a).getLongValue("created")));
        JSONObject data = new JSONObject();
        data.put("list", list);
        return Reply.ok(data);
    }

    private static boolean visible(JSONObject user, JSONObject m) {
        boolean hidden = m.getIntValue("hideStatus") != 0 && !owns(user, m.get("userId"))
                && !user.getBooleanValue("essayManager");
        return m.getIntValue("status") != -1 && !hidden;
    }

    /** The topics, the one with the most moments first. */
    private static Reply topics() {
        JSONArray topics = new JSONArray();
        for (Object o : StubServer.list("momentTopics")) {
            JSONObject t = ((JSONObject) o).clone();
            int used = 0;
            for (Object m : StubServer.list("moments")) {
                if (t.getString("id").equals(((JSONObject) m).getString("topicId")) && ((JSONObject) m).getIntValue("status") != -1) {
                    used++;
                }
            }
            t.put("essayCount", used);
            topics.add(t);
        }
        topics.sort((a, b) -> Integer.compare(((JSONObject) b).getIntValue("essayCount"), ((JSONObject) a).getIntValue("essayCount")));
        JSONObject data = new JSONObject();
        data.put("list", topics);
        return Reply.ok(data);
    }

    /** A new moment of the user's: its text, topic and uploaded pictures' keys; answers the moment as the feed lists it. */
    private static Reply publish(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONArray keys = r.param("picJson") == null ? new JSONArray() : JSONArray.parseArray(r.param("picJson"));
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.isEmpty() && keys.isEmpty()) {
            return Reply.inputError("content", "请输入内容");
        }
        JSONObject topic = r.param("topicId") == null ? null : StubServer.find("momentTopics", "id", r.param("topicId"));
        JSONObject m = new JSONObject();
        m.put("id", StubServer.nextId("moments"));
        m.put("userId", user.getIntValue("id"));
        m.put("content", content);
        m.put("topicId", topic == null ? "" : topic.getString("id"));
        m.put("topicName", topic == null ? "" : topic.getString("topicName"));
        JSONArray images = new JSONArray();
        for (Object key : keys) {
            images.add("/" + key);
        }
        m.put("images", images);
        m.put("created", System.currentTimeMillis());
        m.put("publishTime", now());
        m.put("hideStatus", 0);
        m.put("status", 0);
        StubServer.list("moments").add(m);
        return Reply.ok(item(user, m));
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /** A comment, or (targetCommentId) a reply to one of the moment's comments. */
    private static Reply addComment(Request r, JSONObject user, JSONObject m) {
        Reply missing = r.require("comment");
        if (missing != null) {
            return missing;
        }
        String target = r.param("targetCommentId");
        JSONObject replied = target == null ? null : comment(target, m);
        if (target != null && replied == null) {
            return Reply.fail("1001", "评论不存在");
        }
        JSONObject c = new JSONObject();
        c.put("id", StubServer.nextId("momentComments"));
        c.put("essayId", m.get("id"));
        c.put("fromUser", user.getIntValue("id"));
        c.put("comment", r.param("comment"));
        c.put("replyTime", now());
        c.put("targetCommentId", target == null ? "" : target);
        c.put("toUserNickname", replied == null ? ""
                : StubServer.find("users", "id", replied.get("fromUser")).getString("nickname"));
        c.put("hideStatus", 0);
        StubServer.list("momentComments").add(c);
        return Reply.ok(null);
    }

    private static Reply reportRow(Request r, JSONObject user, JSONObject m) {
        int flag = parse(r.param("reportTypeFlag"), -1);
        JSONArray types = StubServer.state().getJSONArray("reportTypes");
        if (flag < 0) {
            return Reply.inputError("reportTypeFlag", "请选择类型");
        }
        JSONObject row = new JSONObject();
        row.put("essayId", m.get("id"));
        row.put("reportUserId", user.get("id"));
        row.put("reportUserNickname", user.getString("nickname"));
        row.put("reportTypeFlag", flag);
        row.put("reportType", types.getString(Math.min(flag, types.size() - 1)));
        row.put("reportNote", r.param("reportNote") == null ? "" : r.param("reportNote"));
        row.put("time", now());
        StubServer.list("momentReports").add(row);
        return null;
    }

    /** A member reports the moment (once). */
    private static Reply report(Request r, JSONObject user, JSONObject m) {
        for (Object o : of("momentReports", m)) {
            if (owns(user, ((JSONObject) o).get("reportUserId"))) {
                return Reply.fail("1001", "您已举报过该动态");
            }
        }
        Reply refused = reportRow(r, user, m);
        return refused != null ? refused : Reply.ok(null);
    }

    /** For a manager: the moments with reports, each with its latest report, as the feed lists them. */
    private static Reply reported(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        if (!user.getBooleanValue("essayManager")) {
            return Reply.fail("1001", "没有权限");
        }
        JSONArray list = new JSONArray();
        for (Object o : StubServer.list("moments")) {
            JSONObject m = (JSONObject) o;
            JSONArray reports = of("momentReports", m);
            if (m.getIntValue("status") == -1 || reports.isEmpty()) {
                continue;
            }
            JSONObject last = reports.getJSONObject(reports.size() - 1);
            JSONObject item = item(user, m);
            item.put("reportUserId", last.get("reportUserId"));
            item.put("reportNickname", last.get("reportUserNickname"));
            item.put("reportTypeFlag", last.get("reportTypeFlag"));
            item.put("reportNote", last.get("reportNote"));
            list.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return Reply.ok(data);
    }

    /** The moment as the feed lists it for the user. */
    private static JSONObject item(JSONObject user, JSONObject m) {
        JSONObject author = StubServer.find("users", "id", m.get("userId"));
        JSONObject item = new JSONObject();
        for (String key : new String[] {"id", "userId", "content", "topicId", "topicName", "created", "publishTime", "hideStatus"}) {
            item.put(key, m.get(key));
        }
        item.put("nickname", author.getString("nickname"));
        item.put("headUrl", author.getString("avatar"));
        item.put("authType", author.getIntValue("authType"));
        JSONArray images = new JSONArray();
        for (Object url : m.getJSONArray("images")) {
            JSONObject photo = new JSONObject();
            photo.put("url", url);
            images.add(photo);
        }
        item.put("images", images);
        item.put("thumbsUpTotal", of("momentLikes", m).size());
        item.put("isThumbsUp", liked(user, m) != null);
        item.put("commentsTotal", visibleComments(user, m).size());
        return item;
    }

    private static Reply show(Request r, JSONObject user, JSONObject m) {
        JSONObject author = StubServer.find("users", "id", m.get("userId"));
        JSONObject data = new JSONObject();
        for (String key : new String[] {"id", "userId", "content", "topicId", "topicName", "images", "publishTime", "hideStatus"}) {
            data.put(key, m.get(key));
        }
        data.put("userNickname", author.getString("nickname"));
        data.put("headUrl", author.getString("avatar"));
        data.put("isThumbsUp", liked(user, m) != null);
        data.put("thumbsUpTotal", of("momentLikes", m).size());
        data.put("commentsTotal", visibleComments(user, m).size());
        return Reply.ok(data);
    }

    /** The rows of the named list that belong to the moment. */
    private static JSONArray of(String name, JSONObject m) {
        JSONArray rows = new JSONArray();
        for (Object o : StubServer.list(name)) {
            if (m.getString("id").equals(((JSONObject) o).getString("essayId"))) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static JSONObject liked(JSONObject user, JSONObject m) {
        for (Object o : of("momentLikes", m)) {
            if (owns(user, ((JSONObject) o).get("userId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The moment's comments, oldest first; hidden ones only for a manager. */
    private static JSONArray visibleComments(JSONObject user, JSONObject m) {
        JSONArray shown = new JSONArray();
        for (Object o : of("momentComments", m)) {
            if (((JSONObject) o).getIntValue("hideStatus") == 0 || user.getBooleanValue("essayManager")) {
                shown.add(o);
            }
        }
        return shown;
    }

    private static Reply comments(Request r, JSONObject user, JSONObject m) {
        JSONArray rows = new JSONArray();
        for (Object o : visibleComments(user, m)) {
            JSONObject c = ((JSONObject) o).clone();
            JSONObject from = StubServer.find("users", "id", c.get("fromUser"));
            c.put("fromUserNickname", from.getString("nickname"));
            c.put("fromUserAvatar", from.getString("avatar"));
            c.put("authType", from.getIntValue("authType"));
            rows.add(c);
        }
        return page(r, rows);
    }

    private static Reply likes(Request r, JSONObject user, JSONObject m) {
        JSONArray rows = new JSONArray();
        for (Object o : of("momentLikes", m)) {
            JSONObject like = (JSONObject) o;
            JSONObject from = StubServer.find("users", "id", like.get("userId"));
            JSONObject row = new JSONObject();
            row.put("fromUserId", from.get("id"));
            row.put("fromUserNickname", from.getString("nickname"));
            row.put("fromUserHeadUrl", from.getString("avatar"));
            row.put("authType", from.getIntValue("authType"));
            row.put("time", like.get("time"));
            rows.add(row);
        }
        return page(r, rows);
    }

    /** The page pageNum (from 1) of pageSize rows, as {"list": [...]}; no data past the end. */
    private static Reply page(Request r, JSONArray rows) {
        int size = Math.max(1, parse(r.param("pageSize"), 10));
        int from = (Math.max(1, parse(r.param("pageNum"), 1)) - 1) * size;
        if (from >= rows.size()) {
            return Reply.ok(null);
        }
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(rows.subList(from, Math.min(rows.size(), from + size))));
        return Reply.ok(data);
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Reply like(JSONObject user, JSONObject m, boolean like) {
        JSONObject mine = liked(user, m);
        if (like && mine == null) {
            JSONObject row = new JSONObject();
            row.put("essayId", m.get("id"));
            row.put("userId", user.get("id"));
            row.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            StubServer.list("momentLikes").add(row);
        } else if (!like && mine != null) {
            StubServer.list("momentLikes").remove(mine);
        }
        return Reply.ok(null);
    }

    private static JSONObject comment(Request r, JSONObject m) {
        return comment(r.param("commentId"), m);
    }

    private static JSONObject comment(String id, JSONObject m) {
        for (Object o : of("momentComments", m)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The writer deletes the comment; a manager hides another's. */
    private static Reply deleteComment(Request r, JSONObject user, JSONObject m) {
        JSONObject c = comment(r, m);
        if (c == null) {
            return Reply.fail("1001", "评论不存在");
        }
        if (owns(user, c.get("fromUser"))) {
            StubServer.list("momentComments").remove(c);
        } else if (user.getBooleanValue("essayManager")) {
            c.put("hideStatus", 1);
        } else {
            return Reply.fail("1001", "没有权限");
        }
        return Reply.ok(null);
    }

    /** status -1: the writer deletes the moment, or a manager for a reason (kept as a report); 1: a manager hides it. */
    private static Reply updateStatus(Request r, JSONObject user, JSONObject m) {
        if ("-1".equals(r.param("status")) && owns(user, m.get("userId"))) {
            return status(m, "status", -1);
        }
        if ("-1".equals(r.param("status")) && user.getBooleanValue("essayManager") && r.param("reportTypeFlag") != null) {
            Reply refused = reportRow(r, user, m);
            return refused != null ? refused : status(m, "status", -1);
        }
        if ("1".equals(r.param("status")) && user.getBooleanValue("essayManager")) {
            return status(m, "hideStatus", 1);
        }
        return Reply.fail("1001", "没有权限");
    }

    private static Reply status(JSONObject m, String field, int value) {
        m.put(field, value);
        return Reply.ok(null);
    }
}
