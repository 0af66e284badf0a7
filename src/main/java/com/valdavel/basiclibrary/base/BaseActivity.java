package com.valdavel.basiclibrary.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valdavel.basiclibrary.http.HttpCancelManager;

import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.Response;

/**
 * Base of the libraries' screens: the host's screen base ({@link com.valdavel.dit.base.BaseActivity},
 * whose hooks, reply handling and ResponseCallback these screens share) for screens whose requests
 * go through OkHttp 3. Their replies take the host's path, and their requests are cancelled when
 * the screen closes.
 */
public abstract class BaseActivity extends com.valdavel.dit.base.BaseActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The screen, for code written for fragments. */
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /** Keeps a subscription of the screen's, ended when the screen closes. */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void handleCodeAndGetData(Response response, ResponseCallback callback) throws IOException {
        handleCodeAndGetData(asHostResponse(response), callback);
    }

    public void handleCodeAndGetDataWithoutError(Response response, ResponseCallback callback) throws IOException {
        handleCodeAndGetDataWithoutError(asHostResponse(response), callback);
    }

    @Override
    protected void onDestroy() {
        HttpCancelManager.getInstance().cancel(getClass().getSimpleName());
        disposables.clear();
        super.onDestroy();
    }

    /** The OkHttp 3 reply as the host's OkHttp 2 reply, with the same code and body. */
    private static com.squareup.okhttp.Response asHostResponse(Response response) throws IOException {
        return new com.squareup.okhttp.Response.Builder()
                .request(new com.squareup.okhttp.Request.Builder().url(response.request().url().toString()).build())
                .protocol(com.squareup.okhttp.Protocol.HTTP_1_1)
                .code(response.code())
                .message(response.message())
                .body(com.squareup.okhttp.ResponseBody.create(null, response.body().bytes()))
                .build();
    }
}
