/*
 * Keeps a user's watchlist funds in step with a remote service and with a local "financing" table.
 * Each request method fills one of the URL templates below with String.format, sends it through
 * MiddleProxy, decodes the UTF-8 JSON reply and reports to its own listener interface, any of
 * which may be null. Timeouts, request failures and decoding or JSON errors all end in the
 * listener's Fail callback. A sync on/off flag and the service's userid are kept in the
 * "sp_hexin_new" preference file. synchronizeFundGetUserId stores that userid and clears the local
 * table when it changes; the other requests take a userid argument.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheManager;
import unnamed.FundTradeHelper;
import unnamed.RequestListener;

/**
 * Description:自选基金同步，保存在本地数据库
 */
public class SynchronizeFundUtil {
    /**
     * The userid is left empty here; type, codes and custid are filled by the caller. Each
     * "%1s"-style specifier has a minimum width of 1, so an empty argument is written as a single
     * space.
     */
    public static final String SYNCHRONIZE_FUND_INFO_URL = "/mobileMyFund.php?return=json&userid=&do=get&type=%1s&codes=%2s&custid=%3s";
    /**
     * Looks up the service userid from a phone number, an encrypted certificate number and the
     * encrypted login name as custid.
     */
    private static final String SYNCHRONIZE_FUND_GET_USERID_URL =
            "/mobileMyFund.php?return=json&tel=%1s&certNo=%2s&custid=%3s&do=userid";
    /**
     * Fetches the funds stored for a userid, filtered by a type name ("nothbx", "hbx" or whatever
     * getFundType passes through).
     */
    private static final String SYNCHRONIZE_FUND_GET_URL =
            "/mobileMyFund.php?return=json&userid=%1s&do=get&type=%2s&custid=%3s";
    /**
     * Sends many codes at once as one comma-separated list built by getFundCodes.
     */
    private static final String SYNCHRONIZE_FUND_ADD_ALL_URL =
            "/mobileMyFund.php?return=json&userid=%1s&do=all&codes=%2s&custid=%3s";
    private static final String SYNCHRONIZE_FUND_ADD_URL =
            "/mobileMyFund.php?return=json&userid=%1s&do=add&codes=%2s&custid=%3s";
    private static final String SYNCHRONIZE_FUND_DEL_URL =
            "/mobileMyFund.php?return=json&userid=%1s&do=del&codes=%2s&custid=%3s";

    /**
     * Writes true under "synchronize_fund"; isOpenSynchronizedFund reads the same key and file
     * back.
     */
    public static void openSynchronizeFund(Context context) {
        IfundSPConfig.saveValue(context, "synchronize_fund", true,
                "sp_hexin_new");
    }

    public static void closeSynchronizeFund(Context context) {
        IfundSPConfig.saveValue(context, "synchronize_fund", false,
                "sp_hexin_new");
    }

    /**
     * Reads without the Context argument, from the same file and key that the open and close
     * methods write.
     */
    public static boolean isOpenSynchronizedFund(Context context) {
        return IfundSPConfig.getBoolean("sp_hexin_new",
                "synchronize_fund");
    }

    /**
     * The caller's fundType is mapped by getFundType, e.g. "0" becomes type=nothbx and "1" becomes
     * type=hbx; null or empty becomes "", which the %2s width then writes as one space.
     */
    public static void synchronizeFundGet(String userId, String fundType,
                                          final SynchronizeFundGetListener listener) {
        // The get, add, del and add-all requests clear CacheManager before sending; the userid
        // lookup does not.
        CacheManager.clear();
        String url = Utils.getIfundHangqingUrl(SYNCHRONIZE_FUND_GET_URL);
        // custid is the encrypted login name, read from the application context rather than from a
        // caller-supplied one.
        url = String.format(url, userId, TextUtils.isEmpty(getFundType(fundType)) ? "" : getFundType(fundType),
                FundTradeHelper.encrypt(
                FundTradeHelper.getLoginName(BankFinancingApplication.getContext())));
        // appendKeys runs after String.format, so any '%' in the appended text is never read as a
        // format specifier.
        url = Utils.appendKeys(url, BankFinancingApplication.getContext());
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void receive(String function, Object response) {
                byte[] bytes = (byte[]) response;
                try {
                    String data = new String(bytes, "utf-8");
                    // The listener's list is null, not empty, when the reply's "data" array has no
                    // entries, so success handlers must check for null.
                    List<FundInfo> fundInfos = parseSynchronizeData(data);
                    if (listener != null) {
                        listener.getSynchronizeFundSuccess(fundInfos);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.getSynchronizeFundFail();
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.getSynchronizeFundFail();
                    }
                }
            }

            @Override
            public void notifyRequestTimeout(String function) {
                if (listener != null) {
                    listener.getSynchronizeFundFail();
                }
            }

            @Override
            public void notifyRequestFail(String function) {
                if (listener != null) {
                    listener.getSynchronizeFundFail();
                }
            }

            // No waiting dialog is shown and notifyRequestSuccess does nothing; results reach the
            // listener only through receive or the two failure callbacks.
            @Override
            public void showWatingDialog() {

            }

            @Override
            public void notifyRequestSuccess(String function) {

            }
        }, url);
    }

    /**
     * Note the argument order: listener comes before fundCode, unlike synchronizeFundAddAll.
     */
    public static void synchronizeFundAdd(String userId,
                                          final SynchronizeFundAddListener listener, String fundCode) {
        CacheManager.clear();
        String url = Utils.getIfundHangqingUrl(SYNCHRONIZE_FUND_ADD_URL);
        url = String.format(url, userId, fundCode, FundTradeHelper.encrypt(
                FundTradeHelper.getLoginName(BankFinancingApplication.getContext())));
        url = Utils.appendKeys(url, BankFinancingApplication.getContext());
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void receive(String function, Object response) {
                byte[] bytes = (byte[]) response;
                try {
                    String data = new String(bytes, "utf-8");
                    boolean addFlag;
                    JSONObject jsonObject = new JSONObject(data);
                    // Success needs "data" to be the integer 1; any other number, e.g. 0, calls
                    // the Fail callback, and a missing or non-numeric "data" throws JSONException
                    // and also fails.
                    addFlag = 1 == jsonObject.getInt("data");
                    if (addFlag) {
                        if (listener != null) {
                            listener.addSynchronizeFundSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.addSynchronizeFundFail();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.addSynchronizeFundFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.addSynchronizeFundFail();
                    }
                }
            }

            @Override
            public void notifyRequestTimeout(String function) {
                if (listener != null) {
                    listener.addSynchronizeFundFail();
                }
            }

            @Override
            public void notifyRequestFail(String function) {
                if (listener != null) {
                    listener.addSynchronizeFundFail();
                }
            }

            @Override
            public void showWatingDialog() {

            }

            @Override
            public void notifyRequestSuccess(String function) {

            }
        }, url);
    }

    /**
     * Mirrors synchronizeFundAdd with do=del: only "data" equal to 1 counts as a successful
     * removal.
     */
    public static void synchronizeFundDel(String userId,
                                          final SynchronizeFundDelListener listener, String fundCode) {
        CacheManager.clear();
        String url = Utils.getIfundHangqingUrl(SYNCHRONIZE_FUND_DEL_URL);
        url = String.format(url, userId, fundCode, FundTradeHelper.encrypt(
                FundTradeHelper.getLoginName(BankFinancingApplication.getContext())));
        url = Utils.appendKeys(url, BankFinancingApplication.getContext());
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void receive(String function, Object response) {
                boolean delFlag;
                byte[] bytes = (byte[]) response;
                try {
                    String data = new String(bytes, "utf-8");
                    JSONObject jsonObject = new JSONObject(data);
                    delFlag = 1 == jsonObject.getInt("data");
                    if (delFlag) {
                        if (listener != null) {
                            listener.delSynchronizeFundSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.delSynchronizeFundFail();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.delSynchronizeFundFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.delSynchronizeFundFail();
                    }
                }
            }

            @Override
            public void notifyRequestTimeout(String function) {
                if (listener != null) {
                    listener.delSynchronizeFundFail();
                }
            }

            @Override
            public void notifyRequestFail(String function) {
                if (listener != null) {
                    listener.delSynchronizeFundFail();
                }
            }

            @Override
            public void showWatingDialog() {

            }

            @Override
            public void notifyRequestSuccess(String function) {

            }
        }, url);
    }

    /**
     * Every FundInfo id is joined into one codes value, e.g. ids "000001" and "110022" give
     * codes=000001,110022; a null or empty list gives "", written as one space.
     */
    public static void synchronizeFundAddAll(String userId, List<FundInfo> fundInfos,
                                             final SynchronizeFundAddAllListener listener) {
        CacheManager.clear();
        String url = Utils.getIfundHangqingUrl(SYNCHRONIZE_FUND_ADD_ALL_URL);
        url = String.format(url, userId, getFundCodes(fundInfos),
                FundTradeHelper.encrypt(FundTradeHelper.getLoginName(BankFinancingApplication.getContext())));
        url = Utils.appendKeys(url, BankFinancingApplication.getContext());
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void receive(String function, Object response) {
                boolean result;
                byte[] bytes = (byte[]) response;
                try {
                    String data = new String(bytes, "utf-8");
                    JSONObject jsonObject = new JSONObject(data);
                    // As with add and del, a reply counts as success only when "data" is the
                    // integer 1.
                    result = 1 == jsonObject.getInt("data");
                    if (result) {
                        if (listener != null) {
                            listener.addAllSynchronizeFundSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.addAllSynchronizeFundFail();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.addAllSynchronizeFundFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.addAllSynchronizeFundFail();
                    }
                }
            }

            @Override
            public void notifyRequestTimeout(String function) {
                if (listener != null) {
                    listener.addAllSynchronizeFundFail();
                }
            }

            @Override
            public void notifyRequestFail(String function) {
                if (listener != null) {
                    listener.addAllSynchronizeFundFail();
                }
            }

            @Override
            public void showWatingDialog() {

            }

            @Override
            public void notifyRequestSuccess(String function) {

            }
        }, url);
    }

    /**
     * Uses the caller's context for the login name and appendKeys, not the application context.
     */
    public static void synchronizeFundGetUserId(final Context context, String phone, String idCardNo,
                                                final SynchronizeFundGetUserIdListener listener) {
        // With no login name the method returns at once and calls neither listener callback, so a
        // caller waiting on the listener is never told.
        if (TextUtils.isEmpty(FundTradeHelper.getLoginName(context))) {
            return;
        }

        // The certificate number is encrypted before it goes into the URL; the phone number is
        // sent as given.
        idCardNo = FundTradeHelper.encryptCertNo(idCardNo);
        String url = Utils.getIfundHangqingUrl(SYNCHRONIZE_FUND_GET_USERID_URL);
        url = String.format(url, phone, idCardNo, FundTradeHelper.encrypt(
                FundTradeHelper.getLoginName(context)));
        url = Utils.appendKeys(url, context);
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void receive(String function, Object response) {
                byte[] bytes = (byte[]) response;
                try {
                    String data = new String(bytes, "utf-8");
                    JSONObject jsonObject = new JSONObject(data);
                    // "data" must be a JSON object here; if it is missing or has another type,
                    // JSONException leads to the Fail callback.
                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                    String userId = jsonObjectData.optString("userid");
                    // A userid that Utils.isTextNull treats as empty counts as a failure, and
                    // nothing is saved.
                    if (!Utils.isTextNull(userId)) {
                        if (!Utils.isTextNull(getThsUserId(context))) {
                            // When a different userid was stored before, the new one replaces it
                            // and every FundInfo row in "financing" is deleted, so funds saved
                            // under the old id do not remain. If the stored id is the same,
                            // nothing is written or deleted.
                            if (!getThsUserId(context).equals(userId)) {
                                saveThsUserId(context, userId);
                                MiddleProxy.fundDataBase.deleteAll(context, "financing", FundInfo.class);
                            }
                            if (listener != null) {
                                listener.getUserIdSynchronizeFundSuccess(userId);
                            }
                        } else {
                            // First time through (no stored id) the userid is only saved; the
                            // local table is left as it is.
                            saveThsUserId(context, userId);
                            if (listener != null) {
                                listener.getUserIdSynchronizeFundSuccess(userId);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.getUserIdSynchronizeFundFail();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.getUserIdSynchronizeFundFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.getUserIdSynchronizeFundFail();
                    }
                }
            }

            @Override
            public void notifyRequestTimeout(String function) {
                if (listener != null) {
                    listener.getUserIdSynchronizeFundFail();
                }
            }

            @Override
            public void notifyRequestFail(String function) {
                if (listener != null) {
                    listener.getUserIdSynchronizeFundFail();
                }
            }

            @Override
            public void showWatingDialog() {

            }

            @Override
            public void notifyRequestSuccess(String function) {

            }
        }, url);
    }

    /**
     * Replaces the whole "financing" FundInfo table: all rows are deleted first, so a null or
     * empty list leaves the table empty.
     */
    public static void saveFundToDB(Context context, List<FundInfo> fundInfos) {
        MiddleProxy.fundDataBase.deleteAll(context, "financing", FundInfo.class);
        if (fundInfos != null && fundInfos.size() > 0) {
            // Rows are written from the last list element to the first, each keyed by its id (the
            // fund code from the reply).
            for (int i = fundInfos.size() - 1; i >= 0; i--) {
                FundInfo fundInfo = fundInfos.get(i);
                MiddleProxy.fundDataBase.updateDBFromObject(context, "financing", fundInfo, fundInfo.getId());
            }
        }
    }

    /**
     * 先按条件删除已保存的自选基金，再保存传入的自选基金列表
     */
    public static void saveFundToDBFromWhere(Context context, List<FundInfo> fundInfos, String functionName) {
        // functionName is passed to deleteByWhere as its condition, so rows it does not match
        // survive; the new list is then written last-to-first, keyed by id as in saveFundToDB.
        MiddleProxy.fundDataBase.deleteByWhere(context, "financing", FundInfo.class,functionName);
        if (fundInfos != null && fundInfos.size() > 0) {
            for (int i = fundInfos.size() - 1; i >= 0; i--) {
                FundInfo fundInfo = fundInfos.get(i);
                MiddleProxy.fundDataBase.updateDBFromObject(context, "financing", fundInfo, fundInfo.getId());
            }
        }
    }

    /**
     * Stored under "ths_userid" in the same file as the sync flag; synchronizeFundGetUserId
     * compares against this value.
     */
    public static void saveThsUserId(Context context, String userId) {
        IfundSPConfig.saveValue(context, "ths_userid", userId,
                "sp_hexin_new");
    }

    public static String getThsUserId(Context context) {
        return IfundSPConfig.getString("sp_hexin_new", "ths_userid");
    }

    /**
     * Turns the get reply into FundInfo objects in reply order; getJSONArray throws if "data" is
     * missing or not an array, which the caller reports as a failure.
     */
    private static List<FundInfo> parseSynchronizeData(String data) throws JSONException {
        List<FundInfo> fundInfos = new ArrayList<FundInfo>();
        JSONObject jsonObject = new JSONObject(data);
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        // An empty array returns null rather than an empty list.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonData = jsonArray.getJSONObject(i);
            FundInfo fundInfo = new FundInfo();
            String fundCode = jsonData.optString("code");
            // The fund code becomes the id that the database writes and getFundCodes use.
            fundInfo.setId(fundCode);
            fundInfo.setFundName(jsonData.optString("name"));
            String nav = jsonData.optString("net");
            fundInfo.setNav(nav);
            fundInfo.setAlternationDate(jsonData.optString("enddate"));
            fundInfo.setMonth(jsonData.optString("month"));
            fundInfo.setTmonth(jsonData.optString("tmonth"));
            fundInfo.setHyear(jsonData.optString("hyear"));
            fundInfo.setYear(jsonData.optString("year"));
            String fundType = jsonData.optString("type");
            // This is the reverse of getFundType: "nothbx" is stored as type "0" with rate, gz,
            // gzrate and gzdate filled in. Any other type, including a missing one (optString
            // gives ""), is stored as "1" with rate taken from "totalnet" and the gz fields left
            // unset.
            if (fundType.equals("nothbx")) {
                fundInfo.setFundType("0");
                String rate = jsonData.optString("rate");
                fundInfo.setRate(rate);
                String gz = jsonData.optString("gz");
                fundInfo.setGz(gz);

                String gzrate = jsonData.optString("gzrate");
                fundInfo.setGzrate(gzrate);


                String gzdate = jsonData.optString("gzdate");
                fundInfo.setGzdate(gzdate);

            } else {
                fundInfo.setFundType("1");
                String rate = jsonData.optString("totalnet");
                fundInfo.setRate(rate);
            }
            fundInfos.add(fundInfo);
        }
        return fundInfos;
    }

    /**
     * Builds the comma-joined codes for the add-all request, with no trailing comma.
     */
    private static String getFundCodes(List<FundInfo> fundInfos) {
        if (fundInfos == null || fundInfos.size() == 0) {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer();
        // The loop stops one element early and the last id is appended on its own, so three ids a,
        // b, c give "a,b,c".
        for (int i = 0; i < fundInfos.size() - 1; i++) {
            FundInfo fundInfo = fundInfos.get(i);
            stringBuffer.append(fundInfo.getId() + ",");
        }
        stringBuffer.append(fundInfos.get(fundInfos.size() - 1).getId());
        return stringBuffer.toString();
    }

    // 将本地类型标识转换为接口使用的类型名，其他值原样返回
    private static String getFundType(String type) {
        // A null type falls through and is returned as null; synchronizeFundGet then treats null
        // like an empty string.
        if ("0".equals(type)) {
            return "nothbx";
        } else if ("1".equals(type)) {
            return "hbx";
        }
        return type;
    }

    /**
     * getSynchronizeFundSuccess may receive null when the service returns no funds.
     */
    public interface SynchronizeFundGetListener {
        public void getSynchronizeFundSuccess(List<FundInfo> fundInfos);

        public void getSynchronizeFundFail();
    }

    public interface SynchronizeFundAddListener {
        public void addSynchronizeFundSuccess();

        public void addSynchronizeFundFail();
    }

    public interface SynchronizeFundDelListener {
        public void delSynchronizeFundSuccess();

        public void delSynchronizeFundFail();
    }

    /**
     * Fail is also called when the reply's "data" is anything other than 1.
     */
    public interface SynchronizeFundAddAllListener {
        public void addAllSynchronizeFundSuccess();

        public void addAllSynchronizeFundFail();
    }

    /**
     * The userid passed to the success callback has already been saved with saveThsUserId.
     */
    public interface SynchronizeFundGetUserIdListener {
        public void getUserIdSynchronizeFundSuccess(String userId);

        public void getUserIdSynchronizeFundFail();
    }


}
