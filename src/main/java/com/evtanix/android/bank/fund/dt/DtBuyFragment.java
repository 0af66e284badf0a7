/*
 * Runs a fund auto-investment plan screen. It creates a new plan (normal when buyType is 0, smart
 * when it is 1), or edits an existing plan when a PlanBean argument is supplied. For a new plan,
 * onCreateView requests plan-init data, and for smart plans also the offset ratios; parseInitData
 * fills the account lists and the fund bean, and refreshView renders the payment method, amount
 * limits, cycle and date. In modify mode getUserRiskRate copies all of this from the PlanBean
 * instead. Picker, payment-selector, sub-account and advanced-setting callbacks write the shared
 * index fields, and each date change re-queries the next deduction day. Next step leads to a
 * password dialog whose callback builds the JSON request from those same fields and reports
 * through TradeResultView and DtOrderInfo.
 */
package com.evtanix.android.bank.fund.dt;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.bank.util.network.callback.StringCallback;
import com.evtanix.android.bank.widget.NumInputBox;
import com.evtanix.android.fundtrade.fragment.BuyRiskBaseFragment;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;
import com.evtanix.android.fundtrade.obj.FundDtBean;
import com.evtanix.android.fundtrade.obj.FundTradeAccInfo;
import com.evtanix.android.fundtrade.obj.PlanBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdapterItemListener;
import unnamed.ColorSpanStyle;
import unnamed.RealTimeAccount;
import unnamed.ResumeEventCallback;
import unnamed.PasswordCallback;
import unnamed.DtBuyDefault;
import unnamed.DtAccountItem;
import unnamed.DtOrderInfo;
import unnamed.SmartDefaultInfo;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;
import unnamed.TipPopup;
import unnamed.ActionTracker;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.BuyPageListener;
import unnamed.DtBuyResultListener;
import unnamed.ParamPickerDialog;

/**
 * Acts as the amount-input listener, the picker callback for cycle and day choices, and the page
 * listener that the payment selector and risk flow call back into through onAccountSelected,
 * onPlanSubmit, proceedBuy and startPay.
 */
public class DtBuyFragment extends BuyRiskBaseFragment implements NumInputBox.NumInputListener, BuyPageListener, ParamPickerDialog.PickerCallback {
    private ImageView paymentIcon;
    private TextView paymentName;
    private TextView paymentTip;
    private TextView undiscountRateView;
    private TextView discountRateView;
    private TextView bankInfoView;
    private LinearLayout bankInfoLayout;
    private TextView changeButton;
    private NumInputBox inputBox;
    private ImageView payMoneyTipIcon;
    private TextView payMoneyView;
    private RelativeLayout payMoneyLayout;
    private TextView schemeView;
    private String[] schemeNames;
    private RelativeLayout schemeLayout;
    private String[] weekNames;
    private TextView dateView;
    private RelativeLayout dateLayout;
    private TextView nextTimeView;
    private ImageView nextTimeTipIcon;
    private TextView highSettingView;
    private RelativeLayout highSettingLayout;
    private TextView nextStepButton;
    /**
     * One entry per real-time sub-account, built in the same order as realTimeAccounts, so
     * subAccountIndex addresses both lists alike.
     */
    private ArrayList<BuyFundSelectListInfoBean> bankSelectList;
    /**
     * Payment choices handed to the payment selector: one bank-card item per accountInfoList
     * entry, plus a payment-type-0 item. That item goes first when the fund count is nonzero and
     * last, disabled, when it is zero, which shifts indices against accountInfoList.
     */
    private ArrayList<DtAccountItem> accountItems;
    private TitleBar titleBar;
    private RelativeLayout paymentInfoLayout;
    private ImageView rightArrowIcon;

    private FundDtBean fundDtBean;
    private PlanBean planBean;
    /**
     * Starts empty and is replaced as a whole by parseInitData; modify mode never fills it.
     */
    private List<FundTradeAccInfo> accountInfoList = new ArrayList<>();
    /**
     * Sub-accounts usable for payment type 0; an empty list makes hasSubAccounts false, which
     * changes both startPay and the account id chosen in buildPlanParams.
     */
    private List<RealTimeAccount> realTimeAccounts = new ArrayList<>();
    private SmartDefaultInfo smartDefaultInfo;
    private ParamPickerDialog pickerDialog;
    private DtBuyResultListener resultListener;
    private View dividerLine;

    /**
     * Taken from the init response and only passed on into the order info shown after submission.
     */
    private String tzeroFundCode;
    /**
     * Next deduction day in yyyyMMdd as returned by the last successful getAssessText query;
     * buildOrderInfo reformats it for the result page.
     */
    private String nextDeductMoney;

    /**
     * Values other than 0 or 1 from the arguments are reset to 0 in onCreate, and modify mode
     * overwrites this from the plan's isSmart flag.
     */
    private int buyType = 0; // 0：普通定投  1：智能定投
    /**
     * Also indexes schemeNames. The request fields derive from it: 0 sends unit "2" and frequency
     * "1", 1 sends unit "1" and frequency "2", and 2 sends unit "1" and frequency "1".
     */
    private int periodType = 0; // 周期类型 0：月  1：两周 2：每周
    /**
     * Indexes monthDayNames (0..27) when periodType is 0 and weekNames otherwise; the chosen day
     * number is always this index plus one.
     */
    private int periodDayIndex = 0; // 定投日索引，从0开始
    private int referenceIndex = 0; // 参考线索引
    private int averageTypeIndex = 0; // 均线周期索引
    /**
     * Request codes are derived per plan kind in buildPlanParams: for normal plans 1 maps to "0",
     * 0 to "2" and 2 to "1"; for smart plans 1 maps to "a" and 0 to "b".
     */
    private int agmType = 0; // 0：超级宝    1：实体基金卡  2：收易宝
    /**
     * Position in realTimeAccounts and bankSelectList; it is only changed by the sub-account
     * selector.
     */
    private int subAccountIndex = 0; // 超级宝的子账户选择
    /**
     * Position in accountItems, not in accountInfoList; getSelectedAccountInfo converts between
     * the two.
     */
    private int accountIndex = 0; // 普通的基金账户卡的选择

    private String fundCode;
    private String fundName;
    private String payMoney;
    /**
     * Both ratios stay null until the offset-rules response or the plan bean supplies them, and
     * are passed as they are to the range calculation.
     */
    private String maxPayRatio = null;
    private String minPayRatio = null;
    /**
     * Holds only 28 days, so the monthly first-deduction day set through Date.setDate always
     * exists in every month.
     */
    private String[] monthDayNames = new String[28];
    /**
     * referenceNames and referenceCodes are parallel arrays read with referenceIndex; lineNames
     * and averageTypeCodes are parallel arrays read with averageTypeIndex.
     */
    private String[] referenceNames = new String[0];
    private String[] referenceCodes = new String[0];
    private String[] lineNames = new String[0];
    private String[] averageTypeCodes = new String[0];

    /**
     * Kept apart from mRequestObjectTag so that getAssessText can cancel only its own earlier
     * next-date query without touching init or submit requests.
     */
    private Object requestTag = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // All default fields are optional; when the parcel is missing, fundCode stays null and
            // the request types keep their zero defaults.
            DtBuyDefault dtBuyDefault = arguments.getParcelable("dt_buy_default_show");
            if (dtBuyDefault != null) {
                fundCode = dtBuyDefault.getFundCode();
                fundName = dtBuyDefault.getFundName();
                buyType = dtBuyDefault.getDtType();
                agmType = dtBuyDefault.getPaymentType();
                payMoney = dtBuyDefault.getMoney();

                // Any unsupported plan kind falls back to a normal plan so later buyType == 1
                // checks see only 0 or 1.
                if (buyType != 0 && buyType != 1) {
                    buyType = 0;
                }
            }

            planBean = arguments.getParcelable("dt_plan_bean");
        }
        schemeNames = getResources().getStringArray(R.array.ifund_dt_scheme_array);
        weekNames = getResources().getStringArray(R.array.ifund_week_array);
        referenceNames = getResources().getStringArray(R.array.ifund_dt_params_reverence);
        lineNames = getResources().getStringArray(R.array.ifund_dt_params_line);
        averageTypeCodes = getResources().getStringArray(R.array.ifund_dt_params_line_params);
        referenceCodes = getResources().getStringArray(R.array.ifund_dt_params_reverence_params);
        getOverRiskText();
        // Tracking page names use the protocol number when editing and the fund code when
        // creating. buyType here is still the value from the arguments, before getUserRiskRate
        // replaces it from the plan.
        if (isModifyMode()) {
            if (buyType == 0) {
                pageName = "autoplan_modify_putong_" + planBean.getProtocolNo();
            } else {
                pageName = "autoplan_modify_zhineng_" + planBean.getProtocolNo();
            }
        } else {
            if (buyType == 0) {
                pageName = "autoplan_add_putong_" + fundCode;
            } else {
                pageName = "autoplan_add_zhineng_" + fundCode;
            }
        }
    }

    /**
     * Fills monthDayNames with the month-day label for each day: index 0 is formatted with "1" and
     * index 27 with "28".
     */
    private void getOverRiskText() {
        for (int i = 0; i < monthDayNames.length; i++) {
            monthDayNames[i] = String.format(getString(R.string.ifund_every_month_str), String.valueOf(i + 1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On re-creation the input box from the kept view is re-docked to the current activity
        // before the cached root is returned.
        if (inputBox != null) {
            inputBox.initKeyboardDocker(getActivity());
        }
        // The root view is inflated once; later calls reuse it so bound views, listeners and
        // loaded data survive view re-creation.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.ifund_dt_buy_fragment, null);
        bindViews();
        bindClickListeners();
        initInputBox();
        initPicker();
        // New smart plans first fetch offset ratios and then plan-init data; new normal plans
        // fetch only the normal plan-init data; modify mode needs no init request.
        if (!isModifyMode()) {
            if (buyType == 1) {
                // 请求偏移比例
                requestOffsetRules();
                // 请求定投信息
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestSmartPlanInit();
                    }
                }, 30);
            } else {
                requestTzeroPlanInit();
            }
        } else {
            // Modify mode fills all state from the plan bean and then queries the next deduction
            // date without a loading dialog.
            getUserRiskRate();
            getAssessText(false);
        }

        // Runs after the branch above so that in modify mode the title reflects the buyType
        // already read from the plan.
        setupTitleBar();
        return mRootView;
    }

    /**
     * Copies an existing plan into the fragment's fields and maps its codes back to local indices,
     * so the shared rendering and request code paths work unchanged in modify mode.
     */
    private void getUserRiskRate() {
        maxPayRatio = planBean.getSmartDtMaxPayRatio();
        minPayRatio = planBean.getSmartDtMinPayRatio();
        buyType = "1".equals(planBean.getIsSmart()) ? 1 : 0;
        fundName = planBean.getFundName();
        fundCode = planBean.getFundCode();
        payMoney = planBean.getApplicationAmountText();

        // Reverse of the mapping in buildPlanParams: "1" gives 2, "0" or "a" gives 1, "2" or "b"
        // gives 0; any other code leaves agmType as set in onCreate.
        if ("1".equals(planBean.getAgmType())) {
            agmType = 2;
        } else if ("0".equals(planBean.getAgmType()) || "a".equals(planBean.getAgmType())) {
            agmType = 1;
        } else if ("2".equals(planBean.getAgmType()) || "b".equals(planBean.getAgmType())) {
            agmType = 0;
        }

        // The payment method of an existing plan cannot be changed here, so the arrow, the tap
        // target and the change button are disabled.
        rightArrowIcon.setVisibility(View.GONE);
        paymentInfoLayout.setClickable(false);
        changeButton.setVisibility(View.GONE);

        // firstAppDay arrives as yyyy-MM-dd and is converted to yyyyMMdd for the day-of-month and
        // day-of-week helpers.
        String date = DateFormatUtil.formatDate(planBean.getFirstAppDay(),
                "yyyy-MM-dd", "yyyyMMdd");
        if ("2".equals(planBean.getPeriodSubTimeUnit())) {
            periodType = 0;
            // Monthly plan: a first day of 31 gives index 30, which is clamped to 27 because only
            // 28 month days can be picked.
            periodDayIndex = DateFormatUtil.getDayOfMonth(date) - 1;
            if (periodDayIndex > monthDayNames.length - 1) {
                periodDayIndex = monthDayNames.length - 1;
            }
        } else if ("1".equals(planBean.getPeriodSubTimeUnit())) {
            // Weekly units distinguish every two weeks (frequency "2", periodType 1) from every
            // week (periodType 2).
            if ("2".equals(planBean.getFrequencyOfPeSubs())) {
                periodType = 1;
            } else {
                periodType = 2;
            }
            // Weekly plan: the helper's day number minus one becomes the week-name index, clamped
            // to the last week name.
            periodDayIndex = DateFormatUtil.getDayOfWeek(date) - 1;
            if (periodDayIndex > weekNames.length - 1) {
                periodDayIndex = weekNames.length - 1;
            }
        }

        String nexAppDay = DateFormatUtil.formatDate(planBean.getNextAppDay(),
                "yyyy-MM-dd", "MM\u6708dd\u65e5");
        nextTimeView.setText(nexAppDay);

        // If no code matches, averageTypeIndex keeps its current value; with duplicate codes the
        // last match wins. The reference loop below follows the same rule.
        for (int i = 0; i < averageTypeCodes.length; i++) {
            if (averageTypeCodes[i].equals(planBean.getAverageType())) {
                averageTypeIndex = i;
            }
        }

        for (int j = 0; j < referenceCodes.length; j++) {
            if (referenceCodes[j].equals(planBean.getReferenceTypeCode())) {
                referenceIndex = j;
            }
        }

        refreshView();
    }

    private void bindViews() {
        paymentIcon = (ImageView) mRootView.findViewById(R.id.payment_icon);
        paymentName = (TextView) mRootView.findViewById(R.id.payment_name);
        paymentTip = (TextView) mRootView.findViewById(R.id.payment_tip);
        undiscountRateView = (TextView) mRootView.findViewById(R.id.undiscount_rate);
        discountRateView = (TextView) mRootView.findViewById(R.id.discount_rate);
        bankInfoView = (TextView) mRootView.findViewById(R.id.bank_info);
        bankInfoLayout = (LinearLayout) mRootView.findViewById(R.id.bank_info_layout);
        changeButton = (TextView) mRootView.findViewById(R.id.change_btn);
        inputBox = (NumInputBox) mRootView.findViewById(R.id.input_box);
        payMoneyTipIcon = (ImageView) mRootView.findViewById(R.id.pay_money_tip_icon);
        payMoneyView = (TextView) mRootView.findViewById(R.id.pay_money);
        payMoneyLayout = (RelativeLayout) mRootView.findViewById(R.id.dt_pay_money_layout);
        schemeView = (TextView) mRootView.findViewById(R.id.dt_scheme);
        schemeLayout = (RelativeLayout) mRootView.findViewById(R.id.dt_scheme_layout);
        dateView = (TextView) mRootView.findViewById(R.id.dt_date);
        dateLayout = (RelativeLayout) mRootView.findViewById(R.id.dt_pay_date_layout);
        nextTimeView = (TextView) mRootView.findViewById(R.id.pay_next_time);
        nextTimeTipIcon = (ImageView) mRootView.findViewById(R.id.next_time_tip_icon);
        highSettingView = (TextView) mRootView.findViewById(R.id.hight_setting_str);
        highSettingLayout = (RelativeLayout) mRootView.findViewById(R.id.dt_hight_setting_layout);
        nextStepButton = (TextView) mRootView.findViewById(R.id.next_step);
        titleBar = (TitleBar) mRootView.findViewById(R.id.title_bar);
        paymentInfoLayout = (RelativeLayout) mRootView.findViewById(R.id.payment_info_layout);
        rightArrowIcon = (ImageView) getChildView(R.id.right_arrow);
        dividerLine = getChildView(R.id.divide_line2);
    }

    /**
     * Both title buttons route to onClick, where the left one goes back and the right one opens
     * the help page.
     */
    private void setupTitleBar() {
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightBtnOnClickListener(this);
        if (1 == buyType) {
            titleBar.setTopTitleStr(getString(R.string.ifund_smart_dt));
        } else if (0 == buyType) {
            titleBar.setTopTitleStr(getString(R.string.ifund_normal_dt));
        }
    }

    private void bindClickListeners() {
        changeButton.setOnClickListener(this);
        payMoneyLayout.setOnClickListener(this);
        schemeLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        payMoneyTipIcon.setOnClickListener(this);
        nextTimeTipIcon.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        // The next-step button stays unclickable here; the input box receives it through
        // setNextStepTv.
        nextStepButton.setClickable(false);
        paymentInfoLayout.setOnClickListener(this);
        highSettingLayout.setOnClickListener(this);
    }

    private void initPicker() {
        pickerDialog = new ParamPickerDialog(getContext());
        pickerDialog.setCallback(this);
    }

    private void initInputBox() {
        inputBox.initKeyboardDocker(getActivity());
        inputBox.setNextStepTv(nextStepButton);
        inputBox.setNumInputBoxListener(this);
    }

    /**
     * The presence of a plan bean in the arguments is the only switch between editing and
     * creating.
     */
    private boolean isModifyMode() {
        return planBean != null;
    }

    /**
     * Loads smart-plan init data for fundCode; the user id is formatted into the path and the
     * common keys are appended to the URL.
     */
    private void requestSmartPlanInit() {
        String url = String.format(Utils.getIfundTradeUrl("/rs/tradeplan/planInit/smart/%s"),
                FundTradeHelper.getUserId(getContext()));
        url = Utils.appendKeys(url, getContext(), true);
        VolleyUtils.get()
                .tag(mRequestObjectTag)
                .url(url)
                .addParam("fundCode", fundCode)
                .build()
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject jsonObject) {
                        String msg = jsonObject.optString("message");
                        // Only code "0000" counts as success; any other code shows the server
                        // message through dealWithDataError.
                        if ("0000".equals(jsonObject.optString("code"))) {
                            parseInitData(jsonObject);
                            // A successful response that has no bank accounts or no fund bean is
                            // still treated as an error, because refreshView and the request
                            // builders depend on both.
                            if (accountInfoList == null || accountInfoList.size() == 0 || fundDtBean == null) {
                                dealWithDataError();
                            } else {
                                refreshView();
                                getAssessText(false);
                            }
                        } else {
                            dealWithDataError(msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dealWithDataError();
                    }

                    @Override
                    public void onBefore() {
                        showTradeProcessDialog(null, null);
                    }

                    @Override
                    public void onAfter() {
                        dismissTradeProcessDialog();
                    }
                });
    }

    /**
     * Cancels any pending next-date query, computes the first deduction day from the server's app
     * day and the selected cycle and day, and asks the server for the real next deduction day. On
     * success nextTimeView shows it; on failure "--" is shown. isShowLoading controls only the
     * progress dialog.
     */
    private void getAssessText(final boolean isShowLoading) {
        // Rapid picker changes each start a query; cancelling the previous one keeps a stale
        // response from overwriting the date for the latest choice.
        VolleyUtils.getInstance().cancel(requestTag);
        String url = String
                .format("/rs/tradeplan/query/%s/monyday", FundTradeHelper.getUserId(getContext()));
        url = Utils.getIfundTradeUrl(url);
        Map<String, String> params = new HashMap<>();
        // The computed day is yyyy-MM-dd and is sent as yyyyMMdd under the same key that the
        // response uses for the confirmed day.
        String choseData = calculateFirstAppDay(getAppDay(), periodDayIndex, periodType);
        params.put("nextdeductmoney",
                DateFormatUtil.formatDate(choseData, "yyyy-MM-dd", "yyyyMMdd"));
        Utils.putKeys(params, getContext());
        VolleyUtils.get()
                .url(url)
                .tag(requestTag)
                .params(params)
                .build()
                .execute(new JsonCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        if ("0000".equals(response.optString("code"))) {
                            JSONObject jsonObject = response.optJSONObject("singleData");
                            // Stored so buildOrderInfo can show the confirmed date later; an error
                            // response leaves the previous value in place.
                            nextDeductMoney = jsonObject.optString("nextdeductmoney");
                            String time = DateFormatUtil.formatDate(nextDeductMoney,
                                    "yyyyMMdd", "MM\u6708dd\u65e5");
                            nextTimeView.setText(time);
                        } else {
                            nextTimeView.setText("--");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        nextTimeView.setText("--");
                    }

                    @Override
                    public void onAfter() {
                        if (isShowLoading) {
                            dismissTradeProcessDialog();
                        }
                    }

                    @Override
                    public void onBefore() {
                        super.onBefore();
                        if (isShowLoading) {
                            showTradeProcessDialog(null, null);
                        }
                    }
                });
    }

    /**
     * Same flow as requestSmartPlanInit but against the normal plan-init endpoint; on success it
     * renders the view and queries the next date.
     */
    private void requestTzeroPlanInit() {
        String url = String.format(Utils.getIfundTradeUrl("/rs/tradeplan/planInit/tzero/%s"),
                FundTradeHelper.getUserId(getContext()));
        url = Utils.appendKeys(url, getContext(), true);
        VolleyUtils.get()
                .tag(mRequestObjectTag)
                .url(url)
                .addParam("fundCode", fundCode)
                .build()
                .execute(new JsonCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject jsonObject) {
                        String msg = jsonObject.optString("message");
                        if ("0000".equals(jsonObject.optString("code"))) {
                            parseInitData(jsonObject);
                            if (accountInfoList == null || accountInfoList.size() == 0 || fundDtBean == null) {
                                dealWithDataError();
                            } else {
                                refreshView();
                                getAssessText(false);
                            }
                        } else {
                            dealWithDataError(msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dealWithDataError();
                    }

                    @Override
                    public void onBefore() {
                        showTradeProcessDialog(null, null);
                    }

                    @Override
                    public void onAfter() {
                        dismissTradeProcessDialog();
                    }
                });
    }

    /**
     * Fetches the smart-plan offset rules as a JSON array text and stores the second entry's value
     * as minPayRatio and the last entry's value as maxPayRatio.
     */
    private void requestOffsetRules() {
        VolleyUtils.get().tag(mRequestObjectTag)
                .url(Utils.getIfundHangqingUrl(
                        "/publicapi/dt/offsetRules.txt"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((String) object);
                    }

                    public void handleResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // Ratios are taken only when the array has at least 3 entries; for
                                // 5 entries min comes from index 1 and max from index 4. Shorter
                                // arrays or parse failures leave both ratios unchanged.
                                if (jsonArray.length() >= 3) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(1);
                                    minPayRatio = jsonObject.optString("value");
                                    jsonObject = jsonArray.optJSONObject(jsonArray.length() - 1);
                                    maxPayRatio = jsonObject.optString("value");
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

    /**
     * Posts the modify request built from the current selections and hands the server's singleData
     * or error message to resultView; the progress dialog spans the request.
     */
    private void submitModifyPlan(String psw, final TradeResultView resultView) {
        String url = Utils.getIfundTradeUrl(String.format(
                "/rs/tradeplan/planmodify/smart/%s/result", FundTradeHelper.getUserId(getContext())));
        VolleyUtils.post()
                .tag(mRequestObjectTag)
                .url(url)
                .params(buildModifyParams(psw))
                .build()
                .execute(new JsonCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        String msg = response.optString("message");
                        if ("0000".equals(response.optString("code"))) {
                            resultView.showSuccess(response.optString("singleData"));
                        } else {
                            resultView.showError(msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        resultView.showError(getResources().getString(R.string.ifund_error_request_tips2));
                    }

                    @Override
                    public void onBefore() {
                        super.onBefore();
                        showTradeProcessDialog(null, null);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dismissTradeProcessDialog();
                    }
                });
    }

    /**
     * Builds the modify request: plan identity fields from the bean, money and cycle from the
     * current selections, the encrypted password, and the smart parameters. Everything is
     * serialized as one JSON string under RsPlanModifyDTO, next to the common keys.
     */
    private Map<String, String> buildModifyParams(String psw) {
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("transActionAccountId", planBean.getTransActionAccountId());
            json.put("protocolNo", planBean.getProtocolNo());
            json.put("shareType", planBean.getShareType());
            json.put("money", payMoney);
            json.put("frequencyOfPeSubs", getFrequencyOfPeSubs());
            json.put("periodSubTimeUnit", getPeriodSubTimeUnit());
            String choseData = calculateFirstAppDay(getAppDay(), periodDayIndex, periodType);
            json.put("firstAppDay",
                    DateFormatUtil.formatDate(choseData, "yyyy-MM-dd", "yyyyMMdd"));
            json.put("fundCode", planBean.getFundCode());
            json.put("endType", planBean.getEndType());
            // Same end counter as new plans in buildPlanParams.
            json.put("endCounter", "999");
            // The encrypted password is upper-cased with the default locale before sending;
            // buildPlanParams does the same.
            json.put("tradePassword",
                    PasswordEncryptor.encrypt(psw).toUpperCase(Locale.getDefault()));
            // The plan's original payment and smart codes are sent back unchanged, since payment
            // cannot be changed in modify mode.
            json.put("agmType", planBean.getAgmType());
            json.put("isSmart", planBean.getIsSmart());
            json.put("referenceTypeCode", getReferenceTypeCode());
            json.put("referenceTypeName", getReferenceTypeName());
            json.put("averageType", getAverageType());
            params.put("RsPlanModifyDTO", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.putKeys(params, getContext());
        return params;
    }

    /**
     * Only periodType 1 sends frequency "2"; months and single weeks both send "1".
     */
    private String getFrequencyOfPeSubs() {
        return periodType == 1 ? "2" : "1";
    }

    /**
     * Weekly cycles (1 and 2) use unit "1" and the monthly cycle uses unit "2"; getUserRiskRate
     * reads them back the same way.
     */
    private String getPeriodSubTimeUnit() {
        return periodType == 2 || periodType == 1 ? "1" : "2";

    }

    /**
     * Relies on referenceIndex staying within referenceCodes; it is only set from code lookup or
     * the advanced-setting dialog.
     */
    private String getReferenceTypeCode() {
        return referenceCodes[referenceIndex];
    }

    private String getReferenceTypeName() {
        return referenceNames[referenceIndex];
    }

    private String getAverageType() {
        return averageTypeCodes[averageTypeIndex];
    }

    /**
     * Smart plans post to the smart plan endpoint with the user id formatted in, while normal
     * plans build the path by concatenation. On success the result listener and resultView are
     * both informed.
     */
    private void submitNewPlan(String psw, final TradeResultView resultView) {
        String url;
        if (buyType == 1) {
            url = String.format(Utils
                    .getIfundTradeUrl("/rs/tradeplan/plan/smart/%s/result"), FundTradeHelper.getUserId(getContext()));
        } else {
            url = Utils.getIfundTradeUrl("/rs/tradeplan/plan/" + FundTradeHelper
                    .getUserId(getActivity()) + "/result");
        }
        VolleyUtils.post()
                .tag(mRequestObjectTag)
                .url(url)
                .params(buildPlanParams(psw))
                .build()
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        String msg = response.optString("message");
                        if ("0000".equals(response.optString("code"))) {
                            // The listener from onPlanSubmit gets the order info only when there
                            // are no sub-accounts; with sub-accounts only resultView learns of the
                            // success.
                            if (!hasSubAccounts() && resultListener != null) {
                                resultListener.onResult(buildOrderInfo(response.optString("singleData")));
                            }
                            resultView.showSuccess(response.optString("singleData"));
                        } else {
                            resultView.showError(msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        resultView.showError(getResources().getString(R.string.ifund_error_request_tips2));
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        dismissTradeProcessDialog();
                    }

                    @Override
                    public void onBefore() {
                        super.onBefore();
                        showTradeProcessDialog(null, null);
                    }
                });
    }

    /**
     * Builds the new-plan request from fundDtBean, the current cycle and day, the chosen payment
     * account and, for smart plans, the reference and average-line codes. It is serialized as one
     * JSON string under RsPlanDTO.
     */
    private Map<String, String> buildPlanParams(String psw) {
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("taCode", fundDtBean.getTaCode());
            json.put("fundName", fundDtBean.getFundName());
            json.put("shareType", fundDtBean.getShareType());
            json.put("fundCode", fundDtBean.getFundCode());
            json.put("fundType", fundDtBean.getFundType());
            json.put("registrar", fundDtBean.getRegistrar());
            json.put("endType", "1"); //周期投资结束方式
            json.put("endSumAmount", "");
            json.put("endCounter", "999");
            json.put("agmEndDay", "");
            json.put("purposeOfPeSubs", ""); //定投目的
            json.put("frequencyOfPeSubs", getFrequencyOfPeSubs());
            json.put("periodSubTimeUnit", getPeriodSubTimeUnit());
            json.put("tradePassword",
                    PasswordEncryptor.encrypt(psw).toUpperCase(Locale.getDefault()));
            json.put("operator", Utils.getOperatorId(getActivity()));
            // Default account id from the selected payment item; the branches below overwrite it
            // for payment types 1 and 0, so only type 2 keeps this value.
            json.put("transActionAccountId",
                    accountItems.get(accountIndex).getTransActionAccountId());

            String chosenData = calculateFirstAppDay(getAppDay(), periodDayIndex, periodType);
            json.put("firstAppDay",
                    DateFormatUtil.formatDate(chosenData, "yyyy-MM-dd", "yyyyMMdd"));
            json.put("money", payMoney);
            // Smart plans send their own payment codes ("a" or "b") plus the advanced parameters;
            // a smart plan with payment type 2 sends no agmType.
            if (buyType == 1) {
                // 智能定投
                json.put("averageType", getAverageType());
                json.put("referenceTypeName", getReferenceTypeName());
                json.put("referenceTypeCode", getReferenceTypeCode());
                if (agmType == 1) {
                    json.put("agmType", "a");
                } else if (agmType == 0) {
                    json.put("agmType", "b");
                }
            } else {
                if (agmType == 1) {
                    json.put("agmType", "0");
                } else if (agmType == 0) {
                    json.put("agmType", "2");
                } else if (agmType == 2) {
                    json.put("agmType", "1");
                }
            }
            // Bank-card payment uses the selected card. Type 0 uses the selected card when there
            // are no sub-accounts and the selected sub-account otherwise.
            if (agmType == 1) {
                FundTradeAccInfo fundTradeAccInfo = getSelectedAccountInfo();
                if (fundTradeAccInfo != null) {
                    json.put("transActionAccountId", fundTradeAccInfo.getTransActionAccountId());
                }
            } else if (agmType == 0) {
                if (!hasSubAccounts()) {
                    FundTradeAccInfo fundTradeAccInfo = getSelectedAccountInfo();
                    if (fundTradeAccInfo != null) {
                        json.put("transActionAccountId", fundTradeAccInfo.getTransActionAccountId());
                    }
                } else if (realTimeAccounts != null) {
                    json.put("transActionAccountId", realTimeAccounts.get(subAccountIndex).getTransActionAccountId());
                }
            }
            params.put("RsPlanDTO", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.putKeys(params, getContext());
        return params;
    }

    /**
     * Reads the init payload: smart defaults (smart plans only), sub-accounts, bank accounts, fund
     * bean and tzero fund code, then derives bankSelectList from the sub-accounts.
     */
    private void parseInitData(JSONObject jsonObject) {
        JSONObject result = jsonObject.optJSONObject("singleData");
        if (buyType == 1) {
            smartDefaultInfo = SmartDefaultInfo.parse(result.optJSONObject("smartDefaultInfoList"));
        }
        realTimeAccounts = RealTimeAccount.parseList(result.optString("realTimeList"));
        // The bank accounts come from the top-level listData array, not from singleData like the
        // other fields.
        accountInfoList = FundTradeAccInfo
                .parseFundTradeAccInfoList(jsonObject.optJSONArray("listData"));
        fundDtBean = FundDtBean.parserFundDtBean(result.optJSONArray("planInitResultBeanList"));
        tzeroFundCode = result.optString("tzeroFundCode");
        bankSelectList = buildBankSelectList();
    }

    /**
     * Redraws every section from the current state; new plans rebuild accountItems first, so it
     * must run after parseInitData or getUserRiskRate.
     */
    private void refreshView() {
        undiscountRateView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (!isModifyMode()) {
            buildAccountItems();
            refreshPaymentView();
        } else {
            refreshPaymentViewFromBean();
        }
        inputBox.setHint(String.format(getString(R.string.ifund_min_dt_money), getMinText()));
        schemeView.setText(schemeNames[periodType]);
        dateView.setText(getNextPayDateText());

        refreshHighSetting(false);

        // A preset amount goes into the input box; otherwise the range line is refreshed directly
        // for the empty amount.
        if (!TextUtils.isEmpty(payMoney)) {
            inputBox.setText(payMoney);
        } else {
            refreshPayMoneyRange(payMoney);
        }

        refreshTitle();
    }

    private void refreshTitle() {
        if (isModifyMode()) {
            if (planBean != null) {
                titleBar.setBottomTitleStr(planBean.getFundName());
            }

        } else {
            if (fundDtBean != null) {
                titleBar.setBottomTitleStr(fundDtBean.getFundName());
            }
        }
    }

    /**
     * A nonzero fund count is what enables payment type 0 and moves its item to the front of
     * accountItems.
     */
    private boolean hasAccountCount() {
        return fundDtBean.getCount() != 0;
    }

    /**
     * The advanced-setting row shows only for smart plans. isCustom false shows the server
     * defaults when present; true shows the user's picked indices.
     */
    private void refreshHighSetting(boolean isCustom) {
        if (1 == buyType) {
            highSettingLayout.setVisibility(View.VISIBLE);
            highSettingView.setText(buildHighSettingText(isCustom));
        } else {
            highSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Smart plans only: the range line is computed when the amount is numeric, the box is not
     * empty, and min <= amount <= the smaller of the fund max and the card limit. Otherwise the
     * waiting text is shown.
     */
    private void refreshPayMoneyRange(String money) {
        if (buyType != 0) {
            payMoneyLayout.setVisibility(View.VISIBLE);
            if (Utils.isNumerical(money) && !TextUtils
                    .isEmpty(inputBox.getEditText().getText().toString()) && !isAmountBelow(money,
                    getMinText())
                    && !isAmountBelow(chooseNumeric(getMaxText(), getMaxPurchaseLimit()), money)) {
                // The lower figure uses minPayRatio with the fund minimum passed along; the upper
                // figure uses maxPayRatio with the effective maximum from chooseNumeric.
                String lowText = MyDtFragment.calcRatioAmount(money, minPayRatio, true, getMinText());
                String upText = MyDtFragment.calcRatioAmount(money, maxPayRatio, false, chooseNumeric(getMaxText(), getMaxPurchaseLimit()));
                String text = getString(
                        R.string.ifund_smart_dt_pay_money_range_st, lowText,
                        upText);
                payMoneyView.setText(text);
            } else {
                payMoneyView.setText(getString(R.string.ifund_wait_to_calculate));
            }
        }
    }

    /**
     * Monthly plans show the formatted day number (index 4 shows "5"); weekly plans show the week
     * name at the same index.
     */
    private String getNextPayDateText() {
        String payDate;
        if (periodType == 0) {
            payDate = String
                    .format(getString(R.string.ifund_every_month_str), String.valueOf(periodDayIndex + 1));
        } else {
            payDate = weekNames[periodDayIndex];
        }
        return payDate;
    }

    /**
     * Server app day in yyyyMMdd, the base date that calculateFirstAppDay counts from.
     */
    private String getAppDay() {
        return isModifyMode() ? planBean.getAppday() : fundDtBean.getAppDay();
    }

    private String getMinText() {
        return isModifyMode() ? planBean.getMinText() : fundDtBean.getMinText();
    }

    /**
     * Returns the smaller of two numeric strings, or the only numeric one. ("5000", "3000") gives
     * "3000", ("x", "3000") gives "3000", and two non-numeric values give null; equal values
     * return the second.
     */
    public static String chooseNumeric(String firstNumeric, String secondNumeric) {
        if (!Utils.isNumerical(firstNumeric)) {
            return Utils.isNumerical(secondNumeric) ? secondNumeric : null;
        } else if (!Utils.isNumerical(secondNumeric)) {
            return firstNumeric;
        }
        return isAmountBelow(firstNumeric, secondNumeric) ? firstNumeric : secondNumeric;
    }

    private String getMaxText() {
        return isModifyMode() ? planBean.getMaxText() : fundDtBean.getMaxText();
    }

    /**
     * A per-purchase limit exists only for bank-card payment (type 1): the plan's individual
     * maximum in modify mode, or the selected card's single limit for a new plan. Otherwise it is
     * null, which the numeric checks treat as no limit. The local maxPayRatio shadows the field
     * and never changes it.
     */
    private String getMaxPurchaseLimit() {
        String maxPayRatio = null;
        if (isModifyMode()) {
            if (1 == agmType) {
                maxPayRatio = planBean.getIndimaxPurchase();
            }
        } else {
            if (1 == agmType && accountInfoList != null && accountInfoList.size() > 0) {
                FundTradeAccInfo fundTradeAccInfo = getSelectedAccountInfo();
                if (fundTradeAccInfo != null) {
                    maxPayRatio = fundTradeAccInfo.getOne_limit();
                }
            }
        }
        return maxPayRatio;
    }

    /**
     * When the fund count is nonzero, accountItems has the type-0 item at index 0, so item index 2
     * maps to accountInfoList index 1. When the count is zero the type-0 item is appended last and
     * the indices match.
     */
    private FundTradeAccInfo getSelectedAccountInfo() {
        return hasAccountCount() ? accountInfoList.get(accountIndex - 1) : accountInfoList.get(accountIndex);
    }

    /**
     * Builds the sub-account selector rows from realTimeAccounts: a top line with the sub-account
     * name colored, and a bottom line with the bank name (one resource string removed) and the
     * formatted account.
     */
    private ArrayList<BuyFundSelectListInfoBean> buildBankSelectList() {
        ArrayList<BuyFundSelectListInfoBean> bankSelectList = new ArrayList<>();
        for (int i = 0; i < realTimeAccounts.size(); i++) {
            RealTimeAccount realTimeAccount = realTimeAccounts.get(i);
            BuyFundSelectListInfoBean buyFundSelectListInfoBean = new BuyFundSelectListInfoBean();
            String topMessage = String
                    .format(getString(R.string.ifund_sub_account_info),
                            realTimeAccount.getSubAccountName());
            buyFundSelectListInfoBean.setPaymentType(3);
            buyFundSelectListInfoBean
                    .setTopMessageForegroundColorSpan(new ColorSpanStyle(getResources()
                            .getColor(R.color.ifund_color_fe5d4e)));
            // The span runs from the name's first occurrence in the formatted top line to its end,
            // so only the name is colored.
            buyFundSelectListInfoBean.setTopMessageStart(topMessage.indexOf(realTimeAccount.getSubAccountName()));
            buyFundSelectListInfoBean.setTopMessageEnd(
                    topMessage.indexOf(realTimeAccount.getSubAccountName()) + realTimeAccount.getSubAccountName()
                            .length());
            buyFundSelectListInfoBean.setTopMessageFlag(Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            buyFundSelectListInfoBean.setTopMessage(topMessage);
            String bankInfo = realTimeAccount.getBankName().replace(getString(R.string.ifund_bank_str),
                    "");
            buyFundSelectListInfoBean.setBottomMessage(
                    Utils.jointStrUnSyc(bankInfo,
                            Utils.formatBankAccount(realTimeAccount.getBankAccount())));
            bankSelectList.add(buyFundSelectListInfoBean);
        }
        return bankSelectList;
    }

    /**
     * Rebuilds accountItems on every refresh. Each bank account becomes an enabled type-1 item
     * with fund fee rates, min and max, and a limit tip; the type-0 item is then added according
     * to the fund count.
     */
    private void buildAccountItems() {
        accountItems = new ArrayList<>();
        if (accountInfoList != null && accountInfoList.size() != 0) {
            for (int i = 0; i < accountInfoList.size(); i++) {
                DtAccountItem item = new DtAccountItem();
                FundTradeAccInfo fundTradeAccInfo = accountInfoList.get(i);
                item.setName(Utils.jointStrUnSyc(fundTradeAccInfo.getBankName(),
                        Utils.formatBankAccount(fundTradeAccInfo.getBankAccount())));
                // 未折扣费率
                item.setUndiscountRate(fundDtBean.getTradeFeeRatioText());
                item.setDiscountRate(fundDtBean.getTradeFeeRatioByDiscountText());

                item.setMinAmount(fundDtBean.getMinText());
                item.setMaxAmount(fundDtBean.getMaxText());

                item.setPayType(1);
                item.setTransActionAccountId(fundTradeAccInfo.getTransActionAccountId());

                item.setTip(Utils.getLimitInfo(
                        fundTradeAccInfo.getOne_limit(),
                        fundTradeAccInfo.getDay_limit(),
                        getContext()));

                item.setBankCode(fundTradeAccInfo.getBankCode());
                item.setEnabled(true);
                accountItems.add(item);
            }
        }
        // The type-0 item uses the dispose fee ratio as its discount rate, while bank cards use
        // the discounted trade fee ratio.
        DtAccountItem item = new DtAccountItem();
        // 未折扣费率
        item.setUndiscountRate(fundDtBean.getTradeFeeRatioText());
        // 折扣费率
        item.setDiscountRate(fundDtBean.getDisposeTradeFeeRatio());

        item.setName(getString(R.string.ifund_super_coin_str));
        item.setPayType(0);
        // With a zero count the type-0 item is shown disabled with a not-supported tip at the end;
        // otherwise it is enabled and placed first.
        if (!hasAccountCount()) {
            item.setTip(getString(R.string.ifund_cannot_support_str));
            item.setEnabled(false);
            accountItems.add(item);
        } else {
            item.setEnabled(true);
            accountItems.add(0, item);
        }
    }

    /**
     * Strict less-than on BigDecimal values; it returns false whenever either side is empty or
     * non-numeric. isAmountBelow("100", "100.00") is false because compareTo ignores scale.
     */
    public static boolean isAmountBelow(String amount1, String amount2) {
        return !TextUtils.isEmpty(amount1)
                && Utils.isNumerical(amount1)
                && !TextUtils.isEmpty(amount2)
                && Utils.isNumerical(amount2)
                && new BigDecimal(amount1).compareTo(new BigDecimal(amount2)) == -1;
    }

    /**
     * Renders the selected payment method for a new plan. A zero fund count forces bank-card
     * payment. Type 0 shows its fee and the selected sub-account; type 1 shows the item at
     * accountIndex.
     */
    private void refreshPaymentView() {
        // 超级宝子账户不超过1个不显示切换按钮
        if (realTimeAccounts == null || realTimeAccounts.size() <= 1) {
            changeButton.setVisibility(View.GONE);
        }
        undiscountRateView.setText(Utils.appendPercentStr(fundDtBean.getTradeFeeRatioText()));
        // Without support for type 0 the payment type is switched to the bank card, so later
        // request building and limits follow type 1.
        if (!hasAccountCount()) {
            agmType = 1;
        }
        switch (agmType) {
            case 0:
                paymentIcon.setImageResource(R.drawable.ifund_super_coin_icon);
                paymentName.setText(getString(R.string.ifund_super_coin_str));
                // A zero discount rate for type 0 reveals the payment tip.
                if (BigDecimal.ZERO.compareTo(new BigDecimal(fundDtBean.getDisposeTradeFeeRatio())) == 0) {
                    paymentTip.setVisibility(View.VISIBLE);
                }
                discountRateView.setText(
                        Utils.appendPercentStr(fundDtBean.getDisposeTradeFeeRatio()));
                if (realTimeAccounts != null && realTimeAccounts.size() > 0) {
                    bankInfoLayout.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                    RealTimeAccount realTimeAccount = realTimeAccounts
                            .get(subAccountIndex);
                    String capitalAccount = realTimeAccount.getBankName().replace(
                            getString(R.string.ifund_bank_str), "");
                    capitalAccount = Utils.jointStrUnSyc(capitalAccount,
                            Utils.formatBankAccount(realTimeAccount.getBankAccount()));
                    String info = String
                            .format(getString(R.string.ifund_first_use_child_account),
                                    capitalAccount);
                    SpannableStringBuilder accountUseBuilder = new SpannableStringBuilder(info);
                    ForegroundColorSpan childUseAccountColorSpan = new ForegroundColorSpan(getResources()
                            .getColor(R.color.ifund_color_323232));
                    // start and end are both the position of capitalAccount, and the span end adds
                    // its length, so exactly the account text is highlighted.
                    int start = info.indexOf(capitalAccount);
                    int end = info.indexOf(capitalAccount);
                    accountUseBuilder
                            .setSpan(childUseAccountColorSpan, start, end + capitalAccount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bankInfoView.setText(accountUseBuilder);
                }
                break;
            case 1:
                bankInfoLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                // Reads accountItems by accountIndex directly, with no offset, unlike
                // getSelectedAccountInfo.
                DtAccountItem item = accountItems.get(accountIndex);
                paymentIcon.setImageResource(Utils.getBankIcons(null));
                paymentTip.setVisibility(View.GONE);
                paymentName.setText(item.getName());
                discountRateView.setText(Utils.appendPercentStr(item.getDiscountRate()));
                break;
            default:
                break;
        }
    }

    /**
     * Modify-mode version of refreshPaymentView, taking rates and the bank account from the plan
     * bean for each of the three payment types.
     */
    private void refreshPaymentViewFromBean() {
        undiscountRateView.setText(Utils.appendPercentStr(planBean.getUnDiscountRate()));
        switch (agmType) {
            case 0:
                paymentIcon.setImageResource(R.drawable.ifund_super_coin_icon);
                paymentName.setText(getString(R.string.ifund_super_coin_str));
                // new BigDecimal requires the plan's discount rate to be a number string here.
                if (BigDecimal.ZERO.compareTo(new BigDecimal(planBean.getDiscountRate())) == 0) {
                    paymentTip.setVisibility(View.VISIBLE);
                }
                discountRateView.setText(Utils.appendPercentStr(planBean.getDiscountRate()));

                // 超级宝子账户
                bankInfoLayout.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                String capitalAccount = planBean.getBankName().replace(getString(R.string.ifund_bank_str), "");
                capitalAccount = Utils.jointStrUnSyc(capitalAccount,
                        Utils.formatBankAccount(planBean.getBankAccount()));
                String info = String
                        .format(getString(R.string.ifund_first_use_child_account), capitalAccount);
                SpannableStringBuilder accountUseBuilder = new SpannableStringBuilder(info);
                ForegroundColorSpan childUseAccountColorSpan = new ForegroundColorSpan(getResources()
                        .getColor(R.color.ifund_color_323232));
                int start = info.indexOf(capitalAccount);
                int end = info.indexOf(capitalAccount);
                accountUseBuilder
                        .setSpan(childUseAccountColorSpan, start, end + capitalAccount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bankInfoView.setText(accountUseBuilder);
                break;
            case 1:
                bankInfoLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                paymentIcon.setImageResource(Utils.getBankIcons(null));
                paymentTip.setVisibility(View.GONE);
                String bankName = Utils.jointStrUnSyc(planBean.getBankName(),
                        Utils.formatBankAccount(planBean.getBankAccount()));
                paymentName.setText(bankName);
                discountRateView.setText(Utils.appendPercentStr(planBean.getDiscountRate()));
                break;
            case 2:
                bankInfoLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                paymentIcon.setImageResource(R.drawable.ifund_shouyibaoicon);
                paymentTip.setVisibility(View.GONE);
                String shouString = Utils.jointStrUnSyc(
                        getString(R.string.ifund_buy_fund_shouyibao_text), "  ",
                        planBean.getBankName(), Utils.formatBankAccount(planBean.getBankAccount()));
                paymentName.setText(shouString);
                discountRateView.setText(Utils.appendPercentStr(planBean.getDiscountRate()));
                break;
            default:
                break;
        }
    }

    /**
     * For example, the defaults give the reference name plus the average-days text, while a custom
     * choice gives referenceNames[referenceIndex] and lineNames[averageTypeIndex], joined with two
     * single spaces.
     */
    private String buildHighSettingText(boolean isCustom) {
        String reference;
        String line;
        if (smartDefaultInfo != null && !isCustom) {
            reference = smartDefaultInfo.getReferenceName();
            line = String.format(getString(R.string.ifund_day_line), smartDefaultInfo.getAverageDays());
        } else {
            reference = referenceNames[referenceIndex];
            line = lineNames[averageTypeIndex];
        }
        return Utils.jointStrUnSyc(reference, " ", " ", line);
    }

    /**
     * Sub-account selector callback: the clicked position becomes subAccountIndex and the payment
     * section is redrawn.
     */
    private AdapterItemListener createSubAccountListener() {
        return new AdapterItemListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);
                subAccountIndex = position;
                refreshPaymentView();
            }
        };
    }

    /**
     * Returns the first deduction day in yyyy-MM-dd, counted from appDay (yyyyMMdd). It returns
     * null when appDay is null, empty or unparsable. The second parameter receives periodType, so
     * 1 and 2 take the weekly branch and 0 the monthly one.
     */
    private String calculateFirstAppDay(String appDay, int choseDayIndex, int choseWeekIndex) {
        String mFirstAppDay = null;
        if (appDay == null || "".equals(appDay)) {
            return mFirstAppDay;
        }
        Date date = parseDate(appDay);
        if (date != null) {
            // Weekly: the target weekday is choseDayIndex + 1 compared with Calendar's day index
            // minus one. From weekday 3 with index 0 the target 1 is not later, so the date moves
            // 1 - 3 + 7 = 5 days; with index 4 the target 5 is later, so it moves 2 days. Equal
            // days move a full week.
            if (choseWeekIndex == 2 || choseWeekIndex == 1) {
                int day = getWeekdayIndex(date);
                if (choseDayIndex + 1 > day) {
                    // Date.setDate is lenient, so a day past the month end rolls into the next
                    // month.
                    date.setDate(date.getDate() + choseDayIndex + 1 - day);
                } else {
                    date.setDate(date.getDate() + choseDayIndex + 1 - day + 7);
                }
            } else {
                // 所选日期不晚于当天则顺延到下个月
                if (choseDayIndex + 1 <= date.getDate()) {
                    // Moving to day 1 before advancing the month keeps a base day such as the 31st
                    // from rolling past the next month. Example: base day 15, index 9 gives day 10
                    // of next month; index 19 gives day 20 of this month.
                    date.setDate(1);
                    date.setMonth(date.getMonth() + 1);
                }
                // Safe for every month because monthDayNames limits the index to 0..27.
                date.setDate(choseDayIndex + 1);
            }

            mFirstAppDay = new SimpleDateFormat("yyyy-MM-dd", Locale
                    .getDefault())
                    .format(date);
        }
        return mFirstAppDay;
    }

    /**
     * Parses yyyyMMdd in the default locale and returns null on failure, which makes
     * calculateFirstAppDay return null.
     */
    private Date parseDate(String appDay) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
                Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(appDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (1..7) to 0..6 so that Sunday is 0, and guards against negatives.
     */
    private int getWeekdayIndex(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        return week < 0 ? 0 : week;
    }

    /**
     * Password-dialog callback for new plans, used by startPay for both plan kinds: entry submits
     * the new plan, the result is shown in the result page, and reset, quit and error are tracked
     * under pageName.
     */
    private PasswordCallback createSmartPaymentListener() {
        return new PasswordCallback() {
            @Override
            public void onPasswordInput(String psw, TradeResultView resultView) {
                super.onPasswordInput(psw, resultView);
                submitNewPlan(psw, resultView);
            }

            @Override
            public void onShowResult(String message) {
                super.onShowResult(message);
                // The result page gets order info rebuilt from the current state together with the
                // server message.
                WebViewLauncher.showDtResult(getFragmentManager(), buildOrderInfo(message));
            }

            @Override
            public void onResetPassword() {
                super.onResetPassword();
                ActionTracker.trackEventWithTarget(getContext(), pageName + ".resetpwd", "resetpwd_identity");
            }

            @Override
            public void onQuit() {
                super.onQuit();
                ActionTracker.trackEvent(getContext(), pageName + ".quit");
            }

            @Override
            public void onError() {
                super.onError();
                ActionTracker.trackEvent(getContext(), pageName + ".error");
            }
        };
    }

    /**
     * Same as the new-plan callback but submits a modification and shows the result with the
     * dt_modify tag.
     */
    private PasswordCallback createModifyPaymentListener() {
        return new PasswordCallback() {
            @Override
            public void onPasswordInput(String psw, TradeResultView resultView) {
                super.onPasswordInput(psw, resultView);
                submitModifyPlan(psw, resultView);
            }

            @Override
            public void onShowResult(String message) {
                super.onShowResult(message);
                WebViewLauncher.showDtResultWithTag(getFragmentManager(), buildOrderInfo(message), "dt_modify");
            }

            @Override
            public void onResetPassword() {
                super.onResetPassword();
                ActionTracker.trackEventWithTarget(getContext(), pageName + ".resetpwd", "resetpwd_identity");
            }

            @Override
            public void onQuit() {
                super.onQuit();
                ActionTracker.trackEvent(getContext(), pageName + ".quit");
            }

            @Override
            public void onError() {
                super.onError();
                ActionTracker.trackEvent(getContext(), pageName + ".error");
            }
        };
    }

    /**
     * Collects everything the result page shows: fund, payment type, period text, payment account,
     * amount text, server data, sub-account flag, tzero code and the formatted next deduction day.
     */
    private DtOrderInfo buildOrderInfo(String message) {
        DtOrderInfo dtOrderInfo = new DtOrderInfo();
        dtOrderInfo.setFundCode(fundCode);
        dtOrderInfo.setPaymentType(agmType);
        // Period text: monthly uses the month-day label; every week and every two weeks prefix the
        // week name with their own label.
        if (periodType == 0) {
            dtOrderInfo.setPeriodText(monthDayNames[periodDayIndex]);
        } else if (periodType == 2) {
            dtOrderInfo.setPeriodText(Utils.jointStrUnSyc(getString(R.string.ifund_every_week),
                    weekNames[periodDayIndex]));
        } else if (periodType == 1) {
            dtOrderInfo.setPeriodText(Utils.jointStrUnSyc(getString(R.string.ifund_every_two_week),
                    weekNames[periodDayIndex]));
        }

        if (isModifyMode()) {
            dtOrderInfo.setPaymentAccount(Utils.jointStrUnSyc(planBean.getBankName(),
                    Utils.formatBankAccount(planBean.getBankAccount())));
        } else {
            // Payment account text follows the same account choice as buildPlanParams; only the
            // type-0 path without sub-accounts also records the account id.
            if (agmType == 1) {
                FundTradeAccInfo fundTradeAccInfo = getSelectedAccountInfo();
                if (fundTradeAccInfo != null) {
                    dtOrderInfo.setPaymentAccount(Utils.jointStrUnSyc(fundTradeAccInfo.getBankName(),
                            Utils.formatBankAccount(fundTradeAccInfo.getBankAccount())));
                }
            } else if (agmType == 0) {
                if (!hasSubAccounts()) {
                    FundTradeAccInfo fundTradeAccInfo = getSelectedAccountInfo();
                    if (fundTradeAccInfo != null) {
                        dtOrderInfo.setTransActionAccountId(fundTradeAccInfo.getTransActionAccountId());
                        dtOrderInfo.setPaymentAccount(Utils.jointStrUnSyc(fundTradeAccInfo.getBankName(),
                                Utils.formatBankAccount(fundTradeAccInfo.getBankAccount())));
                    }
                } else if (realTimeAccounts != null) {
                    RealTimeAccount realTimeAccount = realTimeAccounts.get(subAccountIndex);
                    dtOrderInfo.setPaymentAccount(Utils.jointStrUnSyc(realTimeAccount.getBankName(),
                            Utils.formatBankAccount(realTimeAccount.getBankAccount())));
                }
            }
        }

        // Normal plans show the typed amount in the balance-amount format; smart plans show
        // whatever range text payMoneyView currently holds.
        if (buyType == 0) {
            dtOrderInfo.setMoneyText(String.format(getString(R.string.ifund_super_coin_balance_amount),
                    inputBox.getEditText().getText().toString()));
        } else {
            dtOrderInfo.setMoneyText(payMoneyView.getText().toString());
        }
        dtOrderInfo.setResultData(message);
        dtOrderInfo.setHasSubAccount(hasSubAccounts());
        dtOrderInfo.setFundName(fundName);
        dtOrderInfo.setTzeroFundCode(tzeroFundCode);
        // nextDeductMoney is reformatted from yyyyMMdd to yyyy-MM-dd for the result text.
        dtOrderInfo.setNextPayTimeText(String
                .format(getString(R.string.ifund_next_pay_time_str),
                        DateFormatUtil.formatDate(nextDeductMoney,
                                "yyyyMMdd", "yyyy-MM-dd")));
        return dtOrderInfo;
    }

    /**
     * Detaches the keyboard and cancels both request tags so no callback touches the destroyed
     * views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (inputBox != null) {
            inputBox.destroyKeyboardView();
        }
        VolleyUtils.getInstance().cancel(mRequestObjectTag);
        VolleyUtils.getInstance().cancel(requestTag);
    }

    /**
     * Dispatches every click registered in bindClickListeners and setupTitleBar, posting a
     * tracking event under pageName for most of them.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.left_btn) {
            onBackPressed();
        } else if (viewId == R.id.right_btn) {
            postEvent(pageName + ".help");
            WebViewLauncher.openWebPage((Activity) getActivity(),
                    null, Utils.getIfundHangqingUrl(
                            "/ifundapp_app/public/help/smartDtHelp.html"));
        } else if (viewId == R.id.pay_money_tip_icon) {
            postEvent(pageName + ".jine.des");
            WebViewLauncher.openWebPage((Activity) getActivity(),
                    getString(R.string.ifund_dt_pay_money_calculate),
                    Utils.getIfundHangqingUrl("/ifundapp_app/public/help/dtParams.html"));
        } else if (viewId == R.id.dt_scheme_layout) {
            postEvent(pageName + ".cycle");
            // Picker type 3 picks the cycle among the scheme names, starting at periodType;
            // onPickerSelected tells the two types apart by this number.
            pickerDialog.setData(periodType, 3, schemeNames);
            pickerDialog.show();
        } else if (viewId == R.id.dt_pay_date_layout) {
            postEvent(pageName + ".date");

            // Picker type 4 picks the day: week names for the weekly cycles and the 28 month days
            // for the monthly one.
            if (periodType != 0) {
                pickerDialog.setData(periodDayIndex, 4,
                        weekNames);
            } else {
                pickerDialog.setData(periodDayIndex, 4,
                        monthDayNames);
            }
            pickerDialog.show();
        } else if (viewId == R.id.next_time_tip_icon) {
            postEvent(pageName + ".riqi.des");
            TipPopup tipPopup = new TipPopup(getContext());
            tipPopup.setAnchor(nextTimeTipIcon);
            tipPopup.setText(getString(R.string.ifund_dt_buy_tip));
            tipPopup.setOffset(getResources().getDimensionPixelOffset(R.dimen.ifund_size_16), getResources().getDimensionPixelOffset(R.dimen.ifund_size_16));
            tipPopup.setWidth(getResources().getDimensionPixelOffset(R.dimen.ifund_size_240));
            tipPopup.show(getResources().getDimensionPixelOffset(R.dimen.ifund_size_14));
        } else if (viewId == R.id.payment_info_layout) {
            // Payment selector with the current items and index; it reports back through
            // onAccountSelected or onPlanSubmit on this fragment.
            WebViewLauncher.showPaymentSelect(getFragmentManager(), accountItems, accountIndex, this);
        } else if (viewId == R.id.change_btn) {
            postEvent(pageName + ".sbank");
            // Sub-account selector; choices come back through createSubAccountListener.
            WebViewLauncher.showSubAccountSelect(getActivity(), bankSelectList, subAccountIndex,
                    createSubAccountListener(), "change_sub_super_coin_process", new ResumeEventCallback());
        } else if (viewId == R.id.next_step) {
            // The tracking suffix reflects the cycle: month, two weeks or week.
            String str = ".month";
            if (periodType == 1) {
                str = ".week2";
            } else if (periodType == 2) {
                str = ".week";
            }
            postEvent(pageName + ".next" + str);
            submitNextStep();
        } else if (viewId == R.id.dt_hight_setting_layout) {
            postEvent(pageName + ".shezhi");
            // Dialog changes replace both indices and switch the label from server defaults to the
            // custom choice.
            WebViewLauncher.showHighSetting(getFragmentManager(), averageTypeIndex, referenceIndex,
                    fundCode, new DtHighSettingFragment.OnParamsChangedListener() {
                        @Override
                        public void onParamsChanged(int newAverType, int newReference) {
                            referenceIndex = newReference;
                            averageTypeIndex = newAverType;
                            refreshHighSetting(true);
                        }
                    });
        }
    }

    private void submitNextStep() {
        // Modify mode skips the risk check and opens password entry directly. New plans go through
        // checkRisk with the fund data, which continues with proceedBuy.
        if (isModifyMode()) {
            WebViewLauncher.showPasswordDialog(getActivity(),
                    createModifyPaymentListener(), new ResumeEventCallback());
        } else {
            checkRisk(fundDtBean);
        }
    }

    /**
     * True when at least one real-time sub-account exists.
     */
    private boolean hasSubAccounts() {
        return realTimeAccounts != null && realTimeAccounts.size() != 0;
    }

    /**
     * Validates each amount change against the fund minimum, the fund maximum and the bank-card
     * single limit, sets the error message and legal state, and then stores the amount and
     * refreshes the range line even when it is invalid.
     */
    @Override
    public void onInputChanged(String s) {
        // Below the minimum: for minimum 10, an input of "9.99" is rejected with the minimum
        // message.
        if (isAmountBelow(s, getMinText())) {
            inputBox.setErrorMessage(String
                    .format(getString(R.string.ifund_lower_dt_min_buy), getMinText()));
            inputBox.inputIllegal();
        } else if (!isAmountBelow(getMaxText(), s) && !isAmountBelow(
                getMaxPurchaseLimit(), s)) {
            // Reached when the amount exceeds neither limit; a non-numeric or absent limit never
            // counts as exceeded.
            inputBox.inputLegal();
            inputBox.clearErrorMessage();
        } else {
            // The amount exceeds a limit; the message names whichever limit is numeric, or the
            // smaller of the two. For max 5000 and card limit 3000 with input 4000, the card-limit
            // message shows 3000.
            if (!Utils.isNumerical(getMaxText())) {
                inputBox.setErrorMessage(String
                        .format(getString(R.string.ifund_lower_dt_max_bank_buy),
                                getMaxPurchaseLimit()));
                inputBox.inputIllegal();
            } else if (!Utils.isNumerical(getMaxPurchaseLimit())) {
                inputBox.setErrorMessage(String
                        .format(getString(R.string.ifund_lower_dt_max_buy),
                                getMaxText()));
                inputBox.inputIllegal();
            } else if (isAmountBelow(getMaxText(),
                    getMaxPurchaseLimit())) {
                inputBox.setErrorMessage(String
                        .format(getString(R.string.ifund_lower_dt_max_buy),
                                getMaxText()));
                inputBox.inputIllegal();
            } else if (isAmountBelow(getMaxPurchaseLimit(),
                    getMaxText())) {
                inputBox.setErrorMessage(String
                        .format(getString(R.string.ifund_lower_dt_max_bank_buy),
                                getMaxPurchaseLimit()));
                inputBox.inputIllegal();
            }
        }
        // Kept as the raw string; buildPlanParams and buildModifyParams send it as the money
        // field.
        payMoney = s;
        refreshPayMoneyRange(s);
    }

    @Override
    public void onInputFinished() {
        // 无操作
    }

    /**
     * Applies a picker choice and re-queries the next deduction day with a loading dialog; picking
     * the current value returns early without a request.
     */
    @Override
    public void onPickerSelected(int type, int curIndex, String curContent) {
        // Type 4 changes only the day.
        if (4 == type) {
            if (curIndex == periodDayIndex) {
                return;
            }
            dateView.setText(curContent);
            periodDayIndex = curIndex;
        } else if (3 == type) {
            if (curIndex == periodType) {
                return;
            }
            schemeView.setText(curContent);
            periodType = curIndex;
            // Changing the cycle resets the day to index 0, which exists in both the week and
            // month lists, so periodDayIndex stays in range for the new list.
            periodDayIndex = 0;
            if (periodType == 0) {
                dateView.setText(monthDayNames[periodDayIndex]);
            } else {
                dateView.setText(weekNames[periodDayIndex]);
            }

        }
        getAssessText(true);
    }

    /**
     * The selector reports the payment type and the item index in accountItems, and the payment
     * section is redrawn from them.
     */
    @Override
    public void onAccountSelected(int type, int index) {
        accountIndex = index;
        agmType = type;
        refreshPaymentView();
    }

    /**
     * Keeps the result listener for submitNewPlan, applies the chosen index without changing the
     * payment type, and submits with the password already entered in the selector.
     */
    @Override
    public void onPlanSubmit(int index, String psw, TradeResultView tradeResultView, DtBuyResultListener resultListener) {
        this.resultListener = resultListener;
        onAccountSelected(agmType, index);
        submitNewPlan(psw, tradeResultView);
    }

    /**
     * Continuation after the base class's risk check; it goes straight to startPay.
     */
    @Override
    public void proceedBuy() {
        startPay();
    }

    /**
     * Type-0 payment without sub-accounts reopens the payment selector (with the extra flag false)
     * so the plan is submitted through onPlanSubmit; every other case opens the password dialog.
     */
    @Override
    public void startPay() {
        if (agmType == 0 && !hasSubAccounts()) {
            WebViewLauncher.showPaymentSelectWithOption(getFragmentManager(), accountItems, accountIndex, this, false);
        } else {
            WebViewLauncher.showPasswordDialog(getActivity(), createSmartPaymentListener(), new ResumeEventCallback());
        }
    }
}
