package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.RequestParams;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account home's data of the logged-in customer (MyAccountFragment, FundValueDetailFragment):
 * the assets and incomes with the trades in process ("accounthome"), the day's profit rate of the
 * account and of each holding ("profitrate"), and the account's flags ("accountflag"). The last
 * answers are kept, so a screen that comes back reads them without asking again. Listeners hear on
 * the main thread.
 */
public class ProfitRateSource {
    static final String HOME_PATH = "/rs/incomequery/accounthome/";
    static final String RATE_PATH = "/rs/incomequery/profitrate/";
    static final String FLAG_PATH = "/rs/tradeacc/accountflag/";

    private static String sHomeCustId;
    private static HomeData sHomeData;
    private static List<TradeRequestItem> sTradeItems;
    private static String sFlagCustId;
    private static String sOpenExchangeAccount;
    private static String sInvestorName;

    /** The account home's figures. */
    public static class HomeData {
        public String investorName;
        public String date;
        public String totalAsset;
        public String dailyIncome;
        public String dailyIncomeRate;
        public String holdIncome;
        public String holdFundCount;
        public String superCoinBalance;
        public String dtPlanCount;
        public String tradeReqCount;
        public String confirmCount;
        public String refundCount;
        public String tradeCount;
        public String totalBonus;
        public String sybFlag;
        public String extraInfo;
    }

    /**
     * A trade in process shown on the account home: its fund and business code, the time it is
     * (expected to be) confirmed ("confirmTime", yyyy.MM.dd HH:mm), its confirm flag ("confirmFlag",
     * TradeRecord's codes), the application's serial number, whether it is a transfer ("recordType"
     * "0"), the volume or amount, and when it was made.
     */
    public static class TradeRequestItem {
        public String fundCode;
        public String fundName;
        public String businessCode;
        public String confirmSerialNo;
        public String appSheetSerialNo;
        public String status;
        public String recordType;
        public String shares;
        public String amount;
        public String tradeTime;
    }

    /** The day's profit rate of the whole account. */
    public static class ProfitRateResult {
        private final String ratio;

        ProfitRateResult(String ratio) {
            this.ratio = ratio;
        }

        public String getRatio() {
            return ratio;
        }
    }

    /** The day's profit rate of one holding (its trade account and fund). */
    public static class FundRateEntry implements Parcelable {
        private final String accountId;
        private final String fundCode;
        public final String profitRate;

        FundRateEntry(String accountId, String fundCode, String profitRate) {
            this.accountId = accountId;
            this.fundCode = fundCode;
            this.profitRate = profitRate;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getFundCode() {
            return fundCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accountId);
            dest.writeString(fundCode);
            dest.writeString(profitRate);
        }

        public static final Creator<FundRateEntry> CREATOR = new Creator<FundRateEntry>() {
            @Override
            public FundRateEntry createFromParcel(Parcel in) {
                return new FundRateEntry(in.readString(), in.readString(), in.readString());
            }

            @Override
            public FundRateEntry[] newArray(int size) {
                return new FundRateEntry[size];
            }
        };
    }

    public interface HomeDataListener {
        void onSuccess(HomeData data, List<TradeRequestItem> tradeItems);

        /** The answer's code (with its message), or "" when there was no answer. */
        void onFailure(String errorCode);
    }

    public interface ProfitRateListener {
        void onSuccess(ProfitRateResult accountResult, List<FundRateEntry> fundRateEntries);

        void onFailure(String errorCode);
    }

    public interface AccountFlagListener {
        void onResult(String openExchangeAccount, String investorName);
    }

    /**
     * Asks for the account home; returns true (and asks nothing) when nobody is logged in.
     */
    public boolean requestHomeData(Context context, final HomeDataListener listener) {
        if (FundTradeHelper.isNotLoggedIn(context)) {
            return true;
        }
        final String custId = FundTradeHelper.getCustId(context);
        send(context, HOME_PATH + custId, new Answer() {
            @Override
            void onData(JSONObject data) {
                HomeData home = parseHome(data);
                List<TradeRequestItem> items = parseTradeItems(data.optJSONArray("tradeList"));
                synchronized (ProfitRateSource.class) {
                    sHomeCustId = custId;
                    sHomeData = home;
                    sTradeItems = items;
                }
                listener.onSuccess(home, items);
            }

            @Override
            void onFailure(String code) {
                listener.onFailure(code);
            }
        });
        return false;
    }

    /** Forgets the account home's last answer (after a trade), so the next read asks again. */
    static synchronized void forgetHomeData() {
        sHomeData = null;
    }

    /** The account home of the last answer for this customer, else a new answer. */
    public void readHomeData(Context context, HomeDataListener listener) {
        HomeData home;
        List<TradeRequestItem> items;
        synchronized (ProfitRateSource.class) {
            boolean same = sHomeData != null && FundTradeHelper.getCustId(context).equals(sHomeCustId);
            home = same ? sHomeData : null;
            items = same ? sTradeItems : null;
        }
        if (home != null) {
            listener.onSuccess(home, items);
        } else {
            requestHomeData(context, listener);
        }
    }

    /** Asks for the day's profit rates (nothing while nobody is logged in). */
    public void requestProfitRate(Context context, final ProfitRateListener listener) {
        if (FundTradeHelper.isNotLoggedIn(context)) {
            return;
        }
        send(context, RATE_PATH + FundTradeHelper.getCustId(context), new Answer() {
            @Override
            void onData(JSONObject data) {
                List<FundRateEntry> entries = new ArrayList<FundRateEntry>();
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item != null) {
                        entries.add(new FundRateEntry(item.optString("accountId"), item.optString("fundCode"),
                                item.optString("profitRate")));
                    }
                }
                listener.onSuccess(new ProfitRateResult(data.optString("ratio")), entries);
            }

            @Override
            void onFailure(String code) {
                listener.onFailure(code);
            }
        });
    }

    /** Asks for the account's flags (nothing while nobody is logged in). */
    public void requestAccountFlags(Context context, final AccountFlagListener listener) {
        if (FundTradeHelper.isNotLoggedIn(context)) {
            return;
        }
        final String custId = FundTradeHelper.getCustId(context);
        send(context, FLAG_PATH + custId, new Answer() {
            @Override
            void onData(JSONObject data) {
                String open = data.optString("openExchangeAccount");
                String name = data.optString("investorName");
                synchronized (ProfitRateSource.class) {
                    sFlagCustId = custId;
                    sOpenExchangeAccount = open;
                    sInvestorName = name;
                }
                listener.onResult(open, name);
            }

            @Override
            void onFailure(String code) {
            }
        });
    }

    /** The account's flags of the last answer for this customer, else a new answer. */
    public void readAccountFlags(Context context, AccountFlagListener listener) {
        String open;
        String name;
        synchronized (ProfitRateSource.class) {
            boolean same = sFlagCustId != null && sFlagCustId.equals(FundTradeHelper.getCustId(context));
            open = same ? sOpenExchangeAccount : null;
            name = same ? sInvestorName : null;
        }
        if (open != null) {
            listener.onResult(open, name);
        } else {
            requestAccountFlags(context, listener);
        }
    }

    static HomeData parseHome(JSONObject data) {
        HomeData home = new HomeData();
        home.investorName = data.optString("investorName");
        home.date = data.optString("date");
        home.totalAsset = data.optString("totalAsset");
        home.dailyIncome = data.optString("dailyIncome");
        home.dailyIncomeRate = data.optString("dailyIncomeRate");
        home.holdIncome = data.optString("holdIncome");
        home.holdFundCount = data.optString("holdFundCount");
        home.superCoinBalance = data.optString("superCoinBalance");
        home.dtPlanCount = data.optString("dtPlanCount");
        home.tradeReqCount = data.optString("tradeReqCount");
        home.confirmCount = data.optString("confirmCount", "0");
        home.refundCount = data.optString("refundCount", "0");
        home.tradeCount = data.optString("tradeCount");
        home.totalBonus = data.optString("totalBonus");
        home.sybFlag = data.optString("sybFlag");
        home.extraInfo = data.optString("extraInfo");
        return home;
    }

    static List<TradeRequestItem> parseTradeItems(JSONArray list) {
        List<TradeRequestItem> items = new ArrayList<TradeRequestItem>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            TradeRequestItem item = new TradeRequestItem();
            item.fundCode = obj.optString("fundCode");
            item.fundName = obj.optString("fundName");
            item.businessCode = obj.optString("businessCode");
            item.confirmSerialNo = obj.optString("confirmTime");
            item.appSheetSerialNo = obj.optString("appSheetSerialNo");
            item.status = obj.optString("confirmFlag");
            item.recordType = obj.optString("recordType");
            item.shares = obj.optString("shares");
            item.amount = obj.optString("amount");
            item.tradeTime = obj.optString("tradeTime");
            items.add(item);
        }
        return items;
    }

    /** An answer of the trade layer: its "singleData" when the code is "0000", else the code. */
    abstract static class Answer implements RequestCallback {
        abstract void onData(JSONObject singleData);

        abstract void onFailure(String code);

        @Override
        public void onData(byte[] bytes, String url) {
            try {
                JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                String code = json.optString("code");
                JSONObject data = json.optJSONObject("singleData");
                if ("0000".equals(code) && data != null) {
                    onData(data);
                } else {
                    onFailure(code + " " + json.optString("message"));
                }
            } catch (Exception e) {
                onFailure("");
            }
        }

        @Override
        public void onError(Object error, String url) {
            onFailure("");
        }
    }

    static void send(Context context, String path, Answer answer) {
        RequestParams params = new RequestParams();
        params.url = Utils.getIfundTradeUrl(path);
        params.method = RequestParams.METHOD_GET;
        RequestManager2.request(params, answer, context, false);
    }
}
