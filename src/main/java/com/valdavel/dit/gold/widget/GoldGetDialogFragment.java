/*
 * Dialog fragment that announces gold gained: it shows the amount, an optional HTML description
 * and a coin that spins one second after the dialog is built. The amount and description go
 * through the fragment arguments, are read in onCreate and are applied in onCreateDialog. The
 * mIsShow flag, set in onResume and cleared in onStop, decides whether the delayed spin plays
 * sound. The detail button opens the gold detail screen through GoldRouterProxy and then
 * dismisses.
 */
package com.valdavel.dit.gold.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.componentservice.routerproxy.proxy.GoldRouterProxy;
import com.valdavel.dit.R;

/**
 * 获取自由币的弹窗
 */
public class GoldGetDialogFragment extends DialogFragment {
    private String money;
    private String describe;

    @BindView(R.id.gold_anim_layout)
    GoldAnimLayout mGoldAnimLayout;
    @BindView(R.id.tv_describe)
    TextView mTvDescribe;
    @BindView(R.id.tv_gold_num)
    TextView mTvGoldNum;

    /**
     * Passes the values through setArguments rather than constructor fields, so they survive a
     * rebuild of the fragment and are read back in onCreate.
     */
    public static GoldGetDialogFragment newInstance(String money, String describe) {
        GoldGetDialogFragment dialog = new GoldGetDialogFragment();
        Bundle args = new Bundle();
        args.putString("money", money);
        args.putString("describe", describe);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        money = getArguments().getString("money");
        describe = getArguments().getString("describe");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.gold_dialog_get, null);
        // Binding must come before any of the TextView or GoldAnimLayout fields are used below.
        ButterKnife.bind(this, rootView);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        // Touching outside does not cancel; the dialog closes through tv_confirm, tv_detail or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An empty or null describe skips both the text and the setVisible call. Otherwise the
        // HTML is rendered and the view is made visible.
        if (!TextUtils.isEmpty(describe)) {
            mTvDescribe.setText(Html.fromHtml(describe));
            ViewUtils.setVisible(mTvDescribe);
        }
        mTvGoldNum.setText(money + "自由币!");
        mGoldAnimLayout.setStatus(true);
        // The spin starts one second after onCreateDialog. mIsShow is read when the delay ends,
        // not now, so sound plays only if the fragment has reached onResume and not yet passed
        // onStop by then.
        mGoldAnimLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the animation if the field has been set to null by the time the delayed
                // task runs.
                if(mGoldAnimLayout != null) {
                    mGoldAnimLayout.startAnim(mIsShow);
                }
            }
        }, 1000);
        return dialog;
    }

    /**
     * True from onResume until onStop, and used only to choose whether the delayed startAnim plays
     * sound.
     */
    boolean mIsShow = false;
    @Override
    public void onResume() {
        super.onResume();
        mIsShow = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsShow = false;
    }

    @OnClick({R.id.tv_detail, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Presses that ViewUtils counts as too fast a repeat do nothing.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_detail:
                // There is no break after this case, so tv_detail falls through to tv_confirm: it
                // opens the detail screen and then dismisses the dialog.
                com.valdavel.componentservice.routerproxy.RouterProxy.get(GoldRouterProxy.class).goGoldDetail();
            case R.id.tv_confirm:
                dismiss();
                break;
        }
    }
}
