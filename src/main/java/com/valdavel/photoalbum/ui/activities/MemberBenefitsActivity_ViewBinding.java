package com.valdavel.photoalbum.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;

/**
 * Binds MemberBenefitsActivity's views (the binder its @BindView and @OnClick fields ask for). The
 * back area, the upgrade button and the more-benefits link share onViewClicked.
 */
public class MemberBenefitsActivity_ViewBinding implements Unbinder {
    private MemberBenefitsActivity target;
    private View backView;
    private View buttonView;
    private View moreView;

    @UiThread
    public MemberBenefitsActivity_ViewBinding(MemberBenefitsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberBenefitsActivity_ViewBinding(final MemberBenefitsActivity target, View source) {
        this.target = target;
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.tv_more_benefit, "field 'mTvMoreBenefits' and method 'onViewClicked'");
        target.mTvMoreBenefits = Utils.castView(view, R.id.tv_more_benefit, "field 'mTvMoreBenefits'", TextView.class);
        moreView = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
        target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
        buttonView = view;
        view.setOnClickListener(click);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RecyclerView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fl_back_parent, "field 'mFlBackParent' and method 'onViewClicked'");
        target.mFlBackParent = Utils.castView(view, R.id.fl_back_parent, "field 'mFlBackParent'", FrameLayout.class);
        backView = view;
        view.setOnClickListener(click);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberBenefitsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivBack = null;
        target.mTvMoreBenefits = null;
        target.tvBtn = null;
        target.tvName = null;
        target.rlTop = null;
        target.rlContent = null;
        target.mFlBackParent = null;
        backView.setOnClickListener(null);
        backView = null;
        buttonView.setOnClickListener(null);
        buttonView = null;
        moreView.setOnClickListener(null);
        moreView = null;
    }
}
