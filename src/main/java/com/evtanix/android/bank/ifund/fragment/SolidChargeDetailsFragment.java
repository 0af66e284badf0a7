/*
 * Shows the detail page of one fixed-term product, identified by the code, sequence and open day
 * passed in the arguments, and fills it from one Volley GET whose JSON is parsed into
 * SolidChargeDetailsBean. A pull-down, a network reconnect or a fund switch in onActivityResult
 * all end in requestGSInfo. A good response goes through refreshUI, which redraws every section
 * from the shared bean. Its status ("1" presale, "2" selling, "3" sold out, per the code's own
 * labels) decides the countdown, share button, buy button and click actions. When the countdown
 * ends, countdownFinishListener moves the status on and redraws, and any load failure shows a
 * dialog that leaves the page.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshCustomScrollView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.FinancialActivity;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.CountdownView;
import com.evtanix.android.fundtrade.view.CustomScrollView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.OnCountdownFinishListener;
import unnamed.WebViewLauncher;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.CustomDialog;

/**
 * 定存详情
 */
public class SolidChargeDetailsFragment extends com.evtanix.android.fundtrade.fragment.BaseFragment implements OnCountdownFinishListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>,
        ConnectionChangeReceiver.NetWorkConnectListener, CustomScrollView.OnScrollListener {

    private View rootView;
    /**
     * Appended to a bare date string so the open start and end days parse as datetimes at
     * 15:00:00; initTimeLine drops its last three characters to show " 15:00".
     */
    public static final String TIME_PERIPHERY = " 15:00:00";
    /**
     * Sold percentage above which the sold-info line shows the unsold amount instead of the
     * percent; exactly 80 still shows the percent, because the test below is strictly greater.
     */
    public static final int PERCENT_PERIPHERY = 80;//百分比的约束值
    public static final String TAG = "SolidChargeDetailsFragment";
    /**
     * Static, so the value is shared by every instance of this fragment; computeInTime writes it
     * and initCountdownLayout passes it to the countdown view right after.
     */
    private static long mCountdownTime = 0;//倒计时剩余的毫秒
    /**
     * Upper bound for haveSetTime: the progress-bar listener resizes on ten layout passes and
     * removes itself on the eleventh.
     */
    public final int ON_GLOBAL_TIME = 10;//layoutListener回调10次,计算回调次数可避免重复回调布局
    /**
     * Cleared by the first bottom-scroll event so the bottom analytics event is posted once per
     * view; resetValue sets it back in onDestroyView.
     */
    private boolean isFirstScrollBottom = true;//定存详情第一次滚动到页面底部
    /**
     * True only during the re-render inside countdownFinishListener, so computeInTime times the
     * new phase from the open start day instead of the server's nowtime.
     */
    private boolean isAutoRefresh = false;//是否是自动刷新

    //定存详情接口传入的值
    private String mFundNameStr;
    private String mFundCodeStr;
    private String mGSseq;
    /**
     * Optional; when non-empty it becomes an extra path segment of the detail request.
     */
    private String mOpenDay;

    private TitleBar mTitleBar;
    private PullToRefreshCustomScrollView mPullToRefreshScrollView;

    //顶部数据
    private TextView mYearTitle;
    private TextView mYearSy;
    private ImageView mRiskLevelIcon;
    private TextView mRiskLevelText;
    private TextView mTimeLimit;
    private TextView mMinBuy;
    private ImageView mSoldOutImage;//售罄标识
    private ImageView mRiskLevelLine;//风险等级线
    private ImageView mDeadLine;//期限线

    //倒计时模块数据
    private RelativeLayout mCountdownLayout;//倒计时布局
    private TextView mHaveSoldInfo;//倒计时上边的销售信息
    private TextView mCountdownRemindMessage;//倒计时下边的提示语句
    private ProgressBar mCountdownProgressBar;//倒计时下边的销售进度条
    private RelativeLayout mCountdownProgressBarLayout;//倒计时下边销售进度条left布局
    private CountdownView mCountdown;//倒计时控件
    private RelativeLayout mCountdownLeftLayout;//倒计时左侧部分的布局
    private RelativeLayout mFundStatusLayout;//倒计时上上边状态的布局
    private TextView mFundStatusStr;//定存的状态文字，如售卖、预售
    private LinearLayout mCountdownRemindMessageLayout;//倒计时下边的提示语句部分，这块布局内包含了销售进度条
    /**
     * Counts resize passes of the progress-bar listener; it is one field shared by every listener
     * setProgressBarWidth adds, and goes back to 0 when one of them unregisters.
     */
    private int haveSetTime;//设置进度条宽度的次数

    //时间线模块数据
    private LinearLayout mTimeLine;
    private TextView mOpenStartDay;
    private TextView mTransactioncfmdate;
    private TextView mMaturityDate;
    private TextView mArrivalDate;
    private LinearLayout mDeadLayout;//期限布局，用于确定竖线的高度

    //了解更多模块
    private RelativeLayout mKnowMoreLayout;//了解更多模块根布局

    //详细信息模块数据
    private LinearLayout mMessageLayout;//详细信息模块，这部分是要动态加载的
    /**
     * Kept from onCreateView because the refreshUI helpers inflate rows with it, so refreshUI
     * needs onCreateView to have run first.
     */
    private LayoutInflater inflater;

    //历史参考模块数据
    private ImageView mHistoryReferenceLayoutTopLine;//本栏目上边的横线
    private LinearLayout mHistoryReferLayout;//历史参考模块根布局
    private LinearLayout mHistoryReferItemLayout;//历史参考模块动态加载布局

    //其他数据
    private RelativeLayout mContract;//合同布局
    private RelativeLayout mBuyRecord;//购买记录
    private TextView mTip;//注意提示
    private RelativeLayout mPhoneLayout;//电话布局

    private ImageView mContractTopLine;//合同上边的横线
    private ImageView mBuyRecordTopLine;//购买记录上边的横线
    private ImageView mTimeLineTopLine;//时间线上边的横线

    //底部view
    private TextView mTradeFeeRatio;//交易费率
    private TextView mBuy;//购买按钮
    /**
     * Holds the last parsed response, or an empty bean after a fund switch; every init method and
     * onClick read status and texts from it, and countdownFinishListener changes its status in
     * place.
     */
    private SolidChargeDetailsBean solidChargeDetailsBean;
    private ArrayList<SolidChargeDetails_HistoryReferBean> solidChargeDetails_historyReferBeans;

    /**
     * Registered in each onCreateView and unregistered in each onDestroyView; it calls back
     * onNetworkConnected.
     */
    private ConnectionChangeReceiver receiver;//添加网络监听

    /**
     * Android recreates fragments through this public no-argument constructor; all input arrives
     * in the arguments read in onCreate.
     */
    public SolidChargeDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four values stay null, and the page name built next ends in "null"
        // by string concatenation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFundNameStr = bundle.getString("name");
            mFundCodeStr = bundle.getString("code");
            mGSseq = bundle.getString("seq");
            mOpenDay = bundle.getString("openday");
        }
        initPageName();
    }

    /**
     * pageName comes from the base class and prefixes every analytics event posted here; it
     * depends on mGSseq, so onActivityResult rebuilds it when the sequence changes.
     */
    private void initPageName() {
        pageName = "details_fundfixed_" + mGSseq;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration runs on every call, including when the cached view is reused, which matches
        // the unregister in every onDestroyView.
        receiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(getContext());
        receiver.setNetworkConnectListener(this);
        this.inflater = inflater;
        // The inflated view is kept across view destruction; a later call only detaches it from
        // its old parent and returns it, without inflating again or requesting data.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ifund_fragment_solidchargedetailsfragment_layout, null);
            initView(rootView);
            setFundInfo();
            mTitleBar.setLeftBtnOnClickListener(this);
            mPhoneLayout.setOnClickListener(this);
            initCountdownView();
            setPulltoRefreshScrollView();
            // Starting the refresh in code shows the header and, through the listener set in
            // setPulltoRefreshScrollView, reaches onPullDownToRefresh, which sends the first
            // request.
            mPullToRefreshScrollView.setRefreshing();
        }

        return rootView;
    }

    private void initView(View rootView) {
        mTitleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        mYearTitle = (TextView) rootView.findViewById(R.id.year_title);
        mYearSy = (TextView) rootView.findViewById(R.id.yearsy);
        mRiskLevelIcon = (ImageView) rootView.findViewById(R.id.risklevel_icon);
        mRiskLevelText = (TextView) rootView.findViewById(R.id.risklevel);
        mTimeLimit = (TextView) rootView.findViewById(R.id.deadline);
        mMinBuy = (TextView) rootView.findViewById(R.id.minbuy);
        mCountdownRemindMessage = (TextView) rootView.findViewById(R.id.countdown_remind_message);
        mHaveSoldInfo = (TextView) rootView.findViewById(R.id.have_sold_info);
        mCountdownProgressBar = (ProgressBar) rootView.findViewById(R.id.havesold_progressbar);
        mCountdownProgressBarLayout = (RelativeLayout) rootView.findViewById(R.id.progress_bar_layout);

        mKnowMoreLayout = (RelativeLayout) rootView.findViewById(R.id.know_more_layout);
        mMessageLayout = (LinearLayout) rootView.findViewById(R.id.message_layout);
        mHistoryReferLayout = (LinearLayout) rootView.findViewById(R.id.history_refer_layout);
        mHistoryReferItemLayout = (LinearLayout) rootView.findViewById(R.id.history_refer_item);
        mContract = (RelativeLayout) rootView.findViewById(R.id.contract);
        mBuyRecord = (RelativeLayout) rootView.findViewById(R.id.buy_record);
        mTip = (TextView) rootView.findViewById(R.id.gs_tip);
        mPhoneLayout = (RelativeLayout) rootView.findViewById(R.id.phone_layout);

        mTradeFeeRatio = (TextView) rootView.findViewById(R.id.tradefeeratio);
        mBuy = (TextView) rootView.findViewById(R.id.buy);
        mCountdownLayout = (RelativeLayout) rootView.findViewById(R.id.countdown_layout);
        mTimeLine = (LinearLayout) rootView.findViewById(R.id.time_line);
        mPullToRefreshScrollView = (PullToRefreshCustomScrollView) rootView.findViewById(R.id.solidcharge_details_scrollview);

        mTimeLineTopLine = (ImageView) rootView.findViewById(R.id.time_line_top_line);
        mHistoryReferenceLayoutTopLine = (ImageView) rootView.findViewById(R.id.history_refer_layout_top_line);
        mContractTopLine = (ImageView) rootView.findViewById(R.id.contract_top_line);
        mBuyRecordTopLine = (ImageView) rootView.findViewById(R.id.buy_record_top_line);
        mCountdown = (CountdownView) rootView.findViewById(R.id.countdown);
        mSoldOutImage = (ImageView) rootView.findViewById(R.id.sold_out_icon);
        mRiskLevelLine = (ImageView) rootView.findViewById(R.id.risklevel_line);
        mDeadLine = (ImageView) rootView.findViewById(R.id.deadline_line);

        mDeadLayout = (LinearLayout) rootView.findViewById(R.id.deadline_layout);
        mFundStatusLayout = (RelativeLayout) rootView.findViewById(R.id.fund_status_layout);
        mCountdownLeftLayout = (RelativeLayout) rootView.findViewById(R.id.countdown_left_layout);
        mOpenStartDay = (TextView) rootView.findViewById(R.id.gs_timeline_openstartday);
        mTransactioncfmdate = (TextView) rootView.findViewById(R.id.gs_timeline_transactioncfmdate);
        mMaturityDate = (TextView) rootView.findViewById(R.id.gs_timeline_maturitydate);
        mArrivalDate = (TextView) rootView.findViewById(R.id.gs_timeline_arrivaldate);
        mFundStatusStr = (TextView) rootView.findViewById(R.id.fund_status_str);
        mCountdownRemindMessageLayout = (LinearLayout) rootView.findViewById(R.id.countdown_remind_message_layout);
    }

    /**
     * 设置基金名称和基金代码
     */
    public void setFundInfo() {
        mTitleBar.setTopTitleStr(mFundNameStr);
        mTitleBar.setBottomTitleStr(mFundCodeStr);
    }

    private void setPulltoRefreshScrollView() {
        mPullToRefreshScrollView.setOnRefreshListener(this);
        // Only pulling from the top starts a refresh, so the pull-up callback below has no work.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ((CustomScrollView) mPullToRefreshScrollView.getRefreshableView()).setOnScrollListener(this);
    }

    /**
     * Builds the path /interface/fixedincome/fundInfo/{code}, plus /{openday} when an open day is
     * known, and resolves it against the host from Utils.getIfundHangqingUrl.
     */
    private void requestGSInfo() {
        RequestQueue queue = RequestManager2.getRequestQueue();
        StringBuilder builder = new StringBuilder();
        builder.append("/interface/fixedincome/fundInfo/").append(mFundCodeStr)
                .append(Utils.isEmpty(mOpenDay) ? "" : "/" + mOpenDay);
        // Method 0 is Volley's GET; the tag set below lets onDestroyView cancel the request.
        StringRequest request = new StringRequest(0,
                Utils.getIfundHangqingUrl(builder.toString()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The header is closed before the isAdded check, so it stops spinning even
                        // when the fragment has left its activity; the response is then dropped.
                        mPullToRefreshScrollView.onRefreshComplete();
                        if (isAdded()) {
                            if (TextUtils.isEmpty(response)) {
                                dealWithDataError(getString(R.string.ifund_error_request_tips2));
                            } else {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // Any status other than "0", including a missing one, counts
                                    // as failure, and the server's message is shown as it is.
                                    if (!"0".equals(object.optString("status"))) {
                                        dealWithDataError(object.optString("message"));
                                    } else {
                                        // The data field is handed on as a raw string; a null bean
                                        // from the parser is treated like an empty response.
                                        solidChargeDetailsBean = SolidChargeDetailsBean.parseSolidChargeDetailsBean(object.optString("data"));
                                        if (solidChargeDetailsBean == null) {
                                            dealWithDataError(getString(R.string.ifund_error_request_tips2));
                                        } else {
                                            // The history entries are parsed from a field of the
                                            // same bean, so both lists describe one response.
                                            solidChargeDetails_historyReferBeans = SolidChargeDetails_HistoryReferBean.parseSolidChargeDetailsHistoryReferBean(solidChargeDetailsBean.getHistory_refer());
                                            refreshUI(solidChargeDetailsBean, solidChargeDetails_historyReferBeans);
                                        }
                                    }
                                } catch (JSONException e) {
                                    dealWithDataError(getString(R.string.ifund_error_request_tips2));
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //如果发生错误
                mPullToRefreshScrollView.onRefreshComplete();
                if (isAdded()) {
                    // Only Volley's NetworkError and its subclasses get the connection message;
                    // timeouts, server errors and parse errors share the generic text.
                    if (error instanceof NetworkError) {
                        dealWithDataError(getString(R.string.ifund_fail_tips));
                    } else {
                        dealWithDataError(getString(R.string.ifund_error_request_tips2));
                    }
                }
            }
        });
        request.setTag(TAG);
        queue.add(request);
    }

    /**
     * Redraws every section in a fixed order from the given bean; onActivityResult also calls it
     * with an empty bean to blank the page, so each helper has to cope with null fields.
     */
    private void refreshUI(SolidChargeDetailsBean solidChargeDetailsBean, ArrayList<SolidChargeDetails_HistoryReferBean> solidChargeDetails_historyReferBeans) {

        initShareBtn();//设置分享键是否显示
        mYearTitle.setText(dealwithText(solidChargeDetailsBean.getYear_title()));
        // An empty yield shows the default placeholder; otherwise it is printed with two decimals,
        // so "4.5" becomes "4.50". ROUND_UNNECESSARY permits no rounding, so a value with more
        // than two decimals makes setScale throw ArithmeticException.
        mYearSy.setText(Utils.isEmpty(solidChargeDetailsBean.getYearsy()) ?
                getString(R.string.ifund_ft_deafult_str) :
                new BigDecimal(solidChargeDetailsBean.getYearsy()).setScale(2, BigDecimal.ROUND_UNNECESSARY).toString());

        // Sizes are only known after a layout pass, so the two vertical lines are sized from a
        // global layout listener.
        initLine();//两条竖线的高度与期限布局对齐

        initSoldOutImage();//如果为售罄状态则显示售罄图
        InitRiskLevel();
        mTimeLimit.setText(Utils.isEmpty(solidChargeDetailsBean.getDeadline()) ? getString(R.string.ifund_ft_deafult_str) : solidChargeDetailsBean.getDeadline() + getString(R.string.ifund_date_str));//期限
        mMinBuy.setText(dealwithText(solidChargeDetailsBean.getMinbuy()));
        initCountdownLayout();
        initTimeLine();
        initKnowMore();
        initMessage();
        initHistoryRefre(solidChargeDetails_historyReferBeans);
        initContract();
        initBuyRecord();
        // Hidden in the layout until the first render, then left visible, including through the
        // empty-bean render of a fund switch.
        mTip.setVisibility(View.VISIBLE);//在数据加载完后再显示注意提示
        initBottomLayout();

    }

    /**
     * 初始化右上角分享键
     */
    private void initShareBtn() {
        // Sharing is offered only in status "1" or "2"; setRightBtnOneRes(3) passes 3 to TitleBar
        // to choose the right button's resource.
        if ("1".equals(solidChargeDetailsBean.getStatus()) || "2".equals(solidChargeDetailsBean.getStatus())) {
            mTitleBar.setRightBtnOnClickListener(this);
            mTitleBar.setRightBtnOneRes(3);
            mTitleBar.getRightBtn().setVisibility(View.VISIBLE);
        } else {
            mTitleBar.getRightBtn().setVisibility(View.GONE);
        }
    }

    /**
     * Gives the risk-level line and the deadline line the current height of the deadline block,
     * keeping the deadline line's width. It runs on the next layout pass, then asks mDeadLine's
     * tree observer to drop the listener. Each refreshUI adds a new listener.
     */
    private void initLine() {
        mDeadLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One LayoutParams object is given to both lines, so they get the same size.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDeadLine.getWidth(), mDeadLayout.getHeight());
                mDeadLine.setLayoutParams(params);
                mRiskLevelLine.setLayoutParams(params);
                mDeadLine.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    private void initSoldOutImage() {
        // Only status "3" shows the sold-out mark; any other value, including null, hides it.
        if ("3".equals(solidChargeDetailsBean.getStatus())) {
            mSoldOutImage.setVisibility(View.VISIBLE);
        } else {
            mSoldOutImage.setVisibility(View.GONE);
        }
    }

    /**
     * Maps risk level "1", "2", "3" to the low, middle and high label, color and icon; any other
     * value shows the default text and hides the icon. The icon is made visible first so a known
     * level undoes an earlier hide.
     */
    private void InitRiskLevel() {
        String str = solidChargeDetailsBean.getRisklevel();
        mRiskLevelIcon.setVisibility(View.VISIBLE);
        if ("3".equals(str)) {
            mRiskLevelText.setText(getString(R.string.ifund_gs_high));
            mRiskLevelText.setTextColor(getResources().getColor(R.color.ifund_color_fe5d4e));
            mRiskLevelIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ifund_risklevel_high));
        } else if ("2".equals(str)) {
            mRiskLevelText.setText(getString(R.string.ifund_gs_middle));
            mRiskLevelText.setTextColor(getResources().getColor(R.color.ifund_color_ffcf4d));
            mRiskLevelIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ifund_risklevel_middle));
        } else if ("1".equals(str)) {
            mRiskLevelText.setText(getString(R.string.ifund_gs_low));
            mRiskLevelText.setTextColor(getResources().getColor(R.color.ifund_color_229af7));
            mRiskLevelIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ifund_risklevel_low_icon));
        } else {
            mRiskLevelText.setText(getString(R.string.ifund_default_str));
            mRiskLevelIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化倒计时模块
     */
    private void initCountdownLayout() {
        // When is_show_time is not "1", the countdown block is hidden and its timer stopped.
        if ("1".equals(solidChargeDetailsBean.getIs_show_time())) {//是否显示倒计时和销售进度
            // The block needs a live status and both sale figures as numbers, because they are
            // parsed with BigDecimal and Double below; status "3" or a missing or non-numeric
            // figure hides it.
            if (("3".equals(solidChargeDetailsBean.getStatus())) || TextUtils.isEmpty(solidChargeDetailsBean.getPercent_sold()) ||
                    !Utils.isNumerical(solidChargeDetailsBean.getPercent_sold()) ||
                    Utils.isEmpty(solidChargeDetailsBean.getAmount_not_sold()) ||
                    !Utils.isNumerical(solidChargeDetailsBean.getAmount_not_sold())) {
                mCountdownLayout.setVisibility(View.GONE);
            } else {
                // Only presale and selling get a countdown; any other status hides the block and
                // returns before any parsing.
                if ("1".equals(solidChargeDetailsBean.getStatus())) {//预售
                    mCountdownRemindMessage.setText(getString(R.string.ifund_gs_presell_countdown));
                    mFundStatusStr.setText(getString(R.string.ifund_gs_presell_str));
                } else if ("2".equals(solidChargeDetailsBean.getStatus())) {//热卖
                    mCountdownRemindMessage.setText(getString(R.string.ifund_gs_sell_countdown));
                    mFundStatusStr.setText(getString(R.string.ifund_gs_sell_str));
                } else {
                    mCountdownLayout.setVisibility(View.GONE);
                    return;
                }
                String amount_not_sold = solidChargeDetailsBean.getAmount_not_sold();//未售额度
                BigDecimal _solidChange = new BigDecimal(amount_not_sold);
                // Unsold amount in units of ten thousand, two decimals, rounded half-up: "1234567"
                // gives "123.46".
                BigDecimal divided = _solidChange.divide(new BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP);
                String str = getString(R.string.ifund_gs_havesold_percent)
                        + solidChargeDetailsBean.getPercent_sold() + "%";

                // percent_sold is scaled by 100 for the bar, so "85.5" sets progress 8550;
                // intValue drops any fraction left.
                Double percent_sold = Double.valueOf(solidChargeDetailsBean.getPercent_sold());
                Double percent = percent_sold * 100;
                mCountdownProgressBar.setProgress(percent.intValue());
                // With PERCENT_PERIPHERY at 80, "85.5" gives x = 5.5 and the line shows the unsold
                // amount; "80" gives 0 and shows the sold-percent text with the raw percent and a
                // % sign.
                double x = Double.valueOf(solidChargeDetailsBean.getPercent_sold()) - PERCENT_PERIPHERY;

                if (x > 0) {
                    mHaveSoldInfo.setText(String.format(getString(R.string.ifund_gs_havesold_money), divided.toString()));
                } else {
                    mHaveSoldInfo.setText(str);
                }

                // computeInTime must run before setTime because it writes the shared
                // mCountdownTime passed on the next line; the countdown restarts from that value
                // on every render.
                computeInTime();
                mCountdown.setTime(mCountdownTime);
                mCountdown.startCountdown();
                mCountdownLayout.setVisibility(View.VISIBLE);
                // Width fixing is left to layout callbacks, which only come once the block just
                // made visible has been laid out.
                setProgressBarWidth();
            }
        } else {
            mCountdown.stopCountdown();
            mCountdownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 算法：总宽减去mCountdownProgressBarLayout的宽再加上mCountProgressBar的宽
     */
    private void setProgressBarWidth() {
        mCountdownRemindMessageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes can still arrive after the fragment is detached, when getResources
                // below would throw IllegalStateException; such passes are ignored.
                if (!isAdded()) {
                    return;
                }
                // A resize triggers a further layout pass, so without the counter the listener
                // would keep firing; the eleventh pass unregisters it and resets the shared
                // counter to 0.
                if (haveSetTime != ON_GLOBAL_TIME) {
                    // Example: a 1000 px container with a 300 px left layout and a 200 px bar
                    // gives 700 + 200 = 900 px; the height is fixed to ifund_size_7 each time.
                    int w = mCountdownRemindMessageLayout.getWidth() - mCountdownProgressBarLayout.getWidth();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCountdownProgressBar.getLayoutParams();
                    layoutParams.height = (int) getResources().getDimension(R.dimen.ifund_size_7);
                    layoutParams.width = w + mCountdownProgressBar.getWidth();
                    mCountdownProgressBar.setLayoutParams(layoutParams);
                    haveSetTime++;
                } else {
                    mCountdownRemindMessageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    haveSetTime = 0;
                }

            }
        });
    }

    /**
     * 设置倒计时结束监听
     */
    private void initCountdownView() {
        // Registers this fragment so countdownFinishListener runs when the countdown view reports
        // its end.
        mCountdown.setCountFinishLinstener(this);
    }

    /**
     * 计算当前时间到指定时刻所剩下来的倒计时
     */
    private void computeInTime() {
        // Selling "2" counts down to 15:00:00 on the open end day, measured from the server's
        // nowtime rather than the device clock, or from the open start day after an automatic
        // switch from presale. A parse failure gives 0.
        if ("2".equals(solidChargeDetailsBean.getStatus())) {
            try {
                Date openEndDay = DateFormatUtil.parseDateTime(solidChargeDetailsBean.getOpenendday() + TIME_PERIPHERY);
                // In the auto-refresh after presale ends the status is already "2", so the
                // countdown runs from the open start day to the open end day, both at 15:00:00;
                // days three apart give 259,200,000 ms.
                Date nowTime = isAutoRefresh ? DateFormatUtil.parseDateTime(solidChargeDetailsBean.getOpenstartday() + TIME_PERIPHERY)
                        : DateFormatUtil.parseDateTime(solidChargeDetailsBean.getNowtime());
                mCountdownTime = openEndDay.getTime() - nowTime.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                mCountdownTime = 0;
            }
        } else if ("1".equals(solidChargeDetailsBean.getStatus())) {
            try {
                if (isAutoRefresh) {//倒计时结束自动刷新后，倒计时为开放起始日到开放结束日的时长
                    Date openEndDay = DateFormatUtil.parseDateTime(solidChargeDetailsBean.getOpenendday() + TIME_PERIPHERY);
                    Date openStartDay = DateFormatUtil.parseDateTime(solidChargeDetailsBean.getOpenstartday() + TIME_PERIPHERY);
                    // The same span as the selling branch's auto-refresh case; the flag is cleared
                    // here as well as in countdownFinishListener.
                    mCountdownTime = openEndDay.getTime() - openStartDay.getTime();
                    isAutoRefresh = false;
                } else {
                    Date openStartDay = DateFormatUtil.parseDateTime(solidChargeDetailsBean.getOpenstartday() + TIME_PERIPHERY);
                    Date nowTime = DateFormatUtil.parseDateTime(solidChargeDetailsBean.getNowtime());
                    // Normal presale counts from the server's nowtime to 15:00:00 on the open
                    // start day.
                    mCountdownTime = openStartDay.getTime() - nowTime.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                mCountdownTime = 0;
            }
        }
    }

    private void initTimeLine() {
        // The open start day gets " 15:00" appended before year trimming. The other three dates go
        // through dealwithText first, so an empty one becomes the default text, which parseDate
        // turns into "" if it is five characters or shorter.
        String open = Utils.isEmpty(solidChargeDetailsBean.getOpenstartday()) ? getString(R.string.ifund_ft_deafult_str) : solidChargeDetailsBean.getOpenstartday() + TIME_PERIPHERY.substring(0, TIME_PERIPHERY.length() - 3);
        mOpenStartDay.setText(parseDate(open));
        mTransactioncfmdate.setText(parseDate(dealwithText(solidChargeDetailsBean.getTransactioncfmdate())));
        mMaturityDate.setText(parseDate(dealwithText(solidChargeDetailsBean.getMaturitydate())));
        mArrivalDate.setText(parseDate(dealwithText(solidChargeDetailsBean.getArrivaldate())));

        mTimeLineTopLine.setVisibility(View.VISIBLE);
        mTimeLine.setVisibility(View.VISIBLE);

    }

    /**
     * 截取日期，如果与当前时间是同一年则去掉年份，否则返回所有；日期过短或为空时返回空串
     */
    private String parseDate(String currentTime) {
        // Treats the first four characters as the year and compares them with nowtime's. A value
        // shaped yyyy-MM-dd HH:mm in the same year comes back as MM-dd HH:mm by cutting the first
        // five characters, and a different year returns it whole. Values of five characters or
        // fewer, or a missing nowtime, give "".
        String dateStr;
        if (Utils.isEmpty(currentTime) || Utils.isEmpty(solidChargeDetailsBean.getNowtime())) {
            dateStr = "";
            return dateStr;
        }

        int dateLength = currentTime.length();

        if (dateLength > 5) {//截取月日
            if (solidChargeDetailsBean.getNowtime().length() > 5 && currentTime.substring(0, 4).equals(solidChargeDetailsBean.getNowtime().substring(0, 4))) {//同一年
                dateStr = currentTime.substring(5, currentTime.length());
            } else {
                dateStr = currentTime;
            }
        } else {
            dateStr = "";
        }

        return dateStr;
    }

    private void initKnowMore() {
        // The learn-more entry is shown only in presale; its click opens the dialog built by
        // initKnowMoreDialogLayout.
        if ("1".equals(solidChargeDetailsBean.getStatus())) {
            mKnowMoreLayout.setVisibility(View.VISIBLE);
            mKnowMoreLayout.setOnClickListener(this);
        } else {
            mKnowMoreLayout.setVisibility(View.GONE);
        }
    }


    private void initMessage() {
        // Cleared first so each render ends with exactly three sections instead of adding more.
        mMessageLayout.removeAllViews();
        for (int i = 0; i < 3; i++) {
            View view = inflater.inflate(R.layout.ifund_view_solidchargedetails_message_layout, null);
            TextView messageTitle = (TextView) view.findViewById(R.id.message_title);
            LinearLayout messageItemLayout = (LinearLayout) view.findViewById(R.id.message_item_layout);
            if (i == 0) {
                messageTitle.setText(getString(R.string.ifund_gs_redeem_note));
                // The redeem note goes into the name column with an empty value, which makes
                // parseMessage give the name its alternate text style.
                String[] key = {solidChargeDetailsBean.getRedeem_note()};
                String[] value = {""};
                parseMessage(key, value, messageItemLayout);
            } else if (i == 1) {
                messageTitle.setText(getString(R.string.ifund_gs_baseinfo));
                String[] key = {getString(R.string.ifund_gs_fullname), getString(R.string.ifund_gs_type), getString(R.string.ifund_gs_manager)};
                String[] value = {solidChargeDetailsBean.getFullname()
                        , solidChargeDetailsBean.getType()
                        , solidChargeDetailsBean.getManager()};
                parseMessage(key, value, messageItemLayout);
            } else {
                messageTitle.setText(getString(R.string.ifund_gs_traderule));
                String[] key = {getString(R.string.ifund_gs_traderule_minbuy)
                        , getString(R.string.ifund_gs_tradefeeratio)
                        , getString(R.string.ifund_gs_redeem_rate)};
                // The minimum purchase gets the currency unit string appended; both rates go
                // through parseRate, so an empty one shows the default text.
                String[] value = {Utils.isEmpty(solidChargeDetailsBean.getMinbuy()) ? getString(R.string.ifund_ft_deafult_str) : solidChargeDetailsBean.getMinbuy() + getString(R.string.ifund_yuan_str)
                        , parseRate(solidChargeDetailsBean.getTradefeeratio())
                        , parseRate(solidChargeDetailsBean.getRedeem_rate())};
                parseMessage(key, value, messageItemLayout);
            }
            mMessageLayout.addView(view);
        }
    }

    private void initHistoryRefre(ArrayList<SolidChargeDetails_HistoryReferBean> solidChargeDetails_historyReferBeans) {
        mHistoryReferItemLayout.removeAllViews();//历史参考的内容是个动态加载的布局，添加前先清空已添加的view
        if (solidChargeDetails_historyReferBeans == null || solidChargeDetails_historyReferBeans.size() <= 0) {//判断历史参考是否存在，如果不存在则不展示历史参考
            return;
        }
        // These sections are only ever made visible here; the early return above for an empty list
        // leaves their visibility unchanged.
        mHistoryReferenceLayoutTopLine.setVisibility(View.VISIBLE);
        mHistoryReferLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < solidChargeDetails_historyReferBeans.size(); i++) {
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.ifund_view_solidchargedetails_history_refer_layout, null);
            TextView datetv = (TextView) view.findViewById(R.id.date_info);
            TextView moneyTv = (TextView) view.findViewById(R.id.rate_info);
            // The bottom divider is hidden on the row at the last list index.
            if (i == solidChargeDetails_historyReferBeans.size() - 1) {
                ImageView lineView = (ImageView) view.findViewById(R.id.bottom_line);
                lineView.setVisibility(View.GONE);
            }
            SolidChargeDetails_HistoryReferBean solidChargeDetails_historyReferBean = solidChargeDetails_historyReferBeans.get(i);
            // Entries missing any of the three fields are skipped, and their inflated row is never
            // added.
            if (solidChargeDetails_historyReferBean == null || Utils.isEmpty(solidChargeDetails_historyReferBean.getMaturitydate()) || Utils.isEmpty(solidChargeDetails_historyReferBean.getOpenstartday()) || Utils.isEmpty(solidChargeDetails_historyReferBean.getRate())) {
                continue;
            }
            // The row shows start day, a joining word and maturity date without parseDate
            // trimming; rows are 40 dp tall, converted to pixels.
            datetv.setText(solidChargeDetails_historyReferBean.getOpenstartday() + getString(R.string.ifund_gs_zhi_str) + solidChargeDetails_historyReferBean.getMaturitydate());
            moneyTv.setText(parseRate(solidChargeDetails_historyReferBean.getRate()));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DpToPXUtil.dipTopx(getActivity(), 40f));
            mHistoryReferItemLayout.addView(view, params);
        }
    }

    private void initContract() {
        // The contract row appears only when a contract URL is present; onClick opens that URL.
        if (!Utils.isEmpty(solidChargeDetailsBean.getContract())) {
            mContractTopLine.setVisibility(View.VISIBLE);
            mContract.setVisibility(View.VISIBLE);
            mContract.setOnClickListener(this);
        } else {
            mContractTopLine.setVisibility(View.GONE);
            mContract.setVisibility(View.GONE);
        }
    }

    private void initBuyRecord() {
        // The buy-record row is shown on every render, whatever the status.
        mBuyRecordTopLine.setVisibility(View.VISIBLE);
        mBuyRecord.setVisibility(View.VISIBLE);
        mBuyRecord.setOnClickListener(this);
    }

    private void initBottomLayout() {
        // Status "1" shows the subscribe label and "2" the buy-now label, both with the styled fee
        // ratio; "3" hides the fee and offers other funds. Any other status keeps what the
        // previous render set.
        if ("1".equals(solidChargeDetailsBean.getStatus())) {
            mBuy.setText(getString(R.string.ifund_subscribe_buy_str));
            mTradeFeeRatio.setText(setRateTextStyle(solidChargeDetailsBean.getTradefeeratio()), TextView.BufferType.NORMAL);
            mTradeFeeRatio.setVisibility(View.VISIBLE);
        } else if ("2".equals(solidChargeDetailsBean.getStatus())) {
            mBuy.setText(getString(R.string.ifund_immediately_buy_str));
            mTradeFeeRatio.setText(setRateTextStyle(solidChargeDetailsBean.getTradefeeratio()), TextView.BufferType.NORMAL);
            mTradeFeeRatio.setVisibility(View.VISIBLE);
        } else if ("3".equals(solidChargeDetailsBean.getStatus())) {
            mTradeFeeRatio.setVisibility(View.GONE);
            mBuy.setText(getString(R.string.ifund_gs_watch_other_fund));
        }
        // Set for every status; onClick picks the action from the status at click time.
        mBuy.setOnClickListener(this);
    }

    /**
     * Builds "label\nrate" and styles only the rate, from the end of the label and newline to the
     * end of the text; with a 4-character label the span starts at 5, so "0.10%" covers characters
     * 5 to 10.
     */
    private SpannableString setRateTextStyle(String rate) {
        String str = getString(R.string.ifund_gs_bottom_tradefeeratio) + "\n";
        String rateStr = Utils.isEmpty(rate) ? getString(R.string.ifund_ft_deafult_str) : parseRate(rate);
        String content = str + rateStr;
        SpannableString styledText = new SpannableString(content);
        styledText.setSpan(new TextAppearanceSpan(getActivity(), R.style.ifund_text_size_28_text_color_fe5d4e), str.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    /**
     * Adds one row per key; value is read at the same index, so it must be at least as long as
     * key. Every row but the first gets a top margin of 14 raw pixels, since setMargins takes
     * pixels. A value equal to "" switches the name to the 26-size style, which sets the redeem
     * note row apart.
     */
    private void parseMessage(String[] key, String[] value, LinearLayout linearLayout) {
        for (int i = 0; i < key.length; i++) {
            View view = inflater.inflate(R.layout.ifund_view_solidchargedetails_message_item_layout, null);
            TextView messageName = (TextView) view.findViewById(R.id.message_name);
            TextView messageContent = (TextView) view.findViewById(R.id.message_content);
            messageName.setText(key[i]);
            messageContent.setText(value[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.setMargins(0, 14, 0, 0);
            }
            if ("".equals(value[i])) {
                messageName.setTextAppearance(getContext(), R.style.ifund_text_size_26_text_color_333333);
            }
            linearLayout.addView(view, params);
        }
    }

    /**
     * Appends a percent sign to a non-empty rate, so "0.1" becomes "0.1%"; an empty rate gives the
     * default text.
     */
    private String parseRate(String rate) {
        if (Utils.isEmpty(rate)) {
            return getString(R.string.ifund_ft_deafult_str);
        } else {
            return rate + "%";
        }
    }

    @Override
    public void onClick(View v) {
        // The title bar's buttons are matched by id, the page's own views by reference.
        if (v.getId() == R.id.left_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.right_btn) {//分享界面
            String title = getString(R.string.ifund_gs_share_content);
            // Shares the bean's share URL and fund name; the right button is only visible in
            // status "1" or "2".
            Utils.shareNewsPage(solidChargeDetailsBean.getShare_url(), title, solidChargeDetailsBean.getFundname(), getContext(), pageName);
            postEvent(pageName + ".share");
        } else if (v == mBuy) {
            // The buy action follows the status at click time: "2" starts a purchase, "1" starts a
            // subscription with the minimum buy and old_openstartday, and "3" goes back to the
            // product list.
            if ("2".equals(solidChargeDetailsBean.getStatus())) {
                FundTradeHelper.startBuy(getContext(), mFundCodeStr, pageName + ".buy", "", "func_login");
            } else if ("1".equals(solidChargeDetailsBean.getStatus())) {
                FundTradeHelper.startSubscribe(getContext(), mFundCodeStr, null, null, solidChargeDetailsBean.getMinbuy(), solidChargeDetailsBean.getOld_openstartday(), pageName, null);
            } else if ("3".equals(solidChargeDetailsBean.getStatus())) {
                postEvent(pageName + ".fixedlist", "seat_null");
                // Static flag on SolidChargeListFragment, set before returning to that list.
                SolidChargeListFragment.isFromSolidChargeDetailsFragment = true;
                // popBackStack with flag 0 pops the entries above the named list entry and keeps
                // that entry, so the list ends on top. Without such an entry, a FinancialActivity
                // host pops one level and any other host opens the list page anew.
                if (Utils.isFragmentBackStackhaveSpecificFragment(getFragmentManager(), "backstack_solidchargelistfragment")) {
                    getFragmentManager().popBackStack("backstack_solidchargelistfragment", 0);
                } else {
                    if (Utils.getActivityPlugin(getActivity()) instanceof FinancialActivity) {
                        getFragmentManager().popBackStack();
                    } else {
                        WebViewLauncher.openSolidChargeList(getActivity(), true);
                    }

                }
            }
        } else if (v == mKnowMoreLayout) {
            postEvent(pageName + ".des");
            //生成dialog了解资管详细界面
            View konwMoreView = initKnowMoreDialogLayout();
            // The dialog holds the learn-more content and a single close button that dismisses it.
            createGSDialog(getActivity(),
                    konwMoreView
                    , getString(R.string.ifund_button_close)
                    , new CustomDialog.DialogButtonListener() {
                        @Override
                        public void onButtonClick(Context context, CustomDialog customDialog, Dialog dialog, int which, int buttonNum) {
                            dialog.dismiss();
                        }
                    });
        } else if (v == mContract) {
            postEvent(pageName + ".hetong");
            // Opens the contract URL in a web page, passing the fund name and a title from
            // resources.
            WebViewLauncher.openWebPage(solidChargeDetailsBean.getContract(),
                    mFundNameStr,
                    getContext(),
                    getString(R.string.ifund_report_display_title2_str));
        } else if (v == mPhoneLayout) {
            // Posts the phone analytics event before handing the number to
            // WebViewLauncher.callPhone.
            postEvent(pageName + ".phone");
            WebViewLauncher.callPhone(getActivity(), "4000-123-456");
        } else if (v == mBuyRecord) {
            // The buy-record event carries a second name built from the sequence.
            postEvent(pageName + ".salerecord", "details_fundfixed_salerecord_" + mGSseq);//数据统计
            WebViewLauncher.openBuyRecord(getActivity(), mFundCodeStr, mGSseq);
        }
    }

    /**
     * Makes the three circles in the dialog square, each side equal to bankCircle's measured
     * width, on the first layout pass, then removes the listener. The width is known only after
     * layout, so this cannot happen at inflation.
     */
    private View initKnowMoreDialogLayout() {
        final View konwMoreView = inflater.inflate(R.layout.ifund_dialog_gs_know_more, null);
        final TextView bankCircle = (TextView) konwMoreView.findViewById(R.id.know_more_bank_circle);
        final TextView sybCircle = (TextView) konwMoreView.findViewById(R.id.know_more_syb_circle);
        final TextView productCircle = (TextView) konwMoreView.findViewById(R.id.know_more_this_product_circle);
        konwMoreView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bankCircle.getWidth(), bankCircle.getWidth());
                bankCircle.setLayoutParams(params);
                sybCircle.setLayoutParams(params);
                productCircle.setLayoutParams(params);
                konwMoreView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        return konwMoreView;
    }

    @Override
    public boolean onBackPressed() {
        // Pops one back-stack entry if there is one, otherwise finishes the host activity; it
        // returns true either way, so the back press counts as handled.
        if (getFragmentManager().getBackStackEntryCount() >= 1) {
            getFragmentManager().popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

    private String dealwithText(String str) {
        // Replaces an empty string with the default placeholder; the plain text fields of the page
        // go through it.
        return Utils.isEmpty(str) ? getString(R.string.ifund_ft_deafult_str) : str;
    }

    @Override
    public void dealWithDataError(String errorTips) {
        // Confirming closes the dialog and calls onBackPressed, so a load error takes the user off
        // this page.
        createNotDismissDialog(getActivity(),
                errorTips
                , getString(R.string.ifund_ft_confirm)
                , new CustomDialog.DialogButtonListener() {
                    @Override
                    public void onButtonClick(Context context, CustomDialog customDialog, Dialog dialog, int which, int buttonNum) {
                        dissmissNormalDialog();
                        onBackPressed();
                    }
                });
    }

    @Override
    public void onNetworkConnected() {
        // A reconnect reloads only while attached, through the same refresh path as the first
        // load.
        if (isAdded()) {
            mPullToRefreshScrollView.setRefreshing();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still in flight so its callbacks do not reach the old view, then
        // unregisters the receiver added in onCreateView and resets the bottom-scroll flag.
        RequestManager2.getRequestQueue().cancelAll(TAG);
        receiver.unregisterConnectionChangeReceiver(receiver, getActivity());
        resetValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped here rather than in onDestroyView: rootView, and this countdown view with it, is
        // kept across view destruction and reused in onCreateView.
        mCountdown.stopCountdown();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        // Every refresh, whether pulled by hand or started by setRefreshing, fetches the details
        // again.
        requestGSInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 3 is handled; data must be non-null then, and a result
        // naming the fund already shown changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {//和当前的页面进行比较

            if (!mFundCodeStr.equals(data.getStringExtra("fundcode"))) {//重新请求数据

                //初始化一些界面，数据为空
                solidChargeDetailsBean = new SolidChargeDetailsBean();
                solidChargeDetails_historyReferBeans = new ArrayList<>();
                refreshUI(solidChargeDetailsBean, solidChargeDetails_historyReferBeans);

                // Identifiers, page name and title switch to the returned fund; the refresh below
                // then requests it.
                mFundCodeStr = data.getStringExtra("fundcode");
                mFundNameStr = data.getStringExtra("fundname");
                mGSseq = data.getStringExtra("seq");
                mOpenDay = data.getStringExtra("openday");
                initPageName();
                setFundInfo();
                //切换基金后，滚动至顶部
                mPullToRefreshScrollView.getRefreshableView().scrollTo(0, 0);
                mPullToRefreshScrollView.setRefreshing();

            }
        }
    }

    @Override
    public void onScroll(boolean isUp) {

    }

    @Override
    public void onScrollBottom(boolean isBottom) {
        // Posts the bottom analytics event only on the first bottom reach since the view was
        // created.
        if (isBottom && isFirstScrollBottom) {
            isFirstScrollBottom = false;
            postEvent(pageName + ".bottom");
        }
    }

    @Override
    public void onScrollChange(int x, int y, int oldx, int oldy) {

    }

    private void resetValue() {
        isFirstScrollBottom = true;
    }

    @Override
    public void countdownFinishListener() {//倒计时结束回调
        // Ends a phase without a network call: presale "1" becomes selling "2", selling "2"
        // becomes sold out "3", and the page is re-rendered from the same bean. The flag is read
        // by computeInTime during that re-render and cleared afterwards.
        isAutoRefresh = true;
        // A status other than "1" or "2" is left as it is, but the page is still redrawn.
        if ("1".equals(solidChargeDetailsBean.getStatus())) {//预售期结束转为售卖状态
            solidChargeDetailsBean.setStatus("2");//刷新定存状态
        } else if ("2".equals(solidChargeDetailsBean.getStatus())) {//售卖期倒计时刷新售罄状态
            solidChargeDetailsBean.setStatus("3");//刷新定存状态
        }
        refreshUI(solidChargeDetailsBean, solidChargeDetails_historyReferBeans);
        isAutoRefresh = false;
    }
}
