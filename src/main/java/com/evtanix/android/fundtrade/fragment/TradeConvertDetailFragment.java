/*
 * Shows the detail of one fund conversion order, identified by the serial number in the arguments,
 * and lets the user cancel it with a trade password. onCreate reads the arguments, and
 * onCreateView binds the views and sends the order query. onData and onError then route each
 * response by its URL: the query result is parsed into tradeDetail and resultDetails, and
 * updateView picks a step layout from the confirm flag. Cancelling runs from the title bar's right
 * text through the password window to requestRevoke; the revoke response is reported on the
 * window's resultView, and a completed revoke triggers a fresh query. The process argument decides
 * both where back navigation goes and whether cancelling is offered.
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
import com.evtanix.android.fundtrade.obj.ConvertResultDetail;
import com.evtanix.android.fundtrade.obj.ConvertTradeDetail;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfigUtil;
import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.PasswordCallback;
import unnamed.PasswordEncryptor;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.ResumeEventCallback;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;

/**
 * 转换详情
 */
public class TradeConvertDetailFragment extends TradeDetailBaseFragment implements
        View.OnClickListener, ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {
    /**
     * fragment上下文Activity
     */
    private Activity activity;

    /**
     * 标题栏
     */
    private TitleBar titleBar;

    /**
     * 申请流水号
     */
    private String appSheetSerialNo = null;

    /**
     * 交易校验
     */
    private String checkFlag = null;

    /**
     * Loading dialog, created lazily by showProgressDialog2 and set back to null when dismissed,
     * so the next query builds a new one.
     */
    private Dialog progressDialog = null;
    /**
     * 交易详情实体类
     */
    private ConvertTradeDetail tradeDetail = null;
    /**
     * 交易结果
     */
    private List<ConvertResultDetail> resultDetails = null;
    /**
     * 流水号
     */
    private TextView serialNoText = null;
    /**
     * 银行信息
     */
    private TextView bankNameText = null;
    /**
     * 转换份额
     */
    private TextView volText = null;
    /**
     * 转换转到基金名称
     */
    private TextView targetFundNameText = null;
    /**
     * 交易密码
     */
    private EditText passwordInput = null;
    /**
     * 交易流程
     */
    private String process = null;

    /**
     * 交易状态显示文字
     */
    private TextView tradeMsgText = null;

    /**
     * 基金交易详情信息显示
     */
    private LinearLayout belowLayout = null;
    /**
     * 交易步骤图片
     */
    private ImageView firstImg = null;
    /**
     * 交易步骤图片
     */
    private ImageView secondImg = null;
    /**
     * 交易步骤名称
     */
    private TextView firstMsgText = null;
    /**
     * 交易步骤时间
     */
    private TextView firstTimeText = null;
    /**
     * 交易步骤描述
     */
    private TextView firstDescribeText = null;
    /**
     * 交易步骤时间补充
     */
    private TextView firstTimeAdditionText = null;
    /**
     * 交易步骤描述
     */
    private TextView secondDescribeText = null;
    /**
     * 交易步骤名称
     */
    private TextView secondMsgText = null;
    /**
     * 交易步骤时间
     */
    private TextView secondTimeText = null;
    /**
     * 第三步
     */
    private LinearLayout thirdLayout = null;
    /**
     * 转换明细
     */
    private TextView convertDetailText = null;
    /**
     * 交易成交效力
     */
    private TextView convertDealText = null;
    /**
     * 第一行虚线
     */
    private ImageView firstLineImg = null;
    /**
     * 第二行虚线
     */
    private ImageView twoLineImg = null;

    /**
     * 交易步骤说明显示
     */
    private LinearLayout bottomLayout = null;
    /**
     * 客服按钮
     */
    private Button kfzxButton = null;

    /**
     * 交易结果页面
     */
    private TradeResultView resultView;

    /**
     * Every dialog change and view refresh is posted through this handler, so all of them run in
     * the order they were posted.
     */
    private Handler handler = new Handler();

    /**
     * Reads the arguments and registers for network changes. The activity field may become the
     * plugin host, which later decides navigation and entry type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In plugin mode the fragment's own activity is the proxy, so the host activity is taken
        // instead; the later instanceof FundTradeActivity checks look at this resolved activity.
        activity = getActivity();
        if (DynamicLoadHelper.isPluginMode()) {
            DLFragmentActivityProxy proxyActivity = (DLFragmentActivityProxy) activity;
            activity = (Activity) DynamicLoadHelper.getHostActivity(proxyActivity);
        }

        // Entry type 8 is recorded only when the page is hosted outside FundTradeActivity.
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.setEntryType(Integer.valueOf(8), activity);
        }

        // Missing arguments leave all three values null. A null serial number is still sent in the
        // query, and a null process falls to the default branch of navigateBack.
        Bundle bundle = getArguments();
        if (bundle != null) {
            appSheetSerialNo = bundle.getString("appsheetserialno");
            checkFlag = bundle.getString("checkflag");
            process = bundle.getString("process");
        }

        // Names the detail page by the serial number.
        setDetailPageName(appSheetSerialNo);

        // The connection receiver is a shared instance holding one listener; onDestroy sets it
        // back to null so that later callbacks stop reaching this fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    /**
     * Binds the fixed views, wires the clicks, and starts the order query at once, so the response
     * can only fill views that are already bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.ifund_ft_trade_convertdetail_layout, null);

        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        // The right text is given its cancel label but kept invisible; updateView shows it only
        // for cancellable orders reached by certain processes.
        titleBar.getRightTextView().setText(getResources().getString(R.string.ifund_ft_trade_buydetail_cancel));
        titleBar.getRightTextView().setVisibility(View.INVISIBLE);

        kfzxButton = (Button) view.findViewById(R.id.ft_trade_detail_kfzx_btn);
        serialNoText = (TextView) view.findViewById(R.id.ft_convertdetail_appsheetserialno);
        bankNameText = (TextView) view.findViewById(R.id.ft_convertdetail_bankname);
        tradeMsgText = (TextView) view.findViewById(R.id.ft_trade_detail_trade_msg);
        volText = (TextView) view.findViewById(R.id.ft_convertdetail_vol);
        targetFundNameText = (TextView) view.findViewById(R.id.ft_convertdetail_targetfundname);
        belowLayout = (LinearLayout) view.findViewById(R.id.ft_trade_detail_below_layout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ft_trade_detail_bottom_layout);

        titleBar.setLeftBtnOnClickListener(this);
        titleBar.setRightTextViewOnClickListener(this);
        kfzxButton.setOnClickListener(this);

        // The query runs on every view creation, so returning to this fragment from the back stack
        // fetches the order again.
        requestConvertList();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the page tag before super.onPause so the shared page report picks up this page's tag.
     */
    @Override
    public void onPause() {
        // 页面跳转统一上报
        setPageTag("p_capital_jiaoyijiluxiangqing");

        super.onPause();
    }

    /**
     * OnClick
     */
    @Override
    public void onClick(View v) {
        // super.onClick runs first, and the handling here depends only on the clicked view's id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.left_btn) {
            navigateBack();
        } else if (id == R.id.right_text) {
            // Opens the password window. Its trade callback carries the cancel flow, and its
            // resume callback records whether a resume event should be sent.
            WebViewLauncher.launch(getActivity(), createTradeCallback(),
                                   createResumeCallback());
        } else if (id == R.id.ft_trade_detail_kfzx_btn && isAdded()) {
            // The isAdded check keeps getActivity from being used after the fragment is detached.
            FundTradeHelper.callCustomerService(getActivity());
        }
    }

    /**
     * 交易密码窗口信息
     * @return
     */
    private PasswordCallback createTradeCallback() {
        // Two overloads of the password callback drive cancelling. The overload with a password
        // stores the window's result view, then reports the confirm and sends the revoke request.
        // The overload with a message runs the follow-up that refreshes the order.
        return new PasswordCallback() {

            @Override
            public void onSuccess(String password, TradeResultView resultView) {
                super.onSuccess(password, resultView);
                // Stored before the request is sent, because onData and onError report revoke
                // outcomes on this view.
                TradeConvertDetailFragment.this.resultView = resultView;
                reportTradeConfirm();
                // Passes the current tradeDetail, which is the order most recently parsed by
                // parseDetail.
                requestRevoke(tradeDetail, password);
            }

            @Override
            public void onSuccess(String message) {
                super.onSuccess(message);
                onRevokeSuccess();
            }
        };
    }

    /**
     * Forwards the password window's flag straight to setIsSendResumeEvent.
     */
    private ResumeEventCallback createResumeCallback() {
        return new ResumeEventCallback() {
            @Override
            public void onResult(boolean isSend) {
                super.onResult(isSend);
                setIsSendResumeEvent(isSend);
            }
        };
    }

    /**
     * Always consumes the back press and uses the same routing as the title bar's back button.
     */
    @Override
    public boolean onBackPressed() {
        navigateBack();
        return true;
    }

    /**
     * Decides where back goes from the process argument. Single fund detail convert pops to the
     * single fund detail entry. Single fund detail pops one entry. The trade activity case
     * finishes FundTradeActivity or pops one entry. The syb case pops back to the "syb" entry. The
     * home case clears the whole stack. Any other value, including null, behaves like the trade
     * activity case.
     */
    private void navigateBack() {
        if ("process_singlefunddetail_convert".equals(process)) {
            popToSingleFundDetail();
        } else if ("process_singleFundDetail".equals(process)) {
            getFragmentManager().popBackStack();
        } else if ("process_fundTradeActivity".equals(process)) {
            if (activity instanceof FundTradeActivity) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
        } else if ("process_syb_goto_singlefunddetail".equals(process)) {
            // With flags 0, only the entries above the entry named "syb" are popped; that entry
            // stays on top.
            getFragmentManager().popBackStack("syb", 0);
        } else if ("process_home_goto_syb_singlefunddetail".equals(process)) {
            popAllBackStack();
        } else {
            if (activity instanceof FundTradeActivity) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Reads the entry count once and queues that many single pops. With 3 entries, popBackStack is
     * called 3 times and the stack ends empty.
     */
    private void popAllBackStack() {
        int count = getFragmentManager().getBackStackEntryCount();
        while (count > 0) {
            getFragmentManager().popBackStack();
            count--;
        }
    }

    /**
     * Inside FundTradeActivity the whole back stack is cleared, as in popAllBackStack. Elsewhere
     * it pops down to the "singleFundDetail" entry and leaves that entry in place.
     */
    private void popToSingleFundDetail() {
        if (activity instanceof FundTradeActivity) {
            int count = getFragmentManager().getBackStackEntryCount();
            while (count > 0) {
                getFragmentManager().popBackStack();
                count--;
            }
        } else {
            getFragmentManager().popBackStack("singleFundDetail", 0);
        }
    }

    /**
     * 请求第一次服务器的接口，订单状态
     */
    private void requestConvertList() {
        // The dialog is dismissed in onData or onError for this query URL.
        showProgressDialog2();
        RequestParams convertRequestParam = new RequestParams();
        // The customer id goes into the path and the serial number into the parameters. onData and
        // onError recognise this reply by the path segment "/rs/query/switchingtradelist/".
        convertRequestParam.url = Utils.getIfundTradeUrl("/rs/query/switchingtradelist/" + FundTradeHelper.getCustId(getActivity()));
        // Method 0 here, while the revoke request uses method 1.
        convertRequestParam.method = 0;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appsheetserialno", appSheetSerialNo);

        convertRequestParam.params = params;
        RequestManager2.request(convertRequestParam, this, getActivity(), true);
    }

    /**
     * Routes every response by URL. Any URL without the revoke segment is treated as the order
     * query, and everything else goes to the revoke handling.
     */
    @Override
    public void onData(byte[] response, String url) {
        // Revoke requests do not use the progress dialog, so it is dismissed only for the query.
        if (!url.contains("/rs/trade/revoke/")) {
            dismissProgressDialog();
        }

        // A null body is reported on the password window for a revoke and as a toast for the
        // query. Nothing is shown once the fragment is detached.
        if (response == null) {
            if (isAdded()) {
                if (url.contains("/rs/trade/revoke/")) {
                    resultView.showFailure(getString(R.string.ifund_ft_response_error_tip));
                } else {
                    showToast(getString(R.string.ifund_ft_response_error_tip), false);
                }
            }
            return;
        } else {
            String result = null;
            try {
                // An encoding failure only prints the stack trace, so neither parsing nor the UI
                // update runs.
                result = new String(response, "utf-8");
                if (url.contains("/rs/query/switchingtradelist/")) {
                    if (isAdded()) {
                        // 解析数据
                        handleDetailResponse(result);

                        // tradeDetail stays null until parseDetail has filled it at least once, so
                        // a failed first query leaves the views unfilled.
                        if (tradeDetail != null) {
                            postUpdateView();
                        }
                    }
                } else {
                    if (isAdded()) {
                        // 解析数据
                        handleRevokeResponse(result);
                        // The bank confirm report follows every parsed revoke response, whatever
                        // the code in it.
                        reportTradeConfirmBank();
                    }
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Mirrors the null-body handling in onData: revoke errors go to the password window, while
     * query errors dismiss the dialog and show a toast.
     */
    @Override
    public void onError(Object error, String url) {
        if (isAdded()) {
            if (url.contains("/rs/trade/revoke/")) {
                resultView.showFailure(getString(R.string.ifund_ft_request_error_tip));
            } else {
                dismissProgressDialog();
                showToast(getString(R.string.ifund_ft_request_error_tip), false);
            }
        }
    }

    /**
     * 交易详情信息解析
     * @param result
     */
    private void handleDetailResponse(String result) {
        // Parses the query reply. Only the code "0000" leads to parsing the order and the result
        // list. Any other code toasts the server message and returns, which leaves the earlier
        // tradeDetail and resultDetails in place.
        JSONObject jsonobj;
        try {
            // 转化成JSONObjec
            jsonobj = new JSONObject(result);
            // getString throws when "message" or "code" is missing, and the catch then skips all
            // parsing.
            String msg = jsonobj.getString("message");
            String code = jsonobj.getString("code");

            if (!code.equals("0000")) {
                // An empty message, or "null" in any case such as "NULL", is replaced by the
                // generic response error text.
                showToast(msg == null || "".equals(msg) || "null".equals(msg.toLowerCase(Locale.getDefault())) ?
                        getString(R.string.ifund_ft_response_error_tip) : msg, false);
                return;
            }

            // parseDetail runs first, and parseResultList runs even when parseDetail failed,
            // because each one catches its own exceptions.
            parseDetail(jsonobj);
            parseResultList(jsonobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析tradeDetail
     * @param jsonobj    Json数据
     */
    private void parseDetail(JSONObject jsonobj) {
        // Kept so that the catch can restore it when an entry lacks any of the keys read below.
        ConvertTradeDetail previous = tradeDetail;
        try {
            // A missing "singleData" or "ov_cursor" throws before tradeDetail is touched, which
            // leaves it unchanged.
            JSONObject singleDataobj = jsonobj.getJSONObject("singleData");
            JSONArray converTradeArray = singleDataobj.getJSONArray("ov_cursor");
            int length = converTradeArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject convertTradeObj = converTradeArray.getJSONObject(i);
                ConvertTradeDetail convertTradeDetail;
                convertTradeDetail = new ConvertTradeDetail();
                // tradeDetail is replaced before its fields are set; on a missing key the catch
                // puts the previous detail back. With several entries the last one wins, and an
                // empty array keeps the previous detail.
                tradeDetail = convertTradeDetail;
                convertTradeDetail.setSeq(convertTradeObj.getString("seq"));
                convertTradeDetail.setVc_fundcode(convertTradeObj.getString("vc_fundcode"));
                convertTradeDetail.setVc_fundname(convertTradeObj.getString("vc_fundname"));
                convertTradeDetail.setNum(convertTradeObj.getString("num"));
                convertTradeDetail.setCancelflag(convertTradeObj.getString("cancelflag"));
                convertTradeDetail.setVc_accepttime(convertTradeObj.getString("vc_accepttime"));
                convertTradeDetail.setVc_transactionaccountid(convertTradeObj.getString("vc_transactionaccountid"));
                convertTradeDetail.setVc_transactiondate(convertTradeObj.getString("vc_transactiondate"));
                convertTradeDetail.setVc_transactiontime(convertTradeObj.getString("vc_transactiontime"));
                convertTradeDetail.setC_sharetype(convertTradeObj.getString("c_sharetype"));
                convertTradeDetail.setVc_businesscode(convertTradeObj.getString("vc_businesscode"));
                convertTradeDetail.setC_confirmflagname(convertTradeObj.getString("c_confirmflagname"));
                convertTradeDetail.setVc_bankaccount(convertTradeObj.getString("vc_bankaccount"));
                convertTradeDetail.setVc_bankname(convertTradeObj.getString("vc_bankname"));
                convertTradeDetail.setCapitalmethod(convertTradeObj.getString("capitalmethod"));
                convertTradeDetail.setCapitalmethodname(convertTradeObj.getString("capitalmethodname"));
                convertTradeDetail.setVc_appsheetserialno(convertTradeObj.getString("vc_appsheetserialno"));
                convertTradeDetail.setC_confirmflag(convertTradeObj.getString("c_confirmflag"));
                convertTradeDetail.setNd_applicationvol(convertTradeObj.getString("nd_applicationvol"));
                convertTradeDetail.setVc_codeoftargetfund(convertTradeObj.getString("vc_codeoftargetfund"));
                convertTradeDetail.setVc_codeoftargetfundname(convertTradeObj.getString("vc_codeoftargetfundname"));
                convertTradeDetail.setC_targetsharetype(convertTradeObj.getString("c_targetsharetype"));
                convertTradeDetail.setNd_cfmvoloftargetfund(convertTradeObj.getString("nd_cfmvoloftargetfund"));
                convertTradeDetail.setVc_confirmtime(convertTradeObj.getString("vc_confirmtime"));
            }
        } catch (JSONException e) {
            tradeDetail = previous;
            e.printStackTrace();
        }
    }

    /**
     * 解析listDate(转换交易列表resultList)
     * @param jsonobj    Json数据
     */
    private void parseResultList(JSONObject jsonobj) {
        try {
            JSONArray listArray = jsonobj.getJSONArray("listData");
            int total = listArray.length();
            List<ConvertResultDetail> resultListTem = new ArrayList<ConvertResultDetail>();
            for (int i = 0; i < total; i++) {
                JSONArray listTarray = listArray.getJSONArray(i);
                for (int j = 0; j < listTarray.length(); j++) {
                    ConvertResultDetail resultDetail = new ConvertResultDetail();
                    JSONObject resultObj = listTarray.getJSONObject(j);
                    resultDetail.setVc_fundcode(resultObj.getString("vc_fundcode"));
                    resultDetail.setVc_fundname(resultObj.getString("vc_fundname"));
                    resultDetail.setVc_transactionaccountid(resultObj.getString("vc_transactionaccountid"));
                    resultDetail.setC_sharetype(resultObj.getString("c_sharetype"));
                    resultDetail.setVc_businesscode(resultObj.getString("vc_businesscode"));
                    resultDetail.setVc_businessname(resultObj.getString("vc_businessname"));
                    resultDetail.setNd_confirmedvol(resultObj.getString("nd_confirmedvol"));
                    resultDetail.setNd_nav(resultObj.getString("nd_nav"));
                    resultDetail.setNd_confirmedamount(resultObj.getString("nd_confirmedamount"));
                    resultDetail.setVc_transactioncfmdate(resultObj.getString("vc_transactioncfmdate"));
                    resultDetail.setVc_taserialno(resultObj.getString("vc_taserialno"));
                    resultDetail.setVc_returncode(resultObj.getString("vc_returncode"));
                    resultDetail.setVc_errmsg(resultObj.getString("vc_errmsg"));
                    resultDetail.setC_defdividendmethod(resultObj.getString("c_defdividendmethod"));
                    resultDetail.setNd_charge(resultObj.getString("nd_charge"));
                    resultDetail.setNd_changefee(resultObj.getString("nd_changefee"));
                    resultDetail.setNd_recuperatefee(resultObj.getString("nd_recuperatefee"));
                    resultDetail.setNd__targetnav(resultObj.getString("nd_targetnav"));
                    resultDetail.setVc_codeoftargetfund(resultObj.getString("vc_codeoftargetfund"));
                    resultDetail.setVc_codeoftargetfundname(resultObj.getString("vc_codeoftargetfundname"));
                    resultDetail.setNd_cfmvoloftargetfund(resultObj.getString("nd_cfmvoloftargetfund"));
                    resultDetail.setNd_discountrateofcommission(resultObj.getString("nd_discountrateofcommission"));
                    resultDetail.setNd__targetnav(resultObj.getString("nd_targetnav"));
                    resultListTem.add(resultDetail);
                }
            }

            // Assigned only after every object has parsed, so a missing key anywhere keeps the
            // previous list as a whole.
            resultDetails = resultListTem;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Defers the refresh through the handler and checks again when it runs, because the fragment
     * may have been detached or tradeDetail may still be null by then.
     */
    private void postUpdateView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && tradeDetail != null) {
                    updateView();
                }
            }
        });
    }

    /**
     * Fills the fixed fields, decides whether the cancel text is visible, and then rebuilds the
     * step area from c_confirmflag. "0" shows the pending steps, "1" cancelled, "2", "3" and any
     * unknown value success, "4" the failure with the result's error message, and "6" failure. "5"
     * leaves the step area as it was.
     */
    private void updateView() {
        if (isAdded()) {
            serialNoText.setText(tradeDetail.getVc_appsheetserialno());
            titleBar.setTopTitleStr(tradeDetail.getVc_fundname());
            titleBar.setBottomTitleStr(tradeDetail.getVc_fundcode());
            // The bank name is followed by the masked account; an account of 4 characters or fewer
            // adds nothing.
            String text = tradeDetail.getVc_bankname() + maskAccount(tradeDetail.getVc_bankaccount());
            bankNameText.setText(text);
            volText.setText(tradeDetail.getNd_applicationvol());
            targetFundNameText.setText(tradeDetail.getVc_codeoftargetfundname());
            String c_confirmflag = tradeDetail.getC_confirmflag();
            boolean cancellable = isCancellable(tradeDetail);
            if (cancellable) {
                // By Java precedence this reads (process != null and trade success) or syb or
                // single fund convert or single fund detail. Any of these keeps the cancel text
                // hidden even for a cancellable order.
                if (process != null && "process_fundTradeSuccess".equals(process)
                        || "process_syb_goto_singlefunddetail".equals(process) ||
                        "process_singlefunddetail_convert".equals(process) ||
                        "process_singleFundDetail".equals(process)) {
                    titleBar.getRightTextView().setVisibility(View.INVISIBLE);
                } else {
                    titleBar.getRightTextView().setVisibility(View.VISIBLE);
                }
            } else {
                titleBar.getRightTextView().setVisibility(View.INVISIBLE);
            }

            //交易逻辑区分
            if ("0".equals(c_confirmflag)) {
                showPendingConfirm();
            } else if ("1".equals(c_confirmflag)) {
                showConvertCancelled();
            } else if ("2".equals(c_confirmflag)) {
                showConvertSuccess();
            } else if ("3".equals(c_confirmflag)) {
                showConvertSuccess();
            } else if ("4".equals(c_confirmflag)) {
                showConvertFailedResult();
            } else if ("5".equals(c_confirmflag)) {
                //状态5不做处理
            } else if ("6".equals(c_confirmflag)) {
                showConvertFailed();
            } else {
                showConvertSuccess();
            }
        }
    }

    /**
     * 初始化belowLayout中View
     * @param isConvertLayout 是否为转换交易
     * @return
     */
    private View initBelowViews(boolean isConvertLayout) {
        // Each call inflates a new step layout and points all the step fields at its views. This
        // must run before any step text is set, and the new layout must then be attached with
        // setBelowView.
        View belowLayout = createBelowView(isConvertLayout);

        firstImg = (ImageView) belowLayout.findViewById(R.id.ft_trade_detail_frist_img);
        secondImg = (ImageView) belowLayout.findViewById(R.id.ft_trade_detail_second_img);
        firstMsgText = (TextView) belowLayout.findViewById(R.id.ft_trade_detail_frist_msg);
        firstTimeText = (TextView) belowLayout.findViewById(R.id.ft_trade_detail_frist_time);
        firstDescribeText = (TextView) belowLayout.findViewById(R.id.ft_trade_detail_frist_describe);
        firstTimeAdditionText = (TextView) belowLayout.findViewById(R.id.ft_trade_detail_frist_time_addition);
        secondDescribeText = (TextView) belowLayout.findViewById(R.id.ft_trade_detail_second_describe);
        secondMsgText = (TextView) belowLayout.findViewById(R.id.ft_trade_detail_second_msg);
        secondTimeText = (TextView) belowLayout.findViewById(R.id.ft_trade_detail_second_time);

        thirdLayout = (LinearLayout) belowLayout.findViewById(R.id.ft_trade_detail_third_layout);

        firstLineImg = (ImageView) belowLayout.findViewById(R.id.ft_trade_detail_first_line_img);
        twoLineImg = (ImageView) belowLayout.findViewById(R.id.ft_trade_detail_two_line_img);

        convertDetailText = (TextView) belowLayout.findViewById(R.id.ft_trade_detail_convert_detail);
        convertDealText = (TextView) belowLayout.findViewById(R.id.ft_trade_detail_convert_deal);

        // The third step and the second dashed line are hidden by default, and none of the show
        // methods in this class reveal them.
        thirdLayout.setVisibility(View.GONE);
        twoLineImg.setVisibility(View.INVISIBLE);

        return belowLayout;
    }

    /**
     * The conversion layout is used only on the success path, because it holds the NAV detail and
     * deal views that setResultTexts fills. The other states use the generic layout.
     */
    private View createBelowView(boolean isConvertLayout) {
        View belowLayout;

        if (!isConvertLayout) {
            belowLayout = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_trade_detail_below_layout, null);
        } else {
            belowLayout = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_trade_detail_convert_below_layout, null);
        }

        return belowLayout;
    }

    /**
     * 初始化底部View
     * @param text1
     * @param text2
     */
    private View createBottomView(String text1, String text2) {
        // A new bottom view is inflated on every call, and setBottomView replaces the old one.
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_trade_detail_bottom_layout, null);

        //获得可设定的TextView
        TextView textViewT1 = (TextView) bottomView.findViewById(R.id.ft_trade_detail_bottom_textview1);
        TextView textViewT2 = (TextView) bottomView.findViewById(R.id.ft_trade_detail_bottom_textview2);

        //设定TextView的文字
        if (text1 != null && !"".equals(text1)) {
            textViewT1.setVisibility(View.VISIBLE);
            textViewT1.setText(text1);
        }
        if (text2 != null && !"".equals(text2)) {
            textViewT2.setVisibility(View.VISIBLE);
            textViewT2.setText(text2);
        }

        // The customer service button belongs to the main layout rather than this bottom view, but
        // its visibility is refreshed whenever a bottom view is built.
        if (ConfigUtil.isHideKfzx()) {
            kfzxButton.setVisibility(View.GONE);
        } else {
            kfzxButton.setVisibility(View.VISIBLE);
        }

        return bottomView;
    }

    /**
     * 交易失败
     */
    private void showConvertFailed() {
        // Shows a two-step timeline: the applied step in green with the accept time, and the
        // failed confirm step in red with the confirm time. No result details are needed for this
        // state.
        if (isAdded()) {
            tradeMsgText.setText("交易失败");
            View belowViews = initBelowViews(false);

            //申请转换
            firstMsgText.setText("申请转换");
            firstMsgText.setTextColor(Color.rgb(0x27, 0xae, 0x60));
            // The accept time is read with seconds and the confirm time below without them; both
            // are shown as month-day hour:minute, with the year dropped.
            String convertApplyTime =
                    DateFormatUtil.convert(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            firstTimeText.setText(convertApplyTime);
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
            //转换确认失败
            secondMsgText.setText("确认失败");
            secondMsgText.setTextColor(Color.rgb(0xf4, 0x35, 0x31));
            String convertCoTime =
                    DateFormatUtil.convert(tradeDetail.getVc_confirmtime(), "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
            secondTimeText.setText(convertCoTime);
            secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);

            setBelowView(belowViews);
            setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_cancellation_tip1),
                                           getString(R.string.ifund_ft_trade_detail_feedback_tip)));
        }
    }

    /**
     * 交易取消
     */
    private void showConvertCancelled() {
        // The second step shows the same text as the pending state, with "no confirmation needed"
        // in place of a time and no colour or icon set.
        if (isAdded()) {
            tradeMsgText.setText(getString(R.string.ifund_trade_cancel_str));
            View belowViews = initBelowViews(false);

            firstMsgText.setText("申请转换");
            firstMsgText.setTextColor(Color.rgb(0x27, 0xae, 0x60));
            String convertApplyTime =
                    DateFormatUtil.convert(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            firstTimeText.setText(convertApplyTime);
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

            secondMsgText.setText("确认转入份额");
            secondTimeText.setText("无需确认");

            setBelowView(belowViews);
            setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_convert_msg_cancel),
                                           getString(R.string.ifund_ft_trade_detail_feedback_tip)));
        }
    }

    /**
     * 转换失败
     */
    private void showConvertFailedResult() {
        // With no result entries the method returns before touching any view, so the step area
        // keeps whatever was shown last.
        if (resultDetails == null || resultDetails.size() <= 0) {
            return;
        }

        ConvertResultDetail resultDetail = resultDetails.get(0);

        tradeMsgText.setText("交易失败");
        View belowViews = initBelowViews(false);

        //申请转换
        firstMsgText.setText("申请转换");
        firstMsgText.setTextColor(Color.rgb(0x27, 0xae, 0x60));
        String convertApplyTime =
                DateFormatUtil.convert(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
        firstTimeText.setText(convertApplyTime);
        firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
        //转换确认失败
        secondMsgText.setText("确认失败：" + resultDetail.getVc_errmsg());
        secondMsgText.setTextColor(Color.rgb(0xf4, 0x35, 0x31));
        String transCfmTime = DateFormatUtil.convert(resultDetail.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
        secondTimeText.setText(transCfmTime);
        secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);

        setBelowView(belowViews);
        setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_convert_fail_tip),
                                       getString(R.string.ifund_ft_trade_detail_feedback_tip)));
    }

    /**
     * 交易待确认
     */
    private void showPendingConfirm() {
        // The second step is shown in orange with the wait icon, and its time is the confirm time
        // prefixed with "expected".
        if (isAdded()) {
            tradeMsgText.setText("待确认");

            //初始化belowLayout中View
            View belowViews = initBelowViews(false);

            //申请转换
            firstMsgText.setText("申请转换");
            firstMsgText.setTextColor(Color.rgb(0x27, 0xae, 0x60));
            String applyTime = DateFormatUtil.convert(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            firstTimeText.setText(applyTime);
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
            //设置申请第一流程确认时间相关文案
            setConfirmTimeTexts();

            //确认转换
            secondMsgText.setText("确认转入份额");
            secondMsgText.setTextColor(Color.rgb(0xf8, 0x71, 0x0b));

            String convertTime =
                    DateFormatUtil.convert(tradeDetail.getVc_confirmtime(), "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
            secondTimeText.setText("预计 " + convertTime);
            secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);

            setBelowView(belowViews);
            setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_tip1),
                                           getString(R.string.ifund_ft_trade_detail_tip2)));
        }
    }

    /**
     * Both lines are built from the transaction date, shown as month-day: the settlement note and
     * the "traded at that day's NAV" line.
     */
    private void setConfirmTimeTexts() {
        firstTimeAdditionText.setText("(转出基金收益结算至" + formatDate(tradeDetail.getVc_transactiondate()) + ")");
        firstDescribeText.setText("以" + formatDate(tradeDetail.getVc_transactiondate()) + "日净值成交");
    }

    /**
     * Turns a year.month.day date into month-day, dropping the year.
     */
    private String formatDate(final String date) {
        return DateFormatUtil.convert(date, "yyyy.MM.dd", "MM-dd");
    }

    /**
     * 设置底部View
     * @param view 底部View
     */
    private void setBottomView(View view) {
        // Clearing before adding keeps one bottom view even when updateView runs again after a
        // re-query.
        if (bottomLayout.getChildCount() > 0) {
            bottomLayout.removeAllViews();
        }

        bottomLayout.addView(view);
    }

    /**
     * 设置belowLayout中View
     * @param view belowLayout中View
     */
    private void setBelowView(View view) {
        // Same replacement as setBottomView, for the step area.
        if (belowLayout.getChildCount() > 0) {
            belowLayout.removeAllViews();
        }

        belowLayout.addView(view);
    }

    /**
     * 交易成功显示
     */
    private void showConvertSuccess() {
        if (resultDetails == null || resultDetails.size() <= 0) {
            return;
        }

        ConvertResultDetail resultDetail = resultDetails.get(0);
        tradeMsgText.setText("交易成功");

        View belowViews = initBelowViews(true);

        //申请转换
        firstMsgText.setText("申请转换");
        firstMsgText.setTextColor(Color.rgb(0x27, 0xae, 0x60));
        String convertApplyTime =
                DateFormatUtil.convert(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
        firstTimeText.setText(convertApplyTime);
        firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
        //转换确认成功
        setResultTexts(resultDetail);

        secondMsgText.setText("确认转入份额：" + resultDetail.getNd_confirmedvol() + "份");
        secondMsgText.setTextColor(Color.rgb(0x27, 0xae, 0x60));

        secondDescribeText.setText(getString(R.string.ifund_ft_trade_detail_convert_enjoy_benefits_str));
        String transCfmTime = DateFormatUtil.convert(resultDetail.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
        // Recolours the first dashed line with the completed-line colour to mark the first step as
        // done.
        firstLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);

        String charge = resultDetail.getNd_charge();
        String changefee = resultDetail.getNd_changefee();
        // Sums the charge and the change fee; if either one is not a number, "--" is shown
        // instead.
        String feedes = sumFee(charge, changefee);
        secondTimeText.setText(transCfmTime + "（手续费：" + feedes + "）");
        secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

        setBelowView(belowViews);
        setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_convert_success_tip1),
                                       getString(R.string.ifund_ft_trade_detail_convert_success_tip2)));
    }

    /**
     * The NAV pair and the deal line appear only when both NAVs are present and neither is "--".
     * Otherwise these views keep their layout defaults and only the settlement note is set.
     */
    private void setResultTexts(ConvertResultDetail resultDetail) {
        String text = formatDate(tradeDetail.getVc_transactiondate());
        firstTimeAdditionText.setText("(转出基金收益结算至" + text + ")");
        if (resultDetail.getNd_nav() != null
                && resultDetail.getNd__targetnav() != null && !resultDetail.getNd_nav().equals("--")
                && !resultDetail.getNd__targetnav().equals("--")) {
            firstDescribeText.setText("以" + text + "日净值");
            // Puts the outgoing and incoming NAVs on two lines, each followed by its direction
            // label.
            convertDetailText.setText(resultDetail.getNd_nav() + "(转出)\n"
                                      + resultDetail.getNd__targetnav() + "(转入)");
            convertDealText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 手续费合计
     * @param chargeStr 申购费
     * @param changeFeeStr 转换费
     * @return
     */
    private String sumFee(String chargeStr, String changeFeeStr) {
        // Adds the two fees as doubles and prints the sum with Java's default double text: "2" and
        // "0.5" give "2.5". A null or non-numeric input gives "--".
        String feeSum;
        try {
            double charge = Double.parseDouble(chargeStr);
            double changeFee = Double.parseDouble(changeFeeStr);
            feeSum = "" + (charge + changeFee);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            feeSum = "--";
        }
        return feeSum;
    }

    /**
     * JSON数据发送
     * @param tradeDetail
     * @param tradePw
     */
    private void requestRevoke(ConvertTradeDetail tradeDetail, String tradePw) {
        // Builds the revoke DTO from the order and the checkFlag argument, sends it as JSON in the
        // "rsRevokeDTO" parameter, and posts it with method 1 to the customer's revoke result URL.
        JSONObject dtoJsonObject = new JSONObject();
        try {
            dtoJsonObject.put("transActionAccountId", tradeDetail.getVc_transactionaccountid());
            dtoJsonObject.put("capitalMethod", tradeDetail.getCapitalmethod());
            // The password is encrypted and the result is upper-cased with the default locale
            // before it goes into the DTO.
            tradePw = PasswordEncryptor.encrypt(tradePw).toUpperCase(Locale.getDefault());
            dtoJsonObject.put("tradePassword", tradePw);
            dtoJsonObject.put("revokeAppSheetNo", tradeDetail.getVc_appsheetserialno());
            dtoJsonObject.put("businessCode", tradeDetail.getVc_businesscode());
            dtoJsonObject.put("checkFlag", checkFlag);
            dtoJsonObject.put("operator", Utils.getOperatorId(getActivity()));

            // 日志中不输出交易密码
            JSONObject logObject = new JSONObject(dtoJsonObject.toString());
            logObject.remove("tradePassword");
            Logger.d("TradeConvertDetailFragment", "obj =" + logObject.toString());

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("rsRevokeDTO", dtoJsonObject.toString());

            // This path holds the "/rs/trade/revoke/" segment that onData and onError use to tell
            // revoke replies from query replies.
            String url = Utils.getIfundTradeUrl("/rs/trade/revoke/" + FundTradeHelper.getCustId(getActivity()) + "/result");
            RequestParams convertRequestParam = new RequestParams();
            convertRequestParam.method = 1;
            convertRequestParam.params = params;
            convertRequestParam.url = url;
            RequestManager2.request(convertRequestParam, this, getActivity(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posted through the handler and skipped when the fragment is detached. Because of the null
     * check the dialog is built once per show, and it can be dismissed by back or by a touch
     * outside.
     */
    private void showProgressDialog2() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (progressDialog == null) {
                        progressDialog = new Dialog(getActivity(), R.style.IFund_Title_Dialog);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(true);
                        View v = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_process_dialog, null);
                        progressDialog.setContentView(v);

                        Window window = progressDialog.getWindow();
                        window.setGravity(Gravity.CENTER);// 此处可以设置dialog显示的位置
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.windowAnimations = R.style.IFundhxToast;// 添加动画
                        window.setAttributes(lp);
                    }

                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Also posted, so it runs after any show posted before it. Setting the field to null makes the
     * next show build a new dialog.
     */
    private void dismissProgressDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * JSONObject数据解析
     * @param result
     */
    private void handleRevokeResponse(String result) {
        // Reports "0000" as success on the password window and any other code with the server
        // message. Unparseable JSON, or a missing "message" or "code", reports the generic
        // response error.
        JSONObject jsonobj;
        try {
            // 转化成JSONObjec
            jsonobj = new JSONObject(result);
            String msg = jsonobj.getString("message");
            String code = jsonobj.getString("code");

            if (isAdded()) {
                if (code.equals("0000")) {
                    resultView.showSuccess();
                } else {
                    resultView.showFailure(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (isAdded()) {
                resultView.showFailure(getString(R.string.ifund_ft_response_error_tip));
            }
        }
    }

    /**
     * This runs once the password window reports the revoke done. It resets trade state, drops
     * outstanding requests and re-queries the order so the page shows its current status.
     */
    private void onRevokeSuccess() {
        // Pending requests are cancelled before the new query is sent, so older replies cannot
        // arrive after it and overwrite the refreshed state.
        FundTradeHelper.resetTradeState();
        showToast("交易已取消", false);
        RequestManager2.cancelAll();
        requestConvertList();
    }

    /**
     * 判断是否可以撤单
     * @param buyTradeDetail
     * @return
     */
    private boolean isCancellable(ConvertTradeDetail buyTradeDetail) {
        // Only a cancel flag of exactly "0" allows cancelling; null or any other value does not.
        boolean isCancellable = false;
        String cancelflag = buyTradeDetail.getCancelflag();
        if ("0".equals(cancelflag)) {
            isCancellable = true;
        }
        return isCancellable;
    }

    /**
     * 根据银行帐号返回尾号指定字符串。
     * @return
     */
    private String maskAccount(String bankAccount) {
        // Returns "(尾号" plus the last four characters plus ")" when the account is longer than 4
        // characters, so "123456789" gives "(尾号6789)". Null, empty or shorter accounts give an
        // empty string.
        String tempStr = "";
        String msg = "";
        String maskflag = bankAccount;
        if (maskflag == null || "".equals(maskflag)) {
            return "";
        } else {
            int len = maskflag.length();
            if (len > 4) {
                tempStr = maskflag.substring(len - 4, len);
                maskflag = "尾号" + tempStr;
                msg = "(" + maskflag + ")";
            }
        }
        return msg;
    }

    /**
     * When the connection returns, the order is queried again while the fragment is attached.
     */
    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            requestConvertList();
        }

    }

    /**
     * Losing the connection needs no action here.
     */
    @Override
    public void onNetWorkDisConnected() {
    }

    /**
     * Dismisses any dialog still held once the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * Clears the shared receiver's listener before the fragment is destroyed, undoing the
     * registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }
}
