/*
 * Inflates a layout supplied by the subclass once per fragment instance and binds the shared title
 * bar and error views from it. It then calls the subclass hooks initView and initData, in that
 * order. Later onCreateView calls detach and return the same view instead of rebuilding it, so the
 * hooks do not run again. A connectivity receiver is registered in onCreate and unregistered in
 * onDestroy, with this fragment as its listener.
 */
package com.evtanix.android.bank.fund.supercoin.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.fragment.BaseFragment;
import com.evtanix.android.fundtrade.view.RequestErrorLayout;

public abstract class SuperCoinDetailBaseFragment extends BaseFragment {
    protected RequestErrorLayout requestErrorLayout;
    protected TitleBar titleBar;
    private View contentView;

    private LinearLayout errorLayoutContainer;

    private ConnectionChangeReceiver connectionChangeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionChangeReceiver = ConnectionChangeReceiver
                .registerConnectionChangeReceiver(getContext());
        connectionChangeReceiver.setNetworkConnectListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 已创建的视图直接复用，先从原父容器移除
        if (contentView != null) {
            // A view can have only one parent, so a kept view that is not detached from its old
            // container would make the framework's add fail.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {

            int resLayoutId = getLayoutId();
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView = inflater.inflate(resLayoutId, container, false);
            bindViews(contentView);
            initView(contentView);
            initData();
        }
        return contentView;
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) findViewBaseId(view, R.id.title_bar);
        requestErrorLayout = (RequestErrorLayout) findViewBaseId(view, R.id.request_error);
        errorLayoutContainer = (LinearLayout) findViewBaseId(view, R.id.request_error_layout);
        // The fragment itself receives right-text clicks. The left button maps to the back action.
        titleBar.setRightTextViewOnClickListener(this);
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View contentView);

    protected abstract void initData();

    /**
     * titleBar is set only after the first onCreateView, so calling this earlier dereferences
     * null.
     */
    public void setTitleText(String title) {
        titleBar.setTitleStr(title);
    }

    public String buildPageName(String... pages) {
        // Prefixes the inherited pageName to whatever Utils.jointStrUnSyc builds from the given
        // parts.
        return pageName + Utils.jointStrUnSyc(pages);
    }

    public void showProcessDialog() {
        showTradeProcessDialog(getString(R.string.ifund_ft_wait_tips),
                getString(R.string.ifund_ft_do_not_close_widow));
    }

    public void dismissProcessDialog() {
        dismissTradeProcessDialog();
    }

    /**
     * Both error views get the same visibility. Like setTitleText, this needs bindViews to have
     * run first.
     */
    public void setErrorVisibility(int visibility){
        errorLayoutContainer.setVisibility(visibility);
        requestErrorLayout.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the fragment.
        connectionChangeReceiver.unregisterConnectionChangeReceiver(connectionChangeReceiver,
                getContext());
    }
}
