/*
 * Sends identity-card checks and face comparisons to the server off the main thread and reports
 * each result to a view. Each public method shows progress, then a new worker thread fills a
 * request bean, serializes it with Gson and calls ApiClient.INSTANCE. The response is posted
 * through a main-looper Handler, which hides progress and passes the response JSON to optionBack.
 * Request code 1 marks the ID check and code 3 marks both comparisons, so a view cannot tell the
 * two comparisons apart by code alone.
 */
package com.lorritor.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorritor.R;
import com.lorritor.net.ApiClient;
import com.lorritor.component.CompareComponent;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.CompareBean;
import com.lorritor.module.CompareTwiceBean;
import com.lorritor.module.IDVerifyBean;
import com.google.gson.Gson;

public class AuthPresenter {

    private Context mContext;
    private IView mView;
    /**
     * Bound to the main looper so that view callbacks run on the UI thread, where Android requires
     * view updates.
     */
    private Handler mHandler;

    public AuthPresenter(IView mView, Context context) {
        this.mView = mView;
        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public interface IView {

        void optionBack(int requestCode, String data);

        void hideProgress();

        void setProgress(String msg);
    }

    /**
     * 身份证识别
     **/
    public void idcardVerify(final String idName, final String idNumber, final String verifyType) {

        // Progress is shown only when a view is attached.
        if (mView != null) {
            mView.setProgress(mContext.getString(R.string.super_loading_verify));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                IDVerifyBean verifyBean = new IDVerifyBean();
                verifyBean.body.verify_type = verifyType;
                verifyBean.body.id_name = idName;
                verifyBean.body.id_number = idNumber;

                String content = new Gson().toJson(verifyBean);

                // The network call blocks this worker thread until ApiClient returns; response is
                // final so the posted Runnable can capture it.
                final BaseResponse response = ApiClient.INSTANCE.verifyIdCard(mContext, content);

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mView.hideProgress();
                        // Code 1 marks the ID-card result; the whole response is passed on as
                        // JSON.
                        mView.optionBack(1, response.toJson());
                    }
                });
            }
        }).start();
    }

    /**
     * 两次人脸对比
     **/
    public void picCompare(final CompareComponent compareComponent) {

        mView.setProgress(mContext.getString(R.string.super_loading_compare));

        new Thread(new Runnable() {
            @Override
            public void run() {
                CompareBean compareBean = new CompareBean();
                // Both photos are read from the component on the worker thread, not when the
                // method is called.
                compareBean.body.photo1 = compareComponent.getCompareItemA().getComparePhoto();
                compareBean.body.photo2 = compareComponent.getCompareItemB().getComparePhoto();

                String content = new Gson().toJson(compareBean);

                final BaseResponse response = ApiClient.INSTANCE.compareFace(mContext, content);

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mView.hideProgress();
                        mView.optionBack(3, response.toJson());
                    }
                });
            }
        }).start();
    }

    /**
     * 两次人脸对比
     **/
    public void picCompareTwice(final String sessionId) {

        // The progress text here is a literal, not a string resource.
        mView.setProgress("对比中...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                CompareTwiceBean compareBean = new CompareTwiceBean();
                // The session id is the only field set in the request body.
                compareBean.body.session_id = sessionId;

                String content = new Gson().toJson(compareBean);

                final BaseResponse response = ApiClient.INSTANCE.compareTwice(mContext, content);

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mView.hideProgress();
                        // Uses the same code 3 as picCompare.
                        mView.optionBack(3, response.toJson());
                    }
                });
            }
        }).start();
    }
}
