package com.valdavel.dit.buy.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** What an order is made of: the cart's chosen rows (cartOrder) or one product. */
public class ProductCreateOrderBean implements Serializable {
    private boolean cartOrder;
    private ArrayList<ShoppingCartBean> cartBeanList;

    public boolean isCartOrder() {
        return cartOrder;
    }

    public void setCartOrder(boolean cartOrder) {
        this.cartOrder = cartOrder;
    }

    public ArrayList<ShoppingCartBean> getCartBeanList() {
        return cartBeanList;
    }

    public void setCartBeanList(ArrayList<ShoppingCartBean> cartBeanList) {
        this.cartBeanList = cartBeanList;
    }
}
