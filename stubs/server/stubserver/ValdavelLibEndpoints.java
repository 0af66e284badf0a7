/*
 * Stand-in for the servers of the shared libraries: the cloud-game center's package
 * downloads (the games of the state's "cgGames", data/valdavel_lib.json), and the gateway's card
 * list and card switch of the logged-in user (from the state's users and cards). A game's package
 * is made from the game's id and size, byte for byte the same on every request; a Range request ("bytes=N-") gets the rest from byte N (206).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public final class ValdavelLibEndpoints {
    private ValdavelLibEndpoints() {
    }

    static void register() {
        StubServer.route("/cg/games/*", ValdavelLibEndpoints::gamePackage);
        StubServer.route("/app/gw/user/cards", ValdavelLibEndpoints::cards);
        StubServer.route("/app/gw/user/switchCard", ValdavelLibEndpoints::switchCard);
    }

    /** The cards of the token's user. */
    private static Reply cards(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONArray cards = new JSONArray();
        for (Object c : StubServer.list("cards")) {
            if (user.get("id").equals(((JSONObject) c).get("userId"))) {
                cards.add(c);
            }
        }
        return Reply.ok(cards);
    }

    /** The token's user on another of their cards: the user's info with that card. */
    private static Reply switchCard(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        Reply missing = r.require("cardNum");
        if (missing != null) {
            return missing;
        }
        JSONObject card = StubServer.find("cards", "cardNum", r.param("cardNum"));
        if (card == null || !user.get("id").equals(card.get("userId"))) {
            return Reply.inputError("cardNum", "不是您的卡号");
        }
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.remove("devices");
        info.remove("modules");
        info.put("cardNum", card.getString("cardNum"));
        info.put("style", card.get("style"));
        return Reply.ok(info);
    }

    /** The package of a game of the state's "cgGames" (/cg/games/<id>.apk); null for none. */
    static byte[] packageOf(String gameId) {
        JSONObject game = StubServer.find("cgGames", "id", gameId);
        if (game == null) {
            return null;
        }
        byte[] bytes = new byte[game.getIntValue("size")];
        int seed = gameId.hashCode();
        for (int i = 0; i < bytes.length; i++) {
            seed = seed * 1103515245 + 12345;
            bytes[i] = (byte) (seed >>> 16);
        }
        return bytes;
    }

    private static Reply gamePackage(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        String gameId = name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
        byte[] bytes = packageOf(gameId);
        if (bytes == null) {
            return new Reply(404, "text/plain", ("no game " + gameId).getBytes(StandardCharsets.UTF_8));
        }
        String range = r.headers.get("range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from > bytes.length) {
                return new Reply(416, "text/plain", new byte[0]);
            }
            byte[] rest = new byte[bytes.length - from];
            System.arraycopy(bytes, from, rest, 0, rest.length);
            return new Reply(206, "application/vnd.android.package-archive", rest);
        }
        return new Reply(200, "application/vnd.android.package-archive", bytes);
    }
}
