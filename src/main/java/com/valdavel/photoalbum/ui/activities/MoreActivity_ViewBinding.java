/*
 * Connects MoreActivity's views to its fields and click handler under ButterKnife's Unbinder
 * contract. The constructor looks up each id under a root view, casts it into the matching field,
 * and for the three menu rows and the back frame saves the view and attaches a debouncing listener
 * that forwards to onViewClicked. The count label is bound without a listener. unbind clears the
 * activity reference first, then the fields, then detaches the saved listeners; calling it twice
 * throws.
 */
package com.valdavel.photoalbum.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;

public class MoreActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null to detect a repeated call.
     */
    private MoreActivity activity;
    /**
     * This and the next three fields hold the views that received click listeners, so unbind can
     * detach them.
     */
    private View settingView;
    private View backupDownloadView;
    private View recyclerBinView;
    private View backView;

    @UiThread
    public MoreActivity_ViewBinding(final MoreActivity activity) {
        // Searches the whole window's decor view for the ids.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MoreActivity_ViewBinding(final MoreActivity target, View source) {
        this.activity = target;
        View view;
        // The description names both the field and the handler, so a missing view reports which
        // binding needed it.
        view = Utils.findRequiredView(source, R.id.rl_setting, "field 'mRlSetting' and method 'onViewClicked'");
        target.mRlSetting = Utils.castView(view, R.id.rl_setting, "field 'mRlSetting'", RelativeLayout.class);
        settingView = view;
        // Rapid repeat clicks are dropped here before MoreActivity's own fast-click check runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_backup_download_manager, "field 'mRlBackupDownloadManager' and method 'onViewClicked'");
        target.mRlBackupDownloadManager = Utils.castView(view, R.id.rl_backup_download_manager, "field 'mRlBackupDownloadManager'", RelativeLayout.class);
        backupDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_recycler_bin, "field 'mRlRecyclerBin' and method 'onViewClicked'");
        target.mRlRecyclerBin = Utils.castView(view, R.id.rl_recycler_bin, "field 'mRlRecyclerBin'", RelativeLayout.class);
        recyclerBinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound by type only; it takes no click listener, so unbind has nothing to detach for it.
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_back, "field 'mFlBack' and method 'onViewClicked'");
        target.mFlBack = Utils.castView(view, R.id.fl_back, "field 'mFlBack'", FrameLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreActivity target = this.activity;
        // Throws on a second unbind instead of touching views whose references are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.mRlSetting = null;
        target.mRlBackupDownloadManager = null;
        target.mRlRecyclerBin = null;
        target.mTvCount = null;
        target.mFlBack = null;

        // Detaching listeners keeps the views from calling onViewClicked on an activity whose
        // fields are now null.
        settingView.setOnClickListener(null);
        settingView = null;
        backupDownloadView.setOnClickListener(null);
        backupDownloadView = null;
        recyclerBinView.setOnClickListener(null);
        recyclerBinView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
