/*
 * Home page of the super coin feature: it loads the account and home data through
 * HomePresenterImpl and shows balance, earnings, sub-account, investment and notice panels,
 * sending taps back to the presenter. The first onResume calls presenter.loadFirst with the
 * arguments; later resumes, pull-to-refresh, retry and network reconnect all go through
 * refreshData, which shows the refresh header and calls loadData. The presenter answers with
 * showHomeData or showError, and both end the refresh and switch between the content and the error
 * layout. Two flags set at view creation pick the first load and allow the "no service" hint to
 * show once.
 */
package com.evtanix.android.bank.fund.supercoin.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshCustomScrollView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.view.MarqueeView;
import com.evtanix.android.fundtrade.view.RequestErrorLayout;

import unnamed.SuperCoinHomeData;
import unnamed.SuperCoinHomeResult;
import unnamed.SubAccountData;
import unnamed.HomePresenter;
import unnamed.HomePresenterImpl;
import unnamed.HomeView;

/**
 * 超级红包首页
 */
public class SuperCoinHomePageFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ScrollView>, SuperCoinInvestmentView.OnInvestmentClickListener,
        RequestErrorLayout.OnDataErrorClickListener,HomeView{
    private PullToRefreshCustomScrollView pullToRefreshLayout;

    private TitleBar titleBar;
    private ImageView helpImage;
    private ImageView cardInOutImage;
    private TextView remainingMoneyText;
    private LinearLayout thousandTimeLayout;
    private TextView thousandTimeEarningText;
    private TextView addUpEarnText;
    private TextView yesterdayEarnText;
    private FrameLayout yesterdayEarnLayout;
    private FrameLayout addUpEarnLayout;
    private SuperCoinInvestmentView investmentView;
    private RelativeLayout buyFundLayout;
    private SuperCoinSubAccountView subAccountView;
    private TextView turnOutText;//转出
    private TextView turnInText;//转入
    private RelativeLayout contentLayout;
    private MarqueeView noticeMarquee;//展示公告内容
    private RelativeLayout noticeLayout;//包含公告栏的Layout
    private View clickView;
    private LinearLayout hintLayout;
    private RequestErrorLayout requestErrorLayout;

    private HomePresenter presenter;
    /**
     * True until the first onResume, which uses it to choose loadFirst over a plain refresh.
     */
    private boolean isFirst;
    /**
     * True until the disabled-account hint has been shown once; after that the hint stays hidden
     * for this view.
     */
    private boolean hasShowErrorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerConnectionChangeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // When Utils.isRootViewNULL reports a cached root view it is reused and none of the setup
        // below runs again, so the flags keep their values.
        if(!Utils.isRootViewNULL(mRootView)){
            rootView = mRootView;
        }else{
            mRootView = inflater.inflate(R.layout.ifund_fragment_super_coin_home_page, container, false);
            setPageName();
            // The presenter and flags must exist before onResume, which reads both.
            initPresenter();
            initFlags();
            initViews(mRootView);//初始化控件

            rootView = mRootView;
        }
        return rootView;
    }

    private void setPageName(){
        pageName = "details_super_holder";
    }

    private void initPresenter(){
        presenter = new HomePresenterImpl(this,this);
    }
    private void initFlags(){
        hasShowErrorLayout = true;
        isFirst = true;
    }

    private void initViews(final View rootView) {

        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        pullToRefreshLayout = (PullToRefreshCustomScrollView) rootView.findViewById(R.id.fragment_super_coin_home_page_pull_to_refresh);
        helpImage = (ImageView) rootView.findViewById(R.id.fragment_super_coin_home_page_iv_help);
        cardInOutImage = (ImageView) rootView.findViewById(R.id.same_card_in_out);
        remainingMoneyText = (TextView) rootView.findViewById(R.id.fragment_super_coin_home_page_tv_my_remaining_money);
        thousandTimeLayout = (LinearLayout) rootView.findViewById(R.id.fragment_super_coin_home_page_ll_thousand_time_earning);
        thousandTimeEarningText = (TextView) rootView.findViewById(R.id.fragment_super_coin_home_page_tv_thousand_time_earning);
        addUpEarnText = (TextView) rootView.findViewById(R.id.fragment_super_coin_home_page_tv_add_up_earn);
        yesterdayEarnText = (TextView) rootView.findViewById(R.id.fragment_super_coin_home_page_tv_yesterday_earn);
        yesterdayEarnLayout = (FrameLayout) rootView.findViewById(R.id.fragment_super_coin_home_page_fl_yesterday_earn);
        addUpEarnLayout = (FrameLayout) rootView.findViewById(R.id.fragment_super_coin_home_page_fl_add_up_earn);
        investmentView = (SuperCoinInvestmentView) rootView.findViewById(R.id.fragment_super_coin_home_page_investment_view);
        buyFundLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_super_coin_home_page_rl_buy_fund);
        subAccountView = (SuperCoinSubAccountView) rootView.findViewById(R.id.fragment_super_coin_home_page_sub_account_view);
        turnOutText = (TextView) rootView.findViewById(R.id.fragment_super_coin_home_page_tv_turn_out);
        turnInText = (TextView) rootView.findViewById(R.id.fragment_super_coin_home_page_tv_turn_in);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_super_coin_home_page_rl_content);
        noticeMarquee = (MarqueeView) rootView.findViewById(R.id.fragment_super_coin_home_page_tv_notice);
        noticeLayout = (RelativeLayout)rootView.findViewById(R.id.fragment_super_coin_home_page_rl_notice);
        clickView = rootView.findViewById(R.id.fragment_super_coin_home_page_view_click);
        hintLayout = (LinearLayout) rootView.findViewById(R.id.fragment_super_coin_home_page_ll_hint_turn_disable);
        requestErrorLayout = (RequestErrorLayout) rootView.findViewById(R.id.fragment_super_coin_home_page_request_error);


        // Only a pull from the top starts a refresh, and the header also shows for refreshes
        // started in code.
        pullToRefreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshLayout.setOnRefreshListener(this);
        pullToRefreshLayout.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshLayout.setShowViewWhileRefreshing(true);
        pullToRefreshLayout.setCustomPaddingTop(true);
        // Makes the scroll content stretch to the full height even when it is shorter than the
        // screen.
        pullToRefreshLayout.getRefreshableView().setFillViewport(true);

        //设置点击事件
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightTextViewOnClickListener(this);
        helpImage.setOnClickListener(this);
        thousandTimeLayout.setOnClickListener(this);
        yesterdayEarnLayout.setOnClickListener(this);
        addUpEarnLayout.setOnClickListener(this);
        investmentView.setOnInvestmentClickListener(this);
        buyFundLayout.setOnClickListener(this);
        turnOutText.setOnClickListener(this);
        turnInText.setOnClickListener(this);
        clickView.setOnClickListener(this);
        cardInOutImage.setOnClickListener(this);
        requestErrorLayout.setDataErrorOnClickListener(this);

        //初始化UI状态
        turnOutText.setEnabled(false);
        turnInText.setEnabled(false);
        hintLayout.setVisibility(View.GONE);
        noticeMarquee.setTextColor(getResources().getColor(R.color.ifund_color_e6921a));
        // The notice starts empty and is filled only when the home data asks for it.
        noticeMarquee.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The marquee is restarted on every resume and stopped in onDestroyView.
        noticeMarquee.setText(noticeMarquee.getText());
        noticeMarquee.startMarquee();
        if (isFirst){
            isFirst = false;
            presenter.loadFirst(getArguments());
        }else{
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending hide task stops it from touching the hint after the view is gone.
        presenter.release();
        //解绑点转出无服务的hint的延迟退出任务
        mUiHandler.removeCallbacks(hideHintRunnable);
        noticeMarquee.stopMarquee();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectionChangeReceiver();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        refreshData();
    }

    @Override
    public void onRetry(int status) {
        refreshData();
    }

    @Override
    public void onNetworkConnected() {
        // The connection receiver lives from onCreate to onDestroy, so reloads are skipped while
        // the fragment is detached.
        if (isAdded()){
            refreshData();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    /**
     * 执行数据刷新动作，包含展示拉动刷新
     */
    private void refreshData() {
        // Shows the refresh header; showHomeData and showError each call onRefreshComplete to end
        // it.
        pullToRefreshLayout.setRefreshing();
        presenter.loadData();
    }

    @Override
    public void showHomeData(SuperCoinHomeResult homeResult) {
        pullToRefreshLayout.onRefreshComplete();
        // Any of the three parts being null counts as a failed request. It shows ERROR_TYPE_DATA and
        // hides the content and the title's right text; showError uses ERROR_TYPE_NETWORK instead.
        if (homeResult == null || homeResult.getHomeData() == null || homeResult.getSubAccountData() == null) {
            //请求服务器失败，展示错误页面
            requestErrorLayout.setErrorType(RequestErrorLayout.ERROR_TYPE_DATA);
            requestErrorLayout.setVisibility(View.VISIBLE);
            titleBar.getRightTextView().setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        } else {//请求服务器成功，展示主页内容
            requestErrorLayout.setVisibility(View.GONE);
            titleBar.getRightTextView().setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            SubAccountData subAccountData = homeResult.getSubAccountData();
            // The account counts as enabled only for the exact text "1"; a null state compares
            // unequal and disables both buttons.
            boolean isAccountEnable = TextUtils.equals("1", subAccountData.getAccountState());
            turnOutText.setEnabled(isAccountEnable);
            turnInText.setEnabled(isAccountEnable);

            //刚进来为无服务限制显示对应的提示框
            if (hasShowErrorLayout && !isAccountEnable) {
                hasShowErrorLayout = false;
                hintLayout.setVisibility(View.VISIBLE);
                mUiHandler.postDelayed(hideHintRunnable, 2000);
            }

            // Missing values are shown as "--" here and for both earnings below.
            remainingMoneyText.setText(Utils.replaceTextIfNull(subAccountData.getRemainingMoney(), "--"));
            String thousandTimeEarn;
            // With no value, the default string is formatted in and the layout is disabled so it
            // no longer responds to taps.
            if (!Utils.isTextNull(subAccountData.getThousandTimesEarn())) {
                thousandTimeEarn = String.format(getString(R.string.ifund_super_coin_thousand_times_earn_str), subAccountData.getThousandTimesEarn());
                thousandTimeLayout.setEnabled(true);
            } else {
                thousandTimeEarn = String.format(getString(R.string.ifund_super_coin_thousand_times_earn_str), getString(R.string.ifund_default_str));
                thousandTimeLayout.setEnabled(false);
            }
            thousandTimeEarningText.setText(thousandTimeEarn);
            thousandTimeEarningText.setVisibility(View.VISIBLE);
            yesterdayEarnText.setText(Utils.replaceTextIfNull(subAccountData.getYesterdayEarn(), "--"));
            addUpEarnText.setText(Utils.replaceTextIfNull(subAccountData.getAddUpEarn(), "--"));

            //初始化子账户
            if (subAccountData.hasSubAccount()) {

                subAccountView.setVisibility(View.VISIBLE);
                subAccountView.initModel(subAccountData.getSubAccountModel());
            } else {
                subAccountView.setVisibility(View.GONE);
            }

            //初始化投资视图
            SuperCoinHomeData superCoinHomeData = homeResult.getHomeData();
            //判断是否显示投资视图
            if (superCoinHomeData.isShowInvestment()) {
                investmentView.setVisibility(View.VISIBLE);
                investmentView.initModel(pageName, superCoinHomeData.getInvestmentModel());
            } else {
                investmentView.setVisibility(View.GONE);
            }

            //判断是否展示公告栏
            if (superCoinHomeData.isShowNotice()) {

                //初始化公告
                noticeMarquee.setText(superCoinHomeData.getNotice().getContent());
                noticeMarquee.setTextSize(14);
                noticeMarquee.setSpeed(12);
                noticeMarquee.requestFocus();

                noticeLayout.setVisibility(View.VISIBLE);
            } else {

                noticeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created with the fragment, posted on mUiHandler in showHomeData and removed in
     * onDestroyView.
     */
    private Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onInvestmentClick(View view) {
        presenter.onInvestmentClick();
    }

    @Override
    public void showError() {
        pullToRefreshLayout.onRefreshComplete();
        requestErrorLayout.setErrorType(RequestErrorLayout.ERROR_TYPE_NETWORK);
        requestErrorLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        titleBar.getRightTextView().setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Each view id sends its own presenter call; the two earning panels share onEarningClick
        // and differ only in the suffix they pass.
        if (id == R.id.left_btn) {                                  //标题栏左按钮点击事件

            onBackPressed();


        } else if (id == R.id.right_text) {                        //标题栏右按钮点击事件

            presenter.onRightTextClick();


        } else if (id == R.id.fragment_super_coin_home_page_iv_help) {//超级红包说明书点击事件

            presenter.onHelpClick();

        } else if (id == R.id.fragment_super_coin_home_page_ll_thousand_time_earning) {//点击百倍赚

            presenter.onThousandTimeClick();


        } else if (id == R.id.fragment_super_coin_home_page_fl_yesterday_earn) {//昨日收益点击事件

            presenter.onEarningClick(".income.yesterday");


        } else if (id == R.id.fragment_super_coin_home_page_fl_add_up_earn) {//累计收益点击事件

            presenter.onEarningClick(".income.total");


        } else if (id == R.id.fragment_super_coin_home_page_rl_buy_fund) {//去购基按钮点击事件

            presenter.onBuyFundClick();


        } else if (id == R.id.fragment_super_coin_home_page_tv_turn_in) {//转入按钮点击事件

            presenter.onTurnInClick();


        } else if (id == R.id.fragment_super_coin_home_page_tv_turn_out) {//转出按钮点击事件

            presenter.onTurnOutClick();

        } else if (id == R.id.fragment_super_coin_home_page_view_click) {

            // The overlay view sends the same presenter call as a tap in the investment view.
            presenter.onInvestmentClick();

        } else if (id == R.id.same_card_in_out){//同卡进出说明点击事件
            showCardInOutDialog();
        }
    }

    /**
     * A new dialog is built for each tap, closable with back or a tap outside.
     */
    private void showCardInOutDialog() {
        DialogUtil.getInstructionDialogBuilder(getContext())
                .setTitle(getString(R.string.ifund_safe_card_in_out))
                .setContentText(getString(R.string.ifund_for_your_safe_card_in_out))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create()
                .show();
    }
}
