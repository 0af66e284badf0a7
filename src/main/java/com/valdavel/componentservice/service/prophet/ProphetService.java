package com.valdavel.componentservice.service.prophet;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Single;

/**
 * The prophet module's service for other modules: the number of forecast messages of the user.
 */
public interface ProphetService extends IProvider {
    Single<Integer> getForecastMsg();
}
