/*
 * Dialog fragment that switches the app between server environments at runtime. It shows the
 * current app and gateway URLs from HttpCancelManager's static fields in two edit boxes. Three
 * preset buttons write a fixed URL pair and reconnect RongConnector with a matching key, and a
 * fourth saves whatever was typed. Because the URLs are static fields, a change applies across the
 * whole process.
 */
package com.valdavel.dit.widegts;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.application.RCReceiveManager;
import com.valdavel.rong.RongConnector;

public class TestDialog extends DialogFragment{
    @BindView(R.id.tv1)
    EditText tv1;
    @BindView(R.id.tv3)
    EditText tv3;
    @BindView(R.id.tv4)
    EditText tv4;
    @BindView(R.id.btn)
    Button btn;
    /**
     * Fragments need a public no-argument constructor so the system can re-create them after a
     * configuration change.
     */
    public TestDialog(){
    }

    public static TestDialog newInstance(){
        TestDialog dialog = new TestDialog();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.test,null);
        // The @BindView fields stay null until this bind call, so it has to run before tv1 and tv4
        // are filled in below.
        ButterKnife.bind(this,v);
        builder.setView(v);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        tv1.setText(HttpCancelManager.appUrl);
        tv4.setText(HttpCancelManager.gatewayUrl);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * One handler serves all four buttons. The presets fall through to the shared refresh at the
     * end, while btn returns early.
     */
    @OnClick({R.id.bt_kaifa, R.id.bt_ceshi, R.id.bt_zhengshi, R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_kaifa:
                // Each preset changes both URLs and reconnects messaging with that environment's
                // key, so the server and chat settings stay matched.
                HttpCancelManager.appUrl = "http://app-dev.app.example";
                HttpCancelManager.gatewayUrl = "http://gw.app.example";
                RongConnector.connect(AmountFormatter2.getAppContext(), RCReceiveManager.sDevKey);
                break;
            case R.id.bt_ceshi:
                HttpCancelManager.appUrl = "http://apptest.app.example";
                HttpCancelManager.gatewayUrl = "http://gw.app.example";
                RongConnector.connect(AmountFormatter2.getAppContext(), RCReceiveManager.sTestKey);
                break;
            case R.id.bt_zhengshi:
                HttpCancelManager.appUrl = "https://app.service.example";
                HttpCancelManager.gatewayUrl = "https://gw.service.example";
                RongConnector.connect(AmountFormatter2.getAppContext(), RCReceiveManager.sProdKey);
                break;
            case R.id.btn:
                // Saves the typed text as-is and does not reconnect messaging. Returning early
                // skips the text refresh below, because the dialog is already being dismissed.
                HttpCancelManager.appUrl = tv1.getText().toString();
                HttpCancelManager.gatewayUrl = tv4.getText().toString();
                dismiss();
                return;
            default:
                break;
        }
        // Echoes the newly chosen preset back into the edit boxes, so pressing btn next keeps the
        // preset unless the user edits it.
        tv1.setText(HttpCancelManager.appUrl);
        tv4.setText(HttpCancelManager.gatewayUrl);
    }
}
