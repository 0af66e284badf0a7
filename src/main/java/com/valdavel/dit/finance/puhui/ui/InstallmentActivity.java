/*
 * Lets the user pay for an order in installments. It shows the order's name and price, loads
 * period options from the server into a four-column grid, and records the period the user picks in
 * mChoiceNum. Confirming requires a chosen period and a ticked protocol box, then asks for a
 * password through SuperPay and sends a payment request with that period. On success a
 * FinancePayEvent is posted, and after 300 ms the success page opens with the server's "details"
 * and this page finishes. Every request is tagged with the class's simple name, so the cancelByTag
 * at the start of each payment also drops any still-pending request from this screen.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.IpUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.api.PayApi;
import com.valdavel.dit.buy.constans.ShopApi;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.finance.puhui.adapter.InstallmentCountAdapter;
import com.valdavel.dit.finance.puhui.adapter.InstallmentDetailAdapter;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.finance.puhui.bean.InstallmentInfo;
import com.valdavel.dit.finance.puhui.bean.InstallmentOptions;
import com.valdavel.dit.hotel.constans.HotelApi;
import com.valdavel.dit.widegts.pay.SuperPay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单分期页面
 */
public class InstallmentActivity extends BaseActivity {
    @BindView(R.id.rv_installment_count)
    RecyclerView rvInstallmentCount;
    @BindView(R.id.ctv_protocal)
    CheckedTextView mCtvProtocal;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    //分期信息，还款金额部分
    @BindView(R.id.ll_repayment_head)
    LinearLayout mLlRepaymentHead;
    @BindView(R.id.rv_installment_deatail)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_order_name)
    TextView mTvOrderName;
    @BindView(R.id.tv_order_price)
    TextView mTvOrderPrice;
    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    @BindView(R.id.activity_installment)
    RelativeLayout activityInstallment;

    //分期列表适配器
    private InstallmentCountAdapter installMentAdapter;
    //分期详情适配器
    private InstallmentDetailAdapter installmentDetailAdapter;
    private String mOrderName;
    /**
     * Extra keys shared by both lancherPage overloads and read back in initView.
     */
    private static final String ORDERNAME = "orderName";
    private double mOrderPrice;
    private static final String ORDERPRICE = "orderPrice";
    /**
     * Order number, sent as orderNo or orderSeq depending on the payment path and carried in the
     * FinancePayEvent.
     */
    private String mOrderNum;
    private static final String ORDERNUM = "orderNum";
    /**
     * Only the six-argument lancherPage sets this; after the four-argument launcher it is null
     * when put into the payment parameters.
     */
    private String mOrderType;
    private static final String ORDERTYPE = "orderType";
    //当前选择的分期期数
    private String mChoiceNum = "";
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    /**
     * Read from the intent with a default of false.
     */
    private boolean mIsAir;
    private static final String ISAIR = "isAir";

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_installment);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        //创建分期列表
        installMentAdapter = new InstallmentCountAdapter(this);
        //监听选择分期事件
        installMentAdapter.setOnChoiceListener(new InstallmentCountAdapter.OnChoiceListener() {
            @Override
            public void onChoice(String num) {
                // The chosen period is stored here and later read by the confirm check, the
                // protocol link and the periodNum request parameter.
                refreshInstallMent(num);
                //赋值当前选择得分期期数
                mChoiceNum = num;

                // The refresh is posted rather than run inside onChoice, so the adapter redraws
                // after its own callback has returned.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        installMentAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
        rvInstallmentCount.setLayoutManager(new GridLayoutManager(this, 4));
        rvInstallmentCount.setItemAnimator(new DefaultItemAnimator());
        rvInstallmentCount.setAdapter(installMentAdapter);

        //创建分期计划列表
        installmentDetailAdapter = new InstallmentDetailAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(installmentDetailAdapter);
        //禁止嵌套滑动
        mRecyclerView.setNestedScrollingEnabled(false);

        mOrderName = getIntent().getStringExtra(ORDERNAME);
        // A missing price extra reads as 0, which would display as the formatted zero amount.
        mOrderPrice = getIntent().getDoubleExtra(ORDERPRICE, 0);
        mOrderNum = getIntent().getStringExtra(ORDERNUM);
        mOrderType = getIntent().getStringExtra(ORDERTYPE);
        mIsAir = getIntent().getBooleanExtra(ISAIR, false);
        //设置订单名称
        mTvOrderName.setText(mOrderName);
        //设置订单金额
        mTvOrderPrice.setText("¥" + AmountFormatter.formatPrice(mOrderPrice));

        // The detail list starts with one default-constructed InstallmentInfo entry.
        List<InstallmentInfo> list = new ArrayList<>();
        list.add(new InstallmentInfo());
        installmentDetailAdapter.setData(list);

        // The options request is sent only after both adapters are attached, because its response
        // writes straight into installMentAdapter.
        initInstallmentOptions();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.ctv_protocal, R.id.tv_confirm, R.id.tv_protocol, R.id.rely_back})
    public void onClick(View view) {
        // Fast repeat taps are ignored, which also keeps the password dialog from opening twice.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ctv_protocal:
                mCtvProtocal.toggle();
                break;
            case R.id.tv_confirm:
                // Checks run in a fixed order: first a period, then the protocol box, and only
                // then the password dialog.
                if (TextUtils.isEmpty(mChoiceNum)) {
                    ToastUtil.show("请选择分期");
                    return;
                }

                if (!mCtvProtocal.isChecked()) {
                    ToastUtil.show("请同意《黑卡签单协议》");
                    return;
                }
                showPswDialog();
                break;
            case R.id.tv_protocol:
                startProtocolAc();
                break;
            case R.id.rely_back:
                finish();
                break;
        }
    }

    private void showPswDialog() {
        SuperPay superPay = new SuperPay();
        // The dialog is attached to the root layout with type "bt"; the listener ignores the
        // returned type and passes only the password on.
        superPay.showPswDialog(this, "bt", activityInstallment, new SuperPay.OnTypePayListener() {
            @Override
            public void type(String type, String psw) {
                surePay(psw);
            }
        });
    }

    /**
     * 获取分期
     */
    private void initInstallmentOptions() {
        // No parameters are sent. The tag is the class's simple name, the same tag cancelByTag
        // uses, so starting a payment cancels an options load that is still running.
        Request demand = RequestBuilder.build("/2.4/finance/hfive/getInstallmentOptions", new TreeMap<String, String>(), InstallmentActivity.this.getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(demand).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by tag shows no failure toast.
                if (call.isCanceled()) {
                    return;
                }
                // OkHttp runs this callback off the main thread, so the toast is sent through
                // post.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("获取分期信息失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The payload must hold an "options" string containing a JSON array.
                            // If the key is missing or the parsing fails, the exception is only
                            // printed and the grid stays empty with no message.
                            String options = jsonObject.getString("options");
                            List<InstallmentOptions> data = JSON.parseArray(options, InstallmentOptions.class);
                            installMentAdapter.setData(data);

                            // The default selection is delayed 100 ms, giving the grid time to
                            // take the new data before a default is chosen.
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    installMentAdapter.selectDefault();
                                }
                            }, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {

                    }
                });
            }
        });
    }

    private void refreshInstallMent(String s) {
    }


    /**
     * 开启签单协议
     */
    private void startProtocolAc() {
        // Without a chosen period the tap does nothing. Example: period "6" with price 1200.0
        // gives "...protocol.html?periodNum=6&periodAmount=1200.0", since the double is joined as
        // text.
        if (!TextUtils.isEmpty(mChoiceNum)) {
            WebViewActivity.launch(this, HttpCancelManager.BASE_URL + "/fin/protocol.html?periodNum=" + mChoiceNum + "&periodAmount=" + mOrderPrice, "签单协议");
        }
    }

    /**
     * 支付
     *
     * @param psw 密码
     */
    private void surePay(String psw) {
        // The progress HUD is dismissed in onFailure or onSuccessCode; onNullData does not dismiss
        // it.
        svProgressHUD.showWithStatus("请稍候...");
        // Pending tagged requests are cancelled first; the new request carries the same tag, so a
        // later payment attempt cancels this one in turn.
        HttpCancelManager.getInstance().cancelByTag(this.getClass().getSimpleName());
        TreeMap<String, String> params = new TreeMap<>();
        params.put("usePassword", "true");
        params.put("password", psw);
        params.put("orderNo", mOrderNum);
        params.put("payChannel", "puhui");
        params.put("orderType", mOrderType);
        params.put("appKey", "YOUR_PAY_APP_KEY");
        // The confirm check makes this non-empty on the normal path through showPswDialog.
        params.put("periodNum", mChoiceNum);
        Request demand = RequestBuilder.build(PayApi.URL_PAY, params, this.getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(demand).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only hides the HUD and shows the user no message.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (svProgressHUD != null) {
                            svProgressHUD.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        if (svProgressHUD != null) {
                            svProgressHUD.dismiss();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String s) {
                        // The paid event, with status 1 for this order, is posted at once; the
                        // move to the success page waits 300 ms.
                        EventBus.post(new FinancePayEvent(mOrderNum, 1), FinancePayEvent.class);
                        postDelay(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The success page needs the response's "details" string. If
                                    // it is missing, the JSONException is printed and the page
                                    // stays open without navigating.
                                    String details = new JSONObject(s).getString("details");
                                    InstallmentPaySuccessActivity.lancherPage(InstallmentActivity.this, mOrderName, mOrderPrice, mOrderNum, details);
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 300);
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        // Server error codes go to AmountManager.handlePayError, which decides how
                        // to react.
                        AmountManager.handlePayError(InstallmentActivity.this, code);
                    }
                });
            }
        });
    }

    /**
     * 酒店订单支付
     *
     * @param psw 支付密码
     */
    private void hotelPay(String psw) {
        // Same flow as surePay but against HotelApi.CREATECHARGE, with hotel field names: payPWD,
        // orderSeq, channel "ph_finance".
        svProgressHUD.showWithStatus("请稍候...");
        HttpCancelManager.getInstance().cancelByTag(this.getClass().getSimpleName());
        TreeMap<String, String> params = new TreeMap<>();
        params.put("needCheckPWD", "true");
        params.put("payPWD", psw);
        params.put("periodNum", mChoiceNum);
        params.put("channel", "ph_finance");
        params.put("orderSeq", mOrderNum);
        Request demand = RequestBuilder.build(HotelApi.CREATECHARGE, params, this.getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(demand).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (svProgressHUD != null) {
                            svProgressHUD.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        if (svProgressHUD != null) {
                            svProgressHUD.dismiss();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String s) {
                        EventBus.post(new FinancePayEvent(mOrderNum, 1), FinancePayEvent.class);
                        postDelay(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String details = new JSONObject(s).getString("details");
                                    InstallmentPaySuccessActivity.lancherPage(InstallmentActivity.this, mOrderName, mOrderPrice, mOrderNum, details);
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 300);
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        AmountManager.handlePayError(InstallmentActivity.this, code);
                    }
                });
            }
        });


    }

    /**
     * 购物订单支付
     *
     * @param psw 支付密码
     */
    private void shoppingPay(String psw) {
        // Same flow as surePay but against the shop pay endpoint; the device IP from IpUtils goes
        // into clientIp.
        svProgressHUD.showWithStatus("请稍候...");
        HttpCancelManager.getInstance().cancelByTag(this.getClass().getSimpleName());
        TreeMap<String, String> params = new TreeMap<>();
        params.put("payPWD", psw);
        params.put("orderNo", mOrderNum);
        params.put("payType", "ph_finance");
        params.put("clientIp", IpUtils.getIpAddress());
        params.put("appkey", "YOUR_SHOP_APP_KEY");
        params.put("periodNum", mChoiceNum);
        Request demand = RequestBuilder.build(ShopApi.HOST_SHOP + "/v2/pay/pay", params, this.getClass().getSimpleName());

        HttpCancelManager.getInstance().newCall(demand).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (svProgressHUD != null) {
                            svProgressHUD.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        if (svProgressHUD != null) {
                            svProgressHUD.dismiss();
                        }
                    }

                    @Override
                    public void onSuccessGetData(String s) {
                        EventBus.post(new FinancePayEvent(mOrderNum, 1), FinancePayEvent.class);
                        postDelay(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String details = new JSONObject(s).getString("details");
                                    InstallmentPaySuccessActivity.lancherPage(InstallmentActivity.this, mOrderName, mOrderPrice, mOrderNum, details);
                                    finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 300);
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        AmountManager.handlePayError(InstallmentActivity.this, code);
                    }
                });
            }
        });

    }


    /**
     * @param context
     * @param name    订单名称
     * @param price   订单金额
     * @param num     订单号
     */
    public static void lancherPage(Context context, String name, double price, String num) {
        // This overload sets neither order type nor air flag, so initView reads null and false for
        // them.
        Intent intent = new Intent(context, InstallmentActivity.class);
        intent.putExtra(ORDERNAME, name);
        intent.putExtra(ORDERPRICE, price);
        intent.putExtra(ORDERNUM, num);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param name    订单名称
     * @param price   订单金额
     * @param num     订单号
     * @param type    订单类型
     * @param isAir   是否机票订单
     */
    public static void lancherPage(Context context, String name, double price, String num, String type, boolean isAir) {
        // Full launcher: it also passes the order type sent as orderType and the air flag read
        // into mIsAir.
        Intent intent = new Intent(context, InstallmentActivity.class);
        intent.putExtra(ORDERNAME, name);
        intent.putExtra(ORDERPRICE, price);
        intent.putExtra(ORDERNUM, num);
        intent.putExtra(ISAIR, isAir);
        intent.putExtra(ORDERTYPE, type);
        context.startActivity(intent);
    }
}
