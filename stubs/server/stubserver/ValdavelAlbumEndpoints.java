/*
 * Stand-in for the album's servers: the album API on the gateway
 * (/magicphoto/...), the storage service that takes the uploads (upload.qiniup.com and the other
 * upload hosts of its zone) and the file host that serves them (files.album.example/album/<key>).
 *
 * State: "albumFiles" (each user's files: fileId, fileName, fileType, fileSize, time, key, and in
 * the recycle bin deleted + deleteTime), "albumBlobs" (the uploaded bytes by key, Base64),
 * "albumTokens" (upload tokens and their users), "albumConfig" (the album's settings). The user is
 * the one whose session token the request carries. A file deleted from the album goes to the
 * recycle bin; deleted there it is gone with its bytes. An upload with an issued token stores the
 * bytes and records the file (the storage service's callback to the album server).
 *
 * The album's own login on the gateway (/app/gw/user/login, /codeLogin, /tokenLogin) answers from
 * the shared users of data.json, like the host app's login, with the gateway's "success" flag
 * beside {code, msg, data}; "albumMembershipNos" gives each user's album level ("V0".."V3").
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

public final class ValdavelAlbumEndpoints {
    static final String M = "/magicphoto";
    static final String FILE_HOST = "https://files.album.example/album/";

    private ValdavelAlbumEndpoints() {
    }

    static void register() {
        StubServer.route(M + "/member/benefits", ValdavelAlbumEndpoints::benefits);
        StubServer.route(M + "/qiniu/token", r -> withUser(r, u -> Reply.ok(token(u))));
        StubServer.route(M + "/space", r -> withUser(r, ValdavelAlbumEndpoints::space));
        StubServer.route(M + "/config", r -> Reply.ok(StubServer.state().getJSONObject("albumConfig")));
        StubServer.route(M + "/file/list", r -> withUser(r, u -> list(r, u)));
        StubServer.route(M + "/file/count", r -> withUser(r, ValdavelAlbumEndpoints::count));
        StubServer.route(M + "/file/delete", r -> withUser(r, u -> delete(r, u)));
        StubServer.route(M + "/file/restore", r -> withUser(r, u -> restore(r, u)));
        StubServer.route("/app/gw/user/login", r -> withSuccess(login(r, false)));
        StubServer.route("/app/gw/user/codeLogin", r -> withSuccess(login(r, true)));
        StubServer.route("/app/gw/user/tokenLogin", r -> withSuccess(withUser(r, u -> Reply.ok(session(u)))));
        // the storage host's root (up*); another host's root goes to the path's earlier handler
        StubServer.Handler before = StubServer.routed("/");
        StubServer.route("/", r -> r.host.startsWith("up") || before == null ? upload(r) : before.handle(r));
        StubServer.route("/album/*", ValdavelAlbumEndpoints::download);
    }

    interface UserHandler {
        Reply handle(JSONObject user) throws Exception;
    }

    private static Reply withUser(Request r, UserHandler handler) throws Exception {
        JSONObject user = StubServer.user(r);
        return user == null ? Reply.loggedOut() : handler.handle(user);
    }

    /**
     * Card or phone number with the password's MD5, or (codeLogin) with the code sent to the
     * user's phone, the password then optional. A device that the user has not used gets a code
     * and the code login remembers it. Each login gives a new token.
     */
    private static Reply login(Request r, boolean withCode) {
        Reply missing = withCode ? r.require("cardNum", "code") : r.require("cardNum", "password");
        if (missing != null) {
            return missing;
        }
        JSONObject user = HostEndpoints.userByCardOrPhone(r.param("cardNum").trim());
        String password = r.param("password");
        if (user == null || (!withCode || (password != null && !password.isEmpty()))
                && !HostEndpoints.md5(user.getString("password")).equalsIgnoreCase(password)) {
            return Reply.fail(HostEndpoints.WRONG_LOGIN, "卡号/手机号或卡密错误");
        }
        String device = r.param("deviceId") == null ? "" : r.param("deviceId");
        JSONArray devices = user.getJSONArray("devices");
        if (withCode) {
            if (!StubServer.checkCode(user.getString("phone"), r.param("code"))) {
                return Reply.fail(HostEndpoints.WRONG_CODE, "验证码错误或已过期");
            }
            if (!devices.contains(device)) {
                devices.add(device);
            }
        } else if (!devices.contains(device)) {
            StubServer.sendCode(user.getString("phone"));
            return Reply.fail(HostEndpoints.NEED_CODE, "您在新设备上登录，验证码已发送到绑卡手机");
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject info = session(user);
        JSONObject card = StubServer.find("cards", "cardNum", r.param("cardNum").trim());
        if (card != null) {
            info.put("cardNum", card.get("cardNum"));
            info.put("style", card.get("style"));
        }
        return Reply.ok(info);
    }

    /** The session of a user: the user's fields but the secrets, with the album level. */
    private static JSONObject session(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.remove("devices");
        info.remove("modules");
        JSONObject levels = StubServer.state().getJSONObject("albumMembershipNos");
        info.put("membershipNo", levels == null ? null : levels.getString(user.getString("id")));
        return info;
    }

    /** The gateway's reply with its "success" flag, true for the success code. */
    private static Reply withSuccess(Reply reply) {
        JSONObject json = JSON.parseObject(new String(reply.body, StandardCharsets.UTF_8), Feature.OrderedField);
        json.put("success", StubServer.OK.equals(json.getString("code")));
        return Reply.json(JSON.toJSONString(json, SerializerFeature.WriteMapNullValue));
    }

    private static Reply benefits(Request r) {
        String level = r.param("membershipNo");
        if (level == null || level.isEmpty()) {
            return Reply.ok(StubServer.list("albumMemberships"));
        }
        JSONArray one = new JSONArray();
        JSONObject found = StubServer.find("albumMemberships", "membership", level);
        if (found != null) {
            one.add(found);
        }
        return Reply.ok(one);
    }

    private static String token(JSONObject user) {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "album");
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        String token = "albumak:" + Long.toHexString(Double.doubleToLongBits(Math.random())) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject issued = new JSONObject(true);
        issued.put("token", token);
        issued.put("userId", user.get("id"));
        StubServer.list("albumTokens").add(issued);
        return token;
    }

    private static List<JSONObject> files(JSONObject user, boolean deleted) {
        List<JSONObject> result = new ArrayList<>();
        for (Object o : StubServer.list("albumFiles")) {
            JSONObject f = (JSONObject) o;
            if (f.getLongValue("userId") == user.getLongValue("id") && f.getBooleanValue("deleted") == deleted) {
                result.add(f);
            }
        }
        result.sort(Comparator.comparingLong((JSONObject f) -> f.getLongValue(deleted ? "deleteTime" : "time")).reversed());
        return result;
    }

    private static Reply space(JSONObject user) {
        long pic = 0;
        long video = 0;
        for (JSONObject f : files(user, false)) {
            if (f.getIntValue("fileType") == 34) {
                video += f.getLongValue("fileSize");
            } else {
                pic += f.getLongValue("fileSize");
            }
        }
        JSONObject space = new JSONObject(true);
        space.put("picUsed", pic);
        space.put("videoUsed", video);
        return Reply.ok(space);
    }

    private static Reply list(Request r, JSONObject user) {
        List<JSONObject> all = files(user, Boolean.parseBoolean(r.param("deleted")));
        int offset = (int) Math.min(all.size(), Math.max(0, parse(r.param("offset"))));
        int size = (int) Math.max(1, parse(r.param("size")));
        JSONArray page = new JSONArray();
        for (JSONObject f : all.subList(offset, Math.min(all.size(), offset + size))) {
            JSONObject item = new JSONObject(true);
            for (String key : Arrays.asList("fileId", "fileName", "fileType", "fileSize", "time", "deleteTime")) {
                item.put(key, f.get(key));
            }
            item.put("url", FILE_HOST + f.getString("key"));
            item.put("thumbnailUrl", FILE_HOST + f.getString("key"));
            page.add(item);
        }
        return Reply.ok(page);
    }

    private static Reply count(JSONObject user) {
        JSONObject counts = new JSONObject(true);
        counts.put("count", files(user, true).size());
        counts.put("totalCount", files(user, false).size());
        return Reply.ok(counts);
    }

    private static Reply delete(Request r, JSONObject user) {
        Reply missing = r.require("fileIds");
        if (missing != null) {
            return missing;
        }
        List<String> ids = Arrays.asList(r.param("fileIds").split(","));
        int count = 0;
        for (Iterator<Object> it = StubServer.list("albumFiles").iterator(); it.hasNext(); ) {
            JSONObject f = (JSONObject) it.next();
            if (f.getLongValue("userId") != user.getLongValue("id") || !ids.contains(f.getString("fileId"))) {
                continue;
            }
            if (f.getBooleanValue("deleted")) {
                it.remove();
                blobs().remove(f.getString("key"));
            } else {
                f.put("deleted", true);
                f.put("deleteTime", System.currentTimeMillis());
            }
            count++;
        }
        return Reply.ok(count);
    }

    private static Reply restore(Request r, JSONObject user) {
        Reply missing = r.require("fileIds");
        if (missing != null) {
            return missing;
        }
        List<String> ids = Arrays.asList(r.param("fileIds").split(","));
        int count = 0;
        for (JSONObject f : files(user, true)) {
            if (ids.contains(f.getString("fileId"))) {
                f.put("deleted", false);
                f.remove("deleteTime");
                count++;
            }
        }
        return Reply.ok(count);
    }

    private static JSONObject blobs() {
        JSONObject blobs = StubServer.state().getJSONObject("albumBlobs");
        if (blobs == null) {
            blobs = new JSONObject();
            StubServer.state().put("albumBlobs", blobs);
        }
        return blobs;
    }

    /** The storage service's form upload: token, key, file, and the album's x: fields. */
    private static Reply upload(Request r) {
        if (!r.host.startsWith("up")) {
            return new Reply(404, "text/plain", ("no endpoint /" + r.host).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, byte[]> parts = multipart(r);
        String token = text(parts.get("token"));
        JSONObject issued = StubServer.find("albumTokens", "token", token);
        if (issued == null) {
            return new Reply(401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
        }
        String key = text(parts.get("key"));
        byte[] file = parts.get("file");
        if (key.isEmpty() || file == null) {
            return new Reply(400, "application/json", "{\"error\":\"no file\"}".getBytes(StandardCharsets.UTF_8));
        }
        blobs().put(key, Base64.getEncoder().encodeToString(file));
        String fileId = text(parts.get("x:fileId"));
        String fileName = text(parts.get("x:fileName"));
        JSONArray all = StubServer.list("albumFiles");
        all.removeIf(o -> ((JSONObject) o).getString("key").equals(key));
        JSONObject record = new JSONObject(true);
        record.put("id", StubServer.nextId("albumFiles"));
        record.put("userId", issued.get("userId"));
        record.put("fileId", fileId);
        record.put("fileName", fileName);
        record.put("fileType", (int) parse(text(parts.get("x:fileType"))));
        record.put("fileSize", file.length);
        record.put("time", parse(text(parts.get("x:time"))));
        record.put("key", key);
        record.put("deleted", false);
        all.add(record);
        JSONObject reply = new JSONObject(true);
        reply.put("key", key);
        reply.put("hash", Integer.toHexString(Arrays.hashCode(file)));
        return Reply.json(reply);
    }

    /** The file host: the bytes of a key, from a byte offset when a Range asks for it. */
    private static Reply download(Request r) {
        String key = r.path.substring("/album/".length());
        String data = blobs().getString(key);
        if (data == null) {
            return new Reply(404, "text/plain", ("no file " + key).getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = Base64.getDecoder().decode(data);
        String range = r.headers.get("range");
        if (range != null && range.startsWith("bytes=")) {
            int from = (int) Math.min(bytes.length, parse(range.substring(6, range.indexOf('-'))));
            return new Reply(206, "application/octet-stream", Arrays.copyOfRange(bytes, from, bytes.length));
        }
        return new Reply(200, "application/octet-stream", bytes);
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(Request r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
