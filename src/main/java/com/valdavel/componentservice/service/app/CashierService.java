package com.valdavel.componentservice.service.app;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider, so callers look it up by interface rather than by its implementation.
 */
public interface CashierService extends IProvider {
    void startCashier(String orderNum, String orderCode);
}
