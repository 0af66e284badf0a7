package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import unnamed.InitializableModule;

/**
 * The last module of a market page: the risk notice of the page's kind of product (funds, or wealth
 * products), shown under the modules the server sent.
 */
public class MarketBottomInfo extends LinearLayout implements InitializableModule {
    /** The market page types of MarketItemFragment. */
    private static final String PAGE_TYPE_FINANCIAL = "managemoney";
    private final TextView infoText;

    public MarketBottomInfo(Context context) {
        this(context, null);
    }

    public MarketBottomInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        infoText = new TextView(context);
        infoText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        infoText.setGravity(Gravity.CENTER);
        addView(infoText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBottomInfo(null);
    }

    @Override
    public void initModule(JSONObject config, String moduleName) {
        // The module has no server data; its text follows the page type (setBottomInfo).
    }

    /** The notice of the page type: wealth products or (otherwise) funds. */
    public void setBottomInfo(String pageType) {
        infoText.setText(PAGE_TYPE_FINANCIAL.equals(pageType)
                ? "理财有风险，投资需谨慎\n产品过往业绩不代表未来表现"
                : "基金有风险，投资需谨慎\n基金过往业绩不代表未来表现");
    }
}
