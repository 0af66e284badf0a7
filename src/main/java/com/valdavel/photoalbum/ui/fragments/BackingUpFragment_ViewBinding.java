/*
 * Connects a BackingUpFragment to the views of its inflated layout and undoes that link on unbind.
 * The constructor finds each required view by id under source, casts it to the field's type and
 * stores it on the fragment. The cancel, open and pause text views also forward clicks to the
 * fragment's onViewClicked. unbind clears every view field and detaches the three listeners, and
 * it can succeed only once per instance.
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

public class BackingUpFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the binding as already
   * cleared.
   */
  private BackingUpFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewTvCancel;

  private View viewTvOpen;

  private View viewTvPause;

  @UiThread
  public BackingUpFragment_ViewBinding(final BackingUpFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails here with an exception whose message names the
    // field, so layout and fields must stay in step.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvBackingUpCount = Utils.findRequiredViewAsType(source, R.id.tv_backup_count, "field 'mTvBackingUpCount'", TextView.class);
    target.mLlProcess = Utils.findRequiredViewAsType(source, R.id.ll_tip_backing_up, "field 'mLlProcess'", LinearLayout.class);
    target.mLlTotal = Utils.findRequiredViewAsType(source, R.id.ll_total, "field 'mLlTotal'", LinearLayout.class);
    // Looked up and cast in two steps because the same view fills a field and takes a click
    // handler, and the description names both for error messages.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    // The debouncing listener drops a click that arrives right after another accepted click, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_process_tips, "field 'mTvTips'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_process, "field 'mProgressBar'", ProgressBar.class);
    target.mRlNetStatus = Utils.findRequiredViewAsType(source, R.id.rl_status_change, "field 'mRlNetStatus'", RelativeLayout.class);
    // The tv_open view is stored in mTvStart4G, so the field name and the id differ.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'mTvStart4G' and method 'onViewClicked'");
    target.mTvStart4G = Utils.castView(view, R.id.tv_open, "field 'mTvStart4G'", TextView.class);
    viewTvOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pause, "field 'mTvPause' and method 'onViewClicked'");
    target.mTvPause = Utils.castView(view, R.id.tv_pause, "field 'mTvPause'", TextView.class);
    viewTvPause = view;
    // All three buttons share one handler, which has to tell them apart by the id of the view it
    // receives.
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
    BackingUpFragment target = this.target;
    // A second unbind on the same instance throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvBackingUpCount = null;
    target.mLlProcess = null;
    target.mLlTotal = null;
    target.mTvCancel = null;
    target.mTvTips = null;
    target.mProgressBar = null;
    target.mRlNetStatus = null;
    target.mTvStart4G = null;
    target.mRlNoData = null;
    target.mTvPause = null;

    // Removing the listeners means a late click on a view still in the hierarchy no longer reaches
    // the released fragment.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvOpen.setOnClickListener(null);
    viewTvOpen = null;
    viewTvPause.setOnClickListener(null);
    viewTvPause = null;
  }
}
