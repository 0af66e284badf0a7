/*
 * Shows a paged list of one account's trade records for one of three tabs (index 0, 1 or 2, kept
 * in tradeType), grouped under month headings. requestPage sends an offset and limit of 20 rows to
 * the path for the current tab, and the RequestCallback methods receive the reply. onData drops
 * replies whose URL belongs to another tab, parseResponse builds SybTradeReq objects, and
 * groupByDate files them into dateKeys and groupedTrades. showList or showEmpty then updates the
 * views through mUiHandler. Tab changes, pull-down and network reconnect restart at page 1,
 * pull-up asks for the next page, and the loading flag keeps the pull and reconnect paths from
 * starting a second request.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SybTradeReq;
import com.evtanix.android.fundtrade.view.SybTradeDetailListView;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.ToastUtil;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 交易记录(申购、赎回、分红)
 *
 */
public class SybTradeDetailFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView>, ConnectionChangeReceiver.NetWorkConnectListener,
        RequestCallback {

    private TitleBar titleBar;
    private RadioGroup tabGroup = null;
    /** 申购 */
    private RadioButton rechargeTab = null;
    /** 赎回 */
    private RadioButton enchashmentTab = null;
    /** 分红 */
    private RadioButton dividendTab = null;
    private SybTradeDetailListView listView = null;
    private TextView emptyView = null;
    /** 0:申购记录 1:赎回记录 2：分红记录 */
    private int tradeType = 0;
    /**
     * Current page. Each parsed response overwrites it from the server's row-begin field, so a
     * pull-up does not advance it locally.
     */
    private int pageNo = 1;
    /**
     * Page count from the server's ov_sum field. onPullUpToRefresh compares it with pageNo to
     * decide whether another page exists.
     */
    private int totalPages = 1;
    /**
     * Set by requestPage and cleared in onData and onError. Pull-down, pull-up and reconnect check
     * it, but tab switches and the right title button do not.
     */
    private boolean loading = false;
    /**
     * Zero-length array used only as the monitor that parseResponse holds while it regroups and
     * posts the list.
     */
    private byte[] lock = new byte[0];

    /**
     * Month labels in the order they first appear. The HashMap below has no order, so headings
     * follow this list.
     */
    private List<String> dateKeys = new ArrayList<String>();
    /**
     * Maps each month label in dateKeys to the trades that fall in that month.
     */
    private Map<String, List<SybTradeReq>> groupedTrades = new HashMap<String, List<SybTradeReq>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) activity);
        }
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.reportInvalidHost(8, activity);
        }
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ifund_ft_syb_tradereq_layout, container, false);
        titleBar = (TitleBar) v.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightBtnOnClickListener(this);
        tabGroup = (RadioGroup) v.findViewById(R.id.ft_syb_tradereq_tab_layout);
        rechargeTab = (RadioButton) v.findViewById(R.id.ft_syb_tradereq_recharge_tab);
        enchashmentTab = (RadioButton) v.findViewById(R.id.ft_syb_tradereq_enchashment_tab);
        dividendTab = (RadioButton) v.findViewById(R.id.ft_syb_tradereq_dividend_tab);
        listView = (SybTradeDetailListView) v.findViewById(R.id.ft_tradereq_syb_list_view);
        emptyView = (TextView) v.findViewById(R.id.ft_tradereq_none_trade);
        // The listener is attached before the first tab is checked, so checking it can run
        // switchTab and colour the tabs. That is why listView has to be looked up before this
        // point.
        tabGroup.setOnCheckedChangeListener(this);
        rechargeTab.setChecked(true);
        listView.setOnRefreshListener(this);
        enchashmentTab.setText(Utils.getSybEnchashName(getActivity()));
        rechargeTab.setText(Utils.getSybRechargeName(getActivity()));
        // Loads the first page for the current tab as soon as the view is built.
        requestPage(tradeType, pageNo);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("2049");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.left_btn) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.right_btn) {
            pageNo = 1;
            requestPage(tradeType, pageNo);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchTab(checkedId);
    }

    /**
     * Each branch records a tracking event, makes the chosen tab white and the other two grey,
     * empties the list, starts again at page 1 of that tab and shows the refresh spinner. An id
     * that matches no tab changes nothing.
     */
    private void switchTab(int checkedId) {
        if (checkedId == R.id.ft_syb_tradereq_recharge_tab) {
            postEventMethod("syb_tradereq_recharge_btn_onclick");
            rechargeTab.setTextColor(0xFFFFFFFF);
            enchashmentTab.setTextColor(0xFF656572);
            dividendTab.setTextColor(0xFF656572);
            resetList();
            pageNo = 1;
            tradeType = 0;
            requestPage(tradeType, pageNo);
            listView.setRefreshing();
        } else if (checkedId == R.id.ft_syb_tradereq_enchashment_tab) {
            postEventMethod("syb_tradereq_enchash_btn_onclick");
            rechargeTab.setTextColor(0xFF656572);
            enchashmentTab.setTextColor(0xFFFFFFFF);
            dividendTab.setTextColor(0xFF656572);
            resetList();
            pageNo = 1;
            tradeType = 1;
            requestPage(tradeType, pageNo);
            listView.setRefreshing();
        } else if (checkedId == R.id.ft_syb_tradereq_dividend_tab) {
            postEventMethod("syb_tradereq_dividend_btn_onclick");
            rechargeTab.setTextColor(0xFF656572);
            enchashmentTab.setTextColor(0xFF656572);
            dividendTab.setTextColor(0xFFFFFFFF);
            resetList();
            pageNo = 1;
            tradeType = 2;
            requestPage(tradeType, pageNo);
            listView.setRefreshing();
        }
    }

    /**
     * Stops any running refresh, shows the list and hides the empty view. It then clears both
     * collections, tells the list its data changed and calls setRest(true) on it.
     */
    private void resetList() {
        listView.onRefreshComplete();
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (dateKeys != null) {
            dateKeys.clear();
            groupedTrades.clear();
            listView.notifyDataSetChanged();
            listView.setRest(true);
        }
    }

    /**
     * Also stores type in tradeType, which onData uses to match the reply. The offer is a
     * one-based row offset: page 1 gives 1 and page 3 gives (3-1)*20+1 = 41.
     */
    private void requestPage(int type, int page) {
        loading = true;
        tradeType = type;
        RequestParams params = new RequestParams();
        params.url = Utils.getIfundTradeUrl(getTradePath(type) + FundTradeHelper.getAccountParams(getActivity()));
        params.method = 0;
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("offer", "" + ((page - 1) * 20 + 1));
        reqParams.put("limit", "20");
        params.params = reqParams;
        RequestManager2.sendRequest(params, this, getActivity(), true);
    }

    /**
     * These paths must match the ones tested in isResponseForCurrentType, or replies would be
     * dropped. Any other type gives an empty path.
     */
    private String getTradePath(int type) {
        String path = "";
        if (type == 0) {
            path = "/rs/income/shenBuyTradeList/";
        } else if (type == 1) {
            path = "/rs/income/redemptionTradeList/";
        } else if (type == 2) {
            path = "/rs/income/bounsTradeList/";
        }
        return path;
    }

    @Override
    public void onData(byte[] data, String requestUrl) {
        loading = false;
        if (data == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
            return;
        }
        if (data != null) {
            try {
                String sb = new String(data, "utf-8");
                // Parses only while the fragment is attached and the reply belongs to the tab now
                // shown.
                if (isAdded() && isResponseForCurrentType(requestUrl)) {
                    parseResponse(sb);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches the request URL against the tab paths. For example, if tab 0's request is still
     * pending when the user switches to tab 1, its URL contains the tab 0 path while tradeType is
     * 1, so the result is false. A URL containing none of the paths also gives false.
     */
    private boolean isResponseForCurrentType(String requestUrl) {
        boolean isCurrentType = false;
        if (requestUrl.contains("/rs/income/shenBuyTradeList/")) {
            if (tradeType == 0) {
                isCurrentType = true;
            }
        } else if (requestUrl.contains("/rs/income/redemptionTradeList/")) {
            if (tradeType == 1) {
                isCurrentType = true;
            }
        } else if (requestUrl.contains("/rs/income/bounsTradeList/")) {
            if (tradeType == 2) {
                isCurrentType = true;
            }
        }
        return isCurrentType;
    }

    @Override
    public void onError(Object request, final String message) {
        loading = false;
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    showToast(getString(R.string.ifund_ft_request_error_tip), false);
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * If the code is not "0000", the server message is shown (or a default when it is empty or
     * "null"), but parsing still goes on. A missing message, code, singleData or ov_cursor throws,
     * the exception is printed, and no view is updated.
     */
    private void parseResponse(String sb) {
        List<SybTradeReq> tradeList = new ArrayList<SybTradeReq>();
        try {
            JSONObject obj = new JSONObject(sb);
            String message = obj.getString("message");
            String code = obj.getString("code");
            if (!code.equals("0000")) {
                if (message == null || "".equals(message)
                        || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                    message = getString(R.string.ifund_ft_response_error_tip);
                }
                showToast(message, false);
            }
            JSONObject singleDataObj = obj.getJSONObject("singleData");
            totalPages = Utils.getPageFromNumCount(singleDataObj.optString("ov_sum"));
            pageNo = Utils.getPageFromNumCount(singleDataObj.optString("i_n_rowbegin"));
            JSONArray cursorArray = singleDataObj.getJSONArray("ov_cursor");
            int count = cursorArray.length();
            for (int i = 0; i < count; i++) {
                // optString yields an empty string for any field missing from a row, so every
                // setter gets a non-null value.
                JSONObject tempObj = cursorArray.getJSONObject(i);
                SybTradeReq trade = new SybTradeReq();
                trade.setSeq(tempObj.optString("seq"));
                trade.setVc_fundcode(tempObj.optString("vc_fundcode"));
                trade.setVc_fundname(tempObj.optString("vc_fundname"));
                trade.setNum(tempObj.optString("num"));
                trade.setCancelflag(tempObj.optString("cancelflag"));
                trade.setVc_accepttime(tempObj.optString("vc_accepttime"));
                trade.setVc_transactionaccountid(tempObj.optString("vc_transactionaccountid"));
                trade.setVc_transactiontime(tempObj.optString("vc_transactiontime"));
                trade.setC_sharetype(tempObj.optString("c_sharetype"));
                trade.setVc_businesscode(tempObj.optString("vc_businesscode"));
                trade.setVc_businessname(tempObj.optString("vc_businessname"));
                trade.setNd_applicationamount(tempObj.optString("nd_applicationamount"));
                trade.setNd_nav(tempObj.optString("nd_nav"));
                trade.setC_confirmflagname(tempObj.optString("c_confirmflagname"));
                trade.setC_checkflag(tempObj.optString("c_checkflag"));
                trade.setVc_bankaccount(tempObj.optString("vc_bankaccount"));
                trade.setVc_bankname(tempObj.optString("vc_bankname"));
                trade.setCapitalmethod(tempObj.optString("capitalmethod"));
                trade.setCapitalmethodname(tempObj.optString("capitalmethodname"));
                trade.setVc_appsheetserialno(tempObj.optString("vc_appsheetserialno"));
                trade.setCheckflagname(tempObj.optString("checkflagname"));
                trade.setC_confirmflag(tempObj.optString("c_confirmflag"));
                trade.setVc_transactiondate(tempObj.optString("vc_transactiondate"));
                trade.setNd_applicationvol(tempObj.optString("nd_applicationvol"));
                trade.setC_dividendorshare(tempObj.optString("c_dividendorshare"));
                trade.setNd_confirmedamount(tempObj.optString("nd_confirmedamount"));
                trade.setVc_transactioncfmdate(tempObj.optString("vc_transactioncfmdate"));
                trade.setNd_volofdividendforreinvest(tempObj.optString("nd_volofdividendforreinvest"));
                trade.setStockflag(tempObj.optString("stockflag"));
                tradeList.add(trade);
            }
            // A non-empty page is grouped and posted while holding lock. An empty cursor array
            // switches to the empty view whatever the page number.
            if (tradeList != null && tradeList.size() > 0) {
                synchronized (lock) {
                    groupByDate(tradeList, tradeType + "");
                    showList();
                }
            } else {
                showEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the parsed pageNo is 1, the old groups are discarded, so a first page replaces the list
     * and later pages are appended. Dividends (type "2") are grouped by confirmation date and the
     * other tabs by accept time, both as year-month labels. For example, three trades, two in one
     * month and one in the month before, give two keys in first-seen order, holding 2 and 1
     * trades.
     */
    private void groupByDate(List<SybTradeReq> currentList, String type) {
        if (currentList == null) {
            return;
        }
        if (dateKeys != null && pageNo == 1) {
            dateKeys.clear();
            groupedTrades.clear();
        }
        for (SybTradeReq trade : currentList) {
            String date = "";
            if ("2".equals(type)) {
                date = formatConfirmDate(trade.getVc_transactioncfmdate());
            } else {
                date = formatAcceptDate(trade.getVc_accepttime());
            }
            if (!dateKeys.contains(date)) {
                dateKeys.add(date);
                groupedTrades.put(date, new ArrayList<SybTradeReq>());
            }
            if (dateKeys.contains(date)) {
                groupedTrades.get(date).add(trade);
            }
        }
    }

    /**
     * Runs on the handler's thread only if the fragment is still attached. It hands over the
     * fragment's own dateKeys and groupedTrades objects, plus the tab index as a string.
     */
    private void showList() {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    listView.onRefreshComplete();
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.setSybTradeReq(dateKeys, groupedTrades, "" + tradeType);
                }
            }
        });
    }

    private void showEmpty() {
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
        if (isAdded() && !loading) {
            if (dateKeys != null) {
                dateKeys.clear();
                groupedTrades.clear();
                listView.notifyDataSetChanged();
            }
            pageNo = 1;
            requestPage(tradeType, pageNo);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
        if (isAdded()) {
            if (pageNo >= totalPages) {
                ToastUtil.makeText(getActivity(), "已经是最后一页!", 3000, 0, 81, 0).show();
                listView.onFastRefeshComplete();
            } else {
                if (!loading) {
                    requestPage(tradeType, pageNo + 1);
                }
            }
        }
    }

    /**
     * Reads accept times in the pattern "yyyy.MM.dd hh:mm:ss" and returns a year-month label that
     * serves as the group key.
     */
    private String formatAcceptDate(String date) {
        return DateFormatUtil.convertDate(date, "yyyy.MM.dd hh:mm:ss", "yyyy年MM月");
    }

    /**
     * Confirmation dates carry no time part, so they use the shorter "yyyy.MM.dd" pattern and give
     * the same year-month label.
     */
    private String formatConfirmDate(String date) {
        return DateFormatUtil.convertDate(date, "yyyy.MM.dd", "yyyy年MM月");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dateKeys != null) {
            dateKeys.clear();
            groupedTrades.clear();
        }
    }

    @Override
    public void onDestroy() {
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }

    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            if (!loading && (dateKeys == null || dateKeys.size() == 0)) {
                pageNo = 1;
                requestPage(tradeType, pageNo);
            }
        }
    }

    @Override
    public void onNetWorkDisConnected() {
    }

}
