package com.valdavel.basiclibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.umeng.analytics.MobclickAgent;
import com.valdavel.basiclibrary.R;
import com.valdavel.basiclibrary.config.DNSManager;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.utils.ImageSumManager;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.ThreadUtils;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.dit.activities.ClearActivity;
import com.valdavel.dit.application.AppManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Base of the libraries' screens (OkHttp 3 requests). onCreate runs the subclass hooks in a fixed
 * order: onCreateView (sets the layout), view binding, then, posted, initData and initView. It ties
 * Glide, page tracking and the screen's requests and subscriptions to the lifecycle, and turns the
 * gateway's replies into ResponseCallback calls on the main thread.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** The gateway's success code. */
    public static final String CODE_SUCCESS = "0001";
    public SVProgressHUD svProgressHUD;
    protected RequestManager glide;
    protected boolean isSetStatusBar = true;
    /** When true, onCreate skips all setup below. */
    protected boolean isClose = false;
    protected boolean showErrorMsg = true;
    /** Whether the progress HUD hides itself 1500 ms after a reply. */
    public boolean autoDismissProgress = true;
    private final List<Runnable> posted = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isClose) {
            return;
        }
        if (svProgressHUD == null) {
            svProgressHUD = new SVProgressHUD(this);
        }
        onCreateView();
        ButterKnife.bind(this);
        if (glide == null) {
            glide = Glide.with((Context) this);
        }
        ImageSumManager.getInstance().reset();
        AppManager.enterActivity(this);
        LogUtils.d("BaseActivity", "enter " + getClass().getSimpleName());
        post(new Runnable() {
            @Override
            public void run() {
                initData();
                initView();
            }
        });
    }

    /** Sets the layout. */
    protected abstract void onCreateView();

    protected abstract void initView();

    protected abstract boolean initData();

    /** Whether the screen's fragments track their pages themselves. */
    protected abstract boolean isCountFragment();

    public RequestManager getGlide() {
        return glide;
    }

    public SVProgressHUD getSVProgressHUD() {
        return svProgressHUD;
    }

    /** Keeps a subscription that ends when the screen closes. */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (glide != null) {
            glide.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCountFragment()) {
            className = getClass().getSimpleName();
            MobclickAgent.a(className);
        }
        MobclickAgent.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isCountFragment()) {
            MobclickAgent.b(className);
        }
        MobclickAgent.a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (glide != null) {
            glide.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        HttpCancelManager.getInstance().cancel(getClass().getSimpleName());
        super.onDestroy();
        synchronized (posted) {
            for (Runnable r : posted) {
                ThreadUtils.removeCallbacks(r);
            }
            posted.clear();
        }
        disposables.dispose();
        if (glide != null) {
            glide.onDestroy();
        }
        AppManager.exitActivity(this);
    }

    public void toast(String text) {
        ToastUtil.show(text);
    }

    public void startActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * Reads the gateway's reply on the calling thread and reports it on the main thread: success
     * ("0001") gives onSuccessCode, then onSuccessGetData with the data's text or onNullData; any
     * other code shows the error (see dealErrorMsg) and gives onErrorCode; an unreadable reply
     * gives onNullData.
     */
    public void handleCodeAndGetData(Response response, final ResponseCallback callback) throws IOException {
        handle(response, callback, true);
    }

    /** As handleCodeAndGetData, without showing the error. */
    public void handleCodeAndGetDataWithoutError(Response response, final ResponseCallback callback) throws IOException {
        handle(response, callback, false);
    }

    private void handle(Response response, final ResponseCallback callback, final boolean showError) throws IOException {
        final String body = response.body().string();
        LogUtils.d("BaseActivity", "reply " + response.code() + " " + body);
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(body)) {
                        callback.onErrorCode("404", body);
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    String code = json.getString("code");
                    if (CODE_SUCCESS.equals(code)) {
                        callback.onSuccessCode();
                        if (json.isNull("data")) {
                            callback.onNullData();
                            return;
                        }
                        callback.onSuccessGetData(json.getString("data"));
                    } else {
                        if (showError) {
                            dealErrorMsg(json, code);
                        }
                        callback.onErrorCode(code, json.optString("msg"));
                    }
                } catch (Exception e) {
                    LogUtils.e("BaseActivity", String.valueOf(e));
                    callback.onNullData();
                    DNSManager.getInstance().dealException(e);
                }
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (autoDismissProgress && svProgressHUD != null && svProgressHUD.f()) {
                            svProgressHUD.g();
                        }
                    }
                }, 1500);
            }
        });
    }

    /**
     * Shows the error of a reply: a refused session (1002, 1006, 1013, 1014, 1018) shows the
     * message and logs out; 1019 and 7001 show nothing; any other code shows the first input
     * error's message, else the reply's message.
     */
    protected void dealErrorMsg(JSONObject json, String code) {
        String msg = json.has("msg") ? json.optString("msg") : json.optString("message", "未知信息");
        switch (code) {
            case "1002":
            case "1006":
            case "1013":
            case "1014":
            case "1018":
                ToastUtil.show(msg);
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(BaseActivity.this, ClearActivity.class));
                    }
                }, 300);
                break;
            case "1019":
            case "7001":
                break;
            default:
                JSONArray errors = json.has("inputErrors") ? JSON.parseArray(json.optString("inputErrors")) : null;
                if (errors != null && !errors.isEmpty() && errors.getJSONObject(0).getString("msg") != null) {
                    msg = errors.getJSONObject(0).getString("msg");
                }
                if (showErrorMsg && !TextUtils.isEmpty(msg) && svProgressHUD != null) {
                    svProgressHUD.d(msg);
                }
                break;
        }
    }

    /** A failed request: the HUD hides and a toast tells of it, unless the screen cancelled it. */
    public void handleFailure(Exception e) {
        if ("Canceled".equals(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
            return;
        }
        DNSManager.getInstance().dealException(e);
        post(new Runnable() {
            @Override
            public void run() {
                if (svProgressHUD != null) {
                    svProgressHUD.g();
                }
                if (showErrorMsg) {
                    ToastUtil.show(getString(R.string.basiclibrary_access_failure));
                }
            }
        });
    }

    /** Hides the soft keyboard. */
    public final void hideKeyBoard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void post(Runnable r) {
        postDelay(r, 0);
    }

    /** Runs the task on the main thread later, unless the screen closes first. */
    public void postDelay(Runnable r, long delayMillis) {
        if (isFinishing()) {
            return;
        }
        synchronized (posted) {
            posted.add(r);
        }
        ThreadUtils.postDelayed(r, delayMillis);
    }

    /** Removes a task that postDelay queued and that hasn't run yet. */
    public void clearTask(Runnable r) {
        if (r != null) {
            ThreadUtils.removeCallbacks(r);
        }
    }

    /** The outcome of a gateway reply. */
    public interface ResponseCallback {
        void onSuccessCode();

        void onSuccessGetData(String data);

        void onErrorCode(String code, String msg);

        void onNullData();
    }

    /** ResponseCallback under its short name. */
    public interface b extends ResponseCallback {
    }
}
