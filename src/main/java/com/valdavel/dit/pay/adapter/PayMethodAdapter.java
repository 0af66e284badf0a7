/*
 * RecyclerView adapter that shows pay methods as rows with an icon, a name and a selected state.
 * The selection is stored as a flag on each PayMethod object, not in the adapter. Tapping a row
 * selects every entry with that code and clears the rest, then notifies the listener and redraws.
 * selectWechatMethod and clearSelection change the same flags from outside. The adapter keeps a
 * reference to the caller's list, so these flag changes are visible to the caller too.
 */
package com.valdavel.dit.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.pay.bean.PayMethodData;

import java.util.List;

public class PayMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount then returns zero, and hasSelected, clearSelection and
     * selectWechatMethod skip a null or empty list.
     */
    private List<PayMethodData.PayMethod> payMethods;

    public PayMethodAdapter(List<PayMethodData.PayMethod> otherPays, Context context) {
        payMethods = otherPays;
        this.context = context;
    }

    public void setPayMethods(List<PayMethodData.PayMethod> payMethods) {
        this.payMethods = payMethods;
        notifyDataSetChanged();
    }

    private Context context;

    @Override
    public int getItemCount() {
        return payMethods == null ? 0 : payMethods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_pay_method, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder realViewHolder = (ViewHolder) holder;
        PayMethodData.PayMethod payMethod = payMethods.get(position);
        if (payMethod != null)
            realViewHolder.bind(payMethod);
    }

    /**
     * Returns true as soon as any entry's flag is set, and false for a null or empty list.
     */
    public boolean hasSelected() {
        if (ListUtils.isNotEmpty(payMethods)) {
            for (PayMethodData.PayMethod method : payMethods) {
                if (method.isSelected())
                    return true;
            }
        }
        return false;
    }

    public void clearSelection() {
        if (ListUtils.isNotEmpty(payMethods)) {
            for (PayMethodData.PayMethod method : payMethods) {
                method.setSelected(false);
            }
            // Refreshes only when the list had entries whose flags could change.
            notifyDataSetChanged();
        }
    }


    /**
     * Selects every entry whose code is "wx" and clears all others. It returns the last such
     * entry, or null when the list is empty or has no "wx" code, in which case every flag ends up
     * cleared.
     */
    public PayMethodData.PayMethod selectWechatMethod(String code) {
        PayMethodData.PayMethod wechat = null;
        if (!ListUtils.isEmpty(payMethods)) {
            for (PayMethodData.PayMethod method : payMethods) {
                if ("wx".equals(method.getCode())) {
                    wechat = method;
                    wechat.setSelected(true);
                } else method.setSelected(false);
            }
            notifyDataSetChanged();
        }
        return wechat;
    }

    /**
     * An inner class, so bind can use the adapter's context and onClick can walk payMethods and
     * reach the listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivLogo;

        @BindView(R.id.tv_pay_name)
        TextView tvPayName;

        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.rl_pay)
        View rlPay;

        /**
         * Kept from the last bind so onClick knows which method this row shows; null until the
         * first bind.
         */
        PayMethodData.PayMethod payMethod;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(PayMethodData.PayMethod payMethod) {
            if (payMethod == null) {
                return;
            }
            this.payMethod = payMethod;
            // The icon URL goes through AmountFormatter2.getImageUrl before loading, and the
            // placeholder shows until Glide finishes.
            Glide.with(context).load(AmountFormatter2.getImageUrl(payMethod.getIconUrl())).placeholder(R.mipmap.default_empty_photo).into(ivLogo);
            tvPayName.setText(payMethod.getName() + "");
            // Both branches set the state explicitly, because a recycled holder may still carry
            // another row's selected state.
            if (payMethod.isSelected()) {
                rlPay.setSelected(true);
            } else {
                rlPay.setSelected(false);
            }
        }

        @OnClick({R.id.rl_pay})
        public void onClick(View v) {
            // Taps inside the fast-click window, or before any bind, are ignored.
            if (ViewUtils.isFastClick() || payMethod == null)
                return;
            switch (v.getId()) {
                case R.id.rl_pay:
                    // Matching is by code, so the listener fires once for each entry that shares
                    // the tapped code; two entries with code "wx" give two callbacks.
                    for (PayMethodData.PayMethod method : payMethods) {
                        if (payMethod.getCode().equals(method.getCode())) {
                            method.setSelected(true);
                            if (listener != null)
                                listener.onMethodSelected(payMethod);
                        } else
                            method.setSelected(false);
                    }
                    // One full refresh after the loop redraws every row with its new state.
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Optional; with no listener, a tap still updates the selection.
     */
    public void setListener(OnPayMethodSelectedListener listener) {
        this.listener = listener;
    }

    private OnPayMethodSelectedListener listener;

    public interface OnPayMethodSelectedListener {
        void onMethodSelected(PayMethodData.PayMethod payMethod);
    }

}
