/*
 * Connects a DownloadingFragment to the views of its inflated layout and routes clicks on the
 * tv_backup and tv_pause views to the fragment's onViewClicked. The constructor finds each
 * required view by id under source, casts it and stores it in the matching field. unbind clears
 * those fields and detaches both listeners, and it can run only once per instance.
 */
package com.valdavel.photoalbum.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdavel.photoalbum.R;

public class DownloadingFragment_ViewBinding implements Unbinder {
  private DownloadingFragment target;

  /**
   * Kept only so unbind can detach the listener from the tv_backup view.
   */
  private View viewTvBackup;

  private View viewTvPause;

  @UiThread
  public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type fails here with an exception naming the field,
    // so the layout has to provide every id used below.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvBackingUpCount = Utils.findRequiredViewAsType(source, R.id.tv_backup_count, "field 'mTvBackingUpCount'", TextView.class);
    target.mLlProcess = Utils.findRequiredViewAsType(source, R.id.ll_tip_backing_up, "field 'mLlProcess'", LinearLayout.class);
    target.mLlTotal = Utils.findRequiredViewAsType(source, R.id.ll_total, "field 'mLlTotal'", LinearLayout.class);
    // The tv_backup view fills the field mTvCancel and also takes the click handler, so it is
    // found first and cast afterwards.
    view = Utils.findRequiredView(source, R.id.tv_backup, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_backup, "field 'mTvCancel'", TextView.class);
    viewTvBackup = view;
    // A click that comes right after another accepted click is dropped, so a double tap opens the
    // cancel dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvProcessTips = Utils.findRequiredViewAsType(source, R.id.tv_process_tips, "field 'mTvProcessTips'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_process, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_pause, "field 'mTvPause' and method 'onViewClicked'");
    target.mTvPause = Utils.castView(view, R.id.tv_pause, "field 'mTvPause'", TextView.class);
    viewTvPause = view;
    // Both listeners call the same method, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadingFragment target = this.target;
    // Calling unbind again throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvBackingUpCount = null;
    target.mLlProcess = null;
    target.mLlTotal = null;
    target.mTvCancel = null;
    target.mTvProcessTips = null;
    target.mProgressBar = null;
    target.mTvPause = null;
    target.mRlNoData = null;

    // Detaching the listeners stops clicks on views that are still alive from reaching the
    // released fragment.
    viewTvBackup.setOnClickListener(null);
    viewTvBackup = null;
    viewTvPause.setOnClickListener(null);
    viewTvPause = null;
  }
}
