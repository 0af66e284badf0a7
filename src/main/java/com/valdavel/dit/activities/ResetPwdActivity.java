/*
 * Collects a card number or phone number, asks the server for a password-reset code, and opens
 * ResetPwdValidateActivity with the account details the server returns. Taps on back or submit
 * reach onClick. Submit trims the input, sets the submitting flag and calls requestResetCode,
 * which sends a signed form POST through the shared ApiClient. The asynchronous callbacks clear
 * the flag on failure, error code, empty data or a parse failure, and after launching the next
 * screen.
 */
package com.valdavel.dit.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.io.IOException;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity {


    @Bind(R.id.et_id)
    EditText mEtId;
    /**
     * Set before a request is sent and cleared by the callbacks in requestResetCode; while it is
     * true, further submit taps do nothing.
     */
    private boolean submitting = false;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_pwd_reset);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.ll_back, R.id.bt_submit})
    public void onClick(View view) {
        // Taps that ViewUtils reports as a fast double click are dropped before any branch runs,
        // on top of the binder's debouncing listener.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_submit:
                if (!submitting) {
                    submitting = true;
                    String usrId = mEtId.getText().toString().trim();
                    // Empty or whitespace-only input such as "   " trims to "", so it shows a
                    // toast and clears the flag, letting the user retry without sending a request.
                    if (TextUtils.isEmpty(usrId)) {
                        ToastUtils.show("请输入卡号或手机号");
                        submitting = false;
                        return;
                    }
                    requestResetCode(usrId);
                }
                break;
            default:
                break;
        }
    }

    private void requestResetCode(final String usrId) {
        // The TreeMap keeps the signed parameters in key order (cardNum before nonce) for
        // ImageUrlUtils.getSign, and a fresh UUID gives each request a new nonce.
        TreeMap<String, String> params = new TreeMap<>();
        String nonce = UUID.randomUUID().toString();
        params.put("cardNum", usrId);
        params.put("nonce", nonce);
        String sign = ImageUrlUtils.getSign(params);
        FormEncodingBuilder formBody = new FormEncodingBuilder();
        formBody.add("nonce", nonce);
        formBody.add("cardNum", usrId);
        formBody.add("sign", sign);
        // The form carries the same cardNum and nonce that were signed, plus the signature, and
        // the endpoint path is appended to ApiClient.groupInfo.
        final Request request = new Request.Builder().url(ApiClient.groupInfo + "/2.4/finance/pwd/find/getPsCode").post(formBody.build()).build();
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                submitting = false;
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The response goes to BaseActivity.handleCodeAndGetData together with one
                // callback for each outcome it reports.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        try {
                            // The data string must be a JSON object with phone, cardNum and id. A
                            // missing key throws JSONException, which is printed and only releases
                            // the flag, without navigating.
                            JSONObject jsonObject = new JSONObject(data);
                            Intent intent = new Intent(ResetPwdActivity.this, ResetPwdValidateActivity.class);
                            intent.putExtra("phone", jsonObject.getString("phone"));
                            intent.putExtra("cardNum", jsonObject.getString("cardNum"));
                            intent.putExtra("userId", jsonObject.getString("id"));
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right_in, R.anim.activity_static);
                            submitting = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            submitting = false;
                        }
                    }

                    @Override
                    public void onNullData() {
                        submitting = false;

                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        submitting = false;
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs after super.finish, so every finish call, including the one from
        // ll_back, slides this screen out to the right.
        overridePendingTransition(R.anim.activity_static, R.anim.slide_out_right);
    }
}
