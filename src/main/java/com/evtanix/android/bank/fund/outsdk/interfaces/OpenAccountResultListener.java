package com.evtanix.android.bank.fund.outsdk.interfaces;

import android.support.annotation.Keep;

/**
 * 开户界面返回
 */
@Keep
public interface OpenAccountResultListener {

    /**
     * 自动登录成功返回
     */
    void onAutoLoginSuccess();

    /**
     * 自动登录失败返回
     */
    void onAutoLoginFail();
}
