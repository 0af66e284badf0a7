/*
 * Shows an order's name and price, loads the available installment periods into a grid, and for
 * the chosen period asks the server to create an installment plan before polling for its repayment
 * schedule. Picking a period runs refreshInstallMent, which resets the plan state, cancels tagged
 * requests in flight and, on success, schedules getInstallmentAmount. That method reschedules
 * itself through mRefreshTask every 500 ms while the call fails or the schedule comes back empty.
 * Confirm only proceeds once mInstallmentInfosString is set and the protocol box is checked. It
 * then opens a password dialog whose result goes to testPay, and a success code there posts a
 * FinancePayEvent, opens the success page and finishes.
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
import android.widget.ImageView;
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
import com.valdavel.basiclibrary.utils.PasswordEncryptor;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.finance.puhui.adapter.InstallmentCountAdapter;
import com.valdavel.dit.finance.puhui.adapter.InstallmentDetailAdapter;
import com.valdavel.dit.finance.puhui.bean.InstallmentInfo;
import com.valdavel.dit.finance.puhui.bean.InstallmentOptions;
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

@Deprecated
public class InstallmentActivity1 extends BaseActivity {

    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.rv_installment_count)
    RecyclerView rvInstallmentCount;
    /**
     * Holds the repayment schedule rows; shown and hidden together with mLlRepaymentHead by the
     * rl_repayment toggle.
     */
    @BindView(R.id.rv_installment_deatail)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.activity_installment)
    RelativeLayout activityInstallment;
    private InstallmentCountAdapter installMentAdapter;
    private InstallmentDetailAdapter installmentDetailAdapter;

    /**
     * Extra keys written by lancherPage and read back in initView.
     */
    private static final String ORDERNAME = "orderName";
    private static final String ORDERNUM = "orderNum";
    private static final String ORDERPRICE = "orderPrice";
    private static final String ORDERID = "orderId";
    private String mOrderName,mOrderNum;
    /**
     * Defaults to 0 when the extra is missing; sent to the server by string concatenation, so 199
     * becomes "199.0".
     */
    private double mOrderPrice;
    /**
     * One shared Runnable, so clearTask can drop a pending poll before a new request is sent and
     * at most one poll stays scheduled.
     */
    private Runnable mRefreshTask;
    /**
     * Set from the getInstallment response and reset to null on each period change; the protocol
     * page only opens while it is non-empty.
     */
    private String mPhOrderId;
    @BindView(R.id.tv_order_name)
    TextView mTvOrderName;
    @BindView(R.id.tv_order_price)
    TextView mTvOrderPrice;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.ctv_protocal)
    CheckedTextView mCtvProtocal;
    @BindView(R.id.ll_repayment_head)
    LinearLayout mLlRepaymentHead;
    /**
     * Raw JSON of the "details" array. It stays null until a non-empty schedule arrives and is
     * nulled again on a period change, which blocks confirm; on success it is handed to the
     * success page.
     */
    private String mInstallmentInfosString;
    /**
     * Separate tags let a period change or onDestroy cancel the plan request and the schedule poll
     * independently.
     */
    private final String TAG_REFRESHINSTALLMENT = "refreshInstallMent";
    private final String TAG_GETINSTALLMENTAMOUNT = "getInstallmentAmount";

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_installment1);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        installMentAdapter = new InstallmentCountAdapter(this);
        installMentAdapter.setOnItemSelectedListener(new InstallmentCountAdapter.OnItemSelectedListener() {
            @Override
            public void onSelected(String num) {
                // Must run before mChoiceNum is updated: refreshInstallMent compares num with the
                // previous choice, so with the order reversed the two would always match and no
                // request would be sent.
                refreshInstallMent(num);
                mChoiceNum = num;
                // The grid is refreshed on a later message rather than inside the adapter's own
                // callback.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        installMentAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // Four period options per row.
        rvInstallmentCount.setLayoutManager(new GridLayoutManager(this,4));
        rvInstallmentCount.setItemAnimator(new DefaultItemAnimator());
        rvInstallmentCount.setAdapter(installMentAdapter);

        installmentDetailAdapter = new InstallmentDetailAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(installmentDetailAdapter);
        // Nested scrolling is disabled so the schedule list does not scroll separately from its
        // container.
        mRecyclerView.setNestedScrollingEnabled(false);

        mOrderName = getIntent().getStringExtra(ORDERNAME);
        mOrderPrice = getIntent().getDoubleExtra(ORDERPRICE, 0);
        mOrderNum = getIntent().getStringExtra(ORDERNUM);
        mTvOrderName.setText(mOrderName);
        mTvOrderPrice.setText("¥" + AmountFormatter.formatPrice(mOrderPrice));
        // Starts the options request; the delayed default selection there triggers the first plan
        // request.
        initInstallmentOptions();

        mRefreshTask = new Runnable() {
            @Override
            public void run() {
                getInstallmentAmount();
            }
        };
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
    @OnClick({R.id.rely_back, R.id.tv_confirm, R.id.ctv_protocal, R.id.tv_protocol, R.id.rl_repayment})
    public void onClick(View view) {
        // Every branch is skipped while ViewUtils.isFastClick() reports true.
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.rl_repayment:
                    // The header's visibility serves as the expanded state: visible collapses,
                    // anything else expands.
                    if (mLlRepaymentHead.getVisibility() == View.VISIBLE) {
                        dismissDetail();
                    }else {
                        showDetail();
                    }
                    break;
                case R.id.tv_protocol:
                    startProtocolAc();
                    break;
                case R.id.rely_back:
                    finish();
                    break;
                case R.id.tv_confirm:
                    // Null means the schedule has not loaded yet or a period change has just
                    // cleared it, so the user is told to wait.
                    if (mInstallmentInfosString==null){
                        ToastUtil.show("正在计算分期金额,请稍候");
                        return;
                    }
                    if (!mCtvProtocal.isChecked()) {
                        ToastUtil.show("请同意《黑卡签单协议》");
                        return;
                    }
                    showPswDialog();
                    break;
                case R.id.ctv_protocal:
                    // CheckedTextView does not toggle itself on click, so the check state is
                    // flipped here and read later by the confirm branch.
                    mCtvProtocal.toggle();
                    break;
                default:
                    break;
            }
        }
    }

    private void dismissDetail() {
        ViewUtils.hide(mLlRepaymentHead);
        // Swaps the arrow icon through the glide loader inherited from BaseActivity.
        glide.load(R.mipmap.icon_arrow_down).into(mIvArrow);
        ViewUtils.hide(mRecyclerView);
    }

    private void showDetail() {
        ViewUtils.show(mLlRepaymentHead);
        glide.load(R.mipmap.icon_arrow_up).into(mIvArrow);

        ViewUtils.show(mRecyclerView);
    }

    private void showPswDialog() {
        SuperPay superPay = new SuperPay();
        // The listener ignores poketType and passes only the entered password on to testPay.
        superPay.showPswDialog(this, "bt", activityInstallment, new SuperPay.OnTypePayListener() {
            @Override
            public void type(String poketType, String password) {
                testPay(password);
            }
        });
    }

    private void initInstallmentOptions() {
        TreeMap<String, String> params = new TreeMap<>();
        // This request is tagged with the class's simple name, the same tag testPay cancels.
        Request request = RequestBuilder.build("/2.4/finance/hfive/getInstallmentOptions", params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls end silently; other failures show a network-error toast on the
                // main thread.
                if (call.isCanceled()) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("网络异常,请稍后重试");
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
                    public void onSuccessGetData(String getData) {
                        try {
                            JSONObject obj = new JSONObject(getData);
                            // Expects an "options" array in the payload. A parse failure is only
                            // logged, which leaves the grid empty and no period selected.
                            String optionsString = obj.getString("options");
                            List<InstallmentOptions> options = JSON.parseArray(optionsString, InstallmentOptions.class);
                            installMentAdapter.setData(options);
                            // selectDefault runs 100 ms after setData and fires onSelected, which
                            // starts the first plan request.
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    installMentAdapter.selectDefault();
                                }
                            },100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String result) {

                    }
                });
            }
        });
    }

    /**
     * Starts empty, so the first selection always differs and sends a request. A network failure
     * resets it to "" so that picking the same period again retries.
     */
    private String mChoiceNum = "";
    private void refreshInstallMent(String num) {
        // Re-selecting the current period does nothing.
        if (!mChoiceNum.equals(num)) {
            // Clearing these first makes confirm and the protocol link unavailable until the new
            // period's plan and schedule arrive. Cancelling both tags stops a stale response from
            // overwriting them.
            mPhOrderId =  null;
            mInstallmentInfosString = null;
            HttpCancelManager.getInstance().cancelTag(TAG_REFRESHINSTALLMENT);
            HttpCancelManager.getInstance().cancelTag(TAG_GETINSTALLMENTAMOUNT);

            // A single empty InstallmentInfo is shown as a placeholder row while the new schedule
            // loads.
            List<InstallmentInfo> installmentInfos = new ArrayList<>();
            installmentInfos.add(new InstallmentInfo());
            installmentDetailAdapter.setData(installmentInfos);

            TreeMap<String, String> params = new TreeMap<>();
            params.put("goodsName", mOrderName);
            params.put("subGoodsName", "");
            params.put("goodsPrice", mOrderPrice + "");
            params.put("orderId", mOrderNum);
            params.put("orderPrice", mOrderPrice + "");
            params.put("orderType", "1");
            params.put("applyAmt", mOrderPrice + "");
            params.put("periodNum", num);
            params.put("goodsId", "123");
            params.put("goodsImg", "");
            Request request = RequestBuilder.build("/2.4/finance/hfive/getInstallment", params, TAG_REFRESHINSTALLMENT);
            HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A call cancelled by a newer selection or by onDestroy must not reset
                    // mChoiceNum or show a toast.
                    if (call.isCanceled()) {
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mChoiceNum = "";
                            ToastUtil.show("网络异常,请重新选择分期");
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
                        public void onSuccessGetData(String getData) {
                            try {
                                JSONObject obj = new JSONObject(getData);
                                // If "phOrderId" is missing, the exception is only logged and
                                // mPhOrderId stays null, but polling for the schedule still
                                // starts.
                                mPhOrderId = obj.getString("phOrderId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The first schedule poll starts 200 ms after the plan request
                            // succeeds.
                            postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    getInstallmentAmount();
                                }
                            }, 200);
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String result) {

                        }
                    });
                }
            });
        }
    }

    private void cancelOrder() {

    }

    /**
     * Removes any queued mRefreshTask and cancels the previous poll before enqueuing a new one, so
     * at most one poll request and one pending retry exist at a time.
     */
    private void getInstallmentAmount() {
        clearTask(mRefreshTask);
        HttpCancelManager.getInstance().cancelTag(TAG_GETINSTALLMENTAMOUNT);
        TreeMap<String, String> params = new TreeMap<>();
        // The poll is keyed only by the order number; the period was already sent in the plan
        // request.
        params.put("orderId", mOrderNum);
        Request request = RequestBuilder.build("/2.4/finance/hfive/periodDetail", params, TAG_GETINSTALLMENTAMOUNT);
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures retry after 500 ms unless the call was cancelled, which ends the loop
                // after a period change or onDestroy.
                if (!call.isCanceled()) {
                    postDelay(mRefreshTask, 500);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String getData) {
                        try {
                            // Details not ready yet: poll again shortly
                            if (TextUtils.isEmpty(getData)){
                                postDelay(mRefreshTask, 500);
                                return;
                            }
                            JSONObject obj = new JSONObject(getData);
                            String details = obj.getString("details");
                            List<InstallmentInfo> installmentInfos = JSON.parseArray(details, InstallmentInfo.class);
                            // A missing or empty list also counts as not ready and is polled
                            // again. onNullData and onErrorCode do nothing, which stops polling.
                            if (installmentInfos==null||installmentInfos.size()==0){
                                postDelay(mRefreshTask,500);
                                return;
                            }
                            // The JSON string is stored only after a non-empty list has parsed, so
                            // confirm never sees a partial schedule.
                            mInstallmentInfosString = details;
                            installmentDetailAdapter.setData(installmentInfos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String result) {

                    }
                });
            }
        });
    }

    private void startProtocolAc(){
        // Does nothing until a plan id has been received.
        if (!TextUtils.isEmpty(mPhOrderId)){
            String url = HttpCancelManager.BASE_URL+"/fin/protocol.html?phOrderId="+mPhOrderId;
            WebViewActivity.launch(this,url,"签单协议");
        }
    }

    private void testPay(String password) {
        // The progress HUD stays up until the call fails or returns a success code.
        svProgressHUD.showWithStatus("请稍候...");
        // Cancels any earlier payment and the options load, since both use the class-name tag.
        HttpCancelManager.getInstance().cancelTag(getClass().getSimpleName());
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderId", mOrderNum);
        params.put("orderNum", mOrderNum);
        // The "1" flag goes with a password passed through PasswordEncryptor instead of the plain
        // entry.
        params.put("encrypt", "1");
        params.put("payPassword", PasswordEncryptor.encrypt(password,"YOUR_PASSWORD_ENCRYPT_KEY"));
        params.put("businessType","1");
        Request request = RequestBuilder.build("/2.4/finance/hfive/payment", params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only dismisses the HUD; no message is shown.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (svProgressHUD!=null){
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
                        // Success depends on the response code alone; onSuccessGetData is not
                        // needed here.
                        if (svProgressHUD != null) {
                            svProgressHUD.dismiss();
                        }
                        EventBus.post(new FinancePayEvent(mOrderNum, 1), FinancePayEvent.class);
                        // Passes the stored schedule JSON so the success page can show the
                        // repayment plan without another request.
                        InstallmentPaySuccessActivity.lancherPage(InstallmentActivity1.this, mOrderName, mOrderPrice, mOrderNum, mInstallmentInfosString);
                        finish();
                    }

                    @Override
                    public void onSuccessGetData(String getData) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String result) {

                    }
                });
            }
        });
    }



    @Override
    protected void onDestroy() {
        // cancelOrder has an empty body.
        cancelOrder();
        super.onDestroy();
        // Cancelling these tags makes the pending callbacks see isCanceled(), so they neither
        // toast nor reschedule polling.
        HttpCancelManager.getInstance().cancelTag(TAG_GETINSTALLMENTAMOUNT);
        HttpCancelManager.getInstance().cancelTag(TAG_REFRESHINSTALLMENT);

    }

    /**
     * Entry point that packs the order name, price (as a double) and order number into the extras
     * that initView reads.
     */
    public static void lancherPage(Context context, String name, double price, String orderNum) {
        Intent intent = new Intent(context, InstallmentActivity1.class);
        intent.putExtra(ORDERNAME, name);
        intent.putExtra(ORDERPRICE, price);
        intent.putExtra(ORDERNUM, orderNum);
        context.startActivity(intent);
    }

}
