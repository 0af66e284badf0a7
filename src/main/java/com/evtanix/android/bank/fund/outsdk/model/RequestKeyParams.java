package com.evtanix.android.bank.fund.outsdk.model;

import android.support.annotation.Keep;

/** The login keys an embedding app sends with its own requests for the logged-in user. */
@Keep
public class RequestKeyParams {
    public String custId;
    public String key3;
    public String key4;
    public String key5;
}
