package com.lorritor.api;

import android.app.Activity;
import android.content.Intent;

import com.lorritor.component.LivingComponent;
import com.lorritor.component.OCRComponent;
import com.lorritor.ui.SuperActivity;

/**
 * Starts an identity check for the partner's order: its sign and time, the notify address, the
 * session, and what to check (the ID card, the name, liveness). The values are kept in the static
 * fields the SDK's screens and requests read.
 */
public class AuthBuilder {
    public static String ID_NAME = "";
    public static String ID_NO = "";
    public static String SIGN = "";
    public static String SIGN_TIME = "";
    public static String URL_NOTIFY = "";
    public static String PARTNER_ORDER_NUMBER = "";
    public static String PACKAGE_SESSION_ID = "";
    /** Failed liveness actions allowed before the check ends. */
    public static int MAX_FAIL_TIMES = 3;
    /** The user may photograph the card by hand when scanning fails. */
    public static boolean ISMANUALOCR = true;

    private final OCRComponent ocr = new OCRComponent();
    private final LivingComponent living = new LivingComponent();
    private boolean confirmName = true;
    private boolean withLiving = true;

    public AuthBuilder(String partnerOrderNumber, String sign, String signTime, String notifyUrl) {
        PARTNER_ORDER_NUMBER = partnerOrderNumber;
        SIGN = sign;
        SIGN_TIME = signTime;
        URL_NOTIFY = notifyUrl;
        ID_NAME = "";
        ID_NO = "";
        PACKAGE_SESSION_ID = "";
    }

    public AuthBuilder setManualOcr(boolean manual) {
        ISMANUALOCR = manual;
        ocr.setHandable(manual);
        return this;
    }

    public AuthBuilder setConfirmName(boolean confirm) {
        confirmName = confirm;
        return this;
    }

    public AuthBuilder setLiving(boolean living) {
        withLiving = living;
        return this;
    }

    /** Opens the check; its JSON result comes back to the activity under the request code. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SuperActivity.class)
                .putExtra(SuperActivity.EXTRA_OCR, ocr)
                .putExtra(SuperActivity.EXTRA_LIVING, withLiving ? living : null)
                .putExtra(SuperActivity.EXTRA_CONFIRM, confirmName);
        activity.startActivityForResult(intent, requestCode);
    }
}
