package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.config.Constants;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.widegts.pay.PasswordView;

import java.util.Collections;
import java.util.Map;

/**
 * Sets the wallet's pay password (PopEnterPassword's "btn_set", AmountManager.openSetup): a code
 * sent to the logged-in user's phone is checked, then the six digits are sent as the cashiers send
 * the pay password. On success the flag user_psw is set, so the pay panel asks for the password,
 * and the page closes; an error reply shows its message.
 */
public class ValidatePhoneActivity extends SimplePageActivity {
    private TextView tvPhone;
    private PasswordView pswView;

    public static void start(Context context) {
        Intent intent = new Intent(context, ValidatePhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "验证手机";
    }

    @Override
    protected void initView() {
        String phone = PreferenceUtils.getString(Constants.USER_PHONE, "");
        getLayoutInflater().inflate(R.layout.activity_validate_phone, (FrameLayout) findViewById(R.id.fl_content));
        tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText(getString(R.string.dit_pay_pwd_phone,
                phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone));
        EditText etCode = findViewById(R.id.et_code);
        pswView = findViewById(R.id.pswView);
        findViewById(R.id.bt_send_code).setOnClickListener(v -> request("/1.1/user/send/validate/sms",
                Collections.singletonMap("cardNum", PreferenceUtils.getString(Constants.CARDNUM, "")),
                () -> ToastUtils.show(getString(R.string.dit_pay_pwd_code_sent))));
        findViewById(R.id.bt_submit).setOnClickListener(v -> request("/1.1/user/check/validate/sms",
                Collections.singletonMap("code", etCode.getText().toString().trim()), this::showPasswordEntry));
        pswView.setOnFinishInput(password -> request("/1.0/user/set/payPwd", Collections.singletonMap("password", password), () -> {
            PreferenceUtils.put(Constants.USER_PSW, true);
            ToastUtils.show(getString(R.string.dit_pay_pwd_done));
            finish();
        }));
    }

    /** The phone is checked: the code's part gives way to the six digits. */
    private void showPasswordEntry() {
        findViewById(R.id.ll_validate).setVisibility(View.GONE);
        tvPhone.setText(R.string.dit_pay_pwd_enter);
        pswView.setVisibility(View.VISIBLE);
    }

    /** Posts to the user service; onSuccess runs on a success reply, an error reply shows its message. */
    private void request(String path, Map<String, String> params, Runnable onSuccess) {
        send(ApiClient.baseUrl + path, params, new ResponseCallback() {
            @Override
            public void onSuccessCode() {
                onSuccess.run();
            }

            @Override
            public void onSuccessGetData(String data) {
            }

            @Override
            public void onNullData() {
            }

            @Override
            public void onErrorCode(String code, String message) {
                pswView.getInput().setText("");
            }
        });
    }
}
