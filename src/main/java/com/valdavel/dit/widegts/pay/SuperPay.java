/*
 * Two-step payment front end. showPayTypeDialog lets the user choose a payment type, and
 * showPswDialog then collects the payment password. Both report through OnTypePayListener: the
 * type dialog passes the chosen type with an empty password, and the password popup passes the
 * caller's type with the entered password.
 */
package com.valdavel.dit.widegts.pay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.valdavel.dit.v2.widegts.PayTypeDialog;

public class SuperPay {
    private Pay pay;
    private PopEnterPassword popEnterPassword;
    public SuperPay() {
    }

    /**
     * showPayTypeDialog reads pay and pay.fm, so it needs an instance made with this constructor;
     * the no-argument one leaves pay null.
     */
    public SuperPay(Pay pay) {
        this.pay = pay;
    }
    /**
     * 支付方式
     */
    public void showPayTypeDialog(final OnTypePayListener listener) {
        final PayTypeDialog payTypeDialog = PayTypeDialog.newInstance(pay);
        payTypeDialog.show(pay.fm,"");
        // The listener is attached after show() because the selection only arrives later, from a
        // user tap. The dialog is dismissed after a selection even when no listener was given.
        payTypeDialog.setPayTypeSelListener(new PayTypeDialog.IPayType() {
            @Override
            public void onPayTypeSelect(String type) {
                if (listener != null) {
                    listener.type(type,"");
                }
                payTypeDialog.dismiss();
            }
        });

    }
    /**
     * 支付密码
     */
    public void showPswDialog(Context context, final String type, View rootView, final OnTypePayListener listener){

        // The popup is created once, with the first call's context, and reused. Each show binds
        // the callback anew, so the password goes with this call's type to this call's listener.
        if (popEnterPassword == null){
            popEnterPassword = new PopEnterPassword(context);
        }
        popEnterPassword.setPswCallBack(new PopEnterPassword.PswCallBack() {
            @Override
            public void text(String pwd) {
                if (listener != null) {
                    listener.type(type, pwd);
                }
            }
        });
        // rootView only provides the window to attach to; the popup sits at the bottom, centred
        // horizontally, with no offset.
        popEnterPassword.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public interface OnTypePayListener {
        void type(String type, String psw);
    }
}
