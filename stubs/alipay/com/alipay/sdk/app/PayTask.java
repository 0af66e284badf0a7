/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt): no Alipay app or cashier
 * runs here, so every payment answers, after the moment its cashier page would take, as cancelled
 * by the user (resultStatus "6001"). Only a test may set the next answer with setNextResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** The payment's result: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Map<String, String> result = new HashMap<>();
        String status = nextResult == null ? "6001" : nextResult;
        nextResult = null;
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        return result;
    }

    /** For tests only: the resultStatus of the next payment. */
    public static void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }
}
