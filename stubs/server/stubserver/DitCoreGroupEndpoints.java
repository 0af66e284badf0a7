/*
 * Stand-in for the host app's gateway (com.valdavel.dit), its chat groups: the groups (official
 * ones may be joined), their members (nickname, notify setting, role, muted until), the requests
 * to join and the groups a user left, answered from the stub server's state (data/dit_core.json:
 * "groups", "groupMembers", "groupApplications") and the request's token. DitCoreEndpoints
 * registers them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreGroupEndpoints {
    /** A member's role: 0 member, 1 manager. */
    static final int MANAGER = 1;

    private DitCoreGroupEndpoints() {
    }

    static void register() {
        StubServer.route("/1.1/chat/group/list", r -> withUser(r, u -> mine(r, u)));
        StubServer.route("/1.1/chat/group/official", r -> withUser(r, u -> official(r, u)));
        StubServer.route("/1.1/chat/group/history", r -> withUser(r, u -> history(r, u)));
        StubServer.route("/1.1/chat/group/join", r -> withUser(r, u -> join(r, u)));
        StubServer.route("/1.1/chat/group/apply/users", r -> withUser(r, u -> applications(r, u)));
        StubServer.route("/1.1/chat/group/approve", r -> withUser(r, u -> approve(r, u)));
        StubServer.route("/1.1/chat/group/detail", r -> withUser(r, u -> detail(r, u)));
        StubServer.route("/1.1/chat/group/all/user", r -> withUser(r, u -> inGroup(r, u, (g, me) -> Reply.ok(members(g)))));
        StubServer.route("/1.1/chat/group/user", r -> withUser(r, u -> inGroup(r, u, (g, me) -> user(r, g))));
        StubServer.route("/1.1/chat/group/change/user/info", r -> withUser(r, u -> inGroup(r, u, (g, me) -> changeMine(r, me))));
        StubServer.route("/1.1/chat/group/exit", r -> withUser(r, u -> inGroup(r, u, (g, me) -> {
            me.put("left", true);
            return Reply.ok(null);
        })));
        StubServer.route("/1.1/chat/group/change", r -> withUser(r, u -> managing(r, u, (g, me) -> changeGroup(r, g))));
        StubServer.route("/1.1/chat/group/kick", r -> withUser(r, u -> managing(r, u, (g, me) -> kick(r, g))));
        StubServer.route("/1.1/chat/group/gag", r -> withUser(r, u -> managing(r, u, (g, me) -> gag(r, g))));
    }

    interface UserHandler {
        Reply handle(JSONObject user);
    }

    private static Reply withUser(Request r, UserHandler handler) {
        JSONObject user = StubServer.user(r);
        return user == null ? Reply.loggedOut() : handler.handle(user);
    }

    static JSONObject group(String id) {
        return StubServer.find("groups", "id", id);
    }

    /** The user's member row of the group (a left one too), or null. */
    static JSONObject member(Object groupId, Object userId) {
        for (Object o : StubServer.list("groupMembers")) {
            JSONObject m = (JSONObject) o;
            if (String.valueOf(groupId).equals(m.getString("groupId")) && String.valueOf(userId).equals(m.getString("userId"))) {
                return m;
            }
        }
        return null;
    }

    static boolean inGroup(Object groupId, Object userId) {
        JSONObject m = member(groupId, userId);
        return m != null && !m.getBooleanValue("left");
    }

    /** The groups the user is in, with the user's role (userType) and notify setting in each. */
    private static Reply mine(Request r, JSONObject user) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StubServer.list("groupMembers")) {
            JSONObject m = (JSONObject) o;
            JSONObject g = group(m.getString("groupId"));
            if (g != null && !m.getBooleanValue("left") && user.getString("id").equals(m.getString("userId"))) {
                JSONObject one = new JSONObject(true);
                one.putAll(g);
                one.put("userType", m.getIntValue("userType"));
                one.put("notify", m.getIntValue("notify"));
                found.add(one);
            }
        }
        return DitCoreEndpoints.page(r, found);
    }

    /** The official groups the user is not in. */
    private static Reply official(Request r, JSONObject user) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StubServer.list("groups")) {
            JSONObject g = (JSONObject) o;
            if (g.getBooleanValue("official") && !inGroup(g.get("id"), user.get("id"))) {
                found.add(g);
            }
        }
        return DitCoreEndpoints.page(r, found);
    }

    /** The groups the user left. */
    private static Reply history(Request r, JSONObject user) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StubServer.list("groupMembers")) {
            JSONObject m = (JSONObject) o;
            if (m.getBooleanValue("left") && user.getString("id").equals(m.getString("userId"))) {
                JSONObject g = group(m.getString("groupId"));
                if (g != null) {
                    found.add(g);
                }
            }
        }
        return DitCoreEndpoints.page(r, found);
    }

    /** Asks to join a group with a message (comment); the group's managers see the request. */
    private static Reply join(Request r, JSONObject user) {
        Reply missing = r.require("id", "comment");
        if (missing != null) {
            return missing;
        }
        JSONObject g = group(r.param("id"));
        if (g == null) {
            return Reply.fail("1004", "群不存在");
        }
        if ("2".equals(g.getString("joinRule"))) {
            return Reply.fail("1005", "该群不允许任何人加入");
        }
        if (inGroup(g.get("id"), user.get("id"))) {
            return Reply.fail("1009", "您已在群中");
        }
        JSONArray all = StubServer.list("groupApplications");
        all.removeIf(o -> ((JSONObject) o).getString("groupid").equals(g.getString("id"))
                && ((JSONObject) o).getString("id").equals(user.getString("id")));
        JSONObject application = new JSONObject(true);
        application.put("id", user.get("id"));
        application.put("groupid", g.get("id"));
        application.put("nickname", user.get("nickname"));
        application.put("avatar", user.get("avatar"));
        application.put("content", r.param("comment"));
        application.put("created", System.currentTimeMillis());
        all.add(application);
        return Reply.ok(null);
    }

    /** The requests to join the groups (or the group "id") that the user manages. */
    private static Reply applications(Request r, JSONObject user) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StubServer.list("groupApplications")) {
            JSONObject a = (JSONObject) o;
            JSONObject me = member(a.get("groupid"), user.get("id"));
            boolean manages = me != null && !me.getBooleanValue("left") && me.getIntValue("userType") == MANAGER;
            if (manages && (r.param("id") == null || r.param("id").equals(a.getString("groupid")))) {
                found.add(a);
            }
        }
        return DitCoreEndpoints.page(r, found);
    }

    /** A manager's answer to a request: status "0" lets the applicant in, "-2" refuses. */
    private static Reply approve(Request r, JSONObject user) {
        Reply missing = r.require("id", "targetId", "status");
        if (missing != null) {
            return missing;
        }
        JSONObject me = member(r.param("id"), user.get("id"));
        if (me == null || me.getBooleanValue("left") || me.getIntValue("userType") != MANAGER) {
            return Reply.fail("1007", "您不是群管理员");
        }
        JSONObject application = null;
        for (Object o : StubServer.list("groupApplications")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("groupid").equals(r.param("id")) && a.getString("id").equals(r.param("targetId"))) {
                application = a;
            }
        }
        if (application == null) {
            return Reply.fail("1008", "申请不存在");
        }
        StubServer.list("groupApplications").remove(application);
        if ("0".equals(r.param("status"))) {
            JSONObject m = member(r.param("id"), r.param("targetId"));
            if (m == null) {
                m = new JSONObject(true);
                m.put("groupId", Long.parseLong(r.param("id")));
                m.put("userId", Long.parseLong(r.param("targetId")));
                StubServer.list("groupMembers").add(m);
            }
            JSONObject applicant = StubServer.find("users", "id", r.param("targetId"));
            m.put("nickname", applicant == null ? "" : applicant.get("nickname"));
            m.put("notify", 0);
            m.put("userType", 0);
            m.put("left", false);
            m.put("created", System.currentTimeMillis());
        }
        return Reply.ok(null);
    }

    /** The group (member count, notice, brief, members) and the user's nickname and notify in it. */
    private static Reply detail(Request r, JSONObject user) {
        return inGroup(r, user, (g, me) -> {
            JSONArray users = members(g);
            JSONObject group = new JSONObject(true);
            group.put("userCount", users.size());
            group.put("notice", g.getString("notice") == null ? "" : g.getString("notice"));
            group.put("brief", g.getString("brief") == null ? "" : g.getString("brief"));
            group.put("userList", users);
            JSONObject self = new JSONObject(true);
            self.put("nickname", me.getString("nickname") == null ? "" : me.getString("nickname"));
            self.put("notify", me.getIntValue("notify"));
            JSONObject data = new JSONObject(true);
            data.put("group", group);
            data.put("user", self);
            return Reply.ok(data);
        });
    }

    interface MemberHandler {
        Reply handle(JSONObject group, JSONObject me);
    }

    /** Hands on the group "id" and the user's member row when the user is in it. */
    private static Reply inGroup(Request r, JSONObject user, MemberHandler handler) {
        Reply missing = r.require("id");
        if (missing != null) {
            return missing;
        }
        JSONObject g = group(r.param("id"));
        JSONObject me = member(r.param("id"), user.get("id"));
        if (g == null || me == null || me.getBooleanValue("left")) {
            return Reply.fail("1004", "您不在该群中");
        }
        return handler.handle(g, me);
    }

    /** As inGroup, for the group's managers only. */
    private static Reply managing(Request r, JSONObject user, MemberHandler handler) {
        return inGroup(r, user, (g, me) -> me.getIntValue("userType") != MANAGER
                ? Reply.fail("1007", "您不是群管理员") : handler.handle(g, me));
    }

    /** A member as the member screens show it; stopTalking while a gag lasts. */
    private static JSONObject memberInfo(JSONObject m) {
        JSONObject u = StubServer.find("users", "id", m.get("userId"));
        JSONObject one = new JSONObject(true);
        one.put("id", m.getString("userId"));
        one.put("nickname", m.getString("nickname") == null ? "" : m.getString("nickname"));
        one.put("avatar", u == null || u.getString("avatar") == null ? "" : u.getString("avatar"));
        one.put("membership", u == null || u.getString("membership") == null ? "" : u.getString("membership"));
        one.put("authType", u == null ? 0 : u.getIntValue("authType"));
        one.put("authNote", u == null || u.getString("authNote") == null ? "" : u.getString("authNote"));
        one.put("created", m.getLongValue("created"));
        one.put("stopTalking", m.getLongValue("gagUntil") > System.currentTimeMillis());
        return one;
    }

    private static JSONArray members(JSONObject g) {
        JSONArray users = new JSONArray();
        for (Object o : StubServer.list("groupMembers")) {
            JSONObject m = (JSONObject) o;
            if (m.getString("groupId").equals(g.getString("id")) && !m.getBooleanValue("left")) {
                users.add(memberInfo(m));
            }
        }
        return users;
    }

    /** The member "targetId" of the group. */
    private static JSONObject target(Request r, JSONObject g) {
        JSONObject m = member(g.get("id"), r.param("targetId"));
        return m == null || m.getBooleanValue("left") ? null : m;
    }

    private static Reply user(Request r, JSONObject g) {
        JSONObject m = target(r, g);
        return m == null ? Reply.fail("1004", "该用户不在群中") : Reply.ok(memberInfo(m));
    }

    /** The user's own nickname or notify setting (0, 1 or 2) in the group. */
    private static Reply changeMine(Request r, JSONObject me) {
        if (r.param("nickname") != null) {
            me.put("nickname", r.param("nickname"));
        }
        if (r.param("notify") != null) {
            if (!r.param("notify").matches("[012]")) {
                return Reply.inputError("notify", "notify 不是接收方式");
            }
            me.put("notify", Integer.parseInt(r.param("notify")));
        }
        return Reply.ok(null);
    }

    /** A manager renames the group or sets its notice. */
    private static Reply changeGroup(Request r, JSONObject g) {
        for (String key : new String[] {"name", "notice"}) {
            if (r.param(key) != null) {
                g.put(key, r.param(key));
            }
        }
        return Reply.ok(null);
    }

    private static Reply kick(Request r, JSONObject g) {
        JSONObject m = target(r, g);
        if (m == null) {
            return Reply.fail("1004", "该用户不在群中");
        }
        StubServer.list("groupMembers").remove(m);
        return Reply.ok(null);
    }

    /** Mutes the member for "minute" minutes; without it the gag ends. */
    private static Reply gag(Request r, JSONObject g) {
        JSONObject m = target(r, g);
        if (m == null) {
            return Reply.fail("1004", "该用户不在群中");
        }
        String minute = r.param("minute");
        if (minute != null && !minute.matches("[1-9]\\d*")) {
            return Reply.inputError("minute", "minute 不是分钟数");
        }
        m.put("gagUntil", minute == null ? 0 : System.currentTimeMillis() + Long.parseLong(minute) * 60_000L);
        return Reply.ok(null);
    }
}
