/*
 * Stand-in for the fund trade servers of the fund module's trade screens:
 * the trade host's /rs/... services (login, the account home, holdings and income, bank cards,
 * passwords, trade records and their cancellation, redemption, dividend method, conversion, the
 * Syb top-up and cash-out, bonus records, regular-investment payments, the risk questionnaire) and
 * the quote host's risk portfolios, Syb fund list, prize count and the message center.
 *
 * The state (stubs/server/data/evtanix_fundtrade.json) holds what the trade screens add to the
 * accounts of the trade flows' tradeCustomers (ftCustomers: risk text, bonus and prize counts,
 * Syb flag; a customer of its own when tradeCustomers has none, with its trade password as the app
 * sends it, MD5 in upper case, and its bank cards), their holdings (ftHoldings, keyed by custId),
 * trades (ftTrades), bonuses, plan payments, messages and message types, the Syb funds, the risk
 * questions and the robo-advisor's portfolios. The identity, trade password, bank cards, wallet and
 * plans are those of tradeCustomers, so one login serves both parts' screens. A login checks the
 * password, counts wrong ones (the third locks the account) and opens a session
 * (ftSessions: key3 -> custId); every customer request must carry its session's key3, or it is
 * answered "LT99" (login timed out). Trades change the state: a redemption takes the volume from the
 * holding and records a trade, a cancellation marks the trade cancelled and gives the amount back,
 * and so on. Answers use the trade host's envelope {code ("0000" on success), message, singleData
 * or listData}.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class EvtanixFundtradeEndpoints {
    static final String OK = "0000";
    /** Wrong passwords in a row that lock the login. */
    static final int MAX_PASSWORD_ERRORS = 3;

    private EvtanixFundtradeEndpoints() {
    }

    static void register() {
        StubServer.route("/rs/loginservice/login/withoutmobile", EvtanixFundtradeEndpoints::login);
        StubServer.route("/rs/incomequery/accounthome/*", r -> withCustomer(r, EvtanixFundtradeEndpoints::accountHome));
        StubServer.route("/rs/incomequery/profitrate/*", r -> withCustomer(r, EvtanixFundtradeEndpoints::profitRate));
        StubServer.route("/rs/tradeacc/accountflag/*", r -> withCustomer(r, EvtanixFundtradeEndpoints::accountFlag));
        StubServer.route("/rs/incomequery/sharelistgs/*", r -> withCustomer(r, EvtanixFundtradeEndpoints::shareList));
        StubServer.route("/rs/incomequery/sybbalance/*", r -> withCustomer(r, EvtanixFundtradeEndpoints::sybBalance));
        StubServer.route("/rs/tradeacc/queryBankCardList/*", r -> withCustomer(r, c -> ok(null, cards(c))));
        StubServer.route("/rs/tradeacc/updatetradepwd", EvtanixFundtradeEndpoints::updatePassword);
        StubServer.route("/rs/tradeacc/resetpwd/chkRsAccount", EvtanixFundtradeEndpoints::resetCheckAccount);
        StubServer.route("/rs/tradeacc/resetpwd/verifyBankacco/*", EvtanixFundtradeEndpoints::resetCheckCard);
        StubServer.route("/rs/tradeacc/resetpwd/get/sms", EvtanixFundtradeEndpoints::resetSendSms);
        StubServer.route("/rs/tradeacc/resetpwd/updatewithsmsrandom", EvtanixFundtradeEndpoints::resetPassword);
        StubServer.route("/rs/query/currentReqListGs/*", r -> withCustomer(r, EvtanixFundtradeEndpoints::inProcess));
        StubServer.route("/rs/query/gsredemptiontradelist/*", r -> withCustomer(r, c -> records(r, c)));
        StubServer.route("/rs/query/shenbuytradelist/*", r -> withCustomer(r, c -> tradeDetail(r, c)));
        StubServer.route("/rs/query/redemptiontradelist/*", r -> withCustomer(r, c -> tradeDetail(r, c)));
        StubServer.route("/rs/query/switchingtradelist/*", r -> withCustomer(r, c -> tradeDetail(r, c)));
        StubServer.route("/rs/query/plantradelist/*", r -> withCustomer(r, c -> tradeDetail(r, c)));
        StubServer.route("/rs/trade/revoke/*", r -> withCustomer(r, c -> revoke(r, c)));
        StubServer.route("/rs/tz/trade/revoketotzero/*", r -> withCustomer(r, c -> revokeToSuperCoin(r, c)));
        StubServer.route("/rs/trade/shareRedemptionByOneTzero/*", r -> withCustomer(r, c -> redemptionInit(r, c)));
        StubServer.route("/rs/trade/redemption/*", r -> withCustomer(r, c -> redeem(r, c)));
        StubServer.route("/rs/trade/financial/redemption/*", r -> withCustomer(r, c -> dueDates(r, c)));
        StubServer.route("/rs/trade/dividendsByOne/*", r -> withCustomer(r, c -> holdingInit(r, c)));
        StubServer.route("/rs/trade/dividends/*", r -> withCustomer(r, c -> changeDividend(r, c)));
        StubServer.route("/rs/trade/convertByOne/*", r -> withCustomer(r, c -> convertInit(r, c)));
        StubServer.route("/rs/trade/convert/*", r -> withCustomer(r, c -> convert(r, c)));
        StubServer.route("/mydwr/dwr_queryFundConvertAllListAjax.action", r -> withCustomer(r, c -> convertTargetList(r, c)));
        StubServer.route("/rs/query/bonusList/*", r -> withCustomer(r, c -> bonusList(r, c)));
        StubServer.route("/rs/tradeplan/queryPlanPaymentRecordList/*", r -> withCustomer(r, c -> planPayments(r, c)));
        StubServer.route("/rs/tradeacc/queryrisklevelquestionone/*", r -> withCustomer(r, c -> ok(questionnaire(), null)));
        StubServer.route("/rs/tradeacc/submitriskanswer/*", r -> withCustomer(r, c -> submitRiskAnswer(r, c)));
        StubServer.route("/rs/tradeacc/confirmriskanswer/*", r -> withCustomer(r, c -> confirmRiskAnswer(r, c)));
        StubServer.route("/interface/RoboAdvisor/getFund/*", EvtanixFundtradeEndpoints::riskPortfolio);
        StubServer.route("/public/roboAdvisor/riskDetail.txt", r -> quote(StubServer.list("ftRiskLevels")));
        StubServer.route("/interface/syb/fundlist", r -> {
            JSONObject reply = new JSONObject(true);
            reply.put("data", StubServer.list("ftSybFunds"));
            return Reply.json(reply);
        });
        StubServer.route("/interface/Yunyingactivity/prizeCount", EvtanixFundtradeEndpoints::prizeCount);
        StubServer.route("/interface/fund/getFixedDebtInfo/*", EvtanixFundtradeEndpoints::fixedDebtInfo);
        StubServer.route("/jjjy.txt", r -> Reply.json(fundList()));
        StubServer.route("/public/ruanWen/openaccountImageNew.txt", r -> Reply.json(openAccountBanner()));
        StubServer.route("/public/ruanWen/*", EvtanixFundtradeEndpoints::fixedHelp);
        for (String page : new String[] {"/mInterface/cash_help.html", "/mInterface/cash_agree.html", "/public/jf/jfms.html",
                "/public/jf/zjf.html", "/public/jf/zjdh.html"}) {
            StubServer.route(page, EvtanixFundtradeEndpoints::helpPage);
        }
        StubServer.route("/ifundapp_app/public/roboAdvisor/*", EvtanixFundtradeEndpoints::helpPage);
        StubServer.route("/messageCenter/", EvtanixFundtradeEndpoints::messageCenter);
        // the buy: password check, order, payment, Syb money into a fund, the Syb top-up's data
        StubServer.route("/rs/trade/chkpassword/*", r -> withCustomer(r, c -> checkPassword(r, c)));
        StubServer.route("/rs/tradeacc/checkpassword/*", r -> withCustomer(r, c -> checkPassword(r, c)));
        StubServer.route("/rs/trade/ren/*", r -> withCustomer(r, c -> order(r, c, "020", "认购")));
        StubServer.route("/rs/trade/shenOptiumMethod/*", r -> withCustomer(r, c -> order(r, c, "022", "申购")));
        StubServer.route("/rs/pay/allinpay/withhold", r -> withCustomer(r, c -> withhold(r, c)));
        StubServer.route("/rs/trade/moneytostock/*", r -> withCustomer(r, c -> moneyToStock(r, c)));
        StubServer.route("/rs/trade/buy/*", r -> withCustomer(r, c -> r.path.endsWith("/initwithstrategy")
                ? strategyInit(r, c) : sybRechargeInit(r, c)));
        // the Syb cash-out and the other redemptions
        StubServer.route("/rs/income/shareincomefunds/*", r -> withCustomer(r, c -> sybCashOutList(c)));
        StubServer.route("/rs/income/shenBuyTradeList/*", r -> withCustomer(r, c -> sybTrades(r, c, "0")));
        StubServer.route("/rs/income/redemptionTradeList/*", r -> withCustomer(r, c -> sybTrades(r, c, "2")));
        StubServer.route("/rs/income/bounsTradeList/*", r -> withCustomer(r, c -> sybTrades(r, c, "4")));
        StubServer.route("/rs/trade/shareRedemptionByOne/*", r -> withCustomer(r, c -> sybCashOutInit(r, c)));
        StubServer.route("/rs/trade/fastredemption/*", r -> withCustomer(r, c -> redeem(r, c)));
        StubServer.route("/rs/trade/redemptionquick/*", r -> withCustomer(r, c -> redeem(r, c)));
        StubServer.route("/rs/trade/stocktomoney/*", r -> withCustomer(r, c -> redeem(r, c)));
        StubServer.route("/rs/tz/trade/stocktomoney/*", r -> withCustomer(r, c -> redeem(r, c)));
        // a holding's pages and the income pages
        StubServer.route("/rs/incomequery/queryfundprofit/*", r -> withCustomer(r, c -> fundProfit(r, c)));
        StubServer.route("/rs/incomequery/querytransactionflow/*", r -> withCustomer(r, c -> transactionFlow(r, c)));
        StubServer.route("/rs/incomequery/querysinglefundbonusrecord/*", r -> withCustomer(r, c -> fundDividends(r, c)));
        StubServer.route("/rs/incomequery/totalred/*", r -> withCustomer(r, c -> totalDividend(r, c)));
        StubServer.route("/rs/incomequery/querydailyprofit/*", r -> withCustomer(r, c -> dailyProfit(r, c)));
        StubServer.route("/rs/incomequery/querythedayincome/*", r -> withCustomer(r, c -> dayIncome(r, c)));
        StubServer.route("/rs/incomequery/querysharehistory/*", r -> withCustomer(r, c -> shareHistory(r, c)));
        // the profile: job, address, bank card
        StubServer.route("/rs/tradeacc/getcustinformation/*", r -> withCustomer(r, c -> ok(job(c), null)));
        StubServer.route("/rs/tradeacc/updatecustinformation/*", r -> withCustomer(r, c -> updateJob(r, c)));
        StubServer.route("/rs/reg/updateusersaddress/*", r -> sessionCustomer(r) == null && openedWithoutAddress(r) != null
                ? updateAddress(r, openedWithoutAddress(r)) : withCustomer(r, c -> updateAddress(r, c)));
        StubServer.route("/rs/tradeacc/addTradeAccAllChannel", r -> withCustomer(r, c -> addCard(r, c)));
        // the fixed-income holdings: a holding, a buy waiting for its confirmation, a finished one, the renewal
        StubServer.route("/rs/incomequery/querygssinglepositionhome/*", r -> withCustomer(r, c -> fixedHolding(r, c)));
        StubServer.route("/rs/incomequery/querygsbuyconfirming/*", r -> withCustomer(r, c -> fixedConfirming(r, c)));
        StubServer.route("/rs/query/redemptiontradelistgs/*", r -> withCustomer(r, c -> fixedFinished(r, c)));
        StubServer.route("/rs/trade/reserverevoke/*", r -> withCustomer(r, c -> fixedRenewal(r, c)));
        // the investment-style questionnaire
        StubServer.route("/rs/reg/queryrisklevelquestion/", r -> assessQuestions());
        StubServer.route("/rs/reg/queryRiskLevelAnswer/*", r -> withCustomer(r, c -> assessAnswers(c)));
        StubServer.route("/rs/reg/updaterisklevel/*", r -> withCustomer(r, c -> assess(r, c)));
    }

    // ---- the envelope, the customers and their sessions ----

    static Reply ok(Object singleData, JSONArray listData) {
        return ok(singleData, listData, "成功");
    }

    static Reply ok(Object singleData, JSONArray listData, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        reply.put("message", message);
        if (singleData != null) {
            reply.put("singleData", singleData);
        }
        if (listData != null) {
            reply.put("listData", listData);
        }
        return Reply.json(reply);
    }

    static Reply fail(String code, String message) {
        return fail(code, message, null);
    }

    /** A failure with singleData as well (none when null), for a handler that reads it before the code. */
    static Reply fail(String code, String message, Object singleData) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        reply.put("singleData", singleData);
        return Reply.json(reply);
    }

    interface CustomerHandler {
        Reply handle(JSONObject customer) throws Exception;
    }

    /** The customer of the path's account segment (the one after the service's name) whose session key3 the request carries. */
    static Reply withCustomer(Request r, CustomerHandler handler) throws Exception {
        JSONObject customer = sessionCustomer(r);
        if (customer == null) {
            return fail("LT99", "登录超时，请重新登录");
        }
        return handler.handle(customer);
    }

    static JSONObject sessionCustomer(Request r) {
        String key3 = r.param("key3");
        JSONObject session = key3 == null || key3.isEmpty() ? null : StubServer.find("ftSessions", "key3", key3);
        if (session == null) {
            return null;
        }
        String custId = session.getString("custId");
        // the account in the path must be the session's own
        for (String segment : r.path.split("/")) {
            if (segment.matches("\\d{6,}") && !segment.equals(custId) && customer("custId", segment) != null) {
                return null;
            }
        }
        return customer("custId", custId);
    }

    /**
     * The customer whose field has that value. The account itself (identity, trade password as the
     * app sends it: MD5 in upper case, bank cards, super-coin wallet, plans) is the one of the
     * state's tradeCustomers when the trade flows keep it there (an account opened in the app
     * is added there); ftCustomers holds what the trade screens add to it (risk text, bonus and
     * prize counts, wrong-password count, Syb flag). A customer of tradeCustomers without an
     * ftCustomers entry gets one here.
     */
    static JSONObject customer(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        JSONObject profile = StubServer.find("ftCustomers", field, value);
        if (profile != null) {
            return profile;
        }
        JSONObject shared = StubServer.find("tradeCustomers", field, value);
        if (shared == null || !"normal".equals(shared.getString("state"))) {
            return null;
        }
        profile = new JSONObject(true);
        profile.put("custId", shared.getString("custId"));
        profile.put("certificateNo", shared.getString("certificateNo"));
        profile.put("certificateType", "0");
        profile.put("investorName", shared.getString("name"));
        profile.put("mobileTelNo", shared.getString("mobileTelNo"));
        profile.put("openAccoSteps", "3");
        profile.put("verifyInfo", "");
        profile.put("totalBonus", 0);
        profile.put("sybFlag", "0");
        profile.put("openExchangeAccount", "0");
        profile.put("prizesToSend", 0);
        profile.put("prizesSent", 0);
        profile.put("bankCards", new JSONArray());
        StubServer.list("ftCustomers").add(profile);
        return profile;
    }

    /** The trade flows' account record (tradeCustomers) of the customer, or the profile itself. */
    static JSONObject account(JSONObject customer) {
        JSONObject shared = StubServer.find("tradeCustomers", "custId", customer.getString("custId"));
        return shared != null ? shared : customer;
    }

    /** A value of the account, or of the profile when the account lacks it. */
    static String accountValue(JSONObject customer, String accountKey, String profileKey) {
        String value = account(customer).getString(accountKey);
        return value != null ? value : customer.getString(profileKey);
    }

    /** The customer's bank cards as the card list reads them (the account's cards when it has some). */
    static JSONArray cards(JSONObject customer) {
        JSONObject account = account(customer);
        JSONArray shared = account == customer ? null : account.getJSONArray("cards");
        if (shared == null) {
            JSONArray own = customer.getJSONArray("bankCards");
            return own == null ? new JSONArray() : own;
        }
        JSONArray list = new JSONArray();
        for (Object item : shared) {
            JSONObject card = (JSONObject) item;
            JSONObject bank = StubServer.find("tradeBanks", "bank_code", card.getString("bankCode"));
            JSONObject row = new JSONObject(true);
            row.put("transActionAccountId", card.getString("transActionAccountId"));
            row.put("bankName", card.getString("bankName"));
            row.put("bankCode", card.getString("bankCode"));
            row.put("bankAccount", card.getString("bankAccount"));
            row.put("capitalMethod", bank == null ? "1" : bank.getString("capital_method"));
            row.put("indiMaxPurchase", card.getString("one_limit"));
            row.put("indiDayMaxSumBuy", card.getString("day_limit"));
            row.put("valid", "1");
            list.add(row);
        }
        return list;
    }

    /** The money of the super-coin wallet (its sub-accounts' balances), or the profile's figure. */
    static BigDecimal superCoinBalance(JSONObject customer) {
        JSONObject wallet = account(customer).getJSONObject("superCoin");
        if (wallet == null || wallet.getJSONArray("subAccounts") == null) {
            return number(customer.getString("superCoinBalance"));
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (Object item : wallet.getJSONArray("subAccounts")) {
            sum = sum.add(number(((JSONObject) item).getString("balance")));
        }
        return sum;
    }

    /** The regular-investment plans not stopped (validFlag "2"), or the profile's figure. */
    static int planCount(JSONObject customer) {
        JSONArray plans = account(customer).getJSONArray("plans");
        if (plans == null || account(customer) == customer) {
            return customer.getIntValue("dtPlanCount");
        }
        int count = 0;
        for (Object item : plans) {
            if (!"2".equals(((JSONObject) item).getString("validFlag"))) {
                count++;
            }
        }
        return count;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean passwordMatches(JSONObject customer, String sent) {
        return sent != null && sent.equalsIgnoreCase(account(customer).getString("tradePassword"));
    }

    static JSONObject dto(Request r, String name) {
        String text = r.param(name);
        return text == null || text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
    }

    /** The DTO of the request: the first parameter named rs...DTO / Rs...Dto that holds a JSON object. */
    static JSONObject anyDto(Request r) {
        for (String name : r.params.keySet()) {
            String value = r.param(name);
            if (name.toLowerCase(Locale.ROOT).startsWith("rs") && value != null && value.trim().startsWith("{")) {
                return JSON.parseObject(value);
            }
        }
        return new JSONObject();
    }

    /** The trade account of a DTO (transActionAccountId, or transactionAccountId). */
    static String accountIdOf(JSONObject dto) {
        String id = dto.getString("transActionAccountId");
        return id != null ? id : dto.getString("transactionAccountId");
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal number(String text) {
        try {
            return new BigDecimal(text == null || text.isEmpty() ? "0" : text.replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    // ---- login ----

    /** rsLoginDto {certificateNo, tradePassword}: the account info and the session's keys. */
    static Reply login(Request r) {
        JSONObject dto = dto(r, "rsLoginDto");
        JSONObject customer = customer("certificateNo", dto.getString("certificateNo"));
        if (customer == null) {
            // the account opening's success page logs in with the customer number it was given
            customer = customer("custId", dto.getString("certificateNo"));
        }
        if (customer == null) {
            return fail("2001", "账号不存在");
        }
        int errors = customer.getIntValue("passwordErrors");
        if (errors >= MAX_PASSWORD_ERRORS) {
            return fail("2002", "您的账户已锁定，请通过忘记密码重设交易密码");
        }
        if (!passwordMatches(customer, dto.getString("tradePassword"))) {
            customer.put("passwordErrors", ++errors);
            return fail("2000", "密码错误，您已输错" + errors + "次。");
        }
        customer.put("passwordErrors", 0);
        String key3 = md5(customer.getString("custId") + System.nanoTime());
        JSONObject session = new JSONObject(true);
        session.put("key3", key3);
        session.put("custId", customer.getString("custId"));
        StubServer.list("ftSessions").add(session);
        JSONObject account = new JSONObject(true);
        for (String key : new String[] {"certificateNo", "certificateType", "custId", "openAccoSteps", "verifyInfo"}) {
            account.put(key, customer.getString(key) == null ? "" : customer.getString(key));
        }
        String level = accountValue(customer, "clientRiskRate", "clientRiskRate");
        boolean rated = level != null && level.matches("[1-5]");
        account.put("clientRiskRate", rated ? level : "");
        account.put("clientRiskRateText", rated ? LEVEL_NAMES[Integer.parseInt(level) - 1] : "");
        account.put("isEvaluating", rated ? "1" : "0");
        account.put("investorName", accountValue(customer, "name", "investorName"));
        account.put("mobileTelNo", accountValue(customer, "mobileTelNo", "mobileTelNo"));
        account.put("ipAddress", dto.getString("ipAddress") == null ? "" : dto.getString("ipAddress"));
        account.put("macAddress", dto.getString("macAddress") == null ? "" : dto.getString("macAddress"));
        account.put("lastLogTime", customer.getString("lastLogTime") == null ? "" : customer.getString("lastLogTime"));
        account.put("tradePassword", "");
        customer.put("lastLogTime", now("yyyy.MM.dd HH:mm:ss"));
        JSONObject single = new JSONObject(true);
        single.put("key3", key3);
        single.put("key4", md5(key3 + "4"));
        single.put("key5", md5(key3 + "5"));
        JSONArray accounts = new JSONArray();
        accounts.add(account);
        single.put("accountInfo", accounts);
        return ok(single, null);
    }

    // ---- the account home, holdings and income ----

    static JSONArray holdings(JSONObject customer) {
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("ftHoldings")) {
            JSONObject holding = (JSONObject) item;
            if (customer.getString("custId").equals(holding.getString("custId"))) {
                list.add(holding);
            }
        }
        return list;
    }

    static JSONObject holding(JSONObject customer, String fundCode, String accountId) {
        for (Object item : holdings(customer)) {
            JSONObject holding = (JSONObject) item;
            if (holding.getString("fundCode").equals(fundCode)
                    && (accountId == null || accountId.isEmpty() || accountId.equals(holding.getString("transActionAccountId")))) {
                return holding;
            }
        }
        return null;
    }

    static JSONArray trades(JSONObject customer) {
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("ftTrades")) {
            JSONObject trade = (JSONObject) item;
            if (customer.getString("custId").equals(trade.getString("custId"))) {
                list.add(trade);
            }
        }
        return list;
    }

    /** Trades still waiting for their confirmation (confirm flag "0"). */
    static JSONArray pending(JSONObject customer) {
        JSONArray list = new JSONArray();
        for (Object item : trades(customer)) {
            if ("0".equals(((JSONObject) item).getString("c_confirmflag"))) {
                list.add(item);
            }
        }
        return list;
    }

    static Reply accountHome(JSONObject customer) {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal daily = BigDecimal.ZERO;
        BigDecimal income = BigDecimal.ZERO;
        JSONArray holdings = holdings(customer);
        for (Object item : holdings) {
            JSONObject holding = (JSONObject) item;
            total = total.add(number(holding.getString("currentValueText")));
            daily = daily.add(number(holding.getString("profitorlossText")));
            income = income.add(number(holding.getString("totalprofitlossText")));
        }
        JSONArray pending = pending(customer);
        int confirm = 0;
        int refund = 0;
        JSONArray tradeList = new JSONArray();
        for (Object item : pending) {
            JSONObject trade = (JSONObject) item;
            boolean out = "024".equals(trade.getString("vc_businesscode")) || "036".equals(trade.getString("vc_businesscode"));
            if (out) {
                refund++;
            } else {
                confirm++;
            }
            JSONObject row = new JSONObject(true);
            row.put("fundCode", trade.getString("vc_fundcode"));
            row.put("fundName", trade.getString("vc_fundname"));
            row.put("businessCode", trade.getString("vc_businesscode"));
            row.put("confirmTime", trade.getString("vc_confirmtime"));
            row.put("confirmFlag", trade.getString("c_confirmflag"));
            row.put("appSheetSerialNo", trade.getString("vc_appsheetserialno"));
            row.put("recordType", "1");
            row.put("shares", trade.getString("nd_applicationvol"));
            row.put("amount", trade.getString("nd_applicationamount"));
            row.put("tradeTime", trade.getString("vc_accepttime"));
            tradeList.add(row);
        }
        JSONObject single = new JSONObject(true);
        single.put("investorName", accountValue(customer, "name", "investorName"));
        single.put("date", now("yyyy-MM-dd"));
        single.put("totalAsset", money(total));
        single.put("dailyIncome", money(daily));
        // a fraction of the assets; the page shows it as a percentage
        single.put("dailyIncomeRate", total.signum() == 0 ? "0"
                : daily.divide(total, 6, RoundingMode.HALF_UP).toPlainString());
        single.put("holdIncome", money(income));
        single.put("holdFundCount", String.valueOf(holdings.size()));
        single.put("superCoinBalance", money(superCoinBalance(customer)));
        single.put("dtPlanCount", String.valueOf(planCount(customer)));
        single.put("tradeReqCount", String.valueOf(pending.size()));
        single.put("confirmCount", String.valueOf(confirm));
        single.put("refundCount", String.valueOf(refund));
        single.put("tradeCount", String.valueOf(trades(customer).size()));
        BigDecimal bonus = BigDecimal.ZERO;
        for (Object item : StubServer.list("ftBonuses")) {
            if (customer.getString("custId").equals(((JSONObject) item).getString("custId"))) {
                bonus = bonus.add(number(((JSONObject) item).getString("bonus")));
            }
        }
        single.put("totalBonus", bonus.setScale(0, RoundingMode.DOWN).toPlainString());
        single.put("sybFlag", customer.getString("sybFlag"));
        single.put("extraInfo", "");
        single.put("tradeList", tradeList);
        return ok(single, null);
    }

    static Reply profitRate(JSONObject customer) {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal daily = BigDecimal.ZERO;
        JSONArray list = new JSONArray();
        for (Object item : holdings(customer)) {
            JSONObject holding = (JSONObject) item;
            BigDecimal value = number(holding.getString("currentValueText"));
            BigDecimal change = number(holding.getString("profitorlossText"));
            total = total.add(value);
            daily = daily.add(change);
            JSONObject entry = new JSONObject(true);
            entry.put("accountId", holding.getString("transActionAccountId"));
            entry.put("fundCode", holding.getString("fundCode"));
            entry.put("profitRate", value.signum() == 0 ? "0.00"
                    : money(change.multiply(new BigDecimal(100)).divide(value, 4, RoundingMode.HALF_UP)));
            list.add(entry);
        }
        JSONObject single = new JSONObject(true);
        single.put("ratio", total.signum() == 0 ? "0.00"
                : money(daily.multiply(new BigDecimal(100)).divide(total, 4, RoundingMode.HALF_UP)));
        single.put("list", list);
        return ok(single, null);
    }

    static Reply accountFlag(JSONObject customer) {
        JSONObject single = new JSONObject(true);
        single.put("openExchangeAccount", customer.getString("openExchangeAccount"));
        single.put("investorName", accountValue(customer, "name", "investorName"));
        return ok(single, null);
    }

    /** The holdings ("currentShareListGSResult") and the money ready to buy with. */
    static Reply shareList(JSONObject customer) {
        JSONObject single = new JSONObject(true);
        JSONArray list = holdings(customer);
        for (Object item : list) {
            // a fixed-income holding's group: "3" when it is redeemed at its end (vc_isqs "1"), else "2";
            // its days left those of its period
            JSONObject row = (JSONObject) item;
            JSONObject fixed = fixedRow(customer, row.getString("fundCode"), row.getString("transActionAccountId"));
            if (fixed != null) {
                row.put("fundGroup", "1".equals(fixed.getString("vc_isqs")) ? "3" : "2");
                row.put("restday", fixed.getString("nd_restday"));
            }
        }
        for (Object item : fixedBuys(customer)) {
            list.add(fixedBuyRow((JSONObject) item));
        }
        single.put("currentShareListGSResult", list);
        single.put("availableVol", money(superCoinBalance(customer)));
        single.put("avaiableVol", money(superCoinBalance(customer)));
        return ok(single, null);
    }

    /** The Syb holdings (fund group "0") and their figures. */
    static Reply sybBalance(JSONObject customer) {
        JSONArray list = new JSONArray();
        BigDecimal value = BigDecimal.ZERO;
        BigDecimal yesterday = BigDecimal.ZERO;
        BigDecimal income = BigDecimal.ZERO;
        for (Object item : holdings(customer)) {
            JSONObject holding = (JSONObject) item;
            if ("0".equals(holding.getString("fundGroup"))) {
                list.add(holding);
                value = value.add(number(holding.getString("currentValueText")));
                yesterday = yesterday.add(number(holding.getString("profitorlossText")));
                income = income.add(number(holding.getString("totalprofitlossText")));
            }
        }
        JSONObject single = new JSONObject(true);
        single.put("fundValue", money(value));
        single.put("yesterdayIncome", money(yesterday));
        single.put("cumulativeIncome", money(income));
        single.put("date", now("yyyyMMdd"));
        single.put("list", list);
        return ok(single, null);
    }

    // ---- passwords ----

    /** rsTradeAccDTO {custId, passwordOld, passwordNew, passwordCom}. */
    static Reply updatePassword(Request r) {
        JSONObject customer = sessionCustomer(r);
        if (customer == null) {
            return fail("LT99", "登录超时，请重新登录");
        }
        JSONObject dto = dto(r, "rsTradeAccDTO");
        if (!passwordMatches(customer, dto.getString("passwordOld"))) {
            return fail("2003", "原交易密码错误");
        }
        String next = dto.getString("passwordNew");
        if (next == null || !next.equals(dto.getString("passwordCom"))) {
            return fail("2004", "两次输入的新密码不一致");
        }
        return setPassword(customer, next);
    }

    /** The new password arrives as the app sends every trade password (its MD5); it unlocks the login. */
    static Reply setPassword(JSONObject customer, String md5) {
        if (md5 == null || !md5.matches("[0-9A-Fa-f]{32}")) {
            return fail("2005", "交易密码格式不正确");
        }
        account(customer).put("tradePassword", md5.toUpperCase(Locale.ROOT));
        customer.put("passwordErrors", 0);
        return ok(null, null);
    }

    /** certificateNo and bankAccountName: the customer's id, masked phone and how the reset is checked. */
    static Reply resetCheckAccount(Request r) {
        JSONObject customer = customer("certificateNo", r.param("certificateNo"));
        if (customer == null || !accountValue(customer, "name", "investorName").equals(r.param("bankAccountName"))) {
            return fail("2010", "姓名与证件号码不匹配");
        }
        String phone = accountValue(customer, "mobileTelNo", "mobileTelNo");
        JSONObject single = new JSONObject(true);
        // "0": checked with one of the customer's bank cards, "2": with the phone alone
        single.put("pcOpenFlag", cards(customer).isEmpty() ? "2" : "0");
        single.put("custId", customer.getString("custId"));
        single.put("mobileTelNoCover", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        return ok(single, null);
    }

    /** The bank card of the customer in the path: its capital method. */
    static Reply resetCheckCard(Request r) {
        String custId = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONObject customer = customer("custId", custId);
        JSONObject card = customer == null ? null : card(customer, r.param("bankAccount"));
        if (card == null) {
            return fail("2011", "银行卡号不正确");
        }
        JSONObject single = new JSONObject(true);
        single.put("capitalMethod", card.getString("capitalMethod"));
        return ok(single, null);
    }

    static JSONObject card(JSONObject customer, String bankAccount) {
        for (Object item : cards(customer)) {
            JSONObject card = (JSONObject) item;
            if (card.getString("bankAccount").equals(bankAccount)) {
                return card;
            }
        }
        return null;
    }

    static Reply resetSendSms(Request r) {
        JSONObject customer = customer("custId", r.param("userId"));
        if (customer == null) {
            return fail("2012", "账户不存在");
        }
        StubServer.sendCode(accountValue(customer, "mobileTelNo", "mobileTelNo"));
        return ok(null, null);
    }

    /** rsTradeAccDTO {custId, bankAccount, smsRandom, passwordNew, passwordCom}. */
    static Reply resetPassword(Request r) {
        JSONObject dto = dto(r, "rsTradeAccDTO");
        JSONObject customer = customer("custId", dto.getString("custId"));
        if (customer == null || card(customer, dto.getString("bankAccount")) == null) {
            return fail("2011", "银行卡号不正确");
        }
        if (!StubServer.checkCode(accountValue(customer, "mobileTelNo", "mobileTelNo"), dto.getString("smsRandom"))) {
            return fail("2013", "短信验证码错误或已过期");
        }
        String next = dto.getString("passwordNew");
        if (next == null || !next.equals(dto.getString("passwordCom"))) {
            return fail("2004", "两次输入的新密码不一致");
        }
        return setPassword(customer, next);
    }

    // ---- trade records ----

    static JSONObject tradingRequest(JSONObject trade) {
        JSONObject row = new JSONObject(true);
        row.put("seq", trade.getString("seq"));
        row.put("appSheetSerialNo", trade.getString("vc_appsheetserialno"));
        row.put("checkFlag", trade.getString("c_checkflag"));
        row.put("fundCode", trade.getString("vc_fundcode"));
        row.put("fundName", trade.getString("vc_fundname"));
        row.put("businessCode", trade.getString("vc_businesscode"));
        row.put("applicationAmountText", trade.getString("nd_applicationamount"));
        row.put("transActionDate", trade.getString("vc_transactiondate"));
        row.put("transActionTime", trade.getString("vc_transactiontime"));
        row.put("confirmFlag", trade.getString("c_confirmflag"));
        row.put("businessName", trade.getString("vc_businessname"));
        row.put("confirmFlagName", trade.getString("c_confirmflagname"));
        row.put("cancelflag", trade.getString("cancelflag"));
        row.put("applicationVolText", trade.getString("nd_applicationvol"));
        row.put("vc_accepttime", trade.getString("vc_accepttime"));
        row.put("checkFlagName", trade.getString("checkflagname"));
        row.put("confirmtime", trade.getString("vc_confirmtime"));
        row.put("realFlag", trade.getString("realFlag"));
        row.put("realActFlag", "");
        return row;
    }

    static Reply inProcess(JSONObject customer) {
        JSONArray list = new JSONArray();
        for (Object item : pending(customer)) {
            list.add(tradingRequest((JSONObject) item));
        }
        return ok(null, list);
    }

    /** The kind of the records list ("0" buys, "1" plans, "2" redemptions, "3" conversions, "4" dividends, "5" cancelled). */
    static boolean ofType(JSONObject trade, String type) {
        String code = trade.getString("vc_businesscode");
        switch (type) {
            case "0":
                return "020".equals(code) || "022".equals(code);
            case "1":
                return "039".equals(code);
            case "2":
                return "024".equals(code);
            case "3":
                return "036".equals(code);
            case "4":
                return "043".equals(code);
            case "5":
                return "1".equals(trade.getString("c_confirmflag"));
            default:
                return false;
        }
    }

    /**
     * type, offer (first row, from 1) and limit: a page of the records, newest first. The message
     * names the kind, the reply's only sign of it, as the records screen reads it.
     */
    static Reply records(Request r, JSONObject customer) {
        String type = r.param("type") == null ? "" : r.param("type");
        return ok(page(r, newestOfType(customer, type, trade -> true)), null,
                java.util.Map.of("0", "申购", "1", "定投", "2", "赎回", "3", "转换", "4", "分红", "5", "申购撤单")
                        .getOrDefault(type, "") + "记录查询成功");
    }

    /** The customer's trades of a type that also pass the filter, newest first. */
    static JSONArray newestOfType(JSONObject customer, String type, java.util.function.Predicate<JSONObject> filter) {
        JSONArray matching = new JSONArray();
        JSONArray all = trades(customer);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (ofType(all.getJSONObject(i), type) && filter.test(all.getJSONObject(i))) {
                matching.add(all.getJSONObject(i));
            }
        }
        return matching;
    }

    static JSONObject trade(JSONObject customer, String serialNo) {
        for (Object item : trades(customer)) {
            JSONObject trade = (JSONObject) item;
            if (trade.getString("vc_appsheetserialno").equals(serialNo)) {
                return trade;
            }
        }
        return null;
    }

    /** A regular investment plan's payment (ftPlanPayments) as its confirmed "039" trade on the plan's card, or null. */
    static JSONObject planPaymentTrade(JSONObject customer, String serialNo) {
        JSONObject payment = StubServer.find("ftPlanPayments", "appSheetSerialNo", serialNo);
        JSONArray cards = cards(customer);
        if (payment == null || !customer.getString("custId").equals(payment.getString("custId")) || cards.isEmpty()) {
            return null;
        }
        JSONObject plan = EvtanixBankFundEndpoints.plan(account(customer), payment.getString("protocolNo"));
        JSONObject card = cardOfAccount(customer, plan == null ? null : plan.getString("transActionAccountId"));
        card = card == null ? cards.getJSONObject(0) : card;
        String day = payment.getString("transActionDate").replace('-', '.');
        JSONObject trade = new JSONObject(true);
        trade.put("seq", payment.getString("seq"));
        trade.put("vc_appsheetserialno", serialNo);
        trade.put("vc_businesscode", "039");
        trade.put("vc_businessname", "定投");
        trade.put("vc_fundcode", payment.getString("fundCode"));
        trade.put("vc_fundname", payment.getString("fundName"));
        trade.put("vc_transactionaccountid", card.getString("transActionAccountId"));
        trade.put("vc_accepttime", day + " 10:00:00");
        trade.put("vc_transactiondate", day);
        trade.put("vc_transactiontime", "10:00:00");
        trade.put("vc_confirmtime", day + " 15:00");
        trade.put("vc_transactioncfmdate", payment.getString("transActionCfmDate").replace("-", ""));
        trade.put("c_confirmflag", "3");
        trade.put("c_confirmflagname", "确认成功");
        trade.put("c_checkflag", "0");
        trade.put("checkflagname", payment.getString("checkFlagName"));
        trade.put("cancelflag", "0");
        trade.put("c_sharetype", "A");
        trade.put("capitalmethod", "1");
        trade.put("capitalmethodname", "银行卡");
        trade.put("vc_bankname", card.getString("bankName"));
        trade.put("vc_bankaccount", card.getString("bankAccount"));
        trade.put("nd_applicationamount", payment.getString("confirmedAmountText"));
        trade.put("nd_applicationvol", "0.00");
        trade.put("nd_confirmedamount", payment.getString("confirmedAmountText"));
        trade.put("nd_confirmedvol", payment.getString("confirmedVolText"));
        trade.put("nd_nav", payment.getString("nav"));
        trade.put("nd_charge", payment.getString("chargeText"));
        trade.put("vc_toaccounttime", "");
        return trade;
    }

    /** A trade by appsheetserialno; a confirmed one comes with its confirmation ("listData"). */
    static Reply tradeDetail(Request r, JSONObject customer) {
        JSONObject trade = trade(customer, r.param("appsheetserialno"));
        if (trade == null) {
            trade = planPaymentTrade(customer, r.param("appsheetserialno"));
        }
        if (trade == null) {
            return fail("3001", "交易不存在");
        }
        // the trade as the detail pages read it: its place, the fund's kind, the server's time,
        // the day a money fund's income shows (the day after the confirmation)
        JSONObject row = trade.clone();
        JSONObject held = holding(customer, trade.getString("vc_fundcode"), trade.getString("vc_transactionaccountid"));
        row.put("num", "1");
        row.put("fundType", held == null ? "1" : held.getString("fundType"));
        row.put("sysTime", now("yyyyMMdd HH:mm:ss"));
        String confirmed = trade.getString("vc_confirmtime") == null || trade.getString("vc_confirmtime").length() < 10
                ? now("yyyy.MM.dd") : trade.getString("vc_confirmtime").substring(0, 10);
        row.put("showIncomeDay", java.time.LocalDate.parse(confirmed.replace('.', '-')).plusDays(1)
                .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + " 15:00:00");
        row.put("checkflag", trade.getString("c_checkflag"));
        // the buy's and the redemption's pages read the trade day as "yyyyMMdd" (the conversion's and the plan's as kept)
        if (r.path.contains("/shenbuytradelist/") || r.path.contains("/redemptiontradelist/")) {
            row.put("vc_transactiondate", trade.getString("vc_transactiondate").replace(".", ""));
        }
        row.putIfAbsent("largeredemptionflag", "0");
        row.putIfAbsent("c_targetsharetype", trade.getString("c_sharetype"));
        row.putIfAbsent("vc_codeoftargetfund", "");
        row.putIfAbsent("vc_codeoftargetfundname", "");
        row.putIfAbsent("nd_cfmvoloftargetfund", trade.getString("nd_confirmedvol") == null ? "" : trade.getString("nd_confirmedvol"));
        JSONArray cursor = new JSONArray();
        cursor.add(row);
        JSONObject single = new JSONObject(true);
        single.put("ov_cursor", cursor);
        JSONArray results = new JSONArray();
        if ("3".equals(trade.getString("c_confirmflag")) || "4".equals(trade.getString("c_confirmflag"))) {
            JSONObject result = new JSONObject(true);
            for (String key : new String[] {"vc_fundcode", "vc_fundname", "vc_transactionaccountid", "c_sharetype", "vc_businesscode",
                    "vc_businessname", "nd_confirmedvol", "nd_nav", "nd_confirmedamount", "vc_transactioncfmdate", "vc_codeoftargetfund",
                    "vc_codeoftargetfundname"}) {
                result.put(key, trade.getString(key) == null ? "" : trade.getString(key));
            }
            result.put("vc_taserialno", trade.getString("vc_appsheetserialno"));
            result.put("vc_returncode", "0000");
            result.put("vc_errmsg", "");
            result.put("c_defdividendmethod", "1");
            result.put("nd_charge", trade.getString("nd_charge") == null ? "0.00" : trade.getString("nd_charge"));
            result.put("nd_discountrateofcommission", "1");
            result.put("nd_changefee", "0.00");
            result.put("nd_recuperatefee", "0.00");
            result.put("nd_targetnav", trade.getString("nd_nav"));
            result.put("nd_cfmvoloftargetfund", trade.getString("nd_confirmedvol"));
            // the confirmation day as the details pages read it
            result.put("vc_transactioncfmdate", result.getString("vc_transactioncfmdate").replaceAll("^(\\d{4})(\\d{2})(\\d{2})$", "$1.$2.$3"));
            // a conversion's result: the target fund's net value, the shares the volume's value buys at it
            String targetNet = "036".equals(trade.getString("vc_businesscode")) ? fundNet(trade.getString("vc_codeoftargetfund")) : "";
            if (number(targetNet).signum() > 0) {
                String in = money(number(trade.getString("nd_applicationvol")).multiply(number(trade.getString("nd_nav")))
                        .divide(number(targetNet), 2, RoundingMode.HALF_UP));
                result.put("nd_targetnav", targetNet);
                result.put("nd_confirmedvol", in);
                result.put("nd_cfmvoloftargetfund", in);
            }
            // the results come in groups (one a confirmation)
            JSONArray group = new JSONArray();
            group.add(result);
            results.add(group);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        reply.put("message", "成功");
        reply.put("singleData", single);
        reply.put("listData", results);
        return Reply.json(reply);
    }

    /** rsRevokeDTO / RsCdDto {revokeAppSheetNo, tradePassword}: a trade not yet confirmed is cancelled and its volume given back. */
    static Reply revoke(Request r, JSONObject customer) {
        JSONObject dto = anyDto(r);
        if (!passwordMatches(customer, dto.getString("tradePassword"))) {
            return fail("2000", "交易密码错误");
        }
        JSONObject trade = trade(customer, dto.getString("revokeAppSheetNo"));
        if (trade == null || !"0".equals(trade.getString("cancelflag")) || !"0".equals(trade.getString("c_confirmflag"))) {
            return fail("3002", "该交易不能撤单");
        }
        trade.put("c_confirmflag", "1");
        trade.put("c_confirmflagname", "已撤单");
        trade.put("cancelflag", "1");
        trade.put("vc_canceltime", now("yyyy.MM.dd HH:mm:ss"));
        if ("024".equals(trade.getString("vc_businesscode")) || "036".equals(trade.getString("vc_businesscode"))) {
            JSONObject holding = holding(customer, trade.getString("vc_fundcode"), trade.getString("vc_transactionaccountid"));
            if (holding != null) {
                holding.put("availableVol", money(number(holding.getString("availableVol")).add(number(trade.getString("nd_applicationvol")))));
            }
        }
        return ok(trade.getString("vc_appsheetserialno"), null);
    }

    /** rsRevokeDTO as for revoke: the trade cancelled, its amount goes to the super-coin wallet's first sub-account. */
    static Reply revokeToSuperCoin(Request r, JSONObject customer) {
        JSONObject trade = trade(customer, anyDto(r).getString("revokeAppSheetNo"));
        boolean open = trade != null && "0".equals(trade.getString("cancelflag"));
        Reply reply = revoke(r, customer);
        JSONObject wallet = account(customer).getJSONObject("superCoin");
        JSONArray subs = wallet == null ? null : wallet.getJSONArray("subAccounts");
        if (open && "1".equals(trade.getString("cancelflag")) && subs != null && !subs.isEmpty()) {
            JSONObject sub = subs.getJSONObject(0);
            sub.put("balance", money(number(sub.getString("balance")).add(number(trade.getString("nd_applicationamount")))));
            trade.put("cancelToSuperCoin", "0");
        }
        return reply;
    }

    static JSONObject newTrade(JSONObject customer, JSONObject holding, String businessCode, String businessName) {
        JSONObject trade = new JSONObject(true);
        String serial = now("yyyyMMdd") + String.format("%06d", StubServer.list("ftTrades").size() + 1);
        JSONObject card = null;
        for (Object item : cards(customer)) {
            if (((JSONObject) item).getString("transActionAccountId").equals(holding.getString("transActionAccountId")) || card == null) {
                card = (JSONObject) item;
            }
        }
        if (card == null) {
            card = new JSONObject();
        }
        trade.put("seq", String.valueOf(StubServer.list("ftTrades").size() + 1));
        trade.put("custId", customer.getString("custId"));
        trade.put("vc_appsheetserialno", serial);
        trade.put("vc_businesscode", businessCode);
        trade.put("vc_businessname", businessName);
        trade.put("vc_fundcode", holding.getString("fundCode"));
        trade.put("vc_fundname", holding.getString("fundName"));
        trade.put("vc_transactionaccountid", holding.getString("transActionAccountId"));
        String day = EvtanixBankFundEndpoints.tradeDayNow().format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        trade.put("vc_accepttime", now("yyyy.MM.dd HH:mm:ss"));
        trade.put("vc_transactiondate", day);
        trade.put("vc_transactiontime", now("HH:mm:ss"));
        trade.put("vc_systime", now("yyyyMMdd HH:mm:ss"));
        trade.put("vc_confirmtime", day + " 15:00");
        trade.put("vc_transactioncfmdate", "");
        trade.put("c_confirmflag", "0");
        trade.put("c_confirmflagname", "待确认");
        trade.put("c_checkflag", "0");
        trade.put("checkflagname", "已审核");
        trade.put("cancelflag", "0");
        trade.put("realFlag", "1");
        trade.put("c_sharetype", holding.getString("shareType"));
        trade.put("capitalmethod", card.getString("capitalMethod"));
        trade.put("capitalmethodname", "银行卡");
        trade.put("vc_bankname", card.getString("bankName"));
        trade.put("vc_bankaccount", card.getString("bankAccount"));
        trade.put("nd_applicationamount", "0.00");
        trade.put("nd_applicationvol", "0.00");
        trade.put("nd_confirmedamount", "");
        trade.put("nd_confirmedvol", "");
        trade.put("nd_nav", holding.getString("navText"));
        trade.put("vc_toaccounttime", "");
        StubServer.list("ftTrades").add(trade);
        return trade;
    }

    // ---- redemption, dividend method, conversion ----

    /** The FundBean of a holding (the keys the trade pages read). */
    static JSONObject fundBean(JSONObject holding) {
        JSONObject bean = new JSONObject(true);
        String vol = holding.getString("availableVol");
        bean.put("bankName", holding.getString("bankName"));
        bean.put("bankAccountSummary", holding.getString("bankaccount"));
        bean.put("transActionAccountId", holding.getString("transActionAccountId"));
        bean.put("fundValue", holding.getString("currentValueText"));
        bean.put("fundCode", holding.getString("fundCode"));
        bean.put("fundStatus", "0");
        bean.put("fundName", holding.getString("fundName"));
        bean.put("shareType", holding.getString("shareType"));
        bean.put("defDividendMethod", holding.getString("defDividendMethod"));
        bean.put("fundRiskLevel", holding.getString("fundRiskLevel"));
        bean.put("nav", holding.getString("navText"));
        bean.put("navText", holding.getString("navText"));
        bean.put("maxRedemptionVol", vol);
        bean.put("maxRedemptionVolText", vol);
        bean.put("minRedemptionVolText", holding.getString("minRedemptionVol"));
        bean.put("minInterconvertVol", holding.getString("minRedemptionVol"));
        bean.put("minInterconvertVolText", holding.getString("minRedemptionVol"));
        bean.put("totalVol", holding.getString("totalText"));
        bean.put("totalVolText", holding.getString("totalText"));
        bean.put("totalFrozenVol", "0.00");
        bean.put("totalFrozenVolText", "0.00");
        bean.put("tradeFrozenVol", "0.00");
        bean.put("totalUsableVolText", vol);
        bean.put("fundSelectText", holding.getString("fundName") + "-" + holding.getString("fundCode") + "-"
                + holding.getString("bankName") + "-（" + holding.getString("bankaccount") + "）");
        bean.put("minaccountbalance", holding.getString("minRedemptionVol"));
        // the trade day's end as the pages read a time ("yyyy.MM.dd HH:mm"), its day as "yyyyMMdd"
        java.time.LocalDate day = EvtanixBankFundEndpoints.tradeDayNow();
        String end = day.format(java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " 23:59";
        bean.put("toAccountTime", end);
        bean.put("toMoneyTime", end);
        bean.put("quickFlag", 0);
        bean.put("quickAccAmountLimit", 0);
        bean.put("quickAmountLimit", 0);
        bean.put("maxQuickVol", 0);
        bean.put("quickTime", "");
        bean.put("appday", day.format(EvtanixBankFundEndpoints.DAY));
        bean.put("todeposittime", end);
        return bean;
    }

    /** The segments after "init": the fund code and the trade account. */
    static String[] initArgs(Request r) {
        String[] parts = r.path.split("/init/");
        return parts.length < 2 ? new String[] {"", ""} : (parts[1] + "/").split("/", -1);
    }

    static Reply redemptionInit(Request r, JSONObject customer) {
        String[] args = initArgs(r);
        JSONObject holding = holding(customer, args[0], args[1]);
        if (holding == null) {
            return fail("3003", "没有该基金的持仓");
        }
        JSONObject single = fundBean(holding);
        single.put("superCoinUsable", false);
        single.put("superCoinList", new JSONArray());
        single.put("sybList", new JSONArray());
        return ok(single, null);
    }

    static Reply holdingInit(Request r, JSONObject customer) {
        String[] args = initArgs(r);
        JSONObject holding = holding(customer, args[0], args[1]);
        return holding == null ? fail("3003", "没有该基金的持仓") : ok(fundBean(holding), null);
    }

    /**
     * rsShareDTO, rsFastRedemptionDTO (Syb cash-out) or rsTransDTO (into the super-coin wallet):
     * {fundCode, transActionAccountId, tradePassword, money (the volume)}; the volume leaves the holding.
     * A failure carries an empty singleData, which the Syb cash-out reads before the code.
     */
    static Reply redeem(Request r, JSONObject customer) {
        JSONObject dto = anyDto(r);
        if (!passwordMatches(customer, dto.getString("tradePassword"))) {
            return fail("2000", "交易密码错误", "");
        }
        JSONObject holding = holding(customer, dto.getString("fundCode"), accountIdOf(dto));
        if (holding == null) {
            return fail("3003", "没有该基金的持仓", "");
        }
        BigDecimal volume = number(dto.getString("money"));
        BigDecimal available = number(holding.getString("availableVol"));
        if (volume.signum() <= 0 || volume.compareTo(available) > 0) {
            return fail("3004", "赎回份额超过可用份额", "");
        }
        holding.put("availableVol", money(available.subtract(volume)));
        JSONObject trade = newTrade(customer, holding, "024", "赎回");
        trade.put("nd_applicationvol", money(volume));
        // the money reaches the card at the trade day's end, as the redemption bean's toAccountTime says
        trade.put("vc_toaccounttime", trade.getString("vc_transactiondate") + " 23:59");
        if (dto.getString("maturity") != null) {
            // an order of a money-box lot: redeemed on its due day
            trade.put("maturity", dto.getString("maturity"));
        }
        return ok(trade.getString("vc_appsheetserialno"), null);
    }

    /** The funds on sale (the fund screens' ifundFunds) as the buy search reads them: name, code to search by. */
    static JSONArray fundList() {
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("ifundFunds")) {
            JSONObject fund = (JSONObject) item;
            JSONObject row = new JSONObject(true);
            row.put("label", fund.getString("name"));
            row.put("pinyin", fund.getString("code"));
            row.put("value", fund.getString("code"));
            list.add(row);
        }
        return list;
    }

    /** The banner of the account home before login: what the investors' holdings have earned. */
    static JSONObject openAccountBanner() {
        BigDecimal earned = BigDecimal.ZERO;
        for (Object item : StubServer.list("ftHoldings")) {
            earned = earned.add(number(((JSONObject) item).getString("totalprofitlossText")));
        }
        JSONObject top = new JSONObject(true);
        top.put("image", "");
        top.put("amount", money(earned));
        JSONObject button = new JSONObject(true);
        button.put("image", "");
        JSONObject reply = new JSONObject(true);
        reply.put("top", top);
        reply.put("button", button);
        return reply;
    }

    /** The open periods of a fixed-open bond fund (ftFixedDebtFunds, by code); another fund has none. */
    static Reply fixedDebtInfo(Request r) {
        JSONObject fund = StubServer.find("ftFixedDebtFunds", "code", r.path.substring(r.path.lastIndexOf('/') + 1));
        JSONObject reply = new JSONObject(true);
        JSONObject error = new JSONObject(true);
        error.put("id", fund == null ? "1" : "0");
        error.put("msg", fund == null ? "非定期开放基金" : "");
        reply.put("error", error);
        if (fund != null) {
            String today = now("yyyy-MM-dd");
            JSONObject data = new JSONObject(true);
            data.putAll(fund);
            data.put("nowtime", now("yyyy-MM-dd HH:mm:ss"));
            boolean open = today.compareTo(fund.getString("purchase_start")) >= 0 && today.compareTo(fund.getString("purchase_end")) <= 0;
            data.put("canbuy", open ? "1" : "0");
            data.put("cansh", open ? "1" : "0");
            reply.put("data", data);
        }
        return Reply.json(reply);
    }

    /**
     * The lots of a money-box holding (fundGroup 1, a period of periodDays): its confirmed buys,
     * oldest first, sharing the holding's volume (what is available and what is ordered); the
     * shares of no recorded buy form a lot of the holding's start. A lot falls due at the end of
     * each period from its confirmation: on its due day it can be redeemed (state "0", due day =
     * the day of the request), before it the redemption is ordered for the due day (state "1",
     * "2" once ordered, with the ordered volume).
     */
    static Reply dueDates(Request r, JSONObject customer) {
        String[] args = initArgs(r);
        JSONObject holding = holding(customer, args[0], args[1]);
        if (holding == null) {
            return fail("3003", "没有该基金的持仓");
        }
        java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
        java.time.LocalDate today = java.time.LocalDate.now();
        int period = Math.max(1, holding.getIntValue("periodDays"));
        BigDecimal pool = number(holding.getString("availableVol"));
        java.util.Map<String, BigDecimal> ordered = new java.util.HashMap<>();
        JSONArray buys = new JSONArray();
        for (Object item : trades(customer)) {
            JSONObject trade = (JSONObject) item;
            if (!trade.getString("vc_fundcode").equals(holding.getString("fundCode"))
                    || !trade.getString("vc_transactionaccountid").equals(holding.getString("transActionAccountId"))) {
                continue;
            }
            String code = trade.getString("vc_businesscode");
            if ("024".equals(code) && "0".equals(trade.getString("c_confirmflag")) && trade.getString("maturity") != null) {
                BigDecimal volume = number(trade.getString("nd_applicationvol"));
                ordered.merge(trade.getString("maturity"), volume, BigDecimal::add);
                pool = pool.add(volume);
            } else if (("020".equals(code) || "022".equals(code) || "039".equals(code)) && "3".equals(trade.getString("c_confirmflag"))) {
                buys.add(trade);
            }
        }
        JSONArray lots = new JSONArray();
        for (Object item : buys) {
            JSONObject trade = (JSONObject) item;
            BigDecimal volume = number(trade.getString("nd_confirmedvol")).min(pool);
            if (volume.signum() > 0) {
                pool = pool.subtract(volume);
                lots.add(lot(customer, holding, trade.getString("vc_transactioncfmdate"), volume));
            }
        }
        if (pool.signum() > 0) {
            lots.add(0, lot(customer, holding, holding.getString("startDate"), pool));
        }
        for (Object item : lots) {
            JSONObject lot = (JSONObject) item;
            java.time.LocalDate due = java.time.LocalDate.parse(lot.getString("transactionCfmDate"), day).plusDays(period);
            while (due.isBefore(today)) {
                due = due.plusDays(period);
            }
            String maturity = due.format(day);
            BigDecimal volume = number(lot.getString("confirmVol"));
            BigDecimal order = ordered.getOrDefault(maturity, BigDecimal.ZERO).min(volume);
            ordered.put(maturity, ordered.getOrDefault(maturity, BigDecimal.ZERO).subtract(order));
            lot.put("appDay", today.format(day));
            lot.put("maturity", maturity);
            lot.put("orderConfirmVol", order.signum() > 0 ? money(order) : "");
            lot.put("orderDate", order.signum() > 0 ? maturity : "");
            lot.put("state", due.equals(today) ? "0" : order.signum() > 0 ? "2" : "1");
        }
        return ok(null, lots);
    }

    static JSONObject lot(JSONObject customer, JSONObject holding, String confirmDate, BigDecimal volume) {
        JSONObject lot = new JSONObject(true);
        lot.put("custId", customer.getString("custId"));
        lot.put("bankName", holding.getString("bankName"));
        lot.put("taAccountId", "TA" + customer.getString("custId"));
        lot.put("fundCode", holding.getString("fundCode"));
        lot.put("fundName", holding.getString("fundName"));
        lot.put("shareType", holding.getString("shareType"));
        lot.put("transactionAccountId", holding.getString("transActionAccountId"));
        lot.put("maxRedemptionVol", money(volume));
        lot.put("minRedemptionVol", holding.getString("minRedemptionVol"));
        lot.put("transactionCfmDate", confirmDate);
        lot.put("transactionDate", confirmDate);
        lot.put("bankAccountSummary", holding.getString("bankaccount"));
        lot.put("fundSelectText", holding.getString("fundName"));
        lot.put("nowVol", money(volume));
        lot.put("confirmVol", money(volume));
        lot.put("allvol", money(volume));
        lot.put("confirmFlag", "3");
        lot.put("toAccountTime", "T+2");
        lot.put("fixedOpen", "0");
        return lot;
    }

    /** rsDividendsDTO {fundCode, transActionAccountId, tradePassword, defDividendMethod}. */
    static Reply changeDividend(Request r, JSONObject customer) {
        JSONObject dto = dto(r, "rsDividendsDTO");
        if (!passwordMatches(customer, dto.getString("tradePassword"))) {
            return fail("2000", "交易密码错误");
        }
        JSONObject holding = holding(customer, dto.getString("fundCode"), dto.getString("transActionAccountId"));
        if (holding == null) {
            return fail("3003", "没有该基金的持仓");
        }
        String method = dto.getString("defDividendMethod");
        holding.put("defDividendMethod", method);
        holding.put("defDividendMethodName", "0".equals(method) ? "红利再投资" : "现金分红");
        JSONObject trade = newTrade(customer, holding, "029", "修改分红方式");
        JSONObject single = new JSONObject(true);
        single.put("appsheetserialno", trade.getString("vc_appsheetserialno"));
        return ok(single, null);
    }

    /** The holding and the funds of the same company it can be converted into. */
    static Reply convertInit(Request r, JSONObject customer) {
        String[] args = initArgs(r);
        JSONObject holding = holding(customer, args[0], args[1]);
        if (holding == null) {
            return fail("3003", "没有该基金的持仓");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        reply.put("message", "成功");
        reply.put("singleData", fundBean(holding));
        reply.put("listData", convertTargets(holding.getString("fundCode"), holding.getString("fundName"),
                holding.getString("shareType")));
        return Reply.json(reply);
    }

    /** The funds (ftConvertTargets) that a fund's shares can be converted into: all but itself. */
    static JSONArray convertTargets(String fundCode, String fundName, String shareType) {
        JSONArray targets = new JSONArray();
        for (Object item : StubServer.list("ftConvertTargets")) {
            JSONObject target = (JSONObject) item;
            if (!target.getString("fundCode").equals(fundCode)) {
                JSONObject row = new JSONObject(true);
                row.put("fundCode", fundCode);
                row.put("fundName", fundName);
                row.put("shareType", shareType);
                row.put("shareTypeOfTargetFund", "A");
                row.put("fundCodeOfTargetFund", target.getString("fundCode"));
                row.put("fundNameOfTargetFund", target.getString("fundName"));
                row.put("riskLevelOfTargetFund", target.getString("riskLevel"));
                row.put("discountFlag", 1);
                row.put("minBidsAmountByIndi", target.getString("minVol"));
                targets.add(row);
            }
        }
        return targets;
    }

    /** fundCode, shareType: the funds its shares can be converted into (the convert page's list). */
    static Reply convertTargetList(Request r, JSONObject customer) {
        JSONObject holding = holding(customer, r.param("fundCode"), null);
        if (holding == null) {
            return fail("3003", "没有该基金的持仓");
        }
        return ok(null, convertTargets(holding.getString("fundCode"), holding.getString("fundName"), r.param("shareType")));
    }

    /** rsShareDTO {fundCode, transActionAccountId, codeOfTargetFund, money (the volume), tradePassword}. */
    static Reply convert(Request r, JSONObject customer) {
        JSONObject dto = anyDto(r);
        if (dto.isEmpty()) {
            return fail("1001", "缺少参数");
        }
        if (!passwordMatches(customer, dto.getString("tradePassword"))) {
            return fail("2000", "交易密码错误");
        }
        JSONObject holding = holding(customer, dto.getString("fundCode"), dto.getString("transActionAccountId"));
        if (holding == null) {
            return fail("3003", "没有该基金的持仓");
        }
        BigDecimal volume = number(dto.getString("applicationVol") != null ? dto.getString("applicationVol") : dto.getString("money"));
        BigDecimal available = number(holding.getString("availableVol"));
        if (volume.signum() <= 0 || volume.compareTo(available) > 0) {
            return fail("3005", "转换份额超过可用份额");
        }
        holding.put("availableVol", money(available.subtract(volume)));
        JSONObject trade = newTrade(customer, holding, "036", "基金转换");
        trade.put("nd_applicationvol", money(volume));
        String target = dto.getString("codeOfTargetFund") != null ? dto.getString("codeOfTargetFund") : dto.getString("targetFundCode");
        JSONObject targetFund = StubServer.find("ftConvertTargets", "fundCode", target);
        trade.put("vc_codeoftargetfund", target);
        trade.put("vc_codeoftargetfundname", targetFund == null ? "" : targetFund.getString("fundName"));
        return ok(trade.getString("vc_appsheetserialno"), null);
    }

    // ---- bonuses, plan payments ----

    static Reply bonusList(Request r, JSONObject customer) {
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("ftBonuses")) {
            JSONObject bonus = (JSONObject) item;
            if (customer.getString("custId").equals(bonus.getString("custId"))) {
                list.add(bonus);
            }
        }
        JSONObject paged = page(r, list);
        BigDecimal total = BigDecimal.ZERO;
        for (Object item : list) {
            total = total.add(number(((JSONObject) item).getString("bonus")));
        }
        JSONObject single = new JSONObject(true);
        single.put("totoalBonus", total.setScale(0, RoundingMode.DOWN).toPlainString());
        single.put("sum", paged.getString("ov_sum"));
        single.put("i_n_rowbegin", paged.getString("i_n_rowbegin"));
        single.put("bonusInfoListResult", paged.getJSONArray("ov_cursor"));
        return ok(single, null);
    }

    /** protocolNo: the payments of the plan. */
    static Reply planPayments(Request r, JSONObject customer) {
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("ftPlanPayments")) {
            JSONObject payment = (JSONObject) item;
            if (customer.getString("custId").equals(payment.getString("custId"))
                    && payment.getString("protocolNo").equals(r.param("protocolNo"))) {
                list.add(payment);
            }
        }
        return ok(null, list);
    }

    // ---- risk ----

    static JSONObject questionnaire() {
        JSONObject single = new JSONObject(true);
        single.put("result", StubServer.list("ftRiskQuestions").toJSONString());
        return single;
    }

    /** The level of an answer sheet: the sum of the highest score of each answer, in bands of the state. */
    static int riskLevel(JSONObject answers) {
        int score = 0;
        for (String key : answers.keySet()) {
            JSONArray answer = answers.getJSONArray(key);
            score += answer == null || answer.isEmpty() ? 0 : (int) number(answer.getString(0)).longValue();
        }
        JSONArray bands = StubServer.state().getJSONArray("ftRiskBands");
        int level = 1;
        for (int i = 0; bands != null && i < bands.size(); i++) {
            if (score >= bands.getIntValue(i)) {
                level = i + 1;
            }
        }
        return level;
    }

    static final String[] LEVEL_NAMES = {"保守型", "谨慎型", "稳健型", "积极型", "激进型"};

    static JSONObject setLevel(JSONObject customer, int level) {
        customer.put("clientRiskRate", String.valueOf(level));
        account(customer).put("clientRiskRate", String.valueOf(level));
        customer.put("clientRiskRateText", LEVEL_NAMES[level - 1]);
        customer.put("isEvaluating", "1");
        JSONObject single = new JSONObject(true);
        single.put("riskLevel", String.valueOf(level));
        single.put("riskLevelText", LEVEL_NAMES[level - 1]);
        return single;
    }

    /** answers {"n": [score, letters]}: the level; the lowest level waits for the customer's confirmation. */
    static Reply submitRiskAnswer(Request r, JSONObject customer) {
        String text = r.param("answers");
        JSONObject answers = text == null || text.isEmpty() ? null : JSON.parseObject(text);
        // the last question is asked only after the second option of the one before it
        if (answers == null || answers.size() < StubServer.list("ftRiskQuestions").size() - 1) {
            return fail("4001", "请完成全部题目");
        }
        int level = riskLevel(answers);
        String answerId = String.valueOf(StubServer.list("ftRiskSheets").size() + 1);
        JSONObject sheet = new JSONObject(true);
        sheet.put("answerId", answerId);
        sheet.put("answerKey", md5(customer.getString("custId") + text).substring(0, 8));
        sheet.put("custId", customer.getString("custId"));
        sheet.put("level", level);
        StubServer.list("ftRiskSheets").add(sheet);
        JSONObject single;
        if (level == 1) {
            single = new JSONObject(true);
            single.put("riskLevel", "1");
            single.put("riskLevelText", LEVEL_NAMES[0]);
            single.put("needConfirm", "1");
        } else {
            single = setLevel(customer, level);
        }
        single.put("answerId", answerId);
        single.put("answerKey", sheet.getString("answerKey"));
        return ok(single, null);
    }

    static Reply confirmRiskAnswer(Request r, JSONObject customer) {
        JSONObject sheet = StubServer.find("ftRiskSheets", "answerId", r.param("answerId"));
        if (sheet == null || !sheet.getString("answerKey").equals(r.param("answerKey"))
                || !customer.getString("custId").equals(sheet.getString("custId"))) {
            return fail("4002", "答卷不存在");
        }
        return ok(setLevel(customer, sheet.getIntValue("level")), null);
    }

    /** risk_N.txt: the portfolio of level N; its page's address is on this server, on the host asked. */
    static Reply riskPortfolio(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        String level = name.replace("risk_", "").replace(".txt", "");
        JSONObject portfolio = StubServer.find("ftRiskPortfolios", "level", level);
        if (portfolio == null) {
            JSONObject reply = new JSONObject(true);
            reply.put("code", "4004");
            reply.put("msg", "没有该风险等级的组合");
            return Reply.json(reply);
        }
        JSONObject data = new JSONObject(true);
        data.put("fund", portfolio.getJSONArray("fund").toJSONString());
        data.put("reTreat", portfolio.getString("reTreat"));
        data.put("url", System.getProperty("dit.server") + "/" + r.host + portfolio.getString("url"));
        return quote(data.toJSONString());
    }

    /** The quote host's envelope {code "0000", data}. */
    static Reply quote(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        reply.put("msg", "成功");
        reply.put("data", data instanceof JSONArray ? ((JSONArray) data).toJSONString() : data);
        return Reply.json(reply);
    }

    // ---- the buy ----

    /** password (the MD5 the app sends): "0000" when it is the trade password. */
    static Reply checkPassword(Request r, JSONObject customer) {
        String sent = r.param("password") != null ? r.param("password") : r.param("tradePassword");
        return passwordMatches(customer, sent) ? ok(null, null) : fail("2000", "交易密码错误");
    }

    /** The name of a fund of the circle's lists (the base's funds, the module's funds, the Syb funds, the conversion targets, the holdings). */
    static String fundName(String code, String fallback) {
        JSONObject fund = fundRecord(code);
        if (fund != null) {
            return fund.getString("name");
        }
        for (String list : new String[] {"ftSybFunds", "ftConvertTargets", "ftHoldings"}) {
            fund = StubServer.find(list, "fundCode", code);
            if (fund != null) {
                return fund.getString("fundName");
            }
        }
        return fallback == null ? code : fallback;
    }

    /** The record of a fund of the base's or the module's funds, or null. */
    static JSONObject fundRecord(String code) {
        JSONObject fund = StubServer.find("funds", "code", code);
        return fund != null ? fund : StubServer.find("ifundFunds", "code", code);
    }

    /** The latest net value of a fund of the base's funds (its last "navs") or the module's ("net"), "" for another. */
    static String fundNet(String code) {
        JSONObject fund = fundRecord(code);
        JSONArray navs = fund == null ? null : fund.getJSONArray("navs");
        if (navs != null && !navs.isEmpty()) {
            return number(navs.getJSONObject(navs.size() - 1).getString("nav")).setScale(4, RoundingMode.HALF_UP).toPlainString();
        }
        return fund == null ? "" : fund.getString("net");
    }

    /** The risk level of a fund of the base's or the module's funds ("" for another). */
    static String fundRiskLevel(String code) {
        JSONObject fund = fundRecord(code);
        return fund == null ? "" : fund.getString("risk");
    }

    static JSONObject cardOfAccount(JSONObject customer, String accountId) {
        for (Object item : cards(customer)) {
            JSONObject card = (JSONObject) item;
            if (card.getString("transActionAccountId").equals(accountId)) {
                return card;
            }
        }
        return null;
    }

    /** A trade of a fund the customer does not hold yet (a buy). */
    static JSONObject buyTrade(JSONObject customer, String fundCode, String fundName, String accountId,
                               BigDecimal amount, String businessCode, String businessName) {
        JSONObject holding = new JSONObject(true);
        holding.put("fundCode", fundCode);
        holding.put("fundName", fundName(fundCode, fundName));
        holding.put("transActionAccountId", accountId);
        holding.put("shareType", "A");
        JSONObject existing = holding(customer, fundCode, accountId);
        holding.put("navText", existing == null ? "" : existing.getString("navText"));
        JSONObject trade = newTrade(customer, holding, businessCode, businessName);
        trade.put("nd_applicationamount", money(amount));
        return trade;
    }

    /**
     * rsBuyDTO {fundCode, fundName, transActionAccountId, tradePassword, money}: the order of a
     * bank-card buy; it waits for its payment (/rs/pay/allinpay/withhold).
     */
    static Reply order(Request r, JSONObject customer, String businessCode, String businessName) {
        JSONObject dto = anyDto(r);
        if (!passwordMatches(customer, dto.getString("tradePassword"))) {
            return fail("2000", "交易密码错误");
        }
        JSONObject card = cardOfAccount(customer, accountIdOf(dto));
        if (card == null) {
            return fail("3006", "银行卡不存在");
        }
        BigDecimal amount = number(dto.getString("money"));
        if (amount.signum() <= 0) {
            return fail("3007", "请输入购买金额");
        }
        String limit = card.getString("indiMaxPurchase");
        if (limit != null && !limit.isEmpty() && amount.compareTo(number(limit)) > 0) {
            return fail("3008", "超过该银行卡单笔限额" + limit + "元");
        }
        JSONObject trade = buyTrade(customer, dto.getString("fundCode"), dto.getString("fundName"), accountIdOf(dto),
                amount, businessCode, businessName);
        trade.put("payStatus", "0");
        trade.put("c_checkflag", "1");
        JSONObject single = new JSONObject(true);
        single.put("appSheetSerialNo", trade.getString("vc_appsheetserialno"));
        single.put("bankID", card.getString("bankCode"));
        single.put("capitalAcc", card.getString("transActionAccountId"));
        single.put("certificateNo", accountValue(customer, "certificateNo", "certificateNo"));
        single.put("cardNo", card.getString("bankAccount"));
        single.put("certificateTypeID", "0");
        single.put("fundNo", trade.getString("vc_fundcode"));
        single.put("billNo", "B" + trade.getString("vc_appsheetserialno"));
        return ok(single, null);
    }

    /** rsPayDTO {appSheetSerialNo, txAmount}: the order is paid and waits for its confirmation. */
    static Reply withhold(Request r, JSONObject customer) {
        JSONObject dto = anyDto(r);
        JSONObject trade = trade(customer, dto.getString("appSheetSerialNo"));
        if (trade == null || !"0".equals(trade.getString("payStatus"))) {
            return fail("3009", "订单不存在或已支付");
        }
        if (number(dto.getString("txAmount")).compareTo(number(trade.getString("nd_applicationamount"))) != 0) {
            return fail("3010", "支付金额与订单不符");
        }
        trade.put("payStatus", "1");
        trade.put("c_checkflag", "0");
        JSONObject single = new JSONObject(true);
        single.put("appSheetSerialNo", trade.getString("vc_appsheetserialno"));
        return ok(single, null);
    }

    /** rsTransDTO {fundCode (the Syb fund), codeOfTargetFund, transactionAccountId, money, tradePassword}: Syb money buys the fund. */
    static Reply moneyToStock(Request r, JSONObject customer) {
        JSONObject dto = anyDto(r);
        if (!passwordMatches(customer, dto.getString("tradePassword"))) {
            return fail("2000", "交易密码错误");
        }
        JSONObject syb = holding(customer, dto.getString("fundCode"), accountIdOf(dto));
        BigDecimal amount = number(dto.getString("money"));
        if (syb == null || amount.signum() <= 0 || amount.compareTo(number(syb.getString("availableVol"))) > 0) {
            return fail("3011", "收益宝可用余额不足");
        }
        syb.put("availableVol", money(number(syb.getString("availableVol")).subtract(amount)));
        syb.put("currentValueText", money(number(syb.getString("currentValueText")).subtract(amount)));
        JSONObject trade = buyTrade(customer, dto.getString("codeOfTargetFund"), dto.getString("fundName"), accountIdOf(dto),
                amount, "022", "申购");
        trade.put("capitalmethodname", "收益宝");
        JSONObject single = new JSONObject(true);
        single.put("appSheetSerialNo", trade.getString("vc_appsheetserialno"));
        return ok(single, null);
    }

    /**
     * /rs/trade/buy/{custId}/initwithstrategy: fundCodes (joined by ","), ratio (each fund's share in
     * percent, in the same order), tradeAmount; each fund's account data and share ("proportion"),
     * the cards, the Syb holdings that can pay, and the fee ratios.
     */
    static Reply strategyInit(Request r, JSONObject customer) {
        String codes = r.param("fundCodes");
        if (codes == null || codes.trim().isEmpty()) {
            return fail("1001", "缺少参数 fundCodes");
        }
        String[] ratios = r.param("ratio") == null ? new String[0] : r.param("ratio").split("[,|]");
        JSONArray accounts = accInfoList(customer);
        JSONArray funds = new JSONArray();
        for (String code : codes.split(",")) {
            JSONObject fund = new JSONObject(true);
            fund.put("proportion", funds.size() < ratios.length ? ratios[funds.size()].trim() : "");
            fund.put("capitalMethod", "1");
            fund.put("taCode", "05");
            fund.put("transActionAccountId", accounts.isEmpty() ? "" : accounts.getJSONObject(0).getString("transActionAccountId"));
            fund.put("fundCode", code.trim());
            fund.put("fundName", fundName(code.trim(), code.trim()));
            fund.put("fundRiskLevel", fundRiskLevel(code.trim()));
            fund.put("supportShareType", "A");
            fund.put("fundType", "1");
            fund.put("registrar", "05");
            fund.put("moneyToStockFlag", "1");
            fund.put("minAddBuy", "10");
            fund.put("indiMaxPurchase", "1000000");
            fund.put("buyUrl", "shen");
            funds.add(fund);
        }
        JSONArray syb = new JSONArray();
        for (Object item : holdings(customer)) {
            JSONObject holding = (JSONObject) item;
            if ("0".equals(holding.getString("fundGroup"))) {
                JSONObject row = new JSONObject(true);
                row.put("fundCode", holding.getString("fundCode"));
                row.put("fundName", holding.getString("fundName"));
                row.put("transActionAccountId", holding.getString("transActionAccountId"));
                row.put("nd_tradeFeeRatio", "0");
                row.put("tradeFeeRatio", "0");
                row.put("availableVol", holding.getString("availableVol"));
                row.put("bankAccount", holding.getString("bankaccount"));
                row.put("bankName", holding.getString("bankName"));
                row.put("supportShareType", holding.getString("shareType"));
                row.put("minaccountbalance", "0");
                syb.add(row);
            }
        }
        JSONObject single = new JSONObject(true);
        single.put("paramOpenFundAcc", funds);
        single.put("accInfoList", accounts);
        single.put("shouYiBaoInfo", syb);
        single.put("realTimeList", "[]");
        single.put("fundRatio", "0.0015");
        single.put("orgRatio", "0.015");
        single.put("incomeRation", "0.0015");
        single.put("fundgroup", "1");
        single.put("tzeroFundCode", "");
        single.put("moneyToStockFeeRatioTzero", "0");
        return ok(single, null);
    }

    /** The cards as the buy pages read them (FundTradeAccInfo). */
    static JSONArray accInfoList(JSONObject customer) {
        JSONArray accounts = new JSONArray();
        for (Object item : cards(customer)) {
            JSONObject card = (JSONObject) item;
            JSONObject row = new JSONObject(true);
            row.put("transActionAccountId", card.getString("transActionAccountId"));
            row.put("bankCode", card.getString("bankCode"));
            row.put("bankName", card.getString("bankName"));
            row.put("bankAccount", card.getString("bankAccount"));
            // a card's order is paid by the server's withholding (/rs/pay/allinpay/withhold)
            row.put("payMode", "0");
            row.put("one_limit", card.getString("indiMaxPurchase"));
            row.put("day_limit", card.getString("indiDayMaxSumBuy"));
            accounts.add(row);
        }
        return accounts;
    }

    /** /rs/trade/buy/{custId}/initwithincome/{fundCode}: the Syb top-up's cards and fund. */
    static Reply sybRechargeInit(Request r, JSONObject customer) {
        String code = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONObject fund = StubServer.find("ftSybFunds", "fundCode", code);
        if (fund == null) {
            return fail("3012", "该基金暂不支持收益宝充值");
        }
        JSONArray accounts = accInfoList(customer);
        JSONObject open = new JSONObject(true);
        open.put("capitalMethod", "1");
        open.put("taCode", fund.getString("taCode"));
        open.put("transActionAccountId", accounts.isEmpty() ? "" : accounts.getJSONObject(0).getString("transActionAccountId"));
        open.put("fundCode", code);
        open.put("fundName", fund.getString("fundName"));
        open.put("supportShareType", "A");
        open.put("fundType", "1");
        open.put("registrar", fund.getString("taCode"));
        open.put("moneyToStockFlag", "0");
        open.put("minAddBuy", fund.getString("minBidsAmountByIndi"));
        // a fund in its offering (status 1) is subscribed, an open one bought
        open.put("buyUrl", "1".equals(fund.getString("fundStatus")) ? "ren" : "shen");
        JSONObject single = new JSONObject(true);
        single.put("accInfoList", accounts);
        single.put("fundRiskLevel", fundRiskLevel(code));
        single.put("fundStatus", fund.getString("fundStatus"));
        single.put("minBuy", fund.getString("minBidsAmountByIndi"));
        single.put("maxBuy", "1000000");
        single.put("clientriskrate", accountValue(customer, "clientRiskRate", "clientRiskRate"));
        single.put("riskFlag", "0");
        single.put("paramOpenFundAcc", open);
        return ok(single, null);
    }

    // ---- the Syb cash-out ----

    static JSONObject cashOutRow(JSONObject holding) {
        JSONObject fund = StubServer.find("ftSybFunds", "fundCode", holding.getString("fundCode"));
        String available = holding.getString("availableVol");
        JSONObject row = fundBean(holding);
        row.put("transactionAccountId", holding.getString("transActionAccountId"));
        row.put("minRedemptionVol", holding.getString("minRedemptionVol"));
        row.put("income", holding.getString("totalprofitlossText"));
        row.put("fastcash", fund == null ? "0" : fund.getString("fastcash"));
        row.put("availableVol", available);
        row.put("bankInfo", holding.getString("bankName") + "（" + holding.getString("bankaccount") + "）");
        row.put("minAmount", holding.getString("minRedemptionVol"));
        row.put("maxAmount", "50000");
        row.put("allAmount", available);
        return row;
    }

    static Reply sybCashOutList(JSONObject customer) {
        JSONArray list = new JSONArray();
        for (Object item : holdings(customer)) {
            if ("0".equals(((JSONObject) item).getString("fundGroup"))) {
                list.add(cashOutRow((JSONObject) item));
            }
        }
        JSONObject single = new JSONObject(true);
        single.put("incomeRedeemListResult", list);
        return ok(single, null);
    }

    /** offer, limit: a page of the trades of a type (as the records' types) in the Syb funds, newest first. */
    static Reply sybTrades(Request r, JSONObject customer, String type) {
        return ok(page(r, newestOfType(customer, type,
                trade -> StubServer.find("ftSybFunds", "fundCode", trade.getString("vc_fundcode")) != null)), null);
    }

    static Reply sybCashOutInit(Request r, JSONObject customer) {
        String[] args = initArgs(r);
        JSONObject holding = holding(customer, args[0], args[1]);
        return holding == null ? fail("3003", "没有该基金的持仓") : ok(cashOutRow(holding), null);
    }

    // ---- a holding's pages and the income pages ----

    /** A page (offer from 1, limit) of the rows in the envelope {ov_sum, i_n_rowbegin, ov_cursor}. */
    static JSONObject page(Request r, JSONArray rows) {
        int offer = Math.max(1, (int) number(r.param("offer")).longValue());
        int limit = r.param("limit") == null ? rows.size() : Math.max(1, (int) number(r.param("limit")).longValue());
        JSONArray page = new JSONArray();
        for (int i = offer - 1; i < rows.size() && page.size() < limit; i++) {
            page.add(rows.get(i));
        }
        JSONObject single = new JSONObject(true);
        single.put("ov_sum", String.valueOf(rows.size()));
        single.put("i_n_rowbegin", String.valueOf(offer));
        single.put("ov_cursor", page);
        return single;
    }

    /** The customer's daily incomes (ftIncomes), newest first, of one fund and account when given. */
    static JSONArray incomes(JSONObject customer, String fundCode, String accountId) {
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("ftIncomes")) {
            JSONObject income = (JSONObject) item;
            if (customer.getString("custId").equals(income.getString("custId"))
                    && (fundCode == null || fundCode.equals(income.getString("fundCode")))
                    && (accountId == null || accountId.isEmpty() || accountId.equals(income.getString("transactionAccountId")))) {
                list.add(income);
            }
        }
        list.sort((a, b) -> ((JSONObject) b).getString("transactionCfmDate").compareTo(((JSONObject) a).getString("transactionCfmDate")));
        return list;
    }

    static JSONObject incomeRow(JSONObject customer, JSONObject income) {
        JSONObject holding = holding(customer, income.getString("fundCode"), income.getString("transactionAccountId"));
        JSONObject row = income.clone();
        row.put("taAccountId", "TA" + customer.getString("custId"));
        row.put("fundName", holding == null ? fundName(income.getString("fundCode"), "") : holding.getString("fundName"));
        row.put("fundType", holding == null ? "" : holding.getString("fundType"));
        row.put("confirmedVol", holding == null ? "0.00" : holding.getString("totalText"));
        row.put("yesterdayIncome", income.getString("income"));
        row.put("workflag", "1");
        row.put("fundsplitflag", "0");
        return row;
    }

    /** fundCode, transactionAccountId: a page of the holding's daily incomes. */
    static Reply fundProfit(Request r, JSONObject customer) {
        JSONArray rows = new JSONArray();
        for (Object item : incomes(customer, r.param("fundCode"), r.param("transactionAccountId"))) {
            rows.add(incomeRow(customer, (JSONObject) item));
        }
        return ok(page(r, rows), null);
    }

    /** fundCode, transactionAccountId: a page of the holding's trades (newest first). */
    static Reply transactionFlow(Request r, JSONObject customer) {
        JSONArray rows = new JSONArray();
        JSONArray all = trades(customer);
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject trade = all.getJSONObject(i);
            if (!trade.getString("vc_fundcode").equals(r.param("fundCode"))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("businessCode", trade.getString("vc_businesscode"));
            row.put("businessName", trade.getString("vc_businessname"));
            row.put("confirmedVol", trade.getString("nd_confirmedvol") == null ? "" : trade.getString("nd_confirmedvol"));
            row.put("confirmedAmount", trade.getString("nd_confirmedamount") == null ? "" : trade.getString("nd_confirmedamount"));
            row.put("transactionDate", trade.getString("vc_transactiondate"));
            row.put("dividendorShare", "");
            row.put("appsheetserialNo", trade.getString("vc_appsheetserialno"));
            row.put("applicationDate", trade.getString("vc_transactiondate"));
            row.put("nav", trade.getString("nd_nav") == null ? "" : trade.getString("nd_nav"));
            rows.add(row);
        }
        return ok(page(r, rows), null);
    }

    /** The customer's fund dividends (ftDividends), of one fund when given. */
    static JSONArray dividends(JSONObject customer, String fundCode) {
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("ftDividends")) {
            JSONObject bonus = (JSONObject) item;
            if (customer.getString("custId").equals(bonus.getString("custId"))
                    && (fundCode == null || fundCode.equals(bonus.getString("fundCode")))) {
                list.add(bonus);
            }
        }
        return list;
    }

    /** fundCode, transactionAccountId: the holding's dividends. */
    static Reply fundDividends(Request r, JSONObject customer) {
        JSONArray rows = new JSONArray();
        int n = 0;
        for (Object item : dividends(customer, r.param("fundCode"))) {
            JSONObject bonus = (JSONObject) item;
            JSONObject holding = holding(customer, bonus.getString("fundCode"), r.param("transactionAccountId"));
            JSONObject row = new JSONObject(true);
            row.put("seq", bonus.getString("id"));
            row.put("fundCode", bonus.getString("fundCode"));
            row.put("fundName", fundName(bonus.getString("fundCode"), ""));
            row.put("shareType", holding == null ? "A" : holding.getString("shareType"));
            row.put("businessCode", "043");
            row.put("confirmedAmount", bonus.getString("money"));
            row.put("transactionAccountId", bonus.getString("transactionAccountId"));
            row.put("dividendOrShare", "1".equals(bonus.getString("reinvest")) ? "0" : "1");
            row.put("num", String.valueOf(++n));
            row.put("businessName", "分红");
            row.put("transactionCfmDate", bonus.getString("time"));
            row.put("volofDividendForReinvest", "1".equals(bonus.getString("reinvest")) ? bonus.getString("money") : "0.00");
            rows.add(row);
        }
        return ok(page(r, rows), null);
    }

    /** fundCode: the dividends of the fund together (singleData is the sum's text). */
    static Reply totalDividend(Request r, JSONObject customer) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object item : dividends(customer, r.param("fundCode"))) {
            sum = sum.add(number(((JSONObject) item).getString("money")));
        }
        return ok(sum.signum() == 0 ? "0" : money(sum), null);
    }

    /** The account's income of each day (all holdings together), newest first. */
    static Reply dailyProfit(Request r, JSONObject customer) {
        java.util.TreeMap<String, BigDecimal> days = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (Object item : incomes(customer, null, null)) {
            JSONObject income = (JSONObject) item;
            days.merge(income.getString("transactionCfmDate"), number(income.getString("income")), BigDecimal::add);
        }
        JSONArray rows = new JSONArray();
        for (java.util.Map.Entry<String, BigDecimal> day : days.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("date", day.getKey());
            row.put("yesterdayIncome", money(day.getValue()));
            row.put("workflag", "1");
            rows.add(row);
        }
        return ok(page(r, rows), null);
    }

    /** /querythedayincome/{custId}/{date}: each holding's income of that day. */
    static Reply dayIncome(Request r, JSONObject customer) {
        String date = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONArray rows = new JSONArray();
        for (Object item : incomes(customer, null, null)) {
            JSONObject income = (JSONObject) item;
            if (income.getString("transactionCfmDate").replace("-", "").equals(date.replace("-", ""))) {
                rows.add(incomeRow(customer, income));
            }
        }
        return ok(page(r, rows), null);
    }

    /** The funds held before and sold out (ftShareHistory), with the sums. */
    static Reply shareHistory(Request r, JSONObject customer) {
        JSONArray rows = new JSONArray();
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal charge = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        for (Object item : StubServer.list("ftShareHistory")) {
            JSONObject row = (JSONObject) item;
            if (customer.getString("custId").equals(row.getString("custId"))) {
                rows.add(row);
                income = income.add(number(row.getString("income")));
                charge = charge.add(number(row.getString("charge")));
                amount = amount.add(number(row.getString("confirmedAmount")));
            }
        }
        JSONObject paged = page(r, rows);
        JSONObject single = new JSONObject(true);
        single.put("totalCharge", money(charge));
        single.put("totalIncome", money(income));
        single.put("totalAmount", money(amount));
        single.put("moneyIncome", "0.00");
        single.put("sum", paged.getString("ov_sum"));
        single.put("i_n_rowbegin", paged.getString("i_n_rowbegin"));
        single.put("shareHisIncomeListResult", paged.getJSONArray("ov_cursor"));
        return ok(single, null);
    }

    // ---- the fixed-income holdings (ftFixedHoldings: the holdings' periods, costs and renewal) ----

    static JSONObject fixedRow(JSONObject customer, String fundCode, String accountId) {
        for (Object item : StubServer.list("ftFixedHoldings")) {
            JSONObject row = (JSONObject) item;
            if (customer.getString("custId").equals(row.getString("custId")) && row.getString("vc_fundcode").equals(fundCode)
                    && (accountId == null || accountId.isEmpty() || accountId.equals(row.getString("transactionaccountid")))) {
                return row;
            }
        }
        return null;
    }

    static JSONObject fixedReply(JSONObject customer, JSONObject single) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        reply.put("message", single.getOrDefault("ovRETMSG", "成功"));
        reply.put("custId", customer.getString("custId"));
        reply.put("singleData", single);
        return reply;
    }

    /** fundCode, transactionAccountId: the holding's period, income and renewal. */
    static Reply fixedHolding(Request r, JSONObject customer) {
        JSONObject row = fixedRow(customer, r.param("fundCode"), r.param("transactionAccountId"));
        JSONObject single = new JSONObject(true);
        single.put("fundcode", r.param("fundCode"));
        single.put("transactionaccountid", r.param("transactionAccountId"));
        single.put("ovRETCODE", row == null ? "3003" : OK);
        single.put("ovRETMSG", row == null ? "没有该产品的持仓" : "成功");
        JSONArray cursor = new JSONArray();
        if (row != null) {
            JSONObject shown = row.clone();
            shown.remove("custId");
            // the fund company's own product (a third party's can only be looked at)
            shown.putIfAbsent("isThirdParty", "0");
            // the year of today, by which the page shortens the dates of this year
            shown.put("currentyear", now("yyyy"));
            cursor.add(shown);
        }
        single.put("ov_cursor", cursor);
        return Reply.json(fixedReply(customer, single));
    }

    /** The customer's fixed-income buys (of a product of ifundFixedIncome) not yet confirmed. */
    static JSONArray fixedBuys(JSONObject customer) {
        JSONArray list = new JSONArray();
        for (Object item : pending(customer)) {
            JSONObject trade = (JSONObject) item;
            if (("020".equals(trade.getString("vc_businesscode")) || "022".equals(trade.getString("vc_businesscode")))
                    && StubServer.find("ifundFixedIncome", "code", trade.getString("vc_fundcode")) != null) {
                list.add(trade);
            }
        }
        return list;
    }

    /** A fixed-income buy not yet confirmed as a row of the holdings: fixed-income group, iscc "0". */
    static JSONObject fixedBuyRow(JSONObject trade) {
        JSONObject row = new JSONObject(true);
        row.put("bankName", trade.getString("vc_bankname"));
        row.put("transActionAccountId", trade.getString("vc_transactionaccountid"));
        row.put("fundCode", trade.getString("vc_fundcode"));
        row.put("fundName", trade.getString("vc_fundname"));
        row.put("fundType", "3");
        row.put("fundGroup", "2");
        row.put("totalText", trade.getString("nd_applicationamount"));
        row.put("currentValueText", trade.getString("nd_applicationamount"));
        row.put("profitorlossText", "0.00");
        row.put("iscc", "0");
        return row;
    }

    /**
     * appsheetserialNo, or fundCode and transactionAccountId (what the holdings' row hands the
     * page): a fixed-income buy not yet confirmed, with its serial for the cancellation.
     */
    static Reply fixedConfirming(Request r, JSONObject customer) {
        JSONObject trade = trade(customer, r.param("appsheetserialNo"));
        for (Object item : fixedBuys(customer)) {
            JSONObject buy = (JSONObject) item;
            String account = r.param("transactionAccountId");
            if (trade == null && buy.getString("vc_fundcode").equals(r.param("fundCode"))
                    && (account == null || account.equals(buy.getString("vc_transactionaccountid")))) {
                trade = buy;
            }
        }
        JSONObject single = new JSONObject(true);
        single.put("ovRETCODE", trade == null ? "3001" : OK);
        single.put("appsheetserialno", trade == null ? r.param("appsheetserialNo") : trade.getString("vc_appsheetserialno"));
        single.put("transactionaccountid", trade == null ? r.param("transactionAccountId") : trade.getString("vc_transactionaccountid"));
        JSONArray cursor = new JSONArray();
        if (trade != null) {
            JSONObject product = StubServer.find("ifundFixedIncome", "code", trade.getString("vc_fundcode"));
            JSONObject row = new JSONObject(true);
            row.put("vc_fundcode", trade.getString("vc_fundcode"));
            row.put("vc_fundname", trade.getString("vc_fundname"));
            row.put("vc_transactioncfmdate", trade.getString("vc_transactiondate").replace(".", ""));
            row.put("nd_holdincome", "0.00");
            row.put("yearsy", product == null ? "" : product.getString("yearsy"));
            row.put("nd_cost", trade.getString("nd_applicationamount"));
            row.put("deadline", product == null ? "" : product.getString("deadline").replace("天", ""));
            row.put("vc_startdate", product == null ? "" : product.getString("openendday").replace("-", ""));
            row.put("vc_enddate", product == null ? "" : product.getString("maturitydate").replace("-", ""));
            row.put("vc_maturitydate", product == null ? "" : product.getString("maturitydate").replace("-", ""));
            row.put("cancelflag", trade.getString("cancelflag"));
            cursor.add(row);
        }
        single.put("ov_cursor", cursor);
        JSONObject reply = fixedReply(customer, single);
        return Reply.json(reply);
    }

    /** appsheetserialno: a fixed-income holding that came to its end (ftFixedFinished). */
    static Reply fixedFinished(Request r, JSONObject customer) {
        JSONArray list = new JSONArray();
        for (Object item : StubServer.list("ftFixedFinished")) {
            JSONObject row = (JSONObject) item;
            if (customer.getString("custId").equals(row.getString("custId"))
                    && row.getString("appsheetserialno").equals(r.param("appsheetserialno"))) {
                list.add(row);
            }
        }
        return list.isEmpty() ? fail("3001", "交易不存在") : ok(null, list);
    }

    /**
     * strRsReserveRevokeDTO {transactionAccountId, fundCode, targetFundCode, flag}: with flag "1"
     * (renewal reserved) the reservation is cancelled, else the holding is reserved to renew into the
     * target (or the same product).
     */
    static Reply fixedRenewal(Request r, JSONObject customer) {
        JSONObject dto = dto(r, "strRsReserveRevokeDTO");
        JSONObject row = fixedRow(customer, dto.getString("fundCode"), dto.getString("transactionAccountId"));
        JSONObject single = new JSONObject(true);
        if (row == null) {
            single.put("ovRETCODE", "3003");
            return Reply.json(fixedReply(customer, single));
        }
        // flag: the holding's vc_isyxy, "1" while its redemption at the end is booked (the page
        // shows redemption chosen); the request turns it to the other choice
        if (!"1".equals(dto.getString("flag"))) {
            row.put("vc_isyxy", "1");
            for (String key : new String[] {"vc_targetfundcode", "vc_targetfundname", "vc_targetyearsy", "vc_targetdeadline"}) {
                row.put(key, "");
            }
        } else {
            String target = dto.getString("targetFundCode");
            target = target == null || target.isEmpty() ? row.getString("vc_fundcode") : target;
            JSONObject product = StubServer.find("ifundFixedIncome", "code", target);
            row.put("vc_isyxy", "0");
            row.put("vc_targetfundcode", target);
            row.put("vc_targetfundname", product == null ? row.getString("vc_fundname") : product.getString("name"));
            row.put("vc_targetyearsy", product == null ? row.getString("yearsy") : product.getString("yearsy"));
            row.put("vc_targetdeadline", product == null ? row.getString("deadline") : product.getString("deadline").replace("天", ""));
        }
        single.put("ovRETCODE", OK);
        return Reply.json(fixedReply(customer, single));
    }

    /**
     * The fixed-income pages' help texts: gsdesc.txt {desc} (the head's label of the yield),
     * defaultgushou_<code>.txt {yearsy, deadline, description} (the product's next period, from
     * ifundFixedIncome).
     */
    static Reply fixedHelp(Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONObject text = new JSONObject(true);
        if ("gsdesc.txt".equals(name)) {
            text.put("desc", StubServer.state().getString("ftFixedDesc"));
            return Reply.json(text);
        }
        String code = name.startsWith("defaultgushou_") && name.endsWith(".txt") ? name.substring(14, name.length() - 4) : "";
        JSONObject product = StubServer.find("ifundFixedIncome", "code", code);
        if (product == null) {
            return new Reply(404, "text/plain", new byte[0]);
        }
        text.put("yearsy", product.getString("yearsy") + "%");
        text.put("deadline", product.getString("deadline"));
        text.put("description", String.format("%s下一期：%s%s%%，期限%s", product.getString("name"),
                product.getString("year_title"), product.getString("yearsy"), product.getString("deadline")));
        return Reply.json(text);
    }

    /** A trade tip's page (TradeTipFragment) or a risk level's portfolio page in the plainest form: its text in ftHelpPages, under its path. */
    static Reply helpPage(Request r) {
        String text = StubServer.state().getJSONObject("ftHelpPages").getString(r.path);
        return text == null ? new Reply(404, "text/plain", new byte[0])
                : new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    // ---- the profile ----

    static JSONObject job(JSONObject customer) {
        JSONObject single = new JSONObject(true);
        for (String key : new String[] {"vocationCode", "post", "companyAddress", "isComProfession"}) {
            single.put(key, customer.getString(key) == null ? "" : customer.getString(key));
        }
        return single;
    }

    /** vocationCode (1..n), companyAddress, post. */
    static Reply updateJob(Request r, JSONObject customer) {
        String code = r.param("vocationCode");
        if (code == null || !code.matches("\\d+")) {
            return fail("1001", "请选择职业");
        }
        customer.put("vocationCode", code);
        customer.put("companyAddress", r.param("companyAddress") == null ? "" : r.param("companyAddress"));
        customer.put("post", r.param("post") == null ? "" : r.param("post"));
        return ok(job(customer), null);
    }

    /** provinces (the area's text) and street (5 to 30 characters). */
    /**
     * The customer of the path whose account opening has just ended (its opening's serial, no
     * address yet): the address step follows the opening before any login.
     */
    static JSONObject openedWithoutAddress(Request r) {
        String custId = r.path.substring(r.path.lastIndexOf('/') + 1);
        JSONObject account = StubServer.find("tradeCustomers", "custId", custId);
        JSONObject customer = customer("custId", custId);
        boolean opened = account != null && "normal".equals(account.getString("state"))
                && String.valueOf(account.getString("appSheetSerialNo")).startsWith("OA");
        return opened && customer != null && customer.getString("street") == null ? customer : null;
    }

    static Reply updateAddress(Request r, JSONObject customer) {
        String area = r.param("provinces");
        String street = r.param("street");
        if (area == null || area.isEmpty()) {
            return fail("1001", "请选择所在地区");
        }
        if (street == null || street.length() < 5 || street.length() > 30) {
            return fail("1001", "详细地址须为5到30个字");
        }
        customer.put("provinces", area);
        customer.put("street", street);
        return ok(null, null);
    }

    /** userId, SMSRandom (the code sent to bankMP) and rsPayConnectDTO: the card joins the account. */
    static Reply addCard(Request r, JSONObject customer) {
        JSONObject dto = anyDto(r);
        String phone = dto.getString("bankMP");
        if (phone == null || !StubServer.checkCode(phone, r.param("SMSRandom"))) {
            // the code the card page reads as a wrong SMS code
            return fail("8997", "验证码错误");
        }
        String number = dto.getString("bankAccount");
        for (Object item : cards(customer)) {
            if (((JSONObject) item).getString("bankAccount").equals(number)) {
                return fail("3013", "该银行卡已绑定");
            }
        }
        JSONObject bank = StubServer.find("tradeBanks", "bank_code", dto.getString("bankCode"));
        JSONObject account = account(customer);
        boolean shared = account != customer;
        JSONArray cards = shared ? account.getJSONArray("cards") : customer.getJSONArray("bankCards");
        if (cards == null) {
            cards = new JSONArray();
            (shared ? account : customer).put(shared ? "cards" : "bankCards", cards);
        }
        JSONObject card = new JSONObject(true);
        String id = "T" + customer.getString("custId") + "-" + (cards.size() + 1);
        card.put("transActionAccountId", id);
        card.put("bankCode", dto.getString("bankCode"));
        card.put("bankName", dto.getString("bankName"));
        card.put("bankAccount", number);
        if (shared) {
            card.put("bankMobile", phone);
            card.put("one_limit", bank == null ? "50000" : bank.getString("single_limit"));
            card.put("day_limit", bank == null ? "200000" : bank.getString("day_limit"));
            card.put("branchBank", dto.getString("branchCity") == null ? "" : dto.getString("branchCity"));
        } else {
            card.put("capitalMethod", dto.getString("capitalMethod"));
            card.put("indiMaxPurchase", bank == null ? "50000" : bank.getString("single_limit"));
            card.put("indiDayMaxSumBuy", bank == null ? "200000" : bank.getString("day_limit"));
            card.put("valid", "1");
        }
        cards.add(card);
        JSONObject single = new JSONObject(true);
        single.put("transActionAccountId", id);
        return ok(single, null);
    }

    // ---- the investment-style questionnaire (letters a to e score 1 to 5) ----

    static Reply assessQuestions() {
        JSONObject single = new JSONObject(true);
        single.put("version", StubServer.state().getString("ftAssessVersion"));
        single.put("result", StubServer.list("ftAssessQuestions"));
        return ok(single, null);
    }

    static Reply assessAnswers(JSONObject customer) {
        JSONObject sheet = StubServer.find("ftAssessAnswers", "custId", customer.getString("custId"));
        JSONObject single = new JSONObject(true);
        single.put("version", sheet == null ? StubServer.state().getString("ftAssessVersion") : sheet.getString("version"));
        single.put("result", sheet == null ? new JSONArray() : sheet.getJSONArray("result"));
        return ok(single, null);
    }

    /** riskResult {version, result [{question_id, user_answer}]}: every question answered gives the level. */
    static Reply assess(Request r, JSONObject customer) {
        String text = r.param("riskResult");
        JSONObject sheet = text == null || text.isEmpty() ? null : JSON.parseObject(text);
        JSONArray result = sheet == null ? null : sheet.getJSONArray("result");
        JSONArray questions = StubServer.list("ftAssessQuestions");
        if (result == null || result.size() < questions.size()) {
            return fail("4001", "请完成全部题目");
        }
        int score = 0;
        for (Object item : result) {
            String answer = ((JSONObject) item).getString("user_answer");
            if (answer == null || !answer.matches("[a-e]")) {
                return fail("4003", "答案格式有误");
            }
            score += answer.charAt(0) - 'a' + 1;
        }
        JSONArray bands = StubServer.state().getJSONArray("ftAssessBands");
        int level = 1;
        for (int i = 0; bands != null && i < bands.size(); i++) {
            if (score >= bands.getIntValue(i)) {
                level = i + 1;
            }
        }
        JSONObject saved = StubServer.find("ftAssessAnswers", "custId", customer.getString("custId"));
        if (saved == null) {
            saved = new JSONObject(true);
            saved.put("custId", customer.getString("custId"));
            StubServer.list("ftAssessAnswers").add(saved);
        }
        saved.put("version", sheet.getString("version"));
        saved.put("result", result);
        return ok(setLevel(customer, level), null);
    }

    // ---- the account home's extras: prizes and the message center ----

    /** The customer of the data's custid: prizes to send (flag1) and sent (flag2). */
    static Reply prizeCount(Request r) {
        JSONObject customer = sessionCustomer(r);
        JSONObject reply = new JSONObject(true);
        if (customer == null) {
            reply.put("code", "LT99");
            return Reply.json(reply);
        }
        JSONObject data = new JSONObject(true);
        data.put("flag1", String.valueOf(customer.getIntValue("prizesToSend")));
        data.put("flag2", String.valueOf(customer.getIntValue("prizesSent")));
        reply.put("code", OK);
        reply.put("data", data);
        return Reply.json(reply);
    }

    /** controller=info: action headline (the types with their newest message), listpage (a type's messages), setReadSeqs. */
    static Reply messageCenter(Request r) {
        String action = r.param("action");
        String custId = r.param("custid");
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        JSONArray data = new JSONArray();
        if ("headline".equals(action)) {
            markRead(r.param("cateSeqs"), custId);
            String group = r.param("group");
            for (Object item : StubServer.list("ftMessageTypes")) {
                JSONObject type = (JSONObject) item;
                if (group != null && !group.isEmpty() && !group.equals(type.getString("vc_group"))) {
                    continue;
                }
                JSONObject row = type.clone();
                int unread = 0;
                StringBuilder read = new StringBuilder();
                JSONObject newest = null;
                for (Object m : StubServer.list("ftMessages")) {
                    JSONObject message = (JSONObject) m;
                    if (!type.getString("typename").equals(message.getString("typename")) || !visible(message, custId)) {
                        continue;
                    }
                    newest = message;
                    if (message.getJSONArray("readBy") != null && message.getJSONArray("readBy").contains(custId)) {
                        read.append(read.length() == 0 ? "" : ",").append(message.getString("seq"));
                    } else {
                        unread++;
                    }
                }
                row.put("messageNum", String.valueOf(unread));
                row.put("seqs", read.toString());
                row.put("title", newest == null ? "" : newest.getString("title"));
                row.put("content", newest == null ? "" : newest.getString("content"));
                row.put("ctime", newest == null ? "" : newest.getString("ctime"));
                data.add(row);
            }
        } else if ("listpage".equals(action)) {
            String type = r.param("type");
            long max = r.param("max") == null ? 0 : number(r.param("max")).longValue();
            for (Object m : StubServer.list("ftMessages")) {
                JSONObject message = (JSONObject) m;
                if (message.getString("typename").equals(type) && visible(message, custId)
                        && number(message.getString("seq")).longValue() > max) {
                    JSONObject row = message.clone();
                    row.remove("readBy");
                    data.add(row);
                }
            }
        } else if ("setReadSeqs".equals(action)) {
            markRead(r.param("data"), custId);
        } else {
            reply.put("code", "1001");
        }
        reply.put("data", data);
        return Reply.json(reply);
    }

    /** data [{"type": typename, "list": "seq,seq"}]: the messages the customer has read. */
    static void markRead(String data, String custId) {
        if (custId == null || custId.isEmpty() || data == null || !data.trim().startsWith("[")) {
            return;
        }
        for (Object item : JSON.parseArray(data)) {
            String list = ((JSONObject) item).getString("list");
            for (String seq : (list == null ? "" : list).split(",")) {
                JSONObject message = StubServer.find("ftMessages", "seq", seq.trim());
                if (message != null) {
                    JSONArray readBy = message.getJSONArray("readBy");
                    if (readBy == null) {
                        readBy = new JSONArray();
                        message.put("readBy", readBy);
                    }
                    if (!readBy.contains(custId)) {
                        readBy.add(custId);
                    }
                }
            }
        }
    }

    /** A public message, or the customer's own. */
    static boolean visible(JSONObject message, String custId) {
        return "1".equals(message.getString("ispublic")) || (custId != null && custId.equals(message.getString("custId")));
    }
}
