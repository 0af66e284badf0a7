/*
 * Shows a customer's fund trade records in a pull-to-refresh list with pinned month headers. There
 * are two views: an in-process list (currentType "") and classified detail lists (types "0" to
 * "5") picked from a dropdown panel. Each request goes through RequestManager2 with this fragment
 * as the callback. onData parses the JSON according to the URL, groups records into the shared
 * month-key lists and maps under lock, and posts an adapter rebuild to mUiHandler. The scroll
 * position is cached in RequestManager2 before clicks and pulls and restored after each rebuild.
 * AppConfig.needRefresh decides whether a new view fetches again or reuses the retained groups;
 * onDestroy sets it back to true.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.TradeDetail;
import com.evtanix.android.fundtrade.obj.TradingReq;
import com.evtanix.android.fundtrade.view.TradeReqListView;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ConfigUtil;
import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.ToastUtil;
import unnamed.TradeDetailAdapter;
import unnamed.TradingReqAdapter;
import unnamed.WebViewLauncher;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Acts as its own scroll, pull-refresh, network and request listener, so all of those events
 * arrive in the override methods below and read or write the same fields.
 */
public class TradeReqFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView>,
        ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

    /**
     * The host activity that the back handling tests against FundTradeActivity; in dynamic-load
     * mode it is the real activity behind the proxy rather than getActivity().
     */
    private Activity activity;

    private TitleBar titleBar;
    /**
     * Written by onScroll with the first visible item, then saved to the RequestManager2 cache
     * before an item click or a pull so the list can return to that row.
     */
    private int scrollPosition = 0; // list滑动的位置
    /**
     * Set by requestTradeList before the response arrives, so a late response for a type the user
     * has already left is dropped in parseResponse.
     */
    private String currentType = ""; // 当前处理类型, 默认为在处理中
    /**
     * Both page counters come from the server's row fields through Utils.getPageFromNumCount and
     * are compared only in onPullUpToRefresh.
     */
    private int currentPage = 1; // 当前页数
    private int totalPages = 1; // 总页数
    /**
     * Set to true when a request is sent and back to false in parseResponse or onError; pull-down,
     * pull-up and reconnect send nothing while it is true.
     */
    private boolean requesting = false; // 是否正在请求

    private TextView inProcessTab = null;
    private LinearLayout classifyTab = null;
    private TextView classifyText = null;
    private TradeReqListView listView = null;
    private TextView emptyView = null;
    private View titleSelector = null;
    /**
     * Month keys in the order they were first seen, paired with the map of records per key; pages
     * keep appending until clearData empties both.
     */
    private List<String> requestDateKeys = new ArrayList<String>();
    private Map<String, List<TradingReq>> requestGroups = new HashMap<String, List<TradingReq>>();
    /**
     * Same scheme as the request groups, but for the classified detail lists; only one of the two
     * pairs is shown, chosen by currentType.
     */
    private List<String> detailDateKeys = new ArrayList<String>();
    private Map<String, List<TradeDetail>> detailGroups = new HashMap<String, List<TradeDetail>>();
    /**
     * Read from the "process" argument; the value "process_fundTradeActivity" makes the first
     * fresh load ask for type "4" instead of currentType.
     */
    private String processType = null; // 进行中进入
    /**
     * Monitor that parseResponse holds while it merges parsed records into the groups and posts
     * the UI rebuild.
     */
    private byte[] lock = new byte[] {};

    /**
     * Footer view added to the list as non-selectable; its text is made visible only by
     * showListOnUi for type "5" and hidden by clearData.
     */
    private FrameLayout bottomTipLayout = null;
    private TextView bottomTipText = null;

    /**
     * Both flags are read by refreshTitleForType to choose list or empty view. showEmptyTip clears
     * them, showListOnUi sets them, and resetLoadFlags restores both before a new classify
     * request.
     */
    private boolean inProcessHasData = true; // 进行中列表是否有数据
    private boolean classifyHasData = true; // 下拉选择分类后是否有数据

    /**
     * Kept in a field because showClassifyPanel detaches it while the panel is open and
     * hideClassifyPanel attaches it again.
     */
    PinnedHeaderListView.OnItemClickListener itemClickListener = new PinnedHeaderListView.OnItemClickListener() {

        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int section,
                long id) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int section, int position, long id) {
            // onItemClicked uses the first argument as the index into the date keys and the second
            // as the index inside that month's group.
            onItemClicked(section, position, currentType);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In dynamic-load mode the hosting activity is a DLFragmentActivityProxy; the cast relies
        // on that, and the real activity it wraps replaces it.
        activity = getActivity();
        if (DynamicLoadHelper.isLoaded()) {
            activity = (Activity) (DynamicLoadHelper.getRealActivity((DLFragmentActivityProxy) activity));
        }

        // Only hosts other than FundTradeActivity receive the page-type report.
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.sendPageType(Integer.valueOf(8), activity);
        }
        Bundle data = getArguments();
        if (data != null) {
            processType = data.getString("process");
        }

        // Registers on the connection singleton; onDestroy sets the listener back to null.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ifund_ft_tradereq_layout, container, false);
        titleBar = (TitleBar) contentView.findViewById(R.id.title_bar);
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightBtnOnClickListener(this);

        inProcessTab = (TextView) contentView.findViewById(R.id.ft_tradereq_inprocess_type);
        classifyTab = (LinearLayout) contentView.findViewById(R.id.ft_tradereq_classify_type);
        classifyText = (TextView) contentView.findViewById(R.id.ft_tradereq_classify_type_text);
        listView = (TradeReqListView) contentView.findViewById(R.id.ft_tradereq_list_view);
        emptyView = (TextView) contentView.findViewById(R.id.ft_tradereq_none_trade);
        titleSelector = contentView.findViewById(R.id.ft_tradereq_title_selector);

        // Inflated with no parent because it is added to the list as a footer rather than placed
        // in this layout.
        bottomTipLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_tradereq_bottom_tip_layout, null);
        bottomTipText = (TextView) bottomTipLayout.findViewById(R.id.title_text);

        listView.setOnListScrollListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(itemClickListener);
        // Added before loadRecords sets any adapter; older Android list views accept footers only
        // before setAdapter.
        listView.getRefreshableView().addFooterView(bottomTipLayout, null, false);

        inProcessTab.setOnClickListener(this);
        classifyTab.setOnClickListener(this);

        // Either fetches fresh data or rebuilds the adapters from the groups kept by this fragment
        // instance, depending on AppConfig.needRefresh.
        loadRecords();

        // loadRecords has set currentType by now, so the tabs match the list it opened.
        updateTypeTab(currentType);
        return contentView;
    }

    /**
     * 根据类型刷新顶部标签的状态
     *
     * @param type 交易类型, 空串表示进行中
     */
    private void updateTypeTab(String type) {
        // An empty type means in-process, so the left tab gets the pressed look and the classify
        // tab goes back to its default label and dark down arrow.
        if ("".equals(type)) {
            inProcessTab.setBackgroundResource(R.drawable.ifund_personal_bar_left_pressed);
            inProcessTab.setTextColor(Color.WHITE);
            classifyText.setText("分类");
            classifyTab.setBackgroundResource(R.drawable.ifund_personal_bar_right_normal);
            classifyText.setTextColor(0xff656572);
            Drawable dra = this.getResources().getDrawable(R.drawable.ifund_old_down_arrow);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            classifyText.setCompoundDrawables(null, null, dra, null);
        } else {
            // The type codes match the "type" request parameter and the values returned by
            // parseMessageType; an unknown code keeps the current label but still styles the
            // classify tab as selected.
            if ("0".equals(type)) {
                classifyText.setText("认申购");
            } else if ("1".equals(type)) {
                classifyText.setText("定投");
            } else if ("2".equals(type)) {
                classifyText.setText("赎回");
            } else if ("3".equals(type)) {
                classifyText.setText("转换");
            } else if ("4".equals(type)) {
                classifyText.setText("分红");
            } else if ("5".equals(type)) {
                classifyText.setText("撤单");
            }

            inProcessTab.setBackgroundResource(R.drawable.ifund_personal_bar_left_normal);
            inProcessTab.setTextColor(0xff656572);
            classifyTab.setBackgroundResource(R.drawable.ifund_personal_bar_right_pressed);
            classifyText.setTextColor(Color.WHITE);
            Drawable dra = this.getResources().getDrawable(R.drawable.ifund_up_arrow);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            classifyText.setCompoundDrawables(null, null, dra, null);
        }
    }

    /**
     * Example: after onDestroy sets needRefresh, a new view clears the groups and requests page 1.
     * Returning from a detail fragment pushed on the back stack keeps needRefresh false, so the
     * retained groups are reused and the scroll position is restored.
     */
    private void loadRecords() {
        if (AppConfig.needRefresh) {
            clearData();
            // An entry from the trade activity opens the type "4" list on the first fresh load.
            if (processType != null && "process_fundTradeActivity".equals(processType)) {
                requestTradeList("4", 1);
            } else {
                requestTradeList(currentType, 1);
            }
        } else {
            // Only the type "5" list keeps the footer tip when reusing data.
            if (bottomTipText != null && !"5".equals(currentType)) {
                bottomTipText.setVisibility(View.GONE);
            }
            refreshListAdapter();
        }
        // Cleared after both branches, so later views reuse the data until onDestroy sets the flag
        // again.
        AppConfig.needRefresh = false;
    }

    /**
     * Builds an adapter only when the active groups have keys; otherwise the list keeps whatever
     * adapter it had. The refresh state and saved scroll position are still reset either way.
     */
    private void refreshListAdapter() {
        if ("".equals(currentType)) {
            if (requestDateKeys != null && requestDateKeys.size() > 0) {
                TradingReqAdapter requestAdapter = new TradingReqAdapter(getActivity(), requestDateKeys, requestGroups);
                listView.setAdapter(requestAdapter);
            }
        } else {
            if (detailDateKeys != null && detailDateKeys.size() > 0) {
                TradeDetailAdapter detailAdapter = new TradeDetailAdapter(getActivity(), detailDateKeys, detailGroups, currentType);
                listView.setAdapter(detailAdapter);
            }
        }
        listView.onRefreshComplete(); // 恢复下拉菜单的状态位置
        // 恢复之前的位置
        restoreScrollPosition(listView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_capital_traderecorde");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Inside FundTradeActivity the whole activity closes; in any other host only this fragment
        // is popped.
        if (id == R.id.left_btn) {// 返回按钮
            postEventMethod("trade_fund_back_onclick");
            if (null != activity && activity instanceof FundTradeActivity) {
                getActivity().finish();
            } else {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            }
        } else if (id == R.id.ft_tradereq_inprocess_type) {
            onInProcessClick();
        } else if (id == R.id.ft_tradereq_classify_type) {
            onClassifyClick();
        } else if (id == R.id.right_btn) {// 交易帮助
            postEventMethod("trade_fund_record_tip_onclick");
            // Simple mode and full mode open different help pages.
            if (ConfigUtil.isSimpleMode()) {
                openHelpPage("https://fund.example/public/help/tradehelp.html", getActivity());
            } else {
                openHelpPage("https://fund.example/public/help/jybz.html", getActivity());
            }
        }
    }

    @Override
    public boolean onBackPressed() { // 返回
        postEventMethod("trade_fund_back_onclick");
        // Same exit rule as the title-bar back button; returning true reports the back press as
        // handled.
        if (null != activity && activity instanceof FundTradeActivity) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    /**
     * Called before a classify tab request so an earlier "no data" state does not hide the list
     * when refreshTitleForType runs.
     */
    private void resetLoadFlags() {
        classifyHasData = true;
        inProcessHasData = true;
    }

    /**
     * 打开交易帮助页面
     *
     * @param url 页面地址或跳转协议
     * @param context 上下文
     */
    private void openHelpPage(String url, Context context) {
        if (context != null && url != null) {
            // URLs starting with "action" go through the jump protocol; all others open in a web
            // view titled as the help page.
            if (url.startsWith("action")) {
                JumpProtocolUtil.protocolUrl(url, context);
            } else {
                WebViewLauncher.openWebPage((Activity)getActivity(), "交易帮助", url);
            }
        }
    }

    private void onInProcessClick() {
        postEventMethod("tradereq_inprocess_btn_onclick");

        // 切换到进行中,先把分类关闭
        this.hideClassifyPanel();

        inProcessTab.setBackgroundResource(R.drawable.ifund_personal_bar_left_pressed);
        inProcessTab.setTextColor(Color.WHITE);
        classifyText.setText("分类");
        classifyTab.setBackgroundResource(R.drawable.ifund_personal_bar_right_normal);
        classifyText.setTextColor(0xff656572);
        Drawable dra = this.getResources().getDrawable(R.drawable.ifund_old_down_arrow);
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        classifyText.setCompoundDrawables(null, null, dra, null);

        // Clearing first keeps the old type's months from mixing with the in-process records;
        // requestTradeList then sets currentType to "".
        clearData();
        requestTradeList("", 1);
    }

    /**
     * Toggles the classify panel. Closing it restores the in-process styling only when currentType
     * is "" and picks the arrow through getArrowDrawable. Opening it styles the classify tab as
     * selected with an up arrow. Unlike refreshTitleForType, closing here leaves list and
     * empty-view visibility unchanged.
     */
    private void onClassifyClick() {
        postEventMethod("tradereq_classify_btn_onclick");
        if (titleSelector.getVisibility() == View.VISIBLE) {
            if ("".equals(currentType)) {
                inProcessTab.setBackgroundResource(R.drawable.ifund_personal_bar_left_pressed);
                inProcessTab.setTextColor(Color.WHITE);
                classifyTab.setBackgroundResource(R.drawable.ifund_personal_bar_right_normal);
                classifyText.setTextColor(0xff656572);
            }
            Drawable arrowDrawable = getArrowDrawable(currentType);
            arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
            classifyText.setCompoundDrawables(null, null, arrowDrawable, null);
            hideClassifyPanel();

        } else {
            inProcessTab.setBackgroundResource(R.drawable.ifund_personal_bar_left_normal);
            inProcessTab.setTextColor(0xff656572);
            classifyTab.setBackgroundResource(R.drawable.ifund_personal_bar_right_pressed);
            classifyText.setTextColor(Color.WHITE);
            Drawable dra = this.getResources().getDrawable(R.drawable.ifund_up_arrow);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            classifyText.setCompoundDrawables(null, null, dra, null);

            showClassifyPanel();
        }

    }

    /**
     * The in-process state uses the dark down arrow; any classify type uses the white one, because
     * the classify text is white when that tab is selected.
     */
    private Drawable getArrowDrawable(String type) {
        if (type.equals("")) {
            return this.getResources().getDrawable(R.drawable.ifund_old_down_arrow);
        }
        return this.getResources().getDrawable(R.drawable.ifund_down_arrow_white);
    }

    /**
     * Empties both group structures and installs an empty detail adapter, so the list shows
     * nothing until the next response rebuilds it. The null checks cover calls made before
     * onCreateView has bound the views.
     */
    private void clearData() {
        if (null != bottomTipText) {
            bottomTipText.setVisibility(View.GONE);
        }
        if (detailDateKeys != null) {
            detailDateKeys.clear();
            detailGroups.clear();
        }

        if (requestDateKeys != null) {
            requestDateKeys.clear();
            requestGroups.clear();
        }

        if (listView != null) {
            listView.setRest(true);
            TradeDetailAdapter detailAdapter = null;
            detailAdapter = new TradeDetailAdapter(getActivity(), detailDateKeys, detailGroups, "");
            listView.setAdapter(detailAdapter);
        }
    }

    /**
     * Writes currentType before sending so parseResponse can check responses against it. An empty
     * type goes to the single-page in-process endpoint, which ignores page.
     */
    private void requestTradeList(String type, int page) {
        currentType = type;
        if ("".equals(type)) {
            requestCurrentList(type);
        } else {
            requestDetailList(type, page);
        }
    }

    /**
     * Sends the type, a 1-based row offset and a fixed page size of 20, then shows the refresh
     * indicator.
     */
    private void requestDetailList(String type, int page) {
        requesting = true;
        currentType = type;
        RequestParams params = new RequestParams();
        params.url = Utils
                .getIfundTradeUrl("/rs/query/gsredemptiontradelist/" + FundTradeHelper.getCustId(getActivity()));
        params.method = 0;
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("type", type);
        p.put("offer", buildOffset(page));
        p.put("limit", "20");
        params.params = p;
        RequestManager2.sendRequest(params, this, getActivity(), true);
        listView.setRefreshing();
    }

    /**
     * Asks for up to 999 rows from offset 1, so the in-process list is loaded in one call;
     * onPullUpToRefresh reports it as the last page.
     */
    private void requestCurrentList(String type) {
        listView.setRefreshing();
        requesting = true;
        currentType = type;
        RequestParams params = new RequestParams();
        params.url = Utils.getIfundTradeUrl("/rs/query/currentReqListGs/" + FundTradeHelper.getCustId(getActivity()));
        params.method = 0;
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("offer", "1");
        p.put("limit", "999");
        params.params = p;
        RequestManager2.sendRequest(params, this, getActivity(), true);
    }

    /**
     * Computes the first row of a page, counted from 1. Example: page 1 gives "1", and page 3
     * gives 20*2+1 = "41".
     */
    private String buildOffset(int page) {
        return (20 * (page - 1) + 1) + "";
    }

    @Override
    public void onData(byte[] result, String url) {
        hideProgressBarLay();
        // A null body counts as a failed response: a toast is shown and the refresh indicator is
        // stopped through mUiHandler. isAdded is checked again because the fragment can detach
        // before the Runnable runs.
        if (result == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
                requesting = false;
                mUiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (isAdded()) {
                            listView.onRefreshComplete();
                        }
                    }
                });
            }
        } else {
            if (isAdded()) {
                // Non-null bodies are parsed only while the fragment is attached, since parsing
                // can call getString and post UI work.
                parseResponse(result, url);
            }
        }
    }

    /**
     * True only when messageType is one of "0" to "5" and equals currentType; the in-process type
     * "" never matches. Example: a "2" response while the "5" list is open returns false, and the
     * records are dropped.
     */
    private boolean isSameType(String messageType) {
        boolean res = false;
        if ("0".equals(messageType)) {
            if ("0".equals(currentType)) {
                res = true;
            }
        } else if ("1".equals(messageType)) {
            if ("1".equals(currentType)) {
                res = true;
            }
        } else if ("2".equals(messageType)) {
            if ("2".equals(currentType)) {
                res = true;
            }
        } else if ("3".equals(messageType)) {
            if ("3".equals(currentType)) {
                res = true;
            }
        } else if ("4".equals(messageType)) {
            if ("4".equals(currentType)) {
                res = true;
            }
        } else if ("5".equals(messageType)) {
            if ("5".equals(currentType)) {
                res = true;
            }
        }
        return res;
    }

    @Override
    public void onError(Object responseObj, String url) {
        hideProgressBarLay();
        // Cleared right away so a later pull or reconnect can request again; the toast and refresh
        // completion are posted and need the fragment to be attached.
        requesting = false;
        if (isAdded()) {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    showToast(getString(R.string.ifund_ft_request_error_tip), false);
                    listView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Sorts the response by endpoint path. A detail response's type is taken from its message
     * text, not from the request. Because parseDetailList runs before the type check, it updates
     * the page counters even for a response that is then dropped.
     */
    private void parseResponse(byte[] result, String url) {
        try {
            String dataStr = new String(result, "utf-8");
            if (url.contains("/rs/query/gsredemptiontradelist/")) {
                List<TradeDetail> list = parseDetailList(dataStr);
                String messageType = parseMessageType(dataStr);
                if (isSameType(messageType)) {
                    if (list != null && list.size() > 0) {
                        // The lock covers merging into the shared groups and posting the rebuild;
                        // the posted Runnable itself runs later, outside the lock.
                        synchronized (lock) {
                            groupDetails(list, messageType);
                            showListOnUi(messageType);
                        }
                    } else {
                        showEmptyTip(messageType);
                    }
                }
            } else if (url.contains("/rs/query/currentReqListGs/")) {
                List<TradingReq> list = parseRequestList(dataStr);
                // In-process results are kept only if the user is still on the in-process list.
                if ("".equals(currentType)) {
                    if (list != null && list.size() > 0) {
                        synchronized (lock) {
                            groupRequests(list);
                            showListOnUi("");
                        }
                    } else {
                        showEmptyTip(currentType);
                    }
                }
            }
            // Cleared in every branch, including responses dropped for a type mismatch.
            requesting = false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            requesting = false;
        }
    }

    /**
     * The order of the checks matters. The cancel phrase contains the purchase keyword, so testing
     * purchase first would label cancel responses "0". Example: a message containing the
     * redemption keyword returns "2". When no keyword matches or the JSON is invalid, the result
     * falls back to "0".
     */
    private String parseMessageType(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String message = jsonObject.optString("message");
            if (message.contains("申购撤单") || message.contains(getString(R.string.ifund_ren_che_str)))
                return "5";
            if (message.contains("申购") || message.contains(getString(R.string.ifund_ren_buy_str)))
                return "0";
            if (message.contains("定投"))
                return "1";
            if (message.contains("赎回"))
                return "2";
            if (message.contains("转换"))
                return "3";
            if (message.contains("分红"))
                return "4";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Returns null when the code is not "0000" (after a toast) or a JSONException is thrown;
     * returns an empty list when ov_cursor is missing. vc_fundname is read with getString, so a
     * row without it throws, and the whole page returns null.
     */
    private List<TradeDetail> parseDetailList(String result) {
        List<TradeDetail> list = null;
        List<TradeDetail> singleTradeList = new ArrayList<TradeDetail>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.optString("message");
            if (jsonObject.optString("code").equals("0000")) {
                JSONObject singleData = jsonObject.optJSONObject("singleData");
                // The total row count and the starting row are both turned into page numbers here,
                // and onPullUpToRefresh compares them to decide whether more pages exist.
                totalPages = Utils.getPageFromNumCount(singleData.optString("ov_sum"));
                currentPage = Utils.getPageFromNumCount(singleData.optString("i_n_rowbegin"));
                JSONArray jsonArray = singleData.optJSONArray("ov_cursor");
                for (int i = 0, len = jsonArray == null ? 0 : jsonArray.length(); i < len; i++) {
                    JSONObject purchaseDetailJSON = jsonArray.optJSONObject(i);
                    TradeDetail td = new TradeDetail();
                    td.setSeq(purchaseDetailJSON.optString("seq"));
                    td.setVc_fundcode(purchaseDetailJSON.optString("vc_fundcode"));
                    td.setVc_fundname(purchaseDetailJSON.getString("vc_fundname"));
                    td.setNum(purchaseDetailJSON.optString("num"));
                    td.setCancelflag(purchaseDetailJSON.optString("cancelflag"));
                    td.setVc_accepttime(purchaseDetailJSON.optString("vc_accepttime"));
                    td.setVc_transactionaccountid(purchaseDetailJSON.optString("vc_transactionaccountid"));
                    td.setVc_transactiondate(purchaseDetailJSON.optString("vc_transactiondate"));
                    td.setVc_transactiontime(purchaseDetailJSON.optString("vc_transactiontime"));
                    td.setC_sharetype(purchaseDetailJSON.optString("c_sharetype"));
                    td.setVc_businesscode(purchaseDetailJSON.optString("vc_businesscode"));
                    td.setNd_applicationvol(purchaseDetailJSON.optString("nd_applicationvol"));
                    td.setNd_applicationamount(purchaseDetailJSON.optString("nd_applicationamount"));
                    td.setNd_confirmedvol(purchaseDetailJSON.optString("nd_confirmedvol"));
                    td.setNd_confirmedamount(purchaseDetailJSON.optString("nd_confirmedamount"));
                    td.setNd_nav(purchaseDetailJSON.optString("nd_nav"));
                    td.setC_confirmflagname(purchaseDetailJSON.optString("c_confirmflagname"));
                    td.setC_checkflag(purchaseDetailJSON.optString("c_checkflag"));
                    td.setVc_bankaccount(purchaseDetailJSON.optString("vc_bankaccount"));
                    td.setVc_bankname(purchaseDetailJSON.optString("vc_bankname"));
                    td.setCapitalmethod(purchaseDetailJSON.optString("capitalmethod"));
                    td.setCapitalmethodname(purchaseDetailJSON.optString("capitalmethodname"));
                    td.setVc_appsheetserialno(purchaseDetailJSON.optString("vc_appsheetserialno"));
                    td.setCheckflagname(purchaseDetailJSON.optString("checkflagname"));
                    td.setC_confirmflag(purchaseDetailJSON.optString("c_confirmflag"));

                    td.setVc_codeoftargetfund(purchaseDetailJSON.optString("vc_codeoftargetfund"));
                    td.setVc_codeoftargetfundname(purchaseDetailJSON.optString("vc_codeoftargetfundname"));
                    td.setVc_transactioncfmdate(purchaseDetailJSON.optString("vc_transactioncfmdate"));
                    td.setNd_volofdividendforreinvest(purchaseDetailJSON.optString("nd_volofdividendforreinvest"));
                    td.setC_dividendorshare(purchaseDetailJSON.optString("c_dividendorshare"));
                    td.setIsgsflag(purchaseDetailJSON.optString("isgsflag"));

                    td.setVc_toaccounttime(purchaseDetailJSON.optString("vc_toaccounttime")) ; // 到账时间
                    td.setVc_confirmtime(purchaseDetailJSON.optString("vc_confirmtime"));
                    td.setVc_canceltime(purchaseDetailJSON.optString("vc_canceltime"));
                    td.setShowIncomeDay(purchaseDetailJSON.optString("showIncomeDay"));
                    td.setSysTime(purchaseDetailJSON.optString("sysTime"));

                    // The real flags decide routing in onItemClicked: "0" opens the web trade
                    // detail.
                    td.setRealflag(purchaseDetailJSON.optString("realFlag"));
                    td.setRealcatflag(purchaseDetailJSON.optString("realActFlag"));
                    singleTradeList.add(td);
                }
                list = singleTradeList;
            } else {
                // An empty message, or the literal text "null" in any case, is replaced by the
                // generic response-error text before the toast.
                if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                    message = getString(R.string.ifund_ft_response_error_tip);
                }
                showToast(message, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析进行中的交易列表
     *
     * @param result 接口返回的数据
     * @return 解析失败时为 null
     */
    private List<TradingReq> parseRequestList(String result) {
        // Stricter than parseDetailList. Every field except confirmtime and the two real flags is
        // read with getString, so one missing field makes the catch return null, which
        // parseResponse shows as the empty tip.
        List<TradingReq> list = null;
        List<TradingReq> tradingRequests = new ArrayList<TradingReq>();
        try {
            JSONObject jsonObject = new JSONObject(result);

            String message = jsonObject.getString("message");
            if (jsonObject.getString("code").equals("0000")) {
                JSONArray jsonArray = jsonObject.getJSONArray("listData");

                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject tradingRequestJSON = jsonArray.getJSONObject(i);
                    TradingReq tradingRequest = new TradingReq();
                    tradingRequest.setSeq(tradingRequestJSON.getString("seq"));
                    tradingRequest.setAppSheetSerialNo(tradingRequestJSON.getString("appSheetSerialNo"));
                    tradingRequest.setCheckFlag(tradingRequestJSON.getString("checkFlag"));
                    tradingRequest.setFundCode(tradingRequestJSON.getString("fundCode"));
                    tradingRequest.setFundName(tradingRequestJSON.getString("fundName"));
                    tradingRequest.setBusinessCode(tradingRequestJSON.getString("businessCode"));
                    tradingRequest.setApplicationAmountText(tradingRequestJSON.getString("applicationAmountText"));
                    tradingRequest.setTransActionDate(tradingRequestJSON.getString("transActionDate"));
                    tradingRequest.setTransActionTime(tradingRequestJSON.getString("transActionTime"));
                    tradingRequest.setConfirmFlag(tradingRequestJSON.getString("confirmFlag"));
                    tradingRequest.setBusinessName(tradingRequestJSON.getString("businessName"));
                    tradingRequest.setConfirmFlagName(tradingRequestJSON.getString("confirmFlagName"));
                    tradingRequest.setCancelflag(tradingRequestJSON.getString("cancelflag"));
                    tradingRequest.setApplicationVolText(tradingRequestJSON.getString("applicationVolText"));
                    tradingRequest.setVc_accepttime(tradingRequestJSON.getString("vc_accepttime"));
                    tradingRequest.setCheckFlagName(tradingRequestJSON.getString("checkFlagName"));
                    tradingRequest.setConfirmtime(tradingRequestJSON.optString("confirmtime"));

                    tradingRequest.setRealflag(tradingRequestJSON.optString("realFlag"));
                    tradingRequest.setRealcatflag(tradingRequestJSON.optString("realActFlag"));

                    tradingRequests.add(tradingRequest);
                }
                list = tradingRequests;
            } else {
                if (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) {
                    message = getString(R.string.ifund_ft_response_error_tip);
                }
                showToast(message, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keys are month strings taken from the accept time. A new key is appended in first-seen order
     * with a new list, and records keep server order inside it. Example: records in months A, A, B
     * give keys [A, B] with two records under A.
     */
    private void groupRequests(List<TradingReq> reqList) {
        if (null != reqList) {
            for (TradingReq ele : reqList) {
                String year = formatAcceptTime(ele.getVc_accepttime());
                if (!requestDateKeys.contains(year)) {
                    requestDateKeys.add(year);
                    requestGroups.put(year, new ArrayList<TradingReq>());
                }
                if (requestDateKeys.contains(year)) {
                    requestGroups.get(year).add(ele);
                }
            }
        }
    }

    /**
     * Regular-investment records ("1") group by transaction date and dividend records ("4") by
     * confirm date; all other types group by accept time, each using its own input pattern.
     */
    private void groupDetails(List<TradeDetail> detailList, String type) {
        if (null != detailList) {
            for (TradeDetail ele : detailList) {
                String year = "";
                if ("1".equals(type)) {
                    year = formatTransactionDate(ele.getVc_transactiondate());
                } else if ("4".equals(type)) {
                    year = formatTransactionDate(ele.getVc_transactioncfmdate());
                } else {
                    year = formatAcceptTime(ele.getVc_accepttime());
                }

                if (!detailDateKeys.contains(year)) {
                    detailDateKeys.add(year);
                    detailGroups.put(year, new ArrayList<TradeDetail>());
                }
                if (detailDateKeys.contains(year)) {
                    detailGroups.get(year).add(ele);
                }
            }
        }
    }

    /**
     * Reads the position cached by saveScrollPosition and applies it only when it does not exceed
     * the row count. Example: a saved 35 with 20 rows is skipped. After onTabButtonClick caches
     * null, nothing is restored and the list starts at the top.
     */
    private void restoreScrollPosition(TradeReqListView refreshView) {
        Map<String, Integer> map = RequestManager2.getCachedParams();

        if (map != null) {
            int pos = map.get("scollPos");
            // listview的长度不足,如刷新后,可能长度变化了
            if (pos <= refreshView.getListView().getCount()) {
                refreshView.getListView().setSelection(pos);
            }
        }
    }

    /**
     * Replaces the whole cached map with one holding the given position under the same key that
     * restoreScrollPosition reads.
     */
    private void saveScrollPosition(int pos) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("scollPos", pos);
        RequestManager2.cacheParams(map);
    }

    /**
     * 当item被点击时
     *
     * @param position 分组下标
     * @param section 组内下标
     */
    private void onItemClicked(int position, int section, String type) {
        // The position is saved first, so coming back from the detail screen can scroll back to
        // the clicked area.
        postEventMethod("tradereq_item_onclick");
        // 先保存当前的滚动位置
        saveScrollPosition(scrollPosition);

        /**
         * 这个用作处理中列表点击
         */
        if ("".equals(type)) {
            if (requestDateKeys == null || requestDateKeys.size() == 0) {
                return;
            }

            // An in-process row with real flag "0" opens the web detail, passing "1" for gs
            // business codes and "0" otherwise. Other rows open a native detail fragment chosen by
            // mapBusinessType.
            TradingReq req = requestGroups.get(requestDateKeys.get(position)).get(section);
            if (isRealTrade(req.getRealflag())) {
                String gsOrNNBusiness = TradingReqAdapter.isGsBusiness(req.getBusinessCode()) ? "1" : "0";
                WebViewLauncher.openTradeDetail(getActivity(), req.getAppSheetSerialNo(), gsOrNNBusiness, 4);

            } else {
                Bundle tranData = new Bundle();
                tranData.putString("appsheetserialno", req.getAppSheetSerialNo());
                tranData.putString("checkFlag", req.getCheckFlag());
                openDetailFragment(mapBusinessType(req.getBusinessCode()), tranData);
            }

        } else {
            // This guard checks the group map for emptiness, while the in-process branch checks
            // the key list.
            if (detailDateKeys == null || detailGroups.size() == 0) {
                return;
            }
            // 这个用来处理 买入，定投，赎回，转换的点击
            TradeDetail detail = detailGroups.get(detailDateKeys.get(position)).get(section);
            // Detail rows follow the same real-flag rule. Otherwise isgsflag "1" opens the web
            // fund detail, and any other value opens the fragment chosen by currentType, so the
            // dividend list ("4") opens nothing there.
            if (isRealTrade(detail.getRealflag())) {
                String gsOrNNBusiness = TradingReqAdapter.isGsBusiness(detail.getVc_businesscode()) ? "1" : "0";
                WebViewLauncher.openTradeDetail(getActivity(), detail.getVc_appsheetserialno(), gsOrNNBusiness, 4);
            } else {
                // isgsflag 为 1 时通过网页打开详情
                if ("1".equals(detail.getIsgsflag())) {
                    WebViewLauncher.openFundTradeDetail(getActivity(), detail.getVc_appsheetserialno(), detail.getVc_fundcode(),
                            detail.getVc_fundname());
                } else {
                    Bundle tranData = new Bundle();
                    tranData.putString("appsheetserialno", detail.getVc_appsheetserialno());
                    tranData.putString("checkFlag", detail.getC_checkflag());
                    openDetailFragment(currentType, tranData);
                }
            }
        }
    }

    /**
     * Only the exact string "0" counts; an empty value from optString for a missing field gives
     * false.
     */
    private boolean isRealTrade(String realFlag) {
        return "0".equals(realFlag);
    }

    /**
     * Builds a new adapter over the full accumulated groups, so after a page-2 load the list holds
     * pages 1 and 2. restoreScrollPosition then returns to the row saved by the pull-up.
     */
    private void showListOnUi(final String type) {
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isAdded()) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if ("".equals(type)) {
                        TradingReqAdapter requestAdapter = new TradingReqAdapter(getActivity(), requestDateKeys, requestGroups);
                        listView.setAdapter(requestAdapter);
                        inProcessHasData = true;
                    } else {
                        TradeDetailAdapter detailAdapter = new TradeDetailAdapter(getActivity(), detailDateKeys, detailGroups, type);
                        listView.setAdapter(detailAdapter);
                        classifyHasData = true;
                    }
                    listView.onRefreshComplete(); // 恢复下拉菜单的状态位置

                    restoreScrollPosition(listView);

                    if ("5".equals(type)) {
                        bottomTipText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Maps business codes to detail types; any unlisted code falls back to "0". Example: "024"
     * gives "2", which opens the redemption detail fragment.
     */
    private String mapBusinessType(String businessCode) {
        if ("022".equals(businessCode) || "020".equals(businessCode)) {
            return "0";
        } else if ("039".equals(businessCode)) {
            return "1";
        } else if ("024".equals(businessCode)) {
            return "2";
        } else if ("036".equals(businessCode)) {
            return "3";
        } else if ("029".equals(businessCode)) {
            return "4";
        }
        return "0";
    }

    private void openDetailFragment(String type, Bundle data) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        BaseFragment frag = null;
        // Purchase and cancel records share one detail fragment. Type "4" and unknown types return
        // before anything is added to the transaction, so nothing opens.
        if ("0".equals(type) || "5".equals(type)) {
            frag = new TradeShenBuyDetailFragment();
        } else if ("1".equals(type)) {
            frag = new TradeDtDetailFragment();
        } else if ("2".equals(type)) {
            frag = new TradeRedemptionDetailFragment();
        } else if ("3".equals(type)) {
            frag = new TradeConvertDetailFragment();
        } else {
            return;
        }
        frag.setArguments(data);
        // The fragment replaces the shared content container and goes onto the back stack.
        // Pressing back recreates this fragment's view, and loadRecords then reuses the kept data.
        ft.replace(R.id.content, frag);
        ft.addToBackStack("tradeDetail");
        ft.commit();
    }

    /**
     * Hides the list and shows a message that depends on the type. It also clears the matching
     * has-data flag so refreshTitleForType keeps showing the empty view.
     */
    private void showEmptyTip(final String type) {
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isAdded()) {
                    listView.onRefreshComplete(); // 恢复下拉菜单的状态位置
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (null != type) {
                        if ("".equals(type)) {
                            emptyView.setText("暂无进行中交易");
                            inProcessHasData = false;
                        } else {
                            emptyView.setText("无交易记录");
                            classifyHasData = false;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Buttons are bound each time the panel opens. Item clicks are switched off so taps on the
     * list behind the panel open nothing.
     */
    private void showClassifyPanel() {
        if (titleSelector != null) {
            if (titleSelector.getVisibility() == View.GONE) {
                titleSelector.setVisibility(View.VISIBLE);
                bindTabButtons(titleSelector);
                if (listView != null) {
                    listView.setOnItemClickListener(null); // 防止分类打开后，列表点击
                }
            }
        }
    }

    private void hideClassifyPanel() {
        if (titleSelector != null) {
            if (titleSelector.getVisibility() == View.VISIBLE) {
                titleSelector.setVisibility(View.GONE);
                if (listView != null) {
                    // Pull in both directions is set again along with the item listener each time
                    // the panel closes.
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    listView.setOnItemClickListener(itemClickListener);
                }
            }
        }
    }

    /**
     * 注册分类面板中的按钮
     *
     * @param contentView 分类面板
     */
    private void bindTabButtons(View contentView) {
        TextView buyBtn = (TextView) contentView.findViewById(R.id.ft_tradereq_buy_btn);
        TextView dtBtn = (TextView) contentView.findViewById(R.id.ft_tradereq_dt_btn);
        TextView redemptionBtn = (TextView) contentView.findViewById(R.id.ft_tradereq_redemption_btn);
        TextView convertBtn = (TextView) contentView.findViewById(R.id.ft_tradereq_convert_btn);
        TextView dividend = (TextView) contentView.findViewById(R.id.ft_tradereq_dividend_btn);
        TextView shenBuyCancelBtn = (TextView) contentView.findViewById(R.id.ft_tradereq_buy_cancel_btn);
        View viewDTLine = contentView.findViewById(R.id.dt_line);
        View viewConvertLine = contentView.findViewById(R.id.convert_line);
        buyBtn.setOnClickListener(tabClickListener);
        dtBtn.setOnClickListener(tabClickListener);
        convertBtn.setOnClickListener(tabClickListener);
        redemptionBtn.setOnClickListener(tabClickListener);
        dividend.setOnClickListener(tabClickListener);
        shenBuyCancelBtn.setOnClickListener(tabClickListener);
        // 空白处理
        View emptyView = contentView.findViewById(R.id.ft_tradereq_selector_empty_view);

        // Returning true consumes the touch so it does not reach the list underneath. The panel
        // closes with the current type's styling and no new request.
        emptyView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击空白处关闭分类面板
                refreshTitleForType(currentType);
                return true;
            }
        });

        // Simple mode hides the regular-investment and conversion buttons together with their
        // divider lines.
        if (ConfigUtil.isSimpleMode()) {
            dtBtn.setVisibility(View.GONE);
            convertBtn.setVisibility(View.GONE);
            viewDTLine.setVisibility(View.GONE);
            viewConvertLine.setVisibility(View.GONE);
        }
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onTabButtonClick(v.getId());
        }
    };

    /**
     * Order matters: stop the refresh, drop the cached scroll so the new list starts at the top,
     * clear old groups, reset the has-data flags, then request. Example: tapping redemption
     * requests type "2" page 1, and refreshTitleForType closes the panel and shows the list
     * because the flags were reset.
     */
    private void onTabButtonClick(int id) {
        String dataType = "";
        listView.onRefreshComplete();

        // 去除缓存的参数
        RequestManager2.cacheParams(null);


        clearData();

        resetLoadFlags();

        // The in-process branch exists here even though bindTabButtons binds no listener to that
        // button.
        if (id == R.id.ft_tradereq_inprocess_btn) {
            dataType = "";
            classifyText.setText("待确认");
        } else if (id == R.id.ft_tradereq_buy_btn) {
            dataType = "0";
            classifyText.setText("认申购");
            postEventMethod("trade_req_subscribe" );
        } else if (id == R.id.ft_tradereq_dt_btn) {
            dataType = "1";
            classifyText.setText("定投");
            postEventMethod( "trade_req_dt" );			} else if (id == R.id.ft_tradereq_redemption_btn) {
            dataType = "2";
            classifyText.setText("赎回");
            postEventMethod( "trade_req_redeem" );			} else if (id == R.id.ft_tradereq_convert_btn) {
            dataType = "3";
            classifyText.setText("转换");
            postEventMethod( "trade_req_switch" );			} else if (id == R.id.ft_tradereq_dividend_btn) {
            dataType = "4";
            classifyText.setText("分红");
            postEventMethod( "trade_req_dividend" );			} else if (id == R.id.ft_tradereq_buy_cancel_btn) {
            dataType = "5";
            classifyText.setText("撤单");
            postEventMethod( "trade_req_revoke" );			}
        // requestTradeList sets currentType before refreshTitleForType reads it, so the title
        // reflects the newly chosen type.
        requestTradeList(dataType, 1);
        refreshTitleForType(currentType);
    }

    /**
     * Closes the panel and styles the tabs for the type. It then picks list or empty view from the
     * has-data flag for that side, since no new response may arrive to decide it.
     */
    private void refreshTitleForType(String type) {
        this.hideClassifyPanel();

        if ("".equals(type)) {
            inProcessTab.setBackgroundResource(R.drawable.ifund_personal_bar_left_pressed);
            inProcessTab.setTextColor(Color.WHITE);
            classifyTab.setBackgroundResource(R.drawable.ifund_personal_bar_right_normal);
            classifyText.setTextColor(0xff656572);
            Drawable dra = this.getResources().getDrawable(R.drawable.ifund_old_down_arrow);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            classifyText.setCompoundDrawables(null, null, dra, null);

            setListVisible(inProcessHasData);

        } else {
            Drawable dra = this.getResources().getDrawable(R.drawable.ifund_down_arrow_white);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            classifyText.setCompoundDrawables(null, null, dra, null);
            setListVisible(classifyHasData);
        }
    }

    /**
     * Exactly one of the list and the empty view is visible after this call.
     */
    private void setListVisible(boolean hasData) {
        if (hasData) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns an accept time into the month key used as a list section header, in the same format
     * that formatTransactionDate produces.
     */
    private String formatAcceptTime(String srcDate) {
        String format = "yyyy年MM月";
        String originFormat = "yyyy.MM.dd hh:ss:mm";
        return DateFormatUtil.formatDate(srcDate, originFormat, format);
    }

    private String formatTransactionDate(String srcDate) {
        String format = "yyyy年MM月";
        String originFormat = "yyyy.MM.dd";
        return DateFormatUtil.formatDate(srcDate, originFormat, format);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) { // 下拉
        // The position is saved even when a request is still running, so the rebuild after the
        // current response also restores it.
        if (isAdded()) {
            // 下拉刷新后, 需要重新保存以前的位置
            saveScrollPosition(scrollPosition);
            // While a request is running no reload starts; otherwise the groups are cleared and
            // page 1 is fetched again.
            if (!requesting) {
                clearData();
                // 下拉的时候,需要从1页刷新
                currentPage = 1;
                requestTradeList(currentType, currentPage);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) { // 上拉
        /**
         * up时候,如果在处理中,那么提醒,已经是最后一页
         */
        if (isAdded()) {
            // The in-process list is loaded in one call, so pulling up only reports the end and
            // quickly resets the indicator.
            if ("".equals(currentType)) {
                showToast("已经是最后一页!", false);
                listView.onFastRefeshComplete();
            } else {
                saveScrollPosition(scrollPosition);
                // Example: with currentPage 2 and totalPages 3, page 3 is requested at offset 41.
                // While a request is running, nothing is sent and the indicator is not reset here.
                if (currentPage >= totalPages) {
                    ToastUtil.makeToast(getActivity(), "已经是最后一页!", 3000, 0, 81, 0).show();
                    listView.onFastRefeshComplete();
                } else {
                    if (!requesting) {
                        requestTradeList(currentType, currentPage + 1);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the item listener and the pull mode if the view is destroyed while the panel is
        // open.
        hideClassifyPanel();
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown so reconnect events no longer reach this fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
        // 在退出交易页面之后,需要重新刷下页面才执行请求
        AppConfig.needRefresh = true;
        // The groups are emptied after needRefresh is set, so the next instance always starts from
        // a fresh request.
        if (detailDateKeys != null) {
            detailDateKeys.clear();
            detailGroups.clear();
        }
        if (requestDateKeys != null) {
            requestDateKeys.clear();
            requestGroups.clear();
        }
    }

    @Override
    public void onNetworkConnected() {
        // Refetches page 1 of the current type only when nothing is loaded for it and no request
        // is running, so an already-filled list is not replaced.
        if (isAdded()) {
            if ("".equals(currentType)) {
                if (!requesting && (requestDateKeys == null || requestDateKeys.size() == 0)) {
                    requestTradeList(currentType, 1);
                }
            } else {
                if (!requesting && (detailDateKeys == null || detailDateKeys.size() == 0)) {
                    requestTradeList(currentType, 1);
                }
            }
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }
}
