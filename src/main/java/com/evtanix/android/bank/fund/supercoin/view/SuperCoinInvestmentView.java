/*
 * Renders one investment offer card from a SuperCoinHomeInfo, with its title, two detail lines,
 * rate and rate description, and reports taps on the card body or its experience button. Child
 * views are looked up in onFinishInflate, so initModel works only after the layout has been
 * inflated. initModel also stores the page name and invest type. onClick uses them to build the
 * tracking action before it forwards the tapped view to the registered listener.
 */
package com.evtanix.android.bank.fund.supercoin.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

import unnamed.ActionTracker;
import unnamed.SuperCoinHomeData;

/**
 * 超钱包投资介绍View
 */
public class SuperCoinInvestmentView extends LinearLayout implements View.OnClickListener {

    private TextView rateView = null;
    private TextView titleView = null;
    private TextView rateInfoView = null;
    private TextView detailOneView = null;
    private TextView detailTwoView = null;
    private LinearLayout contentView = null;
    private TextView experienceView = null;
    private OnInvestmentClickListener listener = null;
    private String investType = null;
    private String pageName = null;

    public SuperCoinInvestmentView(Context context) {
        super(context);
    }

    public SuperCoinInvestmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) SuperCoinInvestmentView.this.findViewById(R.id.view_super_coin_home_page_view_operate_tv_title);
        this.rateView = (TextView) SuperCoinInvestmentView.this.findViewById(R.id.view_super_coin_home_page_view_operate_tv_rate);
        this.rateInfoView = (TextView) SuperCoinInvestmentView.this.findViewById(R.id.view_super_coin_home_page_view_operate_tv_rate_info);
        this.detailOneView = (TextView) SuperCoinInvestmentView.this.findViewById(R.id.view_super_coin_home_page_view_operate_tv_detail_1);
        this.detailTwoView = (TextView) SuperCoinInvestmentView.this.findViewById(R.id.view_super_coin_home_page_view_operate_tv_detail_2);
        this.contentView = (LinearLayout) SuperCoinInvestmentView.this.findViewById(R.id.view_super_coin_home_page_view_operate_ll_content);
        this.experienceView = (TextView) SuperCoinInvestmentView.this.findViewById(R.id.view_super_coin_home_page_view_operate_tv_experience);

        this.experienceView.setOnClickListener(this);
        this.contentView.setOnClickListener(this);
    }

    public void initModel(String pageName, SuperCoinHomeData.SuperCoinHomeInfo info) {
        // A null info leaves the views untouched and keeps the earlier page name and invest type.
        if (info != null) {
            this.pageName = pageName;
            this.investType = info.getInvestType();
            titleView.setText(info.getTitle());
            detailOneView.setText(info.getDetailOne());
            detailTwoView.setText(info.getDetailTwo());
            String str = info.getRate();
            CharSequence seq = str;
            // Only a rate ending in "%" is styled: the "%" is drawn at 65% size and the whole text
            // is coloured by sign. For example, "-1.20%" gets the small "%" and green, while "3.5"
            // stays plain text.
            if (str.length() > 0 && TextUtils.equals(str.substring(str.length() - 1), "%")) {
                SpannableString spannableString = new SpannableString(info.getRate());
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.65f);
                spannableString.setSpan(sizeSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(createColorSpan(seq), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                seq = spannableString;
            }
            rateView.setText(seq);

            // The resource string is a format pattern filled with the prefix and then the suffix.
            String rateInfo = String.format(getResources().getString(R.string.ifund_super_coin_invertment_detail_info), info.getRateInfoPrefix(), info.getRateInfoSuffix());
            rateInfoView.setText(rateInfo);
        }
    }

    /**
     * 投资按钮点击接口
     */
    public interface OnInvestmentClickListener {
        void onInvestmentClick(View investmentView);
    }

    public void setOnInvestmentClickListener(OnInvestmentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == experienceView) {
            // The action is the page name joined with ".is" + investType + ".trynow"; if
            // investType is null, String.format writes "null".
            String trackerId = String.format(".is%s.trynow", investType);
            ActionTracker.onEvent(getContext(), Utils.jointActionName(pageName, trackerId), "seat_null");
        } else if (v == contentView) {
            String trackerId = String.format(".is%s.invest", investType);
            ActionTracker.onEvent(getContext(), Utils.jointActionName(pageName, trackerId), "seat_null");
        }
        // The listener runs for both views after tracking, and it receives the tapped view so it
        // can tell them apart.
        if (listener != null) {
            listener.onInvestmentClick(v);
        }
    }

    // 创建字体颜色样式
    protected ForegroundColorSpan createColorSpan(CharSequence value) {
        // Null or empty text counts as not negative and gets red; text starting with "-" is green
        // and anything else is red.
        if (TextUtils.isEmpty(value)) {
            return new ForegroundColorSpan(getResources().getColor(R.color.ifund_market_text_red));
        }
        return value.toString().startsWith("-") ? new ForegroundColorSpan(getResources().getColor(R.color.ifund_market_text_green)) :
                new ForegroundColorSpan(getResources().getColor(R.color.ifund_market_text_red));
    }
}
