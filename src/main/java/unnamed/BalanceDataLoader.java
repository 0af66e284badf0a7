package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.FundValueBean;
import com.evtanix.android.fundtrade.obj.RequestParams;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The logged-in customer's Syb (cash fund) balance: yesterday's income, the income so far, the
 * value and its date, and the Syb holdings ("list", as FundValueBean). The last answer is kept
 * until release() (the trade screen goes), so a page can show it at once and then ask again.
 * Callbacks hear on the main thread.
 */
public class BalanceDataLoader {
    static final String PATH = "/rs/incomequery/sybbalance/";

    private static BalanceDataLoader sInstance;

    private String cachedCustId;
    private BalanceLoadResult cachedResult;
    private List<FundValueBean> cachedBeans;

    /** The balance's figures. */
    public static class BalanceLoadResult {
        public String yesterdayIncome;
        public String cumulativeIncome;
        public String fundValue;
        public String date;
    }

    public interface BalanceLoadCallback {
        void onSuccess(BalanceLoadResult result, List<FundValueBean> beans);

        void onFailure(String error);
    }

    public static synchronized BalanceDataLoader getInstance() {
        if (sInstance == null) {
            sInstance = new BalanceDataLoader();
        }
        return sInstance;
    }

    /** The kept answer for this customer; else it asks the server. */
    public void loadCached(Context context, BalanceLoadCallback callback) {
        BalanceLoadResult result;
        List<FundValueBean> beans;
        synchronized (this) {
            boolean same = cachedResult != null && FundTradeHelper.getCustId(context).equals(cachedCustId);
            result = same ? cachedResult : null;
            beans = same ? cachedBeans : null;
        }
        if (result != null) {
            callback.onSuccess(result, beans);
        } else {
            loadRemote(context, callback);
        }
    }

    /** Asks the server for the balance and keeps the answer. */
    public void loadRemote(Context context, final BalanceLoadCallback callback) {
        if (FundTradeHelper.isNotLoggedIn(context)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("请先登录");
                }
            });
            return;
        }
        final String custId = FundTradeHelper.getCustId(context);
        RequestParams params = new RequestParams();
        params.url = Utils.getIfundTradeUrl(PATH + custId);
        RequestManager2.request(params, new RequestCallback() {
            @Override
            public void onData(byte[] data, String url) {
                try {
                    JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    JSONObject single = json.optJSONObject("singleData");
                    if (!"0000".equals(json.optString("code")) || single == null) {
                        callback.onFailure(json.optString("message", "数据请求失败，请稍后再试"));
                        return;
                    }
                    BalanceLoadResult result = new BalanceLoadResult();
                    result.yesterdayIncome = single.optString("yesterdayIncome");
                    result.cumulativeIncome = single.optString("cumulativeIncome");
                    result.fundValue = single.optString("fundValue");
                    result.date = single.optString("date");
                    List<FundValueBean> beans = new ArrayList<FundValueBean>();
                    JSONArray list = single.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            beans.add(FundValueBean.parsListData(item));
                        }
                    }
                    synchronized (BalanceDataLoader.this) {
                        cachedCustId = custId;
                        cachedResult = result;
                        cachedBeans = beans;
                    }
                    callback.onSuccess(result, beans);
                } catch (Exception e) {
                    callback.onFailure("数据请求失败，请稍后再试");
                }
            }

            @Override
            public void onError(Object error, String url) {
                callback.onFailure("网络不给力，请检查网络设置");
            }
        }, context, false);
    }

    /** Asks the server (the one-off loader of a page). */
    public void load(Context context, BalanceLoadCallback callback) {
        loadRemote(context, callback);
    }

    /** Forgets the kept answer. */
    public synchronized void release() {
        cachedCustId = null;
        cachedResult = null;
        cachedBeans = null;
    }
}
