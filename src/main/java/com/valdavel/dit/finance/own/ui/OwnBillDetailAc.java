/*
 * Shows one bill as a header (month, total, date, status icon) above a list of its details, where
 * lanchePage passes in the bill's id. initView reads the id and closes at once when it is missing;
 * otherwise it sets up the list and calls initBillList. The reply goes to dealData when it has
 * content, and to dealEmptyData for null data or an error code. dealData also picks the header
 * wording and the icon from the bill's status.
 */
package com.valdavel.dit.finance.own.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.adapter.OwnBillCenterAdapter;
import com.valdavel.dit.finance.own.bean.BillMonthBean;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述:账单明细列表Activity
 */
public class OwnBillDetailAc extends BaseActivity {

    /**
     * Intent extra key shared by lanchePage, which writes the id, and initView, which reads it.
     */
    public static String BILLID = "billId";

    @BindView(R.id.tv_topbar_title)
    TextView mTvTopbarTitle;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_repay_date)
    TextView mTvRepayDate;
    @BindView(R.id.fl_protocol)
    FrameLayout mFlProtocol;
    @BindView(R.id.recyclerView)
    RecyclerViewInScrollView mRecyclerView;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;
    @BindView(R.id.rl_empty_list)
    RelativeLayout mRlEmptyList;
    @BindView(R.id.ll_empty_detail)
    LinearLayout mLlEmptyDetail;
    private OwnBillCenterAdapter mAdapter;
    /**
     * Last parsed bill; null when the response body could not be parsed into a BillMonthBean.
     */
    private BillMonthBean mBillIMonthBean;
    private String mBillId;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.own_ac_bill_detail);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {

        mBillId = getIntent().getStringExtra(BILLID);

        // Without an id there is nothing to request, so the activity closes. The return stops the
        // list setup and the request from running after finish.
        if (TextUtils.isEmpty(mBillId)) {
            finish();
            return;
        }

        // Vertical scrolling is turned off so the list inside the scroll view lays out all its
        // rows and the outer view does the scrolling.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new OwnBillCenterAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        initBillList();
    }

    private void initBillList() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("id", mBillId);

        Request request = RequestBuilder.build(OwnFinanceApi.CONSUMER_GETBILLINFO, param, getClass().getSimpleName());
        Call call = HttpCancelManager.getInstance().newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure only reaches handleFailure. The empty-detail view appears
                // only for null data, an error code or an unparsable body.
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
                        dealData(data);
                    }

                    @Override
                    public void onNullData() {
                        dealEmptyData();
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        dealEmptyData();
                    }
                });
            }
        });
    }

    private void dealData(String data) {
        mBillIMonthBean = JSON.parseObject(data, BillMonthBean.class);
        // A null parse result is handled like an empty response.
        if (mBillIMonthBean == null) {
            dealEmptyData();
            return;
        }
        // Empty details show the empty-list placeholder but still fill in the header below, unlike
        // dealEmptyData, which hides the header as well.
        if (ListUtils.isEmpty(mBillIMonthBean.getDetails())) {
            ViewUtils.show(mRlEmptyList);
            ViewUtils.hide(mRecyclerView);
        } else {
            ViewUtils.hide(mRlEmptyList);
            ViewUtils.show(mRecyclerView);
            mAdapter.setData(mBillIMonthBean.getDetails());
        }
        // For example, a bill month value of 6 gives "6月应还金额(元)".
        mTvMonth.setText(mBillIMonthBean.getBillMonthValue() + "月应还金额(元)");
        mTvTotalNum.setText(AmountFormatter.format(mBillIMonthBean.getTotalAmount()));
        // Status 1 labels the date as the bill date and titles the page as a bill not yet issued;
        // any other status labels it as the repayment date.
        if (mBillIMonthBean.getBillStatus() == 1) {
            mTvRepayDate.setText("账单日: " + DateUtils.format(DateUtils.DATE_FORMAT, mBillIMonthBean.getBillRepay()));
            mTvTopbarTitle.setText(mBillIMonthBean.getBillMonthValue() + "月未出账单");
        } else {
            mTvRepayDate.setText("还款日: " + DateUtils.format(DateUtils.DATE_FORMAT, mBillIMonthBean.getBillRepay()));
            mTvTopbarTitle.setText(mBillIMonthBean.getBillMonthValue() + "月账单");
        }
        // Only statuses 3, 4 and 5 set an icon; any other value, 1 included, leaves the layout's
        // image unchanged.
        switch (mBillIMonthBean.getBillStatus()) {
            case 3: // 待还款
                mIvStatus.setImageResource(R.mipmap.own_repay_ing);
                break;
            case 4: // 已还款
                mIvStatus.setImageResource(R.mipmap.own_repay_finish);
                break;
            case 5: // 已逾期
                mIvStatus.setImageResource(R.mipmap.own_repay_timeout);
                break;
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Hides the header fields and both list states and shows the empty-detail view in their place;
     * the top bar title is left untouched.
     */
    private void dealEmptyData() {
        ViewUtils.hide(mRlEmptyList);
        ViewUtils.hide(mRecyclerView);
        ViewUtils.hide(mTvMonth);
        ViewUtils.hide(mTvRepayDate);
        ViewUtils.hide(mTvTotalNum);
        ViewUtils.hide(mIvStatus);
        ViewUtils.show(mLlEmptyDetail);
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Entry point for other screens: puts the bill id under BILLID and starts this activity from
     * the given context.
     */
    public static void lanchePage(Context context, String billId) {
        Intent intent = new Intent(context, OwnBillDetailAc.class);
        intent.putExtra(BILLID, billId);
        context.startActivity(intent);
    }
}
