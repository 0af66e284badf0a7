/*
 * Stand-in for the host app's finance service: the finance home's lists, the
 * consumer credit line of the token's user (status, quota, raise stages, bank cards, instalment
 * estimates and credit payments, repayment plans, bills, finance messages), the credit
 * application's steps, and the partner's instalment plans with their coupons. Answered from the
 * state (data/dit_finance_fund.json) and the request; a credit payment takes the amount off the
 * available quota and adds its repayment plan.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.UUID;
import java.util.function.BiFunction;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitFinanceFundEndpoints {
    static final String FIN = "/finances/v1";
    static final String HFIVE = "/2.4/finance/hfive";
    static final String FUND = "/2.4/fund";
    static final String APPLY = "/2.4/finance/apply";
    /** The address the ID photos are kept under (a photo's key follows it). */
    static final String IMAGES = "https://images.example/";
    /** Instalment fee a month, of the principal. */
    static final double MONTHLY_FEE = 0.005;
    static final long DAY = 24L * 3600 * 1000;
    /** A bill's states: open (1), issued (2), being repaid (3), repaid (4), overdue (5). */
    static final int BILL_ISSUED = 2;
    static final int BILL_REPAYING = 3;
    static final int BILL_OVERDUE = 5;

    private DitFinanceFundEndpoints() {
    }

    static void register() {
        StubServer.route("/system/v1.0/entrance/getPrimaryEntrance", DitFinanceFundEndpoints::entrances);
        StubServer.route("/2.4/finance/cash/listAll", r -> Reply.ok(products("cash")));
        StubServer.route("/2.4/finance/creditCard/listAll", r -> Reply.ok(products("creditCard")));
        StubServer.route("/2.4/finance/insurances/listAll", r -> Reply.ok(products("insurance")));
        StubServer.route("/system/v1.0/pri/getAllPriviles", DitFinanceFundEndpoints::privileges);
        StubServer.route(FIN + "/credits/app/route", withAccount((r, a) -> Reply.ok(status(a))));
        StubServer.route(FIN + "/credits/app/fetchAccount", withAccount((r, a) -> Reply.ok(quota(a))));
        StubServer.route(HFIVE + "/getQuotaAvailableCSevenDRefund", withAccount(DitFinanceFundEndpoints::partnerQuota));
        StubServer.route(FIN + "/credits/app/fetchAccountApplies", withAccount((r, a) -> stages(a, "stages")));
        StubServer.route(HFIVE + "/asclimit", withAccount((r, a) -> stages(a, "finStages")));
        StubServer.route(FIN + "/credits/app/fetchZmxyGrantUrl", withAccount(DitFinanceFundEndpoints::grantUrl));
        StubServer.route(FIN + "/credits/app/addApply", withAccount(DitFinanceFundEndpoints::addApply));
        StubServer.route(FIN + "/credits/app/fetchBanks", r -> Reply.ok(StubServer.list("financeBanks")));
        StubServer.route(HFIVE + "/bankCardList", r -> Reply.ok(StubServer.list("financeBanks")));
        StubServer.route(FIN + "/credits/app/fetchUserBanks", withAccount((r, a) -> Reply.ok(a.getJSONArray("banks"))));
        StubServer.route(FIN + "/credits/app/modifyUserBank", withAccount((r, a) -> r.param("bankId") == null
                ? r.require("bankId") : mainCard(r.param("bankId"), a)));
        StubServer.route(FIN + "/credits/app/sendLianlianCode", withAccount(DitFinanceFundEndpoints::bankCode));
        StubServer.route(FIN + "/credits/app/addUserBank", withAccount(DitFinanceFundEndpoints::addCard));
        StubServer.route(FIN + "/credits/app/fetchUserFinance", withAccount(DitFinanceFundEndpoints::ownApplicant));
        StubServer.route(FIN + "/credits/app/create", withAccount(DitFinanceFundEndpoints::ownCreate));
        StubServer.route(FIN + "/credits/app/fetchZmrzBizNo", withAccount(DitFinanceFundEndpoints::faceCheck));
        StubServer.route(FIN + "/credits/app/addPersonalInfo", withAccount(DitFinanceFundEndpoints::ownPersonalInfo));
        StubServer.route(FIN + "/credits/consume/consumeEstimate", withAccount(DitFinanceFundEndpoints::estimate));
        StubServer.route("/pay/v1.0/pay", withAccount(DitFinanceFundEndpoints::pay));
        StubServer.route(FIN + "/credits/consume/periodRepayList", withAccount(DitFinanceFundEndpoints::repays));
        StubServer.route(FIN + "/credits/consume/periodRepayDetail", withAccount(DitFinanceFundEndpoints::repayDetail));
        StubServer.route(FIN + "/consumer/getCurrentMonthBillOutedVo", withAccount((r, a) -> currentBill(a, true)));
        StubServer.route(FIN + "/consumer/getCurrentMonthBillNotOutedVo", withAccount((r, a) -> currentBill(a, false)));
        StubServer.route(FIN + "/consumer/listConsumerBillVos", withAccount(DitFinanceFundEndpoints::billYears));
        StubServer.route(FIN + "/consumer/getBillInfo", withAccount(DitFinanceFundEndpoints::bill));
        StubServer.route(HFIVE + "/getFinanceMsgPushs", withAccount((r, a) -> messages(r, a, false)));
        StubServer.route(FIN + "/consumer/getFinanceMsgPushs", withAccount((r, a) -> messages(r, a, true)));
        StubServer.route("/2.4/finance/creditnum/fenqiPlan", withAccount(DitFinanceFundEndpoints::plan));
        StubServer.route("/2.4/finance/creditnum/coupons", withAccount(DitFinanceFundEndpoints::coupons));
        StubServer.route(HFIVE + "/getInstallmentOptions", r -> Reply.ok(partnerOptions()));
        StubServer.route("/hotel/v1.0/order/createCharge", withAccount((r, a) -> pay(a, r.param("orderSeq"), r.param("payPWD"), r.param("periodNum"))));
        StubServer.route("/shop/v2/pay/pay", withAccount((r, a) -> pay(a, r.param("orderNo"), r.param("payPWD"), r.param("periodNum"))));
        StubServer.route(HFIVE + "/getSignBillPay", withAccount(DitFinanceFundEndpoints::partnerRepays));
        StubServer.route(HFIVE + "/getSignBillPayDetail", withAccount(DitFinanceFundEndpoints::partnerRepayDetail));
        StubServer.route(HFIVE + "/getUserBankCard", withAccount(DitFinanceFundEndpoints::partnerCards));
        StubServer.route(HFIVE + "/changeBankCard", withAccount((r, a) -> mainCard(r.param("id"), a)));
        StubServer.route(HFIVE + "/getCaptcha", withUser(DitFinanceFundEndpoints::captcha));
        StubServer.route(HFIVE + "/addBankCard", withUser(DitFinanceFundEndpoints::addPartnerCard));
        StubServer.route(HFIVE + "/getFinBanner", r -> Reply.ok(StubServer.list("financeBanners")));
        StubServer.route(APPLY + "/authenTication", withAccount(DitFinanceFundEndpoints::applicant));
        StubServer.route(APPLY + "/verifyCode", DitFinanceFundEndpoints::applyCode);
        StubServer.route("/upload/uptoken", DitFinanceFundEndpoints::uploadToken);
        StubServer.route("/qiniu", DitFinanceFundEndpoints::upload);
        StubServer.route(APPLY + "/saveUserIdentity", withAccount(DitFinanceFundEndpoints::saveIdentity));
        StubServer.route(APPLY + "/saveUserInfo", withAccount(DitFinanceFundEndpoints::saveInfo));
        StubServer.route(APPLY + "/zmxyAuthorization", withAccount(DitFinanceFundEndpoints::authorization));
        StubServer.route(FUND + "/index", r -> Reply.ok(fundIndex()));
        StubServer.route(FUND + "/rank", DitFinanceFundEndpoints::fundRank);
        StubServer.route(FUND + "/regulars", r -> page(r, funds("regular")));
        StubServer.route(FUND + "/currentFunds", r -> Reply.ok(funds("hbx")));
        StubServer.route(FUND + "/search", DitFinanceFundEndpoints::fundSearch);
        StubServer.route(FUND + "/detail", DitFinanceFundEndpoints::fundDetail);
        StubServer.route(FUND + "/product", DitFinanceFundEndpoints::fundProduct);
        StubServer.route(FUND + "/notices", DitFinanceFundEndpoints::fundNotices);
        StubServer.route(FUND + "/notice/*", DitFinanceFundEndpoints::noticeFile);
        StubServer.route(FUND + "/optional/list", withUser(DitFinanceFundEndpoints::optionals));
        StubServer.route(FUND + "/optional/add", withUser(DitFinanceFundEndpoints::addOptional));
        StubServer.route(FUND + "/optional/delete", withUser(DitFinanceFundEndpoints::deleteOptional));
        StubServer.route(FUND + "/optional/stick", withUser(DitFinanceFundEndpoints::stickOptional));
        StubServer.route(FUND + "/holdings", DitFinanceFundEndpoints::holdings);
        StubServer.route(FUND + "/transRecords", DitFinanceFundEndpoints::transRecords);
        StubServer.route(FUND + "/user/info", withUser((r, u) -> fundAccount(u, DitFinanceFundEndpoints::me)));
        StubServer.route(FUND + "/user/person", withUser((r, u) -> fundAccount(u, DitFinanceFundEndpoints::person)));
        StubServer.route(FUND + "/user/check", withUser(DitFinanceFundEndpoints::checkFundUser));
        StubServer.route(FUND + "/school/list", r -> Reply.ok(StubServer.list("thsSchoolList")));
        StubServer.route(FUND + "/school/tabs", r -> Reply.ok(StubServer.list("thsSchoolTabs")));
        StubServer.route(FUND + "/school/questions", DitFinanceFundEndpoints::questions);
    }

    /** Runs the handler with the token's user's finance account; a request without a user logs out. */
    private static StubServer.Handler withAccount(BiFunction<Request, JSONObject, Reply> handler) {
        return r -> {
            JSONObject user = StubServer.user(r);
            if (user == null) {
                return Reply.loggedOut();
            }
            JSONObject account = StubServer.find("financeAccounts", "userId", user.get("id"));
            return account == null ? Reply.fail("2000", "未开通消费额度") : handler.apply(r, account);
        };
    }

    /** The items of the named list whose field has the value (compared as text), in their order. */
    private static JSONArray where(String name, String field, Object value) {
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list(name)) {
            if (String.valueOf(value).equals(((JSONObject) item).getString(field))) {
                list.add(item);
            }
        }
        return list;
    }

    /** The items of a list whose field is the request's parameter of the same name. */
    private static Reply whereParam(Request r, String name, String field) {
        Reply missing = r.require(field);
        return missing != null ? missing : Reply.ok(where(name, field, r.param(field)));
    }

    /** The first-level entries of a scene. */
    private static Reply entrances(Request r) {
        return whereParam(r, "financeEntrances", "scenceType");
    }

    private static JSONArray products(String kind) {
        return where("financeProducts", "kind", kind);
    }

    /** All privileges shown in an area (showArea), in their order. */
    private static Reply privileges(Request r) {
        return whereParam(r, "financePrivileges", "showArea");
    }

    private static JSONObject status(JSONObject account) {
        JSONObject status = new JSONObject(true);
        status.put("applyStatus", account.getString("applyStatus"));
        status.put("userType", account.getString("userType"));
        return status;
    }

    /** The own line's account as its pages show it. */
    private static JSONObject quota(JSONObject account) {
        JSONObject quota = new JSONObject(true);
        quota.put("id", account.getString("userId"));
        quota.put("overdraftLimit", account.getDoubleValue("overdraftLimit"));
        quota.put("availableLimit", account.getDoubleValue("availableLimit"));
        quota.put("frozenLimit", 0);
        quota.put("billRepayAmount", billDue(account));
        quota.put("periodRepayAmount", periodDue(account));
        quota.put("applyStatus", account.getString("applyStatus"));
        quota.put("maxLimit", account.getString("maxLimit"));
        return quota;
    }

    /** The partner line's figures: available, total, and what is due within seven days. */
    private static Reply partnerQuota(Request r, JSONObject account) {
        JSONObject quota = new JSONObject(true);
        quota.put("availableCredit", account.getDoubleValue("availableLimit"));
        quota.put("quota", account.getDoubleValue("overdraftLimit"));
        double due = 0;
        long now = System.currentTimeMillis();
        for (Object plan : account.getJSONArray("repays")) {
            for (Object item : ((JSONObject) plan).getJSONArray("items")) {
                JSONObject period = (JSONObject) item;
                if (!"PAIDOFF".equals(period.getString("status")) && period.getLongValue("due") - now <= 7 * DAY) {
                    due += period.getDoubleValue("repayAmount");
                }
            }
        }
        quota.put("sevenDayRefund", round(due));
        return Reply.ok(quota);
    }

    /**
     * The account's raise stages, under the key its screen reads: a stage opens once the quota has
     * reached the stage before it; its checks are done once its own quota is reached, else they
     * stand as the user's checks do (being checked once the check's page was asked for).
     */
    private static Reply stages(JSONObject account, String key) {
        double quota = account.getDoubleValue("overdraftLimit");
        JSONObject checks = checks(account);
        double opening = 0;
        JSONArray stages = new JSONArray();
        for (Object item : StubServer.list("financeStages")) {
            JSONObject stage = ((JSONObject) item).clone();
            boolean done = quota >= stage.getDoubleValue("maxcredit");
            stage.put("locked", quota < opening);
            stage.put("stageName", stage.getString("stagename"));
            JSONArray options = new JSONArray();
            for (Object o : stage.getJSONArray("options")) {
                JSONObject option = ((JSONObject) o).clone();
                String state = checks.getString(option.getString("option"));
                option.put("optionStatus", done ? "AUDITED" : state == null ? "UN_AUDITING" : state);
                options.add(option);
            }
            stage.put("options", options);
            JSONArray auths = new JSONArray();
            for (Object a : stage.getJSONArray("finStageAuthList")) {
                JSONObject auth = ((JSONObject) a).clone();
                auth.put("authed", done || "AUDITED".equals(checks.getString(auth.getString("authCode"))));
                auths.add(auth);
            }
            stage.put("finStageAuthList", auths);
            stages.add(stage);
            opening = stage.getDoubleValue("maxcredit");
        }
        JSONObject reply = new JSONObject(true);
        reply.put(key, stages);
        return Reply.ok(reply);
    }

    /** The user's raise checks: each check's state (AUDITING, AUDITED) by its option. */
    private static JSONObject checks(JSONObject account) {
        if (account.getJSONObject("checks") == null) {
            account.put("checks", new JSONObject(true));
        }
        return account.getJSONObject("checks");
    }

    /** The check of a raise stage's option (applyType, e.g. ZHIMA): its page, the option now being checked. */
    private static Reply grantUrl(Request r, JSONObject account) {
        Reply missing = r.require("applyType");
        if (missing != null) {
            return missing;
        }
        if (stageOption(r.param("applyType")) == null) {
            return Reply.inputError("applyType", "不支持的认证");
        }
        checks(account).put(r.param("applyType"), "AUDITING");
        return Reply.ok("https://zmxy.example/grant?user=" + account.getString("userId") + "&type=" + r.param("applyType"));
    }

    /** A finished check (eventType, taskId): the option is done and the quota rises to its stage's. */
    private static Reply addApply(Request r, JSONObject account) {
        Reply missing = r.require("eventType", "taskId");
        if (missing != null) {
            return missing;
        }
        for (Object item : StubServer.list("financeStages")) {
            JSONObject stage = (JSONObject) item;
            for (Object o : stage.getJSONArray("options")) {
                JSONObject option = (JSONObject) o;
                if (r.param("eventType").equals(option.getString("option"))) {
                    checks(account).put(option.getString("option"), "AUDITED");
                    double raised = stage.getDoubleValue("maxcredit");
                    if (raised > account.getDoubleValue("overdraftLimit")) {
                        account.put("availableLimit", account.getDoubleValue("availableLimit") + raised - account.getDoubleValue("overdraftLimit"));
                        account.put("overdraftLimit", raised);
                    }
                    return Reply.ok(null);
                }
            }
        }
        return Reply.inputError("eventType", "不支持的认证");
    }

    private static JSONObject stageOption(String type) {
        for (Object item : StubServer.list("financeStages")) {
            for (Object o : ((JSONObject) item).getJSONArray("options")) {
                if (type.equals(((JSONObject) o).getString("option"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    /** Makes the card of the id the main card. */
    private static Reply mainCard(String id, JSONObject account) {
        JSONObject card = null;
        for (Object item : account.getJSONArray("banks")) {
            if (id != null && id.equals(((JSONObject) item).getString("id"))) {
                card = (JSONObject) item;
            }
        }
        if (card == null) {
            return Reply.inputError("bankId", "银行卡不存在");
        }
        for (Object item : account.getJSONArray("banks")) {
            ((JSONObject) item).put("isMaster", item == card);
        }
        return Reply.ok(null);
    }

    /** The bank's "SMS" to the card's phone: the code and the order that binds them. */
    private static Reply bankCode(Request r, JSONObject account) {
        Reply missing = r.require("bankPhone", "bankNumber");
        if (missing != null) {
            return missing;
        }
        String code = StubServer.sendCode(r.param("bankPhone"));
        JSONObject order = new JSONObject(true);
        order.put("noOrder", "LL" + UUID.randomUUID().toString().substring(0, 8));
        order.put("token", UUID.randomUUID().toString());
        order.put("phone", r.param("bankPhone"));
        order.put("code", code);
        account.put("bankOrder", order);
        JSONObject reply = new JSONObject(true);
        reply.put("noOrder", order.get("noOrder"));
        reply.put("token", order.get("token"));
        return Reply.ok(reply);
    }

    /** Binds a new card when the code of its order is right. */
    private static Reply addCard(Request r, JSONObject account) {
        Reply missing = r.require("bankCode", "bankName", "bankNumber", "bankPhone", "lianlianVerifyCode", "lianlianNoOrder");
        if (missing != null) {
            return missing;
        }
        JSONObject order = account.getJSONObject("bankOrder");
        if (order == null || !order.getString("noOrder").equals(r.param("lianlianNoOrder"))
                || !order.getString("code").equals(r.param("lianlianVerifyCode"))) {
            return Reply.fail("9996", "验证码错误");
        }
        account.remove("bankOrder");
        return Reply.ok(bindCard(account, r, r.param("bankNumber")));
    }

    /** What the own line's application knows of the applicant: its identity, else the user's. */
    private static Reply ownApplicant(Request r, JSONObject account) {
        JSONObject user = StubServer.user(r);
        JSONObject application = account.getJSONObject("ownApplication");
        JSONObject info = new JSONObject(true);
        info.put("realName", application == null ? user.getString("name") : application.getString("realName"));
        info.put("identityNo", application == null ? user.getString("identityCard") : application.getString("identityNo"));
        info.put("bindMobile", application == null ? user.getString("phone") : application.getString("bindMobile"));
        return Reply.ok(info);
    }

    /** The own line's application is opened with the applicant's identity (not on an opened line). */
    private static Reply ownCreate(Request r, JSONObject account) {
        Reply missing = r.require("realName", "identityNo", "bindMobile");
        if (missing != null) {
            return missing;
        }
        if ("5".equals(account.getString("applyStatus")) || "6".equals(account.getString("applyStatus"))) {
            return Reply.fail("2004", "消费额度已开通");
        }
        if (!r.param("identityNo").matches("\\d{17}[0-9Xx]")) {
            return Reply.inputError("identityNo", "身份证号错误");
        }
        JSONObject application = new JSONObject(true);
        for (String field : new String[]{"realName", "identityNo", "bindMobile", "hqhkRegisterTime", "hqhkNo"}) {
            application.put(field, r.param(field));
        }
        account.put("ownApplication", application);
        return Reply.ok(null);
    }

    /** The face check of the application's applicant: done by the credit bureau's SDK under this number. */
    private static Reply faceCheck(Request r, JSONObject account) {
        JSONObject application = account.getJSONObject("ownApplication");
        if (application == null) {
            return Reply.fail("2003", "请先完成身份认证");
        }
        application.put("bizNo", "ZM" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        JSONObject info = new JSONObject(true);
        info.put("bizCode", "FACE_SDK");
        info.put("bizNo", application.getString("bizNo"));
        return Reply.ok(info);
    }

    /**
     * The applicant's details, contacts and repayment card (checked by the bank's SMS code of its
     * order): the card is bound and the application waits for the credit check (status 2).
     */
    private static Reply ownPersonalInfo(Request r, JSONObject account) {
        Reply missing = r.require("address", "qq", "email", "contacts", "bankCode", "bankName", "bankNumber", "bankPhone",
                "lianlianVerifyCode", "lianlianNoOrder");
        if (missing != null) {
            return missing;
        }
        JSONObject application = account.getJSONObject("ownApplication");
        if (application == null || application.getString("bizNo") == null) {
            return Reply.fail("2003", "请先完成身份认证");
        }
        JSONObject order = account.getJSONObject("bankOrder");
        if (order == null || !order.getString("noOrder").equals(r.param("lianlianNoOrder"))
                || !order.getString("code").equals(r.param("lianlianVerifyCode"))) {
            return Reply.fail("9996", "验证码错误");
        }
        account.remove("bankOrder");
        for (String field : new String[]{"address", "provinceCode", "cityCode", "districtCode", "qq", "email", "contacts"}) {
            application.put(field, r.param(field));
        }
        application.put("bankId", bindCard(account, r, r.param("bankNumber")).getString("id"));
        account.put("applyStatus", "2");
        return Reply.ok(null);
    }

    /** Adds the request's card (bank, number, phone) to the account; the first card is the main one. */
    private static JSONObject bindCard(JSONObject account, Request r, String number) {
        JSONObject bank = StubServer.find("financeBanks", "bankcode", r.param("bankCode"));
        JSONObject card = new JSONObject(true);
        card.put("id", String.valueOf(account.getJSONArray("banks").size() + 1));
        card.put("bankCode", r.param("bankCode"));
        card.put("bankName", r.param("bankName"));
        card.put("bankImg", bank == null ? "" : bank.getString("bankimg"));
        card.put("bankNumber", "**** **** **** " + number.substring(Math.max(0, number.length() - 4)));
        card.put("bankPhone", r.param("bankPhone"));
        card.put("isactive", true);
        card.put("isMaster", account.getJSONArray("banks").isEmpty());
        account.getJSONArray("banks").add(card);
        return card;
    }

    /** The instalment options of an amount: for each count, the total due and each period's part. */
    private static Reply estimate(Request r, JSONObject account) {
        Reply missing = r.require("orderAmount");
        if (missing != null) {
            return missing;
        }
        double amount = Double.parseDouble(r.param("orderAmount"));
        JSONArray items = new JSONArray();
        for (Object count : StubServer.list("financeTerms")) {
            JSONArray details = schedule(amount, (Integer) count);
            JSONObject item = new JSONObject(true);
            item.put("periodName", count + "期");
            double due = 0;
            for (Object d : details) {
                due += ((JSONObject) d).getDoubleValue("repayAmount");
            }
            item.put("dueAmount", String.format("%.2f", due));
            item.put("details", details);
            items.add(item);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("agreementUrl", "https://static.memberclub.example/pages/app/friend/fenqixieyi.html");
        reply.put("authorizationUrl", "https://static.memberclub.example/pages/app/friend/weituoshouquan.html");
        reply.put("items", items);
        return Reply.ok(reply);
    }

    /** Equal principal each month from next month, plus the monthly fee. */
    private static JSONArray schedule(double amount, int count) {
        JSONArray details = new JSONArray();
        Calendar due = Calendar.getInstance();
        double principal = round(amount / count);
        double fee = round(amount * MONTHLY_FEE);
        for (int i = 1; i <= count; i++) {
            due.add(Calendar.MONTH, 1);
            double part = i < count ? principal : round(amount - principal * (count - 1));
            JSONObject d = new JSONObject(true);
            d.put("installmentNumber", i);
            d.put("principal", String.format("%.2f", part));
            d.put("serviceCharge", String.format("%.2f", fee));
            d.put("repayAmount", round(part + fee));
            d.put("applyAmount", String.format("%.2f", part + fee));
            d.put("repayDate", String.format("%tF", due));
            d.put("due", due.getTimeInMillis());
            details.add(d);
        }
        return details;
    }

    /**
     * Pays an order with a credit line ("bt", "puhui", "ph_finance", "MSXF"): the pay password must
     * be right and the available quota enough; the quota goes down and a repayment plan is added.
     */
    private static Reply pay(Request r, JSONObject account) {
        Reply missing = r.require("orderNo", "payChannel", "password");
        if (missing != null) {
            return missing;
        }
        return pay(account, r.param("orderNo"), r.param("password"), String.valueOf(periods(r)));
    }

    /** Pays the order with the account's credit line in the given number of periods. */
    private static Reply pay(JSONObject account, String orderNo, String password, String periods) {
        JSONObject order = StubServer.find("financeOrders", "orderNo", orderNo);
        if (order == null || !account.getString("userId").equals(order.getString("userId"))) {
            return Reply.inputError("orderNo", "订单不存在");
        }
        return charge(account, order, order.getString("title"), order.getDoubleValue("amount"), password, periods);
    }

    /**
     * A cashier's order (the pay service's payOrders: its amount less the gold used) paid with the
     * user's credit line, as the instalment screens send it; the pay service hands its credit
     * channels here.
     */
    static Reply payOrder(Request r, JSONObject user, JSONObject order) {
        JSONObject account = StubServer.find("financeAccounts", "userId", user.get("id"));
        if (account == null) {
            return Reply.fail("2000", "未开通消费额度");
        }
        Reply reply = charge(account, order, order.getString("orderName"),
                round(order.getDoubleValue("amount") - order.getDoubleValue("goldUsed")), r.param("password"), String.valueOf(periods(r)));
        if ("paid".equals(order.getString("status"))) {
            order.put("payChannel", r.param("payChannel"));
        }
        return reply;
    }

    /** Takes the amount off the available quota and adds the order's repayment plan. */
    private static Reply charge(JSONObject account, JSONObject order, String title, double amount, String password, String periods) {
        if ("paid".equals(order.getString("status"))) {
            return Reply.fail("1009", "订单已支付");
        }
        if (password == null || !account.getString("payPassword").equals(password)) {
            return Reply.fail("2002", "支付密码错误");
        }
        if (account.getDoubleValue("availableLimit") < amount) {
            return Reply.fail("2001", "可用额度不足");
        }
        int count = periods == null || !periods.matches("[1-9]\\d*") ? 1 : Integer.parseInt(periods);
        account.put("availableLimit", round(account.getDoubleValue("availableLimit") - amount));
        order.put("status", "paid");
        JSONArray items = schedule(amount, count);
        JSONObject plan = new JSONObject(true);
        plan.put("payId", "P" + (account.getJSONArray("repays").size() + 1));
        plan.put("orderId", order.getString("orderNo"));
        plan.put("orderTitle", title);
        plan.put("orderAmount", amount);
        plan.put("periodNumber", count);
        plan.put("created", System.currentTimeMillis());
        for (Object item : items) {
            ((JSONObject) item).put("status", "REPAYING");
        }
        plan.put("items", items);
        account.getJSONArray("repays").add(plan);
        JSONObject reply = new JSONObject(true);
        reply.put("orderNo", order.getString("orderNo"));
        reply.put("details", items.toJSONString());
        return Reply.ok(reply);
    }

    /** The instalment count of a payment: periodNum, the extendParams' periodNumber, else one. */
    private static int periods(Request r) {
        String count = r.param("periodNum");
        if ((count == null || count.isEmpty()) && r.param("extendParams") != null) {
            count = JSON.parseObject(r.param("extendParams")).getString("periodNumber");
        }
        return count == null || !count.matches("[1-9]\\d*") ? 1 : Integer.parseInt(count);
    }

    /** A page (pageNo from 1, pageSize) of the repayment plans, newest first, as {"list": [...]}. */
    private static Reply repays(Request r, JSONObject account) {
        Reply missing = r.require("pageNo", "pageSize");
        if (missing != null) {
            return missing;
        }
        int page = Integer.parseInt(r.param("pageNo"));
        int size = Integer.parseInt(r.param("pageSize"));
        JSONArray plans = account.getJSONArray("repays");
        JSONArray list = new JSONArray();
        for (int i = plans.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
            JSONObject plan = plans.getJSONObject(i);
            JSONObject current = currentPeriod(plan);
            JSONObject row = new JSONObject(true);
            row.put("payId", plan.getString("payId"));
            row.put("orderId", plan.getString("orderId"));
            row.put("orderTitle", plan.getString("orderTitle"));
            row.put("orderDesc", plan.getString("orderTitle"));
            row.put("orderAmount", plan.getDoubleValue("orderAmount"));
            row.put("periodNumber", plan.getIntValue("periodNumber"));
            row.put("currentPeriodNumber", current == null ? plan.getIntValue("periodNumber") : current.getIntValue("installmentNumber"));
            row.put("currentRepayAmount", current == null ? 0 : current.getDoubleValue("repayAmount"));
            row.put("repayDate", current == null ? "" : current.getString("repayDate"));
            row.put("periodRepayStatus", current == null ? "PAIDOFF" : "REPAYING");
            row.put("dueAmount", planSum(plan, true));
            row.put("repayAmount", planSum(plan, false));
            row.put("paymentDate", String.format("%tF %<tR", plan.getLongValue("created")));
            list.add(row);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("list", list);
        return Reply.ok(reply);
    }

    /** What a plan repays in all, or what is still to repay (its periods not paid off). */
    private static double planSum(JSONObject plan, boolean dueOnly) {
        double sum = 0;
        for (Object item : plan.getJSONArray("items")) {
            if (!dueOnly || !"PAIDOFF".equals(((JSONObject) item).getString("status"))) {
                sum += ((JSONObject) item).getDoubleValue("repayAmount");
            }
        }
        return round(sum);
    }

    private static JSONObject currentPeriod(JSONObject plan) {
        for (Object item : plan.getJSONArray("items")) {
            if (!"PAIDOFF".equals(((JSONObject) item).getString("status"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The periods of one plan (repayId), as {"items": [...]}. */
    private static Reply repayDetail(Request r, JSONObject account) {
        Reply missing = r.require("repayId");
        if (missing != null) {
            return missing;
        }
        for (Object item : account.getJSONArray("repays")) {
            JSONObject plan = (JSONObject) item;
            if (r.param("repayId").equals(plan.getString("payId"))) {
                JSONObject current = currentPeriod(plan);
                JSONArray items = new JSONArray();
                for (Object p : plan.getJSONArray("items")) {
                    JSONObject period = (JSONObject) p;
                    JSONObject row = new JSONObject(true);
                    row.put("id", plan.getString("payId") + "-" + period.getIntValue("installmentNumber"));
                    row.put("periodNum", plan.getIntValue("periodNumber"));
                    row.put("currentNum", current == null ? 0 : current.getIntValue("installmentNumber"));
                    row.put("amount", period.getDoubleValue("repayAmount"));
                    row.put("repayAmount", period.getDoubleValue("repayAmount"));
                    row.put("principal", period.getDoubleValue("principal"));
                    row.put("installmentCharge", period.getDoubleValue("serviceCharge"));
                    row.put("interest", 0);
                    row.put("penaltyInterest", 0);
                    row.put("currentRefund", period.getDoubleValue("repayAmount"));
                    row.put("repayDate", period.getString("repayDate"));
                    row.put("status", period.getString("status"));
                    row.put("overdueDays", 0);
                    items.add(row);
                }
                JSONObject reply = new JSONObject(true);
                reply.put("items", items);
                return Reply.ok(reply);
            }
        }
        return Reply.inputError("repayId", "还款计划不存在");
    }

    private static double periodDue(JSONObject account) {
        double due = 0;
        for (Object plan : account.getJSONArray("repays")) {
            JSONObject current = currentPeriod((JSONObject) plan);
            if (current != null) {
                due += current.getDoubleValue("repayAmount");
            }
        }
        return round(due);
    }

    private static double billDue(JSONObject account) {
        double due = 0;
        for (Object item : account.getJSONArray("bills")) {
            JSONObject bill = (JSONObject) item;
            if (bill.getIntValue("billStatus") == BILL_REPAYING || bill.getIntValue("billStatus") == BILL_OVERDUE) {
                due += bill.getDoubleValue("totalAmount");
            }
        }
        return round(due);
    }

    /** This month's bill: the latest issued one (billStatus from 2) or the one still open (1). */
    private static Reply currentBill(JSONObject account, boolean issued) {
        JSONObject latest = null;
        for (Object item : account.getJSONArray("bills")) {
            JSONObject bill = (JSONObject) item;
            if ((bill.getIntValue("billStatus") >= BILL_ISSUED) == issued
                    && (latest == null || bill.getLongValue("billDay") > latest.getLongValue("billDay"))) {
                latest = bill;
            }
        }
        return latest == null ? Reply.ok(null) : Reply.ok(latest);
    }

    /** The bills grouped by year, newest first, as [{"year":..., "bills":[...]}]. */
    private static Reply billYears(Request r, JSONObject account) {
        JSONArray years = new JSONArray();
        JSONArray bills = (JSONArray) account.getJSONArray("bills").clone();
        bills.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("billDay"), ((JSONObject) a).getLongValue("billDay")));
        for (Object item : bills) {
            JSONObject bill = (JSONObject) item;
            JSONObject group = years.isEmpty() ? null : years.getJSONObject(years.size() - 1);
            if (group == null || group.getIntValue("year") != bill.getIntValue("billYearValue")) {
                group = new JSONObject(true);
                group.put("year", bill.getIntValue("billYearValue"));
                group.put("bills", new JSONArray());
                years.add(group);
            }
            group.getJSONArray("bills").add(bill);
        }
        return Reply.ok(years);
    }

    private static Reply bill(Request r, JSONObject account) {
        Reply missing = r.require("id");
        if (missing != null) {
            return missing;
        }
        for (Object item : account.getJSONArray("bills")) {
            if (r.param("id").equals(((JSONObject) item).getString("id"))) {
                return Reply.ok(item);
            }
        }
        return Reply.inputError("id", "账单不存在");
    }

    /**
     * A page (pageNum from 1, pageSize) of the user's finance messages of the line, newest first:
     * the partner's as a list, the own line's as {"list": [...]}.
     */
    private static Reply messages(Request r, JSONObject account, boolean own) {
        Reply missing = r.require("pageNum", "pageSize");
        if (missing != null) {
            return missing;
        }
        int page = Integer.parseInt(r.param("pageNum"));
        int size = Integer.parseInt(r.param("pageSize"));
        JSONArray mine = new JSONArray();
        for (Object item : StubServer.list("financeMessages")) {
            JSONObject message = (JSONObject) item;
            if (account.getString("userId").equals(message.getString("userId")) && own == message.getBooleanValue("own")) {
                mine.add(message);
            }
        }
        mine.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("created"), ((JSONObject) a).getLongValue("created")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < mine.size() && list.size() < size; i++) {
            list.add(mine.get(i));
        }
        if (own) {
            JSONObject reply = new JSONObject(true);
            reply.put("list", list);
            return Reply.ok(reply);
        }
        return list.isEmpty() ? Reply.ok(null) : Reply.ok(list);
    }

    /**
     * The partner's instalment plans of an amount (loanAmt): one term a count, the picked term
     * (term) or the first one marked; a coupon (couponId, unless isUseCoupon is N) takes its amount
     * off the first period's interest.
     */
    private static Reply plan(Request r, JSONObject account) {
        Reply missing = r.require("loanAmt", "orderSeq");
        if (missing != null) {
            return missing;
        }
        double amount = Double.parseDouble(r.param("loanAmt"));
        JSONObject coupon = "N".equals(r.param("isUseCoupon")) ? null : usableCoupon(account, r.param("couponId"), amount);
        double discount = coupon == null ? 0 : coupon.getDoubleValue("amount");
        String picked = r.param("term");
        JSONArray terms = new JSONArray();
        int sorted = 0;
        for (Object count : StubServer.list("financeTerms")) {
            int n = (Integer) count;
            JSONArray schedules = new JSONArray();
            double interest = 0;
            double total = 0;
            for (Object d : schedule(amount, n)) {
                JSONObject period = (JSONObject) d;
                JSONObject s = new JSONObject(true);
                s.put("currTerm", period.getIntValue("installmentNumber"));
                s.put("pmtDueDate", period.getString("repayDate"));
                double due = period.getDoubleValue("repayAmount");
                s.put("termTotAmt", due);
                s.put("afterReductionTotAmt", period.getIntValue("installmentNumber") == 1 && discount > 0 ? round(due - discount) : 0);
                interest += period.getDoubleValue("serviceCharge");
                total += due;
                schedules.add(s);
            }
            JSONObject planBean = new JSONObject(true);
            planBean.put("term", n);
            planBean.put("intSum", round(interest));
            planBean.put("feeSum", 0);
            planBean.put("reductInt", discount);
            planBean.put("totalAmt", round(total - discount));
            planBean.put("schedules", schedules);
            JSONObject term = new JSONObject(true);
            term.put("sorted", sorted++);
            term.put("content", n + "期");
            term.put("selectedDefult", picked == null ? sorted == 1 : picked.equals(String.valueOf(n)));
            term.put("disCountAmt", discount);
            term.put("plan", planBean);
            terms.add(term);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("loanAmt", amount);
        reply.put("titel", r.param("titel"));
        reply.put("coupon", coupon != null);
        reply.put("couponId", coupon == null ? "" : coupon.getString("cdk"));
        reply.put("couponTypeDesc", coupon == null ? "" : coupon.getString("name"));
        reply.put("counopAmount", discount);
        reply.put("installmentTerms", terms);
        return Reply.ok(reply);
    }

    /** The coupon asked for, else the user's best one for the amount; null when none fits. */
    private static JSONObject usableCoupon(JSONObject account, String cdk, double amount) {
        JSONObject best = null;
        for (Object item : StubServer.list("financeCoupons")) {
            JSONObject coupon = (JSONObject) item;
            if (!account.getString("userId").equals(coupon.getString("userId")) || coupon.getDoubleValue("minAmount") > amount) {
                continue;
            }
            if (cdk != null && !cdk.isEmpty()) {
                if (cdk.equals(coupon.getString("cdk"))) {
                    return coupon;
                }
            } else if (best == null || coupon.getDoubleValue("amount") > best.getDoubleValue("amount")) {
                best = coupon;
            }
        }
        return best;
    }

    /** The user's coupons that an instalment plan of the amount can use. */
    private static Reply coupons(Request r, JSONObject account) {
        Reply missing = r.require("amount");
        if (missing != null) {
            return missing;
        }
        double amount = Double.parseDouble(r.param("amount"));
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("financeCoupons")) {
            JSONObject coupon = (JSONObject) item;
            if (account.getString("userId").equals(coupon.getString("userId")) && coupon.getDoubleValue("minAmount") <= amount) {
                list.add(coupon);
            }
        }
        return Reply.ok(list);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Runs the handler with the token's user; a request without one logs out. */
    private static StubServer.Handler withUser(BiFunction<Request, JSONObject, Reply> handler) {
        return r -> {
            JSONObject user = StubServer.user(r);
            return user == null ? Reply.loggedOut() : handler.apply(r, user);
        };
    }

    /** The funds of a kind (hbx money funds, regular fixed-term ones, ...), as the lists show them. */
    private static JSONArray funds(String type) {
        return where("thsFunds", "fundType", type);
    }

    /** A page (pageNum from 1, pageSize) of a list. */
    private static Reply page(Request r, JSONArray all) {
        Reply missing = r.require("pageNum", "pageSize");
        if (missing != null) {
            return missing;
        }
        int page = Integer.parseInt(r.param("pageNum"));
        int size = Integer.parseInt(r.param("pageSize"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < all.size() && list.size() < size; i++) {
            list.add(all.get(i));
        }
        return Reply.ok(list);
    }

    /** The fund home: the money fund with the best seven-day yield and the fixed-term funds shown there. */
    private static JSONObject fundIndex() {
        JSONObject best = null;
        for (Object item : funds("hbx")) {
            JSONObject fund = (JSONObject) item;
            if (best == null || fund.getDoubleValue("yield") > best.getDoubleValue("yield")) {
                best = fund;
            }
        }
        JSONObject index = new JSONObject(true);
        index.put("fundCurrent", best);
        index.put("fundRegulars", funds("regular"));
        return index;
    }

    /** The money funds ranked by a period's yield (sortKey: syl, week, month, tmonth, year), DESC or ASC. */
    private static Reply fundRank(Request r) {
        Reply missing = r.require("sortKey", "sortWay", "pageNum", "pageSize");
        if (missing != null) {
            return missing;
        }
        final String key = "syl".equals(r.param("sortKey")) ? "yield" : r.param("sortKey");
        final int way = "ASC".equals(r.param("sortWay")) ? 1 : -1;
        JSONArray ranked = new JSONArray();
        for (Object item : funds(r.param("type") == null ? "hbx" : r.param("type"))) {
            JSONObject fund = (JSONObject) item;
            JSONObject row = new JSONObject(true);
            row.put("code", fund.getString("fundCode"));
            row.put("name", fund.getString("fundName"));
            row.put("yeild", fund.getString("yield"));
            row.put("fundIncome", fund.getString("fundIncome"));
            for (String period : new String[]{"week", "month", "tmonth", "hyear", "year", "now"}) {
                row.put(period, fund.getString(period));
            }
            row.put("date", fund.getString("fundDate"));
            row.put("buy", fund.getString("buy"));
            row.put("ztsg", fund.getString("ztsg"));
            row.put("sort", fund.getDoubleValue(key));
            ranked.add(row);
        }
        ranked.sort((a, b) -> way * Double.compare(((JSONObject) a).getDoubleValue("sort"), ((JSONObject) b).getDoubleValue("sort")));
        return page(r, ranked);
    }

    /** The funds whose code or name holds the text (search), at most limit, marked when on the user's watch list. */
    private static Reply fundSearch(Request r) {
        Reply missing = r.require("search");
        if (missing != null) {
            return missing;
        }
        JSONObject user = StubServer.user(r);
        int limit = r.param("limit") == null ? 15 : Integer.parseInt(r.param("limit"));
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("thsFunds")) {
            JSONObject fund = (JSONObject) item;
            if ((fund.getString("fundCode").contains(r.param("search")) || fund.getString("fundName").contains(r.param("search")))
                    && list.size() < limit) {
                JSONObject row = new JSONObject(true);
                row.put("code", fund.getString("fundCode"));
                row.put("name", fund.getString("fundName"));
                row.put("fundType", fund.getString("fundType"));
                row.put("zxFlag", user != null && optional(user, fund.getString("fundCode")) != null);
                list.add(row);
            }
        }
        return Reply.ok(list);
    }

    private static JSONObject optional(JSONObject user, String code) {
        for (Object item : StubServer.list("thsOptionals")) {
            JSONObject o = (JSONObject) item;
            if (user.getString("id").equals(o.getString("userId")) && code.equals(o.getString("optionalCode"))) {
                return o;
            }
        }
        return null;
    }

    /** A fund's detail: its facts, the seven-day yield trend of its days, its performance beside the average. */
    private static Reply fundDetail(Request r) {
        Reply missing = r.require("fundCode");
        if (missing != null) {
            return missing;
        }
        JSONObject fund = StubServer.find("thsFunds", "fundCode", r.param("fundCode"));
        if (fund == null) {
            return Reply.inputError("fundCode", "基金不存在");
        }
        JSONObject user = StubServer.user(r);
        JSONObject detail = fund.clone();
        detail.put("zxFlag", user != null && optional(user, fund.getString("fundCode")) != null);
        JSONArray days = fund.getJSONArray("days");
        JSONArray yields = new JSONArray();
        JSONArray recent = new JSONArray();
        for (Object item : days) {
            JSONObject day = (JSONObject) item;
            JSONObject y = new JSONObject(true);
            y.put("date", day.getString("date"));
            y.put("value", day.getString("yield"));
            y.put("fundIncome", day.getString("fundIncome"));
            yields.add(y);
            JSONObject row = new JSONObject(true);
            row.put("dateStr", day.getString("date"));
            row.put("yield", day.getString("yield"));
            row.put("fundIncome", day.getString("fundIncome"));
            recent.add(0, row);
        }
        JSONObject last = days.getJSONObject(days.size() - 1);
        JSONObject trend = new JSONObject(true);
        trend.put("date", last.getString("date"));
        trend.put("yield", last.getString("yield"));
        trend.put("fundIncome", last.getString("fundIncome"));
        trend.put("yields", yields);
        detail.put("incomeTrend", trend);
        JSONObject sy = new JSONObject(true);
        JSONObject avgSy = new JSONObject(true);
        for (String period : new String[]{"month", "tmonth", "year"}) {
            sy.put(period, fund.getString(period));
            double sum = 0;
            JSONArray kind = funds(fund.getString("fundType"));
            for (Object other : kind) {
                sum += ((JSONObject) other).getDoubleValue(period);
            }
            JSONObject avg = new JSONObject(true);
            avg.put("avg", String.format("%.2f", sum / kind.size()));
            avgSy.put(period, avg);
        }
        JSONObject performance = new JSONObject(true);
        performance.put("sy", sy);
        performance.put("avgSy", avgSy);
        detail.put("fundPerformance", performance);
        detail.put("recentlyTrends", recent);
        detail.remove("days");
        return Reply.ok(detail);
    }

    private static Reply fundProduct(Request r) {
        Reply missing = r.require("fundCode");
        if (missing != null) {
            return missing;
        }
        JSONObject product = StubServer.find("thsProducts", "fundCode", r.param("fundCode"));
        return product == null ? Reply.inputError("fundCode", "基金不存在") : Reply.ok(product);
    }

    /** A page (pageNum, pageSize) of a fund's notices, newest first; their files are served here too. */
    private static Reply fundNotices(Request r) {
        Reply missing = r.require("fundCode");
        if (missing != null) {
            return missing;
        }
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("thsNotices")) {
            JSONObject notice = (JSONObject) item;
            if (r.param("fundCode").equals(notice.getString("fundCode"))) {
                JSONObject row = notice.clone();
                row.put("rawURL", "https://fund.service.example" + FUND + "/notice/" + notice.getString("UID") + ".pdf");
                list.add(row);
            }
        }
        list.sort((a, b) -> ((JSONObject) b).getString("pubtime").compareTo(((JSONObject) a).getString("pubtime")));
        return page(r, list);
    }

    /** A notice's PDF: a one-page document with the notice's title. */
    private static Reply noticeFile(Request r) {
        String uid = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".pdf", "");
        JSONObject notice = StubServer.find("thsNotices", "UID", uid);
        if (notice == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        String text = "BT /F1 12 Tf 72 720 Td (" + notice.getString("UID") + ") Tj ET";
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R>>endobj\n"
                + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF";
        return new Reply(200, "application/pdf", pdf.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    /** The user's watch list, stuck entries first, as {"recommendList": [...]}, each with the fund's yields. */
    private static Reply optionals(Request r, JSONObject user) {
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("thsOptionals")) {
            JSONObject o = (JSONObject) item;
            if (user.getString("id").equals(o.getString("userId"))) {
                JSONObject fund = StubServer.find("thsFunds", "fundCode", o.getString("optionalCode"));
                JSONObject row = o.clone();
                if (fund != null) {
                    row.put("nhsy", fund.getString("yield"));
                    row.put("wfsy", fund.getString("fundIncome"));
                    row.put("syMonth", fund.getString("month"));
                    row.put("syTmonth", fund.getString("tmonth"));
                    row.put("syHyear", fund.getString("hyear"));
                    row.put("syYear", fund.getString("year"));
                    row.put("nowtime", fund.getString("fundDate"));
                }
                list.add(row);
            }
        }
        list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("stick"), ((JSONObject) a).getLongValue("stick")));
        JSONObject reply = new JSONObject(true);
        reply.put("recommendList", list);
        return Reply.ok(reply);
    }

    private static Reply addOptional(Request r, JSONObject user) {
        Reply missing = r.require("fundCode", "fundName");
        if (missing != null) {
            return missing;
        }
        if (optional(user, r.param("fundCode")) == null) {
            JSONObject o = new JSONObject(true);
            o.put("id", StubServer.nextId("thsOptionals"));
            o.put("userId", user.getLongValue("id"));
            o.put("optionalCode", r.param("fundCode"));
            o.put("optionalName", r.param("fundName"));
            o.put("stick", 0);
            StubServer.list("thsOptionals").add(o);
        }
        return Reply.ok(null);
    }

    private static Reply deleteOptional(Request r, JSONObject user) {
        Reply missing = r.require("fundCode");
        if (missing != null) {
            return missing;
        }
        StubServer.list("thsOptionals").remove(optional(user, r.param("fundCode")));
        return Reply.ok(null);
    }

    /** Puts an entry first (the latest stuck one leads). */
    private static Reply stickOptional(Request r, JSONObject user) {
        Reply missing = r.require("id");
        if (missing != null) {
            return missing;
        }
        JSONObject o = StubServer.find("thsOptionals", "id", r.param("id"));
        if (o == null || !user.getString("id").equals(o.getString("userId"))) {
            return Reply.inputError("id", "自选不存在");
        }
        o.put("stick", System.currentTimeMillis());
        return Reply.ok(null);
    }

    /** The questions of a school topic (second_metadata_id). */
    private static Reply questions(Request r) {
        return whereParam(r, "thsQuestions", "second_metadata_id");
    }

    /** What the credit application knows of the user: the application so far, else the user's profile. */
    private static Reply applicant(Request r, JSONObject account) {
        JSONObject user = StubServer.user(r);
        JSONObject application = account.getJSONObject("application");
        JSONObject info = new JSONObject(true);
        info.put("userName", application == null ? user.getString("name") : application.getString("name"));
        info.put("identityCard", application == null ? user.getString("identityCard") : application.getString("identityCard"));
        info.put("phone", application == null ? user.getString("phone") : application.getString("phone"));
        if (application != null) {
            info.put("identityCardUp", application.getString("identityCardUp"));
            info.put("identityCardDown", application.getString("identityCardDown"));
            info.put("identityCardHand", application.getString("identityCardHand"));
        }
        return Reply.ok(info);
    }

    private static Reply applyCode(Request r) {
        Reply missing = r.require("phone");
        if (missing != null) {
            return missing;
        }
        StubServer.sendCode(r.param("phone"));
        return Reply.ok(null);
    }

    /** An upload token of the image store for any logged-in user: "ak:sign:policy" (the policy's scope and deadline). */
    private static Reply uploadToken(Request r) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "finance-auth");
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        String token = "financeak:" + UUID.randomUUID().toString().replace("-", "") + ":" + java.util.Base64.getUrlEncoder()
                .encodeToString(policy.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JSONObject issued = new JSONObject(true);
        issued.put("token", token);
        issued.put("userId", user.getString("id"));
        StubServer.list("financeUploadTokens").add(issued);
        return Reply.ok(token);
    }

    /** The image store's form upload (token, key, file): the photo is kept under its key. */
    private static Reply upload(Request r) {
        java.util.Map<String, byte[]> parts = ValdavelAlbumEndpoints.multipart(r);
        String token = parts.get("token") == null ? "" : new String(parts.get("token"), java.nio.charset.StandardCharsets.UTF_8);
        if (StubServer.find("financeUploadTokens", "token", token) == null) {
            return new Reply(401, "application/json", "{\"error\":\"bad token\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        String key = parts.get("key") == null ? "" : new String(parts.get("key"), java.nio.charset.StandardCharsets.UTF_8);
        byte[] file = parts.get("file");
        if (key.isEmpty() || file == null || file.length == 0) {
            return new Reply(400, "application/json", "{\"error\":\"no file\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        JSONObject stored = new JSONObject(true);
        stored.put("key", key);
        stored.put("size", file.length);
        StubServer.list("financeUploads").add(stored);
        JSONObject reply = new JSONObject(true);
        reply.put("key", key);
        reply.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        return Reply.json(reply);
    }

    /**
     * The applicant's identity: name, a valid ID number, the phone's SMS code and the three ID
     * photos uploaded to the image store.
     */
    private static Reply saveIdentity(Request r, JSONObject account) {
        Reply missing = r.require("name", "identityCard", "phone", "code", "identityCardUp", "identityCardDown", "identityCardHand");
        if (missing != null) {
            return missing;
        }
        if (!r.param("identityCard").matches("\\d{17}[0-9Xx]")) {
            return Reply.inputError("identityCard", "身份证号错误");
        }
        for (String photo : new String[]{"identityCardUp", "identityCardDown", "identityCardHand"}) {
            String url = r.param(photo);
            if (!url.startsWith(IMAGES) || StubServer.find("financeUploads", "key", url.substring(IMAGES.length())) == null) {
                return Reply.inputError(photo, "证件照未上传");
            }
        }
        if (!StubServer.checkCode(r.param("phone"), r.param("code"))) {
            return Reply.fail("9996", "验证码错误");
        }
        JSONObject application = new JSONObject(true);
        for (String field : new String[]{"name", "identityCard", "phone", "identityCardUp", "identityCardDown", "identityCardHand"}) {
            application.put(field, r.param(field));
        }
        account.put("application", application);
        return Reply.ok(null);
    }

    /** The applicant's details and repayment card, checked by the SMS code sent to the card's phone. */
    private static Reply saveInfo(Request r, JSONObject account) {
        Reply missing = r.require("address", "email", "bankCode", "bankNumber", "bankPhone", "verifyCode");
        if (missing != null) {
            return missing;
        }
        if (account.getJSONObject("application") == null) {
            return Reply.fail("2003", "请先完成身份认证");
        }
        if (!StubServer.checkCode(r.param("bankPhone"), r.param("verifyCode"))) {
            return Reply.fail("9996", "验证码错误");
        }
        JSONObject application = account.getJSONObject("application");
        for (String field : new String[]{"address", "qq", "email", "bankCode", "bankName", "bankNumber", "bankPhone"}) {
            application.put(field, r.param(field));
        }
        return Reply.ok(null);
    }

    /**
     * The credit bureau's authorization page of the applicant, which returns to zmxyReturn. The app
     * takes that return address itself (it never reaches this server), so the authorization is
     * recorded as its page is handed out: the application waits for the credit check (status 2).
     */
    private static Reply authorization(Request r, JSONObject account) {
        JSONObject application = account.getJSONObject("application");
        if (application == null || application.getString("bankNumber") == null) {
            return Reply.fail("2003", "请先完成资料填写");
        }
        account.put("applyStatus", "2");
        JSONObject page = new JSONObject(true);
        page.put("url", "https://zmxy.example/authorize?name=" + application.getString("name")
                + "&return=" + "https://app.service.example" + APPLY + "/zmxyReturn");
        return Reply.ok(page);
    }

    /** The partner line's instalment counts, as {"options": [...]}, the first one picked. */
    private static JSONObject partnerOptions() {
        JSONArray options = new JSONArray();
        for (Object count : StubServer.list("financeTerms")) {
            JSONObject option = new JSONObject(true);
            option.put("periodNum", String.valueOf(count));
            option.put("periodName", count + "期");
            option.put("checked", options.isEmpty());
            options.add(option);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("options", options);
        return reply;
    }

    /** A page (pageNum) of the partner line's repayment plans, newest first, 10 a page. */
    private static Reply partnerRepays(Request r, JSONObject account) {
        int page = r.param("pageNum") == null ? 1 : Integer.parseInt(r.param("pageNum"));
        JSONArray plans = account.getJSONArray("repays");
        JSONArray list = new JSONArray();
        for (int i = plans.size() - 1 - (page - 1) * 10; i >= 0 && list.size() < 10; i--) {
            JSONObject plan = plans.getJSONObject(i);
            JSONObject current = currentPeriod(plan);
            JSONObject row = new JSONObject(true);
            row.put("id", plan.getString("payId"));
            row.put("goodsname", plan.getString("orderTitle"));
            row.put("applyamt", String.valueOf(plan.getDoubleValue("orderAmount")));
            row.put("applyperiodnum", plan.getIntValue("periodNumber"));
            row.put("currentperiodnum", current == null ? plan.getIntValue("periodNumber") : current.getIntValue("installmentNumber"));
            row.put("currentrefundamount", current == null ? "0" : String.valueOf(current.getDoubleValue("repayAmount")));
            row.put("refundamount", String.valueOf(planSum(plan, true)));
            row.put("dueday", current == null ? 0 : current.getLongValue("due"));
            row.put("createTime", plan.getLongValue("created"));
            row.put("refundstatus", current == null ? 0 : 1);
            list.add(row);
        }
        return list.isEmpty() ? Reply.ok(null) : Reply.ok(list);
    }

    /** The periods of a partner plan (billPayId). */
    private static Reply partnerRepayDetail(Request r, JSONObject account) {
        Reply missing = r.require("billPayId");
        if (missing != null) {
            return missing;
        }
        for (Object item : account.getJSONArray("repays")) {
            JSONObject plan = (JSONObject) item;
            if (r.param("billPayId").equals(plan.getString("payId"))) {
                JSONObject current = currentPeriod(plan);
                JSONArray list = new JSONArray();
                for (Object p : plan.getJSONArray("items")) {
                    JSONObject period = (JSONObject) p;
                    JSONObject row = new JSONObject(true);
                    row.put("id", plan.getString("payId") + "-" + period.getIntValue("installmentNumber"));
                    row.put("phOrderId", plan.getString("orderId"));
                    row.put("periodnum", period.getIntValue("installmentNumber"));
                    row.put("installmentnum", plan.getIntValue("periodNumber"));
                    row.put("currentNum", current == null ? 0 : current.getIntValue("installmentNumber"));
                    row.put("currentperiodamount", period.getDoubleValue("repayAmount"));
                    row.put("repayamount", period.getDoubleValue("repayAmount"));
                    row.put("amount", period.getDoubleValue("repayAmount"));
                    row.put("principal", period.getDoubleValue("principal"));
                    row.put("installmentcharge", period.getDoubleValue("serviceCharge"));
                    row.put("repaydate", period.getLongValue("due"));
                    row.put("status", "PAIDOFF".equals(period.getString("status")) ? 1 : 0);
                    list.add(row);
                }
                return Reply.ok(list);
            }
        }
        return Reply.inputError("billPayId", "还款计划不存在");
    }

    /** The partner line's cards as its card list reads them. */
    private static Reply partnerCards(Request r, JSONObject account) {
        JSONArray list = new JSONArray();
        for (Object item : account.getJSONArray("banks")) {
            JSONObject card = (JSONObject) item;
            JSONObject row = new JSONObject(true);
            row.put("id", card.getString("id"));
            row.put("bankcode", card.getString("bankCode"));
            row.put("bankname", card.getString("bankName"));
            row.put("bankimg", card.getString("bankImg"));
            row.put("bankcardnum", card.getString("bankNumber"));
            row.put("bankPhone", card.getString("bankPhone"));
            row.put("isactive", card.getBooleanValue("isactive"));
            row.put("ismastercard", card.getBooleanValue("isMaster"));
            list.add(row);
        }
        return Reply.ok(list);
    }

    /** The SMS code for binding a card to the phone. */
    private static Reply captcha(Request r, JSONObject user) {
        Reply missing = r.require("phone");
        if (missing != null) {
            return missing;
        }
        StubServer.sendCode(r.param("phone"));
        return Reply.ok(null);
    }

    /**
     * Binds a card of the user's when the phone's code (captcha) is right: to the cards that the
     * pay service's cashier offers ("boundCards"), and to the partner line's, where the user has one.
     */
    private static Reply addPartnerCard(Request r, JSONObject user) {
        Reply missing = r.require("captcha", "bankCode", "bankName", "bankCardNum", "bankPhone");
        if (missing != null) {
            return missing;
        }
        if (!StubServer.checkCode(r.param("bankPhone"), r.param("captcha"))) {
            return Reply.fail("9996", "验证码错误");
        }
        JSONObject card = new JSONObject(true);
        card.put("userId", user.get("id"));
        card.put("bank", r.param("bankName"));
        card.put("cardNo", r.param("bankCardNum"));
        StubServer.list("boundCards").add(card);
        JSONObject account = StubServer.find("financeAccounts", "userId", user.get("id"));
        if (account != null) {
            bindCard(account, r, r.param("bankCardNum"));
        }
        return Reply.ok(null);
    }

    /** The fund module's customer of a session's keys (key: the JSON of custId and key3) when it is thsUserId. */
    private static String sessionCustomer(Request r) {
        String key = r.param("key");
        if (key == null || key.isEmpty() || !key.startsWith("{")) {
            return null;
        }
        JSONObject session = StubServer.find("ftSessions", "key3", JSON.parseObject(key).getString("key3"));
        String custId = session == null ? null : session.getString("custId");
        return custId != null && custId.equals(r.param("thsUserId")) ? custId : null;
    }

    /** The customer's holdings by fund group: values, incomes, and the group's funds (as JSON text). */
    private static Reply holdings(Request r) {
        String custId = sessionCustomer(r);
        if (custId == null) {
            return Reply.fail("LT99", "基金账户登录已失效");
        }
        return Reply.ok(position(custId));
    }

    private static JSONObject position(String custId) {
        java.util.Map<String, JSONArray> groups = new java.util.LinkedHashMap<>();
        double total = 0;
        double income = 0;
        double yesterday = 0;
        JSONArray held = where("ftHoldings", "custId", custId);
        for (Object item : held) {
            JSONObject h = (JSONObject) item;
            groups.computeIfAbsent(h.getString("fundGroup"), g -> new JSONArray()).add(h);
            total += h.getDoubleValue("currentValueText");
            income += h.getDoubleValue("totalprofitlossText");
            yesterday += h.getDoubleValue("profitorlossText");
        }
        JSONArray groupList = new JSONArray();
        for (java.util.Map.Entry<String, JSONArray> group : groups.entrySet()) {
            double value = 0;
            double groupIncome = 0;
            double groupYesterday = 0;
            for (Object item : group.getValue()) {
                JSONObject h = (JSONObject) item;
                value += h.getDoubleValue("currentValueText");
                groupIncome += h.getDoubleValue("totalprofitlossText");
                groupYesterday += h.getDoubleValue("profitorlossText");
            }
            JSONObject g = new JSONObject(true);
            g.put("fundGroup", group.getKey());
            g.put("fundGroupName", "1".equals(group.getKey()) ? "基金" : "2".equals(group.getKey()) ? "货币基金" : "理财");
            g.put("currentVauleGroup", String.format("%.2f", value));
            g.put("totalIncomeGroup", String.format("%.2f", groupIncome));
            g.put("yesterdayIncomeGroup", String.format("%.2f", groupYesterday));
            g.put("fundList", group.getValue().toJSONString());
            groupList.add(g);
        }
        JSONObject position = new JSONObject(true);
        position.put("totalCurrentVaule", String.format("%.2f", total));
        position.put("totalIncome", String.format("%.2f", income));
        position.put("yesterdayIncome", String.format("%.2f", yesterday));
        position.put("fundCount", String.valueOf(held.size()));
        position.put("fundGroupList", groupList);
        JSONObject main = new JSONObject(true);
        for (String field : new String[]{"totalCurrentVaule", "totalIncome", "yesterdayIncome", "fundCount"}) {
            main.put(field, position.get(field));
        }
        position.put("myHoldingMain", main);
        return position;
    }

    /** The customer's trades, newest first, of a kind (operateStatus: empty all, else the records list's kind), as {"recordList": [...]}. */
    private static Reply transRecords(Request r) {
        String custId = sessionCustomer(r);
        if (custId == null) {
            return Reply.fail("LT99", "基金账户登录已失效");
        }
        String state = r.param("operateStatus");
        JSONArray list = new JSONArray();
        for (Object item : where("ftTrades", "custId", custId)) {
            JSONObject t = (JSONObject) item;
            if (state == null || state.isEmpty() || EvtanixFundtradeEndpoints.ofType(t, state)) {
                JSONObject row = new JSONObject(true);
                row.put("title", t.getString("vc_businessname"));
                row.put("vc_fundname", t.getString("vc_fundname"));
                row.put("vc_fundcode", t.getString("vc_fundcode"));
                row.put("vc_transactiondate", t.getString("vc_transactiondate"));
                row.put("nd_confirmedamount", t.getString("nd_confirmedamount"));
                row.put("c_confirmflag", t.getString("c_confirmflagname"));
                row.put("detail", t.getString("vc_bankname") + " " + t.getString("vc_bankaccount"));
                list.add(0, row);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("recordList", list);
        return Reply.ok(reply);
    }

    /** The app user's fund account: the fund module's customer with the user's phone. */
    private static Reply fundAccount(JSONObject user, java.util.function.Function<JSONObject, Object> view) {
        JSONObject customer = StubServer.find("tradeCustomers", "mobileTelNo", user.getString("phone"));
        return customer == null ? Reply.fail("2004", "未开通基金账户") : Reply.ok(view.apply(customer));
    }

    private static Object me(JSONObject customer) {
        return position(customer.getString("custId"));
    }

    private static Object person(JSONObject customer) {
        JSONObject person = new JSONObject(true);
        person.put("thsUserId", customer.getString("custId"));
        person.put("name", customer.getString("name"));
        person.put("phone", customer.getString("mobileTelNo"));
        person.put("openedDate", customer.getString("openDate") == null ? "2023-08-01" : customer.getString("openDate"));
        return person;
    }

    /** Whether the module's customer (sdkCode) is the app user's fund account. */
    private static Reply checkFundUser(Request r, JSONObject user) {
        JSONObject customer = StubServer.find("tradeCustomers", "mobileTelNo", user.getString("phone"));
        return Reply.ok(customer != null && customer.getString("custId").equals(r.param("sdkCode")));
    }
}
