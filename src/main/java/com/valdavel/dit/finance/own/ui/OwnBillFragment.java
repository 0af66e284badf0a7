/*
 * Shows the current month's bill summary and its line items in a fragment. initView reads from the
 * arguments whether the bill has already been generated, shows or hides the protocol area, sends
 * one request to one of two endpoints chosen by that flag, and sets up a list that does not
 * scroll. The response goes through the host activity's shared handling. Data goes to dealData,
 * which fills the summary text, the status icon and the list. Null data or an error code goes to
 * dealEmptyData. The same flag also picks the label prefix on the repay date line.
 */
package com.valdavel.dit.finance.own.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.DateUtils;
import com.valdavel.basiclibrary.widgets.RecyclerViewInScrollView;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.own.adapter.OwnBillCenterAdapter;
import com.valdavel.dit.finance.own.bean.BillMonthBean;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class OwnBillFragment extends BaseFragment {

    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_repay_date)
    TextView mTvRepayDate;
    @BindView(R.id.ll_empty_detail)
    LinearLayout mLlEmptyDetail;
    @BindView(R.id.rl_empty_list)
    RelativeLayout mRlEmptyList;
    @BindView(R.id.fl_protocol)
    FrameLayout mFlProtocol;
    @BindView(R.id.recyclerView)
    RecyclerViewInScrollView mRecyclerView;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;

    /**
     * Set only in initView from the "alreadyCreate" argument; it stays false when there are no
     * arguments or the key is absent.
     */
    private boolean mIsOutAccount = false;  //是否已生成账单
    private OwnBillCenterAdapter mAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.own_fragment_bill;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // Without arguments the flag stays false, so the not-yet-generated endpoint is used and
        // the protocol area is hidden.
        if (getArguments() != null) {
            mIsOutAccount = getArguments().getBoolean("alreadyCreate", false);
        }
        if (mIsOutAccount) {
            ViewUtils.show(mFlProtocol);
        } else {
            ViewUtils.hide(mFlProtocol);
        }
        initBill();
        // Vertical scrolling is turned off in the layout manager, so the list never scrolls on its
        // own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new OwnBillCenterAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initBill() {
        // The parameter map is empty; only the endpoint chosen from mIsOutAccount decides which
        // bill is fetched.
        TreeMap<String, String> params = new TreeMap<>();
        Request request = RequestBuilder.build(mIsOutAccount ? OwnFinanceApi.CONSUMER_GETCURRENTMONTHBILLOUTEDVO : OwnFinanceApi.CONSUMER_GETCURRENTMONTHBILLNOTOUTEDVO, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The callback can arrive after the fragment has lost its activity, so
                // getBaseActivity() is checked before each use and the failure is dropped when it
                // is null.
                if (getBaseActivity() != null) {
                    getBaseActivity().handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getBaseActivity() != null) {
                    getBaseActivity().handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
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

                        // An error code gets the same empty placeholders as missing data, and no
                        // message is shown.
                        @Override
                        public void onErrorCode(String code, String msg) {
                            dealEmptyData();
                        }
                    });
                } else {
                    // No activity is left to consume the response, so its body is closed here.
                    // OkHttp requires every response body to be closed to release the connection.
                    response.close();
                }
            }
        });
    }

    private void dealData(String data) {
        // A null result from parsing is treated like missing data and shows the empty state.
        final BillMonthBean bean = JSON.parseObject(data, BillMonthBean.class);
        if (bean == null) {
            dealEmptyData();
        } else {
            // An empty details list switches only the list area to its placeholder; the summary
            // fields below are still filled from the bean.
            if (ListUtils.isEmpty(bean.getDetails())) {
                ViewUtils.show(mRlEmptyList);
                ViewUtils.hide(mRecyclerView);
            } else {
                ViewUtils.hide(mRlEmptyList);
                ViewUtils.show(mRecyclerView);
                mAdapter.setData(bean.getDetails());
            }
            mTvDate.setText(DateUtils.formatDate(DateUtils.FORMAT_BILL_DAY, bean.getBillDay()));
            // For example, a month value of 6 produces "6月应还金额(元)".
            mTvMonth.setText(bean.getBillMonthValue() + "月应还金额(元)");
            mTvTotalNum.setText(AmountFormatter.format(bean.getTotalAmount()));
            // Both branches show the same getBillRepay date with the same format; only the label
            // prefix depends on mIsOutAccount.
            if (mIsOutAccount) {
                mTvRepayDate.setText("还款日: " + DateUtils.formatDate(DateUtils.FORMAT_REPAY_DATE, bean.getBillRepay()));
            } else {
                mTvRepayDate.setText("账单日: " + DateUtils.formatDate(DateUtils.FORMAT_REPAY_DATE, bean.getBillRepay()));
            }
            // Only statuses 3, 4 and 5 set an image; any other value leaves the icon unchanged.
            switch (bean.getBillStatus()) {
                case 3:
                    mIvStatus.setImageResource(R.mipmap.own_repay_ing);
                    break;
                case 4:
                    mIvStatus.setImageResource(R.mipmap.own_repay_finish);
                    break;
                case 5:
                    mIvStatus.setImageResource(R.mipmap.own_repay_timeout);
                    break;
            }
        }
    }

    /**
     * Hides the month, total, repay line and status icon, and shows the empty-detail block and the
     * empty-list placeholder. mTvDate is not touched, and dealData never re-shows these views.
     */
    private void dealEmptyData() {
        ViewUtils.show(mRlEmptyList);
        ViewUtils.hide(mRecyclerView);
        ViewUtils.hide(mTvMonth);
        ViewUtils.hide(mTvRepayDate);
        ViewUtils.hide(mTvTotalNum);
        ViewUtils.hide(mIvStatus);
        ViewUtils.show(mLlEmptyDetail);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * One handler serves both views and branches on the clicked view's id. The protocol link opens
     * a web page with a fixed title, and the month row opens OwnBillListAc.
     */
    @OnClick({R.id.tv_protocol, R.id.rl_month})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_protocol:
                WebViewActivity.start(getActivity(), OwnFinanceApi.WEITUOHUAKOUSHOUQUANSHU, "委托划扣授权书");
                break;
            case R.id.rl_month:
                startActivity(new Intent(getActivity(), OwnBillListAc.class));
                break;
        }
    }
}
