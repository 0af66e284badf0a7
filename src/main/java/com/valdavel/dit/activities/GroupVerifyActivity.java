/*
 * Sends a request to join a group together with a short verification message; the group arrives as
 * a GroupInfo in the launching intent. initView opens the keyboard. submit validates the text,
 * disables sending and posts the join through ApiClient behind a delayed progress HUD. The
 * response callbacks either re-enable sending or, on a reply without data, post DeleteGroupEvent
 * and close the screen once the success HUD hides. submit schedules showProgressTask, and the
 * callbacks and onDestroy remove it.
 */
package com.valdavel.dit.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.GroupInfo;
import com.valdavel.dit.events.DeleteGroupEvent;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;

public class GroupVerifyActivity extends BaseActivity {
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.tv_send)
    TextView tv_send;

    private GroupInfo groupInfo;
    private long groupId;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_groupverify);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        // The intent must carry a GroupInfo under "info"; without it, getId throws a
        // NullPointerException.
        groupInfo = getIntent().getParcelableExtra("info");
        groupId = groupInfo.getId();
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is requested 200 ms later on the Timer's thread, and the task then cancels
        // the Timer so its thread does not linger.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(etContent, 0);
                timer.cancel();
            }
        }, 200);
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }


    @OnClick({R.id.tv_back, R.id.tv_send})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                exit();
                break;
            case R.id.tv_send:
                submit();
                break;
        }
    }

    /**
     * OkHttp callbacks run off the main thread, so enabling the button is posted to etContent's
     * view. Removing showProgressTask first stops a pending HUD from appearing after a failure.
     */
    private void resetSubmitState() {
        ThreadUtils.removeCallbacks(showProgressTask);
        etContent.post(new Runnable() {
            @Override
            public void run() {
                tv_send.setEnabled(true);
            }
        });
    }


    /**
     * Shows the base activity's svProgressHUD only if the task is still queued when the delay
     * ends. A reply that arrives earlier removes it, so quick requests never show the HUD.
     */
    private Runnable showProgressTask = new Runnable() {
        @Override
        public void run() {
            svProgressHUD.showWithStatus("提交中");
        }
    };

    private void submit() {
        // The trimmed text must be non-empty and at most 50 characters; for example, 51 letters
        // shows a toast and sends nothing.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入验证信息");
        } else if (content.length() > 50) {
            ToastUtils.show("最多不能超过50字符哦");
        } else {
            // The task is queued rather than shown now, so the HUD appears only if the request is
            // still running after the 500 delay.
            ThreadUtils.postDelayed(showProgressTask, 500);
            // Stays disabled until resetSubmitState runs after an error code or a failed request,
            // so a second tap cannot send another join.
            tv_send.setEnabled(false);
            inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            String nonce = UUID.randomUUID().toString();
            String token = PreferenceUtils.getToken("");
            String userId = PreferenceUtils.getUserId();
            // A TreeMap keeps the parameters ordered by key (comment, id, nonce, token, userId)
            // when they reach RequestFactory. The nonce is a fresh random UUID on every submit.
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("nonce", nonce);
            params.put("userId", userId);
            params.put("token", token);
            params.put("comment", content);
            params.put("id", String.valueOf(groupId));
            String url = ApiClient.BASE_URL + "/1.1/chat/group/join";
            Request request = RequestFactory.createRequest(url, params, getClass().getSimpleName());
            ApiClient.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // A failure whose message is "Canceled" is only logged and the send view stays
                    // disabled. Any other failure re-enables it and passes the exception to
                    // handleFailure.
                    if ("Canceled".equals(e.getMessage())) {
                        LogUtils.debug("xxxxxxxxxxx request isCanceled return");
                    } else {
                        resetSubmitState();
                        handleFailure(e);
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    handleCodeAndGetData(response, new ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String data) {

                        }

                        // A reply with no data counts as success. The screen closes once the
                        // success message hides, and DeleteGroupEvent makes GroupOfficialActivity
                        // clear its list.
                        @Override
                        public void onNullData() {
                            ThreadUtils.removeCallbacks(showProgressTask);
                            RxBus.post(new DeleteGroupEvent(), DeleteGroupEvent.class);
                            svProgressHUD.setOnDismissListener(new SVProgressHUD.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    GroupVerifyActivity.this.finish();
                                }
                            }).showSuccessWithStatus("申请成功", SVProgressHUD.SVProgressHUDMaskType.None);
                        }

                        // Any error code cancels the pending HUD and re-enables sending, so the
                        // user can edit the message and send again.
                        @Override
                        public void onErrorCode(String code, String message) {
                            ThreadUtils.removeCallbacks(showProgressTask);
                            resetSubmitState();
                        }
                    });
                }

            });
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Removes a still-queued progress task so the HUD is not shown after the activity is
        // destroyed.
        ThreadUtils.removeCallbacks(showProgressTask);
        super.onDestroy();
    }


}
