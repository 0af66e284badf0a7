/*
 * Runs the first step of buying a fund strategy: pick a payment source, enter an amount, then hand
 * off to the next process. parseBundleData reads the strategy JSON (fund codes, percentage ratios,
 * minimum amount), and requestData asks the server for init data. parseBuyFundBeanData turns the
 * reply into mBuyFundBean and, through refreshUI, initList fills the spinner with money-fund rows
 * (or one placeholder row) followed by bank-card rows. Each edit of the amount runs filterData,
 * which checks the amount against the minimum, the computed maximum and the card or fund limits,
 * and only enables the next button when every check passes. On confirm, showRiskTip compares the
 * client's risk level with each fund before gotoNext. Shared state: mBuyFundBean, paymentType,
 * mCurrentPosition, the parallel mTags/mPaymentNameList lists and the limit fields.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.fragment.StrategyBaseFragment;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.BuyFundBean;
import com.evtanix.android.fundtrade.obj.FundTradeAccInfo;
import com.evtanix.android.fundtrade.obj.ParamOpenFundAccBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.ShouYiBaoInfo;
import com.evtanix.android.fundtrade.view.BankSpinner;
import com.evtanix.android.fundtrade.view.ConvertFundSpinner;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebViewLauncher;
import unnamed.RequestCallback;
import unnamed.ActionTracker;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;
import unnamed.Logger2;

/**
 * Listens to global layout changes so it can track whether the soft keyboard is open, and receives
 * the init request's response through RequestCallback (onData, onError, onProgress).
 */
public class StrategyBuyFirstStep extends StrategyBaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, RequestCallback {

    /**
     * Kept across view recreation so onCreateView can return the same inflated tree instead of
     * rebuilding it and requesting data again.
     */
    private View rootView;
    private TitleBar mTitleBar;
    private EditText mMoneyInput;
    private BankSpinner mBankSelector;
    private TextView mOriginRateTv;
    private TextView mNewRateTv;
    private TextView mNewCostTv;
    private Button mNextBtn;

    /**
     * Refreshed on every global layout pass and handed to Utils.showKeyBoard when the amount field
     * is touched.
     */
    private boolean isSoftKeyboardShowing = false;

    /**
     * Process key passed to FundTradeHelper.gotoProcess; onBankItemEvent and onFundItemEvent each
     * set a different value, so it always follows the latest selection.
     */
    private String mProcess;

    /**
     * Holds either BANK_PAYMENT or FUND_PAYMENT; it picks the cost formula in
     * calculateNewTradeCost and the balance or limit branch in filterData.
     */
    private int paymentType = FUND_PAYMENT; // 默认基金
    /**
     * Selected index with the placeholder row removed; bank lookups in filterData subtract the
     * fund-row count to reach the index in getFundTradeAccInfos.
     */
    private int mCurrentPosition;
    private static final int BANK_PAYMENT = 1001;
    private static final int FUND_PAYMENT = 1002;
    /**
     * Comma-separated fund codes exactly as read from the strategy data; sent unchanged as the
     * FUND_CODES request parameter.
     */
    private String fundCode;
    /**
     * Comma-separated percentage ratios (for example "60,40"), sent as RATIO and split into
     * mFundsRatio.
     */
    private String radios;
    private String clName;
    private static final String NULL = "null";
    private static final String KEEP_TOW = "0.00";
    /**
     * Number of comma-separated entries in fundCode, shown in the strategy hint.
     */
    private int fundsCount;
    /**
     * Stays null until a successful init response is parsed; most methods below return early or
     * show an error toast while it is null.
     */
    private BuyFundBean mBuyFundBean;
    /**
     * Display form of the minimum, already converted to units of ten thousand when it reaches
     * 10000.
     */
    private String lowerLimitBuyStr;
    /**
     * Display form of the maximum; empty until calculateHigherLimit runs, and while empty
     * filterData skips the upper-bound check.
     */
    private String higherLimitBuyStr;
    /**
     * Minimum total amount parsed from FUND_MIN.
     */
    private float lowerLimitBuy;
    /**
     * Maximum total amount truncated to a whole number by calculateHigherLimit; filterData
     * compares input against it.
     */
    private float higherLimit;

    /**
     * Runs parallel to mPaymentNameList, one tag per spinner row: FUND_PAYMENT, BANK_PAYMENT, or
     * -1 for the placeholder row shown when there are no funds.
     */
    private List<Integer> mTags;
    private List<String> mPaymentNameList;
    private static final int BANK_ITEM = 2;
    /**
     * Spinner row that the adapter marks with the arrow icon.
     */
    private int mBankSelectPosition = 0;

    /**
     * Amount the user had typed before forbidMoneyInput replaced it with the change-card message;
     * setInputStr puts it back.
     */
    private String inputStr;
    private TextView mStrategyHint;
    private String policyId;
    /**
     * Ratios split from radios; index i must line up with the i-th entry of
     * getParamOpenFundAccBean in calculateHigherLimit.
     */
    private String[] mFundsRatio;
    private TextView mErrorText;

    private ImageView mClearImage;

    /**
     * Substring that PaymentAdapter looks for in a row's text to choose the fund icon instead of
     * the bank icon.
     */
    private static final String SYB_NAME = "收益宝";
    /**
     * Response "code" value that means success in parseBuyFundBeanData.
     */
    private static final String SUCCESS = "0000";
    private static final String ANDROID = "1";
    /**
     * Both availability constants are declared here without being read anywhere in this class.
     */
    private static final int SYB_HAS_NO_MONEY = 0;
    private static final int SYB_HAS_MONEY = 1;

    /**
     * Request parameter and strategy-JSON key names follow.
     */
    private static final String TRADE_AMOUNT = "tradeAmount";
    private static final String OPERATOR = "operator";
    private static final String FUND_CODES = "fundCodes";
    private static final String RATIO = "ratio";
    private static final String SINGLE_DATA = "singleData";
    private static final String POLICY_ID = "cl_id";
    private static final String CL_NAME = "cl_name";
    private static final String FUND_CODE = "fund_code";
    private static final String FUND_RATIO = "fund_ratio";
    private static final String FUND_MIN = "fund_min";

    /**
     * Raw strategy JSON from the fragment arguments; parsed once in parseBundleData.
     */
    private String strategyData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefix used to build the tracking event names on this page.
        pageName = "trade_buy_strategy";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root view may still be attached to the previous container, and Android refuses
        // to add a view that already has a parent, so it is detached first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // First creation only: inflate, then parse arguments, bind views, create the lists,
            // start the request and disable the next button.
            rootView = inflater.inflate(R.layout.ifund_fragment_strategy_first_step_update, null);
            Bundle bundle = getArguments();
            // Must come before initView, which reads fundsCount and clName for the hint and the
            // title.
            parseBundleData(bundle);
            initView(rootView);
            initData();
            // Depends on fundCode, radios and lowerLimitBuy having been set by parseBundleData.
            requestData();
            // The button stays disabled until filterData accepts an amount.
            setConfirmButtonBackground(false);
        }
        return rootView;
    }

    /**
     * Hides the keyboard attached to the amount field's window; onClick runs it for every click.
     */
    private void hideSoftInput() {
        if (mMoneyInput != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mMoneyInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Sets the page tag before the base class pause handling runs.
        setPageTag("page_strategy_init");
        super.onPause();
    }

    /**
     * Reads the strategy JSON from the "strategyData" argument; a missing argument, empty string
     * or JSON that fails to parse leaves every field at its default.
     */
    private void parseBundleData(Bundle bundle) {
        if (bundle != null) {
            strategyData = bundle.getString("strategyData");
            if (!TextUtils.isEmpty(strategyData)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(strategyData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    clName = jsonObject.optString(CL_NAME);
                    policyId = jsonObject.optString(POLICY_ID);
                    fundCode = jsonObject.optString(FUND_CODE);
                    lowerLimitBuyStr = jsonObject.optString(FUND_MIN);
                    // The raw string is parsed first and then replaced by its display form; for
                    // example, "15000" gives lowerLimitBuy 15000 and a display string of "1.50"
                    // plus the ten-thousand unit.
                    lowerLimitBuy = Float.valueOf(lowerLimitBuyStr);
                    lowerLimitBuyStr = getLowLimitStr();
                    // String.split never returns null, so fundsCount equals the number of
                    // comma-separated entries; "A,B,C" gives 3, and an empty string still yields
                    // one empty entry.
                    String[] fundCodes = fundCode.split(",");
                    radios = jsonObject.optString(FUND_RATIO);
                    // Ratios are percentages; calculateHigherLimit and filterData divide each one
                    // by 100.
                    mFundsRatio = radios.split(",");
                    if (fundCodes != null) {
                        fundsCount = fundCodes.length;
                    } else {
                        fundsCount = 0;
                    }
                }
            }
        }
    }

    /**
     * Binds views, sets the title and hint, and installs the listeners on the amount field, the
     * spinner and the decor view.
     */
    private void initView(View rootView) {
        mTitleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        mMoneyInput = (EditText) rootView.findViewById(R.id.monetary_edittext);
        mBankSelector = (BankSpinner) rootView.findViewById(R.id.ft_buy_select_bank_item);
        mOriginRateTv = (TextView) rootView.findViewById(R.id.origin_rate_value);
        mNewRateTv = (TextView) rootView.findViewById(R.id.new_rate_value);
        mNewCostTv = (TextView) rootView.findViewById(R.id.new_cost_value);
        mNextBtn = (Button) rootView.findViewById(R.id.ft_buy_next_step);
        mStrategyHint = (TextView) rootView.findViewById(R.id.strategy_hint);
        mClearImage = (ImageView) rootView.findViewById(R.id.clear_image);
        mBankSelector.setKeyBoardEditText(mMoneyInput);
        mBankSelector.setSpinnerTitle(getString(R.string.ifund_payment_type));
        // The hint reports how many funds the strategy spreads the money across.
        mStrategyHint.setText(String.format(getString(R.string.ifund_strategy_hint), fundsCount));
        // A plain number input type without the decimal flag accepts digits only, so amounts are
        // whole numbers and Double.valueOf in filterData gets digit strings.
        mMoneyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mErrorText = (TextView) findViewBaseId(rootView, R.id.error_message_text);
        // The suffixed name becomes the title here and is also passed to gotoProcess as the
        // strategy name.
        clName = clName + getString(R.string.ifund_strategy);
        mTitleBar.setTitleStr(clName);
        mTitleBar.setLeftBtnOnClickListener(this);
        mTitleBar.setRightBtnOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mClearImage.setOnClickListener(this);
        // On ACTION_DOWN, focus is reset and focusability restored (forbidMoneyInput turns it off)
        // before the keyboard is shown; returning false lets the EditText still handle the touch.
        mMoneyInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mMoneyInput.clearFocus();
                    mMoneyInput.requestFocus();
                    mMoneyInput.setFocusable(true);
                    mMoneyInput.setFocusableInTouchMode(true);
                    Utils.showKeyBoard(getContext(), isSoftKeyboardShowing, mMoneyInput);
                }
                return false;
            }
        });

        mMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    postEventMethod("trade_strategy_input_onclcik");
                }
            }
        });

        mMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes the new cost first and then re-validates, so the button
                // state always matches the current text; setText calls made elsewhere in this
                // class also land here.
                setNewCostFee(calculateNewTradeCost() + getString(R.string.ifund_yuan_str));
                filterData();
                clearImage(s != null && !TextUtils.isEmpty(s));
            }
        });

        // Consuming the long press stops the field's default long-press handling, such as
        // selection and paste.
        mMoneyInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Registered on the activity's decor view so keyboard changes are seen across the whole
        // window; onDestroy removes it.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        mBankSelector.setDisplayListener(new ConvertFundSpinner.DisplayListener() {
            @Override
            public void onShow() {
                postEvent(pageName + ".unfold");
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Shows the clear icon only while the field has text.
     */
    private void clearImage(boolean b) {
        mClearImage.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the layout listener added in initView so the activity window stops calling
        // back into this fragment.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Both lists are filled later by initList, which appends to mTags without clearing it.
     */
    private void initData() {
        mPaymentNameList = new ArrayList<>();
        mTags = new ArrayList<>();
    }

    /**
     * Shows a blocking progress dialog, which onData or onError dismisses, then posts the codes,
     * ratios, minimum amount and operator type to the user-specific init endpoint.
     */
    private void requestData() {
        showTradeProcessDialog(getString(R.string.ifund_ft_wait_tips), getString(R.string.ifund_ft_do_not_close_widow));
        String url = Utils.getIfundTradeUrl(String.format("/rs/trade/buy/%s/initwithstrategy"
                , FundTradeHelper.getUserId(getActivity())));
        HashMap<String, String> params = new HashMap<>();
        params.put(FUND_CODES, fundCode);
        params.put(RATIO, radios);
        // The minimum goes out as a float string, so 100 is sent as "100.0".
        params.put(TRADE_AMOUNT, String.valueOf(lowerLimitBuy));
        params.put(OPERATOR, ANDROID);
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        requestParams.params = params;
        RequestManager2.request(requestParams, this, getActivity(), true);
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private String calculateOriginTradeCost() {
        String cost = "";
        if (mBuyFundBean == null) {
            return cost;
        }
        if (TextUtils.isEmpty(mMoneyInput.getText())) {
            return getString(R.string.ifund_zero);
        }
        String strAmount = mMoneyInput.getText().toString();
        if (TextUtils.isEmpty(strAmount)) {
            strAmount = getString(R.string.ifund_zero);
        }
        try {
            final float fAmount = Float.valueOf(strAmount);
            DecimalFormat df = new DecimalFormat(KEEP_TOW);
            // A NumberFormatException, for example when the field holds the change-card message,
            // is swallowed; cost stays empty and becomes the zero string below.
            cost = df.format(fAmount * Float.valueOf(mBuyFundBean.getOrgRatio()));
        } catch (NumberFormatException exception) {
        }
        // 为了异常逻辑处理
        if (TextUtils.isEmpty(cost)) {
            cost = getString(R.string.ifund_zero);
        }
        return cost;
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private String calculateBankNewTradeCost() {
        String cost = "";
        // 计算
        if (mBuyFundBean == null) {
            return getString(R.string.ifund_zero);
        }
        String strAmount = mMoneyInput.getText().toString();
        if (TextUtils.isEmpty(strAmount)) {
            strAmount = getString(R.string.ifund_zero);
        }
        try {
            final float fAmount = Float.valueOf(strAmount);
            DecimalFormat df = new DecimalFormat(KEEP_TOW);
            cost = df.format(fAmount * Float.valueOf(mBuyFundBean.getFundRatio()));
        } catch (NumberFormatException exception) {
        }
        // 为了异常逻辑处理
        if (TextUtils.isEmpty(cost)) {
            cost = getString(R.string.ifund_zero);
        }
        return cost;
    }

    /**
     * The new-cost figure depends on the payment type, so onBankItemEvent and onFundItemEvent
     * recompute it after changing paymentType.
     */
    private String calculateNewTradeCost() {
        return paymentType == FUND_PAYMENT ? calculateFundNewTradeCost() : calculateBankNewTradeCost();
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private String calculateFundNewTradeCost() {
        String cost = "";
        if (mBuyFundBean == null) {
            return getString(R.string.ifund_zero);
        }
        String strAmount = mMoneyInput.getText().toString();
        if (TextUtils.isEmpty(strAmount)) {
            strAmount = getString(R.string.ifund_zero);
        }
        try {
            final float fAmount = Float.valueOf(strAmount);
            DecimalFormat df = new DecimalFormat(KEEP_TOW);
            cost = df.format(fAmount * Float.valueOf(mBuyFundBean.getIncomeRation()));
        } catch (NumberFormatException exception) {
        }
        // 为了异常逻辑处理
        if (TextUtils.isEmpty(cost)) {
            cost = getString(R.string.ifund_zero);
        }
        return cost;
    }

    /**
     * Parses the init response; UI work is posted through mUiHandler because onData may run off
     * the main thread, the same case errorDialogInMain checks for.
     */
    private void parseBuyFundBeanData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code = jsonObject.optString("code");
            if (SUCCESS.equals(code)) {
                // The bean is assigned before the post, so refreshUI already sees it when it runs.
                mBuyFundBean = BuyFundBean.jsonToBean(jsonObject.optJSONObject(SINGLE_DATA));
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshUI();
                    }
                });
            } else {
                // On a non-success code, the server message is shown in a dialog that cannot be
                // cancelled; its confirm button leaves the page through onBackPressed.
                final String message = jsonObject.optString("message");
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getNormalFeedbackDialogBuilder(getContext()).setContentText(message)
                                .setCancelable(false).setCanceledOnTouchOutside(false)
                                .setPositiveButton(getString(R.string.ifund_ft_confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                onBackPressed();
                                            }
                                        }).create().show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the whole activity when this fragment is the only back-stack entry; otherwise it
     * pops one entry.
     */
    private void goBack() {
        ActionTracker.onEvent(pageName + ".fanhui");
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Shows both fee rates as percentages with two decimals in the default locale (for example,
     * 0.015 becomes 1.50%) and then builds the payment list, even when the rates fail to parse.
     */
    private void refreshUI() {
        if (mBuyFundBean != null) {
            if ((!TextUtils.isEmpty(mBuyFundBean.getOrgRatio()))
                    && (!TextUtils.isEmpty(mBuyFundBean.getFundRatio()))) {
                try {
                    float fOriginRate = Float.valueOf(mBuyFundBean.getOrgRatio());
                    float fRate = Float.valueOf(mBuyFundBean.getFundRatio());
                    NumberFormat percentFormat = NumberFormat.getPercentInstance();
                    percentFormat.setMinimumFractionDigits(2);
                    // 设置界面上的费率
                    mOriginRateTv.setText(percentFormat.format(fOriginRate));
                    mNewRateTv.setText(percentFormat.format(fRate));
                } catch (NumberFormatException exception) {
                }
            }
            // 设置下拉列表的值
            initList();
        }
    }

    /**
     * Needs mBuyFundBean to be loaded; the policy id is attached to it before it is passed to the
     * next process.
     */
    private void gotoNext() {
        mBuyFundBean.setPolicyId(policyId);
        FundTradeHelper.gotoProcess(getActivity(), mProcess, mBuyFundBean, clName);
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private void calculateHigherLimit(int position) {
        if (mBuyFundBean == null || mBuyFundBean.getParamOpenFundAccBean() == null) {
            return;
        }
        List<ParamOpenFundAccBean> params = mBuyFundBean.getParamOpenFundAccBean();
        if (params == null) {
            return;
        }
        int itemCount = 0;
        if (isBankSelected(position)) {
            // The fund-row count is needed only for bank rows, where getRealPosition subtracts it
            // to index the card list.
            itemCount = mBuyFundBean.getShouYiBaoInfos() == null ? 0 : mBuyFundBean.getShouYiBaoInfos().size();
        }
        float min = Float.valueOf(params.get(0).getIndiMaxPurchase());
        float bankOneLimit = 0;
        if (isBankSelected(position)) {
            bankOneLimit = Float.valueOf(mBuyFundBean.getFundTradeAccInfos()
                    .get(getRealPosition(position, itemCount)).getOne_limit());
        }
        for (int i = 0; i < params.size(); i++) {
            // Worked example: ratios 60 and 40, maximums 60000 and 100000, card single limit
            // 20000, day limit 50000. The cap starts at 60000; fund 0 gives 100000 and 20000/0.6 =
            // 33333.33, so the cap drops to 33333.33; fund 1 gives 250000 and 50000; the day limit
            // of 50000 is higher; the result is 33333.33.
            float ratio = Float.valueOf(mFundsRatio[i]) / 100;
            float indiMaxPurchase = Float.valueOf(params.get(i).getIndiMaxPurchase()) / ratio;
            if (min > indiMaxPurchase) {
                min = indiMaxPurchase;
            }
            if (isBankSelected(position)) {
                float temp = bankOneLimit / ratio;
                if (min > temp) {
                    min = temp;
                }
            }
        }
        if (isBankSelected(position)) {
            float dayLimit = Float.valueOf(mBuyFundBean.getFundTradeAccInfos()
                    .get(getRealPosition(position, itemCount)).getDay_limit());
            if (min > dayLimit) {
                min = dayLimit;
            }
        }
        // The cast truncates, so 33333.33 becomes 33333 for comparisons, while the display string
        // uses the unrounded value.
        higherLimit = (int) min;
        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        // FLOOR rounding with no grouping means 33333.33 / 10000 shows as "3.33", never rounded
        // up.
        df.setRoundingMode(RoundingMode.FLOOR);
        //如果大于1万，显示多少1万，不然显示元
        if (min >= 10000) {
            higherLimitBuyStr = df.format(min / 10000) + getString(R.string.ifund_wan);
        } else {
            higherLimitBuyStr = String.valueOf((int) min);
        }
    }

    /**
     * Maps a combined-list position to a card index by removing the fund rows that come before the
     * banks; fund positions pass through unchanged.
     */
    private int getRealPosition(int position, int itemCount) {
        return isBankSelected(position) ? position - itemCount : position;
    }

    /**
     * Amounts of 10000 or more are shown in ten-thousand units with two decimals rounded down; for
     * example, 15000 gives "1.50" plus the unit and 500 gives "500".
     */
    private String getLowLimitStr() {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);
        //如果大于1万，显示多少1万，不然显示元
        if (lowerLimitBuy >= 10000) {
            return df.format(lowerLimitBuy / 10000) + getString(R.string.ifund_wan);
        } else {
            return String.valueOf((int) lowerLimitBuy);
        }
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private void filterData() {
        // Clears any old message, and showErrorText also disables the button, so every early
        // return leaves it disabled.
        showErrorText("");
        int itemCount = 0;
        if (mBuyFundBean != null && mBuyFundBean.getShouYiBaoInfos() != null) {
            itemCount = mBuyFundBean.getShouYiBaoInfos().size();
        }
        if (mBuyFundBean == null || mBuyFundBean.getFundTradeAccInfos() == null) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
            return;
        } else {
            String input = mMoneyInput.getText().toString();
            // forbidMoneyInput puts this message into the field itself, and its setText call
            // brings control back here, so the message is echoed as the error.
            if (input.equals(getString(R.string.ifund_change_bank_card))) {
                showErrorText(getString(R.string.ifund_change_bank_card));
                return;
            } else if (TextUtils.isEmpty(input)) {
                postEventMethod("trade_strategy_alert_input");
                showErrorText("");
                return;
            }
            double tradeAmount = Double.valueOf(input);
            //大于基金的最低投资额
            if (tradeAmount < lowerLimitBuy) {
                showLimitError(lowerLimitBuyStr, higherLimitBuyStr);
                return;
            }
            //不高于策略投资限额
            if (!TextUtils.isEmpty(higherLimitBuyStr)) {
                if (tradeAmount > higherLimit) {
                    showLimitError(lowerLimitBuyStr, higherLimitBuyStr);
                    return;
                }
            }
            //用单笔交易限额和当日累计限额来判断，若大于它则不能继续点击
            if (paymentType == BANK_PAYMENT) {
                if (mBuyFundBean.getFundTradeAccInfos().get(mCurrentPosition - itemCount) == null) {
                    showToast(getString(R.string.ifund_ft_request_error_tip), false);
                    return;
                }
                float selOneLimit = Float.valueOf(mBuyFundBean.getFundTradeAccInfos()
                        .get(mCurrentPosition - itemCount).getOne_limit());
                if (mFundsRatio != null) {
                    for (int i = 0; i < mFundsRatio.length; i++) {
                        if (Double.valueOf(mFundsRatio[i]) / 100 * tradeAmount > selOneLimit) {
                            postEventMethod("trade_strategy_alert_card_once_out");
                            showErrorText(getString(R.string.ifund_exceed_bank_one_limit));
                            return;
                        }
                    }
                }
                float selDayLimit = Float.valueOf(mBuyFundBean.getFundTradeAccInfos()
                        .get(mCurrentPosition - itemCount).getDay_limit());
                if (tradeAmount > selDayLimit) {
                    postEventMethod("trade_strategy_alert_card_day_out");
                    showErrorText(getString(R.string.ifund_exceed_bank_day_limit));
                    return;
                }
                // Stores the chosen card's index for the next step.
                mBuyFundBean.setSelectedBankPosition(mCurrentPosition - itemCount);
            }
            //收益宝的余额是否足够本次投资
            if (paymentType == FUND_PAYMENT) {
                if (mBuyFundBean.getShouYiBaoInfos() == null
                        || mBuyFundBean.getShouYiBaoInfos().get(mBuyFundBean.getPosition()) == null) {
                    showToast(getString(R.string.ifund_ft_request_error_tip), false);
                    return;
                }
                float balance = Float.valueOf(mBuyFundBean.getShouYiBaoInfos()
                        .get(mBuyFundBean.getPosition()).getAvailablevol());
                if (balance < tradeAmount) {
                    showErrorText(getString(R.string.ifund_syb_not_enough));
                    return;
                }
            }
            // Saved only after every check has passed; the next step reads this total from the
            // bean.
            mBuyFundBean.setdTotalFee(tradeAmount);
            mErrorText.setText("");
            // 设置确定按钮可用
            setConfirmButtonBackground(true);
        }
    }

    /**
     * Always disables the next button, even for an empty message.
     */
    public void showErrorText(String text) {
        mErrorText.setText(text);
        setConfirmButtonBackground(false);
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private void showLimitError(String min, String max) {
        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
            return;
        }
        postEventMethod("trade_strategy_alert_input_fail");
        if (TextUtils.isEmpty(min)) {
            String info = String.format(getString(R.string.ifund_high_limit_hint), max);
            showErrorText(info);
        } else if (TextUtils.isEmpty(max)) {
            String info = String.format(getString(R.string.ifund_low_limit_hint), min);
            showErrorText(info);
        } else {
            //最低交易额和最高交易额都存在
            String limit = min + "-" + max;
            String info = String.format(getString(R.string.ifund_high_low_limit_hint), limit);
            showErrorText(info);
        }
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private void showRiskTip(String level) {
        if (mBuyFundBean != null) {
            List<ParamOpenFundAccBean> listBean = mBuyFundBean.getParamOpenFundAccBean();
            if (listBean != null) {
                for (int i = 0; i < listBean.size(); i++) {
                    final int value = showRiskTip(listBean.get(i), level);
                    String fundLevel = listBean.get(i).getFundRiskLevel();
                    if (value == -1) {
                        verifyClientRisk(fundLevel);
                        postEventMethod("trade_strategy_alert_risk");
                        return;
                    }
                }
                gotoNext();
            } else {
                showToast(getString(R.string.ifund_ft_request_error_tip), false);
            }
        }
    }

    /**
     * Returns -1 when the client's level is below the fund's; otherwise it returns the client's
     * level. A level that is empty or fails to parse counts as 0; for example, client "3" and fund
     * "4" gives -1, and an unparsable fund level always passes.
     */
    private int showRiskTip(ParamOpenFundAccBean bean, String level) {
        int fundLevel = 0;
        int clientLevel = 0;
        try {
            String strFundRiskLevel = bean.getFundRiskLevel();
            if (!Utils.isTextNull(strFundRiskLevel)) {
                fundLevel = Integer.parseInt(strFundRiskLevel);
            }
            if (!Utils.isTextNull(level)) {
                clientLevel = Integer.parseInt(level);
            }
        } catch (Exception e) {
            Logger2.log("buy error, Exception  e " + e.getMessage());
            e.printStackTrace();
        }
        if (clientLevel < fundLevel) {
            return -1;
        }
        return clientLevel;
    }

    /**
     * Switches the background and the enabled state together so the button's look always matches
     * whether it can be pressed.
     */
    public void setConfirmButtonBackground(boolean isEnable) {
        mNextBtn.setBackgroundResource(isEnable ? R.drawable.ifund_fe5d4e_selector_normal
                : R.drawable.ifund_d6d6d6_selector_normal);
        mNextBtn.setEnabled(isEnable);
    }


    /**
     * Builds the spinner rows in order, keeping mTags in step: one row per money fund, or a single
     * placeholder row tagged -1 when there are none, then one row per bank card. It then selects a
     * default: the first fund at row 0, or else the first card, shown at row 1 behind the
     * placeholder.
     */
    private void initList() {
        if (mBuyFundBean == null) {
            return;
        }
        // 银行卡列表样式
        List<FundTradeAccInfo> beans = mBuyFundBean.getFundTradeAccInfos();
        List<String> names = new ArrayList<>();
        boolean hasFunds = false;
        if ((mBuyFundBean.getShouYiBaoInfos() != null)
                && mBuyFundBean.getShouYiBaoInfos().size() > 0) {
            hasFunds = true;
        }
        if (hasFunds) {
            for (ShouYiBaoInfo shouYiBaoInfo : mBuyFundBean.getShouYiBaoInfos()) {
                names.add(getFundInfo(shouYiBaoInfo));
                mTags.add(FUND_PAYMENT);
            }
        } else {
            // The adapter recognises this row by its text, disables it, and shows its cannot-use
            // overlay.
            names.add(getString(R.string.ifund_has_no_syb));
            // -1用于区分是否有货币型基金
            mTags.add(-1);
        }
        for (FundTradeAccInfo bean : beans) {
            names.add(getBankInfo(bean.getBankName() + formatBankAccount(bean.getBankAccount()), bean));
            mTags.add(BANK_PAYMENT);
        }
        mPaymentNameList.clear();
        mPaymentNameList.addAll(names);
        PaymentAdapter adapter = new PaymentAdapter();
        mBankSelector.setAdapter(adapter);
        mBankSelector.setClickable(true);
        if (hasFunds) {
            mBankSelectPosition = 0;
            onFundItemEvent(0);
        } else {
            mBankSelectPosition = 1;
            onBankItemEvent(0, names, beans);
        }
        // When the placeholder occupies row 0, a tapped row is one ahead of its card index; for
        // example, row 2 maps to card 1.
        final boolean finalHasFunds = hasFunds;
        mBankSelector.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mBankSelectPosition = i;
                postEventPayment(i);
                if (!isBankSelected(i)) {
                    onFundItemEvent(i);
                } else {
                    int position = i;
                    if (!finalHasFunds) {
                        position -= 1;
                    }
                    onBankItemEvent(position, names, beans);
                }
                // Closes the popup after any selection has been handled.
                mBankSelector.dissmissPop();
            }
        });
    }

    /**
     * Tracks a switch only when the tapped row's category differs from the current payment type,
     * before the type is updated.
     */
    private void postEventPayment(int i) {
        boolean isBank = isBankSelected(i);
        if ((isBank && paymentType == FUND_PAYMENT) || (!isBank && paymentType == BANK_PAYMENT)) {
            postEvent(pageName + ".spayment");
        }
    }

    /**
     * Switches to bank payment for a card: updates the rate, cost and selected text, then disables
     * input when the card cannot carry even the minimum. That happens when its daily limit or the
     * computed maximum is below the minimum, or when any fund's minimum bid is above the card's
     * single limit.
     */
    private void onBankItemEvent(int i, List<String> names, List<FundTradeAccInfo> beans) {
        if (beans == null || names == null) {
            return;
        }
        mCurrentPosition = i;
        paymentType = BANK_PAYMENT;
        mProcess = "process_strategy_buyfundconfirm";
        if (!TextUtils.isEmpty(mBuyFundBean.getFundRatio())) {
            float fundRatio = Float.valueOf(mBuyFundBean.getFundRatio());
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMinimumFractionDigits(2);
            mNewRateTv.setText(percentFormat.format(fundRatio));
            setNewCostFee(calculateNewTradeCost() + getString(R.string.ifund_yuan_str));
        }
        // Converts to the card-list index by removing the fund rows, counting zero when there is
        // no fund list.
        FundTradeAccInfo dispMinAcc = beans.get(i -
                (mBuyFundBean.getShouYiBaoInfos() != null ? mBuyFundBean.getShouYiBaoInfos().size() : 0));
        setSelectedBankName(dispMinAcc.getBankName(), dispMinAcc);
        try {
            float min = lowerLimitBuy;
            if (min > Float.valueOf(dispMinAcc.getDay_limit())) {
                forbidMoneyInput();
                return;
            }
            // Must run before the next comparison so that higherLimit reflects this card's limits.
            calculateHigherLimit(i);
            if (min > higherLimit) {
                forbidMoneyInput();
                return;
            }
            List<ParamOpenFundAccBean> listBean = mBuyFundBean.getParamOpenFundAccBean();
            if (listBean != null) {
                for (int j = 0; j < listBean.size(); j++) {
                    if ((listBean.get(j) != null)) {
                        if (Float.valueOf(listBean.get(j).getMinBidsAmountByIndi())
                                > Float.valueOf(dispMinAcc.getOne_limit())) {
                            forbidMoneyInput();
                            return;
                        }
                        // Input is re-enabled only once the last fund has passed the single-limit
                        // check.
                        if (j == listBean.size() - 1) {
                            setInputStr();
                        }
                    }
                }
            }
        } catch (NumberFormatException ignore) {
        }
    }

    /**
     * Switches to paying from the fund at this position; fund rows come first, so the position
     * indexes getShouYiBaoInfos directly. The maximum is recalculated before setInputStr so the
     * hint shows the new range, and the position is stored in the bean for the balance check in
     * filterData.
     */
    private void onFundItemEvent(int position) {
        paymentType = FUND_PAYMENT;
        mCurrentPosition = position;
        if (!TextUtils.isEmpty(mBuyFundBean.getIncomeRation()) && !NULL.equals(mBuyFundBean.getIncomeRation())) {
            float fIncomeRate = Float.valueOf(mBuyFundBean.getIncomeRation());
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMinimumFractionDigits(2);
            mNewRateTv.setText(percentFormat.format(fIncomeRate));
            setNewCostFee(calculateNewTradeCost() + getString(R.string.ifund_yuan_str));
        }
        mProcess = "process_strategy_buyfundconfirm_fund";
        calculateHigherLimit(position);
        setInputStr();
        setSelectedBankName(mBuyFundBean.getShouYiBaoInfos().get(position));
        mBuyFundBean.setPosition(position);
    }

    /**
     * Reports true when data or lists are missing; otherwise it is decided by the row's tag, where
     * the placeholder's -1 counts as a bank row.
     */
    private boolean isBankSelected(int position) {
        boolean isBank = true;
        if (mBuyFundBean == null || mBuyFundBean.getShouYiBaoInfos() == null || mPaymentNameList == null) {
            return isBank;
        }
        int paymentType = mTags.get(position);
        return paymentType == BANK_PAYMENT || paymentType == -1;
    }

    /**
     * Re-enables input and sets the hint to "at least X" or "X-Y"; if the field still holds the
     * change-card message, the saved input and normal text colour are restored.
     */
    private void setInputStr() {
        mMoneyInput.setEnabled(true);
        if (TextUtils.isEmpty(higherLimitBuyStr)) {
            moneyInputHint(getString(R.string.ifund_ft_at_least_buy) + lowerLimitBuyStr);
        } else {
            moneyInputHint(lowerLimitBuyStr + "-" + higherLimitBuyStr);
        }
        //若输入框显示更换银行卡提示，则恢复缓存的输入和文字颜色
        if (getString(R.string.ifund_change_bank_card).equals(mMoneyInput.getText().toString())) {
            mMoneyInput.setTextColor(getResources().getColor(R.color.ifund_prime_price_textcolor));
            mMoneyInput.setText(inputStr);
            mMoneyInput.setFocusable(true);
        }
    }

    /**
     * Treats the last character as the unit, so the appended unit string is expected to be one
     * character and the text must not be empty; for example, with "15.00" plus the unit, the first
     * five characters get the highlight colour.
     */
    public void setNewCostFee(String newCostFee) {
        SpannableString spanStr = new SpannableString(newCostFee);
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_fe5d4e)),
                0, newCostFee.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 单位
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_333333)),
                newCostFee.length() - 1, newCostFee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNewCostTv.setText(spanStr);
    }

    /**
     * The hint is passed through Utils.changeHintSize with an 18-size dimension before it is set.
     */
    private void moneyInputHint(String str) {
        CharSequence blodUnitStr = Utils.changeHintSize(getResources().getDimensionPixelOffset(R.dimen.ifund_size_18), str);
        CharSequence temp = blodUnitStr;
        mMoneyInput.setHint(temp);
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private String getLimitInfo(String maxLimitStr, String dayLimitStr) {
        if (!TextUtils.isDigitsOnly(maxLimitStr) || !TextUtils.isDigitsOnly(dayLimitStr)) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);//tips:超出只显示两位
        df.setGroupingSize(0);
        df.setRoundingMode(RoundingMode.FLOOR);
        StringBuilder limitStr = new StringBuilder();
        limitStr.append(getString(R.string.ifund_single_trade));
        if (Integer.valueOf(maxLimitStr) < 10000) {
            limitStr.append(maxLimitStr).append(getString(R.string.ifund_single_day));
        } else {
            limitStr.append(df.format(Float.valueOf(maxLimitStr) / 10000)).append(getString(R.string.ifund_single_day2));
        }
        if (Integer.valueOf(dayLimitStr) < 10000) {
            limitStr.append(dayLimitStr);
        } else {
            //如果大于1万，显示多少1万，不然显示元
            limitStr.append(df.format(Float.valueOf(dayLimitStr) / 10000)).append(getString(R.string.ifund_wan));
        }
        return limitStr.toString();
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private void setSelectedBankName(String bankName, final FundTradeAccInfo fundTradeAccInfo) {
        if (fundTradeAccInfo == null) {
            return;
        }
        String nameStr = bankName + formatBankAccount(fundTradeAccInfo.getBankAccount());
        SpannableString spanStr = new SpannableString(nameStr);
        //设置选中银行卡的名称样式
        spanStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.ifund_ft_new_buy_bank_account),
                0, nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBankSelector.setText(spanStr, TextView.BufferType.NORMAL);
    }

    /**
     * Produces "name\nlimits"; buildStyledText relies on that newline to style the two lines
     * differently.
     */
    private String getBankInfo(String bankName, final FundTradeAccInfo fundTradeAccInfo) {
        if (fundTradeAccInfo == null) {
            return "";
        }
        String bankInfo = getLimitInfo(fundTradeAccInfo.getOne_limit(), fundTradeAccInfo.getDay_limit());
        StringBuilder valueBuilder = new StringBuilder();
        valueBuilder.append(bankName).append("\n").append(bankInfo);
        return valueBuilder.toString();
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private String getFundInfo(final ShouYiBaoInfo shouYiBaoInfo) {
        if (shouYiBaoInfo == null) {
            return "";
        }
        StringBuilder fundNameBuilder = new StringBuilder();
        fundNameBuilder.append(shouYiBaoInfo.getFundName()).append("(")
                .append(shouYiBaoInfo.getFundCode()).append(")").append("\n")
                .append("¥").append(shouYiBaoInfo.getAvailablevol())
                .append(getString(R.string.ifund_available));
        return fundNameBuilder.toString();
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private void setSelectedBankName(final ShouYiBaoInfo sybInfo) {
        if (sybInfo == null) {
            return;
        }
        StringBuilder bankNameBuilder = new StringBuilder();
        bankNameBuilder.append(sybInfo.getFundName())
                .append("(")
                .append(sybInfo.getFundCode())
                .append(")");
        StringBuilder availableBuilder = new StringBuilder();
        availableBuilder.append("\n").append("¥").append(sybInfo.getAvailablevol())
                .append(getString(R.string.ifund_available));
        String backNameStr = bankNameBuilder.toString() + availableBuilder.toString();
        SpannableString spanStr = new SpannableString(backNameStr);
        //设置选中银行卡的名称样式
        spanStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.ifund_ft_new_buy_bank_account), 0,
                bankNameBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置额度限制的样式
        spanStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.ifund_ft_new_buy_limit),
                bankNameBuilder.toString().length(), backNameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBankSelector.setText(spanStr, TextView.BufferType.NORMAL);
    }

    /**
     * Replaces the amount with the change-card message and locks the field. The current text is
     * saved only when it is not already that message, so repeated calls keep the user's real
     * input; the setText call also runs filterData, which shows the message as the error.
     */
    private void forbidMoneyInput() {
        if (mMoneyInput == null) {
            return;
        }
        //若该银行卡的单笔限额或总额度小于最低购买额限制时，禁用输入
        //记录当前的输入，显示更换银行卡信息
        if (!getString(R.string.ifund_change_bank_card).equals(mMoneyInput.getText().toString())) {
            inputStr = mMoneyInput.getText().toString();
        }
        mMoneyInput.setTextColor(getResources().getColor(R.color.ifund_ft_select_infotext));
        mMoneyInput.setText(getString(R.string.ifund_change_bank_card));
        mMoneyInput.clearFocus();
        mMoneyInput.setEnabled(false);
        mMoneyInput.setFocusable(false);
        mMoneyInput.setFocusableInTouchMode(false);
    }

    @SuppressWarnings("PMD.AvoidFinalLocalVariable")
    private String formatBankAccount(final String origin) {
        String account = origin;
        if (Utils.isTextNull(account)) {
            account = "";
        } else {
            try {
                account = " (尾号" + account.substring(account.length() - 4,
                        account.length()) + ")";
            } catch (Exception ignore) {
            }
        }
        return account;
    }

    @Override
    public void onData(byte[] data, String bankCode) {
        dismissTradeProcessDialog();
        if (data == null) {
            errorDialogInMain();
        } else if (data != null) {
            try {
                parseBuyFundBeanData(new String(data, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void onProgress(int i, String s) {

    }

    @Override
    public void onError(Object domain, String errorMessage) {
        dismissTradeProcessDialog();
        if (isAdded()) {
            postEventMethod("trade_strategy_init_fail");
            errorDialogInMain();
        }
    }

    /**
     * Shows the dialog directly on the main thread, or posts it there through mUiHandler from any
     * other thread.
     */
    private void errorDialogInMain() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            onErrorDialog();
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onErrorDialog();
                }
            });
        }
    }

    /**
     * Generic failure dialog that cannot be dismissed by back or outside touch; confirming leaves
     * the page.
     */
    private void onErrorDialog() {
        DialogUtil.getNormalFeedbackDialogBuilder(getContext()).setContentText(getString(R.string.ifund_ft_response_error_tip2))
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton(getString(R.string.ifund_ft_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                }).create().show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        hideSoftInput();
        if (i == R.id.ft_buy_next_step) {
            postEvent(Utils.jointStrSyc(pageName, ".ok", paymentType == FUND_PAYMENT
                    ? ".syb" : ".bank"));
            filterData();
            confirmClick();
        } else if (i == R.id.left_btn) {
            goBack();
        } else if (i == R.id.right_btn) {
            WebViewLauncher.open((Activity) getActivity(), getString(R.string.ifund_help),
                    "https://help.example/public/help/clxdinithelp.html");
        } else if (i == R.id.clear_image) {
            mMoneyInput.setText("");
            postEvent(pageName + ".delete");
        }
    }

    /**
     * Prefers the account info held statically on FundTradeActivity and falls back to
     * FundTradeHelper; if both are null it only logs, so nothing else happens.
     */
    private void confirmClick() {
        @SuppressWarnings("PMD.AvoidFinalLocalVariable")
        AccountInfo accountInfo = FundTradeActivity.accountInfo;
        if (accountInfo == null) {
            accountInfo = FundTradeHelper.getAccountInfo(getActivity());
        }
        if (accountInfo != null) {
            showRiskTip(accountInfo.getClientRiskRate());
        } else {
            Logger2.log("buy error, Exception = FundTradeActivity.accountInfo == null  version = " + Utils.getVersionName());
        }
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    @Override
    public void onGlobalLayout() {
        isSoftKeyboardShowing = Utils.isSoftKeyboardShowing(getActivity());
    }

    @Override
    public void superGotoNext() {
        gotoNext();
    }


    /**
     * Adapter for the payment spinner, backed by mPaymentNameList and reading the fragment's
     * selection state.
     */
    class PaymentAdapter extends BaseAdapter {

        public PaymentAdapter() {
        }

        @Override
        public int getCount() {
            return mPaymentNameList == null ? 0 : mPaymentNameList.size();
        }

        @Override
        public Object getItem(int i) {
            return mPaymentNameList == null ? null : mPaymentNameList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return mPaymentNameList == null ? 0 : mPaymentNameList.size();
        }

        @Override
        public boolean isEnabled(int position) {
            // Disables only the placeholder row, matched by its text.
            return mPaymentNameList != null && !getString(R.string.ifund_has_no_syb).equals(mPaymentNameList.get(position));
        }

        @SuppressWarnings("PMD.AvoidFinalLocalVariable")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses row views through a ViewHolder in the tag. Each row shows the styled text,
            // the cannot-use overlay for the placeholder, the fund or bank icon depending on
            // SYB_NAME, and the arrow only on mBankSelectPosition.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ifund_strategy_fund_spinner_item, null);
                viewHolder.bankText = (TextView) convertView.findViewById(R.id.bank_text);
                viewHolder.paymentIcon = (ImageView) convertView.findViewById(R.id.payment_icon);
                viewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow);
                viewHolder.cannotUseLayout = convertView.findViewById(R.id.cannot_use_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final String name = mPaymentNameList.get(position);
            SpannableString nameStr = buildStyledText(name);
            viewHolder.bankText.setText(nameStr, TextView.BufferType.NORMAL);
            if (getString(R.string.ifund_has_no_syb).equals(name)) {
                viewHolder.cannotUseLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cannotUseLayout.setVisibility(View.INVISIBLE);
            }
            if (name.contains(SYB_NAME)) {
                viewHolder.paymentIcon.setImageResource(R.drawable.ifund_dt_syb_icon2);
            } else {
                viewHolder.paymentIcon.setImageResource(R.drawable.ifund_dt_bank_icon2);
            }
            if (position == mBankSelectPosition) {
                viewHolder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Styles the text before the first newline as the name and the rest as the limit line, so
         * the string must contain a newline, as getBankInfo and getFundInfo produce.
         */
        private SpannableString buildStyledText(String str) {
            int end = str.indexOf("\n");
            SpannableString nameStr = new SpannableString(str);
            nameStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.ifund_ft_new_buy_bank_account), 0,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置额度限制的样式
            nameStr.setSpan(new TextAppearanceSpan(getActivity(), R.style.ifund_ft_new_buy_limit),
                    end + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return nameStr;
        }
    }

    /**
     * Caches the row's child views so getView avoids repeated lookups.
     */
    class ViewHolder {
        TextView bankText;
        ImageView paymentIcon;
        ImageView arrowIcon;
        View cannotUseLayout;
    }
}
