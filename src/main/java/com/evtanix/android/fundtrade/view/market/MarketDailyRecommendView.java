/*
 * Shows one daily recommended product card built from a JSON module and opens its target when
 * tapped. The host inflates the layout, so onFinishInflate looks up the child views first.
 * initModule then parses the data into RecommendInfo, binds it and builds logPrefix. onClick and
 * openRecommendPage read the same info and logPrefix fields, so a tap does nothing until
 * initModule has parsed non-null info that has a non-empty protocol. Optional parts such as the
 * tag, deadline, divider and minimum purchase are only ever made visible here, so their hidden
 * state comes from the layout.
 */
package com.evtanix.android.fundtrade.view.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.AsyncImageLoader;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import org.json.JSONObject;

import unnamed.InitializableModule;
import unnamed.RecommendInfo;

/**
 * 每日推荐view
 */

public class MarketDailyRecommendView extends RelativeLayout implements InitializableModule, View.OnClickListener {
    private ImageView iconView;
    private ImageView tagView;
    private TextView titleView;
    private ImageView deadlineIconView;
    private TextView deadlineView;
    private View dividerView;
    private TextView minBuyView;
    private TextView rateView;
    private TextView rateDescView;

    /**
     * Parsed module data. It is null until initModule succeeds, and the click handler checks it
     * before use.
     */
    private RecommendInfo info;
    /**
     * Analytics prefix, such as "home.loca3.rs1." for tab "home", location 3 and rs 1. It stays
     * null when parsing fails.
     */
    private String logPrefix;

    public MarketDailyRecommendView(Context context) {
        super(context);
    }

    public MarketDailyRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the lookups happen here and not in
        // the constructors.
        iconView = (ImageView) findViewById(R.id.iv_icon);
        tagView = (ImageView) findViewById(R.id.iv_tag);
        titleView = (TextView) findViewById(R.id.tv_title);
        deadlineIconView = (ImageView) findViewById(R.id.iv_deadline);
        deadlineView = (TextView) findViewById(R.id.tv_deadline);
        dividerView = findViewById(R.id.view_divider);
        minBuyView = (TextView) findViewById(R.id.tv_min_buy);
        rateView = (TextView) findViewById(R.id.tv_rate);
        rateDescView = (TextView) findViewById(R.id.tv_rate_desc);
    }

    @Override
    public void initModule(JSONObject data, String tabName) {
        info = RecommendInfo.parse(data);
        if (info != null) {
            // The listener is attached only for parsed data, so a card whose data could not be
            // parsed does not react to taps.
            setOnClickListener(this);
            bindData();
            // Built after binding; openRecommendPage skips opening the page while this is empty.
            logPrefix = String.format("%s.loca%s.rs%s.", tabName, info.getLocation(), info.getRs());
        }
    }

    @Override
    public void onClick(View v) {
        if (info != null && !TextUtils.isEmpty(info.getProtocol())) {
            openRecommendPage();
        }
    }

    private void bindData() {
        if (!TextUtils.isEmpty(info.getIconUrl())) {
            // The load is asynchronous. The callback sets the drawable later, and the default
            // image resource is passed as the fallback.
            AsyncImageLoader.loadDrawable(info.getIconUrl(), new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable) {
                    iconView.setImageDrawable(imageDrawable);
                }
            }, getResources(), R.drawable.ifund_market_daily_recommend_default_img, true);
        }

        if (!TextUtils.isEmpty(info.getTagImageUrl())) {
            // No fallback resource is passed, and the tag view is shown only inside the callback,
            // so a tag whose image never loads keeps its laid-out visibility.
            AsyncImageLoader.loadDrawable(info.getTagImageUrl(), new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Drawable imageDrawable) {
                    tagView.setImageDrawable(imageDrawable);
                    tagView.setVisibility(View.VISIBLE);
                }
            }, getResources(), 0, true);
        }

        titleView.setText(info.getTitle());

        // The divider sits between the deadline and the minimum purchase, so it appears only when
        // both texts are present.
        if (!TextUtils.isEmpty(info.getDeadline()) &&
                !TextUtils.isEmpty(info.getMinBuy())) {
            dividerView.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(info.getDeadline())) {
            deadlineIconView.setVisibility(VISIBLE);
            deadlineView.setVisibility(VISIBLE);
            deadlineView.setText(info.getDeadline());
        }

        if (!TextUtils.isEmpty(info.getMinBuy())) {
            minBuyView.setVisibility(VISIBLE);
            // A minBuy of "100" shows as "100元起购".
            minBuyView.setText(info.getMinBuy() + "元起购");
        }

        rateView.setText(info.getRate());
        applyRateColor(info.getRate(), rateView);
        rateDescView.setText(info.getRateDesc());
    }

    /**
     * Colors by sign: "-1.2%" turns green and "3.5%" turns red. An empty rate, a null rate or the
     * literal text "null" leaves the current color.
     */
    private void applyRateColor(String rate, TextView v) {
        if (!TextUtils.isEmpty(rate) && v != null && rate != null &&
                rate.length() > 0 && !"null".equals(rate)) {
            if (rate.startsWith("-")) {
                v.setTextColor(getResources().getColor(R.color.ifund_market_text_green));
            } else {
                v.setTextColor(getResources().getColor(R.color.ifund_market_text_red));
            }
        }
    }

    private void openRecommendPage() {
        if (!TextUtils.isEmpty(logPrefix)) {
            String type = info.getType();
            String toPage = null;
            String targid = null;
            // Type "1" links a fund, "2" a fixed product and "0" an empty seat with no target id.
            // Any other type sends null page and target values.
            switch (type) {
                case "1":
                    toPage = "details_fund_" + info.getFundCode();
                    targid = "jj_" + info.getFundCode();
                    break;
                case "0":
                    toPage = "seat_null";
                    break;
                case "2":
                    toPage = "details_fundfixed_" + info.getFixedCode();
                    targid = "fundfixed_" + info.getFixedCode();
                    break;
            }

            // With the prefix "home.loca3.rs1." the action name is "home.loca3.rs1.todayrcmd".
            String actionName = logPrefix + "todayrcmd";
            ProtocolCbas.builder()
                    .protocol(info.getProtocol())
                    .context(getContext())
                    .actionName(actionName)
                    .toPage(toPage)
                    .targid(targid)
                    .build().execute();
        }
    }
}
