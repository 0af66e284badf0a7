/*
 * Dialog listing the per-period details of the plan passed in the argument bundle under "data".
 * onCreateDialog inflates a custom layout, binds it with ButterKnife and wires the list to a
 * PuhuiDetailAdapter before returning the dialog; the close icon dismisses it.
 */
package com.valdavel.dit.finance.own.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnInstallmentListInfo;
import com.valdavel.dit.finance.puhui.adapter.PuhuiDetailAdapter;

public class OwnInstallmentTipDialog extends DialogFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated without a parent because the AlertDialog supplies the container;
        // binding must happen before mRecyclerView is touched.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //获取该布局对应的View
        View view = getActivity().getLayoutInflater().inflate(R.layout.own_dialog_installment_tip, null);        //设置View显示的Dialog
        ButterKnife.bind(this, view);
        builder.setView(view);
        //创建Dialog
        final AlertDialog dialog = builder.create();
        // Tapping outside the dialog closes it, as does the close icon.
        dialog.setCanceledOnTouchOutside(true);
        //去除系统默认Dialog的边框背景，这样才能看到布局四个脚的效果
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        PuhuiDetailAdapter puhuiDetailAdapter =new PuhuiDetailAdapter(getActivity());
        mRecyclerView.setAdapter(puhuiDetailAdapter);
        // The arguments bundle must be set by the caller before showing; a null plan in it just
        // leaves the list empty.
        OwnInstallmentListInfo data = getArguments().getParcelable("data");
        if (data!= null) {
            puhuiDetailAdapter.setData(data.getDetails());
        }
        return dialog;
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismiss();
    }
}
