package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import app.seeding.core.activity.ClosePermissionListener;
import app.seeding.core.activity.MySnackbarClickListener;
import app.seeding.core.activity.OpenPermissionListener;
import app.seeding.core.activity.RefreshRunnable;
import app.seeding.core.activity.UserInfoErrorHandler;
import app.seeding.core.activity.UserInfoSuccessHandler;
import app.seeding.core.api.ApiService;
import app.seeding.core.helper.ResultPageHelper;
import app.seeding.core.helper.SignInHelper;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.AppConfig;
import app.seeding.core.util.RxSchedulers;
import app.seeding.core.util.SettingsStore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.brirera.acsqzc.R;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * "My" profile screen. It is its own click listener, and each click is dispatched by view id in
 * onClick.
 */
public class SeedingMyActivity extends BaseActivity2 implements View.OnClickListener {
    public Runnable refreshTask = new RefreshRunnable(this);
    private Disposable userInfoDisposable;
    public RelativeLayout snackbarLayout;
    public RelativeLayout orderLayout;
    public TextView goldSizeView;
    public TextView tipView;
    public TextView integralLookView;
    public ImageView settingIcon;
    public RelativeLayout loginLayout;
    public TextView loginText;
    public ImageView avatarView;
    public LinearLayout loginContainer;

    /**
     * Called from every onResume, so user info is fetched again each time the screen comes back.
     */
    private void loadUserInfo() {
        Map<String, String> hashMap = new TreeMap<>();
        hashMap.put("ak", ApiParams.getAppKey());
        ApiParams.getInstance();
        hashMap.put("sessionid", ApiParams.getSessionId());
        ApiService mApiService = new ApiService();
        Gson gson = new Gson();
        this.userInfoDisposable = mApiService.getUserInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(hashMap))).observeOn(RxSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new UserInfoSuccessHandler(this), new UserInfoErrorHandler(this));
    }

    private void initView() {
        this.integralLookView = (TextView) findViewById(R.id.tv_to_look);
        this.goldSizeView = (TextView) findViewById(R.id.tv_gode_size);
        this.settingIcon = (ImageView) findViewById(R.id.iv_to_setting);
        this.loginLayout = (RelativeLayout) findViewById(R.id.rl_login);
        this.loginText = (TextView) findViewById(R.id.tv_to_login);
        this.orderLayout = (RelativeLayout) findViewById(R.id.rl_order);
        this.integralLookView.setOnClickListener(this);
        findViewById(R.id.tv_to_goods).setOnClickListener(this);
        findViewById(R.id.tv_sign_in).setOnClickListener(this);
        findViewById(R.id.rl_score).setOnClickListener(this);
        findViewById(R.id.tv_shengqian).setOnClickListener(this);
        findViewById(R.id.tv_gode_result).setOnClickListener(this);
        this.avatarView = (ImageView) findViewById(R.id.iv_photo);
        this.loginContainer = (LinearLayout) findViewById(R.id.ll_to_login);
        findViewById(R.id.rl_invite_friend).setOnClickListener(this);
        findViewById(R.id.tv_goods_order).setOnClickListener(this);
        findViewById(R.id.tv_wm_order).setOnClickListener(this);
        findViewById(R.id.tv_other_order).setOnClickListener(this);
        // 0 is View.VISIBLE.
        this.orderLayout.setVisibility(0);
        this.snackbarLayout = (RelativeLayout) findViewById(R.id.sncakbar_relativeLayout);
        TextView tips_content = (TextView) findViewById(R.id.tv_content);
        tips_content.setText(AppConfig.appName + "发生故障，需要手动开启");
        this.snackbarLayout.setOnClickListener(new MySnackbarClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        super.onResume();
        // uiHandler comes from BaseActivity2. refreshTask runs 1.5 s after each resume.
        this.uiHandler.postDelayed(this.refreshTask, 1500L);
        // A non-empty "user_mobile" means logged in. getString must not return null here, or
        // equals throws.
        if (!SettingsStore.getInstance().getString("user_mobile").equals("")) {
            this.loginText.setText(SettingsStore.getInstance().getString("user_mobile"));
            this.avatarView.setImageResource(R.mipmap.login_photo);
            // Removing the listeners stops a logged-in user from opening the login screen by
            // tapping the avatar.
            this.avatarView.setOnClickListener(null);
            this.loginContainer.setOnClickListener(null);
        } else {
            this.avatarView.setImageResource(R.mipmap.photo);
            this.avatarView.setOnClickListener(this);
            this.loginContainer.setOnClickListener(this);
        }
        // The icon and its listener are chosen again on every resume, so they follow the current
        // permission state.
        if (AczkHelpManager.isOPenAllPermission()) {
            this.settingIcon.setImageResource(R.mipmap.open_permission);
            this.settingIcon.setOnClickListener(new OpenPermissionListener(this));
        } else {
            this.settingIcon.setImageResource(R.mipmap.close_permission);
            this.settingIcon.setOnClickListener(new ClosePermissionListener(this));
        }
        loadUserInfo();
    }

    @Override
    public void onPause() {
        // The request is sent again by loadUserInfo, and refreshTask posted again, on the next resume.
        this.uiHandler.removeCallbacks(this.refreshTask);
        if (this.userInfoDisposable != null) {
            this.userInfoDisposable.dispose();
            this.userInfoDisposable = null;
        }
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.my_seeding_seeding_fragment);
        setStatusBarMode(false);
        initView();
    }

    /**
     * 2048 adds FLAG_FORCE_NOT_FULLSCREEN and 1024 clears FLAG_FULLSCREEN. 1280 is LAYOUT_STABLE
     * (256) plus LAYOUT_FULLSCREEN (1024), so content draws under the status bar.
     */
    @Override
    public void setStatusBarColor(@ColorInt int color) {
        Window window = getWindow();
        applyStatusBarColor(this, color, 0);
        window.addFlags(2048);
        window.clearFlags(1024);
        window.getDecorView().setSystemUiVisibility(1280);
    }

    @Override
    public void applyStatusBarColor(Activity activity, @ColorInt int statusColor, @IntRange(from = 0,
            to = 255) int alpha) {
        StatusBarUtil.a(activity, statusColor, alpha);
    }

    @Override
    public void setStatusBarMode(boolean fullScreen) {
        // The flags replace those set in setStatusBarColor. false gives 9216, which is
        // LIGHT_STATUS_BAR (8192) plus LAYOUT_FULLSCREEN (1024), so LAYOUT_STABLE is dropped and
        // the icons turn dark. true gives only 1024.
        if (fullScreen) {
            getWindow().getDecorView().setSystemUiVisibility(1024);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(9216);
        }
    }

    /**
     * Routes by view id. An id that matches no branch opens nothing, but trackViewOnClick still
     * runs for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.tv_to_look) {
            startActivity(new Intent(this, IntegralListActivity.class));
        } else if (view.getId() == R.id.rl_score) {
            Intent intent = new Intent(this, AczkWebViewActivity.class);
            intent.putExtra("title", "积分兑换");
            intent.putExtra("url", "https://www.shop.example/weixin/tb/pd/lp");
            startActivity(intent);
        } else if (view.getId() == R.id.iv_photo || view.getId() == R.id.ll_to_login) {
            startActivity(new Intent(this, SeedingLoginActivity.class));
        } else if (view.getId() == R.id.tv_shengqian) {
            Intent intent2 = new Intent(this, AczkWebViewActivity.class);
            intent2.putExtra("url", "https://www.shop.example/weixin/tb/pd/sn/2846/3");
            intent2.putExtra("title", "每日种草攻略");
            startActivity(intent2);
        } else if (view.getId() == R.id.tv_gode_result) {
            ResultPageHelper.show(this);
        } else if (view.getId() == R.id.tv_to_goods) {
            // Opens the same page and title as rl_score.
            Intent intent3 = new Intent(this, AczkWebViewActivity.class);
            intent3.putExtra("title", "积分兑换");
            intent3.putExtra("url", "https://www.shop.example/weixin/tb/pd/lp");
            startActivity(intent3);
        } else if (view.getId() == R.id.tv_goods_order) {
            Intent intent4 = new Intent(this, SeedingOrderActivity.class);
            // Order type is passed as a string: "1" here, "2" and "3" below.
            intent4.putExtra("type", "1");
            startActivity(intent4);
        } else if (view.getId() == R.id.tv_wm_order) {
            Intent intent5 = new Intent(this, SeedingOrderActivity.class);
            intent5.putExtra("type", "2");
            startActivity(intent5);
        } else if (view.getId() == R.id.tv_other_order) {
            Intent intent6 = new Intent(this, SeedingOrderActivity.class);
            intent6.putExtra("type", "3");
            startActivity(intent6);
        } else if (view.getId() == R.id.rl_invite_friend) {
            startActivity(new Intent(this, SeedingWinRecordActivity.class));
        } else if (view.getId() == R.id.tv_sign_in) {
            SignInHelper.show(this, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
