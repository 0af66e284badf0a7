/*
 * Turns an OkHttp response into calls on an OnResponseListener. With an activity, it hands the
 * response and a forwarding callback to the activity's own handler. Without one, it reads the
 * body, parses it into a NetResult and calls the listener itself.
 */
package com.quatavo.cdpauth.utils;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.v2.response.NetResult;
import com.valdavel.basiclibrary.utils.JsonUtils;
import com.valdavel.basiclibrary.utils.LogUtils;

import java.io.IOException;

import okhttp3.Response;

public class RequestUtils {

    public static void handleCodeAndGetData(BaseActivity baseActivity, Response response, final OnResponseListener listener) throws IOException {
        // A null response returns without calling the listener at all.
        if (response == null)
            return;
        if (baseActivity != null) {
            // Each forwarding method checks the listener for null, so a null listener is allowed
            // on this path.
            baseActivity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                @Override
                public void onSuccessCode() {
                    if (listener != null)
                        listener.onSuccessCode();
                }

                @Override
                public void onSuccessGetData(String jData) {
                    if (listener != null)
                        listener.onSuccessGetData(jData);
                }

                @Override
                public void onNullData() {
                    if (listener != null)
                        listener.onNullData();
                }

                @Override
                public void onErrorCode(String code, String msg) {
                    if (listener != null)
                        listener.onErrorCode(code, msg);
                }
            });
        } else {
            // The body is read in full here, so it can't be read again afterwards.
            String html = response.body().string();
            LogUtils.print("原始数据" + html);
            LogUtils.d(html);
            NetResult result;
            try {
                // The result is parsed with String as the data type, which lets data be cast to
                // String below.
                result = JsonUtils.parseResult(html, String.class);
                if (result != null && result.isSuccess()) {
                    // On success onSuccessCode is always called first, and then exactly one of
                    // onNullData or onSuccessGetData.
                    listener.onSuccessCode();
                    if (result.isNullData()) {
                        listener.onNullData();
                    } else {
                        listener.onSuccessGetData((String) result.data);
                    }
                } else {
                    listener.onErrorCode(result.code,result.msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from parsing or from the listener calls above is reported as
                // onNullData.
                listener.onNullData();
            }

        }
    }


    /**
     * Callbacks for a response, whether the activity's handler or the local parser delivers it.
     */
    public interface OnResponseListener {

        void onSuccessCode();

        void onSuccessGetData(String jData);

        void onNullData();

        void onErrorCode(String code, String msg);
    }
}
