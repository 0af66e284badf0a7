/*
 * Binds a bank card: the user picks a bank from ChoiceBankActivity, enters a card number and
 * phone, requests a captcha, and then submits all of it. onClick routes the four clickable views.
 * The chosen bank comes back through onActivityResult into the bankinfo field, which submit checks
 * before sending. getCode posts the phone to the captcha endpoint and, on success, disables the
 * send button and starts showTime's countdown, which reschedules itself through the shared task
 * field. A successful submit sets result 10 and finishes once the success HUD is dismissed.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.content.Intent;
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
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.HandlerUtil;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.bean.BankInfo;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class AddBankCardActivity extends BaseActivity {

    @BindView(R.id.activity_add_bank_card)
    RelativeLayout activityAddBankCard;
    @BindView(R.id.tv_tips)
    TextView      tvTips;

    @BindView(R.id.iv_chat_back)
    ImageView    ivChatBack;
    @BindView(R.id.tv_title)
    TextView     tvTitle;
    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    @BindView(R.id.tv_bank)
    TextView  tvBank;
    @BindView(R.id.et_card_no)
    EditText  etCardNo;
    @BindView(R.id.et_phone)
    EditText  etPhone;
    @BindView(R.id.et_code)
    EditText  etCode;
    @BindView(R.id.tv_code)
    TextView  tvCode;
    @BindView(R.id.tv_get_code)
    TextView  tvGetCode;
    @BindView(R.id.tv_confirm)
    TextView  tvConfirm;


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

    @OnClick({R.id.rely_back, R.id.rl_bank, R.id.tv_get_code, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rely_back:
               finish();
                break;
            case R.id.rl_bank:
                // Request code 9 is the value onActivityResult checks, and only a result code of
                // 10 is taken as a chosen bank.
                startActivityForResult(new Intent(this, ChoiceBankActivity.class), 9);
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.tv_confirm:
                submit();
                break;

        }
    }

    private void getCode() {
        String et_mobile = etPhone.getText().toString();
        // An empty phone only shows a toast, so no request is sent and the button stays clickable.
        if (TextUtils.isEmpty(et_mobile)) {
            ToastUtil.show("请填写手机号");
        }else {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("phone", et_mobile);
            String simpleName = getClass().getSimpleName();
            String url = "/2.4/finance/hfive/getCaptcha";
            Request request = RequestBuilder.build(url, params, simpleName);
            // The call is enqueued asynchronously. IOExceptions go to handleFailure, and server
            // replies are split into the ResponseCallback cases by handleCodeAndGetData.
            HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleFailure(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    handleCodeAndGetData(response, new ResponseCallback() {
                        @Override
                        public void onSuccessCode() {
                            // The button is disabled and recolored before the countdown starts, so
                            // another code cannot be requested while it runs; showTime(0) later
                            // restores it.
                            tvGetCode.setClickable(false);
                            tvGetCode.setTextColor(getResources().getColor(R.color.about_text));
                            ToastUtil.show("验证码发送成功,请注意查收");
                            showTime(60);
                        }

                        @Override
                        public void onSuccessGetData(String result) {

                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String code, String result) {
                            // An error code resets the button at once and cancels any pending
                            // countdown step.
                            showTime(0);
                        }
                    });
                }
            });
        }
    }

    /**
     * Counts down by rescheduling itself once a second. showTime(60) shows 59, a second later
     * showTime(59) shows 58, and so on until showTime(1) shows 0; the next call, showTime(0),
     * makes the button clickable again and restores its text and color. If tvGetCode is null,
     * nothing happens.
     */
    private void showTime(int timeS) {
        if (tvGetCode != null) {
            if (timeS < 1) {
                // Removing the pending runnable keeps a scheduled step from overwriting the reset
                // text when a reset arrives mid-countdown.
                if (task != null) {
                   HandlerUtil.removeCallbacks(task);
                }
                tvGetCode.setClickable(true);
                tvGetCode.setText("发送验证码");
                tvGetCode.setTextColor(getResources().getColor(R.color.c3));
            } else {
                // Copied into a final local so the anonymous Runnable can capture it.
                final int seconds = timeS;
                tvGetCode.setText(""+(seconds-1));
                // Each step replaces the shared task field, so removeCallbacks can only cancel the
                // most recently scheduled step.
                task = new Runnable() {
                    @Override
                    public void run() {
                        showTime(seconds-1);
                    }
                };
                postDelay(task,1000);
            }
        }
    }
    /**
     * Most recently scheduled countdown step; it is null until the first countdown starts.
     */
    private Runnable task;

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, 9 from the startActivityForResult call and 10 as the result code;
        // any other result leaves bankinfo unchanged.
        if (requestCode == 9 && resultCode == 10) {
            LogUtils.log("bank");
            bankinfo = data.getParcelableExtra("bankinfo");
            tvBank.setText(bankinfo.getBankname());
        }
    }

    /**
     * Bank chosen in ChoiceBankActivity, null until one is returned. submit refuses to send while
     * it is null and reads the bank code and name from it.
     */
    private BankInfo bankinfo;

    private void submit() {
        String et_bank_no = etCardNo.getText().toString();
        String et_code    = etCode.getText().toString();
        String et_phone   = etPhone.getText().toString();
        // Checks run in a fixed order and stop at the first missing item, so each tap shows at
        // most one toast and sends nothing until all four are present.
        if (TextUtils.isEmpty(et_bank_no)) {
            ToastUtil.show("请填写银行卡号");
        } else if (bankinfo == null) {
            ToastUtil.show("请选择银行");
        } else if (TextUtils.isEmpty(et_phone)) {
            ToastUtil.show("请填写手机号");
        } else if (TextUtils.isEmpty(et_code)) {
            ToastUtil.show("请填写验证码");
        } else {
            // The progress HUD is shown before the request, and on success showSuccessWithStatus
            // replaces its status.
            svProgressHUD.showWithStatus("请稍候...");
            TreeMap<String, String> params = new TreeMap<>();
            params.put("captcha", et_code);//验证码
            params.put("bankCode", bankinfo.getBankcode());
            params.put("bankName", bankinfo.getBankname());
            params.put("bankCardNum", et_bank_no);
            params.put("bankPhone", et_phone);

            String simpleName = getClass().getSimpleName();
            String url = "/2.4/finance/hfive/addBankCard";
            Request request = RequestBuilder.build(url, params, simpleName);
            HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handleFailure(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    handleCodeAndGetData(response, new ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                            svProgressHUD.showSuccessWithStatus("添加成功");
                            // setResult(10) and finish are deferred until the HUD is dismissed, so
                            // the success message stays visible before the screen closes.
                            svProgressHUD.setOnDismissListener(new SVProgressHUD.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    setResult(10);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onSuccessGetData(String result) {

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
}
