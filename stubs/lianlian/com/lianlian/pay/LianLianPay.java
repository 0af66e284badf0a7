/*
 * Stand-in for the LianLian pay SDK's web payment (a billing service, not rebuilt): no bank page
 * runs here, so every payment answers as cancelled by the user. Only a test may set the next
 * answer with setNextResult.
 */
package com.lianlian.pay;

import android.app.Activity;

public final class LianLianPay {
    public static final String RET_SUCCESS = "0000";
    public static final String RET_CANCEL = "1006";

    private static String nextResult;

    private LianLianPay() {
    }

    /** Answers on the calling thread. */
    public interface Callback {
        void onResult(String retCode, String retMsg);
    }

    /** Pays through the bank's web page at payUrl. */
    public static void payWap(Activity activity, String payUrl, Callback callback) {
        String code = nextResult == null ? RET_CANCEL : nextResult;
        nextResult = null;
        callback.onResult(code, RET_CANCEL.equals(code) ? "用户取消" : "");
    }

    /** For tests only: the retCode of the next payment. */
    public static void setNextResult(String retCode) {
        nextResult = retCode;
    }
}
