/*
 * Stand-in server endpoints of the other modules, answered from the server's own small state
 * and the request:
 * - the seeding (coupon shopping) API: a product catalogue, users with their sessions, codes,
 *   points, orders, wins (the known users' orders and wins are in data/other-modules.json) and
 *   settings;
 * - the movie API: temporary and phone users, SMS codes, the partner pay links, error reports, the
 *   update list of the module's files and the files themselves. Signed requests are checked;
 * - the identity SDK's server: uploaded images, ID cards read from them (a photo is "read" as one
 *   of the people whose cards the server knows, "idPeople", chosen by the photo's content), name
 *   checks and liveness;
 * - the identity verification of the host's users (serial numbers, OCR of the card photos uploaded
 *   under their keys, the name confirmation, the face step), its upload tokens and the storage
 *   service's upload, in the gateway's {code,msg,data}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

public final class OtherModulesEndpoints {
    static final int PAGE_SIZE = 10;
    static final String[] MERCHANT_APPS = {"com.taobao.taobao", "com.jingdong.app.mall", "com.xunmeng.pinduoduo"};
    static final String[] KINDS = {"连衣裙", "运动鞋", "蓝牙耳机", "保温杯", "零食礼包", "洗发水", "充电宝"};
    static final String[] SETTING_KEYS = {"setting_taobao", "setting_jingdong", "setting_pinduoduo", "setting_meituan",
            "setting_eleme", "setting_video", "setting_red", "setting_day", "setting_choujiang", "setting_voice", "setting_autio"};

    /** One product of the catalogue. */
    static final class Product {
        final int id;
        final int merchant;
        final String title;
        final int priceCents;
        final int coupon;
        final int sales;

        Product(int id) {
            this.id = id;
            merchant = id % 3 + 1;
            title = KINDS[id % KINDS.length] + " " + id + "号";
            priceCents = 1990 + id * 737 % 20000;
            coupon = id % 7 == 6 ? 0 : 5 + id * 3 % 30;
            sales = 100 + id * 389 % 5000;
        }

        String deeplink() {
            return "seeding://item/" + id;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("title", title);
            o.addProperty("deeplink", deeplink());
            o.addProperty("link", "https://item.shop.example/" + id);
            o.addProperty("app", MERCHANT_APPS[merchant - 1]);
            o.addProperty("price", String.format("¥%d.%02d", priceCents / 100, priceCents % 100));
            o.addProperty("coupon", coupon == 0 ? "券已领完" : coupon + "元券");
            return o;
        }
    }

    /** One user, made at the first login of a mobile. */
    static final class User {
        final String id;
        final String mobile;
        int points;
        final List<JsonObject> pointsHistory = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> wins = new ArrayList<>();
        final Map<String, String> settings = new LinkedHashMap<>();

        User(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            for (String key : SETTING_KEYS) {
                settings.put(key, "1");
            }
            addPoints("新用户注册", 100);
            com.alibaba.fastjson.JSONObject known = StubServer.find("seedingUsers", "mobile", mobile);
            if (known == null) {
                return;
            }
            for (Object item : known.getJSONArray("orders")) {
                JsonObject order = JsonParser.parseString(item.toString()).getAsJsonObject();
                Product product = CATALOGUE.get(order.remove("product").getAsInt());
                product.json().entrySet().forEach(e -> order.add(e.getKey(), e.getValue()));
                order.addProperty("points", String.valueOf(product.coupon));
                orders.add(order);
            }
            for (Object item : known.getJSONArray("wins")) {
                wins.add(JsonParser.parseString(item.toString()).getAsJsonObject());
            }
        }

        void addPoints(String title, int amount) {
            points = Math.max(0, points + amount);
            JsonObject record = new JsonObject();
            record.addProperty("title", title);
            record.addProperty("points", (amount >= 0 ? "+" : "") + amount);
            record.addProperty("time", "2024-06-" + (10 + pointsHistory.size() % 20));
            pointsHistory.add(0, record);
        }
    }

    static final List<Product> CATALOGUE = new ArrayList<>();
    static final Map<String, String> CODES = new LinkedHashMap<>();
    static final Map<String, User> USERS = new LinkedHashMap<>();
    static final Map<String, User> SESSIONS = new LinkedHashMap<>();
    static final Random RANDOM = new Random();
    static final Gson GSON = new Gson();

    static {
        for (int i = 0; i < 25; i++) {
            CATALOGUE.add(new Product(i));
        }
    }

    private OtherModulesEndpoints() {
    }

    /** The code last sent to a mobile, as the user reads it from the SMS. */
    public static synchronized String sentCode(String mobile) {
        return CODES.get(mobile);
    }

    public static void register() {
        registerMovie();
        registerIdentity();
        registerVerification();
        seeding("config", body -> {
            JsonObject data = new JsonObject();
            data.addProperty("message", "guide-" + str(body, "version"));
            data.addProperty("toast", "0");
            return ok(data);
        });
        seeding("accessibility/state", body -> {
            // no prompt on the phone models where the server has turned it off
            JsonObject o = result(1, "");
            o.addProperty("toast", StubServer.list("seedingNoPromptModels").contains(str(body, "mobile")) ? 1 : 0);
            return o;
        });
        seeding("seeding/list", body -> {
            JsonObject o = page(CATALOGUE, page(body));
            JsonArray banner = new JsonArray();
            CATALOGUE.stream().sorted(Comparator.comparingInt((Product p) -> -p.sales)).limit(3)
                    .forEach(p -> banner.add(p.json()));
            o.add("banner", banner);
            return o;
        });
        seeding("goods/search", body -> {
            String query = str(body, "query");
            int merchant = intOr(str(body, "merchant_type"), 1);
            Comparator<Product> order;
            switch (str(body, "order_type")) {
                case "2": order = Comparator.comparingInt(p -> -p.sales); break;
                case "3": order = Comparator.comparingInt(p -> -p.priceCents); break;
                case "4": order = Comparator.comparingInt(p -> p.priceCents); break;
                default: order = Comparator.comparingInt(p -> -p.coupon);
            }
            List<Product> found = CATALOGUE.stream()
                    .filter(p -> p.merchant == merchant && p.title.contains(query))
                    .sorted(order).collect(Collectors.toList());
            return page(found, page(body));
        });
        seeding("goods/url", body -> {
            Product product = CATALOGUE.stream().filter(p -> p.deeplink().equals(str(body, "sku_id")))
                    .findFirst().orElse(null);
            if (product == null) {
                return result(0, "商品不存在");
            }
            JsonObject o = product.json();
            o.addProperty("r", product.coupon > 0 ? 1 : 0);
            User user = user(body);
            if (user != null && product.coupon > 0) {
                user.addPoints("领券 " + product.title, 1);
            }
            return o;
        });
        seeding("goods/coupon", body -> {
            // the best coupon of goods of the kinds the user (of the user data) ordered, not ordered yet
            String data = str(body, "data");
            String uid = data.startsWith("{") ? str(JsonParser.parseString(data).getAsJsonObject(), "uid") : "";
            User user = USERS.values().stream().filter(u -> u.id.equals(uid)).findFirst().orElse(null);
            if (user == null) {
                return result(0, "no user data");
            }
            List<String> ordered = user.orders.stream().map(o -> o.get("deeplink").getAsString()).collect(Collectors.toList());
            Product best = CATALOGUE.stream().filter(p -> p.coupon > 0 && !ordered.contains(p.deeplink())
                    && user.orders.stream().anyMatch(o -> o.get("title").getAsString().startsWith(KINDS[p.id % KINDS.length])))
                    .max(Comparator.comparingInt(p -> p.coupon)).orElse(null);
            if (best == null) {
                return result(0, "暂无优惠券");
            }
            JsonObject o = result(1, "");
            o.addProperty("title", "为您找到优惠券");
            o.addProperty("coupon", best.title + " " + best.coupon + "元券");
            o.addProperty("link", "https://item.shop.example/" + best.id);
            return o;
        });
        seeding("user/code", body -> {
            String mobile = str(body, "mobile");
            if (!mobile.matches("1\\d{10}")) {
                return result(0, "手机号格式不正确");
            }
            CODES.put(mobile, String.format("%04d", RANDOM.nextInt(10000)));
            return result(1, "");
        });
        seeding("user/login", body -> {
            String mobile = str(body, "mobile");
            String code = CODES.get(mobile);
            if (code == null || !code.equals(str(body, "code"))) {
                return result(0, "验证码错误");
            }
            CODES.remove(mobile);
            User user = USERS.computeIfAbsent(mobile, m -> new User("u" + (USERS.size() + 1), m));
            String session = UUID.randomUUID().toString();
            SESSIONS.put(session, user);
            JsonObject data = new JsonObject();
            data.addProperty("sessionid", session);
            data.addProperty("user_id", user.id);
            data.addProperty("user_data", "{\"uid\":\"" + user.id + "\"}");
            return ok(data);
        });
        seeding("user/info", body -> {
            User user = user(body);
            if (user == null) {
                return result(0, "未登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("mobile", user.mobile);
            data.addProperty("points", String.valueOf(user.points));
            data.addProperty("tip", user.points >= 1000 ? "积分可兑换啦" : "");
            return ok(data);
        });
        seeding("order/list", body -> {
            User user = user(body);
            if (user == null) {
                return result(0, "未登录");
            }
            String type = str(body, "order_type");
            List<JsonObject> orders = user.orders.stream()
                    .filter(o -> o.get("order_type").getAsString().equals(type)).collect(Collectors.toList());
            JsonObject o = slice(orders, page(body), "order_list");
            o.addProperty("points", String.valueOf(user.points));
            return o;
        });
        seeding("order/counts", body -> {
            User user = user(body);
            if (user == null) {
                return result(0, "未登录");
            }
            JsonObject data = new JsonObject();
            String[] names = {"goods", "takeaway", "other"};
            for (int t = 1; t <= 3; t++) {
                String type = String.valueOf(t);
                data.addProperty(names[t - 1], String.valueOf(user.orders.stream()
                        .filter(o -> o.get("order_type").getAsString().equals(type)).count()));
            }
            data.addProperty("points", String.valueOf(user.points));
            return ok(data);
        });
        seeding("points/list", body -> {
            User user = user(body);
            if (user == null) {
                return result(0, "未登录");
            }
            JsonObject o = slice(user.pointsHistory, page(body), "points_list");
            o.addProperty("total_points", String.valueOf(user.points));
            return o;
        });
        seeding("lottery/records", body -> {
            User user = user(body);
            if (user == null) {
                return result(0, "未登录");
            }
            int page = page(body);
            JsonObject o = slice(user.wins, page, "record");
            o.addProperty("hasNextPage", page * PAGE_SIZE < user.wins.size());
            return o;
        });
        seeding("settings/get", body -> {
            User user = user(body);
            if (user == null) {
                return result(0, "未登录");
            }
            JsonObject o = result(1, "");
            user.settings.forEach(o::addProperty);
            o.addProperty("image", "");
            return o;
        });
        seeding("settings/save", body -> {
            User user = user(body);
            if (user == null) {
                return result(0, "未登录");
            }
            for (String key : SETTING_KEYS) {
                String value = str(body, key);
                if (!value.equals("0") && !value.equals("1")) {
                    return result(0, "bad " + key);
                }
            }
            for (String key : SETTING_KEYS) {
                user.settings.put(key, str(body, key));
            }
            return result(1, "已保存");
        });
    }

    // ---- movie API ----

    static final String MOVIE_SIGN_KEY = "movie_sdk_sign";
    static final String MOVIE_API = "/movie/index.php/api/";
    static final Map<String, JsonObject> MOVIE_USERS = new LinkedHashMap<>();
    static final Map<String, String> MOVIE_CODES = new LinkedHashMap<>();
    static final List<String> MOVIE_ERRORS = new ArrayList<>();
    /** The module's files the update hands out: name to content. */
    static final Map<String, String> MOVIE_FILES = new LinkedHashMap<>();

    static {
        MOVIE_FILES.put("110100.ts", "2\n110100,北京,beijing,1,B\n310100,上海,shanghai,1,S\n");
    }

    /** The code last sent to a phone by the movie API. */
    public static synchronized String movieCode(String phone) {
        return MOVIE_CODES.get(phone);
    }

    /** The order errors the movie module reported. */
    public static synchronized List<String> movieErrors() {
        return new ArrayList<>(MOVIE_ERRORS);
    }

    static void registerMovie() {
        movie("v1/user/user_temp_login", body -> {
            JsonObject user = new JsonObject();
            user.addProperty("uid", "t" + (MOVIE_USERS.size() + 1));
            user.addProperty("istmpuser", "1");
            user.addProperty("token", UUID.randomUUID().toString());
            MOVIE_USERS.put(user.get("uid").getAsString(), user);
            return movieUser(user);
        });
        movie("v1/user/get_sms_code", body -> {
            String phone = str(body, "phone");
            JsonObject o = new JsonObject();
            if (!phone.matches("1\\d{10}")) {
                o.addProperty("status", 0);
                return o;
            }
            MOVIE_CODES.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            o.addProperty("status", 1);
            return o;
        });
        movie("v1/user/user_login_sms_verify", body -> {
            String phone = str(body, "phone");
            if (!str(body, "code").equals(MOVIE_CODES.get(phone))) {
                JsonObject o = new JsonObject();
                o.addProperty("error", 1);
                o.addProperty("msg", "验证码错误");
                return o;
            }
            MOVIE_CODES.remove(phone);
            return movieUser(phoneUser(phone));
        });
        movie("v1/user/login_phone", body -> movieUser(phoneUser(str(body, "phone"))));
        movie("v2/weipiao/weipiaoEnaiUrl", body -> {
            JsonObject o = new JsonObject();
            String mobile = str(body, "mobile");
            if (!mobile.matches("1\\d{10}") || str(body, "playid").isEmpty()) {
                o.addProperty("status", "1");
                return o;
            }
            o.addProperty("status", "0");
            o.addProperty("pfparam", Integer.toHexString((mobile + str(body, "playid")).hashCode()));
            o.addProperty("url", "https://m.wepiao.com/pay/" + str(body, "cinemaid") + "/" + str(body, "playid")
                    + "?mobile=" + mobile);
            return o;
        });
        movie("v2/movieticket/error", body -> {
            MOVIE_ERRORS.add(str(body, "typeid") + ":" + str(body, "errmsg"));
            JsonObject o = new JsonObject();
            o.addProperty("error", 0);
            return o;
        });
        movie("v2/config/channel_switch", body -> {
            JsonObject o = new JsonObject();
            JsonArray ids = new JsonArray();
            for (int id : new int[]{2, 4, 5, 7, 11, 101}) {
                ids.add(id);
            }
            o.add("switch", ids);
            return o;
        });
        StubServer.route("/LightAppSystem/update/updateV2.action", request -> {
            String params = request.param("params");
            Map<String, String> held = new LinkedHashMap<>();
            if (params != null && params.contains("##")) {
                for (String line : params.substring(params.indexOf("##") + 2).split("\r\n")) {
                    int colon = line.lastIndexOf(':');
                    if (colon > 0) {
                        held.put(line.substring(0, colon), line.substring(colon + 1));
                    }
                }
            }
            JsonArray items = new JsonArray();
            synchronized (OtherModulesEndpoints.class) {
                MOVIE_FILES.forEach((name, content) -> {
                    String md5 = md5(content);
                    if (!md5.equals(held.get(name))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("type", "file");
                        item.addProperty("filename", name);
                        item.addProperty("url", "http://res.movieapp.example/files/" + name);
                        item.addProperty("md5", md5);
                        item.addProperty("filesize", content.getBytes(StandardCharsets.UTF_8).length);
                        items.add(item);
                    }
                });
            }
            JsonObject o = new JsonObject();
            o.add("updateV2", items);
            return StubServer.Reply.json(o.toString());
        });
        StubServer.route("/files/*", request -> {
            String content;
            synchronized (OtherModulesEndpoints.class) {
                content = MOVIE_FILES.get(request.path.substring("/files/".length()));
            }
            return content == null ? new StubServer.Reply(404, "text/plain", new byte[0])
                    : new StubServer.Reply(200, "application/octet-stream", content.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonObject phoneUser(String phone) {
        JsonObject user = MOVIE_USERS.computeIfAbsent("p" + phone, k -> {
            JsonObject u = new JsonObject();
            u.addProperty("uid", String.valueOf(10000 + MOVIE_USERS.size()));
            u.addProperty("phone", phone);
            u.addProperty("istmpuser", "0");
            u.addProperty("status", "3");
            u.addProperty("token", UUID.randomUUID().toString());
            return u;
        });
        return user;
    }

    private static JsonObject movieUser(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.add("user", user);
        return o;
    }

    /** A signed movie request: its parameters are checked against their sign before it is answered. */
    private static void movie(String path, JsonHandler handler) {
        StubServer.route(MOVIE_API + path, request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (!movieSign(body).equals(str(body, "sign"))) {
                return StubServer.Reply.json("{\"error\":1,\"issignerror\":1}");
            }
            synchronized (OtherModulesEndpoints.class) {
                return StubServer.Reply.json(GSON.toJson(handler.handle(body)));
            }
        });
    }

    /** The sign of the parameters: MD5 of each name and value, by name, then the shared key. */
    static String movieSign(JsonObject body) {
        List<String> keys = new ArrayList<>(body.keySet());
        keys.remove("sign");
        keys.sort(String.CASE_INSENSITIVE_ORDER);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(key).append(str(body, key));
        }
        return md5(text.append(MOVIE_SIGN_KEY).toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- identity SDK ----

    static final String ID_API = "/super/v1/";
    static final Map<String, byte[]> ID_FILES = new LinkedHashMap<>();
    static final Map<String, String[]> ID_SESSIONS = new LinkedHashMap<>();
    static final List<String> ID_LOGS = new ArrayList<>();

    /** The person the server reads in an uploaded photo, of the people whose cards it knows: name, number, validity. */
    static String[] personIn(byte[] photo) {
        com.alibaba.fastjson.JSONArray people = StubServer.list("idPeople");
        return person(people.getJSONObject(Math.floorMod(java.util.Arrays.hashCode(photo), people.size())));
    }

    private static String[] person(com.alibaba.fastjson.JSONObject p) {
        return new String[]{p.getString("name"), p.getString("idNumber"), p.getString("validity")};
    }

    static void registerIdentity() {
        StubServer.route(ID_API + "file/upload", request -> {
            byte[] file = multipartFile(request);
            JsonObject o = idResult(file == null || file.length == 0 ? "410002" : "000000",
                    file == null || file.length == 0 ? "图片为空" : "");
            if (file != null && file.length > 0) {
                synchronized (OtherModulesEndpoints.class) {
                    String name = "f" + (ID_FILES.size() + 1) + ".jpg";
                    ID_FILES.put(name, file);
                    o.addProperty("filename", name);
                }
            }
            return StubServer.Reply.json(o.toString());
        });
        identity("config", body -> {
            JsonObject o = idResult("000000", "");
            o.addProperty("configValue", "");
            return o;
        });
        identity("log/upload", body -> {
            ID_LOGS.add(body.get("logs") == null ? "" : body.get("logs").toString());
            return idResult("000000", "");
        });
        identity("idcard/ocr", body -> {
            byte[] photo = ID_FILES.get(str(body, "photo"));
            if (photo == null) {
                return idResult("410006", "请重新拍摄");
            }
            if ("front".equals(str(body, "side"))) {
                String session = "s" + (ID_SESSIONS.size() + 1);
                ID_SESSIONS.put(session, personIn(photo));
                JsonObject o = idResult("000000", "");
                o.addProperty("session_id", session);
                return o;
            }
            byte[] front = ID_FILES.get(str(body, "front_photo"));
            if (front == null) {
                return idResult("410003", "请先拍摄人像面");
            }
            String[] person = personIn(front);
            JsonObject o = idResult("000000", "");
            o.addProperty("id_name", person[0]);
            o.addProperty("id_number", person[1]);
            o.addProperty("validity_period", person[2]);
            o.addProperty("front_photo", str(body, "front_photo"));
            o.addProperty("back_photo", str(body, "photo"));
            return o;
        });
        identity("idcard/confirm", body -> {
            String name = str(body, "id_name");
            return name.matches("[\\u4e00-\\u9fa5·]{2,15}") ? idResult("000000", "交易成功") : idResult("410004", "姓名有误");
        });
        identity("idcard/verify", body -> {
            for (Object known : StubServer.list("idPeople")) {
                String[] person = person((com.alibaba.fastjson.JSONObject) known);
                if (person[0].equals(str(body, "id_name")) && person[1].equalsIgnoreCase(str(body, "id_number"))) {
                    return idResult("000000", "认证一致");
                }
            }
            return idResult("410001", "姓名与身份证号不一致");
        });
        identity("living/submit", body -> ID_FILES.containsKey(str(body, "living_photo"))
                ? idResult("000000", "活体检测通过") : idResult("410005", "未收到人脸照片"));
        identity("face/compare", body -> {
            byte[] a = ID_FILES.get(str(body, "photo1"));
            byte[] b = ID_FILES.get(str(body, "photo2"));
            if (a == null || b == null) {
                return idResult("410005", "照片不存在");
            }
            JsonObject o = idResult("000000", "");
            o.addProperty("similarity", java.util.Arrays.equals(personIn(a), personIn(b)) ? "90" : "10");
            return o;
        });
        identity("face/compare_twice", body -> ID_SESSIONS.containsKey(str(body, "session_id"))
                ? idResult("000000", "比对一致") : idResult("410007", "会话不存在"));
    }

    /** The serial numbers of the verifications under way: serial to {user, person read}. */
    static final Map<String, Map<String, Object>> SERIALS = new LinkedHashMap<>();

    static void registerVerification() {
        StubServer.route("/uc_hs/v2/user/getById", request -> {
            com.alibaba.fastjson.JSONObject user = StubServer.user(request);
            if (user == null) {
                return StubServer.Reply.loggedOut();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", user.get("id"));
            data.put("name", user.get("name"));
            data.put("realStatus", user.getIntValue("realStatus"));
            data.put("livingStatus", user.getIntValue("livingStatus"));
            return StubServer.Reply.ok(data);
        });
        StubServer.route("/identify/v3/ident/serial", request -> {
            com.alibaba.fastjson.JSONObject user = StubServer.user(request);
            if (user == null) {
                return StubServer.Reply.loggedOut();
            }
            if (request.param("serialType") == null || request.param("serialChannel") == null) {
                return StubServer.Reply.inputError("serialType", "缺少认证类型");
            }
            String serial = "SN" + StubServer.nextId("identSerials");
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("user", user);
            SERIALS.put(serial, record);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("serialNo", serial);
            return StubServer.Reply.ok(data);
        });
        StubServer.route("/identify/v3/ident/ocr", request -> {
            Map<String, Object> record = SERIALS.get(request.param("serialNo"));
            byte[] front = ID_FILES.get(String.valueOf(request.param("frontPhotoKey")));
            if (record == null || front == null || !ID_FILES.containsKey(String.valueOf(request.param("backPhotoKey")))) {
                return StubServer.Reply.fail("2001", "识别失败，请重新拍摄");
            }
            String[] person = personIn(front);
            record.put("person", person);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ocrIdName", person[0]);
            data.put("ocrIdNumber", person[1]);
            return StubServer.Reply.ok(data);
        });
        StubServer.route("/identify/v3/ident/ocrConfirm", request -> {
            Map<String, Object> record = SERIALS.get(request.param("serialNo"));
            String[] person = record == null ? null : (String[]) record.get("person");
            Map<String, Object> data = new LinkedHashMap<>();
            boolean same = person != null && person[0].equals(request.param("idName"));
            data.put("ocrConfirmResult", same ? "1" : "0");
            if (same) {
                ((com.alibaba.fastjson.JSONObject) record.get("user")).put("realStatus", 1);
            }
            return StubServer.Reply.ok(data);
        });
        StubServer.route("/identify/v3/ident/face", request -> {
            Map<String, Object> record = SERIALS.get(request.param("serialNo"));
            Map<String, Object> data = new LinkedHashMap<>();
            boolean read = record != null && record.get("person") != null;
            boolean ok = read && ID_FILES.containsKey(String.valueOf(request.param("facePhotoKey")));
            data.put("faceResult", ok ? "1" : "0");
            data.put("failText", ok ? "" : read ? "未收到人脸照片" : "请先完成身份证识别");
            if (ok) {
                ((com.alibaba.fastjson.JSONObject) record.get("user")).put("livingStatus", 1);
            }
            return StubServer.Reply.ok(data);
        });
        StubServer.route("/creditApp/imf/remote/v1/credit/accountAuth/qiniuToken", request -> {
            // an upload token in the storage service's form: key, sign, and the policy in Base64
            String policy = "{\"scope\":\"ident\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String encoded = java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", "stubak:" + md5(encoded).substring(0, 27) + ":" + encoded);
            return StubServer.Reply.ok(data);
        });
        StubServer.route("/ident/upload", request -> {
            // the storage service's form upload (token, key, file) with a token handed out above: the file is kept under its key
            Map<String, byte[]> parts = ValdavelAlbumEndpoints.multipart(request);
            String[] token = new String(parts.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8).split(":");
            String key = new String(parts.getOrDefault("key", new byte[0]), StandardCharsets.UTF_8);
            if (token.length != 3 || !md5(token[2]).substring(0, 27).equals(token[1])) {
                return new StubServer.Reply(401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            }
            if (key.isEmpty() || parts.get("file") == null || parts.get("file").length == 0) {
                return new StubServer.Reply(400, "application/json", "{\"error\":\"no file\"}".getBytes(StandardCharsets.UTF_8));
            }
            ID_FILES.put(key, parts.get("file"));
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))));
            return StubServer.Reply.json(o.toString());
        });
    }

    private static JsonObject idResult(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret_code", code);
        o.addProperty("ret_msg", msg);
        return o;
    }

    /** An identity request: its "body" is answered; the header must name the partner's sign. */
    private static void identity(String path, JsonHandler handler) {
        StubServer.route(ID_API + path, request -> {
            JsonObject json = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            JsonObject body = json.has("body") ? json.getAsJsonObject("body") : new JsonObject();
            synchronized (OtherModulesEndpoints.class) {
                return StubServer.Reply.json(GSON.toJson(handler.handle(body)));
            }
        });
    }

    /** The "file" part of a multipart/form-data request. */
    static byte[] multipartFile(StubServer.Request request) {
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(request.body, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(mark))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                String content = part.substring(headerEnd + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    interface JsonHandler {
        JsonObject handle(JsonObject body);
    }

    private static void seeding(String path, JsonHandler handler) {
        StubServer.route("/seeding/" + path, request -> {
            JsonObject body = request.body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(request.bodyText()).getAsJsonObject();
            synchronized (OtherModulesEndpoints.class) {
                return StubServer.Reply.json(GSON.toJson(handler.handle(body)));
            }
        });
    }

    private static User user(JsonObject body) {
        return SESSIONS.get(str(body, "sessionid"));
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static int intOr(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int page(JsonObject body) {
        return Math.max(1, intOr(str(body, "page"), 1));
    }

    private static JsonObject result(int r, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("r", r);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = result(1, "");
        o.add("data", data);
        return o;
    }

    private static JsonObject page(List<Product> products, int page) {
        return slice(products.stream().map(Product::json).collect(Collectors.toList()), page, "products");
    }

    private static JsonObject slice(List<JsonObject> all, int page, String name) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            items.add(all.get(i));
        }
        JsonObject o = result(1, "");
        o.add(name, items);
        return o;
    }
}
