package com.valdavel.dit.pay.util;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lianlian.pay.LianLianPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdavel.basiclibrary.base.RxBus;
import com.valdavel.dit.pay.bean.CustomPayResult;
import com.valdavel.dit.pay.bean.PayResult;
import com.valdavel.dit.pay.bean.PayResultConverter;

/**
 * Hands a charge that the pay service made to the channel's SDK: WeChat ("wx"), Alipay ("alipay")
 * or LianLian's bank page ("lianlian_wap"). The outcome is posted on the bus as a
 * PayResultConverter, whatever thread the SDK answers on.
 */
public final class PayManager {
    private PayManager() {
    }

    public static void pay(final Activity activity, JSONObject params, String channel) {
        final JSONObject charge = params == null ? new JSONObject() : params;
        if ("wx".equals(channel)) {
            payByWechat(activity, charge);
        } else if ("alipay".equals(channel)) {
            new Thread(() -> post(new PayResult(new PayTask(activity).payV2(charge.getString("orderInfo"), true)))).start();
        } else if ("lianlian_wap".equals(channel)) {
            LianLianPay.payWap(activity, charge.getString("payUrl"), (retCode, retMsg) ->
                    post(new CustomPayResult(LianLianPay.RET_SUCCESS.equals(retCode) ? "success"
                            : LianLianPay.RET_CANCEL.equals(retCode) ? "cancel" : "fail")));
        } else {
            post(new CustomPayResult("fail"));
        }
    }

    /** WeChat answers through its pay entry screen; without WeChat the result is "invalid" at once. */
    private static void payByWechat(Activity activity, JSONObject charge) {
        if (!PayHelper.isWxPaySupported()) {
            post(new PayResp());
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, charge.getString("appid"));
        PayReq req = new PayReq();
        req.appId = charge.getString("appid");
        req.partnerId = charge.getString("partnerid");
        req.prepayId = charge.getString("prepayid");
        req.nonceStr = charge.getString("noncestr");
        req.timeStamp = charge.getString("timestamp");
        req.packageValue = charge.getString("package");
        req.sign = charge.getString("sign");
        api.sendReq(req);
    }

    static void post(Object result) {
        RxBus.post(new PayResultConverter(result), PayResultConverter.class);
    }
}
