/*
 * Adds dialog helpers and page-event naming on top of BaseFragment. The protected show methods do
 * not build a dialog right away: each wraps the work in a Runnable handed to post, and the private
 * builders then create it through DialogUtil. Those dialogs are made non-cancelable, and any empty
 * button text falls back to a string resource. The page-event methods put pageName in front of the
 * joined names and forward the result to postEvent, with an optional argument string.
 */
package com.evtanix.android.fundtrade.fragment.base;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.fragment.BaseFragment;

/**
 * 带弹框的fragment。
 *
 */

public class DialogFragment extends BaseFragment {
    /**
     * 显示有 确定 按钮的dialog
     *
     * @param message   message
     * @param listener  按钮点击事件
     */
    protected void showDialog2(String message,DialogInterface.OnClickListener listener) {
        // Passing null as the button text makes showMessageDialog fall back to the
        // ifund_button_confirm label, so the caller sets only the message and the click handler.
        showDialogWithButton(message, null, listener);
    }
    /**
     * 显示带标题的两个button的弹窗
     * @param title             标题
     * @param message           信息
     * @param negativeText      取消按钮文案
     * @param positiveText      确定按钮文案
     * @param negativeListener  取消按钮点击事件
     * @param positiveListener  确定按钮点击事件
     */
    protected void showTitledDialog(final String title, final String message, final String negativeText,
                                    final String positiveText, final DialogInterface.OnClickListener negativeListener,
                                    final DialogInterface.OnClickListener positiveListener){
        // The dialog is built inside a Runnable given to post, not during this call. The
        // parameters are final so the anonymous Runnable can capture them.
        post(new Runnable() {
            @Override
            public void run() {
                showTitledDialogWithButtons(title, message, negativeText, positiveText, negativeListener, positiveListener);
            }
        });
    }
    /**
     * 显示带有按钮的dialog，通过post方式显示
     *
     * @param message   message
     * @param buttonText  按钮文案
     * @param listener  按钮点击事件
     */
    protected void showDialogWithButton(final String message, final String buttonText, final DialogInterface.OnClickListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                showMessageDialog(message, buttonText, listener);
            }
        });
    }

    /**
     * Builds the single-button dialog. Both cancel switches are turned off, so the one positive
     * button is the way it is meant to close. TextUtils.isEmpty treats null and "" the same, so
     * either value gives the confirm string resource.
     */
    private void showMessageDialog(final String message,final String buttonText,final DialogInterface.OnClickListener listener){
        DialogUtil.getNormalFeedbackDialogBuilder(
                getContext())
                .setContentText(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(TextUtils.isEmpty(buttonText)?getString(R.string.ifund_button_confirm):buttonText, listener)
                .create().show();
    }

    /**
     * 显示带标题的两个button的弹窗
     * @param title             标题
     * @param message           信息
     * @param negativeText      取消按钮文案
     * @param positiveText      确定按钮文案
     * @param negativeListener  取消按钮点击事件
     * @param positiveListener  确定按钮点击事件
     */
    private void showTitledDialogWithButtons(final String title,final String message,final String negativeText,final String positiveText,
                                             final DialogInterface.OnClickListener negativeListener, final DialogInterface.OnClickListener positiveListener){
        // Each button label falls back on its own: an empty positiveText becomes
        // ifund_button_confirm and an empty negativeText becomes ifund_report_download_cancel_str.
        // Each label keeps its own listener.
        DialogUtil.getNormalFeedbackDialogBuilder(
                getContext())
                .setContentText(message)
                .setTitle(title)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(TextUtils.isEmpty(positiveText)?getString(R.string.ifund_button_confirm):positiveText, positiveListener) //确定文案，确定点击事件
                .setNegativeButton(TextUtils.isEmpty(negativeText)?getString(R.string.ifund_report_download_cancel_str):negativeText, negativeListener) //取消文案，取消点击事件
                .create().show();
    }


    /**
     * The page name is pageName followed by whatever Utils.jointStrUnSyc returns for the names.
     * postPageEvent and postPageEventWithArg both build their event names through this method.
     */
    public String buildPageName(String ...names){
        return pageName+ Utils.jointStrUnSyc(names);
    }

    public void postPageEvent(String ...names){
        postEvent(buildPageName(names));
    }

    /**
     * args is passed unchanged as postEvent's second argument; only the names go into the event
     * name.
     */
    public void postPageEventWithArg(String args,String ...names){
        postEvent(buildPageName(names),args);
    }
}
