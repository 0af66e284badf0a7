/*
 * Shows a dialog with a sample photo for one of three ID-card shots, chosen by an int index.
 * newInstance stores the index in the fragment arguments and onCreate reads it back.
 * onCreateDialog then inflates the layout, binds the views, and sets the caption and sample image
 * for that index. Tapping the close view dismisses the dialog.
 */
package com.valdavel.dit.finance.puhui.auth;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.basiclibrary.utils.ImageSumManager;
import com.valdavel.dit.R;

/**
 * 身份证拍照示例图片dialog
 */
public class AuthIdCardSampleFragment extends DialogFragment {
    /**
     * Index read from the arguments: 0 is the front, 1 the back, 2 the hand-held shot. Any other
     * value leaves the layout's default caption and image.
     */
    private int pos;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    public static AuthIdCardSampleFragment newInstance(int pos) {

        AuthIdCardSampleFragment fragment = new AuthIdCardSampleFragment();
        Bundle bundle = new Bundle();
        // The key "pos" must match the one read in onCreate, and arguments are kept when the
        // fragment is recreated.
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    ImageView ivClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through newInstance, since the arguments bundle is read without a null
        // check.
        pos = getArguments().getInt("pos");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.auth_id_card_sample, null);
        // Binding must come before the switch below so that tvDesc and ivPhoto are set when it
        // writes to them.
        ButterKnife.bind(this, view);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        // A fully transparent window background means only the inflated layout is drawn, with no
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        switch (pos) {
            case 0:
                tvDesc.setText("身份证正面照片");
                ImageSumManager.getInstance().loadImage("https://img.vendor.example/id-down-1.png", ivPhoto);
                break;
            case 1:
                tvDesc.setText("身份证背面照片");
                ImageSumManager.getInstance().loadImage("https://img.vendor.example/id-up.png", ivPhoto);
                break;
            case 2:
                tvDesc.setText("手持身份证照片");
                ImageSumManager.getInstance().loadImage("https://img.vendor.example/id-handle.png", ivPhoto);

                break;
        }

        return dialog;
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        // Only the close view is routed here, and it dismisses the dialog.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
