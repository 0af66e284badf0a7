/*
 * Shows the result page after a fund purchase. The trades passed in the arguments are sorted by
 * trade code into success, failure and waiting lists, and one inflated section per non-empty list
 * is added to detailLayout. The header icon, colour and amount lines are then set from the fee
 * sums those sections add up. When at least one trade succeeded, the purchase list is queried and
 * the confirm-time text is filled from the reply. Separately, the purchased fund codes go to a
 * quote endpoint and the funds are saved to the local fund list; a one-shot risk reminder and a
 * super-coin hint are read from AppConfig static fields; and the host activity closes on back, on
 * the title's right text, or on a finish broadcast registered in onCreate and unregistered in
 * onDestroy.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.fundbuy.view.FundBuySelectFragment;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.IFundCbas;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.InvestmentStyleActivity;
import com.evtanix.android.fundtrade.obj.BuyTradeInfo;
import com.evtanix.android.fundtrade.obj.RequestParams;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.DynamicLoadHelper;
import unnamed.AppConfig;
import unnamed.WebViewLauncher;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

/**
 * Acts as the click listener for every tagged row, button, title text and purse layout, and as the
 * callback for the purchase-list request sent by requestBuyList; the network listener methods do
 * nothing.
 */
public class BuyFundDetailsFragment extends BaseFragment implements View.OnClickListener, ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

    /**
     * Trades from the fragment arguments; element 0 supplies the title, the page name and, in
     * non-strategy flows, the fund code. A null list takes the error-dialog path in onCreate.
     */
    private ArrayList<BuyTradeInfo> buyTradeInfos = null;
    private View rootView;
    private TitleBar titleBar;
    private ImageView resultIcon = null;
    private ImageView resultLine = null;

    private TextView secondTimeText = null;
    private TextView commonInfoText = null;
    private TextView successFeeText = null;
    private TextView failureFeeText = null;
    private TextView waitFeeText = null;
    private LinearLayout detailLayout = null;

    private LinearLayout topMessageLayout = null;
    private TextView topMessageText = null;
    private Button topButton = null;
    // 超级币及风险提示
    private RelativeLayout purseLayout;
    private TextView saveMoneyText;
    private LinearLayout overRiskRemindLayout;
    private TextView riskMatchedText;
    private TextView riskUpdateText;

    private LayoutInflater inflater = null;
    /**
     * Flow key from the arguments; it selects the title style, the row label format, the page
     * name, the page tag and the extra step in finishPage.
     */
    private String process = null;
    /**
     * Counters raised once per row by the create*Layout methods; a value of 1 marks the first row,
     * whose divider is hidden, and the final value fills the section header.
     */
    private Integer successCount = 0;
    private Integer failCount = 0;
    private Integer waitCount = 0;
    /**
     * Fee sums added up by the create*Layout methods and formatted to two decimals in
     * showResultState, so the sections must be built before the header state is chosen.
     */
    private double successFee = 0;
    private double failFee = 0;
    private double waitFee = 0;
    /**
     * Confirm time read from the purchase-list reply in onData; it falls back to a string resource
     * when the reply holds an empty value or the text "null".
     */
    private String confirmTime = null;
    private Dialog processDialog = null;
    /**
     * Overwritten by every success row, so with several successes the purchase-list request
     * carries the serial number of the last one.
     */
    private String appSheetSerialNo = null;
    private double totalFee = 0;
    private BroadcastReceiver finishReceiver;

    private ArrayList<BuyTradeInfo> successInfos = null;
    private ArrayList<BuyTradeInfo> failInfos = null;
    private ArrayList<BuyTradeInfo> waitInfos = null;
    /**
     * Millisecond timestamp fixed once in onCreate and put into every report map, so all result
     * events from one page share the same key.
     */
    private String timeKey = null;
    private PopupWindow popupWindow = null;
    private BigDecimal feeDecimalA = null;
    private BigDecimal feeDecimalB = null;
    private BigDecimal feeDecimalC = null;
    private String extraTag = null;
    /**
     * Strategy id from the "policyID" argument; it forms the page name in the strategy flow and
     * goes into each report map.
     */
    private String policyId;
    /**
     * Copy of AppConfig.riskLevel taken before showRiskMatched resets that field; the update link
     * and checkRiskRate use this copy.
     */
    private String riskRate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The result lists and timeKey are created only when arguments exist; without arguments
        // the later code runs with those fields left null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            process = arguments.getString("process");
            buyTradeInfos = arguments.getParcelableArrayList("buyTradeInfos");
            policyId = arguments.getString("policyID");
            successInfos = new ArrayList<BuyTradeInfo>();
            failInfos = new ArrayList<BuyTradeInfo>();
            waitInfos = new ArrayList<BuyTradeInfo>();
            // With no trades, super.onCreate still runs before the early return, then a dialog
            // whose button finishes the page is shown. The finish receiver is never registered on
            // this path, which is why unregisterFinishReceiver checks for null.
            if (buyTradeInfos == null) {
                super.onCreate(savedInstanceState);
                dealWithDataError(getString(R.string.ifund_error_detail_error_tips));
                return;
            }
            timeKey = System.currentTimeMillis() + "";
        }
        // Registration goes through getActivity(), so the fragment must already be attached at
        // this point.
        registerFinishReceiver();
        super.onCreate(savedInstanceState);
        // pageName is the prefix of every analytics action sent from onClick; for example, the
        // strategy flow with policy id P gives "trade_result_P" and then "trade_result_P.finish".
        if ("process_strategy_buyfundconfirm".equals(process)) {
            pageName = "trade_result_" + policyId;
        } else {
            pageName = "trade_result_" + buyTradeInfos.get(0).getFundCode();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation: on a second call it is only detached
        // from its old parent and returned. The result sections are therefore built once and never
        // added twice.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            // Kept because the create*Layout methods inflate their sections through this inflater
            // after this method has returned.
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.ifund_ft_buy_details_fragment, container, false);
            titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
            resultIcon = (ImageView) rootView.findViewById(R.id.ft_trade_detail_frist_img);
            resultLine = (ImageView) rootView.findViewById(R.id.ft_details_result_view_line);
            detailLayout = (LinearLayout) rootView.findViewById(R.id.ft_buy_details_fragment);
            commonInfoText = (TextView) rootView.findViewById(R.id.ft_deatils_common_info);
            successFeeText = (TextView) rootView.findViewById(R.id.ft_deatils_success_fee);
            failureFeeText = (TextView) rootView.findViewById(R.id.ft_deatils_failure_fee);
            waitFeeText = (TextView) rootView.findViewById(R.id.ft_deatils_waitforcheck_fee);
            secondTimeText = (TextView) rootView.findViewById(R.id.ft_detail_second_time);
            topMessageLayout = (LinearLayout) rootView.findViewById(R.id.top_message_layout);
            topMessageText = (TextView) rootView.findViewById(R.id.ft_buy_deatils_top_message);
            saveMoneyText = (TextView) rootView.findViewById(R.id.save_money_text);
            topButton = (Button) rootView.findViewById(R.id.ft_buy_details_top_btn);
            overRiskRemindLayout = (LinearLayout) rootView.findViewById(R.id.over_risk_remind_layout);
            purseLayout = (RelativeLayout) rootView.findViewById(R.id.purse_layout);
            riskMatchedText = (TextView) rootView.findViewById(R.id.risk_matched_text);
            riskUpdateText = (TextView) rootView.findViewById(R.id.risk_update_text);
            titleBar.setRightTextViewOnClickListener(this);
            purseLayout.setOnClickListener(this);
            // The sections and header are built only when trades exist; loadFundQuotes makes its
            // own null check and returns early.
            if (buyTradeInfos != null)
                refreshContent();
            loadFundQuotes();
            // The reminder shows at most once per flag setting, because showRiskMatched clears the
            // AppConfig flag as it shows it.
            showRiskMatched();
        }
        return rootView;
    }

    /**
     * 刷新超级币提示信息
     */
    private void refreshSaveMoneyHint() {
        // AppConfig.saveMoneyInfo holds "coin###flag". For example, "12.5###2" shows the
        // super-coin text with "12.5" highlighted, while "12.5###1" shows the bank text with the
        // zero string and "12.5" both highlighted. A value without the separator hides the layout.
        if (!Utils.isEmpty(AppConfig.saveMoneyInfo) && AppConfig.saveMoneyInfo.contains("###")) {
            String[] strArray = AppConfig.saveMoneyInfo.split("###");
            // String.split drops trailing empty parts, so "12.5###" yields a single element and
            // the layout is hidden.
            if (strArray == null || strArray.length < 2) {
                purseLayout.setVisibility(View.GONE);
                return;
            }

            String superCoin = strArray[0];
            int result = Integer.valueOf(strArray[1]).intValue();
            String text;
            if (result == 2) {
                text = getString(R.string.ifund_save_super_coin, wrapRedFont(superCoin));
            } else {
                text = getString(R.string.ifund_save_bank, wrapRedFont(getString(R.string.ifund_save_bank_zero)), wrapRedFont(superCoin));
            }
            // Html.fromHtml is needed so that the font tags added by wrapRedFont render as colour
            // instead of showing as literal text.
            saveMoneyText.setText(Html.fromHtml(text));
            purseLayout.setVisibility(View.VISIBLE);
        } else {
            purseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps text in an HTML font tag with a fixed colour; this only takes effect once the string
     * passes through Html.fromHtml.
     */
    private String wrapRedFont(String text) {
        return "<font color=#fe5c4d>" + text + "</font>";
    }

    /**
     * 展示风险提示文字
     */
    private void showRiskMatched() {
        // The flag is a one-shot signal in AppConfig. The level is copied into riskRate before
        // AppConfig.riskLevel is reset to "1", and the flag is cleared, so later page builds skip
        // the reminder.
        if (AppConfig.needShowRiskMatched) {
            riskRate = AppConfig.riskLevel;
            overRiskRemindLayout.setVisibility(View.VISIBLE);
            // The shown label comes from InvestmentStyleActivity.RiskLevel for the stored level
            // code.
            String rateName = InvestmentStyleActivity.RiskLevel.getLabelByCode(AppConfig.riskLevel);
            riskMatchedText.setText(getString(R.string.ifund_risk_matched_new, rateName));
            riskUpdateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewLauncher.open(getContext(), null, null, -1, BuyFundDetailsFragment.this.riskRate);
                }
            });
            AppConfig.needShowRiskMatched = false;
            AppConfig.riskLevel = "1";
        }
    }

    /**
     * Shows the wait dialog, then asks the trade endpoint for this user's purchase list filtered
     * by appSheetSerialNo. The reply arrives in this fragment's onData or onError, and both close
     * the dialog.
     */
    private void requestBuyList() {
        showProcessDialog();
        RequestParams requestParams = new RequestParams();
        requestParams.url = Utils.getIfundTradeUrl("/rs/query/shenbuytradelist/" + FundTradeHelper.getUserId(getActivity()));
        // method stays 0 here, and only the url and the serial-number parameter are set on the
        // request.
        requestParams.method = 0;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appsheetserialno", appSheetSerialNo);
        requestParams.params = params;
        RequestManager2.requestTrade(requestParams, this, getActivity(), true);
    }

    private void showProcessDialog() {
        // Posted to the UI thread. A fragment that is no longer added is skipped, so no dialog is
        // built on a detached context.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (BuyFundDetailsFragment.this.isAdded() == false) {
                    return;
                }
                // Built lazily and then reused; dismissProgressDialog nulls the field, so the next
                // call builds a new dialog.
                if (processDialog == null) {
                    processDialog = new Dialog(getActivity(), R.style.IFund_Title_Dialog);
                    processDialog.setCancelable(true);
                    processDialog.setCanceledOnTouchOutside(true);
                    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_process_dialog, null);
                    processDialog.setContentView(contentView);
                    Window window = processDialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.windowAnimations = R.style.IFundhxToast;
                    window.setAttributes(lp);
                }
                processDialog.show();
            }
        });
    }

    /**
     * The order matters: classifyTrades fills the lists and fee sums that showResultState reads.
     */
    public void refreshContent() {
        classifyTrades();
        showResultState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on each resume, so the reminder can disappear after the user updates their
        // risk rating elsewhere and comes back.
        checkRiskRate();
    }

    /**
     * Compares the saved level with the user's current client risk rate as strings and hides the
     * reminder when the saved one is not greater. For example, "3" against "4" hides it, while "5"
     * against "4" keeps it.
     */
    private void checkRiskRate() {
        if (overRiskRemindLayout.getVisibility() == View.VISIBLE) {
            String clientRiskRate = FundTradeHelper.getUserInfo(getContext()).getClientRiskRate();
            if (riskRate.compareTo(clientRiskRate) <= 0) {
                overRiskRemindLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each non-null trade goes into a list by its code: "0000" to success, "3000" to failure,
     * "9999" to wait. Other codes land in no list. Sections are then appended in a fixed order:
     * success, failure, wait.
     */
    public void classifyTrades() {
        for (int i = 0; i < buyTradeInfos.size(); i++) {
            if (buyTradeInfos.get(i) != null) {
                // Runs once per non-null trade but always reads element 0, so every call sets the
                // same title.
                updateTitleBar();
                if ("0000".equals(buyTradeInfos.get(i).getTradeCode())) {
                    successInfos.add(buyTradeInfos.get(i));
                    // The result types passed are "0" for success, "2" for failure and "1" for
                    // wait, matching the branches here.
                    reportTradeEvent(buyTradeInfos.get(i), "0");
                } else if ("3000".equals(buyTradeInfos.get(i).getTradeCode())) {
                    failInfos.add(buyTradeInfos.get(i));
                    reportTradeEvent(buyTradeInfos.get(i), "2");
                } else if ("9999".equals(buyTradeInfos.get(i).getTradeCode())) {
                    waitInfos.add(buyTradeInfos.get(i));
                    reportTradeEvent(buyTradeInfos.get(i), "1");
                }
            }
        }
        if (successInfos.size() > 0) {
            detailLayout.addView(createSuccessLayout(successInfos));
            // The super-coin hint is refreshed only when a success section exists.
            refreshSaveMoneyHint();
        }
        if (failInfos.size() > 0) {
            detailLayout.addView(createFailureLayout(failInfos));
        }
        if (waitInfos.size() > 0) {
            detailLayout.addView(createWaitLayout(waitInfos));
        }

    }

    // 将购买的基金加入自选（fundgroup 为 2、3 的除外）
    private void loadFundQuotes() {
        // Builds the comma-separated code list and a parallel list of the kept trades. For
        // example, trades A (group 1), B (group 2) and C (group 0) give "A,C" and [A, C].
        final ArrayList<BuyTradeInfo> addBuyTradeInfos = new ArrayList<>();
        StringBuilder codes;
        if (buyTradeInfos == null) {
            return;
        } else {
            codes = new StringBuilder();
            for (int i = 0; i < buyTradeInfos.size(); i++) {
                if (buyTradeInfos.get(i) == null || isExcludedFundGroup(buyTradeInfos.get(i).getFundgroup())) {
                    continue;
                }
                if (codes.length() > 0) {
                    codes.append(",");
                }
                codes.append(buyTradeInfos.get(i).getFundCode());
                addBuyTradeInfos.add(buyTradeInfos.get(i));
            }
        }
        String url = Utils.getIfundHangqingUrl("/interface/fundlist/list?codes=") + codes.toString();
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        // The quote request runs separately from the purchase-list request; its errors are ignored
        // and leave the page unchanged.
        RequestManager2.request(requestParams, new RequestCallback() {
            @Override
            public void onData(byte[] bytes, String s) {
                if (bytes != null) {
                    JSONObject obj = null;
                    try {
                        String jsonString = new String(bytes, "UTF-8");
                        obj = new JSONObject(jsonString);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (obj != null) {
                        JSONArray array = obj.optJSONArray("data");
                        if (array == null) {
                            return;
                        }
                        List<FundInfo> list = new ArrayList<FundInfo>();
                        FundInfo fundInfo;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject arrayObj = array.optJSONObject(i);
                            if (arrayObj != null) {
                                // The i-th entry of "data" is paired by position with the i-th
                                // kept trade in addBuyTradeInfos.
                                BuyTradeInfo info = addBuyTradeInfos.get(i);
                                // Funds already in the user's list are skipped. Only the type
                                // comes from the reply, and nav and rate are set to "--".
                                if (info == null || Utils.isMyFund(BuyFundDetailsFragment.this.getActivity(), info.getFundCode())) {
                                    continue;
                                }
                                fundInfo = new FundInfo();
                                fundInfo.setFundName(info.getFundName());
                                fundInfo.setId(info.getFundCode());
                                fundInfo.setNav("--");
                                fundInfo.setRate("--");
                                fundInfo.setFundType(arrayObj.optString("type"));
                                list.add(fundInfo);
                            }
                        }
                        // The list is saved under "financing" together with the full code string;
                        // only success shows a toast, and a failure has no visible effect.
                        MiddleProxy.fundDataBase.saveFundsToDb(getContext(), "financing", list, codes.toString(), new SynchronizeFundUtil.SynchronizeFundAddListener() {
                            @Override
                            public void addSynchronizeFundSuccess() {
                                BuyFundDetailsFragment.this.showToast("√已为您添加至自选基金", false);
                            }

                            @Override
                            public void addSynchronizeFundFail() {

                            }
                        }, false);
                    }
                }
            }

            @Override
            public void onError(Object o, String s) {

            }
        }, getContext());
    }

    /**
     * Fund groups "2" and "3" are kept out of the saved fund list.
     */
    private boolean isExcludedFundGroup(String fundGroup) {
        return "2".equals(fundGroup) || "3".equals(fundGroup);
    }

    public void updateTitleBar() {
        // Strategy flows get a single title from the first trade's title. The other listed flows
        // get a two-line title: fund name on top, fund code below.
        if ("process_strategy_buyfundconfirm".equals(process)
                || "process_strategy_buyfundconfirm_fund".equals(process)) {
            titleBar.setTitleStr(buyTradeInfos.get(0).getTitle());
        } else if ("process_buyfundselectfragment_buyfundconfirmfragment".equals(process) ||
                process.equals("process_buyagain_buyselect") ||
                "process_strategy_buyfundconfirm_fund".equals(process) ||
                "process_super_coin_fund_buy_simple_fragment_to_fund_detail_fragment".equals(process)) {
            titleBar.setTopTitleStr(buyTradeInfos.get(0).getFundName());
            titleBar.setBottomTitleStr(buyTradeInfos.get(0).getFundCode());
        }
    }

    /**
     * Collects the fields for one trade result: serial number, result type, the shared timeKey and
     * policyId.
     */
    public void reportTradeEvent(BuyTradeInfo buyTradeInfo, String resultType) {
        HashMap<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("appSheetSerialNO", buyTradeInfo.getAppSheetSerialNo());
        reportMap.put("resultType", resultType);
        reportMap.put("timeKey", timeKey);
        reportMap.put("timeKey", timeKey);
        reportMap.put("policyID", policyId);
    }

    /**
     * Clears counters, sums and lists. The sections already on screen stay, because rootView is
     * kept and not rebuilt.
     */
    public void resetCounts() {
        successCount = 0;
        failCount = 0;
        waitCount = 0;
        successFee = 0;
        failFee = 0;
        waitFee = 0;
        successInfos.clear();
        failInfos.clear();
        waitInfos.clear();
    }

    @Override
    public void onPause() {
        resetCounts();
        // String.contains runs in reverse here: the check is true when process is a substring of
        // the literal. For example, "process_strategy_buyfundconfirm_fund" is not a substring and
        // gets the other tag.
        if ("process_strategy_buyfundconfirm".contains(process)) {
            setPageTag("page_strategy_trade_state");
        } else {
            setPageTag("page_syb_co_trade_state");
        }
        // Closes any dialog shown through dealWithDataError before the page pauses.
        dissmissNormalDialog();
        super.onPause();
    }

    public void showResultState() {
        String failCountStr = Utils.formatDoublePointNumStr(failFee, 2);
        String successCountStr = Utils.formatDoublePointNumStr(successFee, 2);
        String waitCountStr = Utils.formatDoublePointNumStr(waitFee, 2);

        // Sizes are compared with the full trade list. Example: two "0000" trades and one "3000"
        // give the partial state; two "3000" and one "9999" give the wait state; three "3000" give
        // the failure state.
        if (successInfos.size() == buyTradeInfos.size()) {
            showSuccessState(successCountStr);
            // The purchase-list request is sent only when a success exists, because only success
            // rows set appSheetSerialNo.
            requestBuyList();
        } else if (successInfos.size() != 0) {
            showPartialState(successCountStr, waitCountStr, failCountStr);
            requestBuyList();
        } else if (failInfos.size() == buyTradeInfos.size()) {
            showFailureState(failCountStr);
        } else {
            // Reached when nothing succeeded and not every trade failed: waiting trades, or codes
            // that classifyTrades did not place.
            showWaitState(waitCountStr, failCountStr);
        }
    }

    public void showSuccessState(String total) {
        String text;
        resultIcon.setBackgroundResource(R.drawable.ifund_trade_detail_pay_success);
        resultLine.setBackgroundColor(getResources().getColor(R.color.ifund_ft_details_success_line_color));
        successFeeText.setVisibility(View.VISIBLE);
        text = "购买成功,等待基金公司确认";
        commonInfoText.setText(text);
        text = "YUAN元购买成功";
        // The "YUAN" placeholder takes the formatted amount; for example, "100.00" gives
        // "100.00元购买成功".
        text = text.replace("YUAN", total);
        successFeeText.setText(text);
    }

    public void showPartialState(String successFeeTextStr, String waitFeeTextStr, String failureFeeTextStr) {
        String text;
        // Only one extra line is made visible here: the failure line when failFee differs from
        // totalFee, otherwise the wait line when waitFee differs from it. All three texts are
        // still filled in below.
        if (!Utils.isDoubleNumSame(failFee, totalFee)) {
            failureFeeText.setVisibility(View.VISIBLE);
        } else if (!Utils.isDoubleNumSame(waitFee, totalFee)) {
            waitFeeText.setVisibility(View.VISIBLE);
        }
        resultIcon.setBackgroundResource(R.drawable.ifund_part_success_icon);
        resultLine.setBackgroundColor(getResources().getColor(R.color.ifund_ft_details_waitforchekc_line_color));
        text = "购买部分成功，等待基金公司确认";
        commonInfoText.setText(text);
        successFeeText.setVisibility(View.VISIBLE);
        text = "YUAN元购买成功";
        text = text.replace("YUAN", successFeeTextStr);
        successFeeText.setText(text);
        text = "YUAN元等待确认";
        text = text.replace("YUAN", waitFeeTextStr);
        waitFeeText.setText(text);
        text = "YUAN元购买失败";
        text = text.replace("YUAN", failureFeeTextStr);
        failureFeeText.setText(text);
    }

    public void showFailureState(String total) {
        String text;
        resultIcon.setBackgroundResource(R.drawable.ifund_failure_icon);
        resultLine.setBackgroundColor(getResources().getColor(R.color.ifund_ft_details_failure_line_color));
        text = "购买失败";
        commonInfoText.setText(text);
        failureFeeText.setVisibility(View.VISIBLE);
        text = "YUAN元购买失败";
        text = text.replace("YUAN", total);
        failureFeeText.setText(text);
        // The confirm-time text gets a fixed value because the failure branch sends no
        // purchase-list request that could fill it.
        secondTimeText.setText("无需");
    }

    public void showWaitState(String waitTotal, String failureTotal) {
        String text;
        resultIcon.setBackgroundResource(R.drawable.ifund_waitforcheck_icon);
        resultLine.setBackgroundColor(getResources().getColor(R.color.ifund_ft_details_waitforchekc_line_color));
        waitFeeText.setVisibility(View.VISIBLE);
        text = "申请已提交，等待确认中";
        commonInfoText.setText(text);
        text = "YUAN元等待确认";
        text = text.replace("YUAN", waitTotal);
        waitFeeText.setText(text);
        // The failure line is shown and filled only when failFee differs from totalFee.
        if (!Utils.isDoubleNumSame(failFee, totalFee)) {
            failureFeeText.setVisibility(View.VISIBLE);
            text = "YUAN元购买失败";
            text = text.replace("YUAN", failureTotal);
            failureFeeText.setText(text);
        }
    }

    /**
     * Builds one row per successful trade, tags it with its trade for onClick, and adds each fee
     * to successFee. A null entry makes the method return null; classifyTrades never adds nulls to
     * these lists.
     */
    public LinearLayout createSuccessLayout(ArrayList<BuyTradeInfo> buyTradeInfos) {
        String text;
        LinearLayout successLayout = (LinearLayout) inflater.inflate(R.layout.ifund_ft_buy_details_success_layout, null);
        for (int i = 0; i < buyTradeInfos.size(); i++) {
            if (buyTradeInfos.get(i) == null) {
                successLayout = null;
                return successLayout;
            }
            successCount++;
            View successItem = inflater.inflate(R.layout.ifund_ft_buy_details_success_item, null);
            TextView detailTextView = (TextView) successItem.findViewById(R.id.ft_details_detailedinfo);
            TextView infoText = (TextView) successItem.findViewById(R.id.ft_details_info_text);
            // The count keeps running across calls until resetCounts, so only the first row ever
            // built since the last pause loses its divider.
            if (successCount == 1) {
                successItem.findViewById(R.id.line).setVisibility(View.GONE);
            }
            if ("process_strategy_buyfundconfirm".equals(process) ||
                    "process_strategy_buyfundconfirm_fund".equals(process)) {
                String fundName = buyTradeInfos.get(i).getFundName();
                // Strategy flows shorten names over 11 characters to the first 8 plus "...". For
                // example, a 12-character name shows 8 characters and "...", followed by the fund
                // code in brackets.
                if (fundName.length() > 11) {
                    text = fundName.substring(0, 8) + "...";
                } else {
                    text = fundName;
                }
                infoText.setText(text + "(" + buyTradeInfos.get(i).getFundCode() + ")");
            } else {
                infoText.setText(buyTradeInfos.get(i).getTradeInfo());
            }
            detailTextView.setTag(buyTradeInfos.get(i));
            detailTextView.setOnClickListener(this);

            // Each success row replaces the serial number used by requestBuyList.
            appSheetSerialNo = buyTradeInfos.get(i).getAppSheetSerialNo();
            successLayout.addView(successItem);
            successFee += buyTradeInfos.get(i).getTradeFee();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin of 20 is converted through DpToPXUtil before it is applied to the section.
        layoutParams.setMargins(0, DpToPXUtil.pxTopx_Device326(getActivity(), 20), 0, 0);
        successLayout.setLayoutParams(layoutParams);
        return successLayout;
    }

    /**
     * Builds the failure section the same way as the success section, adding a buy-again button
     * per row tagged with its trade, and sums fees into failFee.
     */
    public LinearLayout createFailureLayout(ArrayList<BuyTradeInfo> buyTradeInfos) {
        String text;
        LinearLayout failureLayout = (LinearLayout) inflater.inflate(R.layout.ifund_ft_buy_details_failure_layout, null);
        TextView failureCountText = (TextView) failureLayout.findViewById(R.id.ft_details_top_info);
        for (int i = 0; i < buyTradeInfos.size(); i++) {
            failCount++;
            if (buyTradeInfos.get(i) == null) {
                failureLayout = null;
                return failureLayout;
            }
            View failureItem = inflater.inflate(R.layout.ifund_ft_buy_details_failure_item, null);
            Button buyAgainButton = (Button) failureItem.findViewById(R.id.ft_buy_details_buyagain_button);
            TextView detailTextView = (TextView) failureItem.findViewById(R.id.ft_details_detailedinfo);
            TextView feeText = (TextView) failureItem.findViewById(R.id.ft_details_fee);
            TextView infoText = (TextView) failureItem.findViewById(R.id.ft_details_info_text);
            TextView tvMessage = (TextView) failureItem.findViewById(R.id.ft_buy_deatils_message);
            if (failCount == 1) {
                failureItem.findViewById(R.id.line).setVisibility(View.GONE);
            }
            feeText.setText(Utils.formatDoublePointNumStr(buyTradeInfos.get(i).getTradeFee(), 2));
            feeText.setText(Utils.formatDoublePointNumStr(buyTradeInfos.get(i).getTradeFee(), 2));
            if ("process_strategy_buyfundconfirm".equals(process) ||
                    "process_strategy_buyfundconfirm_fund".equals(process)) {
                String fundName = buyTradeInfos.get(i).getFundName();
                if (fundName.length() > 11) {
                    text = fundName.substring(0, 8) + "...";
                } else {
                    text = fundName;
                }
                infoText.setText(text + "(" + buyTradeInfos.get(i).getFundCode() + ")");
            } else {
                infoText.setText(buyTradeInfos.get(i).getTradeInfo());
            }
            // The row's message line is hidden when the trade has no message.
            if (!TextUtils.isEmpty(buyTradeInfos.get(i).getTradeMessage())) {
                tvMessage.setText(buyTradeInfos.get(i).getTradeMessage());
            } else {
                tvMessage.setVisibility(View.GONE);
            }

            detailTextView.setTag(buyTradeInfos.get(i));
            buyAgainButton.setTag(buyTradeInfos.get(i));
            detailTextView.setOnClickListener(this);
            buyAgainButton.setOnClickListener(this);

            failureLayout.addView(failureItem);
            failFee += buyTradeInfos.get(i).getTradeFee();
        }
        // The header shows the row count; for example, two failed rows give "购买失败2笔".
        failureCountText.setText("购买失败" + "BI笔".replace("BI", failCount + ""));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DpToPXUtil.pxTopx_Device326(getActivity(), 20), 0, 0);
        failureLayout.setLayoutParams(layoutParams);
        return failureLayout;
    }

    /**
     * Builds the waiting section: one row per trade with its formatted fee, the trade as the
     * detail tag, and the fee added to waitFee.
     */
    public LinearLayout createWaitLayout(ArrayList<BuyTradeInfo> buyTradeInfos) {
        String text;
        LinearLayout waitLayout = (LinearLayout) inflater.inflate(R.layout.ifund_ft_buy_details_waitforcheck_layout, null);
        TextView waitForCheckCountText = (TextView) waitLayout.findViewById(R.id.ft_details_top_info);
        for (int i = 0; i < buyTradeInfos.size(); i++) {
            waitCount++;
            if (buyTradeInfos.get(i) == null) {
                waitLayout = null;
                return waitLayout;
            }
            View waitItem = inflater.inflate(R.layout.ifund_ft_buy_details_waitforcheck_item, null);
            TextView detailTextView = (TextView) waitItem.findViewById(R.id.ft_details_detailedinfo);
            TextView infoText = (TextView) waitItem.findViewById(R.id.ft_details_info_text);
            TextView feeText = (TextView) waitItem.findViewById(R.id.ft_details_fee);
            if (waitCount == 1) {
                waitItem.findViewById(R.id.line).setVisibility(View.GONE);
            }
            if ("process_strategy_buyfundconfirm".equals(process) ||
                    "process_strategy_buyfundconfirm_fund".equals(process)) {
                String fundName = buyTradeInfos.get(i).getFundName();
                if (fundName.length() > 11) {
                    text = fundName.substring(0, 8) + "...";
                } else {
                    text = fundName;
                }
                infoText.setText(text + "(" + buyTradeInfos.get(i).getFundCode() + ")");
            } else {
                infoText.setText(buyTradeInfos.get(i).getTradeInfo());
            }
            feeText.setText(Utils.formatDoublePointNumStr(buyTradeInfos.get(i).getTradeFee(), 2));
            detailTextView.setTag(buyTradeInfos.get(i));
            detailTextView.setOnClickListener(this);
            waitLayout.addView(waitItem);
            waitFee += buyTradeInfos.get(i).getTradeFee();
        }
        // The header count follows the same pattern, for example "等待确认3笔" for three rows.
        waitForCheckCountText.setText("等待确认" + "BI笔".replace("BI", waitCount + ""));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DpToPXUtil.pxTopx_Device326(getActivity(), 20), 0, 0);
        waitLayout.setLayoutParams(layoutParams);
        return waitLayout;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The tag is read before branching. It is used only in the branches for the row detail
        // text and the buy-again button, whose tags the create*Layout methods set.
        final BuyTradeInfo buyTradeInfo = (BuyTradeInfo) v.getTag();
        if (viewId == R.id.ft_buy_details_buyagain_button) {
            // Starts a new purchase through DynamicLoadHelper, carrying the failed trade's fee,
            // account id, payment type and fund code, then logs pageName + ".buy" aimed at "jj_"
            // plus the fund code.
            Intent intent = new Intent(getActivity(), FundTradeActivity.class);
            intent.putExtra("totalFee", buyTradeInfo.getTradeFee());
            intent.putExtra("process", "buy");
            intent.putExtra("select_bank_transactionaccountid", buyTradeInfo.getTransActionAccountId());
            intent.putExtra("payment_type", buyTradeInfo.getPaymentType());
            intent.putExtra("code", String.valueOf(buyTradeInfo.getFundCode()));
            DynamicLoadHelper.startActivity(getActivity(), intent);
            IFundCbas.builder().context(getContext()).actionName(pageName + ".buy").toPage("seat_null").targid("jj_" + buyTradeInfo.getFundCode()).build().execute();
        } else if (viewId == R.id.right_text) {
            postEvent(pageName + ".finish", "seat_null");
            finishPage();
        } else if (viewId == R.id.ft_details_detailedinfo) {
            // Detail navigation and its event happen only when the trade has a serial number. The
            // event name ends in the suffix from resultTypeOf, for example
            // "trade_result_X.detail_fail".
            if (!TextUtils.isEmpty(buyTradeInfo.getAppSheetSerialNo())) {
                postEvent(pageName + resultTypeOf(buyTradeInfo).getSuffix(), "trade_order_details_" + buyTradeInfo.getAppSheetSerialNo());
                FundTradeHelper.gotoTradeDetail(getActivity(), "process_singleFundDetail", buyTradeInfo.getAppSheetSerialNo(), "process_fundTradeSuccess");
            }
        } else if (viewId == R.id.purse_layout) { //跳转到超级币首页
            JumpProtocolUtil.gotoSuperCoinHomePage(getActivity(), "");
        }


    }

    /**
     * Any code other than "0000" or "3000" maps to WAIT, which covers more codes than the "9999"
     * check in classifyTrades.
     */
    private ResultType resultTypeOf(BuyTradeInfo info) {
        if ("0000".equals(info.getTradeCode())) {
            return ResultType.SUCCESS;
        }
        if ("3000".equals(info.getTradeCode())) {
            return ResultType.FAIL;
        }
        return ResultType.WAIT;
    }

    /**
     * Each constant holds the suffix that onClick appends to pageName for the detail event.
     */
    enum ResultType {
        SUCCESS(".detail_succ"),
        WAIT(".detail_wait"),
        FAIL(".detail_fail");

        public String getSuffix() {
            return suffix;
        }

        private String suffix;

        ResultType(String suffix) {
            this.suffix = suffix;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; the host activity is finished instead.
        finishPage();
        return true;
    }


    public void finishPage() {
        // Only the super-coin flow sets the static FundBuySelectFragment.shouldFinishOnResume
        // before the activity finishes.
        if ("process_super_coin_fund_buy_simple_fragment_to_fund_detail_fragment"
                .equals(process)) {
            FundBuySelectFragment.shouldFinishOnResume = true;
        }
        getActivity().finish();
    }

    @Override
    public void onNetworkConnected() {
    }

    /**
     * 数据加载
     */
    @Override
    public void onData(byte[] bytes, String extra) {
        // The dialog is closed first on every reply. A null activity means the fragment is
        // detached, so the reply is dropped.
        dismissProgressDialog();
        if (getActivity() == null) {
            return;
        }
        if (bytes != null && extra != null) {
            String jsonString = null;
            try {
                jsonString = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject obj = null;
            try {
                obj = new JSONObject(jsonString);

                JSONObject jsonObject = obj.optJSONObject("singleData");
                if (obj.optJSONObject("singleData") != null) {
                    // The value comes from singleData.ov_cursor[0].vc_confirmtime. getJSONArray
                    // throws when ov_cursor is missing; the catch below then leaves confirmTime
                    // unchanged.
                    JSONArray buyTradeInfoList = jsonObject.getJSONArray("ov_cursor");
                    if (buyTradeInfoList != null && buyTradeInfoList.length() > 0) {
                        JSONObject infoObj = buyTradeInfoList.optJSONObject(0);
                        confirmTime = infoObj.optString("vc_confirmtime");
                        if (TextUtils.isEmpty(confirmTime) || confirmTime.equals("null")) {
                            confirmTime = getString(R.string.ifund_buy_fund_fee_dealutValue);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The text is still set when parsing failed, in which case it shows the earlier
        // confirmTime, which starts as null.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                secondTimeText.setText(confirmTime);
            }
        });
    }

    @Override
    public void onError(Object o, String s) {
        // On error only the dialog closes, and the confirm-time text keeps its layout value.
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (processDialog != null && processDialog.isShowing()) {
                        processDialog.dismiss();
                        // Nulled so that showProcessDialog builds a new dialog next time.
                        processDialog = null;
                    }
                }
            });
        }
    }

    @Override
    public void dealWithDataError(String message) {
        // Shows a dialog without a title and with one confirm button; clicking it closes the
        // dialog and finishes the page. onCreate calls this when no trades were passed.
        String buttonText = getString(R.string.ifund_ft_confirm);
        CustomDialog.DialogButtonListener dialogButtonListener = new CustomDialog.DialogButtonListener() {

            @Override
            public void onButtonClick(final Context context,
                          final CustomDialog customDialog,
                          final Dialog thisDialog,
                          int buttonFlag,
                          int requestCode) {
                dissmissNormalDialog();
                finishPage();
            }

        };
        createNoTitleDialog(getActivity(), message, buttonText, dialogButtonListener);
    }

    @Override
    public void onNetWorkDisConnected() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterFinishReceiver();
        // Clearing the shared hint keeps a later result page from showing this purchase's
        // super-coin text.
        AppConfig.saveMoneyInfo = "";
    }

    private void registerFinishReceiver() {
        // Any broadcast carrying this action closes the host activity, whichever page sends it.
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evtanix.android.fundtrade.fragment.BuyFundDetailsFragment.FINISH_ACTION");
        getActivity().registerReceiver(finishReceiver, filter);
    }

    private void unregisterFinishReceiver() {
        // The null check covers the onCreate path that returns before registering.
        if (finishReceiver != null) {
            getActivity().unregisterReceiver(finishReceiver);
        }
    }

    /**
     * Checks the action again on receipt and finishes the host activity through getActivity().
     */
    class FinishReceiver extends BroadcastReceiver {

        private FinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && "com.evtanix.android.fundtrade.fragment.BuyFundDetailsFragment.FINISH_ACTION".equals(intent
                    .getAction())) {
                getActivity().finish();
            }
        }

    }

}
