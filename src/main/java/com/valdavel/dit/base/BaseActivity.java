/*
 * Base screen that the app's activities extend. When isClose is false, onCreate sets up
 * swipe-back, a progress HUD, the status-bar colour, ButterKnife binding and a Glide request
 * manager, and registers with AppManager. It then runs the subclass's initData and initView at
 * once for the home screen, or after one posted message for any other screen. Network replies
 * travel from send through OkHttp into handleCodeAndGetData, which reads the body on the callback
 * thread and posts parsing and dispatch onto the activity's handler. All posts go through
 * postDelay, which marks the handler so onDestroy clears its queue. The keyboard helpers share one
 * static InputMethodManager.
 */
package com.valdavel.dit.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.activities.ClearActivity;
import com.valdavel.dit.activities.HomeActivity;
import com.valdavel.dit.application.AppManager;
import com.valdavel.dit.application.DNSManager;
import com.valdavel.dit.application.LNApplication;
import com.valdavel.dit.beans.InputErrors;
import com.valdavel.dit.beans.NotifycationBean;
import com.valdavel.dit.events.ClearNotifationEvent;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.ImageLoaderManager;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.PageNameUtils;
import com.valdavel.dit.utils.StatusBarUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.widegts.AlertDialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply onCreateView, initView, initData and isCountFragment; the first three run only
 * when isClose is false at onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private String className;
    protected RequestManager glide;
    public SVProgressHUD svProgressHUD;
    protected boolean isSetStatusBar = true;
    /**
     * Gates the failure toast in handleFailure; onCreate sets it back to true for every screen
     * other than the home screen.
     */
    protected boolean showErrorMsg=true;
    protected WeakActivityHandler mHandler;
    /**
     * If this is already true when onCreate runs, the whole setup is skipped, including
     * onCreateView, binding, registration and delayInit.
     */
    protected boolean isClose = false;
    /**
     * Set from the "isNotifation" intent extra in delayInit; while true, every onStart posts the
     * two notification events.
     */
    protected boolean isFromNoti;
    public boolean autoDismissProgress=true; // 是否自动隐藏菊花，默认设置为true，有需要设置为false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything is posted, because onCreate and the request callbacks both post
        // through this handler.
        mHandler=new WeakActivityHandler(this);
        // Reset before onCreateView, so a subclass that sets it to false inside onCreateView skips
        // the status-bar colouring below.
        isSetStatusBar = true;
        if (!isClose) {
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getCurrentPage(this)
                    .setSwipeBackEnable(true)//设置是否可滑动
                    .setSwipeEdgePercent(0.08f)
                    .setSwipeSensitivity(0.5f)//对横向滑动手势的敏感程度。0为迟钝 1为敏感
                    .setScrimColor(Color.TRANSPARENT);
            if (svProgressHUD == null) {
                svProgressHUD = new SVProgressHUD(this);
            }
            // The subclass must set its content view here, because ButterKnife.bind below binds
            // fields against the activity's inflated layout.
            onCreateView();
            if (isSetStatusBar) {
                StatusBarUtils.setColor(this,getResources().getColor(R.color.titleColor));

            }
            ButterKnife.bind(this);
            if (glide == null) {
                glide = Glide.with((Context) this);
            }
            resetImageSum();
            LogUtils.debug("baseactivityenterActivity=" + this.getClass().getSimpleName());
            // Paired with AppManager.exitActivity in onDestroy.
            AppManager.enterActivity(this);
            /**
             * 首页不做延迟处理
             */
            if (this instanceof HomeActivity) {
                delayInit();
            } else {
                // 其他页面放到消息队列中再初始化
                post(new Runnable() {
                    @Override
                    public void run() {
                        delayInit();
                    }
                });
                // Only screens other than the home screen reset this; the home screen keeps its
                // field value.
                showErrorMsg=true;
            }
        }
    }

    /**
     * 延迟加载
     */
    private void delayInit() {
        // The boolean returned by initData is ignored here, and initView always follows it.
        initData();
        isFromNoti = getIntent().getBooleanExtra("isNotifation", false);
        // The first onStart of a queued screen ran before this read, so post its events here.
        if (isFromNoti && !(this instanceof HomeActivity)) {
            RxBus.post(new ClearNotifationEvent(2), ClearNotifationEvent.class);
            RxBus.post(new NotifycationBean(5), NotifycationBean.class);
        }
        initView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected abstract void onCreateView();

    protected abstract void initView();

    protected abstract boolean initData();

    protected abstract boolean isCountFragment();

    public RequestManager getGlide() {
        return glide;
    }

    public SVProgressHUD getSVProgressHUD() {
        return svProgressHUD;
    }

    @Override
    protected void onStart() {
        super.onStart();
        glide.onStart();
        if (isFromNoti) {
            RxBus.post(new ClearNotifationEvent(2), ClearNotifationEvent.class);
            RxBus.post(new NotifycationBean(5), NotifycationBean.class);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (glide != null)
            glide.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels in-flight calls tagged with this class's simple name, which is the tag that send
        // passes to RequestFactory; it runs before super.onDestroy.
        ApiClient.getOkHttpClient().cancel(this.getClass().getSimpleName());
        super.onDestroy();
        // If any teardown step throws, the rest of this block is skipped and the exception is
        // printed, but the handler cleanup below still runs.
        try {
            SwipeBackHelper.onDestroy(this);
            glide.onDestroy();
            ButterKnife.unbind(this);
            AppManager.exitActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The queue is cleared only if postDelay ever queued something. Nulling mHandler
        // afterwards turns any later postDelay into a no-op.
        if (mIsNeedRemovePostCallbacks && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        glide.onLowMemory();
    }

    /**
     * The context argument only names the package for the Intent, and the launch always goes
     * through this activity.
     */
    public void startActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        this.startActivity(intent);
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uMengResume();
    }

    protected void uMengResume() {
        // When isCountFragment is false, the activity reports itself as a page. Otherwise
        // BaseFragment.onResume reports the fragment pages instead.
        if (!isCountFragment()) {
            // Stored so that uMengPause ends the same page name that was started.
            className = PageNameUtils.getPageName(this);
            MobclickAgent.onPageStart(className);
        }
        MobclickAgent.onResume(this);
    }

    protected void uMengPause() {
        if (!isCountFragment()) {
            MobclickAgent.onPageEnd(className);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
        uMengPause();
    }

    @Override
    public void onBackPressed() {
        // If the video player handles the back press, the activity does not go back.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * 请求数据
     *
     * @param response
     * @param callback
     * @throws IOException
     */
    public void handleCodeAndGetData(Response response, ResponseCallback callback) throws IOException {
        // The body is read to a string on the OkHttp callback thread, before posting; the runnable
        // then works only on that string.
        final String body = response.body().string();
        LogUtils.debug("原始数据" + body);
        LogUtils.debug("原始数据--" + response.code());
        LogUtils.json(body);
        // Parsing and every callback run on the handler's thread. If the activity is finishing or
        // destroyed, postDelay drops the runnable and the callback never fires.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty body is reported as code "404". The return skips the delayed HUD
                    // dismissal scheduled at the end of this runnable.
                    if (TextUtils.isEmpty(body)) {
                        callback.onErrorCode("404", body);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(body);
                    String code = jsonObject.getString("code");
                    // A success code calls onSuccessCode first. For
                    // {"code":"0001","data":{"id":1}}, onSuccessGetData receives the text
                    // {"id":1}. A missing or JSON-null "data" calls onNullData and returns before
                    // the HUD dismissal.
                    if ("0001".equals(code)) {
                        callback.onSuccessCode();
                        if (jsonObject.isNull("data")) {
                            callback.onNullData();
                            return;
                        } else {
                            callback.onSuccessGetData(jsonObject.getString("data"));
                        }

                    } else {
                        // Global handling in dealErrorMsg runs before the callback. The callback's
                        // msg comes from optString("msg"), so it is "" when the server used
                        // "message" instead.
                        dealErrorMsg(jsonObject, code);
                        callback.onErrorCode(code, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNullData();
                    DNSManager.getInstance().dealException(e);
                }
                // Schedules the HUD dismissal 1.5 s after dispatch, but only when
                // autoDismissProgress is true.
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        if(autoDismissProgress) {
                            if (svProgressHUD != null && svProgressHUD.isShowing() && !svProgressHUD.i()) {
                                svProgressHUD.dismiss();
                            }
                        }
                    }
                }, 1500);
            }
        });

    }

    /**
     * 请求数据
     * 不统一错误提示
     *
     * @param response
     * @param callback
     * @throws IOException
     */
    public void handleCodeAndGetDataWithoutError(Response response, ResponseCallback callback) throws IOException {
        // Same flow as handleCodeAndGetData, except that dealErrorMsg is never called for error
        // codes and the delayed dismissal does not check svProgressHUD.i().
        final String body = response.body().string();
        LogUtils.debug("原始数据" + body);
        LogUtils.debug("原始数据--" + response.code());
        LogUtils.json(body);
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(body)) {
                        callback.onErrorCode("404", body);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(body);
                    String code = jsonObject.getString("code");
                    if ("0001".equals(code)) {
                        callback.onSuccessCode();
                        if (jsonObject.isNull("data")) {
                            callback.onNullData();
                            return;
                        } else {
                            callback.onSuccessGetData(jsonObject.getString("data"));
                        }

                    } else {
                        callback.onErrorCode(code, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNullData();
                    DNSManager.getInstance().dealException(e);
                }
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (autoDismissProgress) {
                            if (svProgressHUD != null && svProgressHUD.isShowing()) {
                                svProgressHUD.dismiss();
                            }
                        }
                    }
                }, 1500);
            }
        });

    }

    protected void dealErrorMsg(JSONObject jsonObject, String code) throws JSONException {
        // The message is taken from "msg", then from "message", and otherwise falls back to a
        // fixed text.
        String msg = "";
        if (jsonObject.has("msg")) {
            msg = jsonObject.getString("msg");

        } else if (jsonObject.has("message")) {
            msg = jsonObject.getString("message");

        } else {
            msg = "未知信息";
        }
        LogUtils.debug("code" + code);
        switch (code) {
            // These five codes show the message, then open ClearActivity 300 ms later.
            case "1002":
            case "1006":
            case "1013":
            case "1014":
            case "1018":
                ToastUtils.show(msg);
                postDelay(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(BaseActivity.this, ClearActivity.class);
                        BaseActivity.this.startActivity(i);
                    }
                }, 300);

                break;
            // These two codes get no global handling; only the caller's onErrorCode sees them.
            case "1019":
            case "7001":
                break;
            default:
                // Codes beginning with "E", such as "E100", show a dialog if proceErrorCodeWithMsg
                // allows it and return before the HUD path below.
                if (code.startsWith("E")) {
                    if (proceErrorCodeWithMsg(code, msg)) {
                        // 一定要使用业务逻辑的context，也就是Activity实例
                        AlertDialogUtils.showMsgDialog(BaseActivity.this, msg);
                    }
                    return;
                }
                try {
                    // The message is replaced with the first entry of the "inputErrors" array. If
                    // parsing fails or the list is empty, the exception is caught and the earlier
                    // msg is kept.
                    if (jsonObject.has("inputErrors")) {
                        String error = jsonObject.getString("inputErrors");
                        LogUtils.debug(error);
                        List<InputErrors> errors = JSON.parseArray(error, InputErrors.class);
                        msg = errors.get(0).getMsg();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String finalMsg = msg;
                // This is already on the handler's thread, so posting again queues the HUD error
                // after the current runnable. That makes it show after the caller's onErrorCode.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (svProgressHUD != null && svProgressHUD.isShowing())
                            svProgressHUD.dismiss();
                        // The error is shown only when both hooks return true and the message is
                        // non-empty.
                        if (proceErrorCode(code) && proceErrorCodeWithMsg(code, finalMsg)&&!TextUtils.isEmpty(finalMsg)) {
                            svProgressHUD.showErrorWithStatus(finalMsg);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Override hook; returning false for a code suppresses the HUD error message. Both hooks
     * default to allowing everything.
     */
    public boolean proceErrorCode(String code){
        return true;
    }

    public boolean proceErrorCodeWithMsg(String code, String msg) {
        return true;
    }

    /**
     * 对返回的状态的处理
     */
    public interface ResponseCallback {
        /**
         * Called before exactly one of onNullData or onSuccessGetData on a success code.
         */
        void onSuccessCode();

        void onSuccessGetData(String data);

        void onErrorCode(String code, String msg);

        /**
         * Also called when parsing or a callback throws, so it is not only the "no data" case.
         */
        void onNullData();
    }

    public void handleFailure(Exception e) {
        // Failures whose message is exactly "Canceled" or "Socket closed" are dropped with no DNS
        // handling, dismissal or toast.
        if (!"Canceled".equals(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
            DNSManager.getInstance().dealException(e);
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (svProgressHUD != null) {
                            svProgressHUD.dismiss();
                        }
                        // The access-failure toast appears only while the app process is in the
                        // foreground and showErrorMsg is set.
                        if(isAppOnForeground() && showErrorMsg) {
                            ToastUtils.show(getString(R.string.access_failure));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts the parameters to the url (signed by RequestFactory, tagged with this screen); the reply
     * goes to the callback through handleCodeAndGetData, a failure to handleFailure.
     */
    public void send(String url, Map<?, ?> params, final ResponseCallback callback) {
        Request request = RequestFactory.create(url, params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, callback);
            }
        });
    }

    //===================键盘相关===================
    private static InputMethodManager imm;

    /**
     * 隐藏当前软键盘
     */
    public final void hideKeyBoard() {
        // getCurrentFocus may return null, and in that case the helper does nothing.
        hideKeyBoard(this.getCurrentFocus());

    }

    /**
     * 隐藏特定的软键盘
     */
    protected static final void hideKeyBoard(View v) {
        if (imm == null) {
            imm = (InputMethodManager) LNApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The keyboard is hidden only when the input method is active and a view is given.
        if (imm.isActive() && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 检查特定输入框是否调用了软键盘
     */
    protected static boolean isShowKeyBoard(View view) {
        if (imm == null) {
            imm = (InputMethodManager) LNApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return imm.isActive(view);
    }

    /**
     * 检查软键盘是否显示
     */
    protected static boolean isShowKeyBoard() {
        if (imm == null) {
            imm = (InputMethodManager) LNApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return imm.isActive();
    }

    /**
     * 调用软键盘
     */
    protected static void showKeyBoard(final View view) {
        if (imm == null) {
            imm = (InputMethodManager) LNApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (view == null)
            return;
        if (view != null) {
            // The request waits for the next layout pass so the view is attached and laid out
            // first. The listener removes itself, so it fires once.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * Scans the running processes for this app's package with importance 100, which is
     * RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
     */
    private boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) LNApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = LNApplication.getAppContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses == null) {
            return false;
        } else {
            Iterator iterator = appProcesses.iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (appProcess.processName.equals(packageName) && appProcess.importance == 100) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 在oncreate调用
     */
    protected void resetImageSum() {
        ImageLoaderManager.getInstance().resetImageSum();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // Later getIntent() calls return this newest intent, but isFromNoti is read only in
            // delayInit and is not refreshed here.
            setIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Zero-delay form of postDelay, with the same drop rules.
     */
    public void post(Runnable r) {
        postDelay(r, 0);
    }

    private boolean mIsNeedRemovePostCallbacks;

    /**
     * Silently drops the runnable once the activity is finishing or onDestroy has nulled the
     * handler.
     */
    public void postDelay(Runnable r, long delayMillis) {
        if (!isFinishing() && mHandler != null) {
            mIsNeedRemovePostCallbacks = true;
            mHandler.postDelayed(r, delayMillis);
        }
    }

    /**
     * Removes a pending runnable; the caller must pass the same instance that was posted.
     */
    public void clearTask(Runnable runnable) {
        if (!this.isFinishing() && mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

     /**
      * Handler bound to the looper of the thread that creates it, which is onCreate's thread. It
      * holds the activity only through a weak reference.
      */
     static class WeakActivityHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        public WeakActivityHandler(BaseActivity act) {
            activityRef = new WeakReference<>(act);
        }
    }
}
