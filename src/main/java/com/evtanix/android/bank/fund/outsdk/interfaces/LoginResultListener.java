package com.evtanix.android.bank.fund.outsdk.interfaces;

import android.support.annotation.Keep;

/**
 * 登录界面返回参数
 */
@Keep
public interface LoginResultListener {

    /**
     * 登录成功返回
     */
    void onSuccess();
}
