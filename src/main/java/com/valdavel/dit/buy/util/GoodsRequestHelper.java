package com.valdavel.dit.buy.util;

import android.app.Activity;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.dit.buy.constans.ShopApi;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The shop home's requests: the banners of a place (type 48 the top banners, 47 the exclusive
 * ones), the first-level categories, and a page of the recommended goods of a tab (popular or
 * hot). The reply's data (JSON) goes to the callback on the main thread.
 */
public final class GoodsRequestHelper {
    /** 人气好货: the goods most bought. */
    public static final int RECOMMEND_TYPE_POPULAR = 1;
    /** 当前热品: the goods selling now. */
    public static final int RECOMMEND_TYPE_HOT = 2;

    static final String BANNERS = HttpCancelManager.BASE_URL + "/system/v1.0/banner/getBannerByType";
    static final String CATEGORIES = ShopApi.HOST_SHOP + "/v2/category/getFirstCategory";
    static final String RECOMMENDS = ShopApi.HOST_SHOP + "/v2/product/getHomeRecommend";

    private GoodsRequestHelper() {
    }

    public interface Callback {
        void onFail();

        void onSuccess(String json);
    }

    public static void requestBanners(BaseActivity activity, int type, Callback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(type));
        request(activity, BANNERS, params, callback);
    }

    public static void requestCategories(Activity activity, Callback callback) {
        request(activity, CATEGORIES, new TreeMap<String, String>(), callback);
    }

    /** A page (from 1) of the tab's goods. */
    public static void requestRecommends(Activity activity, int type, int pageNo, int pageSize, Callback callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(type));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        request(activity, RECOMMENDS, params, callback);
    }

    private static void request(final Activity activity, String url, TreeMap<String, String> params, final Callback callback) {
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(url, params, activity.getClass().getSimpleName()))
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        activity.runOnUiThread(callback::onFail);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (activity.isFinishing()) {
                            response.close();
                            return;
                        }
                        ((BaseActivity) activity).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                            @Override
                            public void onSuccessCode() {
                            }

                            @Override
                            public void onSuccessGetData(String data) {
                                callback.onSuccess(data);
                            }

                            @Override
                            public void onNullData() {
                                callback.onFail();
                            }

                            @Override
                            public void onErrorCode(String code, String message) {
                                callback.onFail();
                            }
                        });
                    }
                });
    }
}
