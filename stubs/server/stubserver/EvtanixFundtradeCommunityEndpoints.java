/*
 * Stand-in for the fund community's web sign-in and user service, which the
 * trade profile's nickname and avatar pages need: the sign-in page /php/cookie.php (loaded in a
 * web view after the trade login with the login's key3/key4/key5) answers with the community's web
 * login cookies (userid, user, u_name, escapename, ticket, custid) for the customer of the trade
 * session; /api.php answers user.getNickname, user.modifyNickname (signed in by that cookie) and
 * trace.getAvatarUploadUrl (a one-time upload address); /upload.php takes the avatar picture
 * (multipart part "file") and /avatar/<last 4>/<custId>.gif serves it, the address the account home
 * reads.
 *
 * A customer's community user is a user of the forum's list (ifundForumUsers: uid, nickname,
 * avatar), linked by custId and made at the first sign-in; the ticket is "uid:random", as the
 * forum reads it. Pictures are kept in ftAvatars (custId, base64 image).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class EvtanixFundtradeCommunityEndpoints {
    private EvtanixFundtradeCommunityEndpoints() {
    }

    static void register() {
        StubServer.route("/php/cookie.php", EvtanixFundtradeCommunityEndpoints::signIn);
        StubServer.route("/api.php", EvtanixFundtradeCommunityEndpoints::api);
        StubServer.route("/upload.php", EvtanixFundtradeCommunityEndpoints::upload);
        StubServer.route("/avatar/*", EvtanixFundtradeCommunityEndpoints::avatar);
    }

    /** The web login: the cookies of the trade session's customer (none without a session: "-4"). */
    static Reply signIn(Request r) {
        JSONObject customer = EvtanixFundtradeEndpoints.sessionCustomer(r);
        String custId = customer == null ? null : customer.getString("custId");
        if (custId == null || (r.param("custid") != null && !custId.equals(r.param("custid")))) {
            return new Reply(200, "text/html; charset=utf-8", "-4".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject user = StubServer.find("ifundForumUsers", "custId", custId);
        if (user == null) {
            user = new JSONObject(true);
            user.put("uid", nextUid());
            user.put("nickname", "");
            user.put("avatar", "");
            user.put("custId", custId);
            StubServer.list("ifundForumUsers").add(user);
        }
        String uid = user.getString("uid");
        String name = "u" + uid;
        user.put("ticket", uid + ":" + UUID.randomUUID().toString().replace("-", ""));
        Reply reply = new Reply(200, "text/html; charset=utf-8", "1".getBytes(StandardCharsets.UTF_8));
        String attributes = "; Domain=.fund.example; Path=/";
        reply.cookies.add("userid=" + uid + attributes);
        reply.cookies.add("user=" + uid + ":" + name + attributes);
        reply.cookies.add("u_name=" + name + attributes);
        reply.cookies.add("escapename=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + attributes);
        reply.cookies.add("ticket=" + user.getString("ticket") + attributes);
        reply.cookies.add("custid=" + custId + attributes);
        return reply;
    }

    static long nextUid() {
        long max = 1000;
        for (Object item : StubServer.list("ifundForumUsers")) {
            max = Math.max(max, ((JSONObject) item).getLongValue("uid"));
        }
        return max + 1;
    }

    /** The signed-in community user of the cookie (header "Cookie" or parameter "cookie"), or null. */
    static JSONObject cookieUser(Request r) {
        String cookie = r.param("cookie") != null ? r.param("cookie") : r.headers.get("cookie");
        if (cookie == null) {
            return null;
        }
        for (String field : cookie.split(";")) {
            String[] pair = field.trim().split("=", 2);
            if (pair.length == 2 && "ticket".equals(pair[0]) && !pair[1].isEmpty()) {
                return StubServer.find("ifundForumUsers", "ticket", pair[1]);
            }
        }
        return null;
    }

    static Reply api(Request r) {
        String method = String.valueOf(r.param("method"));
        JSONObject reply = new JSONObject(true);
        if ("user.getNickname".equals(method)) {
            // "result" is a JSON text: the nickname under the user's id
            JSONObject names = new JSONObject(true);
            JSONObject user = StubServer.find("ifundForumUsers", "uid", r.param("userid"));
            if (user != null && user.getString("nickname") != null && !user.getString("nickname").isEmpty()) {
                names.put(r.param("userid"), user.getString("nickname"));
            }
            reply.put("errorCode", 0);
            reply.put("result", names.toJSONString());
            return Reply.json(reply);
        }
        JSONObject user = cookieUser(r);
        if (user == null) {
            reply.put("errorCode", -1);
            reply.put("errorMsg", "请先登录");
            return Reply.json(reply);
        }
        if ("user.modifyNickname".equals(method)) {
            String nickname = r.param("nickname");
            JSONObject holder = StubServer.find("ifundForumUsers", "nickname", nickname);
            if (nickname == null || !nickname.matches("[a-zA-Z0-9\u4e00-\u9fa5]{2,10}")) {
                reply.put("errorCode", -14);
                reply.put("errorMsg", "昵称不合法");
            } else if (holder != null && holder != user) {
                reply.put("errorCode", -15);
                reply.put("errorMsg", "昵称已存在");
            } else {
                user.put("nickname", nickname);
                reply.put("errorCode", -16);
                reply.put("errorMsg", "修改成功");
            }
            return Reply.json(reply);
        }
        if ("trace.getAvatarUploadUrl".equals(method)) {
            user.put("uploadTicket", UUID.randomUUID().toString().replace("-", ""));
            JSONObject result = new JSONObject(true);
            result.put("url", "https://u.avatar.example/upload.php?ticket=" + user.getString("uploadTicket"));
            reply.put("errorCode", 0);
            reply.put("result", result);
            return Reply.json(reply);
        }
        reply.put("errorCode", -2);
        reply.put("errorMsg", "unknown method");
        return Reply.json(reply);
    }

    /** The avatar picture of the upload address's user (errorcode -1: taken, as the profile page reads it). */
    static Reply upload(Request r) {
        String ticket = r.param("ticket");
        JSONObject user = ticket == null || ticket.isEmpty() ? null : StubServer.find("ifundForumUsers", "uploadTicket", ticket);
        byte[] picture = filePart(r);
        JSONObject reply = new JSONObject(true);
        if (user == null || picture == null || picture.length == 0) {
            reply.put("errorcode", user == null ? 1 : 2);
            reply.put("errormsg", user == null ? "upload address expired" : "no file");
            return Reply.json(reply);
        }
        user.remove("uploadTicket");
        String custId = user.getString("custId");
        JSONObject stored = StubServer.find("ftAvatars", "custId", custId);
        if (stored == null) {
            stored = new JSONObject(true);
            stored.put("custId", custId);
            StubServer.list("ftAvatars").add(stored);
        }
        stored.put("image", Base64.getEncoder().encodeToString(picture));
        String address = "https://u.avatar.example/avatar/" + custId.substring(Math.max(0, custId.length() - 4))
                + "/" + custId + ".gif";
        user.put("avatar", address);
        reply.put("errorcode", -1);
        reply.put("errormsg", "ok");
        reply.put("result", address);
        return Reply.json(reply);
    }

    /** The bytes of the multipart part named "file", or null. */
    static byte[] filePart(Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String delimiter = "--" + type.substring(at + "boundary=".length()).trim();
        // bytes as characters one to one
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd > 0 && part.substring(0, headEnd).contains("name=\"file\"")) {
                String data = part.substring(headEnd + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                return data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** A customer's avatar picture (/avatar/<last 4>/<custId>.gif), 404 when none was uploaded. */
    static Reply avatar(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONObject stored = StubServer.find("ftAvatars", "custId", name.replace(".gif", ""));
        if (stored == null) {
            return new Reply(404, "text/plain", "no avatar".getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "image/jpeg", Base64.getDecoder().decode(stored.getString("image")));
    }
}
