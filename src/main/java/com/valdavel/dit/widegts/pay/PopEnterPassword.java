/*
 * Full-screen popup for entering a payment password. The "user_psw" config flag picks the panel:
 * the password entry panel if the flag is set, otherwise a panel whose button opens phone
 * validation to set one up. When the password view reports that input is finished, the password
 * goes to any callback set with setPswCallBack and the popup closes. The close icon dismisses it
 * without calling back.
 */
package com.valdavel.dit.widegts.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.ValidatePhoneActivity;

public class PopEnterPassword extends PopupWindow {
    private View view;
    private Context mContext;
    private PasswordView pwdView;
    public PopEnterPassword(Context mContext){
        super(mContext);
        this.mContext = mContext;
        this.view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_super,null);
        pwdView = (PasswordView) view.findViewById(R.id.pswView);
        RelativeLayout rely_nopsw = (RelativeLayout) view.findViewById(R.id.rely_noPsw);
        RelativeLayout rely_pay = (RelativeLayout) view.findViewById(R.id.rely_pay);
        // Only one of the two panels is made visible; the other keeps the visibility it has in the
        // layout.
        if(ConfigCenter.getInstance().get("user_psw").getBoolean()){
            rely_pay.setVisibility(View.VISIBLE);
        }else {
            rely_nopsw.setVisibility(View.VISIBLE);
        }

        ((Button)view.findViewById(R.id.btn_set)).setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ValidatePhoneActivity.class);
                mContext.startActivity(intent);
                PopEnterPassword.this.dismiss();
            }
        });
        view.findViewById(R.id.iv_dissmiss).setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                PopEnterPassword.this.dismiss();
            }
        });
        /***设置密码输入回调监听**/
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                // The callback is read when input finishes, not when the popup is built. It can
                // therefore be set or replaced after construction, and if it is null the password
                // is dropped but the popup still closes.
                if (callBack != null){
                    callBack.text(password);
                }
                PopEnterPassword.this.dismiss();
            }
        });
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key input and the back key while it is open.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pay_popwindow_anim);
        // A translucent black ARGB fill; since the window matches the parent in both directions,
        // it dims the whole screen behind the panels.
        this.setBackgroundDrawable(new ColorDrawable(0x66000000));
    }
    private PswCallBack callBack;
    public void setPswCallBack(PswCallBack callback){
        this.callBack = callback;
    }
    public static interface PswCallBack{
        void text(String pwd);
    }
}
