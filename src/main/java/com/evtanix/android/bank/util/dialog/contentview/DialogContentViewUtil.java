/*
 * Factory helpers that inflate the content views for password-entry, bank-list and permission
 * dialogs, ready to pass to a dialog such as NormalFeedbackDialog.Builder.setContentView. Each
 * inflates with a null root, so the returned view has no parent and can be attached elsewhere.
 * Each cast assumes the layout's root element is the named view class, and fails with
 * ClassCastException otherwise. The password variants choose their input hint from
 * DynamicLoadHelper.usePlainPasswordHint().
 */
package com.evtanix.android.bank.util.dialog.contentview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evtanix.android.bank.R;

import unnamed.DynamicLoadHelper;

public class DialogContentViewUtil {


    /**
     * 赎取密码显示框
     */
    public static RedemptionInputPasswordView getRedemptionInputPasswordView(Activity aty) {

        // Besides the hint, this variant sets its own title text to the ifund_cancle_trade_str
        // string.
        RedemptionInputPasswordView dialog_content = (RedemptionInputPasswordView) LayoutInflater.from(aty).inflate(R.layout.ifund_redemption_input_password_dailog_content_view, null);

        if (DynamicLoadHelper.usePlainPasswordHint()) {
            dialog_content.getEditText().setHint(aty.getString(R.string.ifund_password));
        } else {
            dialog_content.getEditText().setHint(aty.getString(R.string.ifund_solid_income_input_password_hint));
        }

        dialog_content.getTitle().setText(aty.getString(R.string.ifund_cancle_trade_str));

        return dialog_content;
    }

    /**
     * 输入密码显示框
     */
    public static SolidIncomeInputPasswordView getSolidIncomeInputPasswordView(Activity aty) {

        // This inflates the same layout as getCheckPasswordView; the two differ only in that this
        // one fills the subtitle while the other hides it.
        SolidIncomeInputPasswordView dialog_content = (SolidIncomeInputPasswordView)
                LayoutInflater.from(aty).inflate(R.layout.ifund_solid_income_input_password_dialog_content_view, null);

        if (DynamicLoadHelper.usePlainPasswordHint()) {
            dialog_content.getEditText().setHint(aty.getString(R.string.ifund_password));
        } else {
            dialog_content.getEditText().setHint(aty.getString(R.string.ifund_solid_income_input_password_hint));
        }

        dialog_content.getSubTitle().setText(aty.getString(R.string.ifund_solid_income_input_password_confirm));

        return dialog_content;
    }

    /**
     * 验证输入密码显示框
     */
    public static SolidIncomeInputPasswordView getCheckPasswordView(Activity aty) {

        SolidIncomeInputPasswordView dialog_content = (SolidIncomeInputPasswordView)
                LayoutInflater.from(aty).inflate(R.layout.ifund_solid_income_input_password_dialog_content_view, null);

        if (DynamicLoadHelper.usePlainPasswordHint()) {
            dialog_content.getEditText().setHint(aty.getString(R.string.ifund_password));
        } else {
            dialog_content.getEditText().setHint(aty.getString(R.string.ifund_solid_income_input_password_hint));
        }

        // The subtitle is hidden rather than filled, which is the one difference from
        // getSolidIncomeInputPasswordView.
        dialog_content.getSubTitle().setVisibility(View.GONE);

        return dialog_content;
    }

    /**
     * 选择银行列表显示框
     */
    public static RevokeSelectSybBankListView getRevokeSelectSybBankListView(Context aty) {

        RevokeSelectSybBankListView dialog_content = (RevokeSelectSybBankListView)
                LayoutInflater.from(aty).inflate(R.layout.ifund_revoke_select_syb_bank_list_dialog_context_view, null);

        return dialog_content;
    }

    /**
     * 权限管理内容显示框
     */
    public static View getLocalPermissionView(Context aty) {
        View dialog_content = LayoutInflater.from(aty).inflate(R.layout.ifund_local_permission_dialog_context_view, null);
        return dialog_content;
    }
}
