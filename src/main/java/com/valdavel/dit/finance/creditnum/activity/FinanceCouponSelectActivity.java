package com.valdavel.dit.finance.creditnum.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.dit.R;
import com.valdavel.dit.events.FinanceCouponEvent;
import com.valdavel.dit.finance.creditnum.api.FinanceApi;
import com.valdavel.dit.finance.creditnum.bean.FinanceCouponModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Picks the coupon of an instalment plan: the coupons the amount can use, the current one marked. The
 * pick goes back as a {@link FinanceCouponEvent}; "不使用优惠券" sends none (a null event).
 */
public class FinanceCouponSelectActivity extends BaseActivity {
    private static final String COUPON_ID = "couponId";
    private static final String AMOUNT = "amount";
    private static final String ORDER_TYPE = "orderType";
    private static final String TYPE = "type";
    private final List<FinanceCouponModel> coupons = new ArrayList<>();
    private RecyclerView rv;
    private String couponId;

    public static void start(Context context, String couponId, String amount, String orderType, String type) {
        context.startActivity(new Intent(context, FinanceCouponSelectActivity.class).putExtra(COUPON_ID, couponId)
                .putExtra(AMOUNT, amount).putExtra(ORDER_TYPE, orderType).putExtra(TYPE, type));
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_finance_coupon_select);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        couponId = getIntent().getStringExtra(COUPON_ID);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_no_use).setOnClickListener(v -> {
            EventBus.post(null, FinanceCouponEvent.class);
            finish();
        });
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                int pad = (int) (14 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final FinanceCouponModel coupon = coupons.get(position);
                boolean current = coupon.getCdk() != null && coupon.getCdk().equals(couponId);
                ((TextView) holder.itemView).setText((current ? "✓ " : "") + coupon.getName() + "  ￥" + coupon.getAmount()
                        + (coupon.getExpireDate() == null ? "" : "  " + coupon.getExpireDate() + "到期"));
                holder.itemView.setOnClickListener(v -> {
                    EventBus.post(new FinanceCouponEvent(coupon), FinanceCouponEvent.class);
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                return coupons.size();
            }
        });
        TreeMap<String, String> params = new TreeMap<>();
        params.put("amount", getIntent().getStringExtra(AMOUNT));
        params.put("orderType", getIntent().getStringExtra(ORDER_TYPE));
        params.put("type", getIntent().getStringExtra(TYPE));
        FinanceApi.getCoupons(this, params, new FinanceApi.Callback() {
            @Override
            public void onSuccess(String json) {
                coupons.clear();
                List<FinanceCouponModel> list = JSON.parseArray(json, FinanceCouponModel.class);
                if (list != null) {
                    coupons.addAll(list);
                }
                rv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
