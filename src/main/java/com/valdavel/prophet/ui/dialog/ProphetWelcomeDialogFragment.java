/*
 * Shows a non-cancelable welcome dialog whose only exit is its close button. showDialog creates it
 * with no arguments and adds it under a fixed tag, and initViews wires the close button once the
 * layout is bound.
 */
package com.valdavel.prophet.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.valdavel.framework.base.DefaultPresenter;
import com.valdavel.framework.base.FrameworkBaseDialogFragment;
import com.valdavel.framework.widgets.ThemedDialog;
import com.valdavel.mvp.presenter.Presenter;
import com.valdavel.prophet.R;

public final class ProphetWelcomeDialogFragment extends FrameworkBaseDialogFragment {

    /**
     * Fragment tag used by showDialog. Each call adds a new instance, so calling it twice shows
     * two dialogs.
     */
    private final static String TAG = "ProphetWelcomeDialogFragment";

    @BindView(R.id.btn_close)
    ImageView mBtnClose;

    public static void showDialog(@NonNull FragmentActivity activity) {
        ProphetWelcomeDialogFragment dialogFragment = new ProphetWelcomeDialogFragment();
        dialogFragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with this fragment's theme so the layout is styled by it.
        return new ThemedDialog(getContext(), getTheme());
    }

    @NonNull
    @Override
    public Presenter createPresenter() {
        return new DefaultPresenter<>();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Back presses and outside taps are ignored, so the close button below is the only way to
        // dismiss.
        setCancelable(false);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets this dismiss even after the host's state has been
                // saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prophet_dialog_welcome;
    }
}
