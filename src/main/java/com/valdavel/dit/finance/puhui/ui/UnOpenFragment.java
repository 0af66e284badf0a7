package com.valdavel.dit.finance.puhui.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.auth.OwnSuperAuthAc;
import com.valdavel.dit.finance.puhui.auth.SuperAuthAc;
import com.valdavel.dit.finance.puhui.manager.AmountManager;

/**
 * The consumer-credit home before the line is opened (argument "type": the application status). An
 * application under review (2) says so; otherwise the user can apply (the credit application of the
 * user's line: the own one's, or the partner's with ID photos).
 */
public class UnOpenFragment extends BaseFragment {
    /** A submitted application waits for the credit check. */
    static final String STATUS_REVIEW = "2";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_finance_unopen;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        String type = getArguments() == null ? null : getArguments().getString("type");
        TextView tvStatus = rootView.findViewById(R.id.tv_status);
        TextView tvApply = rootView.findViewById(R.id.tv_apply);
        if (STATUS_REVIEW.equals(type)) {
            tvStatus.setText("您的申请正在审核中，请耐心等待");
            ViewUtils.hide(tvApply);
        } else {
            tvStatus.setText("开通消费额度，先消费后还款");
            ViewUtils.show(tvApply);
            tvApply.setOnClickListener(v -> {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (AmountManager.isOwnFinance()) {
                    OwnSuperAuthAc.launcherPage(getActivity());
                } else {
                    SuperAuthAc.launcherPage(getActivity());
                }
            });
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
