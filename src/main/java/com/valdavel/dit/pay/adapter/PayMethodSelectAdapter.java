/*
 * Shows a list of payment methods in a RecyclerView and tracks which one the user picked. setData
 * replaces the list and the flag that hides the recommend label, then redraws every row. Each
 * ViewHolder binds one PayMethod and sets the row's layout, icon, tips text and enabled state from
 * three things: the method code, an available amount compared with orderPrice, and any black-card
 * promotion. Tapping a row marks the method with that id as selected in the shared list, redraws,
 * and reports it to the SelectListener. Tapping the bind area only forwards onBindCard.
 */
package com.valdavel.dit.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.config.ConfigCache;
import com.valdavel.basiclibrary.utils.PageUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.pay.bean.PayMethodData;
import com.valdavel.dit.pay.util.PayHelper;

import java.util.List;

public class PayMethodSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<PayMethodData.PayMethod> payMethods;
    private SelectListener listener;
    /**
     * This must be non-null by the time rows bind, because updateAvailability unboxes it to
     * compare.
     */
    private Double orderPrice;
    //是否隐藏“推荐”文字
    private boolean hideRecommend;

    public PayMethodSelectAdapter(List<PayMethodData.PayMethod> payMethods, Double orderPrice, Context context) {
        this.payMethods = payMethods;
        this.context = context;
        this.orderPrice = orderPrice;
    }

    /**
     * @param payMethods    数据源
     * @param hideRecommend 是否隐藏“推荐”文字
     */
    public void setData(List<PayMethodData.PayMethod> payMethods, boolean hideRecommend) {
        // The list is kept by reference, so the selection flags that onClick sets land on the
        // caller's PayMethod objects.
        this.payMethods = payMethods;
        this.hideRecommend = hideRecommend;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_pay_method_select, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(payMethods.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so an adapter built before data arrives simply shows
        // nothing.
        return payMethods == null ? 0 : payMethods.size();
    }

    public void onBindCard() {
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * onMethodSelected fires after the selection flags are updated and the list is redrawn.
     * onBindCard fires when the bind area is tapped.
     */
    public interface SelectListener {
        void onBindCard();

        void onMethodSelected(PayMethodData.PayMethod payMethod);
    }

    /**
     * This is an inner class, so it reads the adapter's hideRecommend, orderPrice, context,
     * listener and payMethods directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_icon)
        ImageView ivLogo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.ll_bind_card_layout)
        View bindLayout;
        @BindView(R.id.rl_pay_method_select)
        View payMethodView;
        @BindView(R.id.tv_tuijian)
        TextView tvTuiJ;
        @BindView(R.id.view_height)
        View viewHeight;
        @BindView(R.id.view_divider)
        View viewDivide;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.view_cashier_tips)
        View viewCashierTips;
        /**
         * Holds the method most recently bound to this row, and onClick uses its id. It stays null
         * until bind receives a non-null method.
         */
        PayMethodData.PayMethod payMethod;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding has to run before the listeners are set, because the view fields are null
            // until it does.
            ButterKnife.bind(this, itemView);
            payMethodView.setOnClickListener(this);
            bindLayout.setOnClickListener(this);
        }

        /**
         * A null method changes nothing, so a recycled row keeps whatever it showed before.
         */
        public void bind(PayMethodData.PayMethod method) {
            if (method != null) {
                payMethod = method;
                String code = method.getCode();
                // The empty-string concatenation turns a null name into the text "null" rather
                // than throwing.
                tvName.setText("" + method.getName());
                if (hideRecommend) {
                    ViewUtils.hide(tvTuiJ);
                } else {
                    ViewUtils.show((View) tvTuiJ);
                }
                // This assumes getCode() is non-null. The wallet row shows the bind area and
                // spacer, hides the divider, and uses a local selector drawable as the icon
                // background.
                if (code.equals("anve_change")) {
                    ViewUtils.show(bindLayout);
                    ViewUtils.show(viewHeight);
                    ViewUtils.hide(viewDivide);
                    ivLogo.setBackgroundResource(R.drawable.selector_wallet_ic);
                    double v = 0;
                    // An empty cached value leaves v at 0, which disables the row unless
                    // orderPrice is 0 or less. A value that is not numeric makes parseDouble
                    // throw.
                    if (!PageUtils.isEmpty(ConfigCache.getInstance().get("wallet_amount").getValue())) {
                        v = Double.parseDouble(ConfigCache.getInstance().get("wallet_amount").getValue());
                    }
                    updateAvailability(v);
                    // The balance prints through Double.toString, so a cached "50" shows as "余额
                    // ¥50.0". With an orderPrice of 60 that row is disabled.
                    tvTips.setText("余额 ¥" + v);
                } else {
                    // For these two codes, the method's quota decides availability, and an
                    // unavailable row loads the opaque icon. Example: a quota of 100 against an
                    // order of 120 gives a disabled row with the opaque icon.
                    if ("MSXF".equals(code) || "PPD".equals(code)) {
                        boolean available = updateAvailability(method.getQuota());
                        String url = available ? method.getIconUrl() : method.getOpaqueIconUrl();
                        Glide.with(context).load(AmountFormatter2.getImageUrl(url)).placeholder(R.mipmap.default_empty_photo).into(ivLogo);
                    } else {
                        // The state is reset explicitly because a recycled holder may still be
                        // disabled from an earlier row.
                        payMethodView.setSelected(false);
                        payMethodView.setEnabled(true);
                        Glide.with(context).load(AmountFormatter2.getImageUrl(method.getIconUrl())).placeholder(R.mipmap.default_empty_photo).into(ivLogo);
                    }
                    // This clears the wallet selector background that a recycled holder may still
                    // carry.
                    ivLogo.setBackgroundResource(0);
                    ViewUtils.hide(bindLayout);
                    ViewUtils.hide(viewHeight);
                    ViewUtils.show(viewDivide);
                    // A null extra shows as "null", just as the name does above.
                    tvTips.setText("" + method.getExtra());

                }
                PayHelper.showCashierTips(viewCashierTips, method);
                // This runs after the branches above, so when a promotion exists its enabled state
                // and icon override what they set, including on the wallet row.
                bindBlackCardPromotion(method);
                if (method.isSelected()) {
                    ViewUtils.show(ivSelect);
                } else {
                    ViewUtils.hide(ivSelect);
                }
            }
        }

        /**
         * Returns true when v is at least orderPrice, for example v = 60 with an order of 60. A
         * greyed-out row is marked selected and disabled, so "selected" on payMethodView means
         * unavailable, not chosen.
         */
        public boolean updateAvailability(double v) {
            boolean availabel = true;
            if (v >= orderPrice) {
                payMethodView.setSelected(false);
                payMethodView.setEnabled(true);
            } else {
                payMethodView.setSelected(true);
                payMethodView.setEnabled(false);
                availabel = false;
            }
            return availabel;
        }

        /**
         * 绑定黑卡专享活动信息
         *
         * @param method
         */
        public void bindBlackCardPromotion(PayMethodData.PayMethod method) {
            if (method != null) {
                PayMethodData.PayMethod.BlackCardPromotionBean blackCardPromotion = method.getBlackCardPromotion();
                if (null != blackCardPromotion) {
                    // A risk flag of "3" greys the row out. Any other value, null included,
                    // re-enables it with the normal icon, and TextUtils.equals accepts null
                    // without throwing.
                    if (TextUtils.equals(blackCardPromotion.getRiskFlag(), "3")) {
                        //置灰不可点击
                        payMethodView.setSelected(true);
                        payMethodView.setEnabled(false);
                        Glide.with(context).load(AmountFormatter2.getImageUrl(method.getOpaqueIconUrl())).placeholder(R.mipmap.default_empty_photo).into(ivLogo);
                    } else {
                        //可点击
                        payMethodView.setSelected(false);
                        payMethodView.setEnabled(true);
                        Glide.with(context).load(AmountFormatter2.getImageUrl(method.getIconUrl())).placeholder(R.mipmap.default_empty_photo).into(ivLogo);
                    }
                }
            }

        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped whenever ViewUtils.isFastClick() returns true.
            if (!ViewUtils.isFastClick()) {
                switch (v.getId()) {
                    case R.id.rl_pay_method_select:
                        // The loop variable shadows the field, so the comparison uses
                        // this.payMethod explicitly. Every list entry with a matching id is
                        // flagged, and all others are cleared.
                        for (PayMethodData.PayMethod payMethod : payMethods) {
                            if (this.payMethod.getId() == payMethod.getId()) {
                                payMethod.setSelected(true);
                            } else {
                                payMethod.setSelected(false);
                            }
                        }
                        // The whole list is redrawn so that each row's check icon reflects the new
                        // flags.
                        notifyDataSetChanged();
                        if (listener != null) {
                            // The loop variable is out of scope here, so this passes the row's own
                            // bound method.
                            listener.onMethodSelected(payMethod);
                        }
                        break;
                    case R.id.ll_bind_card_layout:
                        if (listener != null) {
                            listener.onBindCard();
                        }
                        break;
                }
            }
        }
    }
}
