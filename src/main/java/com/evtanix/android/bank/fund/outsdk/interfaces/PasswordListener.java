package com.evtanix.android.bank.fund.outsdk.interfaces;

import android.support.annotation.Keep;

/**
 * 修改密码界面返回接口
 */
@Keep
public interface PasswordListener {

    /**
     * 修改密码成功
     */
    void updatePasswordSuccess();
}
