/*
 * Runs the change-password form: it checks the old, new and confirm fields, then posts a signed
 * form to the server. When started with hideCancel, initData hides the cancel control, copies the
 * stored token to "tokenTemp" and clears it, and submitPasswordChange later falls back on that
 * copy. click validates the input, shows a progress HUD and calls submitPasswordChange. That
 * method builds a sorted map for the signature and a matching form body, then enqueues an
 * asynchronous POST. If the response handler reports a success code, the screen sets its result
 * and finishes.
 */
package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.preferences.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.utils.AesUtil;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.Md5Util;
import com.valdavel.dit.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.TreeMap;
import java.util.UUID;

public class ChangePasswordActivity extends BaseActivity {

    /**
     * Filled by the generated ViewBinder and set back to null by its unbind.
     */
    @Bind(R.id.personal_et_old_pwd)
    EditText etOldPwd;
    @Bind(R.id.personal_et_new_pwd)
    EditText etNewPwd;
    @Bind(R.id.personal_et_confirm_pwd)
    EditText etConfirmPwd;
    @Bind(R.id.personal_tv_cancel)
    TextView tvCancel;
    @Bind(R.id.ll_content)
    LinearLayout llContent;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected boolean initData() {

        // The token is moved to tokenTemp before it is cleared, so the request in
        // submitPasswordChange can still send it.
        if (getIntent().getBooleanExtra("hideCancel", false)) {
            tvCancel.setVisibility(View.GONE);

            // Keep the current token aside and clear it
            PreferenceUtils.putString("tokenTemp", PreferenceUtils.getToken(""));
            PreferenceUtils.setToken("");
        }
        return false;
    }

    @Override
    protected void initView() {
        // On ACTION_DOWN anywhere in the content area, the soft keyboard is hidden; returning
        // false leaves the touch for normal handling.
        llContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    systemService.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.personal_tv_cancel, R.id.personal_tv_save})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.personal_tv_save:
                // All three inputs are trimmed, so input made only of spaces counts as empty and
                // leading or trailing spaces are never sent.
                String oldPwd = etOldPwd.getText().toString().trim();
                String newPwd = etNewPwd.getText().toString().trim();
                String confirmPwd = etConfirmPwd.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.show("请填入完整信息");
                    break;
                }
                // The trimmed length must be between 6 and 20 inclusive: 6 and 20 pass, 5 and 21
                // show a toast and stop.
                if (newPwd.length() < 6 || newPwd.length() > 20) {
                    ToastUtils.show("卡密长度6-20位");
                    break;
                }
                // The comparison uses the trimmed values, so "abc123 " and "abc123" count as
                // matching.
                if (!newPwd.equals(confirmPwd)) {
                    ToastUtils.show("两次输入的新卡密不一致");
                    break;
                }
                //请求网络
                svProgressHUD.showWithStatus("保存中");
                submitPasswordChange(oldPwd, newPwd);
                break;
            case R.id.personal_tv_cancel:
                finish();
                break;
        }
    }

    private void submitPasswordChange(String oldPwd, String newPwd) {
        // A TreeMap keeps its keys in sorted order, so sign sees them as encrypt, newPs, nonce,
        // oldPs, token, userId.
        TreeMap<String, String> map = new TreeMap<>();
        // A new random nonce is made for each submission, and the same value goes into the map and
        // the form.
        String nonce = UUID.randomUUID().toString();
        String token = PreferenceUtils.getToken("");
        // The token is empty after a hideCancel launch, so the copy saved in initData is used
        // instead.
        if (TextUtils.isEmpty(token)) token = PreferenceUtils.getString("tokenTemp", "");
        String userId = PreferenceUtils.getUserId();
        if (!TextUtils.isEmpty(token) && userId == null) {
        }
        // Each key put here is added again to the form below, with sign added last; any field
        // added to one must be added to the other, or the signature will not cover what is sent.
        map.put("nonce", nonce);
        map.put("token", token);
        map.put("userId", userId);
        map.put("encrypt", "1");
        // The old password is sent as an MD5 hash and the new one as AES output, with encrypt set
        // to "1".
        map.put("oldPs", Md5Util.md5(oldPwd));
        map.put("newPs", AesUtil.encrypt(newPwd, "AES_KEY_16_CHARS"));
        String sign = ImageUrlUtils.sign(map);

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("nonce", nonce);
        builder.add("token", token);
        builder.add("userId", userId);
        builder.add("encrypt", "1");
        builder.add("oldPs", Md5Util.md5(oldPwd));
        builder.add("newPs", AesUtil.encrypt(newPwd, "AES_KEY_16_CHARS"));
        builder.add("sign", sign);
        // The analytics event is queued to fire one second later and does not wait for the
        // request.
        reportEvent("user_change_ps");
        Request request = new Request.Builder().url(ApiClient.BASE_URL +
                "/1.0/user/change/ps").post(builder.build()).build();
        // OkHttp runs enqueue asynchronously and calls the callback methods off the main thread.
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure whose message is exactly "Canceled" is only logged; any other
                // IOException goes to handleFailure.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {

                    @Override
                    public void onSuccessCode() {
                        Intent intent = new Intent();
                        // The result code is the resource id R.id.personal_rl_pwd with an empty
                        // Intent, so the calling screen must compare against that id.
                        setResult(R.id.personal_rl_pwd, intent);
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

                    }
                });

            }
        });
    }

    /**
     * eventId is final so the delayed Runnable can capture it; the event is sent 1000 ms after
     * posting.
     */
    private void reportEvent(final String eventId) {
        postDelay(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(ChangePasswordActivity.this, eventId);
            }
        }, 1000);
    }
}
