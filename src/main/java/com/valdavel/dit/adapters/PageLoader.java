package com.valdavel.dit.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

/**
 * Asks the gateway's path for a page (from 1) of a list, {"hasNextPage", "list"}: the rows go to the
 * adapter (the first page replaces them); the list is told whether more follow; the empty view shows
 * when there are none; done runs when the answer (or the failure) is in.
 */
final class PageLoader {
    /** Takes a page's rows. */
    interface Rows<T> {
        void take(List<T> rows, boolean firstPage);
    }

    private PageLoader() {
    }

    static <T> void load(final BaseActivity activity, String path, final int page, final Class<T> type,
                         final RecyclerView.Adapter<?> adapter, final Rows<T> rows, final View empty,
                         final XRecyclerView list, final Runnable done) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageNum", String.valueOf(page));
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + path, params, activity.getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                activity.handleFailure(e);
                // On the main thread, as after an answer.
                activity.post(done);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                activity.handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        JSONObject object = JSONObject.parseObject(data);
                        rows.take(JSON.parseArray(object.getString("list"), type), page == 1);
                        list.setNoMore(!object.getBooleanValue("hasNextPage"));
                        onNullData();
                    }

                    @Override
                    public void onNullData() {
                        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        done.run();
                    }

                    @Override
                    public void onErrorCode(String code, String message) {
                        done.run();
                    }
                });
            }
        });
    }
}
