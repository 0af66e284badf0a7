package com.valdavel.dit.pay;

import com.valdavel.dit.pay.bean.OrderInfo;

/**
 * The order that the cashier is paying: its id, type, whether a web page opened the cashier, the
 * page's own data, and the order as it goes to the pay flow.
 */
public final class PayInfoHolder {
    private static final PayInfoHolder INSTANCE = new PayInfoHolder();

    private String orderId;
    private String orderType;
    private boolean fromH5;
    private String customData;
    private OrderInfo orderInfo;

    private PayInfoHolder() {
    }

    public static PayInfoHolder getInstance() {
        return INSTANCE;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public boolean isFromH5() {
        return fromH5;
    }

    public void setFromH5(boolean fromH5) {
        this.fromH5 = fromH5;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /** Forgets the order once its payment has ended. */
    public void clear() {
        orderId = null;
        orderType = null;
        fromH5 = false;
        customData = null;
        orderInfo = null;
    }
}
