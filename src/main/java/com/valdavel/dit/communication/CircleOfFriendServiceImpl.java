package com.valdavel.dit.communication;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.bean.BannerBean;
import com.valdavel.componentservice.service.ServiceManager;
import com.valdavel.componentservice.service.app.CircleOfFriendService;
import com.valdavel.dit.buy.util.BannerRouter;

/**
 * The host's friends-circle service for the modules: a module's banner opens where the host's own
 * banners lead (BannerRouter).
 */
@Route(path = ServiceManager.CIRCLE_PATH)
public class CircleOfFriendServiceImpl implements CircleOfFriendService {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean handleBannerClick(Context context, String bannerJson) {
        BannerBean banner = JSON.parseObject(bannerJson, BannerBean.class);
        BannerRouter.open(context, banner);
        return banner != null;
    }
}
