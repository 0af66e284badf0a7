/*
 * Builds an alert dialog that tells the user how much 自由币 a top-up gives, or shows a free-form
 * description instead. The static show methods create the fragment through newInstance, which
 * stores either the number or the text in arguments; onCreate reads both back, and onCreateDialog
 * chooses which text to show. All three show methods use one fragment tag and return early if a
 * fragment with that tag is already present. Tapping the know button dismisses the dialog and then
 * calls the optional DismissListener.
 */
package com.valdavel.dit.recharge.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.analysys.allgro.NumberFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valdavel.dit.R;

/**
 * desc: 充值成功弹窗
 */

public class RechargeSuccessDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView coinView;
    /**
     * Read from arguments in onCreate; Bundle.getDouble returns 0 when only a description was
     * stored.
     */
    private double coinNum = 0;
    /**
     * Shown in place of the coin text when it is non-empty; null when the dialog was created with
     * a number.
     */
    private String description;
    private TextView knowView;
    /**
     * Set only through setListener, which showWithListener calls; it is not stored in arguments.
     */
    private DismissListener listener;

    /**
     * Values go into arguments rather than fields so that onCreate can read them from the
     * fragment's arguments.
     */
    public static RechargeSuccessDialog newInstance(double coinNum) {
        RechargeSuccessDialog dlg = new RechargeSuccessDialog();
        Bundle b = new Bundle();
        b.putDouble("coinNum", coinNum);
        dlg.setArguments(b);
        return dlg;
    }

    public static RechargeSuccessDialog newInstance(String description) {
        RechargeSuccessDialog dlg = new RechargeSuccessDialog();
        Bundle b = new Bundle();
        b.putString("desc", description);
        dlg.setArguments(b);
        return dlg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are read whichever factory was used; the key that was not stored gives its
        // default.
        coinNum = getArguments().getDouble("coinNum");
        description = getArguments().getString("desc");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_recharge_success_gold, null);
        coinView = (TextView) view.findViewById(R.id.tv_coin);
        knowView = (TextView) view.findViewById(R.id.tv_know);
        knowView.setOnClickListener(this);
        if (!TextUtils.isEmpty(description)) {
            coinView.setText(description);
        } else {
            // Whole amounts are printed as integers, so 50.0 shows as 50; fractional amounts such
            // as 12.5 are formatted by NumberFormatter.formatAmount.
            if (coinNum % 1.0 == 0.0) {
                coinView.setText("充值成功后，\n您将获得自由币" + (int) coinNum + "个。");
            } else {
                coinView.setText("充值成功后，\n您将获得自由币" + NumberFormatter.formatAmount(coinNum) + "个。");
            }
        }
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Touches outside the dialog do not close it, so the know button is the way to close it
        // from the layout.
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        // A transparent window background, so only the inflated layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.DialogTopAnimation); //添加动画
        return alertDialog;

    }

    public static void show(FragmentActivity activity, double coinNum) {
        // Returns without doing anything if a fragment with this tag is already in the manager.
        if (activity.getSupportFragmentManager().findFragmentByTag("mRechargeSuccessDialog") != null) {
            return;
        }
        RechargeSuccessDialog dialog = RechargeSuccessDialog.newInstance(coinNum);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "mRechargeSuccessDialog");
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw.
        ft.commitAllowingStateLoss();
    }

    public static void show(FragmentActivity activity, String description) {
        if (activity.getSupportFragmentManager().findFragmentByTag("mRechargeSuccessDialog") != null) {
            return;
        }
        RechargeSuccessDialog dialog = RechargeSuccessDialog.newInstance(description);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, "mRechargeSuccessDialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Same as show with a description, but the listener is set on the new instance before it is
     * added. When the guard returns early, the listener is not attached to anything.
     */
    public static void showWithListener(FragmentActivity activity,String des,DismissListener listener){
        if (activity.getSupportFragmentManager().findFragmentByTag("mRechargeSuccessDialog") != null ){
            return;
        }
        RechargeSuccessDialog dialog = RechargeSuccessDialog.newInstance(des);
        dialog.setListener(listener);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(dialog,"mRechargeSuccessDialog");
        ft.commitAllowingStateLoss();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.tv_know) {
            // Dismisses first and then notifies the listener, if one was set.
            dismiss();
            if (listener!=null) listener.onKnow();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener{
        void onKnow();
    }
}
