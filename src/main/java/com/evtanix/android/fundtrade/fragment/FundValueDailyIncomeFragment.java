/*
 * Shows, for the date passed to setDate, a pull-to-refresh list of the customer's funds with each
 * fund's income and value figures. onCreateView sends the request at once, so setDate must be
 * called before the view is created. Otherwise the default empty date is used, and the URL ends in
 * "/". Replies come through onData as UTF-8 text; parseIncomeList turns them into beans, and
 * handleResponse then posts either the list or the empty view to mUiHandler. A pull-down first
 * drops the cached reply for the same URL, so the new request goes back to the server.
 */
package com.evtanix.android.fundtrade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.FundValueDailyIncomeBean;
import com.evtanix.android.fundtrade.obj.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConfigUtil;
import unnamed.FundTradeHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

/**
 * 基金净值-<<每日净值>>
 *
 */
public class FundValueDailyIncomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        RequestCallback {

    private PullToRefreshListView listView = null;
    private TextView emptyView = null;
    /**
     * Date used as the last path segment of both the request URL and the cache key cleared on
     * refresh; the two must match for the cache removal to take effect.
     */
    private String date = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View rootView = inflater.inflate(R.layout.ifund_ft_fundvalue_daily_income_item, container, false);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.ft_content_list);
        emptyView = (TextView) rootView.findViewById(R.id.ft_no_content_text);

        // Only pull-down refresh is enabled, so onPullUpToRefresh is never triggered and stays
        // empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);

        requestIncomeData(date);

        return rootView;

    }

    public void setDate(String date) {
        this.date = date;
    }

    private void requestIncomeData(String date) {
        RequestParams requestParams = new RequestParams();
        // The customer id and date are put into the URL path, so both must hold characters that
        // are valid in a URL path.
        String custPerId = FundTradeHelper.getCustId(getActivity());

        requestParams.url = Utils.getIfundTradeUrl("/rs/incomequery/querythedayincome/" + custPerId + "/" + date);
        requestParams.method = 0;
        requestParams.requestType = 101;
        RequestManager2.request(requestParams, this, getActivity(), true);
    }

    @Override
    public void onData(byte[] data, String msg) {
        // The spinner stops before decoding, so it also stops when the body is null and nothing
        // else happens.
        stopRefreshing();
        String value = null;
        if (data != null) {
            try {
                value = new String(data, "utf-8");
                handleResponse(value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Object error, String msg) {
        // Unlike onData, the spinner is stopped only while the fragment is attached.
        if (isAdded()) {
            stopRefreshing();
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    @Override
    public void onStart() {
        setmBackKeyInterface(null);
        super.onStart();
    }

    private void handleResponse(String result) {
        // Parsing runs on the calling thread; only the view changes are posted to the UI handler.
        final List<FundValueDailyIncomeBean> incomeList = parseIncomeList(result);
        if (isAdded()) {
            // A null list (server error or parse failure) and an empty one both show the empty
            // view.
            if (incomeList != null && incomeList.size() > 0) {
                showIncomeList(incomeList);
            } else {
                showEmptyState();
            }
        }
    }

    private void showIncomeList(final List<FundValueDailyIncomeBean> incomeList) {
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                // Checked again inside the posted task, because the fragment can be detached
                // between posting and running.
                if (isAdded()) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    IncomeAdapter2 adapter2 = new IncomeAdapter2(getActivity(), incomeList);
                    listView.setAdapter(adapter2);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (!ConfigUtil.shouldBlockClick()) {
                                // Click positions are one ahead of incomeList indexes, so position
                                // 1 opens the fund at index 0. Taps are skipped while ConfigUtil
                                // says clicks should be blocked.
                                FundValueDailyIncomeBean incomeModel = incomeList.get(position - 1);
                                FundTradeHelper.openFundDetail(getActivity(), incomeModel.getFundCode(), incomeModel.getFundName());
                            }
                        }
                    });
                }
            }
        });
    }

    private void showEmptyState() {
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isAdded()) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private List<FundValueDailyIncomeBean> parseIncomeList(String result) {
        List<FundValueDailyIncomeBean> list = null;
        try {
            JSONObject json = new JSONObject(result);
            String msg = json.optString("message");
            String code = json.optString("code");
            // optString returns an empty string rather than null for a missing key, so a reply
            // without "code" also counts as an error.
            if (!code.equals("0000")) {
                // An empty message, or the literal text "null" in any letter case, is replaced
                // with a generic retry message before the toast is shown.
                if (msg == null || "".equals(msg) || "null".equals(msg.toLowerCase(Locale.getDefault()))) {
                    msg = "请求数据异常，请重试！";
                }
                showToast(msg, false);
                return null;
            }
            // getJSONObject and getJSONArray throw when "singleData" or "ov_cursor" is missing;
            // the catch then returns null, which leads to the empty view.
            JSONObject obj = json.getJSONObject("singleData");
            JSONArray array = obj.getJSONArray("ov_cursor");
            List<FundValueDailyIncomeBean> parsed = new ArrayList<FundValueDailyIncomeBean>();
            for (int i = 0; i < array.length(); i++) {
                // Each field is read with optString, so a missing key becomes an empty string
                // rather than an error.
                JSONObject item = array.optJSONObject(i);
                FundValueDailyIncomeBean incomeModel = new FundValueDailyIncomeBean();
                incomeModel.setConfirmedVol(item.optString("confirmedVol"));
                incomeModel.setCustId(item.optString("custId"));
                incomeModel.setFundCode(item.optString("fundCode"));
                incomeModel.setFundName(item.optString("fundName"));
                incomeModel.setFundType(item.optString("fundType"));
                incomeModel.setIncome(item.optString("income"));
                incomeModel.setNav(item.optString("nav"));
                incomeModel.setNavratIo(item.optString("navratIo"));
                incomeModel.setTaAccountId(item.optString("taAccountId"));
                incomeModel.setTransactionAccountId(item.optString("transactionAccountId"));
                incomeModel.setTransactionCfmDate(item.optString("transactionCfmDate"));
                incomeModel.setYesterdayIncome(item.optString("yesterdayIncome"));
                incomeModel.setYesterdayNav(item.optString("yesterdayNav"));
                incomeModel.setYield(item.optString("yield"));
                parsed.add(incomeModel);
            }
            list = parsed;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isAdded()) {
            RequestManager2.removeCache(Utils.getIfundTradeUrl("/rs/incomequery/querythedayincome/" +
                    FundTradeHelper.getCustId(getActivity()) + "/" + date));
            requestIncomeData(date);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    private void stopRefreshing() {
        // onRefreshComplete is called directly on the main thread and is otherwise posted to the
        // UI handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listView.onRefreshComplete();
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            });
        }
    }

    class IncomeAdapter2 extends BaseAdapter {
        private List<FundValueDailyIncomeBean> items;
        private Context context;

        public IncomeAdapter2(Context context, List<FundValueDailyIncomeBean> items) {
            this.context = context;

            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.ifund_ft_fundvalue_daily_income_list_item, null);
            }

            TextView fundNameTxt = (TextView) convertView.findViewById(R.id.ft_fundvalue_daily_income_fund_name);
            TextView fundCodeTxt = (TextView) convertView.findViewById(R.id.ft_fundvalue_daily_income_fund_code);
            TextView profitVolTxt = (TextView) convertView.findViewById(R.id.ft_fundvalue_daily_income_income_vol);
            TextView netVolTxt = (TextView) convertView.findViewById(R.id.ft_fundvalue_daily_income_net_vol);

            // Adapter positions map straight to list indexes; the one-step offset applies only in
            // the click listener.
            FundValueDailyIncomeBean item = items.get(position - 0);

            fundNameTxt.setText(item.getFundName());
            fundCodeTxt.setText(item.getFundCode());

            String profitVol = item.getYesterdayIncome();
            // A value starting with "-" is shown as is, in green; anything else gets a "+" and is
            // shown in red, so "-1.20" stays "-1.20" and "3.5" shows as "+3.5".
            if (profitVol.startsWith("-")) {
                profitVolTxt.setText(profitVol);
                profitVolTxt.setTextColor(0xff4acf1c);
            } else {
                profitVolTxt.setText("+" + profitVol);
                profitVolTxt.setTextColor(0xffff4433);
            }

            // Type "0" shows the per-10,000-unit income; any other type shows the value with its
            // ratio, so a value "1.2345" with a ratio "0.5" reads "净值：1.2345(0.5%)".
            if ("0".equals(item.getFundType())) {// 货币型
                netVolTxt.setText("万份收益：" + item.getIncome());
            } else {// 非货币型
                netVolTxt.setText("净值：" + item.getNav() + "(" + item.getNavratIo() + "%)");
            }

            return convertView;
        }

    }
}
