package com.valdavel.dit.pay.helper;

import android.app.Activity;

import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.dit.api.PayApi;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.dit.events.FinancePayEvent;
import com.valdavel.dit.pay.bean.OrderInfo;
import com.valdavel.dit.utils.ToastUtils;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Pays an order as the cashier set it up (channel, pay password, instalments, coupon). When the pay
 * service takes it, a {@link FinancePayEvent} is posted and the paying screen closes; else the user
 * is told why.
 */
public final class PayHelper {
    private PayHelper() {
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
        if (activity.svProgressHUD != null) {
            activity.svProgressHUD.a("请稍候...");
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
