package com.valdavel.dit.pay.helper;

/** The unified cashier's pay flow under the name that the finance screens use. */
public class PayHelper extends com.valdavel.dit.pay.util.PayHelper {
    protected PayHelper() {
    }
}
