/*
 * Static helpers for credit-authorization flows. addApply reports a finished authorization task to
 * the add-apply endpoint and, when the server returns a success code, posts an AddQuotaEvent on
 * the UI thread after 500 ms. startZHIMAXINYONG shows a progress HUD, asks the server for a grant
 * URL, and opens the returned URL in WebViewActivity. Both methods do all their response handling
 * through the caller activity's handleCodeAndGetData.
 */
package com.valdavel.dit.finance.own.utils;

import android.text.TextUtils;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.NetworkUtils;
import com.valdavel.basiclibrary.utils.ThreadUtils;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.finance.puhui.bean.AddQuotaEvent;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 信用额度添加 带回调
 */
public class AddQuotaUtils {

    /**
     * Source type codes sent as applyType or eventType. Only TYPE_ZHIMAXINYONG is used inside this
     * class.
     */
    public static final String TYPE_TAOBAO = "TAOBAO";//淘宝
    public static final String TYPE_ZHIMAXINYONG = "ZHIMA";//芝麻信用
    public static final String TYPE_CARRIER = "CARRIER";//运营商
    public static final String TYPE_ZHENGXIN = "ZHENGXIN";//征信
    public static final String TYPE_ONLINEBANK = "CREDIT";//网银


    /**
     * Sends authType as eventType and taskId as taskId. Nothing is sent when taskId is null or
     * empty. The caller gets no result directly; success is signalled only through the
     * AddQuotaEvent.
     */
    public static void addApply(final BaseActivity activity, final String authType, final String taskId){
        if (!TextUtils.isEmpty(taskId)) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("eventType", authType);
            params.put("taskId", taskId);
            // Built without a tag, unlike the request in startZHIMAXINYONG.
            Request request = RequestBuilder.build(OwnFinanceApi.CREDITS_ADDAPPLY, params);
            HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // With a null activity, the response is not handled at all, so no event
                    // follows.
                    if (activity != null) {
                        activity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                            @Override
                            public void onSuccessCode() {
                                // Listeners receive the event on the UI thread, 500 ms after the
                                // success code arrives.
                                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.post(new AddQuotaEvent(),AddQuotaEvent.class);
                                    }
                                }, 500);
                            }

                            @Override
                            public void onSuccessGetData(String data) {

                            }

                            @Override
                            public void onNullData() {

                            }

                            @Override
                            public void onErrorCode(String errorCode, String errorMsg) {

                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Does nothing for a null activity. Otherwise it blocks the screen with a HUD while it fetches
     * the grant URL.
     */
    public static void startZHIMAXINYONG(final BaseActivity activity) {
        if (activity != null) {
            // This HUD is dismissed on network failure, on onSuccessCode, on null data and on an
            // error code.
            activity.svProgressHUD.showWithStatus("请稍候...");
            TreeMap<String, String> params = new TreeMap<>();
            params.put("agent", "ANDROID");//设备类型
            params.put("appVersion", AmountFormatter2.getVersionName());
            params.put("applyType", TYPE_ZHIMAXINYONG);
            // The card number comes from ConfigCenter under "CARDNUM".
            params.put("cardNum", ConfigCenter.getInstance().get("CARDNUM").getValue());//卡号
            params.put("clientIp", NetworkUtils.getLocalIp());//客户端Ip
            Request request = RequestBuilder.buildWithTag(OwnFinanceApi.CREDITS_FETCHZMXYGRANTURL, params, activity.getClass().getSimpleName());
            HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp calls onFailure off the UI thread, so the HUD is dismissed through a
                    // posted runnable.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                activity.svProgressHUD.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (activity != null) {
                        activity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                            @Override
                            public void onSuccessCode() {
                                activity.svProgressHUD.dismiss();
                            }

                            @Override
                            public void onSuccessGetData(String data) {
                                // The response data is used as the page URL, with a fixed title.
                                WebViewActivity.launch(activity, data, "芝麻信用");
                            }

                            @Override
                            public void onNullData() {
                                activity.svProgressHUD.dismiss();
                            }

                            @Override
                            public void onErrorCode(String errorCode, String errorMsg) {
                                activity.svProgressHUD.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Callback contract for authorization results, with success, error and unknown-with-tip cases.
     * Nothing in this class calls it.
     */
    public interface AuthRespListener {
        void onSuccess(String taskId);

        void onError();

        void onUnknow(String tip);
    }
}
