/*
 * Implements ProphetService under an ARouter route path so other modules can obtain it by path;
 * getForecastMsg returns the prophet repository singleton's myForecastMsg Single unchanged, and
 * init does nothing.
 */
package com.valdavel.prophet.communication;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavel.componentservice.service.prophet.ProphetService;
import com.valdavel.prophet.data.ProphetDataRepositories;

import io.reactivex.Single;

/**
 * ProphetService impl
 */
@Route(path = "/prophet/com/valdavel/prophet/communication/home")
public final class ProphetServiceImpl implements ProphetService {
    @Override
    public Single<Integer> getForecastMsg() {
        return ProphetDataRepositories.getInstance().myForecastMsg();
    }

    @Override
    public void init(Context context) {

    }
}
