package com.valdavel.dit.buy.util;

import android.content.Context;

import com.valdavel.basiclibrary.bean.BannerBean;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;
import com.valdavel.dit.v2.HomeUtil;

/** Where a banner leads: click type 1 its link in the web page, any other its product. */
public final class BannerRouter {
    private BannerRouter() {
    }

    public static void open(Context context, BannerBean banner) {
        if (banner == null) {
            return;
        }
        if (banner.getClickType() == HomeUtil.CLICK_WEB) {
            WebViewActivity.start(context, banner.getLink(), banner.getTitle());
        } else {
            GoodsDetailActivity.start(context, banner.getPid());
        }
    }
}
