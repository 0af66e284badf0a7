/*
 * Stand-in for the host app's gateway (com.valdavel.dit), the requests of the older home page:
 * the clubs, the travel privileges and the recommended goods sections, answered from the stub
 * server's state (data/dit_core_old_home.json) for a logged-in token.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreOldHomeEndpoints {
    private DitCoreOldHomeEndpoints() {
    }

    static void register() {
        StubServer.route("/2.0/club/list", DitCoreOldHomeEndpoints::clubs);
        StubServer.route("/1.2/apptravel/listTravel", DitCoreOldHomeEndpoints::travelPrivileges);
        StubServer.route("/2.5/banner/reomnendList", DitCoreOldHomeEndpoints::recommends);
    }

    /** The clubs, as {"list": [...]}. */
    private static Reply clubs(Request r) {
        if (StubServer.user(r) == null) {
            return Reply.loggedOut();
        }
        JSONObject data = new JSONObject();
        data.put("list", StubServer.list("clubs"));
        return Reply.ok(data);
    }

    /** The privileges that are shown, by their sort. */
    private static Reply travelPrivileges(Request r) {
        if (StubServer.user(r) == null) {
            return Reply.loggedOut();
        }
        JSONArray shown = new JSONArray();
        for (Object item : StubServer.list("travelPrivileges")) {
            if (((JSONObject) item).getBooleanValue("show")) {
                shown.add(item);
            }
        }
        shown.sort((a, b) -> ((JSONObject) a).getIntValue("sort") - ((JSONObject) b).getIntValue("sort"));
        return Reply.ok(shown);
    }

    /** The recommended sections of the type, as {"recommend": [...]}. */
    private static Reply recommends(Request r) {
        Reply missing = r.require("type");
        if (missing != null) {
            return missing;
        }
        if (StubServer.user(r) == null) {
            return Reply.loggedOut();
        }
        JSONArray sections = new JSONArray();
        for (Object item : StubServer.list("recommends")) {
            if (r.param("type").equals(((JSONObject) item).getString("type"))) {
                sections.add(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("recommend", sections);
        return Reply.ok(data);
    }
}
