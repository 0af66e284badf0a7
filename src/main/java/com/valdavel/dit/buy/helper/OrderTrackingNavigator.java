package com.valdavel.dit.buy.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valdavel.dit.beans.ProductSku;
import com.valdavel.dit.v2.ui.WuliuInfoActivity;

import java.util.ArrayList;
import java.util.List;

/** The shop order's delivery page, and a kind's attributes as the order shows them. */
public final class OrderTrackingNavigator {
    private OrderTrackingNavigator() {
    }

    /** Opens the delivery of the order. */
    public static void navigate(Context context, String orderSeq) {
        context.startActivity(new Intent(context, WuliuInfoActivity.class).putExtra("OrderNum", orderSeq));
    }

    /** "颜色:黑色;尺码:M" for a kind with those attributes. */
    public static String buildAttr(ProductSku sku) {
        List<String> parts = new ArrayList<>();
        if (sku.getProductSkuAttrVoList() != null) {
            for (ProductSku.SkuAttr attr : sku.getProductSkuAttrVoList()) {
                parts.add(attr.getName() + ":" + attr.getValue());
            }
        }
        return TextUtils.join(";", parts);
    }
}
