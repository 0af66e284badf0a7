/*
 * Stand-in for the host app's gateway (com.valdavel.dit): the requests of its start, home and
 * card login, answered from the stub server's state (users, cards, banners, privileges, modules,
 * greetings, news, goods) and the request's parameters.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Comparator;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class HostEndpoints {
    /** The app's code for "new device: log in with the verification code". */
    static final String NEED_CODE = "1022";
    /** Card, phone or password wrong. */
    static final String WRONG_LOGIN = "1003";
    /** Verification code wrong or expired. */
    static final String WRONG_CODE = "9996";

    private HostEndpoints() {
    }

    static void register() {
        StubServer.route("/1.0/system/start", HostEndpoints::systemStart);
        StubServer.route("/1.0/user/login", r -> login(r, false));
        StubServer.route("/1.0/user/code/login", r -> login(r, true));
        StubServer.route("/1.1/user/send/validate/sms", HostEndpoints::sendSms);
        StubServer.route("/1.0/user/voiceCode", HostEndpoints::voiceCode);
        StubServer.route("/system/v1.0/banner/getBannerByType", HostEndpoints::banners);
        StubServer.route("/system/v1.0/pri/getStartShowPriviles", HostEndpoints::startPrivileges);
        StubServer.route("/system/v1.0/msg/getGreetings", HostEndpoints::greetings);
        StubServer.route("/system/v1.0/module/getModules", HostEndpoints::modules);
        StubServer.route("/system/v1.0/module/getModuleData", HostEndpoints::moduleData);
    }

    /** Records the device's start; the reply is the record. */
    private static Reply systemStart(Request r) {
        Reply missing = r.require("deviceId");
        if (missing != null) {
            return missing;
        }
        JSONObject start = new JSONObject(true);
        start.put("id", StubServer.nextId("starts"));
        for (String key : new String[]{"deviceId", "appVersion", "deviceType", "os", "osVersion", "net", "ip"}) {
            start.put(key, r.param(key));
        }
        start.put("time", System.currentTimeMillis());
        StubServer.list("starts").add(start);
        return Reply.ok(start);
    }

    /**
     * Card or phone number and the password's MD5. A device that the user has not used asks for
     * a code (sent by SMS); the code login checks it and remembers the device. Each login gives a
     * new token.
     */
    private static Reply login(Request r, boolean withCode) {
        Reply missing = withCode ? r.require("cardNum", "password", "code") : r.require("cardNum", "password");
        if (missing != null) {
            return missing;
        }
        String cardNum = r.param("cardNum").trim();
        JSONObject user = userWithPassword(r);
        if (user == null) {
            return Reply.fail(WRONG_LOGIN, "卡号/手机号或卡密错误");
        }
        String device = r.param("deviceId") == null ? "" : r.param("deviceId");
        JSONArray devices = user.getJSONArray("devices");
        if (withCode) {
            if (!StubServer.checkCode(user.getString("phone"), r.param("code"))) {
                return Reply.fail(WRONG_CODE, "验证码错误或已过期");
            }
            if (!devices.contains(device)) {
                devices.add(device);
            }
        } else if (!devices.contains(device)) {
            StubServer.sendCode(user.getString("phone"));
            return Reply.fail(NEED_CODE, "您在新设备上登录，验证码已发送到绑卡手机");
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        return Reply.ok(userInfo(user, StubServer.find("cards", "cardNum", cardNum)));
    }

    /** The user's info as the login answers it (no password, devices, modules), on the card when one is given. */
    static JSONObject userInfo(JSONObject user, JSONObject card) {
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.remove("devices");
        info.remove("modules");
        if (card != null) {
            info.put("cardNum", card.getString("cardNum"));
            info.put("style", card.get("style"));
        }
        return info;
    }

    /** Sends a login code to the phone bound to the card. */
    private static Reply sendSms(Request r) {
        Reply missing = r.require("cardNum");
        if (missing != null) {
            return missing;
        }
        JSONObject user = userByCardOrPhone(r.param("cardNum").trim());
        if (user == null) {
            return Reply.fail(WRONG_LOGIN, "卡号/手机号不存在");
        }
        StubServer.sendCode(user.getString("phone"));
        return Reply.ok(null);
    }

    /** The same code by a voice call: the password must be right first. */
    private static Reply voiceCode(Request r) {
        Reply missing = r.require("cardNum", "password");
        if (missing != null) {
            return missing;
        }
        JSONObject user = userWithPassword(r);
        if (user == null) {
            return Reply.fail(WRONG_LOGIN, "卡号/手机号或卡密错误");
        }
        StubServer.sendCode(user.getString("phone"));
        return Reply.ok(null);
    }

    /** The banners of one type, in their order. */
    private static Reply banners(Request r) {
        Reply missing = r.require("type");
        if (missing != null) {
            return missing;
        }
        if (!r.param("type").matches("\\d+")) {
            return Reply.inputError("type", "type 不是数字");
        }
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("banners")) {
            if (r.param("type").equals(((JSONObject) item).getString("type"))) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("sort")));
        return Reply.ok(list);
    }

    /** The privileges shown at the start that this app version can open. */
    private static Reply startPrivileges(Request r) {
        Reply missing = r.require("appversion");
        if (missing != null) {
            return missing;
        }
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("privileges")) {
            JSONObject privilege = (JSONObject) item;
            if (privilege.getBooleanValue("start")
                    && compareVersions(r.param("appversion"), privilege.getString("minVersion")) >= 0) {
                list.add(privilege);
            }
        }
        list.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("sort")));
        return Reply.ok(list);
    }

    /** The greeting for this hour, with the user's name when the request has a token. */
    private static Reply greetings(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null && hasToken(r)) {
            return Reply.loggedOut();
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String text = "您好";
        for (Object item : StubServer.list("greetings")) {
            JSONObject greeting = (JSONObject) item;
            int h = hour < greeting.getIntValue("fromHour") ? hour + 24 : hour;
            if (h >= greeting.getIntValue("fromHour") && h < greeting.getIntValue("toHour")) {
                text = greeting.getString("text");
            }
        }
        if (user != null && !user.getString("name").isEmpty()) {
            text += "，" + user.getString("name").charAt(0) + (user.getIntValue("sex") == 2 ? "女士" : "先生");
        }
        return Reply.ok(text);
    }

    /**
     * The home modules in the user's order (all of them without a login). A module whose data
     * comes later carries the URL to fetch it from.
     */
    private static Reply modules(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null && hasToken(r)) {
            return Reply.loggedOut();
        }
        JSONArray list = new JSONArray();
        if (user == null) {
            for (Object item : StubServer.list("modules")) {
                list.add(module(r, (JSONObject) item));
            }
        } else {
            for (Object id : user.getJSONArray("modules")) {
                JSONObject module = StubServer.find("modules", "model_id", id);
                if (module != null) {
                    list.add(module(r, module));
                }
            }
        }
        return Reply.ok(list);
    }

    private static JSONObject module(Request r, JSONObject module) {
        JSONObject reply = new JSONObject(true);
        reply.putAll(module);
        if (module.getBooleanValue("isThird")) {
            reply.put("model_url", "https://" + r.host + "/system/v1.0/module/getModuleData?model_id="
                    + module.getIntValue("model_id"));
        }
        return reply;
    }

    /** A module's data: 1 all privileges, 3 news (newest first), 4 goods in stock (appkey needed). */
    private static Reply moduleData(Request r) {
        Reply missing = r.require("model_id");
        if (missing != null) {
            return missing;
        }
        JSONArray list = new JSONArray();
        switch (r.param("model_id")) {
            case "1":
                list.addAll(StubServer.list("privileges"));
                list.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("sort")));
                return Reply.ok(list);
            case "3":
                for (Object item : StubServer.list("messages")) {
                    if (((JSONObject) item).getIntValue("userId") == 0) {
                        list.add(item);
                    }
                }
                list.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue("created")));
                return Reply.ok(list);
            case "4":
                missing = r.require("appkey");
                if (missing != null) {
                    return missing;
                }
                for (Object item : StubServer.list("goods")) {
                    if (((JSONObject) item).getIntValue("stock") > 0) {
                        list.add(item);
                    }
                }
                return Reply.ok(list);
            default:
                return Reply.inputError("model_id", "没有这个模块");
        }
    }

    /** The user of a card (any of the user's cards) or of a phone number. */
    static JSONObject userByCardOrPhone(String cardOrPhone) {
        JSONObject card = StubServer.find("cards", "cardNum", cardOrPhone);
        return card != null ? StubServer.find("users", "id", card.get("userId"))
                : StubServer.find("users", "phone", cardOrPhone);
    }

    /** The user of the request's cardNum when its password is that user's password's MD5, or null. */
    private static JSONObject userWithPassword(Request r) {
        JSONObject user = userByCardOrPhone(r.param("cardNum").trim());
        return user != null && md5(user.getString("password")).equalsIgnoreCase(r.param("password")) ? user : null;
    }

    private static boolean hasToken(Request r) {
        String token = r.param("token");
        return (token != null && !token.isEmpty()) || r.headers.get("token") != null;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted versions number by number ("3.10.0" > "3.9.1"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
