/*
 * Routes request callbacks into a shared waiting-dialog and failure-tip flow built on ToastUtil.
 * Each RequestListener callback first dismisses the waiting dialog, then, if the fragment is still
 * attached, checks the network and sends one of the TYPE_ codes to mUiHandler. UIHandler turns
 * each code into a toast. isAdded() decides whether work goes through the handler or runs
 * directly, and onDestroy drops queued messages so none run afterwards.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.ParentFragment;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

import unnamed.RequestListener;
import unnamed.ToastUtil;

@Deprecated
@SuppressLint("HandlerLeak")
public abstract class BaseFragment extends ParentFragment implements RequestListener {

    /**
     * Message codes sent to mUiHandler and dispatched by UIHandler.handleMessage; the values only
     * need to differ from each other.
     */
    protected static final int TYPE_WATING_DIALOG = 1;
    protected static final int TYPE_REQUEST_SUCCESS = 2;
    protected static final int TYPE_REQUEST_FAIL = 3;
    protected static final int TYPE_REQUEST_TIMEOUT = 4;
    protected static final int TYPE_REQUEST_NETWORKINAVAILABLE = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed on pause only when the host activity has no view_data_loading
        // view; when that view exists the dialog is left open.
        if (getActivity().findViewById(R.id.view_data_loading) == null) {
            ToastUtil.dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages and posted runnables are dropped first, so no toast or dismissal queued
        // earlier runs after the fragment is gone.
        mUiHandler.removeCallbacksAndMessages(null);
        ToastUtil.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void showWatingDialog() {
        // When attached, the toast is shown through the handler with the activity. When detached
        // there is no activity, so it is shown at once with the application context.
        if (isAdded()) {
            mUiHandler.sendEmptyMessage(TYPE_WATING_DIALOG);
        } else {
            ToastUtil.makeToast(
                    BankFinancingApplication.getContext(),
                    BankFinancingApplication.getContext().getResources()
                            .getString(R.string.ifund_wait_tips),
                    3000,
                    0, Gravity.CENTER, true, 0).show();
        }
    }

    public void dissMissRequestWaitingDialog() {
        ToastUtil.dismissDialog();
    }

    @Override
    public void receive(String result, Object param) {
        dismissWatingDialog();
    }

    @Override
    public void notifyRequestSuccess(String requestId) {
        dismissWatingDialog();
    }

    @Override
    public void notifyRequestFail(String requestId) {
        dismissWatingDialog();
        // When detached, only the dismissal happens. Otherwise the network check chooses between
        // the no-network tip and the generic failure tip.
        if (isAdded()) {
            if (!isNetAvailable(BankFinancingApplication.getContext())) {
                notifyNetworkInavailable(requestId);
            } else {
                mUiHandler.sendEmptyMessage(TYPE_REQUEST_FAIL);
            }
        }
    }

    public void notifyNetworkInavailable(String requestId) {
        dismissWatingDialog();
        if (isAdded()) {
            mUiHandler.sendEmptyMessage(TYPE_REQUEST_NETWORKINAVAILABLE);
        }
    }

    @Override
    public void notifyRequestTimeout(String requestId) {
        dismissWatingDialog();
        if (isAdded()) {
            // Same split as notifyRequestFail, but the activity is the context; getActivity() is
            // non-null here because isAdded() was just checked.
            if (!isNetAvailable(getActivity())) {
                notifyNetworkInavailable(requestId);
            } else {
                mUiHandler.sendEmptyMessage(TYPE_REQUEST_TIMEOUT);
            }
        }
    }

    void dismissWatingDialog() {
        if (isAdded()) {
            // Posting puts the dismissal behind messages already queued, so a waiting-dialog
            // message sent just before is shown first and then dismissed, instead of being left
            // open.
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.dismissDialog();
                }
            });
        } else {
            ToastUtil.dismissDialog();
        }
    }

    protected boolean isNetAvailable(Context context) {
        return Utils.isNetWorkAvailable(context);
    }

    /**
     * Inner, non-static handler, so it can call isAdded(), getActivity() and the fragment's
     * private helpers.
     */
    public class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_WATING_DIALOG:
                    if (isAdded()) {
                        ToastUtil.makeToast(getActivity(), getActivity().getResources().getString(R.string.ifund_wait_tips),
                                3000, 0,
                                Gravity.CENTER, true, 0).show();
                    }

                    break;
                case TYPE_REQUEST_SUCCESS:
                    dismissWatingDialog();
                    break;
                case TYPE_REQUEST_FAIL:
                    // The second argument is passed as the type to ToastUtil.makeAutoDismissToast:
                    // failure uses 4, while timeout and no-network use 3.
                    showRequestFailToastTipAutoDissmiss(
                            BankFinancingApplication.getContext().getResources()
                                    .getString(R.string.ifund_fail_tips),
                            4);
                    break;
                case TYPE_REQUEST_TIMEOUT:
                    showRequestFailToastTipAutoDissmiss(
                            BankFinancingApplication.getContext().getResources()
                                    .getString(R.string.ifund_timeout_tips),
                            3);
                    break;
                case TYPE_REQUEST_NETWORKINAVAILABLE:
                    showRequestFailToastTipAutoDissmiss(
                            BankFinancingApplication.getContext().getResources()
                                    .getString(R.string.ifund_network_inavailable_tips),
                            3);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private void showRequestFailToastTipAutoDissmiss(String tip, int type) {
        // Any open dialog is closed first so the tip replaces it; nothing is shown while detached.
        if (isAdded()) {
            ToastUtil.dismissDialog();
            ToastUtil.makeAutoDismissToast(getActivity(), tip, 3000,
                    type,
                    Gravity.CENTER, 0).showAutoDismiss();
        }

    }

    /**
     * Plain concatenation: with pageName "list_dingtoubao" and name ".stock" the result is
     * "list_dingtoubao.stock".
     */
    public String appendPageName(String name) {
        return pageName + name;
    }
}
