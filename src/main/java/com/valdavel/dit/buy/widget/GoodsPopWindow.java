package com.valdavel.dit.buy.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valdavel.dit.R;
import com.valdavel.dit.buy.activity.AllOrderListAc;
import com.valdavel.dit.buy.activity.CollectionAc;
import com.valdavel.dit.buy.activity.ShoppingCartActivity;

/** The shop's menu under its top bar's button: the cart, the orders, the collected goods. */
public class GoodsPopWindow extends PopupWindow {
    private GoodsPopWindow(final Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.goods_pop_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View menu = getContentView();
        menu.findViewById(R.id.tv_goods_pop_cart).setOnClickListener(v -> {
            dismiss();
            ShoppingCartActivity.start(activity);
        });
        menu.findViewById(R.id.tv_goods_pop_orders).setOnClickListener(v -> {
            dismiss();
            AllOrderListAc.start(activity, "专享好物");
        });
        menu.findViewById(R.id.tv_goods_pop_collection).setOnClickListener(v -> {
            dismiss();
            CollectionAc.start(activity);
        });
    }

    public static GoodsPopWindow getInstance(Activity activity) {
        return new GoodsPopWindow(activity);
    }
}
