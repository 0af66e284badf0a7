/*
 * Provides the shared frame for market modules that have a title, a content area and an optional
 * 'more' link. Each constructor inflates the frame and then asks the subclass, through
 * createContentView, to put its content into the inner FrameLayout, so that call happens before
 * any subclass field initializer or constructor body runs. initModule fills the title and the
 * 'more' link from the module JSON and sets actionPrefix, which subclasses use for their own click
 * reports. A tap on 'more' is reported through ProtocolCbas only when there is a protocol, a
 * prefix and a known module type.
 */
package com.evtanix.android.fundtrade.view.market;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.IFundCBASUtil;
import com.evtanix.android.bank.util.cbas.ProtocolCbas;

import org.json.JSONObject;

import unnamed.InitializableModule;

/**
 * 基金市场可以'更多'的模块
 */
public abstract class MarketShowMoreBaseView extends FrameLayout implements InitializableModule {

    private TextView titleView;
    private FrameLayout innerDecor;
    private TextView moreTitleView;
    private LinearLayout moreContainer;

    /**
     * Set by initModule; it is null before that, and subclasses skip their reports while it is
     * empty.
     */
    protected String actionPrefix;

    private String moreProtocol;
    /**
     * Module type from the JSON; it selects the action-name segment for the 'more' tap.
     */
    private String moreType;

    public MarketShowMoreBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public MarketShowMoreBaseView(Context context) {
        super(context);

        initView(context);
    }

    public MarketShowMoreBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.ifund_market_show_more_base_view, this, false);
        addView(rootView);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        innerDecor = (FrameLayout) rootView.findViewById(R.id.fl_inner_decor);
        moreTitleView = (TextView) rootView.findViewById(R.id.tv_show_more_title);
        moreContainer = (LinearLayout) rootView.findViewById(R.id.ll_show_more);

        // Called from the constructor while subclass fields are not yet initialized, so an
        // implementation must add its view to the given parent and only assign fields that have no
        // initializer.
        createContentView(context, innerDecor);
    }

    @Override
    public void initModule(JSONObject jsonObject, String name) {
        // A null JSON hides the module; subclasses still run their own parsing after this returns.
        if (jsonObject == null) {
            setVisibility(GONE);
            return;
        }

        // optString returns an empty string for a missing key, so absent fields give empty text
        // rather than null.
        titleView.setText(jsonObject.optString("title"));

        String moreTitle = jsonObject.optString("moreTitle");
        moreProtocol = jsonObject.optString("more");
        updateMoreVisibility(moreTitle, moreProtocol);

        moreType = jsonObject.optString("type");
        actionPrefix = IFundCBASUtil.appendHomeModuleActionNamePrefix(jsonObject, name);
    }

    /**
     * 设置显示'更多'高度
     *
     * @param moreViewHeight '更多'的高度
     */
    protected void setShowLoadMoreHeight(int moreViewHeight) {
        // The frame is inflated in every constructor, so subclasses may call this from their own
        // constructors.
        ViewGroup.LayoutParams params = moreContainer.getLayoutParams();
        params.height = moreViewHeight;
        moreContainer.setLayoutParams(params);
    }

    /**
     * set change rate color
     *
     * @param result result
     * @param view   view
     */
    protected void setChangeRateColor(String result, TextView view) {
        if (!TextUtils.isEmpty(result) && view != null) {
            // A value starting with '-' such as "-1.25%" turns green and anything else such as
            // "3.40%" turns red; empty text, a null view or the text "null" leave the colour
            // unchanged.
            if (result != null && result.length() > 0 && !"null".equals(result)) {
                if (result.startsWith("-")) {
                    view.setTextColor(getResources().getColor(R.color.ifund_market_text_green));
                } else {
                    view.setTextColor(getResources().getColor(R.color.ifund_market_text_red));
                }
            }
        }
    }

    /**
     * 创建子View
     *
     * @param parent 添加到父容器
     */
    protected abstract void createContentView(Context context, FrameLayout parent);

    /**
     * 更新'更多'显示和和添加点击事件
     *
     * @param moreTitle    '更多'标题
     * @param moreProtocol '更多'跳转协议
     */
    private void updateMoreVisibility(String moreTitle, String moreProtocol) {
        // Reads the field, which initModule has just set to the same value as the parameter; the
        // link is hidden only when both protocol and title are empty, so a title without a
        // protocol still shows but its tap does nothing.
        if (TextUtils.isEmpty(this.moreProtocol) && TextUtils.isEmpty(moreTitle)) {
            moreContainer.setVisibility(GONE);
        } else {
            moreContainer.setVisibility(VISIBLE);
            moreContainer.setOnClickListener(moreClickListener);
            moreTitleView.setText(moreTitle);
        }
    }

    /**
     * '更多'点击事件
     */
    private View.OnClickListener moreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(moreProtocol)) {
                reportMoreClick();
            }
        }
    };

    /**
     * 上报'更多'模块点击行为
     */
    private void reportMoreClick() {
        // Both the prefix and the type must be present; otherwise the tap is ignored.
        if (!TextUtils.isEmpty(actionPrefix) && !TextUtils.isEmpty(moreType)) {
            String actionName = null;

            // Maps a known type to its lowercase segment; an unknown type leaves actionName null,
            // so nothing is executed.
            switch (moreType) {
                case "selectedSyb":
                    actionName = actionPrefix + "selectedsyb.";
                    break;
                case "selectedLcb":
                    actionName = actionPrefix + "selectedlcb.";
                    break;
                case "selectedFixed":
                    actionName = actionPrefix + "selectedfixed.";
                    break;
                case "seriesProduct":
                    actionName = actionPrefix + "seriesproduct.";
                    break;
                case "fundRank":
                    actionName = actionPrefix + "fundrank.";
                    break;
                case "hotTopics":
                    actionName = actionPrefix + "hottopics.";
                    break;
                default:
                    break;
            }

            if (actionName != null) {
                // Index 0 marks the 'more' link, since item clicks in subclasses use one-based
                // positions; type "fundRank" gives prefix + "fundrank.0".
                actionName += "0";
                ProtocolCbas.builder()
                        .protocol(moreProtocol)
                        .context(getContext())
                        .actionName(actionName)
                        .build()
                        .execute();
            }
        }
    }
}
