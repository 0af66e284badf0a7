/*
 * Contract for a routable provider that starts a cashier flow for an order; ARouter's init hook
 * passes its context on to setContext.
 */
package com.valdavel.componentservice.service.app;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CashierService extends IProvider {
    void startCashier(String orderNum, String orderCode);

    /** The context ARouter starts the provider with. */
    void setContext(Context context);

    @Override
    default void init(Context context) {
        setContext(context);
    }
}
