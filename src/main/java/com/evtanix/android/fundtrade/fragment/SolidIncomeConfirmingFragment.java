/*
 * Shows a solid-income fund purchase that is still awaiting confirmation and lets the user revoke
 * it. requestDetailData builds its query from the fragment arguments and parses the reply into a
 * SolidIncomeConfirmingInfo. It copies the first cursor row into the shared OvCursorBean shape and
 * posts it to bindCursorData on mUiHandler. toOvCursorBean also stores cancelFlag,
 * appSheetSerialNo and transactionAccountId, which updateButtonState and buildRevokeParams read
 * later, so a revoke only carries real values after a detail load has succeeded. A revoke runs a
 * confirm dialog, then a password dialog, then submitRevoke, and handleRevokeResponse routes the
 * reply by its code.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsHelper;
import com.app.common.net.NetworkUtil;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.SolidIncomeTimeLineBaseLayout;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SolidIncomeConfirmingInfo;
import com.evtanix.android.fundtrade.obj.SolidIncomeFundInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import unnamed.PasswordEncryptor;
import unnamed.FundTradeHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

/**
 *  Description : 固收购买确认中页面
 */
public class SolidIncomeConfirmingFragment extends SolidIncomeBaseFragment {

    private LinearLayout bottomLayout;
    private Button confirmButton;
    /**
     * Only the exact string "0" makes the revoke button clickable; null before any load, or any
     * other value, leaves it greyed out. Written only by toOvCursorBean.
     */
    private String cancelFlag;
    /**
     * Serial number of the pending purchase sheet from the detail reply; sent as revokeAppSheetNo
     * in the revoke payload.
     */
    private String appSheetSerialNo;
    /**
     * Account id taken from the detail reply rather than from the arguments; sent as
     * transActionAccountId when revoking and null until toOvCursorBean runs.
     */
    private String transactionAccountId;

    @Override
    protected int getLayoutId() {
        return R.layout.ifund_solid_income_confirming_frag;
    }

    @Override
    protected void initLayoutViews(View view) {
        confirmButton = (Button) view.findViewById(R.id.solid_income_confirming_button);
        bottomLayout = (LinearLayout) view.findViewById(R.id.solid_income_bottom_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onPageResume(getContext());
    }

    @Override
    protected void bindHeaderValues(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        // The first header label is a fixed default string; the reply supplies only the total
        // income, rate, principal and deadline values.
        estimatedEarningsText.setText(getString(R.string.ifund_head_yesterday_income_default));
        totalIncomeText.setText(cursorBean.getNd_holdincome());
        benchmarksIncomeNumberText.setText(textOrDash(cursorBean.getYearsy()) + getResources().getString(R.string.ifund_rate_unit));
        principalText.setText(getString(R.string.ifund_head_principal_yuan));
        principalNumberText.setText(textOrDash(cursorBean.getNd_cost()));
        // The same deadline value appears twice through two different format strings: once in the
        // label and once in the number text.
        deadlineText.setText(getString(R.string.ifund_head_deadline_format, textOrDash(cursorBean.getDeadline())));
        deadlineNumberText.setText(getString(R.string.ifund_head_reset_day_format, textOrDash(cursorBean.getDeadline())));
    }

    @Override
    protected void bindBottomView(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        timeLineLayout.setVisibility(View.VISIBLE);
        // Marks the timeline as in the confirming state before initData hands it the step items.
        timeLineLayout.setIsConfirming(true);
        SolidIncomeTimeLineBaseLayout.TimeLineData revokeParams = buildTimeLineData(cursorBean);
        timeLineLayout.initData(revokeParams);
    }

    /**
     * 构建进度条文本及时间
     *
     * @param cursorbean cursorbean
     */
    private SolidIncomeTimeLineBaseLayout.TimeLineData buildTimeLineData(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorbean) {
        SolidIncomeTimeLineBaseLayout.TimeLineData lineData = new SolidIncomeTimeLineBaseLayout.TimeLineData();
        // 设置当前已走到第2步
        lineData.setCurrentIndex(1);
        lineData.setProgress(0f);
        List<SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem> timeLineItems = new ArrayList<>();
        // Always builds exactly three items, one per branch. The index set above refers to
        // position 1 of this list, so adding or reordering steps means changing the loop bound,
        // the branches and that index together.
        for (int i = 0; i < 3; i++) {
            SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem lineItem = new SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem();
            if (i == 0) {
                lineItem.setUpText("开放日");
                lineItem.setBelowText(cursorbean.getVc_startdate());
            } else if (i == 1) {
                lineItem.setUpText("购买确认中");
                // The middle step is dated with the transaction confirmation date; the last step
                // is dated with the maturity end date, which toOvCursorBean fills from
                // getVc_maturitydate.
                lineItem.setBelowText(cursorbean.getVc_transactioncfmdate());
            } else if (i == 2) {
                lineItem.setUpText("到期日");
                lineItem.setBelowText(cursorbean.getVc_maturityenddate());
            }
            timeLineItems.add(lineItem);
        }
        lineData.setItems(timeLineItems);
        return lineData;
    }

    @Override
    protected void bindExtraInfo(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        // Wires the revoke button from the same reply; its enabled look depends on cancelFlag,
        // which toOvCursorBean set before binding started.
        showActionArea(cursorBean);
    }

    @Override
    protected boolean isExpiredState(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        // A pending purchase is never treated as expired on this page.
        return false;
    }

    @Override
    protected void requestDetailData() {
        // The URL ends with the account id, and the query params come from the fragment arguments.
        // Building the params also sets fundCode and fundName and refreshes the title as a side
        // effect.
        String url = initFields();
        RequestParams request = new RequestParams();
        request.url = url;
        request.params = registerNetworkReceiver();
        request.method = 0;
        request.requestType = 100;
        // The progress dialog goes up before the request, and each reply path takes it down.
        // onData dismisses it first thing, and onError dismisses it before posting the message.
        showProcessDialog();
        RequestManager2.request(request, new RequestCallback() {
            @Override
            public void onData(byte[] data, String fundType) {
                // Parsing and conversion run inside this callback; only the binding is posted to
                // mUiHandler, and it is skipped if the fragment was detached in the meantime. Any
                // exception goes to the catch below and shows the generic error if the fragment is
                // still added. That includes a failed decode, a parse failure, or an empty cursor
                // list hitting get(0) in toOvCursorBean.
                try {
                    dismissProcessDialog();
                    if (data == null) {
                        showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
                    } else {
                        String response = new String(data, "utf-8");
                        SolidIncomeConfirmingInfo info = SolidIncomeConfirmingInfo.parseNetworkResponse(response);
                        if (isInvalidInfo(info)) {
                            showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
                        } else {
                            final SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean = toOvCursorBean(info);
                            // By the time this runnable runs, toOvCursorBean has already
                            // overwritten the revoke fields and fundName.
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        bindCursorData(cursorBean);
                                    }
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    if (isAdded()) {
                        showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
                    }
                }
            }

            @Override
            public void onError(Object e, String requestType) {
                // Tells the two failure cases apart. With no connectivity it shows the network
                // message and also reveals the network error view; any other failure gets only the
                // generic request error.
                dismissProcessDialog();
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                            showErrorMessage(getString(R.string.ifund_check_net));
                            setNetErrorVisibility(View.VISIBLE);
                        } else {
                            showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
                        }
                    }
                });
            }
        }, getActivity(), true);
    }

    /**
     * 转化对象为OvCursorBean
     *
     * @param info info
     */
    private SolidIncomeFundInfo.SingleDataBean.OvCursorBean toOvCursorBean(SolidIncomeConfirmingInfo info) {
        // Reads only the first element of ov_cursor, and get(0) throws on an empty list, which the
        // caller reports as the generic error. Besides returning the bean, it stores the three
        // revoke fields and replaces the fundName read from the arguments with the name from the
        // reply.
        SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean = new SolidIncomeFundInfo.SingleDataBean.OvCursorBean();
        SolidIncomeConfirmingInfo.SingleDataBean data = info.getSingleData();
        SolidIncomeConfirmingInfo.SingleDataBean.OvCursorBean ovCursor = (SolidIncomeConfirmingInfo.SingleDataBean.OvCursorBean) data.getOv_cursor().get(0);
        cursorBean.setVc_fundcode(ovCursor.getVc_fundcode());
        cursorBean.setVc_fundname(ovCursor.getVc_fundname());
        cursorBean.setVc_transactioncfmdate(ovCursor.getVc_transactioncfmdate());
        cursorBean.setNd_holdincome(ovCursor.getNd_holdincome());
        cursorBean.setYearsy(ovCursor.getYearsy());
        cursorBean.setNd_cost(ovCursor.getNd_cost());
        cursorBean.setDeadline(ovCursor.getDeadline());
        cursorBean.setVc_startdate(ovCursor.getVc_startdate());
        cursorBean.setVc_enddate(ovCursor.getVc_enddate());
        cursorBean.setVc_maturityenddate(ovCursor.getVc_maturitydate());
        // The revoke path reads these three fields later, through updateButtonState and
        // buildRevokeParams, so they must be set here before binding.
        cancelFlag = ovCursor.getCancelflag();
        appSheetSerialNo = data.getAppsheetserialno();
        transactionAccountId = data.getTransactionaccountid();
        fundName = ovCursor.getVc_fundname();
        return cursorBean;
    }

    /**
     * 出错信息
     *
     * @param revokeInfo revokeInfo
     */
    private boolean isInvalidInfo(SolidIncomeConfirmingInfo revokeInfo) {
        // Valid only when info and its single data both exist and OvRETCODE is exactly "0000".
        // Calling equals on the literal makes a null code count as invalid instead of throwing.
        return revokeInfo == null || revokeInfo.getSingleData() == null || !"0000".equals(revokeInfo.getSingleData()
                .getOvRETCODE());
    }

    /**
     * The account id is appended straight after the trailing slash, giving
     * ".../querygsbuyconfirming/" followed by the id.
     */
    private String initFields() {
        // 设置请求url
        return Utils.getIfundTradeUrl("/rs/incomequery/querygsbuyconfirming/") + FundTradeHelper.getAccountId(getActivity());
    }

    /**
     * 构建查询参数，并从页面参数中读取基金代码与名称
     */
    private HashMap<String, String> registerNetworkReceiver() {
        // With no arguments it returns an empty map and leaves fundCode, fundName and the title
        // unchanged. Otherwise it always puts all three keys, and a missing argument is sent as a
        // null value. The request key is appsheetserialNo while the argument key read is
        // appsheetserialno; both are used as written.
        HashMap<String, String> params = new HashMap<String, String>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String temporaryFundCode = bundle.getString("fundCode");
            String temporaryAccountID = bundle.getString("solid_income_account_id");
            params.put("appsheetserialNo", bundle.getString("appsheetserialno"));
            params.put("fundCode", temporaryFundCode);
            params.put("transactionAccountId", temporaryAccountID);
            fundCode = temporaryFundCode;
            fundName = bundle.getString("fundName");
            refreshTitle();
        }
        return params;
    }

    /**
     * 显示撤单操作区
     */
    private void showActionArea(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        // The click listener is attached whatever cancelFlag holds; updateButtonState then decides
        // whether the button can actually be clicked.
        bindCancelClick(cursorBean);
        updateButtonState(cursorBean);
    }

    /**
     * 设置按钮UI状态
     */
    private void updateButtonState(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        bottomLayout.setVisibility(View.VISIBLE);
        // For example, cancelFlag "0" gives the red selector background and a clickable button,
        // while "1" or null gives the grey colour and setClickable(false).
        if ("0".equals(cancelFlag)) {
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_fe5d4e_selector_rect));
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundColor(getResources().getColor(R.color.ifund_color_d6d6d6));
            confirmButton.setClickable(false);
        }
        // The button text is set to the withdrawal string in both branches.
        adjustTitleSize(getString(R.string.ifund_solid_income_confirm_withdrawal));
    }

    /**
     * 设置按钮文字
     */
    private void adjustTitleSize(String title) {
        confirmButton.setText(title);
    }

    /**
     * 绑定撤单Listener
     */
    private void bindCancelClick(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is posted before the confirmation dialog opens, so it also
                // counts clicks that are later cancelled.
                postEventMethod("gushou_chicang_daiqueren_chedan");
                showCancelConfirmDialog(cursorBean);
            }
        });
    }

    /**
     * 显示撤单提醒内容框
     */
    private void showCancelConfirmDialog(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        String message = getString(R.string.ifund_ft_cd_message);
        CustomDialog.DialogButtonListener listener = new CustomDialog.DialogButtonListener() {
            @Override
            public void onButtonClick(Context context, CustomDialog fragment, Dialog dialog, int row, int column) {
                // Column 1 is the continue button; it logs the confirm event and opens the
                // password dialog before dismissing this one. Any other column only dismisses and
                // logs the cancel event.
                if (column == 1) {
                    postEventMethod("gushou_chicang_daiqueren_chedan_qeren");
                    showCancelInputDialog(cursorBean);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    postEventMethod("gushou_chicang_dialog_chedan_quxiao");
                }
            }
        };
        createDialog(getActivity(), getString(R.string.ifund_ft_trade_revoke_order_tip_str), message,
                getString(R.string.ifund_ft_cancel), getString(R.string.ifund_ft_continue), listener);
    }

    /**
     * 显示撤单输入
     */
    private void showCancelInputDialog(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        // Guarded because inflating and reading resources need an attached activity; if detached,
        // no dialog appears.
        if (isAdded()) {
            View content = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_trade_detail_cancel_layout, null);
            final EditText passwordEdit = (EditText) content.findViewById(R.id.ft_trade_detail_password_edit);
            TextView amountNumberText = (TextView) content.findViewById(R.id.ft_trade_detail_cancel_amount_text);
            TextView fundNameText = (TextView) content.findViewById(R.id.ft_trade_detail_cancel_fundname_text);
            fundNameText.setText("撤单" + " - " + cursorBean.getVc_fundname());
            // The amount shown for the revoke is the principal (nd_cost) from the bound bean.
            amountNumberText.setText(cursorBean.getNd_cost());
            CustomDialog.DialogButtonListener listener = new CustomDialog.DialogButtonListener() {
                @Override
                public void onButtonClick(Context context, CustomDialog fragment, final Dialog dialog, int row, int column) {
                    // Column 0 hides the keyboard and dismisses. Any other column submits only
                    // when a password was typed; an empty password shows a toast from
                    // validatePassword, and this listener leaves the dialog open by not calling
                    // dismiss.
                    if (column == 0) {
                        // 取消按钮
                        Utils.closeKeyBoard(getContext(), passwordEdit);
                        dialog.dismiss();
                    } else if (validatePassword(passwordEdit)) {
                        submitRevoke(passwordEdit.getText().toString());
                        dialog.dismiss();
                    }
                }
            };
            createDialgForCustomViewWithoutDismiss(getActivity(), getString(R.string.ifund_ft_cancel_apply), content,
                    getString(R.string.ifund_ft_cancel), getString(R.string.ifund_ft_confirm), listener);
        }
    }

    /**
     * 检测密码，如果为空给出提示
     */
    private boolean validatePassword(EditText edit) {
        boolean result = true;
        // Only emptiness is checked, so a password made of spaces passes and is sent.
        if (edit.getText().toString().length() == 0) {
            showToast(getString(R.string.ifund_ft_input_password), false);
            result = false;
        }
        return result;
    }

    /**
     * 发送撤单命令
     */
    private void submitRevoke(String password) {
        // 设置请求url
        String url = Utils.getIfundTradeUrl("/rs/trade/revoke/" + FundTradeHelper.getAccountId(getActivity()) + "/result");
        // The account id sits in the path before "/result", and the encrypted payload goes in the
        // params built from the current revoke fields.
        RequestParams request = new RequestParams();
        request.method = 1;
        request.params = buildRevokeParams(password);
        request.url = url;
        RequestManager2.request(request, new RequestCallback() {
            @Override
            public void onData(byte[] data, String fundType) {
                // A null body shows the generic error. Otherwise the bytes are decoded as UTF-8
                // and handleRevokeResponse decides what to show; onError below always shows the
                // generic error.
                try {
                    dismissProcessDialog();
                    if (data == null) {
                        showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
                    } else {
                        String response = new String(data, "utf-8");
                        handleRevokeResponse(response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
                }
            }

            @Override
            public void onError(Object e, String requestType) {
                showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
            }
        }, getActivity(), true);
    }

    /**
     * 构建请求字段
     */
    @NonNull
    private HashMap<String, String> buildRevokeParams(String password) {
        // The whole revoke payload travels as a single JSON string under the key rsRevokeDTO. If a
        // put throws JSONException, the map is returned without that key. The businessCode,
        // checkFlag and empty capitalMethod are fixed for every revoke.
        HashMap<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            json.put("transActionAccountId", transactionAccountId);
            json.put("capitalMethod", "");
            // The raw password is encrypted by PasswordEncryptor and then upper-cased with the
            // default locale before it is sent.
            json.put("tradePassword", PasswordEncryptor.encrypt(password).toUpperCase(Locale.getDefault()));
            json.put("revokeAppSheetNo", appSheetSerialNo);
            json.put("businessCode", "022");
            json.put("checkFlag", "0");
            json.put("operator", Utils.getOperatorId(getActivity()));
            params.put("rsRevokeDTO", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 处理撤单结果
     */
    private void handleRevokeResponse(String response) {
        // Routing by code: "0000" calls goBack. "2000" with a message containing the localized
        // password-error text opens the password dialog. Any other combination, for example "2000"
        // with a different message, opens the failure dialog with the server's message. Nothing is
        // shown if the fragment has been detached.
        try {
            JSONObject json = new JSONObject(response);
            // A reply without "message" or "code" throws here. The catch below then shows the
            // generic error message.
            String message = json.getString("message");
            String status = json.getString("code");
            if (isAdded()) {
                if (status.equals("0000")) {
                    goBack();
                } else if (status.equals("2000") && message.contains(getString(R.string.ifund_ft_password_error))) {
                    showPasswordError(message);
                } else {
                    showRevokeFailure(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (isAdded()) {
                showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
            }
        }
    }

    /**
     * 退回上级页面
     */
    private void goBack() {
        // The cache is cleared and the toast and navigation are posted to mUiHandler. cancelAll
        // then runs right away on the current call, before the posted runnable.
        FundTradeHelper.clearCache();
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast("撤单成功", false);
                showEarningsDescDialog();
            }
        });
        RequestManager2.cancelAll();
    }

    /**
     * 退回上级页面，无上级页面时关闭当前界面
     */
    private void showEarningsDescDialog() {
        // With more than one back-stack entry it pops back to the previous page; with one or none,
        // for example a count of 1, the hosting activity is finished instead.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 密码错误提示
     */
    private void showPasswordError(String message) {
        // A single-button dialog; any click just dismisses it and the user stays on the password
        // step's outcome page.
        CustomDialog.DialogButtonListener listener = new CustomDialog.DialogButtonListener() {
            @Override
            public void onButtonClick(Context context, CustomDialog fragment, Dialog dialog, int row, int column) {
                dialog.dismiss();
            }
        };
        String title = getString(R.string.ifund_ft_dialog_password_error);
        String confirmText = getString(R.string.ifund_ft_confirm);
        createDialog(getActivity(), title, message, confirmText, listener);
    }

    /**
     * 显示撤单失败
     */
    private void showRevokeFailure(String message) {
        // Shows the server's message as-is under a fixed failure title; any click dismisses.
        CustomDialog.DialogButtonListener listener = new CustomDialog.DialogButtonListener() {
            @Override
            public void onButtonClick(Context context, CustomDialog fragment, Dialog dialog, int row, int column) {
                dialog.dismiss();
            }
        };
        String title = getString(R.string.ifund_ft_fundtade_fail);
        String confirmText = getString(R.string.ifund_ft_confirm);
        createDialog(getActivity(), title, message, confirmText, listener);
    }

    @Override
    public void onPause() {
        // The tag is set before reporting so the pageTag field holds this page's value when
        // onPagePause reads it.
        setPageTag("p_gushou_chicang_daiqueren");
        AnalyticsHelper.onPagePause(getContext(), pageTag);
        super.onPause();
    }
}
