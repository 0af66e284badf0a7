/*
 * Stand-in for the fund module's trade-flow servers: on the trade host the
 * regular-investment plans (/rs/tradeplan/...), the super-coin wallet (/rs/tz/trade/...), the fund
 * buy's data, account opening and bank cards (/rs/reg/openaccount/..., /rs/tradeacc/...); on the
 * quote host the plans' offset rules and back-tested returns, the wallet's home content, the
 * account pages' pictures, the bank list of the start-up configuration and the audio courses.
 * Answers are {code, message, singleData|listData} ("0000" success), computed from the state's
 * tradeCustomers (accounts with their cards, wallet, orders and plans; trade passwords as the app
 * sends them: MD5, upper-case hex), tradeBanks, superCoinFund, dtFunds, dtReferences,
 * dtOffsetRules, openAccountImages and audioCourses, and the request's parameters. Days are the
 * server's calendar; trade days are Monday to Friday.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class EvtanixBankFundEndpoints {
    static final String OK = "0000";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter DASHED = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private EvtanixBankFundEndpoints() {
    }

    static void register() {
        // regular investment
        StubServer.route("/rs/tradeplan/planInit/*", EvtanixBankFundEndpoints::planInit);
        StubServer.route("/rs/tradeplan/query/*", EvtanixBankFundEndpoints::nextDeductDay);
        StubServer.route("/rs/tradeplan/plan/*", EvtanixBankFundEndpoints::newPlan);
        StubServer.route("/rs/tradeplan/planmodify/*", EvtanixBankFundEndpoints::modifyPlan);
        StubServer.route("/rs/tradeplan/queryinvestmentplan/*", EvtanixBankFundEndpoints::plans);
        StubServer.route("/rs/tradeplan/planstop/*", r -> planState(r, "2"));
        StubServer.route("/rs/tradeplan/planpause/*", r -> planState(r, "1"));
        StubServer.route("/rs/tradeplan/planregain/*", r -> planState(r, "0"));
        StubServer.route("/publicapi/dt/offsetRules.txt", r -> Reply.json(StubServer.list("dtOffsetRules")));
        StubServer.route("/interface/fund/dtinfo/*", EvtanixBankFundEndpoints::dtReturns);
        StubServer.route("/interface/fundlist/list", EvtanixBankFundEndpoints::fundList);
        // the fund buy
        StubServer.route("/rs/trade/buyinit/*", EvtanixBankFundEndpoints::buyInit);
        // the super-coin wallet
        StubServer.route("/rs/tz/trade/home/*", EvtanixBankFundEndpoints::walletHome);
        StubServer.route("/interface/supermoney/home", r -> Reply.json(fund().getJSONObject("home")));
        StubServer.route("/rs/tz/trade/turnininit/*", EvtanixBankFundEndpoints::turnInInit);
        StubServer.route("/rs/tz/trade/turnin/*", EvtanixBankFundEndpoints::turnIn);
        StubServer.route("/rs/tz/trade/turnoutinit/*", EvtanixBankFundEndpoints::turnOutInit);
        StubServer.route("/rs/tz/trade/turnout/*", EvtanixBankFundEndpoints::turnOut);
        StubServer.route("/rs/tz/trade/zg/*", EvtanixBankFundEndpoints::walletBuy);
        StubServer.route("/rs/tz/trade/detail/*", EvtanixBankFundEndpoints::orderDetail);
        StubServer.route("/rs/tz/trade/list/*", EvtanixBankFundEndpoints::orderList);
        StubServer.route("/rs/tz/trade/income/*", EvtanixBankFundEndpoints::income);
        StubServer.route("/rs/tz/trade/yield/*", EvtanixBankFundEndpoints::yields);
        StubServer.route("/rs/tz/trade/smsconfirm/*", EvtanixBankFundEndpoints::smsConfirm);
        StubServer.route("/rs/tz/trade/smscode/*", EvtanixBankFundEndpoints::smsCode);
        // account opening and cards
        StubServer.route("/rs/reg/openaccount/first", EvtanixBankFundEndpoints::openFirst);
        StubServer.route("/rs/reg/openaccount/holder", EvtanixBankFundEndpoints::changeHolder);
        StubServer.route("/rs/reg/openaccount/check", EvtanixBankFundEndpoints::openCheck);
        StubServer.route("/rs/reg/openaccount/sms", EvtanixBankFundEndpoints::openSms);
        StubServer.route("/rs/reg/openaccount/bindcard", EvtanixBankFundEndpoints::bindCard);
        StubServer.route("/rs/tradeacc/checkbankcard", EvtanixBankFundEndpoints::checkCard);
        StubServer.route("/rs/tradeacc/addcard/sms", EvtanixBankFundEndpoints::addCardSms);
        StubServer.route("/interface/openaccount/image", EvtanixBankFundEndpoints::openAccountImage);
        StubServer.route("/mInterface/comminfo.txt", EvtanixBankFundEndpoints::commonInfo);
        // audio courses
        StubServer.route("/interface/audio/index", EvtanixBankFundEndpoints::course);
        StubServer.route("/interface/audio/Sc", r -> collect(r, true));
        StubServer.route("/interface/audio/isSc", r -> collect(r, false));
    }

    // ---- answers ----

    static Reply answer(String code, String message, Object single, Object list) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        if (single != null) {
            reply.put("singleData", single);
        }
        if (list != null) {
            reply.put("listData", list);
        }
        return Reply.json(reply);
    }

    static Reply ok(Object single) {
        return answer(OK, "成功", single, null);
    }

    static Reply fail(String code, String message) {
        return answer(code, message, null, null);
    }

    // ---- the state ----

    static JSONObject fund() {
        return StubServer.state().getJSONObject("superCoinFund");
    }

    /** The customer of the path's id segment (the one after the path's fixed part; before "/result"). */
    static JSONObject customerOf(Request r) {
        String[] segments = r.path.split("/");
        for (int i = segments.length - 1; i >= 0; i--) {
            JSONObject customer = StubServer.find("tradeCustomers", "custId", segments[i]);
            if (customer != null) {
                return customer;
            }
        }
        String custId = r.param("custId");
        return custId == null ? null : StubServer.find("tradeCustomers", "custId", custId);
    }

    static JSONArray listOf(JSONObject owner, String name) {
        JSONArray list = owner.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            owner.put(name, list);
        }
        return list;
    }

    static JSONObject wallet(JSONObject customer) {
        JSONObject wallet = customer.getJSONObject("superCoin");
        if (wallet == null) {
            wallet = new JSONObject(true);
            wallet.put("subAccounts", new JSONArray());
            wallet.put("orders", new JSONArray());
            customer.put("superCoin", wallet);
        }
        return wallet;
    }

    static JSONObject card(JSONObject customer, String accountId) {
        for (Object item : listOf(customer, "cards")) {
            JSONObject card = (JSONObject) item;
            if (card.getString("transActionAccountId").equals(accountId)) {
                return card;
            }
        }
        return null;
    }

    static JSONObject subAccountOf(JSONObject customer, String id) {
        for (Object item : listOf(wallet(customer), "subAccounts")) {
            JSONObject sub = (JSONObject) item;
            if (sub.getString("transactionAccountId").equals(id) || sub.getString("cardAccountId").equals(id)) {
                return sub;
            }
        }
        return null;
    }

    static boolean passwordOk(JSONObject customer, String sent) {
        return sent != null && sent.equalsIgnoreCase(customer.getString("tradePassword"));
    }

    static JSONObject dto(Request r, String name) {
        String text = r.param(name);
        return text == null || text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
    }

    static BigDecimal money(Object value) {
        try {
            return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String tail(String account) {
        return account == null || account.length() <= 4 ? String.valueOf(account) : account.substring(account.length() - 4);
    }

    /** The trade day on or after the day. */
    static LocalDate tradeDay(LocalDate day) {
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return day;
    }

    /** The trade day of a trade placed now: today's before 15:00, the next one's after. */
    static LocalDate tradeDayNow() {
        LocalDate today = LocalDate.now();
        return tradeDay(LocalDateTime.now().getHour() < 15 ? today : today.plusDays(1));
    }

    static String serial(String prefix) {
        return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", StubServer.nextId("bankFundSerials"));
    }

    static void countSerial(String serial) {
        JSONObject item = new JSONObject();
        item.put("id", StubServer.nextId("bankFundSerials"));
        item.put("serial", serial);
        StubServer.list("bankFundSerials").add(item);
    }

    // ---- regular investment ----

    static JSONObject dtFund(String code) {
        JSONObject funds = StubServer.state().getJSONObject("dtFunds");
        return code == null ? null : funds.getJSONObject(code);
    }

    static JSONObject cardInfo(JSONObject card) {
        JSONObject info = new JSONObject(true);
        info.put("transActionAccountId", card.getString("transActionAccountId"));
        info.put("bankCode", card.getString("bankCode"));
        info.put("bankName", card.getString("bankName"));
        info.put("bankAccount", card.getString("bankAccount"));
        info.put("payMode", "1");
        info.put("one_limit", card.getString("one_limit"));
        info.put("day_limit", card.getString("day_limit"));
        return info;
    }

    /** The wallet's sub-accounts as the buy and plan pages list them ("realTimeList"). */
    static JSONArray realTimeList(JSONObject customer) {
        JSONArray list = new JSONArray();
        for (Object item : listOf(wallet(customer), "subAccounts")) {
            JSONObject sub = (JSONObject) item;
            JSONObject card = card(customer, sub.getString("cardAccountId"));
            if (card == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("accountId", card.getString("transActionAccountId"));
            row.put("transactionAccountId", sub.getString("transactionAccountId"));
            row.put("subAccountName", "尾号" + tail(card.getString("bankAccount")));
            row.put("bankName", card.getString("bankName"));
            row.put("bankAccount", card.getString("bankAccount"));
            row.put("availableAmount", money(sub.get("balance")).toPlainString());
            row.put("singleLimit", card.getString("one_limit"));
            row.put("dayLimit", card.getString("day_limit"));
            row.put("fundCode", fund().getString("fundCode"));
            row.put("supportShareType", fund().getString("supportShareType"));
            row.put("bankFundNo", card.getString("bankCode"));
            row.put("spUser", customer.getString("custId"));
            list.add(row);
        }
        return list;
    }

    static Reply planInit(Request r) {
        JSONObject customer = customerOf(r);
        JSONObject fund = dtFund(r.param("fundCode"));
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        if (fund == null) {
            return fail("3002", "该基金暂不支持定投");
        }
        JSONObject bean = new JSONObject(true);
        for (String key : new String[] {"taCode", "fundName", "fundType", "shareType", "registrar", "minText", "maxText",
                "tradeFeeRatioText", "tradeFeeRatioByDiscountText", "disposetradefeeratio", "fundRiskLevel", "fundStatus"}) {
            bean.put(key, fund.getString(key));
        }
        bean.put("fundCode", r.param("fundCode"));
        bean.put("appDay", tradeDayNow().format(DAY));
        bean.put("count", listOf(wallet(customer), "subAccounts").size());
        bean.put("clientriskrate", customer.getString("clientRiskRate"));
        JSONArray beans = new JSONArray();
        beans.add(bean);
        JSONObject single = new JSONObject(true);
        single.put("planInitResultBeanList", beans);
        single.put("realTimeList", realTimeList(customer));
        single.put("tzeroFundCode", fund().getString("fundCode"));
        if (r.path.contains("/smart/")) {
            JSONObject smart = new JSONObject(true);
            smart.put("referenceTypeCode", "000300");
            smart.put("referenceTypeName", "沪深300");
            smart.put("averageType", "500");
            single.put("smartDefaultInfoList", smart);
        }
        JSONArray cards = new JSONArray();
        for (Object card : listOf(customer, "cards")) {
            cards.add(cardInfo((JSONObject) card));
        }
        return answer(OK, "成功", single, cards);
    }

    static Reply nextDeductDay(Request r) {
        String asked = r.param("nextdeductmoney");
        LocalDate day;
        try {
            day = LocalDate.parse(asked, DAY);
        } catch (Exception e) {
            return fail("3003", "扣款日有误");
        }
        JSONObject single = new JSONObject();
        single.put("nextdeductmoney", tradeDay(day).format(DAY));
        return ok(single);
    }

    /** The plan's next payment on or after today, from its first day and period. */
    static LocalDate nextPayDay(JSONObject plan) {
        LocalDate day = LocalDate.parse(plan.getString("firstAppDay"), DAY);
        LocalDate today = LocalDate.now();
        boolean monthly = "2".equals(plan.getString("periodSubTimeUnit"));
        int weeks = "2".equals(plan.getString("frequencyOfPeSubs")) ? 2 : 1;
        while (day.isBefore(today)) {
            day = monthly ? day.plusMonths(1) : day.plusWeeks(weeks);
        }
        return tradeDay(day);
    }

    static Reply newPlan(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONObject dto = dto(r, "RsPlanDTO");
        if (!passwordOk(customer, dto.getString("tradePassword"))) {
            return fail("1002", "交易密码错误");
        }
        JSONObject fund = dtFund(dto.getString("fundCode"));
        if (fund == null) {
            return fail("3002", "该基金暂不支持定投");
        }
        BigDecimal amount = money(dto.getString("money"));
        if (amount.compareTo(money(fund.getString("minText"))) < 0 || amount.compareTo(money(fund.getString("maxText"))) > 0) {
            return fail("3004", "定投金额超出范围");
        }
        JSONObject plan = new JSONObject(true);
        String protocolNo = "P" + customer.getString("custId") + "-" + (listOf(customer, "plans").size() + 1);
        plan.put("protocolNo", protocolNo);
        plan.put("fundCode", dto.getString("fundCode"));
        plan.put("transActionAccountId", dto.getString("transActionAccountId"));
        plan.put("agmType", dto.getString("agmType"));
        plan.put("isSmart", r.path.contains("/smart/") ? "1" : "0");
        plan.put("money", amount.toPlainString());
        plan.put("periodSubTimeUnit", dto.getString("periodSubTimeUnit"));
        plan.put("frequencyOfPeSubs", dto.getString("frequencyOfPeSubs"));
        plan.put("firstAppDay", dto.getString("firstAppDay"));
        plan.put("validFlag", "0");
        plan.put("investmentCount", "0");
        plan.put("sumCfmAmount", "0.00");
        plan.put("referenceTypeCode", dto.getString("referenceTypeCode"));
        plan.put("referenceTypeName", dto.getString("referenceTypeName"));
        plan.put("averageType", dto.getString("averageType"));
        listOf(customer, "plans").add(plan);
        JSONObject single = new JSONObject(true);
        single.put("protocolNo", protocolNo);
        boolean wallet = "2".equals(plan.getString("agmType")) || "b".equals(plan.getString("agmType"));
        JSONObject sub = subAccountOf(customer, plan.getString("transActionAccountId"));
        single.put("balanceEnough", !wallet || sub != null && money(sub.get("balance")).compareTo(amount) >= 0 ? "1" : "0");
        single.put("rechargeParam", sub == null ? plan.getString("transActionAccountId") : sub.getString("cardAccountId"));
        return ok(single);
    }

    static JSONObject plan(JSONObject customer, String protocolNo) {
        for (Object item : listOf(customer, "plans")) {
            JSONObject plan = (JSONObject) item;
            if (plan.getString("protocolNo").equals(protocolNo)) {
                return plan;
            }
        }
        return null;
    }

    static Reply modifyPlan(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONObject dto = dto(r, "RsPlanModifyDTO");
        if (!passwordOk(customer, dto.getString("tradePassword"))) {
            return fail("1002", "交易密码错误");
        }
        JSONObject plan = plan(customer, dto.getString("protocolNo"));
        if (plan == null || "2".equals(plan.getString("validFlag"))) {
            return fail("3005", "定投计划不存在或已终止");
        }
        plan.put("money", money(dto.getString("money")).toPlainString());
        plan.put("periodSubTimeUnit", dto.getString("periodSubTimeUnit"));
        plan.put("frequencyOfPeSubs", dto.getString("frequencyOfPeSubs"));
        plan.put("firstAppDay", dto.getString("firstAppDay"));
        plan.put("referenceTypeCode", dto.getString("referenceTypeCode"));
        plan.put("referenceTypeName", dto.getString("referenceTypeName"));
        plan.put("averageType", dto.getString("averageType"));
        JSONObject single = new JSONObject(true);
        single.put("protocolNo", plan.getString("protocolNo"));
        return ok(single);
    }

    /** The customer's running and paused plans (stopped ones leave the list). */
    static Reply plans(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONArray list = new JSONArray();
        for (Object item : listOf(customer, "plans")) {
            JSONObject plan = (JSONObject) item;
            if ("2".equals(plan.getString("validFlag"))) {
                continue;
            }
            JSONObject fund = dtFund(plan.getString("fundCode"));
            JSONObject card = card(customer, plan.getString("transActionAccountId"));
            JSONObject sub = subAccountOf(customer, plan.getString("transActionAccountId"));
            if (card == null && sub != null) {
                card = card(customer, sub.getString("cardAccountId"));
            }
            JSONObject row = new JSONObject(true);
            row.put("protocolNo", plan.getString("protocolNo"));
            row.put("fundCode", plan.getString("fundCode"));
            row.put("fundName", fund == null ? "" : fund.getString("fundName"));
            row.put("transActionAccountId", plan.getString("transActionAccountId"));
            row.put("shareType", fund == null ? "A" : fund.getString("shareType"));
            row.put("bankName", card == null ? "" : card.getString("bankName"));
            row.put("bankAccount", card == null ? "" : card.getString("bankAccount"));
            row.put("bankCode", card == null ? "" : card.getString("bankCode"));
            row.put("firstAppDay", LocalDate.parse(plan.getString("firstAppDay"), DAY).format(DASHED));
            row.put("nextAppDay", nextPayDay(plan).format(DASHED));
            row.put("periodSubTimeUnit", plan.getString("periodSubTimeUnit"));
            row.put("frequencyOfPeSubs", plan.getString("frequencyOfPeSubs"));
            boolean monthly = "2".equals(plan.getString("periodSubTimeUnit"));
            row.put("planSubTimeUnit", monthly ? "每月" + LocalDate.parse(plan.getString("firstAppDay"), DAY).getDayOfMonth() + "日"
                    : ("2".equals(plan.getString("frequencyOfPeSubs")) ? "每两周" : "每周"));
            row.put("validFlag", plan.getString("validFlag"));
            row.put("validFlagName", "0".equals(plan.getString("validFlag")) ? "正常" : "暂停");
            row.put("applicationAmountText", plan.getString("money"));
            row.put("investmentCount", plan.getString("investmentCount"));
            row.put("sumCfmAmount", plan.getString("sumCfmAmount"));
            row.put("agmType", plan.getString("agmType"));
            row.put("isSmart", plan.getString("isSmart"));
            row.put("referenceTypeCode", plan.getString("referenceTypeCode"));
            row.put("referenceTypeName", plan.getString("referenceTypeName"));
            row.put("averageType", plan.getString("averageType"));
            row.put("minText", fund == null ? "" : fund.getString("minText"));
            row.put("maxText", fund == null ? "" : fund.getString("maxText"));
            row.put("indimaxpurchase", card == null ? "" : card.getString("one_limit"));
            row.put("tradefeeratio", fund == null ? "" : fund.getString("tradeFeeRatioByDiscountText"));
            row.put("ndTradefeeratio", fund == null ? "" : fund.getString("tradeFeeRatioText"));
            row.put("appday", tradeDayNow().format(DAY));
            row.put("endType", "1");
            list.add(row);
        }
        return answer(OK, "成功", null, list);
    }

    /** Stop (2), pause (1) or resume (0) a plan, with the trade password. */
    static Reply planState(Request r, String state) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        String name = "2".equals(state) ? "RsPlanStopDTO" : "1".equals(state) ? "RsPlanPauseDTO" : "RsPlanRegainDTO";
        JSONObject dto = dto(r, name);
        if (!passwordOk(customer, dto.getString("tradePassword"))) {
            return fail("1002", "交易密码错误");
        }
        JSONObject plan = plan(customer, dto.getString("protocolNo"));
        if (plan == null || "2".equals(plan.getString("validFlag"))) {
            return fail("3005", "定投计划不存在或已终止");
        }
        if (state.equals(plan.getString("validFlag"))) {
            return fail("3006", "0".equals(state) ? "定投计划已在执行中" : "定投计划已暂停");
        }
        plan.put("validFlag", state);
        return ok(plan.getString("protocolNo"));
    }

    /**
     * The back-tested returns (percent) of investing the same each month over the last one, two,
     * three and five years of the fund's monthly values; the smart plan invests more below the
     * reference index's average line and less above it (0.6 to 2.1 times).
     */
    static Reply dtReturns(Request r) {
        String[] parts = r.path.split("/");
        String code = parts.length > 4 ? parts[4] : "";
        JSONObject fund = dtFund(code);
        JSONObject reply = new JSONObject(true);
        JSONObject error = new JSONObject();
        if (fund == null || fund.getJSONArray("navs") == null) {
            error.put("id", "1");
            error.put("msg", "暂无该基金的定投数据");
            reply.put("error", error);
            return Reply.json(reply);
        }
        error.put("id", "0");
        error.put("msg", "");
        reply.put("error", error);
        JSONArray navs = fund.getJSONArray("navs");
        JSONObject data = new JSONObject(true);
        JSONObject normal = new JSONObject(true);
        for (int years : new int[] {1, 2, 3, 5}) {
            normal.put(String.valueOf(years), backTest(navs, years, null, 0));
        }
        data.put("normal", normal);
        JSONObject smart = new JSONObject(true);
        JSONObject references = StubServer.state().getJSONObject("dtReferences");
        for (String reference : references.keySet()) {
            for (String line : new String[] {"180", "250", "500"}) {
                JSONObject result = new JSONObject(true);
                int months = Math.max(1, Integer.parseInt(line) / 21);
                for (int years : new int[] {1, 2, 3, 5}) {
                    result.put(String.valueOf(years), backTest(navs, years, references.getJSONArray(reference), months));
                }
                smart.put(reference + "_" + line, result);
            }
        }
        data.put("smart", smart);
        reply.put("data", data);
        return Reply.json(reply);
    }

    static String backTest(JSONArray navs, int years, JSONArray reference, int lineMonths) {
        int months = Math.min(navs.size(), years * 12);
        double units = 0;
        double invested = 0;
        for (int i = navs.size() - months; i < navs.size(); i++) {
            double amount = 1;
            if (reference != null) {
                int from = Math.max(0, i - lineMonths + 1);
                double sum = 0;
                for (int j = from; j <= i; j++) {
                    sum += reference.getDoubleValue(j);
                }
                double average = sum / (i - from + 1);
                double value = reference.getDoubleValue(i);
                amount = Math.max(0.6, Math.min(2.1, 1 + (average - value) / average * 3));
            }
            units += amount / navs.getDoubleValue(i);
            invested += amount;
        }
        double value = units * navs.getDoubleValue(navs.size() - 1);
        return BigDecimal.valueOf((value - invested) / invested * 100).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The funds of the codes (the plan and buy results add them to the watch list), also from the module's ifundFunds,
     * each of the watch list's type: "1" a money fund, "0" another.
     */
    static Reply fundList(Request r) {
        JSONArray data = new JSONArray();
        String codes = r.param("codes");
        for (String code : codes == null ? new String[0] : codes.split(",")) {
            JSONObject fund = dtFund(code.trim());
            JSONObject base = EvtanixFundtradeEndpoints.fundRecord(code.trim());
            if (fund == null && base == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("code", code.trim());
            row.put("name", fund != null ? fund.getString("fundName") : base.getString("name"));
            row.put("type", "hbx".equals(fund != null ? fund.getString("fundType") : base.getString("type")) ? "1" : "0");
            data.add(row);
        }
        JSONObject reply = new JSONObject();
        reply.put("data", data);
        return Reply.json(reply);
    }

    // ---- the fund buy ----

    /** The buy data of the fund for the customer (GET /rs/trade/buyinit/{custId}/{fundCode}). */
    static Reply buyInit(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        String code = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONObject fund = dtFund(code);
        if (fund == null) {
            return fail("3002", "该基金暂不支持购买");
        }
        JSONObject param = new JSONObject(true);
        param.put("fundCode", code);
        param.put("fundName", fund.getString("fundName"));
        param.put("taCode", fund.getString("taCode"));
        param.put("fundType", fund.getString("fundType"));
        param.put("supportShareType", fund.getString("shareType"));
        param.put("registrar", fund.getString("registrar"));
        param.put("buyUrl", "shen");
        param.put("minAddBuy", fund.getString("minAddBuy"));
        LocalDate open = tradeDayNow();
        param.put("appkday", open.format(DAY));
        param.put("appkdayflag", LocalDateTime.now().getHour() < 15 ? "0" : "1");
        param.put("confirmDay", tradeDay(open.plusDays(1)).format(DAY));
        JSONArray params = new JSONArray();
        params.add(param);
        JSONArray cards = new JSONArray();
        for (Object card : listOf(customer, "cards")) {
            cards.add(cardInfo((JSONObject) card));
        }
        JSONObject single = new JSONObject(true);
        single.put("paramOpenFundAcc", params);
        single.put("accInfoList", cards);
        single.put("shouYiBaoInfo", new JSONArray());
        single.put("realTimeList", realTimeList(customer));
        single.put("fundRatio", fund.getString("tradeFeeRatioByDiscountText"));
        single.put("orgRatio", fund.getString("tradeFeeRatioText"));
        single.put("incomeRation", "");
        single.put("fundgroup", "1");
        single.put("tzeroFundCode", fund().getString("fundCode"));
        single.put("moneyToStockFeeRatioTzero", fund.getString("disposetradefeeratio"));
        single.put("fundRiskLevel", fund.getString("fundRiskLevel"));
        single.put("clientriskrate", customer.getString("clientRiskRate"));
        return ok(single);
    }

    // ---- the super-coin wallet ----

    static BigDecimal walletBalance(JSONObject customer) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object item : listOf(wallet(customer), "subAccounts")) {
            sum = sum.add(money(((JSONObject) item).get("balance")));
        }
        return sum;
    }

    /** The wallet's money by day: confirmed orders up to each yield day, times the day's yield. */
    static List<JSONObject> earnings(JSONObject customer) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object item : fund().getJSONArray("yields")) {
            JSONObject yield = (JSONObject) item;
            String day = yield.getString("date");
            BigDecimal balance = BigDecimal.ZERO;
            for (Object o : listOf(wallet(customer), "orders")) {
                JSONObject order = (JSONObject) o;
                if ("1".equals(order.getString("confirmFlag")) && order.getString("acceptTime").substring(0, 10).compareTo(day) < 0) {
                    BigDecimal amount = money(order.get("amount"));
                    balance = "0".equals(order.getString("changeType")) ? balance.add(amount) : balance.subtract(amount);
                }
            }
            BigDecimal earning = balance.multiply(BigDecimal.valueOf(yield.getDoubleValue("yield7")))
                    .divide(BigDecimal.valueOf(36500), 2, RoundingMode.HALF_UP);
            JSONObject row = new JSONObject(true);
            row.put("date", day);
            row.put("remain", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            row.put("earning", earning.toPlainString());
            rows.add(0, row);
        }
        return rows;
    }

    static String times(double yield7) {
        return BigDecimal.valueOf(yield7 / fund().getDoubleValue("bankRate")).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    static Reply walletHome(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONObject home = new JSONObject(true);
        JSONArray subs = listOf(wallet(customer), "subAccounts");
        home.put("isOpen", subs.isEmpty() ? "0" : "1");
        home.put("fundCode", fund().getString("fundCode"));
        home.put("accountState", "1".equals(fund().getString("usable")) ? "1" : "0");
        home.put("remainingMoney", walletBalance(customer).toPlainString());
        JSONArray yields = fund().getJSONArray("yields");
        home.put("thousandTimesEarn", yields.isEmpty() ? "" : times(yields.getJSONObject(yields.size() - 1).getDoubleValue("yield7")));
        List<JSONObject> earnings = earnings(customer);
        home.put("yesterdayEarn", earnings.isEmpty() ? "0.00" : earnings.get(0).getString("earning"));
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject row : earnings) {
            total = total.add(new BigDecimal(row.getString("earning")));
        }
        home.put("addUpEarn", total.toPlainString());
        JSONArray list = new JSONArray();
        for (Object item : subs) {
            JSONObject sub = (JSONObject) item;
            JSONObject card = card(customer, sub.getString("cardAccountId"));
            JSONObject row = new JSONObject(true);
            row.put("bankName", card == null ? "" : card.getString("bankName"));
            row.put("bankAccount", card == null ? "" : card.getString("bankAccount"));
            row.put("money", money(sub.get("balance")).toPlainString());
            list.add(row);
        }
        home.put("subAccountList", list);
        return ok(home);
    }

    static Reply turnInInit(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONObject fund = fund();
        JSONObject single = new JSONObject(true);
        single.put("fundStatus", "0");
        single.put("minBuy", fund.getString("minBuy"));
        single.put("maxBuy", fund.getString("maxBuy"));
        single.put("usable_flag", fund.getString("usable"));
        single.put("isrealtime_flag", "1");
        single.put("fundRiskLevel", EvtanixFundtradeEndpoints.fundRiskLevel(fund.getString("fundCode")));
        single.put("fundgroup", "0");
        JSONObject param = new JSONObject(true);
        param.put("fundCode", fund.getString("fundCode"));
        param.put("fundName", fund.getString("fundName"));
        param.put("taCode", fund.getString("taCode"));
        param.put("supportShareType", fund.getString("supportShareType"));
        param.put("incomedate", tradeDay(LocalDate.now().plusDays(1)).format(DAY));
        single.put("paramOpenFundAccBean", param);
        JSONArray cards = new JSONArray();
        for (Object item : listOf(customer, "cards")) {
            JSONObject card = (JSONObject) item;
            JSONObject row = cardInfo(card);
            row.put("indiMaxPurchase", card.getString("one_limit"));
            row.put("indiDayMaxSumBuy", card.getString("day_limit"));
            row.put("capitalMethod", "1");
            row.put("valid", "1");
            cards.add(row);
        }
        single.put("fundTradeAccInfoList", cards);
        return ok(single);
    }

    static JSONObject newOrder(JSONObject customer, String type, String code, String text, BigDecimal amount, String accountId,
                               boolean confirmed) {
        JSONObject order = new JSONObject(true);
        String serial = serial("SC");
        countSerial(serial);
        order.put("appSheetSerialNo", serial);
        order.put("changeType", type);
        order.put("changeCode", code);
        order.put("changeText", text);
        order.put("amount", amount);
        order.put("accountId", accountId);
        order.put("acceptTime", LocalDateTime.now().format(TIME));
        order.put("confirmFlag", confirmed ? "1" : "0");
        listOf(wallet(customer), "orders").add(order);
        return order;
    }

    /** Money from the card into its sub-account; a card that asks for SMS confirmation waits for it. */
    static Reply turnIn(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONObject dto = dto(r, "RsTurnInDTO");
        if (!passwordOk(customer, dto.getString("tradePassword"))) {
            return fail("1002", "交易密码错误");
        }
        JSONObject card = card(customer, dto.getString("transActionAccountId"));
        if (card == null) {
            return fail("3007", "银行卡不存在");
        }
        BigDecimal amount = money(dto.getString("money"));
        if (amount.compareTo(money(fund().getString("minBuy"))) < 0) {
            return fail("3008", "低于最低转入金额");
        }
        if (amount.compareTo(money(card.getString("one_limit"))) > 0) {
            return fail("3009", "超过银行卡单笔限额");
        }
        boolean sms = card.getBooleanValue("smsConfirm");
        JSONObject order = newOrder(customer, "0", "00", "转入", amount, card.getString("transActionAccountId"), !sms);
        if (sms) {
            StubServer.sendCode(card.getString("bankMobile"));
        } else {
            credit(customer, card.getString("transActionAccountId"), amount);
        }
        return ok(order.getString("appSheetSerialNo"));
    }

    static void credit(JSONObject customer, String cardAccountId, BigDecimal amount) {
        JSONObject sub = subAccountOf(customer, cardAccountId);
        if (sub == null) {
            sub = new JSONObject(true);
            sub.put("transactionAccountId", "TZ" + cardAccountId);
            sub.put("cardAccountId", cardAccountId);
            sub.put("balance", BigDecimal.ZERO);
            sub.put("quickUsed", 0);
            listOf(wallet(customer), "subAccounts").add(sub);
        }
        sub.put("balance", money(sub.get("balance")).add(amount));
    }

    static Reply turnOutInit(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONObject single = new JSONObject(true);
        single.put("usable_flag", fund().getString("usable"));
        single.put("isrealtime_flag", "1");
        JSONArray list = new JSONArray();
        LocalDate today = LocalDate.now();
        for (Object item : listOf(wallet(customer), "subAccounts")) {
            JSONObject sub = (JSONObject) item;
            JSONObject card = card(customer, sub.getString("cardAccountId"));
            if (card == null) {
                continue;
            }
            BigDecimal balance = money(sub.get("balance"));
            BigDecimal quickLeft = money(fund().getString("quickDayMax")).subtract(money(sub.get("quickUsed"))).max(BigDecimal.ZERO);
            JSONObject row = new JSONObject(true);
            row.put("bank", card.getString("bankName") + " 尾号" + tail(card.getString("bankAccount")));
            row.put("bankAccount", card.getString("bankAccount"));
            row.put("bankCode", card.getString("bankCode"));
            row.put("fundCode", fund().getString("fundCode"));
            row.put("fundName", fund().getString("fundName"));
            row.put("shareType", fund().getString("supportShareType"));
            row.put("transactionAccountId", sub.getString("transactionAccountId"));
            row.put("spUser", customer.getString("custId"));
            row.put("bankFundNo", card.getString("bankCode"));
            row.put("availableVol", balance.toPlainString());
            row.put("fastcash", balance.min(quickLeft).toPlainString());
            row.put("minAmount", "0.01");
            row.put("minRedemptionVol", "0.01");
            row.put("maxAmount", fund().getString("quickSingleMax"));
            row.put("allAmount", quickLeft.toPlainString());
            row.put("ye", balance.min(quickLeft).toPlainString());
            row.put("toAccountTime", tradeDay(today.plusDays(1)).atTime(18, 0).format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm")));
            row.put("incomeday", today.format(DAY));
            row.put("ptincomeday", tradeDay(today.plusDays(1)).format(DAY));
            list.add(row);
        }
        single.put("superCurrencyRedemptionListCur", list);
        return ok(single);
    }

    /** Money out of a sub-account to its card: quickly ("10", within today's quick limit) or normally ("11"). */
    static Reply turnOut(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONObject dto = dto(r, "RsTurnOutDTO");
        if (!passwordOk(customer, dto.getString("tradePassword"))) {
            return fail("1002", "交易密码错误");
        }
        JSONObject sub = subAccountOf(customer, dto.getString("transactionAccountId"));
        BigDecimal amount = money(dto.getString("vol"));
        if (sub == null) {
            return fail("3010", "超级宝子账户不存在");
        }
        if (amount.signum() <= 0 || amount.compareTo(money(sub.get("balance"))) > 0) {
            return fail("3011", "超过可转出金额");
        }
        boolean quick = "10".equals(dto.getString("redeemType"));
        if (quick) {
            BigDecimal left = money(fund().getString("quickDayMax")).subtract(money(sub.get("quickUsed")));
            if (amount.compareTo(left) > 0 || amount.compareTo(money(fund().getString("quickSingleMax"))) > 0) {
                return fail("3012", "超过快速转出额度");
            }
            sub.put("quickUsed", money(sub.get("quickUsed")).add(amount));
        }
        sub.put("balance", money(sub.get("balance")).subtract(amount));
        JSONObject order = newOrder(customer, "1", quick ? "10" : "12", quick ? "快速转出" : "普通转出", amount,
                sub.getString("cardAccountId"), quick);
        return ok(order.getString("appSheetSerialNo"));
    }

    /** A fund bought with a sub-account's money (RsZcDto). */
    static Reply walletBuy(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONObject dto = dto(r, "RsZcDto");
        if (!passwordOk(customer, dto.getString("tradePassword"))) {
            return fail("1002", "交易密码错误");
        }
        JSONObject sub = subAccountOf(customer, dto.getString("transActionAccountId"));
        BigDecimal amount = money(dto.getString("totalUsableVolText"));
        if (sub == null || amount.signum() <= 0 || amount.compareTo(money(sub.get("balance"))) > 0) {
            return fail("3011", "超级宝余额不足");
        }
        JSONObject target = dtFund(dto.getString("codeOfTargetFund"));
        if (target == null) {
            return fail("3002", "该基金暂不支持购买");
        }
        sub.put("balance", money(sub.get("balance")).subtract(amount));
        JSONObject order = newOrder(customer, "1", "11", "买入基金", amount, sub.getString("cardAccountId"), true);
        order.put("fundCode", dto.getString("codeOfTargetFund"));
        order.put("fundName", target.getString("fundName"));
        return ok(order.getString("appSheetSerialNo"));
    }

    static JSONObject order(JSONObject customer, String serial) {
        for (Object item : listOf(wallet(customer), "orders")) {
            JSONObject order = (JSONObject) item;
            if (order.getString("appSheetSerialNo").equals(serial)) {
                return order;
            }
        }
        return null;
    }

    static JSONObject orderDetailOf(JSONObject customer, JSONObject order) {
        JSONObject card = card(customer, order.getString("accountId"));
        LocalDateTime accepted = LocalDateTime.parse(order.getString("acceptTime"), TIME);
        boolean in = "0".equals(order.getString("changeType"));
        JSONObject detail = new JSONObject(true);
        detail.put("changeText", order.getString("changeText"));
        detail.put("changeType", order.getString("changeType"));
        detail.put("changeCode", order.getString("changeCode"));
        detail.put("totalFee", (in ? "+" : "-") + money(order.get("amount")).toPlainString());
        detail.put("acceptTime", order.getString("acceptTime"));
        detail.put("cfmDate", tradeDay(accepted.toLocalDate()).format(DASHED));
        detail.put("incomeDate", tradeDay(accepted.toLocalDate().plusDays(1)).format(DASHED));
        detail.put("timeEnd", accepted.plusHours(2).format(TIME));
        detail.put("sysTime", LocalDateTime.now().format(TIME));
        detail.put("confirmFlag", order.getString("confirmFlag"));
        detail.put("checkFlag", "0".equals(order.getString("confirmFlag")) && in ? "1" : "0");
        detail.put("retMsg", order.getString("retMsg") == null ? "" : order.getString("retMsg"));
        detail.put("bankName", card == null ? "" : card.getString("bankName"));
        detail.put("bankAccount", card == null ? "" : "尾号" + tail(card.getString("bankAccount")));
        detail.put("fundCode", order.getString("fundCode") == null ? fund().getString("fundCode") : order.getString("fundCode"));
        detail.put("fundName", order.getString("fundName") == null ? fund().getString("fundName") : order.getString("fundName"));
        return detail;
    }

    static Reply orderDetail(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONObject order = order(customer, r.param("appSheetSerialNo"));
        return order == null ? fail("3013", "无此交易记录") : ok(orderDetailOf(customer, order));
    }

    /** The orders (newest first) of the kind ("0" all, "1" in, "2" out), a page of pageSize. */
    static Reply orderList(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        String type = r.param("type") == null ? "0" : r.param("type");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object item : listOf(wallet(customer), "orders")) {
            JSONObject order = (JSONObject) item;
            boolean in = "0".equals(order.getString("changeType"));
            if ("1".equals(type) && !in || "2".equals(type) && in) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("appsheetserialno", order.getString("appSheetSerialNo"));
            row.put("changeType", order.getString("changeType"));
            row.put("changeCode", order.getString("changeCode"));
            row.put("changeText", order.getString("changeText"));
            row.put("totalFee", (in ? "+" : "-") + money(order.get("amount")).toPlainString());
            row.put("totalFundUnits", money(order.get("amount")).toPlainString());
            row.put("acceptTime", order.getString("acceptTime"));
            row.put("confirmFlag", order.getString("confirmFlag"));
            row.put("transactionaccountid", order.getString("accountId"));
            row.put("custid", customer.getString("custId"));
            row.put("fundCode", order.getString("fundCode") == null ? fund().getString("fundCode") : order.getString("fundCode"));
            row.put("retMsg", "");
            rows.add(0, row);
        }
        int pageSize = parse(r.param("pageSize"), 20);
        int page = Math.max(1, parse(r.param("pageNum"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * pageSize; i < Math.min(rows.size(), page * pageSize); i++) {
            list.add(rows.get(i));
        }
        JSONObject single = new JSONObject(true);
        single.put("list", list);
        single.put("totalPage", (rows.size() + pageSize - 1) / pageSize);
        return ok(single);
    }

    static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Reply income(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject row : earnings(customer)) {
            if (new BigDecimal(row.getString("remain")).signum() > 0) {
                rows.add(row);
                total = total.add(new BigDecimal(row.getString("earning")));
            }
        }
        JSONObject single = new JSONObject(true);
        single.put("addUpEarn", total.toPlainString());
        single.put("list", rows);
        if (rows.isEmpty() && walletBalance(customer).signum() > 0) {
            single.put("incomeTip", tradeDay(LocalDate.now().plusDays(1)).format(DateTimeFormatter.ofPattern("M月d日")) + "开始计算收益");
        }
        return ok(single);
    }

    static Reply yields(Request r) {
        JSONArray list = new JSONArray();
        String latest = "";
        for (Object item : fund().getJSONArray("yields")) {
            JSONObject yield = (JSONObject) item;
            JSONObject row = new JSONObject(true);
            row.put("date", yield.getString("date"));
            row.put("yield", BigDecimal.valueOf(yield.getDoubleValue("yield7")).setScale(3, RoundingMode.HALF_UP).toPlainString());
            latest = times(yield.getDoubleValue("yield7"));
            row.put("times", latest + "倍");
            list.add(0, row);
        }
        JSONObject single = new JSONObject(true);
        single.put("latestTimes", latest);
        single.put("list", list);
        return ok(single);
    }

    /** An order that waits for its SMS code is confirmed (and its money credited) with the code sent to the card's phone. */
    static Reply smsConfirm(Request r) {
        JSONObject customer = customerOf(r);
        if (customer == null) {
            return fail("4001", "请先登录");
        }
        JSONObject order = order(customer, r.param("appSheetSerialNo"));
        if (order == null || !"0".equals(order.getString("confirmFlag"))) {
            return fail("3013", "无待确认的交易");
        }
        JSONObject card = card(customer, order.getString("accountId"));
        if (card == null || !StubServer.checkCode(card.getString("bankMobile"), r.param("verifyCode"))) {
            return fail("8997", "验证码错误");
        }
        order.put("confirmFlag", "1");
        credit(customer, order.getString("accountId"), money(order.get("amount")));
        return ok(order.getString("appSheetSerialNo"));
    }

    static Reply smsCode(Request r) {
        JSONObject customer = customerOf(r);
        JSONObject order = customer == null ? null : order(customer, r.param("appSheetSerialNo"));
        JSONObject card = order == null ? null : card(customer, order.getString("accountId"));
        if (card == null) {
            return fail("3013", "无待确认的交易");
        }
        StubServer.sendCode(card.getString("bankMobile"));
        return ok(card.getString("bankMobile"));
    }

    // ---- account opening and cards ----

    static JSONObject bank(String code) {
        return code == null ? null : StubServer.find("tradeBanks", "bank_code", code);
    }

    /** Why the card form can't be used (null when it can): the card number of the bank, the bank's phone. */
    static String cardProblem(Request r) {
        JSONObject bank = bank(r.param("bankCode"));
        String account = r.param("bankAccount");
        if (bank == null) {
            return "请选择银行";
        }
        if (account == null || !account.matches("\\d{16,19}") || !account.startsWith(bank.getString("bank_pre"))) {
            return "银行卡号与所选银行不符";
        }
        String mobile = r.param("bankMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return "请填写正确的手机号";
        }
        return null;
    }

    static JSONObject customerById(Request r) {
        String custId = r.param("custId");
        return custId == null ? null : StubServer.find("tradeCustomers", "custId", custId);
    }

    static JSONObject newCustomer(Request r) {
        JSONObject customer = new JSONObject(true);
        customer.put("custId", String.valueOf(100000 + StubServer.list("tradeCustomers").size() + 1));
        customer.put("certificateNo", r.param("certificateNo"));
        customer.put("name", r.param("name"));
        customer.put("mobileTelNo", r.param("mobileTelNo"));
        customer.put("tradePassword", r.param("tradePassword"));
        customer.put("clientRiskRate", "");
        customer.put("state", "opening");
        customer.put("cards", new JSONArray());
        customer.put("plans", new JSONArray());
        StubServer.list("tradeCustomers").add(customer);
        return customer;
    }

    /** Whether another customer has an account with the ID number. */
    static boolean registered(String certificateNo, JSONObject self) {
        for (Object item : StubServer.list("tradeCustomers")) {
            JSONObject other = (JSONObject) item;
            if (other != self && "normal".equals(other.getString("state")) && other.getString("certificateNo").equals(certificateNo)) {
                return true;
            }
        }
        return false;
    }

    static Reply openFirst(Request r) {
        String cert = r.param("certificateNo");
        if (cert == null || !cert.matches("\\d{17}[\\dXx]")) {
            return fail("3014", "身份证号格式有误");
        }
        if (r.param("tradePassword") == null || r.param("name") == null) {
            return fail("3015", "开户信息不完整");
        }
        if (registered(cert, null)) {
            return fail("3001", "该身份证已开户，请直接登录");
        }
        JSONObject customer = newCustomer(r);
        String serial = serial("OA");
        countSerial(serial);
        customer.put("appSheetSerialNo", serial);
        JSONObject single = new JSONObject();
        single.put("appSheetSerialNo", serial);
        return answerWithCustId(customer, single);
    }

    static Reply answerWithCustId(JSONObject customer, JSONObject single) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        reply.put("message", "成功");
        reply.put("custId", customer.getString("custId"));
        reply.put("singleData", single);
        return Reply.json(reply);
    }

    static Reply changeHolder(Request r) {
        JSONObject customer = customerById(r);
        if (customer == null || !"opening".equals(customer.getString("state"))) {
            return fail("3016", "开户申请不存在");
        }
        if (registered(r.param("certificateNo"), customer)) {
            return fail("3001", "该身份证已开户，请直接登录");
        }
        customer.put("name", r.param("name"));
        customer.put("certificateNo", r.param("certificateNo"));
        JSONObject single = new JSONObject();
        single.put("custId", customer.getString("custId"));
        return ok(single);
    }

    /** The whole opening form (the form flow may not have registered yet): the card checked, the SMS code sent. */
    static Reply openCheck(Request r) {
        String problem = cardProblem(r);
        if (problem != null) {
            return fail("3017", problem);
        }
        JSONObject customer = customerById(r);
        if (customer == null) {
            if (r.param("certificateNo") == null || registered(r.param("certificateNo"), null)) {
                return fail("3001", "该身份证已开户，请直接登录");
            }
            customer = newCustomer(r);
        }
        customer.put("pendingCard", pendingCard(r));
        StubServer.sendCode(r.param("bankMobile"));
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        reply.put("message", "验证码已发送");
        reply.put("custId", customer.getString("custId"));
        reply.put("seq", String.valueOf(StubServer.nextId("bankFundSerials")));
        JSONObject single = new JSONObject();
        single.put("branchBank", bank(r.param("bankCode")).getString("bank_name") + "营业部");
        reply.put("singleData", single);
        return Reply.json(reply);
    }

    static JSONObject pendingCard(Request r) {
        JSONObject bank = bank(r.param("bankCode"));
        JSONObject card = new JSONObject(true);
        card.put("bankCode", r.param("bankCode"));
        card.put("bankName", bank.getString("bank_name"));
        card.put("bankAccount", r.param("bankAccount"));
        card.put("bankMobile", r.param("bankMobile"));
        card.put("one_limit", bank.getString("single_limit"));
        card.put("day_limit", bank.getString("day_limit"));
        card.put("branchBank", bank.getString("bank_name") + "营业部");
        return card;
    }

    static Reply openSms(Request r) {
        String problem = cardProblem(r);
        if (problem != null) {
            return fail("3017", problem);
        }
        JSONObject customer = customerById(r);
        if (customer == null) {
            return fail("3016", "开户申请不存在");
        }
        customer.put("pendingCard", pendingCard(r));
        StubServer.sendCode(r.param("bankMobile"));
        JSONObject single = new JSONObject();
        single.put("branchBank", customer.getJSONObject("pendingCard").getString("branchBank"));
        return answerWithCustId(customer, single);
    }

    /** The SMS code binds the card sent before; the account opens ("8996": no code waits, "8997": wrong code). */
    static Reply bindCard(Request r) {
        JSONObject customer = customerById(r);
        if (customer == null || customer.getJSONObject("pendingCard") == null) {
            return fail("8996", "验证码已失效，请重新获取");
        }
        JSONObject card = customer.getJSONObject("pendingCard");
        if (!StubServer.checkCode(card.getString("bankMobile"), r.param("verifyCode"))) {
            return fail("8997", "验证码错误");
        }
        card.put("transActionAccountId", "T" + customer.getString("custId") + "-" + (listOf(customer, "cards").size() + 1));
        listOf(customer, "cards").add(card);
        customer.remove("pendingCard");
        customer.put("state", "normal");
        return answerWithCustId(customer, cardInfo(card));
    }

    /** A card for an account that has one (the card of another bank, checked; the SMS code sent for adding it). */
    static Reply checkCard(Request r) {
        String problem = cardProblem(r);
        if (problem != null) {
            return fail("3017", problem);
        }
        JSONObject customer = customerById(r);
        if (customer != null) {
            for (Object item : listOf(customer, "cards")) {
                if (((JSONObject) item).getString("bankAccount").equals(r.param("bankAccount"))) {
                    return fail("3018", "该银行卡已绑定");
                }
            }
            customer.put("pendingCard", pendingCard(r));
        }
        StubServer.sendCode(r.param("bankMobile"));
        return ok(r.param("bankMobile"));
    }

    static Reply addCardSms(Request r) {
        JSONObject customer = customerById(r);
        JSONObject card = customer == null ? null : customer.getJSONObject("pendingCard");
        String mobile = card != null ? card.getString("bankMobile") : r.param("bankMobile");
        if (mobile == null) {
            return fail("3016", "请重新填写银行卡信息");
        }
        StubServer.sendCode(mobile);
        return ok(mobile);
    }

    static Reply openAccountImage(Request r) {
        JSONObject images = StubServer.state().getJSONObject("openAccountImages");
        JSONObject image = images.getJSONObject(r.param("type") == null ? "banner" : r.param("type"));
        JSONObject reply = new JSONObject();
        reply.put("data", image);
        return Reply.json(reply);
    }

    /** The start-up configuration's bank list (the banks cards can be added with). */
    static Reply commonInfo(Request r) {
        JSONObject info = new JSONObject(true);
        info.put("mobtxt_bankinfo_5.10.01", StubServer.list("tradeBanks"));
        info.putAll(StubServer.state().getJSONObject("ftAppSwitches"));
        EvtanixBaseEndpoints.startConfig(info);
        return Reply.json(info);
    }

    // ---- audio courses ----

    static JSONObject courseOf(Request r) {
        JSONArray courses = StubServer.list("audioCourses");
        String id = r.param("id");
        for (Object item : courses) {
            if (((JSONObject) item).getString("id").equals(id)) {
                return (JSONObject) item;
            }
        }
        return id == null || id.isEmpty() ? courses.getJSONObject(0) : null;
    }

    /** A course: heard once more; "scMark" "01" when the customer ("a") collected it. */
    static Reply course(Request r) {
        JSONObject course = courseOf(r);
        if (course == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        course.put("count", course.getIntValue("count") + 1);
        JSONObject reply = course.clone();
        JSONObject customer = StubServer.find("tradeCustomers", "custId", r.param("a"));
        reply.put("scMark", customer != null && listOf(customer, "audioCollected").contains(course.getString("id")) ? "01" : "00");
        return Reply.json(reply);
    }

    /** Toggles (toggle) or tells whether the customer collected the course: status 1 collected (before the toggle), 0 not. */
    static Reply collect(Request r, boolean toggle) {
        JSONObject course = courseOf(r);
        JSONObject customer = StubServer.find("tradeCustomers", "custId", r.param("a"));
        if (course == null || customer == null) {
            JSONObject reply = new JSONObject();
            reply.put("status", -1);
            return Reply.json(reply);
        }
        JSONArray collected = listOf(customer, "audioCollected");
        boolean was = collected.contains(course.getString("id"));
        if (toggle) {
            if (was) {
                collected.remove(course.getString("id"));
            } else {
                collected.add(course.getString("id"));
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("status", was ? 1 : 0);
        return Reply.json(reply);
    }
}
