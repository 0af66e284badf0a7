/*
 * Shared base for the turn-in and turn-out fragments. It builds the view once, wires the amount
 * input, confirm button, protection text, bank spinner and title bar, and offers helpers for
 * validation, errors, dialogs, opening detail pages and tracking. Subclasses supply the layout
 * through getOverRiskText, fill content in initContentView, reset state in onClear and supply the
 * fund code. The root view is cached across view recreation, while the keyboard docker is attached
 * on each onCreateView and released in onDestroyView. Tracking names are pageName followed by the
 * joined action parts.
 */
package com.evtanix.android.bank.fund.supercoin.turn;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.net.util.NetworkUtils;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.supercoin.details.SuperCoinDetailFragment;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.ActivityUtils;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.widget.NumberInputField;
import com.evtanix.android.fundtrade.fragment.BuyRiskBaseFragment;
import com.evtanix.android.fundtrade.view.BankSpinner;
import com.evtanix.android.fundtrade.view.ConvertFundSpinner;

import java.math.BigDecimal;

import unnamed.ActionTracker;
import unnamed.DetailPresenter;

/**
 * 超级转入转出的基类Fragment
 */

public abstract class SuperCoinTurnBaseFragment extends BuyRiskBaseFragment {
    /**
     * 金额输入框
     */
    protected NumberInputField amountInput;

    /**
     * 确定按钮
     */
    protected Button confirmButton;

    /**
     * 保护文字区域
     */
    protected TextView protectText;

    /**
     * 银行卡选择框
     */
    protected BankSpinner bankSpinner;

    private TitleBar titleBar;

    /**
     * Survives onDestroyView, so a recreated view reuses the layout already inflated and whatever
     * state it holds.
     */
    private View rootView;

    /**
     * Read through getRequestType; this class declares it but never assigns it.
     */
    protected int requestType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When reusing the cached view, it is first detached from its old parent, because a view
        // can have only one parent. The keyboard is then attached again because onDestroyView
        // released it. On first creation, initViews must come before initTitleBar, which uses
        // titleBar, and before initKeyboard, which needs amountInput; initContentView and onClear
        // run last.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            initKeyboard();
        } else {
            rootView = inflater.inflate(getOverRiskText(), container, false);
            initViews(rootView);
            initTitleBar();

            initKeyboard();
            initContentView(rootView);
            onClear();
        }
        return rootView;
    }

    private void initTitleBar() {
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews(View rootView) {
        amountInput = (NumberInputField) findViewBaseId(rootView, R.id.number_input_field);
        confirmButton = (Button) findViewBaseId(rootView, R.id.confirm_btn);
        protectText = (TextView) findViewBaseId(rootView, R.id.protect_text);
        bankSpinner = (BankSpinner) findViewBaseId(rootView, R.id.bank_select_layout);
        titleBar = (TitleBar) findViewBaseId(rootView, R.id.title_bar);

        // Touching outside the bank spinner does not dismiss it.
        bankSpinner.setCanceledOnTouchOutside(false);

        confirmButton.setOnClickListener(this);
        // The confirm button starts disabled until a subclass calls setConfirmClickable or
        // getAssessText.
        confirmButton.setEnabled(false);

        bankSpinner.setDisplayListener(new ConvertFundSpinner.DisplayListener() {
            @Override
            public void onShow() {
                // Each time the spinner opens, a ".unfold" event is posted; closing it posts
                // nothing.
                postEvent(buildPageEvent(".unfold"));
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void initKeyboard() {
        // Skips keyboard setup when the layout has no number input field.
        if (amountInput != null) {
            amountInput.initKeyboardDocker(getActivity());
            amountInput.setOnClearClickListener(new NumberInputField.ClearClickListener() {
                @Override
                public void onClearClick(View view) {
                    postEvent(buildPageEvent(".delete"));
                }

                @Override
                public void onMaxValueClick(View view) {
                    postEvent(buildPageEvent(".total"));
                }
            });
        }
    }

    /**
     * Always shows the error dialog with null content, which means the generic message.
     */
    public void getUserRiskRate() {
        showErrorDialog(null);
    }

    /**
     * 显示错误弹框
     *
     * @param content
     */
    public void showErrorDialog(String content) {
        // Empty content falls back to the generic tip, and no network overrides any content. For
        // example, a specific server message is replaced by the network-disabled text when the
        // device is offline.
        if (Utils.isEmpty(content)) {
            content = getString(R.string.ifund_error_request_tips2);
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            content = getString(R.string.ifund_network_disable);
        }
        // The dialog cannot be cancelled or dismissed by an outside touch. Its only button
        // dismisses it and then goes back, leaving the page.
        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setContentText(content)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(getString(R.string.ifund_button_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                }).create().show();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public void setTitle2(String title) {
        titleBar.setTitleStr(title);
    }

    protected abstract int getOverRiskText();

    protected abstract void initContentView(View rootView);

    protected abstract void onClear();

    /**
     * 判断目标值是否大于等于基准值
     *
     * @param target
     * @param base
     * @return
     */
    public boolean isAtLeast(String target, BigDecimal base) {
        // Empty input gives false; otherwise the value is compared numerically. For example,
        // "100.00" against 100 gives true. Non-numeric text makes the BigDecimal constructor throw
        // NumberFormatException.
        return !TextUtils.isEmpty(target) && new BigDecimal(target).compareTo(base) >= 0;
    }

    /**
     * 判断目标值是否小于等于基准值
     *
     * @param target
     * @param base
     * @return
     */
    public boolean isAtMost(String target, BigDecimal base) {
        // Unlike isAtLeast, empty input gives true here. For example, "" against 50 gives true and
        // "50.01" gives false.
        return TextUtils.isEmpty(target) || new BigDecimal(target).compareTo(base) <= 0;
    }

    /**
     * 检测是否超额，并做相关操作
     *
     * @param isExceed
     * @param errorText
     */
    public void checkExceed(boolean isExceed, String errorText) {
        // Acts only when the amount exceeds the limit; when it does not, an error text already
        // shown is not cleared.
        if (isExceed) {
            setAmountError(errorText);
            postEvent(buildPageEvent(".exceed"));
        }
    }

    /**
     * 设置金额输入框的错误提示
     */
    public void setAmountError(String errorText) {
        amountInput.setErrorText(errorText);
    }

    public abstract String getFundCode();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (amountInput != null) {
            // Releases the keyboard docker, which onCreateView attaches again on reuse, while the
            // cached rootView is kept.
            amountInput.destroyKeyboardDocker();
        }
    }

    /**
     * 设置确定按钮的背景及可用状态
     */
    public void getAssessText(boolean hasAssessFailed) {
        // true gives the red background and enables the button, and false gives the grey
        // background and disables it.
        int resID = hasAssessFailed ? R.drawable.ifund_fe5d4e_selector_normal :
                R.drawable.ifund_d6d6d6_selector_normal;
        confirmButton.setBackgroundResource(resID);
        confirmButton.setEnabled(hasAssessFailed);
    }

    /**
     * 设置按钮点击状态
     *
     * @param canClick 是否可点击true or false
     */
    public void setConfirmClickable(boolean canClick) {
        getAssessText(canClick);
        // Clickability follows the same flag as the enabled state.
        confirmButton.setClickable(canClick);
    }

    /**
     * 打开明细页面，并提供一些属性值
     *
     * @param appSerialNo 流水号
     * @param changeType  转入类型
     */
    public void openDetailPage(String appSerialNo, String changeType) {
        // The detail fragment receives the serial number, this fragment's fund code, 2 (the list
        // screen passes 1) and the change type. The resume-event flag is set after the fragment is
        // added.
        SuperCoinDetailFragment detailFragment = SuperCoinDetailFragment.newInstanceWithFundCode(appSerialNo,
                getFundCode(), 2, changeType);
        new DetailPresenter(detailFragment);
        ActivityUtils.addFragmentToActivity(getActivity().getSupportFragmentManager(), detailFragment, R.id.content);
        setIsSendResumeEvent(true);
    }

    /**
     * 打开超级转入错误详情
     * @param appSerialNo
     * @param changeType
     * @param errorDetailText
     */
    public void openDetailPageWithExtra(String appSerialNo, String changeType, String errorDetailText) {
        // Same as openDetailPage, except that the fragment also receives the error detail text.
        SuperCoinDetailFragment detailFragment = SuperCoinDetailFragment.newInstanceWithTurnInError(appSerialNo,
                getFundCode(), 2, changeType, errorDetailText);
        new DetailPresenter(detailFragment);
        ActivityUtils.addFragmentToActivity(getActivity().getSupportFragmentManager(), detailFragment, R.id.content);
        setIsSendResumeEvent(true);
    }

    public String buildPageEvent(String... actionName) {
        return pageName + Utils.jointStrUnSyc(actionName);
    }

    public void showProcessDialog() {
        showTradeProcessDialog(getString(R.string.ifund_ft_wait_tips), getString(R.string.ifund_ft_do_not_close_widow));
    }

    /**
     * 发送页面事件
     */
    public void postPageEvent(String event, String time) {
        postEvent(buildPageEvent(event), time);
    }

    public void postTradeEvent(String ybm, String page, String desc) {
        // Sends the built event name with the page and description, passing null for the other
        // tracker arguments.
        ActionTracker.track(getContext(), buildPageEvent(ybm), null, page, desc, null, null);
    }

    public void dismissProcessDialog() {
        dismissTradeProcessDialog();
    }

    public int getRequestType() {
        return requestType;
    }

    public void setProtectText(String coinPrice) {
        // Fills the protection text from a format string with coinPrice inserted.
        protectText.setText(getString(R.string.ifund_super_coin_protect_text, coinPrice));
    }
}
