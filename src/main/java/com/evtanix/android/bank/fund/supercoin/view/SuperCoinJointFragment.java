/*
 * Hosts the super coin joint page, whose data handling belongs to a JointPresenter; this fragment
 * itself manages only a progress bar, an error layout and the back button. The layout is inflated
 * once and cached in mRootView, and the presenter is created before the arguments are parsed and
 * the views bound. Every onResume, retry tap and network reconnection goes through loadData, which
 * shows the progress bar and asks the presenter for data. The JointView callbacks showError and
 * hideError both hide the progress bar again. The presenter is released when the view is
 * destroyed.
 */
package com.evtanix.android.bank.fund.supercoin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.view.RequestErrorLayout;

import unnamed.JointPresenter;
import unnamed.JointPresenterImpl;
import unnamed.JointView;

public class SuperCoinJointFragment extends BaseFragment implements JointView, View.OnClickListener, RequestErrorLayout.DataErrorOnClickListener {

    // presenter
    private JointPresenter presenter = null;
    // 页面布局
    private RequestErrorLayout errorLayout = null;
    private TitleBar titleBar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.registerConnectionChangeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Utils.isRootViewNULL(mRootView)) {
            mRootView = inflater.inflate(R.layout.ifund_fragment_super_coin_joint, container, false);
            this.initPresenter();
            this.loadArguments();
            this.initViews(mRootView);
            initTitleBar();
        }
        return mRootView;
    }

    private void initTitleBar() {
        this.titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Data is requested on every resume, not only the first one.
        loadData();
    }

    // 请求数据
    private void loadData() {
        this.displayProgressBarLay();
        this.presenter.requestData();
    }

    // 初始化presenter
    private void initPresenter() {
        this.presenter = new JointPresenterImpl(this, this);
    }

    // 读取页面参数
    private void loadArguments() {
        Bundle arg = getArguments();
        this.presenter.parseArguments(arg);
    }

    // 初始化控件
    private void initViews(View rootView) {
        this.errorLayout = (RequestErrorLayout) rootView.findViewById(R.id.fragment_super_coin_joint_data_error);
        this.errorLayout.setDataErrorOnClickListener(this);
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.release();
        // Hides a progress bar still showing if a request was pending when the view went away.
        this.hideProgressBarLay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterConnectionChangeReceiver();
    }

    @Override
    public void onRetry(int errorType) {
        this.loadData();
    }

    @Override
    public void onNetworkConnected() {
        // isAdded skips the reload while detached, since the receiver stays registered until
        // onDestroy.
        if (isAdded()) {
            this.loadData();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void showError(int errorType) {
        hideProgressBarLay();
        // The error type is handed to the layout; onRetry gets a type back but reloads the same
        // way whatever its value.
        errorLayout.setErrorType(errorType);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        hideProgressBarLay();
        errorLayout.setVisibility(View.GONE);
    }
}
