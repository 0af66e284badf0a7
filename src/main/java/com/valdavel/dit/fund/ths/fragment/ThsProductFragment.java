/*
 * Shows one fund's product details. newInstance stores the fund code in the arguments, initData
 * copies it into fundCode, and initView requests the detail from ThsFundApi with that code. The
 * success callback posts showDetail to the main thread, which fills each bound view; failures are
 * only logged.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.valdavel.dit.R;
import com.valdavel.dit.fund.ths.bean.ThsFundProductDetail;
import com.valdavel.dit.fund.ths.utils.ThsFundApi;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;

/**
 * 基金产品tab
 */
public class ThsProductFragment extends ThsFundDetailBaseFragment {
    private static final String TAG = "ThsProductFragment";
    @Bind(R.id.tv_name)
    SuperTextView tvName;
    @Bind(R.id.tv_type)
    SuperTextView tvType;
    @Bind(R.id.tv_mc)
    SuperTextView tvMc;
    @Bind(R.id.tv_scope)
    SuperTextView tvScope;
    @Bind(R.id.tv_time)
    SuperTextView tvTime;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tv_level)
    TextView tvLevel;
    @Bind(R.id.tv_income)
    TextView tvIncome;
    @Bind(R.id.tv_fee)
    TextView tvFee;
    @Bind(R.id.tv_duration)
    SuperTextView tvDuration;
    @Bind(R.id.tv_startTime)
    TextView tvStartTime;
    @Bind(R.id.tv_mark)
    TextView tvMark;
    @Bind(R.id.tv_mark2)
    TextView tvMark2;

    private static final String ARG_FUND_CODE = "fundCode";

    /**
     * This is the only shown way to supply arguments. A fragment created otherwise has no
     * arguments, and initData's getArguments().getString would then throw.
     */
    public static ThsProductFragment newInstance(String fundCode) {
        Bundle args = new Bundle();
        ThsProductFragment fragment = new ThsProductFragment();
        args.putString(ARG_FUND_CODE, fundCode);
        fragment.setArguments(args);
        return fragment;
    }

    private String fundCode;

    @Override
    protected int getLayoutRes() {
        return R.layout.ths_fragment_funddetail_product;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments must be non-null here, which newInstance ensures.
        fundCode = getArguments().getString(ARG_FUND_CODE);
    }

    @Override
    protected void initView() {
        // Issues the request on each initView with fundCode as read in initData. A null code is
        // passed through unchecked.
        ThsFundApi.getFundProductDetail(fundCode, new ThsFundApi.FundDetailCallback<ThsFundProductDetail>() {
            @Override
            public void onSuccess(final ThsFundProductDetail detail) {
                // Views may only be touched on the main thread, so the result is handed over
                // through ThreadUtils.runOnMainThread instead of calling showDetail directly.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showDetail(detail);
                    }
                });
            }

            @Override
            public void onFail(String error) {
                // Nothing is shown to the user on failure; the views are left as they are.
                LogUtils.e(TAG, "getFundProductDetail-->" + error);
            }
        });
    }

    /*
    *展示基金
    * */
    public void showDetail(ThsFundProductDetail detail) {
        // Every view is checked because the callback can land after unbind has nulled the fields,
        // but detail itself is not checked and must be non-null. The name row passes label, fund
        // name, the black color resource and the code in parentheses. The other SuperTextView rows
        // pass label, gray color resource and value.
        if (tvName != null)
            tvName.setSuperText("基金名称:    ", detail.getFundName(), R.color.black, "(" + detail.getFundCode() + ")");
        if (tvType != null)
            tvType.setSuperText("基金类型:    ", R.color.color_777777_100, detail.getType());
        if (tvMc != null)
            tvMc.setSuperText("管理公司:    ", R.color.color_777777_100, detail.getAdmin());
        // The scope value gets 亿元 appended, e.g. "12.5" becomes "12.5亿元".
        if (tvScope != null)
            tvScope.setSuperText("基金规模:    ", R.color.color_777777_100, detail.getJjgm() + "亿元");
        if (tvTime != null)
            tvTime.setSuperText("成立时间:    ", R.color.color_777777_100, detail.getClrq());
        if (tvArea != null)
            tvArea.setText(detail.getTzfw());
        if (tvLevel != null)
            tvLevel.setText(detail.getLevelOfRisk());
        if (tvIncome != null)
            tvIncome.setText(detail.getSyfp());
        if (tvFee != null)
            tvFee.setText(detail.getJyfy());
        // The raw day count plus "天，" goes first, followed by fixed gray text about automatic
        // rollover into the next period.
        if (tvDuration != null)
            tvDuration.setSuperText(detail.getTzqx() + "天，", R.color.color_777777_100, "到期不取，自动滚入下一期投资");
        if (tvStartTime != null)
            tvStartTime.setText(detail.getQxsj());
        if (tvMark != null)
            tvMark.setText(detail.getZ());
        if (tvMark2 != null)
            tvMark2.setText(detail.getSm());
    }
}
