/*
 * Turns the isCancel extra, false when absent, into a CancelRetryEvent on the app's EventBus, then
 * finishes at once without setting any layout.
 */
package com.valdavel.dit.activities;

import android.app.Activity;
import android.os.Bundle;

import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.dit.events.CancelRetryEvent;

public class EmptyActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean i=getIntent().getBooleanExtra("isCancel",false);
        LogUtils.log("xxxxxxx EmptyActivity i=" + i);

        // Both branches post the same event type and differ only in the flag they carry.
        if(i)
            EventBus.post(new CancelRetryEvent(true), CancelRetryEvent.class);
        else
            EventBus.post(new CancelRetryEvent(false), CancelRetryEvent.class);

        finish();
    }
}
