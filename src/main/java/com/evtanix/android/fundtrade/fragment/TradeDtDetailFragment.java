/*
 * Shows the detail of one periodic-investment trade, identified by the application sheet serial
 * number passed in the fragment arguments. onCreate reads the arguments and registers for network
 * changes, and onCreateView binds the fixed views and starts requestTradeDetail. onData decodes
 * the reply, and parseResponse fills tradeDetail and tradeResults. scheduleViewUpdate then posts
 * updateViews, which uses c_confirmflag to pick a status method. Each status method inflates a
 * fresh timeline ("below") view and a tips ("bottom") view and swaps them into their containers,
 * so a reload after reconnecting replaces the old content rather than stacking it. navigateBack
 * decides between popping the back stack and finishing the activity, based on the "process"
 * argument and the host type.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.DTTradeResult;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.TradeDetail;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.NumberUtils;
import unnamed.ConfigUtil;

/**
 * Detail screen for one periodic-investment record; it is its own click, network-change and
 * request callback listener.
 */
public class TradeDtDetailFragment extends TradeDetailBaseFragment implements View.OnClickListener, ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {
    /**
     * The activity used for type checks in onCreate and navigateBack; under dynamic loading it is
     * the real activity behind the proxy, not getActivity().
     */
    private Activity hostActivity;

    /**
     * Serial number from the "appsheetserialno" argument, sent as the query parameter; stays null
     * when no arguments were given.
     */
    private String appSheetSerialNo = null;
    /**
     * Null until a reply parses fully; updateViews and every status method read it, so they run
     * only once it is set.
     */
    private TradeDetail tradeDetail = null;
    /**
     * Every record from listData flattened into one list; only element 0 is shown, by the success
     * and fail status methods.
     */
    private List<DTTradeResult> tradeResults = null;

    private TitleBar titleBar;
    private TextView appSheetSerialNoView = null;
    private TextView bankNameView = null;
    private TextView applicationAmountView = null;
    private TextView tradeMsgView = null;
    private TextView applicationAmountTypeView = null;
    /**
     * Container for the timeline view; setBelowView clears it before adding a new one.
     */
    private LinearLayout belowLayout = null;
    /**
     * This field and the ones after it, down to twoLineImg, are rebound by each inflateBelowLayout
     * call, so they always point into the newest timeline view.
     */
    private ImageView firstImg = null;
    private ImageView secondImg = null;
    private TextView firstMsgView = null;
    private TextView firstTimeView = null;
    private TextView firstDescribeView = null;
    private TextView secondDescribeView = null;
    private TextView secondMsgView = null;
    private TextView secondTimeView = null;
    private LinearLayout thirdLayout = null;
    private ImageView firstLineImg = null;
    private ImageView twoLineImg = null;
    private ImageView paymentIcon = null;

    /**
     * Container for the tips view; setBottomView clears it before adding a new one.
     */
    private LinearLayout bottomLayout = null;
    /**
     * Lives in the main layout, but its visibility is set by createBottomView from
     * ConfigUtil.isKfzxHidden().
     */
    private Button kfzxButton = null;

    /**
     * Value of the "process" argument; navigateBack treats "process_singleFundDetail" as pop-only.
     */
    private String processFrom = null;

    /**
     * Resolves the host activity, reads the arguments and registers this fragment as the network
     * listener, which onDestroy clears again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.hostActivity = getActivity();
        // When dynamically loaded, getActivity() is the proxy, so the real activity is fetched for
        // the FundTradeActivity checks that follow.
        if (DynamicLoadHelper.isDynamicLoad()) {
            hostActivity = (Activity) DynamicLoadHelper.getRealActivity((DLFragmentActivityProxy) hostActivity);
        }

        // applyStyle is called with 8 only when the host is some activity other than
        // FundTradeActivity.
        if (!(hostActivity instanceof FundTradeActivity)) {
            FundTradeHelper.applyStyle(8, hostActivity);
        }

        Bundle args = getArguments();
        if (args != null) {
            appSheetSerialNo = args.getString("appsheetserialno");
            processFrom = args.getString("process");
        }
        // Runs even with no arguments, in which case it is passed null.
        setDetailPageName(appSheetSerialNo);

        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    /**
     * Inflates the layout, binds the views that stay fixed for the fragment's life, wires the two
     * click targets and starts the load. The timeline and tips views are added later by the status
     * methods.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tradeDetailView = inflater.inflate(R.layout.ifund_ft_trade_dtdetail_layout, container, false);
        titleBar = (TitleBar) tradeDetailView.findViewById(R.id.title_bar);
        kfzxButton = (Button) tradeDetailView.findViewById(R.id.ft_trade_detail_kfzx_btn);
        appSheetSerialNoView = (TextView) tradeDetailView
                .findViewById(R.id.ft_dtdetail_appsheetserialno);
        bankNameView = (TextView) tradeDetailView
                .findViewById(R.id.ft_trade_detail_bankname);
        tradeMsgView = (TextView) tradeDetailView
                .findViewById(R.id.ft_trade_dtdetail_trade_msg);
        applicationAmountView = (TextView) tradeDetailView
                .findViewById(R.id.ft_trade_detail_applicationamount);
        paymentIcon = (ImageView) tradeDetailView.findViewById(R.id.payment_icon);
        applicationAmountTypeView = (TextView) tradeDetailView
                .findViewById(R.id.ft_trade_detail_applicationamount_type);
        belowLayout = (LinearLayout) tradeDetailView
                .findViewById(R.id.ft_trade_detail_below_layout);
        bottomLayout = (LinearLayout) tradeDetailView
                .findViewById(R.id.ft_trade_detail_bottom_layout);
        titleBar.setLeftBtnOnClickListener(this);
        kfzxButton.setOnClickListener(this);

        // The request is started here rather than in onCreate, because onData ends up writing into
        // the views bound just above.
        requestTradeDetail();

        return tradeDetailView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the page tag ahead of the super call.
     */
    @Override
    public void onPause() {
        setPageTag("p_capital_jiaoyijiluxiangqing");
        super.onPause();
    }

    /**
     * Handles back itself through navigateBack and returns true.
     */
    @Override
    public boolean onBackPressed() {
        navigateBack();
        return true;
    }

    /**
     * The title bar's left button and the customer-service button share this handler and are told
     * apart by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            navigateBack();
        } else if (id == R.id.ft_trade_detail_kfzx_btn) {
            // Only when attached, since openKfzx is given getActivity().
            if (isAdded()) {
                postEventMethod("trade_convert_detail_to_kfzx_onclick");
                FundTradeHelper.openKfzx(getActivity());
            }
        }
    }

    /**
     * With "process_singleFundDetail" the back stack is always popped. In every other case,
     * including a null process, a FundTradeActivity host pops when its back stack has entries and
     * finishes otherwise. For example, if this is the first screen of FundTradeActivity with zero
     * entries, the activity finishes. Other hosts always pop.
     */
    private void navigateBack() {
        if ("process_singleFundDetail".equals(processFrom)) {
            getFragmentManager().popBackStack();
        } else if ("process_fundTradeActivity".equals(processFrom)) {
            if (hostActivity instanceof FundTradeActivity) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            } else {
                getFragmentManager().popBackStack();
            }
        } else {
            if (hostActivity instanceof FundTradeActivity) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    // ****************************************处理交易详情自定投数据****************************************
    private void requestTradeDetail() {
        displayProgressBarLay();
        RequestParams requestParams = new RequestParams();
        requestParams.url = Utils.getIfundTradeUrl("/rs/query/plantradelist/"
                + FundTradeHelper.getUserId(getActivity()));
        requestParams.method = 0;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appsheetserialno", appSheetSerialNo);
        requestParams.params = params;
        RequestManager2.request(requestParams, this, getActivity(), true);

    }

    /**
     * A null body only gets a toast. Otherwise the bytes are decoded as UTF-8 and parsed, and a
     * redraw is posted only if tradeDetail is non-null. That includes a value kept from an earlier
     * load when this reply failed to parse.
     */
    @Override
    public void onData(byte[] response, String requestCode) {
        hideProgressBarLay();
        if (response == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        } else if (response != null) {
            try {
                String responseStr = new String(response, "utf-8");
                parseResponse(responseStr);
                if (tradeDetail != null) {
                    scheduleViewUpdate();
                }
            } catch (UnsupportedEncodingException e) {
            }
        }
    }

    /**
     * Failed requests only hide the overlay and, when attached, toast a generic error. The views
     * keep whatever they showed before.
     */
    @Override
    public void onError(Object error, String requestCode) {
        hideProgressBarLay();
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    /**
     * Any code other than "0000" is shown as a toast, and the detail fields are left untouched. A
     * "message" that is empty or spells "null" in any case, such as "NULL", is replaced by the
     * default error text. On "0000" the detail is parsed first and then the result list. The two
     * parses are independent, so one can succeed while the other fails.
     */
    private void parseResponse(String response) {
        try {
            JSONObject responseJsonObject = new JSONObject(response);
            String message = responseJsonObject.getString("message");
            String code = responseJsonObject.getString("code");
            if (!code.equals("0000")) {
                // Returns before getString because a detached fragment cannot resolve resources or
                // show a toast.
                if (!isAdded()) {
                    return;
                }
                if (message == null || "".equals(message)
                        || "null".equals(message.toLowerCase(Locale.getDefault())))
                    message = getString(R.string.ifund_ft_response_error_tip);
                showToast(message, false);
            } else {
                parseTradeDetail(responseJsonObject);
                parseTradeResults(responseJsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 交易详情
    private void parseTradeDetail(JSONObject responseJsonObject) {
        try {
            JSONObject object = responseJsonObject.getJSONObject("singleData")
                    .getJSONArray("ov_cursor").getJSONObject(0);

            TradeDetail tdetail = new TradeDetail();
            tdetail.setSeq(object.getString("seq"));
            tdetail.setVc_fundcode(object.getString("vc_fundcode"));
            tdetail.setVc_fundname(object.getString("vc_fundname"));
            tdetail.setNum(object.getString("num"));
            tdetail.setCancelflag(object.getString("cancelflag"));
            tdetail.setVc_transactionaccountid(object
                    .getString("vc_transactionaccountid"));
            tdetail.setVc_transactiondate(object.getString("vc_transactiondate"));
            tdetail.setVc_transactiontime(object.getString("vc_transactiontime"));
            tdetail.setC_sharetype(object.getString("c_sharetype"));
            tdetail.setVc_businesscode(object.getString("vc_businesscode"));
            tdetail.setNd_applicationamount(object.getString("nd_applicationamount"));
            tdetail.setNd_confirmedvol(object.getString("nd_confirmedvol"));
            tdetail.setNd_nav(object.getString("nd_nav"));
            tdetail.setC_confirmflagname(object.getString("c_confirmflagname"));
            tdetail.setC_checkflag(object.getString("c_checkflag"));
            tdetail.setVc_bankaccount(object.getString("vc_bankaccount"));
            tdetail.setVc_bankname(object.getString("vc_bankname"));
            tdetail.setCapitalmethod(object.getString("capitalmethod"));
            tdetail.setCapitalmethodname(object.getString("capitalmethodname"));
            tdetail.setVc_appsheetserialno(object.getString("vc_appsheetserialno"));
            tdetail.setCheckflagname(object.getString("checkflagname"));
            tdetail.setC_confirmflag(object.getString("c_confirmflag"));
            // 支付方式
            tdetail.setAgmType(object.optInt("agmType"));
            tdetail.setSourceFund(object.optString("sourcefund"));
            tdetail.setSourceName(object.optString("sourcefundname"));
            tradeDetail = tdetail;
        } catch (JSONException e) {
        }

    }

    // 交易明细
    private void parseTradeResults(JSONObject responseJsonObject) {
        try {
            JSONArray dataJsonArray = responseJsonObject.getJSONArray("listData");
            JSONArray dataJsonArray2;
            JSONObject one;
            DTTradeResult dtTradeResult;
            List<DTTradeResult> results = new ArrayList<DTTradeResult>();

            for (int i = 0, j = dataJsonArray.length(); i < j; i++) {
                dataJsonArray2 = dataJsonArray.getJSONArray(i);
                for (int m = 0; m < dataJsonArray2.length(); m++) {
                    dtTradeResult = new DTTradeResult();
                    one = dataJsonArray2.getJSONObject(m);
                    dtTradeResult.setVc_fundcode(one.getString("vc_fundcode"));
                    dtTradeResult.setVc_fundname(one.getString("vc_fundname"));
                    dtTradeResult.setVc_transactionaccountid(one
                            .getString("vc_transactionaccountid"));
                    dtTradeResult.setC_sharetype(one.getString("c_sharetype"));
                    dtTradeResult.setVc_businesscode(one.getString("vc_businesscode"));
                    dtTradeResult.setVc_businessname(one.getString("vc_businessname"));
                    dtTradeResult.setNd_confirmedvol(one.getString("nd_confirmedvol"));
                    dtTradeResult.setNd_nav(one.getString("nd_nav"));
                    dtTradeResult.setNd_confirmedamount(one.getString("nd_confirmedamount"));
                    dtTradeResult.setVc_transactioncfmdate(one
                            .getString("vc_transactioncfmdate"));
                    dtTradeResult.setVc_taserialno(one.getString("vc_taserialno"));
                    dtTradeResult.setVc_returncode(one.getString("vc_returncode"));
                    dtTradeResult.setVc_errmsg(one.getString("vc_errmsg"));
                    dtTradeResult.setC_defdividendmethod(one.getString("c_defdividendmethod"));
                    dtTradeResult.setNd_charge(one.getString("nd_charge"));
                    dtTradeResult.setNd_discountrateofcommission(one
                            .getString("nd_discountrateofcommission"));
                    results.add(dtTradeResult);
                }

            }
            tradeResults = results;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to mUiHandler, and the runnable checks isAdded and tradeDetail again when it runs,
     * since the fragment can be detached between posting and running.
     */
    private void scheduleViewUpdate() {
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isAdded() && tradeDetail != null) {
                    updateViews();
                }
            }
        });
    }

    /**
     * Fills the header and payment row, then dispatches on c_confirmflag. "0" gives the
     * awaiting-confirmation view; "2", "3" and any unlisted value, null included, give the success
     * view. "4" gives the fail view and "6" the error view. "1" and "5" leave the timeline and
     * tips containers as they were.
     */
    private void updateViews() {
        if (isAdded()) {
            appSheetSerialNoView.setText(tradeDetail.getVc_appsheetserialno());
            titleBar.setTopTitleStr(tradeDetail.getVc_fundname());
            titleBar.setBottomTitleStr(tradeDetail.getVc_fundcode());
            // Bank name plus masked account, for example a bank name followed by "(尾号2233)"; every
            // branch below overwrites the text set just after this.
            String bankNameStr = tradeDetail.getVc_bankname() + maskBankAccount(tradeDetail.getVc_bankaccount());
            bankNameView.setText(bankNameStr);
            // agmType 1 with a source fund shows the ifund_use_syb string followed by the source
            // fund's name, its code and a closing parenthesis. agmType 2 with a source fund shows
            // a fixed string. Any other case falls back to the bank text.
            if (tradeDetail.getAgmType() == 1 && !TextUtils.isEmpty(tradeDetail.getSourceFund())) {
                paymentIcon.setImageResource(R.drawable.ifund_dt_syb_icon2);
                StringBuilder str = new StringBuilder();
                str.append(getString(R.string.ifund_use_syb)).append(tradeDetail.getSourceName()).append(tradeDetail.getSourceFund()).append(")");
                bankNameView.setText(str.toString());
            } else if (tradeDetail.getAgmType() == 2 && !TextUtils.isEmpty(tradeDetail.getSourceFund())) {
                paymentIcon.setImageResource(R.drawable.ifund_super_coin_icon);
                bankNameView.setText(getString(R.string.ifund_super_coin_str));
            } else {
                paymentIcon.setImageResource(R.drawable.ifund_dt_bank_icon2);
                bankNameView.setText(bankNameStr);
            }
            applicationAmountView.setText(tradeDetail.getNd_applicationamount());
            applicationAmountTypeView.setText(getString(R.string.ifund_ft_yuan));
            // The transaction date and time are joined with a space and passed with the
            // "yyyy.MM.dd HH:mm" and "MM-dd HH:mm" patterns. The result becomes the time shown on
            // the first timeline row.
            String dateStr = DateFormatUtil.formatDate(tradeDetail.getVc_transactiondate() + " " + tradeDetail.getVc_transactiontime(), "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
            String c_confirmflag = tradeDetail.getC_confirmflag();
            if ("0".equals(c_confirmflag)) {
                showConfirmStatus(dateStr);
            } else if ("1".equals(c_confirmflag)) {
                // 不处理
            } else if ("2".equals(c_confirmflag)) {
                showSuccessStatus(dateStr);
            } else if ("3".equals(c_confirmflag)) {
                showSuccessStatus(dateStr);
            } else if ("4".equals(c_confirmflag)) {
                showFailStatus(dateStr);
            } else if ("5".equals(c_confirmflag)) {
                // 不处理
            } else if ("6".equals(c_confirmflag)) {
                showErrorStatus(dateStr);
            } else { // 其他一律当成成功
                showSuccessStatus(dateStr);
            }
        }
    }

    /**
     * Inflates a new timeline view and points all the row fields at it. The third row is hidden,
     * and the second connector is made INVISIBLE, so it keeps its space. Each status method must
     * call this before touching those fields.
     */
    private View inflateBelowLayout() {
        View belowView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ifund_ft_trade_detail_below_layout, null);
        firstImg = (ImageView) belowView.findViewById(R.id.ft_trade_detail_frist_img);
        secondImg = (ImageView) belowView.findViewById(R.id.ft_trade_detail_second_img);
        firstMsgView = (TextView) belowView.findViewById(R.id.ft_trade_detail_frist_msg);
        firstTimeView = (TextView) belowView.findViewById(R.id.ft_trade_detail_frist_time);
        firstDescribeView = (TextView) belowView
                .findViewById(R.id.ft_trade_detail_frist_describe);
        secondDescribeView = (TextView) belowView
                .findViewById(R.id.ft_trade_detail_second_describe);
        secondMsgView = (TextView) belowView.findViewById(R.id.ft_trade_detail_second_msg);
        secondTimeView = (TextView) belowView
                .findViewById(R.id.ft_trade_detail_second_time);
        thirdLayout = (LinearLayout) belowView
                .findViewById(R.id.ft_trade_detail_third_layout);
        firstLineImg = (ImageView) belowView
                .findViewById(R.id.ft_trade_detail_first_line_img);
        twoLineImg = (ImageView) belowView
                .findViewById(R.id.ft_trade_detail_two_line_img);

        thirdLayout.setVisibility(View.GONE);
        twoLineImg.setVisibility(View.INVISIBLE);

        return belowView;
    }

    /**
     * Each message view is made visible and filled only when its message is non-empty; otherwise
     * it keeps the layout's default visibility. It also sets the main layout's customer-service
     * button visibility, so every tips refresh re-applies ConfigUtil.isKfzxHidden().
     */
    private View createBottomView(String msg1, String msg2, String msg3) {
        View bottomView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ifund_ft_trade_detail_bottom_layout, null);

        TextView bottomMsgView1 = (TextView) bottomView
                .findViewById(R.id.ft_trade_detail_bottom_textview1);
        TextView bottomMsgView2 = (TextView) bottomView
                .findViewById(R.id.ft_trade_detail_bottom_textview2);
        TextView bottomMsgView3 = (TextView) bottomView.findViewById(R.id.ft_trade_detail_bottom_textview3);
        if (msg1 != null && !"".equals(msg1)) {
            bottomMsgView1.setVisibility(View.VISIBLE);
            bottomMsgView1.setText(msg1);
        }
        if (msg2 != null && !"".equals(msg2)) {
            bottomMsgView2.setVisibility(View.VISIBLE);
            bottomMsgView2.setText(msg2);
        }
        if (!TextUtils.isEmpty(msg3)) {
            bottomMsgView3.setVisibility(View.VISIBLE);
            bottomMsgView3.setText(msg3);
        }
        if (ConfigUtil.isKfzxHidden()) {
            kfzxButton.setVisibility(View.GONE);
        } else {
            kfzxButton.setVisibility(View.VISIBLE);
        }
        return bottomView;
    }


    /**
     * Two-message form that passes null as the third message, which leaves the third view at its
     * layout default.
     */
    private View createBottomView(String msg1, String msg2) {
        return createBottomView(msg1, msg2, null);
    }

    /**
     * 0--等待基金公司确认
     */
    private void showConfirmStatus(String time) {
        // Step two starts as "confirm shares / no confirmation needed", and only the
        // already-deducted branch changes its time text. Across the status methods, rgb(39,174,96)
        // marks completed rows, rgb(248,113,11) waiting rows and rgb(244,53,49) failed rows. Any
        // checkflag other than "0" or "1" is shown as a failed deduction.
        if (isAdded()) {
            View belowView = inflateBelowLayout();

            secondMsgView.setText("确认定投份额");
            secondTimeView.setText("无需确认");

            String checkflag = tradeDetail.getC_checkflag();

            if ("0".equals(checkflag)) {// 已经扣款

                tradeMsgView.setText("等待基金公司确认");

                firstMsgView.setText("成功扣款");
                firstTimeView.setText(time);
                firstMsgView.setTextColor(Color.rgb(39, 174, 96));
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

                // 显示净值文案
                showNavText();

                secondMsgView.setTextColor(Color.rgb(248, 113, 11));
                secondTimeView.setText("需一个工作日确认");
                secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);

                setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_dt_pay_notconfirm_tip), getString(R.string.ifund_ft_trade_detail_feedback_tip)));
            } else if ("1".equals(checkflag)) {// 等待扣款

                tradeMsgView.setText("等待扣款");

                firstMsgView.setText("等待扣款");
                firstMsgView.setTextColor(Color.rgb(248, 113, 11));
                firstTimeView.setText("请确保银行卡足额");
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);

                setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_dt_pay_wait_notconfirm_tip1), getString(R.string.ifund_ft_trade_detail_dt_pay_wait_notconfirm_tip2)));
            } else {// 扣款失败

                tradeMsgView.setText("定投失败");

                firstMsgView.setText("扣款失败");
                firstMsgView.setTextColor(Color.rgb(244, 53, 49));
                firstTimeView.setText(time);
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);

                setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_dt_error_notconfirm_tip1), getString(R.string.ifund_ft_trade_detail_dt_error_notconfirm_tip2), getString(R.string.ifund_ft_trade_detail_dt_error_notconfirm_tip3)));
            }

            setBelowView(belowView);
        }
    }

    /**
     * 显示净值文案
     */
    private void showNavText() {
        // A null NAV or "--" gives the sentence without a value. Otherwise the value is inserted,
        // for example "以MM-dd日净值1.2345成交" for a NAV of 1.2345.
        if (tradeDetail.getNd_nav() == null || tradeDetail.getNd_nav().equals("--")) {
            firstDescribeView.setText("以" + formatTradeDate() + "日净值成交");
        } else {
            firstDescribeView.setText("以" + formatTradeDate() + "日净值" + tradeDetail.getNd_nav() + "成交");
        }
    }

    /**
     * Date-only form of the transaction date, passed with the "yyyy.MM.dd" and "MM-dd" patterns.
     */
    private String formatTradeDate() {
        return DateFormatUtil.formatDate(tradeDetail.getVc_transactiondate(), "yyyy.MM.dd", "MM-dd");
    }

    /**
     * Clears the container before adding, so repeated loads, such as after a reconnect, leave
     * exactly one tips view.
     */
    private void setBottomView(View view) {
        if (bottomLayout.getChildCount() > 0) {
            bottomLayout.removeAllViews();
        }
        bottomLayout.addView(view);
    }

    /**
     * Same single-child rule for the timeline container.
     */
    private void setBelowView(View view) {
        if (belowLayout.getChildCount() > 0) {
            belowLayout.removeAllViews();
        }
        belowLayout.addView(view);
    }

    /**
     * Only the first row depends on checkflag: "0" counts as deducted, and anything else as a
     * failed deduction. The second row and the three error tips are the same in both cases.
     */
    private void showErrorStatus(String time) {
        if (isAdded()) {
            View belowView = inflateBelowLayout();

            tradeMsgView.setText("定投失败");

            String checkflag = tradeDetail.getC_checkflag();
            if ("0".equals(checkflag)) {// 已经扣款
                firstMsgView.setText("成功扣款");
                firstMsgView.setTextColor(Color.rgb(39, 174, 96));
                firstTimeView.setText(time);
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

                secondMsgView.setText("确认定投份额");
                secondTimeView.setText("无需确认");

            } else {// 扣款失败
                firstMsgView.setText("扣款失败");
                firstMsgView.setTextColor(Color.rgb(244, 53, 49));
                firstTimeView.setText(time);
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);

                secondMsgView.setText("确认定投份额");
                secondTimeView.setText("无需确认");
            }

            setBelowView(belowView);

            setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_dt_error_notconfirm_tip1), getString(R.string.ifund_ft_trade_detail_dt_error_notconfirm_tip2), getString(R.string.ifund_ft_trade_detail_dt_error_notconfirm_tip3)));
        }
    }

    /**
     * 已经确认
     */
    private void showSuccessStatus(String time) {
        // Draws nothing unless at least one result exists; with an empty or null list the
        // containers stay as they were. Only the first result supplies the confirmed share count,
        // the confirmation date and the fee.
        if (isAdded() && tradeResults != null && tradeResults.size() > 0) {
            DTTradeResult dtTradeResult = tradeResults.get(0);
            tradeMsgView.setText("定投成功");

            View belowView = inflateBelowLayout();

            firstMsgView.setText("成功扣款");
            firstMsgView.setTextColor(Color.rgb(39, 174, 96));
            firstTimeView.setText(time);
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

            // 显示净值文案
            showNavText();

            secondMsgView.setText("确认定投份额：" + dtTradeResult.getNd_confirmedvol() + "份");
            secondMsgView.setTextColor(Color.rgb(39, 174, 96));
            secondDescribeView.setText(getString(R.string.ifund_ft_trade_detail_enjoy_benefits_str));

            String dateTime = DateFormatUtil.formatDate(dtTradeResult.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
            // The fee is appended only when the value from NumberUtils.formatNumber parses above
            // zero. For example, a charge of "1.50" gives the date followed by "（手续费：1.50）".
            if (Double.valueOf(NumberUtils.formatNumber(dtTradeResult.getNd_charge())) > 0) {
                secondTimeView.setText(dateTime + "（手续费：" + dtTradeResult.getNd_charge() + "）");
            } else {
                secondTimeView.setText(dateTime);
            }

            // Colours the first connector to show step one is complete; the fail and error views
            // leave it at its layout default.
            firstLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);
            secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

            setBelowView(belowView);

            setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_dt_success_tip1), getString(R.string.ifund_ft_trade_detail_dt_success_tip2)));
        }
    }

    /**
     * The first row follows checkflag "0", "1" or "2", and any other value leaves that row as
     * inflated. The second row shows the first result's error message and confirmation date when
     * results exist, and a placeholder otherwise; it is drawn as failed either way.
     */
    private void showFailStatus(String time) {
        if (isAdded()) {
            tradeMsgView.setText("定投失败");

            View belowView = inflateBelowLayout();

            String checkflag = tradeDetail.getC_checkflag();
            if ("0".equals(checkflag)) {// 已经扣款
                firstMsgView.setText("成功扣款");
                firstMsgView.setTextColor(Color.rgb(39, 174, 96));
                firstTimeView.setText(time);
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
            } else if ("1".equals(checkflag)) {// 等待扣款
                firstMsgView.setText("等待扣款");
                firstMsgView.setTextColor(Color.rgb(248, 113, 11));
                firstTimeView.setText(time);
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
            } else if ("2".equals(checkflag)) {// 扣款失败
                firstMsgView.setText("扣款失败");
                firstMsgView.setTextColor(Color.rgb(244, 53, 49));
                firstTimeView.setText(time);
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);
            }
            if (tradeResults != null && tradeResults.size() > 0) {
                DTTradeResult dtTradeResult = tradeResults.get(0);

                secondMsgView.setText("确认失败：" + dtTradeResult.getVc_errmsg());
                secondMsgView.setTextColor(Color.rgb(244, 53, 49));
                String dateTime = DateFormatUtil.formatDate(dtTradeResult.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
                secondTimeView.setText(dateTime);
                secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);
            } else {
                secondMsgView.setText("确认定投份额");
                secondMsgView.setTextColor(Color.rgb(244, 53, 49));
                secondTimeView.setText("无需确认");
                secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);
            }

            setBelowView(belowView);

            setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_pay_fail_shen_tip), getString(R.string.ifund_ft_trade_detail_feedback_tip), getString(R.string.ifund_ft_trade_detail_dt_error_notconfirm_tip4)));

        }
    }

    /**
     * Keeps only the last four characters, for example "6222020200112233" becomes "(尾号2233)".
     * Null, empty, or four characters or fewer give an empty string, so only the bank name shows.
     */
    private String maskBankAccount(String bankAccountNo) {
        String result = "";
        if (bankAccountNo != null && !"".equals(bankAccountNo)) {
            int length = bankAccountNo.length();
            if (length > 4) {
                result = "尾号" + bankAccountNo.substring(length - 4, length);
                result = "(" + result + ")";
            }
        }
        return result;
    }

    /**
     * Reloads whenever the connection returns while attached; the status methods then replace the
     * existing timeline and tips views.
     */
    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            requestTradeDetail();
        }
    }

    @Override
    public void onNetWorkDisConnected() {
    }

    /**
     * Clears the listener that onCreate registered on the shared receiver before the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }
}
