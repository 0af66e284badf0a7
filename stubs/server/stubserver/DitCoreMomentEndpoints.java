/*
 * Stand-in for the host app's gateway (com.valdavel.dit), what others did to the user's moments:
 * the comments on them (and replies to the user's comments) and the praises, newest first, a page
 * at a time, from the stub server's state (data/dit_core.json: "essayComments", "essayPraises")
 * and the request's token. The paths are not named by the code: the message and praise centres'
 * empty loaders ask for them. DitCoreEndpoints registers them.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreMomentEndpoints {
    private DitCoreMomentEndpoints() {
    }

    static void register() {
        StubServer.route("/1.2/essay/myComments", r -> toUser(r, "essayComments", "replyTime"));
        StubServer.route("/1.2/essay/myPraises", r -> toUser(r, "essayPraises", "time"));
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
}
