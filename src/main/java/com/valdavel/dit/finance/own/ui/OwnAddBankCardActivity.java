/*
 * Binds a bank card in two server round trips. The user picks a bank through
 * OwnChoiceBankActivity, then enters a card number and phone, and getCode asks the server to send
 * a verification code. The noOrder and token from that reply are kept in fields while a countdown
 * locks the get-code button. submit then sends those two values, the typed code and the card
 * details to the add-bank endpoint. On success it returns result 10 to the caller.
 */
package com.valdavel.dit.finance.own.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.config.ConfigManager;
import com.valdavel.basiclibrary.http.HttpClientManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.HandlerUtil;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.NetworkUtil;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnBankInfo;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 绑定银行卡
 *
 */

public class OwnAddBankCardActivity extends BaseActivity {


    @BindView(R.id.iv_chat_back)
    ImageView ivChatBack;
    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_card_no)
    EditText etCardNo;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.activity_add_bank_card)
    RelativeLayout activityAddBankCard;
    /**
     * Set only in onActivityResult from the bank chooser; getCode and submit stop with a toast
     * while it is null.
     */
    private OwnBankInfo bankinfo;
    /**
     * Filled from the send-code response together with mToken and echoed back by submit, so the
     * verification code and the bind request refer to the same server order.
     */
    private String mNoOrder;
    private String mToken;
    /**
     * The pending countdown step, kept so showTime can cancel it when the countdown is reset
     * early.
     */
    private Runnable task;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_add_bank_card);

    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    /**
     * One handler serves back, bank row, confirm and get-code taps, dispatching on the view id.
     */
    @OnClick({R.id.rely_back, R.id.rl_bank, R.id.tv_confirm, R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rely_back:
                finish();
                break;
            case R.id.rl_bank:
                Intent intent = new Intent(this, OwnChoiceBankActivity.class);
                // Request code 9 is the one onActivityResult checks before reading the chosen
                // bank.
                startActivityForResult(intent, 9);
                break;
            case R.id.tv_confirm:
                submit();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
        }

    }

    /**
     * Checks phone, then card number, then the chosen bank, showing a toast and sending nothing at
     * the first missing one.
     */
    private void getCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请填写手机号");
            return;
        }
        String cardNo = etCardNo.getText().toString();
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.show("请填写银行卡号");
            return;
        }
        if (bankinfo == null) {
            ToastUtil.show("");
            return;
        }
        svProgressHUD.showWithStatus("");
        // TreeMap keeps the request parameters ordered by key before RequestBuilder builds the
        // call.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("agent", "ANDROID");
        map.put("appVersion", AmountFormatter2.getAppVersion());
        map.put("clientIp", NetworkUtil.getClientIp());
        // cardNum comes from the app config entry CARDNUM and is separate from the user-typed
        // bankNumber sent below.
        map.put("cardNum", ConfigManager.getInstance().getConfig("CARDNUM").getValue());
        map.put("bankName", bankinfo.getBankname());

        map.put("bankNumber", cardNo);
        map.put("bankPhone", phone);
        Request request = RequestBuilder.build(OwnFinanceApi.sendLianlianCode, map, getClass().getSimpleName());
        HttpClientManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // OkHttp runs enqueue callbacks on a background thread, so the progress dialog is
                // dismissed through post on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (svProgressHUD != null && svProgressHUD.isShowing()) {
                            svProgressHUD.dismiss();
                        }
                    }
                });

                OwnAddBankCardActivity.this.handleFailure(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                // handleCodeAndGetData inspects the response and calls back into one of the
                // ResponseCallback methods below.
                OwnAddBankCardActivity.this.handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        if (svProgressHUD != null && svProgressHUD.isShowing()) {
                            svProgressHUD.showSuccessWithStatus("验证码发送成功,请注意查收");
                        }
                        try {
                            JSONObject object = new JSONObject(data);
                            // optString yields an empty string rather than throwing when a key is
                            // absent, so only malformed JSON reaches the catch.
                            mNoOrder = object.optString("noOrder");
                            mToken = object.optString("token");
                            // Locks and greys the button before the countdown starts so a second
                            // code cannot be requested during it.
                            tvGetCode.setClickable(false);
                            tvGetCode.setTextColor(getResources().getColor(R.color.about_text));
                            // showTime(60) shows 59 at once and then counts down once per second;
                            // showTime(0) restores the button about 60 seconds later.
                            showTime(60);
                            if (svProgressHUD != null && svProgressHUD.isShowing()) {
                                svProgressHUD.showSuccessWithStatus("验证码发送成功,请注意查收");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (svProgressHUD != null && svProgressHUD.isShowing()) {
                                svProgressHUD.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String result) {
                        // showTime(0) cancels any pending tick and re-enables the button so the
                        // user can retry.
                        showTime(0);
                        if (svProgressHUD != null && svProgressHUD.isShowing()) {
                            svProgressHUD.dismiss();
                        }
                    }
                });
            }
        });


    }

    /**
     * Counts down by re-posting itself: each call shows second - 1 and schedules showTime(second -
     * 1) one second later. For example, 3 shows 2, then 1, then 0, and the call with 0 resets the
     * button.
     */
    private void showTime(final int second) {
        // Does nothing when the view is not bound, which also ends the chain of delayed calls.
        if (tvGetCode != null) {
            if (second < 1) {
                // Removing the queued tick keeps an earlier countdown from continuing after a
                // reset.
                if (task != null) {
                    HandlerUtil.removeTask(task);
                }
                tvGetCode.setClickable(true);
                tvGetCode.setText("");
                tvGetCode.setTextColor(getResources().getColor(R.color.c3));
            } else {
                tvGetCode.setText(second - 1 + "");
                task = new Runnable() {
                    @Override
                    public void run() {
                        showTime(second - 1);
                    }
                };
                postDelay(task, 1000);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request 9 with result code 10 carries a bank; its parcelable bankinfo
        // extra replaces any earlier choice and its name is shown.
        if (requestCode == 9 && resultCode == 10) {
            LogUtils.debug("bank");
            bankinfo = data.getParcelableExtra("bankinfo");
            tvBank.setText(bankinfo.getBankname());
        }
    }

    /**
     * Validates card number, bank, phone and code in that order. mNoOrder and mToken are only
     * filled by a successful getCode.
     */
    private void submit() {
        String cardNo = etCardNo.getText().toString();
        String code = etCode.getText().toString();
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.show("请填写银行卡号");
            return;
        }
        if (bankinfo == null) {
            ToastUtil.show("");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请填写手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("");
            return;
        }

        svProgressHUD.showWithStatus("");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("lianlianVerifyCode", code);
        map.put("bankCode", bankinfo.getBankcode());
        map.put("bankName", bankinfo.getBankname());
        map.put("bankNumber", cardNo);
        map.put("bankPhone", phone);
        map.put("lianlianNoOrder", mNoOrder);
        map.put("lianlianToken", mToken);
        Request request = RequestBuilder.build(OwnFinanceApi.CREDITS_ADDUSERBANK, map, getClass().getSimpleName());
        HttpClientManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

                OwnAddBankCardActivity.this.handleFailure(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                OwnAddBankCardActivity.this.handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                        svProgressHUD.showSuccessWithStatus("");
                        // The activity finishes only once the success dialog is dismissed, so the
                        // user sees the confirmation first; result 10 tells the caller a card was
                        // bound.
                        svProgressHUD.setOnDismissListener(new SVProgressHUD.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                setResult(10);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onSuccessGetData(String data) {

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String result) {

                    }
                });
            }
        });


    }

}
