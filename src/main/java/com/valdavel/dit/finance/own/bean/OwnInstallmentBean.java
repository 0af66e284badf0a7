/*
 * Holds only a checked flag, which stays false until setChecked changes it.
 */
package com.valdavel.dit.finance.own.bean;

public class OwnInstallmentBean {

    boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
