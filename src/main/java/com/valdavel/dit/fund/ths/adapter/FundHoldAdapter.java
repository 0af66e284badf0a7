/*
 * Lists held funds in a RecyclerView from one JSON array string that is parsed twice. One parse
 * yields FundDetail beans for display, and the other an org.json JSONArray kept for clicks. Each
 * row shows name, code, available volume and total profit/loss text colored by sign. Tapping a row
 * turns that row's raw JSON into a FundValueBean and opens it through FundNavigator. Both parses
 * are read by the same position, so rows and click targets line up only if the two arrays keep the
 * same element order.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.evtanix.android.fundtrade.obj.FundValueBean;
import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.StringUtils;
import com.valdavel.dit.fund.ths.bean.FundDetail;
import com.valdavel.dit.fund.ths.utils.FundNavigator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundHoldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null if parsing fails, which getItemCount turns into zero rows.
     */
    private List<FundDetail> details;
    private Context context;
    /**
     * The same array as details in org.json form, read by position in ViewHolder.bind.
     */
    JSONArray holdJson;

    public FundHoldAdapter(Context context, String fundDetails) {
        this.context = context;

        // An exception from either parse is printed and swallowed, leaving the field that was not
        // yet assigned null.
        try {
            details = JSON.parseArray(fundDetails, FundDetail.class);

            holdJson = new JSONArray(fundDetails);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params of the item's root element are not
        // applied.
        View item = View.inflate(context, R.layout.item_ths_fund_income, null);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {

        return !CollectionUtils.isEmpty(details) ? details.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tv_fund_name)
        TextView mTvName;
        @Bind(R.id.tv_fund_code)
        TextView mTvCode;
        @Bind(R.id.tv_invest_amount)
        TextView tvInvestAmount;//投资金额
        @Bind(R.id.tv_income_amount)
        TextView tvIncomeAmount;
        @Bind(R.id.rl_fund_income)
        View root;

        FundDetail detail;
        JSONObject detailJson;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder is its own listener; onClick uses the detailJson stored by the latest
            // bind, so a recycled holder opens the fund it currently shows.
            root.setOnClickListener(this);
        }

        public void bind(int position) {

            detail = details.get(position);
            // opt returns null for an index past the end, which makes onClick ignore taps on that
            // row.
            detailJson = (JSONObject) holdJson.opt(position);

            if (detail != null) {
                // A missing value shows as empty text.
                mTvName.setText(detail.getFundName() == null ? "" : "" + detail.getFundName());
                mTvCode.setText(detail.getFundCode() == null ? "" : "" + detail.getFundCode());
                tvInvestAmount.setText(detail.getAvailableVol() == null ? "" : "" + detail.getAvailableVol());
                String profitlossText = detail.getTotalprofitlossText();
                // The sign is taken from a leading "-": "-12.30" is shown as is in color 1AB16C,
                // while "12.30" becomes "+12.30" in color F42D06. Empty text clears the field but
                // keeps whatever color the recycled view had.
                if (StringUtils.isNotEmpty(profitlossText)) {
                    if (profitlossText.startsWith("-")) {
                        tvIncomeAmount.setTextColor(context.getResources().getColor(R.color.color_1AB16C_100));
                        tvIncomeAmount.setText("" + detail.getTotalprofitlossText());
                    } else {
                        tvIncomeAmount.setTextColor(context.getResources().getColor(R.color.color_F42D06_100));
                        tvIncomeAmount.setText("+" + detail.getTotalprofitlossText());
                    }
                } else {
                    tvIncomeAmount.setText("");
                }
            }

        }

        @Override
        public void onClick(View v) {
            // Also requires detailJson, so a row without a matching JSON element does nothing when
            // tapped.
            if (v.getId() == root.getId() && detailJson != null) {


                FundValueBean fundValueBean = FundValueBean.parsListData(detailJson);

                FundNavigator.open(context, fundValueBean);
            }
        }
    }
}
