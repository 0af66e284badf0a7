/*
 * Turns a payment SDK result into one of four status strings plus a message. The constructor
 * dispatches on the result's runtime type. A WeChat BaseResp maps through its errCode, an Alipay
 * PayResult maps through its resultStatus code, and a CustomPayResult passes its status straight
 * through. A null result, or any other type, leaves both status and msg as empty strings.
 */
package com.valdavel.dit.pay.bean;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.valdavel.dit.pay.util.PayHelper;

public class PayResultConverter {
    private String resultStatus = "";
    private String msg = "";
    private ExtraData extraData;

    public PayResultConverter(Object result) {
        if (null != result) {
            if (result instanceof BaseResp) {// get微信支付状态
                // WeChat support is checked before the response is read. When support is missing,
                // the result is "invalid" whatever errCode says.
                if (!PayHelper.isWxPaySupported()) {
                    resultStatus = "invalid";
                    msg = "未安装微信或者微信版本太低";
                } else {
                    BaseResp resp = (BaseResp) result;
                    int status = resp.errCode;
                    if (status == BaseResp.ErrCode.ERR_OK)
                        resultStatus = "success";
                    else if (status == BaseResp.ErrCode.ERR_USER_CANCEL)
                        resultStatus = "cancel";
                    else
                        resultStatus = "fail";
                    // errStr replaces the empty default even when it is null.
                    msg = resp.errStr;
                }
            } else if (result instanceof PayResult) {//get支付宝支付结果
                PayResult payResult = (PayResult) result;
                // Only "9000" counts as success and only "6001" as cancel. Every other code, null
                // included, is treated as a failure.
                if (TextUtils.equals(payResult.getResultStatus(), "9000"))
                    resultStatus = "success";
                else if (TextUtils.equals(payResult.getResultStatus(), "6001"))
                    resultStatus = "cancel";
                else
                    resultStatus = "fail";
                msg = payResult.getMemo();
            } else if (result instanceof CustomPayResult) {
                // The status is copied as-is, so it can fall outside the four documented values or
                // be null, and msg stays empty.
                resultStatus =  ((CustomPayResult) result).getResultStatus();
            }
        }
    }

    /**
     * @return “success"：支付成功
     * “fail"：支付失败
     * “cancel"：支付取消
     * “invalid"：支付没有成功安装
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public ExtraData getExtraData() {
        // This never returns null. When no value has been set, each call returns a fresh
        // ExtraData, so changes made to it are not kept.
        return null == extraData ? new ExtraData() : extraData;
    }
}
