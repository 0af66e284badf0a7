package com.valdavel.dit.utils;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.bean.BannerBean;
import com.valdavel.dit.buy.util.GoodsRequestHelper;
import com.valdavel.dit.callback.ApiCallback;

import java.util.List;

/** The banners of a place (its type) from the host's banner service. */
public final class BannerUtils {
    private BannerUtils() {
    }

    public static void getBanners(int type, BaseActivity activity, final ApiCallback<List<BannerBean>> callback) {
        GoodsRequestHelper.requestBanners(activity, type, new GoodsRequestHelper.Callback() {
            @Override
            public void onFail() {
                callback.onError("获取失败");
            }

            @Override
            public void onSuccess(String json) {
                callback.onSuccess(JSON.parseArray(json, BannerBean.class));
            }
        });
    }
}
