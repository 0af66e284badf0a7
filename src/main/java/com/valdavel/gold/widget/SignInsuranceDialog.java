/*
 * Shows a promotion dialog for a SignInsuranceModel carried in arguments: a title, a logo loaded
 * with Glide, and cancel/commit buttons. The static show helper adds it under a fixed tag only
 * when no fragment with that tag exists yet, so repeated calls do not stack copies. Commit opens
 * the model's link in the app's web view route through ARouter and then dismisses; cancel only
 * dismisses.
 */
package com.valdavel.gold.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.gold.R;
import com.valdavel.gold.bean.SignInsuranceModel;

public class SignInsuranceDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView cancelView;
    private TextView commitView;
    private ImageView logoView;
    private SignInsuranceModel model;

    public static SignInsuranceDialog newInstance(SignInsuranceModel model) {
        SignInsuranceDialog fragment = new SignInsuranceDialog();
        Bundle args = new Bundle();
        args.putSerializable("signInsuranceModel", model);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model must be non-null: onCreateDialog and onClick both dereference it without a
        // check.
        model = (SignInsuranceModel) getArguments().getSerializable("signInsuranceModel");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.gold_sign_insurance_dialog, null);
        titleView = (TextView) view.findViewById(R.id.tv_tip);
        cancelView = (TextView) view.findViewById(R.id.tv_cancle);
        commitView = (TextView) view.findViewById(R.id.tv_commit);
        logoView = (ImageView) view.findViewById(R.id.iv_logo);


        commitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Outside taps are ignored, so the dialog closes only through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window animations come from the DialogTopAnimation style.
        window.setWindowAnimations(R.style.DialogTopAnimation);


        titleView.setText(model.getTitle());
        // The icon value is turned into an image URL by AmountFormatter2.toImageUrl before Glide
        // loads it into the logo.
        Glide.with(getActivity()).load(AmountFormatter2.toImageUrl(model.getIcon())).into(logoView);

        return alertDialog;
    }

    /**
     * 简单的显示
     */
    public static void show(FragmentActivity activity, SignInsuranceModel model) {
        final String TAG = "mSignInsuranceDialog";
        // The tag check makes show a no-op while an instance is already in the activity's fragment
        // manager.
        if (activity.getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            SignInsuranceDialog dialog = SignInsuranceDialog.newInstance(model);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(dialog, TAG);
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // activity saved its state, but then the dialog may not come back on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            dismiss();

        } else if (id == R.id.tv_commit) {
            // The web view route receives the model's link as the "url" extra; the dialog closes
            // right after navigation starts.
            ARouter.getInstance().build("/app/com/valdavel/dit/activities/webview").withString("url", model.getLink()).navigation();
            dismiss();

        }
    }


}
