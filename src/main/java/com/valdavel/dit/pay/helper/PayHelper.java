package com.valdavel.dit.pay.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.dit.api.PayApi;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.pay.bean.CustomPayResult;
import com.valdavel.dit.pay.bean.OrderInfo;
import com.valdavel.dit.pay.bean.PayResultConverter;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Pays an order as the cashier set it up (channel, pay password, instalments, coupon). When the pay
 * service takes it, a {@link FinancePayEvent} and the cashier's success ({@link PayResultConverter})
 * are posted and the paying screen closes; else the user is told why.
 */
public final class PayHelper {
    /** Told the channel that the user chose on the pay way panel. */
    public interface PayListener {
        void onSelected(String selectedPayWay);
    }

    private PayHelper() {
    }

    /**
     * The pay way panel at the bottom of the page: the amount, then WeChat (wx), Alipay (alipay),
     * the black card (bt, when offered and the user is not kept from it as at the cashiers) and
     * the wallet (qb); a tap closes it and tells the listener the channel.
     */
    public static void pay(Activity activity, View parent, String money, final PayListener listener, boolean withBlackCard) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        final PopupWindow pop = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        addRow(content, "支付 ¥" + money, null, pop, listener);
        addRow(content, "微信支付", "wx", pop, listener);
        addRow(content, "支付宝", "alipay", pop, listener);
        if (withBlackCard && !(PreferenceUtils.getBoolean("hideBaiTiao", false) && !PreferenceUtils.getBoolean("baitiao", false))) {
            addRow(content, "黑卡签单", "bt", pop, listener);
        }
        addRow(content, "零钱包", "qb", pop, listener);
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private static void addRow(LinearLayout content, String text, final String channel, final PopupWindow pop, final PayListener listener) {
        TextView row = new TextView(content.getContext());
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(channel == null ? Color.GRAY : Color.BLACK);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(ScreenUtils.dp2px(48));
        if (channel != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                    listener.onSelected(channel);
                }
            });
        }
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void pay(final BaseActivity activity, final OrderInfo orderInfo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderNo", orderInfo.getOrderSeq());
        params.put("orderType", orderInfo.getOrderType());
        params.put("payChannel", orderInfo.getPayChannel());
        params.put("usePassword", "true");
        params.put("password", orderInfo.getPwd());
        params.put("periodNum", "" + orderInfo.getPeriodNumber());
        params.put("couponId", orderInfo.getCouponId());
        params.put("extendParams", new JSONObject().fluentPut("deductAmount", orderInfo.getDeductAmount()).toJSONString());
        if (activity.svProgressHUD != null) {
            activity.svProgressHUD.showWithStatus("请稍候...");
        }
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(PayApi.URL_PAY, params,
                activity.getClass().getSimpleName())).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                activity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        EventBus.post(new FinancePayEvent(orderInfo.getOrderSeq(), 1), FinancePayEvent.class);
                        EventBus.post(new PayResultConverter(new CustomPayResult("success")), PayResultConverter.class);
                        ToastUtils.show("支付成功");
                        activity.finish();
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                    }
                });
            }
        });
    }

    public static void pay(Activity activity, OrderInfo orderInfo) {
        pay((BaseActivity) activity, orderInfo);
    }
}
