/*
 * Shows the detail and progress of one fund redemption and lets the user revoke it. onCreate reads
 * the serial number, check flag and navigation process from the arguments, and onCreateView binds
 * the views and starts the detail query. onData and onError route each response by URL: a detail
 * query fills tradeDetail and resultDetails, then redraws a three-step progress view and bottom
 * tips chosen by the confirm flag, while any other URL is taken as the revoke result and shown in
 * tradeDialog. The title bar's right text opens a trade password dialog whose confirmation sends
 * the revoke request. goBack picks how to leave from processType and the host activity.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RedemptionResultDetail;
import com.evtanix.android.fundtrade.obj.RedemptionTradeDetail;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PasswordCallback;
import unnamed.ResumeEventCallback;
import unnamed.DynamicLoadHelper;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.NumberUtils;
import unnamed.ConfigUtil;

/**
 * 赎回交易详情 页面
 */
public class TradeRedemptionDetailFragment extends TradeDetailBaseFragment implements View.OnClickListener,
        ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

    /**
     * Host activity. Under dynamic loading it is replaced by the real host behind the proxy, so
     * the FundTradeActivity checks in goBack and popBackByHost test the actual host.
     */
    private Activity activity;
    private String appSheetSerialNo = null;// 申请流水
    /**
     * Read from the arguments and copied unchanged into the revoke request body.
     */
    private String checkFlag = null;
    private TitleBar titleBar;
    private Button kfzxButton;// kFZXButton

    private TextView noText = null;
    private TextView appSheetSerialNoText = null;// 申请流水
    private TextView fundTradeTypeText = null;
    private TextView bankNameText = null;
    private TextView applicationAmountText = null;
    private TextView tradeMsgText = null;
    private TextView applicationAmountTypeText = null;

    /**
     * Set only by parseSingleData and null until a detail response parses. Every progress renderer
     * reads it without a null check, so they are reached only through postShowDetail, which checks
     * it first.
     */
    private RedemptionTradeDetail tradeDetail = null;// 交易接口详情
    /**
     * Flattened listData of the last detail response. The renderers that need it read only element
     * 0 and draw nothing when the list is null or empty.
     */
    private List<RedemptionResultDetail> resultDetails = null;// 赎回详情列表
    private LinearLayout belowLayout = null;// 交易进度下的 整个linearlayout

    /**
     * These step views are rebound by every createProgressView call. They always point into the
     * most recently inflated progress layout, so a renderer must create its view before setting
     * any of them.
     */
    private ImageView firstImg = null;
    private ImageView secondImg = null;
    private ImageView thirdImg = null;
    private TextView firstMsgText = null;
    private TextView secondMsgText = null;
    private TextView thirdMsgText = null;
    private TextView firstTimeText = null;
    private TextView secondTimeText = null;
    private TextView thirdTimeText = null;
    private TextView firstDescribeText = null;
    private TextView secondDescribeText = null;
    private TextView firstTimeAdditionText = null;
    private ImageView firstLineImg = null;
    private ImageView twoLineImg = null;

    private LinearLayout bottomLayout = null;
    private EditText inputEdit = null;
    /**
     * Created lazily by showProcessDialog and set back to null when dismissed, so the next request
     * builds a fresh dialog.
     */
    private Dialog processDialog = null;
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment. Dialogs,
     * response handling and redraws are all posted through it, so they run in posting order on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Navigation context from the arguments. It decides the exit path in goBack and whether
     * showDetail offers the cancel action.
     */
    private String processType = null;

    /**
     * Assigned only in onPasswordConfirmed. Any response whose URL is not the detail query is
     * reported through it.
     */
    private TradeResultView tradeDialog = null;//交易取消对话框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Under dynamic loading getActivity returns the proxy activity, and the next lines swap in
        // its host.
        activity = getActivity();
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) activity);
        }
        // When the host is not FundTradeActivity, the entry flag is set with the given value
        // before anything else runs.
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.setEntryFlag(8, activity);
        }
        // Arguments are optional. Without them the serial number, check flag and process stay
        // null, and null is passed on to setDetailPageName and the detail request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            appSheetSerialNo = bundle.getString("appsheetserialno");
            checkFlag = bundle.getString("checkflag");
            processType = bundle.getString("process");
        }
        setDetailPageName(appSheetSerialNo);
        // Registers for connectivity callbacks so onNetworkConnected can re-fetch. onDestroy
        // clears this registration.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, which leaves the fragment machinery to attach it.
        View view = inflater.inflate(R.layout.ifund_ft_trade_detail_layout, null);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        // The right text holds the cancel label but starts invisible. showDetail decides whether
        // to reveal it once the trade's cancel flag is known.
        titleBar.getRightTextView().setText(getResources().getString(R.string.ifund_ft_trade_buydetail_cancel));
        titleBar.getRightTextView().setVisibility(View.INVISIBLE);
        kfzxButton = (Button) view.findViewById(R.id.ft_trade_detail_kfzx_btn);

        noText = (TextView) view.findViewById(R.id.ft_trade_detail_no_text);
        appSheetSerialNoText = (TextView) view.findViewById(R.id.ft_trade_detail_appsheetserialno);
        fundTradeTypeText = (TextView) view.findViewById(R.id.ft_trade_detail_fundtradetype);
        bankNameText = (TextView) view.findViewById(R.id.ft_trade_detail_bankname);
        applicationAmountText = (TextView) view.findViewById(R.id.ft_trade_detail_applicationamount);
        applicationAmountTypeText = (TextView) view.findViewById(R.id.ft_trade_detail_applicationamount_type);

        tradeMsgText = (TextView) view.findViewById(R.id.ft_trade_detail_trade_msg);
        belowLayout = (LinearLayout) view.findViewById(R.id.ft_trade_detail_below_layout);

        bottomLayout = (LinearLayout) view.findViewById(R.id.ft_trade_detail_bottom_layout);
        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightTextViewOnClickListener(this);
        kfzxButton.setOnClickListener(this);
        // Runs after every view is bound, because the response handlers write into these fields.
        // Each new view, for example after returning from the back stack, re-fetches the detail.
        requestDetail();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // The page tag is set before super.onPause, so it is already in place when the base
        // class's pause handling runs.
        setPageTag("p_capital_jiaoyijiluxiangqing");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The three ids below are then handled here, and
        // other ids are ignored.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.left_btn) {
            goBack();
        } else if (id == R.id.right_text) {
            showCancelDialog();
        } else if (id == R.id.ft_trade_detail_kfzx_btn) {
            // Guarded because getActivity can be null once the fragment is detached.
            if (isAdded()) {
                postEventMethod("trade_redemption_detail_to_kfzx_onclick");
                FundTradeHelper.openCustomerService(getActivity());
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes back. All exits go through goBack, so the host never applies its own
        // back handling here.
        goBack();
        return true;
    }

    /**
     * Checks processType against known values first and falls back to the host check. For
     * "process_syb_goto_singlefunddetail", popBackStack("syb", 0) pops everything above the entry
     * named "syb" and keeps that entry. For "process_singleFundDetail", and for an unknown process
     * inside a host other than FundTradeActivity, a single pop is done. An unknown process inside
     * FundTradeActivity finishes the activity.
     */
    private void goBack() {
        if ("process_singleFundDetail_syb_enchashment".equals(processType)) {
            popBackByHost();
        } else if ("process_singleFundDetail".equals(processType)) {
            getFragmentManager().popBackStack();
        } else if ("process_singlefunddetail_redemption".equals(processType)) {
            popBackByHost();
        } else if ("process_syb_goto_singlefunddetail".equals(processType)) {
            getFragmentManager().popBackStack("syb", 0);
        } else if ("process_home_goto_syb_singlefunddetail".equals(processType)) {
            popAllBackStack();
        } else if (activity instanceof FundTradeActivity) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void popAllBackStack() {
        // The entry count is read once, in the loop initializer, and that many pops are queued.
        // For example, three entries give three popBackStack calls and an empty stack.
        for (int i = getFragmentManager().getBackStackEntryCount(); i > 0; i--) {
            getFragmentManager().popBackStack();
        }
    }

    private void popBackByHost() {
        // Inside FundTradeActivity the whole stack is emptied, the same way popAllBackStack does
        // it. In any other host only the top entry is popped.
        if (activity instanceof FundTradeActivity) {
            for (int i = getFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                getFragmentManager().popBackStack();
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void requestDetail() {
        // The process dialog is posted, not shown at once. dismissProcessDialog posts through the
        // same handler, so the dismiss that the response triggers always runs after this show.
        showProcessDialog();
        RequestParams mRequestParams = new RequestParams();
        // The customer id is part of the path. onData and onError recognise this request by the
        // "/rs/query/redemptiontradelist/" part of the URL.
        mRequestParams.url = Utils.getIfundTradeUrl("/rs/query/redemptiontradelist/" + FundTradeHelper.getCustId(getActivity()));
        mRequestParams.method = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("appsheetserialno", appSheetSerialNo);
        mRequestParams.params = map;
        // Results come back through onData or onError on this fragment. This method is called from
        // onCreateView, onNetworkConnected and the password dialog's onFailure.
        RequestManager2.request(mRequestParams, this, getActivity(), true);
    }

    @Override
    public void onData(final byte[] data, final String url) {
        // Dismissed before anything else, whatever the response turns out to be. The UI work below
        // is posted, because the fragment may have detached between the request and this callback.
        dismissProcessDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (data == null) {
                        // Routing is by URL substring. The detail query shows a toast, and any
                        // other URL is taken to be the revoke request.
                        if (url.contains("/rs/query/redemptiontradelist/")) {
                            if (isAdded()) {
                                showToast(getString(R.string.ifund_ft_response_error_tip), false);
                            }
                        } else {
                            // tradeDialog is assigned in onPasswordConfirmed before submitRevoke
                            // sends the request, so it is set whenever a revoke response arrives.
                            tradeDialog.showFailure(getString(R.string.ifund_ft_response_error_tip));
                        }
                    } else if (data != null) {
                        String str = "";
                        try {
                            // Bytes are decoded as UTF-8. The decoding exception cannot occur for
                            // this standard charset but must still be caught.
                            str = new String(data, "utf-8");
                            if (url.contains("/rs/query/redemptiontradelist/")) {
                                if (isAdded()) {
                                    // Parses into tradeDetail and resultDetails. A failed parse
                                    // keeps earlier values, so a re-fetch that fails still redraws
                                    // from the previous detail.
                                    handleDetailResponse(str);
                                    if (tradeDetail != null) {
                                        // The redraw is posted once more, so it runs as a separate
                                        // message after this one.
                                        postShowDetail();
                                    }
                                }
                            } else {
                                // The confirmation is reported before the response is parsed,
                                // whatever its result code.
                                reportTradeConfirmBank();
                                handleRevokeResponse(str);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onError(final Object err, final String url) {
        dismissProcessDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Uses the same URL routing as onData: a request error on the detail query
                    // shows a toast, and on the revoke request it shows in the trade dialog.
                    if (url.contains("/rs/query/redemptiontradelist/")) {
                        if (isAdded()) {
                            showToast(getString(R.string.ifund_ft_request_error_tip), false);
                        }
                    } else {
                        tradeDialog.showFailure(getString(R.string.ifund_ft_request_error_tip));
                    }
                }
            }
        });
    }

    /**
     * 交易详情的接口
     */
    private void handleDetailResponse(String str) {
        // Only code "0000" parses the payload, singleData first and then listData. Any other code
        // shows the server message, or the generic tip when the message is empty or the word
        // "null" in any case: code "1001" with message "NULL" shows the generic tip. A missing
        // code or message key throws, which is logged and shows nothing.
        try {
            JSONObject jsonObj = new JSONObject(str);
            String message = jsonObj.getString("message");
            String code = jsonObj.getString("code");
            if (code.equals("0000")) {
                parseSingleData(jsonObj);
                parseListData(jsonObj);
            } else {
                String tempMsg = (message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault())))
                        ? getString(R.string.ifund_ft_response_error_tip) : message;
                showToast(tempMsg, false);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void postShowDetail() {
        // Checks isAdded and tradeDetail again when the message runs, because the fragment or the
        // data may have changed since it was posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (tradeDetail != null) {
                        showDetail();
                    }
                }
            }
        });
    }

    private void showDetail() {
        // Labels are fixed for redemption. The amount shown is the applied volume, tagged with the
        // partial-amount type text.
        fundTradeTypeText.setText(getString(R.string.ifund_ft_redemption_vol));
        noText.setText(getString(R.string.ifund_ft_tradedetail_redemption_num));
        appSheetSerialNoText.setText(tradeDetail.getVc_appsheetserialno());
        titleBar.setTopTitleStr(tradeDetail.getVc_fundname());
        titleBar.setBottomTitleStr(tradeDetail.getVc_fundcode());
        // Bank name plus a masked tail: bank "X" with account "1234567890" gives "X(尾号7890)". An
        // account of four characters or fewer adds nothing.
        String temp = tradeDetail.getVc_bankname() + formatBankAccountTail(tradeDetail.getVc_bankaccount());
        bankNameText.setText(temp);

        applicationAmountText.setText(tradeDetail.getNd_applicationvol());
        applicationAmountTypeText.setText(getString(R.string.ifund_ft_part));
        String c_confirmflag = tradeDetail.getC_confirmflag();
        // The cancel action is shown only when cancelflag is "0" and processType is none of the
        // four single-fund-detail processes. Otherwise it stays hidden.
        if (isCancelable(tradeDetail)) {
            if ("process_singlefunddetail_redemption".equals(processType)
                    || "process_syb_goto_singlefunddetail".equals(processType)
                    || "process_singleFundDetail_syb_enchashment".equals(processType)
                    || "process_singleFundDetail".equals(processType)) {
                titleBar.getRightTextView().setVisibility(View.INVISIBLE);
            } else {
                titleBar.getRightTextView().setVisibility(View.VISIBLE);
            }
        } else {
            titleBar.getRightTextView().setVisibility(View.INVISIBLE);
        }
        // Picks the renderer from c_confirmflag. "2", "3", null and any unlisted value use the
        // confirmed renderer. "5" leaves the progress and bottom areas as they were.
        if ("0".equals(c_confirmflag)) {//等待基金公司确认（申请赎回）
            showApplyingProgress();
        } else if ("1".equals(c_confirmflag)) {//撤单
            showRevokedProgress();
        } else if ("2".equals(c_confirmflag)) {
            showConfirmedProgress();
        } else if ("3".equals(c_confirmflag)) {
            showConfirmedProgress();
        } else if ("4".equals(c_confirmflag)) {//交易失败（申请赎回-交易失败）
            showConfirmFailedProgress();
        } else if ("5".equals(c_confirmflag)) {
            // 状态5不刷新进度
        } else if ("6".equals(c_confirmflag)) {
            showCancellationFailedProgress();
        } else {
            showConfirmedProgress();
        }
    }

    private View createProgressView() {
        // Inflates a fresh copy of the progress layout and rebinds all step fields to it. The view
        // is not shown until the caller passes it to replaceBelowView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_trade_detail_below_layout, null);
        firstImg = (ImageView) view.findViewById(R.id.ft_trade_detail_frist_img);
        secondImg = (ImageView) view.findViewById(R.id.ft_trade_detail_second_img);
        thirdImg = (ImageView) view.findViewById(R.id.ft_trade_detail_third_img);
        firstMsgText = (TextView) view.findViewById(R.id.ft_trade_detail_frist_msg);
        firstDescribeText = (TextView) view.findViewById(R.id.ft_trade_detail_frist_describe);
        firstTimeText = (TextView) view.findViewById(R.id.ft_trade_detail_frist_time);
        firstTimeAdditionText = (TextView) view.findViewById(R.id.ft_trade_detail_frist_time_addition);
        secondMsgText = (TextView) view.findViewById(R.id.ft_trade_detail_second_msg);
        secondTimeText = (TextView) view.findViewById(R.id.ft_trade_detail_second_time);
        secondDescribeText = (TextView) view.findViewById(R.id.ft_trade_detail_second_describe);
        thirdMsgText = (TextView) view.findViewById(R.id.ft_trade_detail_third_msg);
        thirdTimeText = (TextView) view.findViewById(R.id.ft_trade_detail_third_time);
        firstLineImg = (ImageView) view.findViewById(R.id.ft_trade_detail_first_line_img);
        twoLineImg = (ImageView) view.findViewById(R.id.ft_trade_detail_two_line_img);

        return view;
    }

    private View createBottomView(String content1, String content2) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_trade_detail_bottom_layout, null);
        TextView textView1 = (TextView) view.findViewById(R.id.ft_trade_detail_bottom_textview1);
        TextView textView2 = (TextView) view.findViewById(R.id.ft_trade_detail_bottom_textview2);

        // Each text view is made visible and filled only for non-null, non-empty content.
        // Otherwise it keeps the visibility set by the layout.
        if (content1 != null && !"".equals(content1)) {
            textView1.setVisibility(View.VISIBLE);
            textView1.setText(content1);
        }
        if (content2 != null && !"".equals(content2)) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(content2);
        }
        // Rebuilding the bottom area also sets the customer service button from configuration.
        // Until a bottom view is first built, the button keeps its layout default.
        if (ConfigUtil.shouldHideCustomerService()) {
            kfzxButton.setVisibility(View.GONE);
        } else {
            kfzxButton.setVisibility(View.VISIBLE);
        }
        return view;

    }

    private void showCancellationFailedProgress() {//交易失败
        // Needs at least one result detail and draws nothing without one. It lays out the same
        // steps as showConfirmFailedProgress, and only the first bottom tip differs.
        if (resultDetails != null && resultDetails.size() > 0) {
            RedemptionResultDetail resultDetail = resultDetails.get(0);
            View view = createProgressView();
            tradeMsgText.setText("交易失败");
            firstMsgText.setText("申请赎回");
            // Acceptance time is reformatted from "yyyy.MM.dd HH:mm:ss" to "MM-dd HH:mm". The
            // second step uses the first result's confirm date, from "yyyy.MM.dd" to "MM-dd".
            String temp = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            firstTimeText.setText(temp);
            firstMsgText.setTextColor(Color.rgb(39, 174, 96));
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

            // The first result's server error text is appended to the failure label and marked
            // with the failure color and icon.
            secondMsgText.setText("确认失败：" + resultDetail.getVc_errmsg());
            secondMsgText.setTextColor(Color.rgb(244, 53, 49));
            String temp2 = DateFormatUtil.formatDate(resultDetail.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
            secondTimeText.setText(temp2);
            secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);

            thirdMsgText.setText(getThirdStepText());
            // The third step uses the destination text and icon chosen by the super-account and
            // syb flags, with a fixed no-payment time label.
            thirdTimeText.setText("无需打款");
            thirdImg.setImageResource(getThirdStepIcon());
            replaceBelowView(view);
            replaceBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_cancellation_tip1), getString(R.string.ifund_ft_trade_detail_feedback_tip)));
        }

    }

    private void showRevokedProgress() {// 撤单的布局
        // Guarded by isAdded, and unlike the failure and confirmed renderers it needs no result
        // details. Only the first step is marked done.
        if (isAdded()) {
            View view = createProgressView();
            tradeMsgText.setText(getString(R.string.ifund_trade_cancel_str));
            firstMsgText.setText("申请赎回");
            firstMsgText.setTextColor(Color.rgb(39, 174, 96));
            String temp = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            firstTimeText.setText(temp);
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

            // The second step keeps the layout's default color and icon and shows a fixed text
            // that no confirmation is needed.
            secondMsgText.setText("确认赎回金额");

            secondTimeText.setText("无需确认");

            thirdMsgText.setText(getThirdStepText());
            thirdTimeText.setText("无需打款");
            thirdImg.setImageResource(getThirdStepIcon());

            replaceBelowView(view);
            replaceBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_redemption_msg_cancel), getString(R.string.ifund_ft_trade_detail_feedback_tip)));
        }
    }


    private void showConfirmFailedProgress() {//申请赎回 - 确认失败
        // Draws nothing without a result detail. Element 0 supplies the error text and confirm
        // date.
        if (resultDetails != null && resultDetails.size() > 0) {
            RedemptionResultDetail resultDetail = resultDetails.get(0);
            View view = createProgressView();
            tradeMsgText.setText("交易失败");
            firstMsgText.setText("申请赎回");
            String temp = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            firstTimeText.setText(temp);
            firstMsgText.setTextColor(Color.rgb(39, 174, 96));
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

            secondMsgText.setText("确认失败：" + resultDetail.getVc_errmsg());
            secondMsgText.setTextColor(Color.rgb(244, 53, 49));
            String temp2 = DateFormatUtil.formatDate(resultDetail.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
            secondTimeText.setText(temp2);
            secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);

            thirdMsgText.setText(getThirdStepText());
            thirdTimeText.setText("无需打款");
            thirdImg.setImageResource(getThirdStepIcon());
            replaceBelowView(view);
            replaceBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_convert_fail_tip), getString(R.string.ifund_ft_trade_detail_feedback_tip)));
        }
    }

    private void showApplyingProgress() {// 申请赎回
        // Needs only tradeDetail. The first step also gets the NAV and settlement-date description
        // from showNavDescription.
        if (isAdded()) {
            View view = createProgressView();
            tradeMsgText.setText("等待基金公司确认金额");
            firstMsgText.setText("申请赎回");
            firstMsgText.setTextColor(Color.rgb(39, 174, 96));
            String temp = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            firstTimeText.setText(temp);
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
            showNavDescription();

            secondMsgText.setText("确认赎回金额");
            secondMsgText.setTextColor(Color.rgb(248, 113, 11));
            // The second step shows the expected confirm time from vc_confirmtime, reformatted
            // from "yyyy.MM.dd HH:mm" to "MM-dd HH:mm" and prefixed as an estimate.
            String temp2 = DateFormatUtil.formatDate(tradeDetail.getVc_confirmtime(), "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
            secondTimeText.setText("预计 " + temp2);
            secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
            thirdImg.setImageResource(getThirdStepIcon());
            // The super account is checked before syb, so a trade with both flags set shows the
            // super-account text. The icon helpers use the same order.
            if (isRedeemToSuper()) {
                thirdMsgText.setText(getString(R.string.ifund_redemption_to_super_str));
            } else if (isRedeemToSyb()) {
                thirdMsgText.setText(appendSybFundName(getString(R.string.ifund_redemption_to_syb_str)));
            } else {
                thirdMsgText.setText("银行打款");
            }
            // The expected arrival comes from vc_toaccounttime, in the same input format as the
            // confirm time.
            String temp3 = DateFormatUtil.formatDate(tradeDetail.getVc_toaccounttime(), "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
            thirdTimeText.setText("预计 " + temp3);
            replaceBelowView(view);
            replaceBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_tip1), getString(R.string.ifund_ft_trade_detail_tip2)));
        }
    }

    /**
     * @return 是否赎回到收益宝
     */
    private boolean isRedeemToSyb() {
        // moneyFlag is read with optString, so a missing key gives "" and this returns false.
        return "1".equals(tradeDetail.getmMoneyFlag());
    }

    /**
     * @return 是否赎回到超级账户
     */
    private boolean isRedeemToSuper() {
        // realFlag is also read with optString: a missing key gives "" and counts as not going to
        // the super account, while only "0" counts as going there.
        return "0".equals(tradeDetail.getmRealFlag());
    }

    private int getThirdStepIcon() {
        // Precedence is super account, then syb, then bank.
        return isRedeemToSuper() ? R.drawable.ifund_super_coin_shuhui_icon : isRedeemToSyb() ? R.drawable.ifund_shouyibao_icon
                : R.drawable.ifund_trade_detail_bank_pay;
    }

    private String getSuccessTitle() {
        // Title for a completed transfer. The syb variant appends the syb fund name in
        // parentheses.
        return isRedeemToSuper() ? getString(R.string.ifund_redemption_to_super_str) : isRedeemToSyb() ? appendSybFundName(getString(R.string.ifund_redemption_to_syb_str)) : "交易成功";
    }

    private String getThirdStepText() {
        // The syb variant puts the syb fund name into the string resource's format placeholder.
        // The other two texts are fixed.
        return isRedeemToSuper() ? getString(R.string.ifund_revoke_to_super_coin_hint2) : isRedeemToSyb() ? String.format(getString(R.string.ifund_revoke_to_syb_hint), tradeDetail.getFundNameSyb()) : "银行打款";

    }

    private String getWaitingTitle() {
        // Title while the transfer is pending, with the same precedence and syb name suffix as
        // getSuccessTitle.
        return isRedeemToSuper() ? getString(R.string.ifund_wait_redemption_to_super_str) : isRedeemToSyb() ? appendSybFundName(getString(R.string.ifund_wait_redemption_to_syb_str)) : "等待银行打款";
    }


    private void showNavDescription() {//基金的详情 以***成交 和 ***收益结算
        // Both lines use the transaction date reformatted to "MM-dd". The NAV value is included
        // only when nd_nav is neither null nor "--".
        firstTimeAdditionText.setText("(收益结算至" + getTransactionDate() + ")");
        if (tradeDetail.getNd_nav() != null && !tradeDetail.getNd_nav().equals("--")) {
            firstDescribeText.setText("以" + getTransactionDate() + "日净值" + tradeDetail.getNd_nav() + "成交");
        } else {
            firstDescribeText.setText("以" + getTransactionDate() + "日净值成交");
        }
    }

    private String getTransactionDate() {
        String temp = tradeDetail.getVc_transactiondate();//交易日
        // Converts the "yyyyMMdd" transaction date to "MM-dd". Output for input that does not
        // match depends on DateFormatUtil.
        return DateFormatUtil.formatDate(temp, "yyyyMMdd", "MM-dd");
    }

    private void showConfirmedProgress() {//确认到账

        // Draws nothing without a result detail. Element 0 supplies the confirmed amount, confirm
        // date and fee.
        if (resultDetails != null && resultDetails.size() > 0) {
            RedemptionResultDetail resultDetail = resultDetails.get(0);
            View view = createProgressView();

            firstMsgText.setText("申请赎回");
            String temp = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            firstTimeText.setText(temp);
            firstMsgText.setTextColor(Color.rgb(39, 174, 96));
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
            showNavDescription();

            secondMsgText.setText("确认赎回金额：" + resultDetail.getNd_confirmedamount());
            secondMsgText.setTextColor(Color.rgb(39, 174, 96));
            String temp2 = DateFormatUtil.formatDate(resultDetail.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
            // The fee is appended after the confirm date only when its normalised value is above
            // zero. A fee of "0.00" shows the date alone.
            if (Double.valueOf(NumberUtils.normalize(resultDetail.getNd_charge())) > 0) {
                secondTimeText.setText(temp2 + "（手续费：" + resultDetail.getNd_charge() + "）");
            } else {
                secondTimeText.setText(temp2);
            }
            // Colors the line between steps one and two to mark the second step as reached.
            firstLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);
            secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
            thirdMsgText.setText(getThirdStepText());

            String vc_toaccounttime = tradeDetail.getVc_toaccounttime();//到账时间

            // Three outcomes. A missing arrival time (null or the text "null") shows the waiting
            // title with "--" and leaves the bottom area unchanged. A server time after the
            // arrival time shows success. Otherwise the expected arrival is shown.
            if (vc_toaccounttime == null || "null".equals(vc_toaccounttime)) {//显示等待打款
                tradeMsgText.setText(getWaitingTitle());
                thirdTimeText.setText("--");
                thirdImg.setImageResource(getThirdStepIcon());
            } else {
                // Compared against the server-supplied vc_systime, not the device clock.
                if (isSysTimeAfter(vc_toaccounttime, "yyyy.MM.dd HH:mm")) {//显示交易成功
                    tradeMsgText.setText(getSuccessTitle());
                    String str = DateFormatUtil.formatDate(vc_toaccounttime, "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
                    // In the success case the second connecting line is colored too, and the third
                    // step gets the success color and icon.
                    twoLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);
                    thirdTimeText.setText(str);
                    thirdMsgText.setTextColor(Color.rgb(39, 174, 96));
                    thirdImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
                    replaceBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_redemption_success_tip), getString(R.string.ifund_ft_trade_detail_tip2)));
                } else {//显示等待打款  预计内容从到账时间拿
                    tradeMsgText.setText(getWaitingTitle());
                    String str = DateFormatUtil.formatDate(vc_toaccounttime, "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
                    thirdTimeText.setText("预计 " + str);
                    thirdImg.setImageResource(getThirdStepIcon());
                    // The pending bottom tip depends on the destination, with the super account
                    // checked first. The super-account and syb tips have no second line.
                    if (isRedeemToSuper()) {
                        replaceBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_redeption_money_to_super), null));
                    } else if (isRedeemToSyb()) {
                        replaceBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_redeption_money_to_fund), null));
                    } else {
                        replaceBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_redemption_success_tip1), getString(R.string.ifund_ft_trade_detail_redemption_success_tip2)));
                    }
                }
            }
            // Attached only after every step field is set.
            replaceBelowView(view);
        }
    }

    /**
     * 判断系统时间是否在输入时间之后
     * 
     * @param inputTime 输入的时间
     * @param sourceFormat 输入的时间格式
     * @return 系统时间是否在输入时间之后
     */
    private boolean isSysTimeAfter(String inputTime, String sourceFormat) {
        // Parses vc_systime as "yyyyMMdd HH:mm:ss" and the input with the given format. It returns
        // false when tradeDetail is null or either parse yields null, so unparseable times count
        // as not yet reached.
        boolean isAfter = false;
        if (tradeDetail == null) {
            Logger.d("TradeRedemptionDetailFragment", "checkSysTimeIsAfter mShenBuyTradeDetail is null");
        } else {
            Date sysDate = DateFormatUtil.parseDate(tradeDetail.getVc_systime(), "yyyyMMdd HH:mm:ss");
            Date inputDate = DateFormatUtil.parseDate(inputTime, sourceFormat);
            if (sysDate != null && inputDate != null && DateFormatUtil.isAfter(sysDate, inputDate)) {
                isAfter = true;
            }
        }
        return isAfter;
    }

    private void replaceBottomView(View view) {
        // Keeps at most one child, so each renderer's bottom view replaces the previous one.
        if (bottomLayout.getChildCount() > 0) {
            bottomLayout.removeAllViews();
        }
        bottomLayout.addView(view);
    }

    private void replaceBelowView(View view) {
        // Same one-child rule for the progress area.
        if (belowLayout.getChildCount() > 0) {
            belowLayout.removeAllViews();
        }
        belowLayout.addView(view);
    }

    public void showCancelDialog() {
        if (isAdded() || tradeDetail == null) {
            // Opens the trade password dialog. Confirming sends the revoke, and a failure
            // re-fetches the detail. The resume callback forwards its registration flag to
            // setIsSendResumeEvent.
            WebViewLauncher.showTradePasswordDialog(getActivity(), new PasswordCallback() {

                @Override
                public void onPasswordConfirmed(String pwd, TradeResultView mTradeDialog) {
                    postEventMethod("tradedetail_redemption_cancelapply_confirm_onclick");
                    reportTradeConfirm();
                    // Must be stored before submitRevoke, because the revoke response is reported
                    // through this dialog.
                    tradeDialog = mTradeDialog;
                    submitRevoke(tradeDetail, pwd);
                }

                @Override
                public void onFailure(String errormsg) {
                    // Clears the helper cache and the request manager before re-fetching, so the
                    // page reloads the trade from the server.
                    FundTradeHelper.clearCache();
                    RequestManager2.clear();
                    requestDetail();
                }

                @Override
                public void onCancel() {
                    postEventMethod("tradedetail_redemption_cancelapply_cancel_onclick");
                }

                @Override
                public void onResetPassword() {
                    // The event name is built from pageName with a suffix and sent with the
                    // identity tag.
                    postEvent(Utils.jointActionName(pageName, ".resetpwd"), "resetpwd_identity");
                }

                @Override
                public void onError() {
                    postEvent(Utils.jointActionName(pageName, ".error"));
                }
            }, new ResumeEventCallback() {

                @Override
                public void onRegisterAuthCallback(boolean isRegistAuthCallback) {
                    super.onRegisterAuthCallback(isRegistAuthCallback);
                    setIsSendResumeEvent(isRegistAuthCallback);
                }

            });
        }
    }

    private void parseSingleData(JSONObject jsonObj) {
        // Kept so a parse failure can restore the detail the page already shows.
        RedemptionTradeDetail previous = tradeDetail;
        try {
            JSONObject singleDataObject = jsonObj.getJSONObject("singleData");
            JSONArray resultsArr = singleDataObject.getJSONArray("ov_cursor");
            // Each element replaces tradeDetail, so only the last element of ov_cursor is kept. An
            // empty array leaves the earlier detail in place.
            for (int i = 0, length = resultsArr.length(); i < length; i++) {
                JSONObject valueObj = resultsArr.getJSONObject(i);
                tradeDetail = new RedemptionTradeDetail();
                // getString throws when a key is absent. That ends the loop, and the catch below
                // puts the previous detail back.
                tradeDetail.setSeq(valueObj.getString("seq"));
                tradeDetail.setVc_fundcode(valueObj.getString("vc_fundcode"));
                tradeDetail.setVc_fundname(valueObj.getString("vc_fundname"));
                tradeDetail.setNum(valueObj.getString("num"));
                tradeDetail.setCancelflag(valueObj.getString("cancelflag"));
                tradeDetail.setVc_accepttime(valueObj.getString("vc_accepttime"));
                tradeDetail.setVc_transactionaccountid(valueObj.getString("vc_transactionaccountid"));
                tradeDetail.setVc_transactiondate(valueObj.getString("vc_transactiondate"));
                tradeDetail.setVc_transactiontime(valueObj.getString("vc_transactiontime"));
                tradeDetail.setC_sharetype(valueObj.getString("c_sharetype"));
                tradeDetail.setVc_businesscode(valueObj.getString("vc_businesscode"));
                tradeDetail.setNd_nav(valueObj.getString("nd_nav"));
                tradeDetail.setC_confirmflagname(valueObj.getString("c_confirmflagname"));
                tradeDetail.setC_confirmflag(valueObj.getString("c_confirmflag"));
                tradeDetail.setVc_bankaccount(valueObj.getString("vc_bankaccount"));
                tradeDetail.setVc_bankname(valueObj.getString("vc_bankname"));
                tradeDetail.setCapitalmethod(valueObj.getString("capitalmethod"));
                tradeDetail.setCapitalmethodname(valueObj.getString("capitalmethodname"));
                tradeDetail.setVc_appsheetserialno(valueObj.getString("vc_appsheetserialno"));
                tradeDetail.setNd_applicationvol(valueObj.getString("nd_applicationvol"));
                tradeDetail.setNd_confirmedamount(valueObj.getString("nd_confirmedamount"));
                tradeDetail.setLargeredemptionflag(valueObj.getString("largeredemptionflag"));
                tradeDetail.setVc_confirmtime(valueObj.getString("vc_confirmtime"));
                tradeDetail.setVc_toaccounttime(valueObj.getString("vc_toaccounttime"));
                tradeDetail.setVc_systime(valueObj.getString("vc_systime"));
                // The flags and syb fields use optString, so absent keys give "" instead of
                // aborting the parse.
                tradeDetail.setmMoneyFlag(valueObj.optString("moneyFlag"));
                tradeDetail.setmRealFlag(valueObj.optString("realFlag"));
                tradeDetail.setFundCodeSyb(valueObj.optString("fundnamesyb"));
                tradeDetail.setFundNameSyb(valueObj.optString("fundnamesyb"));
            }
        } catch (JSONException e) {
            tradeDetail = previous;
            e.printStackTrace();
        }

    }


    private void parseListData(JSONObject jsonObj) {
        try {
            // listData is an array of arrays, flattened in order: [[a, b], [c]] gives [a, b, c],
            // so the renderers' element 0 is the first entry of the first inner array.
            JSONArray resultsArr = jsonObj.getJSONArray("listData");
            List<RedemptionResultDetail> list = new ArrayList<RedemptionResultDetail>();
            for (int i = 0, length1 = resultsArr.length(); i < length1; i++) {
                JSONArray listArr = resultsArr.getJSONArray(i);
                for (int j = 0, length2 = listArr.length(); j < length2; j++) {
                    RedemptionResultDetail resultDetail = new RedemptionResultDetail();
                    JSONObject valueObj = listArr.getJSONObject(j);
                    resultDetail.setVc_fundcode(valueObj.getString("vc_fundcode"));
                    resultDetail.setVc_fundname(valueObj.getString("vc_fundname"));
                    resultDetail.setVc_transactionaccountid(valueObj.getString("vc_transactionaccountid"));
                    resultDetail.setC_sharetype(valueObj.getString("c_sharetype"));
                    resultDetail.setVc_businesscode(valueObj.getString("vc_businesscode"));
                    resultDetail.setVc_businessname(valueObj.getString("vc_businessname"));
                    resultDetail.setNd_confirmedvol(valueObj.getString("nd_confirmedvol"));
                    resultDetail.setNd_nav(valueObj.getString("nd_nav"));
                    resultDetail.setNd_confirmedamount(valueObj.getString("nd_confirmedamount"));
                    resultDetail.setVc_transactioncfmdate(valueObj.getString("vc_transactioncfmdate"));
                    resultDetail.setVc_taserialno(valueObj.getString("vc_taserialno"));
                    resultDetail.setVc_returncode(valueObj.getString("vc_returncode"));
                    resultDetail.setVc_errmsg(valueObj.getString("vc_errmsg"));
                    resultDetail.setC_defdividendmethod(valueObj.getString("c_defdividendmethod"));
                    resultDetail.setNd_charge(valueObj.getString("nd_charge"));
                    list.add(resultDetail);
                }
            }
            // Assigned only after every entry parses. A missing key anywhere keeps the previous
            // list.
            resultDetails = list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * submit revoke
     */
    private void submitRevoke(RedemptionTradeDetail redemptionTradeDetail, String pwd) {
        // The revoke fields go into one JSON object, which is sent as the single form parameter
        // rsRevokeDTO.
        JSONObject objRevoke = new JSONObject();
        try {
            objRevoke.put("transActionAccountId", redemptionTradeDetail.getVc_transactionaccountid());
            objRevoke.put("capitalMethod", redemptionTradeDetail.getCapitalmethod());
            // The password is passed through PasswordEncryptor, and the result is upper-cased in
            // the default locale before sending.
            objRevoke.put("tradePassword", PasswordEncryptor.encrypt(pwd).toUpperCase(Locale.getDefault()));
            objRevoke.put("revokeAppSheetNo", redemptionTradeDetail.getVc_appsheetserialno());
            objRevoke.put("businessCode", redemptionTradeDetail.getVc_businesscode());
            objRevoke.put("checkFlag", checkFlag);
            objRevoke.put("operator", Utils.getOperatorId(getActivity()));
            Logger.d("TradeRedemptionDetailFragment", "revokeAppSheetNo =" + redemptionTradeDetail.getVc_appsheetserialno());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("rsRevokeDTO", objRevoke.toString());
            // This URL lacks the detail-query path, so onData and onError route its response to
            // the trade dialog.
            String url = Utils.getIfundTradeUrl("/rs/trade/revoke/" + FundTradeHelper.getCustId(getActivity()) + "/result");
            RequestParams mRequestParams = new RequestParams();
            mRequestParams.method = 1;
            mRequestParams.params = params;
            mRequestParams.url = url;
            RequestManager2.request(mRequestParams, this, getActivity(), true);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception while building the request is logged and only the process dialog is
            // dismissed, so no request is sent.
            dismissProcessDialog();
        }
    }

    private void showProcessDialog() {
        // Posted so that it runs on the handler's thread in order with dismissProcessDialog. A
        // dialog that was not dismissed is reused, and one that was dismissed was set to null and
        // is rebuilt.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (processDialog == null) {
                        processDialog = new Dialog(getActivity(), R.style.IFund_Title_Dialog);
                        // The user can cancel it with back or an outside touch. The request keeps
                        // running, and its response still dismisses the dialog.
                        processDialog.setCancelable(true);
                        processDialog.setCanceledOnTouchOutside(true);

                        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_process_dialog, null);
                        processDialog.setContentView(layout);
                        Window window = processDialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.windowAnimations = R.style.IFundhxToast;
                        window.setAttributes(lp);
                    }
                    processDialog.show();
                }
            }
        });
    }

    private void dismissProcessDialog() {
        // Posted on the same handler as the show. The show that requestDetail posts earlier
        // therefore always runs before the dismiss that the response triggers.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (processDialog != null && processDialog.isShowing()) {
                    processDialog.dismiss();
                    // Set to null so the next showProcessDialog builds a new dialog.
                    processDialog = null;
                }
            }
        });
    }


    private void handleRevokeResponse(String str) {
        // "0000" shows success. Every other code, including "2000" with the password-error text,
        // shows the server message as a failure. Unparseable JSON or a missing key shows the
        // generic tip.
        try {
            JSONObject jsonObject = new JSONObject(str);
            String message = jsonObject.getString("message");
            String code = jsonObject.getString("code");
            if (isAdded()) {
                if (code.equals("0000")) {
                    tradeDialog.showSuccess();
                } else if (code.equals("2000") && message.contains(getString(R.string.ifund_ft_password_error))) {
                    tradeDialog.showFailure(message);
                } else {
                    tradeDialog.showFailure(message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (isAdded()) {
                tradeDialog.showFailure(getString(R.string.ifund_ft_response_error_tip));
            }
        }
    }

    private boolean isCancelable(RedemptionTradeDetail tradeDetail) {
        // Only cancelflag "0" counts as cancellable. Null or any other value does not.
        boolean cancelable = false;
        if ("0".equals(tradeDetail.getCancelflag())) {
            cancelable = true;
        }
        return cancelable;
    }

    private String formatBankAccountTail(String bankAccount) {
        // "1234567890" gives "(尾号7890)". Null, empty or four-character input gives "".
        String lastFourNum = "";
        if (bankAccount != null && !"".equals(bankAccount)) {
            int len = bankAccount.length();
            if (len > 4) {
                lastFourNum = "尾号" + bankAccount.substring(len - 4, len);
                lastFourNum = "(" + lastFourNum + ")";
            }
        }
        return lastFourNum;
    }

    private String appendSybFundName(String key) {
        // Appends the syb fund name in parentheses. A null name is formatted as "null".
        return key + String.format("(%s)", tradeDetail.getFundNameSyb());
    }

    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            requestDetail();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed directly rather than posted, because the view is being torn down now.
        if (processDialog != null) {
            processDialog.dismiss();
            processDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the listener registered in onCreate, so the receiver no longer calls back into
        // this fragment after it is destroyed.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }
}
