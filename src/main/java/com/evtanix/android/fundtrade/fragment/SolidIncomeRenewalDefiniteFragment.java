/*
 * Shows a fixed-income-plus fund's renewal details, taken from a parcelable bean in the fragment
 * arguments. The confirmed or not-confirmed layout is chosen by whether the bean has a target fund
 * code. The confirm button opens a trade-password dialog; the password is encrypted and checked by
 * one request, and only a "0000" reply runs the callback that submits the renewal request. Results
 * appear in a reused dialog that messageHandler dismisses 3 seconds later; success also pops the
 * back stack. Before popping, stateChanged is written into the arguments of the hold fragment
 * found by tag, and network callbacks reach the UI through mUiHandler.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsHelper;
import com.app.common.net.NetworkUtil;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.dialog.InstructionDialog;
import com.evtanix.android.bank.util.dialog.contentview.DialogContentViewUtil;
import com.evtanix.android.bank.util.dialog.contentview.SolidIncomeInputPasswordView;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SolidIncomeFundInfo;
import com.evtanix.android.fundtrade.obj.SolidIncomeRenewalInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionCallback;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;

/**
 * 固收+续约确定
 */
public class SolidIncomeRenewalDefiniteFragment extends BaseFragment {

    /**
     * 消息
     */
    private static final int MSG_REQUEST_FINISH_AUTO_CLOSE = 1001;
    /**
     * Handled by only dismissing the timed dialog, while MSG_REQUEST_FINISH_AUTO_CLOSE also closes
     * the page.
     */
    private static final int MSG_REQUEST_FAIL_CLOSE = 4004;
    /**
     * Stays null when no arguments were given; showRenewalInfo then fills nothing and the confirm
     * button gets no listener.
     */
    private SolidIncomeFundInfo.SingleDataBean.OvCursorBean solidIncomeBean; //固收+基金信息
    /**
     * Kept across onCreateView calls so views are bound and filled only once per fragment
     * instance.
     */
    private View rootView;
    //续约成功后需要通知固收+持有页刷新
    private boolean stateChanged;

    private TitleBar titleBar;
    private RelativeLayout confirmedLayout; //续约已确认布局
    private RelativeLayout notConfirmedLayout; //续约未确认布局

    private TextView thisPeriodFundName;//名称
    private TextView thisPeriodFundCode;//代码
    private TextView nextPeriodFundName;//名称
    private TextView nextPeriodFundCode;//代码
    private TextView thisPeriodNotFundNameCode;//续约未确认的本期的基金名和代码
    private TextView nextPeriodFundNameConfirm;//续约未确认的下期的基金名和代码
    private TextView nextPeriodFundCodeConfirm;//续约未确认的下期的基金代码

    private TextView yieldText;            //年化收益率
    private TextView deadlineText;          //产品期限
    private TextView renewalAmountText;     //续约金额
    private TextView startDayText;          //起息日
    private TextView interestDayText;       //续约到期日
    private TextView endDayText;
    private TextView piDayText;

    private RelativeLayout endDayLayout;//封闭期间
    private RelativeLayout piDayLayout;//付息日

    private LinearLayout notConfirmDescribeLayout; //续约未确认的描述布局
    private TextView notConfirmDescribeText; //续约未确认的描述

    private ImageView agreeImage; //同意图标
    private TextView protocolText; //协议
    private Button confirmButton; //立即续约按钮
    private Dialog autoDismissDialog; //操作提示对话框
    /**
     * Starts true; toggleAgreement picks its branch from the old value and then flips it.
     */
    private boolean notAgreed = true; //已同意该安排
    /**
     * Starts at -1, an id no message here uses, so the first removeMessages call in
     * scheduleAutoDismiss removes nothing.
     */
    private int pendingMessageId = -1; //将要处理的异步事件
    /**
     * Set when onPause removes a pending close message, so onResume can resend it and the page
     * still closes once the fragment is visible again.
     */
    private boolean closeOnResume; //暂停时挂起的关闭页面
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * delayed messages are queued here by scheduleAutoDismiss.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Success path: hide the dialog, then notify the hold fragment and pop back.
            if (msg.what == MSG_REQUEST_FINISH_AUTO_CLOSE) {
                dismissDialog();
                //返回到固收+持有页面
                closeFragment();
            } else if (msg.what == MSG_REQUEST_FAIL_CLOSE) {
                dismissDialog();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so solidIncomeBean is set by the time showRenewalInfo fills
        // the views.
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (null != args) {
            solidIncomeBean = args.getParcelable("solid_income_fund_bean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On re-creation, the cached view may still be attached to its old container; a View can
        // have only one parent, so it is detached before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ifund_solid_income_renewal_definite_frag, container, false);
            bindViews(rootView);
            showRenewalInfo(solidIncomeBean);
        }
        return rootView;
    }


    /**
     * Every id looked up here must exist in the inflated layout, because three of the views get
     * listeners right away; the confirm button's listener is set later in bindConfirmButton.
     */
    private void bindViews(View rootView) {

        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);

        confirmedLayout = (RelativeLayout) rootView.findViewById(R.id.renewal_msg_confirmed_layout);//续约已确认
        thisPeriodFundName = (TextView) rootView.findViewById(R.id.this_period_fund_name);
        thisPeriodFundCode = (TextView) rootView.findViewById(R.id.this_period_fund_code);
        nextPeriodFundName = (TextView) rootView.findViewById(R.id.next_period_fund_name);
        nextPeriodFundCode = (TextView) rootView.findViewById(R.id.next_period_fund_code);

        notConfirmedLayout = (RelativeLayout) rootView.findViewById(R.id.renewal_msg_not_confirmed_layout);//续约未确认
        thisPeriodNotFundNameCode = (TextView) rootView.findViewById(R.id.this_period_not_fund_name_code);
        nextPeriodFundNameConfirm = (TextView) rootView.findViewById(R.id.next_period_fund_name_confirm);
        nextPeriodFundCodeConfirm = (TextView) rootView.findViewById(R.id.next_period_fund_code_confirm);

        yieldText = (TextView) rootView.findViewById(R.id.renewal_yjsyl_text);
        deadlineText = (TextView) rootView.findViewById(R.id.renewal_deadline_text);
        renewalAmountText = (TextView) rootView.findViewById(R.id.renewal_renewal_amount_text);
        startDayText = (TextView) rootView.findViewById(R.id.renewal_start_day_text);
        interestDayText = (TextView) rootView.findViewById(R.id.renewal_interest_day_text);
        endDayText = (TextView) rootView.findViewById(R.id.renewal_end_day_text);
        piDayText = (TextView) rootView.findViewById(R.id.renewal_pi_day_text);

        endDayLayout = (RelativeLayout) rootView.findViewById(R.id.renewal_end_day_layout);
        piDayLayout = (RelativeLayout) rootView.findViewById(R.id.renewal_pi_day_layout);

        notConfirmDescribeLayout = (LinearLayout) rootView.findViewById(R.id.renewal_not_confirm_describe_layout);
        notConfirmDescribeText = (TextView) rootView.findViewById(R.id.renewal_not_confirm_describe_text);

        agreeImage = (ImageView) rootView.findViewById(R.id.renewal_agree_img);
        protocolText = (TextView) rootView.findViewById(R.id.renewal_protol_text);
        confirmButton = (Button) rootView.findViewById(R.id.renewal_confirm_btn);

        // The fragment itself is the click listener, and onClick dispatches on the view id.
        agreeImage.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        titleBar.setLeftBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.renewal_agree_img) {
            toggleAgreement();
        } else if (viewId == R.id.renewal_protol_text) {
            // Click handlers already run on the UI thread, where runOnUiThread runs the Runnable
            // at once.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProtocolDialog();
                }
            });
        } else if (viewId == R.id.left_btn) {
            closeFragment();
        }
    }

    /**
     * The result bundle is written before popping, so the hold fragment can read it when it shows
     * again; with an empty back stack nothing is popped.
     */
    private void closeFragment() {
        //通知上一级固收+赎回页减仓/续约数据变化
        notifyHoldFragment();
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The result is nested in the hold fragment's own arguments under a key equal to its tag. That
     * fragment must have been created with arguments, because they are written into directly.
     */
    private void notifyHoldFragment() {
        Bundle result = new Bundle();
        result.putBoolean("is_state_change", isStateChanged());
        Fragment fragment = getFragmentManager().findFragmentByTag("SolidIncomeRedemptionHoldFragment");
        if (fragment != null) {
            fragment.getArguments().putBundle("SolidIncomeRedemptionHoldFragment", result);
        }
    }

    /**
     * 切换是否同意该安排
     */
    private void toggleAgreement() {
        // Trace: first tap has notAgreed true, so the else branch shows the disagree icon and
        // greys out and disables the button, then notAgreed becomes false; the next tap restores
        // the agree icon and the enabled button.
        if (!notAgreed) {
            agreeImage.setImageResource(R.drawable.ifund_solid_income_renewal_agree);
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_fe5d4e_selector_rect));
            confirmButton.setClickable(true);
        } else {
            agreeImage.setImageResource(R.drawable.ifund_ifund_solid_income_renewal_disagree);
            confirmButton.setBackgroundColor(getResources().getColor(R.color.ifund_color_d6d6d6));
            confirmButton.setClickable(false);
        }
        notAgreed = !notAgreed;
    }

    /**
     * 显示协议内容对话框
     */
    private void showProtocolDialog() {
        // The WebView is inflated with no parent, so its layout params are set by hand with a
        // fixed height from a dimension resource.
        WebView webView = (WebView) LayoutInflater.from(getContext()).
                inflate(R.layout.ifund_solid_income_renewal_definite_protol_log, null);
        int dialogHeight = getResources().getDimensionPixelSize(R.dimen.ifund_dialog_instruction_background_title_content_height);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight));
        final InstructionDialog instructionDialog = DialogUtil.getInstructionDialogBuilder(getContext())
                .setCancelable(true)
                .setTitle(getString(R.string.ifund_solid_income_renewal_definite_protol))
                .setNeutralButton(getString(R.string.ifund_button_close), null)
                .setContentView(webView)
                .setThemeResId(R.style.IFund_Dialog_API_16)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create();
        webView.loadUrl("https://fund.example/public/ruanWen/gushou_notice.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For a mailto link, every "mailto:" is stripped and the rest is used as both the
                // To and CC address of an ACTION_SEND chooser. Any other URL loads in the same
                // WebView; returning true tells the WebView not to handle the URL itself.
                if (url.contains("mailto:")) {
                    String address = url.replace("mailto:", "");
                    String[] addresses = {address};
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, addresses);
                    intent.putExtra(Intent.EXTRA_CC, addresses);
                    startActivity(Intent.createChooser(intent, ""));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // A main page load error closes the protocol dialog. A failure dialog is then
                // shown, worded by whether the network is available.
                if (request.isForMainFrame()) {
                    instructionDialog.dismiss();
                    if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                        postFailDialog(getString(R.string.ifund_check_net));
                    } else {
                        postFailDialog(getResources().getString(R.string.ifund_error_request_tips2));
                    }
                }
                // Subresource errors skip the branch above and leave the dialog open; the default
                // handling runs for every error.
                super.onReceivedError(view, request, error);
            }
        });
        instructionDialog.show();

    }

    /**
     * 展示续约信息
     */
    private void showRenewalInfo(SolidIncomeFundInfo.SingleDataBean.OvCursorBean solidIncomeBean) {
        //状态信息
        if (solidIncomeBean != null) {
            // Layout and values are chosen first, then the confirm button is wired with the same
            // bean.
            showRenewalByStatus(solidIncomeBean);
            //续约按钮逻辑
            bindConfirmButton(solidIncomeBean);
        }
    }

    /**
     * 根据状态展示不同续约结果
     */
    private void showRenewalByStatus(SolidIncomeFundInfo.SingleDataBean.OvCursorBean solidIncomeBean) {
        //目标基金代码为空，续约未确认
        if (Utils.isTextNull(solidIncomeBean.getVc_targetfundcode())) {
            // A target fund code that Utils.isTextNull reports as empty means the next period is
            // not yet decided.
            showNotConfirmed(solidIncomeBean);
        } else {
            showConfirmed(solidIncomeBean);
        }
    }

    /**
     * 显示未确认布局
     */
    private void showNotConfirmed(SolidIncomeFundInfo.SingleDataBean.OvCursorBean solidIncomeBean) {
        confirmedLayout.setVisibility(View.GONE);
        notConfirmedLayout.setVisibility(View.VISIBLE);

        thisPeriodNotFundNameCode.setText(solidIncomeBean.getVc_fundname() + " " + solidIncomeBean.getVc_fundcode());
        // The next-period name line is reused to show an estimated time built from the publish
        // date, and the code line is hidden.
        nextPeriodFundNameConfirm.setText(getString(R.string.ifund_solid_income_renewal_estimated_time, solidIncomeBean.getVc_publishdate()));
        nextPeriodFundCodeConfirm.setVisibility(View.GONE);

        // Blurred values are shown as given, without the unit suffixes that showConfirmed appends.
        yieldText.setText(solidIncomeBean.getBlurredYearsy());
        deadlineText.setText(solidIncomeBean.getBlurredDeadline());
        renewalAmountText.setText(solidIncomeBean.getNd_cost());
        startDayText.setText(Utils.insertCrossBar(solidIncomeBean.getVc_targetstartdate()));

        interestDayText.setText(Utils.insertCrossBar(solidIncomeBean.getVc_targettransactioncfmdate()));
        // The closed-period and interest-day rows apply only to a confirmed target, so they are
        // hidden here.
        endDayLayout.setVisibility(View.GONE);
        piDayLayout.setVisibility(View.GONE);

        notConfirmDescribeLayout.setVisibility(View.VISIBLE);

        String describe;
        // With no notice, a fixed sentence about automatic redemption is used; otherwise the
        // notice is followed by "%s（尾号%s）", so bank name B and code 1234 give "B（尾号1234）".
        if (Utils.isTextNull(solidIncomeBean.getBlurredNotice())) {
            describe = String.format("存在到期后无合适产品续约的可能，如果到期后无合适产品，则自动赎回到%s（尾号%s）", solidIncomeBean.getVc_bankname(), solidIncomeBean.getVc_bankcode());
        } else {
            describe = solidIncomeBean.getBlurredNotice() + String.format("%s（尾号%s）", solidIncomeBean.getVc_bankname(), solidIncomeBean.getVc_bankcode());
        }
        notConfirmDescribeText.setText(describe);
    }

    /**
     * 显示已确认布局
     */
    private void showConfirmed(SolidIncomeFundInfo.SingleDataBean.OvCursorBean solidIncomeBean) {
        // Both layouts' next-period fields are filled so either can display the target fund.
        confirmedLayout.setVisibility(View.VISIBLE);
        notConfirmedLayout.setVisibility(View.GONE);

        thisPeriodFundName.setText(solidIncomeBean.getVc_fundname());
        thisPeriodFundCode.setText(solidIncomeBean.getVc_fundcode());

        nextPeriodFundName.setText(solidIncomeBean.getVc_targetfundname());
        nextPeriodFundCode.setText(solidIncomeBean.getVc_targetfundcode());

        //下期还款以及续约协议部分展示，两布局复用展示
        nextPeriodFundNameConfirm.setText(solidIncomeBean.getVc_targetfundname());
        nextPeriodFundCodeConfirm.setText(solidIncomeBean.getVc_targetfundcode());

        // Units come from string resources and are appended to the raw values, e.g. yield "4.5"
        // followed by the rate unit.
        yieldText.setText(solidIncomeBean.getVc_targetyearsy() + getString(R.string.ifund_rate_unit));
        deadlineText.setText(solidIncomeBean.getVc_targetdeadline() + getString(R.string.ifund_financing_expiration_unit));
        renewalAmountText.setText(solidIncomeBean.getNd_cost() + getString(R.string.ifund_yuan_str));
        startDayText.setText(Utils.insertCrossBar(solidIncomeBean.getVc_targetstartdate()));

        interestDayText.setText(Utils.insertCrossBar(solidIncomeBean.getVc_targettransactioncfmdate()));
        // Unlike the not-confirmed layout, the maturity-start and arrival dates are shown here;
        // their rows stay visible because they are never hidden on this path.
        endDayText.setText(Utils.insertCrossBar(solidIncomeBean.getVc_targetmaturitystartdate()));
        piDayText.setText(Utils.insertCrossBar(solidIncomeBean.getVc_targetarrivaldate()));

        notConfirmDescribeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        AnalyticsHelper.onPageResume(getContext());
        super.onResume();
        // Resends a close removed during onPause; it is sent without delay because the 3-second
        // wait already began before the pause.
        if (closeOnResume) {
            closeOnResume = false;
            messageHandler.sendEmptyMessage(MSG_REQUEST_FINISH_AUTO_CLOSE);
        }
    }

    @Override
    public void onPause() {
        // The page tag is set before the pause event so analytics records it under this page.
        setPageTag("p_gushou_chicang_xuyue");
        AnalyticsHelper.onPagePause(getContext(), pageTag);
        // Only the close message is moved across a pause; a pending fail message is left in the
        // queue.
        if (messageHandler.hasMessages(MSG_REQUEST_FINISH_AUTO_CLOSE)) {
            messageHandler.removeMessages(MSG_REQUEST_FINISH_AUTO_CLOSE);
            closeOnResume = true;
        }
        super.onPause();
    }

    /**
     * The listener captures the bean, so the later submission uses the same data that was
     * displayed.
     */
    private void bindConfirmButton(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean solidIncomeBean) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEventMethod("gushou_chicang_xuyue_queren");
                // The renewal is submitted only from onConfirm, which verifyTradePassword calls
                // after the server accepts the password.
                createPasswordDialog(getContext(), getString(R.string.ifund_auto_renewal), new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        submitRenewal(solidIncomeBean);
                    }
                }).show();
            }
        });
    }

    /**
     * 提交续约请求
     */
    private void submitRenewal(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean solidIncomeBean) {
        // method and requestType are passed to RequestManager2 as they stand.
        String url = getRenewalUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        requestParams.params = buildRenewalParams(solidIncomeBean);
        requestParams.method = 1;
        requestParams.requestType = 100;
        // The progress dialog is shown before the request, and each callback dismisses it first.
        showTradeProcessDialog(getString(R.string.ifund_ft_wait_tips), getString(R.string.ifund_ft_do_not_close_widow));
        RequestManager2.request(requestParams, new RequestCallback() {
            @Override
            public void onData(byte[] responseData, String responseUrl) {
                dismissTradeProcessDialog();
                try {
                    // Four outcomes: no body, unparsable or incomplete body, non-"0000" return
                    // code, or success; each failure goes through postFailDialog.
                    if (responseData == null) {
                        postFailDialog(getResources().getString(R.string.ifund_error_request_tips2));
                    } else {
                        String result = new String(responseData, "utf-8");
                        SolidIncomeRenewalInfo info = SolidIncomeRenewalInfo.parseNetworkResponse(result);
                        if (isInvalidResponse(info)) {
                            String errorMsg = getResources().getString(R.string.ifund_error_request_tips2);
                            // The server's message replaces the generic text when present, e.g. an
                            // info with no singleData but a message shows that message.
                            errorMsg = Utils.isTextNull(info.getMessage()) ? errorMsg : info.getMessage();
                            postFailDialog(errorMsg);
                        } else if (isRetCodeError(info)) {
                            postFailDialog(info.getMessage());
                        } else {
                            // stateChanged is set before the success dialog, so the close it
                            // schedules reports the change to the hold fragment.
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setStateChanged(true);
                                    showSuccessDialog(solidIncomeBean);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, including a decoding or parsing failure, ends in the
                    // generic failure dialog.
                    e.printStackTrace();
                    postFailDialog(getResources().getString(R.string.ifund_error_request_tips2));
                }
            }

            @Override
            public void onError(Object errorMsg, String responseUrl) {
                dismissTradeProcessDialog();
                // The failure text depends on whether the network is available when the error
                // arrives.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    postFailDialog(getString(R.string.ifund_check_net));
                } else {
                    postFailDialog(getResources().getString(R.string.ifund_error_request_tips2));
                }
            }
        }, getActivity(), true);
    }

    /**
     * 提交失败给出提示
     *
     * @param message 提示标题
     */
    private void postFailDialog(final String message) {
        // Posted to mUiHandler so callers on request callback threads can use it; the empty
        // message hides the dialog's message line.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                showFailDialog(message, "");
            }
        });
    }

    /**
     * 成功提示信息
     */
    private void showSuccessDialog(SolidIncomeFundInfo.SingleDataBean.OvCursorBean solidIncomeBean) {
        // Using MSG_REQUEST_FINISH_AUTO_CLOSE makes the page close 3 seconds after the success
        // dialog appears.
        showTimedDialog(
                getString(R.string.ifund_solid_income_renewal_success_title),
                getString(R.string.ifund_solid_income_renewal_success_msg, solidIncomeBean.getVc_fundname()),
                R.drawable.ifund_success_icon,
                MSG_REQUEST_FINISH_AUTO_CLOSE);
    }

    private boolean isInvalidResponse(SolidIncomeRenewalInfo info) {
        // Must be checked before isRetCodeError, which dereferences getSingleData() without a null
        // check.
        return info == null || info.getSingleData() == null;
    }

    private boolean isRetCodeError(SolidIncomeRenewalInfo info) {
        // A null or missing return code also counts as an error, since "0000".equals(null) is
        // false.
        return !"0000".equals(info.getSingleData().getOvRETCODE());
    }

    @NonNull
    private String getRenewalUrl() {
        // The user id is appended after the trade base URL built for the path.
        return Utils.getIfundTradeUrl("/rs/trade/reserverevoke/") + FundTradeHelper.getUserId(getActivity());
    }

    @NonNull
    private HashMap<String, String> buildRenewalParams(SolidIncomeFundInfo.SingleDataBean.OvCursorBean solidIncomeBean) {
        // On JSONException the map comes back empty, because the entry is added only after the
        // JSON is fully built.
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject();
            json.put("transactionAccountId", solidIncomeBean.getTransactionaccountid());
            json.put("fundCode", solidIncomeBean.getVc_fundcode());
            String targcetFundCode = solidIncomeBean.getVc_targetfundcode();
            // An empty target code is sent as "" so the key stays in the JSON; org.json's put with
            // a null value removes the key instead.
            json.put("targetFundCode", Utils.isTextNull(targcetFundCode) ? "" : targcetFundCode);
            json.put("maturityDate", solidIncomeBean.getVc_maturityenddate());
            json.put("amount", solidIncomeBean.getNd_cost());
            json.put("flag", solidIncomeBean.getVc_isyxy());
            json.put("operator", Utils.getOperatorId(getActivity()));
            params.put("strRsReserveRevokeDTO", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 组装提示对话框，3秒后发送指定消息
     */
    protected void showTimedDialog(String title, String message, int iconResId, int messageId) {
        // Any dialog already showing is replaced, and the message given here is what the handler
        // receives 3 seconds later.
        fillDialog(title, message, iconResId);
        scheduleAutoDismiss(messageId);
    }

    private void fillDialog(String title, String message, int iconResId) {
        // The single Dialog instance is reused; its content view is set again on every call, so
        // the lookups below get fresh views.
        dismissDialog();
        if (autoDismissDialog == null) {
            autoDismissDialog = new Dialog(getActivity(), R.style.IFundDialog);
        }
        autoDismissDialog.setCancelable(false);
        autoDismissDialog.setContentView(R.layout.ifund_auto_dismiss_dialoy_view);
        TextView dialogTitle = (TextView) autoDismissDialog.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) autoDismissDialog.findViewById(R.id.dialog_message);
        ImageView autoDismissImg = (ImageView) autoDismissDialog.findViewById(R.id.auto_dismiss_img);
        dialogTitle.setText(title);
        autoDismissImg.setImageResource(iconResId);
        if (!TextUtils.isEmpty(message)) {
            dialogMessage.setText(message);
            dialogMessage.setVisibility(View.VISIBLE);
        } else {
            dialogMessage.setVisibility(View.GONE);
        }
    }

    private void scheduleAutoDismiss(int messageId) {
        autoDismissDialog.show();
        // Only the latest timed message stays queued. Example: a fail dialog (4004) then a success
        // dialog (1001) within 3 seconds removes 4004, and only 1001 fires.
        messageHandler.removeMessages(pendingMessageId);
        messageHandler.sendEmptyMessageAtTime(messageId, SystemClock.uptimeMillis() + 3000);
        pendingMessageId = messageId;
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog() {
        // isAdded guards against dismissing after the fragment has left its activity.
        if (isAdded() && autoDismissDialog != null && autoDismissDialog.isShowing()) {
            autoDismissDialog.dismiss();
        }
    }

    /**
     * An empty message hides the second text line, leaving only the title and the fail icon.
     */
    protected void showFailDialog(String title, String message) {
        showTimedDialog(title, message, R.drawable.ifund_fail_icon, MSG_REQUEST_FAIL_CLOSE);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press, so the hold fragment is notified before the pop.
        closeFragment();
        return true;
    }

    /**
     * 判断续约是否修改了状态
     */
    public boolean isStateChanged() {
        return stateChanged;
    }

    /**
     * 设置续约是否修改了状态
     */
    public void setStateChanged(boolean stateChanged) {
        this.stateChanged = stateChanged;
    }

    /**
     * 创建基金交易界面密码输入对话框
     */
    public Dialog createPasswordDialog(Context context, String title, final ActionCallback actionCallback) {

        //将布局srcView转化为dialog的内容contentView
        SolidIncomeInputPasswordView contentView = DialogContentViewUtil.getSolidIncomeInputPasswordView(getActivity());
        // The EditText is held so both buttons can close the keyboard for it.
        final EditText editText = contentView.getEditText();
        if (!TextUtils.isEmpty(title)) {
            contentView.getTitle().setText(title);
        }
        // The positive button passes the dialog on, so verifyTradePassword can dismiss it only
        // after a successful check.
        return DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setNegativeButton(getString(R.string.ifund_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.closeKeyBoard(getContext(), editText);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ifund_ok_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.closeKeyBoard(getContext(), editText);
                        verifyTradePassword(editText.getText().toString(), actionCallback, dialog);
                    }
                })
                .setContentView(contentView)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create();
    }

    /**
     * 校验交易密码
     *
     * @param pwd      密码
     * @param callback 回调
     */
    public void verifyTradePassword(String pwd, final ActionCallback callback, final DialogInterface dialog) {
        // An empty password shows a toast and sends no request.
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.ifund_ft_trade_pwd_error2), false);
            return;
        }
        // The encrypted password is upper-cased before sending, and an empty result stops here.
        String pwdCrypt = PasswordEncryptor.encrypt(pwd).toUpperCase();
        if (TextUtils.isEmpty(pwdCrypt)) {
            showToast(getString(R.string.ifund_ft_trade_pwd_error2), true);
            return;
        }
        String url = Utils.getIfundTradeUrl("/rs/tradeacc/checkpassword/" + FundTradeHelper.getUserId(getActivity()));
        RequestParams requestParams = new RequestParams();
        requestParams.url = url;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("password", pwdCrypt);
        requestParams.params = params;
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onData(byte[] responseData, String responseUrl) {
                // Every failure ends in a toast; the password dialog stays open so the user can
                // retry.
                if (responseData == null) {
                    showToast(getString(R.string.ifund_ft_response_error_tip), false);
                    return;
                }
                try {
                    String result = new String(responseData, "utf-8");
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code");
                    String message = json.optString("message");
                    // An empty message is treated as a failure even when the code is "0000".
                    if (TextUtils.isEmpty(message)) {
                        showToast(getString(R.string.ifund_ft_response_error_tip), false);
                        return;
                    }
                    // With a null callback, the dialog stays open even after a successful check.
                    if ("0000".equals(code)) {
                        if (callback != null) {
                            dialog.dismiss();
                            callback.onConfirm();
                        }
                    } else {
                        showToast(message, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.ifund_ft_response_error_tip), false);
                }
            }
            @Override
            public void onError(Object errorMsg, String responseUrl) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        };
        // method and requestType are left at their RequestParams defaults, unlike in
        // submitRenewal.
        RequestManager2.request(requestParams, requestCallback, getActivity(), true);
    }
}
