/*
 * Dialog for switching the static ApiClient.baseUrl and gatewayUrl at runtime. onCreateDialog
 * inflates the test layout, binds its views and shows the current values in tv1 and tv4. onClick
 * either applies one of three preset host pairs and reinitialises RongIMClient with the matching
 * key, or applies the typed values and closes. Because the URLs are static fields, the change
 * affects every later reader of ApiClient in the process.
 */
package com.valdavel.dit.v2.widegts;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.application.RCReceiveManager;
import com.valdavel.dit.preference.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.utils.ImageUrlUtils;

import io.rong.imlib.RongIMClient;

/**
 * 测试dialog
 *
 */
public class TestDialog extends DialogFragment {
    @Bind(R.id.tv1)
    EditText tv1;
    @Bind(R.id.tv3)
    EditText tv3;
    @Bind(R.id.tv4)
    EditText tv4;
    @Bind(R.id.btn)
    Button btn;

    public static TestDialog newInstance() {
        return new TestDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.test, null);
        // Binding must happen before tv1 and tv4 are written below; inflate gets a null root, so
        // the layout is attached only through setView.
        ButterKnife.bind(this, view);
        builder.setView(view);
        AlertDialog create = builder.create();
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.tv1.setText(ApiClient.baseUrl);
        this.tv4.setText(ApiClient.gatewayUrl);
        return create;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.bt_kaifa, R.id.bt_ceshi, R.id.bt_zhengshi, R.id.btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_kaifa:
                // Each preset writes both URLs and reinitialises RongIMClient with its own key,
                // then leaves the switch to refresh the text fields.
                ApiClient.baseUrl = "http://app-dev.staging.example";
                ApiClient.gatewayUrl = "http://gw.staging.example";
                RongIMClient.init(ImageUrlUtils.getContext(), RCReceiveManager.sDevKey);
                break;
            case R.id.bt_ceshi:
                ApiClient.baseUrl = "http://apptest.staging.example";
                ApiClient.gatewayUrl = "http://gw.staging.example";
                RongIMClient.init(ImageUrlUtils.getContext(), RCReceiveManager.sTestKey);
                break;
            case R.id.bt_zhengshi:
                ApiClient.baseUrl = "https://app.service.example";
                ApiClient.gatewayUrl = "https://gw.service.example";
                RongIMClient.init(ImageUrlUtils.getContext(), RCReceiveManager.sProdKey);
                break;
            case R.id.btn:
                // Clears stored preferences before applying the typed addresses as entered, so an
                // empty field sets an empty URL; the return after dismiss skips the field refresh.
                PreferenceUtils.clear();
                ApiClient.baseUrl = tv1.getText().toString();
                ApiClient.gatewayUrl = tv4.getText().toString();
                dismiss();
                return;
        }
        this.tv1.setText(ApiClient.baseUrl);
        this.tv4.setText(ApiClient.gatewayUrl);
    }
}
