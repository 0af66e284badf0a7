package com.valdavel.dit.privilegednumber.adapter;

/** The home's actions from its items; each listener takes the one it needs. */
public abstract class PrivilegeActionListener {
    public void onUpgradeClick() {
    }

    public void onDetailClick() {
    }
}
