package com.valdavel.componentservice.service.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The host's friends circle, for the modules: it opens a banner's target natively when it can
 * (the banner as JSON) and tells whether it did.
 */
public interface CircleOfFriendService extends IProvider {
    boolean handleBannerClick(Context context, String bannerJson);
}
