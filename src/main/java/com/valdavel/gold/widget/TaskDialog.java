/*
 * Shows a task dialog for a GoldTaskModel passed through arguments: logo, name, reward text and
 * comment, plus one action button whose look and behaviour depend on the task status. Status 1
 * shows the task's own tag on the completed background and, on tap, navigates by the task's click
 * type and URL; any other status shows a "领取" claim button with a coin icon and, on tap, posts a
 * receive event on Rx2Bus for a subscriber to handle. Both actions then dismiss. The static show
 * helper adds the dialog under a fixed tag only if none is present.
 */
package com.valdavel.gold.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.gold.R;
import com.valdavel.gold.bean.GoldTaskModel;
import com.valdavel.gold.util.GoldTaskNavigator;
import com.valdavel.gold.event.GoldTaskReciveEvent;

public class TaskDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView commitView;

    private ImageView logoView;
    private ImageView closeView;
    private TextView nameView;
    private TextView numberView;
    private LinearLayout commitLayout;
    /**
     * Read in onCreate and used both for the layout and in onClick, so it must be non-null.
     */
    private GoldTaskModel task;

    public static TaskDialog newInstance(GoldTaskModel task) {
        TaskDialog fragment = new TaskDialog();
        Bundle args = new Bundle();
        args.putSerializable("mGoldTaskModel", task);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = (GoldTaskModel) getArguments().getSerializable("mGoldTaskModel");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.gold_task_dialog, null);
        titleView = (TextView) view.findViewById(R.id.tv_tip);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        commitView = (TextView) view.findViewById(R.id.tv_commit);
        logoView = (ImageView) view.findViewById(R.id.iv_logo);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        numberView = (TextView) view.findViewById(R.id.tv_number);
        commitLayout = (LinearLayout) view.findViewById(R.id.ll_commit);

        commitView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Outside taps are ignored; only the action button or close icon closes the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.DialogTopAnimation);


        Glide.with(getActivity()).load(task.getPicUrl()).into(logoView);
        nameView.setText(task.getName());
        // Example: reward 20 reads "奖励20自由币".
        numberView.setText("奖励" + task.getReward() + "自由币");
        titleView.setText(task.getComments());
        // Status 1 is the only value that gets the navigate layout; every other value, including 0
        // or unknown codes, gets the claim layout.
        if (task.getTaskStatus() == 1) {
            commitView.setText(task.getInitTag());
            commitLayout.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_background_complite));
        } else {
            commitView.setText("领取");
            commitLayout.setBackground(getActivity().getResources().getDrawable(R.mipmap.icon_task_dialog_recive));
            Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.icon_gold_coin);

// 这一步必须要做,否则不会显示.
            commitView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // Padding is 15 pixels between the coin icon and the button text.
            commitView.setCompoundDrawablePadding(15);
        }

        return alertDialog;
    }

    /**
     * 简单的显示
     */
    public static void show(FragmentActivity activity, GoldTaskModel task) {
        final String TAG = "mTaskDialog";
        // Prevents a second copy while one tagged dialog is already added.
        if (activity.getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            TaskDialog dialog = TaskDialog.newInstance(task);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(dialog, TAG);
            // Allows showing after state save, at the risk of the dialog not being restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_commit) {
            // Decided again from the same status used to build the layout, so button look and
            // action stay consistent.
            if (task.getTaskStatus() == 1) {
                GoldTaskNavigator.navigate(getActivity(), task.getClickType(), task.getUrl());

            } else {
                // Claiming is delegated to whichever component subscribes to GoldTaskReciveEvent;
                // this dialog does not wait for the result.
                Rx2Bus.getInstance().post(new GoldTaskReciveEvent(task));

            }
            // Closes the dialog after either action.
            dismiss();

        } else if (id == R.id.iv_close) {
            dismiss();

        }
    }


}
