/*
 * Shows the detail page of a money-market fund. The page holds header figures, buy and
 * regular-investment buttons, a three-tab area (yield-trend chart or one of two web pages), period
 * returns, a diagnosis panel and the latest fund notice. onCreateView inflates and wires the
 * layout once, then asks PersonalFundRequest for the fund's basic data with this fragment as
 * listener. requestSuccess stores the result on the host activity, and dealWithMoneyFund fills the
 * views on the main thread, then checks the date and tab radio buttons whose listeners load the
 * chart or web content. Pull-down refresh, a restored network connection and a tap on the chart
 * failure text each restart the matching request. Results from other threads are posted through
 * mHandler or mUiHandler, most after an isAdded check, and tracking events built from pageName
 * report tab changes and first scrolls.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshCustomScrollView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.manager.PersonalBasicData;
import com.evtanix.android.bank.manager.PersonalFundRequest;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.StringCallback;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.bank.widget.ChartView;
import com.evtanix.android.bank.widget.FundDignoseContainer;
import com.evtanix.android.bank.widget.MoneyFundDignoseView;
import com.evtanix.android.fundtrade.obj.MoneyFundDiagnoseInfo;
import com.evtanix.android.fundtrade.view.CustomScrollView;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheManager;
import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.RequestListener;
import unnamed.ToastUtil;

/**
 * 货币基金主界面
 */
public class PersonalHomeMoneyFundFragment extends PersonalHomeBaseFundFragment implements
        RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
        ConnectionChangeReceiver.NetWorkConnectListener,
        PersonalFundRequest.PersonalFundRequestListener, CustomScrollView.OnScrollListener {

    /**
     * Inflated once in onCreateView and returned unchanged on later calls, so every view field
     * below stays bound to this single hierarchy.
     */
    private View rootView;
    /**
     * Pull-to-refresh wrapper whose refreshable view is a CustomScrollView reporting scroll
     * changes and bottom hits back to this fragment.
     */
    private PullToRefreshCustomScrollView mMoneyScrollView = null;
    private TextView mWfsyDateText = null;
    private TextView mWfsyText = null;
    private TextView mQrnhText = null;
    private TextView mMoneyTypeText = null;
    private TextView mRiskText = null;
    private TextView mLcqxText = null;
    private TextView mSyfpText = null;
    private TextView mSycsBtn = null;
    private LinearLayout mMoneyDtBtn = null;
    private TextView mMoneyBuyBtn = null;
    private RadioGroup mTrendRadioGroup = null;
    private RadioButton mMoneyNetTrendBtn = null;
    private RadioButton mMoneyNewNetBtn = null;
    private RadioButton mMoneyProductBtn = null;
    /**
     * Yield-trend content; it is re-added to mMoneyDataContainer whenever the trend tab is chosen,
     * while the other two tabs inflate a fresh web layout each time.
     */
    private View mSyzsView = null;
    /**
     * Progress view shown while chart data is loading; it, mRequestChartFailView and
     * mNetChartLayout are switched so that only one of the three is visible at a time.
     */
    private LinearLayout mRequestChartView = null;
    private TextView mRequestChartFailView = null;
    private TextView mJdsySyMonthText = null;
    private TextView mJdsyAverMonthText = null;
    private TextView mJdsySyTmonthText = null;
    private TextView mJdsyAverTmonthText = null;
    private TextView mJdsySyYearText = null;
    private TextView mJdsyAverYearText = null;

    private LinearLayout mDiagnoseGroup = null;
    private FundDignoseContainer mFundDiagnoseContainer = null;
    private MoneyFundDignoseView mMoneyFundDignoseView = null;
    /**
     * Receives mMoneyFundDignoseView in initDignoseView, so it must be bound before that call.
     */
    private LinearLayout mDiagnoseViewContainer = null;

    private LinearLayout mFundReportContainer = null;
    private RelativeLayout mFundReportLayout = null;
    private TextView mFundReportTitle = null;
    private TextView mFundReportTime = null;
    private TextView mFundReportStr = null;

    private RadioGroup mDateSelectBtn = null;
    private RadioButton mMonthBtn = null;
    private RadioButton mTmonthBtn = null;
    private RadioButton mYearBtn = null;
    /**
     * Holds at most one ChartView; each success or failure path removes the previous children
     * first.
     */
    private LinearLayout mNetChartLayout = null;
    private LinearLayout mMoneyDataContainer = null;
    private LinearLayout mPersonalNormalTradeBottom;
    /**
     * Period key sent to the chart endpoint and reapplied by changeDate after each data load;
     * dealWithDateChecked sets it to "month", "tmonth" or "year".
     */
    private String mNetMonthDateSelected = MONTH;
    /**
     * Bound to the main looper so network callbacks can post view updates onto the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isLoadUrlError = false;
    /**
     * dealWithMoneyFund opens the daily-yield tab for "5" and the product tab for "7"; the value
     * is also handed to scrollToPosition once diagnosis data arrives.
     */
    private String mShowFundPageEnum; // 跳转到第几个节点

    /**
     * Three lists in the order month, tmonth, hyear, as parseDiagnoseData adds them; the diagnosis
     * radio listener reads indexes 0, 1 and 2 in that order.
     */
    private List<ArrayList<MoneyFundDiagnoseInfo>> mMoneyFundInfos = new ArrayList<ArrayList<MoneyFundDiagnoseInfo>>();

    /**
     * -1 means no tab has been selected yet, so the first selection posts no transition event.
     */
    private int lastChecked = -1;
    /**
     * Same rule as lastChecked, for the date radio group.
     */
    private int lastMonthChecked = -1;

    /**
     * The chart request and the period-return map use MONTH and TMONTH plus the literal "year";
     * HYEAR is read only from the diagnosis JSON.
     */
    private static final String MONTH = "month";
    private static final String TMONTH = "tmonth";
    private static final String HYEAR = "hyear";
    /**
     * Each %s is filled with the fund code, and the result is prefixed through
     * Utils.getIfundHangqingUrl before loading into a Browser.
     */
    private static final String PERSONAL_FUND_CPXQ_URL = "/mobile/%s/cpxq.html";
    private static final String PERSONAL_FUND_NEARNET_URL = "/mobile/%s/nearnet_hbx.html";
    /**
     * Set once the notice-list exposure event has been posted; nothing resets it, so the event
     * fires at most once per fragment instance.
     */
    private boolean IsJJGG_Send = false;
    /**
     * One-shot flags, one per tab, so each tab's "bottom" event is posted only on the first scroll
     * to the bottom.
     */
    private boolean IsRatiotrendTag_FristScrollBottom = true;
    private boolean IsRatiodayTag_FristScrollBottom = true;
    private boolean IsPDTag_FristScrollBottom = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mShowFundPageEnum stays null and the default trend
        // tab is used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShowFundPageEnum = BundleUtil.getString(bundle, "showFundPageEnum");
        }
        // When hosted through the dynamic-load proxy, the real PersonalFundActivity is the plugin
        // activity behind the proxy, not getActivity() itself.
        if (getActivity() instanceof DLFragmentActivityProxy) {
            mActivity = (PersonalFundActivity) DynamicLoadHelper.getPluginActivity(((DLFragmentActivityProxy)getActivity()));
        } else {
            mActivity = (PersonalFundActivity) getActivity();
        }
        // Must follow the mActivity assignment because it writes and reads the action name through
        // that activity.
        initActionName();
        // Registers on the shared receiver; onDestroy clears it again.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view kept from an earlier call is returned as is, skipping inflation, wiring and the
        // initial request.
        if (!Utils.isRootViewNULL(this.rootView)) {
            return this.rootView;
        }
        this.rootView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_personal_money_home_layout,
                        container, false);
        // Views must be bound before initDignoseView adds its child and before dealWithArgument
        // fills them with any data the activity already holds; pullDownToRefresh then fetches
        // fresh data.
        initMoneyFundUI(this.rootView);
        initDignoseView(inflater);
        dealWithArgument(mActivity.mPersonalBasicData);
        pullDownToRefresh();
        return this.rootView;
    }

    public void onResume() {
        super.onResume();
        mActivity.setTitleLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * 获取PageName
     */
    private void initActionName() {
        // Sets the action name on the activity and reads it back as pageName, the prefix for every
        // event this fragment posts.
        mActivity.setAction_name("details_fund_");
        pageName = mActivity.getAction_name();
    }

    /**
     * 初始化货币基金的UI
     * 
     * @param view
     */
    private void initMoneyFundUI(View view) {
        mWfsyDateText = (TextView) view.findViewById(R.id.personal_money_wfsy_date_text);
        mWfsyText = (TextView) view.findViewById(R.id.personal_money_wfsy_text);
        mQrnhText = (TextView) view.findViewById(R.id.personal_money_qrnh_text);
        mMoneyTypeText = (TextView) view.findViewById(R.id.personal_money_type_text);
        mRiskText = (TextView) view.findViewById(R.id.personal_money_risk_text);
        mLcqxText = (TextView) view.findViewById(R.id.personal_money_lcqx_text);
        mSyfpText = (TextView) view.findViewById(R.id.personal_money_syfp_text);
        mSycsBtn = (TextView) view.findViewById(R.id.personal_money_sycs);
        mMoneyDtBtn = (LinearLayout) view.findViewById(R.id.personal_comfirm_dt_btn);
        mMoneyBuyBtn = (TextView) view.findViewById(R.id.personal_comfirm_buy_btn);

        mTrendRadioGroup = (RadioGroup) view.findViewById(R.id.personal_money_trend_radiogrouop);
        mMoneyNetTrendBtn = (RadioButton) view.findViewById(R.id.money_syzs_btn);
        mMoneyNewNetBtn = (RadioButton) view.findViewById(R.id.money_jrsy_btn);
        mMoneyProductBtn = (RadioButton) view.findViewById(R.id.money_cpxq_btn);

        mDateSelectBtn = (RadioGroup) view.findViewById(R.id.radio_group2);
        mMonthBtn = (RadioButton) view.findViewById(R.id.month_btn);
        mTmonthBtn = (RadioButton) view.findViewById(R.id.tmonth_btn);
        mYearBtn = (RadioButton) view.findViewById(R.id.year_btn);

        mMoneyScrollView = (PullToRefreshCustomScrollView) view
                .findViewById(R.id.personal_money_View_scroll);

        mMoneyDataContainer = (LinearLayout) view.findViewById(R.id.personal_money_data_layout);
        mSyzsView = view.findViewById(R.id.personal_money_syzs);
        mNetChartLayout = (LinearLayout) view.findViewById(R.id.line_chart_layout);
        mJdsySyMonthText = (TextView) view.findViewById(R.id.personal_money_jdsy_sy_month);
        mJdsyAverMonthText = (TextView) view.findViewById(R.id.personal_money_jdsy_aver_month);
        mJdsySyTmonthText = (TextView) view.findViewById(R.id.personal_money_jdsy_sy_tmonth);
        mJdsyAverTmonthText = (TextView) view.findViewById(R.id.personal_money_jdsy_aver_tmonth);
        mJdsySyYearText = (TextView) view.findViewById(R.id.personal_money_jdsy_sy_year);
        mJdsyAverYearText = (TextView) view.findViewById(R.id.personal_money_jdsy_aver_year);

        mDiagnoseGroup = (LinearLayout) view.findViewById(R.id.diagnose);
        mFundDiagnoseContainer = (FundDignoseContainer) view
                .findViewById(R.id.ft_diagnose_container);
        mDiagnoseViewContainer = (LinearLayout) view
                .findViewById(R.id.diagonse_view_container);

        mFundReportContainer = (LinearLayout) view
                .findViewById(R.id.personal_normal_fund_report_container);
        mFundReportLayout = (RelativeLayout) view
                .findViewById(R.id.personal_normal_fund_report_layout);
        mFundReportTitle = (TextView) view.findViewById(R.id.personal_normal_fund_report_title);
        mFundReportTime = (TextView) view.findViewById(R.id.personal_normal_fund_report_time);
        mFundReportStr = (TextView) view.findViewById(R.id.jijingonggao_str);

        mRequestChartView = (LinearLayout) view.findViewById(R.id.personal_request_chart_process);
        mRequestChartFailView = (TextView) view.findViewById(R.id.personal_request_chart_fail);

        mPersonalNormalTradeBottom = (LinearLayout) view.findViewById(R.id.personal_money_buy_bottom);

        // Sets up layout parts that this fragment shares with PersonalHomeBaseFundFragment.
        initOptionalLayout(view);

        // Clicks on all four views route to onClick below, which dispatches on the view id.
        mSycsBtn.setOnClickListener(this);
        mMoneyDtBtn.setOnClickListener(this);
        mMoneyBuyBtn.setOnClickListener(this);
        mFundReportLayout.setOnClickListener(this);
        mTrendRadioGroup.setOnCheckedChangeListener(this);
        mDateSelectBtn.setOnCheckedChangeListener(this);
        // The scroll listener feeds onScroll, onScrollBottom and onScrollChange, which drive the
        // bottom and notice-exposure events.
        CustomScrollView scrollView = (CustomScrollView) mMoneyScrollView.getRefreshableView();
        // 设置监听
        scrollView.setOnScrollListener(this);
        // Only pulling down from the top triggers a refresh, so onPullUpToRefresh is never reached
        // in this mode.
        mMoneyScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mMoneyScrollView.setOnRefreshListener(this);
        mMoneyScrollView.setScrollingWhileRefreshingEnabled(true);
        mMoneyScrollView.setShowViewWhileRefreshing(true);
        mMoneyScrollView.setCustomPaddingTop(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Branches on view id; ids not listed do nothing.
        if (id == R.id.personal_comfirm_buy_btn) {
            gotoBuyActivity(mActivity.mFundCode);
        } else if (id == R.id.personal_comfirm_dt_btn) {
            gotoDtActivity();
        } else if (id == R.id.personal_money_sycs) {
            // Posts the event first, then opens the yield calculator, which does nothing when no
            // basic data has loaded yet.
            postEvent(pageName + ".reckon");
            dealWithSycs(mActivity.mPersonalBasicData);
        } else if (id == R.id.personal_normal_fund_report_layout) {
            PersonalBasicData personalData = mActivity.mPersonalBasicData;
            gotoFundReport(personalData);
            postEvent(pageName + ".ratiotrend.gglist", "list_gonggao_fund_" + mActivity.mFundCode);
        }
    }
    
    /**
     * 基金公告
     * @param personalData
     */
    private void gotoFundReport(PersonalBasicData personalData) {
        // The notice fragment receives the basic data plus the fund code and name from the host
        // activity.
        Bundle bundle = new Bundle();
        bundle.putParcelable("personal_basic", personalData);
        bundle.putString("fundCode", mActivity.mFundCode);
        bundle.putString("fundName", mActivity.mFundName);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        Fragment fundReportFragment = new FundReportFragment();
        fundReportFragment.setArguments(bundle);
        // Replaces the whole content area and adds the transaction to the back stack, so the back
        // key returns to this page.
        transaction.replace(R.id.content, fundReportFragment);
        transaction.addToBackStack("personal_fundreport");
        transaction.commit();
    }
    /**
     * 进入买入界面方法
     * 
     */
    private void gotoBuyActivity(String fundcode) {
        // Three outcomes: no data or buy not "1" shows the cannot-trade toast; buy "1" with ztsg
        // "1" shows the suspended-purchase toast; otherwise FundTradeHelper opens the buy flow.
        if (mActivity.mPersonalBasicData != null
                && "1".equals(mActivity.mPersonalBasicData.getBuy())) {
            if ("1".equals(mActivity.mPersonalBasicData.getZtsg())) {
                postEvent(pageName + ".buy.lull");
                ToastUtil.makeText(getActivity(), "该基金暂停购买", 3000, 1,
                        Gravity.CENTER, 0).show();
            } else {
                if ("1".equals(mActivity.mPersonalBasicData.getIssyb())) {
                    FundTradeHelper.gotoBuy(getActivity(), fundcode, pageName + ".buy",
                            "buy_botht_fillin_" + fundcode, "func_login");
                } else {
                    FundTradeHelper.gotoBuy(getActivity(), fundcode, pageName + ".buy",
                            "buy_botht_fillin_" + fundcode, "func_login");
                }
            }
        } else {
            postEvent(pageName + ".buy.lull");
            ToastUtil.makeText(getActivity(),
                    getActivity().getResources().getString(R.string.ifund_fund_personal_no_buy),
                    3000, 1, Gravity.CENTER, 0)
                    .show();
        }
    }

    /**
     * 展示收益测试dialog
     * 
     * @param personalBasicData
     */
    private void dealWithSycs(final PersonalBasicData personalBasicData) {
        // Without basic data there is no rate to calculate with, so no dialog is shown.
        if (personalBasicData != null) {
            Dialog dialog = new Dialog(getActivity());
            dialog = new Dialog(getActivity(), R.style.IFundDialog);
            dialog.setContentView(getSyjsDialogView(dialog, personalBasicData));
            // A tap outside does not close the dialog, but the back key still cancels it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            // Anchored to the bottom edge with its own window animation.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.IFudnDialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.show();
        }
    }

    /**
     * 收益测试浮框view
     * 
     * @param dialog
     * @param personalBasicData
     * @return
     */
    private View getSyjsDialogView(final Dialog dialog,
            final PersonalBasicData personalBasicData) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.ifund_personal_money_syjs_layout, null);
        TextView titleText = (TextView) view.findViewById(R.id.syjs_title);
        // Gives the title focus so that an input field does not hold focus when the dialog opens.
        titleText.requestFocus();
        ImageView closeImig = (ImageView) view.findViewById(R.id.personal_syjs_close);
        final EditText ammountEdit = (EditText) view.findViewById(R.id.personal_syjs_ammount_edit);
        final EditText durationEdit = (EditText) view
                .findViewById(R.id.personal_syjs_investment_duration_edit);
        final TextView yqsyText = (TextView) view.findViewById(R.id.personal_syjs_yqsy_text);
        final TextView yhhqText = (TextView) view.findViewById(R.id.personal_syjs_yhhq_text);
        final Button jsBtn = (Button) view.findViewById(R.id.personal_syjs_js_btn);
        // The calculate button becomes red and clickable only when both the amount and duration
        // fields hold at least one character; otherwise it is grey and not clickable.
        ammountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean amountCheckState = checkInputData(ammountEdit);
                if (amountCheckState) {
                    boolean durationCheckState = checkInputData(durationEdit);
                    if (durationCheckState) {
                        jsBtn.setBackgroundResource(R.drawable.ifund_red_btn_selector);
                        jsBtn.setClickable(true);
                    } else {
                        jsBtn.setBackgroundResource(R.drawable.ifund_gray_btn_normal);
                        jsBtn.setClickable(false);
                    }
                    // The duration watcher is attached inside this callback, so duration edits
                    // toggle the button only after the amount field has changed to a non-empty
                    // value.
                    durationEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            boolean durationCheckSate = checkInputData(durationEdit);
                            if (durationCheckSate) {
                                boolean amountCheckState = checkInputData(ammountEdit);
                                if (amountCheckState) {
                                    jsBtn.setBackgroundResource(R.drawable.ifund_red_btn_selector);
                                    jsBtn.setClickable(true);
                                } else {
                                    jsBtn.setBackgroundResource(R.drawable.ifund_gray_btn_normal);
                                    jsBtn.setClickable(false);
                                }
                            } else {
                                jsBtn.setBackgroundResource(R.drawable.ifund_gray_btn_normal);
                                jsBtn.setClickable(false);
                            }
                        }
                    });
                } else {
                    jsBtn.setBackgroundResource(R.drawable.ifund_gray_btn_normal);
                    jsBtn.setClickable(false);
                }
            }
        });
        closeImig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the dialog; the entered values go with it.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        jsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computes the expected earnings at the fund's rate and, for comparison, at the
                // fixed rate "0.35", both over the same amount and duration.
                postEvent(pageName + ".reckon.ok");
                String sy = calSy(ammountEdit.getText().toString().trim(),
                        personalBasicData.getRate(), durationEdit.getText().toString().trim());
                // Both results pass through formatDouble and get the yuan suffix, e.g. "20.55元".
                yqsyText.setText(formatDouble(sy) + "元");
                String hsSy = calSy(ammountEdit.getText().toString().trim(), "0.35",
                        durationEdit.getText().toString().trim());
                yhhqText.setText(formatDouble(hsSy) + "元");
            }
        });
        return view;
    }

    /**
     * Simple daily interest with rate in percent and a 365-day year: amount 10000, rate 2.5 and 30
     * days give 10000 × 2.5 × 30 / 36500 ≈ 20.548; at rate 0.35 the same inputs give about 2.877.
     */
    private String calSy(String input, String rate, String time) {
        double chraseNumberOfCapital = stringToDouble(input);
        double time2 = stringToDouble(time);
        double sy = stringToDouble(rate);
        // Dividing by 36500 combines the division by 100 for a percentage with the 365 days per
        // year.
        double syResult = chraseNumberOfCapital * sy * time2 / 36500.0;
        return syResult + "";
    }

    /**
     * Text that cannot be parsed, including an empty string, counts as 0, so calSy then yields 0.
     */
    private double stringToDouble(String str) {
        double number = 0;
        try {
            number = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            // 非数字时按0处理
        }
        return number;
    }

    /**
     * Checks length only, so a field holding just spaces still counts as filled.
     */
    private boolean checkInputData(EditText edit) {
        String content = edit.getText().toString();
        int contentLength = content.length();
        if (contentLength == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Two decimals with thousands grouping: 1234567.891 becomes "1,234,567.89" and 20.548 becomes
     * "20.55"; unparsable input has already become 0 and prints "0.00".
     */
    private String formatDouble(String value) {
        try {
            double amount = stringToDouble(value);
            DecimalFormat df = new DecimalFormat(",##0.00");
            return df.format(amount);
        } catch (NumberFormatException nfe) {
            return value;
        }
    }

    /**
     * Fills the page only when the host activity already has data; onCreateView calls it before
     * the fresh request.
     */
    private void dealWithArgument(final PersonalBasicData personalBasicData) {
        if (personalBasicData != null) {
            dealWithMoneyFund(personalBasicData);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener; the date branch runs only while the fragment is
        // added because it reads resources and starts a request.
        if (group == mTrendRadioGroup) {
            dealWithTrendChecked(checkedId);
        } else if (group == mDateSelectBtn) {
            if (isAdded()) {
                dealWithDateChecked(checkedId);
            }
        }
    }

    @Override
    public void requestSuccess(PersonalBasicData mPersonalBasicData) {
        mActivity.mPersonalBasicData = mPersonalBasicData;
        dealWithMoneyFund(mPersonalBasicData);
        // Diagnosis data is fetched only when the fund is flagged with ifzj "1"; otherwise the
        // diagnosis group keeps its current visibility.
        if ("1".equals(mPersonalBasicData.getIfzj())) { // 诊断
            requestDiagnoseData();
        }
    }

    @Override
    public void requestFail() {
        // Ends the pull-to-refresh animation on either path, then shows the failure toast on the
        // main thread if a host activity is still attached.
        onRefreshComplete();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    ToastUtil.showToast(getActivity(), "网络连接失败，请重试！");
                }
            }
        });
    }

    private void dealWithMoneyFund(final PersonalBasicData personalBasicData) {
        // Posted to the main thread because PersonalFundRequest may call back from another thread,
        // and skipped entirely if the fragment was detached in the meantime.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    onRefreshComplete();
                    String date = personalBasicData.getDate();
                    // A null or empty date clears the label; otherwise the converted date is shown
                    // in parentheses.
                    if (date == null || "".equals(date)) {
                        mWfsyDateText.setText("");
                    } else {
                        date = DateFormatUtil.convert(date, "yyyy-mm-dd", "mm-dd");
                        mWfsyDateText.setText("(" + date + ")");
                    }
                    // 显示万份收益
                    String net = personalBasicData.getNet();
                    // Each empty field shows the default placeholder string instead of a blank.
                    if ("".equals(net)) {
                        mWfsyText.setText(getString(R.string.ifund_default_str));
                    } else {
                        mWfsyText.setText(net);
                    }
                    // 显示七日年化
                    String rate = personalBasicData.getRate();
                    if ("".equals(rate)) {
                        mQrnhText.setText(getString(R.string.ifund_default_str));
                    } else {
                        mQrnhText.setText(rate);
                    }
                    // 显示基金类型
                    String moneyType = personalBasicData.getMoneyType();
                    if ("".equals(moneyType)) {
                        mMoneyTypeText.setText(getString(R.string.ifund_default_str));
                    } else {
                        mMoneyTypeText.setText(moneyType);
                    }

                    // 显示风险等级
                    String riskText = personalBasicData.getLevelOfRisk();
                    if ("".equals(riskText)) {
                        mRiskText.setText(getString(R.string.ifund_default_str));
                    } else {
                        mRiskText.setText(riskText);
                    }

                    // 显示申购期限
                    String lcqx = personalBasicData.getMoneyLcqx();
                    if ("".equals(lcqx)) {
                        mLcqxText.setText(getString(R.string.ifund_default_str));
                    } else {
                        mLcqxText.setText(lcqx);
                    }

                    // 显示衍生服务
                    String syfp = personalBasicData.getMoneySyfp();
                    if ("".equals(syfp)) {
                        mSyfpText.setText(getString(R.string.ifund_default_str));
                    } else {
                        mSyfpText.setText(syfp);
                    }

                    // 显示购买按钮
                    if ("1".equals(personalBasicData.getBuy())) {
                        if ("1".equals(personalBasicData.getZtsg())) {
                            mMoneyBuyBtn.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.ifund_single_fund_bottom));
                            mMoneyBuyBtn.setTextColor(getResources().getColor(
                                    R.color.ifund_open_rate_text_color));
                            mMoneyBuyBtn.setText("暂停购买");
                        } else {
                            mMoneyBuyBtn
                                    .setBackgroundResource(
                                            R.drawable.ifund_personal_comfirm_buy_btn_selector);
                            mMoneyBuyBtn.setTextColor(Color.rgb(255, 255, 255));
                            mMoneyBuyBtn.setText("购买");
                        }
                    } else {
                        mMoneyBuyBtn.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.ifund_single_fund_bottom));
                        mMoneyBuyBtn.setTextColor(getResources().getColor(
                                R.color.ifund_open_rate_text_color));
                        mMoneyBuyBtn.setText("暂不支持交易");
                    }
                    // 显示定投按钮
                    if ("1".equals(personalBasicData.getDt())) {
                        mMoneyDtBtn.setVisibility(View.VISIBLE);
                    } else {
                        mMoneyDtBtn.setVisibility(View.GONE);
                    }
                    // Re-checks the stored period; if that button is already checked the group
                    // reports no change, so no new chart request follows.
                    changeDate(mNetMonthDateSelected);
                    // Opens the tab named by the launch argument when that tab's button is
                    // visible; every other case falls back to the yield-trend tab.
                    if ("5".equals(mShowFundPageEnum)
                            && mMoneyNewNetBtn.getVisibility() == View.VISIBLE) {
                        mMoneyNewNetBtn.setChecked(true);
                    } else if ("7".equals(mShowFundPageEnum)
                            && mMoneyProductBtn.getVisibility() == View.VISIBLE) {
                        mMoneyProductBtn.setChecked(true);
                    } else {
                        mMoneyNetTrendBtn.setChecked(true);
                    }

                    // Filled last so the tab selection above has already swapped the content
                    // container.
                    setMoneyJdsy(personalBasicData.getMoneyJdsy());

                    setFundReport(personalBasicData);
                }
            }
        });
    }

    /**
     * 设置基金公告
     * @param personalBasicData
     */
    private void setFundReport(PersonalBasicData personalBasicData) {
        String reportTitle = personalBasicData.getReportTitle();
        String reportTime = personalBasicData.getReportTime();
        // A non-empty title shows the notice row; otherwise the whole container is hidden, which
        // also stops the exposure event in isSendShowListEvent.
        if (!Utils.isTextNull(reportTitle)) {
            mFundReportContainer.setVisibility(View.VISIBLE);
            // Titles over 26 characters keep their first 26 plus "...", e.g. a 30-character title
            // is shown as 29 characters.
            if(reportTitle.length() > 26) {
                reportTitle = reportTitle.substring(0,26) + "...";
            }
            mFundReportTitle.setText(reportTitle);
            // The notice time is reformatted from dashes to dots, e.g. "2020-01-31" to
            // "2020.01.31".
            mFundReportTime.setText(DateFormatUtil.convert(reportTime, "yyyy-MM-dd", "yyyy.MM.dd"));
        }else {
            mFundReportContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Values other than "month", "tmonth" and "year" leave the date buttons unchanged.
     */
    private void changeDate(String selectDate) {
        if (MONTH.equals(selectDate)) {
            mMonthBtn.setChecked(true);
        } else if (TMONTH.equals(selectDate)) {
            mTmonthBtn.setChecked(true);
        } else if ("year".equals(selectDate)) {
            mYearBtn.setChecked(true);
        }
    }

    @SuppressWarnings({})
    private void setMoneyJdsy(Map<String, Map<String, String>> moneyJdsyMap) {
        if (moneyJdsyMap != null) {
            Map<String, String> monthMap = moneyJdsyMap.get(MONTH);
            if (monthMap != null) {
                // An empty value shows "--"; any other value gets a percent sign, e.g. "1.23"
                // becomes "1.23%".
                String syText = "".equals(monthMap.get("sy"))
                        ? "--"
                        : monthMap.get("sy") + "%";
                mJdsySyMonthText.setText(syText);
                String averText = "".equals(monthMap.get("avg"))
                        ? "--"
                        : monthMap.get("avg") + "%";
                mJdsyAverMonthText.setText(averText);
            }
            Map<String, String> tMonthMap = moneyJdsyMap.get(TMONTH);
            if (tMonthMap != null) {
                String syText = "".equals(tMonthMap.get("sy"))
                        ? "--"
                        : tMonthMap.get("sy") + "%";
                mJdsySyTmonthText.setText(syText);
                String averText = "".equals(tMonthMap.get("avg"))
                        ? "--"
                        : tMonthMap.get("avg") + "%";
                mJdsyAverTmonthText.setText(averText);
            }
            Map<String, String> yearMap = moneyJdsyMap.get("year");
            if (yearMap != null) {
                String syText = "".equals(yearMap.get("sy"))
                        ? "--"
                        : yearMap.get("sy") + "%";
                mJdsySyYearText.setText(syText);
                String averText = "".equals(yearMap.get("avg"))
                        ? "--"
                        : yearMap.get("avg") + "%";
                mJdsyAverYearText.setText(averText);
            }
        }
    }

    private void dealWithTrendChecked(int checkedId) {
        // Scrolls back to the top so the new tab content is seen from its start.
        mMoneyScrollView.getRefreshableView().smoothScrollTo(0, 0);
        // Empties the shared container before adding the new tab's content, so only one tab's view
        // is present at a time.
        clearDataContainer(mMoneyDataContainer);
        // The first selection after creation posts no event because there is no previous tab to
        // pair it with.
        if (this.lastChecked != -1) {
            postThrendCheckedEvent(checkedId, this.lastChecked);
        }
        if (checkedId == R.id.money_syzs_btn) {
            mMoneyDataContainer.addView(mSyzsView);
            mMoneyNetTrendBtn.setTextColor(this.getResources().getColor(
                    R.color.ifund_personal_money_bar_text_pressed));
            mMoneyNewNetBtn.setTextColor(this.getResources().getColor(
                    R.color.ifund_personal_money_bar_text_normal));
            mMoneyProductBtn.setTextColor(this.getResources().getColor(
                    R.color.ifund_personal_money_bar_text_normal));
        } else if (checkedId == R.id.money_jrsy_btn) {
            // The daily-yield and product tabs each inflate a new web layout on every selection,
            // so a page reloads whenever its tab is chosen again.
            View contentView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ifund_personal_home_webview, null);
            LinearLayout requestProcessLayout = (LinearLayout) contentView
                    .findViewById(R.id.personal_request_process);
            LinearLayout networkUnavailableLayout = (LinearLayout) contentView
                    .findViewById(R.id.network_inavailable);
            final Browser webView = (Browser) contentView.findViewById(R.id.personal_home_web);
            mMoneyDataContainer.addView(contentView);
            mMoneyNetTrendBtn.setTextColor(this.getResources().getColor(
                    R.color.ifund_personal_money_bar_text_normal));
            mMoneyNewNetBtn.setTextColor(this.getResources().getColor(
                    R.color.ifund_personal_money_bar_text_pressed));
            mMoneyProductBtn.setTextColor(this.getResources().getColor(
                    R.color.ifund_personal_money_bar_text_normal));
            // The nearnet page for this fund, built from the pattern constant and the fund code.
            String url = String.format(Utils.getIfundHangqingUrl(PERSONAL_FUND_NEARNET_URL),
                    mActivity.mFundCode);
            showWebContent(requestProcessLayout, webView, url, networkUnavailableLayout);
        } else if (checkedId == R.id.money_cpxq_btn) {
            View cpxqView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ifund_personal_home_webview, null);
            LinearLayout requestProcessLayout = (LinearLayout) cpxqView
                    .findViewById(R.id.personal_request_process);
            final Browser mWebView = (Browser) cpxqView
                    .findViewById(R.id.personal_home_web);
            LinearLayout networkUnavailableLayout = (LinearLayout) cpxqView
                    .findViewById(R.id.network_inavailable);
            mMoneyDataContainer.addView(cpxqView);
            mMoneyNetTrendBtn.setTextColor(this.getResources().getColor(
                    R.color.ifund_personal_money_bar_text_normal));
            mMoneyNewNetBtn.setTextColor(this.getResources().getColor(
                    R.color.ifund_personal_money_bar_text_normal));
            mMoneyProductBtn.setTextColor(this.getResources().getColor(
                    R.color.ifund_personal_money_bar_text_pressed));
            String url = String.format(Utils.getIfundHangqingUrl(PERSONAL_FUND_CPXQ_URL),
                    mActivity.mFundCode);
            showWebContent(requestProcessLayout, mWebView, url, networkUnavailableLayout);
        }
        // Remembered after the event is posted, so the next selection can report the previous tab.
        this.lastChecked = checkedId;
    }

    /**
     * 发送收益走势，货币今日收益,货币产品详情
     * 
     * @param checkedId
     * @param lastChecked
     */
    private void postThrendCheckedEvent(int checkedId, int lastChecked) {
        // Maps both tab ids to event suffixes and joins them in previous-then-current order:
        // switching from the trend tab to the daily-yield tab posts pageName +
        // ".ratiotrend.ratioday".
        String currentEvent = null;
        String lastEvent = null;
        if (lastChecked != -1) {
            if (checkedId == R.id.money_syzs_btn) {
                currentEvent = ".ratiotrend";
            } else if (checkedId == R.id.money_jrsy_btn) {
                currentEvent = ".ratioday";
            } else if (checkedId == R.id.money_cpxq_btn) {
                currentEvent = ".pd";
            }
            if (lastChecked == R.id.money_syzs_btn) {
                lastEvent = ".ratiotrend";
            } else if (lastChecked == R.id.money_jrsy_btn) {
                lastEvent = ".ratioday";
            } else if (lastChecked == R.id.money_cpxq_btn) {
                lastEvent = ".pd";
            }
            postEvent(pageName + lastEvent + currentEvent);
        }
    }

    /**
     * 展示web内容
     * 
     * @param requestProcessLayout
     * @param mWebView
     * @param url
     * @param networkUnavailableLayout
     */
    @SuppressLint("SetJavaScriptEnabled")
	private void showWebContent(LinearLayout requestProcessLayout,
			final Browser mWebView, String url,
			LinearLayout networkUnavailableLayout) {
        // Loads only while an activity is attached and the Browser was found in the inflated
        // layout.
        if (getActivity() == null || mWebView == null) {
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onScroll(boolean isBottom) {

    }

    /**
     * Each tab posts its bottom event only on its first arrival at the bottom, then clears its
     * flag.
     */
    @Override
    public void onScrollBottom(boolean isBottom) {
        if (isBottom) {
            if (mTrendRadioGroup.getCheckedRadioButtonId() == R.id.money_syzs_btn
                    && IsRatiotrendTag_FristScrollBottom) {
                postEvent(pageName + ".ratiotrend.bottom");
                IsRatiotrendTag_FristScrollBottom = false;
            } else if (mTrendRadioGroup.getCheckedRadioButtonId() == R.id.money_jrsy_btn
                    && IsRatiodayTag_FristScrollBottom) {
                postEvent(pageName + ".ratioday.bottom");
                IsRatiodayTag_FristScrollBottom = false;
            } else if (mTrendRadioGroup.getCheckedRadioButtonId() == R.id.money_cpxq_btn
                    && IsPDTag_FristScrollBottom) {
                postEvent(pageName + ".pd.bottom");
                IsPDTag_FristScrollBottom = false;
            }
        }
    }

    @Override
    public void onScrollChange(int newX, int newY, int oldX, int oldY) {
        // Runs on every scroll change until the exposure event has been sent once.
        if (isSendShowListEvent()) {
            int location[] = new int[2];
            mFundReportStr.getLocationOnScreen(location);

            // Sends once the notice text's top plus the bottom trade bar's height fits within the
            // screen: top at y=1700, bar 120 px and screen 1920 px give 1820 ≤ 1920, so the event
            // fires.
            if (location[1] + mPersonalNormalTradeBottom.getHeight() <= DpToPXUtil
                    .getScreenHeight(getActivity())) {
                postEvent(pageName + ".ratiotrend.show.gglist");
                IsJJGG_Send = true;
            }
        }
    }

    /**
     * 是否可发送统计数据
     *
     * @return
     */
    private boolean isSendShowListEvent() {
        // True only while the event is unsent, the trend tab is selected and the notice container
        // is not gone.
        return !IsJJGG_Send
                && mTrendRadioGroup.getCheckedRadioButtonId() == R.id.money_syzs_btn
                && mFundReportContainer.getVisibility() != View.GONE;
    }

    /**
     * Also called indirectly by changeDate after each data load, and guarded by isAdded because it
     * uses resources.
     */
    private void dealWithDateChecked(int checkedId) {
        if (isAdded()) {
            if (this.lastMonthChecked != -1) {
                postThrendMonthCheckedEvent(checkedId, this.lastMonthChecked);
            }
            // Shows the progress view and clears the old chart before the new request, so a stale
            // chart never stays next to the spinner.
            mRequestChartView.setVisibility(View.VISIBLE);
            mRequestChartFailView.setVisibility(View.GONE);
            mNetChartLayout.setVisibility(View.GONE);

            if (mNetChartLayout.getChildCount() > 0) {
                mNetChartLayout.removeAllViews();
            }
            String currentEvent = null;
            if (checkedId == R.id.month_btn) {
                mMonthBtn.setTextColor(this.getResources().getColor(R.color.ifund_white));
                mTmonthBtn.setTextColor(this.getResources().getColor(
                        R.color.ifund_personal_bar_text_pressed));
                mYearBtn.setTextColor(this.getResources().getColor(
                        R.color.ifund_personal_bar_text_pressed));
                // Stores the choice so changeDate reselects it after a refresh; tmonth maps to the
                // ".season" event name.
                mNetMonthDateSelected = MONTH;
                currentEvent = ".month";
            } else if (checkedId == R.id.tmonth_btn) {
                mMonthBtn.setTextColor(this.getResources().getColor(
                        R.color.ifund_personal_bar_text_pressed));
                mTmonthBtn.setTextColor(this.getResources().getColor(R.color.ifund_white));
                mYearBtn.setTextColor(this.getResources().getColor(
                        R.color.ifund_personal_bar_text_pressed));
                mNetMonthDateSelected = TMONTH;
                currentEvent = ".season";
            } else if (checkedId == R.id.year_btn) {
                mMonthBtn.setTextColor(this.getResources().getColor(
                        R.color.ifund_personal_bar_text_pressed));
                mTmonthBtn.setTextColor(this.getResources().getColor(
                        R.color.ifund_personal_bar_text_pressed));
                mYearBtn.setTextColor(this.getResources().getColor(R.color.ifund_white));
                mNetMonthDateSelected = "year";
                currentEvent = ".year";
            }
            this.lastMonthChecked = checkedId;

            // Requests chart data for this fund and period; the event suffix, e.g.
            // ".ratiotrend.season", becomes the chart's action name once data arrives.
            requestDate(Utils.getFundNetUrl(Utils.getIfundHangqingUrl("/interface/net/flash/"), "0",
                    mActivity.mFundCode, "0", "0", "0", "0", "0", mNetMonthDateSelected, "0", "0"),
                    ".ratiotrend" + currentEvent);

        }
    }

    /**
     * Same pairing as postThrendCheckedEvent for periods: switching from month to year posts
     * pageName + ".ratiotrend.month.year".
     */
    private void postThrendMonthCheckedEvent(int checkedId, int lastChecked) {
        String currentEvent = null;
        String lastEvent = null;
        if (lastChecked != -1) {
            if (checkedId == R.id.month_btn) {
                currentEvent = ".month";
            } else if (checkedId == R.id.tmonth_btn) {
                currentEvent = ".season";
            } else if (checkedId == R.id.year_btn) {
                currentEvent = ".year";
            }
            if (lastChecked == R.id.month_btn) {
                lastEvent = ".month";
            } else if (lastChecked == R.id.tmonth_btn) {
                lastEvent = ".season";
            } else if (lastChecked == R.id.year_btn) {
                lastEvent = ".year";
            }
            postEvent(pageName + ".ratiotrend" + lastEvent + currentEvent);
        }
    }

    /**
     * 请求图表数据的方法
     * 
     * @param url
     */
    private void requestDate(final String url) {
        // Used by the retry path, so a chart loaded after a retry gets no action name.
        requestDate(url, null);
    }

    /**
     * 请求图表数据的方法
     * 
     * @param url
     * @param event
     */
    private void requestDate(final String url, final String event) {
        // No request is sent until basic data exists, since refreshChartView needs its fund type.
        if (mActivity.mPersonalBasicData != null) {
            MiddleProxy.sendRequest(new RequestListener() {

                @Override
                public void showWatingDialog() {

                }

                @Override
                public void receive(String resultUrl, Object data) {
                    // The response arrives as bytes and is decoded as UTF-8; the decoded text is
                    // passed on as chart data, in the parameter named url.
                    byte[] dataBytes = (byte[]) data;
                    try {
                        String chartData = new String(dataBytes, "utf-8");
                        if (isAdded()) {
                            refreshChartView(chartData, event);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                // A timeout and a failure lead to the same error view with retry.
                @Override
                public void notifyRequestTimeout(String timeUrl) {
                    refreshChartViewError(timeUrl);
                }

                @Override
                public void notifyRequestSuccess(String successUrl) {
                }

                @Override
                public void notifyRequestFail(String url) {
                    refreshChartViewError(url);
                }
            }, url);
        }
    }

    /**
     * 投基诊断的view的设置
     */
    private void requestDiagnoseData() {
        // Builds the diagnosis JSON path by replacing the text held in the ifund_widcard string
        // resource with the fund code, then adds the host prefix.
        String fundDiagnoseUrl = Utils.getIfundHangqingUrl("/public/awc/*.json".replace(
                getString(R.string.ifund_widcard), mActivity.mFundCode));

        VolleyUtils.get().url(fundDiagnoseUrl).build().execute(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                if (isAdded()) {
                    // An empty body shows an error tip and leaves the diagnosis group's visibility
                    // unchanged.
                    if (TextUtils.isEmpty(response)) {
                        showToast(getString(R.string.ifund_ft_response_error_tip), false);
                    } else {
                        parseDiagnoseData(response);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Any request error hides the whole diagnosis group.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDiagnoseGroup.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 解析诊断数据
     * 
     * @param response
     */
    private void parseDiagnoseData(String response) {
        try {
            // All three arrays must exist; a missing key throws JSONException before the lists are
            // touched, so nothing is shown or changed.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray monthJsonArray = jsonObject.getJSONArray(MONTH);
            JSONArray tMonthJsonArray = jsonObject.getJSONArray(TMONTH);
            JSONArray hYearJsonArray = jsonObject.getJSONArray(HYEAR);

            final ArrayList<MoneyFundDiagnoseInfo> monthInfos = MoneyFundDiagnoseInfo
                    .parseMoneyFundDiagnoseInfos(monthJsonArray);
            final ArrayList<MoneyFundDiagnoseInfo> tMonthInfos = MoneyFundDiagnoseInfo
                    .parseMoneyFundDiagnoseInfos(tMonthJsonArray);
            final ArrayList<MoneyFundDiagnoseInfo> hYearInfos = MoneyFundDiagnoseInfo
                    .parseMoneyFundDiagnoseInfos(hYearJsonArray);
            // Cleared and refilled in month, tmonth, hyear order so the radio indexes 0 to 2 stay
            // aligned with the periods.
            mMoneyFundInfos.clear();
            mMoneyFundInfos.add(monthInfos);
            mMoneyFundInfos.add(tMonthInfos);
            mMoneyFundInfos.add(hYearInfos);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Resets the diagnosis radio selection, which through the listener set in
                    // initDignoseView shows one of the freshly stored lists.
                    mFundDiagnoseContainer.initRadionGroupChecked();
                    mFundDiagnoseContainer.setVisibility(View.VISIBLE);
                    mDiagnoseGroup.setVisibility(View.VISIBLE);

                    // After the group is visible, the base class may scroll to it depending on the
                    // launch argument.
                    scrollToPosition(mMoneyScrollView, mDiagnoseGroup, mShowFundPageEnum);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化诊断view
     * 
     * @param inflater
     */
    private void initDignoseView(LayoutInflater inflater) {
        // Created once per view and kept in mMoneyFundDignoseView; each radio change refreshes it
        // with the matching period's list.
        mMoneyFundDignoseView = (MoneyFundDignoseView) inflater.inflate(
                R.layout.ifund_money_fund_diagnose_view, null);
        mDiagnoseViewContainer.addView(mMoneyFundDignoseView);

        mFundDiagnoseContainer
                .setRadionGroupOncheckChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Buttons one to three map to mMoneyFundInfos indexes 0 to 2, i.e. month,
                        // tmonth and hyear.
                        if (checkedId == R.id.first_button) {
                            mMoneyFundDignoseView.refreshData(mMoneyFundInfos.get(0));
                        } else if (checkedId == R.id.second_button) {
                            mMoneyFundDignoseView.refreshData(mMoneyFundInfos.get(1));
                        } else if (checkedId == R.id.third_button) {
                            mMoneyFundDignoseView.refreshData(mMoneyFundInfos.get(2));
                        }
                    }
                });

    }

    /**
     * 刷新图表UI
     * 
     * @param url
     */
    private void refreshChartView(final String url, final String event) {
        // Posted to the main thread and dropped if the fragment is no longer added.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // An empty response shows the "数据为空" text instead of a chart.
                    if (url == null || "".equals(url)) {
                        mRequestChartView.setVisibility(View.GONE);
                        mRequestChartFailView.setVisibility(View.VISIBLE);
                        mRequestChartFailView.setText("数据为空");
                        mNetChartLayout.setVisibility(View.GONE);
                    } else if (mActivity.mPersonalBasicData != null) {
                        mRequestChartView.setVisibility(View.GONE);
                        mRequestChartFailView.setVisibility(View.GONE);
                        mNetChartLayout.setVisibility(View.VISIBLE);
                        if (mNetChartLayout != null && mNetChartLayout.getChildCount() > 0) {
                            mNetChartLayout.removeAllViews();
                        }
                        // A new ChartView is built from the raw response text and the fund type,
                        // replacing any previous chart.
                        ChartView chartView = new ChartView(getActivity(), url,
                                mActivity.mPersonalBasicData.getType());
                        if (!TextUtils.isEmpty(event)) {
                            chartView.setActionName(pageName + event + ".chart");
                        }
                        mNetChartLayout.addView(chartView);
                    }
                }
            }

        });
    }

    /**
     * 刷新图表View
     * 
     * @param url
     */
    private void refreshChartViewError(final String url) {
        // Hides the chart and progress views and shows the failure text, which also acts as the
        // retry button.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (mNetChartLayout != null && mNetChartLayout.getChildCount() > 0) {
                        mNetChartLayout.removeAllViews();
                    }
                    mNetChartLayout.setVisibility(View.GONE);
                    mRequestChartView.setVisibility(View.GONE);
                    mRequestChartFailView.setVisibility(View.VISIBLE);
                    // Tapping retries the same URL that failed, showing the progress view again
                    // first.
                    mRequestChartFailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRequestChartView.setVisibility(View.VISIBLE);
                            mRequestChartFailView.setVisibility(View.GONE);
                            requestDate(url);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Ignored while detached, since the request needs the activity.
        if (isAdded()) {
            pullDownToRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    private void pullDownToRefresh() {
        // Clears the cache first so the following basic-data request does not return stale data.
        CacheManager.clearCache();
        // The result comes back through requestSuccess or requestFail on this fragment.
        PersonalFundRequest.requestPersonalBasic(getActivity(), mActivity.mFundCode, this);
    }

    private void onRefreshComplete() {
        // Called from both main-thread and callback paths; off the main thread the call is posted
        // through mHandler instead of touching the view directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mMoneyScrollView != null) {
                mMoneyScrollView.onRefreshComplete();
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mMoneyScrollView != null) {
                        mMoneyScrollView.onRefreshComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onNetworkConnected() {
        // Refetches basic data when the connection returns, without clearing the cache as
        // pullDownToRefresh does.
        if (isAdded()) {
            PersonalFundRequest.requestPersonalBasic(getActivity(), mActivity.mFundCode, this);
        }
    }

    @Override
    public void onNetWorkDisConnected() {
    }

    @Override
    public void onDestroy() {
        // Unregisters from the shared receiver before teardown so it stops calling into this
        // destroyed fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
        // Drops the chart view along with its content once the fragment is destroyed.
        if (mNetChartLayout != null) {
            mNetChartLayout.removeAllViews();
        }
    }
}
