/*
 * Final step of password recovery. It shows the card number passed in the intent, lets the user
 * type a new password with a show/hide toggle, and submits it encrypted and signed. initData reads
 * cardNum before changePassword needs it, and initView enables submit only while the trimmed input
 * is non-empty. On a success code it posts an AutoLoginEvent on RxBus with the card number and
 * plain password, then closes. The submitting flag blocks repeat submits while a request is
 * outstanding.
 */
package com.valdavel.dit.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.events.AutoLoginEvent;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.utils.AesUtil;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.io.IOException;
import java.util.TreeMap;
import java.util.UUID;

public class ResetPwdSetNewActivity extends BaseActivity {


    @Bind(R.id.tv_number)
    TextView mTvNumber;
    @Bind(R.id.et_id)
    EditText mEtId;
    @Bind(R.id.iv_eye)
    ImageView mIvEye;
    @Bind(R.id.bt_submit)
    Button mBtSubmit;


    private String cardNum;
    /**
     * Set only in changePassword once the length check passes; the failure, error-code and success
     * callbacks clear it.
     */
    boolean submitting = false;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_pwd_reset_set_new);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected boolean initData() {
        // If the starting intent has no "cardNum" extra, cardNum is null and the label reads "VIP
        // Number:null".
        cardNum = getIntent().getStringExtra("cardNum");
        mTvNumber.setText("VIP Number:" + cardNum);
        return false;
    }

    @Override
    protected void initView() {
        // Activated means the password is shown; the eye handler reads this state to decide which
        // way to toggle.
        mIvEye.setActivated(true);
        mEtId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    mBtSubmit.setEnabled(false);
                } else {
                    mBtSubmit.setEnabled(true);
                }
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.iv_eye, R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_submit:
                if(!submitting){
                    changePassword();
                }
                break;
            case R.id.iv_eye:
                // When openEye is true the text is visible, so this tap hides it with
                // PasswordTransformationMethod; when false, HideReturnsTransformationMethod shows
                // it.
                boolean openEye = mIvEye.isActivated();
                int position = mEtId.getText().toString().trim().length();
                if (openEye) {//原来打开的变关闭的
                    mIvEye.setActivated(false);
                    mEtId.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {//原来关闭的变打开的
                    mIvEye.setActivated(true);
                    mEtId.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // trimmed text length.
                mEtId.setSelection(position);
                break;
        }
    }

    private void changePassword() {
        final String pwd = mEtId.getText().toString().trim();
        // Only a minimum length is enforced here. For example, "12345" (5 characters) shows the
        // toast and returns before submitting is set, so no request starts.
        if (pwd.length() < 6) {
            ToastUtils.show("卡密长度6-20位");
            return;
        }
        submitting = true;
        // Only this encrypted form of the password goes into the form body.
        String pwdEncrypt = AesUtil.encrypt(pwd, "AES_KEY_PLACEHOLDER");
        TreeMap<String, String> params = new TreeMap<>();
        String nonce = UUID.randomUUID().toString();
        params.put("cardNum", cardNum);
        // The later put on "password" replaces this entry in the TreeMap, so the signed value is
        // the encrypted password, matching what the form sends.
        params.put("password", pwd);
        params.put("nonce", nonce);
        params.put("encrypt", "1");
        params.put("password", pwdEncrypt);
        String deviceId=ImageUrlUtils.getDeviceId();
        // When ImageUrlUtils.useDefaultDevice accepts this card number, the literal "Default"
        // replaces the real device id in both the signature and the form.
        if(ImageUrlUtils.useDefaultDevice(cardNum)){
            deviceId="Default";
        }
        params.put("deviceId", deviceId);
        String sign = ImageUrlUtils.getSign(params);
        FormEncodingBuilder formBody = new FormEncodingBuilder();
        formBody.add("nonce", nonce);
        formBody.add("cardNum", cardNum);
        formBody.add("encrypt", "1");
        formBody.add("password", pwdEncrypt);
        formBody.add("sign", sign);
        formBody.add("deviceId", deviceId);
        // The form repeats every signed key (cardNum, password, nonce, encrypt, deviceId) with the
        // same values, plus sign.
        final Request request = new Request.Builder().url(ApiClient.groupInfo + "/2.4/finance/pwd/find/changePs").post(formBody.build()).build();
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                submitting = false;
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                        // pwd is the plain text captured before encryption. The event hands it and
                        // the card number to AutoLoginEvent subscribers, then this screen closes.
                        submitting = false;
                        //提交成功后，发送去登录的事件
                        AutoLoginEvent autoLoginEvent = new AutoLoginEvent();
                        autoLoginEvent.setCardNum(cardNum);
                        autoLoginEvent.setPwd(pwd);
                        RxBus.post(autoLoginEvent, AutoLoginEvent.class);
                        finish();
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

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
        overridePendingTransition(R.anim.activity_static, R.anim.slide_out_right);
    }
}
