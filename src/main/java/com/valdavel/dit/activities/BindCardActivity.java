package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.application.AppData;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.beans.UserInfo;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.preference.PreferenceUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.util.TreeMap;

/**
 * Completes the card's profile after a login that found the name, identity card or phone empty
 * (extra "cardNum" from LoginActivity): the three fields go to the server, the user info it
 * answers is stored as the login stores it, and the user is logged in on the home.
 */
public class BindCardActivity extends SimplePageActivity {
    private String cardNum;
    private EditText etName;
    private EditText etIdCard;
    private EditText etPhone;

    public static void start(Context context, String cardNum) {
        Intent intent = new Intent(context, BindCardActivity.class);
        intent.putExtra("cardNum", cardNum);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "完善信息";
    }

    @Override
    protected void initView() {
        cardNum = getIntent().getStringExtra("cardNum");
        getLayoutInflater().inflate(R.layout.activity_bind_card, (FrameLayout) findViewById(R.id.fl_content));
        ((TextView) findViewById(R.id.tv_card)).setText("卡号 " + (cardNum == null ? "" : cardNum));
        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_idcard);
        etPhone = findViewById(R.id.et_phone);
        findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("姓名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.show("身份证号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("手机号不能为空！");
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("cardNum", cardNum);
        params.put("name", name);
        params.put("identityCard", idCard);
        params.put("phone", phone);
        send(ApiClient.baseUrl + "/1.0/user/bind/card", params, new ResponseCallback() {
            @Override
            public void onSuccessCode() {
            }

            @Override
            public void onSuccessGetData(String data) {
                store(data);
                PreferenceUtils.setLoggedIn(true);
                startActivity(BindCardActivity.this, HomeActivity.class);
                finish();
            }

            @Override
            public void onNullData() {
            }

            @Override
            public void onErrorCode(String code, String message) {
            }
        });
    }

    /** The user info under the keys that the login writes for these fields. */
    private static void store(String data) {
        PreferenceUtils.put("userinfo_json", data);
        UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
        AppData.userRealName = userInfo.getName();
        AppData.userRealIdentityCard = userInfo.getRealIdentityCard();
        PreferenceUtils.put("username", userInfo.getName());
        PreferenceUtils.put("user_phone", userInfo.getPhone());
        PreferenceUtils.put("user_idcard", userInfo.getIdentityCard());
        PreferenceUtils.put("real_idcard", userInfo.getRealIdentityCard());
    }
}
