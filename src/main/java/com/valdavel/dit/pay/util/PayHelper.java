package com.valdavel.dit.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.base.RxBus;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.PayCacheUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.dit.api.PayApi;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.pay.PayInfoHolder;
import com.valdavel.dit.pay.activity.CashierActivity;
import com.valdavel.dit.pay.bean.CustomPayResult;
import com.valdavel.dit.pay.bean.OrderInfo;
import com.valdavel.dit.pay.bean.PayMethodData;
import com.valdavel.dit.pay.bean.PayResultConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The unified cashier's pay flow. pay sends the order to the pay service; the wallet and the
 * credit lines are paid there at once, the other channels get a charge that their SDK pays
 * (PayManager). Every outcome reaches the cashier on the bus as a PayResultConverter. The payment
 * under way is kept in PayCacheUtils until it has ended.
 */
public class PayHelper {
    static final String INSTALMENT_SCREEN = "com.valdavel.dit.finance.creditnum.activity.QdFenqiActivity";

    protected PayHelper() {
    }

    public static boolean isWxPaySupported() {
        return WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), null).isWXAppInstalled();
    }

    /**
     * The first black card method that can pay the amount: the wallet when its balance covers it,
     * a credit line when its quota does, any other method unless its promotion greys it out (risk
     * flag "3"); null when none can.
     */
    public static PayMethodData.PayMethod findAvailableBlackCardPay(List<PayMethodData.PayMethod> methods, double payAmount, double walletAmount) {
        if (methods == null) {
            return null;
        }
        for (PayMethodData.PayMethod method : methods) {
            PayMethodData.PayMethod.BlackCardPromotionBean promotion = method.getBlackCardPromotion();
            if (promotion != null && "3".equals(promotion.getRiskFlag())) {
                continue;
            }
            String code = method.getCode();
            if ("anve_change".equals(code)) {
                if (walletAmount >= payAmount) {
                    return method;
                }
            } else if ("MSXF".equals(code) || "PPD".equals(code)) {
                if (method.getQuota() >= payAmount) {
                    return method;
                }
            } else if (!TextUtils.isEmpty(code)) {
                return method;
            }
        }
        return null;
    }

    /** Shows the method's black card offer in the tips line, or hides the line when it has none. */
    public static void showPayTips(View tipsView, PayMethodData.PayMethod method) {
        PayMethodData.PayMethod.BlackCardPromotionBean promotion = method == null ? null : method.getBlackCardPromotion();
        if (promotion == null || TextUtils.isEmpty(promotion.getPromotionMsg())) {
            tipsView.setVisibility(View.GONE);
        } else {
            ((TextView) tipsView).setText(promotion.getPromotionMsg());
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    public static void showCashierTips(View tipsView, PayMethodData.PayMethod method) {
        showPayTips(tipsView, method);
    }

    public static void showRiskDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("知道了", null).show();
    }

    /**
     * Sends the order to the pay service with its channel and password. The reply's status says
     * whether it is paid ("success"), waits for a review ("audit"), or carries the charge that the
     * channel's SDK pays.
     */
    public static void pay(final Activity activity, final OrderInfo orderInfo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderNo", orderInfo.getOrderSeq());
        params.put("orderType", orderInfo.getOrderType());
        params.put("payChannel", orderInfo.getPayChannel());
        params.put("appKey", "YOUR_APP_KEY");
        params.put("usePassword", String.valueOf(!TextUtils.isEmpty(orderInfo.getPwd())));
        if (!TextUtils.isEmpty(orderInfo.getPwd())) {
            params.put("password", orderInfo.getPwd());
        }
        if (orderInfo.getPayMethodId() > 0) {
            params.put("payMethodId", String.valueOf(orderInfo.getPayMethodId()));
        }
        JSONObject extend = new JSONObject();
        if (orderInfo.getPeriodNumber() > 0) {
            extend.put("periodNumber", orderInfo.getPeriodNumber());
        }
        extend.put("couponId", orderInfo.getCouponId());
        extend.put("deductAmount", orderInfo.getDeductAmount());
        extend.put("customData", PayInfoHolder.getInstance().getCustomData());
        params.put("extendParams", extend.toJSONString());

        final BaseActivity screen = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (screen != null) {
            screen.svProgressHUD.showWithStatus("支付中...");
        }
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(PayApi.URL_PAY, params, activity.getClass().getSimpleName()))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        activity.runOnUiThread(() -> {
                            dismiss(screen);
                            ToastUtil.show("网络异常，请稍后再试");
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String body = response.body().string();
                        activity.runOnUiThread(() -> {
                            dismiss(screen);
                            onPayReply(activity, orderInfo, body);
                        });
                    }
                });
    }

    private static void onPayReply(Activity activity, OrderInfo orderInfo, String body) {
        JSONObject reply;
        try {
            reply = JSON.parseObject(body);
        } catch (RuntimeException e) {
            reply = null;
        }
        if (reply == null) {
            ToastUtil.show("网络异常，请稍后再试");
            return;
        }
        if (!"0001".equals(reply.getString("code"))) {
            ToastUtil.show(reply.getString("msg"));
            return;
        }
        JSONObject data = reply.getJSONObject("data");
        JSONObject payInfo = new JSONObject();
        payInfo.put("orderNo", orderInfo.getOrderSeq());
        payInfo.put("orderType", orderInfo.getOrderType());
        payInfo.put("payChannel", orderInfo.getPayChannel());
        PayCacheUtils.savePayInfo(payInfo.toJSONString());
        String status = data == null ? null : data.getString("status");
        if ("success".equals(status) || "audit".equals(status)) {
            post(status);
        } else {
            PayManager.pay(activity, data, orderInfo.getPayChannel());
        }
    }

    /**
     * The credit lines (MSXF, PPD) pay in instalments: the instalment screen takes the order, and
     * the user picks the term and gives the password there.
     */
    public static void payWithPromotion(Activity activity, PayMethodData.PayMethod.BlackCardPromotionBean promotion, OrderInfo orderInfo, View rootView) {
        if (promotion != null && "3".equals(promotion.getRiskFlag())) {
            showRiskDialog(activity, promotion.getRiskFlagMessage());
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, INSTALMENT_SCREEN).putExtra("KEY_ORDER_INFO", orderInfo));
    }

    /**
     * A payment reported paid: it has ended, unless it went through LianLian's bank page, whose
     * result the cashier confirms with the pay service first.
     */
    public static void onPaySuccess(JSONObject payInfo) {
        if (payInfo == null || !"lianlian_wap".equals(payInfo.getString("payChannel"))) {
            PayCacheUtils.clear();
        }
    }

    /** The pay service confirmed the payment: it has ended, and the cashier closes. */
    public static void onPayConfirmed() {
        PayCacheUtils.clear();
        finishPay();
    }

    /** The user left the cashier: the payment under way is dropped and the cashier reports a cancel. */
    public static void cancelPay() {
        PayCacheUtils.clear();
        post("cashier_cancel");
    }

    /** The cashier has its result: it closes, unless a payment still waits to be confirmed. */
    public static void finishPay() {
        if (!TextUtils.isEmpty(PayCacheUtils.getPayInfo())) {
            return;
        }
        for (Activity activity : new ArrayList<>(AppManager.activities)) {
            if (activity instanceof CashierActivity) {
                activity.finish();
            }
        }
    }

    private static void post(String status) {
        RxBus.post(new PayResultConverter(new CustomPayResult(status)), PayResultConverter.class);
    }

    private static void dismiss(BaseActivity screen) {
        if (screen != null && screen.svProgressHUD != null && screen.svProgressHUD.isShowing()) {
            screen.svProgressHUD.dismiss();
        }
    }
}
