/*
 * Shows a gift banner dialog built from a BannerTopBean passed in the arguments bundle. It has a
 * close icon, a tappable background image and a "no remind" checkbox row. Closing the dialog or
 * tapping the image first saves the no-remind choice if the box is checked. Tapping the image also
 * navigates to the banner's URL. Tapping the row flips the checkbox without closing the dialog.
 */
package com.valdavel.dit.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valdavel.basiclibrary.config.AppTrackEvent;
import com.valdavel.componentservice.router.Router;
import com.valdavel.dit.R;
import com.valdavel.dit.index.bean.BannerTopBean;
import com.valdavel.dit.utils.NoRemindUtils;

public class OnlyHbDialog extends BaseDialogFragment implements View.OnClickListener {
    private BannerTopBean bannerBean;
    private CheckBox checkBox;


    /**
     * The bean is stored under the key "only", which onCreate reads back.
     */
    public static OnlyHbDialog newInstance(BannerTopBean args) {
        OnlyHbDialog fragment = new OnlyHbDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("only", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // bannerBean stays null when no arguments are present; in that case, tapping the image
            // only tracks and dismisses.
            bannerBean = getArguments().getParcelable("only");
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_only_hb, null);
        builder.setView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_bg).setOnClickListener(this);
        // The whole row is the click target, and onClick toggles the checkbox in code, so tapping
        // anywhere on the row flips it.
        view.findViewById(R.id.cb_ll).setOnClickListener(this);
        // onClick reads this field, so clicks depend on onCreateDialog having run first.
        checkBox = view.findViewById(R.id.cb);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_close:
                // The choice is saved only at the moment of closing, and only when the box is
                // checked.
                if (checkBox.isChecked()) {
                    NoRemindUtils.saveNoRemind();
                }
                AppTrackEvent.track("user_gifts_Close_the_window");
                dismiss();
                break;
            case R.id.iv_bg:
                // Same rule as the close case: the no-remind choice is saved before navigation,
                // and only when the box is checked.
                if (checkBox.isChecked()) {
                    NoRemindUtils.saveNoRemind();
                }
                AppTrackEvent.track("user_gifts_open");
                // 跳转
                if (bannerBean != null) {
                    Router.navigate(bannerBean.getUrl());
                }
                dismiss();
                break;
            case R.id.cb_ll:
                // The same event is tracked whether the box becomes checked or unchecked.
                checkBox.setChecked(!checkBox.isChecked());
                AppTrackEvent.track("user_gifts_Close_reminder");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
