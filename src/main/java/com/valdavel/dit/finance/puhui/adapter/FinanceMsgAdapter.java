package com.valdavel.dit.finance.puhui.adapter;

import android.app.Activity;

/** The finance messages' list under the older screen's name. */
public class FinanceMsgAdapter extends JrMsgAdapter {
    public FinanceMsgAdapter(Activity context) {
        super(context);
    }
}
