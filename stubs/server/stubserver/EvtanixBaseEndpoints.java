/*
 * Stand-in for the fund module's base servers: the app update check, the fund
 * companies, the start notices, the search page's recommended funds, and the watch-list sync
 * (mobileMyFund.php: a sync user by phone and ID number, the user's funds, add, delete, replace;
 * without a user, the quotes of the codes asked),
 * answered from the state's funds, fundCompanies, fundAppUpdate, fundNotices, fundSyncUsers and
 * fundWatchlists (the watch list's quotes from the module's ifundFunds) and the request's parameters; the base's part of the start-up config
 * (fundStartConfig, and the upgrade settings, for EvtanixBankFundEndpoints' comminfo.txt); the offered upgrade package (/download/<name>); the
 * pages' pictures (/img/<name> and /ifund/image/<name>, one colour); and the player's audio files (/ifund/audio/<name>,
 * bytes made from the name, the size from the state's fundAudioSize).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class EvtanixBaseEndpoints {
    private EvtanixBaseEndpoints() {
    }

    static void register() {
        StubServer.route("/update/check", EvtanixBaseEndpoints::updateCheck);
        StubServer.route("/mInterface/jjgs.txt", r -> Reply.json(StubServer.list("fundCompanies")));
        StubServer.route("/mobileMyFund.php", EvtanixBaseEndpoints::myFund);
        StubServer.route("/interface/rs/customhome/notice", r -> {
            JSONObject reply = new JSONObject(true);
            reply.put("data", StubServer.list("fundNotices"));
            return Reply.json(reply);
        });
        StubServer.route("/mInterface/recommendfund.txt", r -> Reply.json(recommended()));
        StubServer.route("/ifund/audio/*", EvtanixBaseEndpoints::audio);
        StubServer.route("/download/*", EvtanixBaseEndpoints::apk);
        StubServer.route("/img/*", EvtanixBaseEndpoints::picture);
        StubServer.route("/ifund/image/*", EvtanixBaseEndpoints::picture);
    }

    /** A picture of the module's pages (the launch advert, banners): one solid colour made from its name. */
    private static Reply picture(Request r) {
        BufferedImage image = new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB);
        int colour = 0x406080 | (r.path.hashCode() & 0x3f3f3f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return new Reply(500, "text/plain", new byte[0]);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    /**
     * The start-up config's switches and texts of the base (the state's fundStartConfig) and the
     * upgrade settings of the offered version, added to the config that the start asks for.
     */
    static void startConfig(JSONObject info) {
        JSONObject config = StubServer.state().getJSONObject("fundStartConfig");
        if (config != null) {
            info.putAll(config);
        }
        JSONObject latest = StubServer.state().getJSONObject("fundAppUpdate");
        if (latest != null) {
            JSONObject upgrade = new JSONObject(true);
            upgrade.put("download_url", latest.getString("downloadUrl"));
            upgrade.put("is_force", "0");
            upgrade.put("latest_version", latest.getString("version"));
            upgrade.put("upgrade_instructions", latest.getString("content"));
            info.put("and_upgradeconf", upgrade);
        }
    }

    /** The upgrade package that the update check offers (bytes made from its name); no other. */
    private static Reply apk(Request r) {
        JSONObject latest = StubServer.state().getJSONObject("fundAppUpdate");
        String url = latest == null ? null : latest.getString("downloadUrl");
        if (url == null || !url.endsWith(r.path)) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        return audio(r);
    }

    /** An audio file: its bytes follow from its name; no name, no file. */
    private static Reply audio(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        Integer size = StubServer.state().getInteger("fundAudioSize");
        byte[] body = new byte[size != null ? size : 40000];
        int seed = name.hashCode();
        for (int i = 0; i < body.length; i++) {
            seed = seed * 1103515245 + 12345;
            body[i] = (byte) (seed >>> 24);
        }
        return new Reply(200, "audio/mpeg", body);
    }

    /** An update is offered when the app's version code is below the latest one. */
    private static Reply updateCheck(Request r) {
        JSONObject latest = StubServer.state().getJSONObject("fundAppUpdate");
        JSONObject reply = new JSONObject(true);
        int version = parseInt(r.param("version"));
        boolean update = latest != null && version < latest.getIntValue("versionCode");
        reply.put("update", update);
        if (update) {
            reply.put("version", latest.getString("version"));
            reply.put("content", latest.getString("content"));
            reply.put("downloadUrl", latest.getString("downloadUrl"));
        }
        return Reply.json(reply);
    }

    /** The search page's recommended funds: one group of every fund of the state. */
    private static JSONArray recommended() {
        JSONArray group = new JSONArray();
        for (Object item : StubServer.list("funds")) {
            JSONObject fund = (JSONObject) item;
            JSONObject row = new JSONObject(true);
            row.put("code", fund.getString("code"));
            row.put("name", fund.getString("name"));
            JSONArray navs = fund.getJSONArray("navs");
            row.put("startdate", navs.isEmpty() ? "" : navs.getJSONObject(0).getString("date"));
            row.put("isfree", "0");
            group.add(row);
        }
        JSONArray groups = new JSONArray();
        groups.add(group);
        return groups;
    }

    /** The watch-list sync: do=userid|get|add|del|all; the app reads "data". */
    private static synchronized Reply myFund(Request r) {
        String action = r.param("do");
        JSONObject reply = new JSONObject(true);
        if ("userid".equals(action)) {
            reply.put("data", syncUser(r.param("certNo"), r.param("tel")));
            return Reply.json(reply);
        }
        String userId = r.param("userid");
        if ("get".equals(action) && (userId == null || userId.trim().isEmpty())) {
            reply.put("data", funds(split(r.param("codes")), r.param("type")));
            return Reply.json(reply);
        }
        if (userId == null || userId.trim().isEmpty() || StubServer.find("fundSyncUsers", "userid", userId.trim()) == null) {
            reply.put("data", 0);
            return Reply.json(reply);
        }
        List<String> codes = watchlist(userId.trim());
        List<String> given = split(r.param("codes"));
        if ("get".equals(action)) {
            reply.put("data", funds(codes, r.param("type")));
            return Reply.json(reply);
        }
        if ("add".equals(action)) {
            for (String code : given) {
                if (!codes.contains(code)) {
                    codes.add(code);
                }
            }
        } else if ("del".equals(action)) {
            codes.removeAll(given);
        } else if ("all".equals(action)) {
            codes.clear();
            codes.addAll(given);
        } else {
            reply.put("data", 0);
            return Reply.json(reply);
        }
        save(userId.trim(), codes);
        reply.put("data", 1);
        return Reply.json(reply);
    }

    /** The sync user of the ID number (made on first use), with the phone it was last asked for with. */
    private static JSONObject syncUser(String certNo, String tel) {
        String key = certNo == null ? "" : certNo.trim();
        JSONObject user = StubServer.find("fundSyncUsers", "certNo", key);
        if (user == null) {
            user = new JSONObject(true);
            user.put("certNo", key);
            user.put("userid", String.valueOf(100000 + StubServer.list("fundSyncUsers").size() + 1));
            StubServer.list("fundSyncUsers").add(user);
        }
        user.put("tel", tel);
        JSONObject data = new JSONObject(true);
        data.put("userid", user.getString("userid"));
        return data;
    }

    private static List<String> watchlist(String userId) {
        JSONObject entry = StubServer.find("fundWatchlists", "userid", userId);
        List<String> codes = new ArrayList<>();
        if (entry != null) {
            for (Object code : entry.getJSONArray("codes")) {
                codes.add(String.valueOf(code));
            }
        }
        return codes;
    }

    private static void save(String userId, List<String> codes) {
        JSONObject entry = StubServer.find("fundWatchlists", "userid", userId);
        if (entry == null) {
            entry = new JSONObject(true);
            entry.put("userid", userId);
            StubServer.list("fundWatchlists").add(entry);
        }
        entry.put("codes", new JSONArray(new ArrayList<Object>(codes)));
    }

    /**
     * The funds of the codes from the module's fund list (ifundFunds), of the type asked ("hbx"
     * money funds, "nothbx" the others, none: all), with the figures the watch list reads.
     */
    private static JSONArray funds(List<String> codes, String type) {
        JSONArray result = new JSONArray();
        for (String code : codes) {
            JSONObject fund = StubServer.find("ifundFunds", "code", code);
            JSONObject row = new JSONObject(true);
            boolean money = fund != null && "hbx".equals(fund.getString("type"));
            if (type != null && !type.trim().isEmpty() && !type.trim().equals(money ? "hbx" : "nothbx")) {
                continue;
            }
            row.put("code", code);
            row.put("type", money ? "hbx" : "nothbx");
            if (fund != null) {
                for (String field : new String[] {"name", "net", "totalnet", "rate", "gz", "gzrate", "month", "tmonth", "hyear", "year"}) {
                    row.put(field, EvtanixIfundEndpoints.figure(fund, field));
                }
                row.put("enddate", fund.getString("date"));
                row.put("gzdate", fund.getString("date"));
            }
            result.add(row);
        }
        return result;
    }

    private static List<String> split(String codes) {
        List<String> list = new ArrayList<>();
        if (codes != null) {
            for (String code : Arrays.asList(codes.split(","))) {
                if (!code.trim().isEmpty()) {
                    list.add(code.trim());
                }
            }
        }
        return list;
    }

    private static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
