package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.utils.ToastUtils;

import java.util.TreeMap;

/**
 * Checks the code sent to the card's phone (extras "phone", "cardNum", "userId" from the reset
 * screen) before a new password is set: a right code opens ResetPwdSetNewActivity for the card.
 */
public class ResetPwdValidateActivity extends SimplePageActivity {
    private String cardNum;
    private EditText etCode;

    public static void start(Context context) {
        Intent intent = new Intent(context, ResetPwdValidateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "验证手机";
    }

    @Override
    protected void initView() {
        cardNum = getIntent().getStringExtra("cardNum");
        String phone = getIntent().getStringExtra("phone");
        getLayoutInflater().inflate(R.layout.activity_pwd_reset_validate, (FrameLayout) findViewById(R.id.fl_content));
        ((TextView) findViewById(R.id.tv_phone)).setText("验证码已发送至 "
                + (phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone));
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.bt_submit).setOnClickListener(v -> checkCode());
    }

    private void checkCode() {
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("cardNum", cardNum);
        params.put("code", code);
        send(ApiClient.groupInfo + "/2.4/finance/pwd/find/checkCode", params, new ResponseCallback() {
            @Override
            public void onSuccessCode() {
                startActivity(new Intent(ResetPwdValidateActivity.this, ResetPwdSetNewActivity.class)
                        .putExtra("cardNum", cardNum));
                finish();
            }

            @Override
            public void onSuccessGetData(String data) {
            }

            @Override
            public void onNullData() {
            }

            @Override
            public void onErrorCode(String code, String message) {
            }
        });
    }
}
