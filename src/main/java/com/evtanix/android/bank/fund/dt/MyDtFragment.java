/*
 * Shows the customer's smart fixed-investment plans in a pull-to-refresh list and lets the user
 * open a fund or a plan's history, and stop, pause, resume or modify a plan. A pull-down refresh
 * fetches the offset rules, which fill the min and max pay ratios, and 30 ms later the plan list,
 * which fills planList. PlanListAdapter reads both when it binds rows, so smart plans show a
 * per-period range only if the ratios arrived first. A stop, pause or resume goes through a
 * password dialog, then a POST from requestPlanStatusChange. A result dialog follows, and its OK
 * button empties the list and starts a fresh refresh.
 */
package com.evtanix.android.bank.fund.dt;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.bank.util.network.callback.StringCallback;
import com.evtanix.android.bank.widget.TriangleView;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.fragment.DtDetailListFragment;
import com.evtanix.android.fundtrade.obj.PlanBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.PasswordCallback;
import unnamed.PasswordEncryptor;
import unnamed.RequestManager2;
import unnamed.ResumeEventCallback;
import unnamed.TipPopup;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;

/**
 * Implements OnRefreshListener2 to receive pull events from the list; since initListView enables
 * only pulling from the start, the pull-down handler does all the loading.
 */
public class MyDtFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TitleBar titleBar;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private PlanListAdapter listAdapter;
    private TextView nextButton;
    /**
     * Stays null until the first successful load and is replaced by each parsed response; the
     * adapter treats null as zero rows, and showResultDialog empties it before a reload.
     */
    private List<PlanBean> planList = null;
    /**
     * Both ratios are written only by loadOffsetRules and stay null if that request fails or
     * returns fewer than three entries; formatIntervalText then shows "--" for smart plans.
     */
    private String maxPayRatio = null;  // 智能定投涨跌支付占比最大值
    private String minPayRatio = null;  // 智能定投涨跌支付占比最小值

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefix for every tracking event posted by this fragment and its callbacks.
        pageName = ".autoplan_planlist_holder";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing root view is returned as is, so coming back from the detail list keeps the
        // bound rows and does not start another refresh.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        // Inflated without a parent, so the container's layout params are not applied to the root.
        mRootView = inflater.inflate(R.layout.ifund_dt_my_fragment_layout, null);
        // initViews must run first: bindClickListeners needs titleBar, and initListView needs
        // refreshListView.
        initViews();
        bindClickListeners();
        initListView();
        return mRootView;
    }

    private void initViews() {
        titleBar = (TitleBar) mRootView.findViewById(R.id.title_bar);
        refreshListView = (PullToRefreshListView) mRootView
                .findViewById(R.id.pull_refresh_list);
        nextButton = (TextView) getChildView(R.id.next_btn);
        nextButton.setOnClickListener(this);
    }

    private void initListView() {
        // Only pull-from-start is allowed, which is why onPullUpToRefresh is left empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = refreshListView.getRefreshableView();
        // The adapter is created here but only attached by refreshAdapter once a non-empty list
        // arrives.
        listAdapter = new PlanListAdapter();
        refreshListView.setOnRefreshListener(this);
        // A color resource passed to getDrawable yields a solid color drawable, so the gaps
        // between cards take the page background color.
        listView.setDivider(getResources().getDrawable(
                R.color.ifund_bg_color));
        listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.ifund_size_10));
        // Puts the list into refreshing state at creation so the first load happens without a user
        // pull.
        refreshListView.setRefreshing();
    }

    private void bindClickListeners() {
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightBtnOnClickListener(this);
    }

    /**
     * GETs the customer's smart plans, with the customer id in the path; the request carries
     * mRequestObjectTag so onDestroyView can cancel it.
     */
    private void loadPlanList() {
        String path = String.format("/rs/tradeplan/queryinvestmentplan/smart/%s", FundTradeHelper.getCustId(getContext()));
        String aotoPlanListUrl = Utils.getIfundTradeUrl(path);
        VolleyUtils.get().url(Utils.appendKeys(aotoPlanListUrl, getActivity(), true))
                .tag(mRequestObjectTag).build().execute(new JsonCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            public void handleResponse(JSONObject response) {
                // The callback may arrive after the fragment is detached, when getActivity would
                // return null, so every handler here checks isAdded first.
                if (!isAdded()) {
                    return;
                }
                if (response == null) {
                    dealWithDataError();
                    return;
                }
                String message = response.optString("message");
                // optString returns "" for a missing key, so a response without a code counts as a
                // failure and the server's message is shown.
                if (!response.optString("code").equals("0000")) {
                    dealWithDataError(message);
                } else {
                    planList = PlanBean.parseData(response);
                    if (planList == null) {
                        dealWithDataError();
                        return;
                    }
                    // A customer with no plans is not shown an empty list: the cache is cleared, a
                    // refresh is flagged, the entry page opens and this activity closes.
                    if (planList.size() == 0) {
                        FundTradeHelper.clearCache();
                        RequestManager2.needRefresh = true;
                        WebViewLauncher.openDtEntryPage(getActivity());
                        getActivity().finish();
                    } else {
                        refreshAdapter();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (!isAdded()) {
                    return;
                }
                dealWithDataError();
                e.printStackTrace();
            }

            @Override
            public void onAfter() {
                if (!isAdded()) {
                    return;
                }
                finishRefresh();
            }
        });
    }

    /**
     * requestType "0" means stop, "1" pause and "2" resume; an empty or other value returns before
     * any dialog or request is made.
     */
    private void requestPlanStatusChange(String requestType, final PlanBean planBean, String tradePassword, final TradeResultView tradeResultView) {
        if (TextUtils.isEmpty(requestType)) {
            return;
        }
        String requestUrl = null;
        switch (requestType) {
            case "0":
                requestUrl = "/rs/tradeplan/planstop/smart/%s/result";
                break;
            case "1":
                requestUrl = "/rs/tradeplan/planpause/smart/%s/result";
                break;
            case "2":
                requestUrl = "/rs/tradeplan/planregain/smart/%s/result";
                break;
        }
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        // The chosen template gets the customer id, e.g. type "1" gives
        // /rs/tradeplan/planpause/smart/<custId>/result.
        String path = String.format(requestUrl, FundTradeHelper.getCustId(getContext()));
        String planChangeUrl = Utils.getIfundTradeUrl(path);
        // The common keys travel in the POST params (added by buildRequestParams) instead of being
        // appended to the URL as in loadPlanList.
        VolleyUtils.post().tag(mRequestObjectTag)
                .params(buildRequestParams(requestType, planBean, tradePassword))
                .url(planChangeUrl).build().execute(new JsonCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((JSONObject) response);
            }

            // The outcome is reported through tradeResultView; "0000" alone counts as success and
            // any other code shows the server message.
            public void handleResult(JSONObject data) {
                String msg = data.optString("message");
                if ("0000".equals(data.optString("code"))) {
                    tradeResultView.showSuccess();
                } else {
                    tradeResultView.showError(msg);
                }
            }

            @Override
            public void onError(Exception e) {
                tradeResultView.showError(getString(R.string.ifund_error_request_tips2));
            }

            @Override
            public void onAfter() {
                // The progress dialog brackets the request: shown in onBefore, dismissed in
                // onAfter.
                dismissTradeProcessDialog();
            }

            @Override
            public void onBefore() {
                showTradeProcessDialog(null, null);
            }
        });
    }

    /**
     * Also posts the success event for stop and pause (none for resume), so each call records one
     * event; an unknown type yields an empty title.
     */
    private String getSuccessTitle(String requestType) {
        String successTitle = "";
        switch (requestType) {
            case "0":
                postEvent(pageName + ".zhongzhi.succ");
                successTitle = getString(R.string.ifund_ft_dt_stop_success);
                break;
            case "1":
                postEvent(pageName + ".zanting.succ");
                successTitle = getString(R.string.ifund_ft_dt_pause_success);
                break;
            case "2":
                successTitle = getString(R.string.ifund_ft_dt_regain_success);
                break;
        }
        return successTitle;
    }

    /**
     * Clears the cache first; the dialog cannot be cancelled, so OK is the only way out, and it
     * empties planList, redraws the now empty list and starts a refresh that reloads the plans.
     */
    private void showResultDialog(String requestType) {
        FundTradeHelper.clearCache();
        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setTitle(getSuccessTitle(requestType))
                .setContentText(getSuccessMessage(requestType))
                .setPositiveButton(getString(R.string.ifund_ok_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        planList.clear();
                        listAdapter.notifyDataSetChanged();
                        refreshListView.setRefreshing();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create().show();
    }

    /**
     * Message text matching the title from getSuccessTitle; an unknown type yields "".
     */
    private String getSuccessMessage(String requestType) {
        String successMessage = "";
        switch (requestType) {
            case "0":
                successMessage = getString(R.string.ifund_ft_dt_stop_success_msg);
                break;
            case "1":
                successMessage = getString(R.string.ifund_ft_dt_pause_success_msg);
                break;
            case "2":
                successMessage = getString(R.string.ifund_ft_dt_regain_success_msg);
                break;
        }
        return successMessage;
    }

    /**
     * Packs the plan fields into one JSON string stored under the DTO name for the action, e.g.
     * pause gives {"RsPlanPauseDTO": "{...}"} plus the keys from putKeys; the password is
     * encrypted and upper-cased before it is added.
     */
    private Map<String, String> buildRequestParams(String requestType, PlanBean planBean, String tradePassword) {
        JSONObject paramsObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            paramsObject.put("transActionAccountId", planBean.getTransActionAccountId());
            paramsObject.put("protocolNo", planBean.getProtocolNo());
            paramsObject.put("shareType", planBean.getShareType());
            paramsObject.put("money", planBean.getApplicationAmountText());
            paramsObject.put("fundCode", planBean.getFundCode());
            paramsObject.put("tradePassword", PasswordEncryptor.encrypt(tradePassword).toUpperCase(Locale.getDefault()));
            paramsObject.put("isSmart", planBean.getIsSmart());
            paramsObject.put("operator", Utils.getOperatorId(getActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put(getDtoName(requestType), paramsObject.toString());
        Utils.putKeys(params, getContext());
        return params;
    }

    /**
     * Maps the action code to the parameter name the server expects; an unknown code yields "".
     */
    private String getDtoName(String requestType) {
        String dtoName = "";
        switch (requestType) {
            case "0":
                dtoName = "RsPlanStopDTO";
                break;
            case "1":
                dtoName = "RsPlanPauseDTO";
                break;
            case "2":
                dtoName = "RsPlanRegainDTO";
                break;
        }
        return dtoName;
    }

    /**
     * Fetches the offset rules as plain text and parses them as a JSON array; this request carries
     * no tag, so onDestroyView does not cancel it.
     */
    private void loadOffsetRules() {
        VolleyUtils.get().url(Utils.getIfundHangqingUrl("/publicapi/dt/offsetRules.txt"))
                .build().execute(new StringCallback() {
            @Override
            public void onSuccess(Object response) {
                handleOffsetRules((String) response);
            }

            public void handleOffsetRules(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // At least three entries are required; index 0 is skipped, index 1 gives
                        // the minimum and the last entry the maximum, e.g. with four entries min
                        // comes from [1] and max from [3].
                        if (jsonArray.length() >= 3) {
                            minPayRatio = jsonArray.optJSONObject(1).optString("value");
                            maxPayRatio = jsonArray.optJSONObject(jsonArray.length() - 1).optString("value");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the in-flight requests tagged with mRequestObjectTag (plan list and status
        // changes) so their callbacks do not act on a destroyed view.
        VolleyUtils.getInstance().cancel(mRequestObjectTag);
    }

    /**
     * The adapter is attached on the first non-empty load and only notified after that.
     */
    private void refreshAdapter() {
        if (listView.getAdapter() == null) {
            listView.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    private void finishRefresh() {
        // Completes the refresh only while one is running and the fragment is still added.
        if (isAdded() && refreshListView != null && refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * Handles the title bar's back and help buttons and the add-plan button, posting a tracking
     * event for help and add.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            onBackPressed();
        } else if (id == R.id.right_btn) {
            postEvent(pageName + ".help");
            WebViewLauncher.openWebPage((Activity) getActivity(), (String) null,
                    Utils.getIfundHangqingUrl("/ifundapp_app/public/help/smartDtHelp.html"));
        } else if (id == R.id.next_btn) {
            postEvent(pageName + ".tianjian", "list_dingtoubao");
            WebViewLauncher.openAddDtPage(getContext());
        }
    }

    /**
     * Closes the whole host activity and reports the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    /**
     * Reads the outer planList directly and rebuilds each row's text, visibility and click
     * handlers on every bind.
     */
    class PlanListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return planList != null ? planList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Assumes planList is non-null, which holds whenever getCount is above zero.
            return planList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are looked up once per inflated row and kept in its tag; recycled rows reuse
            // them. That is why every bind must set each visibility and text both ways, or a row
            // would keep a previous plan's state.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.ifund_dt_my_listview_item, null);
                holder.fundCode = (TextView) convertView.findViewById(R.id.fund_code);
                holder.fundName = (TextView) convertView.findViewById(R.id.fund_name);
                holder.payTimeInfo = (TextView) convertView.findViewById(R.id.pay_time_info);
                holder.payTipInfo = (TextView) convertView.findViewById(R.id.pay_tip_info);
                holder.payMoneyTipIcon = (ImageView) convertView.findViewById(R.id.pay_money_tip_icon);
                holder.dtSmartStr = (TextView) convertView.findViewById(R.id.dt_smart_str);
                holder.paymentTipInfo = (TextView) convertView.findViewById(R.id.payment_tip_info);
                holder.everyTimePayLayout = (LinearLayout) convertView.findViewById(R.id.every_time_pay_layout);
                holder.everyTimePay = (TextView) convertView.findViewById(R.id.every_time_pay);
                holder.havePayTimeLayout = (LinearLayout) convertView.findViewById(R.id.have_pay_time_layout);
                holder.havePayTime = (TextView) convertView.findViewById(R.id.have_pay_time);
                holder.allPayMoneyLayout = (LinearLayout) convertView.findViewById(R.id.all_pay_money_layout);
                holder.allPayMoney = (TextView) convertView.findViewById(R.id.all_pay_money);
                holder.dtStopLayout = (RelativeLayout) convertView.findViewById(R.id.dt_stop_layout);
                holder.dtPauseLayout = (RelativeLayout) convertView.findViewById(R.id.dt_pause_layout);
                holder.dtModifyLayout = (RelativeLayout) convertView.findViewById(R.id.dt_modify_layout);
                holder.fundInfoLayout = (RelativeLayout) convertView.findViewById(R.id.fund_info);
                holder.dtInfoLayout = (RelativeLayout) convertView.findViewById(R.id.dt_info_layout);
                holder.pauseIcon = (ImageView) convertView.findViewById(R.id.pause_icon);
                holder.pauseStr = (TextView) convertView.findViewById(R.id.pause_str);
                holder.triangleView = (TriangleView) convertView.findViewById(R.id.triangle_view);
                holder.paymentTipInfoLayout = (LinearLayout) convertView.findViewById(R.id.payment_tip_info_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final so the click listeners below act on this row's current plan, even after the
            // row view is recycled.
            final PlanBean planBean = planList.get(position);
            // 设置智能定投标识
            holder.dtSmartStr.setVisibility("1".equals(planBean.getIsSmart()) ? View.VISIBLE : View.GONE);
            holder.fundCode.setText(planBean.getFundCode());
            holder.fundName.setText(planBean.getFundName());
            holder.payTimeInfo.setText(buildDeductText(planBean.getPlanSubTimeUnit(), planBean.getNextAppDay(), planBean.getValidFlagName()));
            holder.payTipInfo.setText(buildPaymentText(planBean.getAgmType(), planBean.getBankName(), planBean.getBankAccount(), holder.paymentTipInfoLayout
                    , holder.triangleView, holder.payMoneyTipIcon));
            setRechargeTip(planBean.getAgmType(), planBean.getBankAccount(), planBean.getBankName(), holder.paymentTipInfo);
            // The first argument is the smart flag, so only smart plans get the ratio-based range.
            holder.everyTimePay.setText(formatIntervalText(planBean.getIsSmart(),
                    planBean.getApplicationAmountText(), planBean, planBean.getAgmType()));
            holder.havePayTime.setText(planBean.getInvestmentCount());
            holder.allPayMoney.setText(planBean.getSumCfmAmount());
            // 根据状态设置暂停或重启
            setPauseState(holder.pauseStr, holder.pauseIcon, planBean.getValidFlagName());
            // 跳到基金详情
            holder.fundInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are replaced on every bind, so a recycled row never opens the plan
                    // it showed before.
                    postEvent(pageName + ".xiangqing",
                            null, "details_fund_" + planBean.getFundCode(), null, "jj_" + planBean.getFundCode());
                    WebViewLauncher.openFundDetail(getContext(), planBean.getFundCode(), planBean.getFundName());
                }
            });
            // 跳到定投详情
            holder.dtInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postEvent(pageName + ".jilu", null, "autoplan_record_" + planBean.getProtocolNo(), null, "autoplan_" + planBean.getProtocolNo());
                    openDetailList(planBean.getProtocolNo(), planBean.getFundName(), planBean.getFundCode());
                }
            });
            // 停止定投
            holder.dtStopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postEvent(pageName + ".zhongzhi", null, null, null, "autoplan_" + planBean.getProtocolNo());
                    // Stopping needs the trade password first; the callback sends the stop request
                    // only after the password is entered.
                    WebViewLauncher.showPasswordDialog(getActivity(), createTradeCallback("0", planBean),
                            new ResumeEventCallback());
                }
            });
            // 暂停或恢复定投
            holder.dtPauseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String requestType = "";
                    // Pause or resume is chosen by comparing the status text with the localized
                    // "normal" string; any other status text leads to resume ("2"). setPauseState
                    // uses the same test, so the icon matches the action.
                    if (getResources().getString(R.string.ifund_normal_str).equals(planBean.getValidFlagName())) {
                        postEvent(pageName + ".zanting", null, null, null, "autoplan_" + planBean.getProtocolNo());
                        requestType = "1";
                    } else {
                        postEvent(pageName + ".huifu", null, null, null, "autoplan_" + planBean.getProtocolNo());
                        requestType = "2";
                    }
                    WebViewLauncher.showPasswordDialog(getActivity(),
                            createTradeCallback(requestType, planBean), new ResumeEventCallback());
                }
            });
            // 修改定投
            holder.dtModifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(planBean.getIsSmart())) {
                        postEvent(pageName + ".xiugai", "autoplan_add_zhineng_" + planBean.getFundCode(),
                                null, null, "autoplan_" + planBean.getProtocolNo());
                    } else {
                        postEvent(pageName + ".xiugai", "autoplan_add_putong_" + planBean.getFundCode(),
                                null, null, "autoplan_" + planBean.getProtocolNo());
                    }
                    // 为智能定投提供支付比例上下限
                    planBean.setSmartDtMaxPayRatio(maxPayRatio);
                    // Either ratio may still be null here if the offset rules have not loaded.
                    planBean.setSmartDtMinPayRatio(minPayRatio);
                    WebViewLauncher.openModifyDtPage(getContext(), planBean);
                }
            });

            // holder is reassigned above and so cannot be captured by the listener; this final
            // copy can.
            final ViewHolder tipHolder = holder;
            holder.payMoneyTipIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postEvent(pageName + ".loukuan.des");
                    showLoukuanTip(planBean, tipHolder.payMoneyTipIcon);
                }
            });
            return convertView;
        }

        /**
         * Builds the payment tip: "1" and "2"/"b" get their own labels and any other type shows
         * "--", followed by the bank name and formatted account. The popup's arrow insets and
         * maximum width come from dimension resources.
         */
        private void showLoukuanTip(PlanBean planBean, ImageView anchor) {
            String payType = planBean.getAgmType();
            String methodValue = "";
            String payValue = "--";
            String numberValue = Utils.jointStrUnSyc(planBean.getBankName(), Utils.formatBankAccount(planBean.getBankAccount()));
            if ("1".equals(payType)) {
                payValue = getString(R.string.ifund_buy_fund_shouyibao_text);
            } else if ("2".equals(payType) || "b".equals(payType)) {
                payValue = getString(R.string.ifund_super_coin_str);
            }
            methodValue = getString(R.string.ifund_dt_list_tip_info, payValue, numberValue);
            TipPopup dtListTipPopup = new TipPopup(getContext());
            dtListTipPopup.setAnchorView(anchor);
            dtListTipPopup.setContent(methodValue);
            int arrowRightMargin = getResources().getDimensionPixelOffset(R.dimen.ifund_size_16);
            dtListTipPopup.setArrowMargins(arrowRightMargin, arrowRightMargin);
            dtListTipPopup.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.ifund_size_240));
            dtListTipPopup.showWithMargin(getResources().getDimensionPixelOffset(R.dimen.ifund_page_left_right_margin_size));
        }

        /**
         * Converts the date from the yyyy-MM-dd pattern to the MM月dd日 pattern. For a normal plan
         * the next-deduction date is highlighted; otherwise the "stopped" text replaces the date
         * and is highlighted. The span starts at the first match, e.g. a six-character date found
         * at index 12 is colored from 12 to 18.
         */
        private SpannableStringBuilder buildDeductText(String period, String nextDate, String payStatus) {
            nextDate = DateFormatUtil.formatDate(nextDate, "yyyy-MM-dd", "MM月dd日");
            SpannableStringBuilder result;
            ForegroundColorSpan payTimeStrHighlightColor;
            if (getResources().getString(R.string.ifund_normal_str).equals(payStatus)) {
                String deductMoneyText = String.format(getString(R.string.ifund_dt_deduct_money_info), period);
                String nextDateText = String.format(getString(R.string.ifund_dt_deduct_money_next_time), nextDate);
                String startStr = Utils.jointStrUnSyc(deductMoneyText, nextDateText);
                result = new SpannableStringBuilder(startStr);
                payTimeStrHighlightColor = new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_f95e50));
                int start = startStr.indexOf(nextDate);
                int end = startStr.indexOf(nextDate);
                result.setSpan(payTimeStrHighlightColor, start, end + nextDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String haveStrop = getString(R.string.ifund_dt_have_stoped_str);
                String deductMoneyText = String.format(getString(R.string.ifund_dt_deduct_money_info), period);
                String nextDateText = haveStrop;
                String startStr = Utils.jointStrUnSyc(deductMoneyText, nextDateText);
                result = new SpannableStringBuilder(startStr);
                payTimeStrHighlightColor = new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_f95e50));
                int start = startStr.indexOf(haveStrop);
                int end = startStr.indexOf(haveStrop);
                result.setSpan(payTimeStrHighlightColor, start, end + haveStrop.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return result;
        }

        /**
         * Payment line for a row: "1" and "2"/"b" show the shortfall layout and tip icon, move the
         * triangle's left margin (size_35 vs size_43) and highlight the pay label; "0"/"a" hide
         * them; any other type hides them and returns "--" early.
         */
        private SpannableStringBuilder buildPaymentText(String payType, String bankNameText, String bankNumberText, LinearLayout layoutLoukuan
                , TriangleView trangleIcon, ImageView moneyTipIcon) {
            SpannableStringBuilder result = null;
            String methodValue = "";
            String payValue = "";
            String numberValue = Utils.jointStrUnSyc(bankNameText, Utils.formatBankAccount(bankNumberText));
            if ("1".equals(payType)) {
                //展示漏款
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) trangleIcon.getLayoutParams();
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.ifund_size_35), layoutParams.topMargin,
                        layoutParams.rightMargin, layoutParams.bottomMargin);
                trangleIcon.setLayoutParams(layoutParams);
                layoutLoukuan.setVisibility(View.VISIBLE);
                moneyTipIcon.setVisibility(View.VISIBLE);
                payValue = getString(R.string.ifund_buy_fund_shouyibao_text);
                methodValue = String.format(getString(R.string.ifund_dt_payment_info_str), payValue, numberValue);
                result = new SpannableStringBuilder(Utils.jointStrUnSyc(methodValue));
                int start = result.toString().indexOf(payValue);
                int end = start + payValue.length();
                ForegroundColorSpan payValueColor = new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_f95e50));
                result.setSpan(payValueColor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("0".equals(payType) || "a".equals(payType)) {   // 银行卡或卡包
                //隐藏漏款
                layoutLoukuan.setVisibility(View.GONE);
                moneyTipIcon.setVisibility(View.GONE);
                result = new SpannableStringBuilder(Utils.jointStrUnSyc(
                        String.format(getString(R.string.ifund_use_str), numberValue)));
            } else if ("2".equals(payType) || "b".equals(payType)) {   // 超级账户
                //展示漏款
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) trangleIcon.getLayoutParams();
                layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.ifund_size_43), layoutParams.topMargin,
                        layoutParams.rightMargin, layoutParams.bottomMargin);
                trangleIcon.setLayoutParams(layoutParams);
                layoutLoukuan.setVisibility(View.VISIBLE);
                moneyTipIcon.setVisibility(View.VISIBLE);
                payValue = getString(R.string.ifund_super_coin_str);
                methodValue = String.format(getString(R.string.ifund_dt_payment_info_str), payValue, numberValue);
                result = new SpannableStringBuilder(Utils.jointStrUnSyc(methodValue));
                int start = result.toString().indexOf(payValue);
                int end = start + payValue.length();
                ForegroundColorSpan payValueColor = new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_f95e50));
                result.setSpan(payValueColor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                layoutLoukuan.setVisibility(View.GONE);
                moneyTipIcon.setVisibility(View.GONE);
                return new SpannableStringBuilder("--");
            }
            // Reached only by the three known payment types; highlights the bank name and account
            // text inside the line built above.
            int start = result.toString().indexOf(numberValue);
            int end = start + numberValue.length();
            ForegroundColorSpan payNumberColor = new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_f95e50));
            result.setSpan(payNumberColor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return result;
        }

        /**
         * The text is set after the branches in every case, so hidden tips are left holding "" and
         * a recycled row cannot show an earlier plan's tip.
         */
        private void setRechargeTip(String payType, String bankNumberText, String bankNameText, TextView rechargeTipInfo) {
            String showInfo = "";
            String numberValue = Utils.jointStrUnSyc(bankNameText, Utils.formatBankAccount(bankNumberText));
            if ("1".equals(payType)) {
                rechargeTipInfo.setVisibility(View.VISIBLE);
                String payValue = getString(R.string.ifund_buy_fund_shouyibao_text);
                showInfo = String.format(getString(R.string.ifund_dt_recharge_tip_st), payValue, numberValue);
            } else if ("0".equals(payType) || "a".equals(payType)) {     // 银行卡或卡包
                rechargeTipInfo.setVisibility(View.GONE);
            } else if ("b".equals(payType) || "2".equals(payType)) {      // 超级账户
                String payValue = getString(R.string.ifund_super_coin_str);
                showInfo = String.format(getString(R.string.ifund_dt_recharge_tip_st), payValue, numberValue);
                rechargeTipInfo.setVisibility(View.VISIBLE);
            } else {
                rechargeTipInfo.setVisibility(View.GONE);
            }
            rechargeTipInfo.setText(showInfo);
        }

        /**
         * Non-smart plans return the amount unchanged, and a non-numeric amount is also returned
         * as is. Otherwise the minimum is floored at the plan's minimum and the maximum capped at
         * its limit. E.g. amount 1000 with "60%"/"200%" and limits 100/1500 gives 600.00 and
         * 2000.00 capped to 1500.00, shown as a range.
         */
        private String formatIntervalText(String value, String planFixAmount, final PlanBean planBean, final String payType) {
            if ("1".equals(value)) {
                if (TextUtils.isEmpty(maxPayRatio) || TextUtils.isEmpty(minPayRatio)) {
                    planFixAmount =  "--";
                } else if (Utils.isNumerical(planFixAmount)) {
                    String minText = calcRatioAmount(planFixAmount, minPayRatio, true,
                            planBean.getMinText());
                    String maxOne = "a".equals(payType) ? DtBuyFragment.chooseNumeric(planBean.getMaxText(),
                            planBean.getIndimaxPurchase()) : planBean.getMaxText();
                    String maxText = calcRatioAmount(planFixAmount, maxPayRatio, false, maxOne);
                    BigDecimal minResult = new BigDecimal(minText);
                    BigDecimal maxResult = new BigDecimal(maxText);
                    // When the floored minimum meets or passes the capped maximum, no range is
                    // possible and only the plan's maximum text is shown.
                    if (minResult.compareTo(maxResult) >= 0) {
                        return planBean.getMaxText();
                    }
                    planFixAmount = getString(R.string.ifund_interval_st, minText, maxText);
                }
            }
            return planFixAmount;
        }

        /**
         * The button offers pause for a "normal" plan and resume for any other status.
         */
        private void setPauseState(TextView pauseStr, ImageView pauseIcon, String payStatus) {
            if (getResources().getString(R.string.ifund_normal_str).equals(payStatus)) {
                pauseIcon.setImageResource(R.drawable.dt_pause_icon);
                pauseStr.setText(getString(R.string.ifund_ft_pause_str));
            } else {
                pauseIcon.setImageResource(R.drawable.dt_restart_icon);
                pauseStr.setText(getString(R.string.ifund_regain_str));
            }
        }

    }

    /**
     * Holds one row's child views, kept in the row view's tag by getView.
     */
    class ViewHolder {
        TextView fundCode;
        TextView fundName;
        TextView payTimeInfo;
        TextView payTipInfo;
        ImageView payMoneyTipIcon;
        TextView dtSmartStr;
        TextView paymentTipInfo;
        LinearLayout everyTimePayLayout;
        TextView everyTimePay;
        LinearLayout havePayTimeLayout;
        TextView havePayTime;
        LinearLayout allPayMoneyLayout;
        TextView allPayMoney;
        RelativeLayout dtStopLayout;
        RelativeLayout dtPauseLayout;
        RelativeLayout dtModifyLayout;
        RelativeLayout fundInfoLayout;
        RelativeLayout dtInfoLayout;
        ImageView pauseIcon;
        TextView pauseStr;
        TriangleView triangleView;
        LinearLayout paymentTipInfoLayout;
    }

    /**
     * Both requests start here; the 30 ms delay only staggers them and does not wait for the
     * rules. The rules do not redraw the list when they arrive, so smart rows bound before then
     * show "--" until they are bound again.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadOffsetRules();
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPlanList();
            }
        }, 30);
    }

    /**
     * Never triggered, because the list allows only pull-from-start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Replaces the activity's content container with the plan's detail list and adds it to the
     * back stack, so going back recreates this fragment's view, which onCreateView serves from
     * mRootView.
     */
    public void openDetailList(String protocolNo, String fundName, String fundCode) {
        Bundle bundle = new Bundle();
        bundle.putString("protocolNo", protocolNo);
        bundle.putString("fundName", fundName);
        bundle.putString("fundCode", fundCode);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new DtDetailListFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack("dt_detail_list");
        transaction.commit();
    }

    /**
     * Each handler calls the parent implementation first. Password entry clears the cache and
     * sends the status request; trade success opens the result dialog; reset, quit and error only
     * post tracking events.
     */
    public PasswordCallback createTradeCallback(final String requestType, final PlanBean planBean) {
        return new PasswordCallback() {
            @Override
            public void onTradeSuccess(String message) {
                super.onTradeSuccess(message);
                showResultDialog(requestType);
            }

            @Override
            public void onPasswordInput(String tradePassword, TradeResultView tradeResultView) {
                super.onPasswordInput(tradePassword, tradeResultView);
                FundTradeHelper.clearCache();
                requestPlanStatusChange(requestType, planBean, tradePassword, tradeResultView);
            }

            @Override
            public void onResetPassword() {
                super.onResetPassword();
                ActionTracker.postEventWithTarget(getContext(), pageName + ".resetpwd", "resetpwd_identity");
            }

            @Override
            public void onQuit() {
                super.onQuit();
                ActionTracker.postEvent(getContext(), pageName + ".quit");
            }

            @Override
            public void onError() {
                super.onError();
                ActionTracker.postEvent(getContext(), pageName + ".error");
            }
        };
    }

    /**
     * Both amount and ratio must be numeric once "%" is stripped, or the BigDecimal constructor
     * throws NumberFormatException; an empty input gives "--".
     */
    public static String calcRatioAmount(String amount, String payRatio, boolean isMinValue, String limit) {
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(payRatio)) {
            return "--";
        }
        String realPayRatio = payRatio.replace("%", "");
        BigDecimal payAmountValue = new BigDecimal(amount);
        BigDecimal payRatioValue = new BigDecimal(realPayRatio);
        // The ratio is rounded to two decimals before multiplying, e.g. "12.5%" becomes 0.13, so
        // 1000 gives 130.00 rather than 125.00.
        BigDecimal payResult = payAmountValue.multiply(payRatioValue.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP);
        // The limit applies only when it is numeric: a floor for the minimum, a ceiling for the
        // maximum, both compared at scale 2.
        if (!TextUtils.isEmpty(limit) && Utils.isNumerical(limit)) {
            BigDecimal limitValue = new BigDecimal(limit).setScale(2, BigDecimal.ROUND_HALF_UP);
            if (isMinValue) {
                // 若为最小值，那么计算出来的值不能小于限制
                payResult = payResult.compareTo(limitValue) >= 0 ? payResult : limitValue;
            } else {
                // 若为最大值，那么计算出来的值不能大于限制
                payResult = payResult.compareTo(limitValue) <= 0 ? payResult : limitValue;
            }
        }
        // Always has two decimal places, e.g. "600.00".
        return payResult.toString();
    }

}
