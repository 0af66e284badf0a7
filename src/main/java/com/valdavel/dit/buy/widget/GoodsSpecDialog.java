package com.valdavel.dit.buy.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.beans.ProductSku;
import com.valdavel.dit.buy.bean.GoodsBean;
import com.valdavel.dit.buy.helper.OrderTrackingNavigator;
import com.valdavel.dit.utils.MoneyUtils;

import java.util.List;

/**
 * Choosing a product's kind, how many (1 up to the kind's stock) and a note; the confirm button
 * hands them on. A kind out of stock cannot be chosen.
 */
public class GoodsSpecDialog extends DialogFragment {
    private GoodsBean goods;
    private ProductSku checkedSku;
    private String comment;
    private int quantity;
    private boolean buyNow;
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm(ProductSku sku, int quantity, String comment, boolean hasSpec, boolean isDefaultSelected, ImageView ivThumb);
    }

    public void setData(GoodsBean goods, ProductSku checkedSku, String comment, int quantity, boolean buyNow, OnConfirmListener listener) {
        this.goods = goods;
        this.checkedSku = checkedSku;
        this.comment = comment;
        this.quantity = Math.max(1, quantity);
        this.buyNow = buyNow;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Made again by the system (a turn of the device), it has no data: it closes at once.
        if (goods == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_goods_spec, container, false);
        final ImageView ivThumb = view.findViewById(R.id.iv_spec_thumb);
        final TextView tvPrice = view.findViewById(R.id.tv_spec_price);
        final TextView tvQuantity = view.findViewById(R.id.tv_spec_quantity);
        final EditText etComment = view.findViewById(R.id.et_spec_comment);
        RadioGroup rgSku = view.findViewById(R.id.rg_spec_sku);
        ((TextView) view.findViewById(R.id.tv_spec_title)).setText(goods.getTitle());
        etComment.setText(comment);
        tvQuantity.setText(String.valueOf(quantity));
        final List<ProductSku> skus = goods.getProductSkuList();
        for (int i = 0; i < skus.size(); i++) {
            ProductSku sku = skus.get(i);
            RadioButton option = new RadioButton(getContext());
            option.setId(View.generateViewId());
            option.setTag(sku);
            option.setText(OrderTrackingNavigator.buildAttr(sku) + "  ¥" + MoneyUtils.format(sku.getPrice()) + (sku.getStock() <= 0 ? "  (售罄)" : ""));
            option.setEnabled(sku.getStock() > 0);
            rgSku.addView(option);
            if (checkedSku != null && checkedSku.getId().equals(sku.getId())) {
                rgSku.check(option.getId());
                show(sku, ivThumb, tvPrice);
            }
        }
        rgSku.setOnCheckedChangeListener((group, checkedId) -> {
            ProductSku sku = (ProductSku) group.findViewById(checkedId).getTag();
            quantity = Math.min(quantity, sku.getStock());
            tvQuantity.setText(String.valueOf(quantity));
            show(sku, ivThumb, tvPrice);
        });
        view.findViewById(R.id.tv_spec_minus).setOnClickListener(v -> {
            if (quantity > 1) {
                tvQuantity.setText(String.valueOf(--quantity));
            }
        });
        view.findViewById(R.id.tv_spec_plus).setOnClickListener(v -> {
            ProductSku sku = chosen(rgSku);
            if (sku == null || quantity < sku.getStock()) {
                tvQuantity.setText(String.valueOf(++quantity));
            }
        });
        TextView confirm = view.findViewById(R.id.tv_spec_confirm);
        confirm.setText(buyNow ? "立即购买" : "确定");
        confirm.setOnClickListener(v -> {
            ProductSku sku = chosen(rgSku);
            if (sku == null) {
                return;
            }
            dismiss();
            listener.onConfirm(sku, quantity, etComment.getText().toString(), skus.size() > 1,
                    checkedSku != null && checkedSku.getId().equals(sku.getId()), ivThumb);
        });
        return view;
    }

    private static ProductSku chosen(RadioGroup rgSku) {
        View checked = rgSku.findViewById(rgSku.getCheckedRadioButtonId());
        return checked == null ? null : (ProductSku) checked.getTag();
    }

    private void show(ProductSku sku, ImageView ivThumb, TextView tvPrice) {
        tvPrice.setText("¥" + MoneyUtils.format(sku.getPrice()) + "  库存" + sku.getStock());
        Glide.with(this).load(AmountFormatter2.getImageUrl(sku.getImg())).placeholder(R.mipmap.default_empty_photo).into(ivThumb);
    }
}
