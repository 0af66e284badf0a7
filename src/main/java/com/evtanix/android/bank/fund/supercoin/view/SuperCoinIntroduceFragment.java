/*
 * Shows the super coin introduction page: a web page of the introduction, a bottom button whose
 * form depends on login state, and an error layout when loading fails. The layout is inflated once
 * and cached in mRootView. On that first inflation the fragment sets its page name, builds the
 * presenter, hands it the fragment arguments and wires the views. The presenter decides what is
 * shown by calling showBuyView, showLoginView or showNetworkError. The first onResume after the
 * arguments are read requests data and later resumes call refresh, while onRequestData and a
 * regained network connection request data again.
 */
package com.evtanix.android.bank.fund.supercoin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.view.DataErrorLayout;

import unnamed.DataErrorClickListener;
import unnamed.IntroducePresenter;
import unnamed.IntroducePresenterImpl;
import unnamed.IntroduceView;

public class SuperCoinIntroduceFragment extends BaseFragment implements IntroduceView, DataErrorClickListener {

    // presenter
    private IntroducePresenter presenter = null;
    // 是否需要加载数据
    private boolean needLoad = false;
    // 页面布局
    private TitleBar titleBar = null;
    private Browser browser = null;
    private TextView loginTurnInView = null;
    private TextView logoutTurnInView = null;
    private DataErrorLayout dataErrorLayout = null;
    private FrameLayout investmentLayout = null;
    private FrameLayout bottomLayout = null;
    private LinearLayout hintDisableLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so connectivity callbacks arrive for the
        // whole fragment lifetime, even while no view is attached.
        this.registerConnectionChangeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only when no root view is cached, so a recreated view reuses the old tree,
        // presenter and listeners.
        if (Utils.isRootViewNULL(mRootView)) {
            mRootView = inflater.inflate(R.layout.ifund_fragment_super_coin_introduce, container, false);
            this.initPageName();
            // The presenter must exist before loadArguments, which passes the arguments to it.
            this.initPresenter();
            this.loadArguments();
            this.initViews(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.needLoad){
            this.needLoad = false;
            this.loadData();
        } else{
            presenter.refresh();
        }
    }

    // 请求数据
    private void loadData() {
        presenter.requestData();
    }

    private void initPageName() {
        // Every tracking action posted from onClick starts with this page name, with a suffix such
        // as ".buy" joined onto it.
        pageName = "details_super_void";
    }

    // 初始化presenter
    private void initPresenter() {
        presenter = new IntroducePresenterImpl(this, this);
    }

    // 读取页面参数
    private void loadArguments() {
        Bundle arguments = getArguments();
        presenter.parseArguments(arguments);
        // Set only when the view is first built, so the next onResume performs a full load instead
        // of a refresh.
        needLoad = true;
    }

    // 初始化控件
    private void initViews(View rootView) {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        // The right title text, which starts login, starts hidden; showLoginView reveals it and
        // showBuyView hides it again.
        titleBar.getRightTextView().setVisibility(View.GONE);
        browser = (Browser) rootView.findViewById(R.id.fragment_super_coin_introduce_investment_web);
        loginTurnInView = (TextView) rootView.findViewById(R.id.fragment_super_coin_introduce_tv_investment_login_turn_in);
        logoutTurnInView = (TextView) rootView.findViewById(R.id.fragment_super_coin_introduce_tv_investment_logout_turn_in);
        dataErrorLayout = (DataErrorLayout) rootView.findViewById(R.id.fragment_super_coin_introduce_data_error);
        investmentLayout = (FrameLayout) rootView.findViewById(R.id.fragment_super_coin_introduce_fl_investment);
        bottomLayout = (FrameLayout) rootView.findViewById(R.id.fragment_super_coin_introduce_fl_bottom);
        hintDisableLayout = (LinearLayout) rootView.findViewById(R.id.fragment_super_coin_home_page_ll_hint_turn_disable);

        // All of these clicks arrive in onClick, which tells them apart by view id.
        this.loginTurnInView.setOnClickListener(this);
        this.logoutTurnInView.setOnClickListener(this);
        this.dataErrorLayout.setDataErrorOnClickInterface(this);
        this.titleBar.setRightTextViewOnClickListener(this);
        this.titleBar.setLeftBtnOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterConnectionChangeReceiver();
    }

    @Override
    public void onRequestData() {
        this.loadData();
    }

    @Override
    public void onNetworkConnected() {
        // isAdded skips the request while the fragment is detached, because the receiver stays
        // registered until onDestroy.
        if (isAdded()) {
            this.loadData();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void showBuyView(boolean enable) {
        investmentLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        dataErrorLayout.setVisibility(View.GONE);
        titleBar.getRightTextView().setVisibility(View.GONE);
        logoutTurnInView.setVisibility(View.GONE);
        loginTurnInView.setVisibility(View.VISIBLE);
        loginTurnInView.setEnabled(enable);
        String url = Utils.getIfundHangqingUrl("/ifundapp_app/public/supermoney/introduce.html");
        browser.loadUrl(url);
        hintDisableLayout.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoginView() {
        investmentLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        dataErrorLayout.setVisibility(View.GONE);
        titleBar.getRightTextView().setVisibility(View.VISIBLE);
        logoutTurnInView.setVisibility(View.VISIBLE);
        loginTurnInView.setVisibility(View.GONE);
        String url = Utils.getIfundHangqingUrl("/ifundapp_app/public/supermoney/introduce.html");
        browser.loadUrl(url);
    }

    @Override
    public void showNetworkError() {
        // The changes are posted through mUiHandler instead of being applied at once; only the
        // investment area is hidden, and the bottom bar keeps its state.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                investmentLayout.setVisibility(View.GONE);
                dataErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Each branch posts a tracking event before acting, and the buy events append the
        // presenter's fund code to a fixed prefix.
        if (vId == R.id.fragment_super_coin_introduce_tv_investment_login_turn_in) {
                postEvent(Utils.jointActionName(pageName, ".buy"), Utils.jointActionName("trade_buy_super_", presenter.getFundCode()));
                presenter.buy();
            } else if (vId == R.id.fragment_super_coin_introduce_tv_investment_logout_turn_in) {
                postEvent(Utils.jointActionName(pageName, ".buy.login"), null,"func_login", null, Utils.jointActionName("jj_", presenter.getFundCode()));
                presenter.loginAndBuy(pageName);
            } else if (vId == R.id.right_text) {
                postEvent(Utils.jointActionName(pageName, ".login"), "func_login");
                presenter.login(pageName);
            } else if (vId == R.id.left_btn) {
                onBackPressed();
            }
    }

}
