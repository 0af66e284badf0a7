/*
 * Logs a user in with a phone number and an SMS code. Tapping tv_code checks the number, starts a
 * countdown and posts ak, sessionid and mobile through sendCode. Tapping tv_logo checks the
 * number, the code and the agreement box, then posts the same fields plus code through login. Each
 * request runs on the io scheduler and reports to its success or error action on the main thread,
 * and those classes reach the dialog and the code button through the static getters. The service
 * and privacy links open ServiceActivity and SeedingIntimityActivity.
 */
package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import seeding.sdk.core.activity.CountDownTickListener;
import seeding.sdk.core.activity.LoginErrorAction;
import seeding.sdk.core.activity.LoginSuccessAction;
import seeding.sdk.core.activity.SendCodeErrorAction;
import seeding.sdk.core.activity.SendCodeSuccessAction;
import app.seeding.core.api.ApiService;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.CountDownFactory;
import app.seeding.core.util.RxSchedulers;
import app.seeding.core.util.UserSession;
import app.seeding.core.dialog.LoadingDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.brirera.acsqzc.R;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SeedingLoginActivity extends BaseActivity2 implements View.OnClickListener{
    public TextView codeButton;
    public EditText phoneEdit;
    public EditText codeEdit;
    public ImageView backView;
    public CheckBox agreeBox;
    public TextView serviceText;
    public TextView logoText;
    public TextView privacyText;
    /**
     * Because it is static, all instances share this reference and it outlives this activity. Each
     * startCountDown overwrites it with a new timer.
     */
    public static CountDownTimer countDownTimer;
    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_login);
        setLightStatusBar(false);
        // Shown by sendCode and login. Touching outside it does not close it.
        progressDialog = new LoadingDialog(this, R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone_no);

        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.et_phone_code);
        agreeBox = (CheckBox) findViewById(R.id.checkbox);
        // The agreement box starts checked, so login passes that check unless the user unticks it.
        agreeBox.setChecked(true);
        codeButton = (TextView) findViewById(R.id.tv_code);
        codeButton.setOnClickListener(this);
        serviceText = (TextView) findViewById(R.id.tv_service);
        serviceText.setOnClickListener(this);
        logoText = (TextView) findViewById(R.id.tv_logo);
        logoText.setOnClickListener(this);
        privacyText = (TextView) findViewById(R.id.tv_privacy);
        privacyText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any dialog still showing is hidden whenever the activity returns to the foreground or is
        // stopped.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        setStatusBarColor(this, color, 0);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Translucent status bar
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void setStatusBarColor(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        StatusBarUtil.a(activity, color, statusBarAlpha);
    }

    @Override
    public void setLightStatusBar(boolean isLightStatusBar) {
        // false sets the LIGHT_STATUS_BAR flag, and true leaves only LAYOUT_FULLSCREEN. Each call
        // replaces all previous UI flags.
        if (isLightStatusBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Each branch matches one of the five views given this listener in initViews.
        // trackViewOnClick runs after any of them, even after finish().
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_code) {
            sendCode();
        } else if (id == R.id.tv_service) {
            Intent intent = new Intent(SeedingLoginActivity.this, ServiceActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_privacy) {
            Intent intent = new Intent(SeedingLoginActivity.this, SeedingIntimityActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_logo) {
            login();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void sendCode() {
        String phone = phoneEdit.getText().toString();
        // Only the character count is checked: "abcdefghijk" passes, while an 11-digit number
        // typed with two spaces (13 characters) is rejected.
        if(phone==null||phone.length()!=11){
            Toast.makeText(this,"请正确输入手机号",Toast.LENGTH_LONG).show();
            return;
        }
        // The countdown starts before the dialog is shown and the request is sent.
        startCountDown();
        //页面未结束时才显示加载框
        if (!this.isFinishing() && progressDialog != null) {
            progressDialog.show();
        }
        UserSession.getInstance().attach(this);
        Map<String, String> pageMap = new TreeMap<>();
        pageMap.put("ak", ApiParams.getAppKey());
        // prepareSession is called before the session id is read.
        ApiParams.prepareSession();
        pageMap.put("sessionid",ApiParams.getSessionId());
        pageMap.put("mobile", phone);
        ApiService service = new ApiService();
        Gson gson = new Gson();
        //将参数转化为json类型字符串
        String string = gson.toJson(pageMap);
        //添加到body中
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), string);
        // The result goes to SendCodeSuccessAction or SendCodeErrorAction on the main thread.
        service.sendCode(body).observeOn(RxSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SendCodeSuccessAction(this), new SendCodeErrorAction(this));
    }

    private void startCountDown() {
        // Builds the timer from 60000 and 1000, which in CountDownTimer terms is a 60-second count
        // with one-second ticks, and binds CountDownTickListener to this activity. The new timer
        // replaces the static reference.
        countDownTimer = CountDownFactory.getInstance().create(60000, 1000, new CountDownTickListener(this));
        countDownTimer.start();
    }

    private void login() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if(phone==null||phone.length()!=11){
            Toast.makeText(this,"请正确输入手机号",Toast.LENGTH_LONG).show();
            return;
        }

        // With these conditions only an empty code is rejected. For "" all three parts hold, while
        // any non-empty code such as "12" fails equals("") and goes on to the next check.
        if(code!=null&code.equals("")&&code.length()!=4){
            Toast.makeText(this,"请正确输入验证码",Toast.LENGTH_LONG).show();
            return;
        }
        // Login is refused while the agreement box is unticked.
        if(!agreeBox.isChecked()){
            Toast.makeText(this,"请勾选同意后再开启插件",Toast.LENGTH_SHORT).show();
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        UserSession.getInstance().attach(this);
        // TreeMap ordering makes Gson write ak, code, mobile, sessionid in that order.
        Map<String, String> pageMap = new TreeMap<>();
        pageMap.put("ak", ApiParams.getAppKey());
        ApiParams.prepareSession();
        pageMap.put("sessionid",ApiParams.getSessionId());

        pageMap.put("mobile", phone);
        pageMap.put("code", code);
        ApiService service = new ApiService();
        Gson gson = new Gson();
        //将参数转化为json类型字符串
        String string = gson.toJson(pageMap);
        //添加到body中
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), string);
        // LoginSuccessAction also receives the entered phone number.
        service.login(body).observeOn(RxSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LoginSuccessAction(this, phone), new LoginErrorAction(this));
    }

    /**
     * Static getters let the action and listener classes reach the dialog and the code button.
     */
    public static LoadingDialog getProgressDialog(SeedingLoginActivity s) {
        return s.progressDialog;
    }
    public static TextView getCodeButton(SeedingLoginActivity s) {
        return s.codeButton;
    }
}
