/*
 * Dialog fragment that shows a sign-in reward from a GoldSignResp passed through its arguments.
 * onCreateDialog picks one of three layouts. A special response shows the gift panel with the gold
 * and a consecutive-days message. A double response shows the coin, the multiplier and the gold.
 * Any other response shows the coin, the gold and how many more days are needed for the big gift.
 * Clicking the coin spins it with sound. The optional OnDismissListener is notified before the
 * fragment's own dismiss handling.
 */
package com.valdavel.dit.gold.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.coupon.activity.CouponListActivity;
import com.valdavel.dit.gold.bean.GoldSignResp;

public class GoldSignGiftDialog extends DialogFragment {


    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_multiply)
    TextView mTvMultiply;
    @BindView(R.id.tv_gold)
    TextView mTvGold;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_gift)
    TextView mTvGift;
    @BindView(R.id.rl_gift)
    RelativeLayout mRlGift;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.gold_anim_layout)
    GoldAnimLayout mGoldAnimLayout;
    @BindView(R.id.tv_gift_gold)
    TextView mTvGiftGold;

    /**
     * Rebuilt from the "goldResp" argument in onCreate. If it is null, onCreateDialog leaves every
     * view as the layout defines it.
     */
    private GoldSignResp mGoldSignResp;

    public static GoldSignGiftDialog newInstance(GoldSignResp goldSignResp) {
        GoldSignGiftDialog dialog = new GoldSignGiftDialog();
        Bundle args = new Bundle();
        args.putParcelable("goldResp", goldSignResp);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoldSignResp = getArguments().getParcelable("goldResp");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflating and binding come before the branches below, which all use the bound fields.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.gold_dialog_sign_gift, null);
        ButterKnife.bind(this, rootView);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mGoldSignResp != null) {
            String desc;
            // isEspecial is checked before isDouble, so a response with both flags set gets the
            // gift layout and its factor is not shown.
            if (mGoldSignResp.isEspecial()) {
                //大礼包
                ViewUtils.setGone(mGoldAnimLayout);
                ViewUtils.setGone(mTvMultiply);
                ViewUtils.setVisible(mRlGift);
                // goldChange is a double, so string concatenation prints it with a decimal point.
                // For example, 5 shows as "自由币 + 5.0".
                mTvGiftGold.setText("自由币 + " + mGoldSignResp.getGoldChange());
                // With signsDay 7 this reads "获得连续7天签到大礼". This branch does not change mTvGold's
                // visibility.
                desc = "获得连续" + mGoldSignResp.getSignsDay() + "天签到大礼";
            } else {
                if (mGoldSignResp.isDouble()) {
                    ViewUtils.setVisible(mGoldAnimLayout);
                    ViewUtils.setVisible(mTvMultiply);
                    ViewUtils.setVisible(mTvGold);
                    ViewUtils.setGone(mRlGift);
                    mTvGold.setText("自由币 + " + mGoldSignResp.getGoldChange());
                    // With factor 2 the multiplier label reads "x2倍".
                    mTvMultiply.setText("x" + mGoldSignResp.getFactor() + "倍");
                    desc = "获得连续" + mGoldSignResp.getSignsDay() + "天签到奖励";
                } else {
                    ViewUtils.setVisible(mGoldAnimLayout);
                    ViewUtils.setGone(mTvMultiply);
                    ViewUtils.setVisible(mTvGold);
                    ViewUtils.setGone(mRlGift);
                    mTvGold.setText("自由币 + " + mGoldSignResp.getGoldChange());
                    // With deltaDay 3 this reads "再签3天得惊喜大礼".
                    desc = "再签" + mGoldSignResp.getDeltaDay() + "天得惊喜大礼";
                }
            }
            mTvDesc.setText(desc);
        }
        return dialog;
    }


    @OnClick({R.id.iv_dissmiss, R.id.tv_submit,R.id.gold_anim_layout})
    public void onViewClicked(View view) {
        // Presses that ViewUtils counts as too fast a repeat do nothing.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_dissmiss:
                dismiss();
                break;
            case R.id.tv_submit:
                // Opens the coupon list and leaves the dialog open.
                CouponListActivity.launch(getContext());
                break;
            case R.id.gold_anim_layout:
                // Always asks for sound. GoldAnimLayout.startAnim still drops taps within 1.5 s of
                // its last accepted start.
                mGoldAnimLayout.startAnim(true);
                break;
            default:
                break;
        }
    }

    /**
     * Can be called at any time before dismissal; onDismiss reads the field only when the
     * dismissal happens.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }
    OnDismissListener mOnDismissListener;
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the superclass dismiss handling, and is skipped when none is
        // set.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    /**
     * Callback with no arguments, used so the caller learns of a dismissal without handling
     * DialogInterface.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
