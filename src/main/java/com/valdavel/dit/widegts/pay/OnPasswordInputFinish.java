/*
 * Callback that receives the whole password once input is finished.
 */
package com.valdavel.dit.widegts.pay;

public interface OnPasswordInputFinish {
    void inputFinish(String password);
}
