/*
 * Shows the in-house installment checkout for an order whose name, price, number and type arrive
 * as intent extras from lancherPage. initView fills the header, sets up a two-column plan list and
 * sends the order amount to the server for installment options, and the first returned plan is
 * preselected. Picking a plan goes through changeSelect, which stores it in
 * mOwnInstallmentListInfo; that field is then read by the service-agreement link, by createOrder
 * and by the success screen. Submitting needs a checked plan and a ticked agreement box before the
 * SuperPay password dialog opens. Its callback calls createOrder, which posts the payment and, on
 * success, moves on to OwnInstallmentPaySuccessAc.
 */
package com.valdavel.dit.finance.own.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.api.PayApi;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.finance.own.adapter.OwnInstallmentAdapter;
import com.valdavel.dit.finance.own.bean.OwnInstallmentInfo;
import com.valdavel.dit.finance.own.bean.OwnInstallmentListInfo;
import com.valdavel.dit.finance.own.bean.OwnPayExtraBean;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.utils.UrlUtil;
import com.valdavel.dit.widegts.pay.SuperPay;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * describe:自有分期
 */
public class OwnInstallmentAc extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_totalprice)
    TextView mTvTotalprice;
    @BindView(R.id.recyclerView)
    RecyclerViewInScrollView mRecyclerView;
    @BindView(R.id.tv_repayment)
    TextView mTvRepayment;
    @BindView(R.id.cb_protocol)
    CheckBox mCbProtocol;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.bt_submit)
    Button mBtSubmit;
    private OwnInstallmentAdapter mAdapter;
    private double mOrderPrice;
    private String mOrderName;
    private String mOrderNum;
    private String mOrderType;
    /**
     * Currently chosen plan; null until the options response arrives or the user taps a plan. The
     * agreement link, createOrder and the success screen all read it.
     */
    OwnInstallmentListInfo mOwnInstallmentListInfo;
    /**
     * Extra keys shared by lancherPage (writer) and initView (reader), so both must keep the same
     * strings.
     */
    private static final String ORDERNAME = "orderName";
    private static final String ORDERPRICE = "orderPrice";
    private static final String ORDERNUM = "orderNum";
    private static final String ORDERTYPE = "orderType";

    @Override
    protected void onCreateView() {
        setContentView(R.layout.own_ac_installment);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        mOrderName = getIntent().getStringExtra(ORDERNAME);
        // A missing price extra falls back to 0.0, which is then shown, sent as the estimate
        // amount and used in the agreement URL.
        mOrderPrice = getIntent().getDoubleExtra(ORDERPRICE, 0.0);
        mOrderNum = getIntent().getStringExtra(ORDERNUM);
        mOrderType = getIntent().getStringExtra(ORDERTYPE);
        mTvTitle.setText(mOrderName);
        mTvTotalprice.setText(AmountFormatter.format(mOrderPrice));
        // Two plans per row; vertical scrolling is turned off so the list lays out all rows and
        // leaves scrolling to the surrounding page.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new OwnInstallmentAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter reports each plan the user checks, so the due amount and the stored
        // selection follow the list.
        mAdapter.setOnCheckedChangeListener(new OwnInstallmentAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(OwnInstallmentListInfo posttion) {
                changeSelect(posttion);
            }
        });
        // The options request runs asynchronously, so the list stays empty and nothing is selected
        // until its response is handled.
        initInstallmentOptions();
        initProtocol();
    }



    /**
     * Shows the picked plan's due amount after a yuan sign, for example a due amount of 105.5
     * gives "¥105.5", and remembers the plan for later steps.
     */
    private void changeSelect(OwnInstallmentListInfo posttion) {
        mTvRepayment.setText("¥" + posttion.getDueAmount());
        mOwnInstallmentListInfo = posttion;
    }


    private void initProtocol() {
        // LinkMovementMethod is what lets the ClickableSpans below receive taps inside the
        // checkbox text; the transparent highlight stops the tapped link from being painted over.
        mCbProtocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mCbProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // Character ranges used below: indices 7 to 17 cover the first bracketed title 《签单分期服务协议》
        // and 17 to 26 cover 《委托划扣授权书》, with 26 being the text length; editing the text means
        // updating all four setSpan ranges.
        SpannableString spanText = new SpannableString("我已阅读并同意《签单分期服务协议》《委托划扣授权书》");
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.debug("isQuickClick");
                // Repeated taps within the fast-click window are ignored so the agreement page is
                // not opened twice.
                if (ViewUtils.isFastClick())
                    return;
                // This link needs a chosen plan because its URL carries the plan's period count.
                if (mOwnInstallmentListInfo == null) {
                    ToastUtil.show("请选择期次");
                    return;
                }
                // The price goes out in cents, rounded: an order price of 12.5 becomes "1250". num
                // is the number of period details in the selected plan, for example 12.
                String params = UrlUtil.buildParams(Pair.create("seq", mOrderNum), Pair.create("price", "" + Math.round(mOrderPrice * 100)), Pair.create("name", mOrderName), Pair.create("num", "" + mOwnInstallmentListInfo.getDetails().size()));
                WebViewActivity.launch(OwnInstallmentAc.this, OwnFinanceApi.QIANDANFENQIFUWUXIEYI + params, "签单分期服务协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Underline is suppressed; the link look comes only from the blue
                // ForegroundColorSpan over the same range.
                ds.setUnderlineText(false);
            }
        }, 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtils.debug("isQuickClick");
                if (ViewUtils.isFastClick())
                    return;
                // Unlike the first link, this one opens a fixed address and works before any plan
                // is chosen.
                WebViewActivity.launch(OwnInstallmentAc.this, OwnFinanceApi.WEITUOHUAKOUSHOUQUANSHU, "委托划扣授权书");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 17, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#157EFB")), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#157EFB")), 17, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCbProtocol.setText(spanText);
    }

    private void initInstallmentOptions() {
        // The amount is sent as the double's string form, e.g. 1999.0 becomes "1999.0", and the
        // request is tagged with this class's simple name.
        TreeMap treeMap = new TreeMap();
        treeMap.put("orderAmount", mOrderPrice + "");
        Request request = RequestBuilder.build(OwnFinanceApi.CONSUMER_CONSUMEESTIMATE, treeMap, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Marks the first returned plan as checked and makes it the selection
                        // before handing the list to the adapter, so submit works without a tap.
                        // An empty list leaves mOwnInstallmentListInfo as it was.
                        OwnInstallmentInfo mOwnInstallmentInfo = JSON.parseObject(data, OwnInstallmentInfo.class);
                        List<OwnInstallmentListInfo> items = mOwnInstallmentInfo.getItems();
                        if (!ListUtils.isEmpty(items)) {
                            items.get(0).setChecked(true);
                            changeSelect(items.get(0));
                        }
                        mAdapter.setData(mOwnInstallmentInfo.getItems());
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String message) {

                    }
                });
            }
        });

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.iv_back, R.id.iv_notice, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_notice:
                // The details dialog takes the adapter's checked plan as the Parcelable argument
                // "data", which OwnInstallmentTipDialog reads back under the same key.
                OwnInstallmentListInfo items = mAdapter.getCheckedItem();
                if (items != null){
                    OwnInstallmentTipDialog dialog = new OwnInstallmentTipDialog();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data",items);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(),"");
                }else{
                    ToastUtil.show("请选择期次");
                }
                break;
            case R.id.bt_submit:
                // Order of checks: plan first, then agreement box, and only then the password
                // dialog. Either failure shows a toast and stops.
                if (mAdapter.getCheckedItem() == null) {
                    ToastUtil.show("请选择期次");
                    break;
                }
                if (!mCbProtocol.isChecked()) {
                    ToastUtil.show("请您阅读并同意相关协议");
                    return;
                }
                SuperPay payInfo = new SuperPay();
                payInfo.showPswDialog(this, "anve_finance", mLlRoot, new SuperPay.OnTypePayListener() {
                    @Override
                    public void type(String payType, String password) {
                        //确认支付
                        createOrder(payType, password);
                    }
                });
                break;
        }
    }


    /**
     * Sends a password-confirmed payment for this order with the chosen channel. The selected
     * plan's period count travels as JSON in extendParams, e.g. 6 details gives a periodNumber of
     * "6", so a plan must be selected before this runs.
     */
    private void createOrder(final String payType, final String password) {
        // The progress dialog is opened here; closing it is left to the base-class response
        // handlers.
        svProgressHUD.showWithStatus("支付中...");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("usePassword", "true");
        treeMap.put("password", password);
        treeMap.put("orderNo", mOrderNum);
        treeMap.put("payChannel", payType);
        treeMap.put("orderType", mOrderType);
        treeMap.put("appKey", "YOUR_APP_KEY");

        OwnPayExtraBean extraBean = new OwnPayExtraBean();
        extraBean.setPeriodNumber(mOwnInstallmentListInfo.getDetails().size()+"");
        treeMap.put("extendParams", JSON.toJSONString(extraBean));
        Request request = RequestBuilder.build(PayApi.URL_PAY, treeMap, "");
        HttpCancelManager.getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Broadcasts the paid order with status 1, then waits 500 ms before
                        // opening the success screen and closing this one.
                        EventBus.post(new FinancePayEvent(mOrderNum, 1), FinancePayEvent.class);
                        postDelay(new Runnable() {
                            @Override
                            public void run() {
                                OwnInstallmentPaySuccessAc.lancherPage(OwnInstallmentAc.this,mOrderName,mOrderPrice,mOrderNum,mOwnInstallmentListInfo);
                                finish();
                            }
                        }, 500);

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String message) {
                        // Only error code "1009" closes the checkout; any other error code leaves
                        // the user on this screen.
                        if (code.equals("1009"))
                            finish();
                    }
                });
            }
        });
    }

    /**
     * Entry point that packs the four order values under the keys initView reads.
     */
    public static void lancherPage(Context context, String orderName, double orderPrice, String orderNum,String orderType) {
        Intent intent = new Intent(context, OwnInstallmentAc.class);
        intent.putExtra(ORDERNAME, orderName);
        intent.putExtra(ORDERPRICE, orderPrice);
        intent.putExtra(ORDERNUM, orderNum);
        intent.putExtra(ORDERTYPE, orderType);
        context.startActivity(intent);
    }
}
