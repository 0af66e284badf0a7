/*
 * Stand-in for the host app's membership service (com.valdavel.dit.membership): the membership
 * levels and memberships, the user's membership (the one named as the user's "membership"), a
 * membership's privileges, home modules and categories; and the idol page's task of a star's
 * circle ("idolTasks"); answered from the stub server's state
 * (data/dit_services_membership.json, the users of data.json) and the request's token.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitServicesMembershipEndpoints {
    static final String MEMBERSHIP = "/membership/v1.0";

    private DitServicesMembershipEndpoints() {
    }

    static void register() {
        StubServer.route(MEMBERSHIP + "/level/list", r -> Reply.ok(StubServer.list("membershipLevels")));
        StubServer.route(MEMBERSHIP + "/membership/list", r -> Reply.ok(StubServer.list("memberships")));
        StubServer.route(MEMBERSHIP + "/user/info", DitServicesMembershipEndpoints::membershipInfo);
        StubServer.route(MEMBERSHIP + "/privilege/list", r -> ofMembership(r, "membershipPrivileges", null));
        StubServer.route(MEMBERSHIP + "/module/list", r -> ofMembership(r, "membershipModules", null));
        StubServer.route(MEMBERSHIP + "/category/list", r -> ofMembership(r, "membershipCategories", r.param("parentId")));

        // the idol page: the user's task of a star's circle, and opening the circle once it is done
        StubServer.route("/ad/getAdIndex", r -> {
            JSONObject task = idolTask(r);
            return task == null ? Reply.loggedOut() : Reply.ok(task);
        });
        StubServer.route("/ad/completeTask", DitServicesMembershipEndpoints::completeIdolTask);
    }

    /** The token's user's task (the first for the user), or null when logged out. */
    private static JSONObject idolTask(Request r) {
        JSONObject user = StubServer.user(r);
        return user == null ? null : StubServer.find("idolTasks", "userId", user.get("id"));
    }

    private static Reply completeIdolTask(Request r) {
        Reply missing = r.require("momentStarId", "userTaskId");
        if (missing != null) {
            return missing;
        }
        JSONObject task = idolTask(r);
        if (task == null) {
            return Reply.loggedOut();
        }
        if (!r.param("userTaskId").equals(task.getString("userTaskId"))
                || !r.param("momentStarId").equals(task.getString("momentStarId"))) {
            return Reply.fail("1001", "任务不存在");
        }
        if (task.getIntValue("taskCompleteCount") < task.getIntValue("taskTotalCount")) {
            return Reply.fail("1010", "任务未完成");
        }
        task.put("completeFalg", true);
        return Reply.ok(null);
    }

    /** The user's memberships: the one whose name is the user's "membership". */
    private static Reply membershipInfo(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONArray held = new JSONArray();
        JSONObject membership = StubServer.find("memberships", "name", user.getString("membership"));
        if (membership != null) {
            held.add(membership);
        }
        JSONObject info = new JSONObject(true);
        info.put("memberships", held);
        return Reply.ok(info);
    }

    /** The items of the list that belong to the membership (and, when given, to the parent). */
    private static Reply ofMembership(Request r, String list, String parentId) {
        Reply missing = r.require("membershipId");
        if (missing != null) {
            return missing;
        }
        if (StubServer.user(r) == null) {
            return Reply.loggedOut();
        }
        JSONArray items = new JSONArray();
        for (Object o : StubServer.list(list)) {
            JSONObject item = (JSONObject) o;
            if (r.param("membershipId").equals(item.getString("membershipId"))
                    && (parentId == null || parentId.equals(item.getString("parentId")))) {
                items.add(item);
            }
        }
        return Reply.ok(items);
    }
}
