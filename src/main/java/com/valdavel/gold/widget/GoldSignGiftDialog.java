/*
 * Shows the sign-in reward dialog for a GoldSignResp passed through arguments, choosing one of
 * three layouts: streak gift, multiplied reward or normal reward. onCreateDialog finds every view,
 * wires the submit, animation and close clicks, and fills texts from the response. Submit routes
 * elsewhere through RouterProxy, tapping the coin area replays the animation, and the close icon
 * dismisses. An optional listener is told about dismissal before the base class handles it.
 */
package com.valdavel.gold.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.componentservice.routerproxy.RouterProxy;
import com.valdavel.componentservice.routerproxy.service.RouterFragmentFactory;
import com.valdavel.gold.R;
import com.valdavel.gold.bean.GoldSignResp;

public class GoldSignGiftDialog extends BaseDialogFragment implements View.OnClickListener {
    TextView titleView;
    TextView descView;
    RelativeLayout giftLayout;
    TextView giftGoldView;
    TextView giftView;
    TextView submitView;
    GoldAnimLayout animLayout;
    TextView multiplyView;
    TextView goldView;
    RelativeLayout contentLayout;
    /**
     * Held only in memory, unlike resp which is rebuilt from arguments; set it through
     * setDismissListener after creating the dialog.
     */
    OnDismissListener dismissListener;

    private GoldSignResp resp;


    public static GoldSignGiftDialog newInstance(GoldSignResp resp) {
        GoldSignGiftDialog fragment = new GoldSignGiftDialog();
        Bundle args = new Bundle();
        args.putParcelable("goldResp", resp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when arguments lack the key, which the check in onCreateDialog tolerates.
        resp = getArguments().getParcelable("goldResp");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.gold_module_dialog_sign_gift, null);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        giftLayout = (RelativeLayout) view.findViewById(R.id.rl_gift);
        giftGoldView = (TextView) view.findViewById(R.id.tv_gift_gold);
        giftView = (TextView) view.findViewById(R.id.tv_gift);
        submitView = (TextView) view.findViewById(R.id.tv_submit);
        animLayout = (GoldAnimLayout) view.findViewById(R.id.gold_anim_layout);
        multiplyView = (TextView) view.findViewById(R.id.tv_multiply);
        goldView = (TextView) view.findViewById(R.id.tv_gold);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);

        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        // The animation area itself is clickable and replays the coin animation on tap.
        view.findViewById(R.id.gold_anim_layout).setOnClickListener(this);
        view.findViewById(R.id.iv_dissmiss).setOnClickListener(this);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // With no response, the dialog shows the layout's default texts and visibility.
        if (resp != null) {
            String descStr;
            // Checked before isDouble, so a response flagged both ways shows the gift layout;
            // goldView is not touched in this branch and keeps its layout state.
            if (resp.isEspecial()) {
                //连续签到的礼包显示
                ViewUtils.hide(animLayout);
                ViewUtils.hide(multiplyView);
                ViewUtils.show(giftLayout);
                // Example: goldChange 10 reads "自由币 + 10", with the description built from the
                // streak length in signsDay.
                giftGoldView.setText("自由币 + " + resp.getGoldChange());
                descStr = "获得连续" + resp.getSignsDay() + "天签到大礼";

            } else if (resp.isDouble()) {
                //加倍的显示
                ViewUtils.show(animLayout);
                ViewUtils.show((View) multiplyView);
                ViewUtils.show((View) goldView);
                ViewUtils.hide(giftLayout);
                goldView.setText("自由币 + " + resp.getGoldChange());
                // Example: factor 2 shows "x2倍" beside the coin amount.
                multiplyView.setText("x" + resp.getFactor() + "倍");
                descStr = "获得连续" + resp.getSignsDay() + "天签到奖励";
            } else {
                //普通签到的显示
                ViewUtils.show(animLayout);
                ViewUtils.hide(multiplyView);
                ViewUtils.show((View) goldView);
                ViewUtils.hide(giftLayout);
                goldView.setText("自由币 + " + resp.getGoldChange());
                // The normal case uses deltaDay, the days still missing to the big gift, e.g. 3
                // gives "再签3天得惊喜大礼".
                descStr = "再签" + resp.getDeltaDay() + "天得惊喜大礼";
            }
            descView.setText(descStr);

        }

        return alertDialog;
    }

    @Override
    public void onClick(View v) {
        if (!ViewUtils.isFastClick()) {
            if (v.getId() == R.id.tv_submit) {
                // Routes away without dismissing, so the dialog remains until closed.
                RouterProxy.get(RouterFragmentFactory.class).navigate();
            } else if (v.getId() == R.id.gold_anim_layout) {
                animLayout.playAnim(true);
            } else if (v.getId() == R.id.iv_dissmiss) {
                dismiss();
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener fires before super.onDismiss, while the fragment is still attached.
        if (null != dismissListener) {
            dismissListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Single callback for dismissal of this dialog.
     */
    public interface OnDismissListener {
        void onDismissed();
    }
}
