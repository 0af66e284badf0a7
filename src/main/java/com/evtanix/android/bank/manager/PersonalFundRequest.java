/*
 * Fetches one fund's detail record over the network and turns the JSON reply into a
 * PersonalBasicData for a listener the caller supplies. requestPersonalBasic builds the URL and
 * hands MiddleProxy a RequestListener from networkClient, which decodes the reply bytes as UTF-8
 * and passes the text to parseJson. parseJson accepts the reply only when error.id parses to 0.
 * parseData then copies fields from the data object and calls getJdsyData and getNormalJdsy for
 * the period tables. Any parse failure yields null, which the listener reports through
 * requestFail, as it does timeouts and transport failures.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.DkzInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestListener;

/**
 * 基金请求
 */
public class PersonalFundRequest {
    /**
     * requestFail carries no reason, so a server error code, bad JSON, a timeout and a transport
     * failure look the same to the caller.
     */
    public interface PersonalFundRequestListener {
        void requestFail();

        void requestSuccess(PersonalBasicData data);
    }

    /**
     * code is the fund code placed in the URL; l may be null, in which case the reply is parsed
     * and dropped.
     */
    public static void requestPersonalBasic(Context context, String code, PersonalFundRequestListener l) {
        // Path on the host from Utils.getIfundHangqingUrl; Utils.getFundNetUrl then adds code and
        // the fixed "0" arguments.
        String path = "/interface/net/index/";

        // 获取网址
        String url = Utils.getFundNetUrl(Utils.getIfundHangqingUrl(path), "0", code,
                "0", "0", "0", "0", "0", "0", "0", "0");

        // Each request gets its own client, so overlapping requests each answer their own listener.
        MiddleProxy.sendRequest(networkClient(l), url);
    }

    /**
     * Binds the caller's listener into a fresh RequestListener; only receive, notifyRequestTimeout
     * and notifyRequestFail reach it, while the dialog and success hooks do nothing.
     */
    private static RequestListener networkClient(final PersonalFundRequestListener listener) {
        return new RequestListener() {

        @Override
        public void showWatingDialog() {

        }

        @Override
        public void receive(String url, Object body) {
            // The response body arrives as raw bytes in body.
            byte[] buffer = (byte[]) body;
            try {
                // This String constructor declares UnsupportedEncodingException, and that catch
                // also routes to requestFail.
                String str = new String(buffer, "utf-8");
                PersonalBasicData data = parseJson(str, url);
                // parseJson returns null for a non-zero error id or a malformed reply, which is
                // reported as a failure.
                if (data != null) {
                    if (listener != null) {
                        listener.requestSuccess(data);
                    }
                } else {
                    if (listener != null) {
                        listener.requestFail();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.requestFail();
                }
            }
        }

        @Override
        public void notifyRequestTimeout(String arg0) {
            if (listener != null) {
                listener.requestFail();
            }
        }

        @Override
        public void notifyRequestSuccess(String arg0) {

        }

        @Override
        public void notifyRequestFail(String arg0) {
            if (listener != null) {
                listener.requestFail();
            }
        }
    };
    }

    /**
     * Example: {"error":{"id":"0"},"data":{...}} goes on to parseData; id "2" returns null; a
     * missing error object, or an id that is empty or not a number, throws and is caught here,
     * also returning null.
     */
    private static PersonalBasicData parseJson(String json, String url) {
        PersonalBasicData data = null;

        try {
            JSONObject jObject = new JSONObject(json);
            JSONObject error = jObject.getJSONObject("error");
            int id = Integer.valueOf(error.optString("id")).intValue();
            if (id == 0) {
                // JSONExceptions from parseData reach the catch below, so one bad required
                // sub-object discards the whole record.
                data = parseData(jObject, new PersonalBasicData(), json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Requires a data object; optString gives an empty string for missing keys, so most fields end
     * up empty rather than null, while fields set only inside a conditional block stay null when
     * that block is skipped.
     */
    private static PersonalBasicData parseData(JSONObject jObject, PersonalBasicData data, String json)
            throws JSONException {
        JSONObject jsonData = jObject.getJSONObject("data");

        // ifnew    是否为新发基金 增加可买功能 用于新手理财首页新增新发基金推荐  1为新基金 0为旧基金
        // rgstart  购买日期或段
        // rgend    购买日期或段
        // ifgz     是否可买指数基金准系统上线后可根据此字段刷选可买新基金  1可以买，0不可买
        // ifzj     是否可在直销买,当ifzj为1时，则表示可以在直销平台买，当ifzj为0时，则表示不可以在直销平台买

        data.setIfNew(jsonData.optString("ifnew"));
        data.setRgstart(jsonData.optString("rgstart"));
        data.setRgend(jsonData.optString("rgend"));
        data.setIfgz(jsonData.optString("ifgz"));
        data.setIfzj(jsonData.optString("ifzj"));
        data.setMjgm(jsonData.optString("mjgm"));
        data.setMz(jsonData.optString("mz"));

        data.setHqCode(jsonData.optString("hqcode"));
        data.setBuy(jsonData.optString("buy"));
        data.setZtsg(jsonData.optString("ztsg"));
        data.setType(jsonData.optString("type"));
        data.setName(jsonData.optString("name"));
        data.setId(jsonData.optString("code"));
        data.setAdmin(jsonData.optString("admin"));
        data.setAdminid(jsonData.optString("adminid"));
        data.setDate(jsonData.optString("date"));
        data.setAsset(jsonData.optString("asset"));
        data.setIsFixedDebt(jsonData.optString("isFixedDebt"));
        data.setDkzInfo(DkzInfo.parseDkzInfo(jsonData));
        data.setIssyb(jsonData.optString("issyb"));

        // 处理基金经理
        if (jsonData.optString("manager") != null && !"".equals(jsonData.optString("manager"))) {
            // A non-empty manager value must be a JSON array; if it is a plain string,
            // getJSONArray throws and parseJson returns null.
            JSONArray managerArray = jsonData.getJSONArray("manager");

            StringBuffer sb = new StringBuffer(); // 缓冲区
            for (int i = 0; i < managerArray.length(); i++) {
                String manager = managerArray.getString(i);

                sb.append(manager + " ");
            }
            data.setManager(sb.toString());
        } else {
            data.setManager("");
        }

        // These are the same data keys that getNormalJdsy later reads as "sy" values.
        data.setYear(jsonData.optString("year"));
        data.setTmonth(jsonData.optString("tmonth"));

        // 处理公告
        if (jsonData.optString("pubnote") != null && !"".equals(jsonData.optString("pubnote"))) {
            // Same rule for pubnote: when present and non-empty it must be an object, or the whole
            // parse fails.
            JSONObject reportInfo = jsonData.getJSONObject("pubnote");

            data.setReportTitle(reportInfo.optString("title"));
            data.setReportTime(reportInfo.optString("pubtime"));
        }

        // The test searches the raw reply text, not the data keys, so any occurrence of these
        // words anywhere in the reply picks this branch, and totalnet is then never set.
        if (json.contains("wfsy") || json.contains("rmbHq") || json.contains("nhsy")) {
            data.setNet(jsonData.optString("wfsy"));
            data.setRate(jsonData.optString("nhsy"));
            data.setRange(jsonData.optString("rmbHq"));
        } else {
            data.setTotalnet(jsonData.optString("totalnet"));
            data.setNet(jsonData.optString("net"));
            data.setRate(jsonData.optString("rate"));
            data.setRange(jsonData.optString("range")); // 存放当前及排名 放在此处获取
        }

        if (json.contains("tradeInfo")) { // 查看是否含有 交易信息
            // Unlike the other sub-objects, a tradeInfo that cannot be read as an object is
            // tolerated: the catch blanks three fields and leaves dt and isSupportIntelldt null.
            try {
                JSONObject tradeInfo = jsonData.getJSONObject("tradeInfo");

                data.setSgoldfl(tradeInfo.optString("sgoldfl"));
                data.setSgfl(tradeInfo.optString("sgfl"));
                data.setZkl(tradeInfo.optString("zkl"));
                data.setDt(tradeInfo.optString("dt"));
                data.setIsSupportIntelldt(tradeInfo.optString(PersonalBasicData.INTELLDT));
            } catch (JSONException e) {
                data.setSgoldfl("");
                data.setSgfl("");
                data.setZkl("");
            }
        }

        /////// *********************货币数据***********************字段//////////////////////

        // 定期理财
        data.setMoneyDqlc(jsonData.optString("dqlc"));

        if (json.contains("hbxInfo")) {
            // No local catch: if the reply text mentions hbxInfo but data has no such object, the
            // JSONException ends the whole parse.
            JSONObject moneyInfo = jsonData.getJSONObject("hbxInfo");

            data.setMoneyLcqx(moneyInfo.optString("lcqx"));
            data.setMoneyRisk(moneyInfo.optString("fx"));
            data.setMoneySyfp(moneyInfo.optString("syfp"));
            data.setMoneyType(moneyInfo.optString("lx"));
        }

        // 计算处理基金数据
        if (json.contains("syInfo")) {
            // The same applies to syInfo; if getJdsyData returns null, moneyJdsy is left null.
            JSONObject jObj = jsonData.getJSONObject("syInfo");

            Map<String, Map<String, String>> moneyJdsy = getJdsyData(jObj);
            if (moneyJdsy != null) {

                data.setMoneyJdsy(moneyJdsy);
            }
        }

        //计算处理基金数据
        Map<String, Map<String, String>> normalJdsy = getNormalJdsy(jsonData);
        // getNormalJdsy never returns null, so normalJdsy is always set.
        data.setNormalJdsy(normalJdsy);

        //基金风险信息
        data.setLevelOfRisk(jsonData.optString("levelOfRisk"));
        data.setLevelOfRiskCode(jsonData.optString("levelOfRiskCode"));

        return data;
    }

    /*
     * 针对货币型基金
     */
    private static Map<String, Map<String, String>> getJdsyData(JSONObject jObj) {
        // Accepts syInfo only when month, tmonth and year are all objects; for example, month and
        // tmonth present but year missing gives null, not a partial map.
        Map<String, Map<String, String>> jdsy = new HashMap<String, Map<String, String>>();
        Map<String, String> month = new HashMap<String, String>();
        Map<String, String> tmonth = new HashMap<String, String>();
        Map<String, String> year = new HashMap<String, String>();

        JSONObject monthObj = jObj.optJSONObject("month");
        if (monthObj != null) {
            month.put("sy", monthObj.optString("sy"));
            month.put("avg", monthObj.optString("avg"));

            JSONObject tmonthObj = jObj.optJSONObject("tmonth");
            if (tmonthObj != null) {
                tmonth.put("sy", tmonthObj.optString("sy"));
                tmonth.put("avg", tmonthObj.optString("avg"));

                JSONObject yearObj = jObj.optJSONObject("year");
                if (yearObj != null) {
                    year.put("sy", yearObj.optString("sy"));
                    year.put("avg", yearObj.optString("avg"));

                    // The three periods are added only here, after every check has passed.
                    jdsy.put("month", month);
                    jdsy.put("tmonth", tmonth);
                    jdsy.put("year", year);

                } else { // 数据异常
                    jdsy = null;
                }
            } else { // 数据异常
                jdsy = null;
            }

        } else {
            jdsy = null;
        }

        return jdsy;
    }

    /*
     * 非货币型基金
     */
    private static Map<String, Map<String, String>> getNormalJdsy(JSONObject jObj) {
        // Reads each period's "sy" from the data object itself and the matching "hspoint" from the
        // optional hspoint object, using an empty string when hspoint is missing; e.g.
        // {"month":"1.2","hspoint":{"month":"0.8"}} maps month to {sy "1.2", hspoint "0.8"} and
        // tmonth to {sy "", hspoint ""}.
        Map<String, Map<String, String>> jdsy = new HashMap<>();
        Map<String, String> month = new HashMap<>();
        Map<String, String> tmonth = new HashMap<>();
        Map<String, String> hyear = new HashMap<>();
        Map<String, String> year = new HashMap<>();

        JSONObject hspoint = jObj.optJSONObject("hspoint");
        month.put("sy", jObj.optString("month"));
        if(hspoint!=null){
            month.put("hspoint", hspoint.optString("month"));
        }else{
            month.put("hspoint", "");
        }

        tmonth.put("sy", jObj.optString("tmonth"));
        if(hspoint!=null){
            tmonth.put("hspoint", hspoint.optString("tmonth"));
        }else{
            tmonth.put("hspoint", "");
        }

        hyear.put("sy", jObj.optString("hyear"));
        if(hspoint!=null){
            hyear.put("hspoint", hspoint.optString("hyear"));
        }else{
            hyear.put("hspoint", "");
        }

        year.put("sy", jObj.optString("year"));
        if(hspoint!=null){
            year.put("hspoint", hspoint.optString("year"));
        }else{
            year.put("hspoint", "");
        }

        jdsy.put("month", month);
        jdsy.put("tmonth", tmonth);
        jdsy.put("hyear", hyear);
        jdsy.put("year", year);

        return jdsy;
    }

}
