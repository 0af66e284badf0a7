/*
 * Lets the user choose where the money from a cancelled purchase order is returned, either a bank
 * card or super coin, and then submits the cancellation after the trade password is entered.
 * onCreate reads the trade detail from the arguments. onCreateView fills two option beans and
 * shows the one at selectedIndex. The change row opens a selection dialog that updates
 * selectedIndex. The next-step button opens a password dialog, which branches on the option's
 * payment type. The bank path goes through RequestManager2 with this fragment as callback
 * (onData), and the super coin path goes through a Volley StringRequest. Both end in
 * handleRevokeResult. A successful result sets finishOnResume, so the next onResume closes the
 * page.
 */
package com.evtanix.android.fundtrade.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.BuyFundSelectListInfoBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.ShenBuyTradeDetail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdapterItemListener;
import unnamed.ColorSpanStyle;
import unnamed.PasswordCallback;
import unnamed.PasswordEncryptor;
import unnamed.FundTradeHelper;
import unnamed.RequestCallback;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RequestManager2;
import unnamed.ResumeEventCallback;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;

/**
 * Implements RequestCallback so the bank revoke request, sent with this as its callback, reports
 * its response through onData.
 */
public class RevokeSelectBackPaymentFragment extends BaseFragment implements RequestCallback {
    private TitleBar titleBar;
    private TextView paymentNameView, tag1View, tag2View, timeView, nextStepView;
    private RelativeLayout changePaymentLayout;
    private ShenBuyTradeDetail shenBuyTradeDetail;
    /**
     * Always holds exactly two entries after buildPaymentOptions. The usable default comes first,
     * because selectedIndex starts at 0.
     */
    private ArrayList<BuyFundSelectListInfoBean> paymentOptions = new ArrayList<>();
    /**
     * Both beans are created once and filled by buildPaymentOptions. Payment type 1 marks the bank
     * card and 2 marks super coin, and every later branch tests these values.
     */
    private BuyFundSelectListInfoBean bankBean = new BuyFundSelectListInfoBean();
    private BuyFundSelectListInfoBean superCoinBean = new BuyFundSelectListInfoBean();
    /**
     * Index into paymentOptions. The selection dialog changes it, and it is read again when
     * submitting, when handling the result and when posting the success event, so all of these act
     * on the same option.
     */
    private int selectedIndex = 0;
    private ImageView paymentIcon;
    /**
     * Holds the dialog handed over in onPasswordEntered, and the result handlers use it to dismiss
     * or show an error. It is null until the user first enters a password.
     */
    private TradeResultView passwordDialog;
    /**
     * Set by the password dialog's success callback and read in onResume, so the page closes once
     * control comes back to it after a successful cancellation.
     */
    private boolean finishOnResume = false;

    @Override
    public void onCreate(Bundle bundle) {
        // Arguments carrying the trade detail are required. buildPaymentOptions and the submit
        // methods dereference shenBuyTradeDetail without a null check.
        Bundle arguments = getArguments();
        if (null != arguments) {
            shenBuyTradeDetail = (ShenBuyTradeDetail) BundleUtil.getParcelable(arguments, "shen_buy_trade_detail");
            // pageName is the prefix of every event posted from this page. For example, every
            // action name on this page begins with "trade_order_cancel_" plus the order serial
            // number.
            pageName = "trade_order_cancel_" + shenBuyTradeDetail.getVc_appsheetserialno();
            super.onCreate(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // An already inflated root view is returned unchanged. This matters because
        // buildPaymentOptions appends to paymentOptions, and running it again would add duplicate
        // entries.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }

        mRootView = inflater.inflate(R.layout.ifund_revoke_select_back_payment_layout, container, false);

        findViews();//检查控件

        // Must run after findViews and before refreshPaymentView, because the refresh reads
        // paymentOptions.get(selectedIndex) and writes into the found views.
        buildPaymentOptions();

        refreshPaymentView();

        return mRootView;
    }

    /**
     * Chooses one of three layouts from the trade detail. If SpCancelToSuperCoin is "1", super
     * coin is unsupported and the bank comes first. Otherwise, if RealUsableFlag is "1", super
     * coin is usable, comes first and gets a colored time. In any other case super coin is shown
     * as under maintenance and the bank comes first.
     */
    private void buildPaymentOptions() {
        String fToAccountTime = shenBuyTradeDetail.getFToAccountTime();
        String bankBottomMessage = String.format(getString(R.string.ifund_revoke_scheduled_time), fToAccountTime);
        String bankName = shenBuyTradeDetail.getVc_bankname() + Utils.formatBankAccount(shenBuyTradeDetail.getVc_bankaccount());
        bankBean.setTopMessage(bankName);
        bankBean.setPaymentType(1);
        bankBean.setTagMessage(getString(R.string.ifund_two_work_day_arrived));
        bankBean.setBottomMessage(bankBottomMessage);
        superCoinBean.setTopMessage(getString(R.string.ifund_super_coin_str));
        superCoinBean.setPaymentType(2);
        superCoinBean.setTagMessage(getString(R.string.ifund_now_day_arrived));
        superCoinBean.setTagMessage2(getString(R.string.ifund_get_now_time));
        if ("1".equals(shenBuyTradeDetail.getSpCancelToSuperCoin())) {//否
            superCoinBean.setCanUse(false);
            superCoinBean.setBottomMessage(getString(R.string.ifund_cannot_support_str));
            paymentOptions.add(bankBean);
            paymentOptions.add(superCoinBean);
        } else {
            if ("1".equals(shenBuyTradeDetail.getRealUsableFlag())) {//可用
                String fToScAccountTime = shenBuyTradeDetail.getFToScAccountTime();
                String superCoinBottomMessage = String.format(getString(R.string.ifund_revoke_scheduled_time), fToScAccountTime);
                // Only the usable super coin case sets a span, so refreshPaymentView colors the
                // bottom text only for that option.
                ColorSpanStyle style = new ColorSpanStyle(getResources().getColor(R.color.ifund_color_fe5d4e));
                superCoinBean.setBottomMessageForegroundColorSpan(style);
                // The span covers the inserted time only if the format string puts it after
                // exactly two leading characters. For example, an 11-character time gives a span
                // from index 2 to 13.
                superCoinBean.setBottomMessageStart(2);
                superCoinBean.setBottomMessageEnd(fToScAccountTime.length() + 2);
                superCoinBean.setBottomMessageFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                superCoinBean.setBottomMessage(superCoinBottomMessage);
                superCoinBean.setCanUse(true);
                paymentOptions.add(superCoinBean);
                paymentOptions.add(bankBean);
            } else {//维护
                superCoinBean.setCanUse(false);
                superCoinBean.setBottomMessage(getString(R.string.ifund_super_coin_is_in_maintenance));
                paymentOptions.add(bankBean);
                paymentOptions.add(superCoinBean);
            }
        }
    }

    private void findViews() {
        titleBar = (TitleBar) getChildView(R.id.title_bar);
        paymentNameView = (TextView) getChildView(R.id.payment_name);
        tag1View = (TextView) getChildView(R.id.tag_1);
        tag2View = (TextView) getChildView(R.id.tag_2);
        timeView = (TextView) getChildView(R.id.time);
        nextStepView = (TextView) getChildView(R.id.next_step);
        changePaymentLayout = (RelativeLayout) getChildView(R.id.change_payment);
        paymentIcon = (ImageView) getChildView(R.id.payment_icon);
        changePaymentLayout.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        titleBar.setLeftBtnOnClickListener(this);
    }

    /**
     * Redraws the single summary row from the selected bean. It is called at creation and after
     * every pick in the selection dialog.
     */
    private void refreshPaymentView() {
        BuyFundSelectListInfoBean selectedPayment = paymentOptions.get(selectedIndex);
        paymentNameView.setText(selectedPayment.getTopMessage());
        // Tag views are hidden when their text is empty. The bank bean never sets tagMessage2, so
        // the second tag is gone for the bank option.
        if (!TextUtils.isEmpty(selectedPayment.getTagMessage())) {
            tag1View.setVisibility(View.VISIBLE);
            tag1View.setText(selectedPayment.getTagMessage());
        } else {
            tag1View.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(selectedPayment.getTagMessage2())) {
            tag2View.setVisibility(View.VISIBLE);
            tag2View.setText(selectedPayment.getTagMessage2());
        } else {
            tag2View.setVisibility(View.GONE);
        }
        if (selectedPayment.getBottomMessageForegroundColorSpan() != null) {
            SpannableString spanString = new SpannableString(selectedPayment.getBottomMessage());
            spanString.setSpan(
                    selectedPayment.getBottomMessageForegroundColorSpan(),
                    selectedPayment.getBottomMessageStart(),
                    selectedPayment.getBottomMessageEnd(),
                    selectedPayment.getBottomMessageFlag());
            timeView.setText(spanString);
        } else {
            timeView.setText(selectedPayment.getBottomMessage());
        }
        // Any type other than 2 gets the bank icon.
        if (selectedPayment.getPaymentType() == 2) {
            paymentIcon.setImageResource(R.drawable.ifund_super_coin_icon);
        } else {
            paymentIcon.setImageResource(R.drawable.ifund_dt_bank_icon2);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == changePaymentLayout) {
            // The current list and index are passed in so the dialog can mark the current choice.
            // A pick writes the new position back and redraws.
            WebViewLauncher.showSelectPaymentDialog(getActivity(), paymentOptions, selectedIndex, new AdapterItemListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                   int position, long id) {
                    selectedIndex = position;
                    refreshPaymentView();
                }
            }, "selected_redemption_way", new ResumeEventCallback() {
                @Override
                public void onSendResumeEvent(boolean isNeedEvent) {
                    super.onSendResumeEvent(isNeedEvent);
                    // Forwards the dialog's resume-event flag to this fragment, so the resume
                    // event is handled according to what the dialog asked for.
                    RevokeSelectBackPaymentFragment.this.setIsSendResumeEvent(isNeedEvent);
                }
            });
        } else if (view == nextStepView) {//输入交易密码
            // Posts pageName plus ".ctrade" before the password dialog opens.
            postEvent(Utils.jointActionName(pageName, ".ctrade"));
            WebViewLauncher.showTradePasswordDialog(getActivity(), new PasswordCallback() {
                @Override
                public void onPasswordEntered(String password, TradeResultView dialog) {
                    // The dialog must be stored before either submit call, because the response
                    // and error handlers use passwordDialog.
                    passwordDialog = dialog;
                    if (paymentOptions.get(selectedIndex).getPaymentType() == 1) {
                        submitBankRevoke(shenBuyTradeDetail, password);
                    } else {
                        submitSuperCoinRevoke(shenBuyTradeDetail, password);
                    }
                }

                @Override
                public void onSuccess(String message) {
                    super.onSuccess(message);
                    finishOnResume = true;
                    // For example, a bank choice posts pageName plus ".ctrade.ok.bank", with the
                    // order details page name as the second argument.
                    String appSheetActionCode = paymentOptions.get(selectedIndex).getPaymentType() == 1 ?
                            ".ctrade.ok.bank" : ".ctrade.ok.super";
                    postEvent(
                            Utils.jointActionName(pageName, appSheetActionCode),
                            "trade_order_details_" + shenBuyTradeDetail.getVc_appsheetserialno());
                }

                @Override
                public void onQuit() {
                    super.onQuit();
                    postEvent(Utils.jointStrUnSyc(pageName, ".quit"));
                }

                @Override
                public void onPasswordError() {
                    super.onPasswordError();
                    postEvent(Utils.jointActionName(pageName, ".error"));
                }

                @Override
                public void onResetPassword() {
                    super.onResetPassword();
                    postEvent(Utils.jointActionName(pageName, ".resetpwd"),
                            "resetpwd_identity");
                }
            }, new ResumeEventCallback() {
                @Override
                public void onSendResumeEvent(boolean isNeedEvent) {
                    super.onSendResumeEvent(isNeedEvent);
                    RevokeSelectBackPaymentFragment.this.setIsSendResumeEvent(isNeedEvent);
                }
            });
        } else if (view.getId() == R.id.left_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once the password dialog flow has finished and the fragment resumes. A successful
        // cancellation then leaves the page through the same path as the back button.
        if (finishOnResume) {
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pops this fragment when it sits on a back stack, and otherwise finishes the hosting
        // activity. It always returns true, so the press counts as handled.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
        return true;
    }

    //提交超级币的撤单请求
    private void submitSuperCoinRevoke(final ShenBuyTradeDetail shenBuyTradeDetail, final String tradePwdText) {
        // Method 1 is Volley's POST. The customer id is part of the path, and a network failure
        // shows Volley's error text in the password dialog while the fragment is still attached.
        String url = Utils.getIfundTradeUrl("/rs/tz/trade/revoketotzero/" + FundTradeHelper.getCustId(getActivity()) + "/result");
        StringRequest request = new StringRequest(1, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleRevokeResult(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    passwordDialog.showError(error.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("transActionAccountId", shenBuyTradeDetail.getVc_transactionaccountid());
                    obj.put("capitalMethod", shenBuyTradeDetail.getCapitalmethod());
                    // The password is encrypted and then upper-cased with the default locale, in
                    // the same way as the bank path.
                    obj.put("tradePassword", PasswordEncryptor.encrypt(tradePwdText).toUpperCase(Locale.getDefault()));
                    obj.put("revokeAppSheetNo", shenBuyTradeDetail.getVc_appsheetserialno());
                    obj.put("businessCode", shenBuyTradeDetail.getVc_businesscode());
                    obj.put("checkFlag", shenBuyTradeDetail.getC_checkflag());
                    obj.put("operator", Utils.getOperatorId(getActivity()));
                    //基金代码
                    obj.put("fundCode", shenBuyTradeDetail.getRealFundCode());
                    //份额类型
                    obj.put("shareType", shenBuyTradeDetail.getRealShareType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("rsRevokeDTO", obj.toString());
                Utils.putKeys(params, getContext());
                return params;
            }
        };
        request.setTag("RevokeSelectBackPayment");
        RequestManager2.getInstance().addRequest(request);
    }

    //发送银行卡撤单请求
    private void submitBankRevoke(final ShenBuyTradeDetail shenBuyTradeDetail, String tradePwdText) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("transActionAccountId", shenBuyTradeDetail.getVc_transactionaccountid());
            obj.put("capitalMethod", shenBuyTradeDetail.getCapitalmethod());
            obj.put("tradePassword", PasswordEncryptor.encrypt(tradePwdText).toUpperCase(Locale.getDefault()));
            obj.put("revokeAppSheetNo", shenBuyTradeDetail.getVc_appsheetserialno());
            obj.put("businessCode", shenBuyTradeDetail.getVc_businesscode());
            obj.put("checkFlag", shenBuyTradeDetail.getC_checkflag());
            obj.put("operator", Utils.getOperatorId(getActivity()));
            HashMap<String, String> params = new HashMap<>();
            params.put("rsRevokeDTO", obj.toString());
            String url = Utils.getIfundTradeUrl("/rs/trade/revoke/" + FundTradeHelper.getCustId(getActivity()) + "/result");
            RequestParams requestParams = new RequestParams();
            requestParams.method = 1;
            requestParams.params = params;
            requestParams.url = url;
            RequestManager2.sendRequest(requestParams, this, getActivity(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON with "message" and "code"; if either is missing, getString throws and a generic
     * error is shown in the dialog. "0000" dismisses the password dialog, which triggers onSuccess. Any other
     * code shows the message in the dialog.
     */
    private void handleRevokeResult(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String msg = obj.getString("message");
            String code = obj.getString("code");
            if (isAdded()) {
                // Only the code "0000" counts as success. The isAdded check drops results that
                // arrive after the fragment is detached.
                if (code.equals("0000")) {
                    //请求成功消失密码输入对话框
                    if (paymentOptions.get(selectedIndex).getPaymentType() == 2) {
                        TradeShenBuyDetailFragment.appSheetSerialNo = obj.optString("singleData");
                    }
                    passwordDialog.dismissDialog();
                } else {
                    //显示对话框错误信息
                    passwordDialog.showError(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (isAdded()) {
                passwordDialog.showError(getString(R.string.ifund_ft_response_error_tip));
            }
        }
    }

    @Override
    public void onData(byte[] data, String requestTag) {
        // A null payload shows a toast instead of an error in the password dialog.
        if (null == data) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        } else {
            try {
                // The bytes are decoded as UTF-8 and then go through the same result handling as
                // the super coin response.
                String response = new String(data, "utf-8");

                if (isAdded()) {
                    handleRevokeResult(response);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onError(Object error, String requestTag) {
    }
}
