/*
 * Shows a "coins received" dialog from a custom layout: newInstance stores amount and description
 * in arguments, onCreate reads them back, and onCreateDialog fills the texts and schedules the
 * coin animation one second later. The resumed flag, set in onResume and cleared in onStop, is
 * read by that delayed task. The detail button opens the coin history list and dismisses; confirm
 * only dismisses.
 */
package com.valdavel.gold.widget;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.gold.R;
import com.valdavel.gold.activity.GoldSerialListActivity;

public class GoldGetDialogFragment extends DialogFragment implements View.OnClickListener {
    TextView moneyView;
    TextView describeView;
    GoldAnimLayout animLayout;

    private String money;
    private String describe;
    /**
     * Written by lifecycle callbacks and read by the delayed animation task to tell playAnim
     * whether the fragment is in the foreground.
     */
    boolean resumed = false;


    public static GoldGetDialogFragment newInstance(String money, String describe) {
        GoldGetDialogFragment fragment = new GoldGetDialogFragment();
        Bundle args = new Bundle();
        args.putString("money", money);
        args.putString("describe", describe);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance; otherwise
        // getArguments() is null here.
        money = getArguments().getString("money");
        describe = getArguments().getString("describe");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View view = inflater.inflate(R.layout.gold_module_dialog_get, null);
        moneyView = (TextView) view.findViewById(R.id.tv_gold_num);
        describeView = (TextView) view.findViewById(R.id.tv_describe);
        animLayout = (GoldAnimLayout) view.findViewById(R.id.gold_anim_layout);
        view.findViewById(R.id.tv_detail).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Outside taps do not close the dialog, so only the two buttons dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only a non-empty description is parsed as HTML and shown; otherwise the view keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(describe)) {
            describeView.setText(Html.fromHtml(describe));
            ViewUtils.show((View) describeView);
        }
        // Example: money "5" displays as "5自由币!".
        moneyView.setText(money + "自由币!");
        animLayout.setStatus(true);
        // onCreateDialog runs before onResume, so reading resumed immediately would always see
        // false; after 1000 ms the lifecycle has had time to set it.
        animLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guard against the field being cleared before the delayed task fires.
                if (animLayout != null)
                    animLayout.playAnim(resumed);
            }
        }, 1000);
        return alertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.resumed = false;
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtils.isFastClick reports as too quick are ignored.
        if (!ViewUtils.isFastClick()) {
            if (v.getId() == R.id.tv_detail) {
                // The history activity is started first, then the dialog is closed.
                startActivity(new Intent(getContext(), GoldSerialListActivity.class));
                dismiss();
            } else if (v.getId() == R.id.tv_confirm) {
                dismiss();
            }
        }

    }
}
