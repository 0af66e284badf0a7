/*
 * Connects an MbCoverFlowView2 to its inflated layout: the constructor looks up each view by id in
 * the source and writes it into the target's package-visible fields. It also routes clicks on the
 * title view to target.onClick through Butterknife's debouncing listener. unbind reverses this by
 * clearing those fields and the click listener. Because it clears target first, a second unbind
 * call throws IllegalStateException.
 */
package com.valdavel.dit.membership.widegts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.basiclibrary.widgets.coverflow.CoverFlowView;
import com.valdavel.dit.R;

public class MbCoverFlowView2_ViewBinding implements Unbinder {
    private MbCoverFlowView2 target;

    private View clickableView;

    @UiThread
    public MbCoverFlowView2_ViewBinding(MbCoverFlowView2 target, View source) {
        this.target = target;

        // A required lookup throws, with the quoted field description in its message, when the id
        // is absent from the layout or the view has the wrong type.
        target.mCoverFlowView = Utils.findRequiredViewAsType(source, R.id.coverflow, "field 'mCoverFlowView'", CoverFlowView.class);
        View view = Utils.findRequiredView(source, R.id.view_module_title, "field 'moreView' and method 'onClick'");
        target.moreView = view;
        // The title view is kept separately so that unbind can remove its click listener after the
        // target's fields have been cleared.
        clickableView = view;
        // Rapid repeat clicks are filtered here before onClick runs, in addition to the
        // isFastClick check inside onClick itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tvTitleTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'tvTitleTips1'", TextView.class);
        target.tvTitleTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'tvTitleTips2'", TextView.class);
        target.tvPrivilegeTips1 = Utils.findRequiredViewAsType(source, R.id.tv_privilege_tips1, "field 'tvPrivilegeTips1'", TextView.class);
        target.tvPrivilegeTips2 = Utils.findRequiredViewAsType(source, R.id.tv_privilege_tips2, "field 'tvPrivilegeTips2'", TextView.class);
        target.divide = Utils.findRequiredView(source, R.id.divider, "field 'divide'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MbCoverFlowView2 target = this.target;
        // Clearing target before the fields makes unbind one-shot.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCoverFlowView = null;
        target.moreView = null;
        target.tvTitleTips1 = null;
        target.tvTitleTips2 = null;
        target.tvPrivilegeTips1 = null;
        target.tvPrivilegeTips2 = null;
        target.divide = null;
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
