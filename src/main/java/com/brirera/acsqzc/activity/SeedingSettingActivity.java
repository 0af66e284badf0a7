/*
 * Shows eleven toggle switches whose state lives in SettingsStore boolean keys, loads the server's
 * copy on start, and sends the full set back after every toggle. onCreate first draws the switches
 * from stored values in initViews, then requestSettings asks the server. applySettingModel,
 * reached through the static bindSettingModel, writes a reply into SettingsStore, loads the QR
 * image and re-runs initViews to redraw. Nine keys, setting_taobao through setting_choujiang, are
 * kept inverted: a stored true shows seach_off and is sent as "0". setting_voice and setting_autio
 * are kept direct, and both directions use the same mappings, so a value survives a round trip
 * unchanged.
 */
package com.brirera.acsqzc.activity;

import app.seeding.core.activity.BaseActivity2;
import sdk.core.app.activity.LoadSettingsErrorHandler;
import sdk.core.app.activity.LoadSettingsSuccessHandler;
import sdk.core.app.activity.PrivacyClickListener;
import sdk.core.app.activity.SaveSettingsErrorHandler;
import sdk.core.app.activity.SaveSettingsSuccessHandler;
import sdk.core.app.activity.ServiceClickListener;
import app.seeding.core.api.ApiService;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.RxSchedulers;
import app.seeding.core.util.SettingsStore;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.model.SeedingSettingModel;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.picasso.Picasso;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SeedingSettingActivity extends BaseActivity2 implements View.OnClickListener {
    public ImageView backView;
    /**
     * Each switch image reflects the SettingsStore key with the same suffix, e.g. taobaoSwitch and
     * setting_taobao.
     */
    public ImageView taobaoSwitch;
    public ImageView jingdongSwitch;
    public ImageView pinduoduoSwitch;
    public ImageView meituanSwitch;
    public ImageView elemeSwitch;
    public ImageView videoSwitch;
    public ImageView redSwitch;
    public ImageView daySwitch;
    public ImageView choujiangSwitch;
    /**
     * voiceSwitch and autioSwitch use the direct mapping, unlike the nine switches above.
     */
    public ImageView voiceSwitch;
    public ImageView autioSwitch;
    /**
     * Filled by applySettingModel from the reply's image URL.
     */
    public ImageView qrImageView;

    @Override
    public void setStatusColor(int color) {
        Window window = getWindow();
        // Transparent status color at alpha 0; the setFullscreen call that follows in onCreate
        // replaces the system UI flags set here.
        applyStatusColor(this, color, 0);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void applyStatusColor(Activity activity, @ColorInt int statusColor, @IntRange(from = 0L, to = 255L) int alpha) {
        StatusBarUtil.a(activity, statusColor, alpha);
    }

    @Override
    public void setFullscreen(boolean enable) {
        if (enable) {
            // 内容延伸到状态栏下
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // 内容延伸到状态栏下，状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_setting);
        // Passing true leaves LAYOUT_FULLSCREEN as the only system UI flag, without
        // LIGHT_STATUS_BAR.
        setFullscreen(true);
        // Switches are drawn from locally stored values first, so they show a state before the
        // server reply arrives.
        initViews();
        requestSettings();
    }

    private void requestSettings() {
        // The body carries only sessionid and ak; here ApiParams.init() runs before either value
        // is read.
        ApiService apiService = new ApiService();
        Gson gson = new Gson();
        Map<String, String> paramsMap = new TreeMap<>();
        ApiParams.init();
        paramsMap.put("sessionid", ApiParams.getSessionId());
        paramsMap.put("ak", ApiParams.getAk());
        String json = gson.toJson(paramsMap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        // The request runs on Schedulers.io() and the two handlers, each given this activity, are
        // observed through RxSchedulers.mainThread(); the returned subscription is not stored.
        apiService.fetchSettings(body).observeOn(RxSchedulers.mainThread())
                     .subscribeOn(Schedulers.io())
                     .subscribe(new LoadSettingsSuccessHandler(this), new LoadSettingsErrorHandler(this));
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        taobaoSwitch = (ImageView) findViewById(R.id.iv_setting_taobao);
        jingdongSwitch = (ImageView) findViewById(R.id.iv_setting_jingdong);
        pinduoduoSwitch = (ImageView) findViewById(R.id.iv_setting_pinduoduo);
        meituanSwitch = (ImageView) findViewById(R.id.iv_setting_meituan);
        elemeSwitch = (ImageView) findViewById(R.id.iv_setting_eleme);
        videoSwitch = (ImageView) findViewById(R.id.iv_setting_video);
        redSwitch = (ImageView) findViewById(R.id.iv_setting_red);
        daySwitch = (ImageView) findViewById(R.id.iv_setting_day);
        choujiangSwitch = (ImageView) findViewById(R.id.iv_setting_choujiang);
        voiceSwitch = (ImageView) findViewById(R.id.iv_setting_voice);
        autioSwitch = (ImageView) findViewById(R.id.iv_setting_autio);
        qrImageView = (ImageView) findViewById(R.id.iv_imageView);
        // Back and all eleven switches go to onClick; the two text links below get their own
        // listener objects.
        backView.setOnClickListener(this);
        taobaoSwitch.setOnClickListener(this);
        jingdongSwitch.setOnClickListener(this);
        pinduoduoSwitch.setOnClickListener(this);
        meituanSwitch.setOnClickListener(this);
        elemeSwitch.setOnClickListener(this);
        videoSwitch.setOnClickListener(this);
        redSwitch.setOnClickListener(this);
        daySwitch.setOnClickListener(this);
        choujiangSwitch.setOnClickListener(this);
        voiceSwitch.setOnClickListener(this);
        autioSwitch.setOnClickListener(this);

        // Inverted mapping: stored true shows seach_off, false shows seach_on.
        taobaoSwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_taobao") ? R.mipmap.seach_off : R.mipmap.seach_on);
        jingdongSwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_jingdong") ? R.mipmap.seach_off : R.mipmap.seach_on);
        pinduoduoSwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_pinduoduo") ? R.mipmap.seach_off : R.mipmap.seach_on);
        meituanSwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_meituan") ? R.mipmap.seach_off : R.mipmap.seach_on);
        elemeSwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_eleme") ? R.mipmap.seach_off : R.mipmap.seach_on);
        videoSwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_video") ? R.mipmap.seach_off : R.mipmap.seach_on);
        redSwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_red") ? R.mipmap.seach_off : R.mipmap.seach_on);
        daySwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_day") ? R.mipmap.seach_off : R.mipmap.seach_on);
        choujiangSwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_choujiang") ? R.mipmap.seach_off : R.mipmap.seach_on);
        // Direct mapping: stored true shows seach_on, false shows seach_off.
        voiceSwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_voice") ? R.mipmap.seach_on : R.mipmap.seach_off);
        autioSwitch.setImageResource(
                SettingsStore.getInstance().getBoolean("setting_autio") ? R.mipmap.seach_on : R.mipmap.seach_off);

        // Because applySettingModel re-runs initViews, these calls replace the earlier listeners
        // with new instances instead of adding more.
        findViewById(R.id.tv_service).setOnClickListener(new ServiceClickListener(this));
        findViewById(R.id.tv_privacy).setOnClickListener(new PrivacyClickListener(this));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        // finish() ends the screen; the click is still tracked at the end of this method.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_setting_taobao) {
            // Each of the nine inverted branches flips the stored value, sets the matching icon,
            // then sends all settings. Example: setting_taobao false (icon seach_on) becomes true,
            // the icon turns seach_off, and saveSettings sends setting_taobao as "0".
            if (SettingsStore.getInstance().getBoolean("setting_taobao")) {
                SettingsStore.getInstance().putBoolean("setting_taobao", false);
                taobaoSwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_taobao", true);
                taobaoSwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        } else if (v.getId() == R.id.iv_setting_jingdong) {
            if (SettingsStore.getInstance().getBoolean("setting_jingdong")) {
                SettingsStore.getInstance().putBoolean("setting_jingdong", false);
                jingdongSwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_jingdong", true);
                jingdongSwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        } else if (v.getId() == R.id.iv_setting_pinduoduo) {
            if (SettingsStore.getInstance().getBoolean("setting_pinduoduo")) {
                SettingsStore.getInstance().putBoolean("setting_pinduoduo", false);
                pinduoduoSwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_pinduoduo", true);
                pinduoduoSwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        } else if (v.getId() == R.id.iv_setting_meituan) {
            if (SettingsStore.getInstance().getBoolean("setting_meituan")) {
                SettingsStore.getInstance().putBoolean("setting_meituan", false);
                meituanSwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_meituan", true);
                meituanSwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        } else if (v.getId() == R.id.iv_setting_eleme) {
            if (SettingsStore.getInstance().getBoolean("setting_eleme")) {
                SettingsStore.getInstance().putBoolean("setting_eleme", false);
                elemeSwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_eleme", true);
                elemeSwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        } else if (v.getId() == R.id.iv_setting_video) {
            if (SettingsStore.getInstance().getBoolean("setting_video")) {
                SettingsStore.getInstance().putBoolean("setting_video", false);
                videoSwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_video", true);
                videoSwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        } else if (v.getId() == R.id.iv_setting_red) {
            if (SettingsStore.getInstance().getBoolean("setting_red")) {
                SettingsStore.getInstance().putBoolean("setting_red", false);
                redSwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_red", true);
                redSwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        } else if (v.getId() == R.id.iv_setting_day) {
            if (SettingsStore.getInstance().getBoolean("setting_day")) {
                SettingsStore.getInstance().putBoolean("setting_day", false);
                daySwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_day", true);
                daySwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        } else if (v.getId() == R.id.iv_setting_choujiang) {
            if (SettingsStore.getInstance().getBoolean("setting_choujiang")) {
                SettingsStore.getInstance().putBoolean("setting_choujiang", false);
                choujiangSwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_choujiang", true);
                choujiangSwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        } else if (v.getId() == R.id.iv_setting_voice) {
            // Direct branches test the negated value: false becomes true, the icon turns seach_on,
            // and saveSettings sends "1".
            if (!SettingsStore.getInstance().getBoolean("setting_voice")) {
                SettingsStore.getInstance().putBoolean("setting_voice", true);//播报1
                voiceSwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_voice", false);//播报0
                voiceSwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        } else if (v.getId() == R.id.iv_setting_autio) {
            if (!SettingsStore.getInstance().getBoolean("setting_autio")) {
                SettingsStore.getInstance().putBoolean("setting_autio", true);
                autioSwitch.setImageResource(R.mipmap.seach_on);
            } else {
                SettingsStore.getInstance().putBoolean("setting_autio", false);
                autioSwitch.setImageResource(R.mipmap.seach_off);
            }
            saveSettings();
        }

        // Runs after every branch, including the back click that has already called finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void saveSettings() {
        // Sends every setting, not just the changed one, read from SettingsStore after the click
        // handler has already updated it.
        Map<String, String> paramsMap = new TreeMap<>();
        ApiParams.init();
        paramsMap.put("sessionid", ApiParams.getSessionId());
        paramsMap.put("ak", ApiParams.getAk());
        // Nine inverted keys: stored true is sent as "0", false as "1".
        paramsMap.put("setting_taobao", SettingsStore.getInstance().getBoolean("setting_taobao") ? "0" : "1");
        paramsMap.put("setting_jingdong", SettingsStore.getInstance().getBoolean("setting_jingdong") ? "0" : "1");
        paramsMap.put("setting_pinduoduo", SettingsStore.getInstance().getBoolean("setting_pinduoduo") ? "0" : "1");
        paramsMap.put("setting_meituan", SettingsStore.getInstance().getBoolean("setting_meituan") ? "0" : "1");
        paramsMap.put("setting_eleme", SettingsStore.getInstance().getBoolean("setting_eleme") ? "0" : "1");
        paramsMap.put("setting_video", SettingsStore.getInstance().getBoolean("setting_video") ? "0" : "1");
        paramsMap.put("setting_red", SettingsStore.getInstance().getBoolean("setting_red") ? "0" : "1");
        paramsMap.put("setting_day", SettingsStore.getInstance().getBoolean("setting_day") ? "0" : "1");
        paramsMap.put("setting_choujiang", SettingsStore.getInstance().getBoolean("setting_choujiang") ? "0" : "1");
        // Direct keys: stored true is sent as "1", false as "0".
        paramsMap.put("setting_voice", SettingsStore.getInstance().getBoolean("setting_voice") ? "1" : "0");

        paramsMap.put("setting_autio", SettingsStore.getInstance().getBoolean("setting_autio") ? "1" : "0");

        ApiService apiService = new ApiService();
        Gson gson = new Gson();
        String json = gson.toJson(paramsMap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        // No subscribeOn or observeOn is applied here, so the handlers run on whatever threads the
        // stream from ApiService.saveSettings uses; the returned Disposable is not kept.
        apiService.saveSettings(body).subscribe(new SaveSettingsSuccessHandler(this), new SaveSettingsErrorHandler(this));
    }

    /**
     * Static entry point that applies a SeedingSettingModel through the private applySettingModel
     * for code outside the class.
     */
    public static void bindSettingModel(SeedingSettingActivity activity, SeedingSettingModel
            settingModel) {
        activity.applySettingModel(settingModel);
    }

    private void applySettingModel(SeedingSettingModel settings) {
        // Inverted keys: a server "0" is stored as true and any other value, including "1", as
        // false; each getter must return non-null, since equals is called on its result.
        SettingsStore.getInstance().putBoolean("setting_taobao", settings.getSetting_taobao().equals("0"));
        SettingsStore.getInstance().putBoolean("setting_jingdong", settings.getSetting_jingdong().equals("0"));
        SettingsStore.getInstance().putBoolean("setting_pinduoduo", settings.getSetting_pinduoduo().equals("0"));
        SettingsStore.getInstance().putBoolean("setting_meituan", settings.getSetting_meituan().equals("0"));
        SettingsStore.getInstance().putBoolean("setting_eleme", settings.getSetting_eleme().equals("0"));
        SettingsStore.getInstance().putBoolean("setting_video", settings.getSetting_video().equals("0"));
        SettingsStore.getInstance().putBoolean("setting_red", settings.getSetting_red().equals("0"));
        SettingsStore.getInstance().putBoolean("setting_day", settings.getSetting_day().equals("0"));
        SettingsStore.getInstance().putBoolean("setting_choujiang", settings.getSetting_choujiang().equals("0"));

        // Direct keys: anything other than "0" is stored as true, so "1" becomes true and "0"
        // becomes false.
        SettingsStore.getInstance().putBoolean("setting_voice", !settings.getSetting_voice().equals("0"));

        SettingsStore.getInstance().putBoolean("setting_autio", !settings.getSetting_autio().equals("0"));

        // A null or empty image leaves qrImageView unchanged; otherwise Picasso loads it, showing
        // R.mipmap.ewm while loading and on failure.
        boolean image = !TextUtils.isEmpty(settings.getImage());
        if (image) {
            Picasso.with(this).load(settings.getImage()).placeholder(R.mipmap.ewm).error(R.mipmap.ewm).into(qrImageView);
        }
        // Re-run to redraw every switch from the values just stored; it also reassigns the view
        // fields and click listeners.
        initViews();
    }
}
