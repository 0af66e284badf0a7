/*
 * Stand-in for the fund module's screen servers on the quote host (fund.example),
 * the valuation host, the search host and the trade host: the home and market pages' modules, the yield and regular-
 * investment rankings, a fund's detail, live valuation and announcements, new funds, the wealth and fixed-income
 * lists and details, the news feeds, the fund forum (posts, comments, nicknames), the community
 * list, the search box, the change of the mobile number, the debug log and the feedback state. Answers are made from the state (the lists named ifund*, the shared fund
 * companies) and the request: sorted, filtered and paged as asked; posts, comments, names and phone
 * changes are kept in the state.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class EvtanixIfundEndpoints {
    private static final int PAGE_SIZE = 20;

    private EvtanixIfundEndpoints() {
    }

    static void register() {
        StubServer.route("/interface/rs/customhome/index", r -> Reply.json(StubServer.state().getJSONObject("ifundHome")));
        StubServer.route("/interface/rs/customhome/head", EvtanixIfundEndpoints::homeHead);
        StubServer.route("/interface/rs/markert/*", EvtanixIfundEndpoints::market);
        StubServer.route("/interface/net/minfo/*", EvtanixIfundEndpoints::ranking);
        StubServer.route("/interface/Fund/dtph/*", EvtanixIfundEndpoints::dtRanking);
        StubServer.route("/interface/net/index/*", EvtanixIfundEndpoints::fundBasic);
        StubServer.route("/interface/net/pubnote/*", EvtanixIfundEndpoints::reports);
        StubServer.route("/interface/Net/new/*", EvtanixIfundEndpoints::newFunds);
        StubServer.route("/interface/Fund/marketHq/*", EvtanixIfundEndpoints::currentFunds);
        StubServer.route("/interface/Fund/marketDq/*", EvtanixIfundEndpoints::regularFunds);
        StubServer.route("/interface/FixedIncome/gsList/*", EvtanixIfundEndpoints::fixedIncomeList);
        StubServer.route("/interface/fixedincome/fundInfo/*", EvtanixIfundEndpoints::fixedIncomeInfo);
        StubServer.route("/fixedIncome/tradeRecord/*", EvtanixIfundEndpoints::fixedIncomeRecords);
        StubServer.route("/interface/fund/otherFixedDebtList/*", EvtanixIfundEndpoints::otherFixedDebts);
        StubServer.route("/public/news/gkk/*", r -> newsPage(r, "gkk", 1));
        StubServer.route("/public/news/fund/*", r -> newsPage(r, "fund", 2));
        StubServer.route("/getNewsType/", r -> Reply.json("{\"type\":\"A\"}"));
        StubServer.route("/public/news/top_https.txt", r -> Reply.json(todayNews().subList(0, Math.min(1, todayNews().size()))));
        StubServer.route("/public/news/A/*", EvtanixIfundEndpoints::todayPage);
        StubServer.route("/mysns/index.php", EvtanixIfundEndpoints::forum);
        StubServer.route("/public/sns/newdata.json", r -> Reply.json(StubServer.list("ifundCommunity")));
        StubServer.route("/public/hqzs.txt", EvtanixIfundEndpoints::marketIndexes);
        StubServer.route("/interface/net/flash/*", EvtanixIfundEndpoints::netChart);
        StubServer.route("/", EvtanixIfundEndpoints::valuation);
        StubServer.route("/interface/net/tenzc/*", EvtanixIfundEndpoints::holdings);
        StubServer.route("/interface/Net/asset/*", EvtanixIfundEndpoints::assetAllocation);
        StubServer.route("/interface/rs/customhome/newfund", EvtanixIfundEndpoints::newFundOperation);
        StubServer.route("/interface/net/similar/*", EvtanixIfundEndpoints::similarFunds);
        StubServer.route("/public/awc/*", EvtanixIfundEndpoints::diagnosis);
        StubServer.route("/mInterface/nothbxconf.txt", r -> recommended(false));
        StubServer.route("/mInterface/hbxconf.txt", r -> recommended(true));
        StubServer.route("/public/*", EvtanixIfundEndpoints::search);
        StubServer.route("/public/report/*", EvtanixIfundEndpoints::reportFile);
        StubServer.route("/rs/tradeacc/modifymobile/get/sms", EvtanixIfundEndpoints::phoneCode);
        StubServer.route("/rs/tradeacc/modifymobile/verify/sms", EvtanixIfundEndpoints::phoneChange);
        StubServer.route("/interface/Userinfo/debugLog", EvtanixIfundEndpoints::debugLog);
        StubServer.route("/interface/hasSuggestBacked.php", EvtanixIfundEndpoints::feedback);
    }

    // ---- helpers ----

    /** The path's last segment split by "_" (".txt"/".html" dropped). */
    private static String[] parts(Request r) {
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        int dot = last.indexOf('.');
        if (dot >= 0) {
            last = last.substring(0, dot);
        }
        return last.split("_", -1);
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index] : "";
    }

    private static int intOf(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double doubleOf(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double num(JSONObject fund, String field) {
        try {
            return Double.parseDouble(figure(fund, field));
        } catch (RuntimeException e) {
            return Double.NEGATIVE_INFINITY;
        }
    }

    /** A fund's figure as the lists read it: a money fund's "totalnet" is its seven-day yield (its "rate"). */
    static String figure(JSONObject fund, String field) {
        return "totalnet".equals(field) && "hbx".equals(fund.getString("type")) ? fund.getString("rate") : fund.getString(field);
    }

    private static List<JSONObject> funds() {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : StubServer.list("ifundFunds")) {
            list.add((JSONObject) item);
        }
        return list;
    }

    private static JSONObject fund(String code) {
        return StubServer.find("ifundFunds", "code", code);
    }

    private static JSONObject error(int id, String msg) {
        JSONObject error = new JSONObject(true);
        error.put("id", String.valueOf(id));
        error.put("msg", msg);
        return error;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- home and market ----

    /** The next start's advertisement (the home head config). */
    private static Reply homeHead(Request r) {
        JSONObject reply = new JSONObject(true);
        JSONObject home = StubServer.state().getJSONObject("ifundHome");
        reply.put("type", "launch");
        reply.put("resid", "1");
        reply.put("version_res", "1");
        reply.put("logid_res", "1");
        reply.put("logid_temp", home.getString("tempid"));
        reply.put("tempid", home.getString("tempid"));
        JSONObject ad = new JSONObject(true);
        ad.put("startDate", "2024-01-01 00:00:00");
        ad.put("endDate", "2099-12-31 23:59:59");
        ad.put("image_and", "https://fund.example/img/launch.png");
        ad.put("jumpAction", "action=newfund");
        ad.put("isempty", "0");
        // The page keeps this object and reads its head operations and notice from it later.
        JSONObject head = new JSONObject(true);
        head.put("result", home.getJSONArray("head"));
        ad.put("head", head);
        ad.put("notice", home.getJSONObject("notice"));
        reply.put("data", ad);
        return Reply.json(reply);
    }

    /** The three market indexes over the watch list: code "5", value "10", change "199112", name. */
    private static Reply marketIndexes(Request r) {
        String[][] indexes = {{"1A0001", "上证指数", "3039.31", "0.28"}, {"399001", "深证成指", "9389.87", "-0.13"}, {"399006", "创业板指", "1815.70", "0.52"}};
        JSONArray reply = new JSONArray();
        for (String[] index : indexes) {
            JSONObject row = new JSONObject(true);
            row.put("5", index[0]);
            row.put("name", index[1]);
            row.put("10", index[2]);
            row.put("199112", index[3]);
            reply.add(row);
        }
        return Reply.json(reply);
    }

    /**
     * The watch list's suggestions for an empty list: money funds (their 7-day yield) or the other
     * funds (their one-year return); "sytime" names the field holding the rate shown.
     */
    private static Reply recommended(boolean money) {
        JSONArray reply = new JSONArray();
        for (JSONObject fund : funds()) {
            if ("hbx".equals(fund.getString("type")) != money) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("code", fund.getString("code"));
            row.put("name", fund.getString("name"));
            row.put("sytime", money ? "qrnh" : "year");
            row.put(money ? "qrnh" : "year", fund.getString(money ? "rate" : "year") + "%");
            row.put("sydesc", money ? "七日年化" : "近一年收益");
            reply.add(row);
            if (reply.size() == 3) {
                break;
            }
        }
        return Reply.json(reply);
    }

    /**
     * A market page's modules: funds (the banner, the functions, the pictures of the others, top
     * returns, hot topics with their fund's year) or wealth products (today's pick, the fixed-income
     * product on top; money funds, regular-term funds, fixed income, and its series with the amount
     * left and the share sold).
     */
    private static Reply market(Request r) {
        String[] segments = r.path.split("/");
        String pageType = segments.length > 4 ? segments[4] : "fund";
        List<JSONObject> all = funds();
        JSONObject market = StubServer.state().getJSONObject("ifundMarket");
        JSONArray modules = new JSONArray();
        JSONObject reply = new JSONObject(true);
        reply.put("logid_temp", "fund".equals(pageType) ? "7" : "8");
        if ("fund".equals(pageType)) {
            JSONObject banner = new JSONObject(true);
            banner.put("type", "banner");
            banner.put("list", market.getJSONArray("banner"));
            modules.add(banner);
            JSONObject main = new JSONObject(true);
            main.put("type", "impFunArea");
            main.put("location", "1");
            main.put("rs", "1");
            JSONArray items = new JSONArray();
            String[][] entries = {{"收益排行", "action=revenueranking"}, {"新发基金", "action=newfund"}, {"定投", "action=dtb"}, {"基金筛选", "action=netvalueforfund"}};
            for (String[] entry : entries) {
                JSONObject item = new JSONObject(true);
                item.put("title", entry[0]);
                item.put("iconUrl", "");
                item.put("value", "");
                item.put("action", entry[1]);
                items.add(item);
            }
            main.put("list", items);
            modules.add(main);
            JSONObject pictures = new JSONObject(true);
            pictures.put("type", "secFunArea");
            pictures.put("location", "2");
            pictures.put("rs", "1");
            pictures.put("list", market.getJSONArray("secFunArea"));
            modules.add(pictures);
            all.sort(Comparator.comparingDouble((JSONObject f) -> num(f, "year")).reversed());
            JSONObject rank = new JSONObject(true);
            rank.put("type", "fundRank");
            rank.put("title", "收益排行");
            rank.put("more", "action=revenueranking");
            rank.put("moreTitle", "更多");
            JSONArray rows = new JSONArray();
            for (JSONObject fund : all.subList(0, Math.min(3, all.size()))) {
                JSONObject row = new JSONObject(true);
                row.put("name", fund.getString("name"));
                row.put("fundCode", fund.getString("code"));
                row.put("rate", fund.getString("year"));
                row.put("rateDesc", "近一年");
                row.put("protocol", "action=fund,code=" + fund.getString("code"));
                rows.add(row);
            }
            rank.put("list", rows);
            modules.add(rank);
            JSONObject hot = new JSONObject(true);
            hot.put("type", "hotTopics");
            hot.put("title", "热门投资");
            JSONArray topics = new JSONArray();
            for (Object item : market.getJSONArray("hotTopics")) {
                JSONObject fund = fund(((JSONObject) item).getString("code"));
                JSONObject topic = new JSONObject(true);
                topic.put("title", ((JSONObject) item).getString("title"));
                topic.put("content", fund.getString("name"));
                topic.put("rate", fund.getString("year") + "%");
                topic.put("protocol", "action=fund,code=" + fund.getString("code"));
                topics.add(topic);
            }
            hot.put("list", topics);
            modules.add(hot);
        } else {
            for (Object item : StubServer.list("ifundFixedIncome")) {
                JSONObject product = (JSONObject) item;
                if ("1".equals(product.getString("istop"))) {
                    JSONObject pick = fixedRow(product);
                    pick.put("type", "todayRcmd");
                    pick.put("iconUrl", market.getString("todayRcmdIcon"));
                    modules.add(pick);
                }
            }
            JSONObject syb = new JSONObject(true);
            syb.put("type", "selectedSyb");
            syb.put("title", "活期理财");
            JSONArray rows = new JSONArray();
            for (JSONObject fund : all) {
                if (current(fund)) {
                    rows.add(financeRow(fund.getString("name"), fund.getString("rate"), "七日年化", "随存随取", "1", fund.getString("code"), ""));
                }
            }
            syb.put("list", rows);
            modules.add(syb);
            JSONObject lcb = new JSONObject(true);
            lcb.put("type", "selectedLcb");
            lcb.put("title", "短期理财");
            JSONArray terms = new JSONArray();
            for (JSONObject fund : all) {
                if (fund.getString("deadline") != null) {
                    terms.add(financeRow(fund.getString("name"), fund.getString("rate"), "七日年化", fund.getString("deadline"), "1", fund.getString("code"), ""));
                }
            }
            lcb.put("list", terms);
            modules.add(lcb);
            JSONObject fixed = new JSONObject(true);
            fixed.put("type", "selectedFixed");
            fixed.put("title", "定期理财");
            JSONArray fixedRows = new JSONArray();
            JSONArray seriesRows = new JSONArray();
            for (Object item : StubServer.list("ifundFixedIncome")) {
                JSONObject product = (JSONObject) item;
                fixedRows.add(fixedRow(product));
                JSONObject part = new JSONObject(true);
                for (String[] field : SERIES_FIELDS) {
                    part.put(field[0], product.getString(field[1]));
                }
                part.put("jumpType", "2");
                part.put("protocol", fixedProtocol(product));
                seriesRows.add(part);
            }
            fixed.put("list", fixedRows);
            modules.add(fixed);
            JSONObject series = new JSONObject(true);
            series.put("type", "seriesProduct");
            series.put("title", "定期宝系列");
            series.put("list", seriesRows);
            modules.add(series);
        }
        reply.put("data", modules);
        return Reply.json(reply);
    }

    /** A series row's fields and the fixed-income product's fields they are taken from. */
    private static final String[][] SERIES_FIELDS = {{"title1", "name"}, {"title2", "deadline"}, {"rate", "yearsy"}, {"rateDesc", "year_title"},
            {"residue", "amount_not_sold"}, {"progress", "percent_sold"}, {"fundFixedId", "seq"}};

    /** A fixed-income product's row, which opens the product. */
    private static JSONObject fixedRow(JSONObject product) {
        JSONObject row = financeRow(product.getString("name"), product.getString("yearsy"), product.getString("year_title"),
                product.getString("deadline"), product.getString("minbuy"), product.getString("code"), product.getString("seq"));
        row.put("protocol", fixedProtocol(product));
        return row;
    }

    private static String fixedProtocol(JSONObject product) {
        return "action=gsxq,code=" + product.getString("code") + ",fundname=" + URLEncoder.encode(product.getString("name"), StandardCharsets.UTF_8)
                + ",seq=" + product.getString("seq") + ",openday=" + product.getString("openstartday");
    }

    private static JSONObject financeRow(String title, String rate, String rateDesc, String deadline, String minBuy, String code, String fixedCode) {
        JSONObject row = new JSONObject(true);
        row.put("title", title);
        row.put("subTitle", deadline);
        row.put("rate", rate);
        row.put("rateDesc", rateDesc);
        row.put("deadline", deadline);
        row.put("minBuy", minBuy);
        row.put("fundCode", code);
        row.put("fixedCode", fixedCode);
        row.put("protocol", "action=fund,code=" + code);
        return row;
    }

    // ---- rankings ----

    /**
     * The yield ranking: type (or "all"), page, page size, sort field and order, company ids
     * ("a,b"), only buyable, and four flags that keep funds in the top quarter of their kind over
     * a week, a month, three months and a year.
     */
    private static Reply ranking(Request r) {
        String[] p = parts(r);
        String type = part(p, 0);
        int page = intOf(part(p, 2), 1);
        int size = intOf(part(p, 3), PAGE_SIZE);
        String key = part(p, 4).isEmpty() ? "net" : part(p, 4);
        boolean asc = "asc".equalsIgnoreCase(part(p, 5));
        List<String> orgids = part(p, 8).isEmpty() ? null : Arrays.asList(part(p, 8).split(","));
        boolean buyable = "1".equals(part(p, 9));
        String[] periods = {"week", "month", "tmonth", "year"};
        List<JSONObject> kind = new ArrayList<>();
        for (JSONObject fund : funds()) {
            if ("all".equals(type) || type.equalsIgnoreCase(fund.getString("type"))) {
                kind.add(fund);
            }
        }
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject fund : kind) {
            boolean keep = (orgids == null || orgids.contains(fund.getString("orgid")))
                    && (!buyable || "1".equals(fund.getString("buy")));
            for (int i = 0; keep && i < periods.length; i++) {
                if ("1".equals(part(p, 10 + i))) {
                    keep = topQuarter(kind, fund, periods[i]);
                }
            }
            if (keep) {
                chosen.add(fund);
            }
        }
        Comparator<JSONObject> order = Comparator.comparingDouble(f -> num(f, key));
        chosen.sort(asc ? order : order.reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject fund : page(chosen, page, size)) {
            JSONObject row = new JSONObject(true);
            for (String field : new String[] {"code", "name", "type", "net", "totalnet", "rate", "buy", "week", "month", "tmonth", "hyear", "year", "nowyear", "twoyear", "tyear", "now"}) {
                row.put(field, figure(fund, field));
            }
            row.put("ztsg", "0");
            row.put("syenddate", fund.getString("date"));
            row.put("ranges", "");
            row.put("updatetime", fund.getString("date"));
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("count", String.valueOf(chosen.size()));
        data.put("data", rows);
        JSONObject reply = new JSONObject(true);
        reply.put("error", error(0, ""));
        reply.put("data", data);
        return Reply.json(reply);
    }

    private static boolean topQuarter(List<JSONObject> kind, JSONObject fund, String period) {
        int better = 0;
        for (JSONObject other : kind) {
            if (num(other, period) > num(fund, period)) {
                better++;
            }
        }
        return better < Math.max(1, (kind.size() + 3) / 4);
    }

    /** The regular-investment ranking of a kind ("all": every kind) over a period (dtyear, dttwoyear, dttyear, dtfyear), best first. */
    private static Reply dtRanking(Request r) {
        String[] p = parts(r);
        String type = part(p, 1);
        int page = intOf(part(p, 4), 1);
        int size = intOf(part(p, 5), PAGE_SIZE);
        String period = part(p, 6).isEmpty() ? "dtyear" : part(p, 6);
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject fund : funds()) {
            if ("all".equals(type) || type.equalsIgnoreCase(fund.getString("type"))) {
                chosen.add(fund);
            }
        }
        chosen.sort(Comparator.comparingDouble((JSONObject f) -> dtNum(f, period)).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject fund : page(chosen, page, size)) {
            JSONObject row = new JSONObject(true);
            row.put("code", fund.getString("code"));
            row.put("name", fund.getString("name"));
            row.put("net", fund.getString("net"));
            row.put("enddate", fund.getString("date"));
            JSONObject dt = fund.getJSONObject("dt");
            for (String key : new String[] {"dtyear", "dttwoyear", "dttyear", "dtfyear"}) {
                row.put(key, dt.getString(key));
                row.put("intell" + key, dt.getString(key));
            }
            rows.add(row);
        }
        JSONObject info = new JSONObject(true);
        info.put("totalcount", String.valueOf(chosen.size()));
        info.put("totalpage", String.valueOf(Math.max(1, (chosen.size() + size - 1) / size)));
        JSONObject reply = new JSONObject(true);
        reply.put("error", error(0, ""));
        reply.put("pageInfo", info);
        reply.put("data", rows);
        return Reply.json(reply);
    }

    private static double dtNum(JSONObject fund, String period) {
        try {
            return Double.parseDouble(fund.getJSONObject("dt").getString(period));
        } catch (RuntimeException e) {
            return Double.NEGATIVE_INFINITY;
        }
    }

    // ---- a fund ----

    /**
     * A fund's net value chart over the period in the eighth field of the path ("month", "tmonth",
     * "hyear", "year"; code in the second): records "date;f1;f2;f3;f4" joined by "|", newest
     * first, the date as yyyyMMdd. Other funds: f1 the index, f2 the net value, f3 the rate, f4 the
     * adjusted net value; money funds: f1 the income per 10,000, f2 the 7-day yield (%), f3 that
     * income as a yearly rate (%), which the chart's scale takes with the yield. The values run
     * from where the period's return puts them to today's.
     */
    private static Reply netChart(Request r) {
        String[] p = parts(r);
        JSONObject fund = fund(part(p, 1));
        if (fund == null) {
            return new Reply(200, "text/plain", new byte[0]);
        }
        String period = part(p, 7);
        int days = "year".equals(period) ? 365 : "hyear".equals(period) ? 182 : "tmonth".equals(period) ? 91 : 30;
        String returnField = "year".equals(period) ? "year" : "hyear".equals(period) ? "hyear" : "tmonth".equals(period) ? "tmonth" : "month";
        boolean money = "hbx".equals(fund.getString("type"));
        double net = doubleOf(fund.getString("net"));
        double periodReturn = doubleOf(fund.getString(returnField)) / 100;
        double startNet = net / (1 + periodReturn);
        java.time.LocalDate end = java.time.LocalDate.parse(fund.getString("date"));
        int points = Math.min(days, 60);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < points; i++) {
            double t = points == 1 ? 1 : 1 - (double) i / (points - 1);
            java.time.LocalDate day = end.minusDays(Math.round((double) i * days / points));
            double wave = Math.sin(i * 0.7) * 0.004;
            if (body.length() > 0) {
                body.append('|');
            }
            body.append(day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE));
            if (money) {
                double yield = doubleOf(fund.getString("rate")) + wave * 10;
                double perTenThousand = yield / 365 * 100;
                body.append(';').append(String.format("%.4f", perTenThousand)).append(';')
                        .append(String.format("%.3f", yield)).append(';').append(String.format("%.3f", perTenThousand * 365 / 100));
            } else {
                double value = startNet + (net - startNet) * t + wave;
                double index = 3000 * (1 + periodReturn * 0.5 * t) + wave * 1000;
                body.append(';').append(String.format("%.2f", index)).append(';')
                        .append(String.format("%.4f", value)).append(';').append(String.format("%.2f", (value / startNet - 1) * 100))
                        .append(';').append(String.format("%.4f", value * 1.1));
            }
        }
        return new Reply(200, "text/plain; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A fund's live valuation of the day on the valuation host (gz-fund.example, info "vm_fd_" and
     * the code): "info|date~base~points", each point "HHmm,value,base" over the 241 minutes of
     * trading, from the last net value (the base) to the fund's estimate ("gz"). No estimate, no points.
     */
    private static Reply valuation(Request r) {
        String info = r.param("info");
        JSONObject fund = "gz-fund.example".equals(r.host) && info != null ? fund(info.replace("vm_fd_", "")) : null;
        if (fund == null || doubleOf(fund.getString("gz")) == 0) {
            return new Reply("gz-fund.example".equals(r.host) ? 200 : 404, "text/plain", new byte[0]);
        }
        double base = doubleOf(fund.getString("net"));
        double gz = doubleOf(fund.getString("gz"));
        StringBuilder points = new StringBuilder();
        for (int i = 0; i <= 240; i++) {
            int minute = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + i - 120;
            double value = base + (gz - base) * i / 240 + Math.sin(i * Math.PI / 40) * Math.abs(gz - base) * 0.3;
            points.append(i == 0 ? "" : ";").append(String.format("%02d%02d,%.4f,%.4f", minute / 60, minute % 60, value, base));
        }
        String body = info + "|" + fund.getString("date") + "~" + fund.getString("net") + "~" + points;
        return new Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The new-fund page's featured fund: the first new fund on sale, with an update time that
     * changes with the list (the page keeps the last one it saw).
     */
    private static Reply newFundOperation(Request r) {
        JSONObject reply = new JSONObject(true);
        for (Object item : StubServer.list("ifundNewFunds")) {
            JSONObject fund = (JSONObject) item;
            if (!fund.getBooleanValue("onsale")) {
                continue;
            }
            reply.put("updatetime", fund.getString("code") + "_" + fund.getString("start"));
            reply.put("fundName", fund.getString("name"));
            reply.put("fundCode", fund.getString("code"));
            reply.put("fundType", fund.getString("type"));
            reply.put("endDate", fund.getString("end"));
            reply.put("content", fund.getString("intro"));
            reply.put("minBuy", fund.getString("zdje"));
            reply.put("action", "action=fund,code=" + fund.getString("code"));
            break;
        }
        return Reply.json(reply);
    }

    /**
     * A fund's largest holdings of the last report (code in the second field): "stock" (the
     * fund's "stocks": name, code, share of net assets "ccRate", change "rate"), "bond" (its
     * "bonds") and, for QDII funds, "qdiistock" (its "qdiistocks"; both: name, share, market value
     * "totalPrice"); each a list of report periods, newest first.
     */
    private static Reply holdings(Request r) {
        JSONObject fund = fund(part(parts(r), 1));
        JSONObject reply = new JSONObject(true);
        JSONObject data = new JSONObject(true);
        if (fund != null) {
            JSONArray stocks = fund.getJSONArray("stocks");
            JSONArray bonds = fund.getJSONArray("bonds");
            JSONArray foreign = fund.getJSONArray("qdiistocks");
            boolean qdii = "QDII".equals(fund.getString("type"));
            if (stocks != null && !qdii) {
                JSONArray periods = new JSONArray();
                periods.add(stocks);
                data.put("stock", periods);
            }
            if (foreign != null && qdii) {
                JSONArray periods = new JSONArray();
                periods.add(foreign);
                data.put("qdiistock", periods);
            }
            if (bonds != null) {
                JSONArray periods = new JSONArray();
                periods.add(bonds);
                data.put("bond", periods);
            }
        }
        reply.put("data", data);
        return Reply.json(reply);
    }

    /**
     * A fund's asset allocation (code in the second field): per report date the stock, bond and
     * other shares and the net assets ("assetData", newest first), and the net assets' changes
     * ("assetChange").
     */
    private static Reply assetAllocation(Request r) {
        JSONObject fund = fund(part(parts(r), 1));
        JSONObject reply = new JSONObject(true);
        JSONObject data = new JSONObject(true);
        JSONArray assetData = new JSONArray();
        JSONArray assetChange = new JSONArray();
        if (fund != null) {
            String[] dates = {"2023-12-31", "2023-09-30", "2023-06-30"};
            double asset = doubleOf(fund.getString("asset"));
            for (int i = 0; i < dates.length; i++) {
                double shift = i * 2.0;
                JSONObject row = new JSONObject(true);
                double stock = Math.max(0, fund.getDoubleValue("stockRatio") - shift);
                double bond = Math.min(100 - stock, fund.getDoubleValue("bondRatio") + shift);
                row.put("stock", String.format("%.2f", stock));
                row.put("bond", String.format("%.2f", bond));
                row.put("other", String.format("%.2f", Math.max(0, 100 - stock - bond)));
                row.put("asset", String.format("%.2f", asset * (1 - i * 0.05)));
                row.put("enddate", dates[i]);
                assetData.add(row);
                JSONObject change = new JSONObject(true);
                change.put("data", String.format("%.2f", asset * (1 - i * 0.05)));
                change.put("enddate", dates[i]);
                assetChange.add(change);
            }
        }
        data.put("assetData", assetData);
        data.put("assetChange", assetChange);
        reply.put("data", data);
        return Reply.json(reply);
    }

    /** A fund's related funds (same company) and similar funds (same type): name, code, 1-year return. */
    private static Reply similarFunds(Request r) {
        JSONObject fund = fund(part(parts(r), 1));
        JSONObject reply = new JSONObject(true);
        JSONArray associated = new JSONArray();
        JSONArray similar = new JSONArray();
        if (fund != null) {
            JSONArray sameCompany = new JSONArray();
            JSONArray sameType = new JSONArray();
            for (JSONObject other : funds()) {
                if (other.getString("code").equals(fund.getString("code"))) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("fundName", other.getString("name"));
                row.put("fundCode", other.getString("code"));
                row.put("year", other.getString("year"));
                if (other.getString("orgid").equals(fund.getString("orgid")) && sameCompany.size() < 3) {
                    sameCompany.add(row);
                }
                if (other.getString("type").equals(fund.getString("type")) && sameType.size() < 5) {
                    sameType.add(row);
                }
            }
            JSONObject group = new JSONObject(true);
            group.put("listData", sameCompany);
            associated.add(group);
            JSONObject kind = new JSONObject(true);
            kind.put("typeName", typeName(fund.getString("type")));
            kind.put("listData", sameType);
            similar.add(kind);
        }
        reply.put("associatedFunds", associated);
        reply.put("similarFunds", similar);
        return Reply.json(reply);
    }

    /**
     * A fund's diagnosis (code as the file name). Other funds: three radar charts (title, rank,
     * total score, indicator scores from its returns and risk); money funds: per period the
     * indicators with their value and a 0..1 rate.
     */
    private static Reply diagnosis(Request r) {
        JSONObject fund = fund(part(parts(r), 0));
        if (fund == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        JSONObject reply = new JSONObject(true);
        if ("hbx".equals(fund.getString("type"))) {
            for (String period : new String[] {"month", "tmonth", "hyear"}) {
                JSONArray rows = new JSONArray();
                String[][] items = {{"收益能力", fund.getString(period) + "%"}, {"流动性", "T+0"}, {"规模", fund.getString("asset") + "亿"}};
                for (int i = 0; i < items.length; i++) {
                    JSONObject row = new JSONObject(true);
                    row.put("key", items[i][0]);
                    row.put("data", items[i][1]);
                    row.put("rate", Math.min(1.0, 0.5 + doubleOf(fund.getString(period)) / 10 + i * 0.1));
                    rows.add(row);
                }
                reply.put(period, rows);
            }
            return Reply.json(reply);
        }
        JSONArray charts = new JSONArray();
        String[] titles = {"近一年", "近三年", "成立以来"};
        String[] returns = {fund.getString("year"), fund.getString("tyear"), fund.getString("now")};
        for (int c = 0; c < titles.length; c++) {
            double ret = doubleOf(returns[c]);
            double earning = Math.max(10, Math.min(100, 50 + ret));
            double risk = Math.max(10, 100 - fund.getIntValue("risk") * 15);
            double[] scores = {earning, risk, 70, 65, (earning + risk) / 2};
            String[] keys = {"收益能力", "抗风险", "稳定性", "择时能力", "经理能力"};
            JSONArray list = new JSONArray();
            double total = 0;
            for (int i = 0; i < keys.length; i++) {
                JSONObject item = new JSONObject(true);
                item.put("key", keys[i]);
                item.put("data", Math.round(scores[i]));
                list.add(item);
                total += scores[i];
            }
            JSONObject chart = new JSONObject(true);
            chart.put("title", titles[c]);
            chart.put("totalScore", String.valueOf(Math.round(total / keys.length)));
            chart.put("rank", total / keys.length >= 70 ? "优秀" : total / keys.length >= 55 ? "良好" : "一般");
            chart.put("list", list);
            charts.add(chart);
        }
        reply.put("data", charts);
        return Reply.json(reply);
    }

    /** A fund's detail (code in the second field of the path); a money fund's type, term and payout from its record. */
    private static Reply fundBasic(Request r) {
        String code = part(parts(r), 1);
        JSONObject fund = fund(code);
        JSONObject reply = new JSONObject(true);
        JSONObject newFund = fund == null ? StubServer.find("ifundNewFunds", "code", code) : null;
        if (newFund != null) {
            // A fund in its subscription period: the new-fund page (subscription dates, size, par).
            JSONObject data = new JSONObject(true);
            data.put("code", code);
            data.put("name", newFund.getString("name"));
            data.put("type", newFund.getString("type"));
            data.put("hqcode", code);
            data.put("buy", newFund.getString("buy"));
            data.put("ztsg", newFund.getString("ztsg"));
            data.put("ifnew", "1");
            data.put("ifgz", "0");
            data.put("ifzj", "0");
            data.put("isFixedDebt", "0");
            data.put("issyb", "0");
            data.put("rgstart", newFund.getString("start"));
            data.put("rgend", newFund.getString("end"));
            data.put("mjgm", newFund.getString("mjgm"));
            data.put("mz", "1.00");
            data.put("admin", "");
            data.put("manager", new JSONArray());
            JSONObject trade = new JSONObject(true);
            trade.put("sgoldfl", "1.20");
            trade.put("sgfl", newFund.getString("sgfl"));
            trade.put("zkl", "1");
            trade.put("dt", "0");
            data.put("tradeInfo", trade);
            reply.put("error", error(0, ""));
            reply.put("data", data);
            return Reply.json(reply);
        }
        if (fund == null) {
            reply.put("error", error(1, "基金不存在"));
            return Reply.json(reply);
        }
        JSONObject data = new JSONObject(true);
        boolean money = "hbx".equals(fund.getString("type"));
        data.put("code", code);
        data.put("name", fund.getString("name"));
        data.put("type", typeName(fund.getString("type")));
        data.put("hqcode", code);
        data.put("buy", fund.getString("buy"));
        data.put("ztsg", "0");
        data.put("ifnew", "0");
        data.put("ifgz", "0".equals(fund.getString("buy")) ? "0" : "1");
        data.put("ifzj", "1");
        data.put("date", fund.getString("date"));
        data.put("asset", fund.getString("asset"));
        // a periodic-open fund (its record names open periods): the periods, the stand-in's date and whether it falls in them
        boolean dkz = fund.containsKey("purchase_start");
        data.put("isFixedDebt", dkz ? "1" : "0");
        if (dkz) {
            String today = java.time.LocalDate.now().toString();
            for (String field : new String[] {"purchase_start", "purchase_end", "redeem_stat", "redeem_end", "endtime", "ysdh"}) {
                data.put(field, fund.getString(field));
            }
            data.put("nowtime", today);
            data.put("canbuy", within(today, fund, "purchase_start", "purchase_end") ? "1" : "0");
            data.put("cansh", within(today, fund, "redeem_stat", "redeem_end") ? "1" : "0");
        }
        data.put("issyb", money ? "1" : "0");
        data.put("admin", StubServer.find("fundCompanies", "orgid", fund.getString("orgid")) == null ? ""
                : StubServer.find("fundCompanies", "orgid", fund.getString("orgid")).getString("shortname"));
        data.put("adminid", fund.getString("orgid"));
        data.put("manager", Arrays.asList(fund.getString("manager")));
        data.put("year", fund.getString("year"));
        data.put("tmonth", fund.getString("tmonth"));
        data.put("month", fund.getString("month"));
        data.put("hyear", fund.getString("hyear"));
        data.put("levelOfRisk", new String[] {"", "低风险", "中低风险", "中风险", "中高风险", "高风险"}[fund.getIntValue("risk")]);
        data.put("levelOfRiskCode", String.valueOf(fund.getIntValue("risk")));
        if (money) {
            data.put("wfsy", fund.getString("net"));
            data.put("nhsy", fund.getString("rate"));
            data.put("rmbHq", "");
            JSONObject hbx = new JSONObject(true);
            hbx.put("lx", fund.getString("lx"));
            hbx.put("lcqx", current(fund) ? "活期" : fund.getString("deadline"));
            hbx.put("syfp", fund.getString("syfp"));
            hbx.put("fx", data.getString("levelOfRisk"));
            data.put("hbxInfo", hbx);
        } else {
            data.put("net", fund.getString("net"));
            data.put("totalnet", fund.getString("totalnet"));
            data.put("rate", fund.getString("rate"));
            data.put("range", "");
        }
        JSONObject trade = new JSONObject(true);
        trade.put("sgoldfl", "1.50");
        trade.put("sgfl", "0.15");
        trade.put("zkl", "1");
        trade.put("dt", "1");
        data.put("tradeInfo", trade);
        List<JSONObject> notes = reportsOf(code);
        if (!notes.isEmpty()) {
            JSONObject note = new JSONObject(true);
            note.put("title", notes.get(0).getString("title"));
            note.put("pubtime", notes.get(0).getString("pubtime"));
            data.put("pubnote", note);
        }
        reply.put("error", error(0, ""));
        reply.put("data", data);
        return Reply.json(reply);
    }

    /** Whether the day ("yyyy-MM-dd") falls in the record's period (its first and last day). */
    private static boolean within(String day, JSONObject fund, String start, String end) {
        return day.compareTo(fund.getString(start)) >= 0 && day.compareTo(fund.getString(end)) <= 0;
    }

    private static String typeName(String type) {
        switch (type) {
            case "hbx": return "货币型";
            case "gpx": return "股票型";
            case "zsx": return "指数型";
            case "zqx": return "债券型";
            case "hhx": return "混合型";
            case "bbx": return "保本型";
            default: return type;
        }
    }

    private static List<JSONObject> reportsOf(String code) {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : StubServer.list("ifundReports")) {
            if (code.equals(((JSONObject) item).getString("code"))) {
                list.add((JSONObject) item);
            }
        }
        return list;
    }

    /** A fund's announcements, newest first, a page of 20 (code, page in the path). */
    private static Reply reports(Request r) {
        String[] p = parts(r);
        String code = part(p, 1);
        List<JSONObject> notes = reportsOf(code);
        notes.sort(Comparator.comparing((JSONObject n) -> n.getString("pubtime")).reversed());
        JSONArray info = new JSONArray();
        for (JSONObject note : page(notes, intOf(part(p, 2), 1), intOf(part(p, 3), PAGE_SIZE))) {
            JSONObject row = new JSONObject(true);
            row.put("title", note.getString("title"));
            row.put("rawURL", "https://fund.example/public/report/" + note.getString("uid") + ".pdf");
            row.put("pubtime", note.getString("pubtime"));
            row.put("filesize", note.getString("filesize"));
            row.put("UID", note.getString("uid"));
            info.add(row);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("total", String.valueOf(notes.size()));
        reply.put("info", info);
        return Reply.json(reply);
    }

    /** An announcement's PDF (/public/report/<uid>.pdf), a page for each 100 kB of its size (bytes). */
    private static Reply reportFile(Request r) {
        String uid = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".pdf", "");
        JSONObject note = StubServer.find("ifundReports", "uid", uid);
        if (note == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        int pages = Math.max(1, note.getIntValue("filesize") / 100000);
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) {
            pdf.append(i + 2).append(" 0 obj << /Type /Page >> endobj\n");
        }
        pdf.append("%%EOF\n");
        return new Reply(200, "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** New funds on sale ("zzfx"), or those to come (the forecast). */
    private static Reply newFunds(Request r) {
        boolean forecast = !r.path.contains("zzfx") && r.path.contains("jjfx");
        JSONArray rows = new JSONArray();
        for (Object item : StubServer.list("ifundNewFunds")) {
            JSONObject fund = (JSONObject) item;
            if (fund.getBooleanValue("onsale") == !forecast) {
                JSONObject row = new JSONObject(true);
                row.put("TRADECODE", fund.getString("code"));
                row.put("F001", fund.getString("name"));
                row.put("F013", fund.getString("type"));
                row.put("RGBTIME", fund.getString("start"));
                row.put("RGETIME", fund.getString("end"));
                row.put("buy", fund.getString("buy"));
                row.put("ztsg", fund.getString("ztsg"));
                row.put("zdje", fund.getString("zdje"));
                row.put("intro", fund.getString("intro"));
                rows.add(row);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("error", rows.isEmpty() ? error(1, "暂无数据") : error(0, ""));
        reply.put("data", rows);
        return Reply.json(reply);
    }

    // ---- wealth and fixed income ----

    /** A current (活期) fund: a money fund without a term ("deadline"; one with a term is a regular-term fund). */
    private static boolean current(JSONObject fund) {
        return "hbx".equals(fund.getString("type")) && fund.get("deadline") == null;
    }

    /** The current (money) funds, those without a term, a page of 20 (page in the fifth field). */
    private static Reply currentFunds(Request r) {
        int page = intOf(part(parts(r), 4), 1);
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject fund : funds()) {
            if (current(fund)) {
                chosen.add(fund);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject fund : page(chosen, page, PAGE_SIZE)) {
            JSONObject row = new JSONObject(true);
            row.put("fundcode", fund.getString("code"));
            row.put("fundname", fund.getString("name"));
            row.put("yield", fund.getString("rate"));
            row.put("fastcash", "1");
            row.put("minbidsamountbyindi", "1");
            rows.add(row);
        }
        return Reply.json(pageReply(rows, page, chosen.size()));
    }

    private static JSONObject pageReply(JSONArray rows, int page, int total) {
        JSONObject info = new JSONObject(true);
        info.put("page", String.valueOf(page));
        info.put("next", page * PAGE_SIZE < total ? "1" : "0");
        JSONObject reply = new JSONObject(true);
        reply.put("pageInfo", info);
        reply.put("data", rows);
        return reply;
    }

    /** The regular-term funds (money funds with a term, "deadline"): a term ("all" or days), page, and only buyable ("1"). */
    private static Reply regularFunds(Request r) {
        String[] p = parts(r);
        String term = part(p, 1);
        int page = intOf(part(p, 4), 1);
        boolean buyable = "1".equals(part(p, 8));
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject product : funds()) {
            String days = product.getString("deadline");
            if (days != null && ("all".equals(term) || term.isEmpty() || intOf(days.replace("天", ""), -1) <= intOf(term, Integer.MAX_VALUE))
                    && (!buyable || "1".equals(product.getString("buy")))) {
                chosen.add(product);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject product : page(chosen, page, PAGE_SIZE)) {
            JSONObject row = new JSONObject(true);
            row.put("fundcode", product.getString("code"));
            row.put("fundname", product.getString("name"));
            row.put("yield", product.getString("rate"));
            row.put("financialdays", product.getString("deadline").replace("天", ""));
            rows.add(row);
        }
        return Reply.json(pageReply(rows, page, chosen.size()));
    }

    /** The fixed-income list: yield order (N, D, AD, DD), term kind, only buyable, page. */
    private static Reply fixedIncomeList(Request r) {
        String[] p = parts(r);
        String sort = part(p, 2);
        String kind = part(p, 3);
        boolean buyable = "1".equals(part(p, 4));
        int page = intOf(part(p, 5), 1);
        List<JSONObject> chosen = new ArrayList<>();
        for (Object item : StubServer.list("ifundFixedIncome")) {
            JSONObject product = (JSONObject) item;
            if (("0".equals(kind) || kind.isEmpty() || kind.equals(product.getString("deadlineKind")))
                    && (!buyable || !"3".equals(product.getString("status")))) {
                chosen.add(product);
            }
        }
        if ("D".equals(sort)) {
            chosen.sort(Comparator.comparingDouble((JSONObject x) -> num(x, "yearsy")).reversed());
        } else if ("AD".equals(sort) || "DD".equals(sort)) {
            Comparator<JSONObject> byTerm = Comparator.comparingInt(x -> intOf(x.getString("deadline").replace("天", ""), 0));
            chosen.sort("AD".equals(sort) ? byTerm : byTerm.reversed());
        } else {
            chosen.sort(Comparator.comparing((JSONObject x) -> x.getString("istop")).reversed());
        }
        JSONArray list = new JSONArray();
        for (JSONObject product : page(chosen, page, PAGE_SIZE)) {
            JSONObject row = new JSONObject(true);
            row.put("fundcode", product.getString("code"));
            row.put("fundname", product.getString("name"));
            for (String field : new String[] {"seq", "status", "istop", "yearsy", "year_title", "deadline", "minbuy", "openstartday"}) {
                row.put(field, product.getString(field));
            }
            row.put("donehint_new", "3".equals(product.getString("status")) ? "已售罄" : "");
            list.add(row);
        }
        JSONObject banner = new JSONObject(true);
        banner.put("date", "2024-03-06");
        JSONArray banners = new JSONArray();
        JSONObject item = new JSONObject(true);
        item.put("image", "https://fund.example/img/fixed_banner.png");
        item.put("jumpurl", "https://fund.example/public/fixed/intro.html");
        item.put("isshow", "1");
        item.put("end", "2099-12-31");
        banners.add(item);
        banner.put("list", banners);
        JSONObject reply = new JSONObject(true);
        reply.put("status", "0");
        reply.put("message", "");
        reply.put("next", page * PAGE_SIZE < chosen.size() ? String.valueOf(page + 1) : "0");
        reply.put("list", list);
        reply.put("banner", banner);
        return Reply.json(reply);
    }

    /** A fixed-income product's detail (code in the path, "code_seq"). */
    private static Reply fixedIncomeInfo(Request r) {
        String code = part(parts(r), 0);
        JSONObject product = StubServer.find("ifundFixedIncome", "code", code);
        JSONObject reply = new JSONObject(true);
        if (product == null) {
            reply.put("status", "1");
            reply.put("message", "产品不存在");
            return Reply.json(reply);
        }
        JSONObject data = new JSONObject(true);
        data.put("fundname", product.getString("name"));
        data.put("fullname", product.getString("name") + "资产管理计划");
        data.put("type", "固定收益");
        data.put("manager", "示例资产管理有限公司");
        for (String field : new String[] {"status", "risklevel", "yearsy", "year_title", "minbuy", "openstartday", "openendday", "maturitydate", "amount_not_sold", "percent_sold"}) {
            data.put(field, product.getString(field));
        }
        // The detail page adds the day unit itself.
        data.put("deadline", product.getString("deadline").replace("天", ""));
        data.put("old_openstartday", product.getString("openstartday"));
        data.put("nowtime", "2024-03-06 10:00:00");
        data.put("arrivaldate", product.getString("maturitydate"));
        data.put("transactioncfmdate", product.getString("openstartday"));
        data.put("is_show_time", "1");
        data.put("tradefeeratio", "0");
        data.put("redeem_rate", "0");
        data.put("redeem_note", "到期自动赎回至收益宝");
        data.put("contract", "https://fund.example/public/fixed/" + code + "_contract.html");
        data.put("share_url", "https://fund.example/public/fixed/" + code + ".html");
        data.put("history_refer", "[{\"openstartday\":\"2023-12-01\",\"maturitydate\":\"2024-02-29\",\"rate\":\"" + product.getString("yearsy") + "\"}]");
        reply.put("status", "0");
        reply.put("message", "");
        reply.put("data", data);
        return Reply.json(reply);
    }

    /** A fixed-income product's buy record, newest first, a page of 20 (code, page in the path). */
    private static Reply fixedIncomeRecords(Request r) {
        String[] segments = r.path.split("/");
        String code = segments.length > 3 ? segments[3] : "";
        int page = intOf(part(parts(r), 0), 1);
        List<JSONObject> records = new ArrayList<>();
        for (Object item : StubServer.list("ifundFixedBuyRecords")) {
            if (code.equals(((JSONObject) item).getString("code"))) {
                records.add((JSONObject) item);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject record : page(records, page, PAGE_SIZE)) {
            JSONObject row = new JSONObject(true);
            row.put("date", record.getString("date"));
            row.put("username", record.getString("username"));
            row.put("amount", record.getString("amount"));
            rows.add(row);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("data", rows.toJSONString());
        reply.put("page", String.valueOf(page));
        reply.put("next", page * PAGE_SIZE < records.size() ? "1" : "0");
        return Reply.json(reply);
    }

    /** The bond funds like a fund: page, page size, yearly growth order. */
    private static Reply otherFixedDebts(Request r) {
        String[] p = parts(r);
        int page = intOf(part(p, 4), 1);
        int size = intOf(part(p, 5), PAGE_SIZE);
        boolean asc = "asc".equalsIgnoreCase(part(p, 7));
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject fund : funds()) {
            if ("zqx".equals(fund.getString("type")) || "bbx".equals(fund.getString("type"))) {
                chosen.add(fund);
            }
        }
        Comparator<JSONObject> order = Comparator.comparingDouble(f -> num(f, "year"));
        chosen.sort(asc ? order : order.reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject fund : page(chosen, page, size)) {
            JSONObject row = new JSONObject(true);
            row.put("name", fund.getString("name"));
            row.put("code", fund.getString("code"));
            row.put("net", fund.getString("net"));
            row.put("date", fund.getString("date"));
            row.put("year", fund.getString("year"));
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("title", "定期债券基金");
        data.put("next", page * size < chosen.size() ? 1 : 0);
        data.put("singledata", rows);
        JSONObject reply = new JSONObject(true);
        JSONObject err = new JSONObject(true);
        err.put("id", 0);
        err.put("msg", "");
        reply.put("error", err);
        reply.put("data", data);
        return Reply.json(reply);
    }

    // ---- news ----

    private static List<JSONObject> newsOf(String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : StubServer.list("ifundNews")) {
            if (kind.equals(((JSONObject) item).getString("kind"))) {
                list.add((JSONObject) item);
            }
        }
        return list;
    }

    private static List<JSONObject> todayNews() {
        return newsOf("today");
    }

    /** A page of a news feed (page in the file name) with the items' replies. */
    private static Reply newsPage(Request r, String kind, int flag) {
        int page = intOf(part(parts(r), 0), 1);
        List<JSONObject> all = newsOf(kind);
        JSONArray list = new JSONArray();
        for (JSONObject news : page(all, page, PAGE_SIZE)) {
            JSONObject row = new JSONObject(true);
            row.put("content", news.getString("content"));
            row.put("ctime", news.getString("ctime"));
            row.put("nickname", news.getString("nickname"));
            row.put("userid", news.getIntValue("userid"));
            if (flag == 1) {
                row.put("commentUrl", news.getString("commentUrl"));
                row.put("detailUrl", news.getString("detailUrl"));
                row.put("classname", news.getString("classname"));
                row.put("id", news.getString("id"));
            } else {
                row.put("code", news.getString("code"));
                row.put("name", news.getString("name"));
                row.put("jumpUrl", news.getString("jumpUrl"));
            }
            row.put("bereply", new JSONArray());
            list.add(row);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("page", page);
        reply.put("next", page * PAGE_SIZE < all.size() ? 1 : 0);
        reply.put("list", list);
        return Reply.json(reply);
    }

    /** A page of today's news (page in the file name). */
    private static Reply todayPage(Request r) {
        int page = intOf(part(parts(r), 0), 1);
        List<JSONObject> all = todayNews();
        JSONObject reply = new JSONObject(true);
        reply.put("page", page);
        reply.put("count", PAGE_SIZE);
        reply.put("totalcount", all.size());
        reply.put("data", page(all, page, PAGE_SIZE));
        return Reply.json(reply);
    }

    // ---- forum ----

    private static Reply forum(Request r) {
        String mod = r.param("mod");
        String act = r.param("act");
        if ("Post".equals(mod) && ("hot".equals(act) || "new".equals(act))) {
            return postList(r, "hot".equals(act));
        } else if ("Comment".equals(mod) && "list".equals(act)) {
            return commentList(r);
        } else if ("User".equals(mod) && "info".equals(act)) {
            JSONObject user = StubServer.find("ifundForumUsers", "uid", r.param("userid"));
            JSONObject reply = new JSONObject(true);
            reply.put("result", user == null ? -1 : 0);
            reply.put("data", user);
            return Reply.json(reply);
        } else if ("User".equals(mod) && "setNick".equals(act)) {
            return setNick(r);
        } else if ("Post".equals(mod) && "doPost".equals(act)) {
            return doPost(r);
        } else if ("Post".equals(mod) && ("doComment".equals(act) || "comment".equals(act))) {
            return doComment(r);
        }
        return Reply.json("{\"result\":-1,\"msg\":\"未知请求\"}");
    }

    private static String fundCodeOf(String code) {
        return code != null && code.startsWith("f") ? code.substring(1) : code;
    }

    /** A page of a fund's posts: newest (after post id pid when given) or hottest; -8 when there are none. */
    private static Reply postList(Request r, boolean hot) {
        String code = fundCodeOf(r.param("code"));
        int page = intOf(r.param("page") == null ? "0" : r.param("page"), 0);
        long after = intOf(r.param("pid") == null ? "0" : r.param("pid"), 0);
        List<JSONObject> posts = new ArrayList<>();
        for (Object item : StubServer.list("ifundForumPosts")) {
            JSONObject post = (JSONObject) item;
            if (post.getString("code").equals(code) && (hot || after == 0 || post.getLongValue("pid") < after)) {
                posts.add(post);
            }
        }
        posts.sort(hot ? Comparator.comparingInt((JSONObject p) -> p.getIntValue("hot")).reversed()
                : Comparator.comparingLong((JSONObject p) -> p.getLongValue("pid")).reversed());
        List<JSONObject> shown = hot ? page(posts, page + 1, PAGE_SIZE) : page(posts, 1, PAGE_SIZE);
        JSONObject reply = new JSONObject(true);
        if (shown.isEmpty()) {
            reply.put("result", -8);
            reply.put("msg", "");
            return Reply.json(reply);
        }
        JSONArray rows = new JSONArray();
        JSONArray users = new JSONArray();
        for (JSONObject post : shown) {
            JSONObject row = new JSONObject(true);
            row.put("pid", post.getLongValue("pid"));
            row.put("uid", post.getIntValue("uid"));
            row.put("content", post.getString("content"));
            row.put("ctime", post.getLongValue("ctime"));
            row.put("from", post.getString("from"));
            row.put("comment_count", commentsOf(post.getLongValue("pid"), 0).size());
            rows.add(row);
            addUser(users, post.getIntValue("uid"));
        }
        JSONObject data = new JSONObject(true);
        data.put("page", page);
        data.put("posts", rows);
        data.put("users", users);
        reply.put("result", 0);
        reply.put("msg", "");
        reply.put("data", data);
        return Reply.json(reply);
    }

    private static void addUser(JSONArray users, int uid) {
        JSONObject user = StubServer.find("ifundForumUsers", "uid", uid);
        if (user != null && !users.contains(user)) {
            users.add(user);
        }
    }

    private static List<JSONObject> commentsOf(long pid, long after) {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : StubServer.list("ifundForumComments")) {
            JSONObject comment = (JSONObject) item;
            if (comment.getLongValue("pid") == pid && comment.getLongValue("cid") > after) {
                list.add(comment);
            }
        }
        list.sort(Comparator.comparingLong(c -> c.getLongValue("cid")));
        return list;
    }

    /** A post's comments after comment cid, at most limit. */
    private static Reply commentList(Request r) {
        long pid = intOf(r.param("pid"), -1);
        List<JSONObject> after = commentsOf(pid, intOf(r.param("cid"), 0));
        int limit = intOf(r.param("limit"), PAGE_SIZE);
        JSONArray rows = new JSONArray();
        JSONArray users = new JSONArray();
        for (JSONObject comment : after.subList(0, Math.min(limit, after.size()))) {
            rows.add(comment);
            addUser(users, comment.getIntValue("uid"));
            addUser(users, comment.getIntValue("to_uid"));
        }
        JSONObject data = new JSONObject(true);
        data.put("total", commentsOf(pid, 0).size());
        data.put("comments", rows);
        data.put("users", users);
        JSONObject reply = new JSONObject(true);
        reply.put("result", 0);
        reply.put("data", data);
        return Reply.json(reply);
    }

    /** The forum user of a token (the web login ticket "uid:..."), or null. */
    private static JSONObject forumUser(Request r) {
        String token = r.param("token");
        String uid = r.param("user_id") != null ? r.param("user_id") : r.param("userid");
        if (token != null && token.contains(":")) {
            uid = token.substring(0, token.indexOf(':'));
        }
        return uid == null ? null : StubServer.find("ifundForumUsers", "uid", uid);
    }

    private static Reply doPost(Request r) {
        JSONObject user = forumUser(r);
        String content = decode(r.param("content"));
        JSONObject reply = new JSONObject(true);
        if (user == null || content == null || content.trim().isEmpty()) {
            reply.put("result", -1);
            reply.put("status", -1);
            reply.put("msg", user == null ? "请先登录" : "内容不能为空");
            return Reply.json(reply);
        }
        long pid = nextOf("ifundForumPosts", "pid");
        JSONObject post = new JSONObject(true);
        post.put("pid", pid);
        post.put("code", r.param("code") != null ? fundCodeOf(r.param("code")) : String.valueOf(r.param("weiba_id")));
        post.put("uid", user.getIntValue("uid"));
        post.put("content", content);
        post.put("ctime", System.currentTimeMillis() / 1000);
        post.put("from", "android");
        post.put("hot", 0);
        StubServer.list("ifundForumPosts").add(post);
        reply.put("result", 0);
        reply.put("status", 0);
        reply.put("msg", "发帖成功");
        reply.put("id", pid);
        return Reply.json(reply);
    }

    private static Reply doComment(Request r) {
        JSONObject user = forumUser(r);
        String content = decode(r.param("content"));
        long pid = intOf(r.param("pid") != null ? r.param("pid") : r.param("post_id"), -1);
        JSONObject post = StubServer.find("ifundForumPosts", "pid", pid);
        JSONObject reply = new JSONObject(true);
        if (user == null || post == null || content == null || content.trim().isEmpty()) {
            reply.put("result", -1);
            reply.put("status", -1);
            reply.put("msg", user == null ? "请先登录" : "评论失败");
            return Reply.json(reply);
        }
        long cid = nextOf("ifundForumComments", "cid");
        JSONObject comment = new JSONObject(true);
        comment.put("cid", cid);
        comment.put("pid", pid);
        comment.put("uid", user.getIntValue("uid"));
        String to = r.param("tid") != null ? r.param("tid") : r.param("to_uid");
        comment.put("to_uid", intOf(to == null ? post.getString("uid") : to, post.getIntValue("uid")));
        comment.put("rid", intOf(r.param("rid") != null ? r.param("rid") : r.param("to_reply_id") == null ? "0" : r.param("to_reply_id"), 0));
        comment.put("content", content);
        comment.put("ctime", System.currentTimeMillis() / 1000);
        StubServer.list("ifundForumComments").add(comment);
        post.put("hot", post.getIntValue("hot") + 1);
        reply.put("result", 0);
        reply.put("status", 0);
        reply.put("msg", "评论成功");
        reply.put("id", cid);
        return Reply.json(reply);
    }

    /** A new nickname: -10 when another user has it. */
    private static Reply setNick(Request r) {
        JSONObject user = forumUser(r);
        String nick = decode(r.param("nickname"));
        JSONObject reply = new JSONObject(true);
        JSONObject other = StubServer.find("ifundForumUsers", "nickname", nick);
        if (user == null || nick == null || nick.trim().isEmpty()) {
            reply.put("result", -1);
            reply.put("msg", "昵称设置失败");
        } else if (other != null && other != user) {
            reply.put("result", -10);
            reply.put("msg", "");
        } else {
            user.put("nickname", nick);
            reply.put("result", 0);
            reply.put("msg", "");
        }
        return Reply.json(reply);
    }

    private static long nextOf(String list, String field) {
        long max = 0;
        for (Object item : StubServer.list(list)) {
            max = Math.max(max, ((JSONObject) item).getLongValue(field));
        }
        return max + 1;
    }

    private static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return value;
        }
    }

    // ---- search ----

    /**
     * The search host's keyboard search, three groups whose code or name holds the keyword: funds,
     * fixed-income products, indexes (none here); each row {code, name, startdate, isfree}. Its funds-only
     * form (…_ijjfund_<count>_json.html), which the cash fund's buy screen asks at its own host, answers
     * the funds as "ijjfund||code name type" lines.
     */
    private static Reply search(Request r) {
        boolean lines = r.path.matches("/public/index_keyboard_[^/]*_ijjfund_\\d+_json\\.html");
        if (!lines && (!"search.example".equals(r.host) || !r.path.startsWith("/public/index_keyboard_"))) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        String last = r.path.substring(r.path.lastIndexOf('/') + 1).substring("index_keyboard_".length());
        String keyword = decode(last.substring(0, Math.max(0, last.indexOf('_'))));
        JSONArray funds = new JSONArray();
        JSONArray fixed = new JSONArray();
        JSONArray found = new JSONArray();
        if (keyword != null && !keyword.isEmpty()) {
            for (JSONObject fund : funds()) {
                if (fund.getString("code").contains(keyword) || fund.getString("name").contains(keyword)) {
                    funds.add(searchRow(fund.getString("code"), fund.getString("name"), fund.getString("date")));
                    found.add("ijjfund||" + fund.getString("code") + " " + fund.getString("name") + " " + fund.getString("type"));
                }
            }
            for (Object item : StubServer.list("ifundFixedIncome")) {
                JSONObject product = (JSONObject) item;
                if (product.getString("code").contains(keyword) || product.getString("name").contains(keyword)) {
                    fixed.add(searchRow(product.getString("code"), product.getString("name"), product.getString("openstartday")));
                }
            }
        }
        if (lines) {
            return Reply.json(found);
        }
        JSONArray groups = new JSONArray();
        groups.add(funds);
        groups.add(fixed);
        groups.add(new JSONArray());
        return Reply.json(groups);
    }

    private static JSONObject searchRow(String code, String name, String startDate) {
        JSONObject row = new JSONObject(true);
        row.put("code", code);
        row.put("name", name);
        row.put("startdate", startDate);
        row.put("isfree", "0");
        return row;
    }

    // ---- trade host: the mobile number ----

    /** A verification code to the new mobile number. */
    private static Reply phoneCode(Request r) {
        String phone = r.param("checkMobileTelNo");
        JSONObject reply = new JSONObject(true);
        if (phone == null || !phone.matches("1\\d{10}")) {
            reply.put("code", "1001");
            reply.put("message", "手机号码格式不正确");
        } else {
            StubServer.sendCode(phone);
            reply.put("code", "0000");
            reply.put("message", "验证码已发送");
        }
        return Reply.json(reply);
    }

    /** Changes the account's mobile number when the code sent to it is given. */
    private static Reply phoneChange(Request r) {
        JSONObject dto = JSONObject.parseObject(r.param("updateCustAccoInfoDTO") == null ? "{}" : r.param("updateCustAccoInfoDTO"));
        String phone = dto.getString("mobileTelNo");
        JSONObject reply = new JSONObject(true);
        if (phone == null || !StubServer.checkCode(phone, r.param("SMSRandom"))) {
            reply.put("code", "1002");
            reply.put("message", "验证码错误");
            return Reply.json(reply);
        }
        JSONObject change = new JSONObject(true);
        change.put("custId", dto.getString("custId"));
        change.put("mobileTelNo", phone);
        StubServer.list("ifundPhoneChanges").add(change);
        JSONObject customer = StubServer.find("ftCustomers", "custId", dto.getString("custId"));
        if (customer != null) {
            customer.put("mobileTelNo", phone);
        }
        reply.put("code", "0000");
        reply.put("message", "手机号码修改成功");
        return Reply.json(reply);
    }

    // ---- settings ----

    private static Reply debugLog(Request r) {
        JSONObject log = new JSONObject(true);
        log.putAll(r.params);
        StubServer.list("ifundDebugLogs").add(log);
        return Reply.json("{\"code\":\"0000\",\"message\":\"\"}");
    }

    /** Whether the device's feedback has an answer to show (return_code "0"). */
    private static Reply feedback(Request r) {
        String device = r.param("deviceid");
        boolean answered = false;
        for (Object item : StubServer.list("ifundFeedback")) {
            if (device != null && device.equals(((JSONObject) item).getString("deviceid"))) {
                answered = ((JSONObject) item).getBooleanValue("answered");
            }
        }
        return Reply.json("{\"return_code\":\"" + (answered ? "0" : "1") + "\"}");
    }
}
